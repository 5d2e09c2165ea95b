/*
 * Read-only detail screen: takes the name, time, type, add and traffic strings from the launching
 * Intent and shows each one in its matching TextView under a fixed title. Tapping the back area
 * finishes the screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

public class MessageDetail extends BaseActivity{
	
	private TextView title,name_tv,time_tv,type_tv,add_tv,traffic_tv;
	private RelativeLayout back;
	private String name,time,type,add,traffic;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The title bar must be removed before setContentView adds content.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.detail_message);
	
	// Extras missing from the Intent stay null, and setText with null shows an empty view.
	if (getIntent() != null) {
		name = getIntent().getStringExtra("name");
		time = getIntent().getStringExtra("time");
		type = getIntent().getStringExtra("type");
		add = getIntent().getStringExtra("add");
		traffic = getIntent().getStringExtra("traffic");
	}
	
    back = (RelativeLayout) findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    title = (TextView) findViewById(R.id.title);
    title.setText("更多餐厅信息");
    
	name_tv  = (TextView) findViewById(R.id.name_tv);
	name_tv.setText(name);
	
	time_tv  = (TextView) findViewById(R.id.time_tv);
	time_tv.setText(time);
	
	type_tv  = (TextView) findViewById(R.id.type_tv);
	type_tv.setText(type);
	
	add_tv  = (TextView) findViewById(R.id.add_tv);
	add_tv.setText(add);
	
	traffic_tv  = (TextView) findViewById(R.id.traffic_tv);
	traffic_tv.setText(traffic);
    }	
}
