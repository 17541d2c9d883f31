/*
 * Base for fragment-hosting activities, with the same stack, request-queue, Umeng and keyboard
 * handling as BaseActivity. Back is driven by the fragment back stack: handleBack pops a page
 * while more than one is stacked and only then finishes, using needRefresh as the result. Umeng's
 * automatic activity duration tracking is turned off in onCreate, so per-page tracking comes from
 * fragments such as BaseTrackedFragment. finish also hides the soft keyboard through the window's
 * decor view.
 */
package com.pridelix.broadband.partner.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 所有FragmentActivity的基类<br>
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected boolean needRefresh;

    public void setNeedRefresh(boolean value) {
        needRefresh = value;
    }

    /**
     * Unlike BaseActivity.finish(boolean), this does not store the flag in needRefresh.
     */
    public void finishWithResult(boolean value) {
        if (value) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // peekDecorView returns null while the window has no view yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    /**
     * With a count of 2, for example, the top page is popped and the activity stays. With a count
     * of 1 or 0 the activity finishes rather than show an empty container. Each showFragment call
     * adds one entry, so the first page alone counts as 1.
     */
    public void handleBack(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if(count > 1){
            fragmentManager.popBackStack();
        }else{
            finishWithResult(getNeedRefresh());
        }
    }
    /**
     * 获取当前可见的Fragment
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this); //加入堆栈
        RequestManager.getInstance().getQueue(this);
        //关闭统计Activity默认统计
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(this);
        ActivityStack.getInstance().remove(this); //移除堆栈
    }

    /**
     * Back is consumed here by returning true, so only handleBack decides between popping and
     * finishing. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 统一触摸隐藏输入法<br>
     * @see android.support.v4.app.FragmentActivity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard(this);
        }
        return super.onTouchEvent(event);
    }
}
