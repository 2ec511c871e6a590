package com.renvoro.xmzx;

public final class R {
	public static final class drawable {
		public static final int backhospital=0x7f020000;
		public static final int bottom=0x7f020001;
		public static final int down=0x7f020002;
		public static final int guanggao=0x7f020003;
		public static final int home=0x7f020004;
		public static final int ic_launcher=0x7f020005;
		public static final int icon=0x7f020006;
		public static final int logo=0x7f020007;
		public static final int phonebtn=0x7f020008;
		public static final int surebtn = 0x7f020009;
		public static final int title=0x7f02000a;
		public static final int titleimg=0x7f02000b;
	}
	public static final class layout {
		public static final int hospital_intro_activity=0x7f030000;
		public static final int hospital_intro_activity_two=0x7f030001;
		public static final int life=0x7f030002;
		public static final int logo=0x7f030003;
		public static final int online_book_activity=0x7f030004;
		
		public static final int title_two_button=0x7f030005;
	}
	public static final class attr {
	}
	public static final class id {
		public static final int FrameLayout01=0x7f05000f;
		public static final int age=0x7f050008;
		public static final int btn_commit=0x7f05000e;
		public static final int down=0x7f050005;
		public static final int edit_day=0x7f05000b;
		public static final int edit_month=0x7f05000a;
		public static final int edit_year=0x7f050009;
		public static final int group_img=0x7f050001;
		public static final int imageView1=0x7f050006;
		public static final int message=0x7f05000d;
		public static final int name=0x7f050007;
		public static final int phone=0x7f05000c;
		public static final int text_View_context=0x7f050004;
		public static final int textView=0x7f050010;
		public static final int title=0x7f050003;
		public static final int title_btn_left=0x7f050011;
		public static final int title_btn_right=0x7f050012;
		public static final int titlell=0x7f050002;
		public static final int webView=0x7f050000;
	}
	public static final class string {
		public static final int app_name=0x7f040000;
	}
}
