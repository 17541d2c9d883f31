/*
 * Builds the home grid menu for one scene type and sends taps on its entries to the matching
 * screens. setupMenu picks the parallel id, title and icon arrays for the scene type and installs
 * the resulting adapter and a debounced click listener on the grid. It then asks for the
 * open-limit figures, whose reply toggles the warning passed as entry 6. Taps are dispatched on
 * the tapped view's id, matched against the same numbers the id arrays hold, so the arrays and the
 * listener's switch cases must agree.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.HomeGridAdapter;
import com.pridelix.broadband.partner.entity.OpenLimitInfo;
import com.pridelix.broadband.partner.request.OpenLimitRequest;
import com.pridelix.broadband.partner.ui.activity.OpenLimitActivity;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.activity.TeamAnalysisActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PicCollectListActivity;
import com.pridelix.broadband.partner.ui.activity.manager.AreaManageActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientManageActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientSearchActivity;
import com.pridelix.broadband.partner.ui.activity.manager.StaffManageActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

/**
 * 首页菜单栏控制辅助类
 */
public class HomeMenuController {

    private Context context;
    //场景类型
    private int sceneType;
    //菜单项容器
    private GridView menuGrid;

    /**
     * Set by createAdapter and assigned again in setupMenu; the open-limit callback writes its
     * warning, so it must exist before that reply arrives.
     */
    private HomeGridAdapter menuAdapter;

    // 场景类型 1 的菜单
    public static final int[] menuIds = new int[]{5, 6, 7, 8, 1, 9};
    /**
     * Index i of menuIds, menuTitles and menuIcons describes one entry, so the three arrays must
     * keep the same length and order; index 1 pairs id 6 with the open-limit title and icon.
     */
    public static final String[] menuTitles = new String[]{"合作收益", "开户额度", "员工管理", "片区管理", "宽带用户", "宽带套餐"};
    public static final int[] menuIcons = new int[]{
            R.drawable.home_cooperative_profit,
            R.drawable.home_open_limit,
            R.drawable.home_staff_manage,
            R.drawable.home_area_manage,
            R.drawable.home_client_manage,
            R.drawable.home_package_manage
    };

    // 场景类型 0 的菜单
    public static final int[] sceneTypes = {0, 1, 2, 3};
    /**
     * Paired by index with sceneTypes, whose values serve as the menu ids 0 to 3.
     */
    public static final String[] staffTitles = new String[]{"工单管理", "宽带用户", "团队分析", "宽带开户"};
    public static final int[] staffIcons = new int[]{R.drawable.home_appoint_manage, R.drawable.home_client_manage,
            R.drawable.home_team_analyse, R.drawable.home_open_account};
    // 场景类型 4 的菜单
    public static final int[] agencyTypes = new int[]{3, 0, 1};
    /**
     * Paired by index with agencyTypes, whose values 3, 0, 1 are menu ids, so this menu starts
     * with the account-opening entry.
     */
    public static final String[] agencyTitles = new String[]{"宽带开户", "工单管理", "宽带用户"};
    public static final int[] agencyIcons = new int[]{R.drawable.home_open_account, R.drawable.home_appoint_manage, R.drawable.home_client_manage};
    // 场景类型 2 的菜单
    public static final int[] operatorIds = new int[]{0};
    public static final String[] operatorTitles = new String[]{"工单管理"};
    public static final int[] operatorIcons = new int[]{R.drawable.home_appoint_manage};
    // 场景类型 3 的菜单
    public static final int[] photoIds = new int[]{0xa};
    public static final String[] photoTitles = new String[]{"证件拍照"};
    public static final int[] photoIcons = new int[]{R.drawable.home_take_photo};

    public HomeMenuController(Context context, int sceneType, GridView menuGrid) {
        this.context = context;
        this.sceneType = sceneType;
        this.menuGrid = menuGrid;
    }

    /**
     * 根据菜单类型创建对应的菜单项adpater
     */
    public HomeGridAdapter createAdapter(int menuType) {
        // 根据首页类型不同，加载对应的标题和图标资源
        switch (menuType) {
            case 0:
                menuAdapter = new HomeGridAdapter(context, sceneTypes, staffTitles, staffIcons);
                break;
            case 4:
                menuAdapter = new HomeGridAdapter(context, agencyTypes, agencyTitles, agencyIcons);
                break;
            case 1:
                menuAdapter = new HomeGridAdapter(context, menuIds, menuTitles, menuIcons);
                break;
            case 2:
                menuAdapter = new HomeGridAdapter(context, operatorIds, operatorTitles, operatorIcons);
                break;
            case 3:
                menuAdapter = new HomeGridAdapter(context, photoIds, photoTitles, photoIcons);
                break;
            // Any other type leaves menuAdapter as it was and returns it, which is null if no
            // adapter has been built yet.
            default:
                break;
        }

        return menuAdapter;
    }

    /**
     * 设置首页菜单，绘制菜单按钮
     */
    public void setupMenu() {
        // Keeping the adapter in the field lets the click listener and the open-limit callback
        // reach the adapter that is on the grid.
        menuAdapter = createAdapter(sceneType);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(itemClickListener);

        // Started only after the adapter is installed, because its success callback writes into
        // menuAdapter.
        loadOpenLimit();
    }

    /**
     * 点击事件分发，跳转到对应的页面组件
     */
    private DebouncedItemClickListener itemClickListener = new DebouncedItemClickListener() {
        // As a field initialiser this listener exists from construction on; it reads context and
        // sceneType from the outer instance at tap time.
        @Override
        public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dispatches on the clicked view's id, not its position; the cases use the same
            // numbers as the id arrays, e.g. 6, the second scene-1 id, opens OpenLimitActivity.
            switch (view.getId()) {
                case 0:
                    AppUtils.startPage(context, AppointmentActivity.class);
                    break;
                case 1:
                    // Id 1 appears in several menus: scene 1 opens client management, every other
                    // scene the client search screen.
                    if (sceneType == 1) {
                        AppUtils.startPage(context, ClientManageActivity.class);
                    } else {
                        AppUtils.startPage(context, ClientSearchActivity.class);
                    }
                    break;
                case 2:
                    AppUtils.startPage(context, TeamAnalysisActivity.class);
                    break;
                case 3:
                    AppUtils.startPage(context, OpenAccountActivity.class);
                    break;
                case 4:
                    ToastUtils.showToast(context, "潜在用户功能待开发");
                    break;
                case 5:
                    AppUtils.startPage(context, ProfitActivity.class);
                    break;
                case 6:
                    AppUtils.startPage(context, OpenLimitActivity.class);
                    break;
                case 7:
                    AppUtils.startPage(context, StaffManageActivity.class);
                    break;
                case 8:
                    AppUtils.startPage(context, AreaManageActivity.class);
                    break;
                case 9:
                    // Built by hand instead of through AppUtils.startPage so the extra sceneType 1
                    // can be attached.
                    Intent packageIntent = new Intent(context, PackageManageActivity.class);
                    packageIntent.putExtra("sceneType", 1);
                    context.startActivity(packageIntent);
                    break;
                case 0xa:
                    AppUtils.startPage(context, PicCollectListActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 异步加载开户额度是否已用完的信息，用于显示菜单标题上的提示
     */
    public void loadOpenLimit() {
        OpenLimitRequest openLimitRequest = new OpenLimitRequest(context, OpenLimitInfo.class);
        openLimitRequest.setCallback(new OpenLimitRequest.ObjectCallback<OpenLimitInfo>() {

            @Override
            public void onSuccess(OpenLimitInfo result) {
                // 剩余额度百分比高于阈值时不显示提示
                if (result.getTotal() != 0) {
                    // Computed in double so fractions survive: available 30 of total 200 gives
                    // 15.0; with amount 20, 15.0 > 20 is false, isFull is false, and the warning
                    // is turned on.
                    double totalCent = result.getTotal() * 1.0;
                    double avaiCent = result.getAvailable() * 1.0;
                    double minus = avaiCent / totalCent * 100;
                    boolean isFull = minus > result.getAmount();
                    // A zero total skips this block, so there is no division by zero and the
                    // warning keeps its previous state.
                    menuAdapter.setWarning(6, !isFull);
                }
            }

            // Failures are ignored, leaving the warning unchanged.
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        openLimitRequest.execute();
    }
}
