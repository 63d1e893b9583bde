/*
 * Builds a dialog around a caller-supplied view, centred with the pop_anim window animation, three
 * quarters of the screen width and as tall as its content.
 */
package com.dallevik.uiview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dallevik.uiview.R;

/**
 * 
 * 类描述：基本Dialog，居中显示，宽度为屏幕宽度的3/4
 */
public class MyDialog extends Dialog {
	public MyDialog(Activity context, View view, int theme,
			boolean cancelable) {
		super(context, theme);
		setContentView(view);
		this.setCanceledOnTouchOutside(cancelable);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setWindowAnimations(R.style.pop_anim);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Integer division truncates: a 1080 px wide screen gives 810, and a 1081 px one also
		// gives 810 (3243 / 4).
		int w = width * 3 / 4;
		window.setLayout(w, LayoutParams.WRAP_CONTENT);
	}
}
