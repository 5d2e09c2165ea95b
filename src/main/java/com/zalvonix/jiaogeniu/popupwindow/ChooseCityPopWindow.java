/*
 * Builds a popup listing the cities from the app's system config, one inflated row per city. Each
 * row carries its City as the view tag. Tapping a row writes that city into the caller's TextView
 * (text and tag) and into FanweApplication as the current city id and name, then closes the popup.
 * Touches released anywhere else on the content also close it.
 */
package com.zalvonix.jiaogeniu.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.City;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityPopWindow extends PopupWindow{
	private View mAddView;	
	private LinearLayout cityList;
	private List<City> new_city_list;
	private TextView city_name;
	private boolean select_result;
	private FanweApplication fanweApp;
	@SuppressWarnings("deprecation")
	public ChooseCityPopWindow(Activity context,FanweApplication fanweApp,TextView city_name){
		super(context);
		this.city_name = city_name;
		this.fanweApp=fanweApp;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAddView = inflater.inflate(R.layout.city_op_popup, null);
		cityList = (LinearLayout) mAddView.findViewById(R.id.city_list);
		// The rows are built from a copy taken now, so cities added to the config later appear
		// only in a newly created popup.
		new_city_list = new ArrayList<City>();
		new_city_list.addAll(fanweApp.getSysCfg().getCity_list());
		for (int i = 0; i < new_city_list.size(); i++) {
			City city = new_city_list.get(i);
			View cityView = inflater.inflate(R.layout.city_item, null);

			// The row's tag is what the click handler reads back, so every row needs its City set
			// here.
			cityView.setTag(city);
			((TextView) cityView.findViewById(R.id.city_name)).setText(city.getName());
			ImageView moreIcon = (ImageView) cityView.findViewById(R.id.ico_more);
			if (select_result) {
				moreIcon.setVisibility(View.GONE);
			}
			cityView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the city from the clicked view, so each row stays tied to its own City
					// and not to the loop variable.
					City city = (City) v.getTag();
					// The chosen City is stored as the TextView's tag as well as its text, so
					// other code can read the selection back from the view.
					ChooseCityPopWindow.this.city_name.setTag(city);
					ChooseCityPopWindow.this.city_name.setText(city.getName());
					// Both the id and the name are written to the application object, so code that
					// reads either one sees the same choice.
					ChooseCityPopWindow.this.fanweApp.setCurCityId(city.getId());
					ChooseCityPopWindow.this.fanweApp.city = city.getName();
					ChooseCityPopWindow.this.dismiss();
				}
			});
			// Rows are added in the order of the config's city list.
			ChooseCityPopWindow.this.cityList.addView(cityView);
		}
		setContentView(mAddView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Touches that no row consumes reach this listener, and lifting a finger dismisses the
		// popup.
		mAddView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
		
	}

}
