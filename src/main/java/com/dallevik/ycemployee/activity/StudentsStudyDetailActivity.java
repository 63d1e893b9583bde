/*
 * Shows a trainee's training details: header fields come from the TeacherStudentsEntity passed in
 * the launching Intent, and four subject sections are built from a server response. onCreate
 * stores the entity and calls syncInfo, whose success callback hands the returned map to
 * initMenuView. initMenuView clears four containers and fills each with an expanded or a plain
 * item layout, depending on Contacts.mRule and on whether the logged-in coach's id is in that
 * subject's coach list. Expanded items wire three click targets to forwardTheory, forwardTest and
 * forwardExam, which pass the entity, the subject code and a title to the next screen. Returning
 * OK from the add screen (request 1000) reloads the data.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.NumberUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherStudentDetailItemEntity;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.entity.http.TeacherStudentDetailResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.List;
import java.util.Map;

/**
 * 学生培训详情页
 */
public class StudentsStudyDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live screen and is null while
     * none exists.
     */
    public static StudentsStudyDetailActivity mInstance = null;
    private LinearLayout linear_img_left = null;
    /**
     * Read from the "teacherStudentsEntity" Intent extra; the header setup, syncInfo and every
     * forward method dereference it, so the launching Intent must supply it.
     */
    private TeacherStudentsEntity teacherStudentsEntity = null;
    /**
     * Section titles, indexed by item position minus one, so positions 1 to 4 map to indexes 0 to
     * 3.
     */
    private String[] itemName = new String[]{"科目一", "科目二", "科目三", "科三理论"};
    /**
     * Short subject names used to build the link labels in setItemExpand, with the same position
     * minus one indexing as itemName.
     */
    private String[] itemSecondName = new String[]{"科一", "科二", "科三", "科三理论"};

    /**
     * Ends the analytics page and session that onResume starts, keeping each start paired with an
     * end.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_students_detail);
        mInstance = this;
        // Must be assigned before syncInfo runs, because syncInfo reads the study cycle id from
        // this entity.
        teacherStudentsEntity = (TeacherStudentsEntity) getIntent().getSerializableExtra("teacherStudentsEntity");

        // Starts the detail request; initMenuView is reached only from this request's success
        // callback.
        syncInfo();
        linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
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
        txt_title.setText("学员培训详情");
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));
        // The "新建" (new) action appears only when Contacts.mRule is 2. It opens AddStudyActivity
        // with request code 1000, which onActivityResult checks before reloading.
        if (Contacts.mRule == 2) {
            TextView txt_right = (TextView) findViewById(R.id.txt_right);
            txt_right.setTextColor(getResources().getColor(R.color.colorWhite));
            txt_right.setText("新建");
            txt_right.setVisibility(View.VISIBLE);
            txt_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(StudentsStudyDetailActivity.this, AddStudyActivity.class);
                    it.putExtra("teacherStudentsEntity", teacherStudentsEntity);
                    startActivityForResult(it, 1000);
                }
            });
        }

        RelativeLayout top_navigation = (RelativeLayout) findViewById(R.id.top_navigation);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_navigation.getLayoutParams();
        // onResume makes the status bar transparent, so the top navigation is pushed down by the
        // status bar height to keep it from drawing underneath the bar.
        layoutParams.setMargins(0, AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"), 0, 0);
        top_navigation.setLayoutParams(layoutParams);
        top_navigation.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        TextView txt_class = (TextView) findViewById(R.id.txt_class);
        TextView txt_study_stage = (TextView) findViewById(R.id.txt_study_stage);

        txt_name.setText(teacherStudentsEntity.getName());
        txt_mobile.setText(teacherStudentsEntity.getPhone());
        // For example, car model "C1" with class "A" shows "C1(A)"; with no class name only "C1"
        // is shown.
        if (StringUtil.isNull(teacherStudentsEntity.getClassName())) {
            txt_class.setText(teacherStudentsEntity.getCarModelName());
        } else {
            txt_class.setText(teacherStudentsEntity.getCarModelName() + "(" + teacherStudentsEntity.getClassName() + ")");
        }
        // Drops a single trailing comma from the stage list, so "1,2," is shown as "1,2"; only one
        // comma is removed.
        if (teacherStudentsEntity.getTeachingStage().endsWith(",")) {
            txt_study_stage.setText("带教阶段：" + teacherStudentsEntity.getTeachingStage().substring(0, teacherStudentsEntity.getTeachingStage().length() - 1));
        } else {
            txt_study_stage.setText("带教阶段：" + teacherStudentsEntity.getTeachingStage());
        }
        ImageView img_my_photo = (ImageView) findViewById(R.id.img_my_photo);
        // The placeholder and the error image are both the default round head, so a missing or
        // failed photo URL still shows that image.
        Glide.with(this).load(teacherStudentsEntity.getPhotoUrl()).placeholder(R.mipmap.default_round_head)
                .error(R.mipmap.default_round_head)
                .dontAnimate()
                .centerCrop()
                .into(img_my_photo);

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it never points at a destroyed screen.
        mInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen triggers a reload; a cancelled add leaves the
        // sections as they are.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            syncInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the transparent status bar holds after returning from other
        // screens.
        AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent, true);
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * Receives the response map keyed "1" to "4", one entry per subject, and fills the four
     * section containers in that order. Which layout each section gets depends on Contacts.mRule
     * and, when it is 2, on the coach check below.
     */
    private void initMenuView(Map<String, TeacherStudentDetailItemEntity> data) {
        LinearLayout linear_content_item_01 = (LinearLayout) findViewById(R.id.linear_content_item_01);
        // Emptying each container first means a reload after onActivityResult replaces the
        // sections instead of appending a second copy.
        if (linear_content_item_01.getChildCount() > 0) {
            linear_content_item_01.removeAllViews();
        }
        LinearLayout linear_content_item_02 = (LinearLayout) findViewById(R.id.linear_content_item_02);
        if (linear_content_item_02.getChildCount() > 0) {
            linear_content_item_02.removeAllViews();
        }
        LinearLayout linear_content_item_03 = (LinearLayout) findViewById(R.id.linear_content_item_03);
        if (linear_content_item_03.getChildCount() > 0) {
            linear_content_item_03.removeAllViews();
        }
        LinearLayout linear_content_item_04 = (LinearLayout) findViewById(R.id.linear_content_item_04);
        if (linear_content_item_04.getChildCount() > 0) {
            linear_content_item_04.removeAllViews();
        }

        // When Contacts.mRule is 1, every subject gets the expanded layout with navigation links,
        // and no coach check is made.
        if (Contacts.mRule == 1) {
            linear_content_item_01.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
            setItemExpand(linear_content_item_01, 1, data.get("1"));
            linear_content_item_02.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
            setItemExpand(linear_content_item_02, 2, data.get("2"));
            linear_content_item_03.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
            setItemExpand(linear_content_item_03, 3, data.get("3"));
            linear_content_item_04.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
            setItemExpand(linear_content_item_04, 4, data.get("4"));
        } else if (Contacts.mRule == 2) {
            // The current user's coach id, compared by id against each subject's coach list to
            // decide between the expanded and the plain layout.
            String coachId = MyApplication.mUser.getUser().getCoachId();
            boolean isMyStudent = false;
            // A match anywhere in this subject's coach list gives the expanded item; otherwise the
            // plain item shows only the title and the coach names.
            String itemPos = "1";//需根据itemPos，来取数据
            if (data.get(itemPos).getCoachList() != null && data.get(itemPos).getCoachList().size() > 0) {
                for (int i = 0; i < data.get(itemPos).getCoachList().size(); i++) {
                    if (coachId.equals(((TeachingCoachEntity) data.get(itemPos).getCoachList().get(i)).getId())) {
                        isMyStudent = true;
                        break;
                    }
                }
            }
            if (isMyStudent) {
                linear_content_item_01.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
                setItemExpand(linear_content_item_01, 1, data.get(itemPos));
            } else {
                linear_content_item_01.addView(View.inflate(this, R.layout.activity_study_students_detail_item, null));
                setItem(linear_content_item_01, 1, data.get(itemPos));
            }

            // The flag is reset before each subject so that a match in one subject does not carry
            // over to the next.
            isMyStudent = false;
            itemPos = "2";//需根据itemPos，来取数据
            if (data.get(itemPos).getCoachList() != null && data.get(itemPos).getCoachList().size() > 0) {
                for (int i = 0; i < data.get(itemPos).getCoachList().size(); i++) {
                    if (coachId.equals(((TeachingCoachEntity) data.get(itemPos).getCoachList().get(i)).getId())) {
                        isMyStudent = true;
                        break;
                    }
                }
            }
            if (isMyStudent) {
                linear_content_item_02.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
                setItemExpand(linear_content_item_02, 2, data.get(itemPos));
            } else {
                linear_content_item_02.addView(View.inflate(this, R.layout.activity_study_students_detail_item, null));
                setItem(linear_content_item_02, 2, data.get(itemPos));
            }

            isMyStudent = false;
            itemPos = "3";//需根据itemPos，来取数据
            if (data.get(itemPos).getCoachList() != null && data.get(itemPos).getCoachList().size() > 0) {
                for (int i = 0; i < data.get(itemPos).getCoachList().size(); i++) {
                    if (coachId.equals(((TeachingCoachEntity) data.get(itemPos).getCoachList().get(i)).getId())) {
                        isMyStudent = true;
                        break;
                    }
                }
            }
            if (isMyStudent) {
                linear_content_item_03.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
                setItemExpand(linear_content_item_03, 3, data.get(itemPos));
            } else {
                linear_content_item_03.addView(View.inflate(this, R.layout.activity_study_students_detail_item, null));
                setItem(linear_content_item_03, 3, data.get(itemPos));
            }

            isMyStudent = false;
            itemPos = "4";//需根据itemPos，来取数据
            if (data.get(itemPos).getCoachList() != null && data.get(itemPos).getCoachList().size() > 0) {
                for (int i = 0; i < data.get(itemPos).getCoachList().size(); i++) {
                    if (coachId.equals(((TeachingCoachEntity) data.get(itemPos).getCoachList().get(i)).getId())) {
                        isMyStudent = true;
                        break;
                    }
                }
            }
            if (isMyStudent) {
                linear_content_item_04.addView(View.inflate(this, R.layout.activity_study_students_detail_item_expand, null));
                setItemExpand(linear_content_item_04, 4, data.get(itemPos));
            } else {
                linear_content_item_04.addView(View.inflate(this, R.layout.activity_study_students_detail_item, null));
                setItem(linear_content_item_04, 4, data.get(itemPos));
            }
        }

        // Hides the line_02 divider in the first section. This runs after inflation because the
        // view exists only once an item layout has been added to the container.
        linear_content_item_01.findViewById(R.id.line_02).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills a plain item with the subject title and a comma-joined coach list. For example,
     * coaches Li and Wang build ",Li,Wang" in the loop, and dropping the first character gives
     * "Li,Wang". An empty or null list shows "未分配" (unassigned).
     */
    private void setItem(View parentView, int currentItemPos, final TeacherStudentDetailItemEntity data) {
        ((TextView) parentView.findViewById(R.id.txt_title_01)).setText(itemName[(currentItemPos - 1)]);
        String coachName = "";
        if (data.getCoachList() != null && data.getCoachList().size() > 0) {
            for (int i = 0; i < data.getCoachList().size(); i++) {
                coachName += "," + ((TeachingCoachEntity) data.getCoachList().get(i)).getName();
            }
            // Removes the leading comma that the loop puts before every name.
            coachName = coachName.substring(1);
        }
        ((TextView) parentView.findViewById(R.id.txt_teacher_name)).setText("教练：" + (StringUtil.isNull(coachName) ? "未分配" : coachName));
    }

    /**
     * Sets the same title and coach line as setItem, then adds three underlined links: training,
     * assessment and exam. It also sets their counts and a pending-evaluation badge, and tags each
     * link with the subject code for the click handlers.
     */
    private void setItemExpand(View parentView, final int currentItemPos, TeacherStudentDetailItemEntity data) {
        ((TextView) parentView.findViewById(R.id.txt_title_01)).setText(itemName[(currentItemPos - 1)]);
        String coachName = "";
        if (data.getCoachList() != null && data.getCoachList().size() > 0) {
            for (int i = 0; i < data.getCoachList().size(); i++) {
                coachName += "," + ((TeachingCoachEntity) data.getCoachList().get(i)).getName();
            }
            coachName = coachName.substring(1);
        }
        ((TextView) parentView.findViewById(R.id.txt_teacher_name)).setText("教练：" + (StringUtil.isNull(coachName) ? "未分配" : coachName));
        // Position 3 shows a field-training label instead of the short subject name, and
        // forwardTheory uses the same wording for its title.
        if (currentItemPos == 3) {
            ((TextView) parentView.findViewById(R.id.text1_item_01)).setText(Html.fromHtml("<u>场训培训 > </u>"));
        } else {
            ((TextView) parentView.findViewById(R.id.text1_item_01)).setText(Html.fromHtml("<u>" + itemSecondName[(currentItemPos - 1)] + "培训 > </u>"));
        }
        // The pending count and its label are made visible only when the count is above zero;
        // otherwise they keep the layout's default state.
        if (data.getWaitEvaluateTimes() > 0) {
            ((TextView) parentView.findViewById(R.id.text1_item_03)).setText("" + data.getWaitEvaluateTimes());
            ((TextView) parentView.findViewById(R.id.text1_item_02)).setVisibility(View.VISIBLE);
            ((TextView) parentView.findViewById(R.id.text1_item_03)).setVisibility(View.VISIBLE);
        }
        ((TextView) parentView.findViewById(R.id.text2_item_01)).setText(Html.fromHtml("<u>" + itemSecondName[(currentItemPos - 1)] + "测评 > </u>"));
        ((TextView) parentView.findViewById(R.id.text3_item_01)).setText(Html.fromHtml("<u>" + itemSecondName[(currentItemPos - 1)] + "考试 > </u>"));

        // The subject code is stored as a tag, and each click handler reads it back from the
        // clicked view rather than from data.
        parentView.findViewById(R.id.relative_item_01).setTag(Integer.valueOf(data.getSubjectCode()));
        parentView.findViewById(R.id.relative_item_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is turned into text and then back into an int before being passed on.
                forwardTheory(currentItemPos, Integer.valueOf(String.valueOf(view.getTag())));
            }
        });
        parentView.findViewById(R.id.relative_item_02).setTag(Integer.valueOf(data.getSubjectCode()));
        parentView.findViewById(R.id.relative_item_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardTest(currentItemPos, Integer.valueOf(String.valueOf(view.getTag())));
            }
        });
        parentView.findViewById(R.id.relative_item_03).setTag(Integer.valueOf(data.getSubjectCode()));
        parentView.findViewById(R.id.relative_item_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardExam(currentItemPos, Integer.valueOf(String.valueOf(view.getTag())));
            }
        });
        ((TextView) parentView.findViewById(R.id.text1_item_04)).setText(data.getTrainingTimes() + "次      " + NumberUtil.formatNumber(data.getPeriodDur(), "0.0") + "学时");
        ((TextView) parentView.findViewById(R.id.text2_item_04)).setText(data.getSimulationTimes() + "次");
        ((TextView) parentView.findViewById(R.id.text3_item_04)).setText(data.getExamTimes() + "次");
    }

    /**
     * Opens the training notes screen with the entity and the subject code. The title follows the
     * position, with position 3 labelled as field training. A position outside 1 to 4 sends no
     * title extra.
     */
    private void forwardTheory(int currentItemPos, int subjectCode) {
        Intent intent = new Intent(this, StudentsStudyNotesActivity.class);
        intent.putExtra("teacherStudentsEntity", teacherStudentsEntity);
        intent.putExtra("subjectCode", subjectCode);
        if (currentItemPos == 1) {
            intent.putExtra("title", "科一培训");
        } else if (currentItemPos == 2) {
            intent.putExtra("title", "科二培训");
        } else if (currentItemPos == 3) {
            intent.putExtra("title", "场训培训");
        } else if (currentItemPos == 4) {
            intent.putExtra("title", "科四培训");
        }
        startActivity(intent);
    }

    /**
     * Opens the assessment list with the same extras as forwardTheory. Here position 3 keeps the
     * third-subject name instead of the field-training label.
     */
    private void forwardTest(int currentItemPos, int subjectCode) {
        Intent intent = new Intent(this, TestListActivity.class);
        intent.putExtra("teacherStudentsEntity", teacherStudentsEntity);
        intent.putExtra("subjectCode", subjectCode);
        if (currentItemPos == 1) {
            intent.putExtra("title", "科一测评");
        } else if (currentItemPos == 2) {
            intent.putExtra("title", "科二测评");
        } else if (currentItemPos == 3) {
            intent.putExtra("title", "科三测评");
        } else if (currentItemPos == 4) {
            intent.putExtra("title", "科四测评");
        }
        startActivity(intent);
    }

    /**
     * Opens the exam information list with the same entity and subject code extras. The title is
     * chosen by position the same way as in forwardTest.
     */
    private void forwardExam(int currentItemPos, int subjectCode) {
        Intent intent = new Intent(this, ExamListActivity.class);
        intent.putExtra("teacherStudentsEntity", teacherStudentsEntity);
        intent.putExtra("subjectCode", subjectCode);
        if (currentItemPos == 1) {
            intent.putExtra("title", "科一考试信息");
        } else if (currentItemPos == 2) {
            intent.putExtra("title", "科二考试信息");
        } else if (currentItemPos == 3) {
            intent.putExtra("title", "科三考试信息");
        } else if (currentItemPos == 4) {
            intent.putExtra("title", "科四考试信息");
        }
        startActivity(intent);
    }

    /**
     * Posts the shared request parameters plus this trainee's studyCycleId to the student detail
     * endpoint. On success it rebuilds the sections through initMenuView. It is public and is also
     * called again after an OK result from the add screen.
     */
    public void syncInfo() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("studyCycleId", teacherStudentsEntity.getStudyCycleId()));
        OkHttpUtils.postAsync(StudentsStudyDetailActivity.this, HttpConstants.getServer_Url() + "/coach/getStudentDetailList",
                new OkHttpClientManager.ResultCallback<TeacherStudentDetailResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // Shows the exception message in a toast, then hides the loading indicator
                        // held by MainActivity's static instance.
                        ToastUtil.show(StudentsStudyDetailActivity.this, "失败," + e.getMessage());
                        MainActivity.mInstance.hideLoading();
                        if (HttpConstants.isLoginOtherDevice(StudentsStudyDetailActivity.this, response)) {

                        }
                    }

                    @Override
                    public void onResponse(TeacherStudentDetailResult response) {
                        // The sections are rebuilt only when the code is 200, the success flag is
                        // set and data is present. Otherwise nothing is shown and any existing
                        // sections stay as they were.
                        if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
                            initMenuView(response.getData());
                        }
                    }
                }, params, null);
    }
}
