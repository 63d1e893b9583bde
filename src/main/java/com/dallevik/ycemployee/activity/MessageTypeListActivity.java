/*
 * Shows a fixed three-row menu of message categories and opens the screen for the tapped row.
 * onCreate clears the stored push payload and the hasNewMessage flag, then fills the list with
 * three empty MessageEntity placeholders. Row 0 opens notices (type 2) and row 1 opens internal
 * bulletins (type 1), both in MessageCompanyNoticeActivity; row 2 opens system messages in
 * MessageActivity.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MessageTypeListAdapter;
import com.dallevik.ycemployee.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeListActivity extends BaseActivity {

    private ListView mListView;
    private List<MessageEntity> mDatas = null;
    private MessageTypeListAdapter mAdapter = null;
    public static int messageCount = 0;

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
        // Reuses the message layout, which provides the listView found below.
        setContentLayout(R.layout.activity_message);

        this.setTitle("消息");
        this.setLeftImg(0, R.mipmap.icon_back_white, null);

        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        //清空数据
        GeTuiIntentService.cleanPayLoadData(this);
        //清空新消息标记
        SharedPreferences sharedPreferences = getSharedPreferences("GTIntentService", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hasNewMessage", false);
        // commit stores the cleared flag synchronously, so the new-message mark is reset as soon
        // as this menu opens.
        editor.commit();

        mDatas = new ArrayList<MessageEntity>();
        // These entities carry no data. Only their count and order matter, because the click
        // handler branches on positions 0 to 2.
        mDatas.add(new MessageEntity());//通知公告
        mDatas.add(new MessageEntity());//内部通报
        mDatas.add(new MessageEntity());//系统通知

        mListView = (ListView) this.findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mAdapter = new MessageTypeListAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position decides the target. The type extra picks the endpoint in
                // MessageCompanyNoticeActivity, and the title extra sets the heading shown there.
                if (i == 0) {
                    Intent it = new Intent(MessageTypeListActivity.this, MessageCompanyNoticeActivity.class);
                    it.putExtra("type", 2);
                    it.putExtra("title", "通知公告");
                    startActivity(it);
                } else if (i == 1) {
                    Intent it = new Intent(MessageTypeListActivity.this, MessageCompanyNoticeActivity.class);
                    it.putExtra("type", 1);
                    it.putExtra("title", "内部通报");
                    startActivity(it);
                } else if (i == 2) {
                    // No type is passed here because MessageActivity reads only the title extra.
                    Intent it = new Intent(MessageTypeListActivity.this, MessageActivity.class);
                    it.putExtra("title", "系统通知");
                    startActivity(it);
                }
            }
        });
    }
}
