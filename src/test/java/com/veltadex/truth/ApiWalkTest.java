/*
 * Signs in, stores the picture that the API walk uploads under a fixed SD card name, then runs
 * data.net.Test and checks its results through the log tags it writes.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 19: data/net/Test walks the API against the server. */
public class ApiWalkTest extends AppTest {

	@Test
	public void theWalkRunsFromStartToEnd() throws Exception {
		signIn("u1");
		// the picture the walk uploads
		assertTrue(FileUtil.downloadFileFromURL(Globle.SDCARDPATH + "317312.jpg", "http://www.askapp.example/img/daily.jpg"));
		// Clearing the log first means the counts below include only this walk's entries.
		ShadowLog.clear();
		new com.veltadex.truth.data.net.Test().test();
		assertEquals("方舟子说的打假都靠谱吗？", ShadowLog.getLogsForTag("---------问题标题：").get(0).msg);
		// The walk must log exactly 13 answer contents for the seeded data.
		assertEquals(13, ShadowLog.getLogsForTag("--------------------答案内容：").size());
		assertEquals("1.1", ShadowLog.getLogsForTag("VersionV").get(0).msg);
	}
}
