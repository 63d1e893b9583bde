/*
 * Lets the user create a new schedule or edit an existing one, covering its title, address,
 * remark, start, end and reminder times and its participants, and then submits it to the server.
 * onCreate reads the intent. When isAdd is false it fills the form from the passed ScheduleEntity,
 * and if the start time has already passed it disables editing instead of offering save and
 * delete. Times are picked in two steps, showSelectDate then showSelectTime, which write
 * millisecond values into mBeginDate, mEndDate or mPromptDate according to the id of the target
 * TextView. Reminder choices and participants come back through onActivityResult; save() validates
 * the fields before addSchedule() posts them as JSON, and deleteCalendar() posts a delete request
 * for the edited schedule.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager.Param;
import com.dallevik.okhttp.OkHttpClientManager.ResultCallback;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.datePicker.SingleDayPicker.OnYearMonthDayPickListener;
import com.dallevik.uiview.datePicker.SingleTimePicker;
import com.dallevik.uiview.datePicker.SingleTimePicker.OnHourMinutePickListener;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.OrgListEntity;
import com.dallevik.ycemployee.entity.ScheduleEntity;
import com.dallevik.ycemployee.entity.SchedulePersonEntity;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddScheduleActivity extends BaseActivity {

	/**
	 * Selected participants keyed by participant id. It is public and static so other screens can
	 * reach it, and it exists only between onCreate, which creates it, and onDestroy, which sets
	 * it to null. On return from request 1001 its size becomes the participant count shown.
	 */
	public static Map<String,OrgListEntity> mChoseIds=null;
	
	private TextView txt_begin_date=null;//开始时间
	private TextView txt_end_date=null;//结束时间
	private TextView txt_prompt_time=null;//提醒时间
	private TextView txt_person=null;//参与人
	
	private EditText edit_name=null;//日程名称
	private EditText edit_address=null;//地址
	private EditText edit_remark=null;//备注
	
	private boolean isAdd=true;//是否添加
	private boolean isUpdateContacts=true;//可否选人
	private long mBeginDate=0;//开始时间
	private long mEndDate=0;//结束时间
	/**
	 * Uses 0 for "not chosen", which save() turns into the start time (on-time reminder), and -1
	 * for "no reminder"; any other value is an absolute time in milliseconds.
	 */
	private long mPromptDate=0;//提醒时间

	/**
	 * Only set when isAdd is false; addSchedule() takes its id and deleteCalendar() sends it, so
	 * both rely on the edit intent having carried "scheduleEntity".
	 */
	private ScheduleEntity mScheduleEntity=null;//编辑时的实体
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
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
		
		setContentLayout(R.layout.activity_add_schedule);
		setTitle(getIntent().getStringExtra("title"));
		setLeftImg(0, R.mipmap.icon_back_white, null);
		setTopNavigationVisibility(0, R.color.colorPrimary);
		
		// Recreated on every onCreate so participants from an earlier screen do not carry over; in
		// edit mode it is filled below before the user can open the participant screen.
		mChoseIds=new HashMap<>();
		
		txt_begin_date = (TextView) findViewById(R.id.txt_begin_date);
		txt_end_date = (TextView) findViewById(R.id.txt_end_date);
		txt_prompt_time = (TextView) findViewById(R.id.txt_prompt_time);
		txt_person = (TextView) findViewById(R.id.txt_person);
		
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_address=(EditText) findViewById(R.id.edit_address);
		edit_remark=(EditText) findViewById(R.id.edit_remark);
		
		RelativeLayout relative_begin_date=(RelativeLayout) findViewById(R.id.relative_begin_date);
		final RelativeLayout relative_end_date=(RelativeLayout) findViewById(R.id.relative_end_date);
		final RelativeLayout relative_prompt_time=(RelativeLayout) findViewById(R.id.relative_prompt_time);
		final RelativeLayout relative_person=(RelativeLayout) findViewById(R.id.relative_person);
		
		Intent intent=getIntent();//获取意图数据
		// isAdd keeps its default of true when the extra is missing, so a plain launch opens an
		// empty add form.
		if(intent!=null){
			isAdd=getIntent().getBooleanExtra("isAdd", isAdd);
			if(isAdd==false){//编辑时回显日程数据
				mScheduleEntity=(ScheduleEntity)getIntent().getSerializableExtra("scheduleEntity");
				//回显参与人
				List<SchedulePersonEntity> calendarParticipantsList=mScheduleEntity.getCalendarParticipantsList();
				if(calendarParticipantsList!=null){
					for(int i=0;i<calendarParticipantsList.size();i++){
						OrgListEntity listEntity=new OrgListEntity();
						listEntity.setOrgId(calendarParticipantsList.get(i).getParticipanUsertId());
						listEntity.setOrgName(calendarParticipantsList.get(i).getParticipanUsertName());
						listEntity.setPhotoUrl(calendarParticipantsList.get(i).getPhotoUrl());
						// Keyed by participant id, so a participant listed twice ends up as one
						// entry.
						mChoseIds.put(calendarParticipantsList.get(i).getParticipanUsertId(), listEntity);
					}
				}
				//回显日程主题文本
				edit_name.setText(mScheduleEntity.getTitle());
				//回显日程地址文本
				edit_address.setText(mScheduleEntity.getAddress());
				//回显日程备注文本
				edit_remark.setText(mScheduleEntity.getContent());
				//回显日程开始时间文本
				txt_begin_date.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", Long.valueOf(mScheduleEntity.getBeginTime())));
				//回显日程结束时间文本
				txt_end_date.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", Long.valueOf(mScheduleEntity.getEndTime())));
				// The stored times are millisecond strings; parsing them here lets save() and
				// deleteCalendar() compare them with the current time.
				mBeginDate=Long.valueOf(mScheduleEntity.getBeginTime());
				mEndDate=Long.valueOf(mScheduleEntity.getEndTime());
				
				// An empty, zero or -1 remind time shows "no reminder", and mPromptDate is -1, which
				// save() keeps.
				if(StringUtil.isNull(mScheduleEntity.getRemindTime())==true
						||Long.valueOf(mScheduleEntity.getRemindTime())<=0){
					txt_prompt_time.setText("不提醒");
					mPromptDate=-1;
				}else{
					// An on-time reminder leaves mPromptDate at 0, and save() then sets it back to
					// mBeginDate, so the same value is sent again.
					if(mScheduleEntity.getRemindTime().equals(mScheduleEntity.getBeginTime())){
						txt_prompt_time.setText("准时提醒");
					}else{
						mPromptDate=Long.valueOf(mScheduleEntity.getRemindTime());
						// Converts the lead time to whole minutes: begin 10:00 and reminder 09:45
						// differ by 900000 ms, which is 15 minutes and shows as "提前15分钟". A
						// reminder 90 minutes earlier, or one after the start, falls outside 0..60
						// and is shown as a full date and time instead.
						long minute=(mBeginDate-mPromptDate)/1000/60;
						if(minute>=0&&minute<=60){
							txt_prompt_time.setText("提前"+minute+"分钟");
						}else{
							txt_prompt_time.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", mPromptDate));
						}
					}
				}
				
				//回显参与人个数
				int personCount = getIntent().getIntExtra("personCount", 0);
				// The count comes from the intent, not from mChoseIds; with 0 the field stays
				// empty.
				if(personCount!=0){
					txt_person.setText(personCount+"人");
				}
				
				/**
				 * 判断日程是否已开始
				 */
				if(new Date().getTime()>Long.valueOf(mScheduleEntity.getBeginTime())){//已开始
					edit_name.setEnabled(false);
					edit_address.setEnabled(false);
					edit_remark.setEnabled(false);
					relative_begin_date.setEnabled(false);
					relative_end_date.setEnabled(false);
					relative_prompt_time.setEnabled(false);
					isUpdateContacts=false;
				}else{
					setRightText(0, "保存", R.color.colorWhite, new OnClickListener() {
						@Override
						public void onClick(View v) {
							save();
						}
					});
					setRightImg(0, R.mipmap.icon_del_white, new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyDialogUtil.showTwoButtonDialog(AddScheduleActivity.this, 
									"确认", "确认删除日程吗？",null, 
									null, null, new OnClickListener() {
										@Override
										public void onClick(View v) {
											MyDialogUtil.dismiss();
											deleteCalendar();//删除日程
										}
									});
						}
					});
				}
				
			}else{
				// New schedules start labelled as an on-time reminder while mPromptDate stays 0,
				// which save() maps to the start time.
				txt_prompt_time.setText("准时提醒");
				setRightText(0, "保存", R.color.colorWhite, new OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
			}
		}
		
		relative_begin_date.setOnClickListener(new OnClickListener() {//开始日期
			@Override
			public void onClick(View v) {
				showSelectDate(txt_begin_date);
			}
		});
		relative_end_date.setOnClickListener(new OnClickListener() {//结束日期
			@Override
			public void onClick(View v) {
				showSelectDate(txt_end_date);
			}
		});

		relative_prompt_time.setOnClickListener(new OnClickListener() {//提醒日期
			@Override
			public void onClick(View v) {
				// Preset reminders are computed relative to mBeginDate, so a start time must exist
				// first.
				if(mBeginDate==0){
					ToastUtil.show(AddScheduleActivity.this, "请先选择计划开始时间");
				}else{
					// The list screen reads its entries from the static
					// MultipleListViewActivity.mData, so the list is cleared and refilled on each
					// open. Entry id "1" (custom) has no dataId and is recognised by id in
					// onActivityResult. The others carry in dataId either -1 for no reminder or
					// the lead time in minutes, where 0 means on time.
					MultipleListViewActivity.clear();
					//自定义
					MultipleEntity multipleEntity=new MultipleEntity();
					multipleEntity.setSelected(false);
					multipleEntity.setId("1");
					multipleEntity.setName("自定义");
					MultipleListViewActivity.mData.add(multipleEntity);
					//不提醒
					MultipleEntity multipleEntity1=new MultipleEntity();
					multipleEntity1.setSelected(false);
					multipleEntity1.setId("2");
					multipleEntity1.setName("不提醒");
					multipleEntity1.setDataId("-1");
					MultipleListViewActivity.mData.add(multipleEntity1);
					//准时提醒
					MultipleEntity multipleEntity2=new MultipleEntity();
					multipleEntity2.setSelected(false);
					multipleEntity2.setId("3");
					multipleEntity2.setName("准时提醒");
					multipleEntity2.setDataId("0");
					MultipleListViewActivity.mData.add(multipleEntity2);
					//提前5分钟
					MultipleEntity multipleEntity3=new MultipleEntity();
					multipleEntity3.setSelected(false);
					multipleEntity3.setId("4");
					multipleEntity3.setName("提前5分钟");
					multipleEntity3.setDataId("5");
					MultipleListViewActivity.mData.add(multipleEntity3);
					//提前10分钟
					MultipleEntity multipleEntity4=new MultipleEntity();
					multipleEntity4.setSelected(false);
					multipleEntity4.setId("5");
					multipleEntity4.setName("提前10分钟");
					multipleEntity4.setDataId("10");
					MultipleListViewActivity.mData.add(multipleEntity4);
					//提前15分钟
					MultipleEntity multipleEntity5=new MultipleEntity();
					multipleEntity5.setSelected(false);
					multipleEntity5.setId("6");
					multipleEntity5.setName("提前15分钟");
					multipleEntity5.setDataId("15");
					MultipleListViewActivity.mData.add(multipleEntity5);
					//提前20分钟
					MultipleEntity multipleEntity6=new MultipleEntity();
					multipleEntity6.setSelected(false);
					multipleEntity6.setId("7");
					multipleEntity6.setName("提前20分钟");
					multipleEntity6.setDataId("20");
					MultipleListViewActivity.mData.add(multipleEntity6);
					
					if(MultipleListViewActivity.mData.size()>0){//显示多选列表
						Intent it=new Intent(AddScheduleActivity.this, MultipleListViewActivity.class);
						it.putExtra("title", "提醒");
						// Single choice; onActivityResult reads only the first entry of
						// mDataChose.
						it.putExtra("isMultipleChose", false);
						startActivityForResult(it, 1000);
					}
				}
			}
		});
		relative_person.setOnClickListener(new OnClickListener() {//选择参与人
			@Override
			public void onClick(View v) {
				Intent it=new Intent(AddScheduleActivity.this, ContactsActivity.class);
				it.putExtra("title", "参与人");
				it.putExtra("isUpdateContacts", isUpdateContacts);
				startActivityForResult(it, 1001);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference when the screen is destroyed; a new screen creates its own
		// map in onCreate.
		mChoseIds=null;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reminder result is applied only on RESULT_OK, while the participant result below is
		// handled for any result code, so the count is refreshed even after a back press.
		if(resultCode==Activity.RESULT_OK&&requestCode==1000){//提醒返回
			if(MultipleListViewActivity.mDataChose!=null
					&&MultipleListViewActivity.mDataChose.size()>0){
				// The custom entry opens the date and time pickers for txt_prompt_time, and those
				// pickers set both mPromptDate and the label. Returning here skips the label
				// update below.
				if("1".equals(MultipleListViewActivity.mDataChose.get(0).getId())){
					showSelectDate(txt_prompt_time);
					return;
				}else{
					if("-1".equals(MultipleListViewActivity.mDataChose.get(0).getDataId())){//不提醒
						mPromptDate=-1;
					}else{
						String minute=MultipleListViewActivity.mDataChose.get(0).getDataId();
						// Turns the lead minutes into an absolute time: "10" gives mBeginDate
						// minus 600000 ms, and "0" gives exactly mBeginDate. The result is
						// computed from the mBeginDate of this moment, so a later change of start
						// time leaves a preset reminder where it was.
						mPromptDate=mBeginDate-Integer.valueOf(minute)*60*1000;
					}
					txt_prompt_time.setText(MultipleListViewActivity.mDataChose.get(0).getName());
				}
			}
		}else if(requestCode==1001){//参与人返回
			if(mChoseIds!=null&&mChoseIds.size()>0){
				txt_person.setText(mChoseIds.size()+"人");
			}else{
				txt_person.setText("");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	private SingleDayPicker datePicker;//日期选择
	/**
	 * The picker dialog is created once and reused, and its listener is replaced on every call so
	 * the result goes to the TextView passed this time. The picked day is combined with the
	 * current hour and minute and stored in the matching field. showSelectTime() then opens to
	 * refine the time.
	 */
	private void showSelectDate(final TextView textView){
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		if(datePicker==null){
			datePicker=new SingleDayPicker(AddScheduleActivity.this,0);
		}
		datePicker.setOnDateTimePickListener(new OnYearMonthDayPickListener() {
			@Override
			public void onDateTimePicked(String year, String month, String day) {
				Calendar calendar=Calendar.getInstance();
				long datePicked=DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), 
						Integer.valueOf(day), 
						calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
				
				textView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", datePicked));
				if(textView.getId()==R.id.txt_begin_date){
					mBeginDate=datePicked;
				}else if(textView.getId()==R.id.txt_end_date){
					mEndDate=datePicked;
				}else if(textView.getId()==R.id.txt_prompt_time){
					mPromptDate=datePicked;
				}
				
				showSelectTime(textView);//显示时间选择
			}
		});
		// Calendar.MONTH is zero-based, so one is added. The picker starts at today rather than at
		// the field's current value.
		datePicker.setSelectedItem(year,cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
		if(datePicker.isShowing()==false){
			datePicker.show();
		}
	}
	
	private SingleTimePicker timePicker;//时间选择
	/**
	 * Reads the date back from the text that showSelectDate() wrote, so it must run after that
	 * text is set. The "yyyy-MM-dd HH:mm" text is split at the space and then at "-", which yields
	 * year, month and day.
	 */
	private void showSelectTime(final TextView textView){
		if(timePicker==null){
			timePicker=new SingleTimePicker(AddScheduleActivity.this,3);
		}
		timePicker.setOnDateTimePickListener(new OnHourMinutePickListener() {
			@Override
			public void onHourMinutePick(String hour, String minute) {
				if(hour.length()==1){
					hour="0"+hour;
				}
				if(minute.length()==1){
					minute="0"+minute;
				}
				
				String[] datePicked = textView.getText().toString().split(" ")[0].split("-");
				
				// The picked hour and minute replace the ones set by showSelectDate(), with
				// seconds at 0, and the field and its label are rewritten together.
				if(textView.getId()==R.id.txt_begin_date){
					mBeginDate=DateUtil.getTime(Integer.valueOf(datePicked[0]),
							Integer.valueOf(datePicked[1]), 
							Integer.valueOf(datePicked[2]),
							Integer.valueOf(hour), Integer.valueOf(minute), 0);
					textView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", mBeginDate));
				}else if(textView.getId()==R.id.txt_end_date){
					mEndDate=DateUtil.getTime(Integer.valueOf(datePicked[0]),
							Integer.valueOf(datePicked[1]), 
							Integer.valueOf(datePicked[2]),
							Integer.valueOf(hour), Integer.valueOf(minute), 0);
					textView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", mEndDate));
				}else if(textView.getId()==R.id.txt_prompt_time){
					mPromptDate=DateUtil.getTime(Integer.valueOf(datePicked[0]),
							Integer.valueOf(datePicked[1]), 
							Integer.valueOf(datePicked[2]),
							Integer.valueOf(hour), Integer.valueOf(minute), 0);
					textView.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", mPromptDate));
				}
			}
		});
		String[] time=DateUtil.getCurrentDate("HH:mm").split(":");
		// When the current hour is 23 the picker starts at hour 0 with the current minute;
		// otherwise it starts at the current hour and minute.
		if(Integer.valueOf(time[0])==23){
			timePicker.setSelectedItem(0,Integer.valueOf(time[1]));
		}else{
			timePicker.setSelectedItem(Integer.valueOf(time[0]),Integer.valueOf(time[1]));
		}
		
		if(timePicker.isShowing()==false){
			timePicker.show();
		}
	}
	
	private void save(){
		// A start time already in the past blocks saving. The checks then run in this order:
		// title, start, end, start not after end, end in the future. Equal start and end pass.
		if(mBeginDate!=0&&mBeginDate<=new Date().getTime()){
			ToastUtil.show(AddScheduleActivity.this, "日程已经开始，不能修改");
		}else{
			String name=edit_name.getText().toString();
			if(name.length()==0){
				ToastUtil.show(AddScheduleActivity.this, "日程主题不能为空");
				edit_name.requestFocus();
			}else if(mBeginDate==0){
				ToastUtil.show(AddScheduleActivity.this, "开始时间不能为空");
			}else if(mEndDate==0){
				ToastUtil.show(AddScheduleActivity.this, "结束时间不能为空");
			}else if(mBeginDate>mEndDate){
				ToastUtil.show(AddScheduleActivity.this, "开始时间必须小于等于结束时间");
			}else if(mEndDate<=new Date().getTime()){
				ToastUtil.show(AddScheduleActivity.this, "结束时间不能小于当前时间");
			}else{
				// 0 covers both an untouched reminder and an on-time choice, so it becomes the
				// start time; -1 is kept as "no reminder".
				if(mPromptDate==0){
					mPromptDate=mBeginDate;
				}
				MyDialogUtil.showTwoButtonDialog(AddScheduleActivity.this, 
						"确认", "是否确认添加日程信息？", null, 
						null, null, new OnClickListener() {
							@Override
							public void onClick(View v) {
								MyDialogUtil.dismiss();
								addSchedule();//添加日程
							}
						});
			}
		}
	}
	
	/**
	 * 添加或修改日程
	 */
	 
	private void addSchedule(){
		showLoading("正在提交数据...");
		// Add and edit post to the same endpoint; the only difference in the body is the id, which
		// is set only when editing.
		String url=HttpConstants.getServer_Url()+"/employee/addCalendar";
		ScheduleEntity scheduleEntity=new ScheduleEntity();
		if(isAdd==false){//是修改
			scheduleEntity.setId(mScheduleEntity.getId());
		}
		scheduleEntity.setTitle(edit_name.getText().toString());
		scheduleEntity.setContent(edit_remark.getText().toString());
		scheduleEntity.setAddress(edit_address.getText().toString());
		scheduleEntity.setBeginTime(""+mBeginDate);
		scheduleEntity.setEndTime(""+mEndDate);
		
		//组装人员数据
		if(mChoseIds!=null){
			List<SchedulePersonEntity> calendarParticipantsList=new ArrayList<>();
			Iterator<String> iterator=mChoseIds.keySet().iterator();
			while(iterator.hasNext()){
				String key=iterator.next();
				SchedulePersonEntity schedulePersonEntity=new SchedulePersonEntity();
				schedulePersonEntity.setParticipanUsertId(mChoseIds.get(key).getOrgId());
				schedulePersonEntity.setParticipanUsertName(mChoseIds.get(key).getOrgName());
				calendarParticipantsList.add(schedulePersonEntity);
			}
			scheduleEntity.setCalendarParticipantsList(calendarParticipantsList);
		}
		
		// Sent as a string: -1 for no reminder, otherwise a millisecond time.
		scheduleEntity.setRemindTime(""+mPromptDate);
		
		Gson mGson=new Gson();
		String bodyJson=mGson.toJson(scheduleEntity);
		
		// The entity is serialized with Gson and posted as the request body. Success needs a
		// non-null response with code 200 and isSuccess true. Only then does the dialog button set
		// RESULT_OK and close the screen.
		OkHttpUtils.postAsync(AddScheduleActivity.this, url, new ResultCallback<OperatorStringResult>(){
			@Override
			public void onError(String response, Exception e) {
				ToastUtil.show(AddScheduleActivity.this, "失败,"+e.getMessage());
				hideLoading();
				if(HttpConstants.isLoginOtherDevice(AddScheduleActivity.this, response)){
					
				}
			}
			@Override
			public void onResponse(OperatorStringResult response) {
				hideLoading();
				if(response!=null&&response.getCode()==200
						&&response.isSuccess()==true){
					MyDialogUtil.showOneButtonDialog(AddScheduleActivity.this,
							isAdd==true?"添加日程":"修改日程", 
							isAdd==true?"添加日程成功！":"修改日程成功！",
							null, new OnClickListener() {
								@Override
								public void onClick(View v) {
									MyDialogUtil.dismiss();
									setResult(Activity.RESULT_OK);
									AddScheduleActivity.this.finish();
								}
							});
				}else if(response==null){
					ToastUtil.show(AddScheduleActivity.this, 
							isAdd==true?"添加日程失败,原因未知":"修改日程失败,原因未知");
				}else{
					// Any other response shows the server code in brackets followed by its
					// message, and the screen stays open for another attempt.
					MyDialogUtil.showOneButtonDialog(AddScheduleActivity.this, 
							isAdd==true?"添加日程":"修改日程", 
							"["+response.getCode()+"]"+response.getMessage(), 
							null, new OnClickListener() {
								@Override
								public void onClick(View v) {
									MyDialogUtil.dismiss();
								}
							});
				}
			}
		}, bodyJson);
	}
	
	/**
	 * 删除日程
	 */
	private void deleteCalendar(){
		// Repeats the started check because time may have passed since the screen opened.
		if(mBeginDate<=new Date().getTime()){
			ToastUtil.show(AddScheduleActivity.this, "日程已经开始，不能删除");
		}else{
			showLoading();
			String url=HttpConstants.getServer_Url()+"/employee/deleteCalendar";
			// Sent as form parameters built from the logged-in user's area id plus the schedule
			// id; unlike addSchedule(), no JSON body is passed.
			List<Param> params=HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
			params.add(new Param("id", mScheduleEntity.getId()));
			OkHttpUtils.postAsync(AddScheduleActivity.this, url, new ResultCallback<OperatorStringResult>(){
				@Override
				public void onError(String response, Exception e) {
					ToastUtil.show(AddScheduleActivity.this, "失败,"+e.getMessage());
					hideLoading();
					if(HttpConstants.isLoginOtherDevice(AddScheduleActivity.this, response)){
						
					}
				}
				@Override
				public void onResponse(OperatorStringResult response) {
					if(response!=null&&response.getCode()==200
							&&response.isSuccess()==true){
						MyDialogUtil.showOneButtonDialog(AddScheduleActivity.this,
								"删除成功", "删除日程成功！",
								null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										MyDialogUtil.dismiss();
										setResult(Activity.RESULT_OK);
										AddScheduleActivity.this.finish();
									}
								});
					}else if(response==null){
						ToastUtil.show(AddScheduleActivity.this, "删除日程失败,原因未知");
					}else{
						MyDialogUtil.showOneButtonDialog(AddScheduleActivity.this, 
								"删除失败", 
								"["+response.getCode()+"]"+response.getMessage(), 
								null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										MyDialogUtil.dismiss();
									}
								});
					}
					// Runs after whichever dialog or toast was shown, where addSchedule() hides
					// the loading view before showing them.
					hideLoading();
				}
			}, params, null);
		}
	}
	
}
