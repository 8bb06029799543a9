/*
 * Loading dialog that shows view_loading in the CustomProgressDialog theme; outside touches never
 * close it, and the back key cancels it unless cancelable is false.
 */
package com.belrifen.home.view;

import android.app.Dialog;
import android.content.Context;

import com.belrifen.home.R;

public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context) {
		this(context,true, R.style.CustomProgressDialog);
	}
	public CustomProgressDialog(Context context, boolean cancelable, int theme) {
		super(context, theme);
		this.setContentView(R.layout.view_loading);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(cancelable);
	}
}
