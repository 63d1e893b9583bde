/*
 * Runs the main screen: a bottom bar of five tabs, each backed by one fragment, and a right-hand
 * filter drawer whose content changes with the active tab. Tab positions 0 to 4 go through
 * refreshBottomView (icons, title, top bar) and then initFragment. initFragment creates each
 * fragment once, adds it to the container, and in one transaction hides all fragments and shows
 * the chosen one. onCreate checks the login, picks the start tab from Contacts.mRule, wires push,
 * permissions and the version check, and sets the red-point state from SharedPreferences. Filter
 * choices live in fields until the drawer's commit button passes them to the teacher or enrollment
 * fragment. The static mInstance and mPosition let other classes reach the live activity and its
 * current tab.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.getui.GeTuiPushService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CalendarRemindEntity;
import com.dallevik.ycemployee.entity.PlatformEmployeeEntity;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.entity.http.PlatformEmployeeResult;
import com.dallevik.ycemployee.entity.http.TeachingCoachResult;
import com.dallevik.ycemployee.entity.http.VersionResult;
import com.dallevik.ycemployee.fragment.BaseFragment;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.fragment.MyFragment;
import com.dallevik.ycemployee.fragment.SchoolMapFragment;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.fragment.SchoolTeacherFragment;
import com.dallevik.ycemployee.fragment.WebFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.Contacts;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主界面：底部导航及右侧筛选栏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in onCreate when a user is logged in, and set back to null in onDestroy. Callbacks,
     * drawer inflation and the reminder handler use it as the context, or check it to see whether
     * the activity is still alive.
     */
    public static MainActivity mInstance             = null; //当前实例
    /**
     * Static, so it outlives a single activity instance. 0 is the role-dependent first tab, 1 the
     * portal web tab, 2 the find or map web tab, 3 enrollment and 4 "my". hideActionBar,
     * showActionBar, onKeyDown and openDrawer branch on it.
     */
    private static int         mPosition              = 0;    //当前底部导航位置
    private       ImageView    img_navigation_map     = null; //底部导航图片
    private       ImageView    img_navigation_first   = null; //底部导航图片
    private       ImageView    img_navigation_yc      = null; //底部导航图片
    private       ImageView    img_navigation_enrollment = null; //底部导航图片
    private       ImageView    img_navigation_my      = null; //底部导航图片
    private       TextView     txt_navigation_map     = null; //底部导航文本
    private       TextView     txt_navigation_first   = null;
    private       TextView     txt_navigation_enrollment   = null;
    private       TextView     txt_navigation_my      = null;
    private       TextView     txt_navigation_yc      = null;
    /**
     * Each fragment is created on first use and then kept: baseFragment1 backs tab 2,
     * baseFragment2 tab 0, baseFragment3 tab 1, baseFragment4 tab 3 and baseFragment5 tab 4. A
     * null field means that tab has not been opened yet.
     */
    private       WebFragment  baseFragment1          = null; //主页碎片
    /**
     * Declared as BaseFragment because its concrete class depends on the role:
     * SchoolMasterFragment for role 1, SchoolTeacherFragment for role 2, and otherwise a
     * WebFragment on the portal page. Callers test it with instanceof before casting.
     */
    private       BaseFragment baseFragment2          = null;       //主页菜单碎片
    private       WebFragment  baseFragment3          = null;       //主页菜单碎片
    private       EnrollStudentsNewFragment baseFragment4          = null;       //主页菜单碎片
    private       MyFragment   baseFragment5          = null;       //主页菜单碎片
    /**
     * Label for new messages, driven by the "hasNewMessage" flag in the "GTIntentService"
     * preferences. Most tab switches hide it; the "my" tab does not.
     */
    private       TextView     txt_message_new        = null;
    private       RelativeLayout right_drawer         = null;
    /**
     * One picker serves every date field in both drawers. showSelectDate swaps its listener on
     * each call, so only the field chosen by the latest call is written.
     */
    private       SingleDayPicker datePicker          = null;
    private       TextView     txt_left               = null;
    /**
     * Time in milliseconds of the last accepted bottom-bar click. It starts at 0, so the first
     * click always passes the 600 ms debounce in onClick.
     */
    private       long         preClickTime           = 0;
    /**
     * Both drawer views are inflated once and then swapped in and out of rightDrawer, so entered
     * text and checked radio buttons survive tab changes.
     */
    private       View         rightDrawerEnroll      = null; //招生右侧栏
    private       View         rightDrawerStudents      = null; //学员右侧栏

    private       RelativeLayout fragmentView = null; //Fragment容器布局
    /**
     * Stays null until initDrawerLayout runs, and that happens only on the logged-in path of
     * onCreate. isDrawerOpen guards against the null; openDrawer and closeDrawer do not.
     */
    private DrawerLayout drawerLayout = null; //右侧栏drawerLayout
    private       RelativeLayout rightDrawer          = null; //右侧栏布局

    /**
     * Student type filter for the teacher drawer. Inside showSelectDate a parameter with the same
     * name hides this field and means "which date field to set" instead.
     */
    private int    type = 0;   //学员类型，0、全部，1、线上，2、线下，3、VIP
    /**
     * Epoch milliseconds at midnight of the picked day, written by showSelectDate with codes 0 and
     * 1. 0 means no bound; the teacher drawer's reset sets both back to 0.
     */
    private long enrollStartDate = 0L;   //报名开始、结束日期
    private long enrollEndDate   = 0L;
    /**
     * null means no class-type filter. The enrollment drawer sets it to 1 or 2, its reset sets it
     * back to null, and openDrawer uses it to restore the highlight.
     */
    public Integer classType     = null; //报读类型，1、考试，2、测试
    /**
     * Holds the tag (the status id) of the last tapped status button, turned into a String. It is
     * null until a button is tapped or after reset.
     */
    private String preStatusId = null;      //报读状态
    /**
     * These four range ends come from showSelectDate codes 2 to 5. 0 means unset, and openDrawer
     * prints a date only for non-zero values.
     */
    public long   addTimeBegin         = 0; //报读日期范围
    public long   addTimeEnd           = 0; //报读日期范围
    public long   payTimeBegin         = 0; //缴费日期范围
    public long   payTimeEnd           = 0; //缴费日期范围

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentLayout must run before any findViewById below, because it installs the layout
        // that holds every view looked up here.
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.activity_main);
        AppStatusBarUtil.setStatusBar(this,R.color.colorTransparent, true);

        // Clears any search result left in the static bundle, so the back-key handling in
        // onKeyDown does not act on a previous session's search.
        MapSearchActivity.bundle = null; //清空地图搜索对象

        // Without a logged-in user, only the re-login dialog is set up. No views are bound,
        // mInstance stays null and no tab is built, so the other methods must not run in this
        // state.
        if (MyApplication.mUser == null) {
            MyDialogUtil.showOneButtonDialog(this, "重新登录", "登陆数据失效，请点击确认后重现登陆", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the stored login flag and the cached login result before opening
                    // LoginActivity and finishing, so the old login data is not used again.
                    SharedPreferencesUtil.getInstance().put("isLogon", false);
                    SharedPreferencesUtil.getInstance().put("save_share_login_result", "");
                    startActivity(new Intent(MainActivity.this, com.dallevik.ycemployee.activity.LoginActivity.class));
                    MyDialogUtil.dismiss();
                    finish();
                }
            });

        } else {
            // The role must be cached before the tab setup below, because refreshBottomView,
            // initFragment and the top-bar listener all branch on Contacts.mRule.
            Contacts.mRule = Contacts.getRole();
            mInstance = this;

            /** 初始化所有网校数据 */
            MyHttpRequest.mDataSchool.clear();

            /** 注册获取推送的handler */
            GeTuiIntentService.mMainActivity = this;

            // Registered here with the application context straight away. The permission callback
            // further down registers it again together with the SDK initialisation.
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);  //getui

            txt_left = (TextView) findViewById(R.id.txt_left);
            fragmentView = (RelativeLayout) findViewById(R.id.fragmentView);
            img_navigation_map = (ImageView) findViewById(R.id.img_navigation_map);
            img_navigation_first = (ImageView) findViewById(R.id.img_navigation_first);
            img_navigation_enrollment = (ImageView) findViewById(R.id.img_navigation_enrollment);
            img_navigation_yc = (ImageView) findViewById(R.id.img_navigation_yc);
            img_navigation_my = (ImageView) findViewById(R.id.img_navigation_my);
            txt_navigation_map = (TextView) findViewById(R.id.txt_navigation_map);
            txt_navigation_first = (TextView) findViewById(R.id.txt_navigation_first);
            txt_navigation_enrollment = (TextView) findViewById(R.id.txt_navigation_enrollment);
            txt_navigation_my = (TextView) findViewById(R.id.txt_navigation_my);
            txt_navigation_yc = (TextView) findViewById(R.id.txt_navigation_yc);
            right_drawer = (RelativeLayout) findViewById(R.id.right_drawer);
            txt_message_new = (TextView) findViewById(R.id.txt_message_new);

            MyApplication.getInstance().startCalendarRemind(); //启动日程提醒

            // The flag is reset at once, so arriving from a notification opens the system message
            // list only once. The "my" red point is cleared only when no update URL is stored,
            // because that same point also marks a pending new version.
            if (GeTuiIntentService.isNotifactionEnter) {
                GeTuiIntentService.isNotifactionEnter = false;
                Intent it = new Intent(this, MessageTypeListActivity.class);
                it.putExtra("title", "系统消息");
                startActivity(it);
                txt_message_new.setVisibility(View.GONE);
                String versionUrl = (String) SharedPreferencesUtil.getInstance().get("versionUrl", "");
                if (StringUtil.isNull(versionUrl)) {
                    setRedPointVisibility(3, View.GONE, ""); //红点
                }
            }

            /** 点击顶部栏时关闭校长、老师页面的右侧栏 */
            RelativeLayout top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
            // Tapping the top bar closes the filter drawer, but only while tab 0 holds the teacher
            // or school-master fragment.
            top_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseFragment2 != null) {
                        if (baseFragment2 instanceof SchoolTeacherFragment || baseFragment2 instanceof SchoolMasterFragment) {
                            closeDrawer();
                        }
                    }
                }
            });

            RelativeLayout navigation_map = (RelativeLayout) findViewById(R.id.navigation_map);
            RelativeLayout navigation_first = (RelativeLayout) findViewById(R.id.navigation_first);
            RelativeLayout navigation_enrollment = (RelativeLayout) findViewById(R.id.navigation_enrollment);
            RelativeLayout navigation_my = (RelativeLayout) findViewById(R.id.navigation_my);
            RelativeLayout navigation_yc = (RelativeLayout) findViewById(R.id.navigation_yc);
            RelativeLayout navigation_yc_empty = (RelativeLayout) findViewById(R.id.navigation_yc_empty);
            navigation_map.setOnClickListener(this);
            navigation_first.setOnClickListener(this);
            navigation_enrollment.setOnClickListener(this);
            navigation_my.setOnClickListener(this);
            img_navigation_yc.setOnClickListener(this);
            navigation_yc.setOnClickListener(this);
            navigation_yc_empty.setOnClickListener(this); //隐藏区域提高便于点击

            /** 底部导航栏：优成、校长、老师、招生、我的 */
            if (MyApplication.mUser != null && Contacts.mRule == 1) { //校长
                // Roles 1 and 2 start on tab 1 (the portal web page) and get the extra bar entry.
                // Any other role starts on tab 0, which is then the portal web page itself, so the
                // extra entry is hidden.
                mPosition = 1;
                txt_navigation_first.setText(getString(R.string.bottom_nav_schoolmaster));
                navigation_yc.setVisibility(View.VISIBLE);
            } else if (MyApplication.mUser != null && Contacts.mRule == 2) { //老师
                mPosition = 1;
                txt_navigation_first.setText(getString(R.string.bottom_nav_teacher));
                navigation_yc.setVisibility(View.VISIBLE);
            } else if (MyApplication.mUser != null) {
                mPosition = 0;
                txt_navigation_first.setText(getString(R.string.bottom_nav_yc));
                navigation_yc.setVisibility(View.GONE); //无权限隐藏
            }
            // refreshBottomView runs before initFragment, which also sets mPosition.
            // initDrawerLayout runs only afterwards, which works because the start tab (0 for
            // other roles, 1 for roles 1 and 2) never touches rightDrawer.
            refreshBottomView(mPosition);

            initFragment(mPosition);

            //初始化右侧侧滑菜单
            initDrawerLayout();

            // Asks for storage and phone-state permissions. The push SDK is initialised only in
            // onSucceed; a refusal only shows a toast, and the rest of the screen still works.
            AndPermission.with(this).requestCode(1000)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
                .callback(new PermissionListener() {
                    // Initialises the push service and registers the intent service again once the
                    // permissions are granted.
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //初始化个推
                        PushManager.getInstance().initialize(MainActivity.this, GeTuiPushService.class);
                        PushManager.getInstance().registerPushIntentService(MainActivity.this, GeTuiIntentService.class);  //getui
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(MainActivity.this, "授权失败，可能会导致某些功能不可用");
                    }
                }).start();
            /**判断是否有更新*/
            checkNewVersion();

            /**显示是否有新消息*/
            SharedPreferences sp = getSharedPreferences("GTIntentService", MODE_PRIVATE);
            // The "my" red point (type 3) stands for two things, unread messages and a pending
            // update. First the message flag sets it, then a stored update URL can turn it back
            // on.
            if (sp.getBoolean("hasNewMessage", false)) {
                txt_message_new.setVisibility(View.VISIBLE);
                setRedPointVisibility(3, View.VISIBLE, ""); //红点
            } else {
                txt_message_new.setVisibility(View.GONE);
                setRedPointVisibility(3, View.GONE, ""); //红点
            }
            // Example: hasNewMessage is false and versionUrl is non-empty. The first block sets
            // GONE, and this block then sets VISIBLE. With both empty, it stays GONE.
            String versionUrl = (String) SharedPreferencesUtil.getInstance().get("versionUrl", "");
            if (!StringUtil.isNull(versionUrl)) {
                setRedPointVisibility(3, View.VISIBLE, ""); //红点
            } else if (!sp.getBoolean("hasNewMessage", false)) {
                setRedPointVisibility(3, View.GONE, ""); //红点
            }

            // Push events arrive here. For what 1, a "[预录入]" message is shown in a dialog and any
            // other message only sets the hasNewMessage flag. For what 2, the notification payload
            // is cleared and shown in a dialog, or else the message list opens.
            GeTuiIntentService.setHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Every message posted to this handler, whatever its what value, must carry a
                    // GTNotificationMessage in obj, because the cast is not checked.
                    final GTNotificationMessage message = (GTNotificationMessage) msg.obj;
                    if (msg.what == 1) {
                        // A content prefix of "[预录入]" decides between showing the text in place
                        // and treating it as an ordinary message.
                        if (message.getContent().startsWith("[预录入]")) {
                            // Dismisses whatever dialog MyDialogUtil currently holds, so the new
                            // notice replaces it instead of stacking on top.
                            MyDialogUtil.dismiss();
                            MyDialogUtil.showOneButtonDialog(MainActivity.this, message.getTitle(), message.getContent(), Gravity.LEFT, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialogUtil.dismiss();
                                }
                            });

                        } else {
                            // Only the persisted flag is set here. The label and red point update
                            // later, on the next bottom-bar click or on the next onCreate.
                            SharedPreferences mySharedPreferences = getSharedPreferences("GTIntentService",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putBoolean("hasNewMessage", true);
                            editor.commit();
                        }
                    } else if (msg.what == 2) {
                        // Same prefix rule as above. Before showing the dialog, the stored
                        // notification payload is removed through GeTuiIntentService.
                        if (message.getContent().startsWith("[预录入]")) {
                            //清除通知栏消息
                            GeTuiIntentService.cleanPayLoadData(MainActivity.this);

                            MyDialogUtil.dismiss();
                            MyDialogUtil.showOneButtonDialog(MainActivity.this, message.getTitle(), message.getContent(), Gravity.LEFT, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialogUtil.dismiss();
                                }
                            });
                        } else {
                            // Opens the message list without the "title" extra that the other
                            // entry points pass.
                            Intent it = new Intent(MainActivity.this, MessageTypeListActivity.class);
                            startActivity(it);
                        }
                    }
                    // Calls the base Handler after handling so default processing still happens.
                    super.handleMessage(msg);
                }
            });
        }
    }

    /**
     * type 0 is the first tab's badge, which also shows count as its text. type 3 is the "my"
     * tab's point, where count is ignored. Any other value does nothing.
     */
    public void setRedPointVisibility(int type, int visibility, String count) {
        switch (type) {
            case 0: //优成学院
                //红点
                TextView img_navigation_first_red = (TextView) findViewById(R.id.img_navigation_first_red);
                img_navigation_first_red.setText(count); //设置消息数量
                img_navigation_first_red.setVisibility(visibility);
                break;
            case 3: //我的
                //红点
                TextView img_navigation_my_red = (TextView) findViewById(R.id.img_navigation_my_red);
                img_navigation_my_red.setVisibility(visibility);
                break;
        }
    }

    /**
     * Resets every tab to its normal colour and icon first, then highlights only pos. The portal
     * tab's text is reset too, but its image is never swapped.
     */
    private void refreshBottomView(int pos) {
        txt_navigation_map.setTextColor(getResources().getColor(R.color.colorBlack));
        txt_navigation_first.setTextColor(getResources().getColor(R.color.colorBlack));
        txt_navigation_enrollment.setTextColor(getResources().getColor(R.color.colorBlack));
        txt_navigation_my.setTextColor(getResources().getColor(R.color.colorBlack));
        txt_navigation_yc.setTextColor(getResources().getColor(R.color.colorBlack));
        img_navigation_map.setImageResource(R.mipmap.icon_bottom_menu_map);
        // The first tab's normal icon depends on the role: role 1 and role 2 get their own icons,
        // and any other role gets the portal icon.
        if (Contacts.mRule == 1) {
            img_navigation_first.setImageResource(R.mipmap.icon_bottom_master);
        } else if (Contacts.mRule == 2) {
            img_navigation_first.setImageResource(R.mipmap.icon_bottom_menu_dynamic);
        } else {
            img_navigation_first.setImageResource(R.mipmap.icon_bottom_yc);
        }
        img_navigation_enrollment.setImageResource(R.mipmap.icon_bottom_menu_enrollment);
        img_navigation_my.setImageResource(R.mipmap.icon_bottom_menu_my);

        // Sets the title, the top bar and the right-hand text for the chosen tab. The top bar is
        // hidden on the web tabs (1, 2, and 0 when there is no role) and shown on the others.
        switch (pos) {
            case 0:
                if (Contacts.mRule == 1) {
                    setTopNavigationVisibility(View.VISIBLE);
                    //进入校长
                    img_navigation_first.setImageResource(R.mipmap.icon_bottom_master_pressed);
                    txt_navigation_first.setText(getString(R.string.bottom_nav_schoolmaster));
                    setTitle(getString(R.string.bottom_nav_schoolmaster));
                } else if (Contacts.mRule == 2) {
                    setTopNavigationVisibility(View.VISIBLE);
                    //进入老师
                    img_navigation_first.setImageResource(R.mipmap.icon_bottom_menu_dynamic_pressed);
                    txt_navigation_first.setText(getString(R.string.bottom_nav_teacher));
                    setTitle(getString(R.string.bottom_nav_teacher));
                } else {
                    //无权限
                    setTopNavigationVisibility(View.GONE);
                    img_navigation_first.setImageResource(R.mipmap.icon_bottom_yc_pressed);
                    txt_navigation_first.setText(getString(R.string.bottom_nav_yc));
                    setTitle(getString(R.string.bottom_nav_yc));
                }
                setRightText(View.GONE, null, null);
                txt_navigation_first.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                break;
            // The portal tab changes only its text colour; its image stays as it is.
            case 1:
                setTopNavigationVisibility(View.GONE);
                setTitle(getString(R.string.bottom_nav_yc));
                setRightText(View.GONE, null, null);
                txt_navigation_yc.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                break;
            // The map tab gets both the highlighted text colour and its pressed icon.
            case 2:
                setTopNavigationVisibility(View.GONE);
                setTitle(getString(R.string.bottom_nav_map));
                setRightText(View.GONE, null, null);
                txt_navigation_map.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                img_navigation_map.setImageResource(R.mipmap.icon_bottom_menu_map_pressed);
                break;
            // Enrollment shows the top bar. initFragment then fills in its left "统计" and right
            // "新增" actions.
            case 3:
                setTopNavigationVisibility(View.VISIBLE);
                setTitle(getString(R.string.bottom_nav_enrollment));
                setRightText(View.GONE, null, null);
                txt_navigation_enrollment.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                img_navigation_enrollment.setImageResource(R.mipmap.icon_bottom_menu_enrollment_pressed);
                break;
            case 4:
                setTopNavigationVisibility(View.VISIBLE);
                setTitle(getString(R.string.bottom_nav_my));
                setRightText(View.GONE, null, null);
                txt_navigation_my.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                img_navigation_my.setImageResource(R.mipmap.icon_bottom_menu_my_pressed);
                break;
        }
    }

    /**
     * Debounce: a click within 600 ms of the last accepted one is dropped. Example: accepted at
     * t=1000, a click at 1400 is ignored and one at 1700 passes.
     */
    @Override
    public void onClick(View view) {
        Date nowDate = new Date();
        if (nowDate.getTime() - preClickTime < 600) {
            return;
        }

        /** 每次点击底部导航都重新获取推送 */
        MyApplication.getInstance().regGeTuiClientId();

        /**显示是否有新消息*/
        SharedPreferences sp = getSharedPreferences("GTIntentService", MODE_PRIVATE);
        if (sp.getBoolean("hasNewMessage", false)) {
            txt_message_new.setVisibility(View.VISIBLE);
            setRedPointVisibility(3, View.VISIBLE, ""); //红点
        } else {
            txt_message_new.setVisibility(View.GONE);
            setRedPointVisibility(3, View.GONE, ""); //红点
        }
        String versionUrl = (String) SharedPreferencesUtil.getInstance().get("versionUrl", "");
        if (!StringUtil.isNull(versionUrl)) {
            setRedPointVisibility(3, View.VISIBLE, ""); //红点
        } else if (!sp.getBoolean("hasNewMessage", false)) {
            setRedPointVisibility(3, View.GONE, ""); //红点
        }

        // Only asks the VM to collect garbage; whether it runs is up to the runtime.
        System.gc();

        // Updated only after the debounce check passes, so the window is measured from the last
        // accepted click, not from the last tap.
        preClickTime = new Date().getTime();
        // All three portal views (the entry, its icon and the enlarged empty area) map to position
        // 1. The other ids map to 2, 0, 3 and 4.
        switch (view.getId()) {
            case R.id.navigation_map:
                txt_message_new.setVisibility(View.GONE);
                refreshBottomView(2);
                initFragment(2);
                break;
            case R.id.navigation_first:
                txt_message_new.setVisibility(View.GONE);
                refreshBottomView(0);
                initFragment(0);
                break;
            case R.id.navigation_enrollment: //招生
                txt_message_new.setVisibility(View.GONE);
                refreshBottomView(3); //招生
                initFragment(3);
                break;
            case R.id.navigation_yc:
            case R.id.img_navigation_yc:
            case R.id.navigation_yc_empty: //优成
                txt_message_new.setVisibility(View.GONE);
                refreshBottomView(1);
                initFragment(1);
                break;
            // Unlike the other tabs, "my" leaves the new-message label visible.
            case R.id.navigation_my: //我的
                refreshBottomView(4);
                initFragment(4);
                break;
        }
    }

    /**
     * 外部调用选择图标
     */
    public void clickBottomMenu(int pos) {
        // Same switch as a bottom-bar tap, but without the debounce and without refreshing the red
        // point. pos must be 0 to 4.
        refreshBottomView(pos);
        initFragment(pos);
    }

    /**
     * 初始化Fragment
     *
     * @param pos
     */
    private void initFragment(int pos) {
        // Set before building the transaction, so code that reads mPosition during the switch
        // already sees the new tab.
        mPosition = pos; //设置全局为当前位置

        // One transaction both adds any newly created fragment and changes visibility, so the
        // switch happens in a single commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment showFragment = null; //要显示的

        // Tab 0 builds the role-specific fragment once. On later visits, only the web variant is
        // sent back to the portal home page; the master and teacher fragments keep their state.
        if (pos == 0) {
            txt_left.setVisibility(View.GONE);
            linear_img_left.setVisibility(View.GONE);
            setRightText(View.GONE, "", null);
            // Which fragment is created depends on the role at first use. Changing Contacts.mRule
            // later does not replace a fragment that already exists.
            if (baseFragment2 == null) {
                if (Contacts.mRule == 1) { //校长
                    baseFragment2 = SchoolMasterFragment.newInstance(null);
                } else if (Contacts.mRule == 2) { //老师
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isInsideSchoolTeacherActivity", false);
                    baseFragment2 = SchoolTeacherFragment.newInstance(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isScrollListener", false);
                    bundle.putBoolean("isUseCache", false);
                    bundle.putBoolean("isPullRefresh", false);
                    bundle.putString("url", "http://portal.example:8090/portal/index.html?app=1");
                    baseFragment2 = WebFragment.newInstance(bundle);
                }
                // Added to R.id.fragmentView; the hideFragment and show calls at the end then
                // decide what is visible.
                transaction.add(R.id.fragmentView, baseFragment2);
            } else {
                if (baseFragment2 instanceof WebFragment) {
                    ((WebFragment) baseFragment2).loadUrl("http://portal.example:8090/portal/index.html?app=1");
                }
            }

            // Every role gets the same status-bar colour; only role 2 also loads the teacher
            // drawer.
            if (Contacts.mRule == 1) {
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            } else if (Contacts.mRule == 2) {
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);

                //加载右侧栏
                if (rightDrawerStudents == null) {
                    rightDrawerStudents = View.inflate(mInstance, R.layout.fragment_school_teacher_right, null);
                }
                // The drawer holds one view at a time: it is emptied, the kept teacher view is
                // added, and its listeners are rebound on every visit.
                rightDrawer.removeAllViews(); //清空
                rightDrawer.addView(rightDrawerStudents);
                initSchoolTeacherRightView(); //老师右侧栏
            } else {
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            }
            showFragment = baseFragment2;
        } else if (pos == 1) {
            //优成
            txt_left.setVisibility(View.GONE);
            linear_img_left.setVisibility(View.GONE);
            setRightText(View.GONE, "", null);
            // Created once. On every later visit the portal web tab reloads its home page, so
            // navigation inside it is lost when switching away and back.
            if (baseFragment3 == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScrollListener", false);
                bundle.putBoolean("isUseCache", false);
                bundle.putBoolean("isPullRefresh", false);
                bundle.putString("url", "http://portal.example:8090/portal/index.html?app=1");
                baseFragment3 = WebFragment.newInstance(bundle);
                transaction.add(R.id.fragmentView, baseFragment3);
            } else {
                // Reloads the portal home page on every return to this tab.
                baseFragment3.loadUrl("http://portal.example:8090/portal/index.html?app=1");
            }

            AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            showFragment = baseFragment3;
        } else if (pos == 2) {
            //地图
            txt_left.setVisibility(View.GONE);
            linear_img_left.setVisibility(View.GONE);
            setRightText(View.GONE, "", null);
            // Unlike tabs 0 and 1, the find page is not reloaded on revisit, so it keeps its
            // current page.
            if (baseFragment1 == null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpConstants.Server_Find_Url);
                bundle.putBoolean("isScrollListener", false);
                bundle.putBoolean("isUseCache", false);
                bundle.putBoolean("isPullRefresh", false);
                baseFragment1 = WebFragment.newInstance(bundle);
                transaction.add(R.id.fragmentView, baseFragment1);
            }
            AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            showFragment = baseFragment1;
        } else if (pos == 3) {
            // Enrollment fragment, created once and then kept.
            if (baseFragment4 == null) {
                baseFragment4 = EnrollStudentsNewFragment.newInstance(null);
                transaction.add(R.id.fragmentView, baseFragment4);
            }

            // Enrollment shows the text action ("统计", statistics) on the left in place of the
            // image button. Tab 4 reverses this.
            img_left.setVisibility(View.GONE);
            txt_left.setVisibility(View.VISIBLE);
            linear_img_left.setVisibility(View.VISIBLE);
            txt_left.setText("统计");
            txt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(MainActivity.this, EnrollStatisticsActivity.class);
                    startActivity(it);
                }
            });
            // The right-hand "新增" action opens AddEnrollActivity with isAttachInfo false, the same
            // extra onResume uses.
            setRightText(View.VISIBLE, "新增", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(MainActivity.this, AddEnrollActivity.class);
                    it.putExtra("isAttachInfo", false);
                    startActivity(it);
                }
            });

            AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            showFragment = baseFragment4;

            //展示右侧栏
            if (rightDrawerEnroll == null) {
                rightDrawerEnroll = View.inflate(mInstance, R.layout.fragment_enroll_students_right_drawer, null);
            }
            rightDrawer.removeAllViews(); //清空
            rightDrawer.addView(rightDrawerEnroll);
            initEnrollRightView(); //招生右侧栏
        } else if (pos == 4) {
            // "消息" opens the system message list and treats messages as seen: it hides the label
            // and then sets the red point from the stored update URL alone.
            setRightText(View.VISIBLE, "消息", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //切换到系统消息
                    Intent it = new Intent(MainActivity.this, MessageTypeListActivity.class);
                    it.putExtra("title", "系统消息");
                    startActivity(it);

                    txt_message_new.setVisibility(View.GONE);

                    //检查版本红点显示
                    String versionUrl = (String) SharedPreferencesUtil.getInstance().get("versionUrl", "");
                    // Only the update URL is checked here, because the messages were just opened.
                    if (!StringUtil.isNull(versionUrl)) {
                        setRedPointVisibility(3, View.VISIBLE, ""); //红点
                    } else {
                        setRedPointVisibility(3, View.GONE, ""); //红点
                    }
                }
            });
            // The left image becomes a scan button; its listener is replaced each time tab 4 is
            // shown.
            img_left.setImageResource(R.mipmap.icon_scan);
            img_left.setVisibility(View.VISIBLE);
            linear_img_left.setVisibility(View.VISIBLE);
            txt_left.setVisibility(View.GONE);
            img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for camera permission when tapped. Refusal, or a SecurityException
                    // while starting the scanner, leads to the same failure toast.
                    AndPermission.with(MainActivity.this).requestCode(100)
                            .permission("android.permission.CAMERA")
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                                    try {
                                        Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                                        ZxingConfig config = new ZxingConfig();
                                        config.setPlayBeep(true);
                                        config.setShake(true);
                                        config.setDecodeBarCode(true);
                                        config.setReactColor(R.color.colorAccent);
                                        config.setFrameLineColor(R.color.colorAccent);
                                        config.setScanLineColor(R.color.colorAccent);
                                        config.setFullScreenScan(false);
                                        intent.putExtra("zxingConfig", config);
                                        // Request code 1000 sends the scan result to
                                        // onActivityResult, which opens the decoded content as a
                                        // web page.
                                        startActivityForResult(intent, 1000);
                                    } catch (SecurityException ex) {
                                        ToastUtil.show(MainActivity.this, "授权失败，无法使用扫一扫功能");
                                    }
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    ToastUtil.show(MainActivity.this, "授权失败，无法使用扫一扫功能");
                                }
                            }).start();
                }
            });
            // "My" fragment, created once and then kept.
            if (baseFragment5 == null) {
                baseFragment5 = MyFragment.newInstance(null);
                transaction.add(R.id.fragmentView, baseFragment5);
            }
            AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            showFragment = baseFragment5;
        }

        // Hides every existing fragment, including the one about to be shown; the show below then
        // wins because it comes later in the same transaction.
        hideFragment(transaction);   //隐藏所有Fragment

        // showFragment is null if pos is outside 0 to 4, so callers must pass a valid position.
        transaction.show(showFragment);
        // The allowing-state-loss commit lets a tab switch go through even after the activity
        // state has been saved, when a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the scan request (code 1000) is handled. data is read
        // without a null check, so it must be present with RESULT_OK.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // The decoded text is passed on unchanged as the page URL, with an empty title and
                // pull-to-refresh off.
                String content = data.getStringExtra("codedContent");
                Intent it = new Intent(mInstance, WebActivity.class);
                it.putExtra("title", "");
                it.putExtra("url", content);
                it.putExtra("isPullRefresh", false);
                startActivity(it);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏Top
     */
    public void hideActionBar() {
        // Does nothing on tab 1, and on tab 0 when that tab holds the web fragment. Example: tab 0
        // with SchoolMasterFragment hides the bar and makes the status bar transparent.
        if (mPosition != 1 && (mPosition != 0 || !(baseFragment2 instanceof WebFragment))) {
            setTopNavigationVisibility(View.GONE);
            AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
        }
    }


    /**
     * 显示导航
     */
    public void showActionBar() {
        // Same condition as hideActionBar, so the two always act on the same tabs: the bar comes
        // back with the primary status-bar colour.
        if (mPosition != 1 && (mPosition != 0 || !(baseFragment2 instanceof WebFragment))) {
            AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
            setTopNavigationVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Fragments are created lazily, so each one is hidden only if it already exists.
        if (baseFragment1 != null) {
            transaction.hide(baseFragment1);
        }
        if (baseFragment2 != null) {
            transaction.hide(baseFragment2);
        }
        if (baseFragment3 != null) {
            transaction.hide(baseFragment3);
        }
        if (baseFragment4 != null) {
            transaction.hide(baseFragment4);
        }
        if (baseFragment5 != null) {
            transaction.hide(baseFragment5);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause reports for the analytics agent are paired with the start and resume
        // calls in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start and resume to the analytics agent for this activity.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

        /** 延迟20秒重新注册个推clientId */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MyApplication.getInstance().regGeTuiClientId();
                super.handleMessage(msg);
            }
        };
        // Each resume posts a new delayed message, so the push client id is registered again 20
        // seconds after every resume.
        handler.sendEmptyMessageDelayed(0, 20000);

        // While a non-empty "add_enroll_name" stays stored, every resume opens AddEnrollActivity.
        String add_enroll_name = (String) SharedPreferencesUtil.getInstance().get("add_enroll_name", "");
        if (!StringUtil.isNull(add_enroll_name)) {
            Intent it = new Intent(this, AddEnrollActivity.class);
            it.putExtra("isAttachInfo", false);
            startActivity(it);
        }

        // Loads profile details only when they are missing: coach details for role 2 and employee
        // details otherwise. A failed request leaves the entity null, so the next resume tries
        // again.
        if (MyApplication.mUser != null) {
            if (Contacts.mRule == 2) {
                if (MyApplication.mUser.getTeachingCoachEntity() == null) {
                    getCoachDetail();
                }
            } else {
                if (MyApplication.mUser.getPlatformEmployeeDTO() == null) {
                    getEmployeeDetail();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the map's custom style and destroys the map fragment's MapView, if one exists.
        MapView.setMapCustomEnable(false);
        if (SchoolMapFragment.mInstance != null) {
            if (SchoolMapFragment.mInstance.mMapView != null) {
                SchoolMapFragment.mInstance.mMapView.onDestroy(); //关闭地图
            }
        }

        // Stops the push service and clears both static references, so no other class keeps
        // calling into a destroyed activity.
        PushManager.getInstance().stopService(getApplicationContext());
        GeTuiIntentService.mMainActivity = null;
        mInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true is returned), so it never finishes the activity. The first
        // matching step wins: web back-navigation, closing the map panel, hiding the loading view,
        // replaying a search, and otherwise moving the task to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点击返回键
            boolean isNeedBack = false;
            // A web tab goes back only when its WebView's original URL differs from that tab's
            // home page; on the home page, back falls through to the later steps. For tabs 1 and 2
            // the instanceof test doubles as the null check.
            if (mPosition == 0 && baseFragment2 instanceof WebFragment
                    && ((WebFragment) baseFragment2).getWebView() != null
                    && !"http://portal.example:8090/portal/index.html?app=1".equals(((WebFragment) baseFragment2).getWebView().getOriginalUrl())) {
                //webview不是首页时后退
                ((WebFragment) baseFragment2).getWebView().goBack();
                isNeedBack = true;
            } else if (mPosition == 1 && baseFragment3 instanceof WebFragment
                    && baseFragment3.getWebView() != null
                    && !"http://portal.example:8090/portal/index.html?app=1".equals(baseFragment3.getWebView().getOriginalUrl())) {
                //webview不是首页时后退
                baseFragment3.getWebView().goBack();
                isNeedBack = true;
            } else if (mPosition == 2 && baseFragment1 instanceof WebFragment
                    && baseFragment1.getWebView() != null
                    && !HttpConstants.Server_Find_Url.equals(baseFragment1.getWebView().getOriginalUrl())) {
                //webview不是首页时后退
                baseFragment1.getWebView().goBack();
                isNeedBack = true;
            } else if (SchoolMapFragment.mInstance != null && SchoolMapFragment.mInstance.hideRelativeBottom()) {
                isNeedBack = true;
            } else if (isShowLoading()) {
                hideLoading();
                isNeedBack = true;
            }

            // Reached only when none of the above handled back. A search result saved by
            // MapSearchActivity is then replayed before the app goes to the background.
            if (!isNeedBack) {
                //搜索跳转
                if (MapSearchActivity.bundle != null) {
                    Bundle bundle = MapSearchActivity.bundle;
                    // Only a saved result of RESULT_OK is acted on. The bundle is cleared first,
                    // so it is replayed only once.
                    if (bundle.getInt("resultCode") == RESULT_OK) {
                        MapSearchActivity.bundle = null;
                        if (bundle.getBoolean("fromCarRouteActivity", false)) {
                            startActivity(new Intent(getApplicationContext(), CarRouteActivity.class));
                        } else {
                            Intent it = new Intent(getApplicationContext(), MapSearchActivity.class);
                            it.putExtra("keySearch", SchoolMapFragment.mInstance.keySearch);
                            startActivity(it);
                        }
                        // Expects SchoolMapFragment.mInstance to be set whenever a search bundle
                        // is pending, both for keySearch above and for refreshing the markers.
                        SchoolMapFragment.mInstance.refreshMarkers();
                        isNeedBack = true;
                    }
                }
            }

            if (!isNeedBack) {
                // moveTaskToBack keeps the activity alive in the background instead of finishing
                // it.
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开右侧滑动栏
     */
    public void openDrawer() {
        // Opening only when closed keeps repeated calls harmless. The open listener in
        // initDrawerLayout calls this method again after the drawer has opened.
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }

        // Only the enrollment tab refreshes its drawer content on open; it relies on
        // initFragment(3) having inflated rightDrawerEnroll.
        if (mPosition == 3) {
            TextView txt_status01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status01);
            TextView txt_status02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status02);
            TextView txt_status03 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status03);
            TextView txt_status04 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status04);

            // If the status list is null, the four buttons keep their earlier visibility and text.
            if (EnrollStudentsNewFragment.mInstance.listEnrollStatus != null) {
                // Button i is shown, with the item's id as tag and its dataValue as text, only if
                // the list has more than i items. Example: two items show buttons 01 and 02 and
                // hide 03 and 04. Items beyond four are never shown.
                if (EnrollStudentsNewFragment.mInstance.listEnrollStatus.size() >= 1) {
                    txt_status01.setTag(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(0).getId());
                    txt_status01.setText(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(0).getDataValue());
                    txt_status01.setVisibility(View.VISIBLE);
                } else {
                    txt_status01.setVisibility(View.GONE);
                }
                if (EnrollStudentsNewFragment.mInstance.listEnrollStatus.size() >= 2) {
                    txt_status02.setTag(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(1).getId());
                    txt_status02.setText(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(1).getDataValue());
                    txt_status02.setVisibility(View.VISIBLE);
                } else {
                    txt_status02.setVisibility(View.GONE);
                }
                if (EnrollStudentsNewFragment.mInstance.listEnrollStatus.size() >= 3) {
                    txt_status03.setTag(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(2).getId());
                    txt_status03.setText(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(2).getDataValue());
                    txt_status03.setVisibility(View.VISIBLE);
                } else {
                    txt_status03.setVisibility(View.GONE);
                }
                if (EnrollStudentsNewFragment.mInstance.listEnrollStatus.size() >= 4) {
                    txt_status04.setTag(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(3).getId());
                    txt_status04.setText(EnrollStudentsNewFragment.mInstance.listEnrollStatus.get(3).getDataValue());
                    txt_status04.setVisibility(View.VISIBLE);
                } else {
                    txt_status04.setVisibility(View.GONE);
                }
            }
            // Each status button stores its tag in preStatusId and highlights itself while
            // resetting the other three. These listeners are set again on every open.
            txt_status01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preStatusId = String.valueOf(txt_status01.getTag());
                    txt_status01.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                    txt_status02.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status03.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status04.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                }
            });
            txt_status02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preStatusId = String.valueOf(txt_status02.getTag());
                    txt_status01.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status02.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                    txt_status03.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status04.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                }
            });
            txt_status03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preStatusId = String.valueOf(txt_status03.getTag());
                    txt_status01.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status02.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status03.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                    txt_status04.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                }
            });
            txt_status04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preStatusId = String.valueOf(txt_status04.getTag());
                    txt_status01.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status02.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status03.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_status04.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                }
            });

            //报读类型
            TextView txt_class_type_exam = (TextView) rightDrawerEnroll.findViewById(R.id.txt_class_type_exam);
            TextView txt_class_type_test = (TextView) rightDrawerEnroll.findViewById(R.id.txt_class_type_test);
            // Restores the class-type highlight from classType. null leaves both backgrounds as
            // they are.
            if (classType != null) {
                if (classType == 1) {
                    txt_class_type_exam.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                    txt_class_type_test.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                } else if (classType == 2) {
                    txt_class_type_exam.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_class_type_test.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                }
            }

            // Each date is written back only when non-zero; a cleared range keeps whatever label
            // the reset gave it.
            if (addTimeBegin != 0) {
                TextView txt_add_time01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_add_time01);
                txt_add_time01.setText(DateUtil.formatDate("yyyy-MM-dd", addTimeBegin));
            }
            if (addTimeEnd != 0) {
                TextView txt_add_time02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_add_time02);
                txt_add_time02.setText(DateUtil.formatDate("yyyy-MM-dd", addTimeEnd));
            }
            if (payTimeBegin != 0) {
                TextView txt_pay_time01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_pay_time01);
                txt_pay_time01.setText(DateUtil.formatDate("yyyy-MM-dd", payTimeBegin));
            }
            if (payTimeEnd != 0) {
                TextView txt_pay_time02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_pay_time02);
                txt_pay_time02.setText(DateUtil.formatDate("yyyy-MM-dd", payTimeEnd));
            }
        }
    }

    /**
     * 关闭右侧滑动栏
     */
    public void closeDrawer() {
        // Closes only when open, so the close listener in initDrawerLayout calling back into this
        // method does nothing.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Null-safe, so it can be called before initDrawerLayout, or when the not-logged-in path never
     * set the drawer up.
     */
    public boolean isDrawerOpen() {
        if (drawerLayout != null) {
            return drawerLayout.isDrawerOpen(Gravity.END);
        } else {
            return false;
        }
    }

    /**
     * 初始化右侧菜单
     */
    private void initDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout) drawerLayout.findViewById(R.id.right_drawer);
        // With LOCK_MODE_LOCKED_CLOSED the user cannot swipe the drawer open; only openDrawer can
        // open it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //默认为关闭手势
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent)); //半透明遮罩层
        // On open, the listener calls openDrawer again so the enrollment options are refilled; on
        // close, closeDrawer does nothing because of its guard.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() { //设置侧滑监听
            @Override
            public void onDrawerClosed(View drawerView) { //关闭
                closeDrawer();
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) { /*展开*/
                openDrawer();
                super.onDrawerOpened(drawerView);
            }
        });
    }

    /**
     * 初始化老师右侧栏
     */
    private void initSchoolTeacherRightView() {
        // Runs on every visit to tab 0 as a teacher. setOnClickListener replaces the previous
        // listeners, so they do not pile up.
        final RadioButton radioButton01 = (RadioButton) rightDrawerStudents.findViewById(R.id.radioButton01);
        TextView txt_type_all = (TextView) rightDrawerStudents.findViewById(R.id.txt_type_all);
        txt_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a type label sets type (0 all, 1 online, 2 offline, 3 VIP) and checks
                // its radio button.
                type = 0;
                radioButton01.setChecked(true);
            }
        });
        TextView txt_type_online = (TextView) rightDrawerStudents.findViewById(R.id.txt_type_online);
        final RadioButton radioButton02 = (RadioButton) rightDrawerStudents.findViewById(R.id.radioButton02);
        txt_type_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                radioButton02.setChecked(true);
            }
        });
        TextView txt_type_offline = (TextView) rightDrawerStudents.findViewById(R.id.txt_type_offline);
        final RadioButton radioButton03 = (RadioButton) rightDrawerStudents.findViewById(R.id.radioButton03);
        txt_type_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                radioButton03.setChecked(true);
            }
        });
        TextView txt_type_vip = (TextView) rightDrawerStudents.findViewById(R.id.txt_type_vip);
        final RadioButton radioButton04 = (RadioButton) rightDrawerStudents.findViewById(R.id.radioButton04);
        txt_type_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                radioButton04.setChecked(true);
            }
        });

        // The start and end date labels use showSelectDate codes 0 and 1, which write
        // enrollStartDate and enrollEndDate.
        final TextView txt_date_begin = (TextView) rightDrawerStudents.findViewById(R.id.txt_date_begin);
        txt_date_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date_begin, 0);
            }
        });

        final TextView txt_date_end = (TextView) rightDrawerStudents.findViewById(R.id.txt_date_end);
        txt_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date_end, 1);
            }
        });

        // Commit passes type and the date range to the teacher fragment only if tab 0 holds a
        // SchoolTeacherFragment, and closes the drawer either way.
        TextView txt_commit = (TextView) rightDrawerStudents.findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseFragment2 != null) {
                    if (baseFragment2 instanceof SchoolTeacherFragment) {
                        ((SchoolTeacherFragment) baseFragment2).setFilterValues(type, enrollStartDate, enrollEndDate);
                    }
                }
                closeDrawer();
            }
        });

        // Reset clears the labels and fields and passes the empty filter at once, but leaves the
        // drawer open and confirms with a toast.
        TextView txt_reset = (TextView) rightDrawerStudents.findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton01.setChecked(true);
                txt_date_begin.setText("");
                txt_date_end.setText("");

                // Back to the defaults: type 0 (all) and 0 for both dates, meaning no date bound.
                type = 0;
                enrollStartDate = 0;
                enrollEndDate = 0;
                if (baseFragment2 != null) {
                    if (baseFragment2 instanceof SchoolTeacherFragment) {
                        ((SchoolTeacherFragment) baseFragment2).setFilterValues(type, enrollStartDate, enrollEndDate);
                    }
                }
                ToastUtil.show(MainActivity.this, "已重置");
            }
        });

        //防止穿透点击
        View relativeBottom = rightDrawerStudents.findViewById(R.id.linear_bottom);
        // Returning true consumes every touch on the bottom bar, so it does not reach the views
        // underneath.
        relativeBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 选择日期
     */
    private void showSelectDate(final TextView textView, final int type) {
        // Today's date is read to preselect the picker every time it is shown.
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        // Created lazily and then reused for every date field.
        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        // The listener is replaced on each call, so the text view and code passed in last decide
        // where the picked date goes.
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String dateYear, String month, String day) {
                // The label shows the picker's year, month and day strings joined with "-".
                textView.setText(String.format("%s-%s-%s", dateYear, month, day));
                // Code 0/1 sets the enrollment start/end, 2/3 the add range and 4/5 the pay range.
                // Each value is midnight of the picked day, from DateUtil.getTime after parsing
                // the strings, so "03" becomes 3. Any other code only updates the label.
                if (type == 0) {
                    enrollStartDate = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                } else if (type == 1) {
                    enrollEndDate = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                } else if (type == 2) {
                    addTimeBegin = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                } else if (type == 3) {
                    addTimeEnd = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                } else if (type == 4) {
                    payTimeBegin = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                } else if (type == 5) {
                    payTimeEnd = DateUtil.getTime(Integer.valueOf(dateYear), Integer.valueOf(month), Integer
                            .valueOf(day), 0, 0, 0);
                }
            }
        });
        // Calendar.MONTH counts from 0, so 1 is added for the picker: in March MONTH is 2 and the
        // picker gets 3.
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DATE));
        // show is called only when the picker is not already showing.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * 初始化招生右侧栏
     */
    private void initEnrollRightView() {
        // All ten views are looked up once and captured as finals by the listeners below. Like the
        // teacher drawer, this runs on every visit to the enrollment tab.
        final TextView txt_class_type_exam = (TextView) rightDrawerEnroll.findViewById(R.id.txt_class_type_exam);
        final TextView txt_class_type_test = (TextView) rightDrawerEnroll.findViewById(R.id.txt_class_type_test);
        final TextView txt_status01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status01);
        final TextView txt_status02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status02);
        final TextView txt_status03 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status03);
        final TextView txt_status04 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_status04);
        final TextView txt_add_time01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_add_time01);
        final TextView txt_add_time02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_add_time02);
        final TextView txt_pay_time01 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_pay_time01);
        final TextView txt_pay_time02 = (TextView) rightDrawerEnroll.findViewById(R.id.txt_pay_time02);

        // The two class-type buttons set classType to 1 or 2 and highlight one while resetting the
        // other.
        txt_class_type_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classType = 1; //报读类型，1、考试，2、测试
                txt_class_type_exam.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
                txt_class_type_test.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
            }
        });
        txt_class_type_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classType = 2;
                txt_class_type_exam.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_class_type_test.setBackgroundColor(getResources().getColor(R.color.colorPrimaryText));
            }
        });

        // The four date labels use showSelectDate codes 2 to 5 for addTimeBegin, addTimeEnd,
        // payTimeBegin and payTimeEnd.
        txt_add_time01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_add_time01, 2);
            }
        });
        txt_add_time02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_add_time02, 3);
            }
        });
        txt_pay_time01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_pay_time01, 4);
            }
        });
        txt_pay_time02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_pay_time02, 5);
            }
        });

        TextView txt_commit = (TextView) rightDrawerEnroll.findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before the filter is passed on; nothing here hides it,
                // though back in onKeyDown can.
                showLoading();
                if (baseFragment4 != null) {
                    if (baseFragment4 instanceof EnrollStudentsNewFragment) {
                        // Passes every enrollment filter field to the fragment; null and 0 values
                        // mean "not set". The instanceof test matches whenever the field is
                        // non-null, given its declared type.
                        baseFragment4.setFilterValues(classType, preStatusId, addTimeBegin, addTimeEnd, payTimeBegin,
                                payTimeEnd);
                    }
                }
                closeDrawer();
            }
        });


        // Reset clears all six filter fields and every highlight, then passes the empty filter at
        // once, without the loading view and without closing the drawer.
        TextView txt_reset = (TextView) rightDrawerEnroll.findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classType = null; //报读类型
                preStatusId = null; //报读状态
                addTimeBegin = 0; //报读日期范围
                addTimeEnd = 0; //报读日期范围
                payTimeBegin = 0; //缴费日期范围
                payTimeEnd = 0; //缴费日期范围

                // Placeholder labels replace any shown dates, in step with the range fields going
                // back to 0.
                txt_add_time01.setText("开始时间");
                txt_add_time02.setText("结束时间");
                txt_pay_time01.setText("开始时间");
                txt_pay_time02.setText("结束时间");

                txt_class_type_exam.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_class_type_test.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_status01.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_status02.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_status03.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_status04.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));

                // Sends the now empty filter, so the list reloads without any conditions.
                if (baseFragment4 != null) {
                    if (baseFragment4 instanceof EnrollStudentsNewFragment) {
                        baseFragment4.setFilterValues(classType, preStatusId, addTimeBegin, addTimeEnd, payTimeBegin,
                                payTimeEnd);
                    }
                }
            }
        });
        //防止穿透点击
        View relativeBottom = rightDrawerEnroll.findViewById(R.id.linear_bottom);
        // Consumes touches on the drawer's bottom bar, as in the teacher drawer.
        relativeBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    ///////////////////// 公用//////////////////////////////////////////////////

    /**
     * 检测新版本
     */
    private void checkNewVersion() {
        // Starts from the shared base parameters and adds the role code and the current package
        // number; the response decides whether an update is offered.
        List<OkHttpClientManager.Param> params = HttpConstants
                .getParam();
        params.add(new OkHttpClientManager.Param("code", "employee")); //角色
        // The package number is sent as the fixed string "32" rather than read from the installed
        // package.
        params.add(new OkHttpClientManager.Param("currentVersion", "32")); //安装包编号
        OkHttpUtils.postAsync(this, HttpConstants.Action_marketingAppUpdate, new OkHttpClientManager
                .ResultCallback<VersionResult>() {
            @Override
            public void onError(String error_code, Exception e) {
                // Any error clears the stored update URL. The red point is not touched here, and
                // the next bottom-bar click recomputes it.
                SharedPreferencesUtil.getInstance().put("versionUrl", ""); //更新url清空
                //检测异地登录
                if (HttpConstants.isLoginOtherDevice(MainActivity.this, error_code)) {
                }
            }

            @Override
            public void onResponse(VersionResult response) {
                // Only a response with code 200, success set, data present and a non-empty
                // download URL offers an update. Every other case falls through to clearing the
                // URL at the end.
                if (response != null) {
                    if (response.getCode() == 200 && response.isSuccess()) {
                        if (response.getData() != null) {
                            String versionUrl = response.getData().getDownloadUrl();
                            if (!StringUtil.isNull(versionUrl)) {
                                // The stored URL is what onCreate, onClick and the "消息" action
                                // read to keep the "my" red point on.
                                SharedPreferencesUtil.getInstance().put("versionUrl", versionUrl);
                                setRedPointVisibility(3, View.VISIBLE, ""); //红点

                                String content = response.getData().getContent();
                                // forceUpdate 1 gives a one-button dialog whose button opens
                                // SetActivity without dismissing it. Any other value gives a
                                // two-button dialog that dismisses itself first.
                                if (response.getData().getForceUpdate() == 1) { //强制
                                    MyDialogUtil.showOneButtonDialog(MainActivity.this, "新版本", "版本号：" + response.getData().getVersionShow() + "<br/>" + (StringUtil
                                            .isNull(content) ? "此版本强制升级" : content), Gravity.LEFT, "开始升级", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent it = new Intent(MainActivity.this, SetActivity.class);
                                            it.putExtra("isUpdate", true);
                                            startActivity(it);
                                        }
                                    });
                                    // Made non-cancelable after it is shown, so back or an outside
                                    // tap cannot close the forced-update dialog.
                                    if (MyDialogUtil.mDialog != null) {
                                        MyDialogUtil.mDialog.setCancelable(false);
                                    }
                                } else {
                                    // If the content is empty, a default question is shown; the
                                    // confirm button dismisses and opens SetActivity with isUpdate
                                    // true.
                                    MyDialogUtil.showTwoButtonDialog(MainActivity.this, "新版本", "版本号：" +
                                            response.getData().getVersionShow() + "<br/>" + (StringUtil.isNull(content)
                                                    ? "是否现在升级？" : content), Gravity.LEFT, null, "进入升级", null, new
                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    MyDialogUtil.dismiss();
                                                    Intent it = new Intent(MainActivity.this, SetActivity.class);
                                                    it.putExtra("isUpdate", true);
                                                    startActivity(it);
                                                }
                                            });
                                }
                                // Returning here keeps the URL just stored. Without it, the final
                                // line would clear it again.
                                return;
                            }
                        }
                    }
                }
                // Clears the stored update URL on every response that does not offer an update,
                // for example code 200 with an empty download URL.
                SharedPreferencesUtil.getInstance().put("versionUrl", ""); //更新url清空
            }
        }, params, null);
    }

    /**
     * 获取员工详情
     */
    private void getEmployeeDetail() {
        // Loads the employee details with the shared base parameters. onResume calls this only
        // while the entity is still missing on mUser.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getEmployeeDetail", new
                OkHttpClientManager.ResultCallback<PlatformEmployeeResult>() {
                    @Override
                    public void onError(String error_code, Exception e) {
                        //检测异地登录
                        if (HttpConstants.isLoginOtherDevice(mInstance, error_code)) {
                            // Returning here has the same effect as falling through, because the
                            // error path does nothing else.
                            return;
                        }
                    }

                    @Override
                    public void onResponse(PlatformEmployeeResult response) {
                        // Success stores the entity on mUser and copies its photo URL onto the
                        // user, so later resumes skip the request.
                        if (response != null) {
                            if (response.getCode() == 200 && response.isSuccess()) {
                                if (response.getData() != null) {
                                    PlatformEmployeeEntity pe = response.getData();
                                    // Precondition: MyApplication.mUser must still be set when the
                                    // response arrives.
                                    MyApplication.mUser.setPlatformEmployeeDTO(pe);
                                    MyApplication.mUser.getUser().setPhotoUrl(pe.getPhotoUrl());
                                }
                            }
                        }
                    }
                }, params, null);
    }

    /**
     * 获取教练详情
     */
    private void getCoachDetail() {
        // Same flow as getEmployeeDetail, but for a coach (role 2), posting to the coach detail
        // path.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getCoachDetail", new
                OkHttpClientManager.ResultCallback<TeachingCoachResult>() {
                    @Override
                    public void onError(String error_code, Exception e) {
                        //检测异地登录
                        if (HttpConstants.isLoginOtherDevice(mInstance, error_code)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(TeachingCoachResult response) {
                        if (response != null) {
                            if (response.getCode() == 200 && response.isSuccess()) {
                                if (response.getData() != null) {
                                    TeachingCoachEntity pe = response.getData();
                                    // Stores the coach entity and copies its photo URL onto the
                                    // user, so onResume stops asking for it.
                                    MyApplication.mUser.setTeachingCoachEntity(pe);
                                    MyApplication.mUser.getUser().setPhotoUrl(pe.getPhotoUrl());
                                }
                            }
                        }
                    }
                }, params, null);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity. Whoever posts reminders here must put a CalendarRemindEntity in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast is unchecked, so any other obj type throws here.
            final CalendarRemindEntity calendarRemindEntity = (CalendarRemindEntity) msg.obj;
            // A beginTime of 0 switches the start time shown to the value of whetherRemind;
            // otherwise beginTime is formatted. Both go through Long.valueOf and the same date
            // pattern.
            if (calendarRemindEntity.getBeginTime() == 0) {
                if (mInstance != null) {
                    MyDialogUtil.showOneButtonDialog(MainActivity.this, "日程提醒", "日程主题：" + calendarRemindEntity.getTitle() + "<br/>开始时间：" +
                            DateUtil.formatDate("yyyy年MM月dd日 HH:mm", Long.valueOf(calendarRemindEntity.getWhetherRemind())), "知道了", new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                        }
                    });
                }
            } else { //提醒弹窗
                // A dialog is shown only while mInstance is set, that is, while a logged-in
                // MainActivity exists.
                if (mInstance != null) {
                    MyDialogUtil.showOneButtonDialog(MainActivity.this, "日程提醒", "日程主题：" + calendarRemindEntity.getTitle() + "<br/>开始时间：" +
                                    DateUtil.formatDate("yyyy年MM月dd日 HH:mm", Long.valueOf
                                            (calendarRemindEntity.getBeginTime())),
                            "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialogUtil.dismiss();
                                }
                            });
                }
            }

            // The base Handler is still called after the reminder has been shown or skipped.
            super.handleMessage(msg);
        }
    };

}
