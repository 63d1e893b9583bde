/*
 * Lets the user walk an organization tree one level at a time and tick employees as participants,
 * keeping the picks in the shared AddScheduleActivity.mChoseIds map that the calling screen reads
 * after this one returns RESULT_OK. Each level is fetched from the server by
 * getAddCalendarParticipantsList, whose callback replaces the list contents and, on forward moves,
 * pushes the opened org id onto preFatherId. The back arrow and the hardware back key both pop
 * that stack and either reload the level that is now on top or finish the activity. The search box
 * only toggles its search and clear icons.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.OrgPersonListAdapter;
import com.dallevik.ycemployee.entity.CalendarParticipantsEntity;
import com.dallevik.ycemployee.entity.OrgListEntity;
import com.dallevik.ycemployee.entity.SchedulePersonEntity;
import com.dallevik.ycemployee.entity.http.CalendarParticipantsResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能说明: 选择参与人员
 */
public class OrgPersonListActivity extends BaseActivity {

    /**
     * Rows for the level on screen; organizations first, then employees wrapped as OrgListEntity
     * with isOrg false. Set to null in onDestroy, which the back handlers check.
     */
    private List<OrgListEntity> mDatas = null;
    private OrgPersonListAdapter mAdapter = null;

    private String searchKey = "";

    /**
     * Stack of the org ids opened so far, starting with "-1". For example, ["-1","-1","A"] after
     * opening the root and then org A.
     */
    private List<String> preFatherId = null;

    private CalendarParticipantsEntity mCalendarParticipantsEntity = null;

    /**
     * Static reference to the live screen; set in onCreate and cleared in onDestroy.
     */
    public static OrgPersonListActivity mInstance = null;
    private ListView mListView;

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
        setContentLayout(R.layout.activity_org_person_list);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE,R.color.colorPrimary);

        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the top entry leaves the level to return to on top. Its parent is the
                // entry below it.
                if(preFatherId.size() > 0){
                    preFatherId.remove(preFatherId.size()-1);
                }
                // With only "-1" left, the root was the last level shown, so the screen closes.
                // isBack=true stops the reloaded level from being pushed again.
                if (mDatas != null && mDatas.size() > 0 && preFatherId.size() > 1) {
                    getAddCalendarParticipantsList(true, preFatherId.get(preFatherId.size() - 2), preFatherId.get(preFatherId.size() - 1));
                } else {
                    finish();
                }
            }
        });
        // Shows the confirm button with no count before anything is picked.
        setTitle(0);

        mInstance = this;
        mDatas = new ArrayList<OrgListEntity>();

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Organization rows open the next level down. Employee rows toggle membership in
                // the shared selection map, keyed by the employee's user id.
                if (mDatas.get(position).isOrg()) {
                    getAddCalendarParticipantsList(false, mDatas.get(position).getFatherId(), mDatas.get(position).getOrgId());
                } else {
                    if (AddScheduleActivity.mChoseIds.containsKey(mDatas.get(position).getOrgId())) {
                        AddScheduleActivity.mChoseIds.remove(mDatas.get(position).getOrgId());
                    } else {
                        AddScheduleActivity.mChoseIds.put(mDatas.get(position).getOrgId(), mDatas.get(position));
                    }
                    // Redraws the confirm button with the new count and refreshes the rows,
                    // presumably so the adapter can show the changed pick state.
                    setTitle(AddScheduleActivity.mChoseIds.size());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mAdapter = new OrgPersonListAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // The stack is seeded before the first request. The request's success callback pushes the
        // root's own "-1", giving ["-1","-1"]. A later back press then pops to ["-1","-1"] and
        // reloads the root, and the next pops to ["-1"] and finishes.
        preFatherId = new ArrayList<>();
        preFatherId.add("-1");
        getAddCalendarParticipantsList(false, preFatherId.get(0), "-1");

        final ImageView img_search_logo = (ImageView) findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) findViewById(R.id.img_clean_search);

        final EditText edit_search = (EditText) findViewById(R.id.edit_search);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
                // A non-empty key swaps the search icon for the clear icon. Clearing the text
                // swaps them back.
                if (!StringUtil.isNull(searchKey)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                } else {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        img_clean_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit_search.setText("");
            }
        });
    }

    @Override
    public void setTitle(int mChoseSize) {
        // Overrides the int form of setTitle to redraw the right-hand confirm text, "确定" or
        // "确定(n)" when n is above zero. The button only reports RESULT_OK with an empty intent;
        // the picks travel through AddScheduleActivity.mChoseIds.
        setRightText(View.VISIBLE, "确定" + (mChoseSize == 0 ? "" : "(" + mChoseSize + ")"), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddScheduleActivity.mChoseIds == null) {
                    ToastUtil.show(OrgPersonListActivity.this,"请选择人员");
                    return;
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 获取参与者列表
     *
     * @param fatherId
     */
    private void getAddCalendarParticipantsList(final boolean isBack, final String fatherId, final String orgId) {
        showLoading("查询机构和人员信息...");
        RegBean regBean = new RegBean();
        if (!StringUtil.isNull(orgId)) {
            List<String> orgIdList = new ArrayList<String>();
            orgIdList.add(orgId);
            regBean.setOrgIdList(orgIdList);
        } else {
            List<String> orgIdList = new ArrayList<String>();
            regBean.setOrgIdList(orgIdList);
        }
        regBean.setFatherId(fatherId);
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getAddCalendarParticipantsList", new OkHttpClientManager.ResultCallback<CalendarParticipantsResult>() {
            @Override
            public void onError(String url, Exception e) {
                ToastUtil.show(OrgPersonListActivity.this, "失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(OrgPersonListActivity.this, url)) {
                    return;
                }
            }

            @Override
            public void onResponse(CalendarParticipantsResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
                    mCalendarParticipantsEntity = response.getData();
                    // A reply with neither sub-organizations nor employees leaves the current rows
                    // and the stack untouched and only says the bottom level is reached.
                    if (mCalendarParticipantsEntity.getOrgList() == null || mCalendarParticipantsEntity.getOrgList().size() == 0) {
                        if (mCalendarParticipantsEntity.getEmployeeList() == null || mCalendarParticipantsEntity.getEmployeeList().size() == 0) {
                            ToastUtil.show(OrgPersonListActivity.this,"已经到最后一级");
                            hideLoading();
                            return;
                        }
                    }
                    // Forward moves record the opened org. Back moves already popped the stack and
                    // must not push the reloaded level again.
                    if (!isBack) {
                        preFatherId.add(orgId);
                    }
                    mDatas.clear();
                    if (mCalendarParticipantsEntity.getOrgList() != null) {
                        mDatas.addAll(mCalendarParticipantsEntity.getOrgList());
                    }
                    if (mCalendarParticipantsEntity.getEmployeeList() != null) {
                        // Employees are reshaped into OrgListEntity so one adapter can draw both
                        // kinds of row. Their user id becomes orgId, which is also the key used
                        // for selection.
                        for (int i = 0; i < mCalendarParticipantsEntity.getEmployeeList().size(); i++) {
                            OrgListEntity orgListEntity = new OrgListEntity();
                            orgListEntity.setOrg(false);
                            orgListEntity.setOrgId(mCalendarParticipantsEntity.getEmployeeList().get(i).getParticipanUsertId());
                            orgListEntity.setOrgName(mCalendarParticipantsEntity.getEmployeeList().get(i).getParticipanUsertName());
                            orgListEntity.setPhotoUrl(mCalendarParticipantsEntity.getEmployeeList().get(i).getPhotoUrl());
                            orgListEntity.setFatherId(mCalendarParticipantsEntity.getEmployeeList().get(i).getFatherId());
                            mDatas.add(orgListEntity);
                        }
                    }
                    // The adapter gets a fresh copy of the rows after being cleared. mDatas stays
                    // the list that the click handler indexes by position.
                    mAdapter.clear();
                    mAdapter.addNewData(mDatas);
                } else if (response == null) {
                    ToastUtil.show(OrgPersonListActivity.this,"获取失败,原因未知");
                } else {
                    ToastUtil.show(OrgPersonListActivity.this,"获取失败,[" + response.getCode() + "]" + response.getMessage());
                }
                hideLoading();
            }
        }, new Gson().toJson(regBean));
    }


    @Override
    protected void onDestroy() {
        mDatas = null;
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same pop-and-reload logic as the back arrow. Returning true consumes the key so the
        // default back behaviour does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(preFatherId.size() > 0){
                preFatherId.remove(preFatherId.size()-1);
            }
            if (mDatas != null && mDatas.size() > 0 && preFatherId.size() > 1) {
                getAddCalendarParticipantsList(true, preFatherId.get(preFatherId.size() - 2), preFatherId.get(preFatherId.size() - 1));
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Request body for the participants query. Gson serializes its two fields: orgIdList and
     * fatherId, which defaults to "-1".
     */
    private class RegBean {
        private List<String> orgIdList = null;
        private String fatherId = "-1";

        public List<String> getOrgIdList() {
            return orgIdList;
        }

        public void setOrgIdList(List<String> orgIdList) {
            this.orgIdList = orgIdList;
        }

        public String getFatherId() {
            return fatherId;
        }

        public void setFatherId(String fatherId) {
            this.fatherId = fatherId;
        }
    }
}
