/*
 * Tests the main screen on a fixed 480x800 mdpi configuration. Three columns must appear at their
 * positions with icons and open the booking screen, Life and the hotline dialog, and the hotline
 * item must call its number. openColumn and toastStartingWith are shared with the other screens'
 * tests: one reaches a screen the way a user would, the other waits for toasts posted from
 * background threads.
 */
package com.renvoro.xmzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ShuguangActivityTest {
	private ShuguangActivity activity;
	private ViewGroup mainView;

	@Before
	public void startMainScreen() {
		activity = Robolectric.buildActivity(ShuguangActivity.class).setup().get();
		// The content frame's first child is the AbsoluteLayout passed to setContentView.
		mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void columnsShowAtTheirPositionsAndOpenTheirScreens() {
		String[] names = {"在线预约", "咨询热线", "享受生活"};
		// The items sit 143 apart in x (49, 192, 335), all at y 240 and all 94 by 80.
		int[] xs = {49, 192, 335};
		assertEquals(3, mainView.getChildCount());
		for (int i = 0; i < 3; i++) {
			TextView item = (TextView) mainView.getChildAt(i);
			assertEquals(names[i], item.getText().toString());
			assertNotNull(item.getCompoundDrawables()[1]);
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
			assertEquals(xs[i], params.x);
			assertEquals(240, params.y);
			assertEquals(94, params.width);
			assertEquals(80, params.height);
		}

		// Each click is checked right after it is made, since getNextStartedActivity takes the
		// oldest started Intent off the queue.
		mainView.getChildAt(0).performClick();
		assertEquals(OnlineBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		mainView.getChildAt(2).performClick();
		assertEquals(Life.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The hotline item starts no activity; it shows a dialog titled 咨询热线.
		mainView.getChildAt(1).performClick();
		assertEquals("咨询热线", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void hotlineItemCallsTheHotline() {
		mainView.getChildAt(1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("咨询热线:11111111", dialog.getListView().getAdapter().getItem(0));
		// Choosing the first list entry starts an ACTION_CALL to the number shown in that entry.
		shadowOf(dialog).clickOnItem(0);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:11111111", call.getDataString());
	}

	/** 从一级界面点击第index项栏目，返回它启动的Intent */
	static Intent openColumn(int index) {
		// Builds a fresh instance and runs its @Before by hand, because a static helper has no
		// test fixture of its own.
		ShuguangActivityTest main = new ShuguangActivityTest();
		main.startMainScreen();
		main.mainView.getChildAt(index).performClick();
		return shadowOf(main.activity).getNextStartedActivity();
	}

	/** 等待后台线程的消息，直到出现以prefix开头的Toast */
	static String toastStartingWith(String prefix) throws InterruptedException {
		// Runs up to 200 rounds of 50 ms, about ten seconds. Each round first runs the main
		// looper, so toasts posted to it get shown.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String text = ShadowToast.getTextOfLatestToast();
			if (text != null && text.startsWith(prefix))
				return text;
			Thread.sleep(50);
		}
		// On timeout, the latest toast is returned even if it is null or has another prefix, so
		// the caller's assert shows what actually appeared.
		return ShadowToast.getTextOfLatestToast();
	}
}
