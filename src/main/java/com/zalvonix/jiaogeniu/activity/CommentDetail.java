/*
 * Collects a review of one supplier: the user types text, picks an overall star rating and can
 * tick a checkbox to load per-category rows that each take their own rating. Ticking starts
 * loadCommentTask, which fetches the categories and hands them to group_point on the UI thread,
 * and then initgroup builds one rating row per entry. Each row's listener writes its rating back
 * into the matching Point, and SendCommentTask reads those same objects when the checkbox is
 * ticked. The supplier_id and order_id intent extras go into the requests, and isFromNavigation
 * picks where a successful send leads.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.Point;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class CommentDetail extends Activity {

	private RelativeLayout restaurant_back;
	private TextView title;
	private EditText content_edt;
	private String content_text;
	private RatingBar star_bar;
	private float star;
	private Button send_comment;
	private FanweApplication fanweApp;
	private String title_text;
	private CheckBox checkbox;
	/**
	 * loadCommentTask fills this list, initgroup renders it, the row listeners update avg_point in
	 * place, and SendCommentTask reads it into point_group; row order matches list order because
	 * each row is tagged with its index.
	 */
	private List<Point> group_point;
	private LinearLayout detail_layout;

	/**
	 * On a successful send, true reopens NavigationActivity on the order tab and false returns
	 * result code 2 to the caller.
	 */
	private boolean isFromNavigation;

	/**
	 * Clearing first keeps a repeated load from stacking a second set of rows under the first.
	 */
	public void initgroup() {// 初始化评论细节
		detail_layout.removeAllViews();
		for (int i = 0; i < group_point.size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.group_item, null);
			TextView name = (TextView) v.findViewById(R.id.group_name);
			name.setText(group_point.get(i).getName() + ":");
			RatingBar star = (RatingBar) v.findViewById(R.id.group_star);
			// The tag carries the row index so the listener can find its Point: the third row has
			// tag 2, and its changes go to group_point.get(2).setAvg_point.
			star.setTag(i);
			star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float num,
						boolean arg2) {
					group_point.get((Integer) ratingBar.getTag()).setAvg_point(
							num);
				}
			});

			// Rows are inflated without a parent, so width and height are given here when each is
			// added.
			detail_layout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment_detail);
		
		this.isFromNavigation = getIntent().getBooleanExtra("isFromNavigation", false);

		title = (TextView) findViewById(R.id.title);
		title.setText("评价");

		restaurant_back = (RelativeLayout) findViewById(R.id.back);
		restaurant_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fanweApp = (FanweApplication) getApplication();
		
		// Starts empty, so a send with the checkbox ticked before any successful load posts an
		// empty point_group object.
		group_point = new ArrayList<Point>();
		
		detail_layout = (LinearLayout) findViewById(R.id.detail_layout);
		detail_layout.setVisibility(View.GONE);
		
		content_edt = (EditText) findViewById(R.id.edt_comment);
		star_bar = (RatingBar) findViewById(R.id.star);
		send_comment = (Button) findViewById(R.id.btn_submit);
		send_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//提交点评
				title_text = "评论";
				// The title is fixed just above, so a send needs non-empty content and a rating
				// above 0; text made only of spaces still counts as content. The values go into
				// fields because SendCommentTask reads them on its background thread.
				content_text = content_edt.getText().toString();
				star = star_bar.getRating();

				if (title_text == null || "".equals(title_text)) {
					Toast.makeText(CommentDetail.this, "评论标题为空,发布失败!",
							Toast.LENGTH_LONG).show();
				} else if (content_text == null || "".equals(content_text)) {
					Toast.makeText(CommentDetail.this, "评论内容为空,发布失败!",
							Toast.LENGTH_LONG).show();
				} else if (title_text != null && star <= 0) {
					Toast.makeText(CommentDetail.this, "评论星级没选,发布失败!",
							Toast.LENGTH_LONG).show();
				} else {
					new SendCommentTask().execute();
				}
			}
		});
		
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {//选中了
					// This stays disabled while the details load, so only one loadCommentTask runs
					// at a time. The task re-enables it when it ends.
					checkbox.setClickable(false);//不让再次点checkbox
					new loadCommentTask().execute();
					detail_layout.setVisibility(View.VISIBLE);
				}else {
					// Unticking only hides the rows; the ratings already in group_point stay.
					detail_layout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Posts the review as one "reviewsave" request and, on success, leaves this screen. Any
	 * response with an "info" field counts as finished: "1" is replaced by a fixed success text,
	 * and any other value is shown as the server gave it. A null response, a missing "info" field
	 * or any exception gives STATE_ERROR.
	 */
	public class SendCommentTask extends AsyncTask<String, Void, Integer> {

		/**
		 * 表示成功
		 */
		private static final int STATE_FINISH = 1;
		/**
		 * 表示数据处理错误
		 */
		private static final int STATE_ERROR = 0;
		/**
		 * 表示数据请求错误
		 */
		private static final int STATE_FAIL = -1;

		private String info;

		private Dialog dialog;

		@Override
		protected Integer doInBackground(String... arg0) {
			int state;
			JSONObject resultJSON;

			JSONObject jsonRequest = new JSONObject();
			try {
				jsonRequest.put("act", "reviewsave");
				// A missing extra sends 0.
				jsonRequest.put("supplier_id", getIntent().getIntExtra("supplier_id", 0));
				jsonRequest.put("title", title_text);
				jsonRequest.put("content", content_text);
				jsonRequest.put("point", star);
				jsonRequest.put("user_id", fanweApp.getUser_id());
				jsonRequest.put("order_id", getIntent().getIntExtra("order_id", 0));
				
				// Category ratings are keyed by each Point's id as a string: ids 3 and 7 rated 4.0
				// and 2.5 give {"3":4.0,"7":2.5}.
				if (checkbox.isChecked()) {
					JSONObject point_group = new JSONObject();
					for (int i = 0; i < group_point.size(); i++) {
						point_group.put(group_point.get(i).getId()+"", group_point.get(i).getAvg_point());
					}
					jsonRequest.put("point_group", point_group);
				}

				resultJSON = JSONReader.readJSON(getApplicationContext(), fanweApp
						.getConfig().getProperty("server_url"), jsonRequest
						.toString());

				if (resultJSON != null) {
					if (resultJSON.getString("info").equals("1")) {
						info = "评论成功";
					} else {
						info = resultJSON.getString("info");
					}
					state = STATE_FINISH;
				} else {
					state = STATE_ERROR;
				}
			} catch (Exception e) {
				state = STATE_ERROR;
			}
			return state;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Integer state) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (state != null) {
					switch (state) {
					case STATE_FINISH:
						Toast.makeText(getApplicationContext(), info,
								Toast.LENGTH_LONG).show();

						// The navigation path opens NavigationActivity with the order tab
						// selected, finishes this screen and then calls MyActivityManager's
						// removeActivity for NavigationActivity; otherwise the empty intent only
						// carries result code 2 back to the caller.
						Intent intent = new Intent();
						if (CommentDetail.this.isFromNavigation) {
							intent.setClass(CommentDetail.this, NavigationActivity.class);
							intent.putExtra("tab_navigation", "tab_order");
							CommentDetail.this.startActivity(intent);
							CommentDetail.this.finish();
							MyActivityManager.getActivityManage().removeActivity(NavigationActivity.class);
						} else {
							setResult(2, intent);
							finish();
						}

						break;

					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						break;
					case STATE_FAIL:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						break;
					}

				} else {
					Toast.makeText(getApplicationContext(), R.string.net_error,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 异步获取当前商家点评
	 * 
	 */
	public class loadCommentTask extends AsyncTask<String, Void, Integer> {

		/**
		 * 表示成功
		 */
		private static final int STATE_FINISH = 1;

		/**
		 * 表示数据处理错误
		 */
		private static final int STATE_ERROR = 0;

		/**
		 * 表示数据请求错误
		 */
		private static final int STATE_FAIL = -1;

		private Dialog dialog;
		private List<Point> points = new ArrayList<Point>();

		/**
		 * Requests the supplier's rating categories and turns each object in the response's "item"
		 * array into a Point. A null response gives STATE_ERROR, a missing "item" array throws
		 * JSONException and also ends in STATE_ERROR, and an empty array finishes with no rows.
		 */
		@Override
		protected Integer doInBackground(String... arg0) {
			int state;

			// 数据请求JSON
			JSONObject jsonRequest;

			// 构建数据请求内容
			jsonRequest = new JSONObject();
			try {
				jsonRequest.put("act", "review");
				jsonRequest.put("supplier_id", getIntent().getIntExtra("supplier_id", 0));
				
				// JSON数据对象
				JSONObject resultJSON;
				// 提交数据
				resultJSON = JSONReader.readJSON(getApplicationContext(), fanweApp
						.getConfig().getProperty("server_url"), jsonRequest
						.toString(),true);
				if (resultJSON == null) {
					state = STATE_ERROR;
					return state;
				}
				JSONArray items = resultJSON.getJSONArray("item");
				// The list is replaced as a whole on the UI thread, so initgroup shows only the
				// latest groups.
				for (int i = 0; i < items.length(); i++) {
					points.add(new Point(items.getJSONObject(i)));
				}
				return STATE_FINISH;
			} catch (Exception e) {
				state = STATE_ERROR;
			}
			return state;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Integer state) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}

				if (state != null) {
					switch (state) {
					// Success and STATE_ERROR both make the checkbox clickable again, so after an
					// error the user can untick and tick to load again.
					case STATE_FINISH:
						Toast.makeText(getApplicationContext(), "获取细节成功!", Toast.LENGTH_LONG).show();
						group_point.clear();
						group_point.addAll(points);
						initgroup();
						checkbox.setClickable(true);
						break;
					case STATE_ERROR:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						checkbox.setClickable(true);
						break;
					case STATE_FAIL:
						Toast.makeText(getApplicationContext(), "处理过程发生错误!",
								Toast.LENGTH_LONG).show();
						break;
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.net_error,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
