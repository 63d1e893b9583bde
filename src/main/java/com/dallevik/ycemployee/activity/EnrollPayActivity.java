/*
 * Lists closed-deal students (pre-status 2) in pages of 10 from /marketingStudent/getPhoneListV2,
 * with pull-to-refresh and load-more through BGARefreshLayout. The filters come from intent extras
 * (pay time range, class type) and from the static search key of EnrollStudentsNewFragment. They
 * are packed into a ReqBean and sent as JSON built with Gson. mDatas mirrors the adapter's rows: a
 * refresh replaces both, load-more appends to both, and item clicks and the next page's offset
 * read from mDatas. Each response also updates a count line, or shows an error text.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.EnrollStudentsAdapter;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.entity.http.PreStudentResult;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnrollPayActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	private ListView mListView;
	private EnrollStudentsAdapter mAdapter = null;
	private BGARefreshLayout mRefreshLayout;
	private TextView txt_count = null;
	private List<PreStudentEntity> mDatas = null;
	/**
	 * A value of 0 means no bound; only non-zero bounds are sent, as decimal strings.
	 */
	private long payTimeBegin = 0;
	private long payTimeEnd = 0;
	/**
	 * getIntExtra defaults this to 1 when the extra is missing.
	 */
	private Integer classType = null;
	/**
	 * Gson leaves out null fields by default, so any filter left unset is not sent at all;
	 * preStatusIdList is never set here.
	 */
	private class ReqBean{
		private List<String> preStatusIdList = null;
		private List<Integer> preStatusList = null;
		private String searchText = null;
		private Page page = null;
		private String preStatusEndTime = null;
		private String preStatusStartTime = null;
		private Integer type = null;

		public List<Integer> getPreStatusList() {
			return preStatusList;
		}

		public void setPreStatusList(List<Integer> preStatusList) {
			this.preStatusList = preStatusList;
		}

		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public String getPreStatusEndTime() {
			return preStatusEndTime;
		}

		public void setPreStatusEndTime(String preStatusEndTime) {
			this.preStatusEndTime = preStatusEndTime;
		}

		public String getPreStatusStartTime() {
			return preStatusStartTime;
		}

		public void setPreStatusStartTime(String preStatusStartTime) {
			this.preStatusStartTime = preStatusStartTime;
		}

		public List<String> getPreStatusIdList() {
			return preStatusIdList;
		}

		public void setPreStatusIdList(List<String> preStatusIdList) {
			this.preStatusIdList = preStatusIdList;
		}
		public String getSearchText() {
			return searchText;
		}
		public void setSearchText(String searchText) {
			this.searchText = searchText;
		}
		public Page getPage() {
			return page;
		}
		public void setPage(Page page) {
			this.page = page;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_enroll_pay);
		setTitle("已成交统计");
		setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
		setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
		payTimeBegin = getIntent().getLongExtra("payTimeBegin",0);
		payTimeEnd = getIntent().getLongExtra("payTimeEnd",0);
		classType = getIntent().getIntExtra("classType",1);
		mListView = (ListView) this.findViewById(R.id.listView);
		txt_count = (TextView) findViewById(R.id.txt_count);
		mDatas = new ArrayList<PreStudentEntity>();
		mAdapter = new EnrollStudentsAdapter(EnrollPayActivity.this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给列表添加点击单条item监听事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(EnrollPayActivity.this, StudentsDetailActivity.class);
				// The position indexes mDatas, which matches the adapter only because every
				// response updates both in the same way.
				it.putExtra("preStudentEntity", (Serializable) mDatas.get(position));
				startActivity(it);
			}
		});

		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		mRefreshLayout.setDelegate(this);
		RefreshViewHolderUtil.setRefreshHeader(EnrollPayActivity.this,1,mRefreshLayout,R.mipmap.bga_refresh_stickiness,R.color.colorPrimaryText);
		// The first load always sends a request and starts at offset 0.
		syncEnrollInfo(false,true);
	}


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
    /*
	 * 下拉刷新数据
     */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Stops any load-more in progress so that only the refresh indicator stays active.
		mRefreshLayout.endLoadingMore();
		syncEnrollInfo(false,true);
	}
    /*
     * 上拉加载更多
     */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		mRefreshLayout.endRefreshing();
		syncEnrollInfo(true,true);
		// Returning true keeps the load-more footer shown until a callback calls endLoadingMore.
		return true;
	}
	/**
	 * isMore picks between appending a page and replacing the list. When isMustRequest is false
	 * and rows are cached, the adapter is first refilled from mDatas. A request is sent in every
	 * case.
	 */
	public void syncEnrollInfo(final boolean isMore,boolean isMustRequest){
		if(!isMustRequest&& mDatas!=null&&mDatas.size()>0){
			mAdapter.clear();
			mAdapter.addNewData(mDatas);
		}
		ReqBean reqBean  = new ReqBean();
		List<Integer> preStatusList = new ArrayList<>();
		// Only status 2 is requested.
		preStatusList.add(2);
		reqBean.setPreStatusList(preStatusList);
		if(!StringUtil.isNull(EnrollStudentsNewFragment.searchKey)) {
			reqBean.setSearchText(EnrollStudentsNewFragment.searchKey);
		}
		if(payTimeBegin!=0) {
			reqBean.setPreStatusStartTime(payTimeBegin + "");
		}
		if(payTimeEnd!=0) {
			reqBean.setPreStatusEndTime(payTimeEnd + "");
		}
		reqBean.setType(classType);
		Page page  = new Page();
		page.setLength(10);
		// The offset is the number of rows already loaded; for example, with 20 rows shown the
		// next request has begin 20 and length 10.
		page.setBegin(isMore?mDatas.size():0);
		reqBean.setPage(page);
		OkHttpUtils.postAsync(EnrollPayActivity.this, HttpConstants.getServer_Url() + "/marketingStudent/getPhoneListV2", new OkHttpClientManager.ResultCallback<PreStudentResult>() {

			@Override
			public void onError(String uri, Exception e) {
				if (mRefreshLayout != null) {
					mRefreshLayout.endLoadingMore();
					mRefreshLayout.endRefreshing();
				}
				// On error the list is hidden and the message is shown in the count line as well
				// as in a toast.
				ToastUtil.show(EnrollPayActivity.this, "失败," + e.getMessage());
				mListView.setVisibility(View.GONE);
				txt_count.setText("失败,"+e.getMessage());
				if (HttpConstants.isLoginOtherDevice(EnrollPayActivity.this, uri)) {
				}
			}

			@Override
			public void onResponse(PreStudentResult response) {
				if (response != null && response.getCode() == 200 && response.isSuccess()) {
					mListView.setVisibility(View.VISIBLE);
					// A successful response with no data or list shows a count of 0 and leaves the
					// current rows in place.
					if(response.getData()!= null&&response.getData().getDataList()!=null) {
						if (isMore) {
							mAdapter.addMoreData(response.getData().getDataList());
							mDatas.addAll(response.getData().getDataList());
							// An empty page during load-more means the server has no more rows.
							if (response.getData().getDataList().size() == 0)
								ToastUtil.show(EnrollPayActivity.this, "已经到底了");
						} else {
							mDatas.clear();
							mDatas.addAll(response.getData().getDataList());
							mAdapter.clear();
							mAdapter.addNewData(response.getData().getDataList());
						}
						// The count is the server's total row count, not mDatas.size(), and is
						// labelled with the year and month of payTimeBegin.
						txt_count.setText(DateUtil.formatDate("yyyy年MM月",payTimeBegin)+"成交学员 "+response.getData().getTotalRows()+" 人");
					}else {
						txt_count.setText(DateUtil.formatDate("yyyy年MM月",payTimeBegin)+"成交学员 0 人");
					}
				}else if (response == null) {
					ToastUtil.show(EnrollPayActivity.this, "获取失败,原因未知");
					txt_count.setText("获取失败,原因未知");
				} else {
					ToastUtil.show(EnrollPayActivity.this, "["+response.getCode()+"]" + response.getMessage());
					txt_count.setText("["+response.getCode()+"]" + response.getMessage());
				}
				// Both indicators are stopped after any response, whichever kind of request
				// started it.
				if (mRefreshLayout != null) {
					mRefreshLayout.endLoadingMore();
					mRefreshLayout.endRefreshing();
				}
			}
		}, new Gson().toJson(reqBean));

	}
}
