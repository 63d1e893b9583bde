/*
 * Shows one class type's details, fetched from the server using the id passed in the launching
 * intent, and lets the user share them, open a fuller web page or start an enrollment. onCreate
 * wires the top bar and the scroll listener first, then syncClassDetailInfo posts the request. On
 * success the response fills mClassDetailEntity and initData binds it to the views. The look-more,
 * enroll and share actions do nothing until mClassDetailEntity is set. While the page scrolls, the
 * listener records the offset in scrollToY and drives initTopNav, which switches the top bar
 * between a transparent overlay with white icons and a solid white bar with dark icons.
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
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.PriceAdapter;
import com.dallevik.ycemployee.adapter.PromotionalAdapter;
import com.dallevik.ycemployee.entity.ClassDetailEntity;
import com.dallevik.ycemployee.entity.ClassFeeEntity;
import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.http.ClassDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.ShareUtil;

import java.util.List;

public class ClassDetailActivity extends BaseActivity {
    private ImageView img_left = null; // 返回图标
    private TextView txt_title = null; // 标题
    private TextView txt_right = null; // 右边文本
    private ImageView img_close = null; // 关闭图标
    private ImageView img_right = null; // 导航栏右侧图标
    private LinearLayout linear_img_left = null; // 左侧按钮,返回
    private LinearLayout linear_img_close = null; // 关闭按钮
    private LinearLayout linear_img_right = null; // 右侧按钮可以根据UI需求设置点击事件
    private RelativeLayout top_navigation = null; // 顶部导航菜单

    private MyListView listViewPromotional = null;
    private MyListView listViewPrice = null;
    private ObservableScrollView scrollview = null;
    /**
     * Taken from the "id" intent extra. It is sent as the request parameter and used in the detail
     * link inside the shared text.
     */
    private String classId = null;

    private PromotionalAdapter promotionalAdapter = null;
    private PriceAdapter priceAdapter = null;
    /**
     * Null until a successful response carries data; the look-more and enroll handlers and share()
     * return early while it is null.
     */
    private ClassDetailEntity mClassDetailEntity = null;
    /**
     * Last vertical offset reported by the scroll listener. onResume and the load callback scroll
     * back to it, so the position is kept across resumes and after the content is filled in.
     */
    private int scrollToY = 0;

    private ShareUtil shareUtil = null;

    /**
     * True while the offset is past the header height; initTopNav reads it to pick between its
     * solid branch and its transparent branch.
     */
    private boolean isShow = false;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        /**将状态栏设置为透明主题**/
        AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);

        classId = getIntent().getStringExtra("id");

        initMenuView();
        // Runs after initMenuView because the response callback scrolls scrollview, which
        // initMenuView looks up.
        syncClassDetailInfo();

    }

    /**
     * 初始化title对应控件事件
     */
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
        txt_title.setText("班型详情");
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setText("分享");
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setOnClickListener(// 分享
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing goes through the storage permission request, so share() runs
                        // only if that is granted.
                        reqPermission();
                    }
                });
        linear_img_right.setVisibility(View.VISIBLE);// 分享
        linear_img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqPermission();
            }
        });
        /**关闭按钮设置**/
        linear_img_close.setVisibility(View.VISIBLE);
        linear_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with a plain intent and does not finish this screen.
                startActivity(new Intent(ClassDetailActivity.this, MainActivity.class));
            }
        });

        // isShow false with alpha 1 takes initTopNav's non-solid branch, where 1 - 1 is not >= 1,
        // so it only sets full opacity; the white icons and the status-bar margin below set the
        // transparent look by hand.
        isShow = false;
        initTopNav(1);
        img_left.setImageResource(R.mipmap.icon_back_white);
        img_close.setImageResource(R.mipmap.icon_nav_close_white);
        img_right.setImageResource(R.mipmap.icon_nav_share_white);
        txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation
                .getLayoutParams();
        // Pushes the bar down by the status bar height, since the status bar is transparent and
        // the bar would otherwise sit under it.
        layoutParams.setMargins(0,
                AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
        top_navigation.setLayoutParams(layoutParams);
        final LinearLayout linear_top = (LinearLayout) findViewById(R.id.linear_top);
        // The header height as declared in its layout params, not a measured size; t divided by it
        // gives the fade progress.
        final float linearTopHeight = linear_top.getLayoutParams().height;
        scrollview = (ObservableScrollView) findViewById(R.id.scrollview);
        scrollview.setOnScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView v, int l, int t, int oldl, int oldt) {
                scrollToY = t;
                // Example with a 300-pixel header: t = 150 gives isShow false and ratio 0.5, so
                // the bar is half transparent; t = 450 gives isShow true and ratio 1.5, which
                // switches to the solid bar. Int divided by float yields a float, widened to
                // double by the multiply.
                if (t > linearTopHeight) {
                    isShow = true;
                    initTopNav(t/linearTopHeight*1.0);

                } else {
                    isShow = false;
                    initTopNav(t/linearTopHeight*1.0);
                }
            }
        });
        // 查看更多
        TextView txt_look_more = (TextView) findViewById(R.id.txt_look_more);
        txt_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClassDetailEntity == null) {
                    return;
                }
                Intent it = new Intent(ClassDetailActivity.this,
                        WebActivity.class);
                it.putExtra("title", "班型详情");
                it.putExtra(
                        "url",
                        HttpConstants.getWeb_Url(
                                4,
                                mClassDetailEntity.getClassExpenseDTO().getClassId()));
                startActivity(it);
            }
        });

        // 报名

        TextView txt_enroll = (TextView) findViewById(R.id.txt_enroll);
        txt_enroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClassDetailEntity == null) {
                    return;
                }
                Intent it = new Intent(ClassDetailActivity.this,
                        AddEnrollActivity.class);
                it.putExtra("isAttachInfo", true);
                // Area name and id are read from preferences under curArea and curAreaId, with the
                // logged-in user's area passed as the fallback value to get.
                String curArea = (String) SharedPreferencesUtil
                        .getInstance().get("curArea",
                                MyApplication.mUser.getAdditionalProperties().getAreaName());
                String curAreaId = (String) SharedPreferencesUtil
                        .getInstance()
                        .get("curAreaId",
                                MyApplication.mUser.getAdditionalProperties().getAreaId());
                // isAttachInfo is true, and the loaded class's campus, class and car model ids and
                // names go along with the area.
                it.putExtra("areaId", curAreaId);
                it.putExtra("areaName", curArea);
                it.putExtra("schoolId",
                        mClassDetailEntity.getClassExpenseDTO().getCampusId());
                it.putExtra("schoolName",
                        mClassDetailEntity.getClassExpenseDTO().getCampusName());
                it.putExtra("classId",
                        mClassDetailEntity.getClassExpenseDTO().getClassId());
                it.putExtra("className",
                        mClassDetailEntity.getClassExpenseDTO().getClassName());
                it.putExtra("carModelId",
                        mClassDetailEntity.getClassExpenseDTO().getCarModelId());
                it.putExtra("carModelName",
                        mClassDetailEntity.getClassExpenseDTO().getCarModelName());
                startActivity(it);
            }
        });
    }

    /**
     * 设置数据
     */
    private void initData() {

        // Must only run once mClassDetailEntity is non-null, which the response callback checks.
        // mData is final so the item click can index into the same list the adapter was given.
        final List<PromotionalEntity> mData = mClassDetailEntity.getPromotionDTOList();
        //促销
        listViewPromotional = (MyListView) findViewById(R.id.listView2);
        promotionalAdapter = new PromotionalAdapter(this);
        promotionalAdapter.addNewData(mData);
        //设置适配器
        listViewPromotional.setAdapter(promotionalAdapter);
        //设置焦点
        listViewPromotional.setFocusable(false);
        listViewPromotional.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(ClassDetailActivity.this, PromotionalDetailActivity.class);
                // Opens the promotion at the tapped position, passing its id.
                it.putExtra("id", mData.get(position).getId());
                startActivity(it);
            }
        });

        //金额
        List<ClassFeeEntity> listClassFee = mClassDetailEntity.getClassExpenseDTO().getDefaultFeeList();
        // Fee rows are the default fees followed by the attach fees; addAll appends into the list
        // object getDefaultFeeList returned. If there are no default fees, the attach list is used
        // alone. Example: defaults [a, b] and attach [c] give [a, b, c].
        if (mClassDetailEntity.getClassExpenseDTO().getAttachFeeList() != null) {
            if (listClassFee != null) {
                listClassFee.addAll(mClassDetailEntity.getClassExpenseDTO().getAttachFeeList());
            } else {
                listClassFee = mClassDetailEntity.getClassExpenseDTO().getAttachFeeList();
            }
        }
        listViewPrice = (MyListView) findViewById(R.id.listView1);
        priceAdapter = new PriceAdapter(this);
        priceAdapter.addNewData(listClassFee);
        listViewPrice.setAdapter(priceAdapter);
        // Both lists are made non-focusable and the title takes focus, so focus sits in the top
        // bar rather than on a list once the data is shown.
        listViewPrice.setFocusable(false);

        txt_title.setFocusable(true);
        txt_title.setFocusableInTouchMode(true);
        txt_title.requestFocus();

        TextView txt_class_name = (TextView) findViewById(R.id.txt_class_name);
        // Shown as the class name followed by the car model in parentheses, e.g. Name(Model).
        txt_class_name.setText(mClassDetailEntity.getClassExpenseDTO().getClassName() + "("
                + mClassDetailEntity.getClassExpenseDTO().getCarModelName() + ")");

        TextView txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        txt_school_name.setText(mClassDetailEntity.getClassExpenseDTO().getCampusName());

        TextView txt_price = (TextView) findViewById(R.id.txt_price);
        txt_price.setText("¥ " + mClassDetailEntity.getClassExpenseDTO().getAmount());

        TextView txt_class_desc = (TextView) findViewById(R.id.txt_class_desc);
        // Hidden when StringUtil.isNull reports the summary; share() still reads this view's text.
        if (StringUtil.isNull(mClassDetailEntity.getClassDTO().getSummary())) {
            txt_class_desc.setVisibility(View.GONE);
        } else {
            txt_class_desc.setText(mClassDetailEntity.getClassDTO().getSummary());
        }

        TextView txt_enroll_note = (TextView) findViewById(R.id.txt_enroll_note);
        // Shown only when the note DTO exists and its content passes the isNull check.
        if (mClassDetailEntity.getEnrollNoteDTO() != null && !StringUtil.isNull(mClassDetailEntity.getEnrollNoteDTO().getContent())) {
            txt_enroll_note.setText(mClassDetailEntity.getEnrollNoteDTO().getContent());
        } else {
            txt_enroll_note.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the last offset. On the first resume this is 0 and the content may not be
        // loaded yet, so the load callback scrolls again.
        scrollview.scrollTo(0, scrollToY);
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // shareUtil is null until share() first runs.
        if (shareUtil != null) {
            shareUtil.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance obtained for this activity.
        UMShareAPI.get(this).release();
    }

    public void share() {
        // Needs the loaded data. The text is read from the views initData filled, so the shared
        // title is the school name, a space, then the class name.
        if (mClassDetailEntity == null) {
            return;
        }
        TextView txt_class_name = (TextView) findViewById(R.id.txt_class_name);
        TextView txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        TextView txt_class_desc = (TextView) findViewById(R.id.txt_class_desc);
        // The link inside the text uses classId from the intent, while the share link uses the
        // loaded entity's class id.
        String shareContent = "班型简介：" + txt_class_desc.getText().toString() + "\n查看详情：" + HttpConstants.getWeb_Url(4, classId);
        // A new ShareUtil is made on each share; the field keeps the latest one so
        // onConfigurationChanged can close it.
        shareUtil = new ShareUtil(this);
        shareUtil.share(txt_school_name.getText().toString() + " " + txt_class_name.getText().toString(), shareContent, HttpConstants.getWeb_Url(4, mClassDetailEntity.getClassExpenseDTO().getClassId()), null, null);
    }

    /**
     * 申请权限
     */
    private void reqPermission() {
        // Requests storage read and write with request code 100; the callback calls share() when
        // granted and shows a failure toast when denied.
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        share();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(ClassDetailActivity.this, "授权失败，无法分享");
                    }
                })
                .start();
    }


    /**
     * alpan is the scroll offset divided by the header height. With isShow true the offset is past
     * the header, so alpan > 1 and 1 - alpan < 0: the bar turns solid white with dark icons, a
     * normal status bar and no top margin. With isShow false, 1 - alpan >= 1 only when alpan <= 0,
     * i.e. at the very top, which restores the transparent style, the white icons and the
     * status-bar margin. For 0 < alpan <= 1 only the alpha changes, so scrolling back up keeps the
     * dark icons while fading until the offset reaches 0.
     */
    private void initTopNav(double alpan) {

        if (isShow) {
            if (1 - alpan < 0) {
                top_navigation.setBackgroundResource(R.color.colorWhite);
                /**将状态栏设置为普通模式**/
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
                img_left.setImageResource(R.mipmap.icon_back);
                img_right.setImageResource(R.mipmap.icon_nav_share);
                img_close.setImageResource(R.mipmap.icon_nav_close);
                txt_right.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_title.setTextColor(getResources().getColor(R.color.colorBlack));

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation
                        .getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                top_navigation.setLayoutParams(layoutParams);

            }
            top_navigation.setAlpha((float) alpan);
        } else {
            if(1-alpan >= 1 ) {
                top_navigation.setAlpha(1);
                top_navigation.setBackgroundResource(R.color.colorTransparent);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top_navigation
                        .getLayoutParams();
                layoutParams.setMargins(0,
                        AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
                top_navigation.setLayoutParams(layoutParams);
                /**将状态栏设置为透明主题**/
                AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
                img_left.setImageResource(R.mipmap.icon_back_white);
                img_close.setImageResource(R.mipmap.icon_nav_close_white);
                img_right.setImageResource(R.mipmap.icon_nav_share_white);
                txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_title.setTextColor(getResources().getColor(R.color.colorWhite));

            }else {
                // Example with a 300-pixel header: t = 90 gives alpha 0.3.
                top_navigation.setAlpha((float) alpan);
            }

        }

    }

    public void syncClassDetailInfo() {
        // Common parameters from HttpConstants.getParam, plus the class id.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", classId));
        OkHttpUtils.postAsync(
                this,
                HttpConstants.getServer_Url() + "/marketingClass/getPhoneDetailById",
                new OkHttpClientManager.ResultCallback<ClassDetailResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // Only isLoginOtherDevice is called on error; no toast is shown here,
                        // whatever it returns.
                        if(HttpConstants.isLoginOtherDevice(ClassDetailActivity.this, response)) {

                        }
                    }

                    @Override
                    public void onResponse(ClassDetailResult response) {
                        // Success needs a non-null response, code 200 and isSuccess. Null data
                        // skips initData, but the scroll restore below still runs.
                        if (response != null && response.getCode() == 200
                                && response.isSuccess()) {
                            mClassDetailEntity = response.getData();
                            if (mClassDetailEntity != null) {
                                initData();// UI
                            }
                            // Scrolls again now that the content may have grown.
                            scrollview.scrollTo(0, scrollToY);
                        } else if (response == null) {
                            ToastUtil.show(ClassDetailActivity.this,
                                    "获取失败,原因未知");
                        } else {
                            ToastUtil.show(
                                    ClassDetailActivity.this,
                                    "获取失败,[" + response.getCode() + "]"
                                            + response.getMessage());
                        }
                    }
                }, params, null);
    }


}
