/*
 * Lets a coach add a timed training record for one student, who is passed in as a serialized
 * extra. The stage, item, content and car are picked through MultipleListViewActivity. The options
 * go in through its static mData and mDataChose lists, and the picks come back in onActivityResult
 * under request codes 1000, 1001, 1002 and 1004. The stage list and the car list are fetched from
 * the server; the items and contents come from the chosen stage. Date and time pickers fill in
 * startTime and endTime. save checks every field before addTimeTrainingRecord posts the record as
 * JSON.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.datePicker.SingleTimePicker;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.entity.TeachingCourseContentEntity;
import com.dallevik.ycemployee.entity.TeachingCourseItemsEntity;
import com.dallevik.ycemployee.entity.TeachingCourseStageEntity;
import com.dallevik.ycemployee.entity.TrainingRecordEntity;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.entity.http.TeachingCoachCarResult;
import com.dallevik.ycemployee.entity.http.TeachingCourseStageResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加培训记录
 */
public class AddStudyActivity extends BaseActivity {
    /**
     * Stage, item, content count, car and date/time labels. The time labels are also parsed back
     * into numbers by the pickers, so their text format matters.
     */
    private TextView txt_stage =null;
    private TextView txt_item =null;
    private TextView txt_study_content =null;
    private TextView txt_car =null;
    private TextView txt_valid_study_date =null;
    private TextView txt_valid_study_begin =null;
    private TextView txt_valid_study_end =null;
    /**
     * Both pickers are built on first use and then reused. Each call replaces their listener so it
     * writes to the current target.
     */
    private SingleDayPicker datePicker;
    private SingleTimePicker timePicker;

    /**
     * The student from the launching intent. onCreate reads it at once, so the extra must be
     * present.
     */
    private TeacherStudentsEntity teacherStudentsEntity = null;
    /**
     * Raw stage tree from the server. Items and contents are read from it by index, so it must
     * stay in the same order as mDataStage.
     */
    private List<TeachingCourseStageEntity> teachingCourseStageEntityList=null;
    /**
     * Each pair holds the full option list and the chosen subset that is copied into
     * MultipleListViewActivity before it opens. The stage, item and car lists only ever keep one
     * choice; the content list may keep several.
     */
    private List<MultipleEntity>mDataStage=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataStageChose=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataItem=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataItemChose=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataContent=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataContentChose=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataCar=new ArrayList<MultipleEntity>();
    private List<MultipleEntity>mDataCarChose=new ArrayList<MultipleEntity>();
    /**
     * Index of the chosen stage in teachingCourseStageEntityList. It stays valid because
     * mDataStage is built in the same order.
     */
    private int choseStagePos=0;
    /**
     * Index of the chosen item in the stage's server-ordered item list, after undoing the reversal
     * of mDataItem.
     */
    private int choseItemPos=0;
    /**
     * Epoch milliseconds from DateUtil.getTime. Zero means not set yet, which save rejects.
     * endTime is set to the current time by calcDate, so only startTime starts at zero.
     */
    private long startTime=0;
    private long endTime=0;
    /**
     * Reports this screen to the analytics agent under its class name, paired with the end call in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
    /**
     * Sets up the title bar, with a save action, and the student labels. It wires each row to its
     * picker and prefetches the stage and car lists without opening a picker. Finally it fills the
     * date and end time with the current time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_study);
        setTitle("新增培训记录 ");
        setTopNavigationVisibility(0, R.color.colorPrimary);
        setLeftImg(0,R.mipmap.icon_back_white,null);
        setRightText(0,"保存",R.color.colorWhite,new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        this.teacherStudentsEntity = (TeacherStudentsEntity) this.getIntent().getSerializableExtra("teacherStudentsEntity");
        // Empties the static picker lists so leftovers from another screen cannot show up here.
        MultipleListViewActivity.clear();
        TextView txt_name =(TextView)this.findViewById(R.id.txt_name);
        txt_name.setText("学        员："+this.teacherStudentsEntity.getName());

        TextView txt_class =(TextView)this.findViewById(R.id.txt_class);
        // With no class name the label shows only the car model. Otherwise it shows the model
        // followed by the class in brackets.
        if (StringUtil.isNull(this.teacherStudentsEntity.getClassName())){
            txt_class.setText("班        型："+this.teacherStudentsEntity.getCarModelName());
        }else{
            txt_class.setText("班        型："+this.teacherStudentsEntity.getCarModelName()+"("+this.teacherStudentsEntity.getClassName()+")");
        }
        this.txt_stage =(TextView)this.findViewById(R.id.txt_stage);
        this.txt_item =(TextView)this.findViewById(R.id.txt_item);
        this.txt_car =(TextView)this.findViewById(R.id.txt_car);
        this.txt_study_content =(TextView)this.findViewById(R.id.txt_study_content);
        // The content count stays hidden until at least one content is chosen.
        txt_study_content.setVisibility(View.GONE);

        this.findViewById(R.id.relative_01).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If the prefetch has not filled the stages yet, they are fetched again with
                // isForward true, so the picker opens once the data arrives.
                if(mDataStage.size()==0){
                    AddStudyActivity.this.showLoading("获取教学阶段数据...");
                    getCourseStageList(true);
                }else{
                    MultipleListViewActivity.clear();
                    MultipleListViewActivity.mData.addAll(mDataStage);
                    MultipleListViewActivity.mDataChose.addAll(mDataStageChose);
                    Intent it = new Intent(getApplicationContext(),MultipleListViewActivity.class);
                    it.putExtra("title","选择教学阶段");
                    it.putExtra("isMultipleChose",false);
                    AddStudyActivity.this.startActivityForResult(it,1000);
                }
            }
        });
        this.findViewById(R.id.relative_02).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pickers are chained: an item needs a stage, and a content needs an item,
                // because each list is built from the choice above it.
                if(mDataStageChose.size()==0){
                    ToastUtil.show(AddStudyActivity.this,"请先选择教学阶段");
                }else{
                    MultipleListViewActivity.clear();
                    MultipleListViewActivity.mData.addAll(mDataItem);
                    MultipleListViewActivity.mDataChose.addAll(mDataItemChose);
                    Intent it = new Intent(getApplicationContext(),MultipleListViewActivity.class);
                    it.putExtra("title","选择教学项目");
                    it.putExtra("isMultipleChose",false);
                    AddStudyActivity.this.startActivityForResult(it,1001);
                }
            }
        });
        this.findViewById(R.id.relative_03).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mDataItemChose.size()==0){
                    ToastUtil.show(AddStudyActivity.this,"请先选择教学项目");
                }else{
                    MultipleListViewActivity.clear();
                    MultipleListViewActivity.mData.addAll(mDataContent);
                    MultipleListViewActivity.mDataChose.addAll(mDataContentChose);
                    Intent it = new Intent(getApplicationContext(),MultipleListViewActivity.class);
                    it.putExtra("title","选择教学内容");
                    // Content is the only multi-choice picker; the others pass false and their
                    // results are read from index 0.
                    it.putExtra("isMultipleChose",true);
                    AddStudyActivity.this.startActivityForResult(it,1002);
                }
            }
        });
        this.findViewById(R.id.relative_05).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same lazy pattern as the stage row: fetch and then open if no cars are loaded
                // yet.
                if(mDataCar.size()==0){
                    AddStudyActivity.this.showLoading("获取车辆数据...");
                    getCoachCarList(true);
                }else{
                    MultipleListViewActivity.clear();
                    MultipleListViewActivity.mData.addAll(mDataCar);
                    MultipleListViewActivity.mDataChose.addAll(mDataCarChose);
                    Intent it = new Intent(getApplicationContext(), MultipleListViewActivity.class);
                    it.putExtra("title", "选择培训车辆");
                    it.putExtra("isMultipleChose", false);
                    AddStudyActivity.this.startActivityForResult(it, 1004);
                }
            }
        });
        // Both prefetches pass false, so they only fill the lists. A failure shows a toast, and
        // the rows retry on tap.
        getCourseStageList(false);
        getCoachCarList(false);
        this.txt_valid_study_date = (TextView)this.findViewById(R.id.txt_valid_study_date);
        this.txt_valid_study_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSelectDate(txt_valid_study_date);
            }
        });
        this.txt_valid_study_begin =(TextView)this.findViewById(R.id.txt_valid_study_begin);
        this.txt_valid_study_begin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSelectTime(txt_valid_study_begin,false);
            }
        });
        this.txt_valid_study_end =(TextView)this.findViewById(R.id.txt_valid_study_end);

        this.txt_valid_study_end.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSelectTime(txt_valid_study_end,true);
            }
        });
        calcDate();
    }

    /**
     * Defaults the date field to today and the end time to now, both taken from a single
     * "yyyy-MM-dd HH:mm" string. At 09:05 the end field shows "09:05", with no "- " prefix; the
     * readers strip that prefix anyway. The begin time is left empty, so startTime stays zero.
     */
    private void calcDate(){
        endTime=new Date().getTime();
        String todayDate=DateUtil.formatDate("yyyy-MM-dd HH:mm",endTime);
        this.txt_valid_study_date.setText(todayDate.split(" ")[0]);
        // The hour part of the formatted string is already two digits. It is padded again only if
        // it comes out below 10.
        int beginHour=Integer.valueOf(todayDate.split(" ")[1].split(":")[0]);
        this.txt_valid_study_end.setText(((beginHour<10)?("0" + beginHour):beginHour) + ":" + todayDate.split(" ")[1].split(":")[1]);
    }
    /**
     * Always opens on today, whatever the field holds. A picked date is stored as "year-month-day"
     * and also recomputes startTime and endTime from whichever time fields already hold a time.
     */
    private void showSelectDate(final TextView textView) {
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            public void onDateTimePicked(String year, String month, String day) {
                String datePicked=String.format("%s-%s-%s", year, month, day);
                textView.setText(datePicked);
                // Only a field that contains ':' holds a time. Without this check the split would
                // not give an hour and a minute to parse.
                if(txt_valid_study_begin.getText().toString().contains(":")){
                    String[] time=txt_valid_study_begin.getText().toString().split(":");
                    startTime= DateUtil.getTime(Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day),Integer.valueOf(time[0]),Integer.valueOf(time[1]),0);
                }
                if(txt_valid_study_end.getText().toString().contains(":")){
                    // The end label may carry a "- " prefix from the time picker, so it is
                    // stripped before the split.
                    String[] time=txt_valid_study_end.getText().toString().replace("- ","").split(":");
                    endTime= DateUtil.getTime(Integer.valueOf(year),Integer.valueOf(month),Integer.valueOf(day),Integer.valueOf(time[0]),Integer.valueOf(time[1]),0);
                }

            }
        });
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }
    /**
     * Opens the hour/minute picker for the begin time or the end time. A pick is zero-padded and
     * written back to the label, and then combined with the date field into startTime or endTime.
     * The end label gets a "- " prefix.
     */
    private void showSelectTime(final TextView textView,final boolean isEndTime) {
        if (timePicker == null) {
            timePicker = new SingleTimePicker(this, 3);
        }
        timePicker.setOnDateTimePickListener(new SingleTimePicker.OnHourMinutePickListener() {
            @Override
            public void onHourMinutePick(String hour, String minute) {
                // Pads single digits so the label reads like "07:05". The same label is later
                // split on ':' and parsed, so the format is kept the same.
                if(hour.length()==1){
                    hour="0"+hour;
                }
                if(minute.length()==1){
                    minute="0"+minute;
                }

                // The date field must hold "year-month-day", as set by calcDate or the date
                // picker. Parts 0 to 2 are year, month and day.
                String[] datePicked=txt_valid_study_date.getText().toString().split("-");
                if(isEndTime) {
                    textView.setText("- "+String.format("%s:%s", hour, minute));
                    endTime= DateUtil.getTime(Integer.valueOf(datePicked[0]),Integer.valueOf(datePicked[1]),Integer.valueOf(datePicked[2]),Integer.valueOf(hour),Integer.valueOf(minute),0);
                }else{
                    textView.setText(String.format("%s:%s", hour, minute));
                    startTime= DateUtil.getTime(Integer.valueOf(datePicked[0]),Integer.valueOf(datePicked[1]),Integer.valueOf(datePicked[2]),Integer.valueOf(hour),Integer.valueOf(minute),0);
                }
            }
        });
        if(isEndTime) {
            // The end label always holds a time, because calcDate sets it. The picker therefore
            // reopens on the current end value after the "- " prefix is stripped.
            String[] time=txt_valid_study_end.getText().toString().replace("- ","").split(":");
            timePicker.setSelectedItem(Integer.valueOf(time[0]),Integer.valueOf(time[1]));
        }else{
            if(txt_valid_study_begin.getText().toString().contains(":")) {
                String[] time=txt_valid_study_begin.getText().toString().split(":");
                // An existing begin time reopens on its own hour and minute, except that 23:xx
                // reopens at hour 0.
                if (Integer.valueOf(time[0])==23){
                    timePicker.setSelectedItem(0, Integer.valueOf(time[1]));
                }else{
                    timePicker.setSelectedItem(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
                }
            }else{
                String[] time= DateUtil.getCurrentDate("HH:mm").split(":");
                // With no start set, the picker opens one hour before now: at 14:30 it opens on
                // 13:30, and at 0:30 it opens on 23:30.
                if (Integer.valueOf(time[0])==0){
                    timePicker.setSelectedItem(23, Integer.valueOf(time[1]));
                }else{
                    timePicker.setSelectedItem(Integer.valueOf(time[0])-1,Integer.valueOf(time[1]));
                }
            }
        }
        if (!timePicker.isShowing()) {
            timePicker.show();
        }
    }
    /**
     * -1 is Activity.RESULT_OK. A cancelled or empty pick changes nothing, except that the content
     * count is refreshed. Stage and item results return early and skip super.onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==1000){
            if(-1==resultCode&&MultipleListViewActivity.mDataChose!=null&&MultipleListViewActivity.mDataChose.size()>0){
                //选择的教学阶段数据
                if(this.mDataStageChose.size()==0||!MultipleListViewActivity.mDataChose.get(0).getId().equals(this.mDataStageChose.get(0).getId())){
                    this.mDataStageChose.clear();
                    this.mDataStageChose.add(MultipleListViewActivity.mDataChose.get(0));
                    this.txt_stage.setText(this.mDataStageChose.get(0).getName());

                    // A new stage makes the old item and content choices meaningless, so both
                    // levels and their labels are cleared.
                    this.mDataItemChose.clear();
                    this.mDataItem.clear();
                    this.mDataContentChose.clear();
                    this.mDataContent.clear();
                    this.txt_item.setText("");
                    this.txt_study_content.setText("");
                    this.txt_study_content.setVisibility(View.GONE);

                    // "pos" is the row picked in the stage list. It indexes the server list
                    // directly because mDataStage kept the server order.
                    this.choseStagePos=data.getIntExtra("pos",0);
                    List<TeachingCourseItemsEntity>list=this.teachingCourseStageEntityList.get(this.choseStagePos).getItemsList();
                    for(int i=0;i<list.size();i++){
                        MultipleEntity multipleEntity = new MultipleEntity();
                        multipleEntity.setSelected(false);
                        multipleEntity.setId(list.get(i).getId());
                        multipleEntity.setName(list.get(i).getName());
                        // Inserting at 0 reverses the list. With items A, B, C, mDataItem becomes
                        // C, B, A, which is why the item result maps the row back.
                        this.mDataItem.add(0,multipleEntity);
                    }
                }
                return;
            }
        }else if(requestCode==1001){
            if(-1==resultCode&&MultipleListViewActivity.mDataChose!=null&&MultipleListViewActivity.mDataChose.size()>0){
                //选择教学项目数据
                if(this.mDataItemChose.size()==0||!MultipleListViewActivity.mDataChose.get(0).getId().equals(this.mDataItemChose.get(0).getId())){
                    this.mDataItemChose.clear();
                    this.mDataItemChose.add(MultipleListViewActivity.mDataChose.get(0));
                    this.txt_item.setText(mDataItemChose.get(0).getName());

                    this.mDataContentChose.clear();
                    this.mDataContent.clear();
                    this.txt_study_content.setText("");
                    this.txt_study_content.setVisibility(View.GONE);

                    // mDataItem lists the items in reverse, so the row picked maps back to the server order.
                    this.choseItemPos=this.mDataItem.size()-1-data.getIntExtra("pos",0);
                    List<TeachingCourseItemsEntity>listItem=this.teachingCourseStageEntityList.get(this.choseStagePos).getItemsList();
                    List<TeachingCourseContentEntity>list=listItem.get(this.choseItemPos).getContentList();
                    // Contents keep server order, and the chosen ones are later sent by id and
                    // text, not by position.
                    for(int i=0;i<list.size();i++){
                        MultipleEntity multipleEntity = new MultipleEntity();
                        multipleEntity.setSelected(false);
                        multipleEntity.setId(list.get(i).getId());
                        multipleEntity.setName(list.get(i).getContent());
                        this.mDataContent.add(multipleEntity);
                    }
                }
                return;
            }
        }else if(requestCode==1002){
            if(-1==resultCode&&MultipleListViewActivity.mDataChose!=null&&MultipleListViewActivity.mDataChose.size()>0){
                //选择教学内容数据
                this.mDataContentChose.clear();
                // The whole multi-choice result replaces the old selection.
                this.mDataContentChose.addAll(MultipleListViewActivity.mDataChose);
            }
            // The label shows the number of chosen contents. For example, three picks show "3".
            // With none, the label is hidden.
            if(this.mDataContentChose.size()>0){
                this.txt_study_content.setText(""+this.mDataContentChose.size());
                this.txt_study_content.setVisibility(View.VISIBLE);
            }else{
                this.txt_study_content.setVisibility(View.GONE);
            }
        }else if(requestCode==1004){
            if(-1==resultCode&&MultipleListViewActivity.mDataChose!=null&&MultipleListViewActivity.mDataChose.size()>0){
                //选择车辆数据
                this.mDataCarChose.clear();
                this.mDataCarChose.addAll(MultipleListViewActivity.mDataChose);
                // A car entry's name is its plate number, which addTimeTrainingRecord later sends
                // as the plate.
                this.txt_car.setText(this.mDataCarChose.get(0).getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //保存
    private void save(){
        // Checks run in a fixed order and stop at the first missing field, so the user sees one
        // message at a time. A car is not required.
        if(this.mDataStageChose.size()==0){
            ToastUtil.show(this,"请选择培训阶段");
        }else if(this.mDataItemChose.size()==0){
            ToastUtil.show(this,"请选择培训项目");
        }else if(this.mDataContentChose.size()==0){
            ToastUtil.show(this,"请选择培训内容");
        }else if(startTime==0){
            ToastUtil.show(this,"请选择培训开始时间");
        }else if(endTime==0){
            ToastUtil.show(this,"请选择培训结束时间");
        }else if (startTime>=endTime){
            ToastUtil.show(this,"培训时间段选择不正确，请检查");
        }else{
            // The record is posted only after the user confirms in the dialog.
            MyDialogUtil.showTwoButtonDialog(this, "添加培训记录", "是否确认添加培训跟进记录？", null, null,null,new View.OnClickListener() {
                public void onClick(View v) {
                    MyDialogUtil.dismiss();
                    addTimeTrainingRecord();
                }
            });
        }
    }
    /**
     * Builds the record from the logged-in coach, the student, the single stage and item, the
     * times and the chosen contents. It serializes the record with Gson and posts it as the
     * request body.
     */
    private void addTimeTrainingRecord() {
        this.showLoading();
        TrainingRecordEntity trainingRecordEntity=new TrainingRecordEntity();
        trainingRecordEntity.setCoachId(MyApplication.mUser.getUser().getCoachId());
        trainingRecordEntity.setCoachName(MyApplication.mUser.getUser().getName());
        trainingRecordEntity.setEndTime(this.endTime);
        trainingRecordEntity.setStartTime(this.startTime);
        // The plate is set only when a car was chosen; otherwise the field is left unset.
        if(this.mDataCarChose.size()>0){
            trainingRecordEntity.setPlateNo(this.mDataCarChose.get(0).getName());
        }
        trainingRecordEntity.setStudentName(this.teacherStudentsEntity.getName());
        trainingRecordEntity.setStudyCycleId(this.teacherStudentsEntity.getStudyCycleId());
        trainingRecordEntity.setTrainingStageId(this.mDataStageChose.get(0).getId());
        trainingRecordEntity.setTrainingStage(this.mDataStageChose.get(0).getName());
        trainingRecordEntity.setTrainingItemId(this.mDataItemChose.get(0).getId());
        trainingRecordEntity.setTrainingItem(this.mDataItemChose.get(0).getName());
        // The subject code comes from the stage entry, which getCourseStageList filled from the
        // server.
        trainingRecordEntity.setSubjectCode(this.mDataStageChose.get(0).getSubjectCode());
        trainingRecordEntity.setTrainingFieldId(this.teacherStudentsEntity.getTrainingFieldId());
        trainingRecordEntity.setTrainingFieldName(this.teacherStudentsEntity.getTrainingFieldName());
        List<TeachingCourseContentEntity> contentList=null;
        // contentList stays null when nothing is chosen, but save has already required at least
        // one content.
        if(this.mDataContentChose.size()>0){
            contentList=new ArrayList<TeachingCourseContentEntity>();
            for(int i=0;i<this.mDataContentChose.size();i++){
                TeachingCourseContentEntity contentEntity=new TeachingCourseContentEntity();
                contentEntity.setId(this.mDataContentChose.get(i).getId());
                contentEntity.setContent(this.mDataContentChose.get(i).getName());
                contentList.add(contentEntity);
            }
        }
        trainingRecordEntity.setContentList(contentList);
        Gson mGson = new Gson();
        String bodyJson = mGson.toJson(trainingRecordEntity);
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/addTimeTrainingRecord", new OkHttpClientManager.ResultCallback<OperatorStringResult>() {
            public void onError(String data, Exception e) {
                ToastUtil.show(AddStudyActivity.this, "添加培训记录失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(AddStudyActivity.this, data)){
                }
            }

            public void onResponse(OperatorStringResult response) {
                // Success needs a non-null response, code 200 and the success flag together.
                // Anything else falls into one of the failure branches.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    MyDialogUtil.showOneButtonDialog(AddStudyActivity.this, "添加培训记录", "添加培训记录成功！", null, new View.OnClickListener() {
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                            // RESULT_OK is returned only after the user dismisses the success
                            // dialog, and then the screen closes.
                            AddStudyActivity.this.setResult(RESULT_OK);
                            AddStudyActivity.this.finish();
                        }
                    });
                } else if (response == null) {
                    ToastUtil.show(AddStudyActivity.this, "添加培训记录失败,原因未知");
                } else {
                    MyDialogUtil.showOneButtonDialog(AddStudyActivity.this, "添加培训记录", "添加培训记录失败,["+response.getCode()+"]"+response.getMessage(), null, new View.OnClickListener() {
                        public void onClick(View v) {
                            MyDialogUtil.dismiss();
                        }
                    });
                }
                // The loading view is hidden on every response branch, and onError hides it too.
                hideLoading();
            }
        }, bodyJson);

    }
    /**
     * Loads the course stages for the student's training mode and rebuilds mDataStage from them.
     * When isForward is true, as after a tap on the stage row, the stage picker opens once the
     * list is ready.
     */
    private void getCourseStageList(final boolean isForward) {
        List<OkHttpClientManager.Param>params=HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("trainingModeId",this.teacherStudentsEntity.getTrainingModeId()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getCourseStageList", new OkHttpClientManager.ResultCallback<TeachingCourseStageResult>() {
            public void onError(String data, Exception e) {
                ToastUtil.show(AddStudyActivity.this, "没有获取到教学阶段数据," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(AddStudyActivity.this, data)){
                }
            }

            public void onResponse(TeachingCourseStageResult response) {
                // Hidden first, because the tap path shows the loading view before calling this
                // method.
                hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    AddStudyActivity.this.teachingCourseStageEntityList=response.getData().getDataList();
                    // An empty or missing list leaves mDataStage as it was, so the next tap
                    // fetches again.
                    if(AddStudyActivity.this.teachingCourseStageEntityList==null||AddStudyActivity.this.teachingCourseStageEntityList.size()==0){
                        ToastUtil.show(AddStudyActivity.this, "没有获取到教学阶段数据");
                        return;
                    }
                    // mDataStage is cleared and refilled with the new stages. The tap handler
                    // only refetches while the list is empty.
                    AddStudyActivity.this.mDataStage.clear();
                    for(int i=0;i<AddStudyActivity.this.teachingCourseStageEntityList.size();i++){
                        MultipleEntity multipleEntity = new MultipleEntity();
                        multipleEntity.setSelected(false);
                        multipleEntity.setId(AddStudyActivity.this.teachingCourseStageEntityList.get(i).getId());
                        multipleEntity.setName(AddStudyActivity.this.teachingCourseStageEntityList.get(i).getName());
                        // The subject code is copied onto the option so that save can read it from
                        // the chosen stage.
                        multipleEntity.setSubjectCode(AddStudyActivity.this.teachingCourseStageEntityList.get(i).getSubjectCode());
                        AddStudyActivity.this.mDataStage.add(multipleEntity);
                    }
                    if(isForward){
                        MultipleListViewActivity.clear();
                        MultipleListViewActivity.mData.addAll(mDataStage);
                        MultipleListViewActivity.mDataChose.addAll(mDataStageChose);
                        Intent it = new Intent(getApplicationContext(),MultipleListViewActivity.class);
                        it.putExtra("title","选择教学阶段");
                        it.putExtra("isMultipleChose",false);
                        AddStudyActivity.this.startActivityForResult(it,1000);
                    }
                } else if (response == null) {
                    ToastUtil.show(AddStudyActivity.this, "获取失败,原因未知");
                } else {
                    ToastUtil.show(AddStudyActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                }
            }
        }, params, null);

    }
    /**
     * Loads the coach's cars and appends one option per car, named by plate number. When isForward
     * is true the car picker opens afterwards.
     */
    private void getCoachCarList(final boolean isForward) {
        List<OkHttpClientManager.Param>params=HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("coachId",MyApplication.mUser.getUser().getCoachId()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getCoachCarList", new OkHttpClientManager.ResultCallback<TeachingCoachCarResult>() {
            public void onError(String data, Exception e) {
                ToastUtil.show(AddStudyActivity.this, "没有获取到车辆信息，" + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(AddStudyActivity.this, data)){
                }
            }

            public void onResponse(TeachingCoachCarResult response) {

                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // An empty car list shows a toast and opens no picker; mDataCar stays empty,
                    // so the next tap refetches.
                    if(response.getData()!=null&&response.getData().getDataList()!=null&&response.getData().getDataList().size()>0) {
                        List<TeachingCoachCarEntity> list = response.getData().getDataList();
                        for (int i = 0; i < list.size(); i++) {
                            MultipleEntity multipleEntity = new MultipleEntity();
                            multipleEntity.setSelected(false);
                            multipleEntity.setId(list.get(i).getId());
                            multipleEntity.setName(list.get(i).getPlateNumber());
                            // Entries are appended without clearing first. The tap handler only
                            // fetches when mDataCar is empty.
                            AddStudyActivity.this.mDataCar.add(multipleEntity);
                        }
                        if (isForward) {
                            MultipleListViewActivity.clear();
                            MultipleListViewActivity.mData.addAll(mDataCar);
                            MultipleListViewActivity.mDataChose.addAll(mDataCarChose);
                            Intent it = new Intent(getApplicationContext(), MultipleListViewActivity.class);
                            it.putExtra("title", "选择培训车辆");
                            it.putExtra("isMultipleChose", false);
                            AddStudyActivity.this.startActivityForResult(it, 1004);
                        }
                    }else{
                        ToastUtil.show(AddStudyActivity.this, "没有获取到车辆信息");
                    }
                } else if (response == null) {
                    ToastUtil.show(AddStudyActivity.this, "获取失败,原因未知");
                } else {
                    ToastUtil.show(AddStudyActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                }
                hideLoading();
            }
        }, params, null);
    }
}
