/*
 * Shows live video for one camera passed in the launching intent. Playback starts through the VMS
 * SDK as soon as the screen is built and stops when the screen is destroyed. startPlay and
 * stopPlay are protected hooks, so a subclass can reuse the layout, the status text and this
 * lifecycle to play something else. The SDK reports the outcome to an OnVMSNetSDKBusiness, and
 * that outcome is shown in txt_status.
 */
package com.dallevik.hikvision.monitor.ui;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.dallevik.hikvision.monitor.app.Constants.IntentKey;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.BaseActivity;

/**
 * <p>
 * 监控点实时预览
 * </p>
 */
public class LiveActivity extends BaseActivity {

	/** 监控点 */
	protected SubResourceNodeBean mCamera = null;
	/** 播放窗口 */
	protected SurfaceView mSurfaceView = null;
	/** 播放状态 */
	private TextView txt_status = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.ac_live);
		// The intent must carry the camera under IntentKey.CAMERA, because the title is read from
		// it on the next line.
		mCamera = (SubResourceNodeBean) getIntent().getSerializableExtra(IntentKey.CAMERA);
		setTitle(mCamera.getName());
		setLeftImg(0, R.mipmap.icon_back_white, null);
		setTopNavigationVisibility(0, com.dallevik.uiview.R.color.colorPrimary);

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		txt_status = (TextView) findViewById(R.id.txt_status);
		txt_status.setText(R.string.loading_process_tip);
		startPlay(new OnVMSNetSDKBusiness() {
			@Override
			public void onFailure() {
				showStatus("播放失败");
			}

			@Override
			public void onSuccess(Object obj) {
				showStatus("正在播放");
			}
		});
	}

	/** SDK 的回调可能不在主线程 */
	private void showStatus(final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_status.setText(status);
			}
		});
	}

	/** 开始预览 */
	protected void startPlay(OnVMSNetSDKBusiness business) {
		VMSNetSDK.getInstance().startLive(mCamera, mSurfaceView, business);
	}

	/** 停止预览 */
	protected void stopPlay() {
		VMSNetSDK.getInstance().stopLive();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped first, before the base activity tears itself down.
		stopPlay();
		super.onDestroy();
	}
}
