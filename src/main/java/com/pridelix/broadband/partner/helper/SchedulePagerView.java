/*
 * Builds a swipeable panel of IndexStatView pages, two (personal and team to-dos) when viewType is
 * 0 and one personal page otherwise, and fills them from a NewIndexInfo taken either from the JSON
 * cached in PrefsStore or from a fresh request. New data is stored in scheduleInfo and pushed with
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, the pager treats every page
 * as changed. createView must run before loadCachedData or fetchRemoteData, since both refresh
 * through pagerAdapter.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.NewIndexInfo;
import com.pridelix.broadband.partner.request.NewIndexInfoRequest;
import com.pridelix.broadband.partner.ui.view.IndexStatView;
import com.pridelix.broadband.partner.ui.view.ViewPagerEx;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分页容器
 */
public class SchedulePagerView implements ScheduleView {

    private ViewPagerEx viewPager;
    private com.viewpagerindicator.a_2 pagerAdapter;
    private IconPageIndicator pageIndicator;

    /**
     * Filled by createView; the same view objects are handed back each time a position is
     * requested.
     */
    private List<IndexStatView> pageViews = new ArrayList<>();

    private Context context;
    private int viewType;

    private NewIndexInfo scheduleInfo;

    // 分页标题显示用小图标
    static final int[] dotIcons = new int[]{R.drawable.dot_selector, R.drawable.dot_selector};
    /**
     * dotIcons has two entries for the two-page layout, singleDotIcon one for the single page.
     */
    static final int[] singleDotIcon = new int[]{R.drawable.dot_selector};

    public SchedulePagerView(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public View createView() {
        // Cleared first so calling createView again does not add duplicate pages.
        pageViews.clear();
        int[] icons = null;
        if (viewType == 0) {
            icons = dotIcons;
            pageViews.add(new IndexStatView(this.context, 0, "今日待办"));
            pageViews.add(new IndexStatView(this.context, 1, "团队今日待办"));
        } else {
            icons = singleDotIcon;
            pageViews.add(new IndexStatView(this.context, 0, "今日待办"));
        }

        View pagerView = LayoutInflater.from(this.context).inflate(R.layout.layout_home_schedule_pager, null);
        viewPager = (ViewPagerEx) pagerView.findViewById(R.id.viewpager);
        pageIndicator = (IconPageIndicator) pagerView.findViewById(R.id.indicator);

        pagerAdapter = new com.viewpagerindicator.a_2(this.context, icons, false) {
            @Override
            public View a(int position) {
                IndexStatView dataView = pageViews.get(position);
                // Pages stay unbound until some data has arrived.
                if (scheduleInfo != null)
                    if (position % getCount() == 0) {
                        dataView.bindIndexData(viewType, scheduleInfo.getPersonData());
                    } else {
                        dataView.bindIndexData(viewType, scheduleInfo.getTeamData());
                    }
                return dataView;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first page sets the ViewPagerEx intercept flag to true.
                if (position == 0) {
                    viewPager.setIntecept(true);
                } else {
                    viewPager.setIntecept(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        viewPager.setAdapter(pagerAdapter);
        // The indicator is tied to the pager only in the two-page layout.
        if (viewType == 0) {
            pageIndicator.setViewPager(viewPager);
        }

        return pagerView;
    }

    /**
     * 刷新子页面
     */
    public void refreshPages(NewIndexInfo newIndexInfo) {
        // The argument is unused; pages read scheduleInfo, so callers set that field first.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadCachedData() {
        String indexData = PrefsStore.getNewIndexInfo();
        // If this yields null, the refresh leaves pages unbound.
        scheduleInfo = JsonUtil.parseObject(indexData, NewIndexInfo.class);
        refreshPages(scheduleInfo);
    }

    /**
     * 异步加载个人数据
     */
    @Override
    public void fetchRemoteData() {
        NewIndexInfoRequest indexInfoRequest = new NewIndexInfoRequest(context, PrefsStore.getUserId());
        indexInfoRequest.setCallback(new NewIndexInfoRequest.ObjectCallback<NewIndexInfo>() {

            @Override
            public void onSuccess(NewIndexInfo result) {
                scheduleInfo = result;
                refreshPages(result);
            }

            // Failures keep whatever data is already shown.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        indexInfoRequest.execute();
    }
}
