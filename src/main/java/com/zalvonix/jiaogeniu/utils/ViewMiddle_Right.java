package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvonix.jiaogeniu.R;

import java.util.List;

/**
 * 排序面板: a single list of sort options; the first one is checked at the start.
 */
public class ViewMiddle_Right extends LinearLayout {

	private List<String> mItems;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle_Right(Activity context, List<String> items) {
		super(context);
		mItems = items;
		LayoutInflater.from(context).inflate(R.layout.view_region_3, this, true);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.choose_item,
				R.id.cate_item, items));
		listView.setItemChecked(0, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller compares the label with ==, so the very String it gave is passed.
				mOnSelectListener.getValue(mItems.get(position), mItems.get(position));
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * showText and value are both the chosen option.
		 */
		public void getValue(String showText, String value);
	}

}
