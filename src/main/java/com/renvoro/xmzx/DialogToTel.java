/*
 * Shows a one-item dialog with the hotline number; tapping that item starts an ACTION_CALL intent
 * for the same number on the given context.
 */
package com.renvoro.xmzx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * @ClassName: DialogToTel 
 * @Description: 咨询热线对话框,可直接拨打咨询热线
 */
public class DialogToTel {
	public void showDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("咨询热线")
				.setItems(new String[] {"咨询热线:11111111"}, 
						new DialogInterface.OnClickListener() {
							@Override
									public void onClick(
										DialogInterface dialog, int which) {
									// Index 0 is the only item in the list, so it is the only case
									// handled.
									switch (which) {
									case 0:
										Intent myIntentDial;
										// startActivity may throw SecurityException when the call
										// cannot be placed; it is caught and nothing further
										// happens.
										try {
// 拨打咨询电话
			myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
										+ "11111111"));
											context.startActivity(myIntentDial);
// 开始拨打		
											} catch (SecurityException se) {
										}
										break;
									}
								}
							}).show();
	}
}
