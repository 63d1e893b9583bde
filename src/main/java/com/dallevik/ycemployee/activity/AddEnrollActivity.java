/*
 * Runs the screen where staff create a pre-enrollment record for a student, or edit an existing
 * one, and post it to the marketing server as JSON. onCreate restores half-typed input from
 * SharedPreferences. It then takes preset area, campus and class values from the launching Intent
 * or from the record being edited, and wires each picker row to a bottom popup fed by lists
 * fetched over HTTP. An area choice flows into syncSchool, which fills the campus list and, from
 * the chosen campus, the class list. save validates the form and hands it to addEnroll after a
 * confirm dialog. Fields are written to SharedPreferences in onPause while isCacheData is true;
 * the back paths and a confirmed save clear them.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.IdCardUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.AreaEntity;
import com.dallevik.ycemployee.entity.ClassExpenseEntity;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.entity.http.MarketingCampusSimpleData;
import com.dallevik.ycemployee.entity.http.MarketingCampusSimpleResult;
import com.dallevik.ycemployee.entity.http.MessageCodeResult;
import com.dallevik.ycemployee.entity.http.OperatorStringResult;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryEnrollResult;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryResult;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selections are held as paired id and name strings that the pickers, the network callbacks and
 * addEnroll all read and write. The popup lists are maps with a "name" key, plus an "id" key where
 * the selection is read straight from the map.
 */
public class AddEnrollActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the area picker and matched in
     * onActivityResult; replies under any other code are ignored there.
     */
    private final int request_code_area = 10000;
    /**
     * Position of the chosen campus in both dataSchool and listSchool, which are built in the same
     * order, so one index addresses both.
     */
    private int indexSchool = 0;
    /**
     * Position of the chosen class in listMarketingClassExpenseSimpleEntity; listClass is built
     * from that list in the same order, which is why a class popup index can be used on the entity
     * list directly.
     */
    private int indexClass = 0;

    /**
     * Holds "1" or "2" from listStudyType, or null when an edited record has type 0; save refuses
     * to continue while it is empty.
     */
    private String studyTypeId = null, studyTypeName = null;//报名类型
    /**
     * cardIdTypeName also decides whether save runs the ID-number checks.
     */
    private String cardIdTypeId = null, cardIdTypeName = null;// 证件类型
    /**
     * Selection chain: the area decides which campuses syncSchool loads, the campus decides the
     * class list, and each class carries its own car model, so a class choice overwrites
     * carModelId and carModelName too.
     */
    private String curAreaId = null, curAreaName = null, schoolId = null, schoolName = null, classId = null, className = null, remark = null, carModelId = null, carModelName = null;//地区、准教车型
    /**
     * Sent as preStatusId and preStatusName; new records get the first status from the server as
     * their default.
     */
    private String enrollStatusId = null, enrollStatusName = null;//预报名状态

    /**
     * listSchool mirrors dataSchool. listIdCards is null until a document-type list has been
     * fetched, and syncConfig uses that null to decide whether to fetch.
     */
    private List<Map<String, String>> listSchool = null, listIdCards = null;
    /**
     * Raw campus results from the last successful syncSchool; each entry also carries its class
     * list.
     */
    private List<MarketingCampusSimpleData> dataSchool = null;
    /**
     * listStudyType is the fixed two-item study-type list; listClass holds only "name" entries,
     * and the ids behind them are resolved through listMarketingClassExpenseSimpleEntity.
     */
    private List<Map<String, String>> listStudyType = null, listClass = null;
    /**
     * Classes of the selected campus, replaced whenever a campus is picked or syncSchool succeeds.
     */
    private List<ClassExpenseEntity> listMarketingClassExpenseSimpleEntity = null;
    /**
     * Car models from the shared dictionary, rebuilt in place by initCarModel each time the picker
     * opens.
     */
    private List<Map<String, String>> listCar = null;
    /**
     * Server status list, kept after the first successful getPreStatusList so later taps skip the
     * request.
     */
    private List<PlatformDataDictionaryEntity> listEnrollStatus = null;//预报名状态
    /**
     * Popup form of listEnrollStatus, rebuilt from it each time initEnrollStatus runs.
     */
    private List<Map<String, String>> listEnroll = null;

    private TextView txt_area = null, txt_school = null, txt_class_type = null, txt_study_type = null, txt_cardId_type = null, txt_car_type = null;
    private EditText edit_remark = null, edit_cardId = null;
    private Switch switch_vip = null;
    private TextView txt_get_code = null;
    private TextView txt_enroll_status = null;
    /**
     * Auth code returned by the SMS request; it is carried across pauses through SharedPreferences
     * like the typed fields.
     */
    private String mMessageCode = null;

    /**
     * Record being edited, read from the Intent; it is only dereferenced when isUpdate is true.
     */
    private PreStudentEntity preStudentEntity = null;//预报名数据
    /**
     * True puts the form in edit mode: fields are prefilled from preStudentEntity, the SMS code
     * row is hidden, and addEnroll posts to the update endpoint with the student id.
     */
    private boolean isUpdate = false;//否认为新增
    /**
     * Last confirmed green-channel state. The Switch flips its own checked flag on every tap
     * before the click listener runs, so this field, not isChecked, decides whether a tap turns it
     * off or asks the server.
     */
    private boolean switchChecked = false;

    /**
     * Order matters here: cached values load first, then Intent values or edit data overwrite
     * them, and the network defaults for new records are requested last so they can replace a
     * cached document type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_enroll);
        setTitle("新增预报名");

        setLeftImg(0, R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button clears every cached form key and turns off isCacheData
                // before finish, so the onPause that follows does not write the fields back.
                isCacheData = false;
                SharedPreferencesUtil.getInstance().put("add_enroll_name", "");
                SharedPreferencesUtil.getInstance().put("add_enroll_mobile", "");
                SharedPreferencesUtil.getInstance().put("add_enroll_cardId", "");
                SharedPreferencesUtil.getInstance().put("add_enroll_address", "");
                SharedPreferencesUtil.getInstance().put("add_enroll_source", "");
                SharedPreferencesUtil.getInstance().put("add_enroll_valid_code", "");

                SharedPreferencesUtil.getInstance().put("mMessageCode", "");

                SharedPreferencesUtil.getInstance().put("studyTypeId", "");
                SharedPreferencesUtil.getInstance().put("studyTypeName", "");

                SharedPreferencesUtil.getInstance().put("carModelId", "");
                SharedPreferencesUtil.getInstance().put("carModelName", "");

                SharedPreferencesUtil.getInstance().put("cardIdTypeId", "");
                SharedPreferencesUtil.getInstance().put("cardIdTypeName", "");


                finish();
            }
        });
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        // Save only validates and asks for confirmation; the request itself is sent from the
        // dialog's confirm button.
        setRightText(View.VISIBLE, "保存", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存提交多数据
                save();
            }
        });

        if (null != getIntent()) {
            // The entity is only read in edit mode, so for new records this extra may be absent.
            preStudentEntity = (PreStudentEntity) getIntent().getSerializableExtra("preStudentEntity");

            isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        }

        txt_class_type = findViewById(R.id.txt_class_type);
        txt_school = findViewById(R.id.txt_school);
        txt_area = findViewById(R.id.txt_area);
        txt_car_type = findViewById(R.id.txt_car_type);
        txt_enroll_status = findViewById(R.id.txt_enroll_status);
        edit_remark = findViewById(R.id.edit_remark);

        txt_study_type = findViewById(R.id.txt_study_type);

        txt_cardId_type = findViewById(R.id.txt_cardId_type);

        // Set by callers that already know the area, campus, class, car model and study type;
        // those Intent values then replace both the cache and the defaults.
        boolean isAttachInfo = false;

        Intent intent = getIntent();
        if (intent != null) {
            isAttachInfo = getIntent().getBooleanExtra("isAttachInfo", false);
        }

        EditText edit_name = findViewById(R.id.edit_name);
        EditText edit_mobile = findViewById(R.id.edit_mobile);
        edit_cardId = findViewById(R.id.edit_cardId);
        EditText edit_address = findViewById(R.id.edit_address);
        EditText edit_source = findViewById(R.id.edit_source);

        EditText edit_valid_code = findViewById(R.id.edit_valid_code);

        // Restores what was typed before the last pause; after a clear the keys hold empty
        // strings, so the fields start blank.
        edit_name.setText((String) SharedPreferencesUtil.getInstance().get("add_enroll_name", ""));
        edit_mobile.setText((String) SharedPreferencesUtil.getInstance().get("add_enroll_mobile", ""));
        edit_cardId.setText((String) SharedPreferencesUtil.getInstance().get("add_enroll_cardId", ""));
        edit_address.setText((String) SharedPreferencesUtil.getInstance().get("add_enroll_address", ""));
        edit_source.setText((String) SharedPreferencesUtil.getInstance().get("add_enroll_source", ""));
        // Car model, study type and document type also come from the cache here; later branches
        // may overwrite each of them.
        carModelId = (String) SharedPreferencesUtil.getInstance().get("carModelId", "");
        carModelName = (String) SharedPreferencesUtil.getInstance().get("carModelName", "");

        txt_car_type.setText(carModelName);

        studyTypeId = (String) SharedPreferencesUtil.getInstance().get("studyTypeId", "");
        studyTypeName = (String) SharedPreferencesUtil.getInstance().get("studyTypeName", "");
        txt_study_type.setText(studyTypeName);

        cardIdTypeId = (String) SharedPreferencesUtil.getInstance().get("cardIdTypeId", "");
        cardIdTypeName = (String) SharedPreferencesUtil.getInstance().get("cardIdTypeName", "");
        txt_cardId_type.setText(cardIdTypeName);
        String valid_code = (String) SharedPreferencesUtil.getInstance().get("add_enroll_valid_code", "");
        edit_valid_code.setText(valid_code);
        mMessageCode = (String) SharedPreferencesUtil.getInstance().get("mMessageCode", "");


        if (isAttachInfo) {
            // 选择带出来的参数
            curAreaId = intent.getStringExtra("areaId");
            curAreaName = intent.getStringExtra("areaName");

            schoolId = intent.getStringExtra("schoolId");
            schoolName = intent.getStringExtra("schoolName");

            classId = intent.getStringExtra("classId");
            className = intent.getStringExtra("className");

            // These replace the cached car model and study type. A missing study type extra
            // becomes null and falls to the default pick below when StringUtil.isNull treats it as
            // empty.
            carModelId = intent.getStringExtra("carModelId");
            carModelName = intent.getStringExtra("carModelName");

            studyTypeId = intent.getStringExtra("studyTypeId");

            txt_area.setText(curAreaName);
            // The class row shows the class name, then the car model, the same order used after a
            // pick or a sync.
            txt_class_type.setText(className + " " + carModelName);
            // No campus list is loaded in this branch, so the campus and class popups stay empty
            // until an area is picked.
            txt_school.setText(schoolName);
        } else {
            //从缓存取
            curAreaId = (String) SharedPreferencesUtil.getInstance().get("curAreaId", "");
            // For new records with a cached area, campuses load here. In edit mode syncSchool runs
            // later, after schoolId and classId are set, so the saved campus and class can be
            // matched.
            if (!"".equals(curAreaId)) {
                curAreaName = (String) SharedPreferencesUtil.getInstance().get("curArea", "");
                if (!"".equals(curAreaName)) {
                    txt_area.setText(curAreaName);
                }
                if (!isUpdate) {
                    syncSchool();
                }
            }

        }

        RelativeLayout relative_study_type = findViewById(R.id.relative_study_type);
        RelativeLayout relative_car_type = findViewById(R.id.relative_car_type);

        // Two fixed study types. Their ids "1" and "2" are the values sent as the integer type,
        // and edit mode maps them back to these names.
        if (null == listStudyType || listStudyType.size() == 0) {
            listStudyType = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("name", "驾考班");
            map.put("id", "1");
            listStudyType.add(map);

            Map<String, String> map1 = new HashMap<>();
            map1.put("name", "理论强化班");
            map1.put("id", "2");
            listStudyType.add(map1);
        }

        // Matches the cached or passed id against the list to refresh its name; an unknown id
        // keeps whatever name was cached.
        if (!StringUtil.isNull(studyTypeId)) {
            for (int i = 0; i < listStudyType.size(); i++) {
                if (studyTypeId.equals(listStudyType.get(i).get("id"))) {
                    studyTypeId = listStudyType.get(i).get("id");
                    studyTypeName = listStudyType.get(i).get("name");
                    txt_study_type.setText(studyTypeName);
                    break;
                }
            }
        } else {
            // With no id at all, the first entry, "1", becomes the default.
            studyTypeId = listStudyType.get(0).get("id");
            studyTypeName = listStudyType.get(0).get("name");
            txt_study_type.setText(studyTypeName);
        }

        relative_study_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker index i maps straight back into listStudyType because the popup is
                // given that same list.
                PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listStudyType, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        studyTypeId = listStudyType.get(i).get("id");
                        studyTypeName = listStudyType.get(i).get("name");
                        txt_study_type.setText(studyTypeName);
                        PopupWindowView.dismiss(AddEnrollActivity.this);
                    }
                }); //显示popupWindow
            }
        });

        RelativeLayout relative_area = findViewById(R.id.relative_area);
        relative_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area screen is opened in choose mode; its answer arrives in onActivityResult
                // under request_code_area.
                Intent it = new Intent(getApplicationContext(), AreaSwitchActivity.class);
                it.putExtra("isChoose", true);
                startActivityForResult(it, request_code_area);

            }
        });

        RelativeLayout relative_class_type = findViewById(R.id.relative_class_type);

        relative_class_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class list exists only after a campus list has loaded, either from
                // syncSchool or from a campus pick.
                if (null != listClass && listClass.size() != 0) {
                    PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listClass, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            indexClass = i;

                            // The class entity supplies the car model too, so picking a class
                            // overwrites any car model chosen from the car-type row.
                            carModelId = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelId();
                            carModelName = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelName();
                            classId = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassId();
                            className = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassName();

                            txt_class_type.setText(className + " " + carModelName);
                            PopupWindowView.dismiss(AddEnrollActivity.this);
                        }
                    });
                } else {
                    ToastUtil.show(AddEnrollActivity.this, "没有班型信息");
                }
            }
        });

        RelativeLayout relative_school = findViewById(R.id.relative_school);
        relative_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Campuses exist only after syncSchool succeeds for the current area.
                if (null != listSchool && listSchool.size() != 0) {
                    PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listSchool, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            indexSchool = i;

                            // Picking a campus rebuilds the class list from that campus and
                            // auto-selects its first class; a campus with no classes clears both
                            // class and car model.
                            schoolId = listSchool.get(indexSchool).get("id");
                            schoolName = listSchool.get(indexSchool).get("name");
                            txt_school.setText(schoolName);

                            listClass = new ArrayList<>();

                            listMarketingClassExpenseSimpleEntity = dataSchool.get(indexSchool).getClassList();
                            if (null != listMarketingClassExpenseSimpleEntity && listMarketingClassExpenseSimpleEntity.size() > 0) {
                                for (int j = 0; j < listMarketingClassExpenseSimpleEntity.size(); j++) {
                                    Map<String, String> map = new HashMap<>();
                                    // The popup label reads car model then class, while the row
                                    // text below shows class then car model.
                                    map.put("name", listMarketingClassExpenseSimpleEntity.get(j).getCarModelName() + " " + listMarketingClassExpenseSimpleEntity.get(j).getClassName());
                                    listClass.add(map);
                                }
                                indexClass = 0;
                                carModelId = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelId();
                                carModelName = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelName();
                                classId = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassId();
                                className = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassName();
                                txt_class_type.setText(className + " " + carModelName);

                            } else {
                                classId = null;
                                className = null;
                                carModelId = null;
                                carModelName = null;
                                txt_class_type.setText("");
                            }
                            PopupWindowView.dismiss(AddEnrollActivity.this);
                        }
                    });
                } else {
                    ToastUtil.show(AddEnrollActivity.this, "没有校区信息");
                }
            }
        });

        // Created once and cleared by initCarModel, so the popup always receives the same list
        // object.
        listCar = new ArrayList<>();

        relative_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The car-model list lives in MyHttpRequest's shared dictionary map. If the "4"
                // entry is not cached yet, it is fetched first, and the popup opens only when the
                // handler receives what == 1.
                if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
                    MyHttpRequest.syncConfig(AddEnrollActivity.this, "4", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                initCarModel();
                            }
                            super.handleMessage(msg);
                        }
                    });
                } else {
                    initCarModel();
                }
            }
        });

        RelativeLayout relative_cardId_type = findViewById(R.id.relative_cardId_type);

        relative_cardId_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the document-type popup, fetching the list first when it has not been
                // loaded.
                syncConfig();
            }
        });

        switch_vip = findViewById(R.id.switch_vip);
        switch_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a confirmed switch turns it off locally. A tap on an unconfirmed one
                // asks the server, whose answer sets both the switch and switchChecked.
                if (switchChecked) {
                    switchChecked = false;
                    switch_vip.setChecked(false);
                } else {
                    canUseGreenChannel();
                }
            }
        });

        txt_get_code = findViewById(R.id.txt_get_code);
        txt_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an 11-character number is sent; save applies the same length rule again.
                String phone = edit_mobile.getText().toString().trim();
                // 判断手机号是否合法
                if (StringUtil.isNull(phone) || phone.length() != 11) {
                    ToastUtil.show(AddEnrollActivity.this, "请输入正确的电话号码");
                    return;
                }

                sendMarketingSmsAuthCode(phone);
            }
        });

        listEnroll = new ArrayList<>();

        RelativeLayout relative_enroll_status = findViewById(R.id.relative_enroll_status);
        relative_enroll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取预报名状态
                initEnrollStatus(true);
            }
        });
        // Prefetch of the same dictionary entry with no handler, so a later tap on the car-type
        // row can find it cached.
        if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
            MyHttpRequest.syncConfig(this, "4", null);
        }


        // Edit mode copies the stored record into every field, overriding cached input and any
        // Intent presets.
        if (isUpdate) {
            cardIdTypeId = preStudentEntity.getStudent().getPaperType();
            cardIdTypeName = preStudentEntity.getStudent().getPaperTypeName();

            edit_name.setText(preStudentEntity.getStudent().getName());
            edit_mobile.setText(preStudentEntity.getStudent().getPhone());
            edit_cardId.setText(preStudentEntity.getStudent().getPaperNumber());
            edit_address.setText(preStudentEntity.getStudent().getAddress());
            txt_car_type.setText(preStudentEntity.getPreEnroll().getCarModelName());
            txt_enroll_status.setText(preStudentEntity.getPreEnroll().getPreStatusName());
            if (preStudentEntity.getPreEnroll().getGreenChannel() == 1) {
                switch_vip.setChecked(true);
                switchChecked = true;
            } else {
                switch_vip.setChecked(false);
                switchChecked = false;
            }
            edit_remark.setText(preStudentEntity.getPreEnroll().getRemark());
            // A stored type of 0 leaves the study type null, so save asks for one. Any other value
            // is turned into its string id, and only "1" and "2" get a name.
            if (0 == preStudentEntity.getPreEnroll().getType()) {
                studyTypeId = null;
                studyTypeName = null;
            } else {
                studyTypeId = "" + preStudentEntity.getPreEnroll().getType();
                if ("1".equals(studyTypeId)) {
                    studyTypeName = "驾考班";
                    txt_study_type.setText(studyTypeName);
                } else if ("2".equals(studyTypeId)) {
                    studyTypeName = "理论强化班";
                    txt_study_type.setText(studyTypeName);
                }
            }

            // The record's area, campus, class, car model and status replace the fields; the area
            // and campus are also what syncSchool matches against below.
            carModelId = preStudentEntity.getPreEnroll().getCarModelId();
            carModelName = preStudentEntity.getPreEnroll().getCarModelName();
            enrollStatusId = preStudentEntity.getPreEnroll().getPreStatusId();
            enrollStatusName = preStudentEntity.getPreEnroll().getPreStatusName();
            curAreaId = preStudentEntity.getPreEnroll().getAreaId();
            curAreaName = preStudentEntity.getPreEnroll().getAreaName();
            schoolId = preStudentEntity.getPreEnroll().getCampusId();
            schoolName = preStudentEntity.getPreEnroll().getCampusName();
            classId = preStudentEntity.getPreEnroll().getClassId();
            className = preStudentEntity.getPreEnroll().getClassName();
            txt_area.setText(curAreaName);
            txt_school.setText(schoolName);
            txt_class_type.setText(className + " " + carModelName);
            // Runs after schoolId and classId are set so the campus and class lists reselect the
            // saved ones; if the record's campus or class is missing from the result, the first
            // one is taken instead.
            syncSchool();

            // The SMS code row is hidden when editing; addEnroll still sends whatever the code
            // field holds as authCode.
            txt_get_code.setVisibility(View.GONE);

            findViewById(R.id.float_valid_code).setVisibility(View.GONE);

            txt_cardId_type.setText(cardIdTypeName);
            edit_cardId.setHint("* " + cardIdTypeName);
        } else {
            // New records get defaults without popups: the first pre-enrollment status, and the
            // ID-card document type when the server lists one.
            getPreStatusList(false);
            syncConfigDefault();
        }
    }

    /**
     * Builds listCar from the shared dictionary entry and shows it. With no entry, or an empty
     * one, nothing is shown and no message is given.
     */
    private void initCarModel() {
        List<PlatformDataDictionaryEntity> list = MyHttpRequest.platformDataDictionaryEntityMap.get("4");

        if (null != list && list.size() > 0) {
            listCar.clear();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", list.get(i).getDataValue());
                map.put("id", list.get(i).getId());
                listCar.add(map);
            }
            PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listCar, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    carModelId = listCar.get(i).get("id");
                    carModelName = listCar.get(i).get("name");
                    txt_car_type.setText(carModelName);
                    PopupWindowView.dismiss(AddEnrollActivity.this);
                }
            }); //显示popupWindow
        }
    }

    /**
     * With isShowDialog true the status popup opens; with false the first status is taken silently
     * as the default. When no statuses are cached it fetches them, and getPreStatusList calls back
     * here only with a non-empty list, so the two cannot loop.
     */
    private void initEnrollStatus(boolean isShowDialog) {
        if (null != listEnrollStatus && listEnrollStatus.size() > 0) {
            listEnroll.clear();
            for (int i = 0; i < listEnrollStatus.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", listEnrollStatus.get(i).getDataValue());
                map.put("id", listEnrollStatus.get(i).getId());
                listEnroll.add(map);
            }
            if (isShowDialog) {
                PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listEnroll, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        enrollStatusId = listEnroll.get(i).get("id");
                        enrollStatusName = listEnroll.get(i).get("name");
                        txt_enroll_status.setText(enrollStatusName);
                        PopupWindowView.dismiss(AddEnrollActivity.this);
                    }
                }); //显示popupWindow
            } else {
                enrollStatusId = listEnroll.get(0).get("id");
                enrollStatusName = listEnroll.get(0).get("name");
                txt_enroll_status.setText(enrollStatusName);
            }
        } else {
            getPreStatusList(isShowDialog);
        }
    }

    /**
     * Hardware back clears the cache just like the toolbar back button. isCacheData goes false
     * before the activity pauses, so onPause skips saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isCacheData = false;
            SharedPreferencesUtil.getInstance().put("add_enroll_name", "");
            SharedPreferencesUtil.getInstance().put("add_enroll_mobile", "");
            SharedPreferencesUtil.getInstance().put("add_enroll_cardId", "");
            SharedPreferencesUtil.getInstance().put("add_enroll_address", "");
            SharedPreferencesUtil.getInstance().put("add_enroll_source", "");
            SharedPreferencesUtil.getInstance().put("add_enroll_valid_code", "");

            SharedPreferencesUtil.getInstance().put("mMessageCode", "");

            SharedPreferencesUtil.getInstance().put("studyTypeId", "");
            SharedPreferencesUtil.getInstance().put("studyTypeName", "");

            SharedPreferencesUtil.getInstance().put("carModelId", "");
            SharedPreferencesUtil.getInstance().put("carModelName", "");

            SharedPreferencesUtil.getInstance().put("cardIdTypeId", "");
            SharedPreferencesUtil.getInstance().put("cardIdTypeName", "");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Guards the write in onPause. It starts true, and only the discard-and-leave paths and a
     * confirmed save set it false.
     */
    private boolean isCacheData = true;

    /**
     * Saves the typed text and the car model, study type and document type on every pause,
     * including when the area picker is opened, so they survive until onCreate reads them again.
     * Area, campus, class, status and remark are not written here.
     */
    @Override
    protected void onPause() {
        if (isCacheData) {
            EditText edit_name = findViewById(R.id.edit_name);
            EditText edit_mobile = findViewById(R.id.edit_mobile);
            EditText edit_cardId = findViewById(R.id.edit_cardId);
            EditText edit_address = findViewById(R.id.edit_address);
            EditText edit_source = findViewById(R.id.edit_source);
            EditText edit_valid_code = findViewById(R.id.edit_valid_code);

            SharedPreferencesUtil.getInstance().put("add_enroll_name", edit_name.getText().toString());
            SharedPreferencesUtil.getInstance().put("add_enroll_mobile", edit_mobile.getText().toString());
            SharedPreferencesUtil.getInstance().put("add_enroll_cardId", edit_cardId.getText().toString());
            SharedPreferencesUtil.getInstance().put("add_enroll_address", edit_address.getText().toString());
            SharedPreferencesUtil.getInstance().put("add_enroll_source", edit_source.getText().toString());
            SharedPreferencesUtil.getInstance().put("add_enroll_valid_code", edit_valid_code.getText().toString());

            SharedPreferencesUtil.getInstance().put("mMessageCode", mMessageCode);

            SharedPreferencesUtil.getInstance().put("carModelId", carModelId);
            SharedPreferencesUtil.getInstance().put("carModelName", carModelName);

            SharedPreferencesUtil.getInstance().put("studyTypeId", studyTypeId);
            SharedPreferencesUtil.getInstance().put("studyTypeName", studyTypeName);

            SharedPreferencesUtil.getInstance().put("cardIdTypeId", cardIdTypeId);
            SharedPreferencesUtil.getInstance().put("cardIdTypeName", cardIdTypeName);
        }

        super.onPause();
        // Analytics page end is recorded after the cache write, paired with onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(getClass().getName()); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * Drops pending countdown messages so handleMessage does not touch the views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A new area invalidates what depends on it, so the campus
        // lists, class, car model and document type are reset before syncSchool loads the new
        // area's campuses.
        if (-1 == resultCode && requestCode == request_code_area) {
            AreaEntity areaEntity = (AreaEntity) data.getSerializableExtra("areaEntity");
            curAreaId = areaEntity.getId();
            curAreaName = areaEntity.getName();
            txt_area.setText(curAreaName);

            //切换地区，清空校区，班型相关数据
            dataSchool = null;
            // schoolId is kept, so syncSchool reselects the same campus if the new area also lists
            // it.
            listSchool = null;
            listClass = null;
            classId = null;
            className = null;
            carModelId = null;
            carModelName = null;
            txt_class_type.setText("");

            //切换地区，清空证件类型信息
            cardIdTypeId = null;
            cardIdTypeName = null;
            txt_cardId_type.setText("");

            syncSchool();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 保存
     */
    private void save() {
        // Checks run in a fixed order and stop at the first failure with a toast, focusing the
        // offending field where there is one.
        if (StringUtil.isNull(studyTypeId)) {
            ToastUtil.show(AddEnrollActivity.this, "请选择报名类型");
            return;
        }

        EditText edit_name = findViewById(R.id.edit_name);
        EditText edit_mobile = findViewById(R.id.edit_mobile);
        EditText edit_cardId = findViewById(R.id.edit_cardId);
        EditText edit_address = findViewById(R.id.edit_address);
        EditText edit_source = findViewById(R.id.edit_source);

        EditText text = findViewById(R.id.edit_valid_code);

        final String name = edit_name.getText().toString();
        // At least two characters are needed: "A" fails, "Al" passes.
        if (name.length() <= 1) {
            ToastUtil.show(AddEnrollActivity.this, "姓名格式不正确");
            edit_name.requestFocus();
            return;
        }
        String mobile = edit_mobile.getText().toString();
        if (mobile.length() != 11) {
            ToastUtil.show(AddEnrollActivity.this, "电话号码格式不正确");
            edit_mobile.requestFocus();
            return;
        }

        if (StringUtil.isNull(cardIdTypeId)) {
            ToastUtil.show(AddEnrollActivity.this, "请选择证件类型");
            return;
        }

        // Trimmed and upper-cased before checking and sending, so "  12ab " becomes "12AB".
        final String cardId = edit_cardId.getText().toString().trim().toUpperCase();

        if (StringUtil.isNull(cardId)) {
            ToastUtil.show(AddEnrollActivity.this, "证件号不能为空");
            edit_cardId.requestFocus();
            return;
        }

        String cardStrReg = "[0-9a-zA-Z]+";

        // Only the two ID-card type names trigger the letters-and-digits rule and the IdCardUtil
        // check; other document types pass with any non-empty number.
        if ("身份证".equals(cardIdTypeName) || "居民身份证".equals(cardIdTypeName)) {
            if (!Pattern.matches(cardStrReg, cardId) || StringUtil.containSpace(cardId)) {
                ToastUtil.show(AddEnrollActivity.this, "身份证号含有非法字符，只能是数字或字母");
                edit_cardId.requestFocus();
                return;
            }

            // IdCardUtil reports 0 for a valid number; any other result shows its own error text.
            IdCardUtil idCardUtil = new IdCardUtil(cardId);
            if (idCardUtil.isCorrect() != 0) {
                ToastUtil.show(AddEnrollActivity.this, idCardUtil.getErrMsg());
                edit_cardId.requestFocus();
                return;
            }
        }

        remark = edit_remark.getText().toString();
        String address = edit_address.getText().toString();

        // The message uses <br/> and <strong>, so the document number appears on its own line in
        // bold for the user to check. The request goes out only from the confirm button.
        MyDialogUtil.showTwoButtonDialog(AddEnrollActivity.this,
                "确认",
                (isUpdate ? "是否确认修改预报名信息？" : "是否确认添加预报名信息？") + "请核实证件号正确无误<br/>证件号：<strong>" + cardId + "</strong>",
                null,
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDialogUtil.dismiss();
                        // Name, mobile and ID are the values checked above; source is read at the
                        // moment of confirmation.
                        addEnroll(name, mobile, cardId, address, edit_source.getText().toString());
                    }
                });

    }

    /**
     * 获取所属校区
     */
    private void syncSchool() {
        // Loads the campuses of curAreaId and their classes, then keeps the current schoolId and
        // classId when they appear in the result, or else falls back to the first entry. Example:
        // schoolId "B" with campuses A, B, C gives indexSchool 1; an id not in the list leaves it
        // at 0.
        showLoading();

        // Request params are built for the chosen area, not the user's own.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(curAreaId);

        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingCampus/getSimpleList", new OkHttpClientManager.ResultCallback<MarketingCampusSimpleResult>() {
            @Override
            public void onError(String error, Exception exception) {
                hideLoading();

                if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                    return;
                }
            }

            @Override
            public void onResponse(MarketingCampusSimpleResult response) {

                // Only code 200 with isSuccess counts. Otherwise the server code and message are
                // shown, and the previous lists stay as they were.
                if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                    dataSchool = response.getData();
                    if (null != dataSchool && dataSchool.size() != 0) {
                        listSchool = new ArrayList<>();
                        // The campus and class already chosen stay chosen when the list has them.
                        indexSchool = 0;
                        for (int i = 0; i < dataSchool.size(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("id", dataSchool.get(i).getId());
                            map.put("name", dataSchool.get(i).getName());
                            listSchool.add(map);
                            if (dataSchool.get(i).getId().equals(schoolId)) {
                                indexSchool = i;
                            }
                        }
                        // Reading back through listSchool rewrites schoolId to the chosen entry,
                        // which replaces an id that matched nothing.
                        schoolId = listSchool.get(indexSchool).get("id");
                        schoolName = listSchool.get(indexSchool).get("name");
                        txt_school.setText(schoolName);

                        listClass = new ArrayList<>();

                        listMarketingClassExpenseSimpleEntity = dataSchool.get(indexSchool).getClassList();
                        if (null != listMarketingClassExpenseSimpleEntity && listMarketingClassExpenseSimpleEntity.size() > 0) {
                            indexClass = 0;
                            for (int j = 0; j < listMarketingClassExpenseSimpleEntity.size(); j++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", listMarketingClassExpenseSimpleEntity.get(j).getCarModelName() + " " + listMarketingClassExpenseSimpleEntity.get(j).getClassName());
                                listClass.add(map);
                                // The same matching is used for the class: the saved classId wins
                                // when present, otherwise the first class.
                                if (listMarketingClassExpenseSimpleEntity.get(j).getClassId().equals(classId)) {
                                    indexClass = j;
                                }
                            }
                            carModelId = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelId();
                            carModelName = listMarketingClassExpenseSimpleEntity.get(indexClass).getCarModelName();
                            classId = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassId();
                            className = listMarketingClassExpenseSimpleEntity.get(indexClass).getClassName();
                            txt_class_type.setText(className + " " + carModelName);

                        } else {
                            classId = null;
                            className = null;
                            carModelId = null;
                            carModelName = null;
                            txt_class_type.setText("");
                        }

                    } else {
                        // An empty list leaves the earlier campus selection in place.
                        ToastUtil.show(AddEnrollActivity.this, "没有获取到校区信息");
                    }

                } else {
                    if (null == response) {
                        ToastUtil.show(AddEnrollActivity.this, "获取失败,原因未知");
                    } else {
                        ToastUtil.show(AddEnrollActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }
                // Runs for every reply, after the lists and labels are updated.
                hideLoading();

            }
        }, params, null);
    }

    /**
     * 保存添加预报名
     */
    private void addEnroll(String name, String mobile, String cardId, String address, String source) {
        // Builds one JSON body: the common params, a preEnroll object with area, campus, type, car
        // model, class, status, remark and green-channel flag, and a student object that embeds
        // the same preEnroll. Both objects sit under the root, with the SMS code as authCode.
        showLoading("预报名提交中...");

        // Base params use the signed-in user's area, while the record's own area is curAreaId.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());

        JSONObject jsonObject = new JSONObject();
        JSONObject preEnrollObject = new JSONObject();
        JSONObject studentObject = new JSONObject();

        try {
            jsonObject = OkHttpClientManager.getJSONObject(jsonObject, params);

            // Area fields are left out when no area is chosen.
            if (!StringUtil.isNull(curAreaId)) {
                preEnrollObject.put("areaId", curAreaId);
                preEnrollObject.put("areaName", curAreaName);
            }

            preEnrollObject.put("campusId", schoolId);
            preEnrollObject.put("campusName", schoolName);

            // studyTypeId is non-empty here because save checks it; "1" or "2" becomes the integer
            // 1 or 2.
            preEnrollObject.put("type", Integer.valueOf(studyTypeId));

            if (!"".equals(carModelId)) {
                preEnrollObject.put("carModelId", carModelId);
                preEnrollObject.put("carModelName", carModelName);
            }
            preEnrollObject.put("classId", classId);
            preEnrollObject.put("className", className);

            preEnrollObject.put("preStatusId", enrollStatusId);
            preEnrollObject.put("preStatusName", enrollStatusName);

            preEnrollObject.put("remark", remark);

            // Sent as the string "1" or "0", read from the switch itself rather than
            // switchChecked.
            preEnrollObject.put("greenChannel", switch_vip.isChecked() ? "1" : "0");

            jsonObject.put("preEnroll", preEnrollObject);

            // Only edits carry the student id, alongside the update URL chosen below.
            if (isUpdate) {
                studentObject.put("id", preStudentEntity.getStudent().getId());
            }
            studentObject.put("name", name);
            studentObject.put("paperNumber", cardId);

            studentObject.put("paperType", cardIdTypeId);
            studentObject.put("paperTypeName", cardIdTypeName);

            studentObject.put("phone", mobile);
            studentObject.put("address", address);
            studentObject.put("source", source);
            studentObject.put("preEnroll", preEnrollObject);

            jsonObject.put("student", studentObject);

            // Read straight from the field, which may be hidden and empty in edit mode.
            jsonObject.put("authCode", ((EditText) findViewById(R.id.edit_valid_code)).getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // New records go to the add endpoint; isUpdate swaps in the update endpoint.
        String url = HttpConstants.getServer_Url() + "/marketingStudent/add";

        if (isUpdate) {
            url = HttpConstants.getServer_Url() + "/marketingStudent/update";
        }

        OkHttpUtils.postAsync(this,
                url, new OkHttpClientManager.ResultCallback<OperatorStringResult>() {
                    @Override
                    public void onError(String error, Exception exception) {
                        hideLoading();

                        // Failures are shown twice: in the txt_req_err line on the form and as a
                        // toast.
                        TextView txt_req_err = findViewById(R.id.txt_req_err);
                        txt_req_err.setVisibility(View.VISIBLE);
                        txt_req_err.setText("预报名失败," + exception.getMessage());

                        ToastUtil.show(AddEnrollActivity.this, "预报名失败," + exception.getMessage());
                        if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(OperatorStringResult response) {
                        hideLoading();

                        if (null != response && response.getCode() == 200 && response.isSuccess()) {//success

                            // Flags the enrollment list fragment, when it exists, to reload on its
                            // next resume so the new or edited record shows.
                            if (null != EnrollStudentsNewFragment.mInstance) {
                                EnrollStudentsNewFragment.mInstance.isRefreshDataOnResume = true;
                            }
                            MyDialogUtil.showOneButtonDialog(AddEnrollActivity.this, "预报名",
                                    isUpdate ? "预报名修改成功" : "恭喜您！预报名成功！",
                                    null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Confirming the success dialog clears the cache and
                                            // disables caching before finish, then returns
                                            // RESULT_OK to the caller.
                                            isCacheData = false;
                                            SharedPreferencesUtil.getInstance().put("add_enroll_name", "");
                                            SharedPreferencesUtil.getInstance().put("add_enroll_mobile", "");
                                            SharedPreferencesUtil.getInstance().put("add_enroll_cardId", "");
                                            SharedPreferencesUtil.getInstance().put("add_enroll_address", "");
                                            SharedPreferencesUtil.getInstance().put("add_enroll_source", "");
                                            SharedPreferencesUtil.getInstance().put("add_enroll_valid_code", "");

                                            SharedPreferencesUtil.getInstance().put("mMessageCode", "");

                                            SharedPreferencesUtil.getInstance().put("studyTypeId", "");
                                            SharedPreferencesUtil.getInstance().put("studyTypeName", "");

                                            SharedPreferencesUtil.getInstance().put("carModelId", "");
                                            SharedPreferencesUtil.getInstance().put("carModelName", "");

                                            SharedPreferencesUtil.getInstance().put("cardIdTypeId", "");
                                            SharedPreferencesUtil.getInstance().put("cardIdTypeName", "");

                                            MyDialogUtil.dismiss();
                                            //注册成功
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                        } else {
                            TextView txt_req_err = findViewById(R.id.txt_req_err);
                            txt_req_err.setVisibility(View.VISIBLE);
                            if (null == response) {
                                txt_req_err.setText("预报名失败,原因未知");
                                ToastUtil.show(AddEnrollActivity.this, "预报名失败,原因未知");
                            } else {
                                txt_req_err.setText("[" + response.getCode() + "]" + response.getMessage());
                                ToastUtil.show(AddEnrollActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                            }
                        }
                    }
                }, jsonObject, null);
    }

    /**
     * 判断是否可以使用绿色通道
     */
    private void canUseGreenChannel() {
        // Asks the server whether the user may turn on the green channel. Success turns the switch
        // on and sets switchChecked; an error or any non-200 reply turns both off.
        showLoading("绿色通道权限验证中...");

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();


        OkHttpUtils.postAsync(this,
                HttpConstants.getServer_Url() + "/marketingStudent/canUseGreenChannel", new OkHttpClientManager.ResultCallback<OperatorStringResult>() {
                    @Override
                    public void onError(String error, Exception exception) {
                        switch_vip.setChecked(false);
                        switchChecked = false;
                        ToastUtil.show(AddEnrollActivity.this, "权限获取失败,不能使用綠色通道");
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(OperatorStringResult response) {
                        hideLoading();

                        if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                            switch_vip.setChecked(true);
                            switchChecked = true;
                            ToastUtil.show(AddEnrollActivity.this, "可以使用綠色通道");
                        } else {
                            switch_vip.setChecked(false);
                            switchChecked = false;
                            ToastUtil.show(AddEnrollActivity.this, "权限获取失败,不能使用綠色通道");
                        }
                    }
                }, params, null);
    }

    /**
     * Requests an SMS code for the phone. On success with a code, the button is disabled, the code
     * is kept in mMessageCode and a countdown starts; on failure the button is re-enabled. A
     * success reply without a code only reports the message and leaves the button as it was.
     */
    private void sendMarketingSmsAuthCode(String phone) {

        showLoading("获取验证码...");

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("phone", phone));

        OkHttpUtils.postAsync(this,
                HttpConstants.getServer_Url() + "/marketingStudent/sendMarketingSmsAuthCode", new OkHttpClientManager.ResultCallback<MessageCodeResult>() {
                    @Override
                    public void onError(String error, Exception exception) {
                        txt_get_code.setEnabled(true);
                        txt_get_code.setBackgroundResource(R.color.colorPrimary);

                        TextView txt_req_err = findViewById(R.id.txt_req_err);
                        txt_req_err.setVisibility(View.VISIBLE);
                        txt_req_err.setText("获取验证码失败,重新获取");

                        ToastUtil.show(AddEnrollActivity.this, "获取验证码失败,重新获取");
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(MessageCodeResult response) {
                        hideLoading();

                        // The error line is made visible for every reply; on success with a code
                        // its text is left unchanged.
                        TextView txt_req_err = findViewById(R.id.txt_req_err);
                        txt_req_err.setVisibility(View.VISIBLE);

                        if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                            if (null == response.getData() || null == response.getData().getAuthCode()) {
                                ToastUtil.show(AddEnrollActivity.this, "获取验证码失败，" + response.getMessage());
                                txt_req_err.setText("获取验证码失败，" + response.getMessage());
                            } else {
                                txt_get_code.setEnabled(false);
                                txt_get_code.setBackgroundResource(R.color.colorHalfTransparent);

                                mMessageCode = response.getData().getAuthCode();
                                //倒计时
                                timer = 59;
                                handler.sendEmptyMessageDelayed(0, 1000);
                            }

                        } else {

                            txt_get_code.setEnabled(true);
                            txt_get_code.setBackgroundResource(R.color.colorPrimary);
                            if (null == response) {
                                ToastUtil.show(AddEnrollActivity.this, "获取验证码失败,重新获取");
                                txt_req_err.setText("获取验证码失败,重新获取");
                            } else {
                                txt_req_err.setText("[" + response.getCode() + "]," + response.getMessage());

                                ToastUtil.show(AddEnrollActivity.this, "[" + response.getCode() + "]," + response.getMessage());
                            }
                        }
                    }
                }, params,
                null);
    }

    /**
     * Seconds left in the SMS countdown; each successful code request resets it to 59.
     */
    private int timer = 60;

    /**
     * Created with the main looper when the activity is built. Each message is one second of the
     * countdown and schedules the next until timer reaches 0, which re-enables the code button.
     * Example: from 59 it shows 58, 57 down to 0, and at 0 the button is active again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            timer--;
            txt_get_code.setText("获取验证码(" + timer + ")");

            if (timer <= 0) {
                txt_get_code.setEnabled(true);
                txt_get_code.setBackgroundResource(R.color.colorPrimary);

            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the pre-enrollment statuses. isShowDialog controls all user feedback: the loading
     * spinner, the toasts and, through initEnrollStatus, whether a popup opens or the first status
     * is taken silently. hideLoading runs on every reply, even when no spinner was shown.
     */
    private void getPreStatusList(final boolean isShowDialog) {
        if (isShowDialog) {
            showLoading("获取预报名状态...");
        }
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();

        OkHttpUtils.postAsync(this,
                HttpConstants.getServer_Url() + "/marketingStudent/getPreStatusList", new OkHttpClientManager.ResultCallback<PlatformDataDictionaryEnrollResult>() {
                    @Override
                    public void onError(String error, Exception exception) {
                        if (isShowDialog) {
                            ToastUtil.show(AddEnrollActivity.this, "获取失败," + exception.getMessage());
                            hideLoading();
                        }

                        if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                            return;
                        }
                    }

                    @Override
                    public void onResponse(PlatformDataDictionaryEnrollResult response) {
                        hideLoading();

                        if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                            if (null != response.getData() && response.getData().size() > 0) {

                                // Kept so later taps reach initEnrollStatus directly.
                                listEnrollStatus = response.getData();
                                initEnrollStatus(isShowDialog);

                            } else {
                                if (isShowDialog) {
                                    ToastUtil.show(AddEnrollActivity.this, "获取预报名状态数据为空");
                                }
                            }
                        } else {
                            if (isShowDialog) {
                                if (null == response) {
                                    ToastUtil.show(AddEnrollActivity.this, "获取失败,重新获取");
                                } else {
                                    ToastUtil.show(AddEnrollActivity.this, "[" + response.getCode() + "]," + response.getMessage());
                                }
                            }
                        }
                    }
                }, params, null);
    }

    /**
     * 获取身份证类型信息
     */
    private void syncConfig() {
        // Any non-null listIdCards, including one filled by syncConfigDefault, opens the popup at
        // once with no request.
        if (null != listIdCards && listIdCards.size() >= 0) {
            PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listIdCards, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    cardIdTypeId = listIdCards.get(i).get("id");
                    cardIdTypeName = listIdCards.get(i).get("name");

                    txt_cardId_type.setText(cardIdTypeName);
                    edit_cardId.setHint("* " + cardIdTypeName);

                    PopupWindowView.dismiss(AddEnrollActivity.this);
                }
            }); //显示popupWindow
        } else {
            showLoading("获取身份证类型参数...");

            List<OkHttpClientManager.Param> params = HttpConstants.getParam();
            // dataType "1" selects the list that fills the document-type picker. It goes to the
            // franchise server, unlike the marketing calls.
            params.add(new OkHttpClientManager.Param("dataType", "1"));

            OkHttpUtils.postAsync(this, HttpConstants.getFranchiseServer_Url() + "/dataDictionary/getList", new OkHttpClientManager.ResultCallback<PlatformDataDictionaryResult>() {
                @Override
                public void onError(String error, Exception exception) {
                    ToastUtil.show(AddEnrollActivity.this, "没有获取到证件类型参数，" + exception.getMessage());
                    hideLoading();

                    if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                        return;
                    }
                }

                @Override
                public void onResponse(PlatformDataDictionaryResult response) {

                    if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                        List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = response.getData().getDataList();
                        if (null != platformDataDictionaryEntityList && platformDataDictionaryEntityList.size() != 0) {

                            // The list is replaced only when the reply has entries, so an empty
                            // reply leaves it null and the next tap fetches again.
                            listIdCards = new ArrayList<>();
                            for (int i = 0; i < platformDataDictionaryEntityList.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", platformDataDictionaryEntityList.get(i).getId());
                                map.put("name", platformDataDictionaryEntityList.get(i).getDataValue());
                                listIdCards.add(map);
                            }

                            PopupWindowView.popupWindowBottom(AddEnrollActivity.this, listIdCards, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    cardIdTypeId = listIdCards.get(i).get("id");
                                    cardIdTypeName = listIdCards.get(i).get("name");

                                    txt_cardId_type.setText(cardIdTypeName);
                                    edit_cardId.setHint("* " + cardIdTypeName);

                                    PopupWindowView.dismiss(AddEnrollActivity.this);
                                }
                            }); //显示popupWindow
                        } else {
                            ToastUtil.show(AddEnrollActivity.this, "没有获取到证件类型参数");
                        }

                    } else {
                        if (null == response) {
                            ToastUtil.show(AddEnrollActivity.this, "获取失败,原因未知");
                        } else {
                            ToastUtil.show(AddEnrollActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                        }
                    }
                    // Runs after every reply, success or not; errors hide the spinner in onError
                    // instead.
                    hideLoading();

                }
            }, params, null);
        }
    }

    /**
     * 获取身份证类型信息-默认
     */
    private void syncConfigDefault() {
        // Same request as syncConfig, without spinner or messages. It fills listIdCards and
        // presets the entry named as an ID card, overriding a cached document type. Failures leave
        // the cached choice as it was.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("dataType", "1"));

        OkHttpUtils.postAsync(this, HttpConstants.getFranchiseServer_Url() + "/dataDictionary/getList", new OkHttpClientManager.ResultCallback<PlatformDataDictionaryResult>() {
            @Override
            public void onError(String error, Exception exception) {
                if (HttpConstants.isLoginOtherDevice(AddEnrollActivity.this, error)) {
                    return;
                }
            }

            @Override
            public void onResponse(PlatformDataDictionaryResult response) {

                if (null != response && response.getCode() == 200 && response.isSuccess()) {//success
                    List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = response.getData().getDataList();
                    if (null != platformDataDictionaryEntityList && platformDataDictionaryEntityList.size() != 0) {

                        listIdCards = new ArrayList<>();
                        for (int i = 0; i < platformDataDictionaryEntityList.size(); i++) {
                            String id = platformDataDictionaryEntityList.get(i).getId();
                            String name = platformDataDictionaryEntityList.get(i).getDataValue();

                            Map<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("name", name);

                            // If both ID-card names appear, the later one in the list wins, since
                            // each match overwrites the previous one.
                            if ("身份证".equals(name) || "居民身份证".equals(name)) {
                                cardIdTypeId = id;
                                cardIdTypeName = name;
                                txt_cardId_type.setText(cardIdTypeName);
                                edit_cardId.setHint("* " + cardIdTypeName);
                            }

                            listIdCards.add(map);
                        }

                    }
                }
            }
        }, params, null);
    }
}
