/*
 * Shows the detail of one migration appointment, which arrives as the "AppointmentInfo" parcelable
 * extra, by filling the hooks of SimpleActivity: layout id, title, view binding, listeners and
 * data loading. loadData fetches the customer detail by appointment id, keeps it in detailInfo and
 * writes it into the text views. The confirm button sends a MigrationRequest. When the detail says
 * the customer has not paid, a dialog first asks the user to confirm the money was collected. A
 * successful submit returns RESULT_OK and finishes.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.Appointment;
import com.pridelix.broadband.partner.entity.CustomerAppointmentDetailInfo;
import com.pridelix.broadband.partner.request.CustomerAppointmentDetailRequest;
import com.pridelix.broadband.partner.request.MigrationRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

public class MigrationDetailsActivity extends SimpleActivity {

    private Appointment appointment;
    /**
     * Set only when the detail load succeeds with a non-null result. Both click handlers do
     * nothing while it is null.
     */
    private CustomerAppointmentDetailInfo detailInfo;

    private TextView nameView;
    private TextView phoneView;
    private ImageView callView;
    private TextView cardView;
    private TextView accountView;
    private TextView broadbandAddressView;
    private TextView migrationAddressView;
    private TextView protocolView;
    private TextView payStatusView;
    private TextView moneyView;
    private Button confirmButton;

    @Override
    protected void initContentView(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        phoneView = (TextView) view.findViewById(R.id.tv_user_phone);
        callView = (ImageView) view.findViewById(R.id.iv_call);
        cardView = (TextView) view.findViewById(R.id.tv_user_card);
        accountView = (TextView) view.findViewById(R.id.tv_broadband_account);
        broadbandAddressView = (TextView) view.findViewById(R.id.tv_broadband_address);
        migrationAddressView = (TextView) view.findViewById(R.id.tv_migration_address);
        protocolView = (TextView) view.findViewById(R.id.tv_protocol_no);
        payStatusView = (TextView) view.findViewById(R.id.tv_is_pay);
        moneyView = (TextView) view.findViewById(R.id.tv_migration_money);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    /**
     * The broadband address is built by joining province, city, district, community address (empty
     * text when blank), community and detailed address, with no separators between them.
     */
    protected void showDetail(CustomerAppointmentDetailInfo info) {
        nameView.setText(info.getName());
        phoneView.setText(info.getContact());
        cardView.setText(info.getIdcard());
        accountView.setText(info.getAccount());

        StringBuffer sb = new StringBuffer();
        sb.append(info.getProvince())
                .append(info.getCity())
                .append(info.getDistrict())
                .append(TextUtils.isEmpty(info.getCommunityAddress()) ? "" : info.getCommunityAddress())
                .append(info.getCommunity())
                .append(info.getDetailedAddress());
        broadbandAddressView.setText(sb.toString());

        migrationAddressView.setText(info.getMigrationCompleteAddress());
        protocolView.setText(info.getProtocol());
        // Only hasPay == 1 counts as paid. Any other value shows the unpaid label.
        payStatusView.setText(info.getHasPay() == 1 ? "已付款" : "未付款");
        // The yen sign is prefixed to payExpense exactly as it is returned.
        moneyView.setText("￥" + info.getPayExpense());
    }

    @Override
    public void initParams() {
        // loadData and submitMigration both call getId on this, so the screen needs the extra to
        // be present.
        appointment = getIntent().getParcelableExtra("AppointmentInfo");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_migration_details;
    }

    @Override
    public void initListeners() {
        callView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Dialing happens only once the detail has loaded with a non-empty contact number.
                if (detailInfo != null && !TextUtils.isEmpty(detailInfo.getContact())) {
                    AppUtils.dialPhone(MigrationDetailsActivity.this, detailInfo.getContact());
                }
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (detailInfo == null) {
                    return;
                }
                // Paid appointments are submitted at once. Unpaid ones submit only after the user
                // chooses the confirm option; the other button just closes the dialog.
                if (detailInfo.getHasPay() == 1) {
                    submitMigration();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(MigrationDetailsActivity.this);
                    builder.setMessage("确认已收款").setPositiveButton("确认已收", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitMigration();
                        }
                    }).setNegativeButton("还没收款", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Runs after the views are built, and again on retry.
     */
    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initViews() {
    }

    @Override
    public String getTitleText() {
        return "移机详情";
    }

    /**
     * The failure view is hidden and progress shown before each request. An error hides the
     * progress and shows the failure view. Success hides all loading and renders only a non-null
     * result, leaving any earlier detailInfo untouched otherwise.
     */
    public void loadData() {
        hideLoadFailure();
        showProgress();
        CustomerAppointmentDetailRequest request = new CustomerAppointmentDetailRequest(this, CustomerAppointmentDetailInfo.class, appointment.getId());
        request.setCallback(new ObjectRequest.ObjectCallback<CustomerAppointmentDetailInfo>() {
            @Override
            public void onError(int i, String s) {
                hideProgress();
                showLoadFailure();
            }

            @Override
            public void onSuccess(CustomerAppointmentDetailInfo customerAppointmentDetailInfo) {
                hideAllLoading();
                if (customerAppointmentDetailInfo != null) {
                    detailInfo = customerAppointmentDetailInfo;
                    showDetail(customerAppointmentDetailInfo);
                }
            }
        });
        request.execute();
    }

    public void submitMigration() {
        // Void.class is passed because success needs no response body. On error the user gets a
        // toast and stays on the screen.
        MigrationRequest migrationRequest = new MigrationRequest(MigrationDetailsActivity.this, Void.class, appointment.getId());
        migrationRequest.setCallback(new ObjectRequest.ObjectCallback<Void>() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(MigrationDetailsActivity.this, "移机失败");
            }

            @Override
            public void onSuccess(Void o) {
                ToastUtils.showToast(MigrationDetailsActivity.this, "移机成功");
                // RESULT_OK tells the calling screen that the migration was submitted before this
                // one closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        migrationRequest.execute();
    }
}
