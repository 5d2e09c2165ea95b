package com.zalvonix.jiaogeniu.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用内 Activity 栈. Activities register themselves in onCreate and never unregister, so
 * the stack may hold finished activities; finishing one again does nothing.
 */
public class MyActivityManager {

	private static MyActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private MyActivityManager() {
	}

	public static MyActivityManager getActivityManage() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	/** 添加到栈顶 **/
	public void addActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** 移到栈顶 (added when it is not in the stack yet) **/
	public void pushActivity(Activity activity) {
		activityStack.remove(activity);
		activityStack.push(activity);
	}

	/** 关闭并移除该类的所有 Activity **/
	public void removeActivity(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/** 关闭所有 Activity, 退出应用 **/
	public void removeAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

}
