package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.QuanChildType;
import com.zalvonix.jiaogeniu.entity.QuanItems;

import java.util.ArrayList;

/**
 * 商圈筛选面板 (全城): districts on the left, the tapped district's sub-districts on the right.
 * Tapping a sub-district, or a district without any, is the choice.
 */
public class ViewMiddle_Middle extends LinearLayout {

	private ArrayList<QuanItems> quanItems;
	private ArrayAdapter<String> childAdapter;
	private int groupPosition;// 左侧选中的商圈
	private OnSelectListener mOnSelectListener;

	public ViewMiddle_Middle(Activity context, ArrayList<QuanItems> items) {
		super(context);
		quanItems = items;
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		ListView groupListView = (ListView) findViewById(R.id.listView);
		ListView childListView = (ListView) findViewById(R.id.listView2);

		ArrayList<String> groupNames = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			groupNames.add(items.get(i).getName());
		}
		groupListView.setAdapter(new ArrayAdapter<String>(context,
				R.layout.choose_item, R.id.cate_item, groupNames));
		childAdapter = new ArrayAdapter<String>(context, R.layout.choose_item,
				R.id.cate_item, new ArrayList<String>());
		childListView.setAdapter(childAdapter);

		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				groupPosition = position;
				QuanItems group = quanItems.get(position);
				childAdapter.clear();
				for (int i = 0; i < group.getChildList().size(); i++) {
					childAdapter.add(group.getChildList().get(i).getName());
				}
				if (group.getChildList().size() == 0) {
					mOnSelectListener.getValue(group.getName(), group.getId(), 0);
				}
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QuanItems group = quanItems.get(groupPosition);
				QuanChildType child = group.getChildList().get(position);
				mOnSelectListener.getValue(child.getName(), group.getId(), child.getId());
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * showText is the chosen name; subQuanId is 0 when a district without sub-districts
		 * was chosen.
		 */
		public void getValue(String showText, int quanId, int subQuanId);
	}

}
