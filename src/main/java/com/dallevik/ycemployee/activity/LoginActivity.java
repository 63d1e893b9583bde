/*
 * Takes an account and password, posts them with the shared request parameters, and on success
 * stores the user and access token globally before opening MainActivity. Both callbacks hide the
 * loading dialog first. Every failure path goes through showFailed, which shows the server message
 * if there is one and a generic string otherwise. The error callback also tries to read a
 * LoginResult from the raw error body, so that server messages carried in error responses still
 * reach the user.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.App;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.http.LoginResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

/**
 * 登录：账号、密码提交到 Action_marketingLogin。成功后保存登录结果（BootActivity 下次启动据此恢复用户），
 * 设置 mUser 和 accessToken，进入主界面；失败时提示服务端的信息。
 */
public class LoginActivity extends BaseActivity {
    /**
     * Bound in onCreate and read each time the login button is pressed.
     */
    private EditText edit_account = null;
    private EditText edit_password = null;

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
        setContentLayout(R.layout.activity_login);
        setTitle("登录");
        // The login screen has no back icon in its title bar.
        setLeftImg(View.GONE, -1, null);

        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_password = (EditText) findViewById(R.id.edit_password);
        findViewById(R.id.txt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The account is trimmed, but the password is sent exactly as typed, including any leading
        // or trailing spaces.
        String account = edit_account.getText().toString().trim();
        String password = edit_password.getText().toString();
        // Either field being empty stops here with a tip and no request.
        if (StringUtil.isNull(account) || StringUtil.isNull(password)) {
            ToastUtil.show(this, R.string.empty_tip);
            return;
        }
        // The dialog opened here is closed as the first step of each callback.
        showLoading(getString(R.string.loading_process_login));
        // The account and password are appended to the list of common parameters from
        // HttpConstants.getParam.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("account", account));
        params.add(new OkHttpClientManager.Param("password", password));
        // The last argument is null because a login request has no page.
        OkHttpUtils.postAsync(this, HttpConstants.Action_marketingLogin,
                new OkHttpClientManager.ResultCallback<LoginResult>() {
                    @Override
                    public void onError(String errStr, Exception e) {
                        hideLoading();
                        LoginResult result = null;
                        try {
                            // A body that is not valid JSON throws and leaves result null, which
                            // gives the generic failure toast.
                            result = new Gson().fromJson(errStr, LoginResult.class);
                        } catch (Exception ex) {
                            // 不是 json，按未知原因提示
                        }
                        showFailed(result);
                    }

                    @Override
                    public void onResponse(LoginResult result) {
                        hideLoading();
                        // All of these must hold. For example, a code of 200 with success set but
                        // an empty token still counts as a failure.
                        if (result != null && result.getCode() == 200 && result.isSuccess() && result.getData() != null
                                && !StringUtil.isNull(result.getData().getAccessToken())) {
                            // The whole result is stored as JSON under save_share_login_result.
                            SharedPreferencesUtil.getInstance().put("save_share_login_result", new Gson().toJson(result));
                            MyApplication.mUser = result.getData();
                            // The static token key and value on App are set from the logged-in
                            // user.
                            App.accessTokenKey = "accessToken";
                            App.accessTokenValue = MyApplication.mUser.getAccessToken();
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // Finishing removes the login screen, so pressing back from the main
                            // screen does not return to it.
                            finish();
                        } else {
                            showFailed(result);
                        }
                    }
                }, params, null);
    }

    private void showFailed(LoginResult result) {
        // A null result and a result with an empty message both fall back to
        // R.string.login_failed.
        if (result == null || StringUtil.isNull(result.getMessage())) {
            ToastUtil.show(this, R.string.login_failed);
        } else {
            ToastUtil.show(this, result.getMessage());
        }
    }
}
