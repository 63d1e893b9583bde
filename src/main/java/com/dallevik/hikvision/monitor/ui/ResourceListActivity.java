/*
 * Shows one level of the monitoring resource tree and lets the user move down through it. The
 * launching Intent sets the starting point: GET_ROOT_NODE fetches the root control center and then
 * its children, while GET_SUB_NODE loads the children of the node given by PARENT_NODE_TYPE and
 * PARENT_ID. Tapping a non-camera node opens a new instance of this activity, so each level is a
 * separate screen on the back stack. Tapping an online, permitted camera opens LiveActivity. SDK
 * results refill mData, mAdapter and mSource together and post codes to ViewHandler.
 */
package com.dallevik.hikvision.monitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.dallevik.hikvision.monitor.app.Constants.IntentKey;
import com.dallevik.hikvision.monitor.utils.UIUtils;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 资源树
 * </p>
 */
public class ResourceListActivity extends BaseActivity {

	/** 取消加载进度对话框消息 */
	public static final int CANCEL_LOADING_PROGRESS = 1;
	/** 加载成功消息 */
	public static final int LOADING_SUCCESS = 2;
	/** 加载失败消息 */
	public static final int LOADING_FAILED = 3;
	/*** 资源适配器 */
	private ResourceAdapter mAdapter = null;
	/*** ListView数据集合 */
	private ArrayList<SubResourceNodeBean> mData = new ArrayList<SubResourceNodeBean>();
	/*** ListView所有数据集合 */
	private ArrayList<Object> mSource = new ArrayList<Object>();
	/*** Handler对象 */
	private Handler mHandler = null;
	/*** ListView对象 */
	private ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.ac_resource_list);
		setTitle("校区监控");

		setLeftImg(0, R.mipmap.icon_back_white, null);
		setTopNavigationVisibility(0, com.dallevik.uiview.R.color.colorPrimary);
		AppStatusBarUtil.setStatusBar(this, com.dallevik.uiview.R.color.colorPrimary,false);

		initView();
		// initView runs first because the loading callbacks write into mAdapter.
		initData();
	}

	private void initData() {
		mHandler = new ViewHandler(this);
		Intent intent = getIntent();

		// If neither extra is present, nothing is requested and the list stays empty.
		if (intent.hasExtra(IntentKey.GET_ROOT_NODE)) {
			getRootControlCenter();
		} else if (intent.hasExtra(IntentKey.GET_SUB_NODE)) {
			// Missing values default to 0.
			int parentNodeType = intent.getIntExtra(IntentKey.PARENT_NODE_TYPE, 0);
			int parentId = intent.getIntExtra(IntentKey.PARENT_ID, 0);
			getSubResourceList(parentNodeType, parentId);
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		mAdapter = new ResourceAdapter(this);
		listView.setAdapter(mAdapter);
		// mData is still empty here, so the list starts with no rows.
		mAdapter.addNewData(mData);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				onListItemClick(i);
			}
		});
	}

	/** ListView点击事件 */
	private void onListItemClick(int position) {
		// The position matches mSource only because mSource and the adapter are filled from the
		// same list in the same order.
		Object node = mSource.get(position);
		if (node instanceof SubResourceNodeBean) {
			int nodeType = ((SubResourceNodeBean) node).getNodeType();
			// 节点类型3为监控点
			if (3 == nodeType) {
				SubResourceNodeBean cameraData = (SubResourceNodeBean) node;
				int isOnline = cameraData.getIsOnline();
				// Only the value 1 counts as online; any other value shows the not-online toast.
				if (isOnline == 1) {
					if (VMSNetSDK.getInstance().checkLivePermission(cameraData)) {
						goLive(cameraData);
					} else {
						UIUtils.showToast(this, R.string.no_permission);
					}
				} else {
					UIUtils.showToast(this, R.string.device_not_online);
				}
			} else {
				Object obj = mSource.get(position);
				int parentNodeType = ((SubResourceNodeBean) obj).getNodeType();
				int pId = ((SubResourceNodeBean) obj).getId();
				// A new screen is pushed for the child level instead of reloading this one, so
				// pressing back walks up the tree.
				final Intent intent = new Intent(this, ResourceListActivity.class);
				intent.putExtra(IntentKey.GET_SUB_NODE, true);
				intent.putExtra(IntentKey.PARENT_NODE_TYPE, parentNodeType);
				intent.putExtra(IntentKey.PARENT_ID, pId);
				startActivity(intent);
			}
		}
	}

	/**
	 * 跳回放界面
	 */
	private void goPlayBack(SubResourceNodeBean subResourceNodeBean) {
		if (subResourceNodeBean == null) {
			// 暂无资源
			UIUtils.showToast(this, R.string.empty);
			return;
		}
		Intent it = new Intent(this, PlayBackActivity.class);
		it.putExtra(IntentKey.CAMERA, subResourceNodeBean);
		startActivity(it);
	}

	/**
	 * 跳转直播界面
	 */
	private void goLive(SubResourceNodeBean subResourceNodeBean) {
		if (subResourceNodeBean != null) {
			Intent it = new Intent(this, LiveActivity.class);
			it.putExtra(IntentKey.CAMERA, subResourceNodeBean);
			startActivity(it);
		} else {
			UIUtils.showToast(this, R.string.empty);
		}
	}

	/**
	 * <p>
	 * 获取根控制中心节点
	 * </p>
	 */
	public void getRootControlCenter() {
		UIUtils.showLoadingProgressDialog(this, R.string.loading_process_tip);
		// Success posts no message here. The dialog stays open until the chained
		// getSubResourceList reports back.
		VMSNetSDK.getInstance().getRootCtrlCenterInfo(1, 1, 999, new OnVMSNetSDKBusiness() {

			@Override
			public void onFailure() {
				mHandler.sendEmptyMessage(LOADING_FAILED);
			}

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				if (obj instanceof RootCtrlCenter) {
					// The root's node type arrives as a string and is parsed to int; a non-numeric
					// value throws NumberFormatException inside this callback.
					int parentNodeType = Integer.parseInt(((RootCtrlCenter) obj).getNodeType());
					int parentId = ((RootCtrlCenter) obj).getId();
					getSubResourceList(parentNodeType, parentId);
				}
			}
		});
	}

	/**
	 * <p>
	 * 获取资源树信息
	 * </p>
	 */
	private void getSubResourceList(int parentNodeType, int pId) {
		UIUtils.showLoadingProgressDialog(this, R.string.loading_process_tip);
		VMSNetSDK.getInstance().getSubResourceList(1, 999, 1, parentNodeType, String.valueOf(pId),
				new OnVMSNetSDKBusiness() {
					@Override
					public void onFailure() {
						super.onFailure();
						mHandler.sendEmptyMessage(LOADING_FAILED);
					}

					@Override
					public void onSuccess(Object obj) {
						super.onSuccess(obj);
						if (obj instanceof SubResourceParam) {
							List<SubResourceNodeBean> list = ((SubResourceParam) obj).getNodeList();
							// All three collections are cleared first, so each reply replaces the
							// current level rather than adding to it.
							mData.clear();
							mAdapter.clear();
							mSource.clear();
							// A null or empty node list is reported as a loading failure and
							// leaves the list blank.
							if (list != null && list.size() > 0) {
								mData.addAll(list);
								mAdapter.addNewData(list);
								mSource.addAll(list);
								mHandler.sendEmptyMessage(LOADING_SUCCESS);
							} else {
								mHandler.sendEmptyMessage(LOADING_FAILED);
							}

						}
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
		 * Held weakly so that pending messages do not keep a finished screen alive.
		 */
		private final WeakReference<ResourceListActivity> mActivity;

		ViewHandler(ResourceListActivity activity) {
			mActivity = new WeakReference<ResourceListActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case CANCEL_LOADING_PROGRESS:
				UIUtils.cancelProgressDialog();
				break;
			case LOADING_SUCCESS:
				UIUtils.cancelProgressDialog();
				break;
			case LOADING_FAILED:
				UIUtils.cancelProgressDialog();
				UIUtils.showToast(mActivity.get(), R.string.loading_failed);
				break;
			default:
				break;
			}
		}
	}

}
