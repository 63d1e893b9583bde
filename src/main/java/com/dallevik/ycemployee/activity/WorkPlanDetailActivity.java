/*
 * Shows one work plan that the list screen passed in as a serialized extra: its title, publish
 * status, publisher, creation time, plan period, content and attached files. The file list is
 * filled once from the entity and is never reloaded; the refresh delegate methods do nothing.
 * Tapping a file routes by URL suffix: document and HTML files go to an external viewer, images to
 * PhotoBrowerActivity, and anything else to WebActivity.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.WorkPlanDetailAdapter;
import com.dallevik.ycemployee.entity.WorkPlanEntity;
import com.dallevik.ycemployee.entity.WorkPlanFileEntity;

import java.util.List;

/**
 * 计划详情
 *
 */
public class WorkPlanDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private List<WorkPlanFileEntity> mDatas = null;
    private ListView mListView;
    private WorkPlanDetailAdapter mAdapter = null;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Read in onCreate from the "workPlanEntity" extra that WorkPlanActivity puts on the intent.
     */
    private WorkPlanEntity workPlanEntity = null;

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
        setContentLayout(R.layout.activity_work_plan_detail);

        setTitle("计划详情");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        LinearLayout linear_plan = (LinearLayout) findViewById(R.id.linear_plan);
        // The cast requires the parent of linear_plan to be a RelativeLayout. The block is then
        // stretched to fill that parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_plan.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linear_plan.setLayoutParams(layoutParams);

        workPlanEntity = (WorkPlanEntity) this.getIntent().getSerializableExtra("workPlanEntity");
        TextView text1 = (TextView) findViewById(R.id.text1);
        text1.setText(workPlanEntity.getTitle());
        TextView text2 = (TextView) findViewById(R.id.text2);
        // Status "1" gives the bracketed label, "2" gives it in red through a font tag that
        // Html.fromHtml renders, and any other value keeps this plain default.
        String status = "未发布";
        if ("1".equals(workPlanEntity.getPublishStatus())) {
            status = "[已发布]";
        } else if ("2".equals(workPlanEntity.getPublishStatus())) {
            status = "<font color='red'>[未发布]</font>";
        }
        if (StringUtil.isNull(workPlanEntity.getCreateTime())) {
            // Html.fromHtml collapses plain spaces, so &nbsp; entities keep the gaps between the
            // fields.
            text2.setText(Html.fromHtml(status + "&nbsp;&nbsp;&nbsp;&nbsp;发布人：" + workPlanEntity.getPublishUserName()));
        } else {
            // createTime is a string of epoch milliseconds parsed with Long.valueOf. A non-numeric
            // value throws NumberFormatException.
            text2.setText(Html.fromHtml(status + "&nbsp;&nbsp;&nbsp;&nbsp;发布人：" + workPlanEntity.getPublishUserName() + "&nbsp;&nbsp;&nbsp;&nbsp;" + DateUtil.formatDate("yyyy.MM.dd HH:mm", Long.valueOf(workPlanEntity.getCreateTime()).longValue())));
        }

        TextView txt_plan_time = (TextView) findViewById(R.id.txt_plan_time);
        // Both times must also be numeric strings. The end time omits the year, for example
        // "2024.05.01 09:00 - 05.03 18:00".
        txt_plan_time.setText(DateUtil.formatDate("yyyy.MM.dd HH:mm", Long.valueOf(workPlanEntity.getBeginTime()).longValue()) + " - " + DateUtil.formatDate("MM.dd HH:mm", Long.valueOf(workPlanEntity.getEndTime()).longValue()));
        TextView txt_plan_desc = (TextView) findViewById(R.id.txt_plan_desc);
        txt_plan_desc.setText(workPlanEntity.getContent());
        // This is the entity's own list, with no header row, so click positions index it directly.
        mDatas = workPlanEntity.getWorkPlanFileList();

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        //初始化adapter
        mAdapter = new WorkPlanDetailAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.addNewData(mDatas);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url = mDatas.get(i).getFileUrl();
                // Only URLs starting with "http", which includes https, are opened.
                if (StringUtil.isNull(url) || !url.startsWith("http")) {
                    ToastUtil.show(WorkPlanDetailActivity.this, "文件访问地址非法");
                    return;
                }

                // The suffix checks are case-sensitive, so a name ending in ".PDF" falls through
                // to WebActivity.
                if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") ||
                        url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".txt") ||
                        url.endsWith(".html") || url.endsWith(".htm")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {

                    // PhotoBrowerActivity takes an array of URLs, so the single image is wrapped
                    // in a one-element array.
                    String[] urlArray = new String[]{url};
                    Intent it = new Intent(WorkPlanDetailActivity.this, PhotoBrowerActivity.class);
                    it.putExtra("title", mDatas.get(i).getFileName());
                    it.putExtra("urlArray", urlArray);
                    startActivity(it);

                } else {   //其他文件类型

                    Intent it = new Intent(WorkPlanDetailActivity.this, WebActivity.class);
                    it.putExtra("title", mDatas.get(i).getFileName());
                    it.putExtra("url", url);
                    it.putExtra("isAllowUpdateTitle", false);
                    startActivity(it);
                }
            }
        });

    }

    /**
     * No data is fetched here; the list comes only from the entity passed in.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return true;
    }
}
