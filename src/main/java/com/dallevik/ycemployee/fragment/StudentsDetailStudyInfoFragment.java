/*
 * Shows one student's training record inside the student-detail screen. onCreate inflates the
 * layout once, attaches an empty adapter to the list and at once posts a request with the student
 * id taken from StudentsDetailActivity.mInstance. A successful response fills the summary text
 * fields through initData and appends the record list to both mDatas and the adapter.
 * emptyDataCalc then shows or hides the empty-data placeholder based on mDatas. onCreateView only
 * returns the view built in onCreate, so the request may finish before the view is attached.
 */
package com.dallevik.ycemployee.fragment;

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
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.adapter.StudentsDetailStudyInfoAdapter;
import com.dallevik.ycemployee.entity.TrainingRecordItemEntity;
import com.dallevik.ycemployee.entity.http.TrainingRecordData;
import com.dallevik.ycemployee.entity.http.TrainingRecordResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

public class StudentsDetailStudyInfoFragment extends BaseFragment {

    /**
     * Inflated once in onCreate and handed back unchanged by onCreateView, so every view
     * recreation reuses this same instance and its filled-in fields.
     */
    private View view = null;

    private ListView mListView;
    /**
     * Holds every record received so far. emptyDataCalc tests this list, not the adapter, so
     * records must be added here before it runs.
     */
    private List<TrainingRecordItemEntity> mDatas = null;
    private TrainingRecordData mTrainingRecordData = null;
    private StudentsDetailStudyInfoAdapter mAdapter = null;
    private LinearLayout linear_content = null;

    private int mIndex = 0;

    public static StudentsDetailStudyInfoFragment newInstance(Bundle bundle) {
        StudentsDetailStudyInfoFragment fragment = new StudentsDetailStudyInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Tells the hosting activity a tab change happened through its static instance, so
            // StudentsDetailActivity.mInstance must be set whenever this tab becomes visible.
            StudentsDetailActivity.mInstance.setCurrentTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause form one pair, so time on this page is tracked
        // under this class name.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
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
        // Reads the "index" argument and falls back to 0 when it is absent. getArguments() must be
        // non-null, so the fragment has to be built through newInstance.
        mIndex = getArguments().getInt("index", 0);
        // Inflating here with a null parent, rather than in onCreateView, lets the request started
        // below touch its views before onCreateView runs.
        view = View.inflate(getActivity(), R.layout.fragment_students_detail_studyinfo, null);
        mDatas = new ArrayList<TrainingRecordItemEntity>();
        linear_content = (LinearLayout) view.findViewById(R.id.linear_content);

        mListView = (ListView) view.findViewById(R.id.listView);
        // Keeps the list from taking focus; initData later sends focus to the first summary field.
        mListView.setFocusable(false);
        mAdapter = new StudentsDetailStudyInfoAdapter(getActivity());
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // Started from onCreate, so the record is fetched once per fragment instance and not again
        // on each resume.
        getStudentTrainingRecord();
    }

    /**
     * When mDatas is null or empty, the placeholder is stretched to fill its parent in both
     * directions and shows the no-training-record text; otherwise it is hidden. The cast needs the
     * placeholder's parent to be a LinearLayout.
     */
    private void emptyDataCalc() {
        LinearLayout linear_empty_data = (LinearLayout)view.findViewById(R.id.linear_empty_data);
        if(mDatas == null || mDatas.size() == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linear_empty_data.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linear_empty_data.setLayoutParams(layoutParams);
            ((TextView)view.findViewById(R.id.txt_empty_data)).setText(Html.fromHtml("暂无培训记录"));
            linear_empty_data.setVisibility(View.VISIBLE);
        } else {
            linear_empty_data.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    private void initData() {
        TextView text01 = (TextView) view.findViewById(R.id.text01);
        TextView text02 = (TextView) view.findViewById(R.id.text02);
        TextView text03 = (TextView) view.findViewById(R.id.text03);
        TextView text04 = (TextView) view.findViewById(R.id.text04);
        TextView text05 = (TextView) view.findViewById(R.id.text05);
        TextView text06 = (TextView) view.findViewById(R.id.text06);
        TextView text07 = (TextView) view.findViewById(R.id.text07);
        text01.setText(mTrainingRecordData.getStatus());
        text02.setText(mTrainingRecordData.getTrainingPlace());

        // The paid time goes through Long.valueOf before DateUtil formats it, so it has to be
        // numeric.
        text03.setText(DateUtil.formatDate(Long.valueOf(mTrainingRecordData.getPaidTime())));
        text04.setText(mTrainingRecordData.getTrainingCtype());
        text05.setText(mTrainingRecordData.getCartype());
        text06.setText(mTrainingRecordData.getActivity());
        // Appends the currency unit after the total, so a total of 3000 shows as "3000 元".
        text07.setText(mTrainingRecordData.getTotalPrice() + " 元");
        text01.requestFocus();
        text01.setFocusable(true);
        text01.setFocusableInTouchMode(true);
    }

    /***
     * 根据学生id查询该学生的培训记录
     */
    public void getStudentTrainingRecord() {
        // Parameters start from the logged-in user's area id and then add the student id under
        // "id". This needs MyApplication.mUser and the activity's preStudentEntity to be set when
        // onCreate runs.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("id", StudentsDetailActivity.mInstance.preStudentEntity.getStudent().getId()));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingStudent/getStudentTrainingRecord",
                new OkHttpClientManager.ResultCallback<TrainingRecordResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // On failure the placeholder is shown, because mDatas is still empty. The
                        // toast is skipped once the fragment is detached and getActivity() returns
                        // null.
                        emptyDataCalc();
                        if (getActivity() != null) {
                            ToastUtil.show(getActivity(), "失败," + e.getMessage());
                            if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                                return;
                            }
                        }
                    }

                    @Override
                    public void onResponse(TrainingRecordResult response) {
                        // Success needs a non-null response, code 200 and the success flag
                        // together. Anything else hides the content block.
                        if (response != null && response.getCode() == 200 && response.isSuccess()) {
                            mTrainingRecordData = response.getData();
                            if(mTrainingRecordData != null) {
                                initData();
                                if (mTrainingRecordData.getDataList() != null) {
                                    // The list goes to both places: emptyDataCalc tests mDatas,
                                    // and the ListView draws from the adapter.
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.addNewData(response.getData().getDataList());
                                }
                                linear_content.setVisibility(View.VISIBLE);
                            } else {
                                linear_content.setVisibility(View.GONE);
                            }
                        }else {
                            linear_content.setVisibility(View.GONE);
                        }
                        // Runs on every response path, so an unsuccessful or empty result always
                        // ends with the placeholder visible.
                        emptyDataCalc();
                    }
                }, params, null);
    }
}
