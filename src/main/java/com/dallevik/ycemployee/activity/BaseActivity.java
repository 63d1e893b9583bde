/*
 * Common shell for the app's screens. onCreate installs activity_base, which holds a top bar, a
 * content container and a loading overlay, registers the activity with MyActivityManager, and
 * looks up the bar views. Subclasses call super.onCreate first, then setContentLayout to put their
 * own layout into the container, and then the setters to configure the bar. showLoading and
 * hideLoading toggle the overlay; while it is visible it swallows taps, and the back key only
 * hides it. onDestroy unregisters the activity from MyActivityManager.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.MyActivityManager;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;

public class BaseActivity extends AppCompatActivity {
	private RelativeLayout loading_view = null;// 加载框
	public LinearLayout linear_img_left = null;// 左边线性布局
	private LinearLayout linear_img_close = null;// 关闭按钮线性布局
	public LinearLayout linear_img_right = null;// 右边线性布局
	public ImageView img_left = null;// 左边控制按钮
	private ImageView img_right = null;// 右边按钮
	private ImageView img_title = null;// 标题图片
	private ImageView img_close = null;// 关闭按钮
	public TextView txt_right = null;// 右边文本
	public TextView txt_title = null;// 顶部标题
	private TextView txt_process = null;// 进度信息



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除页面标题
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.activity_base);
		// Registration here is paired with removeActivity in onDestroy. Other screens use this
		// registry, for example BootActivity.finishOtherActivity.
		MyActivityManager.addActivity(this);

		AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
		//根据ID获取布局文件内的控件
		linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
		linear_img_close = (LinearLayout) findViewById(R.id.linear_img_close);
		linear_img_right = (LinearLayout) findViewById(R.id.linear_img_right);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_left.setVisibility(View.VISIBLE);// 设置左边按钮可见
		img_right = (ImageView) findViewById(R.id.img_right);
		img_title = (ImageView) findViewById(R.id.img_title);
		txt_right = (TextView) findViewById(R.id.txt_right);
		txt_title = (TextView) findViewById(R.id.txt_title);
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		txt_process = (TextView) findViewById(R.id.txt_process);
		// 拦截点击事件，防止继续往下传递
		loading_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 显示加载框
	 */
	public void showLoading() {
		loading_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载框, 并带有提示信息
	 * 
	 * @param process
	 */
	public void showLoading(String process) {
		loading_view.setVisibility(View.VISIBLE);
		// process is parsed as HTML, so markup in it is rendered rather than shown as text.
		txt_process.setText(Html.fromHtml(process));
	}

	/**
	 * 隐藏加载框
	 */
	public void hideLoading() {
		loading_view.setVisibility(View.GONE);
	}
	/**
	 * 加载框的显示状态
	 */
	public boolean isShowLoading() {
		// Loading state is read from the overlay's visibility; no separate flag is kept.
		return loading_view.getVisibility() == View.VISIBLE;
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDisable = false;
		// 请求退出的消息
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowLoading()) {
			hideLoading();
			isDisable = true;
		} else {
			isDisable = super.onKeyDown(keyCode, event);
		}
		return isDisable;
	}

	protected void onDestroy() {
		// Unregisters before the platform teardown, matching the addActivity call in onCreate.
		MyActivityManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置导航条是否可视
	 */
	public void setTopNavigationVisibility(int visibility) {
		RelativeLayout top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
		top_navigation.setVisibility(visibility);
	}


	/**
	 * 设置导航条是否可视
	 */
	public void setTopNavigationVisibility(int visibility, int bgColor) {
		RelativeLayout top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
		top_navigation.setVisibility(visibility);
		// bgColor is a color resource id, resolved through getResources().getColor, not a raw ARGB
		// value.
		top_navigation.setBackgroundColor(getResources().getColor(bgColor));
	}

	/**
	 * 设置标题支持点击
	 * @param text
	 */
	public void setTitle(final String text, final View.OnClickListener onClickListener) {
		// Text that StringUtil.isNull rejects keeps the previous title, and a null listener keeps
		// any earlier one.
		if (!StringUtil.isNull(text)) {
			txt_title.setText(text);
		}
		if (onClickListener != null) {
			txt_title.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 设置居中标题
	 * @param text
	 */
	public void setTitle(final String text) {
		if (!StringUtil.isNull(text)) {
			txt_title.setText(text);
		}
	}

	/**
	 * 设置界面布局
	 */
	public void setContentLayout(int layoutId) {
		// The layout is inflated without a parent and appended to relative_content, which is
		// stretched to fill its parent. It must be called after this class's onCreate so the
		// container exists.
		View view = View.inflate(this, layoutId, null);
		RelativeLayout relative_content = (RelativeLayout) findViewById(R.id.relative_content);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) relative_content.getLayoutParams();
		params.height = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		params.width = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
		relative_content.setLayoutParams(params);
		relative_content.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
		relative_content.addView(view);
	}

	/**
	 * 设置左边按钮
	 * @param reDraw(-1不改变图片)
	 * @param onClickListener
	 */
	public void setLeftImg(int visibility, int reDraw, final View.OnClickListener onClickListener) {
		// reDraw -1 keeps the current image. A null listener falls back to one that finishes the
		// activity, so the left button always does something when visible.
		if (visibility == View.VISIBLE) {
			if (reDraw != -1) {
				img_left.setImageResource(reDraw);
			}
			linear_img_left.setVisibility(View.VISIBLE);
			View.OnClickListener tempClickLtn = onClickListener;
			if (tempClickLtn == null) {
				tempClickLtn = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				};
			}
			linear_img_left.setOnClickListener(tempClickLtn);
		} else {
			linear_img_left.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右边文本
	 * @param txt
	 * @param onClickListener
	 */
	public void setRightText(int visibility, String txt, final View.OnClickListener onClickListener) {
		if (visibility == View.VISIBLE) {
			if (!StringUtil.isNull(txt)) {
				// Empty text keeps the earlier label, and a null listener leaves any earlier
				// listener attached.
				txt_right.setText(txt);
			}
			txt_right.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				txt_right.setOnClickListener(onClickListener);
			}
		} else {
			// The right text is hidden with INVISIBLE, so it keeps its space in the bar, unlike
			// the image buttons, which use GONE.
			txt_right.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置右边文本
	 * @param txt
	 * @param txtColor
	 * @param onClickListener
	 */
	public void setRightText(int visibility, String txt, int txtColor, final View.OnClickListener onClickListener) {
		if (visibility == View.VISIBLE) {
			if (!StringUtil.isNull(txt)) {
				txt_right.setText(txt);
			}
			// txtColor is a color resource id, resolved here before it is applied.
			txt_right.setTextColor(getResources().getColor(txtColor));
			txt_right.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				txt_right.setOnClickListener(onClickListener);
			}
		} else {
			txt_right.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置右边按钮
	 * @param reDraw(-1不改变图片)
	 * @param onClickListener
	 */
	public void setRightImg(int visibility, int reDraw, final View.OnClickListener onClickListener) {
		if (visibility == View.VISIBLE) {
			// reDraw -1 keeps the current image; a null listener leaves any earlier listener in
			// place.
			if (reDraw != -1) {
				img_right.setImageResource(reDraw);
			}
			linear_img_right.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				linear_img_right.setOnClickListener(onClickListener);
			}
		} else {
			linear_img_right.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置标题按钮
	 * @param reDraw(-1不改变图片)
	 * @param onClickListener
	 */
	public void setTitleImg(int visibility, int reDraw, final View.OnClickListener onClickListener) {
		if (visibility == View.VISIBLE) {
			if (reDraw != -1) {
				// reDraw -1 keeps the current image; hiding uses GONE, so the title image frees
				// its space.
				img_title.setImageResource(reDraw);
			}
			img_title.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				img_title.setOnClickListener(onClickListener);
			}
		} else {
			img_title.setVisibility(View.GONE);
		}

	}
	/**
	 * 设置关闭按钮
	 * @param reDraw(-1不改变图片)
	 * @param onClickListener
	 */
	public void setCloseImg(int visibility, int reDraw, final View.OnClickListener onClickListener) {
		if (visibility == View.VISIBLE) {
			if (reDraw != -1) {
				// reDraw -1 keeps the current image. Without a listener the close button starts
				// MainActivity but does not finish this screen.
				img_close.setImageResource(reDraw);
			}
			linear_img_close.setVisibility(View.VISIBLE);
			if (onClickListener != null) {
				linear_img_close.setOnClickListener(onClickListener);
			} else {
				linear_img_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 默认动作，退回到首页
						startActivity(new Intent(BaseActivity.this, MainActivity.class));
					}
				});
			}
		} else {
			linear_img_close.setVisibility(View.GONE);
		}

	}


}
