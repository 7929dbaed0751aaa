/*
 * Drives sign-in and sign-out through the real screens against the stub server. The first test
 * checks the saved login, the cached user and the global flag. The second follows the screens the
 * login button opens, signs out from MoreActivity, and checks that the token is emptied and the
 * guest label is back.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltadex.truth.activity.MainActivity;
import com.veltadex.truth.activity.MoreActivity;
import com.veltadex.truth.activity.R;
import com.veltadex.truth.config.Globle;
import com.veltadex.truth.data.dao.LoginInfoDAO;
import com.veltadex.truth.data.dao.UserDAO;
import com.veltadex.truth.data.entity.LoginInfo;
import com.veltadex.truth.data.entity.User;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 and 13: signing in and out. */
public class AccountTest extends AppTest {

	@Test
	public void signingInSavesTheLoginStoresTheUserAndShowsTheSignedInState() throws Exception {
		MainActivity main = signIn("u2");
		LoginInfo saved = LoginInfoDAO.get(main);
		assertEquals("token-u2", saved.getAccess_token());
		assertEquals("u2", saved.getUkey());
		User user = new UserDAO(main).findByUkey("u2");
		assertEquals("求真小组", user.getNickname());
		// The avatar path comes from getAvatarLocalfile, so signing in must have downloaded the
		// image to that name.
		assertTrue(new File(user.getAvatarLocalfile()).exists());
		assertTrue(Globle.ISLOGIN);
		assertEquals("0", text(main, R.id.btn_login));
	}

	@Test
	public void signingOutClearsTheLoginAndShowsTheGuestState() throws Exception {
		signIn("u1").findViewById(R.id.btn_login).performClick();
		next().findViewById(R.id.indiv_login_more).performClick();
		MoreActivity more = next();
		assertEquals("退出帐号 真相帝", text(more, R.id.btn_exit));
		more.findViewById(R.id.btn_exit).performClick();
		// Signing out leaves a login row with an empty token, which is read back through
		// LoginInfoDAO.
		assertEquals("", LoginInfoDAO.get(RuntimeEnvironment.getApplication()).getAccess_token());
		MainActivity main = next();
		assertFalse(Globle.ISLOGIN);
		assertEquals("登录", text(main, R.id.btn_login));
	}
}
