/*
 * Lists the follow-up visits for the student held by StudentsDetailActivity.mInstance. The layout
 * and adapter are created once in onCreate. Each onResume fetches the follow-up list again, so
 * entries added in AddVisitActivity appear on return. A successful response replaces the adapter
 * content, and emptyDataCalc shows a clickable placeholder when the list is empty. Tapping it
 * opens AddVisitActivity only when the pre-enrollment status is "1".
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddVisitActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.adapter.StudentsDetailVisitInfoAdapter;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;
import com.dallevik.ycemployee.entity.http.FollowUpResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

public class StudentsDetailVisitInfoFragment extends BaseFragment {

    private View view = null;

    private ListView mListView;
    private StudentsDetailVisitInfoAdapter mAdapter = null;

    private int mIndex = 0;

    public static StudentsDetailVisitInfoFragment newInstance(Bundle bundle) {
        StudentsDetailVisitInfoFragment fragment = new StudentsDetailVisitInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Notifies the hosting activity through its static instance each time this tab becomes
            // visible, so that instance must be set.
            StudentsDetailActivity.mInstance.setCurrentTab();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the "index" argument is absent. getArguments() must be non-null, so
        // the fragment has to be created through newInstance.
        mIndex = getArguments().getInt("index", 0);
        // Built here so onCreateView can simply return it.
        view = View.inflate(getActivity(), R.layout.fragment_students_detail_visitinfo, null);
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new StudentsDetailVisitInfoAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Decides from the freshly received list rather than from the adapter. The placeholder text
     * says there is no follow-up yet, with the "click to add" part coloured by the HTML font tag.
     */
    private void emptyDataCalc(List<StudentFollowUpEntity> dataList) {
        LinearLayout linear_empty_data = (LinearLayout)view.findViewById(R.id.linear_empty_data);
        if(dataList == null || dataList.size() == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linear_empty_data.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linear_empty_data.setLayoutParams(layoutParams);
            ((TextView)view.findViewById(R.id.txt_empty_data)).setText(Html.fromHtml("暂无跟进信息，<font color='#55a4ef'>点击添加</font>"));
            linear_empty_data.setVisibility(View.VISIBLE);
            // A new listener is attached on each empty result and replaces the previous one.
            linear_empty_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores the tap if the student entity is not loaded. getPreEnroll() is then
                    // assumed non-null.
                    if(StudentsDetailActivity.mInstance.preStudentEntity == null) {
                        return;
                    }
                    String preStatus = StudentsDetailActivity.mInstance.preStudentEntity.getPreEnroll().getPreStatus();
                    // Only status "1" may add a follow-up. Calling equals on the literal also
                    // sends a null status to the toast branch instead of throwing.
                    if(!"1".equals(preStatus)) {
                        ToastUtil.show(getActivity(), "当前状态不能添加跟进");
                    } else {
                        Intent it = new Intent(getActivity(), AddVisitActivity.class);
                        // The student and the readable status name travel as extras, so the
                        // student object must be a type putExtra accepts.
                        it.putExtra("preEnrollStudentEntity", StudentsDetailActivity.mInstance.preStudentEntity.getStudent());
                        it.putExtra("preStatusName", StudentsDetailActivity.mInstance.preStudentEntity.getPreEnroll().getPreStatusName());
                        startActivity(it);
                    }
                }
            });
        } else {
            linear_empty_data.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from AddVisitActivity. Unlike the click
        // handler, this line needs preStudentEntity to be non-null.
        syncFollowUpInfo(StudentsDetailActivity.mInstance.preStudentEntity.getStudent().getId());
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }
    /***
     * 根据学生id查询该学生的跟进记录
     */
    private void syncFollowUpInfo(String studentId) {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("studentId", studentId));
        OkHttpUtils.postAsync(this,
                HttpConstants.getServer_Url() + "/marketingStudent/getUserMarketingStudentFollowUpList",
                new OkHttpClientManager.ResultCallback<FollowUpResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // The error path only shows a toast and checks for a login on another
                        // device; the list and placeholder keep their previous state.
                        ToastUtil.show(getActivity(), "失败," + e.getMessage());
                        if(HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(FollowUpResult response) {
                        // All five conditions must hold, or nothing changes. An empty list []
                        // passes and shows the placeholder, while a null list leaves the old
                        // entries on screen.
                        if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null
                                && response.getData().getDataList() != null) {
                            // The request repeats on each resume, so clearing first keeps entries
                            // from piling up as duplicates on every return.
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                            emptyDataCalc(response.getData().getDataList());
                        }
                    }
                }, params, null);
    }
}
