/*
 * Runs a client search from three criteria in the launching intent, then chooses what to show from
 * the number of results. The base class calls the init hooks; initData sends a UserQueryRequest,
 * and its callback passes code 1 with the match's ids or code 2 with no bundle to switchPage.
 * Those codes match loadPage's choice: 1 opens ClientDetailFragment and any other value opens
 * ClientSearchResultFragment. An empty result shows a custom no-data view instead of a fragment.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.UserQueryRequest;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.ui.fragment.ClientDetailFragment;
import com.pridelix.broadband.partner.ui.fragment.ClientSearchResultFragment;
import com.pridelix.broadband.partner.ui.base.CommonFragmentActivity;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

import java.util.List;

public class ClientSearchResultActivity extends CommonFragmentActivity {

    private TitlebarLayout titlebar;
    /**
     * Holds the latest successful query result. It stays null until onSuccess runs and is not
     * touched on error.
     */
    public List<ClientDetailInfo> searchResults;

    /**
     * Read from the extras "contact", "UserName" and "account"; a missing extra stays null and is
     * passed to the request as is.
     */
    private String contactName, userName, accountName;

    /**
     * Inflates the generic no-data layout without a parent and sets its message to the
     * client-search text; it is used only when the query returns an empty list.
     */
    private View createNoDataView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_no_data_custom, null);
        TextView errorMsg = (TextView) view.findViewById(R.id.error_msg);
        errorMsg.setText(R.string.client_search_no_data);
        return view;
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        contactName = intent.getStringExtra("contact");
        userName = intent.getStringExtra("UserName");
        accountName = intent.getStringExtra("account");
    }

    @Override
    public void loadPage(int what, Bundle bundle) {
        // Code 1 selects the detail fragment; every other code, including 2 from the
        // several-results case, selects the list fragment, which gets a null bundle from that
        // path.
        Fragment fragment;

        //显示客户详情
        if (what == 1)
            fragment = new ClientDetailFragment();
        //显示搜索列表
        else
            fragment = new ClientSearchResultFragment();

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_client_search_result;
    }

    @Override
    public void initViews() {
        // Hands the fragment container to the base class's addNoDataLayout before the titlebar is
        // looked up.
        addNoDataLayout((ViewGroup) findViewById(R.id.content));
        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
    }

    @Override
    public void initListeners() {
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        //默认情况下先隐藏，请求失败或没有搜索结果时再显示
        titlebar.setVisibility(View.GONE);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        // Progress is shown before the request is built, and both callbacks call hideProgress
        // before changing the screen.
        showProgress();

        UserQueryRequest request = new UserQueryRequest(this,
                PrefsStore.getUserId(), contactName, userName, accountName);

        request.setCallback(new ListRequest.Callback<ClientDetailInfo>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                hideProgress();
                // The titlebar and its back button, which finishes the activity, are visible only
                // when no fragment is shown: on error and on an empty result.
                titlebar.setVisibility(View.VISIBLE);
                showLoadFailure();
            }

            @Override
            public void onSuccess(List<ClientDetailInfo> result) {
                searchResults = result;
                hideProgress();

                //如果只有一条搜索结果，直接显示详情
                if (searchResults.size() == 1) {
                    titlebar.setVisibility(View.GONE);
                    ClientDetailInfo detailInfo = searchResults.get(0);
                    Bundle bundle = new Bundle();
                    // Only three ids are forwarded. For example, a single match with userId 42
                    // gives a bundle with userId 42 plus that match's communityId and planId for
                    // the detail fragment.
                    bundle.putLong("userId", detailInfo.getUserId());
                    bundle.putLong("communityId", detailInfo.getCommunityId());
                    bundle.putLong("planId", detailInfo.getPlanId());
                    switchPage(1, bundle);
                }
                //如果超过一条
                else if (searchResults.size() > 1) {
                    titlebar.setVisibility(View.GONE);
                    switchPage(2, null);
                } else {
                    titlebar.setVisibility(View.VISIBLE);
                    // The custom view is installed before showNoData is called, so the
                    // client-search message is the one displayed.
                    setCustomNoDataLayout(createNoDataView());
                    showNoData();
                }
            }
        });

        // The callback is set first, so it is in place when the response arrives.
        request.execute();
    }

}
