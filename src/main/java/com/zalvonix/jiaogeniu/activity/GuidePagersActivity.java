/*
 * Shows the guide images as swipeable pages and then leads into the main navigation screen. init
 * builds one full-size ImageView per image into pageList, and the inner adapter hands those views
 * to the ViewPager by position. A page listener shows the start button only on the last page.
 * Tapping the button opens NavigationActivity on the takeout tab and finishes this screen.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvonix.jiaogeniu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown on first run and after an update. The start button on the last page opens the
 * takeout tab.
 */
public class GuidePagersActivity extends BaseActivity implements View.OnClickListener {

	/** 引导页图片 **/
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };

	private ViewPager viewPager;
	private Button startBtn;// 开始体验
	/**
	 * Each page view is built once and reused, and the adapter adds and removes these same
	 * instances, so isViewFromObject can compare by identity.
	 */
	private List<ImageView> pageList = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_pages);
		init();
	}

	public void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		startBtn = (Button) findViewById(R.id.startBtn);
		for (int i = 0; i < GUIDE_IMAGES.length; i++) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(GUIDE_IMAGES[i]);
			pageList.add(page);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
		// 只在最后一页显示开始按钮
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// onPageSelected runs only when the page changes, so the layout decides the
				// button's visibility until the first swipe. With three images, the button shows
				// only at position 2.
				startBtn.setVisibility(position == pageList.size() - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
		startBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			// NavigationActivity needs tab_navigation to pick its tab.
			Intent intent = new Intent();
			intent.setClass(GuidePagersActivity.this, NavigationActivity.class);
			intent.putExtra("tab_navigation", "tab_takeout");
			startActivity(intent);
			// Finishing takes the guide off the back stack, so Back from the navigation screen
			// does not return here.
			finish();
			break;
		default:
			break;
		}
	}

	private final class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageList.get(position));
			return pageList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
