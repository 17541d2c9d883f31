/*
 * Renews a broadband user's plan. initData reads the user, plan, tariff and quantity from the
 * fragment arguments. loadData fetches the plan details and then fills in the user and plan views.
 * The price and quantity listeners keep planTariffId, buyNum and totalPrice in step as the user
 * picks a tariff or an amount, and a plan dialog can swap planDetail and reset both. Confirm
 * disables the button and creates an order from the current selection; on success it flags the
 * host activity to refresh and opens WXPayEntryActivity with a pay-info parcel. planDetail stays
 * null until loadData succeeds or a plan is picked, and the display and order code both read it.
 */
package com.pridelix.broadband.partner.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.CreateOrderParams;
import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.entity.PlanPrice;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.request.CreateOrderRequest;
import com.pridelix.broadband.partner.request.PlanDetailRequest;
import com.pridelix.broadband.partner.ui.activity.operator.PlanRenewActivity;
import com.pridelix.broadband.partner.ui.base.BaseFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.AmountSelectionLayout;
import com.pridelix.broadband.partner.ui.widget.PlanPriceSelectionLayout;
import com.pridelix.broadband.partner.ui.widget.PlanSelectionDialog;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

public class PlanRenewFragment extends BaseFragment {

    /**
     * Set by a cast in initData, so this fragment must be hosted by PlanRenewActivity or the cast
     * throws ClassCastException; used to flag a refresh and to launch the payment screen.
     */
    private PlanRenewActivity activity;
    private TitlebarLayout titlebar;
    private TextView nameText, accountText, addressText;
    private ImageView planIconView;
    private TextView planInfoText, planBriefText;
    private PlanPriceSelectionLayout priceSelectionLayout;
    private TextView totalPriceText;
    private Button confirmButton;
    private ViewGroup planSelectionLayout;
    private ViewGroup amountLayout;
    private AmountSelectionLayout amountSelectionLayout;

    private long broadbandUserId;
    private String userName, contact, address;
    private long communityId;
    /**
     * Boxed, but initData fills it from Bundle.getLong, which gives 0 when the key is absent, so
     * createContentView sends it only when it is positive.
     */
    private Long appointmentId;

    /**
     * Passed to PlanSelectionDialog each time it opens, and replaced by the dialog's selectedIndex
     * when a plan is picked.
     */
    private int planIndex;
    private long planId;
    private DetailPlanInfo planDetail;
    private com.image.loader.ImageLoader imageLoader;
    /**
     * Currently selected tariff. Changing the tariff or the plan resets buyNum to 1.
     */
    private long planTariffId;
    private int buyNum = 1;
    /**
     * The selected price times buyNum, recomputed by both the price and the amount listener and
     * sent as every price field of the pay info.
     */
    private float totalPrice;

    /**
     * Packs the created order for the payment screen: subject is the plan name, body is the
     * total-price label with totalPrice, price and planPrice both carry totalPrice, and deposit
     * and installation fees are zero.
     */
    private PrepareThirdPartyPayInfo buildPayInfo(long orderId, int agencyType) {
        PrepareThirdPartyPayInfo preparePayInfo = new PrepareThirdPartyPayInfo();
        preparePayInfo.setOrderId(orderId);
        preparePayInfo.setResultType(2);
        preparePayInfo.setSubject(planDetail.getName());
        preparePayInfo.setBody("总价格：" + totalPrice);
        preparePayInfo.setDeposit(0);
        preparePayInfo.setInstallationFees(0);
        preparePayInfo.setPlanPrice(totalPrice);
        preparePayInfo.setPrice(totalPrice);
        preparePayInfo.setFrom(2);
        return preparePayInfo;
    }

    /**
     * Builds the order from planDetail's id, which is not the planId field, plus planTariffId and
     * buyNum. Only the confirm button calls it, after making itself unclickable. Both callbacks
     * make it clickable again, so a failed or finished request allows another try. Example:
     * appointmentId 0 leaves the appointment unset.
     */
    private void createContentView() {
        CreateOrderParams params = new CreateOrderParams();
        params.setPartnerAccountId(PrefsStore.getUserId());
        params.setBroadbandUserId(broadbandUserId);
        params.setPlanId(planDetail.getId());
        params.setBuyNum(buyNum);
        params.setPlanTariffId(planTariffId);
        params.setEffectType(0);
        if (appointmentId != null && appointmentId > 0) {
            params.setAppointmentId(appointmentId);
        }
        params.setCreateType(1);
        CreateOrderRequest request = new CreateOrderRequest(getActivity(), params) {

            @Override
            protected void onError(int code, String message) {
                confirmButton.setClickable(true);
                ToastUtils.showToast(PlanRenewFragment.this.getActivity(), message);
            }

            @Override
            protected void onSuccess(String jsonResult) {
                confirmButton.setClickable(true);
                // Set before the response is parsed, so a back press reports a refresh even if
                // orderId then turns out to be missing.
                PlanRenewFragment.this.activity.setNeedRefresh(true);
                JSONObject result = JSON.parseObject(jsonResult);
                // fastjson's getLong yields null for a missing key, which routes to the else
                // branch. getIntValue yields 0 instead.
                Long orderId = result.getLong("orderId");
                int agencyType = result.getIntValue("agencyType");
                if (orderId != null) {
                    Intent intent = new Intent(PlanRenewFragment.this.activity, WXPayEntryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("PreparePayInfo", buildPayInfo(orderId, agencyType));
                    intent.putExtras(bundle);
                    // Called on the activity, so the result for request code 1 comes to
                    // PlanRenewActivity's onActivityResult, not to this fragment.
                    PlanRenewFragment.this.activity.startActivityForResult(intent, 1);
                } else {
                    // Reuses this request's own onError with code -4, which re-enables the button
                    // and shows the parse-failure message.
                    onError(-4, "Json解析失败");
                }
            }
        };
        request.execute();
    }

    /**
     * Runs after loadData succeeds: fills the user fields from the arguments, then draws the plan.
     */
    private void showUserInfo() {
        nameText.setText(userName);
        accountText.setText(contact);
        addressText.setText(address);
        showPlanDetail();
    }

    /**
     * Redraws the plan after loading and after each dialog pick. It registers a new price listener
     * before calling update, so the listener reads the planTariffId and buyNum that hold at that
     * time.
     */
    private void showPlanDetail() {
        imageLoader.display(planIconView, planDetail.getIcon());
        planInfoText.setText(planDetail.getName());
        planBriefText.setText(planDetail.getBrief());
        priceSelectionLayout.setChangeListener(new PlanPriceSelectionLayout.OnPriceSelectedListener() {
            @Override
            public void onPriceSelected(long id, float price, int amount) {
                // a different tariff resets the amount
                if (planTariffId != id) {
                    buyNum = 1;
                    planTariffId = id;
                }
                // amount is the largest quantity allowed for this tariff. The picker is shown with
                // the current buyNum and that cap only when more than one can be bought.
                if (amount > 1) {
                    amountLayout.setVisibility(View.VISIBLE);
                    amountSelectionLayout.setAmountValue(buyNum);
                    amountSelectionLayout.setMaxAmount(amount);
                } else {
                    amountLayout.setVisibility(View.GONE);
                }
                // Example: a selected price of 30 and a buyNum of 3 give totalPrice 90.0, shown as
                // "90.0". If the same tariff is chosen again, buyNum keeps its earlier value even
                // when the picker is hidden.
                totalPrice = AppUtils.multiplyToFloat(priceSelectionLayout.getSelectedPrice(), String.valueOf(buyNum));
                totalPriceText.setText(totalPrice + "");
            }
        });
        // Gives the layout the plan's tariff list together with the current planTariffId.
        priceSelectionLayout.update(1, planDetail.getPlanInfoDetailList(), planTariffId, 2, true, true);
    }

    @Override
    protected void setupView(View view) {
        titlebar = (TitlebarLayout) view.findViewById(R.id.titlebar);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        planIconView = (ImageView) view.findViewById(R.id.iv_plan_icon);
        planInfoText = (TextView) view.findViewById(R.id.tv_plan_info);
        planBriefText = (TextView) view.findViewById(R.id.tv_plan_brief);
        priceSelectionLayout = (PlanPriceSelectionLayout) view.findViewById(R.id.plan_time_selection_layout);
        totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        amountSelectionLayout = (AmountSelectionLayout) view.findViewById(R.id.plan_amount);
        amountLayout = (ViewGroup) view.findViewById(R.id.plan_amount_layout);
        planSelectionLayout = (ViewGroup) view.findViewById(R.id.plan_selection_layout);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_plan_renew;
    }

    /**
     * getArguments must be non-null. Keys are case-sensitive, for example "UserName". buyNum falls
     * back to 1 when "planBuyNum" is absent. The image loader uses the same placeholder for
     * loading and for failure, and caches results.
     */
    @Override
    public void initData() {
        activity = (PlanRenewActivity) getActivity();
        Bundle bundle = getArguments();
        planId = bundle.getLong("planId");
        broadbandUserId = bundle.getLong("userId");
        userName = bundle.getString("UserName");
        contact = bundle.getString("contact");
        address = bundle.getString("address");
        communityId = bundle.getLong("communityId");
        appointmentId = bundle.getLong("appointmentId");
        planTariffId = bundle.getLong("planTariffId");
        buyNum = bundle.getInt("planBuyNum", 1);
        imageLoader = new com.image.loader.ImageLoader(activity);
        imageLoader.setLoadingImage(R.drawable.default_load);
        imageLoader.setLoadFailedImage(R.drawable.default_load);
        imageLoader.setCacheEnabled(true);
    }

    @Override
    public void initComponents() {
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                // Passes the refresh flag set by a successful order, so the caller learns whether
                // anything changed.
                activity.finishWithResult(activity.getNeedRefresh());
            }
        });

        planSelectionLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                PlanSelectionDialog dialog = new PlanSelectionDialog(activity, communityId, planIndex, planId, 2);
                dialog.setListener(new PlanSelectionDialog.PlanSelectedListener() {
                    @Override
                    public void onPlanSelected(int selectedIndex, DetailPlanInfo plan) {
                        planId = plan.getId();
                        planIndex = selectedIndex;
                        planDetail = plan;
                        // default to the first tariff of the newly chosen plan
                        if (planDetail.getPlanInfoDetailList() != null && planDetail.getPlanInfoDetailList().size() > 0) {
                            planTariffId = ((PlanPrice) planDetail.getPlanInfoDetailList().get(0)).getId();
                        }
                        buyNum = 1;
                        showPlanDetail();
                    }
                });
                dialog.createDialog().show();
            }
        });
        amountSelectionLayout.setChangeListener(new AmountSelectionLayout.AmountChangeListener() {
            @Override
            public void onAmountChanged(int amount) {
                // Example: with a selected price of 25 and amount 4, totalPrice becomes 100.0.
                buyNum = amount;
                totalPrice = AppUtils.multiplyToFloat(priceSelectionLayout.getSelectedPrice(), String.valueOf(amount));
                totalPriceText.setText(totalPrice + "");
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Blocks repeat taps for the whole request. The CreateOrderRequest callbacks are
                // what make the button clickable again.
                confirmButton.setClickable(false);
                createContentView();
            }
        });
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void loadData() {
        // Fetches the details for planId from the arguments. An error swaps in the failure view;
        // success stores planDetail before rendering, because showUserInfo reads it.
        showProgress();
        PlanDetailRequest request = new PlanDetailRequest(activity, planId, 2);
        request.setCallback(new PlanDetailRequest.Callback<DetailPlanInfo>() {

            @Override
            public void onError(int code, String message) {
                hideProgress();
                showLoadFailure();
            }

            @Override
            public void onSuccess(DetailPlanInfo result) {
                planDetail = result;
                hideProgress();
                showUserInfo();
            }
        });
        request.execute();
    }
}
