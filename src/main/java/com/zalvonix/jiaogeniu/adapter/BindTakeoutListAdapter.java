/*
 * Builds the restaurant rows of a takeout list. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the view's tag, and then fills them from the RestaurantItem on
 * every bind. The filled parts are the image, name, rating and sales or a status note, payment and
 * invoice badges, minimum order, delivery fee and time, and a collapsible block of discounts.
 * Badge and discount views are built in code, so each bind clears their containers before adding,
 * or a recycled row would keep the previous restaurant's views. Tapping the image box opens
 * TakeoutMenuListActivity for that restaurant.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.activity.TakeoutMenuListActivity;
import com.zalvonix.jiaogeniu.entity.RestaurantItem;
import com.zalvonix.jiaogeniu.utils.BitmapManager;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class BindTakeoutListAdapter extends ArrayAdapter<RestaurantItem> {

	ListView list = null;
	/**
	 * Holds the list passed to the constructor, which is also handed to the superclass; getView
	 * reads items through getItem.
	 */
	List<RestaurantItem> listRestaurantItem = null;

	private Activity activity;

	public BindTakeoutListAdapter(Activity activity,
			List<RestaurantItem> objects) {
		super(activity, 0, objects);
		this.activity = activity;
		listRestaurantItem = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and looks up child views only for a fresh row. A recycled row brings its holder
		// back through the tag, which spares the findViewById calls on each scroll.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.takeoutitem, null);
			holder.ImageBox = (LinearLayout) convertView
					.findViewById(R.id.imageViewBox);
			holder.restaurant_image = (ImageView) convertView
					.findViewById(R.id.restaurant_image);
			holder.restaurant_name = (TextView) convertView
					.findViewById(R.id.restaurant_name);
			holder.restaurant_point = (RatingBar) convertView
					.findViewById(R.id.restaurant_point);
			holder.restaurant_price = (TextView) convertView
					.findViewById(R.id.restaurant_price);
			holder.restaurant_xiaoliang = (TextView) convertView
					.findViewById(R.id.restaurant_xiaoliang);
			holder.is_new = (ImageView) convertView.findViewById(R.id.is_new);
			holder.is_brand = (ImageView) convertView
					.findViewById(R.id.is_brand);
			holder.ll_takeoutitem_preferences = (LinearLayout) convertView
					.findViewById(R.id.ll_takeoutitem_preferences);
			holder.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
			holder.takeout_fee = (TextView) convertView
					.findViewById(R.id.takeout_fee);
			holder.takeout_time = (TextView) convertView
					.findViewById(R.id.takeout_time);
			holder.layout_bottom_activities = (LinearLayout) convertView
					.findViewById(R.id.layout_bottom_activities);
			holder.layout_activities = (LinearLayout) convertView
					.findViewById(R.id.layout_activities);
			holder.txt_activity_num = (TextView) convertView
					.findViewById(R.id.txt_activity_num);
			holder.view_takeoutitem_halfTransparent = (View) convertView
					.findViewById(R.id.view_takeoutitem_halfTransparent);
			holder.view_takeoutitem_favorite = (View) convertView
					.findViewById(R.id.view_takeoutitem_favorite);
			holder.layout_activities_title = (LinearLayout) convertView
					.findViewById(R.id.layout_activities_titles);
			holder.ll_takeoutitem_top = (LinearLayout) convertView
					.findViewById(R.id.ll_takeoutitem_top);
			holder.l_restaurant_point = (LinearLayout) convertView
					.findViewById(R.id.l_restaurant_point);
			holder.ll_takeoutitem_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_takeoutitem_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For a null item everything below is skipped, and the row is returned showing whatever a
		// recycled view last held.
		final RestaurantItem restaurantItem = getItem(position);
		if (restaurantItem != null) {
			// Only a non-null image value is handed to the loader; without one the row shows the
			// placeholder, not the picture a recycled row still holds.
			if (restaurantItem.getImage() != null) {
				BitmapManager.getFinalBitmap().display(
						holder.restaurant_image, restaurantItem.getImage());
			} else {
				holder.restaurant_image.setImageResource(R.drawable.nopic);
			}
			holder.restaurant_name.setText(restaurantItem.getName());

			// State picks what shows under the name. State 1 shows the rating and monthly sales
			// and hides the note. State 0 hides both and shows a yellow resting note. State 2
			// shows the rating, hides sales and shows a blue reservation note. Any other value
			// changes none of these views, so they keep what the recycled row last had.
			if (restaurantItem.getState() == 1) {// 营业
				holder.restaurant_point.setVisibility(View.VISIBLE);
				holder.restaurant_xiaoliang.setVisibility(View.VISIBLE);
				// The stars move in half steps.
				holder.restaurant_point.setStepSize(0.5f);
				holder.restaurant_point.setRating(restaurantItem.getPoint());
				holder.restaurant_xiaoliang.setText("月销量:"
						+ restaurantItem.getMonthly_sales());
				holder.beizhu.setVisibility(View.GONE);
			} else if (restaurantItem.getState() == 0) {// 休息
				holder.restaurant_point.setVisibility(View.GONE);
				holder.restaurant_xiaoliang.setVisibility(View.GONE);
				holder.beizhu.setVisibility(View.VISIBLE);
				holder.beizhu.setText("休息中");
				holder.beizhu.setTextColor(Color.YELLOW);
			} else if (restaurantItem.getState() == 2) {// 接收预定
				holder.restaurant_point.setVisibility(View.VISIBLE);
				holder.restaurant_xiaoliang.setVisibility(View.GONE);
				holder.restaurant_point.setStepSize(0.5f);
				holder.restaurant_point.setRating(restaurantItem.getPoint());
				holder.beizhu.setVisibility(View.VISIBLE);
				holder.beizhu.setText("接收预定中");
				holder.beizhu.setTextColor(Color.BLUE);
			}

			// Payment badges: is_online 0 and 1 both clear the container and add the '付' badge,
			// plus a '票' badge when is_invoice is 1. A value of 2 leaves the container empty. Any
			// other value leaves whatever badges the recycled row already had.
			int is_online = restaurantItem.getIs_online();// 是否在线付款
			int is_invoice = restaurantItem.getIs_invoice();// 是否开发票
			if (is_online == 0) {
				// Clearing first keeps badges from piling up as the row is reused across binds.
				holder.ll_takeoutitem_preferences.removeAllViews();
				TextView mpay_online_separator_tv = new TextView(activity);
				mpay_online_separator_tv.setText("付");
				mpay_online_separator_tv.setTextSize(10);
				mpay_online_separator_tv.setTextColor(activity.getResources().getColor(R.color.online_text));
				mpay_online_separator_tv
						.setBackgroundResource(R.drawable.mpay_online_separator);
				holder.ll_takeoutitem_preferences.addView(
						mpay_online_separator_tv,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				if (is_invoice == 1) {
					TextView mypay_invoice_separator_tv = new TextView(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Layout margins are in pixels; this spaces the invoice badge from the payment
					// badge before it.
					lp.leftMargin = 5;
					mypay_invoice_separator_tv.setText("票");
					mypay_invoice_separator_tv.setTextSize(10);
					mypay_invoice_separator_tv.setTextColor(activity.getResources().getColor(R.color.invoice_text));
					mypay_invoice_separator_tv
							.setBackgroundResource(R.drawable.mypay_invoice_separator);
					holder.ll_takeoutitem_preferences.addView(
							mypay_invoice_separator_tv, lp);
				}
			} else if (is_online == 1) {
				holder.ll_takeoutitem_preferences.removeAllViews();
				TextView mpay_online_separator_tv = new TextView(activity);
				mpay_online_separator_tv.setText("付");
				mpay_online_separator_tv.setTextSize(10);
				mpay_online_separator_tv.setTextColor(activity.getResources().getColor(R.color.online_text));
				mpay_online_separator_tv
						.setBackgroundResource(R.drawable.mpay_online_separator);
				holder.ll_takeoutitem_preferences.addView(
						mpay_online_separator_tv,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				if (is_invoice == 1) {
					TextView mypay_invoice_separator_tv = new TextView(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp.leftMargin = 5;
					mypay_invoice_separator_tv.setText("票");
					mypay_invoice_separator_tv.setTextSize(10);
					mypay_invoice_separator_tv.setTextColor(activity.getResources().getColor(R.color.invoice_text));
					mypay_invoice_separator_tv
							.setBackgroundResource(R.drawable.mypay_invoice_separator);
					holder.ll_takeoutitem_preferences.addView(
							mypay_invoice_separator_tv, lp);
				}
			} else if (is_online == 2) {
				holder.ll_takeoutitem_preferences.removeAllViews();
			}

			// A minimum of 0 shows a no-minimum label; any other value is shown followed by the
			// yuan-minimum suffix.
			if (restaurantItem.getTakeaway_price() == 0) {
				holder.restaurant_price.setText("无价起送");
			} else {
				holder.restaurant_price.setText(restaurantItem
						.getTakeaway_price() + "元起送");
			}

			// The new and brand marks are each shown for any non-zero flag and hidden for 0. Both
			// branches set visibility, so a recycled row never keeps the old state.
			if (restaurantItem.getIs_new() == 0) {
				holder.is_new.setVisibility(View.GONE);
			} else {
				holder.is_new.setVisibility(View.VISIBLE);
			}

			if (restaurantItem.getIs_brand() == 0) {
				holder.is_brand.setVisibility(View.GONE);
			} else {
				holder.is_brand.setVisibility(View.VISIBLE);
			}

			// A fee of 0 shows free delivery; otherwise the value is followed by the yuan-delivery
			// suffix.
			if (restaurantItem.getDistribution_fee() == 0) {
				holder.takeout_fee.setText("免费配送");
			} else {
				holder.takeout_fee.setText(restaurantItem
						.getDistribution_fee() + "元配送");
			}

			// A time of 0 hides the label entirely; any other value is shown followed by the
			// minutes-to-arrive suffix.
			if (restaurantItem.getMax_time() == 0) {
				holder.takeout_time.setVisibility(View.GONE);
			} else {
				holder.takeout_time.setVisibility(View.VISIBLE);
				holder.takeout_time.setText(restaurantItem.getMax_time()
						+ "分钟到达");
			}

			// A flag of 0 hides the whole discount area. Otherwise each offer the restaurant has
			// fills two places: a small badge in the collapsed title strip and a badge-plus-text
			// row in the expanded list.
			if (restaurantItem.getIs_activities() == 0) {
				// 隐藏优惠信息
				holder.layout_bottom_activities.setVisibility(View.GONE);
			} else {
				// 显示优惠信息
				holder.txt_activity_num.setText("优惠详情");
				// 复用的行可能已含有之前添加的优惠视图
				holder.layout_activities_title.removeAllViews();
				holder.layout_activities.removeAllViews();
				// First-order offer, marked '首'; its badge view and its detail row are inflated
				// separately, since one view can have only one parent.
				if (restaurantItem.getIs_first_order_yh() == 1) {// 存在首次下单优惠
					LinearLayout view_takeoutitem_activities_title01 = (LinearLayout) activity
							.getLayoutInflater().inflate(
									R.layout.view_takeoutitem_activities_title,
									null);
					TextView view_takeoutitem_activities_title_tv = (TextView) view_takeoutitem_activities_title01
							.findViewById(R.id.view_takeoutitem_activities_title_tv);
					view_takeoutitem_activities_title_tv.setText("首");
					view_takeoutitem_activities_title_tv.setTextSize(10);
					view_takeoutitem_activities_title_tv.setTextColor(Color.WHITE);
					view_takeoutitem_activities_title_tv
							.setBackgroundResource(R.drawable.mpay_first_order_yh);
					holder.layout_activities_title.addView(
							view_takeoutitem_activities_title01,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					LinearLayout view_takeoutitem_activities01 = (LinearLayout) activity
							.getLayoutInflater().inflate(
									R.layout.view_takeoutitem_activities, null);
					TextView title_tv01 = (TextView) view_takeoutitem_activities01
							.findViewById(R.id.view_takeoutitem_activities_title);
					TextView content_tv01 = (TextView) view_takeoutitem_activities01
							.findViewById(R.id.view_takeoutitem_activities_content);
					title_tv01.setText("首");
					title_tv01.setTextSize(10);
					title_tv01.setTextColor(Color.WHITE);
					title_tv01
							.setBackgroundResource(R.drawable.mpay_first_order_yh);
					// The offer text goes only in the expanded row; the collapsed strip shows just
					// the badge.
					content_tv01.setText(restaurantItem.getFirst_order_info());
					holder.layout_activities.addView(view_takeoutitem_activities01);
				}

				// Full-reduction offer, marked '满', built the same way as the first-order offer
				// and added after it. So when both exist, the first-order offer comes first in
				// both containers.
				if (restaurantItem.getIs_preferential_reduce() == 1) {// 存在满减优惠
					LinearLayout view_takeoutitem_activities_title02 = (LinearLayout) activity
							.getLayoutInflater().inflate(
									R.layout.view_takeoutitem_activities_title,
									null);
					TextView view_takeoutitem_activities_title_tv = (TextView) view_takeoutitem_activities_title02
							.findViewById(R.id.view_takeoutitem_activities_title_tv);
					view_takeoutitem_activities_title_tv.setText("满");
					view_takeoutitem_activities_title_tv.setTextSize(10);
					view_takeoutitem_activities_title_tv.setTextColor(Color.WHITE);
					view_takeoutitem_activities_title_tv
							.setBackgroundResource(R.drawable.mpay_preferential_reduce);
					holder.layout_activities_title.addView(
							view_takeoutitem_activities_title02,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					LinearLayout view_takeoutitem_activities02 = (LinearLayout) activity
							.getLayoutInflater().inflate(
									R.layout.view_takeoutitem_activities, null);
					TextView title_tv02 = (TextView) view_takeoutitem_activities02
							.findViewById(R.id.view_takeoutitem_activities_title);
					TextView content_tv02 = (TextView) view_takeoutitem_activities02
							.findViewById(R.id.view_takeoutitem_activities_content);
					title_tv02.setText("满");
					title_tv02.setTextSize(10);
					title_tv02.setTextColor(Color.WHITE);
					title_tv02
							.setBackgroundResource(R.drawable.mpay_preferential_reduce);
					content_tv02.setText(restaurantItem.getPreferential_reduce_info());
					holder.layout_activities.addView(view_takeoutitem_activities02);
				}
				// Each bind resets the block to collapsed: the area and title strip are visible,
				// the detail list hidden.
				holder.layout_bottom_activities.setVisibility(View.VISIBLE);
				holder.layout_activities.setVisibility(View.GONE);
				holder.layout_activities_title.setVisibility(View.VISIBLE);

				// The anonymous listeners below read the holder through this final local.
				final ViewHolder holder2 = holder;
				// Toggle on the label. isFirst is a field of this listener instance, and a new
				// listener is made on each bind, so it starts at true, matching the collapsed
				// state set just above. A first tap expands the block: it hides the strip, shows
				// the list, clears the text and uses the up arrow. The next tap collapses it,
				// restoring the label text and the down arrow.
				holder.txt_activity_num.setOnClickListener(new OnClickListener() {

					boolean isFirst = true;

					@Override
					public void onClick(View v) {
						if (isFirst) {
							holder2.layout_activities_title.setVisibility(View.GONE);
							holder2.layout_activities.setVisibility(View.VISIBLE);
							holder2.txt_activity_num.setText("");
							holder2.txt_activity_num
									.setBackgroundResource(R.drawable.ic_arrow_up);
							holder2.txt_activity_num.setCompoundDrawables(null, null,
									activity.getResources().getDrawable(R.drawable.ic_arrow_up), null);
							isFirst = false;
						} else {
							holder2.layout_activities_title.setVisibility(View.VISIBLE);
							holder2.layout_activities.setVisibility(View.GONE);
							holder2.txt_activity_num.setText("优惠详情");
							holder2.txt_activity_num.setBackgroundDrawable(null);
							holder2.txt_activity_num.setCompoundDrawables(null, null,
									activity.getResources().getDrawable(R.drawable.ic_arrow_down), null);
							isFirst = true;
						}

					}
				});
				// Tapping the expanded list collapses the block back to the title strip, with the
				// label text and down arrow.
				holder.layout_activities.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						holder2.layout_activities_title.setVisibility(View.VISIBLE);
						holder2.layout_activities.setVisibility(View.GONE);
						holder2.txt_activity_num.setText("优惠详情");
						holder2.txt_activity_num.setBackgroundDrawable(null);
						holder2.txt_activity_num.setCompoundDrawables(null, null,
								activity.getResources().getDrawable(R.drawable.ic_arrow_down), null);
					}
				});
				// Tapping the title strip expands the block to the detail list, with the up arrow
				// and an empty label.
				holder.layout_activities_title.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						holder2.layout_activities_title.setVisibility(View.GONE);
						holder2.layout_activities.setVisibility(View.VISIBLE);
						holder2.txt_activity_num.setText("");
						holder2.txt_activity_num
								.setBackgroundResource(R.drawable.ic_arrow_up);
						holder2.txt_activity_num.setCompoundDrawables(null, null,
								activity.getResources().getDrawable(R.drawable.ic_arrow_up), null);
					}
				});

			}
			holder.ImageBox.setOnLongClickListener(longClickListener);
			// The listener is rebuilt on each bind so it captures the current restaurantItem. A
			// listener kept from an earlier bind would open the restaurant that the recycled row
			// showed before.
			holder.ImageBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent restaurant_intent = new Intent(activity,
							TakeoutMenuListActivity.class);
					// The extras carry the id, under both supplier_id and location_id, along with
					// the minimum order price and the invoice flag.
					restaurant_intent.putExtra("supplier_id",
							restaurantItem.getId());
					restaurant_intent.putExtra("takeaway_price",
							restaurantItem.getTakeaway_price());
					restaurant_intent.putExtra("location_id",
							restaurantItem.getId());
					restaurant_intent.putExtra("is_invoice",
							restaurantItem.getIs_invoice());
					activity.startActivity(restaurant_intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated and reused on later binds
	 * through the row's tag.
	 */
	static class ViewHolder {
		public LinearLayout ImageBox = null;
		public ImageView restaurant_image = null;
		public TextView restaurant_name = null;
		public RatingBar restaurant_point = null;
		public TextView restaurant_price = null;
		public TextView restaurant_xiaoliang = null;
		public ImageView is_new = null;
		public ImageView is_brand = null;
		public LinearLayout ll_takeoutitem_preferences = null;
		public TextView beizhu = null;
		public TextView takeout_fee = null;
		public TextView takeout_time = null;
		public LinearLayout layout_bottom_activities = null;
		public LinearLayout layout_activities = null;
		public TextView txt_activity_num = null;
		public View view_takeoutitem_halfTransparent;
		public View view_takeoutitem_favorite;
		public LinearLayout layout_activities_title = null;
		public LinearLayout ll_takeoutitem_top;
		public LinearLayout l_restaurant_point;
		public LinearLayout ll_takeoutitem_bottom;
	}

	private OnLongClickListener longClickListener;
}
