/*
 * Records a follow-up note for a pre-enrolled customer whose entity and status name arrive in the
 * launching intent. The follow-up type and state are picked from bottom popups. Their options come
 * from data-dictionary lists fetched from the franchise server with dataType "18" for types and
 * "19" for states. Each list is cached in list18 or list19 after its first non-empty fetch, so
 * later taps open the popup without a request. Saving checks the type and content, asks for
 * confirmation and then posts the follow-up; on success the screen returns RESULT_OK and closes.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.PreEnrollStudentEntity;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增客户跟进
 */
public class AddVisitActivity extends BaseActivity {

    /**
     * Reports page start and resume to the analytics SDK; onPause makes the matching end and pause
     * calls.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_visit);
        setTitle("新增跟进 ");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        setRightText(View.VISIBLE, "保存", R.color.colorWhite, new View.OnClickListener() {
            @Override public void onClick(View v) {
                save();
            }
        });

        String enrollStatusName = "";
        // Both extras are read here, and addEnroll later uses preEnrollStudentEntity for the
        // student id and name.
        if(getIntent()!=null){
            preEnrollStudentEntity = (PreEnrollStudentEntity)getIntent().getSerializableExtra("preEnrollStudentEntity");
            enrollStatusName = getIntent().getStringExtra("preStatusName");
        }

        // Looked up outside the null check so that the field is assigned even when no entity was
        // passed.
        txt_enroll_status =  (TextView) findViewById(R.id.txt_enroll_status);
        if(preEnrollStudentEntity!=null){
            TextView txt_name =  (TextView) findViewById(R.id.txt_name);
            txt_name.setText("客户姓名："+preEnrollStudentEntity.getName());
            txt_enroll_status.setText("预报名状态："+enrollStatusName);
        }

        txt_type =  (TextView) findViewById(R.id.txt_type);
        txt_state =  (TextView) findViewById(R.id.txt_state);
        RelativeLayout relative_type = (RelativeLayout) findViewById(R.id.relative_type);
        relative_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dictionary type "18" fills the follow-up type options, which set typeId and
                // typeName.
                syncConfig("18");
            }
        });

        RelativeLayout relative_state = (RelativeLayout) findViewById(R.id.relative_state);
        relative_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dictionary type "19" fills the follow-up state options, which set stateId and
                // stateName.
                syncConfig("19");
            }
        });

    }

    private PreEnrollStudentEntity preEnrollStudentEntity = null;//预报名对象
    /**
     * Each entry is a map with keys "id" and "name"; the list stays null until a fetch returns at
     * least one item.
     */
    private List<Map<String,String>> list18 = null;
    private List<Map<String,String>> list19 = null;

    private void save(){
        // Only the type is required here; stateId may still be null when the request is sent.
        if(StringUtil.isNull(typeId)){
            ToastUtil.show(this,"请选择跟进类型");
            return;
        }
        final EditText edit_content = (EditText) findViewById(R.id.edit_content);
        final String content = edit_content.getText().toString();
        if(content.length()==0){
            ToastUtil.show(this,"跟进信息不能为空");
            edit_content.requestFocus();
        }else{
            // Only the confirm button's handler submits; the text captured before the dialog is
            // what gets sent.
            MyDialogUtil.showTwoButtonDialog(this, "确认", "是否确认添加跟进信息？", null, null,null,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialogUtil.dismiss();
                    addEnroll(content);
                }
            });
        }
    }

    private void addEnroll(String content){
            showLoading();

            // Unlike the dictionary request, the base parameters here are built with the current
            // user's area id.
            List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
            params.add(new OkHttpClientManager.Param("content", content));
            params.add(new OkHttpClientManager.Param("followTypeId", typeId));//跟进类型ID
            params.add(new OkHttpClientManager.Param("followTypeName", typeName));//跟进类型名称
            params.add(new OkHttpClientManager.Param("followStatusId", stateId));//跟进状态ID

            // The same entity id is sent both as "id" and as "studentId".
            params.add(new OkHttpClientManager.Param("id",preEnrollStudentEntity.getId()));
            params.add(new OkHttpClientManager.Param("studentId",preEnrollStudentEntity.getId()));
            params.add(new OkHttpClientManager.Param("studentName",preEnrollStudentEntity.getName()));

            OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingStudent/followUp",
                    new OkHttpClientManager.ResultCallback< OperatorStringResult>() {

                        @Override
                        public void onError(String tag, Exception e) {
                            ToastUtil.show(AddVisitActivity.this, "客户跟进失败," + e.getMessage());
                            hideLoading();
                            if (HttpConstants.isLoginOtherDevice(AddVisitActivity.this, tag)){
                            }
                        }
                        @Override
                        public void onResponse(OperatorStringResult response) {
                            // Same three-way outcome as the other save screens: full success shows
                            // a dialog that returns RESULT_OK, a null response gives a toast, and
                            // any other response shows "客户跟进失败,[code]message".
                            if(response!=null&&response.getCode()==200&&response.isSuccess()){
                                MyDialogUtil.showOneButtonDialog(AddVisitActivity.this, "客户跟进", "恭喜您！与客户关系又近了一步！", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyDialogUtil.dismiss();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            }else if (response == null){
                                ToastUtil.show(AddVisitActivity.this, "客户跟进失败,原因未知");
                            } else{
                                MyDialogUtil.showOneButtonDialog(AddVisitActivity.this,"客户跟进","客户跟进失败,["+response.getCode()+"]"+response
                                        .getMessage(),null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MyDialogUtil.dismiss();
                                    }
                                });
                            }
                            hideLoading();
                        }
                    }, params, null);
    }

    private TextView txt_type = null;
    private TextView txt_state = null;
    private TextView txt_enroll_status = null;

    /**
     * Set only by the popup item handlers; stateName is shown in its label but is not among the
     * posted parameters.
     */
    private String typeId = null;
    private String stateId = null;
    private String typeName = null;
    private String stateName = null;

    /**
     * Opens the option popup for the given dictionary type, fetching its list first if nothing is
     * cached. A cached list18 or list19 is shown at once and the method returns. Otherwise
     * execution falls through to the network request, whose callback builds the list, caches it
     * and opens the same popup. Any dataType other than "18" or "19" also reaches the request, but
     * its response fills no list.
     */
    private void syncConfig(final String dataType) {
        if("18".equals(dataType)){
            if(null!=list18&&list18.size()>=0){
                PopupWindowView.popupWindowBottom(this, list18, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                       // The position indexes list18 directly because the popup was built from
                       // that same list.
                       typeId = list18.get(position).get("id");
                        typeName = list18.get(position).get("name");
                        txt_type.setText(typeName);
                        PopupWindowView.dismiss(AddVisitActivity.this);
                    }
                });
                return;
            }
        }else if("19".equals(dataType)){
            if(null!=list19&&list19.size()>=0){
                PopupWindowView.popupWindowBottom(this, list19, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        stateId = list19.get(position).get("id");
                        stateName = list19.get(position).get("name");
                        txt_state.setText(stateName);
                        PopupWindowView.dismiss(AddVisitActivity.this);
                    }
                });
                return;
            }
        }

        // Only reached when the matching list is not cached yet, for example on the first tap or
        // after an earlier fetch returned no items.
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("dataType", dataType));

        // Dictionary lists come from the franchise server URL, while the follow-up itself is
        // posted to the main server URL.
        OkHttpUtils.postAsync(this, HttpConstants.getFranchiseServer_Url() + "/dataDictionary/getList",
                new OkHttpClientManager.ResultCallback< PlatformDataDictionaryResult>() {

                    @Override
                    public void onError(String tag, Exception e) {
                        ToastUtil.show(AddVisitActivity.this, "没有获取到跟进类型参数，" + e.getMessage());
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(AddVisitActivity.this, tag)){
                        }
                    }
                    @Override
                    public void onResponse(PlatformDataDictionaryResult response) {
                        if(response!=null&&response.getCode()==200&&response.isSuccess()){
                            List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = response.getData().getDataList();
                            // dataType is the final parameter captured by this callback, so the
                            // response fills the list that was requested.
                            if("18".equals(dataType)){
                                if(platformDataDictionaryEntityList!=null&&platformDataDictionaryEntityList.size()!=0){
                                    // A fresh list replaces any previous one, and it is assigned
                                    // only when items came back, so an empty result leaves the
                                    // cache null and the next tap fetches again.
                                    list18 = new ArrayList<>();
                                    for(int i = 0;i<platformDataDictionaryEntityList.size();i++){
                                       Map<String,String> map = new HashMap<>();
                                        map.put("id",platformDataDictionaryEntityList.get(i).getId());
                                        // The display name comes from the entry's dataValue, and
                                        // the id comes from the entry id.
                                        map.put("name",platformDataDictionaryEntityList.get(i).getDataValue());
                                        list18.add(map);
                                    }
                                    // The popup opens straight after the first load, so the user
                                    // does not have to tap the row a second time.
                                    PopupWindowView.popupWindowBottom(AddVisitActivity.this, list18, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            txt_type.setText(list18.get(position).get("name"));
                                            typeId = list18.get(position).get("id");
                                            typeName = list18.get(position).get("name");
                                            PopupWindowView.dismiss(AddVisitActivity.this);
                                        }
                                    });
                                }else{
                                    ToastUtil.show(AddVisitActivity.this, "没有获取到跟进类型参数");
                                }
                            }else if("19".equals(dataType)){
                                if(platformDataDictionaryEntityList!=null&&platformDataDictionaryEntityList.size()!=0){
                                    list19 = new ArrayList<>();
                                    for(int i = 0;i<platformDataDictionaryEntityList.size();i++){
                                        Map<String,String> map = new HashMap<>();
                                        map.put("id",platformDataDictionaryEntityList.get(i).getId());
                                        map.put("name",platformDataDictionaryEntityList.get(i).getDataValue());
                                        list19.add(map);
                                    }
                                    // Same as the type branch, but the choice goes to stateId and
                                    // stateName and the text to txt_state.
                                    PopupWindowView.popupWindowBottom(AddVisitActivity.this, list19, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            txt_state.setText(list19.get(position).get("name"));
                                            stateId = list19.get(position).get("id");
                                            stateName = list19.get(position).get("name");
                                            PopupWindowView.dismiss(AddVisitActivity.this);
                                        }
                                    });
                                }else{
                                    ToastUtil.show(AddVisitActivity.this, "没有获取到跟进状态参数");
                                }
                            }
                        }else if (response == null){
                            ToastUtil.show(AddVisitActivity.this, "获取失败,原因未知");
                        } else{
                            // A response that failed the success check shows its code and message,
                            // so code 403 with message "x" gives "获取失败,[403]x".
                            ToastUtil.show(AddVisitActivity.this, "获取失败,["+response.getCode()+"]"+response.getMessage());
                        }
                        // Clears the loading indicator after every branch, including the
                        // empty-list toasts.
                        hideLoading();
                    }
                }, params, null);
    }
}
