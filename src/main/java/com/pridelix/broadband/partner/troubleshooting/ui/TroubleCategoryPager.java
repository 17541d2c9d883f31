/*
 * Builds the fault-category picker: a row of radio buttons, one per category with its list index
 * as id, above a ViewPager showing each category's items as a checkable list. Call setCategories,
 * createView, then populateCategories, which creates one TroubleItemAdapter per category in the
 * same order. Pages, buttons, adapters and categories are matched by index. Checking a button
 * moves the pager and scrolls the row; swiping checks the page's button and clears checks left on
 * the previous page. Query methods combine the checked button id with that category's adapter to
 * give selected item ids.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ViewHolderUtil;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.util.DensityUtils;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleCategory;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障报告。故障分类与子项的viewpager组件
 *
 */
public class TroubleCategoryPager {
    /**
     * @Fields context : 所处Context对象 
     */
    private Context context;
    
    /**
     * @Fields categoryGroup : 故障类别选择组件 
     */
    private RadioGroup categoryGroup;
    
    /**
     * @Fields viewPager : 故障子项组件 
     */
    private ViewPager viewPager;
    
    /**
     * @Fields categories : 故障
     */
    private List<TroubleCategory> categories;
    
    /**
     * @Fields categoryScroll : 故障类别选择组件滚动组件，用于平滑滚动到选中项
     */
    private HorizontalScrollView categoryScroll;
    
    /**
     * @Fields itemAdapters : 故障子项adapter
     */
    private List<TroubleItemAdapter> itemAdapters = new ArrayList<TroubleItemAdapter>();

    /**
     * Buttons that fit across the screen: each button is a third of the screen wide, and the
     * scroll offset is measured against the third button.
     */
    private final int visibleCount = 3;
    
    public TroubleCategoryPager(Context context) {
        this.context = context;
    }

    /**
     * Created with the object but usable only after createView, since its page count is the number
     * of buttons in categoryGroup.
     */
    private TroubleItemPagerAdapter pagerAdapter = new TroubleItemPagerAdapter();

    /**
     * Page count follows the radio buttons; each page is a newly inflated ListView bound to the
     * adapter at the same index.
     */
    class TroubleItemPagerAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            return categoryGroup.getChildCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ListViews themselves, so identity is enough.
            return arg0 == arg1;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View)object);
        }
        
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.view_listview, null);
            listView.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onSingleItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    super.onItemClick(parent, view, position, id);
                    // Toggles the row's checkbox and the adapter's flag together, keeping the
                    // visible state and the state read by getCheckedIds in step.
                    CheckBox cb = (CheckBox) ViewHolderUtil.findView(view, R.id.cb_select);
                    cb.toggle();
                    ((TroubleItemAdapter)listView.getAdapter()).toggleItem(position);
                }
            });
            // Adapters outlive their pages, so checks survive a page being destroyed and rebuilt.
            listView.setAdapter(itemAdapters.get(position));
            container.addView(listView);
            return listView;
        }
        
    }
    
    /**
     * 配置故障类别viewpager切换监听器
     */
    private void setupPageChangeListener() {
        // previousPosition starts at 0, matching the first category checked by populateCategories.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int previousPosition = 0;
            
            @Override
            public void onPageSelected(final int position) {
                // Keeps the button row in step with swipes; checking the button also fires the
                // group listener, which asks the pager for the page it already shows.
                RadioButton rb = (RadioButton) categoryGroup.getChildAt(position);
                rb.setChecked(true);
                
                if (previousPosition != position) {
                    // Leaving a page that has checked items shows a toast; 500 ms later, a Handler
                    // on the current thread clears that page's flags and refreshes its list. Pages
                    // with no checks are left untouched.
                    if (hasCheckedItems(previousPosition)) {
                        final int previous = previousPosition;
                        ToastUtils.showToast(context, "切换。将清除之前的选择数据");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Taking the index modulo the page count keeps it inside the
                                // adapter list.
                                TroubleItemAdapter adapter = itemAdapters.get(previous % pagerAdapter.getCount());
                                adapter.clearChecks();
                                adapter.notifyDataSetChanged();
                            }
                            
                        }, 500);
                    }
                }
                previousPosition = position;
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    
    /**
     * 创建故障类别组件视图
     */
    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_trouble_category_viewpager, null);
        categoryGroup = (RadioGroup) view.findViewById(R.id.rg_trouble_category);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        categoryScroll = (HorizontalScrollView) view.findViewById(R.id.hs_trouble_category_scrollview);
        setupPageChangeListener();
        
        // 故障分类radiogroup的选择监听
        categoryGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Ids equal list indices because populateCategories assigns them, and the
                        // -1 from clearCheck fails the test. With buttons w wide, checking index 5
                        // scrolls to left(5) minus left(2), which is 3w, leaving the chosen button
                        // in the third slot. With fewer than three buttons the last one is the
                        // reference.
                        if (checkedId >= 0 && checkedId < categories.size()) {
                            viewPager.setCurrentItem(checkedId, true);
                            // 滚动的距离为当前选中项的左边距与第三个视图（索引visibleCount - 1）左边距的差
                            categoryScroll.smoothScrollTo(
                                    categoryGroup.getChildAt(checkedId).getLeft()
                                            - categoryGroup.getChildAt(Math.min(visibleCount, categoryGroup.getChildCount()) - 1).getLeft(), 0);
                        }
                    }
                });
        
        return view;
    }
    
    /**
     * 根据故障类别名称寻找对应类别
     */
    public TroubleCategory findCategoryByName(String categoryName) {
        // Returns the first category whose name matches, or null when none does.
        for (TroubleCategory category : categories) {
            if (category.name.equals(categoryName)) {
                return category;
            }
        }
        return null;
    }
    
    /**
     * 根据指定故障类别组件中选择的位置构建对应的故障子项id列表
     */
    public List<Long> getCheckedIds(TroubleCategory category, int position) {
        // position picks the adapter and must belong to the same category as category, since flag
        // i is mapped to that category's item i.
        boolean[] checks = itemAdapters.get(position).getCheckedStates();
        // Null means the adapter holds no items; an empty list means items exist and none is
        // checked.
        if (checks != null && checks.length > 0) {
            List<Long> checkedIds = new ArrayList<Long>();
            List<TroubleItem> troubles = category.getTroubleList();
            for (int i = 0; i < checks.length; i++) {
                if (checks[i]) {
                    checkedIds.add(troubles.get(i).getId());
                }
            }
            return checkedIds;
        } else {
            return null;
        }
        
    }
    
    /**
     * 为故障分类设置数据源
     */
    public void setCategories(List<TroubleCategory> data) {
        this.categories = data;
    }
    
    /**
     * 判断当前指定位置的故障是否有故障子项被选择
     */
    public boolean hasCheckedItems(int position) {
        // Positions past the end of categories count as having no checks.
        if (position < categories.size()) {
            List<Long> checkedIds = getCheckedIds(categories.get(position), position);
            if (checkedIds != null && checkedIds.size() > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 填充故障类别radiogroup，并为故障子项viewpager设置数据
     */
    public boolean populateCategories() {
        // With null or empty data nothing is rebuilt, and false is returned.
        if (categories != null && categories.size() > 0) {
            int count = categories.size();
            // Removes earlier buttons, the check and old adapters, so repeated calls rebuild from
            // scratch.
            categoryGroup.removeAllViews();
            categoryGroup.clearCheck();
            itemAdapters.clear();
            final LayoutInflater inflater = LayoutInflater.from(context);
            final int w = DensityUtils.getScreenWidth(context) / visibleCount;
            for (int i = 0; i < count; i++) {
                TroubleCategory category = categories.get(i);
                RadioButton rb = (RadioButton) inflater.inflate(
                        R.layout.view_radio_button_trouble_type, null);
                // The id doubles as the category index read by every query method.
                rb.setId(i);
                rb.setText(category.name);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, 
                        LinearLayout.LayoutParams.MATCH_PARENT);
                categoryGroup.addView(rb, lp);
                itemAdapters.add(new TroubleItemAdapter(context, (ArrayList<TroubleItem>) category.troubleList));
            }
            // Set only after all buttons exist, because getCount reads the button count.
            viewPager.setAdapter(pagerAdapter);
            // 默认第一项选中
            ((RadioButton) categoryGroup.getChildAt(0)).setChecked(true);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 返回故障大类当前选中项的位置
     */
    public int getCheckedIndex() {
        // Returns -1 when no button is checked.
        return categoryGroup.getCheckedRadioButtonId();
    }

    /**
     * 返回当前选中的故障类别
     */
    public TroubleCategory getSelectedCategory() {
        // Expects a checked button, whose id is used directly as the list index.
        return categories.get(categoryGroup.getCheckedRadioButtonId());
    }
    
    /**
     * 返回当前故障子项所有选中项的id列表
     */
    public List<Long> getSelectedIds() {
        int categoryIndex = categoryGroup.getCheckedRadioButtonId();
        TroubleCategory category = categories.get(categoryIndex);
        return getCheckedIds(category, categoryIndex);
    }
    
    /**
     * 上报故障信息预设后，进行校验，若校验不通过，会有Toast提示
     * 
     * @return 校验通过返回true，否则false
     */
    public boolean validateSelection() {
        // -1 means no category is checked. Otherwise the checked category needs at least one
        // checked item, and each failure shows its own toast.
        int categoryIndex = categoryGroup.getCheckedRadioButtonId();
        if (categoryIndex == -1) {
            ToastUtils.showToast(context, "请选择故障类型");
            return false;
        } else {
            if (!hasCheckedItems(categoryIndex)) {
                ToastUtils.showToast(context, "请至少选择一个故障现象");
                return false;
            }
        }
        return true;
    }

}
