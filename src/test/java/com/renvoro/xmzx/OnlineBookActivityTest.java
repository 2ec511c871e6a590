/*
 * Tests the booking form. Blank, bad-date and short-phone inputs each give their own toast and
 * send nothing. A full form is stored by BookingServer with a padded date and the app id, and the
 * screen closes. With no server, a failure toast appears and the form stays open. With no network,
 * a dialog offers the wireless settings.
 */
package com.renvoro.xmzx;

import static com.renvoro.xmzx.ShuguangActivityTest.openColumn;
import static com.renvoro.xmzx.ShuguangActivityTest.toastStartingWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineBookActivityTest {
	private BookingServer server;
	private OnlineBookActivity activity;

	@Before
	public void startServer() throws Exception {
		server = new BookingServer(new File("."));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open() {
		// Reaches the form through the first main-screen item, using the Intent that item starts.
		activity = Robolectric.buildActivity(OnlineBookActivity.class, openColumn(0)).setup().get();
	}

	private void commit(String name, String month, String phone) {
		// Fields and values are paired by index before commit is pressed. Year 2027 and day 5 are
		// fixed, so the month alone decides whether the date is valid.
		int[] ids = {R.id.name, R.id.age, R.id.edit_year, R.id.edit_month, R.id.edit_day, R.id.phone, R.id.message};
		String[] values = {name, "30", "2027", month, "5", phone, "复诊"};
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		activity.findViewById(R.id.btn_commit).performClick();
	}

	@Test
	public void emptyFieldBadDateAndShortPhoneEachToastAndSendNothing() {
		open();
		// A name of a single space already gives the incomplete-form toast.
		commit(" ", "3", "13800000000");
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		// Month 13 is out of range.
		commit("张三", "13", "13800000000");
		assertEquals("请输入有效日期", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of the eleven required.
		commit("张三", "3", "1380000000");
		assertEquals("请输入11位有效号码 ", ShadowToast.getTextOfLatestToast());
		// After all three attempts nothing has reached the server, and the form is still open.
		assertTrue(server.bookings.isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void fullFormIsStoredAndToastsSuccess() throws Exception {
		open();
		commit("张三", "3", "13800000000");
		assertEquals("提交成功,我们将尽快给您答复", toastStartingWith("提交"));
		assertEquals(1, server.bookings.size());
		Map<String, String> booking = server.bookings.get(0);
		assertEquals("张三", booking.get("username"));
		// Year 2027, month 3 and day 5 arrive zero-padded as 2027-03-05.
		assertEquals("2027-03-05", booking.get("yuyuetime"));
		assertEquals("108", booking.get("appid"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverDownToastsFailure() throws Exception {
		// Stopping the server before opening the form makes the commit fail to connect.
		server.stop();
		open();
		commit("张三", "3", "13800000000");
		assertEquals("提交失败，请检查网络", toastStartingWith("提交"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkOffersWirelessSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, opening the form shows the 连接网络 dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("连接网络", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the queued click handling on the main looper before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
