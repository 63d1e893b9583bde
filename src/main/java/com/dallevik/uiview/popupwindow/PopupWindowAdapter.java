/*
 * Supplies a ListView with rows holding an optional icon, a label and a divider, each built from a
 * map with the keys "imgId" and "name". getView inflates popupwindow_listview_item only when no
 * recycled row is passed in. It keeps the row's child views in a HoldView stored as the row's tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.dallevik.uiview.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevik.uiview.R;

import java.util.List;
import java.util.Map;

/**
 * PopupWindow显示的listView的适配
 */
public class PopupWindowAdapter extends BaseAdapter {

	private List<Map<String, String>> mData = null;

	private Context mContext = null;

	public PopupWindowAdapter(Context context, List<Map<String, String>> list) {
		mData = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for one.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		HoldView holdView = null;
		if (view == null) {
			holdView = new HoldView();
			view = View.inflate(mContext, R.layout.popupwindow_listview_item,
					null);
			holdView.img = (ImageView) view.findViewById(R.id.img);
			holdView.text1 = (TextView) view.findViewById(R.id.text1);
			holdView.v_line = view.findViewById(R.id.v_line);
		} else {
			holdView = (HoldView) view.getTag();
		}

		Map<String, String> map = mData.get(pos);
		// imgId holds a drawable resource id as decimal text, and Integer.valueOf throws
		// NumberFormatException for anything else.
		String imgId = map.get("imgId");
		if (imgId != null) {
			holdView.img.setVisibility(View.VISIBLE);
			holdView.img.setImageResource(Integer.valueOf(imgId));
		} else {
			// INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
			holdView.img.setVisibility(View.INVISIBLE);
		}

		// Every map must contain "name", because a missing entry throws a NullPointerException
		// here.
		holdView.text1.setText(map.get("name").toString());

		// Only the last row hides its divider: with 3 items, pos 2 equals 3 - 1.
		if (mData.size() - 1 == pos) {// 是最后一个位置
			holdView.v_line.setVisibility(View.INVISIBLE);
		} else {
			holdView.v_line.setVisibility(View.VISIBLE);
		}

		view.setTag(holdView);

		return view;
	}

	private class HoldView {
		public ImageView img = null;
		public TextView text1 = null;
		public View v_line = null;
	}

}
