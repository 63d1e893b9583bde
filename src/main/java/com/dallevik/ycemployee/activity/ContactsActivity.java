/*
 * Shows the participants held in AddScheduleActivity.mChoseIds as a five-column grid, followed by
 * two marker entries whose org ids are "+" and "-" and which act as the add and delete-mode
 * buttons. Tapping "+" opens OrgPersonListActivity with request code 1000, and onActivityResult
 * rebuilds the grid from the shared map. Tapping "-" toggles the static isAllowDel flag. In delete
 * mode, tapping a person asks for confirmation and then removes them from both the shared map and
 * the local list. Otherwise it fetches that person's details over HTTP and opens MyInfoActivity.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.BaseRecyclerViewAdapter;
import com.dallevik.ycemployee.adapter.ContactsAdapter;
import com.dallevik.ycemployee.entity.OrgListEntity;
import com.dallevik.ycemployee.entity.http.PlatformEmployeeResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsActivity extends BaseActivity{
	private RecyclerView mListView;
	private ContactsAdapter mAdapter = null;
	/**
	 * Holds the people in the map's iteration order, with the "+" and "-" markers always added as
	 * the last two entries.
	 */
	private List<OrgListEntity> mData = null;
	/**
	 * Static, so onCreate resets it to false; otherwise a delete mode left on by an earlier
	 * instance would carry over.
	 */
	public static boolean isAllowDel = false;


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_contacts);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setTitle(getIntent().getStringExtra("title"));
		setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
		setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
		// Defaults to true when the extra is absent; false blocks both adding and deleting.
		final boolean isUpdateContacts = getIntent().getBooleanExtra("isUpdateContacts",true);

		LinearLayout linear_content = (LinearLayout) findViewById(R.id.linear_content);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		linear_content.setLayoutParams(params);

		isAllowDel = false;
		mListView = (RecyclerView) this.findViewById(R.id.recyclerView);
		mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		mData = new ArrayList<OrgListEntity>();
		// When the map is null, the grid holds only the two marker entries.
		if(AddScheduleActivity.mChoseIds != null) {
			Iterator<String> iterator = AddScheduleActivity.mChoseIds.keySet().iterator();
			while (iterator.hasNext()){
				mData.add(AddScheduleActivity.mChoseIds.get(iterator.next()));
			}
		}
		// The markers are found by their org id, not by position, so the click handler works
		// however many people come before them.
		OrgListEntity tempEntity = new OrgListEntity();
		tempEntity.setOrgId("+");
		mData.add(tempEntity);
		OrgListEntity tempEntity2 = new OrgListEntity();
		tempEntity2.setOrgId("-");
		mData.add(tempEntity2);
		// With 5 columns, three people plus the two markers fill exactly one row.
		mListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
		mAdapter = new ContactsAdapter(this,mData);
		mListView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onClick(final int position) {
				if(mData.get(position).getOrgId().equals("+")){
					if(!isUpdateContacts) {
						ToastUtil.show(ContactsActivity.this, "当前状态不能添加参与人");
					}else{
						// Delete mode is switched off before the picker opens, so the rebuilt grid
						// comes back in normal mode.
						if (isAllowDel) {
							isAllowDel = false;
							mAdapter.notifyDataSetChanged();
						}
						Intent it = new Intent(ContactsActivity.this,OrgPersonListActivity.class);
						it.putExtra("title","选择参与人");
						// Request code 1000 is the value onActivityResult checks to rebuild the
						// grid.
						ContactsActivity.this.startActivityForResult(it,1000);
					}
				}else if(mData.get(position).getOrgId().equals("-")){
					if(!isUpdateContacts) {
						ToastUtil.show(ContactsActivity.this, "当前状态不能删除参与人");
					}else{
						isAllowDel = !isAllowDel;
						mAdapter.notifyDataSetChanged();
					}
				}else{
					if(isAllowDel) {
						MyDialogUtil.showTwoButtonDialog(ContactsActivity.this, "删除确认", "是否删除此人？", null, null, null, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Removes by the entity's org id from the shared map as well as
								// from the local list, so a later rebuild from the map does not
								// bring the person back.
								AddScheduleActivity.mChoseIds.remove(mData.get(position).getOrgId());
								mData.remove(position);
								mAdapter.notifyDataSetChanged();
								MyDialogUtil.dismiss();
							}
						});
					}else {
						// Outside delete mode, a tap on a person opens their profile.
						getEmployeeDetail(mData.get(position).getOrgId());
					}
				}
			}

			@Override
			public void onLongClick(int position) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so returning from the picker rebuilds the grid from the
		// map even if the picker was cancelled.
		if(requestCode == 1000){
			if(AddScheduleActivity.mChoseIds != null) {
				mData.clear();
				Iterator<String> iterator = AddScheduleActivity.mChoseIds.keySet().iterator();
				while (iterator.hasNext()){
					mData.add(AddScheduleActivity.mChoseIds.get(iterator.next()));
				}
				OrgListEntity tempEntity = new OrgListEntity();
				tempEntity.setOrgId("+");
				mData.add(tempEntity);
				OrgListEntity tempEntity2 = new OrgListEntity();
				tempEntity2.setOrgId("-");
				mData.add(tempEntity2);
				mAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a loading indicator and posts the id together with the common parameters. On success
	 * (code 200, success flag set, data present) it opens MyInfoActivity with the entity, titled
	 * with the person's name. Every other outcome hides the indicator and shows a failure toast.
	 */
	private void getEmployeeDetail(final String id) {
		showLoading("获取个人信息...");
		List<OkHttpClientManager.Param> params = HttpConstants.getParam();
		params.add(new OkHttpClientManager.Param("id", id));
		OkHttpUtils.postAsync(ContactsActivity.this,HttpConstants.getServer_Url()+"/employee/getEmployeeDetail",new OkHttpClientManager.ResultCallback<PlatformEmployeeResult>() {
			@Override
			public void onError(String uri, Exception e) {
				hideLoading();
				ToastUtil.show(ContactsActivity.this, "获取失败");
				if (HttpConstants.isLoginOtherDevice(ContactsActivity.this, uri)) {
				}
			}

			@Override
			public void onResponse(PlatformEmployeeResult response) {
				hideLoading();
				if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
					Intent it = new Intent(ContactsActivity.this,MyInfoActivity.class);
					it.putExtra("platformEmployeeEntity",response.getData());
					it.putExtra("title",response.getData().getName());
					ContactsActivity.this.startActivity(it);
				}else {
					ToastUtil.show(ContactsActivity.this, "获取失败");
				}
			}
		}, params, null);
	}
}
