/*
 * Shows one row per training day, built from that day's list of timed training records. fillData
 * derives the overall time span, an evaluation badge, up to four photo thumbnails and, when there
 * are several sessions, one inflated line per session. Because item listeners are attached only
 * once per row view, fillData hands them data through view tags: the full photo list on the photo
 * container and the record list on the stage link. The thumbnail listeners open a photo browser at
 * their own index, and the stage link opens a dialog with numbered training contents.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.uiview.utils.NumberUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.PhotoBrowerActivity;
import com.dallevik.ycemployee.entity.AttachEntity;
import com.dallevik.ycemployee.entity.TeachingCourseContentEntity;
import com.dallevik.ycemployee.entity.TeachingTimingTrainingRecordEntity;
import com.dallevik.ycemployee.entity.TeachingTimingTrainingRecordListEntity;

import java.util.ArrayList;
import java.util.List;

public class StudentsStudyNotesAdapter extends BGAAdapterViewAdapter<TeachingTimingTrainingRecordListEntity> {
    /**
     * The Activity is used to start the photo browser, to show the dialog and to read colors and
     * drawables.
     */
    private Activity context = null;

    public StudentsStudyNotesAdapter(Activity context) {
        super(context, R.layout.activity_students_study_notes_listview);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Each thumbnail opens the browser over all of the row's photo URLs, not only the four
        // shown, and starts at its own index, from 0 for the first thumbnail to 3 for the fourth.
        viewHolderHelper.getImageView(R.id.imageView01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read from the photo container's tag, which fillData sets only when
                // the row has at least one photo; thumbnails are visible, and so tappable, only in
                // that case.
                List<AttachEntity> listUrl = (List<AttachEntity>) viewHolderHelper.getView(R.id.relative_photo).getTag();
                String[] urls = new String[listUrl.size()];
                for (int i = 0; i < listUrl.size(); i++) {
                    urls[i] = listUrl.get(i).getImageUrl();
                }
                Intent it = new Intent(context, PhotoBrowerActivity.class);
                it.putExtra("title", "培训回顾");
                it.putExtra("urlArray", urls);
                it.putExtra("pos", 0);
                context.startActivity(it);
            }
        });
        viewHolderHelper.getImageView(R.id.imageView02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AttachEntity> listUrl = (List<AttachEntity>) viewHolderHelper.getView(R.id.relative_photo).getTag();
                String[] urls = new String[listUrl.size()];
                for (int i = 0; i < listUrl.size(); i++) {
                    urls[i] = listUrl.get(i).getImageUrl();
                }
                Intent it = new Intent(context, PhotoBrowerActivity.class);
                it.putExtra("title", "培训回顾");
                it.putExtra("urlArray", urls);
                it.putExtra("pos", 1);
                context.startActivity(it);
            }
        });
        viewHolderHelper.getImageView(R.id.imageView03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AttachEntity> listUrl = (List<AttachEntity>) viewHolderHelper.getView(R.id.relative_photo).getTag();
                String[] urls = new String[listUrl.size()];
                for (int i = 0; i < listUrl.size(); i++) {
                    urls[i] = listUrl.get(i).getImageUrl();
                }
                Intent it = new Intent(context, PhotoBrowerActivity.class);
                it.putExtra("title", "培训回顾");
                it.putExtra("urlArray", urls);
                it.putExtra("pos", 2);
                context.startActivity(it);
            }
        });
        // Builds the intent before reading the URLs, unlike the other three listeners; the extras
        // and the result are the same.
        viewHolderHelper.getImageView(R.id.imageView04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, PhotoBrowerActivity.class);
                List<AttachEntity> listUrl = (List<AttachEntity>) viewHolderHelper.getView(R.id.relative_photo).getTag();
                String[] urls = new String[listUrl.size()];
                for (int i = 0; i < listUrl.size(); i++) {
                    urls[i] = listUrl.get(i).getImageUrl();
                }
                it.putExtra("title", "培训回顾");
                it.putExtra("urlArray", urls);
                it.putExtra("pos", 3);
                context.startActivity(it);
            }
        });
        viewHolderHelper.getView(R.id.txt_study_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fillData sets this tag only when the first record has a training stage, which is
                // also the only case in which this link is visible.
                List<TeachingTimingTrainingRecordEntity> recordList = (List<TeachingTimingTrainingRecordEntity>) view.getTag();
                String strContent = "";
                String strItems = "";
                // The counter runs across all records, so numbering continues from one record to
                // the next: two contents in the first record and one in the second give "1.
                // a<br/>2. b<br/>3. c".
                int pos = 0;
                for (int j = 0; j < recordList.size(); j++) {
                    List<TeachingCourseContentEntity> contentList = recordList.get(j).getContentList();
                    if (contentList != null && contentList.size() > 0) {
                        for (int i = 0; i < contentList.size(); i++) {
                            pos++;
                            // Only the first entry has no leading <br/>, so the HTML never starts
                            // with a blank line.
                            if (pos == 1) {
                                strContent += pos + ". " + contentList.get(i).getContent();
                            } else {
                                strContent += "<br/>" + pos + ". " + contentList.get(i).getContent();
                            }
                            // Appending "/" and searching for "/name/" matches whole names only,
                            // so item "AB" is not treated as a duplicate of item "A"; blank item
                            // names are skipped.
                            if (!(strItems + "/").contains("/" + contentList.get(i).getItemName() + "/") && !StringUtil.isNull(contentList.get(i).getItemName())) {
                                strItems += "/" + contentList.get(i).getItemName();
                            }
                        }
                    }
                }
                // With no content in any record, the dialog body shows a fixed "not recorded"
                // message.
                if (StringUtil.isNull(strContent)){
                    strContent="培训内容未记录";
                }
                String strItem = "";
                if (StringUtil.isNull(strItems)) {

                    // The dialog title is always the first record's training stage; item names,
                    // when present, follow it on a new line.
                    strItem = recordList.get(0).getTrainingStage();
                } else {
                    // strItems always begins with "/", so substring(1) drops it: "/A/B" becomes
                    // "A/B".
                    strItem = recordList.get(0).getTrainingStage() + "<br/>" + strItems.substring(1);
                }
                MyDialogUtil.showOneButtonDialog(context, strItem, strContent, 3, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDialogUtil.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int pos, TeachingTimingTrainingRecordListEntity model) {
        // The training date is a numeric string parsed with Long.valueOf and shown as
        // year.month.day after a fixed label.
        viewHolderHelper.setText(R.id.txt_study_date, "培训日期：" + DateUtil.formatDate("yyyy.MM.dd", Long.valueOf(model.getTrainingDate())));
        viewHolderHelper.setText(R.id.txt_car_num, "  " + model.getCoachCarPlateNumber());
        // A missing coach name shows a fixed "unknown" text.
        if (StringUtil.isNull(model.getCoachName())) {
            viewHolderHelper.setText(R.id.txt_teacher_name, "未知");
        } else {
            viewHolderHelper.setText(R.id.txt_teacher_name, model.getCoachName());
        }
        // Records are indexed from 0 and from size minus 1 without a check, so this method expects
        // at least one record.
        List<TeachingTimingTrainingRecordEntity> recordList = model.getRecordList();
        // The shown span runs from the first record's start to the last record's end, so the
        // list's order decides the span.
        long startTime = recordList.get(0).getStartTime();
        long endTime = recordList.get(recordList.size() - 1).getEndTime();
        // The update time shown is the creation time of the last record.
        viewHolderHelper.setText(R.id.txt_update_date, DateUtil.formatDate(Long.valueOf(recordList.get(recordList.size() - 1).getCreateTime())));
        // The stage link row is shown only when the first record has a training stage; the record
        // list is then put on its tag for the click listener.
        if (StringUtil.isNull(recordList.get(0).getTrainingStage())) {
            viewHolderHelper.setVisibility(R.id.linear_study_item, View.GONE);
        } else {
            viewHolderHelper.setVisibility(R.id.linear_study_item, View.VISIBLE);
            // The underlined stage followed by " > " marks the text as tappable.
            viewHolderHelper.getTextView(R.id.txt_study_item).setText(Html.fromHtml("<u>" + recordList.get(0).getTrainingStage() + " > " + "</u>"));
            viewHolderHelper.getTextView(R.id.txt_study_item).setTag(recordList);

        }
        ImageView[] imgPhoto = new ImageView[4];
        imgPhoto[0] = (ImageView) viewHolderHelper.getView(R.id.imageView01);
        imgPhoto[1] = (ImageView) viewHolderHelper.getView(R.id.imageView02);
        imgPhoto[2] = (ImageView) viewHolderHelper.getView(R.id.imageView03);
        imgPhoto[3] = (ImageView) viewHolderHelper.getView(R.id.imageView04);
        // All four thumbnails are hidden first, so a recycled row never keeps thumbnails from its
        // previous bind; only as many as there are photos are shown again below.
        imgPhoto[0].setVisibility(View.GONE);
        imgPhoto[1].setVisibility(View.GONE);
        imgPhoto[2].setVisibility(View.GONE);
        imgPhoto[3].setVisibility(View.GONE);
        // A null evaluation object shows a red "not evaluated" text and dot; any other value shows
        // green "evaluated".
        if (model.getTrainingEvaluateDTO() == null) {
            viewHolderHelper.getTextView(R.id.txt_evaluate).setText("未评价");
            viewHolderHelper.getTextView(R.id.txt_evaluate).setTextColor(context.getResources().getColor(R.color.colorRed));
            viewHolderHelper.getTextView(R.id.txt_point).setBackground(context.getResources().getDrawable(R.drawable.circle_red));
        } else {
            viewHolderHelper.getTextView(R.id.txt_evaluate).setText("已评价");
            viewHolderHelper.getTextView(R.id.txt_evaluate).setTextColor(context.getResources().getColor(R.color.color6a9b30));
            viewHolderHelper.getTextView(R.id.txt_point).setBackground(context.getResources().getDrawable(R.drawable.circle_6a9b30));
        }
        // Photos from every record in the day are merged into one list, and records without an
        // image list are skipped.
        List<AttachEntity> listUrl = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            if (recordList.get(i).getRecordImageList() != null) {
                listUrl.addAll(recordList.get(i).getRecordImageList());
            }
        }
        int photoCount = listUrl.size();
        if (photoCount > 0) {
            // At most four thumbnails are shown; the browser still gets every URL.
            if (photoCount > 4) {
                photoCount = 4;
            }
            // A single LayoutParams object, taken from the first thumbnail, is used for every
            // visible thumbnail, so all of them get the same size and margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgPhoto[0].getLayoutParams();
            // The screen width is divided by the number of shown photos, and the height is two
            // thirds of that width: on a 1080 pixel wide screen, 3 photos give 360 by 240 pixels,
            // and 6 photos are capped at 4, giving 270 by 180.
            params.width = DeviceUtil.getWidthPixels(context) / photoCount;
            params.height = params.width * 2 / 3;
            viewHolderHelper.getView(R.id.relative_photo).setVisibility(View.VISIBLE);
            for (int i = 0; i < photoCount; i++) {
                // The full photo list goes on the container's tag, where the thumbnail listeners
                // read it.
                viewHolderHelper.getView(R.id.relative_photo).setTag(listUrl);
                imgPhoto[i].setVisibility(View.VISIBLE);
                params.setMargins(10, 0, 0, 0);
                imgPhoto[i].setLayoutParams(params);
                GlideUtil.Glide(context, imgPhoto[i], listUrl.get(i).getImageUrl(), R.mipmap.icon_empty_photo);
            }
        }
        // The per-session lines are built only for days with more than one record; a single-record
        // day hides this container.
        LinearLayout linear_times = (LinearLayout) viewHolderHelper.getView(R.id.linear_times);
        if (recordList.size() > 1) {
            linear_times.setVisibility(View.VISIBLE);
            // Rows are recycled, so lines inflated for an earlier day are removed before new ones
            // are added, which prevents duplicates.
            if (linear_times.getChildCount() > 0) {
                linear_times.removeAllViews();
            }
            double dtime = 0;
            for (int i = 0; i < recordList.size(); i++) {
                // Each session's valid duration passes through formatNumber2 with a one-decimal
                // pattern before being added to the total shown in the summary line.
                dtime += NumberUtil.formatNumber2(recordList.get(i).getPeriodDurValid(), "0.0");
                View view = View.inflate(context, R.layout.activity_students_study_notes_listview_time, null);
                linear_times.addView(view);
                TextView txt_count = (TextView) view.findViewById(R.id.txt_count);
                // Sessions are numbered from 1 in list order.
                txt_count.setText("" + (i + 1));
                TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
                txt_time.setText(DateUtil.formatDate("HH:mm", recordList.get(i).getStartTime()) + " - " + DateUtil.formatDate("HH:mm", recordList.get(i).getEndTime()) + " (" + NumberUtil.formatNumber(recordList.get(i).getPeriodDurValid(), "0.0") + "学时)");
            }
            // The summary shows the full start date and time, the end time only, and the summed
            // hours: sessions of 1.0 and 1.5 hours show 2.5.
            viewHolderHelper.setText(R.id.txt_date, DateUtil.formatDate("yyyy.MM.dd HH:mm", startTime) + " - " + DateUtil.formatDate("HH:mm", endTime) + " (" + NumberUtil.formatNumber(dtime, "0.0") + "学时)");
        } else {
            // With one record, the summary uses that record's own duration, and the session
            // container is hidden and emptied.
            viewHolderHelper.setText(R.id.txt_date, DateUtil.formatDate("yyyy.MM.dd HH:mm", startTime) + " - " + DateUtil.formatDate("HH:mm", endTime) + " (" + NumberUtil.formatNumber(recordList.get(0).getPeriodDurValid(), "0.0") + "学时)");
            linear_times.setVisibility(View.GONE);
            if (linear_times.getChildCount() > 0) {
                linear_times.removeAllViews();
            }
        }
    }
}
