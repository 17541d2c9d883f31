/*
 * Base for plain activities. Each instance is pushed onto ActivityStack and registers with
 * RequestManager in onCreate, and on destroy it cancels its requests and leaves the stack. Umeng
 * session tracking follows onResume and onPause. A needRefresh flag becomes the activity result
 * when the activity finishes through finish(boolean), which the back key also uses, and a touch
 * hides the soft keyboard while a view has focus.
 */
package com.pridelix.broadband.partner.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的基类<br>
 */
public class BaseActivity extends Activity {
    protected boolean needRefresh;

    @Override
    public void finish() {
        super.finish();
        AppUtils.hideKeyboard(this);
    }

    /**
     * Also stores the flag, so a later getNeedRefresh returns the value the activity finished
     * with.
     */
    public void finish(boolean needRefresh) {
        this.needRefresh = needRefresh;
        if (needRefresh) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this); //加入堆栈
        RequestManager.getInstance().getQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestManager.getInstance().cancelAll(this);
        ActivityStack.getInstance().remove(this); //移除堆栈
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the result from needRefresh and finishes, and the event then still goes on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(getNeedRefresh());
        }
        return super.onKeyDown(keyCode, event);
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
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard(this);
        }
        return super.onTouchEvent(event);
    }
}
