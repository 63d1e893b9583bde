/*
 * Lets the user change the server IP and two port values kept in static fields of HttpConstants.
 * onCreate fills three text fields with the current values and wires the commit button to save.
 * save checks that each field is non-empty, then asks for confirmation. Only on confirm are the
 * fields written and refreshConfig called. Then MyActivityManager is called with SetActivity,
 * BootActivity is started, and the stored isLogon flag and cached login result are cleared.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.MyActivityManager;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;

public class UpdateIpActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();
        // Analytics tracking uses the class name as the page name and is paired with onPageEnd in
        // onPause, so each visit is recorded as one start/end span.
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
        setContentLayout(R.layout.activity_update_ip);
        setTitle("修改IP");

        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Forces the content container to fill its parent in both dimensions, replacing whatever
        // size the layout gave it.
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

        EditText edit_ip = (EditText) findViewById(R.id.edit_ip);
        // The fields start with the current values, so committing without edits writes the same
        // values back.
        edit_ip.setText(HttpConstants.ip);

        EditText edit_port_login = (EditText) findViewById(R.id.edit_port_login);
        edit_port_login.setText(HttpConstants.loginPort);

        EditText edit_port = (EditText) findViewById(R.id.edit_port);
        edit_port.setText(HttpConstants.port);
    }

    private void save() {
        EditText edit_ip = (EditText) findViewById(R.id.edit_ip);
        final String ip = edit_ip.getText().toString();
        // Fields are checked in the order IP, login port, port, and the first empty one stops save
        // with a toast. No format or range check is done, so a port such as "abc" passes.
        if (StringUtil.isNull(ip)) {
            ToastUtil.show(this, "ip不能为空");
            return;
        }

        EditText edit_port_login = (EditText) findViewById(R.id.edit_port_login);
        final String loginPort = edit_port_login.getText().toString();
        if (StringUtil.isNull(loginPort)) {
            ToastUtil.show(this, "登录端口号不能为空");
            return;
        }

        EditText edit_port = (EditText) findViewById(R.id.edit_port);
        final String port = edit_port.getText().toString();
        if (StringUtil.isNull(port)) {
            ToastUtil.show(this, "端口号不能为空");
            return;
        }

        // The values are captured as finals when commit is pressed, so edits made while the dialog
        // is open are ignored.
        MyDialogUtil.showTwoButtonDialog(this, "修改参数", "确认修改参数配置吗？", null, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialogUtil.dismiss();

                HttpConstants.ip = ip;
                HttpConstants.loginPort = loginPort;
                HttpConstants.port = port;
                HttpConstants.refreshConfig();

                // After the address changes the app restarts from BootActivity with isLogon false
                // and the saved login result emptied, so no login state from the old server is
                // reused.
                MyActivityManager.finishOtherActivity(SetActivity.class);
                startActivity(new Intent(UpdateIpActivity.this, BootActivity.class));
                SharedPreferencesUtil.getInstance().put("isLogon", false);
                SharedPreferencesUtil.getInstance().put("save_share_login_result", "");

                MyDialogUtil.dismiss();
            }
        });
    }
}
