/*
 * Collects complaint or suggestion text and, after the user confirms it in a two-button dialog,
 * posts it asynchronously to the feedback add endpoint. The request also carries an anonymity flag
 * from a checkbox, the submission time and the current user's id and name. On success a one-button
 * dialog sets RESULT_OK and closes the screen; failures show a toast or a dialog instead. onResume
 * and onPause report page start and end to the Umeng analytics SDK.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.Date;
import java.util.List;

/**
 * 新增投诉建议
 */
public class AddFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_feedback);
        setTitle("投诉建议");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        setRightText(View.VISIBLE, "提交", R.color.colorWhite, new View.OnClickListener() {
            @Override public void onClick(View v) {
                save();
            }
        });

    }

    /**
     * Empty text is rejected with a toast and focus returns to the field; the request is sent only
     * from the dialog's confirm handler.
     */
    private void save(){
        final EditText edit_content = (EditText) findViewById(R.id.edit_content);
        final String content = edit_content.getText().toString();
        if(content.length()==0){
            ToastUtil.show(this,"请填写投诉和建议");
            edit_content.requestFocus();
        }else{
            MyDialogUtil.showTwoButtonDialog(this, "确认", "是否确认提交？", null, null,null,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialogUtil.dismiss();
                    // The text was read before the dialog opened, so edits made while the dialog
                    // is showing are not sent.
                    addEnroll(content);
                }
            });
        }
    }

    private void addEnroll(String content){
        showLoading();

        CheckBox radioButton = (CheckBox) findViewById(R.id.radioButton);

        // Starts from the base parameter list that HttpConstants.getParam returns and appends the
        // feedback fields to it.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("content", content));
        // A checked box sends "1" (anonymous) and an unchecked box sends "0".
        params.add(new OkHttpClientManager.Param("anonymous", radioButton.isChecked()?"1":"0"));
        // Client-side time in milliseconds, sent as a decimal string.
        params.add(new OkHttpClientManager.Param("createTime", new Date().getTime()+""));
        params.add(new OkHttpClientManager.Param("createUserId", MyApplication.mUser.getUser().getId()));
        params.add(new OkHttpClientManager.Param("createUserName", MyApplication.mUser.getUser().getName()));

        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/feedback/add",
                new OkHttpClientManager.ResultCallback< OperatorStringResult>() {

                    @Override
                    public void onError(String tag, Exception e) {
                        ToastUtil.show(AddFeedBackActivity.this, "提交失败," + e.getMessage());
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(AddFeedBackActivity.this, tag)){
                        }
                    }
                    @Override
                    public void onResponse(OperatorStringResult response) {
                        // Success needs a non-null response, code 200 and isSuccess true; a
                        // non-null response that fails either check shows "[code]message", so code
                        // 500 with message "x" shows "[500]x".
                        if(response!=null&&response.getCode()==200&&response.isSuccess()){
                            MyDialogUtil.showOneButtonDialog(AddFeedBackActivity.this, "投诉建议", "投诉建议提交成功，我们会尽快处理，感谢您的反馈！", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialogUtil.dismiss();
                                    // RESULT_OK tells the launching screen that the feedback was
                                    // stored.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }else if (response == null){
                            ToastUtil.show(AddFeedBackActivity.this, "提交失败,原因未知");
                        } else{
                            MyDialogUtil.showOneButtonDialog(AddFeedBackActivity.this,"投诉建议","["+response.getCode()+"]"+response
                                    .getMessage(),null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialogUtil.dismiss();
                                }
                            });
                        }
                        // Runs after any of the three branches, so the loading indicator is
                        // cleared on every response, including a null one.
                        hideLoading();
                    }
                }, params, null);
    }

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


}
