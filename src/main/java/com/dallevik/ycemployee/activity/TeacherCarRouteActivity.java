/*
 * Lets the user choose a date and a start and end time for the teaching coach car passed in the
 * Intent, then posts that range to the server and opens a map screen when route points come back.
 * Four tab views fill in preset ranges: the last hour, today, yesterday and the day before.
 * Choosing a different date through the picker clears the tab highlight. The search button parses
 * the three text fields back into numbers, so every writer of those fields keeps the yyyy-MM-dd
 * and HH:mm shapes. Route points go into a public static list rather than into the Intent.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.datePicker.SingleTimePicker;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherCarRouteEntity;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.entity.http.TeacherCarRouteResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeacherCarRouteActivity extends BaseActivity {

    /**
     * Set only by a successful response with non-null data, and reset to null in onCreate and
     * onDestroy so an earlier instance's result does not linger. Being public and static, it
     * outlives this activity's Intent extras.
     */
    public static List<TeacherCarRouteEntity> teacherCarRouteEntityList=null;

    /**
     * Taken from the "teachingCoachCarEntity" extra; onCreate reads its plate number and
     * syncCarRoute reads its ids with no null check, so the extra must be present.
     */
    private TeachingCoachCarEntity teachingCoachCarEntity=null;

    private TextView txt_date=null;
    private TextView txt_begin_time=null;
    private TextView txt_end_time=null;
    private TextView txt_car_num=null;

    private SingleDayPicker datePicker;
    private SingleTimePicker timePicker;

    /**
     * Id of the highlighted tab. It starts at 0, which matches no tab, so the first refreshTabMenu
     * call always repaints; -1 is stored when a manual date choice clears the highlight.
     */
    private int curTextViewId = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking by class name, paired with onPageEnd and onPause in onPause.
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
        setContentLayout(R.layout.activity_teacher_car_route);

        setTitle("教学轨迹");
        setTopNavigationVisibility(View.VISIBLE,R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        teachingCoachCarEntity=(TeachingCoachCarEntity)getIntent().getSerializableExtra("teachingCoachCarEntity");

        // Cleared here too, so a list left by an earlier screen is not used for this car.
        teacherCarRouteEntityList=null;

        TextView txt_search=(TextView) findViewById(R.id.txt_search);
        txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These splits need "yyyy-MM-dd" and "HH:mm"; any other text throws
                // NumberFormatException or ArrayIndexOutOfBoundsException inside the click.
                String[] date=txt_date.getText().toString().split("-");
                String[] beginTime=txt_begin_time.getText().toString().split(":");
                String[] endTime=txt_end_time.getText().toString().split(":");
                long start=DateUtil.getTime(Integer.valueOf(date[0]),Integer.valueOf(date[1]),Integer.valueOf(date[2]),Integer.valueOf(beginTime[0]),Integer.valueOf(beginTime[1]),0);
                // The end uses second 59, so the whole end minute counts: 23:59 reaches 23:59:59,
                // while the start uses second 0.
                long end=DateUtil.getTime(Integer.valueOf(date[0]),Integer.valueOf(date[1]),Integer.valueOf(date[2]),Integer.valueOf(endTime[0]),Integer.valueOf(endTime[1]),59);
                syncCarRoute(start,end);
            }
        });

        txt_car_num=(TextView)findViewById(R.id.txt_car_num);

        txt_car_num.setText(teachingCoachCarEntity.getPlateNumber());

        //调整控件大小
        LinearLayout linear1=(LinearLayout)findViewById(R.id.linear1);
        // Replaces linear1's layout params with RelativeLayout params that fill both directions,
        // which assumes its parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear1.setLayoutParams(params);

        final TextView textView1=(TextView)findViewById(R.id.textView1);
        final TextView textView2=(TextView)findViewById(R.id.textView2);
        final TextView textView3=(TextView)findViewById(R.id.textView3);
        final TextView textView4=(TextView)findViewById(R.id.textView4);

        // Each tab first highlights itself and then writes its preset date and times into the
        // three fields.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabMenu(R.id.textView1);
                insideOneHour();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabMenu(R.id.textView2);
                today();
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabMenu(R.id.textView3);
                yesterday();
            }
        });

        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshTabMenu(R.id.textView4);
                beforeYesterday();
            }
        });

        // These fields are assigned after the tab listeners are set up but before the initial
        // insideOneHour call below, which writes into them; the click handlers only run later.
        txt_date=(TextView)findViewById(R.id.txt_date);
        txt_begin_time=(TextView)findViewById(R.id.txt_begin_time);
        txt_end_time=(TextView)findViewById(R.id.txt_end_time);

        txt_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime(txt_begin_time);
            }
        });

        txt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTime(txt_end_time);
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date);
            }
        });

        // The screen opens on the last-hour tab with its range already filled in.
        refreshTabMenu(R.id.textView1);
        insideOneHour();
    }

    @Override
    protected void onDestroy() {
        teacherCarRouteEntityList=null;
        super.onDestroy();
    }

    //设置1小时内的日期
    private void insideOneHour()
    {
        // The hour and minute are read back from the formatted string, so the start time keeps the
        // same clock and format as the end time.
        long nowTime=new Date().getTime();
        String todayDate= DateUtil.formatDate("yyyy-MM-dd HH:mm",nowTime);
        txt_date.setText(todayDate.split(" ")[0]);
        int beginHour=Integer.valueOf(todayDate.split(" ")[1].split(":")[0]);
        // At hour 0 the start is held at 00:00 so the range stays within the shown date. For example,
        // 14:05 gives 13:05 to 14:05, and 00:20 gives 00:00 to 00:20.
        String beginMinute=todayDate.split(" ")[1].split(":")[1];
        if(beginHour==0)
            beginMinute="00";
        else
            beginHour--;
        txt_begin_time.setText((beginHour<10?"0"+beginHour:beginHour) + ":" + beginMinute);
        // The end is the current HH:mm, so the range stops at the moment of opening or tapping.
        txt_end_time.setText(todayDate.split(" ")[1]);
    }

    //设置今天的日期
    private void today()
    {
        long todayTime=new Date().getTime();
        // Only the part before the space is kept, so the " 00:00" tail of the pattern has no
        // effect on the date shown.
        String todayDate= DateUtil.formatDate("yyyy-MM-dd 00:00",todayTime);
        txt_date.setText(todayDate.split(" ")[0]);
        txt_begin_time.setText("00:00");
        txt_end_time.setText("23:59");
    }

    //设置昨天的日期
    private void yesterday()
    {
        // Same steps as today(), but the date comes from DateUtil.getDateBefore with an offset of
        // 1; beforeYesterday passes 2.
        long yesterdayTime= DateUtil.getDateBefore(new Date(),1).getTime();
        String yesterday=DateUtil.formatDate("yyyy-MM-dd 00:00",yesterdayTime);
        txt_date.setText(yesterday.split(" ")[0]);
        txt_begin_time.setText("00:00");
        txt_end_time.setText("23:59");
    }

    //设置前天的日期
    private void beforeYesterday()
    {
        long yesterdayTime= DateUtil.getDateBefore(new Date(),2).getTime();
        String yesterday=DateUtil.formatDate("yyyy-MM-dd 00:00",yesterdayTime);
        txt_date.setText(yesterday.split(" ")[0]);
        txt_begin_time.setText("00:00");
        txt_end_time.setText("23:59");
    }

    /**
     * Does nothing when the id is already highlighted, so repeated taps on one tab do not repaint.
     * Otherwise all four tabs are reset to transparent with black text, and the given tab, unless
     * it is -1, gets the tab drawable and white text.
     */
    private void refreshTabMenu(int textViewId)
    {
        if(curTextViewId!=textViewId) {
            curTextViewId=textViewId;

            TextView textView1=(TextView)findViewById(R.id.textView1);
            textView1.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            textView1.setTextColor(getResources().getColor(R.color.colorBlack));

            TextView textView2=(TextView)findViewById(R.id.textView2);
            textView2.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            textView2.setTextColor(getResources().getColor(R.color.colorBlack));

            TextView textView3=(TextView)findViewById(R.id.textView3);
            textView3.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            textView3.setTextColor(getResources().getColor(R.color.colorBlack));

            TextView textView4=(TextView)findViewById(R.id.textView4);
            textView4.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            textView4.setTextColor(getResources().getColor(R.color.colorBlack));

            if (textViewId != -1) {
                TextView textView = (TextView) findViewById(textViewId);
                textView.setBackgroundResource(R.drawable.tab_textview);
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        }
    }

    //选择查询日期
    private void showSelectDate(final TextView textView) {
        // The picker is built once and reused. Its listener is replaced on every call so it writes
        // into the view passed this time, and its selection is set to today rather than to the
        // date shown.
        Calendar nowCal= Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);

        if (datePicker == null)
            datePicker = new SingleDayPicker(this, 0);

        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                String datePicked =String.format("%s-%s-%s", year, month, day);
                // A changed date no longer matches any preset, so the highlight is cleared. The
                // begin and end times are kept as they were.
                if(!datePicked.equals(textView.getText().toString()))
                    refreshTabMenu(-1);
                textView.setText(datePicked);
            }
        });
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));

        if (!datePicker.isShowing())
            datePicker.show();
    }

    //选择开始或结束时间
    private void showSelectTime(final TextView textView) {
        // Built once and reused like the date picker, with its listener swapped on each call so
        // one picker serves both the begin and end fields.
        if (timePicker == null)
            timePicker = new SingleTimePicker(this, 3);

        timePicker.setOnDateTimePickListener(new SingleTimePicker.OnHourMinutePickListener() {
            @Override
            public void onHourMinutePick(String hour, String minute) {
                // Pads single digits so the field stays HH:mm for the search parse; for example,
                // "7" and "5" become "07:05".
                if(hour.length()==1)
                    hour="0"+hour;
                if(minute.length()==1)
                    minute="0"+minute;
                textView.setText(String.format("%s:%s",hour,minute));
            }
        });
        // The picker opens at the time now shown in the field, so this also depends on the HH:mm
        // shape.
        String[] time=textView.getText().toString().split(":");
        timePicker.setSelectedItem(Integer.valueOf(time[0]),Integer.valueOf(time[1]));
        if(!timePicker.isShowing())
            timePicker.show();
    }

    //同步车辆轨迹
    private void syncCarRoute(long startTime,long endTime) {
        // Paired with hideLoading at the start of both callbacks.
        showLoading();
        List<OkHttpClientManager.Param> params= HttpConstants.getParam();
        // The deviceid parameter is sent only when StringUtil.isNull is false for it; vehicleid,
        // starttime and endtime are always sent, with the times as decimal strings of the longs
        // from DateUtil.getTime.
        if(!StringUtil.isNull(teachingCoachCarEntity.getDeviceId()))
            params.add(new OkHttpClientManager.Param("deviceid", teachingCoachCarEntity.getDeviceId()));
        params.add(new OkHttpClientManager.Param("vehicleid", teachingCoachCarEntity.getVehicleid()));
        params.add(new OkHttpClientManager.Param("starttime", ""+startTime));
        params.add(new OkHttpClientManager.Param("endtime", ""+endTime));
        OkHttpUtils.postAsync(TeacherCarRouteActivity.this, HttpConstants.getServer_Url() + "/principl/getCoachCarLocusList", new OkHttpClientManager.ResultCallback<TeacherCarRouteResult>() {
            @Override
            public void onError(String data, Exception e) {
                ToastUtil.show(TeacherCarRouteActivity.this, "失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(TeacherCarRouteActivity.this, data)) {

                }
            }

            @Override
            public void onResponse(TeacherCarRouteResult result) {
                hideLoading();
                // Results are handled in three ways. Code 200 with isSuccess reads the data. A
                // null result shows an unknown-failure toast. Code 200 without success shows a
                // no-data toast. Any other code, such as 500, only hides the loading view.
                if (result != null && result.getCode() == 200 && result.isSuccess()) {
                    if(result.getData()!=null&&result.getData()!=null) {
                        // The list is stored before the map activity starts; the Intent carries
                        // only the car entity.
                        teacherCarRouteEntityList=result.getData();
                        if(teacherCarRouteEntityList!=null&&teacherCarRouteEntityList.size()!=0)
                        {
                            Intent it=new Intent(getApplicationContext(),TeacherCarRouteToMapActivity.class);
                            it.putExtra("teachingCoachCarEntity", teachingCoachCarEntity);
                            startActivity(it);
                        }
                        else
                        {
                            // An empty list stays in the static field as an empty list, and no
                            // screen is opened.
                            ToastUtil.show(TeacherCarRouteActivity.this,"没有获取到数据");
                        }
                    }
                }
                else if (result == null) {
                    ToastUtil.show(TeacherCarRouteActivity.this, "获取失败,原因未知");
                } else if (result.getCode() == 200 && !result.isSuccess()) {
                    ToastUtil.show(TeacherCarRouteActivity.this, "没有获取到数据");
                }
            }
        }, params, null);
    }
}
