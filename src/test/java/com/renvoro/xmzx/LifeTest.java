/*
 * Tests the Life screen's download button against BookingServer. When the apk is served, with or
 * without a Content-Length, its bytes must end up in 享受生活.apk on external storage and a success
 * toast must appear. When no server runs, a failure toast must appear.
 */
package com.renvoro.xmzx;

import static com.renvoro.xmzx.ShuguangActivityTest.openColumn;
import static com.renvoro.xmzx.ShuguangActivityTest.toastStartingWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class LifeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void down() {
		// Opens Life through the third main-screen item, so it gets the same Intent the main
		// screen starts.
		Robolectric.buildActivity(Life.class, openColumn(2)).setup().get().findViewById(R.id.down).performClick();
	}

	@Test
	public void downWritesTheServedApkAndToastsSuccess() throws Exception {
		downloadServed(false);
	}

	@Test
	public void downWritesAnApkServedWithoutLength() throws Exception {
		downloadServed(true);
	}

	private void downloadServed(boolean chunked) throws Exception {
		byte[] apk = new byte[5000];
		// A seeded Random gives the same 5000 bytes on every run, so the byte comparison is
		// repeatable.
		new Random(1).nextBytes(apk);
		File apkDir = folder.newFolder();
		Files.write(new File(apkDir, "xiangshoushh.apk").toPath(), apk);
		BookingServer server = new BookingServer(apkDir);
		server.chunked = chunked;
		try {
			down();
			assertTrue(toastStartingWith("下载").startsWith("下载成功"));
		} finally {
			server.stop();
		}
		// The file is read only after the download toast has appeared, and after the server has
		// stopped, so that a failed check still frees the port.
		assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "享受生活.apk").toPath()));
	}

	@Test
	public void serverDownToastsFailure() throws Exception {
		// No BookingServer is started in this test, so the download cannot connect.
		down();
		assertEquals("下载失败,请您检查网络!", toastStartingWith("下载"));
	}
}
