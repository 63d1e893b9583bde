/*
 * Shows class types in one tab per car model, with the model list fetched from the server's data
 * dictionary. onCreate sets up the top bar and tab views, then syncConfig posts the request. Its
 * callback turns the entries into parallel lists of titles and ids and calls initNavTitle, which
 * builds one ClassTypeFragment per title and binds them to the ViewPager and TabLayout. The
 * refresh button repeats the request and rebuilds the tabs. A static mInstance points at the live
 * activity from onCreate to onDestroy, and getCurrentCarModelId maps the visible page back to its
 * model id.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.tablayout.MyFragmentPagerAdapter;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryResult;
import com.dallevik.ycemployee.fragment.ClassTypeFragment;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：班型
 */
public class ClassTypeActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the running instance; it
     * is null when none exists.
     */
    public static ClassTypeActivity mInstance = null; // 对象
    private ViewPager viewPager;
    private LinearLayout linear_img_left = null; // 左侧按钮,返回
    private TabLayout tabLayout = null;
    /**
     * mTabTitles and mTabTitleId are rebuilt together on each successful load and stay
     * index-aligned: entry i of each belongs to tab i.
     */
    private List<String> mTabTitles = null; // title
    private List<String> mTabTitleId = null; // key
    /**
     * One fragment per tab, replaced as a whole each time initNavTitle runs.
     */
    private ClassTypeFragment[] mFragmentArrays = null;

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
        setContentView(R.layout.activity_class_type);
        mInstance = this;
        /**
         * 初始化导航栏
         */
        initMenuView();

        // Fetches the tab list once on creation; the refresh button sends the same request.
        syncConfig("4", true,true);
    }

    @Override
    protected void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    /**
     * 初始化导航按钮
     */
    private void initMenuView() {

        LinearLayout linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
        linear_img_left.setVisibility(View.VISIBLE);
        linear_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassTypeActivity.this.finish();
            }
        });
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("班型");
        TextView txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("刷新");
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh sends the same dictionary request and rebuilds the tabs on success.
                syncConfig("4",true,false);
            }
        });
        /**-Initialize TabLayout view     */
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Scrollable mode lets any number of model tabs fit by scrolling.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 根据title 栏生成对于的 fragment 页面
     */
    private void initNavTitle() {
        // Each fragment gets its model name under the bundle key modelName.
        mFragmentArrays = new ClassTypeFragment[mTabTitles.size()];
        for (int i = 0; i < mTabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("modelName", mTabTitles.get(i));
            mFragmentArrays[i] = ClassTypeFragment.newInstance(bundle);
        }
        // The current page index is read before the new adapter is set and restored after it, so a
        // refresh keeps the user on the same tab position.
        int curItem = viewPager.getCurrentItem();
        PagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), mTabTitles, mFragmentArrays);

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom views are attached
        // afterwards.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(curItem);
        int count =tabLayout.getTabCount();
        // 设置Item的自定义View、
        for (int i = 0; i < count; i++) {
            // An existing custom view is reused and relabelled. Otherwise a TextView is inflated
            // from R.layout.textview and attached. Both get a transparent background.
            View tabView = tabLayout.getTabAt(i).getCustomView();
            if(tabView!=null){
                ((TextView)tabView).setText(mTabTitles.get(i));
                ((TextView)tabView).setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }else {
                TextView textView = (TextView) View.inflate(this, R.layout.textview, null);
                textView.setText(mTabTitles.get(i));
                textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                tabLayout.getTabAt(i).setCustomView(textView);
            }

        }
    }
    /**
     * Precondition: a load has succeeded, since mTabTitleId is null before that. The page index
     * works as a list index because the tabs and the ids share the order of mTabTitles.
     */
    public String getCurrentCarModelId(){
        return mTabTitleId.get(viewPager.getCurrentItem());
    }

    private void syncConfig(String dataType, boolean isShowLoading, final boolean isSyncClassInfo) {
        // The loading indicator is hidden at the start of onError and at the end of onResponse.
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("dataType", dataType));

        OkHttpUtils.postAsync(
                this,
                HttpConstants.getServer_Url()
                        + "/dataDictionary/getList",
                new OkHttpClientManager.ResultCallback<PlatformDataDictionaryResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        hideLoading();
                        if(HttpConstants.isLoginOtherDevice(ClassTypeActivity.this, response)) {

                        } else {
                            ToastUtil.show(ClassTypeActivity.this,
                                    "获取失败,原因未知");
                        }
                    }

                    @Override
                    public void onResponse(PlatformDataDictionaryResult response) {
                        if (response != null && response.getCode() == 200
                                && response.isSuccess()) {
                            List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = response
                                    .getData().getDataList();
                            if (platformDataDictionaryEntityList != null
                                    && platformDataDictionaryEntityList.size() != 0) {
                                // Entries are de-duplicated by dataValue, keeping the first id for
                                // each name. Example: values [A, B, A] with ids [1, 2, 3] give
                                // titles [A, B] and ids [1, 2].
                                mTabTitles = new ArrayList<>();
                                mTabTitleId = new ArrayList<>();
                                for (int i = 0; i < platformDataDictionaryEntityList.size(); i++) {
                                    String modelName = platformDataDictionaryEntityList.get(
                                            i).getDataValue();
                                    if (!mTabTitles.contains(modelName)) {
                                        mTabTitles.add(modelName);
                                        mTabTitleId.add(platformDataDictionaryEntityList.get(
                                                i).getId());
                                    }
                                }
                                // A non-empty list always adds its first value, so this holds
                                // here. A null or empty list gets the no-data toast instead and
                                // leaves the existing tabs as they are.
                                if (mTabTitles.size() > 0) {
                                    initNavTitle();
                                }
                                ToastUtil.show(ClassTypeActivity.this, "刷新完成");
                            }else {
                                ToastUtil.show(ClassTypeActivity.this, "没有获取到车型数据");
                            }
                        } else if (response == null) {
                            ToastUtil.show(ClassTypeActivity.this,
                                    "获取失败,原因未知");
                        } else {
                            ToastUtil.show(
                                    ClassTypeActivity.this,
                                    "获取失败,[" + response.getCode() + "]"
                                            + response.getMessage());
                        }
                        hideLoading();
                    }
                }, params, null);
    }

}
