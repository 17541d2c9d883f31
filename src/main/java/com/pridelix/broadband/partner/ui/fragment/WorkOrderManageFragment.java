/*
 * Shows a paged, filterable list of assigned work orders, and lets the user call, open details
 * for, or reassign each one. initParams reads optional preset filters and registers with EventBus.
 * initData then loads the filter options through loadConditions and the first page through
 * loadWorkOrders. Each of the three filter bars opens one shared popup whose FilterAdapter shows
 * the list chosen by filterMode; picking an entry stores its index and reloads page 1 through
 * loadPage, which turns the indices into request values. Reassignment runs through
 * SalesmanAssignHelper and EventBus messages tagged with logTag, and an AssignAppointInfo event
 * updates the row at selectedPosition.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.SalesManAdapter;
import com.pridelix.broadband.partner.entity.AppointSearchConditionsInfo;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.SalesManListInfo;
import com.pridelix.broadband.partner.entity.WorkOrderAssignInfo;
import com.pridelix.broadband.partner.helper.SalesmanAssignHelper;
import com.pridelix.broadband.partner.request.AssignedAppointmentListRequest;
import com.pridelix.broadband.partner.request.AssignedSearchConditionsRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.activity.AppointmentDetailActivity;
import com.pridelix.broadband.partner.ui.activity.WorkOrderDetailsActivity;
import com.pridelix.broadband.partner.ui.base.LayoutFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.EmployeeSelectDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkOrderManageFragment extends LayoutFragment {
    /**
     * Employee picker for reassignment; it is built with logTag, and onEventMainThread only reacts
     * to messages carrying that same tag.
     */
    public EmployeeSelectDialog employeeDialog;
    public SalesManAdapter salesmanAdapter;
    /**
     * Id of the work order last tapped for details or reassignment;
     * SalesmanAssignHelper.loadSalesmen receives it.
     */
    public long selectedAppointId;

    private RelativeLayout statusBar;
    private RelativeLayout salesmanBar;
    private RelativeLayout typeBar;
    private TextView statusText;
    private TextView salesmanText;
    private TextView typeText;
    private ImageView statusArrow;
    private ImageView salesmanArrow;
    private ImageView typeArrow;
    private PopupWindow filterPopup;
    private ListView popupListView;
    private Button restButton;
    private FilterAdapter conditionAdapter;
    /**
     * Which filter the popup is showing: 1 status, 2 salesman, 3 type, and -1 until a bar is first
     * tapped, in which case item clicks change no index.
     */
    private int filterMode = -1;

    public ProgressLayout loadingLayout;
    public ProgressLayout globalLoadingLayout;
    public DataLoadFailureLayout loadFailureLayout;
    public DataLoadFailureLayout globalLoadFailureLayout;
    public ViewGroup noDataLayout2;

    private XListView listView;
    private View dividerView;
    private WorkOrderAdapter workOrderAdapter;
    private FragmentActivity activity;

    /**
     * Positions into the matching searchConditions lists; 0 is the inserted "all" entry that
     * loadConditions puts first.
     */
    public int statusIndex = 0;
    public int salesmanIndex = 0;
    public int typeIndex = 0;
    /**
     * Filter options from the server; it is replaced whole on a successful conditions load, and
     * both adapters and refreshFilterLabels read it at call time.
     */
    public AppointSearchConditionsInfo searchConditions = new AppointSearchConditionsInfo();
    public List<SalesManListInfo> salesmen = new ArrayList<SalesManListInfo>();
    public List<WorkOrderAssignInfo> workOrders = new ArrayList<WorkOrderAssignInfo>();
    /**
     * Preset filters from the fragment arguments; each stays null when its key is absent, and
     * initData only skips the unfiltered first load when at least one is set.
     */
    public Integer appointmentStatus;
    public Long userId;
    public Integer appointmentType;

    private int selectedPosition = -1;           //用作改派和详情的目标位置

    private String logTag = getClass().getSimpleName();

    /**
     * Last page merged into workOrders; a refresh that returns rows resets it to 1, and each
     * non-empty load-more adds 1.
     */
    private int pageIndex = 1;
    /**
     * Both flags start true, so pull-to-refresh and load-more are ignored until the first load
     * reaches onLoadComplete; refreshing also decides whether a result replaces the list or is
     * appended to it.
     */
    private boolean loading = true;
    private boolean refreshing = true;
    /**
     * Serial of the latest list request. Results of older requests are dropped.
     */
    private int requestSerial = 0;

    /**
     * Pull gestures from the XListView; each one turns into a loadPage call that keeps the current
     * filter indices.
     */
    private XListView.XListViewListener xListListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh is refused while any load is running, so two first-page requests never run
            // from gestures at once.
            if (loading == false && refreshing == false) {
                loading = true;
                refreshing = true;
                loadPage(1, false, statusIndex, salesmanIndex, typeIndex);
                Date curDate = new Date(System.currentTimeMillis());
                // The label shows when the refresh was started, in the pattern year-month-day
                // hours:minutes:seconds, and not when it finished.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String str = formatter.format(curDate);
                listView.setRefreshTime(str);
            }
        }

        @Override
        public void onLoadMore() {
            // Load-more leaves refreshing false, so the callback appends the next page instead of
            // replacing the list.
            if (loading == false) {
                loading = true;
                loadPage(pageIndex + 1, false, statusIndex, salesmanIndex, typeIndex);
            }
        }
    };

    /**
     * All three filter bars share this listener; it tells them apart by view id, highlights the
     * tapped bar, points the popup adapter at its list and drops the popup below the divider.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_status_bar:
                    switchFilter(1);
                    filterMode = 1;
                    // showAsDropDown anchors the full-size popup's top edge to the divider, so the
                    // filter list opens just under the bar row.
                    filterPopup.showAsDropDown(dividerView, 0, 0);
                    break;
                case R.id.rl_salesman_bar:
                    switchFilter(2);
                    filterMode = 2;
                    filterPopup.showAsDropDown(dividerView, 0, 0);
                    break;
                case R.id.rl_types_bar:
                    switchFilter(3);
                    filterMode = 3;
                    filterPopup.showAsDropDown(dividerView, 0, 0);
                    break;
            }
        }
    };

    /**
     * Each argument is read only when its key is present, because Bundle getInt and getLong would
     * give 0 for a missing key and that would look like a real filter.
     */
    @Override
    public void initParams() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("appointmentStatus")) {
                appointmentStatus = bundle.getInt("appointmentStatus");
            }
            if (bundle.containsKey("userId")) {
                userId = bundle.getLong("userId");
            }
            if (bundle.containsKey("appointmentType")) {
                appointmentType = bundle.getInt("appointmentType");
            }
        }
        // Registration must come before any EventBus post meant for this fragment; onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_order_manage;
    }

    @Override
    public void initContentView(View view) {
        // Kept for adapters, dialogs and toasts; refreshFilterLabels throws if it is still null.
        activity = getActivity();
        loadingLayout = (ProgressLayout) view.findViewById(R.id.pg_load);
        globalLoadingLayout = (ProgressLayout) view.findViewById(R.id.pg_load_global);
        loadFailureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
        globalLoadFailureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout_gloabl);
        noDataLayout2 = (ViewGroup) view.findViewById(R.id.nodata_layout);

        listView = (XListView) view.findViewById(R.id.lv_work_order);

        employeeDialog = new EmployeeSelectDialog(activity, logTag);

        statusBar = (RelativeLayout) view.findViewById(R.id.rl_status_bar);
        salesmanBar = (RelativeLayout) view.findViewById(R.id.rl_salesman_bar);
        typeBar = (RelativeLayout) view.findViewById(R.id.rl_types_bar);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        salesmanText = (TextView) view.findViewById(R.id.tv_sales_man);
        typeText = (TextView) view.findViewById(R.id.tv_type);
        statusArrow = (ImageView) view.findViewById(R.id.iv_status_arrow);
        salesmanArrow = (ImageView) view.findViewById(R.id.iv_sales_man_arrow);
        typeArrow = (ImageView) view.findViewById(R.id.iv_type_arrow);
        dividerView = view.findViewById(R.id.view_divider);
    }

    @Override
    public void initViews() {
        // The popup is created only once, while the popup layout is inflated on every call;
        // popupListView and restButton are looked up in this new inflation.
        View popview = View.inflate(activity, R.layout.popup_window_work_order, null);
        if (filterPopup == null) {
            filterPopup = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupListView = (ListView) popview.findViewById(R.id.pop_listview);
        popupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        restButton = (Button) popview.findViewById(R.id.btn_rest);
        // An alpha of 150 out of 255 leaves the reset button's background partly see-through.
        restButton.getBackground().setAlpha(150);

        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable before outside touches and the back key
        // dismiss it; a fully transparent color keeps it invisible.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0));

        bindListeners();
    }

    @Override
    public void initListeners() {
    }

    /**
     * loadConditions and the first list load run in parallel; neither waits for the other.
     */
    @Override
    public void initData() {
        loadConditions();

        conditionAdapter = new FilterAdapter();
        popupListView.setAdapter(conditionAdapter);

        if (appointmentStatus == null && userId == null && appointmentType == null) {
            // Passing -1 for every index makes loadPage send no filter at all, and show=true
            // brings up the loading layout.
            loadPage(1, true, -1, -1, -1);
        } else {
            // Preset filters go straight to the request as raw values, because the filter option
            // lists may not have arrived yet to map them to indices.
            loadWorkOrders(1, appointmentStatus, userId, appointmentType);
        }

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(xListListener);
        workOrderAdapter = new WorkOrderAdapter();
        listView.setAdapter(workOrderAdapter);

        // The adapter shares the salesmen list object, and SalesmanAssignHelper fills that same
        // list when reassignment starts.
        salesmanAdapter = new SalesManAdapter(activity, salesmen);
    }

    /**
     * Fetches the filter options, adds an "all" entry to each list and maps any preset filter
     * arguments to list positions before the bar labels are drawn.
     */
    private void loadConditions() {
        globalLoadingLayout.show();
        AssignedSearchConditionsRequest conditionsRequest = new AssignedSearchConditionsRequest(activity, AppointSearchConditionsInfo.class);
        conditionsRequest.setCallback(new ObjectRequest.ObjectCallback<AppointSearchConditionsInfo>() {
            @Override
            public void onSuccess(AppointSearchConditionsInfo appointSearchConditionsInfo) {
                globalLoadingLayout.hide();
                if (appointSearchConditionsInfo != null) {
                    // Each inserted "all" entry has a null value, so when index 0 is picked
                    // loadPage sends null and that criterion goes unfiltered.
                    appointSearchConditionsInfo.getStatusList().add(0, appointSearchConditionsInfo.new StatusInfo("全部状态", null));
                    appointSearchConditionsInfo.getSalesPeopleList().add(0, appointSearchConditionsInfo.new SalesmanInfo("全部业务员", null));
                    appointSearchConditionsInfo.getTypeList().add(0, appointSearchConditionsInfo.new TypeInfo("全部类型", null));

                    searchConditions = appointSearchConditionsInfo;
                    // The loop scans for the salesman whose id matches the preset userId; if none
                    // matches, salesmanIndex keeps its current value, which starts at the "all"
                    // entry 0.
                    if (userId != null) {
                        List<AppointSearchConditionsInfo.SalesmanInfo> salesmanList = searchConditions.getSalesPeopleList();
                        for (int i = 0; i < salesmanList.size(); i++) {
                            AppointSearchConditionsInfo.SalesmanInfo info = salesmanList.get(i);
                            // The null check skips the "all" entry, whose id is null; ids are
                            // compared as longs, not as Long objects.
                            if (info.getId() != null && userId.longValue() == info.getId().longValue()) {
                                salesmanIndex = i;
                                break;
                            }
                        }
                    }
                    if (appointmentStatus != null) {
                        List<AppointSearchConditionsInfo.StatusInfo> statusInfoList = searchConditions.getStatusList();
                        for (int i = 0; i < statusInfoList.size(); i++) {
                            AppointSearchConditionsInfo.StatusInfo statusInfo = statusInfoList.get(i);
                            if (statusInfo.getValue() != null && statusInfo.getValue() == appointmentStatus.intValue()) {
                                statusIndex = i;
                                break;
                            }
                        }
                    }
                    if (appointmentType != null) {
                        List<AppointSearchConditionsInfo.TypeInfo> typeInfoList = searchConditions.getTypeList();
                        for (int i = 0; i < typeInfoList.size(); i++) {
                            AppointSearchConditionsInfo.TypeInfo typeInfo = typeInfoList.get(i);
                            if (typeInfo.getValue() != null && typeInfo.getValue() == appointmentType.intValue()) {
                                typeIndex = i;
                                break;
                            }
                        }
                    }
                    // No bar is highlighted here; this only writes the names at the current
                    // indices into the three labels.
                    refreshFilterLabels(false, false, false);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed conditions load shows the full-screen failure layout, whose retry
                // reloads both the conditions and an unfiltered first page.
                globalLoadingLayout.hide();
                globalLoadFailureLayout.showByNetworkStatus(activity);
            }
        });
        conditionsRequest.execute();
    }

    /**
     * Turns the three filter indices into request values and starts a list load. For example,
     * status=2, salesman=0, type=1 sends the value of status entry 2, the null id of the "all"
     * salesman entry, and the value of type entry 1.
     */
    public void loadPage(int pageNum, boolean show, int status, int salesman, int type) {
        Integer appointmentStatus = null;
        Long assignPeopleId = null;
        Integer appointmentType = null;
        // A shown load is a fresh query: its result replaces the list rather than being appended,
        // and refresh and load-more wait for it.
        if (show) {
            // Both flags are set so that the result replaces the list and pull gestures wait for
            // it.
            loading = true;
            refreshing = true;
            loadingLayout.show();
        }
        // -1 in any index, or an index the loaded lists do not hold, means no filter at all, and
        // all three values go out as null. Otherwise each index picks an entry from
        // searchConditions. Index 0 is the inserted "all" entry, whose null value leaves that
        // criterion unfiltered.
        if (status != -1 && salesman != -1 && type != -1
                && status < searchConditions.getStatusList().size()
                && salesman < searchConditions.getSalesPeopleList().size()
                && type < searchConditions.getTypeList().size()) {
            // The bounds checks above matter before the conditions arrive: an index past a list's
            // end falls back to sending no filter instead of throwing.
            appointmentStatus = searchConditions.getStatusList().get(status).getValue();
            assignPeopleId = searchConditions.getSalesPeopleList().get(salesman).getId();
            appointmentType = searchConditions.getTypeList().get(type).getValue();
        }
        loadWorkOrders(pageNum, appointmentStatus, assignPeopleId, appointmentType);
    }

    /**
     * Sends the request for one page of work orders assigned under the current user, with each
     * filter value left null when unused. The callback uses refreshing to choose between replacing
     * the list and appending the page, then always ends in onLoadComplete.
     */
    private void loadWorkOrders(int pageNum, final Integer appointmentStatus, final Long assignPeopleId, final Integer appointmentType) {
        // Every call gets a new serial number, and a callback whose serial is no longer the latest
        // returns at once, so a slow reply to an older filter cannot overwrite the list of a newer
        // one.
        final int serial = ++requestSerial;
        AssignedAppointmentListRequest assignedAppointmentListRequest = new AssignedAppointmentListRequest(activity, WorkOrderAssignInfo.class, PrefsStore.getUserId(), appointmentStatus, assignPeopleId, appointmentType, pageNum);

        assignedAppointmentListRequest.setCallback(new ListRequest.ListCallback<WorkOrderAssignInfo>() {
            @Override
            public void onSuccess(List<WorkOrderAssignInfo> workOrders) {
                // A dropped callback leaves the loading flags alone; the newer request's callback
                // clears them.
                if (serial != requestSerial) {
                    return;
                }
                loadingLayout.hide();
                loadFailureLayout.hide();
                noDataLayout2.setVisibility(View.GONE);
                // On a replace, a null or empty result still installs a list (an empty one for
                // null) so the adapter's count stays valid, and load-more is turned off until rows
                // come back.
                if (refreshing) {
                    WorkOrderManageFragment.this.workOrders = workOrders;
                    if (WorkOrderManageFragment.this.workOrders != null) {
                        if (WorkOrderManageFragment.this.workOrders.size() > 0) {
                            // pageIndex is only reset when rows came back; an empty first page
                            // leaves it as it was and disables load-more.
                            pageIndex = 1;
                            listView.setPullLoadEnable(true);
                        } else if (WorkOrderManageFragment.this.workOrders.size() == 0) {
                            noDataLayout2.setVisibility(View.VISIBLE);
                            listView.setPullLoadEnable(false);
                        } else {
                            loadFailureLayout.showByNetworkStatus(activity);
                        }
                    } else {
                        WorkOrderManageFragment.this.workOrders = new ArrayList<WorkOrderAssignInfo>();
                        noDataLayout2.setVisibility(View.VISIBLE);
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    // On an append, a null page counts as a failure, while an empty page means the
                    // end of the data.
                    if (workOrders != null) {
                        if (workOrders.size() > 0) {
                            WorkOrderManageFragment.this.workOrders.addAll(workOrders);
                            // pageIndex only advances when rows were added, so the next load-more
                            // asks for the page after the last one received.
                            pageIndex++;
                        } else {
                            // The toast means no more data, and load-more stays off until a
                            // refresh returns rows again.
                            Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        loadFailureLayout.showByNetworkStatus(activity);
                    }
                }
                if (workOrderAdapter != null) {
                    workOrderAdapter.notifyDataSetChanged();
                }
                // Runs after the adapter is notified, so the pull header and footer close over the
                // updated list.
                onLoadComplete();
            }

            @Override
            public void onError(int i, String s) {
                if (serial != requestSerial) {
                    return;
                }
                loadingLayout.hide();
                loadFailureLayout.showByNetworkStatus(activity);
                onLoadComplete();
            }
        });
        assignedAppointmentListRequest.execute();
    }

    /**
     * Clears both flags only while the list view exists; until then gestures stay blocked.
     */
    protected void onLoadComplete() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            loading = false;
            refreshing = false;
        }
    }

    /**
     * Wires the retry layouts, the filter bars, the popup's item clicks and the popup's dismissal.
     */
    private void bindListeners() {
        // The global retry first reloads the conditions, then starts an unfiltered page 1; the
        // filter indices themselves are not reset here.
        globalLoadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                globalLoadFailureLayout.hide();
                loadFailureLayout.hide();
                loadConditions();
                loadPage(1, true, -1, -1, -1);
            }
        });

        // The list retry keeps the current filter choice and reloads page 1.
        loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                loadFailureLayout.hide();
                loadingLayout.show();
                loadPage(1, true, statusIndex, salesmanIndex, typeIndex);
            }
        });

        statusBar.setOnClickListener(filterClickListener);
        salesmanBar.setOnClickListener(filterClickListener);
        typeBar.setOnClickListener(filterClickListener);

        // The clicked position is a position in whichever list FilterAdapter currently shows,
        // which matches the list of the index chosen by filterMode.
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (filterMode) {
                    case 1:
                        statusIndex = position;
                        loadPage(1, true, statusIndex, salesmanIndex, typeIndex);
                        break;
                    case 2:
                        salesmanIndex = position;
                        loadPage(1, true, statusIndex, salesmanIndex, typeIndex);
                        break;
                    case 3:
                        typeIndex = position;
                        loadPage(1, true, statusIndex, salesmanIndex, typeIndex);
                        break;
                }
                filterPopup.dismiss();
                // Resets all three labels to the plain look and writes the new name into the
                // changed one.
                refreshFilterLabels(false, false, false);
            }
        });

        restButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });

        // Outside touches, the back key and the reset button all come here, so the bar highlight
        // is cleared however the popup closes.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                refreshFilterLabels(false, false, false);
            }
        });
    }

    //改派完成后更新对应条目的显示和数据
    private void updateAssignee(AssignAppointInfo assignAppointInfo) {
        // selectedPosition already is the index into workOrders.
        int position = selectedPosition;

        // When the new assignee is the logged-in user, the row is removed from this list rather
        // than updated, and the empty layout is shown if that removes the last row.
        if (assignAppointInfo.getAssignUserId() == PrefsStore.getUserId()) {
            workOrders.remove(position);
            workOrderAdapter.notifyDataSetChanged();
            if (workOrders.size() == 0) {
                noDataLayout2.setVisibility(View.VISIBLE);
            }
            return;
        }

        //控件的显示位置
        // A row scrolled out of view has no child; the adapter shows the stored data when it returns.
        View view = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition() + 1);
        if (view != null && assignAppointInfo != null) {
            TextView phoneTv = (TextView) view.findViewById(R.id.tv_user_phone);
            TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
            phoneTv.setText(assignAppointInfo.getAssignUserName() + " " + assignAppointInfo.getMobile());
            timeTv.setText(AppUtils.formatTime(assignAppointInfo.getAssignTime(), "yyyy-MM-dd HH:mm"));
        }

        //数据存储位置
        workOrders.get(position).setPartnerAccountContact(assignAppointInfo.getMobile());
        workOrders.get(position).setPartnerAccountName(assignAppointInfo.getAssignUserName());
        workOrders.get(position).setTime(assignAppointInfo.getAssignTime());
    }

    /**
     * Binds each work order to a recycled row; the row's click listeners are rebuilt on every
     * bind, so each one captures that bind's position and work order.
     */
    private class WorkOrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return workOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder keeps the row's views found once per inflation, so a reused row skips the
            // findViewById lookups.
            WorkOrderViewHolder holder;
            if (convertView == null) {
                holder = new WorkOrderViewHolder();
                convertView = View.inflate(activity, R.layout.adapter_work_order_assignment, null);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.addressText = (TextView) convertView.findViewById(R.id.tv_user_address);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_user_phone);
                holder.detailsText = (TextView) convertView.findViewById(R.id.tv_details);
                holder.reassignText = (TextView) convertView.findViewById(R.id.tv_reassign);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_appointment_type);
                holder.typeLabel = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (WorkOrderViewHolder) convertView.getTag();
            }

            final WorkOrderAssignInfo workOrder = workOrders.get(position);

            // Only types 0 to 3 set the label; any other type keeps whatever text the recycled row
            // last showed.
            if (workOrder.getAppointmentType() == 0) {
                holder.typeLabel.setText("宽带新装: ");
            } else if (workOrder.getAppointmentType() == 1) {
                holder.typeLabel.setText("宽带续费: ");
            } else if (workOrder.getAppointmentType() == 2) {
                holder.typeLabel.setText("故障维修: ");
            } else if (workOrder.getAppointmentType() == 3) {
                holder.typeLabel.setText("移机: ");
            }

            if (workOrder.getTime() != null) {
                holder.timeText.setText(AppUtils.formatTime(workOrder.getTime(), "yyyy-MM-dd HH:mm"));
            }
            holder.addressText.setText(workOrder.getUserName() + " , " + workOrder.getUserAddress());
            holder.phoneText.setText(workOrder.getPartnerAccountName() + "  " + workOrder.getPartnerAccountContact());
            // Status 1, 0 and -1 each pick an icon; any other status keeps the recycled row's
            // icon.
            if (workOrder.getStatus().intValue() == 1) {
                holder.typeIcon.setBackgroundResource(R.drawable.work_order_confirm);
            } else if (workOrder.getStatus().intValue() == 0) {
                holder.typeIcon.setBackgroundResource(R.drawable.work_order_appointment);
            } else if (workOrder.getStatus().intValue() == -1) {
                holder.typeIcon.setBackgroundResource(R.drawable.work_order_cancel);
            }

            // Nothing is dialled when the contact is empty.
            holder.callIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!TextUtils.isEmpty(workOrder.getPartnerAccountContact())) {
                        AppUtils.dialPhone(activity, workOrder.getPartnerAccountContact());
                    }
                }
            });
            // Records the row as the target and opens a detail screen chosen by appointment type.
            holder.detailsText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectedPosition = position;
                    selectedAppointId = workOrder.getId();
                    // Types 0, 1 and 3 use WorkOrderDetailsActivity with just the id and status;
                    // type 2 builds the larger bundle below, and any other type opens nothing.
                    if (workOrder.getAppointmentType() == 0 || workOrder.getAppointmentType() == 1 || workOrder.getAppointmentType() == 3) {
                        Intent intent = new Intent(activity, WorkOrderDetailsActivity.class);
                        intent.putExtra("APPINT_ID", selectedAppointId);
                        intent.putExtra("work_order_status", workOrder.getStatus());
                        startActivity(intent);

                    } else if (workOrder.getAppointmentType() == 2) {
                        // The status is sent under the key appointmentCategoryType, and
                        // where_to_enter is 2.
                        Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fragmentType", workOrder.getAppointmentType());
                        bundle.putLong("appointmentId", workOrder.getId());
                        bundle.putLong("troubleReportId", workOrder.getTroubleReportId());
                        bundle.putString("clientName", workOrder.getUserName());
                        bundle.putString("clientContact", workOrder.getUserContact());
                        bundle.putString("address", workOrder.getUserAddress());
                        bundle.putInt("appointmentCategoryType", workOrder.getStatus());
                        bundle.putString("account", workOrder.getUserAccount());
                        bundle.putInt("where_to_enter", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            // Rows with status -1 get no reassign action, since the button is hidden.
            holder.reassignText.setVisibility(workOrder.getStatus().intValue() != -1 ? View.VISIBLE : View.GONE);
            holder.reassignText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectedAppointId = workOrder.getId();
                    selectedPosition = position;
                    // Records the target row first, because the later selection event and
                    // updateAssignee both read selectedPosition.
                    SalesmanAssignHelper.loadSalesmen(activity, salesmanAdapter, employeeDialog, salesmen, selectedAppointId);
                }
            });
            return convertView;
        }
    }

    //接受Bus的消息并进行对应的处理
    public void onEventMainThread(MsgEventBus msgEventBus) {
        // Messages end in logTag, so only events raised by this fragment's own dialog match;
        // closing or dismissing the dialog clears the adapter's selection, choosing an employee
        // hands the target order's id to SalesmanAssignHelper, and a list refresh reloads the
        // salesmen.
        if (msgEventBus.getMsg().equals("select_employee_dialog_close_by" + logTag)) {
            salesmanAdapter.selectedIndex = -1;
        } else if (msgEventBus.getMsg().equals("select_employee_dialog_selected_by" + logTag)) {
            // The order id is read from the row stored in selectedPosition by the reassign click.
            Long orderId = workOrders.get(selectedPosition).getId();
            SalesmanAssignHelper.handleEventBus(activity, msgEventBus, loadingLayout, logTag, null, null, salesmen, salesmanAdapter, orderId.longValue(), employeeDialog);
        } else if (msgEventBus.getMsg().equals("salesman_list_refresh_by" + logTag)) {
            SalesmanAssignHelper.loadSalesmen(activity, salesmanAdapter, employeeDialog, salesmen, selectedAppointId);
        } else if (msgEventBus.getMsg().equals("select_employee_dialog_dissmiss_by" + logTag)) {
            salesmanAdapter.selectedIndex = -1;
        }
    }

    /**
     * Delivered on the main thread after a reassignment, so the row update can touch views
     * directly.
     */
    public void onEventMainThread(AssignAppointInfo assignAppointInfo) {
        updateAssignee(assignAppointInfo);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in initParams; without it EventBus would
        // keep delivering events to a fragment whose views are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Points the popup adapter at one list, highlights only the matching bar, then redraws the
     * popup rows; any other type does nothing.
     */
    protected void switchFilter(int type) {
        switch (type) {
            case 1:
                conditionAdapter.setFilterType(1);
                refreshFilterLabels(true, false, false);
                conditionAdapter.notifyDataSetChanged();
                break;
            case 2:
                conditionAdapter.setFilterType(2);
                refreshFilterLabels(false, true, false);
                conditionAdapter.notifyDataSetChanged();
                break;
            case 3:
                conditionAdapter.setFilterType(3);
                refreshFilterLabels(false, false, true);
                conditionAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Writes the name at each current index into its bar and shows the selected color and arrow
     * only for the flags passed true. Every index must be within its searchConditions list, or get
     * throws.
     */
    public void refreshFilterLabels(boolean status, boolean salesman, boolean type) {
        // Needs the activity for colors, so it fails fast when called before initContentView has
        // run.
        if (activity == null) {
            throw new IllegalStateException("setConditionsBg : Fragment " + this + " not attached to Activity");
        }

        statusText.setText(searchConditions.getStatusList().get(statusIndex).getName());
        statusText.setTextColor(status ? activity.getResources().getColor(R.color.appoint_confirm_action_text_color) : activity.getResources().getColor(R.color.appoint_title_black));
        statusArrow.setBackgroundResource(status ? R.drawable.arrow_bottom_selected : R.drawable.arrow_bottom);
        salesmanText.setText(searchConditions.getSalesPeopleList().get(salesmanIndex).getName());
        salesmanText.setTextColor(salesman ? activity.getResources().getColor(R.color.appoint_confirm_action_text_color) : activity.getResources().getColor(R.color.appoint_title_black));
        salesmanArrow.setBackgroundResource(salesman ? R.drawable.arrow_bottom_selected : R.drawable.arrow_bottom);
        typeText.setText(searchConditions.getTypeList().get(typeIndex).getName());
        typeText.setTextColor(type ? activity.getResources().getColor(R.color.appoint_confirm_action_text_color) : activity.getResources().getColor(R.color.appoint_title_black));
        typeArrow.setBackgroundResource(type ? R.drawable.arrow_bottom_selected : R.drawable.arrow_bottom);
    }

    /**
     * Shows one of the three condition lists, chosen by filterType, and checks the row whose
     * position equals that list's current index.
     */
    private class FilterAdapter extends BaseAdapter {

        private int filterType = -1;
        /**
         * Shared holder field: setItemChecked acts on whichever row getView bound last, so it must
         * only be called right after binding, as getView does.
         */
        FilterViewHolder holder = null;

        public void setFilterType(int filterType) {
            this.filterType = filterType;
        }

        /**
         * With no filter type chosen yet, the count is 0, so the popup list is empty.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (filterType == 1) {
                count = searchConditions.getStatusList().size();
            } else if (filterType == 2) {
                count = searchConditions.getSalesPeopleList().size();
            } else if (filterType == 3) {
                count = searchConditions.getTypeList().size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is fetched or created for this row before setItemChecked runs against it.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.adapter_pop_work_order, null);
                holder = new FilterViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.adapter_tv_name);
                holder.checkedIcon = (ImageView) convertView.findViewById(R.id.adapter_iv_selected);
                convertView.setTag(holder);
            } else {
                holder = (FilterViewHolder) convertView.getTag();
            }
            if (filterType == 1) {
                holder.nameText.setText(searchConditions.getStatusList().get(position).getName());
                setItemChecked(position == statusIndex ? true : false);
            } else if (filterType == 2) {
                holder.nameText.setText(searchConditions.getSalesPeopleList().get(position).getName());
                setItemChecked(position == salesmanIndex ? true : false);
            } else if (filterType == 3) {
                holder.nameText.setText(searchConditions.getTypeList().get(position).getName());
                setItemChecked(position == typeIndex ? true : false);
            }
            return convertView;
        }

        /**
         * Shows the check icon and the selected color for the current row, or hides the icon and
         * uses the plain color.
         */
        public void setItemChecked(boolean checked) {
            if (checked == true) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(getResources().getColor(R.color.appoint_confirm_action_text_color));
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(getResources().getColor(R.color.appoint_title_black));
            }
        }
    }

    /**
     * Row views for WorkOrderAdapter, stored in each row's tag.
     */
    private class WorkOrderViewHolder {
        TextView timeText;
        TextView addressText;
        TextView phoneText;
        TextView detailsText;
        TextView reassignText;
        ImageView callIcon;
        ImageView typeIcon;
        TextView typeLabel;
    }

    /**
     * Row views for FilterAdapter, stored in each row's tag.
     */
    private class FilterViewHolder {
        TextView nameText;
        ImageView checkedIcon;
    }
}
