/*
 * Collects the first step of opening a broadband account: community, address, plan and price, buy
 * count, customer name, contact, ID type and number, an optional account name, three photos,
 * protocol number, deposit and install fee, plus a trial toggle. The host OpenAccountActivity's
 * accountInfo is the shared state. fillForm copies it into the widgets on each resume, saveForm
 * copies the widgets back on each pause, and most listeners also write to it directly as choices
 * are made. On view creation the fragment loads the province, city, area and community tree,
 * indexes it into three maps, and for appointments also loads the plan detail and restores the
 * selected place indices. Photos are announced by broadcast, watermarked off the main thread and
 * stored on accountInfo. Confirm validates the form, runs the account uniqueness check when
 * needed, then either moves to step two or hands over to orderCallback, depending on payMoney.
 */
package com.pridelix.broadband.partner.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.AppConstants;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.update.SafeAsyncTask;
import com.pridelix.broadband.partner.entity.Area;
import com.pridelix.broadband.partner.entity.City;
import com.pridelix.broadband.partner.entity.Community;
import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.PlaceItem;
import com.pridelix.broadband.partner.entity.Province;
import com.pridelix.broadband.partner.entity.SelectedCommunityInfo;
import com.pridelix.broadband.partner.request.AccountUniqueRequest;
import com.pridelix.broadband.partner.request.AreaCommunityPlanRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.PlanPriceRequest;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.EditTextEx;
import com.pridelix.broadband.partner.ui.widget.AccountItemView;
import com.pridelix.broadband.partner.ui.widget.AccountPhotoTakenLayout;
import com.pridelix.broadband.partner.ui.widget.AmountSelectionLayout;
import com.pridelix.broadband.partner.ui.widget.CommunitySelectionDialog;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.PersonIdTypeDialog;
import com.pridelix.broadband.partner.ui.widget.PlanPriceSelectionLayout;
import com.pridelix.broadband.partner.ui.widget.PlanSelectionDialog;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.BitmapUtil;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.IdCardUtil;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开户第一步–信息录入
 */
public class AccountStepOneFragment extends BaseTrackedFragment {

    /**
     * The simple class name, which getPageName also returns as the tracked page name.
     */
    private final static String TAG = AccountStepOneFragment.class.getSimpleName();

    //营帐套餐管理
    private TextView packageManageText;

    //标题
    private TitlebarLayout titlebar;

    //数据加载
    private ProgressLayout progressLayout;
    /**
     * Shown by showByNetworkStatus when the province request or the plan-detail request fails. Its
     * retry hides it and restarts loadProvinces.
     */
    private DataLoadFailureLayout loadFailureLayout;

    /**
     * The community and product rows open selection dialogs through clickListener. The address row
     * only shows a toast there, and only once payment is done.
     */
    private AccountItemView communityItem;
    private AccountItemView detailAddressItem;
    private AccountItemView productItem;

    /**
     * Reports the chosen tariff through onPriceSelected. Its getSelectedPrice multiplied by buyNum
     * gives totalPrice.
     */
    private PlanPriceSelectionLayout planPriceLayout;
    /**
     * Visible only while the selected tariff allows a maxBuyNum greater than 1. Otherwise buying
     * more than one unit is not offered.
     */
    private ViewGroup amountContainer;
    private AmountSelectionLayout amountSelectionLayout;

    private AccountItemView nameItem;
    private AccountItemView contactItem;
    private TextView personIdLabel;
    /**
     * The length filter is 18 characters for credential index 0 and 100 for the other known types.
     * The filter is set each time a type is picked in PersonIdTypeDialog.
     */
    private EditTextEx personIdInput;

    //账号生成
    private ViewGroup accountGenerationLayout;
    /**
     * Shown only when PrefsStore reports account generation type 2. Only in that mode is the typed
     * account checked for format and uniqueness.
     */
    private AccountItemView accountItem;

    /**
     * The front, back and user photo layouts match photo types 0, 1 and 2. The same numbers are
     * used in activity.openCamera, in the broadcast photoType extra and in PhotoUploadTask.
     */
    private AccountPhotoTakenLayout frontPhotoLayout;
    private AccountPhotoTakenLayout backPhotoLayout;
    private AccountPhotoTakenLayout userPhotoLayout;

    private AccountItemView protocolNumberItem;
    private AccountItemView depositItem;
    private AccountItemView installCostItem;

    private Button confirmButton;

    private LinearLayout trialLayout;
    private TextView trialTimeLimitText;
    private ImageView trialSwitch;

    /**
     * Handles HANDLE_REFRESH_STATE after the trial switch flips, and sets whether the price and
     * amount layouts are enabled.
     */
    private Handler refreshHandler;

    //省份
    private List<Province> provinces;
    //省、市、区、小区列表数据
    public Map<String, PlaceItem[]> provinceCityItems = new HashMap<>(); //保存省对应的城市list
    /**
     * The key is the city name alone. A later city with the same name in another province replaces
     * the earlier entry.
     */
    public Map<String, PlaceItem[]> cityAreaItems = new HashMap<>(); //保存城市对应的街道list
    /**
     * The key is an area id. Cities without a district list store their communities under the
     * city's own area id.
     */
    public Map<Long, List<Community>> areaCommunities = new HashMap<>(); //保存街道对应的小区list
    /**
     * Province names in server order. They stay null until buildPlaceData runs on a non-empty
     * list, and the community click shows a no-community toast while they are null.
     */
    private String[] provinceNames;

    private final static int HANDLE_REFRESH_STATE = 0x05;

    private OpenAccountActivity activity;
    /**
     * -1 means no community is chosen yet. The product click requires a value above 0, so an
     * appointment seeds it from accountInfo in onCreateView.
     */
    private long communityId = -1;
    List<Community> communities = new ArrayList<>();
    List<DetailPlanInfo> planInfos = new ArrayList<>();
    /**
     * Last chosen row in PlanSelectionDialog, passed back so the dialog can preselect it. -1 means
     * none.
     */
    private int planIndex = -1;
    /**
     * Last chosen community row, passed back into CommunitySelectionDialog.
     */
    private int communityIndex = -1;
    /**
     * Decides whether confirm submits directly or first runs checkAccount. It becomes true when
     * the uniqueness check passes, when fillForm finds the account row hidden, or when the order
     * is already paid. Editing the account text back to a different value makes it false again.
     */
    private boolean accountVerified = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each Done key moves focus along a chain: address, name, contact, ID number, then
        // protocol number. Returning false leaves the default editor handling in place.
        detailAddressItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    nameItem.requestFocus();
                }
                return false;
            }
        });

        nameItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    contactItem.requestFocus();
                }
                return false;
            }
        });

        contactItem.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    personIdInput.requestFocus();
                }
                return false;
            }
        });

        personIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    protocolNumberItem.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast to OpenAccountActivity. Every later use of accountInfo, planPrices,
        // communityInfo and orderCallback relies on that type, and any other host fails here with
        // a ClassCastException.
        this.activity = (OpenAccountActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created once per fragment instance. It holds the fragment only weakly, so
        // a queued message does not keep a destroyed fragment alive.
        refreshHandler = new RefreshHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seeds communityId for appointments, so the product row can open plan selection without a
        // community being picked first.
        if (activity.fromAppointment) {
            communityId = activity.accountInfo.getCommunityId();
        }
        View view = inflater.inflate(R.layout.fragment_account_step_one, null);
        packageManageText = (TextView) view.findViewById(R.id.tv_package_manage);
        packageManageText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(activity, PackageManageActivity.class);
                intent.putExtra("sceneType", 1);
                activity.startActivity(intent);
            }
        });
        titlebar = (TitlebarLayout) view.findViewById(R.id.titlebar);
        // The back action ends the host with a false result and does not save the form.
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                activity.finishWithResult(false);
            }
        });
        progressLayout = (ProgressLayout) view.findViewById(R.id.frame_progress);
        loadFailureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
        loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Retry swaps the failure view for the progress view before reloading.
                // loadProvinces shows the progress again, which is harmless.
                loadFailureLayout.hide();
                progressLayout.showProgress();
                loadProvinces();
            }
        });
        communityItem = (AccountItemView) view.findViewById(R.id.community);
        detailAddressItem = (AccountItemView) view.findViewById(R.id.detail_address_text);
        productItem = (AccountItemView) view.findViewById(R.id.product);

        planPriceLayout = (PlanPriceSelectionLayout) view.findViewById(R.id.plan_time_price_layout);
        amountContainer = (ViewGroup) view.findViewById(R.id.plan_amount_layout);
        amountSelectionLayout = (AmountSelectionLayout) view.findViewById(R.id.plan_amount);
        nameItem = (AccountItemView) view.findViewById(R.id.name);
        contactItem = (AccountItemView) view.findViewById(R.id.contact);
        personIdLabel = (TextView) view.findViewById(R.id.person_id_label);
        personIdInput = (EditTextEx) view.findViewById(R.id.person_id_input_text);
        accountGenerationLayout = (ViewGroup) view.findViewById(R.id.account_generation_layout);
        accountItem = (AccountItemView) view.findViewById(R.id.account_generation);
        personIdLabel.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                PersonIdTypeDialog dialog = new PersonIdTypeDialog(activity);
                dialog.setListener(new PersonIdTypeDialog.PersonIdTypeListener() {
                    @Override
                    public void onTypeSelected(String personIdType) {
                        personIdLabel.setText(personIdType);
                        personIdInput.setHint("请输入" + personIdType + "号");
                        // typeToIndex returns -1 for an unknown type. In that case only the label
                        // and hint change, while credentialType and the length filter keep their
                        // old values. Index 0 is the type that validateForm checks with
                        // IdCardUtil, which is why it gets the 18-character limit.
                        int personIdTypeIndex = AppConstants.CertificateType.typeToIndex(personIdType);
                        if (personIdTypeIndex != -1) {
                            activity.accountInfo.setCredentialType(personIdTypeIndex);
                            if (personIdTypeIndex == 0) {
                                InputFilter inputFilter = new InputFilter.LengthFilter(18);
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = inputFilter;
                                personIdInput.setFilters(filters);
                            } else {
                                InputFilter inputFilter = new InputFilter.LengthFilter(100);
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = inputFilter;
                                personIdInput.setFilters(filters);
                            }
                        }
                    }
                });
                Dialog typeDialog = dialog.createDialog();
                typeDialog.show();
            }
        });

        frontPhotoLayout = (AccountPhotoTakenLayout) view.findViewById(R.id.account_front_photo_taken_layout);
        backPhotoLayout = (AccountPhotoTakenLayout) view.findViewById(R.id.account_back_photo_taken_layout);
        userPhotoLayout = (AccountPhotoTakenLayout) view.findViewById(R.id.account_user_photo_taken_layout);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        trialLayout = (LinearLayout) view.findViewById(R.id.ll_trial);
        trialTimeLimitText = (TextView) view.findViewById(R.id.tv_time_limit);
        trialSwitch = (ImageView) view.findViewById(R.id.iv_trial_broadband);
        trialSwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Flips the switch and stores 1 or 0 in whetherTrial at once, so saveForm and the
                // price callbacks see the new state. The text colour follows the state.
                trialSwitch.setSelected(!trialSwitch.isSelected());
                activity.accountInfo.setWhetherTrial(trialSwitch.isSelected() ? 1 : 0);
                if (trialSwitch.isSelected()) {
                    trialTimeLimitText.setTextColor(getActivity().getResources().getColor(R.color.color_light_blue));
                } else {
                    trialTimeLimitText.setTextColor(getActivity().getResources().getColor(R.color.account_step_one_text_gray));
                }
                // Enabling or disabling the price and amount layouts goes through RefreshHandler,
                // so it runs on a later pass of the main loop.
                refreshHandler.sendEmptyMessage(HANDLE_REFRESH_STATE);
            }
        });
        protocolNumberItem = (AccountItemView) view.findViewById(R.id.protocol_number);
        depositItem = (AccountItemView) view.findViewById(R.id.deposit);
        installCostItem = (AccountItemView) view.findViewById(R.id.install_cost);

        protocolNumberItem.setOnClickListener(clickListener);
        depositItem.setOnClickListener(clickListener);
        installCostItem.setOnClickListener(clickListener);
        accountItem.setOnClickListener(clickListener);

        // Digits with an optional decimal point and no sign. The two-decimal limit is enforced
        // later by AppUtils.isValidAmount in validateForm.
        installCostItem.setKeyListener(new DigitsKeyListener(false,true));
        depositItem.setKeyListener(new DigitsKeyListener(false, true));

        contactItem.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        // Leaving the field with a non-empty, invalid number only warns. Blocking happens in
        // checkContact during validateForm.
        contactItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(contactItem.getText())) {
                    if (!AppUtils.isPhoneNumber(contactItem.getText())) {
                        ToastUtils.showToast(activity, "请输入合法的联系电话!");
                    }
                }
            }
        });

        accountItem.addTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //账号与已保存的账号不同时，需要重新校验
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(activity.accountInfo.getAccount())) {
                    accountVerified = false;
                }
            }
        });
        accountItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, a non-empty, unverified account that passes checkAccountFormat is sent
                // to checkAccount with submit false. A pass only sets accountVerified; a failure
                // only shows the server message.
                if (!hasFocus && !TextUtils.isEmpty(accountItem.getText()) && !accountVerified) {
                    if (checkAccountFormat()) {
                        checkAccount(accountItem.getText(), false);
                    }
                }
            }
        });

        planPriceLayout.setChangeListener(new PlanPriceSelectionLayout.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(long planTariffId, float price, int maxBuyNum) {
                // A different tariff resets buyNum to 1 before the new tariff is stored.
                // Reselecting the same tariff keeps the current count.
                if (planTariffId != activity.accountInfo.getPlanTariffId()) {
                    activity.accountInfo.setBuyNum(1);
                    activity.accountInfo.setPlanTariffId(planTariffId);
                }

                // The amount picker is shown only when more than one unit may be bought. It starts
                // at the stored buyNum and is capped at maxBuyNum. It stays unclickable after
                // payment and disabled while a trial is on.
                if (maxBuyNum > 1) {
                    amountContainer.setVisibility(View.VISIBLE);
                    amountSelectionLayout.setAmountValue(activity.accountInfo.getBuyNum());
                    amountSelectionLayout.setMaxAmount(maxBuyNum);
                    if (activity.accountInfo.getPayMoney() == 1) {
                        amountSelectionLayout.disableClicks();
                    }
                    amountSelectionLayout.setEnable(activity.accountInfo.getWhetherTrial() != 1);
                } else {
                    amountContainer.setVisibility(View.GONE);
                }

                // The total uses the layout's selected price, not the price argument, times buyNum
                // passed as a string. For example, a price of 99.5 with buyNum 3 gives a total of
                // 298.5.
                activity.accountInfo.setTotalPrice(AppUtils.multiplyToFloat(planPriceLayout.getSelectedPrice(), ("" + activity.accountInfo.getBuyNum())));
            }
        });

        amountSelectionLayout.setChangeListener(new AmountSelectionLayout.AmountChangeListener() {
            @Override
            public void onAmountChanged(int num) {
                // Each count change recomputes totalPrice the same way onPriceSelected does, so
                // the two stay consistent.
                activity.accountInfo.setBuyNum(num);
                activity.accountInfo.setTotalPrice(AppUtils.multiplyToFloat(planPriceLayout.getSelectedPrice(), ("" + activity.accountInfo.getBuyNum())));
            }
        });

        frontPhotoLayout.setOnCustomClickListener(new AccountPhotoTakenLayout.PhotoListener() {
            @Override
            public void onTakePhoto() {
                // Opens the camera with type 0. The result comes back through photoTakenReceiver
                // with the same type.
                activity.openCamera(0);
            }

            @Override
            public void onViewPhoto() {
                showImageDialog(frontPhotoLayout.getPhotoPath());
            }

            @Override
            public void onDelete() {
                // Delete clears only the upload field. The local front photo path stays on
                // accountInfo.
                activity.accountInfo.setIdcardPic1(null);
            }
        });

        backPhotoLayout.setOnCustomClickListener(new AccountPhotoTakenLayout.PhotoListener() {
            @Override
            public void onTakePhoto() {
                activity.openCamera(1);
            }

            @Override
            public void onViewPhoto() {
                showImageDialog(backPhotoLayout.getPhotoPath());
            }

            @Override
            public void onDelete() {
                activity.accountInfo.setIdcardPic2(null);
            }
        });

        userPhotoLayout.setOnCustomClickListener(new AccountPhotoTakenLayout.PhotoListener() {
            @Override
            public void onTakePhoto() {
                activity.openCamera(2);
            }

            @Override
            public void onViewPhoto() {
                showImageDialog(userPhotoLayout.getPhotoPath());
            }

            @Override
            public void onDelete() {
                activity.accountInfo.setUserPic(null);
            }
        });

        communityItem.setOnClickListener(clickListener);
        productItem.setOnClickListener(clickListener);
        nameItem.setOnClickListener(clickListener);
        detailAddressItem.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // Runs on each view creation, so the place tree is fetched again whenever the view is
        // rebuilt.
        loadProvinces();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridelix.broadband.partner.phototaken");
        // The receiver and the EventBus subscription are registered here and unregistered in
        // onDestroyView, so both follow the view's lifetime and must move together.
        activity.registerReceiver(photoTakenReceiver, filter);
        EventBus.getDefault().register(this);

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These calls undo the registrations made in onCreateView. The cleared selected-community
        // entry in PrefsStore is the one restoreSelectedPlace writes.
        activity.unregisterReceiver(photoTakenReceiver);
        PrefsStore.setSelectedCommunityInfo("");
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread. Only the CAMERA_OPEN_FAIL message is acted on,
     * and it shows a permission toast.
     */
    public void onEventMainThread(MsgEventBus event) {
        if ("CAMERA_OPEN_FAIL".equals(event.getMsg())) {
            ToastUtils.showToast(activity, "相机权限被禁用，请到权限管理中打开");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause and filling on resume form a round trip through accountInfo. Input
        // survives camera launches, the package screen and switches to step two because of it.
        saveForm();

    }

    @Override
    public void onResume() {
        super.onResume();

        fillForm();

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private BroadcastReceiver photoTakenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing photoType extra defaults to -1 and is ignored. Any other value starts a
            // new watermark task.
            int type = intent.getIntExtra("photoType",-1);
            if(type != -1){
                new PhotoUploadTask(type).executeSafely(new String[0]);
            }
        }
    };

    /**
     * 照片拍摄结果处理
     */
    class PhotoUploadTask extends SafeAsyncTask {
        /**
         * 0, 1 and 2 pick the front, back and user photo. Other values still run the watermark
         * step but change no layout and no accountInfo field.
         */
        private int photoType;

        public PhotoUploadTask(int photoType){
            this.photoType = photoType;
        }

        @Override
        protected void onPreExecute() {
            // Shows a processing state on the matching layout while the watermark is built in the
            // background.
            if(photoType == 0){
                frontPhotoLayout.showProcessing();
            }else if(photoType == 1){
                backPhotoLayout.showProcessing();
            }else if(photoType == 2){
                userPhotoLayout.showProcessing();
            }
        }

        protected String capturePhoto(String... params) {
            // Runs on the background thread of doInBackground, so the bitmap decoding and saving
            // stay off the UI thread.
            return createWatermarkedPhoto(photoType);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return capturePhoto((String[]) params);
        }

        @Override
        protected void onPostExecute(Object t) {
            // Back on the main thread, the result string is the saved watermarked file path.
            onPhotoReady((String) t);
        }

        protected void onPhotoReady(String filePath) {
            // Each type stores the path both as the upload field and as the local path. fillForm
            // and saveForm later tell the two apart when the upload field holds a server path.
            if(photoType == 0){
                activity.accountInfo.setIdcardPic1(filePath);
                activity.accountInfo.setLocalFrontPhotoPath(filePath);
                frontPhotoLayout.setPhoto(filePath);
                frontPhotoLayout.showAddIcon();
            }else if(photoType == 1){
                activity.accountInfo.setIdcardPic2(filePath);
                activity.accountInfo.setLocalBackPhotoPath(filePath);
                backPhotoLayout.setPhoto(filePath);
                backPhotoLayout.showAddIcon();
            }else if(photoType == 2){
                activity.accountInfo.setUserPic(filePath);
                activity.accountInfo.setLocalUserPhotoPath(filePath);
                userPhotoLayout.setPhoto(filePath);
                userPhotoLayout.showAddIcon();
            }
        }
    }

    /**
     * 保存的图片执行水印覆盖
     */
    private String createWatermarkedPhoto(int photoType) {
        // Reads the fixed temp_image.jpg in the default storage directory. The first decode fills
        // only outWidth and outHeight, so the size can be compared with the watermark before any
        // pixels are loaded.
        String photoPath = ImageUtil.getDefaultStoragePath();
        File sourceFile = new File(photoPath, "temp_image.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        Bitmap bmpWatermark = BitmapFactory.decodeResource(getResources(), R.drawable.watermark_bg);
        Bitmap mergeWatermarkedBmp;
        Bitmap sourceBmp;
        // When the source is narrower than the watermark, the watermark shrinks to the source
        // width with its aspect kept. For a 600-wide source and an 800x200 watermark, that gives
        // 600x150. The source is then decoded at full size.
        if (options.outWidth < bmpWatermark.getWidth()) {//原图宽度小于水印宽度，那么水印宽度按照原图宽度，高度按比例
            int watermarkWidth = options.outWidth;
            float watermarkHeight = bmpWatermark.getHeight();
            watermarkHeight = watermarkWidth * watermarkHeight / bmpWatermark.getWidth();//水印高度适配原图宽度
            Bitmap scaledWatermark = BitmapUtil.scale(bmpWatermark, watermarkWidth, (int) watermarkHeight);

            sourceBmp = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
            mergeWatermarkedBmp = BitmapUtil.watermark(sourceBmp, scaledWatermark, null);

            // The three intermediate bitmaps are recycled here, and only the merged bitmap is kept
            // until saving.
            sourceBmp.recycle();
            bmpWatermark.recycle();
            scaledWatermark.recycle();
            System.gc();

        } else {//原图按水印宽度等比缩放，水印宽度大于720时按一半缩放

            // Otherwise the source is scaled to the watermark width, halved when the watermark is
            // wider than 720. The height keeps the source aspect. For a 1080-wide watermark and a
            // 3000x4000 source, the ratio is 2, the width 540 and the height 4000*1080/(2*3000) =
            // 720.
            int watermarkRatio = 2;
            if (bmpWatermark.getWidth() <= 720)
                watermarkRatio = 1;
            int watermarkWidth = bmpWatermark.getWidth() / watermarkRatio;
            float watermarkHeight = (float) options.outHeight * bmpWatermark.getWidth() / (watermarkRatio * options.outWidth);

            // The sample size is computed from the bounds still in options, so the decode loads a
            // reduced image near 540x720 before the exact scale. inJustDecodeBounds must be turned
            // off first, or no bitmap is returned.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, watermarkWidth, (int) watermarkHeight);
            options.inJustDecodeBounds = false;
            sourceBmp = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
            Bitmap scaledSourceBmp = BitmapUtil.scale(sourceBmp, watermarkWidth, (int) watermarkHeight);

            mergeWatermarkedBmp = BitmapUtil.watermark(scaledSourceBmp, bmpWatermark, null);

            sourceBmp.recycle();
            bmpWatermark.recycle();
            scaledSourceBmp.recycle();
            System.gc();
        }

        //压缩保存到存储目录
        String fileName = AppUtils.getDeviceId(activity) + "_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        BitmapUtil.saveBitmapToDirectory(mergeWatermarkedBmp, photoPath, fileName, Bitmap.CompressFormat.JPEG, 40);
        sourceFile.delete();
        mergeWatermarkedBmp.recycle();
        System.gc();
        // The returned path is photoPath and fileName joined directly, with no separator added.
        fileName = photoPath + fileName;
        return fileName;
    }

    /**
     * 加载省市区和小区数据
     */
    private void loadProvinces() {
        // The progress view stays up through an appointment's plan-detail request. The
        // non-appointment path hides it as soon as the tree arrives.
        progressLayout.showProgress();
        AreaCommunityPlanRequest request = new AreaCommunityPlanRequest(activity, PrefsStore.getUserId());
        request.setCallback(new ListRequest.Callback<Province>() {
            @Override
            public void onSuccess(List<Province> datas) {
                if (activity.fromAppointment) {
                    // loadPlanDetail is asynchronous, so its callback runs after the tree below is
                    // built, even though the call is made first.
                    loadPlanDetail();
                } else {
                    progressLayout.hideProgress();
                }
                provinces = datas;
                // Building the maps must come before restoreSelectedPlace, which looks up cities,
                // areas and communities in them.
                buildPlaceData();
                if (activity.fromAppointment) {
                    restoreSelectedPlace();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressLayout.hideProgress();
                loadFailureLayout.showByNetworkStatus(activity);
            }
        });
        request.execute();
    }

    /**
     * Province and city are matched by name, area and community by id. Only the innermost loop
     * breaks, so later matching entries overwrite earlier indices. communityInfo is persisted as
     * JSON only when a community matched, but partial matches still update its province, city and
     * area indices in memory.
     */
    private void restoreSelectedPlace() {//按名称和id恢复各级选中下标
        SelectedCommunityInfo communityInfo = activity.communityInfo;
        String province = communityInfo.getProvince();
        String city = communityInfo.getCity();
        long area = communityInfo.getAreaId();
        long community = communityInfo.getCommunityId();
        boolean updated = false;
        if (provinceNames != null) {
            for (int i = 0; i < provinceNames.length; i++) {
                if (provinceNames[i].equals(province)) {
                    communityInfo.setProvinceIndex(i);
                    PlaceItem[] cities = provinceCityItems.get(province);
                    for (int j = 0; j < cities.length; j++) {
                        if (cities[j].getName().equals(city)) {
                            communityInfo.setCityIndex(j);
                            PlaceItem[] areas = cityAreaItems.get(city);
                            for (int k = 0; k < areas.length; k++) {
                                if (areas[k].getId() == area) {
                                    communityInfo.setAreaIndex(k);
                                    List<Community> communities = areaCommunities.get(area);
                                    for (int m = 0; m < communities.size(); m++) {
                                        if (communities.get(m).getId() == community) {
                                            communityInfo.setCommunityIndex(m);
                                            updated = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            }
            if (updated) {
                PrefsStore.setSelectedCommunityInfo(JSON.toJSONString(communityInfo));
            }
        }
        return;
    }

    /**
     * 加载套餐信息
     */
    private void loadPlanDetail() {
        // Fetches the appointment's plan by planId. Its tariff list becomes activity.planPrices,
        // which fillForm and the price layout read.
        PlanPriceRequest request = new PlanPriceRequest(activity, activity.accountInfo.getPlanId(), 1);
        request.setCallback(new ObjectRequest.Callback<DetailPlanInfo>() {
            @Override
            public void onSuccess(DetailPlanInfo detailPlanInfo) {
                progressLayout.hideProgress();
                activity.planPrices = (ArrayList) detailPlanInfo.getPlanInfoDetailList();
                // The plan text is the bandwidth followed by M, for example 100 gives 100M.
                String planText = detailPlanInfo.getBandWidth() + "M";
                activity.accountInfo.setPlanText(planText);
                activity.accountInfo.setPlanName(detailPlanInfo.getName());
                activity.accountInfo.setIsTrialSupported(detailPlanInfo.getWhetherTrial());
                activity.accountInfo.setTrialDay(detailPlanInfo.getTrialDay());
                productItem.setText(planText);
                // updateTrialState runs before update because the last update argument reads
                // trialSwitch. The first argument is 2 once paid and 1 otherwise.
                updateTrialState();
                planPriceLayout.update(activity.accountInfo.getPayMoney() == 1 ? 2 : 1,
                        activity.planPrices, activity.accountInfo.getPlanTariffId(), 1, true, !trialSwitch.isSelected());
            }

            @Override
            public void onError(int code, String message) {
                progressLayout.hideProgress();
                loadFailureLayout.showByNetworkStatus(activity);
            }
        });
        request.execute();
    }

    private void buildPlaceData() {
        // A null or empty list returns early and leaves provinceNames null, which the community
        // click reports as no community available.
        if (provinces == null || provinces == null
                || provinces.size() <= 0) {
            return;
        }
        provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            provinceNames[i] = province.getName();

            //省市map关系
            provinceCityItems.put(province.getName(), province.getCityItemsArray());
            // Each city adds its area items under its name. Its communities go in under each
            // district's area id, or under the city's own area id when it has no district list.
            List<City> cities = province.getCity();
            for (City city : cities) {
                PlaceItem[] areas = city.getAreaPlaceItemArray();
                //市区map关系
                cityAreaItems.put(city.getName(), areas);
                //街道map关系
                if (city.getDistrict() != null) {
                    List<Area> districts = city.getDistrict();
                    if (districts != null) {
                        for (Area area : districts) {
                            areaCommunities.put(area.getAreaId(), area.getCommunity());
                        }
                    }
                } else {
                    areaCommunities.put(city.getAreaId(), city.getCommunity());
                }
            }
        }
    }

    /**
     * Called on each resume, so every widget is rebuilt from accountInfo. That includes the
     * photos, the account row visibility, the trial state and the plan prices.
     */
    private void fillForm() {
        communityItem.setText(activity.accountInfo.getCommunityText());
        detailAddressItem.setText(activity.accountInfo.getDetailedAddress());
        // Gives the address field focus after filling, so typing starts there.
        detailAddressItem.focusEditText();
        nameItem.setText(activity.accountInfo.getName());
        contactItem.setText(activity.accountInfo.getContact());
        personIdLabel.setText(AppConstants.CertificateType.indexToType(activity.accountInfo.getCredentialType()));
        personIdInput.setText(activity.accountInfo.getIdcard());
        //照片为服务器路径时，显示本地路径的照片文件
        if (activity.accountInfo.getIdcardPic1() != null && !activity.accountInfo.getIdcardPic1().startsWith("http://")
                && activity.accountInfo.getIdcardPic1().contains("/boss/user/idcard")) {
            frontPhotoLayout.setPhoto(activity.accountInfo.getLocalFrontPhotoPath());
        } else {
            frontPhotoLayout.setPhoto(activity.accountInfo.getIdcardPic1());
        }
        if (activity.accountInfo.getIdcardPic2() != null && !activity.accountInfo.getIdcardPic2().startsWith("http://")
                && activity.accountInfo.getIdcardPic2().contains("/boss/user/idcard")) {
            backPhotoLayout.setPhoto(activity.accountInfo.getLocalBackPhotoPath());
        } else {
            backPhotoLayout.setPhoto(activity.accountInfo.getIdcardPic2());
        }
        if (activity.accountInfo.getUserPic() != null && !activity.accountInfo.getUserPic().startsWith("http://")
                && activity.accountInfo.getUserPic().contains("/boss/user/idcard")) {
            userPhotoLayout.setPhoto(activity.accountInfo.getLocalUserPhotoPath());
        } else {
            userPhotoLayout.setPhoto(activity.accountInfo.getUserPic());
        }
        protocolNumberItem.setText(activity.accountInfo.getProtocolNumber());
        // Type 2 shows the editable account row. Once paid, the account can only be the earlier
        // accepted one, so it counts as verified. Other types hide the row and skip verification
        // altogether.
        if (PrefsStore.getGenerateAccountType() == 2) {
            accountGenerationLayout.setVisibility(View.VISIBLE);
            accountItem.setText(activity.accountInfo.getAccount());
            if (activity.accountInfo.getPayMoney() == 1) {
                //如果已经缴费了 那么原本只能是上一次的账号，因此作为校验修改之后的账号是否可用，已经验证通过
                accountVerified = true;
            }
        } else {
            accountGenerationLayout.setVisibility(View.GONE);
            accountVerified = true;
        }
        // Trial state is restored before the price layout, whose enable argument is the inverse of
        // the switch.
        updateTrialState();
        productItem.setText(activity.accountInfo.getPlanText());
        // The plan UI is refreshed only when a plan text exists, meaning a plan was chosen or
        // loaded earlier.
        if (!TextUtils.isEmpty(productItem.getText())) {
            amountSelectionLayout.setEnable(!trialSwitch.isSelected());
            planPriceLayout.update(activity.accountInfo.getPayMoney() == 1 ? 2 : 1,
                    activity.planPrices, activity.accountInfo.getPlanTariffId(), 1, true, !trialSwitch.isSelected());
        }
        // A zero or negative deposit or fee shows an empty field instead of 0. saveForm then keeps
        // the stored value, because empty text is not parsed.
        if (activity.accountInfo.getDeposit() > 0) {//如果返回有传递过来
            depositItem.setText(activity.accountInfo.getDeposit() + "");
        } else {
            depositItem.setText("");
        }
        if (activity.accountInfo.getInstallationFees() > 0) {
            installCostItem.setText(activity.accountInfo.getInstallationFees() + "");
        } else {
            installCostItem.setText("");
        }

        //如果已经缴费了，安装地址、姓名、账号、押金、安装费、套餐除了可以修改套餐时长，不能修改其他数据！
        if (activity.accountInfo.getPayMoney() == 1) {
            // After payment, these rows are locked for editing, and clickListener answers taps on
            // them with toasts. The plan duration can still change through the price layout only
            // when its list view allows it.
            detailAddressItem.setEditClickEventFlag(false);
            nameItem.setEditClickEventFlag(false);
            planPriceLayout.disableListView();
            protocolNumberItem.setEditClickEventFlag(false);
            depositItem.setEditClickEventFlag(false);
            installCostItem.setEditClickEventFlag(false);
            if (PrefsStore.getGenerateAccountType() == 2) {
                accountItem.setEditClickEventFlag(false);
            }
        }
    }

    private boolean validateForm() {
        // Checks run in screen order and stop at the first failure, so the user sees one toast at
        // a time. Each failure returns false before submit saves anything.
        if (TextUtils.isEmpty(communityItem.getText())) {
            ToastUtils.showToast(activity, "请选择所在小区！");
            return false;
        }
        if (TextUtils.isEmpty(detailAddressItem.getText())) {
            ToastUtils.showToast(activity, "请输入安装地址！");
            return false;
        }
        if (TextUtils.isEmpty(productItem.getText())) {
            ToastUtils.showToast(activity, "请选择宽带类型!");
            return false;
        }
        if (TextUtils.isEmpty(nameItem.getText())) {
            ToastUtils.showToast(activity, "请输入姓名!");
            return false;
        }
        if (!checkContact())
            return false;
        if (TextUtils.isEmpty(personIdInput.getText())) {
            // Credential types 0, 1 and 2 get their own missing-number toast. Any other type fails
            // silently.
            if (activity.accountInfo.getCredentialType() == 0) {
                ToastUtils.showToast(activity, "请输入身份证号!");
            } else if (activity.accountInfo.getCredentialType() == 1) {
                ToastUtils.showToast(activity, "请输入军官证号!");
            } else if (activity.accountInfo.getCredentialType() == 2) {
                ToastUtils.showToast(activity, "请输入护照证号!");
            }
            return false;
        }
        // Only type 0 is checked with IdCardUtil. The other types accept any non-empty text up to
        // their length filter.
        if (activity.accountInfo.getCredentialType() == 0 && !IdCardUtil.isValidIdCard(personIdInput.getText().toString())) {
            ToastUtils.showToast(activity, "请输入合法的身份证号！");
            return false;
        }

        //身份证正背面照片不能为空
        if (TextUtils.isEmpty(frontPhotoLayout.getPhotoPath())) {
            ToastUtils.showToast(activity, "请拍摄身份正面照片!");
            return false;
        }
        if (TextUtils.isEmpty(backPhotoLayout.getPhotoPath())) {
            ToastUtils.showToast(activity, "请拍摄身份背面照片!");
            return false;
        }

        if (!checkAccountFormat()) {
            return false;
        }

        //校验输入安装费格式
        if (!AppUtils.isValidAmount(installCostItem.getText())) {
            ToastUtils.showToast(activity, "安装费用应为整数或者小数点后最多两位");
            return false;
        }
        //校验输入押金格式
        if (!AppUtils.isValidAmount(depositItem.getText())) {
            ToastUtils.showToast(activity, "设备押金应为整数或者小数点后最多两位");
            return false;
        }
        return true;
    }

    private boolean checkAccountFormat() {
        // The format rule applies only in generation type 2. In other modes the account row is
        // hidden and this returns true.
        if (PrefsStore.getGenerateAccountType() == 2) {
            if (TextUtils.isEmpty(accountItem.getText())) {
                ToastUtils.showToast(activity, "请输入宽带账号");
                return false;
            }
            if (!AppUtils.isValidUsername(accountItem.getText())) {
                ToastUtils.showToast(activity, "账号要求由a-Z0-9@.-_等字符组成!");
                return false;
            }
        }
        return true;
    }


    /**
     * 联系电话简单校验
     */
    private boolean checkContact() {
        // Used by validateForm. The blur listener repeats the phone check but only warns.
        String contact = contactItem.getText();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToast(activity, "请输入联系电话!");
            return false;
        }
        if (!AppUtils.isPhoneNumber(contact)) {
            ToastUtils.showToast(activity, "请输入合法的联系电话!");
            return false;
        }
        return true;
    }


    private void saveForm() {
        // Text fields are trimmed before storing. The plan text is copied untrimmed, as it was
        // built from bandwidth and M.
        activity.accountInfo.setCommunityText(communityItem.getText().toString().trim());
        activity.accountInfo.setDetailedAddress(detailAddressItem.getText().toString().trim());
        activity.accountInfo.setPlanText(productItem.getText().toString());

        activity.accountInfo.setTimeLimitText(planPriceLayout.getTimeLimitString());
        activity.accountInfo.setName(nameItem.getText().toString().trim());
        activity.accountInfo.setContact(contactItem.getText().toString().trim());
        activity.accountInfo.setIdcard(personIdInput.getText().toString().trim());

        // A null field stays null, since only onPhotoReady sets it. A server path is kept as it
        // is, and any other value is replaced by the path the layout now shows.
        if (activity.accountInfo.getIdcardPic1() != null && !activity.accountInfo.getIdcardPic1().contains("/boss/user/idcard")) {
            activity.accountInfo.setIdcardPic1(frontPhotoLayout.getPhotoPath());
        }
        if (activity.accountInfo.getIdcardPic2() != null && !activity.accountInfo.getIdcardPic2().contains("/boss/user/idcard")) {
            activity.accountInfo.setIdcardPic2(backPhotoLayout.getPhotoPath());
        }
        if (activity.accountInfo.getUserPic() != null && !activity.accountInfo.getUserPic().contains("/boss/user/idcard")) {
            activity.accountInfo.setUserPic(userPhotoLayout.getPhotoPath());
        }
        // A selected trial forces the total to 0 before whetherTrial is stored, so step two never
        // sees a price for a trial.
        if (trialSwitch.isSelected()) {
            activity.accountInfo.setTotalPrice(0);
        }
        activity.accountInfo.setWhetherTrial(trialSwitch.isSelected() ? 1 : 0);
        activity.accountInfo.setProtocolNumber(protocolNumberItem.getText().toString());
        // Empty text skips parsing, and a parse failure is caught, so in both cases the stored
        // value stays.
        if (!TextUtils.isEmpty(depositItem.getText())) {
            try {
                activity.accountInfo.setDeposit(Float.valueOf(depositItem.getText()));
            } catch (NumberFormatException e) {
                // Text that is not a number keeps the stored value.
            }
        }
        if (!TextUtils.isEmpty(installCostItem.getText())) {
            try {
                activity.accountInfo.setInstallationFees(Float.valueOf(installCostItem.getText()));
            } catch (NumberFormatException e) {
                // Text that is not a number keeps the stored value.
            }
        }
        // Copied even when the account row is hidden, so accountInfo holds whatever text the row
        // contains.
        activity.accountInfo.setAccount(accountItem.getText());
    }

    private void updateTrialState() {
        // A supported trial shows the row with the remaining days, for example trialDay 7 shows 7
        // remaining days. The switch then follows whetherTrial. An unsupported plan hides the row
        // and clears the selection.
        if (activity.accountInfo.getIsTrialSupported() == 1) {
            trialLayout.setVisibility(View.VISIBLE);
            trialTimeLimitText.setText("剩余:" + activity.accountInfo.getTrialDay() + "天");
            trialSwitch.setSelected(activity.accountInfo.getWhetherTrial() == 1);
        } else {
            trialLayout.setVisibility(View.GONE);
            trialSwitch.setSelected(false);
        }
        // The switch is disabled once paid. This method does not post the refresh message, so
        // callers set the price and amount enable state themselves.
        if (activity.accountInfo.getPayMoney() == 1) {//当已经缴费后，不能再进行试用
            trialSwitch.setEnabled(false);
        } else {
            trialSwitch.setEnabled(true);
        }
    }

    /**
     * Unpaid orders (payMoney 0) save and move to fragment 2. Paid ones save and hand over to
     * orderCallback.
     */
    private void submit() {
        if (validateForm()) {
            if (activity.accountInfo.getPayMoney() == 0) {
                // Both branches save first, so accountInfo holds the latest input before step two
                // or orderCallback reads it.
                saveForm();
                activity.showFragment(2, null);
            } else {
                saveForm();
                activity.orderCallback.uploadPendingPhotos();
            }
        }
    }

    private void showImageDialog(String imagePath) {
        // Decodes the full file. A path that cannot be decoded returns without showing anything.
        final Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activity).setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.view_dialog_image);
        // The image is shown 280dp wide with its aspect kept. For example, a 1000x750 image on a
        // 3x screen is 840px wide and 630px high.
        int width = DensityUtils.dpToPx(getActivity(), 280.0F);
        int height = image.getHeight() * width / image.getWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        ImageView imageView = (ImageView) window
                .findViewById(R.id.iv_dialog_image);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(image);
        // The dialog owns the decoded bitmap and recycles it on dismiss, so each view of a photo
        // decodes the file again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (image != null) {
                    image.recycle();
                }
            }
        });
    }

    private void checkAccount(final String account, final boolean submit) {
        // The result arrives asynchronously. A pass shows an available-account toast, sets
        // accountVerified and, for confirm, runs submit. A failure shows the server message and
        // leaves the flag as it was.
        AccountUniqueRequest request = new AccountUniqueRequest(activity, account);
        request.setCallback(new ObjectRequest.Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtils.showToast(activity, "宽带账号可用!");
                accountVerified = true;
                if (submit) {
                    submit();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(activity, message);
            }
        });
        request.execute();
    }

    /**
     * One debounced listener serves every clickable row and the confirm button, branching on view
     * id. For most locked rows it only shows a paid-order toast.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.community:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改所在小区");
                    } else {
                        // The maps are created with the fragment, so in practice this checks
                        // whether provinceNames was built from a non-empty tree.
                        if (provinceNames != null && provinceCityItems != null && cityAreaItems != null && areaCommunities != null) {
                            CommunitySelectionDialog dialog = new CommunitySelectionDialog(activity, provinceNames, provinceCityItems, cityAreaItems, areaCommunities, communityIndex);
                            dialog.setListener(new CommunitySelectionDialog.OnCommunitySelectedListener() {
                                @Override
                                public void onCommunitySelected(int index, SelectedCommunityInfo selectedCommunityInfo) {
                                    // Plans and prices depend on the community, so all plan state
                                    // is reset here. activity.planPrices is cleared only when it
                                    // is non-null.
                                    communityIndex = index;
                                    // Choosing a community clears every plan field, the price
                                    // list, the price layout and the product text, and hides the
                                    // amount picker. A plan from the old community can't be
                                    // submitted with the new one because of it.
                                    communityId = selectedCommunityInfo.getCommunityId();
                                    communityItem.setText(selectedCommunityInfo.formatFullAddressInfo());
                                    activity.accountInfo.setCommunityId(selectedCommunityInfo.getCommunityId());
                                    //换小区，原有的套餐相关数据全部清空
                                    activity.accountInfo.setPlanId(0);
                                    activity.accountInfo.setTotalPrice(0);
                                    //清空价格
                                    if (activity.planPrices != null) {
                                        activity.planPrices.clear();
                                    }
                                    activity.accountInfo.setPlanTariffId(0);

                                    activity.accountInfo.setBuyNum(1);
                                    activity.accountInfo.setPlanText("");
                                    activity.accountInfo.setPlanName("");
                                    planPriceLayout.clear();
                                    amountContainer.setVisibility(View.GONE);
                                    productItem.setText("");
                                }
                            });
                            Dialog communityDialog = dialog.createDialog();
                            communityDialog.show();
                        } else {
                            ToastUtils.showToast(activity, "暂无合适的小区可选！");
                        }
                    }
                    break;
                case R.id.detail_address_text:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改安装地址");
                    }
                    break;
                case R.id.price:
                case R.id.product:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改套餐");
                    } else {
                        // A value of 0 or less means no community was picked and none came from an
                        // appointment, so plans cannot be listed.
                        if (communityId <= 0) {
                            ToastUtils.showToast(activity, "请先选择所在小区");
                        } else {
                            PlanSelectionDialog dialog = new PlanSelectionDialog(activity, communityId, planIndex, activity.accountInfo.getPlanId(),
                                    1);
                            dialog.setListener(new PlanSelectionDialog.PlanSelectedListener() {
                                @Override
                                public void onPlanSelected(int index, DetailPlanInfo plan) {
                                    // The first tariff, if any, becomes the selected one. Trial is
                                    // switched off, buyNum reset to 1, and the layout updated as
                                    // enabled. updateTrialState then shows the new plan's trial
                                    // support with the switch off.
                                    planIndex = index;
                                    productItem.setText(plan.getBandWidth() + "M");
                                    activity.planPrices = (ArrayList) plan.getPlanInfoDetailList();
                                    if (activity.planPrices != null && activity.planPrices.size() > 0) {
                                        activity.accountInfo.setPlanTariffId(activity.planPrices.get(0).getId());
                                    }
                                    activity.accountInfo.setPlanName(plan.getName());
                                    activity.accountInfo.setPlanId(plan.getId());
                                    //更改套餐，则取消试用
                                    activity.accountInfo.setWhetherTrial(0);
                                    activity.accountInfo.setIsTrialSupported(plan.getWhetherTrial());
                                    activity.accountInfo.setTrialDay(plan.getTrialDay());
                                    activity.accountInfo.setBuyNum(1);
                                    planPriceLayout.update(activity.accountInfo.getPayMoney() == 1 ? 2 : 1,
                                            activity.planPrices, activity.accountInfo.getPlanTariffId(), 1, true, true);
                                    updateTrialState();
                                }
                            });
                            Dialog planDialog = dialog.createDialog();
                            planDialog.show();
                        }
                    }
                    break;
                case R.id.name:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改姓名");
                    }
                    break;
                case R.id.account_generation:
                    if (activity.accountInfo.getPayMoney() == 1 &&
                            PrefsStore.getGenerateAccountType() == 2) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改宽带账号");
                    }
                    break;
                case R.id.protocol_number:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改单据协议号");
                    }
                    break;
                case R.id.install_cost:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改安装费用");
                    }
                    break;
                case R.id.deposit:
                    if (activity.accountInfo.getPayMoney() == 1) {
                        ToastUtils.showToast(activity, "已付款开户，不能再修改设备押金");
                    }
                    break;
                case R.id.btn_confirm:
                    // An unverified account is checked first, with submit true, so a pass submits
                    // without a second tap. In non-type-2 modes fillForm has already set the flag.
                    if (accountVerified) {
                        submit();
                    } else {
                        checkAccount(accountItem.getText(), true);
                    }
                    break;
                default:
                    //do nothing!
                    break;
            }
        }
    };

    /**
     * Static with a WeakReference so pending messages do not pin the fragment. It ignores msg.what
     * and mirrors the trial switch: on disables both price and amount layouts, off enables them.
     */
    static class RefreshHandler extends Handler {

        private WeakReference<AccountStepOneFragment> fragmentRef;

        public RefreshHandler(AccountStepOneFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AccountStepOneFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (fragment.trialSwitch.isSelected()) {
                    fragment.planPriceLayout.setEnable(false);
                    fragment.amountSelectionLayout.setEnable(false);
                } else {
                    fragment.planPriceLayout.setEnable(true);
                    fragment.amountSelectionLayout.setEnable(true);
                }
            }
        }
    }

}
