/*
 * Shows one- or two-button message dialogs from the dialog_two_btn layout, with the title and
 * content rendered as HTML. Each show method inflates the layout, wraps it in a MyDialog through
 * createDialog, fills in the texts, wires the button listeners and shows the dialog. The latest
 * dialog is kept in the shared static mDialog, which isShowing and dismiss read, so those two act
 * only on the most recently created dialog.
 */
package com.dallevik.uiview.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dallevik.uiview.R;

/**
 * Dialog的常用封装
 */
public class MyDialogUtil {

	/**
	 * Static handle to the latest dialog from any show method. It is null until the first call and
	 * is never cleared, so after dismissal it still points at the closed dialog.
	 */
	public static MyDialog mDialog = null;

	/**
	 * 创建两个按钮的Dialog
	 */
	public static void showTwoButtonDialog(final Activity activity,
			String title, String content, String firstBtnText,
			String secondBtnText, final View.OnClickListener firstBtnClick,
			final View.OnClickListener secondBtnClick) {
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dialog_two_btn, null);
		// The final local is captured by the left button's listener, so that listener closes this
		// dialog even after mDialog has been replaced.
		final MyDialog dialog = createDialog(activity, view);
		mDialog = dialog;

		// 设置标题
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Title and content are parsed as HTML, so markup such as <b> is rendered and a literal <
		// has to be escaped.
		txt_title.setText(Html.fromHtml(title));

		// 设置内容
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_content.setText(Html.fromHtml(content));

		// 左边的按钮
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		// A null button text keeps the label defined in the layout.
		if (firstBtnText != null) {
			txt_cancel.setText(firstBtnText);
		}
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no listener, the left button only closes the dialog. A supplied listener
				// replaces that behaviour, so it has to dismiss the dialog itself if needed.
				if (firstBtnClick != null) {
					firstBtnClick.onClick(view);
				} else {
					dialog.dismiss();
				}
			}
		});

		// 右边的按钮
		TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		if (secondBtnText != null) {
			txt_sure.setText(secondBtnText);
		}
		txt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The right button has no default: with a null listener a tap does nothing and the
				// dialog stays open, and touches outside it are also ignored (see createDialog).
				if (secondBtnClick != null) {
					secondBtnClick.onClick(view);
				}
			}
		});

		mDialog.show();
	}
	
	/**
	 * 创建两个按钮的Dialog，有设置内容的对齐方式
	 * 
	 * @param contentGravity 内容的对齐方式
	 */
	public static void showTwoButtonDialog(final Activity activity,
			String title, String content, int contentGravity, String firstBtnText,
			String secondBtnText, final View.OnClickListener firstBtnClick,
			final View.OnClickListener secondBtnClick) {
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dialog_two_btn, null);
		final MyDialog dialog = createDialog(activity, view);
		mDialog = dialog;

		// 设置标题
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText(Html.fromHtml(title));

		// 设置内容
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_content.setText(Html.fromHtml(content));
		// contentGravity takes Gravity flags, for example Gravity.LEFT | Gravity.TOP to align
		// multi-line content to the top left.
		txt_content.setGravity(contentGravity);

		// 左边的按钮
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		if (firstBtnText != null) {
			txt_cancel.setText(firstBtnText);
		}
		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (firstBtnClick != null) {
					firstBtnClick.onClick(view);
				} else {
					dialog.dismiss();
				}
			}
		});

		// 右边的按钮
		TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		if (secondBtnText != null) {
			txt_sure.setText(secondBtnText);
		}
		txt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (secondBtnClick != null) {
					secondBtnClick.onClick(view);
				}
			}
		});

		mDialog.show();
	}

	/**
	 * 创建一个按钮的Dialog
	 */
	public static void  showOneButtonDialog(final Activity activity, String title,
			String content, String btnText, final View.OnClickListener btnClick) {
		// Reuses the two-button layout, then hides the left button and its divider.
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dialog_two_btn, null);
		mDialog = createDialog(activity, view);

		// 设置标题
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText(Html.fromHtml(title));

		// 设置内容
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_content.setText(Html.fromHtml(content));

		// 左边的按钮隐藏
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setVisibility(View.GONE);

		View v_line = view.findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);

		// 右边的按钮
		TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		if (btnText != null) {
			txt_sure.setText(btnText);
		}
		txt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A null listener makes the only button inert, so no button in this dialog closes
				// it.
				if (btnClick != null) {
					btnClick.onClick(view);
				}
			}
		});

		mDialog.show();
	}
	
	/**
	 * 创建一个按钮的Dialog，有设置内容的对齐方式
	 * 
	 * @param contentGravity 内容的对齐方式
	 */
	public static void  showOneButtonDialog(final Activity activity, String title,
			String content, int contentGravity, String btnText, final View.OnClickListener btnClick) {
		View view = View.inflate(activity.getApplicationContext(),
				R.layout.dialog_two_btn, null);
		mDialog = createDialog(activity, view);

		// 设置标题
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText(Html.fromHtml(title));

		// 设置内容
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		txt_content.setText(Html.fromHtml(content));
		txt_content.setGravity(contentGravity);

		// 左边的按钮隐藏
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setVisibility(View.GONE);

		View v_line = view.findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);

		// 右边的按钮
		TextView txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		if (btnText != null) {
			txt_sure.setText(btnText);
		}
		txt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (btnClick != null) {
					btnClick.onClick(view);
				}
			}
		});

		mDialog.show();
	}

	/**
	 * 创建Dialog
	 */
	private static MyDialog createDialog(final Activity context, View view) {
		// Passing false as cancelable means touches outside the dialog do not close it.
		MyDialog dialog = new MyDialog(context, view, R.style.DialogTheme,
				false);
		return dialog;
	}

	/**
	 * 判断Dialog是否正在显示
	 */
	public static boolean isShowing() {
		// Before any show method has run, mDialog is null, which counts as not showing.
		if (mDialog != null) {
			return mDialog.isShowing();
		}
		return false;
	}

	/**
	 * 隐藏Dialog
	 */
	public static void dismiss() {
		// Does nothing before the first show; otherwise it dismisses the latest dialog and leaves
		// the reference in place.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
