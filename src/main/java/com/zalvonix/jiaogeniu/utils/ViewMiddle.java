package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.BcateChildType;
import com.zalvonix.jiaogeniu.entity.BcateItems;

import java.util.ArrayList;

/**
 * 分类筛选面板: categories on the left, the tapped category's sub-categories on the right.
 * Tapping a sub-category, or a category without any, is the choice.
 */
public class ViewMiddle extends LinearLayout {

	private ArrayList<BcateItems> bcateItems;
	private ArrayAdapter<String> childAdapter;
	private int groupPosition;// 左侧选中的大类
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Activity context, ArrayList<BcateItems> items) {
		super(context);
		bcateItems = items;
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
				BcateItems group = bcateItems.get(position);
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
				BcateItems group = bcateItems.get(groupPosition);
				BcateChildType child = group.getChildList().get(position);
				mOnSelectListener.getValue(child.getName(), group.getId(), child.getId());
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * showText is the chosen name; cateTypeId is 0 when a category without sub-categories
		 * was chosen.
		 */
		public void getValue(String showText, int catalogId, int cateTypeId);
	}

}
