/*
 * Reuses the live-view screen to replay today's recording. Only the two play hooks are overridden,
 * so the parent's onCreate and onDestroy still drive them.
 */
package com.dallevik.hikvision.monitor.ui;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import java.util.Calendar;

/**
 * <p>
 * 监控点录像回放：回放当天零点到现在的录像
 * </p>
 */
public class PlayBackActivity extends LiveActivity {

	@Override
	protected void startPlay(OnVMSNetSDKBusiness business) {
		// This runs after the parent's setTitle in onCreate, so it replaces that title.
		setTitle(mCamera.getName() + " 回放");
		Calendar end = Calendar.getInstance();
		// begin is a copy of now with hour, minute and second cleared, so at 14:35:20 the range is
		// 00:00:00 to 14:35:20 of the same day.
		Calendar begin = (Calendar) end.clone();
		begin.set(Calendar.HOUR_OF_DAY, 0);
		begin.set(Calendar.MINUTE, 0);
		begin.set(Calendar.SECOND, 0);
		VMSNetSDK.getInstance().startPlayBack(mCamera, mSurfaceView, begin, end, business);
	}

	@Override
	protected void stopPlay() {
		VMSNetSDK.getInstance().stopPlayBack();
	}
}
