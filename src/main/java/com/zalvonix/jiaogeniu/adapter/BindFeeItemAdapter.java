/*
 * Shows fee rows, each FHashMap's "item" entry in fee_item and its "value" entry in fee_value,
 * both through toString. A new row is inflated only when no recycled view is supplied.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.FHashMap;

import java.util.List;

public class BindFeeItemAdapter extends ArrayAdapter<FHashMap> {
	public BindFeeItemAdapter(Context context, List<FHashMap> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		Activity activity = (Activity) getContext();
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.orderfreeitem,
					null);
		}

		FHashMap fee = getItem(position);

		TextView fee_item = (TextView) view.findViewById(R.id.fee_item);
		fee_item.setText(fee.get("item").toString());

		TextView fee_value = (TextView) view.findViewById(R.id.fee_value);
		fee_value.setText(fee.get("value").toString());

		return view;
	}
}
