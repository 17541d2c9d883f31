/*
 * Shows plan prices either as a selectable list (mode 1) or as one fixed entry (mode 2),
 * rebuilding contentLayout on every update call. update stores the mode, the enabled flag, the
 * previously chosen id and the price type, then builds the view. Building preselects an entry and
 * calls selectPrice, which takes getPrice or getRenewPrice according to priceType and reports the
 * id, the parsed price and the max buy count to OnPriceSelectedListener. The listener must be set
 * before update to receive the initial selection. selectedIndex, priceAdapter and listView come
 * from the last list-mode build and are used by getTimeLimitString, setEnable and disableListView.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.OrderType;
import com.pridelix.broadband.partner.entity.PlanPrice;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.ListViewEx;

import java.util.List;

/**
 * 套餐价格选择布局
 *
 */
public class PlanPriceSelectionLayout extends RelativeLayout {

    private Context context;
    private ListView listView;

    private ViewGroup contentLayout;

    private PriceAdapter priceAdapter;
    /**
     * Position of the chosen list row. It is set by clicks and by preselection, and read by
     * getTimeLimitString. Single mode does not change it.
     */
    private int selectedIndex = 0;

    //以前选择过的套餐Id
    private long selectedPriceId = -1L;

    /**
     * Price string as PlanPrice returns it. selectPrice parses it with Float.valueOf when a
     * listener is set.
     */
    private String selectedPrice;

    //价格类型 1:开户,其他:返档
    private int priceType;

    /**
     * 套餐价格展现模式:
     * 1:列表展现
     * 2:单个展现
     */
    private int displayMode = 1;

    //是否可用，可用才可进行选择，不可用listview不可用，被选择的背景色跟换
    public boolean enabled = true;

    public PlanPriceSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_plan_price_selection, this, true);

        // The container that update and clear empty and update refills.
        contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
    }

    //创建单个价格布局
    private View createPriceView(PlanPrice price) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so contentLayout.addView gives it default layout params.
        final View view = inflater.inflate(R.layout.layout_plan_price, null);

        TextView timeLabel = (TextView) view.findViewById(R.id.tv_time);
        TextView priceLabel = (TextView) view.findViewById(R.id.tv_price);


        // The view is always activated. In single mode price can be null, and the labels then keep
        // their inflated text.
        view.setActivated(true);

        if (price != null) {
            timeLabel.setText(describeTime(price));
            if (priceType == 1) {
                priceLabel.setText(price.getPrice() + "元");
            } else {
                priceLabel.setText(price.getRenewPrice() + "元");
            }
        }

        return view;
    }

    //创建年选择布局
    private View createYearPriceList(List<PlanPrice> priceList, boolean scrollEnabled) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;

        // The scrolled layout holds a ListViewEx, the other a plain ListView. Each call replaces
        // the listView field.
        if (scrollEnabled) {
            view = inflater.inflate(R.layout.layout_year_price_listview_scrolled, null);
            this.listView = (ListViewEx) view.findViewById(R.id.year_price_listview);
        } else {
            view = inflater.inflate(R.layout.layout_year_price_listview, null);
            this.listView = (ListView) view.findViewById(R.id.year_price_listview);
        }

        priceAdapter = new PriceAdapter(priceList);

        listView.setAdapter(priceAdapter);

        // A click stores the row position, then selects the price at that position. Positions past
        // the end of the list give null and are skipped.
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                selectedIndex = pos;

                PlanPrice price = (PlanPrice) ((Adapter) parent.getAdapter()).getItem(pos);

                if (price != null) {
                    selectPrice(price);
                }

            }
        });

        // Preselection picks the entry whose id equals selectedPriceId, else the first entry.
        // Example: with ids [5, 9, 12], lastSelectedId 9 gives index 1, and -1 gives index 0. A
        // null or empty list checks nothing and sends no callback.
        if (priceList != null && priceList.size() > 0) {
            // priceType == 价格类型 1:开户,2:返档
            boolean selected = false;

            //1.遍历时间套餐
            for (int i = 0; i < priceList.size(); i++) {
                PlanPrice price = priceList.get(i);

                //如果以前选择过,则直接选择以前的时间套餐
                if (selectedPriceId == price.getId()) {
                    selectedIndex = i;
                    selected = true;
                    break;
                }
            }

            //否则默认选择第一个
            if (!selected) {
                selectedIndex = 0;
            }

            //2.设置选择框
            listView.setItemChecked(selectedIndex, true);

            //3.保存选择的套餐
            PlanPrice defaultPrice = priceList.get(selectedIndex);

            if (defaultPrice != null) {
                selectPrice(defaultPrice);
            }

        }

        return view;
    }

    //价格描述
    private String describeTime(PlanPrice price) {
        // Example: tariff type 1, open time 2, give time 3, unit 1 gives "2年(赠3月)". Any tariff
        // type other than 1 is shown in months.
        StringBuffer describe = new StringBuffer();
        if (price.getTariffType() == 1) { // 年
            describe.append(price.getOpenTime()).append("年");
        } else { // 月
            describe.append(price.getOpenTime()).append("月");
        }

        if (price.getGiveTime() > 0) {
            describe.append("(赠").append(price.getGiveTime());
            int unit = price.getGiveTimeUnit();
            if (0 == unit) { // 天
                describe.append("天)");
            } else if (1 == unit) { // 月
                describe.append("月)");
            } else if (2 == unit) {// 年
                describe.append("年)");
            }
        }

        return describe.toString();
    }

    /**
     * Float.valueOf runs only when a listener is set. It throws if the chosen price string is null
     * or not numeric.
     */
    private void selectPrice(PlanPrice price) {
        if (priceType == 1) {//1.开户
            selectedPrice = price.getPrice();
        } else {//2.返档
            selectedPrice = price.getRenewPrice();
        }

        if (changeListener != null) {
            changeListener.onPriceSelected(price.getId(), Float.valueOf(selectedPrice), price.getMaxBuyNum());
        }
    }

    /**
     * In list mode, this needs an earlier list-mode update so that listView exists.
     */
    public void disableListView() {
        //1.列表模式
        if (displayMode == 1) {
            listView.setEnabled(false);
        }
    }

    /**
     * 更新布局
     *
     * @param displayMode      1:列表;2:单个模式
     * @param priceList        时间价格套餐
     * @param lastSelectedId   用户以前选择过的套餐时间Id
     * @param priceType        1:开户,2:返档
     * @param scrollEnable     是否需要滚动
     * @param enabled          是否可点击
     */
    public void update(int displayMode, List<PlanPrice> priceList, long lastSelectedId, int priceType, boolean scrollEnable, boolean enabled) {
        //1.赋值参数
        this.displayMode = displayMode;
        this.enabled = enabled;
        selectedPriceId = lastSelectedId;
        this.priceType = priceType;

        //2.移除所有控件
        contentLayout.removeAllViews();

        //3.2种模式
        if (this.displayMode == 1) {//3.1.列表模式
            // The list width comes from a fixed dimension resource, and its height wraps its
            // content.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.year_price_list_width), RelativeLayout.LayoutParams.WRAP_CONTENT);

            View view = createYearPriceList(priceList, scrollEnable);
            contentLayout.addView(view, layoutParams);
        } else if (this.displayMode == 2) {//3.2.1单个模式
            //1.加载数据并保存最初选择的数据
            PlanPrice price = null;

            // priceList must be non-null here. If no entry matches lastSelectedId, price stays
            // null, no callback is sent, and an empty price view is shown.
            for (int i = 0; i < priceList.size(); i++) {
                PlanPrice planPrice = priceList.get(i);

                if (planPrice.getId() == selectedPriceId) {
                    price = priceList.get(i);
                    break;
                }
            }

            //2.选择时间并回调
            if (price != null) {
                selectPrice(price);
            }

            //3.添加价格选择布局
            View view = createPriceView(price);
            contentLayout.addView(view);
        }
    }


    /**
     * Removes only the views. The selection state and selectedPrice stay as they were.
     */
    public void clear() {
        contentLayout.removeAllViews();
    }

    public String getSelectedPrice() {
        return selectedPrice;
    }

    //获取选择的赠送期限名称
    public String getTimeLimitString() {
        // Only list mode produces text; other modes return an empty string. Example: tariff type
        // 0, open time 6, give time 1 gives "6月+赠1" followed by OrderType's unit string.
        String timeLimit = "";
        if (displayMode == 1) {//列表
            if (priceAdapter != null && selectedIndex >= 0) {
                PlanPrice price = (PlanPrice) priceAdapter.getItem(selectedIndex);
                if (price != null) {
                    if (price.getTariffType() == 1) {
                        timeLimit = price.getOpenTime() + "年";
                    } else {
                        timeLimit = price.getOpenTime() + "月";
                    }

                    if (price.getGiveTime() > 0) {
                        timeLimit += "+赠" + price.getGiveTime() + OrderType.getGiveTimeUnitString(price.getGiveTimeUnit());
                    }
                }
            }
        }

        return timeLimit;
    }

    class PriceAdapter extends BaseAdapter {
        List<PlanPrice> prices;

        public PriceAdapter(List<PlanPrice> prices) {
            this.prices = prices;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return prices != null ? prices.size() : 0;
        }

        @Override
        public Object getItem(int pos) {
            // Returns null for positions at or past the end of the list.
            return prices != null && prices.size() > pos ? prices.get(pos) : null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);

            final PlanPrice price = (PlanPrice) getItem(pos);

            ViewHolder holder = null;

            // Row views are reused with their ViewHolder stored in the tag, so findViewById runs
            // only when a row is first created.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_plan_year_price, null);
                holder = new ViewHolder();

                holder.yearText = (TextView) convertView.findViewById(R.id.year);
                holder.priceText = (TextView) convertView.findViewById(R.id.price);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // price is non-null here as long as pos is below getCount.
            holder.yearText.setText(describeTime(price));

            if (priceType == 1) {
                holder.priceText.setText(price.getPrice() + "元");
            } else {
                holder.priceText.setText(price.getRenewPrice() + "元");
            }

            // Disabled rows swap the selector background for circle_normal, so the checked state
            // no longer shows.
            if (enabled) {
                convertView.setEnabled(true);
                holder.selectedIcon.setBackgroundResource(R.drawable.plan_price_select_selector);
            } else {
                convertView.setEnabled(false);
                holder.selectedIcon.setBackgroundResource(R.drawable.circle_normal);
            }

            return convertView;
        }

        class ViewHolder {
            TextView yearText;
            TextView priceText;
            ImageView selectedIcon;
        }

    }

    public void setChangeListener(OnPriceSelectedListener changeListener) {
        this.changeListener = changeListener;
    }

    private OnPriceSelectedListener changeListener;

    /**
     * In list mode, this needs an earlier list-mode update so that listView exists.
     */
    public void setEnable(boolean enabled) {
        //1.赋值可用
        this.enabled = enabled;

        /**
         * 列表模式下同步listview可用状态，并强制Adapter重新加载以刷新背景
         */
        if (displayMode == 1) {
            this.listView.setEnabled(enabled);

            if (priceAdapter != null) {
                priceAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(long priceId, float price, int maxBuyNum);
    }
}
