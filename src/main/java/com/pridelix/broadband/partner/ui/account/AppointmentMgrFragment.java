/*
 * Shows a user's appointments in one of three status categories (0, 1 or -1), one page at a time,
 * with pull-to-refresh and load-more. Category clicks, EventBus messages, dialog callbacks and
 * successful child activities all funnel into loadAppointments, whose callback fills the shared
 * totalAppointment and appointments state and then calls refreshView and stopLoading. The
 * loadingMore and refreshing flags are set before a request and cleared only in stopLoading, so
 * list gestures are ignored while a load is pending. Per-row actions are public methods that the
 * adapters call back into, and each one opens a dialog or activity and reloads the first page when
 * that finishes.
 */
package com.pridelix.broadband.partner.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.AppointmentBaseAdapter;
import com.pridelix.broadband.partner.adapter.AppointmentConfirmedAdapter;
import com.pridelix.broadband.partner.adapter.AppointmentPendingAdapter;
import com.pridelix.broadband.partner.adapter.CanceledAppointmentAdapter;
import com.pridelix.broadband.partner.database.AppointmentCallDao;
import com.pridelix.broadband.partner.entity.Appointment;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.TotalAppointment;
import com.pridelix.broadband.partner.entity.ValidateRenewResult;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.request.AppointmentListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.RenewValidateRequest;
import com.pridelix.broadband.partner.ui.activity.AppointmentDetailActivity;
import com.pridelix.broadband.partner.ui.activity.MigrationDetailsActivity;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.activity.operator.PlanRenewActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.AppointmentSalesmanSelector;
import com.pridelix.broadband.partner.ui.widget.CancelReasonDialog;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TimeSelectorDialog;
import com.pridelix.broadband.partner.ui.widget.TwoLayerTextView;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Describe: 预约管理界面
 */
public class AppointmentMgrFragment extends BaseTrackedFragment {

    /**
     * Covers the list while a full reload runs; it is hidden in both the error and the success
     * callback.
     */
    private ProgressLayout progressLayout;
    /**
     * Shown in place of the list when the first page fails or comes back empty; its retry reloads
     * page one.
     */
    private DataLoadFailureLayout failureLayout;
    private TwoLayerTextView unconfirmedCategory, processCategory, cancelCategory;
    private XListView listView;
    private AppointmentBaseAdapter adapter;
    /**
     * Last successful response, or null while a full reload is pending; refreshView reads the
     * three category counts from it.
     */
    private TotalAppointment totalAppointment;
    /**
     * List handed to the adapters: a full reload replaces it with the response list, and a
     * load-more appends to it in place.
     */
    private List<Appointment> appointments;
    private AppointmentActivity activity;
    private long userId;
    /**
     * Views that take part in selection highlighting; the cancel category is left out for user
     * type 2.
     */
    private List<TwoLayerTextView> categoryViews = new ArrayList<TwoLayerTextView>();
    /**
     * Current category, matched against the view tags and the createAdapter cases; it starts at 0
     * unless the fragment arguments override it.
     */
    private int status = 0;

    /**
     * Last page whose rows were appended; a load-more asks for pageNo + 1, and the field advances
     * only when that page has rows.
     */
    private int pageNo = 1;
    /**
     * Both flags start true, so pull gestures are ignored until the first load ends in
     * stopLoading.
     */
    private boolean loadingMore = true;
    private boolean refreshing = true;

    private View.OnClickListener categoryClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Cancels the host activity's pending requests before status changes, so a slow
            // response for the old category is less likely to land after the switch.
            RequestManager.getInstance().cancelAll(activity);
            // The tag holds the category status that initViews set (0, 1 or -1).
            status = (Integer) v.getTag();
            loadAppointments(1, true);
            updateCategorySelection();
        }
    };

    private XListView.XListViewListener listViewListener = new XListView.XListViewListener() {

        @Override
        public void onRefresh() {
            // A refresh is refused while either a refresh or a load-more is in flight, which keeps
            // the two from racing over the appointments list.
            if (!loadingMore && !refreshing) {
                loadingMore = true;
                // Setting refreshing by hand makes the success callback replace the list even
                // though loadAppointments is called with refresh false, so no progress overlay
                // covers the list during a pull.
                refreshing = true;
                loadAppointments(1, false);
            }
        }

        @Override
        public void onLoadMore() {
            // Only loadingMore is checked, but it is also set during a refresh, so a load-more
            // cannot start while a refresh runs.
            if (!loadingMore) {
                loadingMore = true;
                // The field is not advanced here. For example, with pageNo 1 this requests page 2,
                // and pageNo becomes 2 only if page 2 returns rows.
                loadAppointments(pageNo + 1, false);
            }
        }
    };

    /**
     * @Description 加载预约申请数据
     */
    private void loadAppointments(int pageNo, boolean refresh) {
        // refresh true means a full reload with a progress overlay, used for category changes,
        // retries and reloads after an action.
        if (refresh) {
            refreshing = true;
            loadingMore = true;
            // A null totalAppointment means nothing is on screen. onError uses it to choose the
            // full failure layout over a toast.
            totalAppointment = null;
            progressLayout.show();
        }

        AppointmentListRequest appointmentListRequest = new AppointmentListRequest(activity, userId, status, pageNo);
        appointmentListRequest.setCallback(new ObjectRequest.Callback<TotalAppointment>() {
            @Override
            public void onError(int errCode, String errorMsg) {
                progressLayout.hide();
                // stopLoading clears both flags, so the user can pull again after a failure.
                stopLoading();
                if (totalAppointment == null) {
                    failureLayout.showByNetworkStatus(activity);
                } else {
                    // When earlier data is still on screen it stays visible, and a toast appears
                    // only when NetworkUtils.getNetworkType returns -1.
                    if (NetworkUtils.getNetworkType(activity) == -1) {
                        ToastUtils.showToast(activity, R.string.network_failure_toast);
                    }
                }
            }

            @Override
            public void onSuccess(TotalAppointment result) {
                progressLayout.hide();
                failureLayout.setVisibility(View.GONE);

                totalAppointment = result;
                // refreshing is still true here because stopLoading runs only at the end of this
                // callback.
                if (refreshing) {
                    appointments = totalAppointment.getAppointmentList();
                    if (appointments != null) {
                        if (appointments.size() > 0) {
                            AppointmentMgrFragment.this.pageNo = 1;
                            listView.setPullLoadEnable(true);
                        } else if (totalAppointment.getCountOfType(status) == 0) {
                            failureLayout.showNoData();
                            // Load-more is disabled when there is nothing to page through; the
                            // next non-empty first page enables it again.
                            listView.setPullLoadEnable(false);
                        } else {
                            failureLayout.showByNetworkStatus(activity);
                        }
                    } else {
                        failureLayout.showNoData();
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    // Load-more branch: rows are appended to the existing list, which refreshView
                    // hands back to the same adapter.
                    if (totalAppointment.getAppointmentList() != null) {
                        if (totalAppointment.getAppointmentList().size() > 0) {
                            appointments.addAll(totalAppointment.getAppointmentList());
                            AppointmentMgrFragment.this.pageNo = AppointmentMgrFragment.this.pageNo + 1;
                        } else {
                            // An empty later page marks the end of the data, so load-more is
                            // turned off instead of asking again.
                            ToastUtils.showToast(activity, R.string.no_more_data);
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        failureLayout.showByNetworkStatus(activity);
                    }
                }
                // refreshView must run before stopLoading, because it reads refreshing to choose
                // between building a new adapter and updating the current one.
                refreshView();
                stopLoading();
            }
        });
        appointmentListRequest.execute();
    }

    /**
     * @Description 初始化界面
     */
    private void initViews(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
        // A retry always reloads page one of the current status with the progress overlay.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                loadAppointments(1, true);
            }
        });

        unconfirmedCategory = (TwoLayerTextView) view.findViewById(R.id.category_unconfirmed);
        processCategory = (TwoLayerTextView) view.findViewById(R.id.category_process);
        cancelCategory = (TwoLayerTextView) view.findViewById(R.id.category_cancel);
        listView = (XListView) view.findViewById(R.id.listview);

        // The tags are the status codes that the click listener copies into status and that
        // updateCategorySelection compares against.
        unconfirmedCategory.setTag(0);
        processCategory.setTag(1);
        categoryViews.add(unconfirmedCategory);
        categoryViews.add(processCategory);
        // User type 2 never sees the cancelled category: it is hidden, gets no tag and is left out
        // of categoryViews.
        if (PrefsStore.getUserType() == 2) {
            cancelCategory.setVisibility(View.GONE);
        } else {
            cancelCategory.setTag(-1);
            categoryViews.add(cancelCategory);
        }
        setupListView();
    }

    /**
     * @Description 绑定事件监听器
     */
    private void bindListeners() {
        unconfirmedCategory.setOnClickListener(categoryClickListener);
        processCategory.setOnClickListener(categoryClickListener);
        cancelCategory.setOnClickListener(categoryClickListener);
    }

    /**
     * @Description 根据当前状态选中分类并加载第一页
     */
    private void selectInitialCategory() {
        // Only the view for the starting status is marked selected; a status with no matching case
        // selects nothing but is still loaded.
        if (status == 0) {
            unconfirmedCategory.setSelected(true);
        } else if (status == 1) {
            processCategory.setSelected(true);
        } else if (status == -1) {
            cancelCategory.setSelected(true);
        }

        loadAppointments(1, true);
    }

    /**
     * @Description 初始化ListView
     */
    private void setupListView() {
        // The first adapter is built while appointments is still null; refreshView replaces it
        // after the first successful load.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(listViewListener);

        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * @Description 刷新界面数据
     */
    private void refreshView() {
        // The counts for all categories come from the same response, whichever category is
        // selected.
        unconfirmedCategory.setText(totalAppointment.getAppointmentCount() + "");
        processCategory.setText(totalAppointment.getConfirmCount() + "");
        cancelCategory.setText(totalAppointment.getCancelCount() + "");

        // A full reload builds a fresh adapter because status may have changed and each status has
        // its own adapter class; a load-more only tells the current adapter about the grown list.
        if (refreshing) {
            adapter = createAdapter();
            listView.setAdapter(adapter);
        } else {
            if (adapter != null) {
                adapter.setAppointments(appointments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @Description 根据预约类型初始化adapter
     */
    private AppointmentBaseAdapter createAdapter() {
        AppointmentBaseAdapter adapter = null;
        // A status other than 0, 1 or -1 returns null, and the list is then given no adapter.
        switch (status) {
            case 0:
                adapter = new AppointmentPendingAdapter(activity, this, appointments);
                break;
            case 1:
                adapter = new AppointmentConfirmedAdapter(activity, this, appointments);
                break;
            case -1:
                adapter = new CanceledAppointmentAdapter(activity, this, appointments);
                break;
        }
        return adapter;
    }

    /**
     * 刷新预约类型的选择状态
     */
    private void updateCategorySelection() {
        for (int i = 0; i < categoryViews.size(); i++) {
            TwoLayerTextView view = categoryViews.get(i);
            // The tag is unboxed to int before the comparison with status, so the match is by
            // value.
            if ((Integer) view.getTag() == status) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * 停止刷新
     */
    public void stopLoading() {
        // The flags are cleared only when the list exists; before onCreateView has run, a call
        // leaves both flags unchanged.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();

            Date date = new Date(System.currentTimeMillis());
            // The time of the last finished load, whether it succeeded or failed, is shown in the
            // list header.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            listView.setRefreshTime(dateFormat.format(date));
            loadingMore = false;
            refreshing = false;
        }
    }

    /**
     * 显示时间选择对话框，选择后重新加载
     */
    public void showCancelDialog(long appointmentId) {
        // Opens a TimeSelectorDialog for the appointment and reloads page one once a time is
        // picked; the picked millis value is not used here.
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(activity, appointmentId, true);
        timeSelectorDialog.setCallback(new TimeSelectorDialog.TimeSelectedCallback() {
            @Override
            public void onTimeSelected(long millis) {
                loadAppointments(1, true);
            }
        });
        timeSelectorDialog.createDialog().show();
    }

    /**
     * 页面跳转到移机详情界面
     */
    public void openMigrationPage(Appointment appointment) {
        Intent intent = new Intent(activity, MigrationDetailsActivity.class);
        intent.putExtra("AppointmentInfo", appointment);
        // Request code 1; onActivityResult ignores the code and reloads on any RESULT_OK.
        startActivityForResult(intent, 1);
    }

    /**
     * 页面跳转到处理预约界面
     */
    public void openAccountPage(Appointment appointment) {
        Intent intent = new Intent(activity, OpenAccountActivity.class);
        intent.putExtra("AppointmentInfo", appointment);
        startActivityForResult(intent, 1);
    }

    /**
     * 页面跳转到预约详情界面
     */
    public void openDetailPage(Appointment appointment, int appointmentCategoryType) {
        Intent intent = new Intent(activity, AppointmentDetailActivity.class);
        Bundle bundle = new Bundle();
        // The row's data is passed as individual extras instead of the Appointment object, with
        // the address already formatted by the entity.
        bundle.putInt("fragmentType", appointment.getAppointmentType());
        bundle.putLong("appointmentId", appointment.getId());
        bundle.putLong("troubleReportId", appointment.getTroubleReportId());
        bundle.putString("clientName", appointment.getName());
        bundle.putString("clientContact", appointment.getContact());
        bundle.putString("account", appointment.getAccount());
        bundle.putString("address", appointment.formatFullAddressInfo());
        bundle.putInt("appointmentCategoryType", appointmentCategoryType);
        // A fixed marker value of 1 under the where_to_enter key.
        bundle.putInt("where_to_enter", 1);
        intent.putExtras(bundle);
        // Request code 0; the detail screen triggers a reload only if it returns RESULT_OK.
        startActivityForResult(intent, 0);
    }

    /**
     * 显示取消原因对话框，完成后重新加载
     */
    public void showUnbindDialog(long appointmentId) {
        // Opens the cancel-reason dialog for the appointment and reloads page one after the
        // cancellation goes through.
        CancelReasonDialog cancelReasonDialog = new CancelReasonDialog(activity, appointmentId);
        cancelReasonDialog.setListener(new CancelReasonDialog.OnCancelListener() {
            @Override
            public void onCancelled() {
                loadAppointments(1, true);
            }
        });
        cancelReasonDialog.createDialog().show();
    }

    /**
     * 显示分配对话框，完成后重新加载
     */
    public void showCloseDialog(long appointmentId) {
        // Opens the salesman picker for the appointment and reloads page one after it is assigned.
        AppointmentSalesmanSelector dialog = new AppointmentSalesmanSelector(activity, appointmentId);
        dialog.setSelectedCallback(new AppointmentSalesmanSelector.AssignedCallback() {
            @Override
            public void onAssigned() {
                loadAppointments(1, true);
            }
        });
        dialog.createDialog().show();
    }

    /**
     * 验证存在未支付订单情况的实现方法
     */
    public void renewPlan(final Appointment appointment) {
        // Checks on the server whether the plan can be renewed; the result decides among three
        // screens.
        RenewValidateRequest request = new RenewValidateRequest(activity, appointment.getBroadbandUserId(),
                appointment.getPlanId(), false);
        request.setCallback(new ObjectRequest.Callback<ValidateRenewResult>() {
            @Override
            public void onError(int errCode, String errorMsg) {
                // Failures only show the server's message, and nothing is reloaded.
                ToastUtils.showToast(activity, errorMsg);
            }

            @Override
            public void onSuccess(ValidateRenewResult result) {
                // An unpaid order takes priority over every other outcome. It opens through the
                // activity, so its result never reaches this fragment's onActivityResult.
                if (result.getUnpaidOrder() != null) {
                    Intent intent5 = new Intent(activity, OrderDetailActivity.class);
                    intent5.putExtra("orderId", result.getUnpaidOrder());
                    activity.startActivity(intent5);
                }

                // 存在已开通的套餐
                else if (result.getPlanEnableStatus()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("planId", appointment.getPlanId());
                    bundle.putLong("userId", appointment.getBroadbandUserId());
                    bundle.putString("UserName", appointment.getName());
                    bundle.putString("contact", appointment.getContact());

                    StringBuffer buffer = new StringBuffer();
                    // The parts are joined with no separators; for example, province "A", city
                    // "B", district "C", community "D" and detail "E" give "ABCDE". A null part is
                    // appended as the text "null".
                    buffer.append(appointment.getProvince()).append(appointment.getCity())
                            .append(appointment.getDistrict()).append(appointment.getCommunity())
                            .append(appointment.getDetailedAddress());
                    bundle.putString("address", buffer.toString());
                    bundle.putLong("communityId", appointment.getCommunityId());
                    bundle.putLong("appointmentId", appointment.getId());
                    bundle.putLong("planTariffId", appointment.getPlanTariffId());
                    bundle.putInt("planBuyNum", appointment.getBuyNum());

                    Intent intent = new Intent(activity, PlanRenewActivity.class);
                    intent.putExtras(bundle);
                    // This is started from the fragment, so a RESULT_OK from the renewal screen
                    // reloads the list.
                    AppointmentMgrFragment.this.startActivityForResult(intent, 1);
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                    builder.setCancelable(false)
                            .setTitle(R.string.custom_dialog_title)
                            .setMessage(R.string.renew_plan_deactivated)
                            .setPositiveButton("是",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            // Scene type 2 is passed to the package screen for the
                                            // case where the plan is no longer enabled.
                                            bundle.putInt("sceneType", 2);
                                            bundle.putLong("userId", appointment.getBroadbandUserId());
                                            bundle.putString("UserName", appointment.getName());
                                            bundle.putString("contact", appointment.getContact());

                                            StringBuffer buffer = new StringBuffer();
                                            buffer.append(appointment.getProvince()).append(appointment.getCity())
                                                    .append(appointment.getDistrict()).append(appointment.getCommunity())
                                                    .append(appointment.getDetailedAddress());
                                            bundle.putString("address", buffer.toString());
                                            bundle.putLong("communityId", appointment.getCommunityId());
                                            Intent intent = new Intent(activity, PackageManageActivity.class);
                                            intent.putExtras(bundle);
                                            // Started through the activity, so finishing the
                                            // package screen does not trigger a reload here.
                                            activity.startActivity(intent);
                                        }
                                    })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        });
        request.execute();
    }

    /**
     * 页面跳转到订单详情
     */
    public void openOrderDetail(long orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 0);
    }

    /**
     * 处理预约dialog 简单提示用户处理信息
     */
    public void confirmAppointment(final Appointment appointment) {
        // The local DAO records which appointments have already passed this prompt, so the dialog
        // appears at most once for each appointment on this device.
        if (!AppointmentCallDao.getInstance(activity).existsAppointment(appointment.getId())) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(R.string.client_confirm_dialog_title)
                    .setMessage(R.string.client_confirm_dialog_message).setCancelable(false)
                    .setNegativeButton(R.string.client_confirm_dialog_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both buttons record the ID before going on, so neither
                                    // choice shows the prompt again.
                                    AppointmentCallDao.getInstance(activity)
                                            .insertAppointment(appointment.getId());
                                    showCancelDialog(appointment.getId());
                                }
                            });
            builder.setPositiveButton(R.string.client_confirm_dialog_btn_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppointmentCallDao.getInstance(activity)
                                    .insertAppointment(appointment.getId());
                            // The positive button dials the appointment's contact and then opens
                            // the time selector as well.
                            AppUtils.dialPhone(activity, appointment.getContact());
                            showCancelDialog(appointment.getId());
                        }
                    }).show();
        } else {
            showCancelDialog(appointment.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart only by result code; any request code with RESULT_OK reloads page
        // one of the current status.
        switch (resultCode) {
            case Activity.RESULT_OK:
                refreshing = true;
                loadingMore = true;
                loadAppointments(1, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties event delivery to the fragment's
        // lifetime, including while its view does not exist.
        EventBus.getDefault().register(this);
        // The cast requires the host to be an AppointmentActivity; any other host throws
        // ClassCastException.
        activity = (AppointmentActivity) getActivity();
        userId = PrefsStore.getUserId();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0 from getInt, so the default category is 0 whether or not
            // arguments were passed.
            status = bundle.getInt("appointmentStatus");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given to inflate, so the layout root's own layout parameters are not
        // applied from the container.
        View view = inflater.inflate(R.layout.fragment_appointment_mgr, null);
        // The views must exist and the adapter must be attached before selectInitialCategory
        // starts the first load, which uses progressLayout and the list.
        initViews(view);
        bindListeners();
        selectInitialCategory();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls this method on the main thread because of its name. It switches
     * the category the same way a category click does.
     */
    public void onEventMainThread(MsgEventBus eventBus) {
        RequestManager.getInstance().cancelAll(activity);
        // The message must be a decimal integer string such as "1"; any other text makes
        // Integer.valueOf throw NumberFormatException.
        status = Integer.valueOf(eventBus.getMsg());
        updateCategorySelection();
        loadAppointments(1, true);
    }

}
