/*
 * Shows each ordered dish in a Waimai_Order_Menu list as a row of name, price and quantity.
 * getView inflates a row only when none is recycled, then looks up the three text views on every
 * call and fills them from the item at that position. Each text view is tagged with its order
 * item, so the item can be read back from any of them.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.Waimai_Order_Menu;
import com.zalvonix.jiaogeniu.utils.Comm;

import java.util.List;

public class OrderAdapter extends ArrayAdapter<Waimai_Order_Menu> {

	private Activity activity;

	public OrderAdapter(Activity activity, List<Waimai_Order_Menu> objects) {
		super(activity, 0, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call and never stored as the row's tag, so it only
		// groups the three views for this one bind.
		ViewHolder holder = new ViewHolder();

		View row = convertView;

		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.submit_order_item,
					null);
		}

		holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
		holder.tv_price = (TextView) row.findViewById(R.id.tv_price);
		holder.tv_num = (TextView) row.findViewById(R.id.tv_num);

		Waimai_Order_Menu orderMenu = getItem(position);

		holder.tv_name.setText(orderMenu.getName());
		holder.tv_name.setTag(orderMenu);

		// The price text is the fullwidth yuan sign followed by what Comm.round returns for the
		// price with 2.
		holder.tv_price.setText("￥" + Comm.round(orderMenu.getPrice(), 2));
		holder.tv_price.setTag(orderMenu);

		// String.valueOf is needed here because passing a number straight to setText would be read
		// as a string resource id.
		holder.tv_num.setText(String.valueOf(orderMenu.getNums()));
		holder.tv_num.setTag(orderMenu);

		return row;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}
}
