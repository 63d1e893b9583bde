/*
 * Changes the logged-in employee's password. onCreate shows a coloured hint and wires the commit
 * button to save. save checks that the old password is non-empty and that both new entries are at
 * least 6 characters and equal, then shows a confirm dialog. On confirm, modifyPassword posts the
 * user id, old password and new password, plus HttpConstants' common parameters, asynchronously. A
 * loading indicator is shown before the call and hidden in each callback. On success the user is
 * sent to BootActivity with the stored login flag and cached login result cleared.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.MyActivityManager;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.http.DataBooleanResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

public class UpdatePasswordActivity extends BaseActivity {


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
        setContentLayout(R.layout.activity_update_password);
        setTitle("修改密码");

        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        TextView txt_desc = (TextView) findViewById(R.id.txt_desc);
        // Html.fromHtml renders the font tag so the prefix of the hint appears in its own colour.
        txt_desc.setText(Html.fromHtml("<font color='#F8A81F'>*温馨提示：</font>密码为6-12位数字或字母"));

        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.contentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        EditText edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        final String oldPwd = edit_old_pwd.getText().toString();
        if (StringUtil.isNull(oldPwd)) {
            ToastUtil.show(this, "旧密码不能为空");
            return;
        }

        EditText edit_new_pwd1 = (EditText) findViewById(R.id.edit_new_pwd1);
        final String newPwd1 = edit_new_pwd1.getText().toString();
        // Only the minimum length is enforced here. "12345" is rejected, while a 20-character
        // entry or one with symbols passes to the server unchanged.
        if (StringUtil.isNull(newPwd1) || newPwd1.length() < 6) {
            ToastUtil.show(this, "新密码不能小于6位");
            return;
        }

        EditText edit_new_pwd2 = (EditText) findViewById(R.id.edit_new_pwd2);
        String newPwd2 = edit_new_pwd2.getText().toString();
        if (StringUtil.isNull(newPwd2) || newPwd2.length() < 6) {
            ToastUtil.show(this, "新密码不能小于6位");
            return;
        }

        // Equality is checked only after both entries pass the length test. For example, "123456"
        // and "123457" each pass it and then fail here with the mismatch toast.
        if (!newPwd1.equals(newPwd2)) {
            ToastUtil.show(this, "两次输入的新密码不一致");
            return;
        }

        // Only oldPwd and newPwd1 are final and passed on. newPwd2 is no longer needed once it has
        // been shown to equal newPwd1.
        MyDialogUtil.showTwoButtonDialog(this, "修改密码", "确认修改登录密码吗？", null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialogUtil.dismiss();
                modifyPassword(oldPwd, newPwd1);
            }
        });
    }

    private void modifyPassword(String oldPassword, String newPassword) {
        showLoading("正在修改密码，请稍等...");
        // The common parameter list is extended with three fields. MyApplication.mUser must be
        // set, because its user id is read directly.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", MyApplication.mUser.getUser().getId()));
        params.add(new OkHttpClientManager.Param("newPassword", newPassword));
        params.add(new OkHttpClientManager.Param("oldPassword", oldPassword));
        // The request runs asynchronously. Both onError and onResponse call hideLoading first, so
        // the indicator from showLoading closes on either path.
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/modifyPassword", new OkHttpClientManager.ResultCallback<DataBooleanResult>() {
            @Override
            public void onError(String url, Exception e) {
                hideLoading();
                // The exception message is appended to the failure toast so the cause is visible
                // to the user.
                ToastUtil.show(UpdatePasswordActivity.this, "修改失败，" + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(UpdatePasswordActivity.this, url)) {
                }
            }

            @Override
            public void onResponse(DataBooleanResult response) {
                hideLoading();
                // All three conditions must hold. A response with code 200 but isSuccess false
                // goes to the else branch and shows the server's message.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    ToastUtil.show(UpdatePasswordActivity.this, "密码修改成功，请重新登录");

                    // As after an IP change, the app restarts from BootActivity with isLogon false
                    // and the saved login result emptied, forcing a fresh login with the new
                    // password.
                    MyActivityManager.finishOtherActivity(SetActivity.class);
                    startActivity(new Intent(UpdatePasswordActivity.this, BootActivity.class));
                    SharedPreferencesUtil.getInstance().put("isLogon", false);
                    SharedPreferencesUtil.getInstance().put("save_share_login_result", "");
                } else {
                    // A null response gets a generic failure text. Otherwise the server's own
                    // message is shown.
                    ToastUtil.show(UpdatePasswordActivity.this, response == null ? "修改失败" : response.getMessage());
                }
            }
        }, params, null);
    }
}
