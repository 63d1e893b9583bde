/*
 * Selects items from the static mData list and records the picks in the static mDataChose, which
 * callers read after RESULT_OK. In multi-select mode, which is the default, each tap toggles an
 * item and the title-bar confirm button returns. In single-select mode, one tap picks the item and
 * returns its position as "pos". On open, the selection flags and chosen list are snapshotted, and
 * leaving by back without saving restores them. clear() and reset() are static helpers for
 * preparing or emptying the lists.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 多选选择器
 */
public class MultipleListViewActivity extends BaseActivity {

    /**
     * Shared across instances and must be filled before this activity starts; onCreate reads it
     * without a null check.
     */
    public static List<MultipleEntity> mData = null;
    public static List<MultipleEntity> mDataChose = null;
    private ListView mListView;
    private boolean isMultipleChose = true;//默认为多选，单选的话需要在调用该界面时传入参数，intent.putExtra("isMultipleChose", false);
    /**
     * Static, so onDestroy clears it only when it is still the adapter of this instance's list.
     */
    private static MultipleListViewAdapter mAdapter = null;
    private boolean isSave = false;
    /**
     * Selection flags as they were on open, indexed like mData; back without saving restores them.
     */
    private boolean[] mSelectedOnOpen = new boolean[0];
    private List<MultipleEntity> mChoseOnOpen = new ArrayList<>();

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
    public void onDestroy() {
        super.onDestroy();
        if (mListView != null && mAdapter == mListView.getAdapter()) {
            mAdapter = null;
        }
    }

    public static void clear() {
        // Empties the existing lists rather than replacing them, and creates them only when null.
        if (mData != null) {
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }

        if (mDataChose != null) {
            mDataChose.clear();
        } else {
            mDataChose = new ArrayList<>();
        }

        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * 取消所有选中
     */
    public static void reset() {
        // Needs both lists to be non-null, for example after clear().
        for (int j = 0; j < mData.size(); j++) {
            mData.get(j).setSelected(false);
        }
        mDataChose.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_multiple_listview);

        isSave = false;

        isMultipleChose = getIntent().getBooleanExtra("isMultipleChose", isMultipleChose);

        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSave) {
                    // The loop is bounded by both lengths, so it stays in range if mData changed
                    // size after the snapshot.
                    for (int j = 0; j < mData.size() && j < mSelectedOnOpen.length; j++) {
                        mData.get(j).setSelected(mSelectedOnOpen[j]);
                    }
                    mDataChose.clear();
                    mDataChose.addAll(mChoseOnOpen);
                }
                finish();
            }
        });

        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                // Adds items already flagged as selected that are missing from the chosen list;
                // contains compares with equals, so no duplicate is added.
                if (mData.get(i).isSelected() && !mDataChose.contains(mData.get(i))) {
                    mDataChose.add(mData.get(i));
                }
            }
        }
        mSelectedOnOpen = new boolean[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            mSelectedOnOpen[i] = mData.get(i).isSelected();
        }
        // The snapshot is taken after the sync above, so it matches the flags.
        mChoseOnOpen = new ArrayList<>(mDataChose);

        setRightText(View.VISIBLE, "确定(" + mDataChose.size() + ")", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataChose.size() == 0) {
                    // Confirming with nothing chosen only shows a toast and keeps the screen open.
                    ToastUtil.show(MultipleListViewActivity.this, "请先选择");
                } else {
                    isSave = true;
                    Intent intent = new Intent();
                    // The result carries no extras; the caller reads the static lists.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isSelected = mData.get(position).isSelected();

                if (isMultipleChose) {//多选

                    if (!isSelected) {
                        mDataChose.add(mData.get(position));
                    } else {
                        // remove drops the first element equal to the tapped item.
                        mDataChose.remove(mData.get(position));
                    }
                    mData.get(position).setSelected(!isSelected);
                    mAdapter.notifyDataSetChanged();
                } else {//单选
                    // Tapping the item that is already selected does nothing and returns no
                    // result.
                    if (isSelected) return;

                    for (int j = 0; j < mData.size(); j++) {
                        mData.get(j).setSelected(false);
                    }

                    mDataChose.clear();
                    mData.get(position).setSelected(true);
                    mDataChose.add(mData.get(position));
                    mAdapter.notifyDataSetChanged();

                    // Marks the pick as saved so the back handler's restore is skipped.
                    isSave = true;
                    Intent intent = new Intent();
                    intent.putExtra("pos", position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                // Rebuilds the confirm button so its label shows the new count, for example
                // "确定(2)" after two picks.
                setRightText(View.VISIBLE, "确定(" + mDataChose.size() + ")", R.color.colorWhite, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataChose.size() == 0) {
                            ToastUtil.show(MultipleListViewActivity.this, "请先选择");
                        } else {
                            isSave = true;
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        });

        // A new adapter replaces the static one and is filled from mData.
        mAdapter = new MultipleListViewAdapter(this);
        mAdapter.clear();
        mAdapter.addNewData(mData);
        mListView.setAdapter(mAdapter);
    }

}
