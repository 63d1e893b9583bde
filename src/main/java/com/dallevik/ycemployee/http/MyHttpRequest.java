/*
 * Starts asynchronous requests that fill shared static caches and report completion through an
 * optional Handler, and builds JSON bodies for coach and car list queries. syncConfig posts a
 * dictionary type and stores the returned list in platformDataDictionaryEntityMap under that type,
 * sending what 1 on success and -1 otherwise. getDataOrgList replaces mDataSchool with the orgs
 * the user may see; on any failure it substitutes a single entry from the saved choice or the
 * user's own org, and still sends 1. The getBodyJson overloads copy only non-empty filters into a
 * CoachCarReq and serialize it with Gson, which omits null fields. Callers should read the caches
 * only after the handler message arrives, because the results land later on callback.
 */
package com.dallevik.ycemployee.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryResult;
import com.dallevik.ycemployee.entity.http.UserPermissionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHttpRequest {
    /**
     * Dictionary type codes passed to syncConfig as dataType and used as keys into
     * platformDataDictionaryEntityMap.
     */
    public static final String platformDataDictionary_followup_type = "18";
    public static final String platformDataDictionary_followup_status = "19";
    public static final String platformDataDictionary_car_model = "4";
    /**
     * Shared cache keyed by dataType. A successful sync replaces that key's list, failures leave
     * the previous list in place, and entries are never removed here.
     */
    public static Map<String, List<PlatformDataDictionaryEntity>> platformDataDictionaryEntityMap = new HashMap<>();

    /**
     * 同步配置
     */
    public static void syncConfig(final Activity activity, final String dataType, final Handler handler) {
        // getParam() returns a fresh list, so adding dataType does not leak into other requests.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("dataType", dataType));
        OkHttpUtils.postAsync(activity, HttpConstants.getFranchiseServer_Url() + HttpConstants.Action_dataDictionary_getList, new OkHttpClientManager.ResultCallback<PlatformDataDictionaryResult>() {

            @Override
            public void onError(String str, Exception e) {
                // The handler hears -1 before the 401 check, so the waiting screen is released
                // even when the login-expired dialog opens.
                if (handler != null) {
                    handler.sendEmptyMessage(-1);
                }
                if (HttpConstants.isLoginOtherDevice(activity, str)) {
                    return;
                }
            }

            @Override
            public void onResponse(PlatformDataDictionaryResult result) {
                // Null result, a code other than 200, or success false count as failure, and the
                // cache keeps whatever list it held for dataType.
                if (result == null || result.getCode() != 200 || !result.isSuccess()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(-1);
                    }
                    return;
                }


                List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = result.getData().getDataList();
                // A null or empty list also sends -1 and does not overwrite an earlier list for
                // the same type.
                if (platformDataDictionaryEntityList != null && platformDataDictionaryEntityList.size() > 0) {
                    platformDataDictionaryEntityMap.put(dataType, platformDataDictionaryEntityList);

                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        }, params, null);
    }

    //获取数据权限内的校区
    public static List<MultipleEntity> mDataSchool = new ArrayList<>();

    //获取数据权限内的校区列表
    public static void getDataOrgList(final Activity activity, final Handler handler) {
        // A single Message per call. Each callback path sends it at most once, which matters
        // because a sent Message must not be sent again.
        final Message msg = new Message();

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(activity, HttpConstants.getServer_Url() + HttpConstants.Action_principl_getDataOrgList, new OkHttpClientManager.ResultCallback<UserPermissionResult>() {
            @Override
            public void onError(String str, Exception e) {
                // On a failed request the list is reset to one unselected entry. The saved chosen
                // org id and name are used first, with the logged-in user's org as the default, so
                // MyApplication.mUser must be set. what 1 is still sent, so callers always get a
                // one-item list.
                mDataSchool.clear();
                //如果异常，则设置默认值
                String mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
                String mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
                MultipleEntity multipleEntity = new MultipleEntity();
                multipleEntity.setSelected(false);
                multipleEntity.setId(mCurSchoolId);
                multipleEntity.setName(mCurSchoolName);
                mDataSchool.add(multipleEntity);
                if (handler != null) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                //401登录过期处理
                if (HttpConstants.isLoginOtherDevice(activity, str)) {
                    return;
                }
            }

            @Override
            public void onResponse(UserPermissionResult result) {
                // An empty data list is treated like a failure and gets the same one-entry
                // fallback.
                if (result == null || result.getCode() != 200 || !result.isSuccess() || result.getData().size() <= 0) {
                    mDataSchool.clear();
                    //如果异常，则设置默认值
                    String mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
                    String mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
                    MultipleEntity multipleEntity = new MultipleEntity();
                    multipleEntity.setSelected(false);
                    multipleEntity.setId(mCurSchoolId);
                    multipleEntity.setName(mCurSchoolName);
                    mDataSchool.add(multipleEntity);
                    if (handler != null) {
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                    return;
                }
                // Clears and refills the same list object instead of assigning a new one, so
                // references already holding mDataSchool see the new contents.
                mDataSchool.clear();
                mDataSchool.addAll(result.getData());
                if (handler != null) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }, params, null);
    }

    /**
     * page and searchKey are always set; each list is set only when it is non-empty. For example,
     * an empty orgIdList leaves the field null, and Gson leaves orgIdList out of the JSON
     * entirely.
     */
    public static String getBodyJson(Page page, String searchKey, List<String> orgIdList, List<String> carModelIdList, List<String> teachModelIdList) {
        CoachCarReq coachCarReq = new CoachCarReq();
        coachCarReq.setPage(page);
        coachCarReq.setSearchText(searchKey);
        if (orgIdList != null && orgIdList.size() > 0) {
            coachCarReq.setOrgIdList(orgIdList);
        }
        if (carModelIdList != null && carModelIdList.size() > 0) {
            coachCarReq.setCarModelIdList(carModelIdList);
        }
        if (teachModelIdList != null && teachModelIdList.size() > 0) {
            coachCarReq.setTeachModelIdList(teachModelIdList);
        }
        //建议封装一个 "以POST方式发起一个一Object参数的Request" 的工具类
        Gson mGson = new Gson();
        String bodyJson = mGson.toJson(coachCarReq);

        return bodyJson;
    }

    /**
     * Extends the shorter overload with stage statuses, the three Long dates (each set only when
     * non-null) and subject (set only when StringUtil.isNull returns false).
     */
    public static String getBodyJson(Page page, String searchKey, List<String> orgIdList, List<String> carModelIdList, List<String> teachModelIdList, List<Integer> teachingStageStatusList,
                                     String subject, Long enrollStartDate, Long enrollEndDate, Long startDate) {
        CoachCarReq coachCarReq = new CoachCarReq();
        coachCarReq.setPage(page);
        coachCarReq.setSearchText(searchKey);
        if (orgIdList != null && orgIdList.size() > 0) {
            coachCarReq.setOrgIdList(orgIdList);
        }
        if (carModelIdList != null && carModelIdList.size() > 0) {
            coachCarReq.setCarModelIdList(carModelIdList);
        }
        if (teachModelIdList != null && teachModelIdList.size() > 0) {
            coachCarReq.setTeachModelIdList(teachModelIdList);
        }
        if (teachingStageStatusList != null && teachingStageStatusList.size() > 0) {
            coachCarReq.setTeachingStageStatusList(teachingStageStatusList);
        }
        if (enrollStartDate != null) {
            coachCarReq.setEnrollStartDate(enrollStartDate);
        }
        if (enrollEndDate != null) {
            coachCarReq.setEnrollEndDate(enrollEndDate);
        }

        if (startDate != null) {
            coachCarReq.setStartDate(startDate);
        }
        if (!StringUtil.isNull(subject)) {
            coachCarReq.setSubject(subject);
        }
        //建议封装一个 "以POST方式发起一个一Object参数的Request" 的工具类
        Gson mGson = new Gson();
        String bodyJson = mGson.toJson(coachCarReq);

        return bodyJson;
    }

    /**
     * Gson serializes these fields by name, so each field name is a JSON key in the request body
     * and renaming one changes what the server receives. Fields left null are omitted.
     */
    public static class CoachCarReq {

        private Page page = null;
        private Long enrollStartDate = null;
        private Long enrollEndDate = null;
        private Long startDate = null;
        private String subject = null;
        private List<String> orgIdList = null;
        private List<String> teachModelIdList = null;
        private List<String> carModelIdList = null;
        private List<Integer> teachingStageStatusList = null;
        private String searchText = null;
        /**
         * Neither getBodyJson overload sets this field or examSearchDTOList; callers must set them
         * on a CoachCarReq themselves.
         */
        private Integer fileApproveStatus = null;  //审核状态，null 全部
        private List<ExamSearchDTO> examSearchDTOList = null;  //考试查询条件

        /**
         * Overloaded with setEnrollEndDate(long). getBodyJson passes a Long, which matches this
         * version exactly without unboxing, so this is the one it calls.
         */
        public void setEnrollEndDate(Long enrollEndDate) {
            this.enrollEndDate = enrollEndDate;
        }

        public Integer getFileApproveStatus() {
            return fileApproveStatus;
        }

        public void setFileApproveStatus(Integer fileApproveStatus) {
            this.fileApproveStatus = fileApproveStatus;
        }

        public List<ExamSearchDTO> getExamSearchDTOList() {
            return examSearchDTOList;
        }

        public void setExamSearchDTOList(List<ExamSearchDTO> examSearchDTOList) {
            this.examSearchDTOList = examSearchDTOList;
        }

        public Long getStartDate() {
            return startDate;
        }

        public void setStartDate(Long startDate) {
            this.startDate = startDate;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public Long getEnrollStartDate() {
            return enrollStartDate;
        }

        public void setEnrollStartDate(Long enrollStartDate) {
            this.enrollStartDate = enrollStartDate;
        }

        public Long getEnrollEndDate() {
            return enrollEndDate;
        }

        /**
         * Primitive overload: a long argument resolves here, and the value is boxed into the Long
         * field.
         */
        public void setEnrollEndDate(long enrollEndDate) {
            this.enrollEndDate = enrollEndDate;
        }

        public List<Integer> getTeachingStageStatusList() {
            return teachingStageStatusList;
        }

        public void setTeachingStageStatusList(List<Integer> teachingStageStatusList) {
            this.teachingStageStatusList = teachingStageStatusList;
        }

        public List<String> getTeachModelIdList() {
            return teachModelIdList;
        }

        public void setTeachModelIdList(List<String> teachModelIdList) {
            this.teachModelIdList = teachModelIdList;
        }

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public List<String> getOrgIdList() {
            return orgIdList;
        }

        public void setOrgIdList(List<String> orgIdList) {
            this.orgIdList = orgIdList;
        }

        public List<String> getCarModelIdList() {
            return carModelIdList;
        }

        public void setCarModelIdList(List<String> carModelIdList) {
            this.carModelIdList = carModelIdList;
        }

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }
    }

    /**
     * Element type of CoachCarReq.examSearchDTOList.
     */
    public static class ExamSearchDTO {

        /**
         * A primitive, so Gson writes it even when never set, sending 0, while a null subjectCode
         * is left out.
         */
        private int score = 0;  //区间分数
        private String subjectCode = null; //科目编码

        //区间分数
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        //科目编码
        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }
    }


}
