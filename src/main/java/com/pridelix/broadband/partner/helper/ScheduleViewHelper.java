/*
 * Chooses the to-do panel by controlType and forwards calls to it: HomeChartComponent for type 1,
 * otherwise SchedulePagerView with the type as its viewType.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.view.View;

/**
 * 今日待办栏目辅助类
 */
public class ScheduleViewHelper {

    private Context context;

    private ScheduleView scheduleView;

    public ScheduleViewHelper(Context context, int controlType) {
        this.context = context;
        if (controlType == 1) {
            scheduleView = new HomeChartComponent(this.context);
        } else {
            // Type 0 gives the two-page pager; any other type except 1 gives one page.
            scheduleView = new SchedulePagerView(context, controlType);
        }
    }

    /**
     * 发送请求获取最新数据
     */
    public void start() {
        scheduleView.fetchRemoteData();
    }

    /**
     * 创建视图
     */
    public View getView() {
        return scheduleView.createView();
    }

    /**
     * 更新页面显示
     */
    public void refresh() {
        // 更新今日待办显示
        scheduleView.loadCachedData();
    }

}
