/*
 * Plain checks of JsonUtil's envelope rules and FileUtil's download. A result is returned only
 * when ok is true and result has the asked-for type. A download with a bad URL, a null URL or a
 * null path returns false and leaves no target file.
 */
package com.veltadex.truth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltadex.truth.config.Globle;
import com.veltadex.truth.util.FileUtil;
import com.veltadex.truth.util.JsonUtil;

import java.io.File;

import org.junit.Test;

/** The rules the jobs rest on: the server's envelope and the downloads. */
public class RulesTest extends AppTest {

	@Test
	public void onlyAnOkEnvelopeGivesItsResult() {
		for (String failed : new String[] { null, "", "<html>", "{\"ok\":false,\"result\":{}}", "{\"ok\":true}", "[]" }) {
			// Each failing input is passed as the assertion message, so a failure names the input.
			assertNull(failed, JsonUtil.checkOK4Object(failed));
			assertNull(failed, JsonUtil.checkOK4Array(failed));
		}
		// A wrong result type gives null as well: an array where an object is asked for, and an
		// object where an array is asked for.
		assertNull(JsonUtil.checkOK4Object("{\"ok\":true,\"result\":[]}"));
		assertNull(JsonUtil.checkOK4Array("{\"ok\":true,\"result\":{}}"));
		assertEquals(1, JsonUtil.checkOK4Array("{\"ok\":true,\"result\":[1]}").length());
		assertEquals("3", JsonUtil.getString(JsonUtil.checkOK4Object("{\"ok\":true,\"result\":{\"n\":3}}"), "n"));
		assertTrue(JsonUtil.checkOK4None("{\"ok\":true}"));
		assertFalse(JsonUtil.checkOK4None("{\"ok\":false}"));
		assertFalse(JsonUtil.checkOK4None("ok"));
	}

	@Test
	public void aFailedDownloadAnswersFalseAndLeavesNoFile() {
		File target = new File(Globle.SDCARDPATH + "x.jpg");
		assertFalse(FileUtil.downloadFileFromURL(target.getPath(), "http://www.askapp.example/img/none.jpg"));
		assertFalse(FileUtil.downloadFileFromURL(target.getPath(), null));
		assertFalse(FileUtil.downloadFileFromURL(null, "http://www.askapp.example/img/daily.jpg"));
		assertFalse(target.exists());
	}
}
