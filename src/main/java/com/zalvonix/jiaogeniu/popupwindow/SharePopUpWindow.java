/*
 * Shows four share buttons in a full-width popup and forwards every button tap to one listener
 * supplied by the caller. The caller tells the buttons apart by view id. It also decides what
 * happens after a tap, since this class does not dismiss the popup on a button click. Touches
 * released on the popup outside the buttons close it.
 */
package com.zalvonix.jiaogeniu.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalvonix.jiaogeniu.R;

public class SharePopUpWindow extends PopupWindow {
	private View mMenuView;
	private Button share_qq;
	private Button share_hy;
	private Button share_pyq;
	private Button share_qq_kj;
	/**
	 * The annotation covers LayoutParams.FILL_PARENT used for the width below.
	 */
	@SuppressWarnings("deprecation")
	public SharePopUpWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_popupwindow, null);
		share_qq = (Button) mMenuView.findViewById(R.id.share_qq);
		share_hy = (Button) mMenuView.findViewById(R.id.share_hy);
		share_pyq = (Button) mMenuView.findViewById(R.id.share_pyq);
		share_qq_kj = (Button) mMenuView.findViewById(R.id.share_qq_kj);
		// 设置按钮监听
		share_qq.setOnClickListener(itemsOnClick);
		// All four buttons share one listener, so that listener must switch on the view id to know
		// which share target was tapped.
		share_hy.setOnClickListener(itemsOnClick);
		share_pyq.setOnClickListener(itemsOnClick);
		share_qq_kj.setOnClickListener(itemsOnClick);
		// 设置弹出窗口的View
		this.setContentView(mMenuView);
		// 设置弹出窗口的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗口的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可点击
		this.setFocusable(true);
		// 设置弹出窗口动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);
		// 触屏抬起时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// A tap handled by a button is consumed there and does not reach this listener, so
			// only touches outside the buttons dismiss the popup.
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					SharePopUpWindow.this.dismiss();
				}
				// Returns true so that the content view consumes each event it receives.
				return true;
			}
		});

	}
}
