/*
 * Keeps an in-memory debug trace and writes it, with recorded audio, to files under
 * /sdcard/msc/record/; every public method does nothing unless MscSetting.c is true. a() clears
 * the trace and starts a timer that b() closes once, and the other a(...) overloads append lines.
 * All state is static, so every caller shares one trace and one timer. The two file writers build
 * a time-stamped path, then either append the trace as text or dump queued byte buffers followed
 * by the trace.
 */
package com.iflytek.msc.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.iflytek.msc.a_2;
import com.iflytek.resource.MscSetting;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class c {
	/**
	 * Log lines in call order; only a() clears it, and writing to file leaves it intact, so a
	 * later save writes the same lines again.
	 */
	public static ArrayList<String> a = new ArrayList<String>();
	/**
	 * elapsedRealtime start mark; 0 means no timing is pending.
	 */
	private static long b = 0;
	
	public static void a() {
		if (MscSetting.c) {
			c.a.clear();
			b = SystemClock.elapsedRealtime();
		}
	}
	
	public static void b() {
		// Example: a() at 10000 ms and b() at 10350 ms adds a "[  350ms  ]" line; resetting b to 0
		// turns later b() calls into no-ops until the next a().
		if (MscSetting.c && b != 0) {
			long cost = SystemClock.elapsedRealtime() - b;
			b = 0;
			c.a.add("=========================================================");
			c.a.add("[  " + cost + "ms  ]  from begin to first data arrived cost");
			c.a.add("=========================================================");
		}
	}

	/**
	 * The value is logged as given, as a duration in ms, whereas b() computes its span itself.
	 */
	public static void a(long endTime) {
		if (MscSetting.c) {
			c.a.add("=========================================================");
			c.a.add("[  " + endTime + "ms  ]  from record end to first result arrive cost");
			c.a.add("=========================================================");
		}
	}

	/**
	 * Prefixes a millisecond time stamp; isBoundary only adds a separator line before the message.
	 */
	public static void a(String message, boolean isBoundary) {
		if (MscSetting.c) {
			if (isBoundary) {
				c.a.add("=========================================================");
			}
			message = "[" + c() + "] " + message;
			c.a.add(message);
		}
	}

	public static void a(String appendAhead, String message) {
		if (MscSetting.c) {
			message = "[" + c() + "] " + appendAhead + message;
			c.a.add(message);
		}
	}

	/**
	 * Every line is preceded by a newline, so the file starts with an empty line; append mode
	 * matters when two saves in the same second produce the same path.
	 */
	public static void a(Context context, String filenamePrefix) {
		if (MscSetting.c) {
			FileWriter fileWriter = null;
			BufferedWriter bw = null;
			try {
				fileWriter = new FileWriter(a(context, false,
						filenamePrefix), true);
				bw = new BufferedWriter(fileWriter);
				for (int i = 0; i < a.size(); i++) {
					bw.newLine();
					bw.write(a.get(i));
				}
				bw.close();
				fileWriter.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Buffers are written in queue order, then the trace is saved under the same "record_" prefix,
	 * so the .pcm and .log names usually share the time part.
	 */
	public static void a(ConcurrentLinkedQueue<byte[]> linkedQueue,
			Context context) {
		if (MscSetting.c) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(
						a(context, true, "record_"));
				for (Iterator<byte[]> iterator = linkedQueue.iterator(); iterator
						.hasNext();) {
					byte[] buf = iterator.next();
					fos.write(buf);
				}
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			a(context, "record_");
		}
	}

	/**
	 * Builds /sdcard/msc/record/<prefix><HH:mm:ss>_<net>.<pcm|log>, then replaces spaces, '|' and
	 * ':' with '_': prefix record_, 14:05:09 and net type N give record_14_05_09_N.pcm. The name
	 * has no date, so the same second on another day yields the same path.
	 */
	private static String a(Context context, boolean isAudio,
			String filePrefix) throws IOException {
		File mscFolder = new File("/sdcard/msc/");
		// mkdirs results are ignored; if the folders are missing, createNewFile throws
		// IOException, which the callers catch and print.
		if (!mscFolder.exists()) {
			mscFolder.mkdirs();
		}

		File recFolder = new File("/sdcard/msc/record/");
		if (!recFolder.exists()) {
			recFolder.mkdirs();
		}
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		String path = "/sdcard/msc/record/";
		String logFileName = filePrefix + timeFormat.format(d);
		path += logFileName;

		String netType = a_2.b(context);
		path += "_" + netType;

		if (isAudio) {
			path += ".pcm";
		} else {
			path += ".log";
		}
		path = path.replace(' ', '_');
		path = path.replace("|", "_");
		path = path.replace(":", "_");
		Log.d("saveBuffer", path);
		new File(path).createNewFile();

		return path;
	}

	private static String c() {
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss.SSS");
		Date d = new Date(System.currentTimeMillis());
		return sf.format(d);
	}

}
