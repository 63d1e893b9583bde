/*
 * Builds the app's "my" profile page: a header with the signed-in user's name, organisation, job
 * line and photo, and a grid of LinearLayout entries that open other activities. The whole view is
 * inflated and wired once in onCreate from MyApplication.mUser and Contacts.mRule, and
 * onCreateView only returns it. Contacts.mRule decides the header content, which entries and
 * divider lines are hidden, and where several entries lead; Contacts.isHasTeachingSupervision can
 * show some of them again. One entry runs a chain: getVideoInfo fetches monitor login parameters
 * into SharedPreferencesUtil, loginOpt logs into VMSNetSDK with them and opens
 * ResourceListActivity, and onActivityResult logs out when that activity returns.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.hikvision.monitor.app.Constants;
import com.dallevik.hikvision.monitor.app.TempDatas;
import com.dallevik.hikvision.monitor.ui.ResourceListActivity;
import com.dallevik.hikvision.monitor.utils.StringUtils;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.ImageView.RoundImageView;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.L;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddFeedBackActivity;
import com.dallevik.ycemployee.activity.FeedBackListActivity;
import com.dallevik.ycemployee.activity.FlowListActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.MasterStudentsActivity;
import com.dallevik.ycemployee.activity.MyInfoActivity;
import com.dallevik.ycemployee.activity.ScheduleActivity;
import com.dallevik.ycemployee.activity.SetActivity;
import com.dallevik.ycemployee.activity.StudentOrderListActivity;
import com.dallevik.ycemployee.activity.StudyInfoListActivity;
import com.dallevik.ycemployee.activity.TeacherCarActivity;
import com.dallevik.ycemployee.activity.TeacherCarForMasterActivity;
import com.dallevik.ycemployee.activity.TeacherListActivity;
import com.dallevik.ycemployee.activity.TeachingLogActivity;
import com.dallevik.ycemployee.activity.TeachingLogForMasterActivity;
import com.dallevik.ycemployee.activity.WorkPlanActivity;
import com.dallevik.ycemployee.entity.PlatformDepartmentEntity;
import com.dallevik.ycemployee.entity.PlatformEmployeeEntity;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.entity.http.PlatformEmployeeResult;
import com.dallevik.ycemployee.entity.http.SchoolMonitorResult;
import com.dallevik.ycemployee.entity.http.TeachingCoachResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps only the root view and the badge image as fields; every other view is looked up by id on
 * the root each time it is needed.
 */
public class MyFragment extends BaseFragment {
    /**
     * Root of the inflated layout, created in onCreate and read by onResume, onCreateView and the
     * detail callbacks, so all of them depend on onCreate having run first.
     */
    private View view = null;
    /**
     * Badge next to the job line; its visibility follows the teaching-years result in onCreate and
     * getCoachDetail, and the role-2 caption block can also force it visible.
     */
    private ImageView img_my_logo = null;
    /**
     * Attaches the given bundle as the fragment arguments; nothing in this class reads the
     * arguments back.
     */
    public static MyFragment newInstance(Bundle bundle) {
        MyFragment i = new MyFragment();
        i.setArguments(bundle);
        return i;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the Umeng page session opened in onResume under the same class-name key, then the
        // activity-level session.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        // Reads the stored "versionUrl" with an empty-string default; any non-empty value reveals
        // the img_right10 marker, and nothing here hides it again, so once shown it stays visible
        // on this view.
        String versionUrl = (String)SharedPreferencesUtil.getInstance().get("versionUrl", "");
        if(!StringUtil.isNull(versionUrl)){
            ImageView img_right10 = (ImageView)view.findViewById(R.id.img_right10);
            img_right10.setVisibility(View.VISIBLE);
        }
        super.onResume();
        // The page name is getClass().getName(), which must match the name given to onPageEnd in
        // onPause for the pair to close.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here instead of in onCreateView means the header and all click listeners are
        // built once per fragment instance, before any view is requested.
        view = View.inflate(getActivity(), R.layout.fragment_my, null);
        RelativeLayout relative_my_baseInfo = (RelativeLayout)view.findViewById(R.id.relative_my_baseInfo);
        relative_my_baseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(it);
            }
        });
         img_my_logo = (ImageView)view.findViewById(R.id.img_my_logo);

        // With no signed-in user the header keeps the layout's defaults, and none of the
        // role-based hiding further down applies.
        if(MyApplication.mUser != null) {
            // Role 2 fills the job line from the coach entity; every other role value uses the
            // platform employee entity.
            if(Contacts.mRule == 2){
                TeachingCoachEntity data = MyApplication.mUser.getTeachingCoachEntity();
                if(data != null){
                    // Teaching years are the current calendar year minus the stored start year,
                    // with 0 meaning unknown; a start year four below the current year gives 4 and
                    // the label "4年教龄".
                    int dutyBeginYear = 0;
                    if(data.getDutyBeginYear() != 0){
                        Calendar calendar = Calendar.getInstance();
                        dutyBeginYear = calendar.get(Calendar.YEAR) - data.getDutyBeginYear();
                    }
                    TextView txt_my_job = (TextView)view.findViewById(R.id.txt_my_job);
                    // A start year equal to the current year also yields 0, so it takes the plain
                    // "教练" branch and hides the badge, the same as an unknown year.
                    if(dutyBeginYear != 0) {
                        txt_my_job.setText(dutyBeginYear+"年教龄");
                        img_my_logo.setVisibility(View.VISIBLE);
                    }else{
                        txt_my_job.setText("教练");
                        img_my_logo.setVisibility(View.GONE);
                    }
                    final RoundImageView img_my_photo = (RoundImageView)view.findViewById(R.id.img_my_photo);
                    // Loads the photo with the round default head as placeholder; the Handler is
                    // created on the main thread in onCreate, and whenever it receives a message
                    // it sets the corner radius to 15.
                    GlideUtil.Glide(getActivity(), img_my_photo, data.getPhotoUrl(), R.mipmap.default_round_head, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            img_my_photo.setRectAdius(15);
                        }
                    });
                }
            }else{
                PlatformEmployeeEntity data = MyApplication.mUser.getPlatformEmployeeDTO();
                if(data != null){
                    String job = "";
                    // Department names are joined with a single backslash (the Java literal "\\"),
                    // substring(1) drops the leading one and two spaces are appended; departments
                    // A and B give "\A\B", then "A\B  ". A null or empty list leaves job empty.
                    if(data.getDepartmentDTOList() != null && data.getDepartmentDTOList().size() > 0){
                        for(int i = 0; i < data.getDepartmentDTOList().size(); i++){
                            job = job + "\\" + ((PlatformDepartmentEntity) data.getDepartmentDTOList().get(i)).getName();
                        }
                        job = job.substring(1)+ "  ";
                    }
                    TextView txt_my_job = (TextView)view.findViewById(R.id.txt_my_job);
                    // The job title is appended only when non-empty, giving for example "A\B
                    // Manager", otherwise just the department part.
                    if(StringUtil.isNull(data.getJobTitle())){
                        txt_my_job.setText(job);
                    }else{
                        txt_my_job.setText(job + data.getJobTitle());
                    }
                    final RoundImageView img_my_photo = (RoundImageView)view.findViewById(R.id.img_my_photo);
                    GlideUtil.Glide(getActivity(), img_my_photo, data.getPhotoUrl(), R.mipmap.default_round_head, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            img_my_photo.setRectAdius(15);
                        }
                    });
                }
            }
            // Organisation and name come from the base user record for every role, so they are
            // filled even when the role-specific entity is null.
            TextView txt_my_org = (TextView)view.findViewById(R.id.txt_my_org);
            txt_my_org.setText(MyApplication.mUser.getUser().getOrgName());
            TextView txt_my_name = (TextView)view.findViewById(R.id.txt_my_name);
            txt_my_name.setText(MyApplication.mUser.getUser().getName());
            // Tapping the photo opens MyInfoActivity, the same target as the header row's
            // listener.
            RoundImageView img_my_photo = (RoundImageView)view.findViewById(R.id.img_my_photo);
            img_my_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(it);
                }
            });
        }

        // The first entry's caption and icon depend on the role: 1 gets the students label and
        // icon, 2 the training-appointment label and icon, and other roles keep the layout
        // defaults.
        TextView textView1 = (TextView)view.findViewById(R.id.textView1);
        ImageView img_my_students = (ImageView)view.findViewById(R.id.img_my_students);
        if(MyApplication.mUser != null && Contacts.mRule == 1){
            textView1.setText("我的学员");
            img_my_students.setBackgroundResource(R.mipmap.icon_fragment_my_students);
        }else if(MyApplication.mUser != null && Contacts.mRule == 2){
            textView1.setText("培训预约");
            // For role 2 with no coach entity the badge is forced visible here, since the header
            // block above never touched it in that case.
            if(MyApplication.mUser.getTeachingCoachEntity() == null) img_my_logo.setVisibility(View.VISIBLE);
            img_my_students.setBackgroundResource(R.mipmap.icon_fragment_my_students_order);
        }

        LinearLayout linear1 = (LinearLayout)view.findViewById(R.id.linear1);
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role 1 opens the student list and role 2 opens appointments for the user's
                // coachId; other roles get no action, and role 3 has this entry hidden further
                // down.
                if(Contacts.mRule == 1){
                    Intent it = new Intent(getActivity(), MasterStudentsActivity.class);
                    startActivity(it);
                }else if(Contacts.mRule == 2){
                    Intent it = new Intent(getActivity(), StudentOrderListActivity.class);
                    it.putExtra("coachId", MyApplication.mUser.getUser().getCoachId());
                    startActivity(it);
                }

            }
        });

        LinearLayout linear2 = (LinearLayout)view.findViewById(R.id.linear2);
        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Supervision is checked before the role, so a role-2 user with teaching
                // supervision gets TeacherCarForMasterActivity rather than TeacherCarActivity;
                // roles other than 1 and 2 without supervision get no action.
                if(Contacts.mRule == 1 || Contacts.isHasTeachingSupervision()){
                    Intent it = new Intent(getActivity(), TeacherCarForMasterActivity.class);
                    startActivity(it);
                }else if(Contacts.mRule == 2){
                    Intent it = new Intent(getActivity(), TeacherCarActivity.class);
                    startActivity(it);
                }
            }
        });

        LinearLayout linear3 = (LinearLayout)view.findViewById(R.id.linear3);
        linear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), TeacherListActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear4 = (LinearLayout)view.findViewById(R.id.linear4);
        linear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the monitor login chain: server parameters first, then the VMSNetSDK
                // login, then the resource list.
                getVideoInfo();
            }
        });

        LinearLayout linear5 = (LinearLayout)view.findViewById(R.id.linear5);
        linear5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), WorkPlanActivity.class);
                it.putExtra("title", "工作计划表");
                startActivity(it);
            }
        });

        LinearLayout linear6 = (LinearLayout)view.findViewById(R.id.linear6);
        linear6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Role-1 users for whom Contacts.isHasDirectorOfStudyRole() is true get the same
                // TeachingLogActivity as role 2, other role-1 users get the master variant, and
                // every branch passes the same title extra.
                if(Contacts.mRule == 1){
                    if(Contacts.isHasDirectorOfStudyRole()){
                        Intent it = new Intent(getActivity(), TeachingLogActivity.class);
                        it.putExtra("title", "教学日志");
                        startActivity(it);
                    }else{
                        Intent it = new Intent(getActivity(), TeachingLogForMasterActivity.class);
                        it.putExtra("title", "教学日志");
                        startActivity(it);
                    }
                }else if(Contacts.mRule == 2){
                    Intent it = new Intent(getActivity(), TeachingLogActivity.class);
                    it.putExtra("title", "教学日志");
                    startActivity(it);
                }
            }
        });

        LinearLayout linear7 = (LinearLayout)view.findViewById(R.id.linear7);
        linear7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), ScheduleActivity.class);
                it.putExtra("title", "我的日程");
                startActivity(it);
            }
        });

        LinearLayout linear8 = (LinearLayout)view.findViewById(R.id.linear8);
        linear8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), FlowListActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear9 = (LinearLayout)view.findViewById(R.id.linear9);
        linear9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), StudyInfoListActivity.class);
                it.putExtra("title", "学习园地");
                startActivity(it);
            }
        });

        LinearLayout linear10 = (LinearLayout)view.findViewById(R.id.linear10);
        linear10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent it = new Intent(getActivity(), SetActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear11 = (LinearLayout)view.findViewById(R.id.linear11);
        linear11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only role 1 opens the feedback list; every other role value goes straight to
                // adding feedback.
                if(Contacts.mRule == 1) {
                    Intent it = new Intent(getActivity(), FeedBackListActivity.class);
                    startActivity(it);
                }else{
                    Intent it = new Intent(getActivity(), AddFeedBackActivity.class);
                    startActivity(it);
                }
            }
        });

        // Role 2 hides the teacher-list and video entries with their divider lines; role 3 hides
        // entries 1, 2, 3, 4 and 6 with their dividers; other roles keep the full grid.
        if(MyApplication.mUser != null && Contacts.mRule == 2) {
            view.findViewById(R.id.v_line3).setVisibility(View.GONE);
            view.findViewById(R.id.v_line4).setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            linear4.setVisibility(View.GONE);
        }else if(MyApplication.mUser != null && Contacts.mRule == 3) {
            view.findViewById(R.id.v_line1).setVisibility(View.GONE);
            view.findViewById(R.id.v_line2).setVisibility(View.GONE);
            view.findViewById(R.id.v_line3).setVisibility(View.GONE);
            view.findViewById(R.id.v_line4).setVisibility(View.GONE);
            view.findViewById(R.id.v_line6).setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            linear4.setVisibility(View.GONE);
            linear6.setVisibility(View.GONE);
        }

        // Runs after the role-based hiding so it can override it: teaching supervision brings back
        // entries 2 and 3 and dividers 2 and 3, even for roles 2 and 3.
        if(MyApplication.mUser != null && Contacts.isHasTeachingSupervision()){
            view.findViewById(R.id.v_line2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_line3).setVisibility(View.VISIBLE);
            linear2.setVisibility(View.VISIBLE);
            linear3.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view built in onCreate instead of inflating a new one; the inflater and
        // container are not used.
        return view;
    }
    /**
     * Fetches the employee profile, stores it on MyApplication.mUser and refreshes the job line
     * and photo using the same formatting as onCreate.
     */
    private void getEmployeeDetail() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/employee/getEmployeeDetail", new OkHttpClientManager.ResultCallback<PlatformEmployeeResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Errors leave the header unchanged; the response text is only passed to
                // HttpConstants.isLoginOtherDevice.
                if(HttpConstants.isLoginOtherDevice(getActivity(), response)){
                    return;
                }
            }

            @Override
            public void onResponse(PlatformEmployeeResult response) {
                // Requires a non-null result, code 200 and isSuccess together; anything else
                // leaves the cached user and the header untouched.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if(response.getData() != null) {
                        PlatformEmployeeEntity data = response.getData();
                        // Replaces the cached employee entity on MyApplication.mUser, so onCreate
                        // on a later instance shows this data.
                        MyApplication.mUser.setPlatformEmployeeDTO(data);
                        String job = "";
                        if(data.getDepartmentDTOList() != null && data.getDepartmentDTOList().size() > 0){
                            for(int i = 0; i < data.getDepartmentDTOList().size(); i++){
                                job = job + "\\" + ((PlatformDepartmentEntity) data.getDepartmentDTOList().get(i)).getName();
                            }
                            job = job.substring(1)+ "  ";
                        }
                        TextView txt_my_job = (TextView)view.findViewById(R.id.txt_my_job);
                        if(StringUtil.isNull(data.getJobTitle())){
                            txt_my_job.setText(job);
                        }else{
                            txt_my_job.setText(job + data.getJobTitle());
                        }
                        // Copies the photo URL onto the base user record as well, keeping it in
                        // step with the entity.
                        MyApplication.mUser.getUser().setPhotoUrl(response.getData().getPhotoUrl());
                        final RoundImageView img_my_photo = (RoundImageView)view.findViewById(R.id.img_my_photo);
                        GlideUtil.Glide(getActivity(), img_my_photo, response.getData().getPhotoUrl(), R.mipmap.default_round_head, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                img_my_photo.setRectAdius(15);
                            }
                        });
                    }
                }
            }
        }, params, null);
    }

    /**
     * Coach counterpart of getEmployeeDetail: the same success checks, then it stores the coach
     * entity and recomputes the teaching-years label and badge exactly as onCreate does.
     */
    private void getCoachDetail() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/coach/getCoachDetail", new OkHttpClientManager.ResultCallback<TeachingCoachResult>() {
            @Override
            public void onError(String response, Exception e) {
                if(HttpConstants.isLoginOtherDevice(getActivity(), response)){
                    return;
                }
            }

            @Override
            public void onResponse(TeachingCoachResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if(response.getData() != null) {
                        TeachingCoachEntity data = response.getData();
                        MyApplication.mUser.setTeachingCoachEntity(data);
                        int dutyBeginYear = 0;
                        if(data.getDutyBeginYear() != 0){
                            Calendar calendar = Calendar.getInstance();
                            dutyBeginYear = calendar.get(Calendar.YEAR) - data.getDutyBeginYear();
                        }
                        TextView txt_my_job = (TextView)view.findViewById(R.id.txt_my_job);
                        if(dutyBeginYear != 0) {
                            txt_my_job.setText(dutyBeginYear+"年教龄");
                            img_my_logo.setVisibility(View.VISIBLE);
                        }else{
                            txt_my_job.setText("教练");
                            img_my_logo.setVisibility(View.GONE);
                        }
                        // Copies the coach photo URL onto the base user record, keeping it in step
                        // with the entity.
                        MyApplication.mUser.getUser().setPhotoUrl(response.getData().getPhotoUrl());
                        final RoundImageView img_my_photo = (RoundImageView)view.findViewById(R.id.img_my_photo);
                        GlideUtil.Glide(getActivity(), img_my_photo, response.getData().getPhotoUrl(), R.mipmap.default_round_head, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                img_my_photo.setRectAdius(15);
                            }
                        });
                    }
                }
            }
        }, params, null);
    }

    /**
     * Shows MainActivity's loading overlay, then asks the server for monitor login parameters;
     * both callbacks hide the overlay before doing anything else.
     */
    private void getVideoInfo() {
        MainActivity.mInstance.showLoading("检查参数信息...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/principl/getVideoInfo", new OkHttpClientManager.ResultCallback<SchoolMonitorResult>() {
            @Override
            public void onError(String response, Exception e) {
                MainActivity.mInstance.hideLoading();
                // When isLoginOtherDevice returns false, login goes ahead with whatever parameters
                // are already stored; when it returns true, nothing more happens here.
                if(!HttpConstants.isLoginOtherDevice(getActivity(), response)){
                    loginOpt();
                    return;
                }
            }

            @Override
            public void onResponse(SchoolMonitorResult response) {
                MainActivity.mInstance.hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // Username, password and address are stored only when all three are non-empty,
                    // so a partial answer never overwrites just part of the stored set.
                    if(response.getData() != null && !StringUtil.isNull(response.getData().getUsername()) && !StringUtil.isNull(response.getData().getPassword())
                            && !StringUtil.isNull(response.getData().getUrl())) {
                        SharedPreferencesUtil.getInstance().put(Constants.USER_NAME, response.getData().getUsername());
                        SharedPreferencesUtil.getInstance().put(Constants.PASSWORD, response.getData().getPassword());
                        SharedPreferencesUtil.getInstance().put(Constants.ADDRESS_NET, response.getData().getUrl());
                    }
                }
                // Falls back to the stored or default monitor credentials if the server gave none
                loginOpt();
            }
        }, params, null);
    }
    /**
     * Logs into VMSNetSDK with the stored parameters, using a built-in default for any key never
     * saved, and opens the resource list on success.
     */
    private void loginOpt(){
        String name = (String) SharedPreferencesUtil.getInstance().get(Constants.USER_NAME, "admin");
        String psw = (String) SharedPreferencesUtil.getInstance().get(Constants.PASSWORD, "<password>");
        final String adds = (String) SharedPreferencesUtil.getInstance().get(Constants.ADDRESS_NET, "203.0.113.10:443");
        // The device MAC address from MyApplication is a required login argument as well.
        String macAddress = MyApplication.getInstance().getMacAddress();
        // Any empty parameter aborts with a toast before the loading overlay is shown, so there is
        // nothing to hide on this path.
        if (StringUtils.isStrEmpty(adds) || StringUtils.isStrEmpty(name) || StringUtils
                .isStrEmpty(psw) || StringUtils.isStrEmpty(macAddress)) {
            ToastUtil.show(getActivity(), "登陆失败,参数不能为空");
            return;
        }
        String loginAddress = "https://" + adds;
        MainActivity.mInstance.showLoading("登录中...");
        VMSNetSDK.getInstance().Login(loginAddress, name, psw, macAddress, new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                MainActivity.mInstance.hideLoading();
                ToastUtil.show(getActivity(), "登陆失败");
            }

            @Override
            public void onSuccess(Object obj) {
                MainActivity.mInstance.hideLoading();
                // A success callback carrying anything other than a LoginData is treated as a
                // failed login.
                if (obj instanceof LoginData) {
                    // Keeps the login data and the bare address in TempDatas; onActivityResult
                    // reads both to decide whether a logout is needed.
                    TempDatas.getIns().setLoginData((LoginData) obj);
                    TempDatas.getIns().setLoginAddr(adds);

                    String appVersion = ((LoginData) obj).getVersion();
                    // Hands the server-reported version to SDKUtil.analystVersionInfo before the
                    // resource list opens.
                    SDKUtil.analystVersionInfo(appVersion);
                    final Intent intent = new Intent(getActivity(), ResourceListActivity.class);
                    intent.putExtra("getRootNode", true);
                    // Request code 10000 ties this launch to the logout in onActivityResult; the
                    // getRootNode extra is set to true.
                    startActivityForResult(intent, 10000);
                } else {
                    ToastUtil.show(getActivity(), "登陆失败");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result for code 10000 triggers the logout, whatever the resultCode.
        if (requestCode == 10000) {
            final LoginData loginData = TempDatas.getIns().getLoginData();
            final String url = TempDatas.getIns().getLoginAddr();
            // No stored login data or address means there is no session to log out of.
            if (null == loginData || TextUtils.isEmpty(url)) {
                return;
            }
            // A failed logout is ignored and leaves TempDatas as they are; only a successful one
            // clears them.
            VMSNetSDK.getInstance().Logout(new OnVMSNetSDKBusiness() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(Object obj) {
                    L.e("校区监控登录退出");
                    // With both values cleared, a later result for code 10000 returns early at the
                    // null check.
                    TempDatas.getIns().setLoginData(null);
                    TempDatas.getIns().setLoginAddr(null);
                }
            });
        }
        // The superclass still receives every result, including code 10000.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
