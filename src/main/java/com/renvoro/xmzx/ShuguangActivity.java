/*
 * Builds the main screen from RManager's columns, one centred TextView each with its icon above
 * its name, placed by x, y, w and h in an AbsoluteLayout. Each item's tag keeps its file link
 * after the first slash, and onClick maps that tag to the booking screen, the hotline dialog or
 * the Life screen.
 */
package com.renvoro.xmzx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.io.IOException;

import struc.Column;

/**
 * 一级界面：显示column.bcxz中的栏目，点击进入该栏目
 */
public class ShuguangActivity extends Activity implements View.OnClickListener {
	private RManager rMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏顶部
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rMgr = RManager.getInstance();
		rMgr.initSource(this);

		AbsoluteLayout mainView = new AbsoluteLayout(this);
		// A failing load ends the loop, so only the items already added are shown; the screen
		// still opens.
		try {
			rMgr.loadColumn();
			for (Column column : rMgr.columns) {
				// 图标在上，名字在下，按栏目的x, y, w, h摆放
				TextView item = new TextView(this);
				item.setText(column.name);
				item.setGravity(Gravity.CENTER);
				item.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), rMgr.loadImage(column.image_path)), null, null);
				// 文件路径为 column_i/链接
				item.setTag(column.file_link.substring(column.file_link.indexOf('/') + 1));
				item.setOnClickListener(this);
				mainView.addView(item, new AbsoluteLayout.LayoutParams(column.w, column.h, column.x, column.y));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(mainView);
	}

	@Override
	public void onClick(View v) {
		String link = (String) v.getTag();
		// Tags that match none of the three do nothing.
		if (link.equals(RManager.ONLINEBOOK)) {
			startActivity(new Intent(this, OnlineBookActivity.class));
		} else if (link.equals(RManager.ZIXUN)) {
			new DialogToTel().showDialog(this);
		} else if (link.equals("life")) {
			startActivity(new Intent(this, Life.class));
		}
	}
}
