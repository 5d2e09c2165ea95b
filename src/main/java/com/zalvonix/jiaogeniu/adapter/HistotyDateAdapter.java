/*
 * Lists the names of saved search-history entries of one type. The constructor copies into its own
 * list only the entries whose type equals the given type. Entries added to or removed from the
 * caller's list later are therefore not seen here. getCount, getItem and getView all read the
 * filtered list, and rows are recycled through a ViewHolder kept in the tag.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.HistoryMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索历史记录适配器
 */
public class HistotyDateAdapter extends BaseAdapter {

	private Activity context;
	private List<HistoryMemory> historyData_list = new ArrayList<HistoryMemory>();

	public HistotyDateAdapter(Activity context,
			List<HistoryMemory> historyData_list, int type) {
		this.context = context;

		// Keeps matching entries in their original order. For example, entries of types 1, 2, 1
		// filtered with type 1 keep the first and third.
		for (int i = 0; i < historyData_list.size(); i++) {
			if (historyData_list.get(i).getType() == type) {
				this.historyData_list.add(historyData_list.get(i));
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = context.getLayoutInflater().inflate(
					R.layout.history_item, null);

			holder.history_name = (TextView) convertView
					.findViewById(R.id.history_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.history_name.setText((historyData_list.get(position))
				.getMemory_name());
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position in the filtered list.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return historyData_list.get(position);
	}

	@Override
	public int getCount() {
		return historyData_list.size();
	}

	class ViewHolder {
		TextView history_name = null;
	}

}
