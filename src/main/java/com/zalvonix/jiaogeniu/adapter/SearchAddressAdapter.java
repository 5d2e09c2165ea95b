/*
 * Shows map search suggestions as one-line rows. getView inflates view_search_place_item only when
 * no row view is passed in and caches its title TextView in a ViewHolder tag, so a reused row only
 * has its text replaced.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.zalvonix.jiaogeniu.R;

import java.util.List;

public class SearchAddressAdapter extends ArrayAdapter<SuggestionInfo> {

	private List<SuggestionInfo> suggestion_list;
	private Activity activity;

	public SearchAddressAdapter(Activity act,List<SuggestionInfo> suggest_list){
		super(act, 0, suggest_list);
		this.activity = act;
		this.suggestion_list =suggest_list;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.view_search_place_item, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.search_place_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SuggestionInfo item = getItem(position);
		if(item != null){
			// City, district and key are joined with no separator. For example, "A", "B" and "C"
			// become "ABC".
			String key = item.city+item.district+item.key;
			holder.tv_title.setText(key);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
