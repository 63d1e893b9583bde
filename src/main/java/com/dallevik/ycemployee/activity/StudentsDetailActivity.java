/*
 * Shows the details of one pre-enrolled student, taken from the "preStudentEntity" intent extra,
 * in three swipeable tab fragments under a transparent top bar with a bottom popup of actions. The
 * static mInstance and the public preStudentEntity let other code reach the open screen and its
 * student while it lives. From the popup the user can add a follow-up (only when preStatus is
 * "1"), view their follow-ups, edit the pre-enrollment (request 1000), or delete it after a
 * confirmation dialog. Edit and delete are refused when preStatus is "2". After a successful edit
 * or delete, the pre-enrollment list fragment is flagged to refresh, RESULT_OK is returned to the
 * caller, and the screen finishes.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.tablayout.MyFragmentPagerAdapter;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.entity.http.OperatorBooleanResult;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.fragment.StudentsDetailBaseInfoFragment;
import com.dallevik.ycemployee.fragment.StudentsDetailStudyInfoFragment;
import com.dallevik.ycemployee.fragment.StudentsDetailVisitInfoFragment;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预报名详情
 */
public class StudentsDetailActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static StudentsDetailActivity mInstance = null;

	private TabLayout tabLayout = null;
	private ViewPager viewPager;
	/**
	 * Holds one fragment per tab title, in the same order as mTabTitles; each fragment gets its
	 * position as the "index" argument.
	 */
	private Fragment[] mFragmentArrays = null;
	/**
	 * Filled from the intent in onCreate, or an empty entity when no extra is given, so the field
	 * itself is not null after onCreate.
	 */
	public PreStudentEntity preStudentEntity = null;
	private LinearLayout linear_img_left = null;
	private LinearLayout linear_img_close = null;
	private LinearLayout linear_img_right = null;
	private List<String> mTabTitles = null;

	/**
	 * Ends the analytics page timing started in onResume, using the same class-name key.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_students_detail);
		// Published before initMenuView, so the reference already exists while the fragments are
		// being created.
		this.mInstance = this;

		// Without the extra, a new empty entity is used, so later code can read the field without
		// checking it for null.
		if (getIntent().getSerializableExtra("preStudentEntity") != null) {
			preStudentEntity = (PreStudentEntity) getIntent().getSerializableExtra("preStudentEntity");
		} else {
			preStudentEntity = new PreStudentEntity();
		}
		initMenuView();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the framework teardown so the static field does not keep a destroyed
		// activity reachable.
		this.mInstance = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied on every resume, so the transparent status bar is restored when returning from
		// another screen.
		AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);//状态栏透明
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化顶部Top View
	 */
	private void initMenuView() {

		linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
		linear_img_close = (LinearLayout) findViewById(R.id.linear_img_close);
		linear_img_right = (LinearLayout) findViewById(R.id.linear_img_right);

		ImageView img_left = (ImageView) findViewById(R.id.img_left);

		linear_img_left.setVisibility(View.VISIBLE);
		img_left.setImageResource(R.mipmap.icon_back_white);
		linear_img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("预报名详情");
		txt_title.setTextColor(getResources().getColor(R.color.colorWhite));

		ImageView img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setImageResource(R.mipmap.icon_menu_more_white);
		linear_img_right.setVisibility(View.VISIBLE);
		linear_img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectMore();
			}
		});

		ImageView img_close = (ImageView) findViewById(R.id.img_close);
		// Hidden with GONE, so its listener, which opens MainActivity, cannot fire unless the view
		// is made visible elsewhere.
		linear_img_close.setVisibility(View.GONE);
		img_close.setImageResource(R.mipmap.icon_nav_close_white);
		linear_img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(StudentsDetailActivity.this, MainActivity.class);
				startActivity(it);
			}
		});

		RelativeLayout top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
		// The cast requires top_navigation's parent to be a LinearLayout, or a ClassCastException
		// is thrown.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_navigation.getLayoutParams();
		// The top margin equals the system status bar height, so the bar starts below the
		// transparent status bar.
		layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
		top_navigation.setLayoutParams(layoutParams);
		top_navigation.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

		//-------------------------------------------------
		viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		mTabTitles = new ArrayList<>();
		mTabTitles.add("基本信息");
		mTabTitles.add("跟进情况");
		mTabTitles.add("培训记录");

		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		// Sized from the titles; the three assignments below assume exactly three titles, and a
		// fourth title would leave a null slot.
		mFragmentArrays = new Fragment[mTabTitles.size()];

		Bundle mBundle0 = new Bundle();
		mBundle0.putInt("index", 0);
		mFragmentArrays[0] = StudentsDetailBaseInfoFragment.newInstance(mBundle0);

		Bundle mBundle1 = new Bundle();
		mBundle1.putInt("index", 1);
		mFragmentArrays[1] = StudentsDetailVisitInfoFragment.newInstance(mBundle1);

		Bundle mBundle2 = new Bundle();
		mBundle2.putInt("index", 2);
		mFragmentArrays[2] = StudentsDetailStudyInfoFragment.newInstance(mBundle2);

		PagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mTabTitles, mFragmentArrays);
		viewPager.setAdapter(pagerAdapter);

		// Creates one tab per adapter page using the adapter's titles; the loop below then
		// replaces each tab's view with a styled TextView.
		tabLayout.setupWithViewPager(viewPager);

		int tabsCount = tabLayout.getTabCount();
		for (int j = 0; j < tabsCount; j++) {
			TextView textView = (TextView) View.inflate(getApplicationContext(), R.layout.textview, null);
			textView.setText(mTabTitles.get(j));
			// Only the selected tab is bold with the primary text colour. At creation position 0
			// is selected, so "基本信息" is bold and the other two are normal and black.
			if (tabLayout.getSelectedTabPosition() == j) {
				textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
				textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				textView.setTextColor(getResources().getColor(R.color.colorBlack));
				textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
			textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
			tabLayout.getTabAt(j).setCustomView(textView);
		}

	}

	/**
	 * Re-applies the same selected and unselected styling to the existing custom tab views. Tabs
	 * without a custom view are skipped.
	 */
	public void setCurrentTab() {
		int tabsCount = tabLayout.getTabCount();
		for (int j = 0; j < tabsCount; j++) {
			View view = tabLayout.getTabAt(j).getCustomView();
			if (view != null) {
				TextView textView = (TextView) view;
				textView.setText(mTabTitles.get(j));
				textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
				if (tabLayout.getSelectedTabPosition() == j) {
					textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} else {
					textView.setTextColor(getResources().getColor(R.color.colorBlack));
					textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
				textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 comes only from the edit action in selectMore.
		// EnrollStudentsNewFragment.mInstance must be non-null here. Any other request code falls
		// straight through to the superclass.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			EnrollStudentsNewFragment.mInstance.isRefreshDataOnResume = true;
			StudentsDetailActivity.this.setResult(RESULT_OK);//编辑预报名成功
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds four popup entries. onItemClick dispatches on the row position i, not on the "id"
	 * value. For example, "修改预报名" has id "1" but sits at position 2, so the i == 2 branch handles
	 * it. Reordering the adds changes which action each row runs.
	 */
	private void selectMore() {
		List<Map<String, String>> moreList = new ArrayList<>();

		Map<String, String> addMap = new HashMap<>();
		addMap.put("id", "2");
		addMap.put("imgId", "2131492897");
		addMap.put("name", "新增跟进");
		moreList.add(addMap);

		Map<String, String> myMap = new HashMap<>();
		myMap.put("id", "3");
		myMap.put("imgId", "2131492976");
		myMap.put("name", "查看我的跟进");
		moreList.add(myMap);

		Map<String, String> updateMap = new HashMap<>();
		updateMap.put("id", "1");
		updateMap.put("imgId", "2131492895");
		updateMap.put("name", "修改预报名");
		moreList.add(updateMap);

		Map<String, String> deleteMap = new HashMap<>();
		deleteMap.put("id", "5");
		deleteMap.put("imgId", "2131492941");
		deleteMap.put("name", "删除预报名");
		moreList.add(deleteMap);

		PopupWindowView.popupWindowBottom(this, moreList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Read on each click, so the check always uses the entity's current status. "1" is
				// the only status that allows adding a follow-up, and "2" blocks both editing and
				// deleting.
				String preStatus = preStudentEntity.getPreEnroll().getPreStatus();
				if (i == 0) {//添加学员跟进
					if ("1".equals(preStatus)) {
						Intent it = new Intent(StudentsDetailActivity.this, AddVisitActivity.class);
						it.putExtra("preEnrollStudentEntity", preStudentEntity.getStudent());
						it.putExtra("preStatusName", preStudentEntity.getPreEnroll().getPreStatusName());
						startActivity(it);
					} else {
						ToastUtil.show(StudentsDetailActivity.this, "当前状态不能添加跟进");
					}
				} else if (i == 1) {//查看我的跟进
					Intent it = new Intent(StudentsDetailActivity.this, AllVisitActivity.class);
					startActivity(it);
				} else if (i == 2) {//编辑预报名
					if ("2".equals(preStatus)) {
						ToastUtil.show(StudentsDetailActivity.this, "该学员已缴费，不能进行修改");
					} else {
						Intent it = new Intent(StudentsDetailActivity.this, AddEnrollActivity.class);
						it.putExtra("isUpdate", true);
						// The whole entity is passed back into the same extra key this screen
						// reads in onCreate.
						it.putExtra("preStudentEntity", preStudentEntity);
						startActivityForResult(it, 1000);
					}
				} else if (i == 3) {//删除预报名
					if ("2".equals(preStatus)) {
						ToastUtil.show(StudentsDetailActivity.this, "该学员已缴费，不能进行删除");
					} else {
						MyDialogUtil.showTwoButtonDialog(StudentsDetailActivity.this, "删除确定",
								"<font color=red>您将删除学员 " + preStudentEntity.getStudent().getName() + " 吗？(请慎重)</font>", null, "删除", null, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Deletes by the student's id rather than a pre-enrollment
										// id, then closes the confirmation dialog.
										xiongMaoDelete(preStudentEntity.getStudent().getId());
										MyDialogUtil.dismiss();
									}
								});
					}
				}
			}
		});
	}

	/**
	 * @param action 操作URL
	 * @param id     报名Id
	 * @param descPre 操作名称描述
	 */
	public void doMarketingStudent(final String action, String id, final String descPre) {
		// The loading indicator is hidden in both onError and onResponse, so each request shows it
		// once and hides it once.
		showLoading();
		// Starts from the logged-in user's area parameters, so MyApplication.mUser must be set;
		// the record id is appended as "id".
		List<OkHttpClientManager.Param> params = com.dallevik.ycemployee.http.HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
		params.add(new OkHttpClientManager.Param("id", id));
		OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + action,
				new OkHttpClientManager.ResultCallback<OperatorBooleanResult>() {
					@Override
					public void onError(String resultInfo, Exception e) {
						ToastUtil.show(StudentsDetailActivity.this, "失败," + e.getMessage());
						hideLoading();
						// Runs after the error toast and after the loading indicator is hidden,
						// and is passed the raw result text.
						if (com.dallevik.ycemployee.http.HttpConstants.isLoginOtherDevice(StudentsDetailActivity.this, resultInfo)) {
						}
					}

					@Override
					public void onResponse(OperatorBooleanResult response) {

						// Success requires a non-null response, code 200, and isSuccess() true.
						// For example, code 200 with isSuccess false shows the failure dialog with
						// "[200]" and the server message.
						if (response != null && 200 == response.getCode() && response.isSuccess()) {
							MyDialogUtil.showOneButtonDialog(StudentsDetailActivity.this, descPre + "结果", "恭喜您！" + descPre + "成功！", null, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MyDialogUtil.dismiss();
								}
							});
						} else {
							if (response == null) {
								// A null response has no code or message to show, so only a
								// generic toast appears.
								ToastUtil.show(StudentsDetailActivity.this, descPre + "失败,原因未知");
							} else {
								MyDialogUtil.showOneButtonDialog(StudentsDetailActivity.this, descPre + "结果", descPre + "失败," + "[" + response.getCode() + "]" + response.getMessage(), null, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										MyDialogUtil.dismiss();
									}
								});
							}
						}
						hideLoading();
					}
				}, params, null);
	}

	/**
	 * 删除预报名
	 *
	 * @param xiongMaoId 预报名学员Id
	 */

	public void xiongMaoDelete(String xiongMaoId) {
		// Posts to the fixed "/marketingStudent/xiongmaoDelete" path using the same parameter
		// building as doMarketingStudent.
		showLoading("删除预报名...");
		List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
		params.add(new OkHttpClientManager.Param("id", xiongMaoId));
		OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingStudent/xiongmaoDelete",
				new OkHttpClientManager.ResultCallback<OperatorBooleanResult>() {
					@Override
					public void onError(String resultInfo, Exception e) {
						ToastUtil.show(StudentsDetailActivity.this, "删除失败," + e.getMessage());
						hideLoading();
						if (com.dallevik.ycemployee.http.HttpConstants.isLoginOtherDevice(StudentsDetailActivity.this, resultInfo)) {
						}
					}

					@Override
					public void onResponse(final OperatorBooleanResult response) {
						// Nothing is flagged or finished until the user taps the dialog's button.
						// Only then does the list refresh flag get set, RESULT_OK get returned,
						// and the screen close.
						if (response != null && 200 == response.getCode() && response.isSuccess()) {
							MyDialogUtil.showOneButtonDialog(StudentsDetailActivity.this, "删除结果", "删除成功！", null, new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									MyDialogUtil.dismiss();
									// Requires the list fragment's static instance to be alive
									// when the button is tapped.
									EnrollStudentsNewFragment.mInstance.isRefreshDataOnResume = true;
									StudentsDetailActivity.this.setResult(RESULT_OK);
									finish();
								}
							});

						} else {
							if (response == null) {
								ToastUtil.show(StudentsDetailActivity.this, "删除失败,原因未知");
							} else {
								// Shows the server code and message, e.g. "删除失败，[500]" followed by
								// the message text, and leaves the screen open so the user can
								// retry.
								ToastUtil.show(StudentsDetailActivity.this, "删除失败，" + "[" + response.getCode() + "]" + response.getMessage());
							}
						}
						// Hidden after either branch, including the success case, while the result
						// dialog stays on screen.
						hideLoading();
					}
				}, params, null);
	}

}
