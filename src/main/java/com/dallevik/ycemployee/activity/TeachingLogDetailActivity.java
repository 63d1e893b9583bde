/*
 * Shows one teaching log for a single day and lets the user edit, save, delete or (as a director)
 * confirm it. The log comes either from the server as base data for a new entry, or from the
 * entries the list screen has already loaded. onCreate uses the intent, the role check and the
 * entry status to decide whether the screen is editable and which title-bar actions appear.
 * initData then fills the views and one row per car from mTeachingLogEntity. The date, work type,
 * per-car choices, refuel, mileage and remark are all written into that one entity, which
 * addTeachingLog sends as JSON. Picker option lists are fetched once per type and cached in the
 * three list fields.
 */
package com.dallevik.ycemployee.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingLogCarEntity;
import com.dallevik.ycemployee.entity.TeachingLogEntity;
import com.dallevik.ycemployee.entity.TeachingLogTypeEntity;
import com.dallevik.ycemployee.entity.http.DataBooleanResult;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.entity.http.TeachingLogSingleResult;
import com.dallevik.ycemployee.entity.http.TeachingLogTypeResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All screen state lives in mTeachingLogEntity, and every view handler writes into it. It must
 * therefore be non-null before initData or any picker runs; in add mode that happens only after
 * getAddTeachingLogDetail succeeds.
 */
public class TeachingLogDetailActivity extends BaseActivity{

    /**
     * Option caches for the three picker kinds, each a list of maps with the keys "name" and "id",
     * where id holds the server entry's code. Null means not yet fetched: getTypeList fills them
     * on first use and keeps them while the screen lives.
     */
    private List<Map<String, String>> mListMaintain = null;//维护
    private List<Map<String, String>> mListSanitation = null;//卫生
    private List<Map<String, String>> mListIsWork = null;//上下班

    private LinearLayout linear_cars = null;

    private EditText edit_remark = null;

    /**
     * True when creating a new log; the value comes from the intent and defaults to true when the
     * extra is absent.
     */
    private boolean isAdd = true;

    /**
     * Selected log date in epoch milliseconds; its time-of-day part is carried over when another
     * day is picked.
     */
    private long mCurSelDate = 0;

    private TeachingLogEntity mTeachingLogEntity = null;

    /**
     * Set only in onCreate's non-director branch. While it is false, initData locks the remark and
     * car fields and attaches no pickers.
     */
    private boolean isAllowUpdate = false;

    /**
     * Starts Umeng page and session tracking, paired with the end calls in onPause under the same
     * class-name page key.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //页面统计开始
        MobclickAgent.onResume(this);
    }
    //页面暂停时调用
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teaching_log_detail);
        // Title text comes from the intent's "title" extra.
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(0, R.color.colorPrimary);
        setLeftImg(0, R.mipmap.icon_back_white, null);

        // Missing extras fall back to add mode, the current time and position 0.
        isAdd = getIntent().getBooleanExtra("isAdd", isAdd);
        mCurSelDate = getIntent().getLongExtra("curSelDate", new Date().getTime());

        int position = getIntent().getIntExtra("position", 0);
        // In add mode the entity stays null until the async fetch returns, so nothing below may
        // read it while isAdd is true.
        if(isAdd) {
            getAddTeachingLogDetail();
        }else {
            // Edit and view modes use the entity object held by the list screen at the given
            // position instead of fetching it again.
            mTeachingLogEntity = TeachingLogActivity.mInstance.mDatas.get(position);
        }

        // Directors get a read-only view, with a confirm action only for status 1. Other users may
        // edit a new log or a status-1 log, and may also delete the latter.
        if(Contacts.isHasDirectorOfStudyRole()) {
            if(!isAdd && mTeachingLogEntity.getStatus() == 1) {
                setRightText(0, "主管确认", R.color.colorWhite, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialogUtil.showTwoButtonDialog(TeachingLogDetailActivity.this, "主管确认", "请确认已经核实无误，是否进行确认？", null, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtil.dismiss();
                                confirmTeachingLog();
                            }
                        });
                    }
                });
            }
        }else if(isAdd || mTeachingLogEntity.getStatus() == 1){
            isAllowUpdate = true;
            // The save action goes through addTeachingLog in both add and edit mode.
            setRightText(0, "保存", R.color.colorWhite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialogUtil.showTwoButtonDialog(TeachingLogDetailActivity.this, "确认", "确认添加教学日志？", null, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                            addTeachingLog();
                        }
                    });
                }
            });

            if(!isAdd) {
                setRightImg(0, R.mipmap.icon_del_white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialogUtil.showTwoButtonDialog(TeachingLogDetailActivity.this, "确认", "确认删除教学日志？", null, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtil.dismiss();
                                deleteTeachingLog();
                            }
                        });
                    }
                });
            }
        }

        // Kept final because the date picker listener rewrites this heading after a new day is
        // chosen.
        final TextView text1 = (TextView) findViewById(R.id.text1);
        text1.setText(DateUtil.formatDate("yyyy年MM月dd日", mCurSelDate)+"  "+DateUtil.getDayStrOfWeek(mCurSelDate));

        edit_remark = (EditText) findViewById(R.id.edit_remark);

        ImageView img_update_date = (ImageView) findViewById(R.id.img_update_date);
        // Read-only screens hide the date changer and lock the remark; editable screens open the
        // picker from it.
        if(!isAllowUpdate) {
            edit_remark.setEnabled(false);
            img_update_date.setVisibility(View.GONE);
        }else {
            img_update_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDate(text1);
                }
            });
        }

        // In add mode the views are filled later, from the base-data fetch callback.
        if(!isAdd)
            initData();

    }

    /**
     * Fills the screen from mTeachingLogEntity and builds one inflated row per car. It runs once
     * in edit or view mode, and again after every successful base-data fetch in add mode.
     */
    private void initData() {

        final RelativeLayout relative1 = (RelativeLayout) findViewById(R.id.relative1);
        final TextView text9 = (TextView) findViewById(R.id.text9);
        text9.setText(mTeachingLogEntity.getWorkTypeName());

        if(!isAllowUpdate) {
            findViewById(R.id.img9).setVisibility(View.INVISIBLE);
        }else {
            // The work-type row passes text9 itself to the picker, which is why getType1 casts its
            // view argument to TextView.
            relative1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTypeList(text9, 1);
                }
            });
        }

        if(!StringUtil.isNull(mTeachingLogEntity.getSelfAppraisal()))
        edit_remark.setText(mTeachingLogEntity.getSelfAppraisal());

        linear_cars = (LinearLayout) findViewById(R.id.linear_cars);
        // Without clearing, each re-run after a date change in add mode would append a second set
        // of car rows.
        if(linear_cars.getChildCount() > 0)
            linear_cars.removeAllViews();

        // A null car list counts as zero rows.
        int count = mTeachingLogEntity.getTeachingLogCarList() == null ? 0 : mTeachingLogEntity.getTeachingLogCarList().size();
        for ( int i = 0; i < count; i++) {
            // Each row is inflated without a parent and appended to linear_cars in list order, so
            // a row's position matches its index i.
            View view = View.inflate(this, R.layout.activity_teaching_log_detail_car_item, null);
            final EditText edit1 = (EditText) view.findViewById(R.id.edit1);
            final EditText edit2 = (EditText) view.findViewById(R.id.edit2);

            final TextView text1 = (TextView) view.findViewById(R.id.text1);
            text1.setText(mTeachingLogEntity.getTeachingLogCarList().get(i).getSanitationName());
            final TextView text2 = (TextView) view.findViewById(R.id.text2);
            text2.setText(mTeachingLogEntity.getTeachingLogCarList().get(i).getMaintainName());

            if(!isAllowUpdate) {
                view.findViewById(R.id.img1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.img2).setVisibility(View.INVISIBLE);
                edit1.setEnabled(false);
                edit2.setEnabled(false);
            }else {
                // The loop variable i changes on every pass, so the listeners cannot capture it.
                // The index is stored as a tag on each clickable area and edit field instead, and
                // the handlers read it back to find the car entry to change.
                view.findViewById(R.id.relative1).setTag(i);
                view.findViewById(R.id.relative1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTypeList(v, 2);
                    }
                });
                view.findViewById(R.id.relative2).setTag(i);
                view.findViewById(R.id.relative2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTypeList(v, 3);
                    }
                });
                // The text is set before the watcher is attached, so filling the field does not
                // write back into the entity. A float value shows its decimal part, for example 12
                // becomes "12.0".
                edit1.setText(mTeachingLogEntity.getTeachingLogCarList().get(i).getRefuel()+"");
                edit1.setTag(i);
                edit1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text is ignored, and unparsable text such as "." is swallowed, so
                        // the entity keeps its last valid value. Typing "12.5" stores 12.5f in the
                        // entry at the tagged index.
                        if(!StringUtil.isNull(s.toString())) {
                            int position = Integer.valueOf(String.valueOf(edit1.getTag()));
                            try {
                                mTeachingLogEntity.getTeachingLogCarList().get(position).setRefuel(Float.valueOf(s.toString()));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Mileage follows the same pattern as refuel: the field is filled before the
                // watcher is attached, and only parsable text is written back.
                edit2.setText(mTeachingLogEntity.getTeachingLogCarList().get(i).getMileage()+"");
                edit2.setTag(i);
                edit2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(!StringUtil.isNull(s.toString())) {
                            int position = Integer.valueOf(String.valueOf(edit2.getTag()));
                            try {
                                mTeachingLogEntity.getTeachingLogCarList().get(position).setMileage(Float.valueOf(s.toString()));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            linear_cars.addView(view);
        }

        TextView text3 = (TextView) findViewById(R.id.text3);
        TextView text4 = (TextView) findViewById(R.id.text4);
        TextView text5 = (TextView) findViewById(R.id.text5);
        TextView text6 = (TextView) findViewById(R.id.text6);
        TextView text7 = (TextView) findViewById(R.id.text7);
        TextView text8 = (TextView) findViewById(R.id.text8);
        // The daily counts are shown as labelled read-only totals taken straight from the entity.
        text3.setText("学员总数：" + mTeachingLogEntity.getStudentNum());
        text4.setText("当日参训数：" + mTeachingLogEntity.getTeachingNum());
        text5.setText("当日约考数：" + mTeachingLogEntity.getReservationNum());
        text6.setText("当日考试数：" + mTeachingLogEntity.getExamNum());
        text7.setText("当日出证数：" + mTeachingLogEntity.getGraduateNum());
        text8.setText("当日招生数：" + mTeachingLogEntity.getRecruitNum());

        // Car rows and the remark area are shown only for work type 1; getType1 applies the same
        // rule when the type changes.
        if(mTeachingLogEntity.getWorkType() != 1){
            linear_cars.setVisibility(View.GONE);
            findViewById(R.id.float_remark).setVisibility(View.GONE);
        }else {
            linear_cars.setVisibility(View.VISIBLE);
            findViewById(R.id.float_remark).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created on first use and then reused. Its listener is replaced on every call so that it
     * writes to the heading view passed in.
     */
    private SingleDayPicker datePicker;
    private void showSelectDate(final TextView textView){
        // The calendar is seeded with the current selection; its hour, minute and second are
        // reused for the picked day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurSelDate);
        int year = calendar.get(Calendar.YEAR);
        if(datePicker == null)
            datePicker = new SingleDayPicker(this, 0);
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                // Example: with mCurSelDate at 14:30:00 and a pick of tomorrow, resume lies in the
                // future and is rejected with a toast. Today at 14:30:00 is accepted only once the
                // clock has passed that time.
                long resume = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                long current = new Date().getTime();
                if(resume > current)
                    ToastUtil.show(TeachingLogDetailActivity.this, "时间选择不合法");
                else {
                    mCurSelDate = resume;
                    textView.setText(DateUtil.formatDate("yyyy年MM月dd日", mCurSelDate) + "  " + DateUtil.getDayStrOfWeek(mCurSelDate));
                    // In add mode, picking a date fetches fresh base data for that day. It replaces
                    // mTeachingLogEntity, and initData rebuilds the screen from it.
                    if(isAdd)
                        getAddTeachingLogDetail();
                    else
                        mTeachingLogEntity.setTeachingLogDate(mCurSelDate);
                }
            }
        });
        // Calendar.MONTH is zero-based, so one is added to give the picker a one-based month.
        datePicker.setSelectedItem(year,  calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // 显示时间选择器
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * Serializes the whole entity to JSON with Gson and posts it as the request body, for both new
     * and existing logs. Only add mode stamps the date here, because in edit mode the picker
     * already wrote it into the entity. The remark is always copied from its field, since that
     * field has no watcher.
     */
    private void addTeachingLog() {
        showLoading();
        HttpConstants.getParam();

        if (isAdd)
            mTeachingLogEntity.setTeachingLogDate(mCurSelDate);
        mTeachingLogEntity.setSelfAppraisal(edit_remark.getText().toString());

        Gson gson = new Gson();
        String obj = gson.toJson(mTeachingLogEntity);

        OkHttpUtils.postAsync(TeachingLogDetailActivity.this, HttpConstants.getServer_Url() + "/employee/addTeachingLog", new OkHttpClientManager.ResultCallback<OperatorStringResult>() {
            @Override
            public void onError(String json, Exception e) {
                ToastUtil.show(TeachingLogDetailActivity.this, "失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(TeachingLogDetailActivity.this, json)) {

                }
            }

            @Override
            public void onResponse(OperatorStringResult response) {
                // Success requires a non-null response with code 200 and the success flag. Result
                // -1 (Activity.RESULT_OK) is then set, and the screen finishes when the dialog
                // button is pressed.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    MyDialogUtil.showOneButtonDialog(TeachingLogDetailActivity.this, "添加成功", "添加教学日志成功！", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                            setResult(-1);
                            finish();
                        }
                    });
                } else {
                    // A null response gets a toast. A server failure shows its code and message in
                    // a dialog, for example "[400]msg" for code 400 and message "msg".
                    if(response == null)
                        ToastUtil.show(TeachingLogDetailActivity.this, "添加教学日志失败,原因未知");
                    else
                        MyDialogUtil.showOneButtonDialog(TeachingLogDetailActivity.this, "添加失败", "[" + response.getCode() + "]" + response.getMessage(), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtil.dismiss();
                            }
                        });
                }

                // The loading indicator is hidden after either branch; onError hides it on its own
                // path.
                hideLoading();
            }
        }, obj);

    }

    /**
     * Posts the log id together with the parameter list built from the logged-in user's area id.
     * Like addTeachingLog, it sets result -1 and finishes on success.
     */
    private void deleteTeachingLog() {
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("id", mTeachingLogEntity.getId()));

        OkHttpUtils.postAsync(TeachingLogDetailActivity.this, HttpConstants.getServer_Url() + "/employee/deleteTeachingLog", new OkHttpClientManager.ResultCallback<OperatorStringResult>() {
            @Override
            public void onError(String json, Exception e) {
                ToastUtil.show(TeachingLogDetailActivity.this, "失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(TeachingLogDetailActivity.this, json)) {

                }
            }

            @Override
            public void onResponse(OperatorStringResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    MyDialogUtil.showOneButtonDialog(TeachingLogDetailActivity.this, "删除成功", "删除教学日志成功！", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                            setResult(-1);
                            finish();
                        }
                    });
                } else {
                    if(response == null)
                        ToastUtil.show(TeachingLogDetailActivity.this, "删除教学日志失败,原因未知");
                    else
                        MyDialogUtil.showOneButtonDialog(TeachingLogDetailActivity.this, "删除失败", "[" + response.getCode() + "]" + response.getMessage(), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtil.dismiss();
                            }
                        });
                }

                hideLoading();
            }
        }, params, null);
    }

    /**
     * Opens the option popup for type 1 (work type), 2 (sanitation) or 3 (maintenance), fetching
     * from the server only while that type's cache is null. relative1 is the work-type TextView
     * for type 1, and a car row's clickable area tagged with its index for types 2 and 3.
     */
    private void getTypeList(final View relative1, final int type) {


        if(type == 1 && mListIsWork != null) {
            getType1(relative1);
        } else if(type == 2 && mListSanitation != null) {
            getType2(relative1);
        } else if(type == 3 && mListMaintain != null) {
            getType3(relative1);
        }else {
            showLoading("查询数据...");
            List<OkHttpClientManager.Param> params = HttpConstants.getParam();
            params.add(new OkHttpClientManager.Param("type", type + ""));
            OkHttpUtils.postAsync(TeachingLogDetailActivity.this, HttpConstants.getServer_Url() + "/employee/getTypeList", new OkHttpClientManager.ResultCallback<TeachingLogTypeResult>() {
                @Override
                public void onError(String json, Exception e) {
                    ToastUtil.show(TeachingLogDetailActivity.this, "查询失败，" + e.getMessage());
                    hideLoading();
                    if (HttpConstants.isLoginOtherDevice(TeachingLogDetailActivity.this, json)) {

                    }
                }

                @Override
                public void onResponse(TeachingLogTypeResult response) {
                    hideLoading();
                    // A missing or empty list counts as a failure and leaves the cache null, so
                    // the next tap fetches again.
                    if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                        List<TeachingLogTypeEntity> list = response.getData();

                        if(type == 1) {

                            // Server entries become name/id maps, with the id taken from each
                            // entry's code, and the popup then opens at once.
                            mListIsWork = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", list.get(i).getName());
                                map.put("id", list.get(i).getCode());
                                mListIsWork.add(map);
                            }
                            getType1(relative1);
                        }else if(type == 2) {
                            mListSanitation = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", list.get(i).getName());
                                map.put("id", list.get(i).getCode());
                                mListSanitation.add(map);
                            }
                            getType2(relative1);
                        }else if(type == 3) {
                            mListMaintain = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", list.get(i).getName());
                                map.put("id", list.get(i).getCode());
                                mListMaintain.add(map);
                            }
                            getType3(relative1);
                        }
                    } else {
                        ToastUtil.show(TeachingLogDetailActivity.this, "查询失败，" + (response == null ? "原因未知" : response.getMessage()));
                    }
                }
            }, params, null);
        }
    }

    /**
     * Applies the chosen work type: the id string is parsed as an int and stored with its name,
     * and the label is updated. Car rows and the remark area are shown only when the parsed type
     * is 1.
     */
    private void getType1(final View relative1){

        PopupWindowView.popupWindowBottom(TeachingLogDetailActivity.this, mListIsWork, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                int type = Integer.valueOf(mListIsWork.get(position).get("id"));
                mTeachingLogEntity.setWorkType(type);
                mTeachingLogEntity.setWorkTypeName(mListIsWork.get(position).get("name"));
                ((TextView)relative1).setText(mListIsWork.get(position).get("name"));
                PopupWindowView.dismiss(TeachingLogDetailActivity.this);
                if(type != 1) {
                    linear_cars.setVisibility(View.GONE);
                    findViewById(R.id.float_remark).setVisibility(View.GONE);
                }else {
                    linear_cars.setVisibility(View.VISIBLE);
                    findViewById(R.id.float_remark).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Writes the chosen sanitation id and name into the car entry whose index is the tapped row's
     * tag, and updates that row's text1 label.
     */
    private void getType2(final View relative1){

        PopupWindowView.popupWindowBottom(TeachingLogDetailActivity.this, mListSanitation, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ((TextView)relative1.findViewById(R.id.text1)).setText(mListSanitation.get(position).get("name"));
                // The tag was stored as an Integer; it is read back as an int through its string
                // form.
                int pos = Integer.valueOf(String.valueOf(relative1.getTag()));
                mTeachingLogEntity.getTeachingLogCarList().get(pos).setSanitation(Integer.valueOf(mListSanitation.get(position).get("id")));
                mTeachingLogEntity.getTeachingLogCarList().get(pos).setSanitationName(mListSanitation.get(position).get("name"));
                PopupWindowView.dismiss(TeachingLogDetailActivity.this);
            }
        });
    }

    /**
     * Same as getType2, but for maintenance: it updates text2 and the entry's maintain id and
     * name.
     */
    private void getType3(final View relative1){

        PopupWindowView.popupWindowBottom(TeachingLogDetailActivity.this, mListMaintain, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ((TextView)relative1.findViewById(R.id.text2)).setText(mListMaintain.get(position).get("name"));
                int pos = Integer.valueOf(String.valueOf(relative1.getTag()));
                mTeachingLogEntity.getTeachingLogCarList().get(pos).setMaintain(Integer.valueOf(mListMaintain.get(position).get("id")));
                mTeachingLogEntity.getTeachingLogCarList().get(pos).setMaintainName(mListMaintain.get(position).get("name"));
                PopupWindowView.dismiss(TeachingLogDetailActivity.this);
            }
        });
    }

    /**
     * Posts the log id for supervisor confirmation. On success the screen stays open, the
     * title-bar confirm action is hidden, and the list screen's isRefresh flag is set.
     */
    public void confirmTeachingLog() {
        showLoading("提交确认...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", mTeachingLogEntity.getId()));
        OkHttpUtils.postAsync(TeachingLogDetailActivity.this, HttpConstants.getServer_Url() + "/employee/confirmTeachingLog", new OkHttpClientManager.ResultCallback<DataBooleanResult>() {
            @Override
            public void onError(String json, Exception e) {
                hideLoading();
                ToastUtil.show(TeachingLogDetailActivity.this, "确认失败," + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(TeachingLogDetailActivity.this, json)) {

                }
            }

            @Override
            public void onResponse(DataBooleanResult response) {
                hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // Passing View.GONE hides the confirm text in the title bar.
                    setRightText(View.GONE, "主管确认", null);
                    TeachingLogActivity.mInstance.isRefresh = true;
                    ToastUtil.show(TeachingLogDetailActivity.this, "确认已提交");
                } else {
                    // A missing response gets a generic message; otherwise the server message is
                    // shown.
                    if(response == null) {
                        ToastUtil.show(TeachingLogDetailActivity.this, "确认失败,原因未知");
                    } else {
                        ToastUtil.show(TeachingLogDetailActivity.this, "确认失败," + response.getMessage());
                    }
                }
            }
        }, params, null);
    }

    /**
     * Tells the error dialog's dismiss listener whether closing the dialog should also close the
     * screen.
     */
    boolean isAutoFinish = true;
    /**
     * Fetches base data for a new log on mCurSelDate, sent as milliseconds, and replaces
     * mTeachingLogEntity with the result. It runs at start in add mode and again after each date
     * change. Every failure offers a retry through getInfoErr.
     */
    private void getAddTeachingLogDetail() {
        showLoading("获取基础信息...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("teachingLogDate", mCurSelDate+""));
        OkHttpUtils.postAsync(TeachingLogDetailActivity.this, HttpConstants.getServer_Url() + "/employee/getAddTeachingLogDetail", new OkHttpClientManager.ResultCallback<TeachingLogSingleResult>() {
            @Override
            public void onError(String json, Exception e) {
                hideLoading();
                // No retry dialog is shown when HttpConstants.isLoginOtherDevice returns true for
                // the error body.
                if (!HttpConstants.isLoginOtherDevice(TeachingLogDetailActivity.this, json)) {
                    getInfoErr(e.getMessage() + ",是否重新获取？");
                }
            }

            @Override
            public void onResponse(TeachingLogSingleResult response) {
                hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    mTeachingLogEntity = response.getData();

                    if(mTeachingLogEntity != null) {
                        //默认为正常上班
                        mTeachingLogEntity.setWorkType(1);
                        mTeachingLogEntity.setWorkTypeName("上班");
                        // initData runs only after the entity is known to be non-null, because it
                        // reads the entity throughout.
                        initData();
                    } else
                        getInfoErr(response.getMessage() + ",是否重新获取？");
                } else {
                    if(response == null)
                        getInfoErr("基础信息获取失败,是否重新获取？");
                    else
                        getInfoErr(response.getMessage() + ",是否重新获取？");
                }
            }
        }, params, null);
    }

    /**
     * Shows a two-button error dialog: one button finishes the screen, the other retries
     * getAddTeachingLogDetail. The flag starts true, so closing the dialog without a button
     * finishes the screen. Both buttons clear the flag before dismissing, so the retry path keeps
     * the screen open.
     */
    private void getInfoErr(final String message) {
        isAutoFinish = true;
        MyDialogUtil.showTwoButtonDialog(this, "获取失败", message, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAutoFinish = false;
                MyDialogUtil.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAutoFinish = false;
                MyDialogUtil.dismiss();
                getAddTeachingLogDetail();
            }
        });
        // The listener is attached to MyDialogUtil.mDialog right after showTwoButtonDialog, so
        // that field must refer to the dialog just shown.
        MyDialogUtil.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(isAutoFinish) {
                    isAutoFinish = false;
                    finish();
                }
            }
        });
    }
}
