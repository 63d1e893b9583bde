/*
 * Shows one promotional activity fetched by the id passed in the launching Intent: a banner, name,
 * date range and summary, plus a list of schools that opens each school's detail page. onCreate
 * reads the id, wires the views in initMenuView, then calls syncPromotionalDetailInfo, whose
 * callback fills the list and calls initData. A scroll listener passes the scroll offset, as a
 * fraction of the header height, to initTopNav, which switches the top bar between a transparent,
 * white-icon style and an opaque white one. Sharing first asks for storage permissions, then
 * builds share text from the views that initData filled.
 */
package com.dallevik.ycemployee.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.ObservableScrollView;
import com.dallevik.uiview.listview.MyListView;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.PromotionalDetailAdapter;
import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.SchoolEntity;
import com.dallevik.ycemployee.entity.http.PromotionalDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionalDetailActivity extends BaseActivity {

    private ImageView img_left = null;
    private TextView txt_title = null;
    private TextView txt_right = null;
    private ImageView img_close = null;
    private ImageView img_right = null;
    private LinearLayout linear_img_left = null;
    private LinearLayout linear_img_close = null;
    private LinearLayout linear_img_right = null;
    private RelativeLayout top_navigation = null;

    /**
     * Custom list placed inside the scroll view; the scroll view does the scrolling, and this list
     * only shows the school rows.
     */
    private MyListView listView = null;

    private ObservableScrollView scrollview = null;

    /**
     * Replaced by the list from the server response, so item clicks index into the same list the
     * adapter was last given.
     */
    private List<SchoolEntity> mData = null;
    private PromotionalEntity mPromotionalEntity = null;
    /**
     * The "id" Intent extra; it is sent as the request parameter and used to build the web link
     * for the view-more button and for sharing.
     */
    private String promotionalId = null;
    private PromotionalDetailAdapter promotionalDetailAdapter = null;

    /**
     * Last vertical offset reported by the scroll listener; onResume and the data callback scroll
     * back to it.
     */
    private int scrollToY = 0;

    /**
     * Kept as a field so onConfigurationChanged can close the share UI that share() opened.
     */
    private ShareUtil shareUtil = null;

    //只判断导航栏是透明还是不透明
    private boolean isShow = false;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * The content view and the transparent status bar must be set before initMenuView looks up
     * views and measures margins, and the id must be read before the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotional_detail);
        AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
        promotionalId = getIntent().getStringExtra("id");
        initMenuView();
        syncPromotionalDetailInfo();
    }

    private void initMenuView() {
        linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
        linear_img_close = (LinearLayout) findViewById(R.id.linear_img_close);
        linear_img_right = (LinearLayout) findViewById(R.id.linear_img_right);
        top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);

        img_close = (ImageView) findViewById(R.id.img_close);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_left = (ImageView) findViewById(R.id.img_left);
        linear_img_left.setVisibility(View.VISIBLE);
        linear_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("活动详情");

        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setText("分享");

        txt_right.setVisibility(View.VISIBLE);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqPermission();
            }
        });


        linear_img_right.setVisibility(View.VISIBLE);

        linear_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqPermission();
            }
        });

        linear_img_close.setVisibility(View.VISIBLE);
        linear_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity on top of this screen; this activity is not finished here.
                startActivity(new Intent(PromotionalDetailActivity.this, MainActivity.class));
            }
        });

        isShow = false;
        // With isShow false, 1.0 - 1.0 = 0 is below 1, so initTopNav only sets the bar alpha to 1
        // and does not reset its colours; the white icons and text below give the transparent
        // look.
        initTopNav(1.0f);
        img_left.setImageResource(R.mipmap.icon_back_white);
        img_close.setImageResource(R.mipmap.icon_nav_close_white);
        img_right.setImageResource(R.mipmap.icon_nav_share_white);
        txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
        // Pushes the bar down by the system status bar height, so it sits under the transparent
        // status bar instead of behind it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
        layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
        top_navigation.setLayoutParams(layoutParams);

        LinearLayout linear_top = (LinearLayout) findViewById(R.id.linear_top);
        // Reads the height declared in the layout params, not a measured height; it is the divisor
        // for the scroll fraction.
        final float linearTopHeight = linear_top.getLayoutParams().height;

        //状态栏变化的监听
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example with a header height of 400: y = 200 gives 0.5, so the bar is in
                // transparent mode at alpha 0.5; y = 0 gives 0, which resets the transparent
                // style; y = 600 gives 1.5, so the bar switches to opaque white. Because
                // linearTopHeight is a float, the division is not an integer division.
                scrollToY = y;
                if (y>linearTopHeight){
                    isShow = true;
                    initTopNav((y/linearTopHeight)*1.0d);
                } else {
                    isShow = false;
                    initTopNav((y/linearTopHeight)*1.0d);
                }

            }
        });

        mData = new ArrayList<>();

        listView = (MyListView) findViewById(R.id.listView);
        promotionalDetailAdapter = new PromotionalDetailAdapter(this);
        // Starts the adapter with an empty list, so the list shows nothing until the response
        // arrives.
        promotionalDetailAdapter.addNewData(mData);
        listView.setAdapter(promotionalDetailAdapter);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(PromotionalDetailActivity.this,SchoolDetailActivity.class);
                it.putExtra("id",mData.get(position).getId());
                startActivity(it);
            }
        });

        // The list is made non-focusable and focus is given to the title, so the first focused
        // view is at the top of the screen rather than in the list.
        txt_title.setFocusable(true);
        txt_title.setFocusableInTouchMode(true);
        txt_title.requestFocus();

        LinearLayout linear_look_more = (LinearLayout) findViewById(R.id.linear_look_more);
        linear_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(PromotionalDetailActivity.this,WebActivity.class);
                it.putExtra("title","活动详情");
                // The type code 2 and the promotion id select the web page; share() uses the same
                // URL.
                it.putExtra("url",HttpConstants.getWeb_Url(2,promotionalId));
                startActivity(it);
            }


        });
    }

    /**
     * Needs mPromotionalEntity to be non-null; onResponse calls this only after checking that. The
     * views it fills are read back later by share().
     */
    private void initData() {

        TextView txt_class_name = (TextView) findViewById(R.id.txt_class_name);
        txt_class_name.setText(mPromotionalEntity.getName());

        TextView txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        // Both dates are formatted as yyyy.MM.dd and joined with "至", for example 2020.01.01 至
        // 2020.01.31.
        txt_school_name.setText(DateUtil.formatDate("yyyy.MM.dd", mPromotionalEntity.getBeginDate()) + " 至 " + DateUtil.formatDate("yyyy.MM.dd", mPromotionalEntity.getEndDate()));

        TextView txt_class_desc = (TextView) findViewById(R.id.txt_class_desc);
        // When StringUtil.isNull reports the summary as null, the description view is hidden;
        // otherwise it gets the summary text.
        if (StringUtil.isNull(mPromotionalEntity.getSummary())) {
            txt_class_desc.setVisibility(View.GONE);
        } else {
            txt_class_desc.setText(mPromotionalEntity.getSummary());
        }

        ImageView banner = (ImageView) findViewById(R.id.banner);

        // icon_empty_photo is passed to GlideUtil as the fallback image for the cover.
        GlideUtil.Glide(this, banner, mPromotionalEntity.getCoverUrl(), R.mipmap.icon_empty_photo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the offset recorded by the scroll listener when the activity comes back to the
        // foreground.
        scrollview.scrollTo(0,scrollToY);
        // Pairs with onPageEnd/onPause in onPause so the analytics page session is closed each
        // time the screen leaves the foreground.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results on to the Umeng share SDK so it can finish share flows that
        // return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code 100 asks for both storage permissions; share() runs only when they are granted,
     * and a denial shows a toast instead.
     */
    private void reqPermission() {
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        share();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(PromotionalDetailActivity.this, "授权失败，无法分享");
                    }
                })
                .start();
    }

    /**
     * Takes the title and summary from the on-screen views, not from mPromotionalEntity; if the
     * detail has not loaded, those views still hold the layout's initial text. The share body is
     * the summary followed by the detail link, and the same link is passed as the share URL.
     */
    public void share() {
        TextView txt_class_name = (TextView) findViewById(R.id.txt_class_name);
        TextView view = (TextView) findViewById(R.id.txt_school_name);
        TextView txt_class_desc = (TextView) findViewById(R.id.txt_class_desc);

        String shareContent = "活动简介："+txt_class_desc.getText().toString()+"\n查看详情："+HttpConstants.getWeb_Url(2,promotionalId);
        shareUtil = new ShareUtil(this);
        shareUtil.share(txt_class_name.getText().toString(), shareContent, HttpConstants.getWeb_Url(2,promotionalId), null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // shareUtil is null until the first share, so before that nothing is closed here.
        if (shareUtil != null) {
            shareUtil.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * alpan is the scroll fraction y / header height. In opaque mode (isShow), a value above 1
     * switches to the white background, dark icons and zero top margin, and the alpha is set to
     * the fraction. In transparent mode, only a value of 0 or less restores the transparent style
     * at full alpha; values between 0 and 1 only change the alpha.
     */
    private void initTopNav(double alpan) {
        if (isShow){
            if ((1.00-alpan)<0){
                top_navigation.setBackgroundResource(R.color.colorWhite);
                AppStatusBarUtil.setStatusBar(this,R.color.colorPrimary,false);
                img_left.setImageResource(R.mipmap.icon_back);
                img_right.setImageResource(R.mipmap.icon_nav_share);
                img_close.setImageResource(R.mipmap.icon_nav_close);
                txt_right.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_title.setTextColor(getResources().getColor(R.color.colorBlack));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                // In the opaque state the top margin is removed, so the white bar starts at the
                // top of the screen behind the coloured status bar.
                layoutParams.setMargins(0,0,0,0);
                top_navigation.setLayoutParams(layoutParams);
            }
            top_navigation.setAlpha((float)alpan);
        } else {
            // 1.0 - alpan >= 1 holds only when alpan <= 0, that is, when the view is scrolled back
            // to the very top.
            if (1.0-alpan>=1){
                top_navigation.setAlpha(1);
                top_navigation.setBackgroundResource(R.color.colorTransparent);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this,"status_bar_height"), 0, 0);
                top_navigation.setLayoutParams(layoutParams);
                AppStatusBarUtil.setStatusBar(this,R.color.colorTransparent,true);
                img_left.setImageResource(R.mipmap.icon_back_white);
                img_close.setImageResource(R.mipmap.icon_nav_close_white);
                img_right.setImageResource(R.mipmap.icon_nav_share_white);
                txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                top_navigation.setAlpha((float)alpan);
            }
        }
    }

    /**
     * Shows the loading indicator, posts the id together with the shared parameters from
     * HttpConstants.getParam, and hides the indicator in both the error and response callbacks.
     */
    public void syncPromotionalDetailInfo() {
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id",promotionalId));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingPromotion/getPhoneDetailById", new OkHttpClientManager.ResultCallback<PromotionalDetailResult>() {
            @Override
            public void onError(String errMsg, Exception e) {
                ToastUtil.show(PromotionalDetailActivity.this, "获取失败," + e.getMessage());
                hideLoading();
                // Called for its own handling of the error message; the empty body does nothing
                // more here.
                if (HttpConstants.isLoginOtherDevice(PromotionalDetailActivity.this, errMsg)) {

                }
            }

            @Override
            public void onResponse(PromotionalDetailResult result) {
                // Treated as a success only when the result is non-null, its code is 200 and
                // isSuccess is true; a null result and a failed result each show their own toast.
                if (result != null && result.getCode() == 200 && result.isSuccess()) {
                    mData = result.getData().getCampusDTOList();
                    mPromotionalEntity = result.getData().getPromotionDTO();

                    // A null school list or a null promotion leaves that part of the screen as it
                    // was, so a partial response still fills whatever parts are present.
                    if (mData != null) {
                        promotionalDetailAdapter.addNewData(mData);
                    }

                    if (mPromotionalEntity != null) {
                        initData();
                    }

                    // Filling the views can change the content height, so the scroll position is
                    // applied again afterwards.
                    scrollview.scrollTo(0,scrollToY);
                } else if (result == null) {
                    ToastUtil.show(PromotionalDetailActivity.this, "获取失败,原因未知");
                } else {
                    ToastUtil.show(PromotionalDetailActivity.this, "获取失败," + "[" + result.getCode() + "]" + result.getMessage());
                }
                hideLoading();
            }
        }, params, null);
    }



}
