/*
 * Tests RManager against the app's assets and BookingServer: column and data parsing, the callback
 * loaders, saving and reading private files, and HttpResquest. Before each test, the shared
 * RManager is given a fresh activity.
 */
package com.renvoro.xmzx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;

import interfacecore.IBitmapLoader;
import interfacecore.IStringLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import struc.Column;
import stubs.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class RManagerTest {
	private Activity activity;
	private RManager rMgr;
	/**
	 * The callbacks hand their results through this queue, and next() waits on it, so results are
	 * caught even when they arrive from another thread.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

	@Before
	public void initSource() {
		activity = Robolectric.setupActivity(Activity.class);
		rMgr = RManager.getInstance();
		rMgr.initSource(activity);
	}

	@Test
	public void loadColumnSkipsTwoSegmentsAndSplitsNameImageAndFile() throws Exception {
		// app_id is static and shared, so the test first sets it to 0; the assert then shows that
		// loadColumn replaced it with 3.
		RManager.app_id = "0";
		rMgr.loadColumn();
		assertEquals("3", RManager.app_id);
		assertEquals(3, rMgr.columns.length);
		// The third column is the 享受生活 item; its link column_2/life is what ShuguangActivity cuts
		// down to the tag life.
		Column life = rMgr.columns[2];
		assertEquals("享受生活", life.name);
		assertEquals("column_2/icon.png", life.image_path);
		assertEquals("column_2/life", life.file_link);
	}

	@Test
	public void loadDataPutsFirstTwoSegmentsAfterFirstSplitAndModeTwoGivesNull() throws Exception {
		// data.bcxz yields exactly these two strings, while column.bcxz read through loadData
		// yields null.
		assertArrayEquals(new String[] {"T0%#%D0P0body0", "T1%#%b%#%c"}, rMgr.loadData("data.bcxz"));
		assertNull(rMgr.loadData("column.bcxz"));
	}

	@Test
	public void syncLoadersReachOnLoadedOrOnLoadError() throws Exception {
		IBitmapLoader bitmaps = new IBitmapLoader() {
			public void OnLoaded(Bitmap image) {
				results.add(image);
			}

			public void OnLoadError(IOException e) {
				results.add(e);
			}
		};
		IStringLoader strings = new IStringLoader() {
			public void OnLoaded(String[] data) {
				results.add(data);
			}

			public void OnLoadError(IOException e) {
				results.add(e);
			}
		};
		// The icon decodes to a Bitmap 48 pixels wide; a missing asset reaches OnLoadError with an
		// IOException instead.
		rMgr.loadImageSync("column_0/icon.png", bitmaps);
		assertEquals(48, ((Bitmap) next()).getWidth());
		rMgr.loadImageSync("column_0/none.png", bitmaps);
		assertTrue(next() instanceof IOException);
		// The string loader behaves the same way: its first entry matches loadData's result above,
		// and a missing file gives an IOException.
		rMgr.loadDataSync("data.bcxz", strings);
		assertEquals("T0%#%D0P0body0", ((String[]) next())[0]);
		rMgr.loadDataSync("none.bcxz", strings);
		assertTrue(next() instanceof IOException);
	}

	private Object next() throws InterruptedException {
		// Waits at most 10 seconds. On a timeout it returns null, which then fails the getWidth
		// call or the instanceof check.
		return results.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void saveThenReadAndReadOfMissingFileThrows() throws Exception {
		rMgr.save("note", "数据");
		// The test then reads the file bytes itself, which shows that save wrote 数据 as UTF-8 into
		// the activity's private files.
		rMgr.read("note");
		assertEquals("数据", new String(Files.readAllBytes(activity.getFileStreamPath("note").toPath()), "UTF-8"));
		try {
			// Reading a name that was never saved must throw FileNotFoundException.
			rMgr.read("none");
			fail();
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void httpRequestReturnsTheAnswerOrNullWhenNotOk() throws Exception {
		BookingServer server = new BookingServer(new File("."));
		try {
			Vector<String[]> data = new Vector<String[]>();
			data.add(new String[] {"id", "108"});
			data.add(new String[] {"g", "u"});
			// The statistic post gets the server's JSON text back and is counted under 108/u. An
			// unknown m gets a 404, which HttpResquest returns as null.
			assertEquals("{\"res\":\"true\"}", rMgr.HttpResquest("http://booking.app-host.example/index.php?m=AppManage&a=addNum", "UTF-8", data));
			assertEquals(Integer.valueOf(1), server.counts.get("108/u"));
			assertNull(rMgr.HttpResquest("http://booking.app-host.example/index.php?m=none", "UTF-8", data));
		} finally {
			server.stop();
		}
	}
}
