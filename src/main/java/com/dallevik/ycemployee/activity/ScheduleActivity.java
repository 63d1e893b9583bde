/*
 * Shows a month calendar above a list of schedule entries for the selected day, and marks the days
 * that have reminders. Two async POSTs drive it: syncInfo() loads the entries for the moment in
 * mCurSelDate into mDatas, and syncInfo(year, month) loads a month's reminders and turns them into
 * calendar marks. Date selection, month swipes, the current-day button and an OK result from
 * AddScheduleActivity each update the shared selection fields before starting one or both
 * requests. The adapter reads mDatas directly, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.dallevik.ycemployee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.BaseRecyclerViewAdapter;
import com.dallevik.ycemployee.adapter.ScheduleAdapter;
import com.dallevik.ycemployee.entity.CalendarRemindEntity;
import com.dallevik.ycemployee.entity.ScheduleEntity;
import com.dallevik.ycemployee.entity.http.CalendarRemindResult;
import com.dallevik.ycemployee.entity.http.ScheduleResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleActivity extends BaseActivity implements CalendarView.OnDateSelectedListener,CalendarView.OnDateLongClickListener,CalendarView.OnMonthChangeListener{
	private TextView txt_date;
    private CalendarView mCalendarView;
	private TextView txt_current_day;
	private RecyclerView mListView;
	private List<ScheduleEntity> mDatas = null;
	private ScheduleAdapter mAdapter = null;
    /**
     * Epoch milliseconds sent as calendarTime; it keeps the clock time of the moment it was set,
     * not midnight of the day.
     */
    private long mCurSelDate = 0;
    /**
     * Year and month start at 0, and syncInfo(int, int) leaves out any param equal to 0, so the
     * first month request from initView goes out without year or month unless onMonthChange has
     * set them before.
     */
    private int mCurSelectYear = 0;
    private int mCurSelectMonth = 0;


	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended in onPause, so the two must stay paired.
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_schedule);
		setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(0, R.color.colorPrimary);
		setLeftImg(0, R.mipmap.icon_back_white,null);
		// Creating and opening an entry both use request code 1000, which onActivityResult watches
		// to refresh the screen.
		setRightText(0, "新建", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ScheduleActivity.this, AddScheduleActivity.class);
				it.putExtra("title", "新建日程");
				it.putExtra("isAdd", true);
				startActivityForResult(it, 1000);
			}
		});

		mDatas = new ArrayList<>();
		// A blank entry gives the list one row until the first day request clears or replaces
		// mDatas.
		mDatas.add(new ScheduleEntity());
		mListView = (RecyclerView) findViewById(R.id.recyclerView);
		mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		mAdapter = new ScheduleAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				Intent it = new Intent(ScheduleActivity.this, AddScheduleActivity.class);
				// The entry goes across as a Serializable extra; personCount is 0 when the
				// participant list is null, otherwise its size.
				it.putExtra("scheduleEntity", (Serializable) mDatas.get(position));
				if (mDatas.get(position).getCalendarParticipantsList() == null){
					it.putExtra("personCount", 0);
				}else {
					it.putExtra("personCount", mDatas.get(position).getCalendarParticipantsList().size());
				}
				it.putExtra("title", "日程详情");
				it.putExtra("isAdd", false);
				startActivityForResult(it, 1000);
				
			}

			@Override
			public void onLongClick(int position) {

			}
		});

		// Runs after the adapter is attached, because the requests started in initView clear and
		// notify mAdapter in their callbacks.
		initView();
	}

	private void initView() {
		txt_date = (TextView) findViewById(R.id.txt_date);
		mCalendarView = (CalendarView) findViewById(R.id.calendarView);
		txt_current_day = (TextView) findViewById(R.id.txt_current_day);
		findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Jumps to today, resets the selected month and date to now, and reloads both the
                // day list and the month marks.
                mCalendarView.scrollToCurrent();
                mCurSelectYear = mCalendarView.getCurYear();
                mCurSelectMonth = mCalendarView.getCurMonth();
                mCurSelDate = new Date().getTime();
				syncInfo();
                syncInfo(mCurSelectYear, mCurSelectMonth);
            }
		});
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnDateLongClickListener(this,false);
        mCurSelDate = new Date().getTime();
        // Loads the day list first, then the month marks; the two requests are independent and may
        // finish in either order.
        syncInfo();
        syncInfo(mCurSelectYear, mCurSelectMonth);
		txt_date.setText(DateUtil.formatDate("yyyy年MM月dd日",mCurSelDate));
		txt_current_day.setText(String.valueOf(mCalendarView.getCurDay()));
	}

    /**
     * Marks every reminder day of one month; the month's length and first day come from the first
     * entry, so all entries are taken to fall in that month.
     */
    private void initSchemeData(List<CalendarRemindEntity> dataList) {
	    if (dataList == null || dataList.size() == 0){
	        return;
        }
        List<Calendar> schemes = new ArrayList<>();
        List<Integer> listDay = new ArrayList<>();
        for (int i = 0;i<dataList.size();i++){
            // Only entries with whetherRemind equal to 1 count; each gives its day of month, so a
            // time on the 7th adds 7 to listDay.
            if (dataList.get(i).getWhetherRemind() == 1){
                long calendarTime = Long.valueOf(dataList.get(i).getCalendarTime());
                listDay.add(Integer.valueOf(DateUtil.formatDate("dd", calendarTime)));
            }
        }
        DateUtil.formatDate("yyyy-MM", dataList.get(0).getCalendarTime());
        DateUtil.formatDate("yyyy-MM", new Date().getTime());
        // Number of days in the first entry's month, for example 30, which bounds the loop below.
        int maxDay = Integer.valueOf(DateUtil.getLastDayOfMonth("dd", dataList.get(0).getCalendarTime()));
        // Starts at the first day of the month and moves one day per pass, so on pass i it falls
        // on day i.
        long lastDay = DateUtil.getFirstDayOfMonth(dataList.get(0).getCalendarTime());
        for (int i = 1;i<=maxDay;i++){
            if (listDay.contains(i)) {
                // The formatted date is split on dashes into year, month and day to build the
                // marked calendar cell.
                String[] calendar = DateUtil.formatDate("yyyy-MM-dd", lastDay).split("-");
                schemes.add(getSchemeCalendar(Integer.valueOf(calendar[0]), Integer.valueOf(calendar[1]),
                        Integer.valueOf(calendar[2]), 0xFF55A4EF, "无"));
            }
            // Adds 24*3600*1000 = 86,400,000 ms, one day; the product still fits in an int before
            // it is added to the long.
            lastDay += 24*3600*1000;
        }
        // Hands the whole list of marks to the calendar in one call.
        mCalendarView.setSchemeDate(schemes);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes only when the child returns Activity.RESULT_OK (-1) for request 1000; other
		// results leave the screen unchanged.
		if (requestCode == 1000 && resultCode == -1){
			syncInfo();
            syncInfo(mCurSelectYear, mCurSelectMonth);
            MyApplication.getInstance().preReqTime = 0;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Builds a calendar-library day carrying a scheme color and text, which the calendar view
     * draws as a mark on that day.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onDateLongClick(Calendar calendar) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // The current clock time is merged into the picked day, so mCurSelDate keeps the
        // time-of-day format set elsewhere.
        java.util.Calendar c = java.util.Calendar.getInstance();
        mCurSelDate = DateUtil.getTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
        txt_date.setText(DateUtil.formatDate("yyyy年MM月dd日",mCurSelDate));
        // Only the day list reloads here; month marks reload through onMonthChange.
        syncInfo();
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Skips the reminder request when the calendar reports the month that is already loaded.
        if (mCurSelectYear != year || mCurSelectMonth != month){
            mCurSelectYear = year;
            mCurSelectMonth = month;
            syncInfo(mCurSelectYear, mCurSelectMonth);
        }
    }

    /**
     * Posts calendarTime with the shared base params and replaces mDatas with the entries returned
     * for that day.
     */
    private void syncInfo(){
	    List<OkHttpClientManager.Param> params = HttpConstants.getParam();
	    params.add(new OkHttpClientManager.Param("calendarTime", ""+mCurSelDate));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/employee/getCalendarList", new OkHttpClientManager.ResultCallback<ScheduleResult>() {
            @Override
            public void onError(String errMsg,Exception e) {
                // A failed request empties the list so entries of an earlier day are not shown
                // under the new date.
                mDatas.clear();
				mAdapter.notifyDataSetChanged();
                ToastUtil.show(ScheduleActivity.this, "获取失败,"+e.getMessage());
				if (HttpConstants.isLoginOtherDevice(ScheduleActivity.this, errMsg)){

				}
            }

            @Override
            public void onResponse(ScheduleResult scheduleResult) {
                // Success needs a non-null result, code 200 and isSuccess; if data or its list is
                // null, mDatas keeps its old contents.
                if (scheduleResult != null && scheduleResult.getCode() == 200 && scheduleResult.isSuccess()){
                    if (scheduleResult.getData() != null && scheduleResult.getData().getDataList() != null){
						if (scheduleResult.getData().getDataList().size() == 0){
							mDatas.clear();
							mAdapter.notifyDataSetChanged();
							return;
						}
                        mDatas.clear();
                        mDatas.addAll(scheduleResult.getData().getDataList());
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    // The toast appears only for a null result; a non-200 or unsuccessful result
                    // just clears the list.
                    if (scheduleResult == null) ToastUtil.show(ScheduleActivity.this, "获取失败,原因未知");
                }
            }
        },params,null);
    }

    /**
     * Posts the year and month with the base params and rebuilds the calendar marks from the
     * returned reminders.
     */
    private void syncInfo(int year, int month){
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        if (year != 0) params.add(new OkHttpClientManager.Param("year", ""+year));
        if (month != 0) params.add(new OkHttpClientManager.Param("month", ""+month));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/employee/getCalendarRemindList", new OkHttpClientManager.ResultCallback<CalendarRemindResult>() {
            @Override
            public void onError(String errMsg,Exception e) {
                // Marks are cleared on error so days from another month are not left marked.
                mCalendarView.clearSchemeDate();
				if (HttpConstants.isLoginOtherDevice(ScheduleActivity.this, errMsg)){

				}
            }

            @Override
            public void onResponse(CalendarRemindResult scheduleResult) {
                if (scheduleResult != null && scheduleResult.getCode() == 200 && scheduleResult.isSuccess()){
                    // A non-empty list is drawn as marks; an empty or missing list clears the
                    // marks instead.
                    if (scheduleResult.getData() != null && scheduleResult.getData().getDataList() != null &&
                            scheduleResult.getData().getDataList().size() > 0){
                        initSchemeData(scheduleResult.getData().getDataList());
                    }else {
                        mCalendarView.clearSchemeDate();
                    }
                }else {
                    mCalendarView.clearSchemeDate();
                }

            }
        },params,null);
    }
}
