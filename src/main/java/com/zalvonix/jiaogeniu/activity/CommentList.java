/*
 * Shows a read-only list of reviews passed in through the "list" intent extra, with a back button
 * that closes the screen. Each row shows the reviewer's name, time, star rating and text of one
 * Commend, taken straight from the list by position.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.Commend;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends Activity {
	private ListView listview;
	private List<Commend> list;
	private RelativeLayout back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_list);
		listview = (ListView) findViewById(R.id.list);
		if (getIntent() != null) {
			list = (List<Commend>) getIntent().getSerializableExtra("list");
			// A missing extra leaves an empty list, so the view shows no rows and getCount does
			// not fail on null.
			if (list == null) {
				list = new ArrayList<Commend>();
			}
		}
		
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title = (TextView) findViewById(R.id.title);
		title.setText("评价");
		
		listview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Positions double as item ids, since the list is not changed after the screen is
				// built.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = getLayoutInflater().inflate(R.layout.comment_item, null);
				parent.getContext();
				TextView user_name = (TextView) v.findViewById(R.id.user_name);
				user_name.setText(list.get(position).getUser_name());

				TextView time = (TextView) v.findViewById(R.id.time);
				time.setText(list.get(position).getCreate_time());

				RatingBar star = (RatingBar) v.findViewById(R.id.comment_star);
				// Half-star steps let a score such as 3.5 show as three and a half stars.
				star.setStepSize(0.5f);
				star.setRating(list.get(position).getPoint());
				
				TextView content = (TextView) v.findViewById(R.id.comment_content);
				content.setText(list.get(position).getContent());
				
				return v;
			}
		});
	}

}
