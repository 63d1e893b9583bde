/*
 * Shows the details of one enrollment point, chosen by the "id" string extra of the launching
 * intent. onCreate first sets up the navigation bar and the scroll listener, then syncDetailInfo
 * posts the id to the server; a successful reply is stored in mData and initData fills the views
 * from it. While scrolling, the offset divided by the header height is passed to initTopNav, which
 * fades the overlaid bar and switches it between a transparent style with white icons and an
 * opaque white style with dark icons. scrollToY and isShow are shared by the scroll listener,
 * initTopNav, onResume and the response handler.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.ObservableScrollView;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.EnrollPointEntity;
import com.dallevik.ycemployee.entity.http.Attachment;
import com.dallevik.ycemployee.entity.http.EnrollPointDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

/**
 * @ClassName EnrollPointDetailActivity
 * @Description 报名网点详情
 */
public class EnrollPointDetailActivity extends BaseActivity {

    private ImageView img_left = null;
    private TextView txt_title = null;
    private TextView txt_right = null;
    private ImageView img_close = null;
    private ImageView img_right = null;
    // 返回
    private LinearLayout linear_img_left = null;
    private LinearLayout linear_img_close = null;
    private LinearLayout linear_img_right = null;
    private RelativeLayout top_navigation = null;
    private ObservableScrollView scrollview = null;

    /**
     * Stays null until a successful response carries data; the photo click handlers check it again
     * before use.
     */
    private EnrollPointEntity mData = null;
    private String enrollPointId = null;
    /**
     * Last offset reported by the scroll listener; it is restored in onResume and again once the
     * detail content has been filled in.
     */
    private int scrollToY = 0; // 获取滚动条的位置
    /**
     * Picks the branch in initTopNav: true only while the offset is greater than the header
     * height.
     */
    private boolean isShow = false;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart and onResume in onResume so the analytics page timing covers the
        // visible period.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollpoint_detail);
        AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
        // getStringExtra gives null when the extra is absent, and that value is sent as-is in the
        // request.
        enrollPointId = getIntent().getStringExtra("id");
        // Must run before syncDetailInfo, because the response handler calls scrollTo on the
        // scroll view looked up here.
        initMenuView();
        syncDetailInfo();
    }

    private void initMenuView() {
        linear_img_left = (LinearLayout) this.findViewById(R.id.linear_img_left);
        linear_img_close = (LinearLayout) this.findViewById(R.id.linear_img_close);
        linear_img_right = (LinearLayout) this.findViewById(R.id.linear_img_right);
        top_navigation = (RelativeLayout) this.findViewById(R.id.top_navigation);
        img_close = (ImageView) this.findViewById(R.id.img_close);
        img_right = (ImageView) this.findViewById(R.id.img_right);
        img_left = (ImageView) this.findViewById(R.id.img_left);
        linear_img_left.setVisibility(View.VISIBLE);
        linear_img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_title.setText("报名网点");

        txt_right = (TextView) this.findViewById(R.id.txt_right);
        txt_right.setVisibility(View.GONE);
        linear_img_right.setVisibility(View.GONE);

        linear_img_close.setVisibility(View.VISIBLE);
        linear_img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens MainActivity without finishing this screen and without any intent flags.
                Intent intent = new Intent(EnrollPointDetailActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        isShow = false; // 是否显示
        // With isShow false and 1.0, 1 - 1.0 = 0 is not >= 1, so this only sets the bar's alpha to
        // 1; the white icons and text are set by the lines below.
        initTopNav(1.0);
        img_left.setImageResource(R.mipmap.icon_back_white);
        img_close.setImageResource(R.mipmap.icon_nav_close_white);
        img_right.setImageResource(R.mipmap.icon_nav_share_white);
        txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
        // Pushes the bar down by the system status bar height, the same margin initTopNav restores
        // in its transparent branch.
        layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
        top_navigation.setLayoutParams(layoutParams);
        final LinearLayout linear_top = (LinearLayout) this.findViewById(R.id.linear_top);
        // Read from the layout params, so it is the height declared for the header rather than a
        // measured one.
        final float linearTopHeight = linear_top.getLayoutParams().height;

        scrollview = (ObservableScrollView) this.findViewById(R.id.scrollview);
        scrollview.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollToY = y;
                // Example with a 400 px header: y = 600 gives isShow true and ratio 1.5, which
                // selects the opaque style; y = 200 gives ratio 0.5 and alpha 0.5; y = 0 gives
                // ratio 0, which restores the transparent style.
                if (y > linearTopHeight) { // 需要改变顶部颜色
                    isShow = true;
                    initTopNav(y / linearTopHeight);
                } else { // 透明色
                    isShow = false;
                    initTopNav(y / linearTopHeight);
                }
            }
        });
        txt_title.setFocusable(true);
        txt_title.setFocusableInTouchMode(true);
        // Moving focus to the title keeps it off views inside the scroll view, where gaining focus
        // could scroll the content.
        txt_title.requestFocus();
    }

    /**
     * Called only after mData has been checked as non-null, and it looks up each view when it
     * fills it.
     */
    private void initData() {
        // 名称
        TextView txt_class_name = (TextView) this.findViewById(R.id.txt_class_name);
        txt_class_name.setText(mData.getName());
        // 区域
        TextView txt_school_name = (TextView) this.findViewById(R.id.txt_school_name);
        txt_school_name.setText("所属区域：" + mData.getAreaName());
        // 简介
        TextView txt_class_desc = (TextView) this.findViewById(R.id.txt_class_desc);
        // An empty summary hides the text view; nothing here shows it again.
        if (StringUtil.isNull(mData.getSummary())) {
            txt_class_desc.setVisibility(View.GONE);
        } else {
            txt_class_desc.setText(mData.getSummary());
        }
        // 地址
        TextView txt_address = (TextView) this.findViewById(R.id.txt_address);
        txt_address.setText(mData.getAddress());
        // 联系人|联系电话
        TextView txt_contact = (TextView) this.findViewById(R.id.txt_contact);
        String contactName = mData.getContactName();
        // Example: name "A" with no phone shows "A "; no name with phone "123" shows "123"; when
        // both are present they are joined by one space.
        if (StringUtil.isNull(contactName)) {
            contactName = "";
        } else {
            contactName = contactName + " ";
        }
        String contactPhone = mData.getContactPhone();
        if (StringUtil.isNull(contactPhone)) {
            contactPhone = "";
        }
        txt_contact.setText(contactName + contactPhone);
        // 图片
        ImageView banner = (ImageView) this.findViewById(R.id.banner);
        TextView txt_more_photo = (TextView) this.findViewById(R.id.txt_more_photo);
        // Only the first attachment is loaded into the banner; with no attachments the banner
        // keeps whatever its layout gives it, and the "more photos" link is hidden.
        if (mData.getAttachmentList() != null && mData.getAttachmentList().size() > 0) {
            GlideUtil.Glide(this, banner, ((Attachment) mData.getAttachmentList().get(0)).getLinkUrl(), R.mipmap.icon_empty_photo);
            txt_more_photo.setVisibility(View.VISIBLE);
        } else {
            txt_more_photo.setVisibility(View.GONE);
        }
        // This handler and the banner's handler do the same thing: they collect every attachment
        // URL in list order and open PhotoBrowerActivity with the point name as title, or show a
        // toast when there are none.
        txt_more_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mData != null && mData.getAttachmentList() != null && mData.getAttachmentList().size() != 0) {
                    String[] urlArray = new String[mData.getAttachmentList().size()];
                    for (int i = 0; i < mData.getAttachmentList().size(); i++) {
                        urlArray[i] = ((Attachment) mData.getAttachmentList().get(i)).getLinkUrl();
                    }
                    Intent it = new Intent(EnrollPointDetailActivity.this, PhotoBrowerActivity.class);
                    it.putExtra("title", mData.getName());
                    it.putExtra("urlArray", urlArray);
                    EnrollPointDetailActivity.this.startActivity(it);
                } else {
                    ToastUtil.show(EnrollPointDetailActivity.this, "没有报名点图片");
                }
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mData != null && mData.getAttachmentList() != null && mData.getAttachmentList().size() != 0) {
                    String[] urlArray = new String[mData.getAttachmentList().size()];
                    for (int i = 0; i < mData.getAttachmentList().size(); i++) {
                        urlArray[i] = ((Attachment) mData.getAttachmentList().get(i)).getLinkUrl();
                    }
                    Intent it = new Intent(EnrollPointDetailActivity.this, PhotoBrowerActivity.class);
                    it.putExtra("title", mData.getName());
                    it.putExtra("urlArray", urlArray);
                    EnrollPointDetailActivity.this.startActivity(it);
                } else {
                    ToastUtil.show(EnrollPointDetailActivity.this, "没有报名点图片");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the scroll view back at the offset saved before the screen was left.
        scrollview.scrollTo(0, scrollToY);
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * alpan is the scroll offset divided by the header height. From the listener, the isShow
     * branch is only reached with a ratio above 1, so its inner check always holds and the opaque
     * style is applied on each such call. In the other branch, a ratio of 0 or less restores the
     * transparent style at full alpha, and any other ratio only changes alpha. Scrolling back from
     * the opaque state therefore keeps the opaque style and fades it until the offset reaches 0.
     */
    private void initTopNav(double alpan) {
        if (isShow) {
            if (1 - alpan < 0) {
                top_navigation.setBackgroundResource(R.color.colorWhite);
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
                img_left.setImageResource(R.mipmap.icon_back);
                img_right.setImageResource(R.mipmap.icon_nav_share);
                img_close.setImageResource(R.mipmap.icon_nav_close);
                txt_right.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_title.setTextColor(getResources().getColor(R.color.colorBlack));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                // The opaque style drops the status bar margin; the transparent branch below adds
                // it back.
                layoutParams.setMargins(0, 0, 0, 0);
                top_navigation.setLayoutParams(layoutParams);
            }
            top_navigation.setAlpha((float) alpan);
        } else {
            if (1 - alpan >= 1) {
                top_navigation.setAlpha(1);
                top_navigation.setBackgroundResource(R.color.colorTransparent);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
                top_navigation.setLayoutParams(layoutParams);
                AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
                img_left.setImageResource(R.mipmap.icon_back_white);
                img_close.setImageResource(R.mipmap.icon_nav_close_white);
                img_right.setImageResource(R.mipmap.icon_nav_share_white);
                txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                top_navigation.setAlpha((float) alpan);
            }
        }
    }

    /**
     * Shows the loading indicator and adds the id to the shared base parameters from
     * HttpConstants, then posts them asynchronously. The callback below hides the indicator again
     * on both error and response.
     */
    public void syncDetailInfo() {
        this.showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", enrollPointId));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingRegisterPoint/getDetailById", new OkHttpClientManager.ResultCallback<EnrollPointDetailResult>() {
            @Override
            public void onError(String response, Exception e) {
                // The toast shows the exception message after a fixed failure prefix.
                ToastUtil.show(EnrollPointDetailActivity.this, "失败," + e.getMessage());
                EnrollPointDetailActivity.this.hideLoading();
                if (HttpConstants.isLoginOtherDevice(EnrollPointDetailActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(EnrollPointDetailResult response) {
                // A reply counts as a success only when it is non-null, its code is 200 and
                // isSuccess is true; a successful reply with null data gets the same "unknown
                // reason" toast as a null reply.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    mData = response.getData();
                    if (mData != null) {
                        initData();
                    } else {
                        ToastUtil.show(EnrollPointDetailActivity.this, "获取失败,原因未知");
                    }
                    // Runs after initData, so the saved offset is applied once the content is in
                    // place.
                    scrollview.scrollTo(0, scrollToY);
                } else if (response == null) {
                    ToastUtil.show(EnrollPointDetailActivity.this, "获取失败,原因未知");
                } else {
                    // Shows the server code in brackets followed by its message, for example
                    // "获取失败,[500]" plus the message text.
                    ToastUtil.show(EnrollPointDetailActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                }
                EnrollPointDetailActivity.this.hideLoading();
            }
        }, params, null);
    }
}
