/*
 * Splash screen that shows ads and then routes to the next screen. On create it asks the server
 * for homepage ad images. With a non-empty list it shows them one after another, each for its
 * playTime, beside a "skip" countdown; on error or with an empty list it fades in a default view
 * for two seconds. Each route then goes through forward(), which picks the next screen from saved
 * preferences. Tapping an ad opens WebActivity for result, and its return also forwards, while
 * isClickAdv stops the slideshow's end from forwarding during that time. onDestroy drops pending
 * messages of both handlers.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.App;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.MyActivityManager;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.HomepageAdvertisingImageEntity;
import com.dallevik.ycemployee.entity.http.HomepageAdvertisingImageResult;
import com.dallevik.ycemployee.entity.http.LoginResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

public class BootActivity extends BaseActivity {
	private TextView txt_next = null;
	private ImageView img = null;
	private ImageView img_default =null;
	private boolean isClickAdv = false;
	/**
	 * Index of the next ad to show; it equals the list size once the last ad has been shown.
	 */
	private int count = 0;
	private Handler handler = null;//轮播图片Handler
	private String imageUrl = null;//图片资源
	private String redirectUrl = null;//图片点击Url 自己内部跳转
	/**
	 * Seconds left on the skip label, derived from the summed play times.
	 */
	private long num = 0;//倒计时参数
	private Handler handler2 = null;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); //统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed so no slide change or countdown tick runs after the screen
		// is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (handler2 != null) {
			handler2.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen is set before super.onCreate so it applies before any content view is
		// installed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// This replaces the activity_base layout set by BaseActivity.onCreate, so the splash has
		// no top bar.
		setContentView(R.layout.activity_boot);

		// When the activity is not the task root, the app is already running beneath it, so the
		// splash is skipped and the next screen opens at once.
		if (!isTaskRoot()) {
			forward();
			finish();
			return;
		}

		MyActivityManager.finishOtherActivity(BootActivity.class);
		AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
		txt_next = (TextView) findViewById(R.id.txt_next);
		img = (ImageView) findViewById(R.id.img);
		img_default = (ImageView) findViewById(R.id.img_default);
		txt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip removes the slideshow's pending messages so its end cannot forward a second
				// time. The countdown handler keeps ticking until onDestroy.
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				forward();
				finish();
			}
		});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This flag suppresses forwarding at the slideshow's end while the ad page is
				// open; the return from that page forwards instead.
				isClickAdv = true;
				Intent it = new Intent(BootActivity.this, WebActivity.class);
				it.putExtra("title", "首页广告");
				it.putExtra("url", redirectUrl);
				startActivityForResult(it, 1000);
			}
		});
		//获取首页广告图片
		getHomepageAdvertisingImageList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 is the ad page; any result code leads on to the next screen.
		if (requestCode == 1000) {
			// 跳转到之前
			forward();
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用于进入具体界面
	 */
	private void forward() {
		/**
		 * 判断是否是第一次开启应用
		 */
		boolean isShowGuide = (boolean) SharedPreferencesUtil.getInstance().get("isShowGuide", false);
		/**
		 * 如果是第一次启动，则先进入功能引导页
		 */
		if (!isShowGuide) {
			startActivity(new Intent(this, GuideActivity.class));
		} else {// 不是第一次启动，进入正常处理流程
			// 判断用户是否登录
			boolean isLogon = (boolean) SharedPreferencesUtil.getInstance().get("isLogon", false);
			if (isLogon) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				// Without "isLogon", a saved login reply is parsed again. It counts only if it has
				// code 200, is successful and carries a non-empty access token.
				String save_share_login_result = (String) SharedPreferencesUtil.getInstance().get("save_share_login_result", "");
				if (StringUtil.isNull(save_share_login_result)) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					Gson gson = new Gson();
					try {
						LoginResult result = gson.fromJson(save_share_login_result, LoginResult.class);
						if (result == null || result.getCode() != 200 || !result.isSuccess()) {
							startActivity(new Intent(this, LoginActivity.class));
						} else {
							MyApplication.mUser = result.getData();
							if (MyApplication.mUser != null && !StringUtil.isNull(MyApplication.mUser.getAccessToken())) {
								// The restored token is set as the global access token key and
								// value before MainActivity opens.
								App.accessTokenKey = "accessToken";
								App.accessTokenValue = MyApplication.mUser.getAccessToken();
								startActivity(new Intent(this, MainActivity.class));
								finish();
							} else {
								startActivity(new Intent(this, LoginActivity.class));
							}
						}
					} catch (Exception e) {
						// 解析错误，被迫重新登录
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			}
		}
	}
	/**
	 * 使用默认开机广告
	 */
	private void useDefaultBoot() {
		// Fades the default view from 0.1 to full opacity over 2000 ms; the end listener then
		// forwards and closes the splash.
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f); //初始化Alpha动画
		findViewById(R.id.fragment).startAnimation(anim);
		anim.setDuration(2000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				forward();
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 轮播开机广告
	 * @param imageEntities
	 */
	private void playImg(final List<HomepageAdvertisingImageEntity> imageEntities) {
		//总时间
		long timeDisTotal = 0;
		// Play times are milliseconds, since they feed the message delays and are divided by 1000
		// for the label. Example: 3000 and 2000 sum to 5000, giving the label "跳过(5)".
		for (int i = 0; i < imageEntities.size(); i++) {
			timeDisTotal += imageEntities.get(i).getPlayTime();
		}
		//handler轮播
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Example with two ads: the first message shows ad 0, sets count to 1 and waits
				// 3000 ms; the next shows ad 1, sets count to 2 and waits 2000 ms; the third sees
				// count equal to 2 and forwards.
				if (count == imageEntities.size()) {
					// 播放结束，进入具体界面
					if (!isClickAdv) {
						forward();
						finish();
					}
				} else {
					imageUrl = imageEntities.get(count).getImageUrl();
					redirectUrl = imageEntities.get(count).getRedirectUrl();
					GlideUtil.Glide(BootActivity.this,img,imageUrl,-1);
					img.setVisibility(View.VISIBLE);
					img_default.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(0, imageEntities.get(count).getPlayTime());
					count++;
				}
				super.handleMessage(msg);
			}
		};
		handler.sendEmptyMessage(0);
		//handler倒计时
		num = timeDisTotal/1000;
		txt_next.setText("跳过("+num+")");
		handler2 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Ticks once a second, showing 0 once num drops below 1, and reschedules itself
				// until onDestroy removes its messages.
				num = num - 1;
				txt_next.setText("跳过("+((num>0)?num:0)+")");
				handler2.sendEmptyMessageDelayed(0, 1000);
				super.handleMessage(msg);
			}
		};
		handler2.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 获取首页广告图片
	 */
	private void getHomepageAdvertisingImageList() {
		List<OkHttpClientManager.Param> params = HttpConstants.getParam();
		// The request asks for the home-screen ad set for the Android platform.
		params.add(new OkHttpClientManager.Param("appCode", "APP_The_Home"));
		params.add(new OkHttpClientManager.Param("os", "android"));
		OkHttpUtils.postAsync(BootActivity.this,
				HttpConstants.getServer_Url() + "/api/discovery/getHomepageAdvertisingImageList",
				new OkHttpClientManager.ResultCallback<HomepageAdvertisingImageResult>() {
					@Override
					public void onError(String errStr,Exception e) {
						// Any request error falls back to the default splash animation.
						useDefaultBoot();
					}
					@Override
					public void onResponse(HomepageAdvertisingImageResult result) {
						hideLoading();
						// A success code with no images also falls back to the default splash.
						if (result != null && result.getCode() == 200 && result.isSuccess()) {
							if(result.getData() != null && result.getData().size() >0){
								List<HomepageAdvertisingImageEntity> imageEntities = result.getData();
								playImg(imageEntities);
							}else{
								useDefaultBoot();
							}
						} else {
							useDefaultBoot();
						}
					}
				}, params, null);
	}
}
