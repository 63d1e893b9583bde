/*
 * Shows the details of one campus. The id comes from the launching intent, initMenuView wires the
 * top bar, both lists and the click handlers, and then syncPromotionalDetailInfo posts that id to
 * the server. A successful response fills the header text, banner and both lists from the returned
 * SchoolEntity. The top bar starts transparent with white icons over the banner and changes with
 * the scroll offset through initTopNav. The scroll offset is kept in scrollToY and re-applied on
 * resume and after data binds. Sharing first asks for storage permissions and then builds its text
 * from what the views currently show.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.ObservableScrollView;
import com.dallevik.uiview.listview.MyListView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.ClassTypeAdapter;
import com.dallevik.ycemployee.adapter.PromotionalAdapter;
import com.dallevik.ycemployee.entity.BannerModel;
import com.dallevik.ycemployee.entity.ClassExpenseEntity;
import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.SchoolEntity;
import com.dallevik.ycemployee.entity.http.Attachment;
import com.dallevik.ycemployee.entity.http.SchoolDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 校区详情
 */
public class SchoolDetailActivity extends BaseActivity {

    private ImageView img_left = null;
    private TextView txt_title = null;
    private TextView txt_right = null;
    private ImageView img_close = null;
    private ImageView img_right = null;
    private LinearLayout linear_img_left = null;
    private LinearLayout linear_img_close = null;
    private LinearLayout linear_img_right = null;
    /**
     * The bar whose background, alpha, icons and top margin initTopNav switches between the
     * transparent and white states.
     */
    private RelativeLayout top_navigation = null;

    private MyListView listViewPromotional = null;                   //营销课程
    private MyListView listViewClass = null;                         //班级类型
    private ObservableScrollView scrollview = null;

    /**
     * Read from the "id" extra, and null if that extra is absent. It is sent as the request
     * parameter and embedded in the web URL used by "look detail" and by share.
     */
    private String schoolId = null;
    /**
     * Stays null until a response succeeds with non-null data; the map click handler checks for
     * null before reading attachments.
     */
    private SchoolEntity mSchoolEntity = null;
    private PromotionalAdapter promotionalAdapter = null;
    private ClassTypeAdapter classTypeAdapter = null;
    /**
     * Last vertical offset reported by the scroll listener. It is reapplied in onResume and after
     * the server data binds, so the page keeps its position when content height changes.
     */
    private int scrollToY = 0;
    /**
     * Created anew on each share; onConfigurationChanged closes only the most recent one.
     */
    private ShareUtil shareUtil = null;
    /**
     * True once the scroll offset passes the header height; it selects which branch of initTopNav
     * runs.
     */
    private boolean isShow = false;                                  //渐变标识

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page tracking that onPageStart in onResume opened, keyed by the class
        // name.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);

        //保持透明状态栏
        AppStatusBarUtil.setStatusBar(SchoolDetailActivity.this, R.color.colorTransparent, true);

        schoolId = this.getIntent().getStringExtra("id");
        // Must run after schoolId is read, because it ends by starting the network request that
        // sends schoolId.
        initMenuView();
    }

    /**
     * 初始化菜单
     */
    private void initMenuView() {

        linear_img_left = (LinearLayout) this.findViewById(R.id.linear_img_left);
        linear_img_close = (LinearLayout) this.findViewById(R.id.linear_img_close);
        linear_img_right = (LinearLayout) this.findViewById(R.id.linear_img_right);
        top_navigation = (RelativeLayout) this.findViewById(R.id.top_navigation);

        img_close = (ImageView) this.findViewById(R.id.img_close);
        img_right = (ImageView) this.findViewById(R.id.img_right);
        img_left = (ImageView) this.findViewById(R.id.img_left);

        //后退
        linear_img_left.setVisibility(View.VISIBLE);
        linear_img_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SchoolDetailActivity.this.finish();
            }
        });

        //标题
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_title.setText("校区详情");

        //分享
        txt_right = (TextView) this.findViewById(R.id.txt_right);
        txt_right.setText("分享");
        txt_right.setVisibility(View.VISIBLE);
        // The share text and its icon container both go through reqPermission, so sharing never
        // starts without the storage grant.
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

        //关闭
        linear_img_close.setVisibility(View.VISIBLE);
        linear_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without intent flags instead of finishing this screen.
                startActivity(new Intent(SchoolDetailActivity.this, MainActivity.class));
            }
        });

        //菜单渐变
        isShow = false;
        // With isShow false, initTopNav(1) computes 1 - 1 = 0, which is not >= 1, so it only sets
        // the alpha to 1. The white icons, white text and status-bar margin below then set the
        // initial transparent look directly.
        initTopNav(1);
        img_left.setImageResource(R.mipmap.icon_back_white);
        img_close.setImageResource(R.mipmap.icon_nav_close_white);
        img_right.setImageResource(R.mipmap.icon_nav_share_white);
        txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
        // A top margin equal to the status bar height keeps the bar below the transparent status
        // bar; initTopNav removes this margin once the bar turns white.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
        layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(SchoolDetailActivity.this, "status_bar_height"), 0, 0);
        top_navigation.setLayoutParams(layoutParams);

        final LinearLayout linear_top = (LinearLayout) this.findViewById(R.id.linear_top);
        // The declared height from the layout is read, not the measured one, so the layout must
        // give linear_top a fixed size. MATCH_PARENT or WRAP_CONTENT would yield -1 or -2 here.
        final float linearTopHeight = linear_top.getLayoutParams().height;
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                // 保存滑动位置
                scrollToY = y;
                // The ratio is float division because the height is a float. With a 400px header,
                // y = 200 passes 0.5 (still transparent, alpha 0.5), while y = 600 passes 1.5 and
                // turns the bar white.
                if (y > linearTopHeight) {
                    isShow = true;
                    initTopNav(y / linearTopHeight * 1.0);
                } else {
                    isShow = false;
                    initTopNav(y / linearTopHeight * 1.0);
                }
            }
        });

        //营销课程
        listViewPromotional = (MyListView) this.findViewById(R.id.listView1);
        promotionalAdapter = new PromotionalAdapter(this);
        listViewPromotional.setAdapter(promotionalAdapter);
        // Both nested lists are made non-focusable so they do not take focus on load and make the
        // scroll view jump to them.
        listViewPromotional.setFocusable(false);
        listViewPromotional.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SchoolDetailActivity.this, PromotionalDetailActivity.class);
                // position indexes the adapter's data list directly; each item is cast to the
                // entity type that this list shows.
                it.putExtra("id", ((PromotionalEntity) promotionalAdapter.getData().get(position)).getId());
                startActivity(it);
            }
        });

        //班级类型
        listViewClass = (MyListView) this.findViewById(R.id.listView2);
        classTypeAdapter = new ClassTypeAdapter(this, 2);
        listViewClass.setAdapter(classTypeAdapter);
        listViewClass.setFocusable(false);
        listViewClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SchoolDetailActivity.this, ClassDetailActivity.class);
                it.putExtra("id", ((ClassExpenseEntity) classTypeAdapter.getData().get(position)).getId());
                startActivity(it);
            }
        });

        //阻止页面加载获取焦点
        txt_title.setFocusable(true);
        txt_title.setFocusableInTouchMode(true);
        txt_title.requestFocus();

        //查看详情
        LinearLayout linear_look_detail = (LinearLayout) this.findViewById(R.id.linear_look_detail);
        linear_look_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(SchoolDetailActivity.this, WebActivity.class);
                it.putExtra("title", "校区详情");
                // The same URL is also used as both the link and the text suffix when sharing.
                it.putExtra("url", HttpConstants.getWeb_Url(1, schoolId));
                startActivity(it);
            }
        });

        //校区地图
        LinearLayout linear_look_map = (LinearLayout) this.findViewById(R.id.linear_look_map);
        linear_look_map.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map images come from getSchoolAttachmentList, a different list from the
                // campus attachments the banner shows. A null entity, a null list or an empty list
                // all give the same toast.
                if (mSchoolEntity == null) {
                    ToastUtil.show(SchoolDetailActivity.this, "没有校区地图");
                } else {
                    List<Attachment> list = mSchoolEntity.getSchoolAttachmentList();
                    if (list == null || list.size() == 0) {
                        ToastUtil.show(SchoolDetailActivity.this, "没有校区地图");
                    } else {
                        String[] urlArray = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            urlArray[i] = list.get(i).getLinkUrl();
                        }
                        Intent it = new Intent(SchoolDetailActivity.this, PhotoBrowerActivity.class);
                        it.putExtra("title", mSchoolEntity.getName());
                        it.putExtra("urlArray", urlArray);
                        startActivity(it);
                    }
                }
            }
        });

        //同步信息
        syncPromotionalDetailInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        //保留滚动位置
        scrollview.scrollTo(0, scrollToY);

        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * 分享回调支持
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so that share callbacks from other apps reach
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限
     */
    private void reqPermission() {
        // Asks for both storage permissions under request code 100. share runs only in onSucceed,
        // and a denial only shows a toast.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。
                        share();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        ToastUtil.show(SchoolDetailActivity.this, "授权失败，无法分享");
                    }
                }).start();
    }

    /**
     * 分享
     */
    public void share() {
        // The share text is taken from the views rather than from mSchoolEntity. Before data
        // loads, or when the summary view was hidden, it carries whatever text those views already
        // hold.
        TextView txt_school_name = (TextView) this.findViewById(R.id.txt_school_name);
        TextView txt_class_desc = (TextView) this.findViewById(R.id.txt_class_desc);
        String shareContent = "校区简介：" + txt_class_desc.getText().toString()
                + "\n查看详情：" + HttpConstants.getWeb_Url(1, schoolId);

        shareUtil = new ShareUtil(this);
        // The school name is the title, the detail URL is the link, and the last two arguments are
        // passed as null.
        shareUtil.share(txt_school_name.getText().toString(), shareContent, HttpConstants.getWeb_Url(1, schoolId), null, null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // shareUtil is null until the first share, hence the guard before closing it when the
        // configuration changes.
        if (shareUtil != null) {
            shareUtil.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share instance bound to this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * 顶部菜单渐变
     */
    private void initTopNav(double alpan) {

        // alpan is scroll offset divided by header height. Above the header (isShow true, alpan >
        // 1), 1 - alpan < 0, so the bar turns white with dark icons and no top margin. At exactly
        // 0 offset the transparent look is restored, and in between only the alpha changes.
        if (isShow) {
            if (1 - alpan < 0) {

                //白色背景，黑色字体
                top_navigation.setBackgroundResource(R.color.colorWhite);
                AppStatusBarUtil.setStatusBar(SchoolDetailActivity.this, R.color.colorPrimary, false);

                img_left.setImageResource(R.mipmap.icon_back);
                img_right.setImageResource(R.mipmap.icon_nav_share);
                img_close.setImageResource(R.mipmap.icon_nav_close);
                txt_right.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_title.setTextColor(getResources().getColor(R.color.colorBlack));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                top_navigation.setLayoutParams(layoutParams);
            }
            top_navigation.setAlpha((float) alpan);

        } else {

            // 1 - alpan >= 1 holds only when alpan <= 0, meaning the page is at offset 0 or above
            // it.
            if (1 - alpan >= 1) {

                //透明色背景，白色字体
                top_navigation.setAlpha(1);
                top_navigation.setBackgroundResource(R.color.colorTransparent);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation.getLayoutParams();
                layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(SchoolDetailActivity.this, "status_bar_height"), 0, 0);
                top_navigation.setLayoutParams(layoutParams);
                AppStatusBarUtil.setStatusBar(SchoolDetailActivity.this, R.color.colorTransparent, true);

                img_left.setImageResource(R.mipmap.icon_back_white);
                img_close.setImageResource(R.mipmap.icon_nav_close_white);
                img_right.setImageResource(R.mipmap.icon_nav_share_white);

                txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                // After the bar has turned white, scrolling back toward the top fades that white
                // bar by alpha. The transparent background and white icons return only when the
                // offset reaches 0.
                top_navigation.setAlpha((float) alpan);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Reads mSchoolEntity without a null check; its only caller invokes it after confirming
        // the entity is non-null.
        TextView txt_school_name = (TextView) this.findViewById(R.id.txt_school_name);
        txt_school_name.setText(mSchoolEntity.getName());

        TextView txt_school_contacts = (TextView) this.findViewById(R.id.txt_school_contacts);
        String contactName = mSchoolEntity.getContactName();
        // An empty name becomes "" and a present name gets a trailing space before the phone. For
        // example, a name with an empty phone shows the label, the name and one space.
        if (StringUtil.isNull(contactName)) {
            contactName = "";
        } else {
            contactName += " ";
        }

        String contactPhone = mSchoolEntity.getContactPhone();
        if (StringUtil.isNull(contactPhone)) {
            contactPhone = "";
        }

        txt_school_contacts.setText("联系人：" + contactName + contactPhone);

        TextView txt_class_desc = (TextView) this.findViewById(R.id.txt_class_desc);
        // An empty summary hides the view but leaves its old text, which share still reads.
        if (StringUtil.isNull(mSchoolEntity.getSummary())) {
            txt_class_desc.setVisibility(View.GONE);
        } else {
            txt_class_desc.setText(mSchoolEntity.getSummary());
        }
    }

    /**
     * Banner
     */
    private void initBanner(final List<Attachment> attachments) {
        BGABanner banner = (BGABanner) this.findViewById(R.id.banner);

        // Each banner model is an image URL string that Glide loads center-cropped. The same
        // placeholder is shown while loading and on error.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(itemView.getContext())
                        .load(model)
                        .placeholder(R.mipmap.icon_empty_photo)
                        .error(R.mipmap.icon_empty_photo)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });

        // imgs and tips are captured by the click delegate and filled after it is set. They are
        // complete before any click can read them.
        final BannerModel bannerModel = new BannerModel();
        final List<String> imgs = new ArrayList<String>();
        final List<String> tips = new ArrayList<String>();
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView imageView, String model, int position) {

                if (imgs == null || imgs.size() == 0 || imgs.get(0).equals("http://empty.png")) {
                    ToastUtil.show(SchoolDetailActivity.this, "没有校区图片");
                } else {
                    String[] urlArray = new String[imgs.size()];
                    for (int i = 0; i < imgs.size(); i++) {
                        urlArray[i] = imgs.get(i);
                    }
                    Intent it = new Intent(SchoolDetailActivity.this, PhotoBrowerActivity.class);
                    it.putExtra("title", mSchoolEntity.getName());
                    it.putExtra("urlArray", urlArray);
                    startActivity(it);
                }
            }
        });

        // The only caller passes a non-null list, so an empty attachment list is the case that
        // reaches the placeholder branch here.
        if (attachments == null || attachments.size() == 0) {
            imgs.add("http://empty.png");
            tips.add("");
        } else {
            for (int i = 0; i < attachments.size(); i++) {
                imgs.add(attachments.get(i).getLinkUrl());
                tips.add(attachments.get(i).getAttachmentName());
            }
        }

        bannerModel.imgs = imgs;
        bannerModel.tips = tips;
        // Binds the item layout view_image with the image URLs as models and the attachment names
        // as tips, one tip per image.
        banner.setData(R.layout.view_image, bannerModel.imgs, bannerModel.tips);
    }

    /**
     * 同步校区信息
     */
    public void syncPromotionalDetailInfo() {
        // Shows the loading indicator; both the error and response callbacks hide it.
        this.showLoading();

        // The shared parameters from HttpConstants.getParam are extended with the campus id before
        // posting.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", schoolId));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingCampus/getPhoneDetailById",
                new OkHttpClientManager.ResultCallback<SchoolDetailResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        SchoolDetailActivity.this.hideLoading();
                        // When isLoginOtherDevice returns true, no toast is shown here.
                        if (HttpConstants.isLoginOtherDevice(SchoolDetailActivity.this, response)) {
                        } else {
                            ToastUtil.show(SchoolDetailActivity.this, "获取失败,原因未知");
                        }
                    }

                    @Override
                    public void onResponse(SchoolDetailResult response) {
                        // Success needs a non-null response, code 200 and isSuccess all true; any
                        // other combination goes to the failure toast.
                        if (response != null && response.getCode() == 200 && response.isSuccess()) {

                            mSchoolEntity = response.getData();
                            if (mSchoolEntity != null) {
                                initData();
                                // Each section is filled only when its list is non-null, so a
                                // missing list leaves that part empty. An absent attachment list
                                // means the banner is never given an adapter or data.
                                if (mSchoolEntity.getCampusAttachmentList() != null)
                                    initBanner(mSchoolEntity.getCampusAttachmentList());
                                if (mSchoolEntity.getClassExpenseDTOList() != null)
                                    classTypeAdapter.addNewData(mSchoolEntity.getClassExpenseDTOList());
                                if (mSchoolEntity.getPromotionDTOList() != null)
                                    promotionalAdapter.addNewData(mSchoolEntity.getPromotionDTOList());
                            }

                            //重新定位滚动位置
                            scrollview.scrollTo(0, scrollToY);
                        } else {
                            // A null response gets the generic message; otherwise the server code
                            // and message are shown, such as "[500]" followed by the message text.
                            if (response == null)
                                ToastUtil.show(SchoolDetailActivity.this, "获取失败,原因未知");
                            else
                                ToastUtil.show(SchoolDetailActivity.this, "获取失败," + "[" + response.getCode() + "]" + response.getMessage());
                        }
                        // The loading indicator is hidden after either branch has run.
                        SchoolDetailActivity.this.hideLoading();
                    }
                }, params, null);
    }
}
