/*
 * Shows full-width popup lists over an activity. popupWindowBottom opens a screen-high popup at
 * the bottom without dimming, and popupWindowDrop opens one of a given height below an anchor view
 * with the screen dimmed. Both inflate a layout, attach a PopupWindowAdapter and pass the view to
 * a showPopupWindow overload. That overload creates a new PopupWindow, stores it and its view in
 * static fields, and restores brightness on dismiss. Because this state is static, dismiss,
 * isShowing and getPopupWindow see only the most recent popup.
 */
package com.dallevik.uiview.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallevik.uiview.R;

import java.util.List;
import java.util.Map;

/**
 * 类描述：PopupWindow一些常见封装
 */
public class PopupWindowView {

	/**
	 * The current or last popup. Each showPopupWindow overload sets it, and dismiss sets it to
	 * null.
	 */
	private static PopupWindow mBottomSheetPop = null;

	/**
	 * Content view of the latest popup. Unlike mBottomSheetPop, dismiss does not clear it.
	 */
	private static View popupWindow = null;

	/**
	 * 底部显示PopupWindow
	 */
	public static void popupWindowBottom(final Activity activity,
			List<Map<String, String>> data,
			final android.widget.AdapterView.OnItemClickListener itemListener) {
		popupWindow = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_bottom, null);

		ListView listView = (ListView) popupWindow.findViewById(R.id.listView);
		PopupWindowAdapter adapter = new PopupWindowAdapter(activity, data);
		listView.setAdapter(adapter);

		showPopupWindow(activity, popupWindow, Gravity.BOTTOM);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// The popup is closed and brightness restored before the caller's listener runs,
				// so inside that listener isShowing() is already false.
				dismiss(activity);
				if (itemListener != null) {
					itemListener.onItemClick(adapterView, view, position, id);
				}
			}
		});

		// 点击取消按钮隐藏PopupWindow
		TextView txt_cancel = (TextView) popupWindow
				.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss(activity);
			}
		});

		// 点击其他区域，就取消PopupWindow的显示
		popupWindow.findViewById(R.id.relativePop).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Closes on the first touch event that reaches relativePop, and returning
						// true consumes that event.
						dismiss(activity);
						return true;
					}
				});
	}

	/**
	 * popupWindow向下弹出
	 * 
	 * @param popHeight PopupWindow的高度
	 * @param v 弹出位置所依附的视图
	 */
	public static void popupWindowDrop(final Activity activity, int popHeight,
			List<Map<String, String>> data,
			final android.widget.AdapterView.OnItemClickListener itemListener,
			View v) {
		popupWindow = LayoutInflater.from(activity).inflate(
				R.layout.popupwindow_drop, null);

		ListView listView = (ListView) popupWindow.findViewById(R.id.listView);
		PopupWindowAdapter adapter = new PopupWindowAdapter(activity, data);
		listView.setAdapter(adapter);

		// Uses the dimming overload anchored to v, so the window drops to alpha 0.4 while this
		// popup is open.
		showPopupWindow(activity, popupWindow, Gravity.BOTTOM, popHeight, v);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				dismiss(activity);
				if (itemListener != null) {
					itemListener.onItemClick(adapterView, view, position, id);
				}
			}
		});

		// 隐藏取消按钮和分割线
		TextView txt_cancel = (TextView) popupWindow
				.findViewById(R.id.txt_cancel);
		View view_line = popupWindow.findViewById(R.id.view_line);
		// With the cancel button and its line GONE, the drop-down closes by an item click or by a
		// touch outside it.
		txt_cancel.setVisibility(View.GONE);
		view_line.setVisibility(View.GONE);
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss(activity);
			}
		});

	}

	/**
	 * 显示PopupWindow
	 */
	public static void showPopupWindow(final Activity activity, View view,
			int gravity) {
		popupWindow = view;
		mBottomSheetPop = new PopupWindow(activity.getApplicationContext());
		mBottomSheetPop.setWidth(LayoutParams.MATCH_PARENT);
		// MATCH_PARENT height makes the popup cover the whole window, so its content receives
		// touches anywhere on screen.
		mBottomSheetPop.setHeight(LayoutParams.MATCH_PARENT);
		mBottomSheetPop.setContentView(view);
		// Setting a background together with setOutsideTouchable and setFocusable lets outside
		// touches and the back key close the popup.
		mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0));
		mBottomSheetPop.setOutsideTouchable(true);
		mBottomSheetPop.setFocusable(true);
		mBottomSheetPop.setAnimationStyle(R.style.pop_anim);
		mBottomSheetPop.showAtLocation(activity.getWindow().getDecorView(),
				gravity, 0, 0);
		mBottomSheetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowLight(activity);
			}
		});

	}

	/**
	 * 显示PopupWindow，背景变暗
	 */
	public static void showPopupWindow(final Activity activity, View view,
			int gravity, int height) {
		windowGray(activity);
		popupWindow = view;
		mBottomSheetPop = new PopupWindow(activity.getApplicationContext());
		mBottomSheetPop.setWidth(LayoutParams.MATCH_PARENT);
		// height is in pixels, or a LayoutParams constant such as WRAP_CONTENT.
		mBottomSheetPop.setHeight(height);
		mBottomSheetPop.setContentView(view);
		mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0));
		mBottomSheetPop.setOutsideTouchable(true);
		mBottomSheetPop.setFocusable(true);
		mBottomSheetPop.setAnimationStyle(R.style.pop_anim);
		mBottomSheetPop.showAtLocation(activity.getWindow().getDecorView(),
				gravity, 0, 0);
		mBottomSheetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowLight(activity);
			}
		});

	}

	/**
	 * 在parentView下方显示PopupWindow，背景变暗
	 */
	public static void showPopupWindow(final Activity activity, View view,
			int gravity, int height, View parentView) {
		windowGray(activity);
		popupWindow = view;
		mBottomSheetPop = new PopupWindow(activity.getApplicationContext());
		mBottomSheetPop.setWidth(LayoutParams.MATCH_PARENT);
		mBottomSheetPop.setHeight(height);
		mBottomSheetPop.setContentView(view);
		mBottomSheetPop.setBackgroundDrawable(new ColorDrawable(0));
		mBottomSheetPop.setOutsideTouchable(true);
		mBottomSheetPop.setFocusable(true);
		mBottomSheetPop.setAnimationStyle(R.style.pop_anim);
		// Places the popup below parentView with zero offsets; gravity sets how it aligns against
		// the anchor.
		mBottomSheetPop.showAsDropDown(parentView, 0, 0, gravity);
		mBottomSheetPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowLight(activity);
			}
		});

	}

	// 设置屏幕背景变暗
	public static void windowGray(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Changes the alpha of the whole activity window, from 0 (transparent) to 1 (opaque); 0.4
		// draws it at 40% opacity behind the popup.
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
	}

	// 恢复屏幕背景亮度
	public static void windowLight(Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 隐藏PopupWindow
	 */
	public static void dismiss(final Activity activity) {
		if (mBottomSheetPop != null) {
			if (mBottomSheetPop.isShowing()) {
				mBottomSheetPop.dismiss();
			}
		}
		// Runs even when no popup is showing, so calling dismiss always restores full brightness.
		// The popup's own onDismiss listener calls windowLight as well.
		windowLight(activity);
		// Cleared after dismissing, so getPopupWindow returns null and isShowing returns false
		// until the next show.
		mBottomSheetPop = null;
	}

	/**
	 * 当前PopupWindow是否正在显示
	 */
	public static boolean isShowing() {
		boolean flag = false;
		if (mBottomSheetPop != null) {
			flag = mBottomSheetPop.isShowing();
		}

		return flag;
	}

	/**
	 * 获取PopupWindow实例
	 */
	public static PopupWindow getPopupWindow() {
		// Returns null after dismiss, or before any popup has been shown.
		return mBottomSheetPop != null ? mBottomSheetPop : null;
	}

	/**
	 * 获取布局视图
	 */
	public static View getLayoutView() {
		return popupWindow;
	}
}
