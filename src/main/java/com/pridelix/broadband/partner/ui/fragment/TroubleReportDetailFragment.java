/*
 * Shows the detail of one trouble report inside AppointmentDetailActivity, with the appointment,
 * report and client fields read from the fragment arguments in onCreate. onCreateView inflates the
 * layout and wires views and click handlers in initViews, then calls loadDetail, whose
 * TroubleReportRequest callback stores the TroubleDetail and calls bindData to fill the report,
 * picture, feedback and client sections. The action button opens a TroubleResolutionDialog, and
 * once the status is updated the activity finishes with a result. The reassign link and incoming
 * MsgEventBus events both hand the shared salesmen list, adapter and employee dialog to
 * SalesmanAssignHelper. The fragment stays registered on the default EventBus from onCreate until
 * onDestroy.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.SalesManAdapter;
import com.pridelix.broadband.partner.adapter.TroubleFeedbackAdapter;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.SalesManListInfo;
import com.pridelix.broadband.partner.entity.TroubleDetail;
import com.pridelix.broadband.partner.helper.SalesmanAssignHelper;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.TroubleReportRequest;
import com.pridelix.broadband.partner.ui.activity.AppointmentDetailActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.ListViewEx;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.EmployeeSelectDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TroubleResolutionDialog;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

import com.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障详情
 */

public class TroubleReportDetailFragment extends BaseTrackedFragment {

    /**
     * Cast from getActivity() in onCreate, so the host must be an AppointmentDetailActivity; it is
     * used for requests, dialogs, dialing and finishWithResult.
     */
    private AppointmentDetailActivity activity;
    private long appointmentId;
    private long troubleReportId;
    /**
     * Read from the arguments; a value of -1 hides the reassign link, and the value is also passed
     * to TroubleResolutionDialog.
     */
    private int appointmentCategoryType;
    private String clientName;
    private String clientContact;
    private String account;
    private String address;
    private ProgressLayout progressLayout;
    private DataLoadFailureLayout failureLayout;

    private ScrollView scrollView;
    private TextView categoryText;
    private TextView itemText;
    private TextView timeText;
    private TextView descriptionText;
    private ViewGroup picturesLayout;
    private ViewGroup descLayout;

    private TextView userNameText;
    private TextView userContactText;
    private ImageView callUserIcon;
    private TextView accountText;
    private TextView addressText;

    private Button actionButton;
    private ViewGroup operatorLayout;
    private TextView operatorNameText;
    private TextView operatorContactText;
    private RelativeLayout appointedLayout;
    private TextView appointedInfoText;
    private TextView reassignText;
    private ImageView phoneIcon;
    private ListViewEx feedbackList;

    private TextView noFeedbackText;//无反馈

    /**
     * Null until the first successful load; bindData and the salesman phone click both read it.
     */
    private TroubleDetail troubleDetail;
    private ImageLoader imageLoader;
    /**
     * Created in onCreate with this fragment's tag and passed to SalesmanAssignHelper for reassign
     * clicks and for MsgEventBus events.
     */
    public EmployeeSelectDialog employeeDialog;
    private SalesManAdapter salesManAdapter;
    /**
     * The same list instance goes to the adapter in onCreate and to every SalesmanAssignHelper
     * call, so all of them work on one list.
     */
    public List<SalesManListInfo> salesmen = new ArrayList<>();
    /**
     * Simple class name, given to EmployeeSelectDialog and to handleEventBus.
     */
    private String tag = getClass().getSimpleName();
    /**
     * Taken from the "where_to_enter" argument; a value of 2 switches bindData to the
     * assigned-salesman layout.
     */
    private int whereToEnter;

    /**
     * Shows the progress overlay and requests the report by troubleReportId. On success it stores
     * the result and binds it. On error it hides progress, and the failure layout chooses what to
     * show from the network state. The failure layout's retry calls this again.
     */
    private void loadDetail() {
        progressLayout.setVisibility(View.VISIBLE);
        TroubleReportRequest request = new TroubleReportRequest(activity, troubleReportId);
        request.setCallback(new ObjectRequest.Callback<TroubleDetail>() {
            @Override
            public void onError(int status, String errMsg) {
                progressLayout.setVisibility(View.GONE);
                failureLayout.showByNetworkStatus(activity);
            }

            @Override
            public void onSuccess(TroubleDetail result) {
                progressLayout.setVisibility(View.GONE);
                troubleDetail = result;
                bindData();
            }
        });
        request.execute();
    }

    private void initViews(View view) {
        progressLayout = (ProgressLayout) view.findViewById(R.id.frame_progress);

        failureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Hides the failure layout and shows progress before reloading, so the loading
                // state is visible again.
                failureLayout.hide();
                progressLayout.show();
                loadDetail();
            }
        });
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);
        categoryText = (TextView) view.findViewById(R.id.tv_trouble_category);
        itemText = (TextView) view.findViewById(R.id.tv_trouble_item);
        timeText = (TextView) view.findViewById(R.id.tv_trouble_time);
        descriptionText = (TextView) view.findViewById(R.id.tv_trouble_description);
        picturesLayout = (ViewGroup) view.findViewById(R.id.ll_trouble_pictures);
        descLayout = (ViewGroup) view.findViewById(R.id.ll_desc);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        userContactText = (TextView) view.findViewById(R.id.tv_user_contact);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        addressText = (TextView) view.findViewById(R.id.tv_user_address);
        feedbackList = (ListViewEx) view.findViewById(R.id.lv_feedback);
        noFeedbackText = (TextView) view.findViewById(R.id.tv_no_feedback);
        callUserIcon = (ImageView) view.findViewById(R.id.iv_call_user);
        callUserIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dials the client number from the arguments, not from the loaded detail.
                AppUtils.dialPhone(activity, clientContact);
            }
        });
        actionButton = (Button) view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog gets both ids and the category type; only its update callback closes
                // the activity, with result true.
                TroubleResolutionDialog dialog =
                        new TroubleResolutionDialog(activity, appointmentId, troubleReportId, appointmentCategoryType);
                dialog.setResolutionListener(new TroubleResolutionDialog.OnStatusUpdatedListener() {
                    @Override
                    public void onUpdated() {
                        activity.finishWithResult(true);
                    }
                });
                dialog.createDialog().show();
            }
        });
        operatorLayout = (ViewGroup) view.findViewById(R.id.rl_associated_operator);
        operatorNameText = (TextView) view.findViewById(R.id.tv_operator_name);
        operatorContactText = (TextView) view.findViewById(R.id.tv_operator_contact);
        appointedLayout = (RelativeLayout) view.findViewById(R.id.rl_appointed);
        appointedInfoText = (TextView) view.findViewById(R.id.tv_appointed_info);
        reassignText = (TextView) view.findViewById(R.id.tv_reassign);
        phoneIcon = (ImageView) view.findViewById(R.id.iv_phone);
        phoneIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads troubleDetail, which is set only after loadDetail succeeds.
                AppUtils.dialPhone(activity, troubleDetail.getSalesmanContact());
            }
        });
        // The category type is already set here because onCreate runs before onCreateView; with no
        // arguments it stays 0 and the link is shown.
        reassignText.setVisibility(appointmentCategoryType == -1 ? View.GONE : View.VISIBLE);
        reassignText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Gives the helper the shared list, adapter and dialog with appointmentId; later
                // MsgEventBus events reach the helper through handleEventBus with the same
                // objects.
                SalesmanAssignHelper.loadSalesmen(getActivity(), salesManAdapter,employeeDialog,
                        salesmen,appointmentId);
            }
        });
    }

    /**
     * Fills every section from troubleDetail plus the argument fields, then picks which blocks are
     * visible from the user type and the entry value.
     */
    private void bindData() {
        scrollView.smoothScrollTo(0, 0);
        // Joins the trouble items with "、": ["A","B","C"] becomes "A、B、C", a single item gets no
        // separator, and a null list leaves the text empty.
        StringBuffer troubleItems = new StringBuffer();
        List<String> troubleList = troubleDetail.getTroubleList();
        if (troubleList != null) {
            for (int i = 0; i < troubleList.size(); i++) {
                troubleItems.append(troubleList.get(i));
                if (i < troubleList.size() - 1) {
                    troubleItems.append("、");
                }
            }
        }
        categoryText.setText(troubleDetail.getName());
        itemText.setText(troubleItems.toString());
        timeText.setText(AppUtils.formatTime(troubleDetail.getTime(), "yyyy-MM-dd HH:mm"));
        // A null or empty supplement hides the whole description block; otherwise only the text is
        // set.
        if (!TextUtils.isEmpty(troubleDetail.getSupplement())) {
            descriptionText.setText(troubleDetail.getSupplement());
        } else {
            descLayout.setVisibility(View.GONE);
        }
        List<String> troublePicArray = troubleDetail.getTroublePicArray();
        if (troublePicArray != null && troublePicArray.size() > 0) {
            picturesLayout.setVisibility(View.VISIBLE);
            // Each URL gets a new 60dp-square ImageView with a 10-pixel right margin, appended to
            // picturesLayout; the loader uses the placeholder and cache settings from onCreate.
            for (int i = 0; i < troublePicArray.size(); i++) {
                ImageView picView = new ImageView(activity);
                picView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dpToPx(activity, 60.0F), DensityUtils.dpToPx(activity, 60.0F));
                lp.rightMargin = 10;
                picturesLayout.addView(picView, lp);
                imageLoader.display(picView, troublePicArray.get(i));
            }
        } else {
            picturesLayout.setVisibility(View.GONE);

        }
        // Only a non-null empty list shows the no-feedback text; any other value, including null,
        // takes the list branch with an adapter built from it.
        if (troubleDetail.getHandleFeedback() != null && troubleDetail.getHandleFeedback().size() == 0) {
            noFeedbackText.setVisibility(View.VISIBLE);
            feedbackList.setVisibility(View.GONE);
        } else {
            noFeedbackText.setVisibility(View.GONE);
            feedbackList.setVisibility(View.VISIBLE);
            TroubleFeedbackAdapter adapter = new TroubleFeedbackAdapter(activity, troubleDetail.getHandleFeedback());
            feedbackList.setAdapter(adapter);
        }
        userNameText.setText(clientName);
        userContactText.setText(clientContact);
        // A null or empty account hides the account line.
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(account);
            accountText.setVisibility(View.VISIBLE);
        } else {
            accountText.setVisibility(View.GONE);
        }
        addressText.setText(address);
        // User type 1 hides the action button and shows the operator block with the salesman's
        // name and contact; any other type does the reverse.
        if (PrefsStore.getUserType() == 1) {
            actionButton.setVisibility(View.GONE);
            operatorLayout.setVisibility(View.VISIBLE);
            operatorNameText.setText(troubleDetail.getSalesmanName());
            operatorContactText.setText(troubleDetail.getSalesmanContact());
        } else {
            actionButton.setVisibility(View.VISIBLE);
            operatorLayout.setVisibility(View.GONE);
        }
        // This block runs after the user-type block. Entry point 2 overrides the visibility of the
        // action button and the operator layout; other entry points keep the user-type setting.
        if (whereToEnter == 2) {
            actionButton.setVisibility(View.GONE);
            operatorLayout.setVisibility(View.VISIBLE);
            appointedLayout.setVisibility(View.VISIBLE);
            operatorNameText.setText(troubleDetail.getSalesmanName());
            operatorContactText.setText(troubleDetail.getSalesmanContact());
            // The assign time is formatted by SalesmanAssignHelper; the same appointed-info and
            // operator-name views are later handed to handleEventBus.
            appointedInfoText.setText(SalesmanAssignHelper.formatAssignTime(Long.valueOf(troubleDetail.getAssignTime())));
        } else {
            // Any entry value other than 2 hides the appointed block.
            appointedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getPageName() {
        // Reports the fully qualified class name as the page name.
        return TroubleReportDetailFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus delivers the onEventMainThread methods on
        // the main thread.
        EventBus.getDefault().register(this);
        activity = (AppointmentDetailActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give 0 for the numbers and null for the strings; with no bundle at all,
            // every field keeps those defaults.
            appointmentId = bundle.getLong("appointmentId");
            troubleReportId = bundle.getLong("troubleReportId");
            clientName = bundle.getString("clientName");
            clientContact = bundle.getString("clientContact");
            account = bundle.getString("account");
            address = bundle.getString("address");
            appointmentCategoryType = bundle.getInt("appointmentCategoryType");
            whereToEnter = bundle.getInt("where_to_enter");
        }
        // The loader shows default_load while loading and on failure, with caching on.
        imageLoader = new ImageLoader(activity);
        imageLoader.setLoadingImage(R.drawable.default_load);
        imageLoader.setLoadFailedImage(R.drawable.default_load);
        imageLoader.setCacheEnabled(true);
        employeeDialog = new EmployeeSelectDialog(getActivity(), tag);
        salesManAdapter = new SalesManAdapter(getActivity(), salesmen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trouble_report_detail, null);
        // initViews must run before loadDetail, because loadDetail and bindData use the views it
        // finds.
        initViews(view);
        loadDetail();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AssignAppointInfo eventBus) {

    }

    public void onEventMainThread(MsgEventBus event) {
        // Forwards every MsgEventBus event with the progress layout, the appointed-info and
        // operator-name views, the shared list, the adapter, appointmentId and the dialog, so the
        // helper can update this screen.
        SalesmanAssignHelper.handleEventBus(getActivity(),event,progressLayout,tag,appointedInfoText,operatorNameText,
                salesmen,salesManAdapter,appointmentId,employeeDialog);
    }
}
