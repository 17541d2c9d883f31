/*
 * Lets callers launch an AsyncTask with one method: on API 14 and later the task goes to the
 * shared thread pool and can run in parallel, and on earlier systems plain execute is used.
 */
package com.pridelix.broadband.partner.update;

import android.os.AsyncTask;
import android.os.Build;

public abstract class SafeAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result>
{
	/**
	 * 按系统版本选择任务的执行方式
	 */
	public final SafeAsyncTask<Params, Progress, Result> executeSafely(
			Params... params)
	{
		// 当SDK大于等于14时，使用executeOnExecutor；小于14时使用execute
		if (Build.VERSION.SDK_INT < 14)
		{
			return (SafeAsyncTask<Params, Progress, Result>) super.execute(params);
		}
		else
		{
			return (SafeAsyncTask<Params, Progress, Result>) super
					.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		}
	}
}
