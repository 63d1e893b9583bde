/*
 * Shows a fixed usage-statistics table. On creation it sets up the title bar and fills a
 * four-column RecyclerView grid from a hard-coded list of strings. Page views are reported to
 * MobclickAgent on resume and pause.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.SchoolMasterRecycleViewAdapter;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;

import java.util.ArrayList;
import java.util.List;

public class CarUseHistoryActivity extends BaseActivity{
    private List<StudentFollowUpEntity> mDatas = null;
    private RecyclerView mListView = null;
    private SchoolMasterRecycleViewAdapter mAdapter = null;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_use_history);
        setTitle("用车统计");
        setTopNavigationVisibility(0,R.color.colorPrimary);
        setLeftImg(0, R.mipmap.icon_back_white, null);

        initGrid();
    }

    /**
     * Twelve strings in a four-column grid make three rows: the first four are header cells, and
     * each later row of four holds a label followed by values under those headers.
     */
    private void initGrid(){
        List<String> mData = new ArrayList<>();
        mData.add("g ");
        mData.add("g培训人数");
        mData.add("g培训时长");
        mData.add("g有效时长");
        mData.add("g云A1232学");
        mData.add("3");
        mData.add("10小时");
        mData.add("10小时");
        mData.add("g云A5567学");
        mData.add("6");
        mData.add("20小时");
        mData.add("20小时");
        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        // The span count of 4 must match the row width used in mData, or the cells would shift
        // across rows.
        mListView.setLayoutManager(new GridLayoutManager(this,4));
        mAdapter = new SchoolMasterRecycleViewAdapter(this, mData);
        mListView.setAdapter(mAdapter);
    }


    private void syncFollowUpInfo(boolean isMore, String followTypeId, String followStatusId) {
    }


}
