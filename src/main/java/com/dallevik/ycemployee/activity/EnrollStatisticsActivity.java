/*
 * Shows, for one year and one class type, the monthly pre-enrollment counts as a line chart, a
 * column chart and a list. onCreate wires up the year picker, the chart toggle icons and the two
 * class-type tabs. The year picker and the tabs call getPreEnrollStatisticsList, as does the end
 * of onCreate. Its callback stores the returned rows in preEnrollStatisticsEntityList and rebuilds
 * both charts and the list from that one list. The chosen year and type are kept in mYear and
 * classType, sent to the server as JSON through ReqBean, and tapping a list row opens
 * EnrollPayActivity for that row's month.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.listview.MyListView;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.EnrollStatisticsAdapter;
import com.dallevik.ycemployee.entity.PreEnrollStatisticsEntity;
import com.dallevik.ycemployee.entity.http.PreEnrollStatisticsResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class EnrollStatisticsActivity extends BaseActivity {

    private MyListView listView = null;
    private ColumnChartView mColumnChartView=null;
    private LineChartView mLineChartView=null;
    private ColumnChartData columnChartData;
    private LineChartData lineChartData;
    private ScrollView scrollView = null;
    private ImageView img_line_chart = null;
    private ImageView img_bar_chart = null;
    /**
     * Stays null until the first response arrives. It is then replaced, never appended to, by each
     * response, and it is the single source for both charts, the list adapter and the row-click
     * lookup.
     */
    private List<PreEnrollStatisticsEntity> preEnrollStatisticsEntityList = null;
    private TextView txt_name = null;
    /**
     * Passed to every line and every column, so value labels are drawn only for the point or
     * column the user selects.
     */
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = true;
    /**
     * Sent as the request's type and forwarded to EnrollPayActivity. Only the two tabs change it.
     */
    private Integer classType = 1;//预报名类型 1：驾考，2：理论强化
    /**
     * Starts as the current calendar year in onCreate and is replaced by the year chosen in the
     * picker before each re-fetch.
     */
    private int mYear = 0;
    private EnrollStatisticsAdapter mAdapter = null;

    public void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onPause under the same class name, so
        // the analytics session for this screen opens and closes together.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_enroll_statistics);
        setTitle("预报名统计");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // The title bar's right text shows the chosen year. Both it and the arrow image open the
        // same picker, which writes the picked year back into this text view.
        setRightText(View.VISIBLE, mYear + "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_right);
            }
        });
        linear_img_right.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setRightImg(View.VISIBLE, R.mipmap.icon_arrow_down_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_right);
            }
        });
        txt_name = (TextView) findViewById(R.id.txt_name);

        mLineChartView = (LineChartView) findViewById(R.id.lineChart);
        mColumnChartView = (ColumnChartView) findViewById(R.id.barChart);

        listView = (MyListView) findViewById(R.id.listView);
        // The line chart is the default view, which matches the blue line icon set when data
        // arrives.
        mLineChartView.setVisibility(View.VISIBLE);
        mColumnChartView.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        img_line_chart = (ImageView) findViewById(R.id.img_line_chart);
        img_bar_chart = (ImageView) findViewById(R.id.img_bar_chart);

        // The toggles only swap visibility and icon tint. Both charts' data were already built by
        // the response callback, so no rebuild or request happens here.
        img_line_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLineChartView.setVisibility(View.VISIBLE);
                mColumnChartView.setVisibility(View.GONE);
                img_line_chart.setImageResource(R.mipmap.icon_enroll_chart_line_blue);
                img_bar_chart.setImageResource(R.mipmap.icon_enroll_chart_bar_white);
            }
        });

        img_bar_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLineChartView.setVisibility(View.GONE);
                mColumnChartView.setVisibility(View.VISIBLE);
                img_line_chart.setImageResource(R.mipmap.icon_enroll_chart_line_white);
                img_bar_chart.setImageResource(R.mipmap.icon_enroll_chart_bar_blue);
            }
        });

        //获取预报名统计图数据
        getPreEnrollStatisticsList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into preEnrollStatisticsEntityList. This works
                // because initListViewData fills the adapter from that same list in the same
                // order.
                int year = preEnrollStatisticsEntityList.get(position).getCountYear();
                int month = preEnrollStatisticsEntityList.get(position).getCountMonth();

                // The begin time is built from the row's year, its month, day 1 and zero hours,
                // minutes and seconds. The end time is derived from it by
                // DateUtil.getLastDayOfMonth.
                long time = DateUtil.getTime(year, month, 1, 0, 0, 0);
                Intent it = new Intent(EnrollStatisticsActivity.this, EnrollPayActivity.class);
                it.putExtra("payTimeBegin", time);
                it.putExtra("payTimeEnd",DateUtil.getLastDayOfMonth(time));
                it.putExtra("classType",classType);
                startActivity(it);
            }
        });

        //驾考，理论强化
        final TextView txt_exam = (TextView) findViewById(R.id.txt_exam);
        final TextView txt_study = (TextView) findViewById(R.id.txt_study);
        txt_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tab re-fetches for the currently chosen mYear, so the year stays as it
                // was while the type changes.
                classType = 1;
                txt_exam.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_study.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txt_exam.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_study.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_name.setText("驾考预报名统计");
                getPreEnrollStatisticsList();
            }
        });

        txt_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classType = 2;
                txt_exam.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txt_study.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_exam.setTextColor(getResources().getColor(R.color.colorBlackNext));
                txt_study.setTextColor(getResources().getColor(R.color.colorWhite));
                txt_name.setText("理论强化预报名统计");
                getPreEnrollStatisticsList();
            }
        });

        //填充父容器
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);

        // The cast requires the layout's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. FILL_PARENT has the same value as MATCH_PARENT, so the layout takes
        // the full size of its parent in both directions.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.FILL_PARENT;
        params.width = RelativeLayout.LayoutParams.FILL_PARENT;
        linearLayout.setLayoutParams(params);

    }

    /**
     * Created on the first call and reused after that. Its listener is replaced on every call, so
     * it always writes to the text view passed in most recently.
     */
    private SingleDayPicker datePicker;

    private void showSelectDate(final TextView textView) {

        Calendar nowCal = Calendar.getInstance();


        int year = nowCal.get(Calendar.YEAR);


        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 3);
        }
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearPickListener() {
            @Override
            public void onDateTimePicked(String year) {
                // Integer.valueOf throws NumberFormatException if the picked string is not
                // numeric. mYear is set before the fetch so that the request carries the new year.
                mYear = Integer.valueOf(year);
                textView.setText(mYear + "");
                getPreEnrollStatisticsList();
            }
        });

        // The picker is preselected with today's date each time it opens.
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * 初始化listView数据
     */
    private void initListViewData() {
        // The adapter is created once. Later calls clear it before adding, so each response
        // replaces the rows instead of appending to them.
        if (mAdapter == null) {
            mAdapter = new EnrollStatisticsAdapter(this);
            listView.setAdapter(mAdapter);
        }
        mAdapter.clear();
        mAdapter.addNewData(preEnrollStatisticsEntityList);
        // The scroll back to the top is posted with a one-second delay, so it runs after the new
        // rows have had time to be laid out and grow the scroll view.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 1000);

    }

    /**
     * 初始化线型统计图
     */
    private void initLineChart() {
        // Points use the list index 0..n-1 as their x position. The month appears only as the axis
        // label, so months missing from the data leave no gaps.
        List<AxisValue> axisValueList = new ArrayList<>();
        int numColumns = preEnrollStatisticsEntityList.size();

        List<PointValue> values1 = new ArrayList<>();
        List<PointValue> values2 = new ArrayList<>();

        // Months are 1-based here (Calendar.MONTH + 1) to match getCountMonth.
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;


        for (int i = 0; i < numColumns; ++i) {
            //录入
            PointValue pointValue1 = new PointValue(i, preEnrollStatisticsEntityList.get(i).getAllCount());
            pointValue1.setLabel("录入 " + preEnrollStatisticsEntityList.get(i).getAllCount() + " 人");
            values1.add(pointValue1);

            //成交
            PointValue pointValue2 = new PointValue(i, preEnrollStatisticsEntityList.get(i).getPayCount());
            pointValue2.setLabel("成交 " + preEnrollStatisticsEntityList.get(i).getPayCount() + " 人");
            values2.add(pointValue2);

            //横坐标上的月份
            AxisValue axisValue = new AxisValue(i).setLabel(preEnrollStatisticsEntityList.get(i).getCountMonth() + "月");


            axisValueList.add(axisValue);

            // A single row would give a one-point line, so a zero-valued companion point and axis
            // label are added. If the only row is the current month, for example March, the row
            // sits at x=0 and the companion at x=-1 is labelled February. In January the companion
            // is labelled December. If the row is another month, for example May while the current
            // month is July, the companion goes at x=1 and is labelled July. With an empty list
            // the loop does not run, so the chart has no points.
            if (numColumns == 1) {
                int previous = i + 1, preMonth = nowMonth;
                //只有当前月的数据时，补上前一个月
                if (preEnrollStatisticsEntityList.get(i).getCountMonth() == nowMonth) {
                    previous = i - 1;
                    if (nowMonth == 1) {
                        preMonth = 12;
                    } else {
                        preMonth = nowMonth - 1;
                    }
                }
                //录入
                pointValue1 = new PointValue(previous, 0);
                pointValue1.setLabel("录入 0 人");
                values1.add(pointValue1);

                //成交
                pointValue2 = new PointValue(previous, 0);
                pointValue2.setLabel("成交 0 人");
                values2.add(pointValue2);

                axisValue = new AxisValue(previous).setLabel(preMonth + "月");
                axisValueList.add(axisValue);
            }
        }


        // These series colours match the subcolumn colours in initSubcolumnsData, so both chart
        // views show "录入" (entered) and "成交" (paid) in the same colours.
        Line line1 = new Line(values1).setColor(Color.parseColor("#A389D4")).setCubic(true);
        line1.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line1.setHasLabels(hasLabels);

        Line line2 = new Line(values2).setColor(Color.parseColor("#04A9F5")).setCubic(true);
        line2.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line2.setHasLabels(hasLabels);

        List<Line> lines = new ArrayList<>();
        lines.add(line1);
        lines.add(line2);

        lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        lineChartData.setValueLabelTextSize(10);


        // This axis holds the month labels and is attached as the bottom axis. axisX below has no
        // values and is attached as the left axis, so its scale follows the data.
        Axis axisY = new Axis(axisValueList);
        axisY.setTextColor(getResources().getColor(R.color.colorBlackNext));
        axisY.setLineColor(getResources().getColor(R.color.colorPrimary));
        axisY.setTextSize(10);
        lineChartData.setAxisXBottom(axisY);


        //柱状两端数值坐标
        Axis axisX = new Axis();
        axisX.setTextColor(getResources().getColor(R.color.colorBlackNext));
        axisX.setLineColor(getResources().getColor(R.color.colorPrimary));
        axisX.setTextSize(10);
        lineChartData.setAxisYLeft(axisX);


        mLineChartView.setHorizontalScrollBarEnabled(true);
        mLineChartView.setLineChartData(lineChartData);

        //图标中的数据大于4条显示滚动条
        if (numColumns > 4) {
            // The viewport is read after the data is set, so the maximum viewport already fits the
            // data. The top is raised 25% above its height to leave room for labels. The right
            // edge is 10 when there are more than five points. With exactly five points it is 5*2
            // = 10 as well, so more than four points always shows ten x units and scrolls
            // horizontally.
            Viewport viewport = new Viewport(0, 1.25F * mLineChartView.getMaximumViewport().height(), numColumns > 5 ? 10 : numColumns * 2, 0);

            mLineChartView.setCurrentViewport(viewport);
        }
        // Moves the visible window back to the start of the x range, so a chart rebuilt after a
        // scroll opens at the first month.
        mLineChartView.moveTo(0, 0);
    }


    /**
     * 柱状条形图
     */
    private void initSubcolumnsData() {

        // Builds one column per row, each with two subcolumns: entered count, then paid count. The
        // month label sits at the same index as the column.
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValueList = new ArrayList<>();
        int numColumns = preEnrollStatisticsEntityList.size();
        for (int i = 0; i < numColumns; ++i) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();


            SubcolumnValue subcolumnValue1 = new SubcolumnValue(preEnrollStatisticsEntityList.get(i).getAllCount(), Color.parseColor("#A389D4"));
            subcolumnValue1.setLabel("录入 " + preEnrollStatisticsEntityList.get(i).getAllCount() + " 人");
            values.add(subcolumnValue1);

            SubcolumnValue subcolumnValue2 = new SubcolumnValue(preEnrollStatisticsEntityList.get(i).getPayCount(), Color.parseColor("#04A9F5"));
            subcolumnValue2.setLabel("成交 " + preEnrollStatisticsEntityList.get(i).getPayCount() + " 人");
            values.add(subcolumnValue2);


            //横坐标上的月份
            AxisValue axisValue = new AxisValue(i).setLabel(preEnrollStatisticsEntityList.get(i).getCountMonth() + "月");
            axisValueList.add(axisValue);

            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(hasLabelForSelected);
            column.setHasLabels(hasLabels);
            columns.add(column);
        }

        columnChartData = new ColumnChartData(columns);
        columnChartData.setValueLabelTextSize(10);
        // Each column fills 40% of its slot, leaving space between neighbouring months.
        columnChartData.setFillRatio(0.4f);

        Axis axisY = new Axis(axisValueList);
        axisY.setTextColor(getResources().getColor(R.color.colorBlackNext));
        axisY.setLineColor(getResources().getColor(R.color.colorPrimary));
        axisY.setTextSize(10);
        columnChartData.setAxisXBottom(axisY);


        //柱状两端数值坐标
        Axis axisX = new Axis();
        axisX.setTextColor(getResources().getColor(R.color.colorBlackNext));
        axisX.setLineColor(getResources().getColor(R.color.colorPrimary));
        axisX.setTextSize(10);
        columnChartData.setAxisYLeft(axisX);

        mColumnChartView.setHorizontalScrollBarEnabled(true);
        mColumnChartView.setColumnChartData(columnChartData);


        //图标中的数据大于5条显示滚动条
        if (numColumns > 5) {
            Viewport viewport = new Viewport(0, 1.25F * mColumnChartView.getMaximumViewport().height(), numColumns > 5 ? 10 : numColumns * 2, 0);

            mColumnChartView.setCurrentViewport(viewport);
        }
        mColumnChartView.moveTo(0, 0);
    }

    /**
     * 获取预报名统计图数据
     */
    private void getPreEnrollStatisticsList() {

        ReqBean reqBean = new ReqBean();
        reqBean.setYear(mYear);
        reqBean.setType(classType);
        // The body is the Gson JSON of ReqBean, posted to the server base URL plus this path. The
        // callback is typed so the response is parsed into PreEnrollStatisticsResult.
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingStudent/getPreEnrollStatisticsListV2", new OkHttpClientManager.ResultCallback<PreEnrollStatisticsResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(EnrollStatisticsActivity.this, "失败," + e.getMessage());

                if(HttpConstants.isLoginOtherDevice(EnrollStatisticsActivity.this,response))
                {

                }
            }

            @Override
            public void onResponse(PreEnrollStatisticsResult response) {

                // Success needs all three conditions: a non-null body, code 200 and the success
                // flag. The empty and non-empty cases differ only in which views are shown.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {

                    if (response.getData() != null && response.getData().size() > 0) {
                        preEnrollStatisticsEntityList = response.getData();
                        initLineChart();
                        initSubcolumnsData();
                        mLineChartView.setVisibility(View.VISIBLE);
                        mColumnChartView.setVisibility(View.GONE);
                        img_line_chart.setImageResource(R.mipmap.icon_enroll_chart_line_blue);
                        img_bar_chart.setImageResource(R.mipmap.icon_enroll_chart_bar_white);
                        initListViewData();
                    } else {
                        // An empty list, not null, lets both chart builders and the adapter run
                        // safely, which clears the old months and rows. Both charts are then
                        // hidden. The toggle icons are left unchanged, so tapping one shows an
                        // empty chart.
                        preEnrollStatisticsEntityList = new ArrayList<>();
                        initLineChart();
                        initSubcolumnsData();
                        initListViewData();
                        mLineChartView.setVisibility(View.GONE);
                        mColumnChartView.setVisibility(View.GONE);
                        ToastUtil.show(EnrollStatisticsActivity.this, "没有获取到数据");
                    }

                    // This looks up the same view as the scrollView field and jumps to the top at
                    // once. initListViewData also schedules a delayed jump.
                    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
                    scrollView.scrollTo(0, 0);
                } else {
                    // A non-null response whose code is not 200 shows no message here.
                    if (response == null) {
                        ToastUtil.show(EnrollStatisticsActivity.this, "获取失败,原因未知");
                    } else if (response.getCode() == 200 && !response.isSuccess()) {
                        ToastUtil.show(EnrollStatisticsActivity.this, "没有获取到数据");
                    }

                }
            }


        }, new Gson().toJson(reqBean));
    }

    /**
     * Gson serializes this object by its field names, so the body is {"year":...,"type":...}.
     * Renaming either field changes the JSON keys the server receives.
     */
    private class ReqBean {
        private Integer year = null;    //年
        /**
         * Same codes as classType: 1 for driving test, 2 for theory reinforcement.
         */
        private Integer type = null;     //预报名类型 1：驾考，2：理论强化

        public Integer getYear() {
            return year;
        }

        public void setYear(Integer year) {
            this.year = year;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
