/*
 * Shows a full-screen splash image for two seconds, then opens ShuguangActivity and closes itself.
 * While the splash runs, it picks a usage type from stored preferences and posts it with a fixed
 * id to a statistics endpoint on a background thread. It also reports resume and pause to
 * MobclickAgent. loadAccessTimes must run before the thread starts, since statisticsUseTimes reads
 * the commit_type it sets.
 */
package com.renvoro.xmzx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LogoActivity extends Activity {
	private static final String COMMIT_URL = "http://booking.app-host.example/index.php?m=AppManage&a=addNum&id";
	private String commit_type = "s";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		setContentView(R.layout.logo);
		// Alpha goes from 1 to 1, so the image never fades; the animation only serves as a
		// two-second timer whose end callback switches activities.
		AlphaAnimation aa = new AlphaAnimation(1f, 1f);
		aa.setDuration(2000);
		findViewById(R.id.imageView1).startAnimation(aa);
		aa.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Calling finish() after startActivity removes the splash from the back stack, so
				// Back from the next screen does not return here.
				Intent it = new Intent(LogoActivity.this, ShuguangActivity.class);
				startActivity(it);
				finish();
			}
		});
		loadAccessTimes();
		// 统计是网络请求，在子线程中发送
		new Thread(new Runnable() {

			@Override
			public void run() {
				statisticsUseTimes();
			}
		}).start();

	}

	/** 页面显示 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 页面隐藏 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * @Description： 功能统计，栏目信息统计
	 */
	private void statisticsUseTimes() {
		// 创建URI对象
		HttpEntityEnclosingRequestBase httpRequest = new HttpPost(
				COMMIT_URL);
		// 存放提交参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", "108"));
		// commit_type is s on the first launch and u afterwards, as chosen by loadAccessTimes.
		params.add(new BasicNameValuePair("g", commit_type)); // 请求类型
		try {
			// 设置字符集
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 请求HttpClient
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判断返回状态是否正常
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取响应内容
				EntityUtils.toString(httpResponse.getEntity());
			}
			// The response body is read but discarded, because only the request matters. The
			// client is shut down only when execute returns, since any exception skips to the
			// empty catch.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
		}

	}

	/** 定义一个键值对xml文件 */
	public void saveAccessTimes() {
		SharedPreferences preferences = getSharedPreferences("use_info",
				MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("use_type", commit_type);
		// 提交
		editor.commit();

	}

	/** 根据存储的键值，转换URL请求方式 */
	public void loadAccessTimes() {
		try {
			SharedPreferences preferences = getSharedPreferences("use_info",
					MODE_PRIVATE);
			// 读取commit_type的值
			commit_type = preferences.getString("use_type", "a");
			// The stored value steps once per launch: a missing value defaults to a and becomes s,
			// s becomes u, and u matches neither branch so it stays u. As a result the first
			// launch sends s and every later launch sends u.
			if (commit_type.equals("s")) {
				commit_type = "u";
			} else if (commit_type.equals("a")) {
				commit_type = "s";
			}
			Editor editor = preferences.edit();
			editor.putString("use_type", commit_type);
			// 提交
			editor.commit();
		} catch (Exception e) {
			// If reading or writing the preferences throws, whatever commit_type holds at that
			// point (initially s) is written instead.
			saveAccessTimes();
		}
	}

}
