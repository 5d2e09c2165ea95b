package com.zalvonix.jiaogeniu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalvonix.jiaogeniu.R;

import java.util.ArrayList;

/**
 * 筛选栏: a row of toggle buttons, one per panel. Checking a button drops its panel down below
 * the bar; unchecking it, tapping the dimmed area under the panel or onPressBack() closes it.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	// Each panel sits at the top of a dimmed container that fills the popup.
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ToggleButton selectedButton;
	private PopupWindow popupWindow;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * One button per title, dropping down the panel at the same index.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		removeAllViews();
		mToggleButton.clear();
		mViewArray.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			RelativeLayout container = new RelativeLayout(getContext());
			container.setBackgroundColor(0xb0000000);
			View panel = viewArray.get(i);
			// A clickable panel keeps taps on its empty parts from reaching the container.
			panel.setClickable(true);
			container.addView(panel, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(container);

			ToggleButton button = (ToggleButton) inflater.inflate(
					R.layout.toggle_button, this, false);
			setButtonText(button, textArray.get(i));
			final int position = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			addView(button);
			mToggleButton.add(button);
		}
		popupWindow = new PopupWindow(mViewArray.get(0),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(this);
	}

	public String getTitle(int position) {
		return mToggleButton.get(position).getText().toString();
	}

	public void setTitle(String valueText, int position) {
		setButtonText(mToggleButton.get(position), valueText);
	}

	/**
	 * Closes the open panel. Returns whether one was open.
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Unchecks the button of the panel that was closed.
	 */
	@Override
	public void onDismiss() {
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
	}

	private void onTabClick(int position) {
		// A popup shows one content view and cannot swap it while showing, so the open panel is
		// closed first; that also unchecks its button.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		selectedButton = mToggleButton.get(position);
		if (selectedButton.isChecked()) {
			popupWindow.setContentView(mViewArray.get(position));
			popupWindow.showAsDropDown(this);
		}
	}

	/**
	 * A ToggleButton shows textOn or textOff when its state changes, so all three are set.
	 */
	private void setButtonText(ToggleButton button, String text) {
		button.setTextOn(text);
		button.setTextOff(text);
		button.setText(text);
	}

}
