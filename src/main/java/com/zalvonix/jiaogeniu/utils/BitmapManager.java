/*
 * Lazily creates one shared FinalBitmap on the application context and sets its loading and
 * load-failure placeholder images the first time it is requested.
 */
package com.zalvonix.jiaogeniu.utils;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片加载工具类
 */
public class BitmapManager {
	
	private static FinalBitmap mFinalBitmap = null;
	
	private static void configFinalBitmap(){
		mFinalBitmap.configLoadfailImage(R.drawable.nopic1);
		mFinalBitmap.configLoadingImage(R.drawable.nopic);
	}
	
	public static FinalBitmap getFinalBitmap(){
		
		if (mFinalBitmap == null) {
			mFinalBitmap = FinalBitmap.create(FanweApplication.getApp());
			configFinalBitmap();
		}
		
		return mFinalBitmap;
	}
}
