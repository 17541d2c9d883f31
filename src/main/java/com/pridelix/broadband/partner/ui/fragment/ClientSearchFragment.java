/*
 * Builds the client search form with three inputs: contact number, user name and broadband
 * account. A search requires at least one of them to be filled, and it opens
 * ClientSearchResultActivity with the three values as extras. A help tip is shown automatically
 * the first time the form is opened and hides itself after 10 seconds. A SearchHandler message
 * with code 5 drives that timeout, and showHelpTip and hideHelpTip schedule and cancel it. The
 * handler is created in onCreateView before setupViews, because setupViews may show the tip right
 * away.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.activity.ClientSearchResultActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.EditInputView;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ClientSearchFragment extends BaseTrackedFragment {

    private ImageView backButton;
    private EditInputView contactInput, userNameInput, accountInput;
    private Button searchButton;

    /**
     * Filled by validateInput from the three inputs at search time.
     */
    private String contactText, userNameText, accountText;

    private ViewGroup helpTipLayout;

    private SearchHandler handler;

    /**
     * 使用静态内部类持有外部类对象的弱引用
     */
    static class SearchHandler extends Handler {

        WeakReference<ClientSearchFragment> fragmentRef;

        public SearchHandler(ClientSearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the delayed message does nothing.
            ClientSearchFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.hideHelpTip();
            }
        }
    }

    private void showHelpTip() {
        helpTipLayout.setVisibility(View.VISIBLE);
        // 10秒后自动隐藏帮助提示
        handler.sendEmptyMessageDelayed(5, 10000L);
    }

    private void hideHelpTip() {
        helpTipLayout.setVisibility(View.GONE);
        // Cancelling the pending message stops a tip that was closed by hand from being hidden
        // again later.
        handler.removeMessages(5);
    }

    private void setupViews() {

        // The shown flag is saved right after the first display, so only the first opening shows
        // the tip automatically.
        if (!PrefsStore.isClientSearchHelpTipShown()) {
            showHelpTip();
            PrefsStore.setClientSearchHelpTipShown(true);
        } else {
            helpTipLayout.setVisibility(View.GONE);
        }

        contactInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The contact field only accepts digits, up to 11 characters.
        contactInput.setInputMaxLength(11);

        searchButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (validateInput()) {
                    goToResult();
                }
            }
        });

        contactInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the contact field moves focus to the user name. Returning false in both
                // branches leaves the event unconsumed, so default IME handling still runs.
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    userNameInput.requestFocus();
                    return false;
                }
                return false;
            }
        });

        userNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    // Same chaining, from user name to account; the account field has no listener
                    // here.
                    accountInput.requestFocus();
                    return false;
                }
                return false;
            }
        });


    }

    /**
     * @return true if input is valid
     */
    private boolean validateInput() {
        contactText = contactInput.getText();
        userNameText = userNameInput.getText();
        accountText = accountInput.getText();

        // Rejects the search only when all three fields are empty; one filled field is enough.
        if (TextUtils.isEmpty(contactText) && TextUtils.isEmpty(userNameText) && TextUtils.isEmpty(accountText)) {
            ToastUtils.showToast(getActivity(), "请输入手机号码、用户姓名、宽带账号其中至少一项");
            return false;
        }
        return true;
    }



    private void goToResult() {
        Intent intent = new Intent(getActivity(), ClientSearchResultActivity.class);
        // The values are read from the inputs again rather than from the saved fields, and the
        // receiver must use these exact keys, including "UserName" with its capital letters. Empty
        // fields are passed as they are.
        intent.putExtra("contact", contactInput.getText());
        intent.putExtra("UserName", userNameInput.getText());
        intent.putExtra("account", accountInput.getText());

        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.fragment_client_search, null);
        Bundle arg = getArguments();
        // Without arguments, or without the "showBackIcon" key, the back button stays hidden.
        boolean isShowBackIcon = false;
        if (arg != null) {
            isShowBackIcon = arg.getBoolean("showBackIcon");
        }

        // Must exist before setupViews, whose showHelpTip posts to it.
        handler = new SearchHandler(this);

        backButton = (ImageView) viewGroup.findViewById(R.id.iv_back);
        ImageView helpIcon = (ImageView) viewGroup.findViewById(R.id.iv_help);
        helpTipLayout = (ViewGroup) viewGroup.findViewById(R.id.rl_help_tip_layout);
        ImageView closeIcon = (ImageView) viewGroup.findViewById(R.id.iv_close);
        contactInput = (EditInputView) viewGroup.findViewById(R.id.edit_contact);
        userNameInput = (EditInputView) viewGroup.findViewById(R.id.edit_user_name);
        accountInput = (EditInputView) viewGroup.findViewById(R.id.edit_account);

        searchButton = (Button) viewGroup.findViewById(R.id.btn_search);

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });

        helpIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clearing any pending hide first makes a repeated tap restart the full 10-second
                // timer.
                handler.removeMessages(5);
                showHelpTip();
            }
        });

        closeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideHelpTip();
            }
        });


        if (isShowBackIcon) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        setupViews();
        return viewGroup;
    }


}
