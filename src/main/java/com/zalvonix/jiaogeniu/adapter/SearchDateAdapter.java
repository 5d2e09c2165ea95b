/*
 * Lists restaurants as search results. Each row shows the name, the minimum order, the delivery
 * fee and the maximum delivery time, and opens TakeoutMenuListActivity for that restaurant when
 * tapped. Row views are inflated once and reused through a ViewHolder tag, so every bind must
 * reset every field it touches.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.activity.TakeoutMenuListActivity;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;

import java.util.List;

public class SearchDateAdapter extends ArrayAdapter<RestaurantItem>{
	private List<RestaurantItem> listRestaurantItem = null;
	private Activity activity;
	public SearchDateAdapter(Activity act,List<RestaurantItem> restaurant_list){
		super(act, 0, restaurant_list);
		this.activity = act;
		this.listRestaurantItem =restaurant_list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.search_content_item, null);
			holder.restaurant_name = (TextView) convertView.findViewById(R.id.serch_title);
			holder.takeout_fee = (TextView) convertView.findViewById(R.id.takeout_fee);
			holder.takeout_time = (TextView) convertView.findViewById(R.id.takeout_time);
			holder.restaurant_price = (TextView) convertView.findViewById(R.id.restaurant_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final RestaurantItem item = getItem(position);
		if(item != null){
			holder.restaurant_name.setText(item.getName());
			// An exact 0.0f selects the no-minimum label. Otherwise the float is appended as is,
			// so 15 shows as "15.0元起送".
			if(item.getTakeaway_price() == 0.0f){
				holder.restaurant_price.setText("无价起送");
			}else{
				holder.restaurant_price.setText(item.getTakeaway_price()+"元起送");
			}
			// A zero fee shows the free-delivery label instead of an amount.
			if(item.getDistribution_fee() == 0){
				holder.takeout_fee.setText("免费配送");
			}else{
				holder.takeout_fee.setText(item.getDistribution_fee()+"元配送");
			}
			// A time of 0 hides the view. The else branch makes the view visible again because a
			// recycled row may have been hidden by an earlier item.
			if(item.getMax_time() == 0){
				holder.takeout_time.setVisibility(View.GONE);
			}else{
				holder.takeout_time.setVisibility(View.VISIBLE);
				holder.takeout_time.setText(item.getMax_time()+"分钟到达");
			}
			// The listener is set on the whole row and replaced on each bind, so the click uses
			// the final item captured for this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,TakeoutMenuListActivity.class);
					// The extras pass the item id and its minimum-order price to the menu
					// activity.
					intent.putExtra("supplier_id", item.getId());
					intent.putExtra("takeaway_price", item.getTakeaway_price());
					intent.putExtra("location_id", item.getId());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView restaurant_name = null;
		public TextView takeout_fee = null;
		public TextView takeout_time = null;
		public TextView restaurant_price = null;
	}
}
