package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;

import com.zalvonix.jiaogeniu.entity.QuanItems;

import java.util.ArrayList;

/**
 * 商圈筛选面板 (全城): districts on the left, the tapped district's sub-districts on the right.
 */
public class ViewMiddle_Middle extends GroupChildPanel {

	public ViewMiddle_Middle(Activity context, ArrayList<QuanItems> items) {
		super(context, items);
	}

}
