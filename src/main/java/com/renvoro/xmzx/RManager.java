/*
 * Acts as a shared singleton that holds app-wide UI state and loads content from the Activity's
 * assets. It decodes bitmaps, parses length-prefixed binary records, and lays out the first-level
 * column icons as a grid sized to the screen. It can also save app-private files and POST form
 * data over HTTP. initSource must run before any asset or file method, because they all go through
 * the stored activity. The *Sync variants run the plain loader on a new thread and report back
 * through the callback on that thread.
 */
package com.renvoro.xmzx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import interfacecore.IBitmapLoader;
import interfacecore.IStringLoader;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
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

import struc.Column;

public class RManager {

	public String[] list_content;
	public Bitmap list_up,list_down;
	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static RManager _instance = null;
	/**
	 * loadColumn replaces this with the short it reads from column.bcxz, turned into a decimal
	 * string.
	 */
	public static String app_id = "3";		//客户端类型id
	/**
	 * loadColumn fills this with one entry per record, each carrying its grid position and size in
	 * pixels.
	 */
	public Column[] columns;						//一级界面第一级页面数据
	
	public Bitmap background,main,shouye,title;
	public LinearLayout main_view;
	
	//当前手机屏幕分辨率
	public int widthPixels;
	public int heightPixels;
	//------------------------------------------清单-----------------------------------------
	public static final String protocol = "http://";
	public static   String ad_url = "";
	
	//----------------------------------------    分割符-----------------------------------------
	public static final String SPLIT = "%#%";
	public static final String IMAGE = "@img";
	public static final String END = "@$";
	public static final String LINK = "ad_link:";

	
	//------------------------------------------class_id-----------------------------------------
	
	public static final String FUKE = "fuke";
	public static final String MONI = "moni";
	public static final String SHE= "she";
	public static final String EXPERT = "expert";
	public static final String TESTMYSELF = "testmyself";
	public static final String ONLINEBOOK = "onlinebook";
	public static final String ZIXUN ="zixun";
	public static final String RONGYU ="rongyu";
	public static final String map ="map";

	
	private Activity activity;
	public static final String keycode = "YOUR_KEYCODE";
	public static RManager getInstance(){
		if(_instance == null)
			_instance = new RManager();
		return _instance;
	}
	/**
	 * Only stores the activity; the asset, file and display calls below dereference it.
	 */
	public void initSource(final Activity activity){
		this.activity = activity;
		
	}
	/**
	 * The image is decoded off the caller's thread, and OnLoaded or OnLoadError is invoked on the
	 * worker thread rather than the UI thread.
	 */
	public void loadImageSync(final String path,final IBitmapLoader loader){

		new Thread(){
			public void run(){
				InputStream is;
				try {
					is = activity.getAssets().open(path);
					Bitmap image = BitmapFactory.decodeStream(is);
					is.close();
					loader.OnLoaded(image);
				} catch (IOException e) {
					e.printStackTrace();
					loader.OnLoadError(e);
				}	
			}
		}.start();
	}
	public Bitmap loadImage(final String path) throws IOException{
		InputStream is = activity.getAssets().open(path);
		Bitmap image = BitmapFactory.decodeStream(is);
		is.close();
		return image;
	}
	/**
	 * Reads a mode byte first; only mode 2 builds columns, and any other mode just closes the
	 * stream and leaves columns and app_id as they were. The screen size is captured here before
	 * the mode is checked.
	 */
	public void loadColumn() throws IOException {
		DataInputStream dis = new DataInputStream(activity.getAssets().open("column.bcxz"));			//column.bcxz一级界面本地有关数据
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels=dm.widthPixels;
		heightPixels = dm.heightPixels;
		
		System.out.println(heightPixels);
		int mode = dis.readByte();
		switch(mode){
		default:
			dis.close();
			break;
		case 2:
			int width = 94;				//一级界面每项图标，每项文字图标宽度一致
			int height = 80;		
			int col;
			int w_gap,h_gap;
			int x,y;
			col = dis.readShort();		//表示多少列，屏幕上显示为横向几个图标
			// The leftover width is split into col+1 equal gaps. For example, with 480 px width
			// and col 3: (480-282)/4 = 49, so the icons start at x = 49, 192 and 335.
			w_gap = (widthPixels - width*col)/(col+1);
			// Uses the middle three fifths of the height minus 240, split four ways, plus 20. With
			// 800 px: (480-240)/4+20 = 80, and the first row sits at y = 160+80 = 240.
			h_gap = ((heightPixels*3/5-240)/4)+20;
			x = w_gap;
			y = (heightPixels*1/5) + h_gap ;
			
			short count;
			// The file's header order is: mode byte, column count, app_id, then item count.
			app_id = Short.toString(dis.readShort());		//读取app_id
			count = dis.readShort();	//表示多少项
			columns = new Column[count];			//项数组
			for(int i=0;i<count;i++){
				int lenth;
				
				lenth=dis.readShort();
				byte[] bs;
				String s;
				int p,q;
				
				// 前两段数据只读取跳过，不使用
				if(lenth>0){
					bs=new byte[lenth];
					dis.read(bs, 0, lenth);
				}
				
				lenth=dis.readShort();
				if(lenth>0){
					bs=new byte[lenth];
					dis.read(bs, 0, lenth);
				}
				
				lenth=dis.readShort();
				bs=new byte[lenth];
				dis.read(bs, 0, lenth);
				s=new String(bs,"utf-8");
				// Starting at index 1 skips the record's first character. For example,
				// "*News%#%n.png%#%n.html@$" for i=0 gives name "News", image_path
				// "column_0/n.png" and file_link "column_0/n.html".
				p=1;
				q=s.indexOf(SPLIT,p);
				String prefix=("column_"+Integer.toString(i)+"/");
				columns[i] = new Column();
				columns[i].name = s.substring(p,q);		//取得名字
				
				p=q+3;
				q=s.indexOf(SPLIT,p);
				columns[i].image_path = prefix + s.substring(p,q);	//取得图片源数据路径
				
				p=q+3;
				// The last two characters of the segment are dropped.
				columns[i].file_link = prefix+s.substring(p,s.length()-2);		//取得文件路径
				
				// Item i goes to row i/col and column i%col. With col 3, item 4 lands in row 1,
				// column 1, at (1*(94+w_gap)+x, 1*(80+h_gap)+y).
				columns[i].x = (i%col)*(width+w_gap)+x;
				columns[i].y = (i/col)*(height+h_gap)+y;
				columns[i].w = width;
				columns[i].h = height;
				
				columns[i].logString();		//调试用
			}
			dis.close();
			break;

		}
	}
	
	/**
	 * Runs loadData on a new thread; the result, which may be null for mode 2, reaches OnLoaded on
	 * that thread.
	 */
	public void loadDataSync(final String path,final IStringLoader loader){

		new Thread(){
			public void run(){
				try {
					loader.OnLoaded(loadData(path));
				} catch (IOException e) {
					e.printStackTrace();
					loader.OnLoadError(e);
				}	
			}
		}.start();
	}	
	/**
	 * The header is a mode byte followed by a short record count. Mode 2 closes the stream and
	 * returns null; every other mode parses count records with the same three-segment layout as
	 * the column file.
	 */
	public String[] loadData(final String path) throws IOException{
		DataInputStream dis = new DataInputStream(activity.getAssets().open(path));
		int mode = dis.readByte();
		int count = dis.readShort();
		String[] content_tmp = new String[count];
		switch(mode){
		case 2:
			dis.close();
			content_tmp = null;
			break;
		default:
			for(int i =0;i<count;i++){
				String  d="";
				String i_p="";
				int lenth;
				lenth=dis.readShort();
				byte[] bs;
				if(lenth>0){
					bs=new byte[lenth];
					dis.read(bs, 0, lenth);
					d=new String(bs,"utf-8");
					
				}
				lenth=dis.readShort();
				if(lenth>0){
					bs=new byte[lenth];
					dis.read(bs, 0, lenth);
					i_p=new String(bs,"utf-8");
				}
				lenth=dis.readShort();
				bs=new byte[lenth];
				dis.read(bs, 0, lenth);
				content_tmp[i] = new String(bs,"utf-8");
				// 把前两段数据插入到第一个分割符之后
				int index1 = content_tmp[i].indexOf(SPLIT);
				String head = content_tmp[i].substring(0,index1+3);
				String content =content_tmp[i].substring(index1+3, content_tmp[i].length());
				content_tmp[i] = head+d+i_p+content;
			}	// for结束
			dis.close();
			break;
		}
		return content_tmp;
	}
	
	
	/**
	 * MODE_PRIVATE replaces any existing file of that name; the text is encoded with the platform
	 * default charset.
	 */
	public void save(java.lang.String name,java.lang.String data) throws Exception{

		FileOutputStream fos = activity.openFileOutput(name, Context.MODE_PRIVATE);
		fos.write(data.getBytes());
		fos.close();
	}
	/**
	 * Opens the named app-private file, throwing if it cannot be opened; nothing is read or
	 * returned.
	 */
	public void read(java.lang.String name) throws Exception{

		activity.openFileInput(name);
	}
	
		/**
		 * Sends each entry of data as a form field, using s[0] as the name and s[1] as the value,
		 * encoded with charset. It returns the response body only for status 200; any other
		 * status, or any exception, yields null.
		 */
		public String HttpResquest(String url,String charset,Vector<String[]> data){//创建HttpPost对象

		String strResult = null;
		HttpEntityEnclosingRequestBase httpRequest = new HttpPost(url);
 	 
		//发送POST请求
		List <NameValuePair> params = new ArrayList<NameValuePair>();
		//NameValuePair就是一个String的key和String的value。
		for(String[] s:data){
			params.add(new BasicNameValuePair(s[0], s[1]));
		}
		//将参数转化为实体数据。
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params,charset));
			
			HttpClient httpClient = new DefaultHttpClient();
			//获取相应，并检查是否正确的返回。
	 
			HttpResponse httpResponse = httpClient.execute(httpRequest);
					 
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
				//请求和响应都成功了 
				HttpEntity entity = httpResponse.getEntity();
		 
				strResult = EntityUtils.toString(entity);
		 	}
			// Releases the client's connections once the body has been read; this is skipped if
			// execute or toString throws.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) { 
		}
		return strResult;
	}
	/**
	 * These nested classes hold integer constants grouped by resource kind and keyed by resource
	 * name, and their values are used as given.
	 */
	public static final class drawable {
		public static final int backhospital=2130837504;
		public static final int bottom=2130837505;
		public static final int down=2130837506;
		public static final int guanggao=2130837507;
		public static final int home=2130837508;
		public static final int ic_launcher=2130837509;
		public static final int icon=2130837510;
		public static final int logo=2130837511;
		public static final int phonebtn=2130837512;
		public static final int surebtn=2130837513;
		public static final int title=2130837514;
		public static final int titleimg=2130837515;
	}
	public static final class id {
		public static final int FrameLayout01=2131034127;
		public static final int age=2131034120;
		public static final int btn_commit=2131034126;
		public static final int down=2131034117;
		public static final int edit_day=2131034123;
		public static final int edit_month=2131034122;
		public static final int edit_year=2131034121;
		public static final int group_img=2131034113;
		public static final int imageView1=2131034118;
		public static final int message=2131034125;
		public static final int name=2131034119;
		public static final int phone=2131034124;
		public static final int text_View_context=2131034116;
		public static final int textView=2131034128;
		public static final int title=2131034115;
		public static final int title_btn_left=2131034129;
		public static final int title_btn_right=2131034130;
		public static final int titlell=2131034114;
		public static final int webView=2131034112;
	}
	public static final class layout {
		public static final int hospital_intro_activity=2130903040;
		public static final int hospital_intro_activity_two=2130903041;
		public static final int life=2130903042;
		public static final int logo=2130903043;
		public static final int online_book_activity=2130903044;
		public static final int title_two_button=2130903045;
	}
	public static final class string {
		public static final int app_name=2130968576;
	}
	public static final class attr {
	}

}
