/*
 * Shows a full-width dialog anchored to the bottom of the screen. It displays an employee list
 * supplied by the caller and reports its actions over the default EventBus instead of through
 * callbacks. Close, select, dismiss and retry each post a MsgEventBus message whose text ends with
 * the tag given at construction, so a listener can tell which owner's dialog sent it. The views
 * are built in onCreate: an adapter or item listener passed earlier is kept in a field and
 * attached there, while later ones are attached at once. Loading the list and switching the
 * progress, empty and failure layouts are left to the owner through the public layout fields.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

import de.greenrobot.event.EventBus;

public class EmployeeSelectDialog extends Dialog {
    private Activity activity;
    private ListView listView;

    private AdapterView.OnItemClickListener itemClickListener;
    private ImageView closeButton, selectButton;//关闭，选择按钮
    private BaseAdapter adapter;
    /**
     * Appended to every posted message; for example, tag "order" gives
     * "select_employee_dialog_close_byorder".
     */
    private String tag = null;
    public RelativeLayout noDataLayout;
    public ProgressLayout progressLayout;
    public DataLoadFailureLayout loadFailureLayout;

    public EmployeeSelectDialog(Activity activity, String tag) {
        super(activity, R.style.NoTitleBarDialog);
        this.activity = activity;
        this.tag = tag;
    }

    private void initViews() {
        // The content must be set before adjustWindow and the findViewById calls, which need the
        // inflated layout.
        setContentView(R.layout.dialog_select_employee);
        adjustWindow();
        listView = (ListView) findViewById(R.id.lv_select_employee);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
        progressLayout = (ProgressLayout) findViewById(R.id.pg_load);
        loadFailureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        loadFailureLayout.setPadding(0, DensityUtils.dpToPx(activity, -50.0F), 0, 0);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        selectButton = (ImageView) findViewById(R.id.iv_select);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Posts the close message and then dismisses, so the dismiss listener follows with
                // its own message; one tap on close produces two events.
                EventBus.getDefault().post(new MsgEventBus("select_employee_dialog_close_by" + tag));
                EmployeeSelectDialog.this.dismiss();
            }
        });

        selectButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only announces the selection; the dialog stays open until the owner dismisses
                // it.
                EventBus.getDefault().post(new MsgEventBus("select_employee_dialog_selected_by" + tag));

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new MsgEventBus("select_employee_dialog_dissmiss_by" + tag));
                // Pairs with the register call in onCreate.
                EventBus.getDefault().unregister(EmployeeSelectDialog.this);
            }
        });
        loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Asks the owner to reload the list; this dialog does no loading itself.
                EventBus.getDefault().post(new MsgEventBus("salesman_list_refresh_by" + tag));
            }
        });
    }

    public void adjustWindow() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //调整屏幕底部
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Pins the window to the bottom of the screen at the display's full width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = display.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the views are built; the dismiss listener unregisters it.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        if (listView != null) {
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            this.listView.setAdapter(this.adapter);
        }
    }

    /**
     * Receives events on the main thread and ignores them; it gives the registration in onCreate a
     * subscriber method to find.
     */
    public void onEventMainThread(MsgEventBus eventBus) {

    }
}
