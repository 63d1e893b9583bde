/*
 * Binds exam records to list rows for two screens, chosen by the type given at construction: type
 * 1 shows exam results and type 2 shows reservation results. Both share the subject, car model,
 * session and exam field texts. The type then decides which date is formatted and how the status
 * label and its color are built. The type is fixed per instance, so every row of one adapter takes
 * the same branch.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.ExamScoreEntity;

/**
 * Description : 预约成功与考试通过公用
 *   type=1为考试通过
 *   type=2为预约结果
 */

public class ExamListAdapter  extends BGAAdapterViewAdapter<ExamScoreEntity> {
    private Activity activity = null;
    private int type = 1;
    /**
     * The base adapter gets the application context, while the activity itself is kept separately
     * in a field.
     */
    public ExamListAdapter(Activity _context,int _type,int layoutId) {
        super( _context.getApplicationContext(),layoutId);
        activity = _context;
        type = _type;
    }

    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final ExamScoreEntity model) {
        viewHolderHelper.setText(R.id.txt_exam_name,model.getSubjectName());
        viewHolderHelper.setText(R.id.txt_car_type,model.getCarModelName());
        viewHolderHelper.setText(R.id.txt_classroom,model.getExamSession());
        viewHolderHelper.setText(R.id.txt_address,model.getExamField());
        // Each branch sets both the status text and its color, so a recycled row never keeps the
        // previous row's state.
        if(type==1){

            viewHolderHelper.setText(R.id.txt_exam_date, DateUtil.formatDate(Long.valueOf(model.getExamDate())));
            // A score of zero shows only the grade name; otherwise the score is appended, so a
            // score of 85 gives the grade name followed by " (85分）".
            if(model.getScore()==0){
                viewHolderHelper.setText(R.id.txt_status,model.getScoreGradeName());
            }else{
                viewHolderHelper.setText(R.id.txt_status,model.getScoreGradeName()+" ("+model.getScore()+"分）");
            }
             // Grade 1 is drawn green and any other grade is drawn red.
             if(model.getScoreGrade()==1){
                 viewHolderHelper.setTextColor(R.id.txt_status,mContext.getResources().getColor(R.color.colorGreen));
             }else{
                 viewHolderHelper.setTextColor(R.id.txt_status,mContext.getResources().getColor(R.color.colorRed));
             }
        }else if(type==2){
            viewHolderHelper.setText(R.id.txt_exam_date, DateUtil.formatDate( Long.valueOf(model.getAppointDate())));

            if(model.getReservationStatus()==1){
                viewHolderHelper.setText(R.id.txt_status,"成功");
                viewHolderHelper.setTextColor(R.id.txt_status,mContext.getResources().getColor(R.color.colorGreen));
            }else{
                // A failed reservation whose cancel status is 1 adds the cancelled note to the
                // failure label.
                if(model.getCancelStatus()==1){
                    viewHolderHelper.setText(R.id.txt_status,"失败(被取消)");
                }else{
                    viewHolderHelper.setText(R.id.txt_status,"失败");
                }
                viewHolderHelper.setTextColor(R.id.txt_status,mContext.getResources().getColor(R.color.colorRed));
            }
        }
    }
}
