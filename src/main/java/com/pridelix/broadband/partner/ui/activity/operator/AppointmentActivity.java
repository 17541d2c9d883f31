/*
 * Hosts the appointment pages in one fragment container. For user type 0 from PrefsStore it
 * inflates a title bar with two tabs, manager and assign; tapping a tab updates the selected
 * states and calls switchPage with 0 or 1, and loadPage turns type 0 into AppointmentMgrFragment
 * and any other type into WorkOrderManageFragment. Other user types get the parent's header.
 * onCreate opens the page from the "fragmentType" extra and registers with EventBus until
 * onDestroy. The title back button and the hardware back key both go to MainActivity, starting it
 * first if it is not running; a push intent either posts the appointment status or switches back
 * to the manager page.
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.ui.fragment.WorkOrderManageFragment;
import com.pridelix.broadband.partner.ui.account.AppointmentMgrFragment;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.base.SimpleFragmentActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

/**
 * <br>
 * 类描述：预约单管理<br>
 * 功能详细描述：<br>
 */
public class AppointmentActivity extends SimpleFragmentActivity
{
    /**
     * Set only when the tab header is built; all three stay null for the parent's header.
     */
    ViewGroup titleLayout;

    TextView managerTab;

    TextView assignTab;

    /**
     * 创建titlebar<br>
     */
    @Override
    public View createHeaderView() {

        // Only user type 0 gets the two-tab header.
        if (PrefsStore.getUserType() == 0)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_appoint_salesman_manager_titlebar, null);
            ((ImageView)view.findViewById(R.id.back)).setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onSingleClick(View v) {
                    onBackClick();
                }
            });
            titleLayout = (ViewGroup) view.findViewById(R.id.title_layout);
            managerTab = (TextView) view.findViewById(R.id.tv_appointment_mgr);
            assignTab = (TextView) view.findViewById(R.id.tv_appointment_assign);
            // titleLayout's selected state follows the manager tab, so true means the manager page
            // is showing.
            titleLayout.setSelected(true);
            managerTab.setSelected(true);
            assignTab.setSelected(false);
            managerTab.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onSingleClick(View v) {
                    titleLayout.setSelected(true);
                    managerTab.setSelected(true);
                    assignTab.setSelected(false);
                    switchPage(0, null);
                }
            });
            assignTab.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onSingleClick(View v) {
                    // All three states change together so the title background and tabs always
                    // agree with the page.
                    titleLayout.setSelected(false);
                    managerTab.setSelected(false);
                    assignTab.setSelected(true);
                    switchPage(1, null);
                }
            });
            return view;
        }
        else
        {
            return super.createHeaderView();
        }
    }

    /**
     * 
     * 加载页面<br>
     * 
     * @param type
     * @param extra
     */
    @Override
    public void loadPage(int type, Bundle extra) {
        Fragment fragment;
        // Any type other than 0 gives the work-order page, for example 1 or 5.
        if (type == 0)
        {
            fragment = new AppointmentMgrFragment();
        }
        else
        {
            fragment = new WorkOrderManageFragment();
        }
        // Tab clicks pass null, so in that case the fragment gets no arguments.
        fragment.setArguments(extra);
        // replace keeps one fragment in the content view; commitAllowingStateLoss lets the commit
        // go through even after the state has been saved, and that change may then be lost on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment) .commitAllowingStateLoss();
    }

    @Override
    public void initParams()
    {
        
    }

    @Override
    public void onBackClick()
    {
        returnToMain(); // 返回主界面
    }

    public void returnToMain()
    {
        // Starting MainActivity before finishing keeps the user in the app when this screen was
        // opened without it; if it is already running, finishing alone goes back to it.
        if (!AppUtils.isActivityRunning(this, MainActivity.class))
        {
            AppUtils.startPage(this, MainActivity.class);
            finish();
        }
        else
        {
            finish();
        }
    }

    /**
     * 获取标题工具栏的标题
     */
    @Override
    public String getTitleText()
    {
        return getResources().getString(R.string.appointment_manage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	Intent intent = getIntent();
        // A missing extra gives page 0, and the whole extras bundle becomes the fragment's
        // arguments.
        switchPage(intent.getIntExtra("fragmentType", 0), intent.getExtras());
        // The null check skips the parent's header, which has no tabs; when the first page is not
        // 0, the tabs are switched to show assign.
        if (assignTab != null && pageType != 0) {
            titleLayout.setSelected(false);
            managerTab.setSelected(false);
            assignTab.setSelected(true);
        }
        // greenrobot EventBus needs at least one onEvent method to register, which
        // onEventMainThread below provides.
        EventBus.getDefault().register(this); 
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);  
    }
    
    /**
     * Receives MsgEventBus posts, including the one from onNewIntent, but does nothing with them
     * here.
     */
    public void onEventMainThread(MsgEventBus msg) {
    	
    }
    
    
    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A repeat count of 0 reacts only to the first press, not to the repeats sent while the
        // key is held.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            // Closes the top activity on the ActivityStack, then returnToMain finishes this one;
            // returning true stops the default back handling.
            ActivityStack.getInstance().finishTopActivity();
            // 返回主界面
            returnToMain();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
    	// Missing keys read as false and 0, so an intent without the push flag does nothing.
    	boolean entering = intent.getExtras().getBoolean("message_enter_into_appointment");
    	int appointmentStatus = intent.getExtras().getInt("appointmentStatus");
    	if (entering) { // 消息推送进入
    		if (pageType == 0) {
    			// The status is sent as text (for example 3 becomes "3") for the manager page that
    			// is already showing.
    			EventBus.getDefault().post(new MsgEventBus(appointmentStatus + "")); 
    		}else{
    		    titleLayout.setSelected(true);
                managerTab.setSelected(true);
                assignTab.setSelected(false);
    		    // The manager page is rebuilt with null arguments, so the pushed status is not
    		    // passed to it.
    		    switchPage(0, null);
    		}
    	}
    }
}
