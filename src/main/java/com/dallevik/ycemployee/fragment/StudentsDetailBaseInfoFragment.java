/*
 * Shows a pre-enrolled student's basic details on a tab of StudentsDetailActivity, reading them
 * from that activity's static mInstance.preStudentEntity rather than from the arguments. onCreate
 * inflates the layout. When the activity instance exists, it takes the student and pre-enroll
 * entities, or empty ones if the activity holds none, and calls initData. initData fills the text
 * fields and wires the copy, call and message actions. When the tab becomes visible, the fragment
 * asks the activity to update its current tab.
 */
package com.dallevik.ycemployee.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.entity.PreEnrollEntity;
import com.dallevik.ycemployee.entity.PreEnrollStudentEntity;
import com.dallevik.ycemployee.utils.CallPhoneUtil;

public class StudentsDetailBaseInfoFragment extends BaseFragment {

    private View view = null;
    /**
     * Both entities are set in onCreate; if StudentsDetailActivity.mInstance was null then, they
     * stay null and initData is never called.
     */
    private PreEnrollStudentEntity mPreEnrollStudentEntity = null;
    private PreEnrollEntity preEnroll = null;

    public static StudentsDetailBaseInfoFragment newInstance(Bundle bundle) {
        StudentsDetailBaseInfoFragment fragment = new StudentsDetailBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Notifies the activity only when this tab becomes visible and the static instance is
        // non-null.
        if (isVisibleToUser && null != StudentsDetailActivity.mInstance) {
            StudentsDetailActivity.mInstance.setCurrentTab();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(getActivity(),
                R.layout.fragment_students_detail_baseinfo, null);
        if (null != StudentsDetailActivity.mInstance) {
            // Empty entities let initData run its getters on blank objects instead of null.
            if (StudentsDetailActivity.mInstance.preStudentEntity == null) {
                mPreEnrollStudentEntity = new PreEnrollStudentEntity();
                preEnroll = new PreEnrollEntity();
            } else {
                mPreEnrollStudentEntity = StudentsDetailActivity.mInstance.preStudentEntity
                        .getStudent();
                preEnroll = StudentsDetailActivity.mInstance.preStudentEntity
                        .getPreEnroll();
            }
            initData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    /**
     * Requires both entity fields to be non-null. Each view is looked up and filled once; the
     * listeners read mPreEnrollStudentEntity when clicked.
     */
    private void initData() {
        TextView text01 = (TextView) view.findViewById(R.id.text01);
        TextView text02 = (TextView) view.findViewById(R.id.text02);
        TextView text03 = (TextView) view.findViewById(R.id.text03);
        TextView text04 = (TextView) view.findViewById(R.id.text04);
        TextView text05 = (TextView) view.findViewById(R.id.text05);
        TextView text06 = (TextView) view.findViewById(R.id.text06);
        TextView text07 = (TextView) view.findViewById(R.id.text07);
        TextView text08 = (TextView) view.findViewById(R.id.text08);
        TextView text10 = (TextView) view.findViewById(R.id.text10);
        text01.setText(mPreEnrollStudentEntity.getName());
        text02.setText(mPreEnrollStudentEntity.getPaperNumber());
        text03.setText(mPreEnrollStudentEntity.getPhone());
        text04.setText(preEnroll.getAreaName());
        text05.setText(mPreEnrollStudentEntity.getAddress());
        text06.setText(preEnroll.getRemark());
        String carModelName = preEnroll.getCarModelName();
        int type = preEnroll.getType();
        String typeName = "";
        // Type 1 and 2 map to class names, and any other value gives an empty name; for type 1
        // with car model C1, text07 shows the type-1 name followed by (C1).
        if (type == 1) {
            typeName = "驾考班";
        } else if (type == 2) {
            typeName = "理论强化班";
        }
        if (StringUtil.isNull(carModelName)) {
            text07.setText(typeName);
        } else {
            text07.setText(typeName + "(" + carModelName + ")");
        }
        text08.setText(preEnroll.getPreStatusName());
        int greenChannel = preEnroll.getGreenChannel();
        // Row relative0 is made visible only for greenChannel 1; otherwise it keeps its layout
        // default.
        if (greenChannel == 1) {
            view.findViewById(R.id.relative0).setVisibility(View.VISIBLE);
        }
        int effectDays = preEnroll.getEffectDays();
        String text6 = "";
        // An expiry note is added unless the pre status is "2": effectDays of 0 or less gives the
        // expired note, and 5 gives a note saying it expires in 5 days.
        if (!"2".equals(preEnroll.getPreStatus())) {
            if (effectDays <= 0) {
                text6 = "<font color='0xff0000'>(已过期)</font>  ";
            } else {
                text6 = "(<font color='0xff0000'>" + effectDays + "</font>天后过期)  ";
            }
        }
        // createTime is parsed with Long.valueOf as epoch milliseconds and rendered together with
        // the expiry note as HTML. When createTime is empty, text10 is not set and the note is not
        // shown.
        if (!StringUtil.isNull(mPreEnrollStudentEntity.getCreateTime())) {
            text10.setText(Html.fromHtml(DateUtil.formatDate(Long.valueOf(mPreEnrollStudentEntity.getCreateTime())) + text6));
        }
        // Long-press copies the phone number to the clipboard and returns true, consuming the
        // event even when there is no number.
        text03.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!StringUtil.isNull(mPreEnrollStudentEntity.getPhone())) {
                    ClipboardManager cm = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mPreEnrollStudentEntity.getPhone());
                    ToastUtil.show(getActivity(), "电话号码复制成功");
                }
                return true;
            }
        });
        // The call and message buttons both refuse an empty phone number with the same toast; the
        // message opens with an empty body.
        view.findViewById(R.id.img_call).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (StringUtil.isNull(mPreEnrollStudentEntity.getPhone())) {
                            ToastUtil.show(getActivity(), "号码不合法，不能拨打电话");
                            return;
                        }
                        CallPhoneUtil.call(getActivity(),
                                mPreEnrollStudentEntity.getPhone());
                    }
                });
        view.findViewById(R.id.img_msg).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (StringUtil.isNull(mPreEnrollStudentEntity.getPhone())) {
                            ToastUtil.show(getActivity(), "号码不合法，不能拨打电话");
                            return;
                        }
                        CallPhoneUtil.sendMsg(getActivity(),
                                mPreEnrollStudentEntity.getPhone(), "");
                    }
                });
    }
}
