/*
 * Collects an appointment form (name, age, phone, message and a year/month/day date), checks it on
 * the main thread, and posts it as a form to a booking endpoint from a background thread. onClick
 * validates the fields, normalizes the date into time and starts MyTask. MyTask calls postData,
 * turns the reply into true or false with json2Boolean, and sends message 1 or 2 to MyHandler.
 * MyHandler dismisses progressDialog and either finishes the activity or reports failure.
 * progressDialog and time are set before MyTask starts, and onCreate warns when no network is
 * active.
 */
package com.renvoro.xmzx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.json.JSONObject;

public class OnlineBookActivity extends Activity implements View.OnClickListener {
	private DialogToTel dialogToTel;
	private static final String StrDomain = "http://booking.app-host.example";
	private ProgressDialog progressDialog = null;
	private RManager rMgr;
	/**
	 * Created with the activity on the main thread, so its messages run there and can touch views
	 * and progressDialog.
	 */
	private MyHandler mHandler = new MyHandler();

	private EditText editName; // 用户名
	private EditText editAge; // 年龄
	private EditText editPhone; // 电话
	private EditText editMessage; // 留言信息

	private EditText editYear;
	private EditText editMonth;
	private EditText editDay;
	private String time;

	private Button btnCommit;
	private Button btnReset;
	private ImageView imageView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置无标题. 必须在setContentView之前调用此函数，否则报错
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rMgr = RManager.getInstance();
		rMgr.initSource(this);

		setContentView(R.layout.online_book_activity);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕分辨率
		rMgr.widthPixels = dm.widthPixels;
		System.out
		.println("ContextActivity.onCreate()   rMgr.widthPixels"
				+ rMgr.widthPixels);
		// initView must run before initDate, which writes into the date fields that initView looks
		// up.
		initView();

		initDate();

		// 检查网络连接，如果无网络，可以打开网络设置界面
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection at all, so the user is offered the wireless
		// settings screen.
		if (activeNetInfo == null) {
			Toast.makeText(OnlineBookActivity.this, "当前的网络连接不可用", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
			.setTitle("连接网络")
			.setMessage("是否连接网络？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
					// 跳转到设置界面
					startActivityForResult(
							new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS),
									1);
				}
			})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.cancel();
				}
			});

			alertDialog.show();

		} else {
			// A network that exists but is unavailable gets only a log line and a toast, no
			// dialog.
			boolean isAvailable = activeNetInfo.isAvailable();

			if (!isAvailable) {
				Log.i("通知", "当前的网络连接不可用");
				Toast.makeText(OnlineBookActivity.this, "当前的网络连接不可用",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void initView() {


		editName = (EditText) findViewById(R.id.name);
		editAge = (EditText) findViewById(R.id.age);
		editPhone = (EditText) findViewById(R.id.phone);
		editMessage = (EditText) findViewById(R.id.message);

		editYear = (EditText) findViewById(R.id.edit_year);
		editMonth = (EditText) findViewById(R.id.edit_month);
		editDay = (EditText) findViewById(R.id.edit_day);

		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit: {
// 检测用户信息是否填写完整
			if (editName.getText().toString().trim().equals("")
					|| editAge.getText().toString().trim().equals("")
					|| editPhone.getText().toString().trim().equals("")
					|| editMessage.getText().toString().trim().equals("")
					|| editYear.getText().toString().trim().equals("")
					|| editMonth.getText().toString().trim().equals("")
					|| editDay.getText().toString().trim().equals("")) {
				// 输入不完整
				Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();

			} else {
				// Day must be 1 to 31 and month 1 to 12; the month/day pairing is not checked
				// here, and break leaves the switch without submitting.
				if (Integer.parseInt(editDay.getText().toString()) > 31
						|| Integer.parseInt(editDay.getText().toString()) <= 0
						|| Integer.parseInt(editMonth.getText().toString()) > 12
						|| Integer
						.parseInt(editMonth.getText().toString()) <= 0) {
					Toast.makeText(this, "请输入有效日期", Toast.LENGTH_SHORT).show();
					break;
				}
// 检测电话号码是否有效，11位
				if (editPhone.getText().toString().length() != 11) {
					Toast.makeText(this, "请输入11位有效号码 ", Toast.LENGTH_SHORT).show();
				} else {
// 转换时间格式
					time = strtotimedate(editYear.getText().toString() + "-"
							+ editMonth.getText().toString() + "-"
							+ editDay.getText().toString());
					// The dialog is shown before MyTask starts so MyHandler always has one to
					// dismiss; it is cancelable, but cancelling does not stop the thread.
					progressDialog = ProgressDialog.show(this,
							"请稍等..", "正在提交..", true);// 设置进度条
					progressDialog.setCancelable(true);
					MyTask myTask = new MyTask();
					myTask.start();
				}
			}
		}
		break;
		}
	}

	/**
	 * 
	 * @Description：初始化时间
	 */
	private void initDate() {
// 初始化为当前时间的后一天
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Adds 86,400,000 ms (one day, which fits in int) to now, so the form defaults to
		// tomorrow; yyyy-MM-dd gives zero-padded parts such as 2012, 04, 09 after splitting on the
		// dash.
		Date curDate = new Date(System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000);
		String str = formatter.format(curDate);
		String[] data = str.split("-");

		editYear.setText(data[0] + "");
		editMonth.setText(data[1] + "");
		editDay.setText(data[2] + "");

	}

	/***
	 * 
	 * @Description： 提交用户输入信息
	 */
	private String postData(String StrJsnUrl) {
		// Stays null unless the server answers 200, and also when execute or reading the body
		// throws; json2Boolean then yields false.
		String result = null;
// 创建URI对象
		HttpEntityEnclosingRequestBase httpRequest = new HttpPost(StrJsnUrl);
// 存放提交参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", editName.getText()
				.toString())); // 姓名
		params.add(new BasicNameValuePair("age", editAge.getText().toString())); // 年龄
		params.add(new BasicNameValuePair("phone", editPhone.getText()
				.toString())); // 电话
		// time holds the yyyy-MM-dd date set in onClick before MyTask started.
		params.add(new BasicNameValuePair("yuyuetime", "" + time)); // 预约时间
		params.add(new BasicNameValuePair("description", editMessage.getText()
				.toString())); // 信息
		params.add(new BasicNameValuePair("appid", "108")); // 设置appid
		try {
			// 设置字符集
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 请求httpClient,取得httpResponse
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判断返回状态是否为200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
// 取得返回内容,并转换为字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			System.out.println("error occurs");
		}
		return result;
	}

//	通知主线程更新UI的Handler
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// MyTask sends 1 when the server reports success and 2 for any other outcome; other
			// codes are ignored.
			switch (msg.what) {
//			提交成功
			case 1:
				Toast.makeText(OnlineBookActivity.this,
						"提交成功,我们将尽快给您答复", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				OnlineBookActivity.this.finish();
				break;
//			提交失败
			case 2:
				Toast.makeText(OnlineBookActivity.this,
						"提交失败，请检查网络", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				break;

			}

		}
	};

	/**
	 * 
	 * @Description：提交信息线程，解析服务器响应数据
	 */
	class MyTask extends Thread {

		@Override
		public void run() {
			try {
				// Runs off the main thread because postData blocks on network I/O; only messages
				// go back to the UI.
				String json = postData("http://booking.app-host.example/index.php?m=Yuyuelibrary&a=appinsert");
				if (json2Boolean(json)) {
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);

				} else {
					Message message = new Message();
					message.what = 2;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @Description： 解析数据
	 */
	public Boolean json2Boolean(String data) {
// 将json字符转化为jsonobject
		Boolean res = false;
		try {
// 创建JSONObject对象
			JSONObject jsonObject = new JSONObject(data);
			// res is read as text: "true" in any letter case gives true, while a missing key
			// (optString returns an empty string) or any other value gives false. A null or
			// non-JSON reply throws in the constructor, so false is returned.
			res = Boolean.parseBoolean(jsonObject.optString("res"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 
	 * @Description: 格式化时间
	 * @param time
	 *            此参数传递字符串日期时间格式如2012-04-08,不可为null
	 * @return 格式化好的字符串日期时间
	 */
	public String strtotimedate(String time) {

		// The format is lenient by default, so unpadded or overflowing parts are normalized:
		// 2012-4-8 becomes 2012-04-08, and 2012-2-31 rolls over to 2012-03-02.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = df.parse(time);
			return df.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return df.format(date);
		}
	}

}
