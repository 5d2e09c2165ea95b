/*
 * Callback interface notified with an int whenever the displayed screen changes.
 */
package com.zalvonix.jiaogeniu.common;

// 界面变化的监听器
public interface OnViewChangeListener {	
	public void OnViewChange(int view); // 屏幕变化时响应该方法	
}
