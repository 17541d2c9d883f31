/*
 * Shows one broadband client's details, fetched by the user id passed in the fragment arguments.
 * initData reads the ids, loadData requests the detail, and its success callback stores the result
 * in clientDetail and fills the views through createContentView. The more and call buttons ignore
 * taps until that result exists, and the more button opens an action dialog built from the loaded
 * detail plus the argument ids. Results that come back through onActivityResult either patch the
 * shown password in place (request code 2) or trigger a full reload.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientDetail;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.OrderType;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.UserDetailsRequest;
import com.pridelix.broadband.partner.ui.base.BaseFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.ClientActionDialog;
import com.pridelix.broadband.partner.ui.widget.ClientDetailItemView;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

public class ClientDetailFragment extends BaseFragment {

    /**
     * Host activity captured in initData, used for finishing, the request, dialing and the action
     * dialog.
     */
    private FragmentActivity mActivity;

    /**
     * Last successful detail response; it stays null until loadData succeeds, and the click
     * handlers rely on that to ignore early taps.
     */
    private ClientDetail clientDetail;

    private TitlebarLayout titlebar;
    private ImageView moreButton, callButton;

    private TextView userNameView, contactView;

    private ClientDetailItemView addressItem, accountItem, passwordItem,
            accountStatusItem, planNameItem, orderLimitItem,
            effectivePeriodItem, bandwidthItem;

    private ViewGroup planInfoLayout;
    private ImageView expireInfoIcon;
    /**
     * Ids copied from the fragment arguments in initData; each is 0 when its key is missing.
     */
    private long userId;
    private long communityId;
    private long planId;

    /**
     * Copies every field of clientDetail into the views, so it must only run after clientDetail
     * has been set by a successful load.
     */
    private void createContentView() {
        int accountState = clientDetail.getAccountStatus();

        userNameView.setText(clientDetail.getUserName());
        contactView.setText(clientDetail.getContact());
        addressItem.setText(clientDetail.getUserAddress());
        accountItem.setText(clientDetail.getAccount());
        passwordItem.setText(clientDetail.getBroadbandPwd());
        accountStatusItem.setText(OrderType.ClientAccountStatus.getStatusString(accountState));
        planNameItem.setText(clientDetail.getPlanName());

        //根据套餐到期类型判断显示到期图标
        int expireType = clientDetail.getExpireType();
        // Only an expire type of exactly -1 shows the icon; any other value hides it.
        expireInfoIcon.setVisibility(expireType == -1 ? View.VISIBLE : View.GONE);

        // 按天数
        if (clientDetail.getTariffType() == 0) {
            // Tariff type 0 counts the order limit in days, so a limit of 30 is shown as "30天";
            // any other tariff type is formatted by OrderType from the limit, the type and the
            // bonus time with its unit.
            orderLimitItem.setText(clientDetail.getOrderLimit() + "天");
        }
        else {
            orderLimitItem.setText(OrderType.getTimeLimitString(clientDetail.getOrderLimit(), clientDetail.getType(), clientDetail.getGiveTime(), clientDetail.getGiveTimeUnit()));
        }

        // Both ends use the same dotted year.month.day pattern and are joined by a single dash.
        effectivePeriodItem.setText(AppUtils.formatTime(clientDetail.getEffectiveTime(), "yyyy.MM.dd") + "-" + AppUtils.formatTime(clientDetail.getExpireTime(), "yyyy.MM.dd"));
        // For example, an upload of 10 and a download of 100 render as "上行 : 10M  下行 : 100M".
        bandwidthItem.setText("上行 : " + clientDetail.getUpBandWidth() + "M  下行 : " + clientDetail.getDownBandWidth() + "M");

        // The plan section is shown only for account states 1 and 2 and hidden for every other
        // state.
        if (accountState == 1 || accountState == 2) {
            planInfoLayout.setVisibility(View.VISIBLE);
        } else {
            planInfoLayout.setVisibility(View.GONE);
        }

        //用户类型不为1时，仅账号状态为1才显示更多按钮
        if (PrefsStore.getUserType() != 1) {
            // For user type 1 this line is skipped, and the button stays hidden by setListeners
            // instead.
            moreButton.setVisibility(accountState == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setupView(View view) {
        titlebar = (TitlebarLayout) view.findViewById(R.id.titlebar);
        moreButton = (ImageView) view.findViewById(R.id.iv_action_more);

        userNameView = (TextView) view.findViewById(R.id.user_name);
        contactView = (TextView) view.findViewById(R.id.contact);

        addressItem = (ClientDetailItemView) view.findViewById(R.id.address);
        accountItem = (ClientDetailItemView) view.findViewById(R.id.account);
        passwordItem = (ClientDetailItemView) view.findViewById(R.id.password);
        accountStatusItem = (ClientDetailItemView) view.findViewById(R.id.account_status);

        planNameItem = (ClientDetailItemView) view.findViewById(R.id.plan_name);
        orderLimitItem = (ClientDetailItemView) view.findViewById(R.id.order_limit);
        effectivePeriodItem = (ClientDetailItemView) view.findViewById(R.id.effective_period);
        bandwidthItem = (ClientDetailItemView) view.findViewById(R.id.bandwidth_info);

        planInfoLayout = (ViewGroup) view.findViewById(R.id.plan_info_layout);

        callButton = (ImageView) view.findViewById(R.id.btn_client_call);

        expireInfoIcon = (ImageView) view.findViewById(R.id.iv_expire_info);
    }

    @Override
    public void initData() {
        // Must run before loadData, which passes mActivity and userId to the request.
        mActivity = getActivity();
        Bundle bundle = getArguments();
        // getLong falls back to 0 when a key is absent.
        userId = bundle.getLong("userId", 0);
        communityId = bundle.getLong("communityId", 0);
        planId = bundle.getLong("planId", 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_client_detail;
    }

    @Override
    public void initComponents() {
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                mActivity.finish();
            }
        });

        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps that arrive before the detail has loaded are dropped.
                if (clientDetail == null) {
                    return;
                }
                // Builds the dialog's input from the loaded detail plus the ids that came from the
                // arguments. The address is passed to the dialog separately instead of being set
                // on this object.
                ClientDetailInfo clientDetailInfo = new ClientDetailInfo();
                clientDetailInfo.setUserId(userId);
                clientDetailInfo.setAccount(clientDetail.getAccount());
                clientDetailInfo.setBroadbandPwd(clientDetail.getBroadbandPwd());
                clientDetailInfo.setName(clientDetail.getUserName());
                clientDetailInfo.setContact(clientDetail.getContact());
                clientDetailInfo.setPlanName(clientDetail.getPlanName());

                clientDetailInfo.setCommunityId(communityId);
                clientDetailInfo.setPlanId(planId);

                // The fragment itself is handed to the dialog, alongside the activity.
                new ClientActionDialog(mActivity, ClientDetailFragment.this, clientDetailInfo, clientDetail.getUserAddress()).createDialog().show();
            }
        });
        callButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clientDetail == null) {
                    return;
                }
                // Dials the contact number of the loaded client.
                AppUtils.dialPhone(mActivity, clientDetail.getContact());
            }
        });
    }

    @Override
    public void setListeners() {
        //用户类型为1时隐藏更多按钮
        if (PrefsStore.getUserType() == 1) {
            // Hides the more button for user type 1 so that createContentView, which only changes
            // it for other user types, never shows it.
            moreButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void loadData() {
        // The progress indicator is hidden in both callbacks, so it never stays up after the
        // request ends.
        showProgress();
        UserDetailsRequest req = new UserDetailsRequest(mActivity, userId);
        req.setCallback(new ObjectRequest.Callback<ClientDetail>() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showLoadFailure();
            }

            @Override
            public void onSuccess(ClientDetail object) {
                hideProgress();
                // Stored before createContentView runs, because that method reads only this field.
                clientDetail = object;
                createContentView();
            }
        });
        req.execute();
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 carries a new password back. Only that field is updated locally, and only
        // when the result is OK and includes a non-null "password" extra; there is no reload.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String password = data.getStringExtra("password");
                    if (password != null) {
                        // Updating the stored detail as well keeps a later action dialog in step
                        // with the new password.
                        clientDetail.setBroadbandPwd(password);
                        passwordItem.setText(password);
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Any other request code that returns OK refetches the whole detail and redraws
                // the views.
                loadData();
            }
        }
    }
}
