package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;

import com.zalvonix.jiaogeniu.entity.BcateItems;

import java.util.ArrayList;

/**
 * 分类筛选面板: categories on the left, the tapped category's sub-categories on the right.
 */
public class ViewMiddle extends GroupChildPanel {

	public ViewMiddle(Activity context, ArrayList<BcateItems> items) {
		super(context, items);
	}

}
