/*
 * Lets the user pick a residential community through three linked wheels for province, city and
 * area, plus a grid of the communities in the chosen area. The caller supplies the lookup tables:
 * a province name array, cities keyed by province name, areas keyed by city name, and communities
 * keyed by area id. Changing a wheel cascades downward through updateCities, updateAreas and
 * loadCommunities, resetting the saved indices of the lower levels. The last selection, stored in
 * preferences as JSON, restores all four positions when the dialog opens. Tapping a community
 * reports it to the listener, stores it again and closes the dialog.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.Community;
import com.pridelix.broadband.partner.entity.PlaceItem;
import com.pridelix.broadband.partner.entity.SelectedCommunityInfo;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 小区选择对话框
 */
public class CommunitySelectionDialog implements OnWheelChangedListener {
    private Activity activity;
    Dialog dialog;
    private WheelView provinceWheel, cityWheel, areaWheel;// 分别用于显示省、地级市、县区
    private GridView communityGrid;// 小区网格
    private ScrollView scrollView;// 为选择条目添加滚动栏

    /**
     * Current city and area. When a table has no entry, an item with an empty name and id 0 is
     * used instead.
     */
    private PlaceItem selectedCity, selectedArea;// 选中的地级市、县区
    private Community selectedCommunity;// 已选择的小区

    // 省列表
    public String[] provinces;
    // 地级市表<省， 地级市列表>
    public Map<String, PlaceItem[]> citiesByProvince = new HashMap<String, PlaceItem[]>();
    // 县区表<地级市， 县区列表>
    public Map<String, PlaceItem[]> areasByCity = new HashMap<String, PlaceItem[]>();
    // 小区表<县区ID， 小区列表>
    public Map<Long, List<Community>> communitiesByArea = new HashMap<Long, List<Community>>();

    private OnCommunitySelectedListener listener;

    private SelectedCommunityInfo savedSelection;// 保存了已选择的省市区小区信息对象

    /**
     * Name of the province at the province wheel's position. It is set by updateCities and used as
     * the key into citiesByProvince.
     */
    private String provinceName = "";

    /**
     * Positions restored from the saved selection and reset by onChanged; a savedCommunityIndex of
     * -1 means no community is selected.
     */
    private int savedProvinceIndex, savedCityIndex, savedAreaIndex, savedCommunityIndex;
    /**
     * Consumed once by loadCommunities, which copies it into savedCommunityIndex and sets it back
     * to -1.
     */
    private int pendingCommunityIndex = -1;// 待定的小区索引，在下次加载Grid的时候生效

    /**
     * The maps passed in replace the empty maps from the field initializers. The
     * pendingCommunityIndex argument is overwritten in createDialog when a saved selection is
     * found.
     */
    public CommunitySelectionDialog(Activity activity, String[] provinces,
                                    Map<String, PlaceItem[]> citiesByProvince,
                                    Map<String, PlaceItem[]> areasByCity,
                                    Map<Long, List<Community>> communitiesByArea,
                                    int pendingCommunityIndex) {
        this.activity = activity;
        this.provinces = provinces;
        this.citiesByProvince = citiesByProvince;
        this.areasByCity = areasByCity;
        this.communitiesByArea = communitiesByArea;
        this.pendingCommunityIndex = pendingCommunityIndex;
    }

    private void loadCommunities(PlaceItem selectedCity, PlaceItem selectedArea) {
        // An area with an empty name means the city had no area table, so communities are looked
        // up by city id instead; for example, a city with id 12 and no areas loads
        // communitiesByArea.get(12).
        long areaId = TextUtils.isEmpty(selectedArea.getName()) ? selectedCity.getId() : selectedArea.getId();
        List<Community> communities = communitiesByArea.get(areaId);
        // A pending index takes precedence over the saved one once, then is cleared so later wheel
        // changes use the reset value.
        if (pendingCommunityIndex >= 0) {
            savedCommunityIndex = pendingCommunityIndex;
            pendingCommunityIndex = -1;
        }
        // Only an index inside the list picks a community; -1 or a position past the end leaves
        // selectedCommunity unchanged.
        if (savedCommunityIndex >= 0 && savedCommunityIndex < communities.size()) {
            selectedCommunity = communities.get(savedCommunityIndex);
        }

        // A new adapter and click listener are installed on every load, so the grid always shows
        // the current area.
        communityGrid.setAdapter(new CommunityListAdapter(communities));
        communityGrid.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Adapter adapter = adapterView.getAdapter();
                selectedCommunity = (Community) adapter.getItem(position);
                // The position is remembered so the pre-API-11 adapter can paint the chosen cell
                // and the index can be stored in the saved record.
                savedCommunityIndex = position;

                if (Build.VERSION.SDK_INT < 11) {
                    // 版本号小于11，则需要手动设置选择颜色
                    CommunityListAdapter listAdapter = (CommunityListAdapter) adapterView.getAdapter();
                    // The redraw lets getView colour the cell that now matches
                    // savedCommunityIndex.
                    listAdapter.notifyDataSetChanged();
                }

                if (selectedCommunity != null) {
                    if (listener != null) {
                        // The record holds the names and ids plus the three wheel positions and
                        // the grid position, which createDialog reads back to restore the dialog
                        // next time.
                        SelectedCommunityInfo info = new SelectedCommunityInfo();
                        info.setProvince(provinceName);
                        info.setCity(CommunitySelectionDialog.this.selectedCity.getName());
                        info.setArea(CommunitySelectionDialog.this.selectedArea.getName());
                        info.setCommunityAddress(selectedCommunity.getCommunityAddress());
                        info.setCommunity(selectedCommunity.getName());
                        info.setCommunityId(selectedCommunity.getId());
                        // The area id comes from selectedArea even when communities were looked up
                        // by city id, so it is 0 for a city without areas.
                        info.setAreaId(CommunitySelectionDialog.this.selectedArea.getId());
                        info.setProvinceIndex(provinceWheel.getCurrentItem());
                        info.setCityIndex(cityWheel.getCurrentItem());
                        info.setAreaIndex(areaWheel.getCurrentItem());
                        info.setCommunityIndex(savedCommunityIndex);
                        listener.onCommunitySelected(savedCommunityIndex, info);
                        LogUtil.info("tag", "save cityindex = " + info.getCityIndex() + ", areaIndx - " + info.getAreaIndex() + ", community index = " + info.getCommunityIndex()
                        + "communityId = " + info.getCommunityId() + ", areaId = " + info.getAreaId());
                        // The selection is saved only when a listener is set; without one the
                        // dialog just closes and nothing is stored.
                        PrefsStore.setSelectedCommunityInfo(JSON.toJSONString(info));
                    }

                    dialog.dismiss();
                }
            }
        });

        // On API 11 and later, the grid's checked state marks the selected cell instead of the
        // manual colouring in getView.
        if (Build.VERSION.SDK_INT >= 11) {
            communityGrid.setItemChecked(savedCommunityIndex, true);
        }
    }

    /**
     * 初始化轮控件
     */
    private void initWheels() {
        // The saved indices are applied before the listeners are attached, so restoring them does
        // not make onChanged reset the saved city, area and community indices.
        provinceWheel.setViewAdapter(new TextWheelAdapter<String>(activity, provinces, savedProvinceIndex));
        provinceWheel.setCurrentItem(savedProvinceIndex);

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        areaWheel.setVisibleItems(5);

        // updateCities cascades into updateAreas and loadCommunities, so the whole chain is built
        // once here, before any listener is attached.
        updateCities();

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        areaWheel.addChangingListener(this);

        provinceWheel.setVisibility(View.VISIBLE);
    }

    private void updateAreas() {
        int curCity = cityWheel.getCurrentItem();
        PlaceItem[] cities = citiesByProvince.get(provinceName);
        // Assumes the city wheel position lies within the province's city array. A province
        // without cities gets a city with an empty name and id 0.
        selectedCity = cities != null ? cities[curCity] : new PlaceItem("", 0);
        PlaceItem[] areas = areasByCity.get(selectedCity.getName());
        if (areas == null) {
            // A single nameless area keeps the wheel non-empty and makes loadCommunities fall back
            // to the city id.
            areas = new PlaceItem[] { new PlaceItem("", 0) };
        }
        areaWheel.setViewAdapter(new TextWheelAdapter<PlaceItem>(activity, areas, savedAreaIndex));
        // savedAreaIndex is the restored position on the first build and 0 after a city or
        // province change.
        areaWheel.setCurrentItem(savedAreaIndex);

        selectedArea = areas[areaWheel.getCurrentItem()];
        loadCommunities(selectedCity, selectedArea);
    }

    private void updateCities() {
        int curProvince = provinceWheel.getCurrentItem();
        // provinceName is the key for this lookup and also for the city lookup in updateAreas.
        provinceName = provinces[curProvince];
        PlaceItem[] cities = citiesByProvince.get(provinceName);
        if (cities == null) {
            cities = new PlaceItem[] { new PlaceItem("", 0) };
        }
        cityWheel.setViewAdapter(new TextWheelAdapter<PlaceItem>(activity, cities, savedCityIndex));
        cityWheel.setCurrentItem(savedCityIndex);

        updateAreas();
    }

    /**
     * 创建对话框
     */
    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_community_selection, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        provinceWheel = (WheelView) layout.findViewById(R.id.province);
        cityWheel = (WheelView) layout.findViewById(R.id.city);
        areaWheel = (WheelView) layout.findViewById(R.id.area);
        communityGrid = (GridView) layout.findViewById(R.id.community_gridview);

        // 初始化滚动栏
        scrollView = (ScrollView) layout.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);

        // Restores the previous selection from the JSON saved on the last tap. Without it the
        // indices keep their default of 0, so the first community is selected unless a pending
        // index was given.
        String selectedCommunityInfo = PrefsStore.getSelectedCommunityInfo();
        if (!TextUtils.isEmpty(selectedCommunityInfo)) {
            savedSelection = JsonUtil.parseObject(selectedCommunityInfo, SelectedCommunityInfo.class);
            if (savedSelection != null) {
                savedProvinceIndex = savedSelection.getProvinceIndex();
                savedCityIndex = savedSelection.getCityIndex();
                savedAreaIndex = savedSelection.getAreaIndex();
                savedCommunityIndex = savedSelection.getCommunityIndex();

                // Also set as pending, overriding the constructor argument, so the first grid load
                // applies the stored community position.
                pendingCommunityIndex = savedSelection.getCommunityIndex();
            }
        }

        // Wheels are filled only after the saved indices are read, because initWheels and its
        // cascade use them.
        initWheels();

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); // 设置宽度
        // Full width with bottom-left gravity pins the picker to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public void setListener(OnCommunitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each wheel resets the indices below it and rebuilds only the levels beneath it. For example,
     * moving the city wheel sets the area to 0 and the community to -1, then reloads the areas and
     * communities.
     */
    @Override
    public void onChanged(WheelView source, int oldValue, int newValue) {
        if (source == provinceWheel) {
            savedCityIndex = 0;
            savedAreaIndex = 0;
            savedCommunityIndex = -1;
            updateCities();
        } else if (source == cityWheel) {
            savedAreaIndex = 0;
            savedCommunityIndex = -1;
            updateAreas();
        } else if (source == areaWheel) {
            if (areasByCity.get(selectedCity.getName()) != null) {
                // The area is read at the wheel's new position from the same table updateAreas
                // used; a city without areas gets an empty-named area, so communities come from
                // the city id.
                selectedArea = areasByCity.get(selectedCity.getName())[newValue];
            } else {
                selectedArea = new PlaceItem("", 0);
            }
            savedCommunityIndex = -1;
            loadCommunities(selectedCity, selectedArea);
        }
    }

    /**
     * 小区列表Adapter
     */
    class CommunityListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Community> communities;

        public CommunityListAdapter(List<Community> communities) {
            this.communities = communities;
            this.inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return this.communities != null ? this.communities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.communities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, matching how the click handler stores the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell, so the pre-API-11 highlight never carries
            // over to a reused cell.
            convertView = inflater.inflate(R.layout.community_item, null);
            TextView textView = (TextView) convertView;
            textView.setText(communities.get(position).getName());

            if (Build.VERSION.SDK_INT < 11 && savedCommunityIndex >= 0 && position == savedCommunityIndex) {
                // 版本号小于11，并且有保存的记录，则需要手动设置选择颜色
                convertView.setBackgroundResource(R.drawable.community_text_item_selected_bg);
                textView.setTextColor(Color.WHITE);
            }

            return convertView;
        }
    }

    /**
     * 自定义的文本轮控件适配器
     */
    class TextWheelAdapter<T> extends kankan.wheel.widget.adapters.ArrayWheelAdapter<T> {
        public TextWheelAdapter(Context context, T[] items, int currentIndex) {
            super(context, items);

            super.e(currentIndex);
        }
    }

    /**
     * index equals the community index inside the info; it is called before the selection is saved
     * and the dialog closes.
     */
    public interface OnCommunitySelectedListener {
        void onCommunitySelected(int index, SelectedCommunityInfo selectedCommunityInfo);
    }
}
