/*
 * Keeps every activity handed to push in a static stack, oldest first, so callers can finish the
 * newest ones, one given activity, or all of them. The stack is created only inside push, and the
 * other methods read it directly, so push must run before any of them. Finishing an activity calls
 * its finish() and also drops it from the stack; remove only drops it.
 */
package com.pridelix.broadband.partner.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	/**
	 * activity 堆栈变量
	 * */
	private static Stack<Activity> activityStack;

	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 从栈顶开始关闭指定个数的activity（个数须小于栈中activity的个数）
	 * 
	 * @param count
	 *            要关闭的个数
	 */
	public void finishTopActivities(int count) {
		// The count must be strictly below the stack size, so at least one activity always
		// survives; with 3 stacked, count 2 closes the top two and count 3 closes none.
		if (count < activityStack.size()) {
			while (count-- > 0) {
				finishTopActivity();
			}
		}
	}

	/**
	 * 移除指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 关闭栈顶的Activity
	 */
	public void finishTopActivity() {
		if (activityStack.size() > 0) {
			// The last element is the most recently pushed activity.
			Activity tmp = activityStack.lastElement();
			if (tmp != null) {
				tmp.finish();
				activityStack.remove(tmp);
			}
		}
	}

	/**
	 * 向栈中压入一个Activity
	 * */
	public void push(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 完全退出后用来将堆栈清空
	 */
	public void finishAll() {
		// Walking from the top index down means each removal only shifts slots that were already
		// visited.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			finishActivity(activity);
		}
	}

	/**
	 * 将activity从堆栈中移除
	 */
	public void remove(Activity activity) {
		// Unlike finishActivity, this does not call finish() on the activity.
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

}
