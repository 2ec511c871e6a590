/*
 * Tests the splash screen. Launched as the launcher would launch it, it must show its logo full
 * screen, start ShuguangActivity after at least two seconds and finish. It must also post its
 * usage statistic off the main thread: g=s on the first launch and g=u on a later one. Each test
 * gets its own BookingServer, which is stopped afterwards so the next test can bind the port
 * again.
 */
package com.renvoro.xmzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private BookingServer server;

	@Before
	public void startServer() throws Exception {
		// The folder only matters for /apk/ requests, which these tests never make.
		server = new BookingServer(new File("."));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void splashShowsLogoForTwoSecondsThenStartsMainScreen() {
		// 如同桌面启动：按清单中的 MAIN/LAUNCHER 启动
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renvoro.xmzx");
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
		long start = SystemClock.uptimeMillis();
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		assertTrue(activity.findViewById(R.id.imageView1) instanceof ImageView);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Robolectric runs the animation's frames on its clock until it ends
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertEquals(ShuguangActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** 等待后台线程发送的统计 */
	private Integer countOf(String key) throws InterruptedException {
		// Polls up to 100 times at 50 ms each, about five seconds, and returns null if the count
		// never appears.
		for (int i = 0; i < 100 && server.counts.get(key) == null; i++)
			Thread.sleep(50);
		return server.counts.get(key);
	}

	@Test
	public void usageStatisticSaysFirstLaunchThenUse() throws Exception {
		// A closed latch holds the server's answer for up to five seconds. If setup waited for the
		// post on the main thread, it would return only after the count was stored, and the
		// assertNull below would fail.
		server.statisticHold = new CountDownLatch(1);
		Robolectric.buildActivity(LogoActivity.class).setup();
		// 统计不在主线程上等服务器回答
		assertNull(server.counts.get("108/s"));
		server.statisticHold.countDown();
		assertEquals(Integer.valueOf(1), countOf("108/s"));
		// The first launch posts only g=s.
		assertNull(server.counts.get("108/u"));
		// A second launch in the same test posts g=u, so the g value depends on an earlier launch.
		Robolectric.buildActivity(LogoActivity.class).setup();
		assertEquals(Integer.valueOf(1), countOf("108/u"));
	}
}
