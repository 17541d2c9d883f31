/*
 * Displays the results of a client search using ClientAdapter over the list that the host
 * ClientSearchResultActivity keeps in searchResults. initData casts the host to that activity and
 * shares its list reference, so the fragment cannot be hosted by any other activity. When
 * scrolling stops at the last row and there are at least 10 results, a toast suggests entering
 * more complete search details.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ClientAdapter;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.ui.activity.ClientSearchResultActivity;
import com.pridelix.broadband.partner.ui.base.TitlebarFragment;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.List;

public class ClientSearchResultFragment extends TitlebarFragment {

    private ClientSearchResultActivity activity;

    private ListView listView;
    private List<ClientDetailInfo> resultList;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.search_result);
    }

    @Override
    protected void setupView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_search_result);
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void initData() {
        activity = (ClientSearchResultActivity) getActivity();
        // Holds the activity's own list object rather than a copy.
        resultList = activity.searchResults;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragmeent_client_search_result_list;
    }

    @Override
    public void initComponents() {

    }

    @Override
    public void setListeners() {
        if(listView != null){
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // State 0 is AbsListView's idle state, so the check runs once each time a
                    // scroll comes to rest.
                    if (scrollState == 0) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) { //滚动到最后一个item

                            // With 10 or more results at the bottom of the list, the hint is
                            // shown; shorter lists never show it.
                            if (resultList.size() >= 10) {
                                ToastUtils.showToast(activity, "没查到？输入更完整信息搜索试试！");
                            }

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });

            // The adapter is attached only when the list view was found in setupView.
            ClientAdapter adapter = new ClientAdapter(this, activity, resultList, false, null);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result, whatever the request code, is passed on to the host activity's initData.
        if (resultCode == Activity.RESULT_OK) {
            activity.initData();
        }

    }
}
