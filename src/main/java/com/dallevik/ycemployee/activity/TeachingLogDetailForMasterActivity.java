/*
 * Lists one coach's teaching-log entries for a date range for the principal and, when the shared
 * log entry has status 2, lets the principal approve them. It reads the selected log from
 * TeachingLogForMasterActivity.mInstance.teachingLogEntity, so that activity must still exist with
 * its entity set while this screen is created and used. onCreate sets up the navigation bar, then
 * initData reads the range from the Intent and fetches the entries into mDatas and the adapter.
 * Approving sends the ids of whatever mDatas holds at that moment and, on success, writes status 3
 * back into the shared entity.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.TeachingLogDetailForMasterAdapter;
import com.dallevik.ycemployee.entity.TeachingLogEntity;
import com.dallevik.ycemployee.entity.http.DataBooleanResult;
import com.dallevik.ycemployee.entity.http.TeachingLogResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

public class TeachingLogDetailForMasterActivity extends BaseActivity {


    private TextView txt_date;

    private List<TeachingLogEntity> mDatas = null;
    private TeachingLogDetailForMasterAdapter mAdapter = null;
    private ListView mListView = null;


    /**
     * Both bounds are read in initData from the "mCurShowDateFirstDay" and "mCurShowDateLastDay"
     * extras, default to 0, and go out unchanged as the beginDate and endDate parameters.
     */
    private long mCurShowDateFirstDay = 0l;
    private long mCurShowDateLastDay = 0l;

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teaching_log_detail_for_master);

        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // The approve action is added only when the shared entity's status is exactly 2;
        // confirming in the dialog dismisses the dialog before the request starts.
        if(TeachingLogForMasterActivity.mInstance.teachingLogEntity.getStatus() == 2){
            setRightText(View.VISIBLE, "审核", R.color.colorWhite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyDialogUtil.showTwoButtonDialog(TeachingLogDetailForMasterActivity.this, "校长审核", "请确认已经核实无误，是否审核通过？", null, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                            reviewTeachingLog();
                        }
                    });
                }
            });
        }



        LinearLayout linear_content = (LinearLayout) findViewById(R.id.linear_content);
        // The cast requires linear_content's parent to be a RelativeLayout; the content is
        // stretched to fill it in both directions so the list gets the full height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_content.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        linear_content.setLayoutParams(layoutParams);


        initData();

    }




    private void initData() {

        mCurShowDateFirstDay = getIntent().getLongExtra("mCurShowDateFirstDay",0);
        mCurShowDateLastDay = getIntent().getLongExtra("mCurShowDateLastDay",0);


        txt_date = (TextView ) findViewById(R.id.text1);
        // The header joins the coach name from the shared entity and the "time" extra with two
        // spaces between them.
        txt_date.setText(TeachingLogForMasterActivity.mInstance.teachingLogEntity.getCoachName() + "  " + getIntent().getStringExtra("time"));


        mDatas = new ArrayList<>();

        mListView = (ListView)findViewById(R.id.listView);


        // The adapter starts with the empty list and gets rows only when
        // getPrincipalTeachingLogList succeeds.
        mAdapter = new TeachingLogDetailForMasterAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);


        getPrincipalTeachingLogList();
    }


    /**
     * 获取校长每天教案明细
     */
    private void getPrincipalTeachingLogList() {
        // 构建请求内容
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // Dates are sent as decimal strings of the long values, for example "0" when an extra was
        // missing.
        params.add(new OkHttpClientManager.Param("coachId", TeachingLogForMasterActivity.mInstance.teachingLogEntity.getCoachId()));
        params.add(new OkHttpClientManager.Param("beginDate", ""+mCurShowDateFirstDay));
        params.add(new OkHttpClientManager.Param("endDate", ""+mCurShowDateLastDay));

        // 真正请求网络
        OkHttpUtils.postAsync(TeachingLogDetailForMasterActivity.this, HttpConstants.getServer_Url() + "/employee/getPrincipalTeachingLogListDetail", new OkHttpClientManager.ResultCallback<TeachingLogResult>() {
            @Override
            public void onError(String errMsg, Exception e) {
                ToastUtil.show(TeachingLogDetailForMasterActivity.this, "获取失败," + e.getMessage());

                if (HttpConstants.isLoginOtherDevice(TeachingLogDetailForMasterActivity.this, errMsg)) {
                    // 被迫下线了
                }
            }

            @Override
            public void onResponse(TeachingLogResult response) {
                if (response != null && response.getCode() == 200) { // 获取成功
                    // A missing or empty list is treated as a failure and shows the server
                    // message, and mDatas keeps its previous contents.
                    if (response.isSuccess() && response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                        // Replacing mDatas matters because reviewTeachingLog builds its id list
                        // from this field, not from the adapter.
                        mDatas = response.getData().getDataList();
                        mAdapter.addNewData(mDatas);
                    } else {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "获取失败," + response.getMessage());
                    }

                } else { // 获取失败
                    if (response == null) {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "获取失败,原因未知");
                    } else {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "获取失败," + response.getMessage());
                    }

                }
            }
        }, params, null);
    }



    /**
     * Request body for the approval call; Gson serializes the list under the field name idList.
     */
    private class ReqEntity {
        private List<String> idList = null;

        public List<String> getIdList() {
            return idList;
        }

        public void setIdList(List<String> idList) {
            this.idList = idList;
        }
    }

    /**
     * Shows the loading indicator, collects the id of each row in mDatas in list order, and posts
     * them as a JSON body. Both callbacks call hideLoading first, so the indicator is cleared on
     * error and on any response. If the list fetch failed, the body carries an empty idList.
     */
    public void reviewTeachingLog() {
        showLoading("提交审核...");

        // 构建请求内容

        HttpConstants.getParam();

        ReqEntity reqEntity = new ReqEntity();
        List<String> idList = new ArrayList<>();
        for (int i=0;i<mDatas.size();i++) {
            idList.add(mDatas.get(i).getId());
        }
        reqEntity.setIdList(idList);

        // 真正请求网络
        OkHttpUtils.postAsync(TeachingLogDetailForMasterActivity.this, HttpConstants.getServer_Url() + "/employee/reviewTeachingLog", new OkHttpClientManager.ResultCallback<DataBooleanResult>() {
            @Override
            public void onError(String errMsg, Exception e) {
                hideLoading();
                ToastUtil.show(TeachingLogDetailForMasterActivity.this, "审核失败," + e.getMessage());

                if (HttpConstants.isLoginOtherDevice(TeachingLogDetailForMasterActivity.this, errMsg)) {
                    // 被迫下线了
                }
            }

            @Override
            public void onResponse(DataBooleanResult response) {
                hideLoading();
                // A 200 code alone is not enough; isSuccess must also hold before the approval
                // counts as done.
                if (response != null && response.getCode() == 200) { // 获取成功
                    if (response.isSuccess()) {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "审核已提交");

                        // Writing status 3 into the shared entity lets
                        // TeachingLogForMasterActivity see the change, and because onCreate adds
                        // the action only for status 2, reopening this screen for the same entity
                        // will not show it again; setRightText is called with View.GONE for the
                        // current screen.
                        TeachingLogForMasterActivity.mInstance.teachingLogEntity.setStatus(3);
                        setRightText(View.GONE, "", null);
                    } else {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "审核失败," + response.getMessage());
                    }

                } else { // 获取失败
                    if (response == null) {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "审核失败,原因未知");
                    } else {
                        ToastUtil.show(TeachingLogDetailForMasterActivity.this, "审核失败," + response.getMessage());
                    }
                }
            }
        }, new Gson().toJson(reqEntity));
    }
}
