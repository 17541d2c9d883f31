/*
 * Fragment for filing a broadband fault report for one customer, in one of two modes chosen from
 * the launching intent. initData reads the customer, community and diagnosis extras, creates the
 * category picker and the presenter, and turns on smart-diagnosis mode when both the diagnosed
 * category and the diagnosed item are non-empty. initComponents then shows either the manual
 * category picker or the diagnosis result panel, and loadData asks the presenter for categories,
 * which come back through onCategoriesLoaded. On confirm, submitReport builds a TroubleReportInfo
 * for the active mode and sends it either directly or after uploading pictures. When the presenter
 * reports success, the fragment sets result 100 and closes the activity.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.troubleshooting.entity.IndicatorDiagnoseTotalResult;
import com.pridelix.broadband.partner.troubleshooting.entity.MaintanceWorkerItem;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleCategory;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleItem;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleReportInfo;
import com.pridelix.broadband.partner.ui.base.TitlebarFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.GridSpacingDecoration;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障报告
 */

public class TroubleReportFragment extends TitlebarFragment {

    TextView userNameView;
    TextView contactView;
    TextView addressView;
    TextView accountView;
    TextView planNameView;
    ImageView panelArrow;
    ViewGroup planInfoLayout;


    LinearLayout categoryBodyLayout;

    RelativeLayout jumpToSmartLayout;
    /* 关闭diagnostic提示框 */
    TextView jumpToSmartClose;

    LinearLayout smartBodyLayout;


    TextView smartResultView;
    TextView smartTimeView;

    TextView happenTimeView;

    EditText supplementInput;

    AddPictureLinearView pictureView;

    Button confirmButton;

    TextView workerView;


    private Activity activity;
    private TroubleReportPresenter reportPresenter;
    private TroubleCategoryPager categoryPicker;

    //是否为诊断故障
    private boolean isSmartDiagnose = false;
    /**
     * Epoch milliseconds of when the fault happened; it is set to the current time in
     * initComponents and replaced by the time picker.
     */
    private long happenTime;
    private long userId;
    private String userName;
    private String account;
    private String contact;
    private String address;
    private String planName;
    // parameter for Troubleshooting
    private String troubleCategory;
    private String troubleItem;
    private String diagnoseResult;
    private IndicatorDiagnoseTotalResult diagnoseLog;
    /**
     * Starts as an empty item so getId can be read before any selection; an id of 0 is treated as
     * no worker chosen.
     */
    private MaintanceWorkerItem worker = new MaintanceWorkerItem();
    private long communityId;

    public TroubleReportInfo buildReportInfo(int index,
                                             List<Long> selectedTroubleIds) {
        TroubleReportInfo info = new TroubleReportInfo();
        info.broadbandUserId = userId;
        info.troubleTypeId = categoryPicker.getSelectedCategory().id;
        info.troubleList = selectedTroubleIds;
        // Manual reports send no diagnosis log.
        info.log = null;
        info.time = happenTime;
        info.supplement = supplementInput.getText().toString();

        List<String> pictures = pictureView.getUrlData();
        // Pictures stay unset when the list is empty, which submitReport treats as having no
        // pictures.
        if (pictures.size() > 0)
            info.pictures = pictures;

        //维修人员
        info.repairManId = worker.getId() != 0 ? worker.getId() : null;
        return info;
    }

    @Override
    public String getTitle() {
        return "故障提报";
    }

    @Override
    protected void setupView(View view) {
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        contactView = (TextView) view.findViewById(R.id.tv_contact);
        addressView = (TextView) view.findViewById(R.id.tv_address);
        accountView = (TextView) view.findViewById(R.id.tv_account);
        planNameView = (TextView) view.findViewById(R.id.tv_plan_name);
        panelArrow = (ImageView) view.findViewById(R.id.iv_panel);
        planInfoLayout = (ViewGroup) view.findViewById(R.id.plan_info_layout);

        categoryBodyLayout = (LinearLayout) view.findViewById(R.id.ll_trouble_category_body);

        jumpToSmartLayout = (RelativeLayout) view.findViewById(R.id.rl_troube_report_jump_to_smart);
        jumpToSmartClose = (TextView) view.findViewById(R.id.tv_jump_to_smart_close);

        smartBodyLayout = (LinearLayout) view.findViewById(R.id.ll_smart_trouble_report_body);
        smartResultView = (TextView) view.findViewById(R.id.tv_smart_diagnose_result);
        smartTimeView = (TextView) view.findViewById(R.id.tv_smart_diagnose_time);


        happenTimeView = (TextView) view.findViewById(R.id.tv_trouble_happen_time);

        supplementInput = (EditText) view.findViewById(R.id.tv_trouble_supplement);

        pictureView = (AddPictureLinearView) view.findViewById(R.id.adplv_pictures);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        workerView = (TextView) view.findViewById(R.id.tv_maintance_worker);

    }

    /**
     * Picks the builder for the current mode. Smart mode always builds a report, while manual mode
     * builds one only when the picker's validateSelection passes and otherwise returns without
     * submitting.
     */
    public void submitReport() {
        TroubleReportInfo info = null;
        if (isSmartDiagnose) {
            info = buildSmartReportInfo();
        } else if (categoryPicker.validateSelection()) {
            info = buildReportInfo(
                    categoryPicker.getCheckedIndex(),
                    categoryPicker.getSelectedIds());
        } else {
            return;
        }
        // With no picture URLs the report goes straight to the presenter; otherwise the presenter
        // uploads the pictures first and then submits.
        if (info.getPictures() == null || info.getPictures().size() <= 0) {
            reportPresenter.submitReport(info);
        } else {
            reportPresenter.uploadPicturesThenSubmit(info);
        }
    }



    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroyView, so CAMERA_OPEN_FAIL messages reach
        // onEventMainThread while the view exists.
        EventBus.getDefault().register(this);

        activity = getActivity();
        categoryPicker = new TroubleCategoryPager(activity);

        reportPresenter = new TroubleReportPresenter(this, activity);

        reportPresenter.setListener(new TroubleReportPresenter.TroubleReportCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(activity, "故障信息提交成功");
                // The calling activity receives result code 100 as the success signal.
                activity.setResult(100);
                activity.finish();
            }

            @Override
            public void onCategoriesLoaded(List<TroubleCategory> categories) {
                // Categories are stored in both modes because buildSmartReportInfo looks up the
                // diagnosed category by name in this picker. Only manual mode fills the picker's
                // view, and showNoData runs when populateCategories returns false.
                categoryPicker.setCategories(categories);
                if (!isSmartDiagnose && !categoryPicker.populateCategories()) {
                    showNoData();
                }
            }
        });
        Intent intent = getActivity().getIntent();
        // Missing numeric extras fall back to 0; missing string extras stay null.
        communityId = intent.getLongExtra("communityId", 0);
        userId = intent.getLongExtra("userId", 0);
        userName = intent.getStringExtra("UserName");
        account = intent.getStringExtra("account");
        contact = intent.getStringExtra("contact");
        address = intent.getStringExtra("address");
        planName = intent.getStringExtra("planName");
        troubleCategory = intent.getStringExtra("DIAGNOSE_TROUBLE_CATAGORY");
        troubleItem = intent.getStringExtra("DIAGNOSE_TROUBLE_ITEM");
        diagnoseResult = intent.getStringExtra("DIAGNOSE_RESULT");
        // getExtras can return null when the intent has no extras, so the diagnosis log is read
        // only when a bundle exists.
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            diagnoseLog = (IndicatorDiagnoseTotalResult) bundle.getSerializable("DIAGNOSE_LOG");
        // Smart mode needs both the diagnosed category and the diagnosed item; if either one is
        // null or empty, the manual flow is kept.
        if (!TextUtils.isEmpty(troubleCategory)
                && !TextUtils.isEmpty(troubleItem)) {
            isSmartDiagnose = true;
        }
    }





    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_trouble_report;
    }

    /**
     * Relies on initData having already set isSmartDiagnose, activity and categoryPicker, and on
     * setupView having bound the views.
     */
    @Override
    public void initComponents() {
        panelArrow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The arrow's selected state is the single toggle for the plan details: selected
                // shows them, and unselected removes them from the layout.
                panelArrow.setSelected(!panelArrow.isSelected());
                planInfoLayout.setVisibility(panelArrow.isSelected() ? View.VISIBLE : View.GONE);
            }
        });

        workerView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A new dialog is built on every tap and given the current worker id so that
                // worker's row comes up checked; choosing a row replaces worker and its label.
                WorkerSelectionDialog workerDialog = new WorkerSelectionDialog(activity, communityId, worker.getId());
                workerDialog.setOnWorkerSelectedListener(new WorkerSelectionDialog.OnWorkerSelectedListener() {
                    @Override
                    public void onWorkerSelected(int position, MaintanceWorkerItem w) {
                        worker = w;
                        workerView.setText(worker.getName());
                    }
                });
                Dialog dialog = workerDialog.createDialog();
                dialog.show();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitReport();
            }
        });

        happenTimeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                showHappenTimePicker();
            }
        });

        // Opening the form at 14:05 shows a label ending in 14:05 in the yyyy-MM-dd HH:mm format,
        // and happenTime holds that instant in milliseconds until the picker changes it.
        happenTime = System.currentTimeMillis();
        happenTimeView.setText(AppUtils.formatTime(happenTime,
                "yyyy-MM-dd HH:mm"));

        if (!isSmartDiagnose) {
            // Manual mode resizes the window when the keyboard opens, while smart mode pans it
            // instead; both modes start with the keyboard hidden.
            getActivity()
                    .getWindow()
                    .getAttributes()
                    .softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            // Only manual mode inserts the picker's view; the smart-mode branch hides the category
            // area and the banner and shows the diagnosis panel instead.
            categoryBodyLayout.addView(categoryPicker.createView());
            categoryBodyLayout.setVisibility(View.VISIBLE);
            smartBodyLayout.setVisibility(View.GONE);

            jumpToSmartClose.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    jumpToSmartLayout.setVisibility(View.GONE);
                }
            });
        } else {
            getActivity()
                    .getWindow()
                    .getAttributes()
                    .softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            categoryBodyLayout.setVisibility(View.GONE);
            jumpToSmartLayout.setVisibility(View.GONE);
            smartBodyLayout.setVisibility(View.VISIBLE);
            smartResultView.setText("诊断结果:" + diagnoseResult);
            // The diagnosis time shown is happenTime at setup; later changes from the time picker
            // update only happenTimeView.
            smartTimeView.setText(AppUtils.formatTime(
                    happenTime, "yyyy-MM-dd HH:mm"));
        }

        // The picture view is handed this fragment, and onActivityResult forwards the camera and
        // gallery results to it.
        pictureView.setFragment(this);
        int space = getResources().getDimensionPixelSize(R.dimen.trouble_report_picture_space);
        pictureView.addDecoration(new GridSpacingDecoration(space, space, 0, 0));
    }

    @Override
    public void setListeners() {

        // Starts unselected, so the first tap selects the arrow and shows the plan details.
        panelArrow.setSelected(false);

        userNameView.setText(userName);
        contactView.setText(contact);
        addressView.setText(address);
        accountView.setText(account);
        planNameView.setText(planName);
    }

    @Override
    public void loadData() {
        reportPresenter.loadCategories();
    }

    public void showHappenTimePicker() {
        // The picker opens on the current happenTime; a chosen time replaces both the field and
        // its label.
        TimePickerDialog dialog = new TimePickerDialog(activity, happenTime);
        dialog.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time) {
                happenTime = time;
                happenTimeView.setText(AppUtils.formatTime(happenTime, "yyyy-MM-dd HH:mm"));
            }
        });
        dialog.createDialog().show();
    }



    // 构建智能诊断的故障上报内容
    public TroubleReportInfo buildSmartReportInfo() {
        TroubleReportInfo info = new TroubleReportInfo();
        info.broadbandUserId = userId;
        // Looks up the diagnosed category by its name among the categories the picker holds; when
        // none matches, troubleTypeId and troubleList are left unset.
        TroubleCategory category = categoryPicker.findCategoryByName(troubleCategory);
        if (category != null) {
            info.troubleTypeId = category.id;

            List<Long> selectedIds = new ArrayList<>();
            for (TroubleItem item : category.troubleList) {
                // Every item whose description equals the diagnosed item adds its id, so duplicate
                // descriptions add several ids and no match leaves the list empty.
                if (item.description.equals(troubleItem))
                    selectedIds.add(item.id);
            }
            info.troubleList = selectedIds;
        }
        // Unlike the manual builder, this one sends the diagnosis log from the intent with the
        // report; the log is null when the intent carried none.
        info.log = diagnoseLog;
        info.time = happenTime;
        info.supplement = supplementInput.getText().toString();

        List<String> pictures = pictureView.getUrlData();
        if (pictures.size() > 0)
            info.pictures = pictures;
        info.repairManId = worker.getId() != 0 ? worker.getId() : null;
        return info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 needs only RESULT_OK before takePhoto is called, while code 1 also needs
        // result data, whose URI is passed to pickPhoto.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK)
                pictureView.takePhoto();
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null)
                pictureView.pickPhoto(data.getData());
        }
    }

    @Override
    public void onDestroyView() {
        // Temporary picture files are removed before the view goes away, and the EventBus
        // registration from initData is undone here.
        pictureView.deleteTempFiles();
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers MsgEventBus events here on the main thread; only "CAMERA_OPEN_FAIL" is
     * acted on, all others are ignored.
     */
    public void onEventMainThread(MsgEventBus msg) {
        if ("CAMERA_OPEN_FAIL".equals(msg.getMsg()))
            ToastUtils.showToast(activity, "相机权限被禁用，请到权限管理中打开");
    }
}
