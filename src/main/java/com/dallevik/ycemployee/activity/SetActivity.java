/*
 * Settings screen: a long press on the title opens UpdateIpActivity, rows open AboutActivity and
 * UpdatePasswordActivity, and other rows handle logout and app updates. An update check posts to
 * the server and stores any returned download URL under "versionUrl" in shared preferences. The
 * silent check on open only shows or clears the new-version marker; a manual check also offers an
 * upgrade dialog. Accepting runs a chain: storage permission, download of the stored URL, install
 * permission on Android 8.0 and later, then a signature check before the system installer opens.
 * Launching with the isUpdate extra set to true skips the check and enters that chain with the URL
 * already stored.
 */
package com.dallevik.ycemployee.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.MyActivityManager;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.http.VersionResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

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
        setContentLayout(R.layout.activity_set);
        setTitle("设置");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        txt_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent it = new Intent(SetActivity.this, UpdateIpActivity.class);
                startActivity(it);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        LinearLayout linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SetActivity.this, AboutActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear4 = (LinearLayout) findViewById(R.id.linear4);
        linear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialogUtil.showTwoButtonDialog(SetActivity.this, "退出账号", "确定要退出当前账号吗？", null, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Logout runs only from the dialog's confirm button. Other activities are
                        // finished through MyActivityManager before BootActivity starts and this
                        // one finishes. The login flag and saved login result are then cleared and
                        // the dialog dismissed.
                        MyActivityManager.finishOtherActivity(SetActivity.class);
                        startActivity(new Intent(SetActivity.this, BootActivity.class));
                        finish();
                        SharedPreferencesUtil.getInstance().put("isLogon", false);//退出登录后
                        SharedPreferencesUtil.getInstance().put("save_share_login_result", "");
                        MyDialogUtil.dismiss();
                    }
                });
            }
        });

        LinearLayout linear5 = (LinearLayout) findViewById(R.id.linear5);
        linear5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SetActivity.this, UpdatePasswordActivity.class);
                startActivity(it);
            }
        });

        TextView txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version.setText("版本升级(当前 V2.16.0)");

        LinearLayout linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNewVersion(true);
            }
        });

        // Launched with isUpdate=true, the screen skips the version request and downloads whatever
        // URL is already stored. Otherwise it checks silently to refresh the marker.
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            permissionCheck();
        }else{
            checkNewVersion(false);
        }
    }

    //检查新版本
    private void checkNewVersion(final boolean isUpdate) {
        // isUpdate marks a check the user asked for. Only then are the loading dialog, toasts and
        // upgrade dialog shown. The stored versionUrl and the marker are updated either way.
        if (isUpdate) {
            showLoading("正在奋斗中");
        }
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("code", "employee"));
        // Both values are sent as fixed strings, added to the common parameters from
        // HttpConstants.getParam.
        params.add(new OkHttpClientManager.Param("currentVersion", "32"));
        OkHttpUtils.postAsync(this, HttpConstants.Action_marketingAppUpdate,
                new OkHttpClientManager.ResultCallback<VersionResult>() {

                    @Override
                    public void onError(String response, Exception e) {
                        hideLoading();

                        // The error body and exception message are joined with a comma and passed
                        // to HttpConstants.isLoginOtherDevice.
                        if (HttpConstants.isLoginOtherDevice(SetActivity.this, response + "," + e.getMessage())) {

                        }
                    }

                    @Override
                    public void onResponse(VersionResult response) {

                        hideLoading();
                        // A result counts only when it is non-null, has code 200, reports success
                        // and carries data. On a manual check, any other response shows its own
                        // message, or a default text when the response is null.
                        if (null != response && response.getCode() == 200 && response.isSuccess()
                                && response.getData() != null) {
                            String versionUrl = response.getData().getDownloadUrl();
                            // A non-empty download URL counts as a new version: it is stored for
                            // updateAPP and the marker is shown. An empty one clears the stored
                            // URL, so a later updateAPP reports that no new version exists.
                            if (!StringUtil.isNull(versionUrl)) {
                                SharedPreferencesUtil.getInstance().put("versionUrl", versionUrl);
                                findViewById(R.id.img_new_version).setVisibility(View.VISIBLE);

                                if (isUpdate) {
                                    String content = response.getData().getContent();
                                    // Version and content are joined with "<br/>". When the
                                    // content is empty, a default upgrade question takes its
                                    // place.
                                    MyDialogUtil.showTwoButtonDialog(SetActivity.this, "新版本升级",
                                            "版本号：" + response.getData().getVersionShow() + "<br/>" + (StringUtil.isNull(content) ? "是否现在升级？" : content),
                                            3, null, "升级", null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MyDialogUtil.dismiss();
                                                    permissionCheck();
                                                }
                                            });
                                }
                            } else {
                                SharedPreferencesUtil.getInstance().put("versionUrl", "");
                                if (isUpdate) {
                                    ToastUtil.show(SetActivity.this, "没有发现新版本");
                                }
                            }
                        } else {
                            if (isUpdate) {
                                ToastUtil.show(SetActivity.this, null != response ? response.getMessage() : "没有发现新版本");
                            }
                        }
                    }
                }, params, null);
    }

    /**
     * Asks for external storage read and write under request code 100. The download starts only
     * once these are granted; a refusal ends the chain with a toast.
     */
    private void permissionCheck() {
        AndPermission
                .with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                        .permission
                        .READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                        updateAPP();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        ToastUtil.show(SetActivity.this, "授权失败，无法下载新版本");
                    }
                })
                .start();
    }

    /**
     * Downloads the URL saved by the last successful check rather than one passed in. The isUpdate
     * launch path therefore works only if an earlier check stored a URL.
     */
    private void updateAPP() {

        String versionUrl = (String) SharedPreferencesUtil.getInstance()
                .get("versionUrl", "");
        if (StringUtil.isNull(versionUrl)) {
            ToastUtil.show(SetActivity.this, "没有发现新版本");
            return;
        }


        // The download goes into an e-cheng folder on external storage, which mkdirs creates along
        // with any missing parents.
        String dir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/e-cheng";
        if (!new File(dir).exists()) {
            new File(dir).mkdirs();
        }
        File file = new File(dir + "/marketing.apk");
        // deleteOnExit only registers the marketing.apk path for removal when the VM exits. The
        // download call receives the folder, and the saved file path comes from its callback.
        file.deleteOnExit();

        // Starts the progress text at 0%. The handler below calls showLoading again for each
        // message, with msg.what as the percent.
        showLoading("<font color='#F8A81F'>请不要退出，下载中 0% <font>");
        OkHttpUtils.downloadAsync(
                versionUrl, dir, new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(String response, Exception e) {
                        hideLoading();

                        ToastUtil.show(SetActivity.this, "新版本下载失败，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        // Kept in a field so install can use it again when the check is repeated
                        // after returning from the settings screen.
                        newAppPath = response;
                        checkIsAndroid8_0();
                    }
                }, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        showLoading("<font color='#F8A81F'>请不要退出，下载中 " + msg.what
                                + "% <font>");
                        super.handleMessage(msg);
                    }
                }
        );
    }

    // 已下载的新app路径
    private String newAppPath = null;

    /**
     * Marked for API 26 so the canRequestPackageInstalls call passes lint. The SDK check below
     * keeps it from running on older systems.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void checkIsAndroid8_0() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 应用安装
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                install(newAppPath);
            } else {
                // 申请安装未知应用来源权限
                AndPermission
                        .with(SetActivity.this)
                        .requestCode(101)
                        .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                                install(newAppPath);
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                // If the runtime request under code 101 fails, this dialog can
                                // send the user to the unknown-sources settings page for this
                                // package.
                                MyDialogUtil.showTwoButtonDialog(
                                        SetActivity.this, "系统授权",
                                        "自动授权失败，请进入设置开启新版本安装权限",
                                        null, "手动设置", null,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Uri packageURI = Uri.parse("package:"
                                                        + getPackageName());
                                                Intent intent = new Intent(
                                                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                                // Code 102 is matched in onActivityResult to re-run
                                                // this check when the user comes back.
                                                startActivityForResult(intent, 102);
                                            }

                                        });
                            }
                        })
                        .start();
            }
        } else {
            // Before Android 8.0 there is no per-app install permission, so install runs directly.
            install(newAppPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 102 is handled, whatever result code the settings screen returns. It repeats
        // the whole check, so if installs are still not allowed the permission request starts
        // again.
        switch (requestCode) {
            // 检测允许安装未知应用权限
            case 102:
                checkIsAndroid8_0();
                break;
        }
    }

    public void install(final String fileStr) {
        // Installs only when the path is non-empty, the file exists and its signatures match this
        // app's. If any condition fails, the download-error toast is shown instead.
        if (!StringUtil.isNull(fileStr) && new File(fileStr).exists() && hasAppSignature(fileStr)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(SetActivity.this,
                        SetActivity.this.getPackageName() + ".android7.fileprovider", new File(fileStr));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(fileStr));
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            ToastUtil.show(SetActivity.this, "下载异常，请重试");
        }
    }

    // 校验安装包签名与当前应用一致
    private boolean hasAppSignature(String apkPath) {
        // Compares the archive's signatures with the installed app's as sets, so order and
        // duplicates do not matter. For example, archive {A, B} against app {B, A} gives true, and
        // {A} against {A, B} gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // A missing or empty signature list on either side returns false, so two empty lists
            // are never treated as a match.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || appInfo == null || appInfo.signatures == null || appInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(appInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo throws this if this app's own package is not found; it is treated as
            // a mismatch.
            return false;
        }
    }

}
