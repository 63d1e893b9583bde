/*
 * Hosts a ProgressWebView that loads a URL from the arguments. Argument flags control
 * office-document viewing, caching, pull-to-refresh, title updates and action-bar hiding on
 * scroll. onCreate builds everything and starts the first load; onCreateView only returns that
 * view. Each page finish turns network images back on, ends any refresh state, and shows either
 * the web view or the failure panel according to isFailed. Pull-to-refresh and the failure button
 * both reload mUrl. onDestroy tears the web view down and sets it to null, which loadUrl checks
 * for.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.webview.ProgressWebView;
import com.dallevik.utils.L;
import com.dallevik.ycemployee.JsApi;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.WebActivity;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

public class WebFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view = null;
    private ProgressWebView webView = null;
    private Button img_load_fail = null;

    private LinearLayout linear = null;
    /**
     * When true at page finish, onFinish swaps in the failure panel. Its retry button clears the
     * flag before reloading.
     */
    private boolean isFailed = false;
    private boolean isUseCache = true; //是否使用缓存，默认使用
    private boolean isPullRefresh = true;//是否支持下拉刷新，默认支持下拉刷新
    /**
     * May be rewritten into the office-viewer address in onCreate; refresh, retry and
     * loadUrl(null) all reuse that rewritten value.
     */
    private String mUrl = null;//刷新网址
    private BGARefreshLayout mRefreshLayout; //下拉刷新布局
    private boolean isScrollListener = false; //是否滚动监听
    private boolean isAllowUpdateTitle = true;//页面是否可以改变标题
    private String errDesc = "";//失败描述信息
    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    public ProgressWebView getWebView() {return webView;};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(getActivity(), R.layout.fragment_web, null);
        webView = (ProgressWebView)view.findViewById(R.id.webView);
        img_load_fail = (Button)view.findViewById(R.id.img_load_fail);
        linear = (LinearLayout)view.findViewById(R.id.linear);
        mUrl = getArguments().getString("url");
        boolean isOfficeUrl = getArguments().getBoolean("isOfficeUrl");
        if(isOfficeUrl){
            // Uri.encode percent-escapes the whole original address, including ':' and '/', so it
            // survives as a single src query value. For example, "a b.doc" becomes "a%20b.doc".
            mUrl = "http://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(mUrl);
        }
        isAllowUpdateTitle = getArguments().getBoolean("isAllowUpdateTitle");
        // getBoolean returns false for a missing key, so these flags are false unless the caller
        // sets them; the true defaults on the fields do not survive onCreate.
        isUseCache = getArguments().getBoolean("isUseCache");
        isPullRefresh = getArguments().getBoolean("isPullRefresh");
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // The delegate and header are installed only when pull-to-refresh is enabled; otherwise
        // onBGARefreshLayoutBeginRefreshing is never called for this fragment.
        if(isPullRefresh){
            mRefreshLayout.setDelegate(this);
            RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout,
                    R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        }
        linear.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        LinearLayout linearContent = (LinearLayout)view.findViewById(R.id.linearContent);
        // Replaces the layout's own params so the content container fills its parent in both
        // directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT);
        linearContent.setLayoutParams(layoutParams);
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked while the page loads so text renders first; onPageFinished
        // unblocks them.
        webView.getSettings().setBlockNetworkImage(true);
        if(isUseCache){
            // The cache mode is chosen once, at creation: LOAD_DEFAULT when a network is
            // available, cache-only when offline. With caching off, the mode is left as it was.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if(info!=null&&info.isAvailable()){
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }else{
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
        }
        webView.getSettings().setLoadsImagesAutomatically(true);

        // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.addJavascriptObject(new JsApi(getActivity()), null);

        isScrollListener = getArguments().getBoolean("isScrollListener");
        L.i("富文本请求地址 url = " + mUrl);
        webView.loadUrl(mUrl);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // The page title is bound only when updates are allowed and a WebActivity instance exists;
        // in any other host the title is left alone.
        if(isAllowUpdateTitle && WebActivity.mInstance != null) {
            webView.setTitle(WebActivity.mInstance.getTitleView());
        }
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 当 WebView 加载页面资源时会回调，每一个资源(比如图片)的加载都会回调一次
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including refreshes and retries, so images
                // always come back once the page is done.
                view.getSettings().setBlockNetworkImage(false);
                onFinish();
            }
        });

        if(isScrollListener) {
            webView.setListener(new ProgressWebView.OnScrollListener() {
                @Override
                public void onScrollUp(int t) {
                    // The scroll offset t is compared with 10. Scrolling up with t=5 hides the
                    // bar, scrolling down with t=30 shows it, and t=10 does neither.
                    if(MainActivity.mInstance != null && t < 10) {
                        MainActivity.mInstance.hideActionBar();
                    }
                }

                @Override
                public void onScrollDown(int t) {
                    if(MainActivity.mInstance != null && t > 10) {
                        MainActivity.mInstance.showActionBar();
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * Ends both refresh states whichever one started, then chooses between the failure panel and
     * the web view.
     */
    private void onFinish() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
        if(isFailed){
            linear.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // The retry listener is attached again on every failed finish and replaces the one set
            // before.
            img_load_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFailed = false;
                    webView.loadUrl(mUrl);
                    L.i("富文本请求地址 url = " + mUrl);
                }
            });
            img_load_fail.setText("\n打开网页失败\n\n请检查网络，点击重新加载");
        }else{
            linear.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads the starting mUrl, not whatever page the user has since navigated to.
        webView.loadUrl(mUrl);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return true;
    }

    /**
     * A null argument reloads mUrl. After onDestroy the web view is null, so the call does
     * nothing.
     */
    public void loadUrl(String url) {
        if(webView != null) {
            webView.loadUrl(url == null ? mUrl : url);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is hidden, stripped of its children and destroyed, then set to null before
        // super runs, so later loadUrl calls see null and skip loading.
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
