/*
 * Logs into the video monitoring server through VMSNetSDK, using an address, user name and
 * password that are pre-filled from SharedPreferences. onResume calls loginOpt, so a login attempt
 * starts every time the screen comes to the foreground; the login button repeats it. SDK callbacks
 * post what codes to ViewHandler, which closes the progress dialog and shows toasts. On success,
 * the session and address go into TempDatas, the fields are saved, and the resource tree opens in
 * root mode before this screen finishes. logoutOpt reads the same TempDatas state and clears it
 * once the SDK logs out.
 */
package com.dallevik.hikvision.monitor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;
import com.dallevik.hikvision.monitor.app.Constants;
import com.dallevik.hikvision.monitor.app.TempDatas;
import com.dallevik.hikvision.monitor.utils.StringUtils;
import com.dallevik.hikvision.monitor.utils.UIUtils;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 登陆
 * </p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/*** 登录成功消息 */
	public static final int LOGIN_SUCCESS = 1;
	/*** 登录失败消息 */
	public static final int LOGIN_FAILED = 2;
	/*** 登出成功消息 */
	public static final int LOGOUT_SUCCESS = 3;
	/*** 登出失败消息 */
	public static final int LOGOUT_FAILED = 4;
	private Handler mHandler = null;
	private SharedPreferences sharedPreferences;

	/*** 用户名输入框 */
	private EditText mUserEdit;
	/*** 密码输入框 */
	private EditText mPsdEdit;
	/*** 地址输入框 */
	private EditText mUrlEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.ac_main);
		setTitle("登录校区监控");

		setLeftImg(0, R.mipmap.icon_back_white, null);
		setTopNavigationVisibility(0, com.dallevik.uiview.R.color.colorPrimary);
		AppStatusBarUtil.setStatusBar(this, com.dallevik.uiview.R.color.colorPrimary,false);

		// The content container is made to fill its parent. Its params are cast to
		// RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
		LinearLayout contentView = (LinearLayout) findViewById(R.id.contentView);
		RelativeLayout.LayoutParams paramsOne = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
		paramsOne.height = LinearLayout.LayoutParams.MATCH_PARENT;
		paramsOne.width = LinearLayout.LayoutParams.MATCH_PARENT;
		contentView.setLayoutParams(paramsOne);

		mHandler = new ViewHandler(this);

		// SharedPreferences
        sharedPreferences = getSharedPreferences(Constants.APP_DATA, MODE_PRIVATE);
		// Must run after sharedPreferences is assigned, because it reads the saved field values
		// from it.
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on the first show and on every return, so a complete set of saved fields logs in
		// without a click.
		loginOpt();
	}

	/**
	 * <p>
	 * 初始化view
	 * </p>
	 */
	private void initView() {
		mUrlEdit = (EditText) findViewById(R.id.main_url);
		mUserEdit = (EditText) findViewById(R.id.main_user_name);
		mPsdEdit = (EditText) findViewById(R.id.main_psd);

		findViewById(R.id.main_url_btn).setOnClickListener(this);
		findViewById(R.id.main_login_btn).setOnClickListener(this);
		findViewById(R.id.main_logout_btn).setOnClickListener(this);
		findViewById(R.id.main_video_btn).setOnClickListener(this);

		// Each field falls back to a default when nothing has been saved yet.
		String name = sharedPreferences.getString(Constants.USER_NAME,"admin") ;
		mUserEdit.setText(name);
		String psw = sharedPreferences.getString(Constants.PASSWORD,"YOUR_PASSWORD") ;
		mPsdEdit.setText(psw);
		String adds = sharedPreferences.getString(Constants.ADDRESS_NET,"203.0.113.10:443") ;
		mUrlEdit.setText(adds);
	}

	@Override
	public void onClick(View v) {
		// Only the login and logout buttons act. The URL and video buttons share this listener but
		// fall through to default.
		switch (v.getId()) {

		case R.id.main_login_btn:
			loginOpt();
			break;
		case R.id.main_logout_btn:
			logoutOpt();
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 登陆操作
	 * </p>
	 */
	private void loginOpt() {
		// 检查信息
		String url = mUrlEdit.getText().toString().trim();
		String userName = mUserEdit.getText().toString().trim();
		String password = mPsdEdit.getText().toString().trim();
		// The MAC address from the application is also sent to the SDK. If it is empty, login is
		// blocked just as it is for an empty field.
		String macAddress = MyApplication.getInstance().getMacAddress();
		if (StringUtils.isStrEmpty(url) || StringUtils.isStrEmpty(userName) || StringUtils.isStrEmpty(password)
				|| StringUtils.isStrEmpty(macAddress)) {
			UIUtils.showToast(this, R.string.empty_tip);
			return;
		}

		String loginAddress = "https://" + url;
		UIUtils.showLoadingProgressDialog(this, R.string.loading_process_login, true);
		VMSNetSDK.getInstance().Login(loginAddress, userName, password, macAddress, new OnVMSNetSDKBusiness() {
			@Override
			public void onFailure() {
				mHandler.sendEmptyMessage(LoginActivity.LOGIN_FAILED);
			}

			@Override
			public void onSuccess(Object obj) {
				// Only a LoginData result counts as a successful login.
				if (obj instanceof LoginData) {
					mHandler.sendEmptyMessage(LOGIN_SUCCESS);
					TempDatas.getIns().setLoginData((LoginData) obj);
					TempDatas.getIns().setLoginAddr(url);
					// 跳转到资源转转节点列表
					
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Saves the field texts as they read at callback time.
					editor.putString(Constants.USER_NAME , mUserEdit.getText().toString().trim());
					editor.putString(Constants.PASSWORD , mPsdEdit.getText().toString().trim());
					editor.putString(Constants.ADDRESS_NET , mUrlEdit.getText().toString().trim());
					editor.apply();
					
					String appVersion = ((LoginData) obj).getVersion();
					SDKUtil.analystVersionInfo(appVersion);
					final Intent intent = new Intent(LoginActivity.this, ResourceListActivity.class);
					intent.putExtra(Constants.IntentKey.GET_ROOT_NODE, true);
					startActivity(intent);
					// Finishing removes the login screen from the back stack, so pressing back in
					// the resource list does not return here.
					finish();
				}
			}
		});

	}

	/**
	 * <p>
	 * 退出操作
	 * </p>
	 */
	private void logoutOpt() {
		final LoginData loginData = TempDatas.getIns().getLoginData();
		String url = TempDatas.getIns().getLoginAddr();
		// Both values are set only after a successful login in this process.
		if (loginData == null || TextUtils.isEmpty(url)) {
			UIUtils.showToast(this, R.string.have_not_login);
			return;
		}
		UIUtils.showLoadingProgressDialog(this, R.string.loading_process_tip, true);
		VMSNetSDK.getInstance().Logout(new OnVMSNetSDKBusiness() {
			@Override
			public void onFailure() {
				mHandler.sendEmptyMessage(LOGOUT_FAILED);
			}

			@Override
			public void onSuccess(Object obj) {
				// The session is cleared before posting, so a second logout shows the
				// not-logged-in toast.
				TempDatas.getIns().setLoginData(null);
				TempDatas.getIns().setLoginAddr(null);
				mHandler.sendEmptyMessage(LOGOUT_SUCCESS);
			}
		});

	}

	/**
	 * <p>
	 * 用于线程间通信的Handler类
	 * </p>
	 */
	private static class ViewHandler extends Handler {
		/**
		 * The weak reference stops queued messages from keeping the activity alive after it is
		 * destroyed.
		 */
		private final WeakReference<LoginActivity> mActivity;

		ViewHandler(LoginActivity activity) {
			mActivity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LoginActivity.LOGIN_SUCCESS:
				// 取消对话框
				UIUtils.cancelProgressDialog();
				break;
			case LoginActivity.LOGIN_FAILED:
				UIUtils.cancelProgressDialog();
				UIUtils.showToast(mActivity.get(), R.string.login_failed);
				break;

			case LoginActivity.LOGOUT_SUCCESS:
				UIUtils.cancelProgressDialog();
				mActivity.get().finish();
				break;

			case LoginActivity.LOGOUT_FAILED:
				UIUtils.cancelProgressDialog();
				UIUtils.showToast(mActivity.get(), R.string.logout_failed);
				break;
			default:
				break;
			}
		}
	}

}
