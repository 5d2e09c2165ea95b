/*
 * Draws the view's text at a horizontal offset that shrinks a little on each frame, so the text
 * slides in from the right edge and out past the left, and a click toggles between moving and
 * stopped. init(viewWidth) must run before the view draws, because it captures the text, the
 * paint, the measured text length, the baseline and the color that onDraw uses. While isStarting
 * is true, onDraw advances step by speed and calls invalidate, which keeps the redraw loop going.
 * The step position and the running flag survive state saves through SavedState.
 */
package com.zalvonix.jiaogeniu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 基于textview实现水平滚动，可开始、暂停
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();
	// 滚动状态
	public boolean isStarting = false;
	private Paint paint = null;
	// 滚动速度
	private float speed = 0.5f;
	// 滚动步幅
	private float step = 0.0f;
	// view 加上 text长度
	private float temp_view_plus_text_length = 0.0f;
	// view 加上两倍 text长度
	private float temp_view_plus_two_text_length = 0.0f;
	// 文字内容
	private CharSequence text = "";
	// 文字颜色
	private int textColor = Color.BLACK;
	// 文本长度
	private float textLength = 0.0f;
	// view宽度
	private float viewWidth = 0.0f;
	// y坐标
	private float y = 0.0f;

	/**
	 * Holds the scroll position and running flag next to the TextView's own saved state;
	 * writeToParcel and the Parcel constructor must keep the same field order, an int flag then a
	 * float.
	 */
	public static class SavedState extends BaseSavedState {

		public boolean isStarting = false;
		public float step = 0.0f;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		// 构造函数
		public SavedState(Parcel source, Object object) {
			super(source);
			isStarting = source.readInt() != 0;
			step = source.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(isStarting ? 1 : 0);
			out.writeFloat(step);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in, null);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public AutoScrollTextView(Context context) {
		super(context);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.setOnClickListener(this);
	}

	public float getSpeed() {
		return speed;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * 字符串的宽度，视图的宽度
	 * 
	 * @param viewWidth
	 *            视图的宽度
	 */
	public void init(float viewWidth) {
		// The text and paint are captured once here, so later text changes are not measured or
		// drawn until init is called again.
		this.text = super.getText();
		this.paint = super.getPaint();
		this.text = getText().toString();
		this.textLength = paint.measureText(text.toString());
		this.viewWidth = viewWidth;
		// 初始步幅
		this.step = textLength;

		this.temp_view_plus_text_length = viewWidth + textLength;
		this.temp_view_plus_two_text_length = viewWidth + (textLength * 2);

		// 计算y坐标
		y = getTextSize() + getPaddingTop();
		// 设置画笔颜色
		paint.setColor(textColor);
	}

	@Override
	public void onClick(View v) {
		if (isStarting)
			stopScroll();
		else
			startScroll();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawText(text, 0, text.length(), temp_view_plus_text_length
				- step, y, paint);
		// Example with viewWidth 300 and textLength 100: x runs from 300 down to -100, where the
		// text is fully off the left edge and step resets to 100; at speed 0.5 one pass takes 800
		// frames.
		if (isStarting) {
			step += speed;
			if (step > temp_view_plus_two_text_length) {
				step = textLength;
			}
			invalidate();
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof AutoScrollTextView.SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		AutoScrollTextView.SavedState ss = (AutoScrollTextView.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		this.step = ss.step;
		this.isStarting = ss.isStarting;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		AutoScrollTextView.SavedState ss = new AutoScrollTextView.SavedState(super.onSaveInstanceState());
		ss.step = this.step;
		ss.isStarting = this.isStarting;
		return ss;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

}
