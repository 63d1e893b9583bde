/*
 * Hosts a WebFragment that shows the URL from the launching Intent; the Intent's flags are copied
 * into the fragment's arguments. The activity holds a static reference to itself while alive and
 * clears it in onDestroy. setWebTitle and getTitleView let outside code change the bar title. The
 * top bar is hidden for URLs under one fixed host prefix or when isFullScreen is set. The back key
 * walks the WebView's history before falling back to default behaviour.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.fragment.WebFragment;

public class WebActivity extends BaseActivity {

    /**
     * Static so other classes can reach the live instance. It is null before onCreate and after
     * onDestroy.
     */
    public static WebActivity mInstance = null;
    private WebFragment webFragment = null;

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
        setContentLayout(R.layout.activity_web);
        mInstance = this;

        setTitle(getIntent().getStringExtra("title"));
        // The Intent must carry a "url" extra, because startsWith is called on it directly.
        if (getIntent().getStringExtra("url").startsWith("http://www.company.example") || getIntent().getBooleanExtra("isFullScreen", false)) {
            setTopNavigationVisibility(View.GONE, R.color.colorPrimary);
        } else {
            setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        }
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        initFragment();
    }

    public void setWebTitle(String title) {
        setTitle(title);
    }

    public TextView getTitleView() {
        return txt_title;
    }

    /**
     * Both references are dropped before super.onDestroy so the static field does not keep a
     * finished activity reachable.
     */
    @Override
    protected void onDestroy() {
        webFragment = null;
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The WebView null check covers the window after the fragment is added but before its view
        // exists, since commit runs asynchronously.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webFragment.getWebView() != null)) {
            // Back steps through web history until the page's original URL equals the starting
            // url or no history remains. From there back behaves normally and closes the activity.
            if (!getIntent().getStringExtra("url").equals(webFragment.getWebView().getOriginalUrl())
                    && webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("url"));
        bundle.putBoolean("isOfficeUrl", getIntent().getBooleanExtra("isOfficeUrl", false));
        // Defaults when the Intent lacks a flag: isAllowUpdateTitle is true, all other flags are
        // false.
        bundle.putBoolean("isAllowUpdateTitle", getIntent().getBooleanExtra("isAllowUpdateTitle", true));
        bundle.putBoolean("isScrollListener", getIntent().getBooleanExtra("isScrollListener", false));
        bundle.putBoolean("isUseCache", getIntent().getBooleanExtra("isUseCache", false));
        bundle.putBoolean("isPullRefresh", getIntent().getBooleanExtra("isPullRefresh", false));
        webFragment = WebFragment.newInstance(bundle);
        // The fragment goes into the fragmentView container. A new instance is added on each
        // onCreate.
        transaction.add(R.id.fragmentView, webFragment);
        transaction.show(webFragment);
        transaction.commit();
    }


}
