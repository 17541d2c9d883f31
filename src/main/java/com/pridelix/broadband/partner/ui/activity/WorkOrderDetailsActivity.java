/*
 * Shows one work order's details, fetched by the id passed in the launching Intent, and lets the
 * user call the assigned officer or reassign the order to another salesman. onCreate registers the
 * activity with EventBus, binds views, reads the extras, starts the detail request and then wires
 * the listeners; onDestroy unregisters it. The reassign flow is handed to SalesmanAssignHelper,
 * which is given the shared salesman list, adapter, dialog and appointment id. MsgEventBus events
 * are also routed back to that helper along with the views it may update. The loaded detail is
 * kept in appointmentDetail so the call button can read the officer's contact later.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.SalesManAdapter;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.entity.CustomerAppointmentDetailInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.SalesManListInfo;
import com.pridelix.broadband.partner.helper.SalesmanAssignHelper;
import com.pridelix.broadband.partner.request.CustomerAppointmentDetailRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.EmployeeSelectDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDetailsActivity extends BaseActivity {
    private TitlebarLayout titlebar;

    //报错布局
    private DataLoadFailureLayout loadFailureLayout;

    //加载中
    private ProgressLayout progressLayout;

    //续费类型
    private TextView renewTypeText;

    //续费时间
    private TextView renewTimeText;

    //上门时间
    private TextView visitingTimeText;

    //套餐
    private TextView packageText;

    //客户姓名
    private TextView userNameText;

    //客户电话
    private TextView userPhoneText;

    //客户地址
    private TextView userAddressText;

    //专员姓名
    private TextView officerNameText;

    //专员电话
    private TextView officerPhoneText;

    //拨打专员电话
    private ImageView callButton;

    //转派结果信息
    private TextView reassignInfoText;

    //转派按钮
    private TextView reassignButton;

    //工单的id
    public long appointmentId;

    //请求及弹窗使用的Tag
    private String tag = getClass().getSimpleName();

    //工单详情
    private CustomerAppointmentDetailInfo appointmentDetail;

    /**
     * The same list instance is given to SalesManAdapter in initData and to SalesmanAssignHelper,
     * so both work on one list of salesmen.
     */
    public List<SalesManListInfo> salesManList = new ArrayList<>();

    private SalesManAdapter salesManSelector;

    /**
     * Built with this activity's tag and passed to the helper for the salesman selection flow.
     */
    public EmployeeSelectDialog loadingDialog;

    /**
     * Set from the work_order_status extra; -1 means the extra was absent and hides the reassign
     * button.
     */
    private int orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be undone in onDestroy; until then the onEventMainThread methods below
        // receive posted events.
        EventBus.getDefault().register(this);
        bindViews();
        // initData must run before bindListeners, because the button's visibility is decided from
        // orderStatus, which initData sets.
        initData();
        bindListeners();

    }

    private void bindViews() {
        setContentView(R.layout.activity_work_order_details);
        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        loadFailureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        progressLayout = (ProgressLayout) findViewById(R.id.pg_load);
        renewTypeText = (TextView) findViewById(R.id.tv_renew_type);
        renewTimeText = (TextView) findViewById(R.id.tv_renew_time);
        visitingTimeText = (TextView) findViewById(R.id.tv_visiting_time);
        packageText = (TextView) findViewById(R.id.tv_package);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userPhoneText = (TextView) findViewById(R.id.tv_user_phone);
        userAddressText = (TextView) findViewById(R.id.tv_user_address);
        officerNameText = (TextView) findViewById(R.id.tv_officer_name);
        officerPhoneText = (TextView) findViewById(R.id.tv_officer_phone);
        callButton = (ImageView) findViewById(R.id.iv_call);
        reassignInfoText = (TextView) findViewById(R.id.tv_ressign_info);
        reassignButton = (TextView) findViewById(R.id.tv_reassign);

    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing extra gives -1 for the id and the status alike.
            appointmentId = getIntent().getLongExtra("APPINT_ID", -1);
            orderStatus = getIntent().getIntExtra("work_order_status", -1);
        }
        loadAppointmentDetail();

        loadingDialog = new EmployeeSelectDialog(this, tag);
        salesManSelector = new SalesManAdapter(this, salesManList);

    }

    private void bindListeners() {
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                WorkOrderDetailsActivity.this.finish();
            }
        });

        // The order status value is used only to decide visibility here: any value other than -1
        // shows the button.
        reassignButton.setVisibility(orderStatus == -1 ? View.GONE : View.VISIBLE);
        reassignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper receives the shared list, adapter and dialog so it can fill the list
                // and present the choice for this appointmentId.
                SalesmanAssignHelper.loadSalesmen(WorkOrderDetailsActivity.this, salesManSelector, loadingDialog,
                        salesManList, appointmentId);
            }
        });


        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the details have loaded or when the officer contact is
                // empty. The number dialed is the officer contact shown in officerPhoneText.
                if (appointmentDetail != null && !TextUtils.isEmpty(appointmentDetail.getPartnerAccountContact())) {
                    //如果有专员电话，则进行拨打
                    AppUtils.dialPhone(WorkOrderDetailsActivity.this, appointmentDetail.getPartnerAccountContact());
                }

            }
        });
    }

    /**
     * 获取工单详情
     */
    private void loadAppointmentDetail() {
        // Hidden again in both callbacks, whichever way the request ends.
        progressLayout.show();
        CustomerAppointmentDetailRequest request = new CustomerAppointmentDetailRequest(this,
                CustomerAppointmentDetailInfo.class, appointmentId);

        request.setCallback(new ObjectRequest.ObjectCallback<CustomerAppointmentDetailInfo>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                progressLayout.hide();
                loadFailureLayout.showByNetworkStatus(WorkOrderDetailsActivity.this);
            }

            @Override
            public void onSuccess(CustomerAppointmentDetailInfo customerAppointmentDetailInfo) {
                progressLayout.hide();
                loadFailureLayout.hide();
                // A successful call with no body is shown as a load failure, the same as an error.
                if (customerAppointmentDetailInfo == null) {
                    loadFailureLayout.showByNetworkStatus(WorkOrderDetailsActivity.this);
                } else {
                    // Stored before rendering so the call button can dial the officer once the
                    // details have loaded.
                    appointmentDetail = customerAppointmentDetailInfo;
                    showDetails(customerAppointmentDetailInfo);
                }

            }
        });
        request.execute();
    }


    /**
     * 展示工单详情
     */
    protected void showDetails(CustomerAppointmentDetailInfo info) {

        // Only types 0, 1 and 3 get a label; any other value leaves the text as it was.
        if (info.getAppointmentType() == 0) {
            //新装预约
            renewTypeText.setText("新装预约");
        } else if (info.getAppointmentType() == 1) {
            //续费预约
            renewTypeText.setText("续费预约");
        } else if (info.getAppointmentType() == 3) {
            //移机预约
            renewTypeText.setText("移机预约");
        }

        // Null times leave the corresponding text unchanged rather than clearing it.
        if (info.getCreateTime() != null) {
            renewTimeText.setText(AppUtils.formatTime(info.getCreateTime(), "yyyy-MM-dd HH:mm"));
        }

        if (info.getConfirmTime() != null) {
            visitingTimeText.setText(AppUtils.formatTime(info.getConfirmTime(), "yyyy-MM-dd HH:mm"));
        }
        packageText.setText(info.getPlanName());
        userNameText.setText(info.getName());
        userPhoneText.setText(info.getContact());
        //拼接地址,各个地址之间无间隔
        StringBuffer sb = new StringBuffer();
        // Parts are joined with no separator; for example, city part B and district part C give
        // "BC". StringBuffer appends a null part as the text null.
        sb.append(info.getProvince()).
                append(info.getCity()).
                append(info.getDistrict()).
                append(info.getCommunity()).
                append(info.getDetailedAddress());
        userAddressText.setText(sb.toString());
        officerNameText.setText(info.getPartnerAccountName());
        officerPhoneText.setText(info.getPartnerAccountContact());

        if (info.getAssignTime() != null) {
            // The assignment time text is formatted by the same helper that handles reassignment.
            reassignInfoText.setText(SalesmanAssignHelper.formatAssignTime(info.getAssignTime()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity; registration was done in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the helper can update progressLayout, reassignInfoText and
     * officerNameText directly; it gets the same list, adapter, dialog and appointment id as the
     * reassign click.
     */
    public void onEventMainThread(MsgEventBus eventBus) {
        SalesmanAssignHelper.handleEventBus(this, eventBus, progressLayout,
                tag, reassignInfoText, officerNameText, salesManList, salesManSelector, appointmentId, loadingDialog);
    }

    public void onEventMainThread(AssignAppointInfo assignAppointInfo){

    }

}
