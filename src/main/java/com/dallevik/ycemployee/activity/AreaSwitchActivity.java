/*
 * Lets the user walk a tree of areas level by level and either save the chosen area as the current
 * one or hand it back to the calling screen. The server returns the areas as one flat list.
 * syncArea stores that list in the static mSrcDatas and calls handlerData with "-1" to show the
 * top level. handlerData filters mSrcDatas by parent id, marks the entry whose id matches the
 * saved "curAreaId", and pushes the parent id onto preParentId. The back button and the back key
 * pop that stack to redraw the previous level. The "isChoose" intent extra decides what the
 * confirm button does.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.AreaSwitchAdapter;
import com.dallevik.ycemployee.entity.AreaEntity;
import com.dallevik.ycemployee.entity.http.AreaResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

public class AreaSwitchActivity extends BaseActivity {
	private ListView mListView = null;
	/**
	 * Full flat area list from the server, static and public. It is created in onCreate and set to
	 * null in onDestroy, and the response callback checks for that null.
	 */
	public static List<AreaEntity> mSrcDatas = null;
	/**
	 * The area the confirm button acts on; this class only reads it and clears it in onDestroy.
	 */
	public static AreaEntity mChoseAreaEntity = null;

	private List<AreaEntity> mDatas = null;
	private AreaSwitchAdapter mAdapter = null;

	private TextView txt_cur_area = null;
	/**
	 * True when opened with the "isChoose" extra: confirm then returns a result instead of
	 * switching the current area.
	 */
	private boolean isChoose = false;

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

	// 是否是选择界面模式，默认false
	// 当false时，为切换区域，切换成功后跳转到主界面
	// 当true时，为选择区域，选择后不跳转到主界面，而是finish当前界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_area_switch);

		setTitle("地区切换");
		setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
		setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty stack means no level has been drawn yet, so there is nothing to go back
				// to. Example: with stack ["-1","12"] the children of 12 are shown; popping leaves
				// ["-1"], and the top level is redrawn with isBack true so "-1" is not pushed
				// again. Popping to empty means the top level was showing, so the screen closes.
				if (preParentId.size() <= 0) {
					finish();
				} else {
					// 删除当前级别
					preParentId.remove(preParentId.size() -1);
					if (preParentId.size() <= 0) {
						finish();
					} else {
						// 回到前一级
						handlerData(preParentId.get(preParentId.size() -1), true);
					}
				}
			}
		});
		setRightText(View.VISIBLE, "确定", R.color.colorWhite, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当区域选择为空时，提示
				if (mChoseAreaEntity == null) {
					ToastUtil.show(AreaSwitchActivity.this, "请先选择区域");
					return;
				}
				// 如果是切换界面，设置结果，并关闭
				if (isChoose) {
					// 传递结果
					Intent intent = new Intent();
					intent.putExtra("areaEntity", mChoseAreaEntity);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 是切换区域，设置新的当前区域
					SharedPreferencesUtil.getInstance().put("curArea", mChoseAreaEntity.getName());
					SharedPreferencesUtil.getInstance().put("curAreaId", mChoseAreaEntity.getId());
					txt_cur_area.setText(mChoseAreaEntity.getName());
					// 跳转到主界面
					MainActivity.mInstance.finish();
					startActivity(new Intent(AreaSwitchActivity.this, MainActivity.class));
					ToastUtil.show(AreaSwitchActivity.this, "切换成功");
				}
			}
		});
		// 获取传递值
		// 判断当前为选择地区还是切换区域
		if (getIntent() != null) {
			isChoose =  getIntent().getBooleanExtra("isChoose", false);
		}

		// Both lists must exist before syncArea and the item listener run, because the response
		// callback and handlerData fill them.
		mSrcDatas = new ArrayList<AreaEntity>();
		mDatas = new ArrayList<AreaEntity>();

		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Clicking descends one level, using the clicked area's id as the parent filter.
				// An area with no children only shows the "last level" toast and leaves the stack
				// unchanged.
				handlerData(mDatas.get(i).getId(), false);
			}
		});
		mAdapter = new AreaSwitchAdapter(this);
		mAdapter.addNewData(mDatas);
		mListView.setAdapter(mAdapter);

		List<OkHttpClientManager.Param> params = HttpConstants.getParam();
		// isSearch false selects the "no area information" message when the server returns an
		// empty list.
		syncArea(false, params);

		txt_cur_area = (TextView) findViewById(R.id.txt_cur_area);

		// 1. 从缓存中读取当前区域
		Object obj = SharedPreferencesUtil.getInstance().get("curArea", MyApplication.mUser.getAdditionalProperties().getAreaName());
		if (obj != null ) {
			txt_cur_area.setText(String.valueOf(obj));
		}
	}
	/**
	 * 获取并同步区域
	 * @param isSearch
	 * @param params
	 */
	private void syncArea(final boolean isSearch, List<OkHttpClientManager.Param> params) {
		// The loading overlay is hidden again in both onError and onResponse.
		showLoading();

		OkHttpUtils.postAsync(AreaSwitchActivity.this, HttpConstants.getServer_Url() + "/marketingArea/getPhoneList", new OkHttpClientManager.ResultCallback<AreaResult>() {
			@Override
			public void onError(String errStr, Exception e) {
				ToastUtil.show(AreaSwitchActivity.this, "失败," + e.getMessage());
				hideLoading();
				if (HttpConstants.isLoginOtherDevice(AreaSwitchActivity.this, errStr)) {
					return;
				}
			}

			@Override
			public void onResponse(AreaResult response) {
				// A reply counts as success only when it is non-null, has code 200 and has its
				// success flag set.
				if (response != null && response.getCode() == 200 && response.isSuccess()) {
					if (response.getData().getDataList().size() == 0) {
						ToastUtil.show(AreaSwitchActivity.this, isSearch ? "没有查询到区域数据" : "没有获取到区域信息");
					} else {
						// A null list means onDestroy already ran before the reply arrived, so
						// nothing is drawn.
						if (mSrcDatas == null) {
							return;
						}
						mSrcDatas.clear();
						mSrcDatas.addAll(response.getData().getDataList());

						// New data resets navigation: the stack is emptied, then the roots
						// (parentId "-1") are shown, which pushes "-1" as the first entry.
						preParentId.clear();
						handlerData("-1", false);
					}
				} else {
					if (response == null) {
						ToastUtil.show(AreaSwitchActivity.this, "获取失败,原因未知");
					} else {
						ToastUtil.show(AreaSwitchActivity.this, "获取失败," + "[" + response.getCode() + "]" + response.getMessage());
					}
				}
				hideLoading();
			}
		}, params, null);

	}


	@Override
	protected void onDestroy() {
		// Clearing the statics here is what lets a late network reply detect the closed screen at
		// the null check in onResponse.
		mSrcDatas = null;
		mChoseAreaEntity = null;

		super.onDestroy();

	}

	// 回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same pop-and-redraw logic as the back button. Returning true consumes the key; with
			// an empty stack the screen finishes and the key still goes on to
			// BaseActivity.onKeyDown.
			if (preParentId.size() > 0) {
				// 删除当前级别
				preParentId.remove(preParentId.size() -1);
				if (preParentId.size() <= 0) {
					finish();
				} else {
					// 回到前一级
					handlerData(preParentId.get(preParentId.size() -1), true);
				}
				return true;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stack of parent ids whose children have been displayed; the last entry is the level now on
	 * screen.
	 */
	private List<String> preParentId = new ArrayList<String>();
	/**
	 * Shows the children of curId. isBack is true when curId is already on the stack, so it is not
	 * pushed twice.
	 */
	private void handlerData(String curId, boolean isBack) {
		// 1. 先获取当前
		String curAreaId = (String) SharedPreferencesUtil.getInstance().get("curAreaId", "");
		List<AreaEntity> list = new ArrayList<AreaEntity>();
		for(int i=0;i< mSrcDatas.size();i++) {
			// A linear scan over the whole flat list, matching by exact parentId string equality.
			if (curId.equals(mSrcDatas.get(i).getParentId())) {
				// 进一步判断是否是当前
				if (curAreaId.equals(mSrcDatas.get(i).getId())) {
					// The chose flag is set on the shared entities in mSrcDatas, so the mark
					// persists across levels.
					mSrcDatas.get(i).setChose(true);
				}else {
					mSrcDatas.get(i).setChose(false);
				}

				list.add(mSrcDatas.get(i));
			}
		}
		// The view and the stack change only when curId has children; otherwise the current level
		// stays on screen.
		if (list.size() > 0) {
			if (!isBack) {
				preParentId.add(curId);
			}

			// 更新视图
			mAdapter.clear();

			// mDatas is kept equal to the adapter's contents because item clicks look up the
			// clicked area by position in mDatas.
			mDatas.clear();
			mDatas.addAll(list);
			mAdapter.addNewData(list);

		}else {
			ToastUtil.show(AreaSwitchActivity.this, "已经到最后一级");
		}

	}
}
