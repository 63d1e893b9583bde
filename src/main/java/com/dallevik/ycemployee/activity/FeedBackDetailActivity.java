/*
 * Shows one complaint or suggestion record. onCreate reads feedBackId and typeId from the Intent
 * and sets up the title bar, then syncInfo posts the id asynchronously to one of two detail
 * endpoints. A typeId of 1 selects the student endpoint and hides the department line; any other
 * value selects the employee endpoint and shows the department. The callback fills four TextViews
 * from the response and hides the loading indicator on both the error path and the response path.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.http.FeedbackDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

public class FeedBackDetailActivity extends BaseActivity {
    private String feedBackId = null;
    /**
     * A value of 1 means student feedback and any other value takes the employee path; it also
     * serves as the fallback when the Intent has no typeId extra.
     */
    private int typeId = 1;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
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
        setContentLayout(R.layout.activity_feedback_detail);
        setTitle("投诉建议");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        feedBackId = getIntent().getStringExtra("feedBackId");
        typeId = getIntent().getIntExtra("typeId", typeId);
        syncInfo();
    }


    private void syncInfo() {
        // Starts from the shared parameter list from HttpConstants and appends the record id as
        // "id".
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", feedBackId));
        String url = HttpConstants.getServer_Url() + "/employee/feedback/getDetailById";
        // Example: typeId 1 posts to /student/feedback/getDetailById, while typeId 2 keeps
        // /employee/feedback/getDetailById.
        if (typeId == 1) {
            url = HttpConstants.getServer_Url() + "/student/feedback/getDetailById";
        }
        OkHttpUtils.postAsync(this, url, new OkHttpClientManager.ResultCallback<FeedbackDetailResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(FeedBackDetailActivity.this, "获取详情失败," + e.getMessage());
                FeedBackDetailActivity.this.hideLoading();
                if (HttpConstants.isLoginOtherDevice(FeedBackDetailActivity.this, response)) return;
            }

            @Override
            public void onResponse(FeedbackDetailResult response) {
                // A null response toasts an unknown-cause message, code 200 with success false
                // toasts no data, and any other code shows no toast; every case still reaches
                // hideLoading below.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(FeedBackDetailActivity.this, "获取详情失败,原因未知");
                    } else if (response.getCode() == 200 && !response.isSuccess()) {
                        ToastUtil.show(FeedBackDetailActivity.this, "没有获取到数据");
                    }

                } else {
                    if (response.getData() == null) {
                        ToastUtil.show(FeedBackDetailActivity.this, "没有获取到数据");
                    } else {
                        TextView text1 = (TextView) FeedBackDetailActivity.this.findViewById(R.id.text1);
                        text1.setText(response.getData().getContent());
                        TextView text2 = (TextView) FeedBackDetailActivity.this.findViewById(R.id.text2);
                        // Student records have no department, so the second line is removed from
                        // the layout.
                        if (typeId == 1) {
                            text2.setVisibility(View.GONE);
                        } else {
                            // When StringUtil.isNull reports the name missing, an unknown
                            // placeholder is shown instead of a bare label.
                            if (StringUtil.isNull(response.getData().getDepartmentName())) {
                                text2.setText("部门：未知");
                            } else {
                                text2.setText("部门：" + response.getData().getDepartmentName());
                            }
                        }
                        TextView text3 = (TextView) FeedBackDetailActivity.this.findViewById(R.id.text3);
                        text3.setText(response.getData().getCreateUserName());
                        TextView text4 = (TextView) FeedBackDetailActivity.this.findViewById(R.id.text4);
                        // createTime is text parsed with Long.valueOf into the long that
                        // DateUtil.formatDate renders as yyyy-MM-dd HH:mm; non-numeric text throws
                        // NumberFormatException.
                        if (!StringUtil.isNull(response.getData().getCreateTime())) {
                            text4.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", Long.valueOf(response.getData().getCreateTime())));
                        } else {
                            text4.setText("");
                        }
                    }
                }
                // Runs after both the success branch and the failure branch, so the loading
                // indicator is cleared whatever the result.
                FeedBackDetailActivity.this.hideLoading();
            }
        }, params, null);

    }


    private class ReqBean {
        private Page page = null;
        private boolean boss = true;

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public boolean isBoss() {
            return boss;
        }

        public void setBoss(boolean boss) {
            this.boss = boss;
        }
    }

}
