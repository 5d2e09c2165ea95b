package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvonix.jiaogeniu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级筛选面板: groups on the left, the tapped group's children on the right. Tapping a child, or
 * a group without any, is the choice. ViewMiddle shows the categories and ViewMiddle_Middle the
 * districts.
 */
public class GroupChildPanel extends LinearLayout {

	/** One entry of either list. */
	public interface Choice {
		String getName();

		int getId();
	}

	/** An entry of the left list, with the entries it shows on the right. */
	public interface Group extends Choice {
		List<? extends Choice> getChildList();
	}

	private ArrayList<? extends Group> groups;
	private ArrayAdapter<String> childAdapter;
	private int groupPosition;// 左侧选中的组
	private OnSelectListener mOnSelectListener;

	public GroupChildPanel(Activity context, ArrayList<? extends Group> items) {
		super(context);
		groups = items;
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
				Group group = groups.get(position);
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
				Group group = groups.get(groupPosition);
				Choice child = group.getChildList().get(position);
				mOnSelectListener.getValue(child.getName(), group.getId(), child.getId());
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * showText is the chosen name; childId is 0 when a group without children was chosen.
		 * For categories groupId is the catalog id and childId the sub-category (cate type) id;
		 * for districts they are the quan id and the sub-district id.
		 */
		public void getValue(String showText, int groupId, int childId);
	}

}
