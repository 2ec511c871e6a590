/*
 * Downloads a fixed APK over HTTP to the root of external storage when the down button is pressed,
 * and reports its state as toasts. The click handler starts a worker thread that streams the
 * response into the file. That thread posts LOADING, then PROGRESS per read, then SUCCESS or FAILE
 * to mHandler, which runs on the thread that built the activity and shows the matching toast. Each
 * press starts a new thread that writes to the same file name.
 */
package com.renvoro.xmzx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载安装包到SD卡
 */
public class Life extends Activity {

	private static final int SUCCESS=1;
	private static final int FAILE=2;
	private static final int LOADING=3;
	private static final int PROGRESS=4;
	private Context mContext=this;
	private Button down;
	private TextView mProgressTextView;

	private String downloadPath="http://www.app-host.example/apk/xiangshoushh.apk";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏顶部
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life);
		
		
		down=(Button)findViewById(R.id.down);
		down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Thread httpThread=new Thread(new Runnable() {
					
					@Override
					public void run() {
						mHandler.sendEmptyMessage(LOADING);
						HttpClient client=new DefaultHttpClient();
						//请求下载文件
						HttpGet  get=new HttpGet(downloadPath);
						FileOutputStream output=null;
						InputStream in=null;
						File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/享受生活.apk");//新建文件
						try {
							//拿到服务器相应
							HttpResponse response = client.execute(get);
							//得到实体类
							HttpEntity entity = response.getEntity();
							//得到文件总大小
							int length=(int) entity.getContentLength();
							Log.i("test", "length:"+length);
							//读取返回数据
							in=entity.getContent();
							if(in==null){
								throw new RuntimeException("InputStream is null");
							}
							//写到sdcard
							output=new FileOutputStream(file);
							byte[] buf = new byte[1024];// 缓存
							int ch = -1;
							int process = 0;
							// Only a zero length skips copying; a length of -1 (no Content-Length
							// header) still enters the loop, and SUCCESS is sent in both cases.
							if (length != 0) {
								while ((ch = in.read(buf)) != -1) {
									output.write(buf, 0, ch);
									// Each read adds its byte count to process; for a 3000-byte
									// file, reads of 1024, 1024 and 952 send PROGRESS with arg1
									// 1024, 2048 and 3000, each with arg2 3000.
									process += ch;
									Message msg = new Message();
									msg.what = PROGRESS;
									msg.arg1 = process;
									msg.arg2 = length;
									mHandler.sendMessage(msg);
								}
							}
							mHandler.sendEmptyMessage(SUCCESS);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(FAILE);
						} finally {
							// Runs after both the success and failure paths, so whatever was
							// opened is closed; the null checks cover failures that happen before
							// either stream exists.
							try {
								if (output != null)
									output.close();
								if (in != null)
									in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
				httpThread.start();
			}
		});
	}
	/**
	 * Created as a field, so it is bound to the looper of the thread constructing the activity,
	 * the main thread, which lets messages from the worker thread show toasts.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(mContext, "下载成功!文件是:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/享受生活.apk", Toast.LENGTH_LONG).show();
				break;
			case FAILE:
				Toast.makeText(mContext, "下载失败,请您检查网络!", Toast.LENGTH_LONG).show();
				break;
			case LOADING:
				Toast.makeText(mContext, "正在下载中...", Toast.LENGTH_LONG)
						.show();
				break;
			// PROGRESS only reads the counts out of the message; no view is updated here.
			case PROGRESS:
				int process = msg.arg1;
				int length = msg.arg2;
			}
		}
	};


}
