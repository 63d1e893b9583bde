/*
 * Lists pre-enrolled students with their name, phone, enrollment type, document number, entry or
 * deal time with an expiry note, a VIP marker and a type icon. Rows offer a call, an SMS, a long
 * press to copy the phone, and a visit screen. Every action listener is attached once per view
 * holder and reads its row's data from the view's tag, which fillData rewrites on every bind.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddVisitActivity;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.utils.CallPhoneUtil;

public class EnrollStudentsAdapter extends BGAAdapterViewAdapter<PreStudentEntity> {
    private Activity activity = null;

    public EnrollStudentsAdapter(Activity activity) {
        super(activity.getApplicationContext(), R.layout.fragment_enrollstudents_listview_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        viewHolderHelper.getImageView(R.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone comes from the tag set in fillData, and an empty value is skipped, so
                // no call is started.
                String phone = String.valueOf(v.getTag());
                if (!StringUtil.isNull(phone)) {
                    CallPhoneUtil.call(activity, phone);
                }
            }
        });
        viewHolderHelper.getImageView(R.id.img_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = String.valueOf(v.getTag());
                if (!StringUtil.isNull(phone)) {
                    // Opens an SMS to the number with an empty message body.
                    CallPhoneUtil.sendMsg(activity, phone, "");
                }
            }
        });
        viewHolderHelper.getTextView(R.id.text2).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String phone = String.valueOf(v.getTag());
                if (!StringUtil.isNull(phone)) {
                    // Copies the phone to the clipboard. Returning true consumes the long press,
                    // so no click is fired after it.
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(phone);
                    ToastUtil.show(activity, "电话号码复制成功");
                }
                return true;
            }
        });
        viewHolderHelper.getTextView(R.id.text4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the whole PreStudentEntity tagged in fillData; its getPreEnroll result must
                // be non-null.
                PreStudentEntity preStudentEntity = (PreStudentEntity) v.getTag();
                Intent it = new Intent(activity, AddVisitActivity.class);
                it.putExtra("preEnrollStudentEntity", preStudentEntity.getStudent());
                it.putExtra("preStatusName", preStudentEntity.getPreEnroll().getPreStatusName());
                activity.startActivity(it);
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, PreStudentEntity model) {
        // getStudent and getPreEnroll are dereferenced without checks throughout this method, so
        // every model must carry both.
        viewHolderHelper.getTextView(R.id.text1).setText(StringUtil.isNull(model.getStudent().getName()) ? "" : model.getStudent().getName());
        viewHolderHelper.getTextView(R.id.text2).setTag(model.getStudent().getPhone());
        viewHolderHelper.getImageView(R.id.img_call).setTag(model.getStudent().getPhone());
        viewHolderHelper.getImageView(R.id.img_msg).setTag(model.getStudent().getPhone());
        // The phone is wrapped in an HTML font tag and rendered through Html.fromHtml; an empty
        // phone leaves only the label.
        viewHolderHelper.getTextView(R.id.text2).setText(Html.fromHtml("联系电话："+"<font color='#55a4ef'>" + (StringUtil.isNull(model.getStudent().getPhone()) ? "" : model.getStudent().getPhone()) + "</font>"));
        String carModelName = model.getPreEnroll().getCarModelName();
        int type = model.getPreEnroll().getType();
        String typeName = "";
        // Type 1 and type 2 map to labels, and any other value gives an empty label. A car model
        // is appended in parentheses, so type 1 with "C1" gives "报名类型：驾考班(C1)".
        if (type == 1) {
            typeName = "驾考班";
        } else if (type == 2) {
            typeName = "理论强化班";
        }
        if (StringUtil.isNull(carModelName)) {
            viewHolderHelper.setText(R.id.text3, "报名类型：" + typeName);
        } else {
            viewHolderHelper.setText(R.id.text3, "报名类型：" + typeName + "(" + carModelName + ")");
        }

        String preStatus = model.getPreEnroll().getPreStatus();

        viewHolderHelper.getTextView(R.id.text4).setTag(model);
        viewHolderHelper.setVisibility(R.id.text4, View.GONE);

        // The document number is shown in parentheses, and the text is cleared when there is none
        // so that a recycled row drops the old value.
        if (!StringUtil.isNull(model.getStudent().getPaperNumber())) {
            viewHolderHelper.setText(R.id.text7, "(" + model.getStudent().getPaperNumber() + ")");
        } else {
            viewHolderHelper.setText(R.id.text7, "");
        }

        //显示过期时间
        int effectDays = model.getPreEnroll().getEffectDays();
        String strEffectDays = "";
        // Status "2" shows the deal time with an empty suffix, because strEffectDays stays empty
        // on that branch. Every other status shows the entry time plus an expiry note: a negative
        // effectDays marks the row expired, and otherwise 3 gives "(3天后过期)". Zero counts as not
        // yet expired.
        if (!"2".equals(preStatus)) {
            if (effectDays < 0) {
                //已过期
                strEffectDays = "(<font color='0xff0000'>已过期</font>)";
            } else {
                strEffectDays = "(<font color='0xff0000'>" + effectDays + "</font>天后过期)";
            }


            // The creation time is parsed with Long.valueOf, so a non-empty value must be decimal
            // digits; when it is empty, only the label and the expiry note are shown.
            if (StringUtil.isNull(model.getStudent().getCreateTime())) {
                viewHolderHelper.getTextView(R.id.text6).setText(Html.fromHtml("录入时间："+strEffectDays));
            } else {
                viewHolderHelper.getTextView(R.id.text6).setText(Html.fromHtml("录入时间："+DateUtil.formatDate("yyyy.MM.dd HH:mm", Long.valueOf(model.getStudent().getCreateTime())) + strEffectDays));
            }

        } else {
            // The status time follows the same rule: it is parsed only when non-empty, and
            // otherwise the label stands alone.
            if (StringUtil.isNull(model.getPreEnroll().getPreStatusTime())) {
                viewHolderHelper.getTextView(R.id.text6).setText(Html.fromHtml("成交时间："+strEffectDays));
            } else {
                viewHolderHelper.getTextView(R.id.text6).setText(Html.fromHtml("成交时间："+DateUtil.formatDate("yyyy.MM.dd HH:mm", Long.valueOf(model.getPreEnroll().getPreStatusTime())) + strEffectDays));
            }
        }

        // Only greenChannel 1 shows the VIP icon; both branches set visibility because rows are
        // recycled.
        if(model.getPreEnroll().getGreenChannel()== 1){
            viewHolderHelper.setVisibility(R.id.img_vip,View.VISIBLE);
        }else{
            viewHolderHelper.setVisibility(R.id.img_vip,View.GONE);
        }

        // Type 1 gets the test icon, and every other type, including 2, gets the exam icon.
        if (type == 1) {
            viewHolderHelper.setImageResource(R.id.img_type,R.mipmap.icon_study_type_test);
        } else {
            viewHolderHelper.setImageResource(R.id.img_type,R.mipmap.icon_study_type_exam);
        }


    }


}
