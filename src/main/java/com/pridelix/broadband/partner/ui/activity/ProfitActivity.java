/*
 * Shows a profit or sales report for a selectable month. onCreate binds the views, then initData
 * sets the label and title by user type, selects the current month, computes its millisecond range
 * and places the report fragment. Picking a month in TimeSelectionDialog repeats the same steps.
 * The selected year, month and range are exposed through public getters, and showSales lets other
 * code fill in the sales total.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.fragment.ProfitMonthFragment;
import com.pridelix.broadband.partner.ui.fragment.ProfitProductFragment;
import com.pridelix.broadband.partner.ui.widget.TimeSelectionDialog;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.Calendar;

public class ProfitActivity extends BaseFragmentActivity {
    
    private TitlebarLayout titlebar;
    private RelativeLayout selectTimeLayout;
    private TextView monthText;
    private TextView yearText;
    private TextView salesText;
    private TextView optionsText;
    
    /**
     * Selected year and 1-based month. Seeded from PartnerApplication.getCurrentTime() and
     * replaced by each dialog selection.
     */
    private int selectedYear;
    private int selectedMonth; 
    
    /**
     * Local-time bounds of the selected month, set by setMonthRange. The start is the first
     * instant of day 1; the end is one second before the next month begins.
     */
    private long monthStartMillis;
    
    private long monthEndMillis;
    
    /**
     * Only the time-selection row is handled; any other view id falls through.
     */
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rl_select_time:
				showMonthPicker();
				break;
            default:
                break;
            }
        }
    };

    
    /**
     * Type 1 gets ProfitMonthFragment and any other value gets ProfitProductFragment. A new
     * instance replaces whatever is in R.id.content each time. commitAllowingStateLoss lets the
     * commit proceed even after the activity state was saved, such as from a dialog callback.
     */
    private void showReportFragment(int type){
        BaseTrackedFragment fragment;
        if(type == 1) {
            fragment = new ProfitMonthFragment();
        } else {
            fragment = new ProfitProductFragment();
        }  
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * month is 1-based and is converted to Calendar's 0-based MONTH. clear() zeroes the time
     * fields, so the start is midnight in the default time zone. Adding one month handles year
     * rollover: month 12 sets MONTH to 11, and the add moves to January of year + 1, so the end is
     * one second before that.
     */
    private void setMonthRange(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        monthStartMillis = calendar.getTimeInMillis();
        
        calendar.add(Calendar.MONTH, 1);
        monthEndMillis = calendar.getTimeInMillis() - DateUtils.SECOND_IN_MILLIS;
    }

    
    private void initViews(){
        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        selectTimeLayout = (RelativeLayout) findViewById(R.id.rl_select_time);
        monthText = (TextView) findViewById(R.id.tv_month);
        yearText = (TextView) findViewById(R.id.tv_year);
        salesText = (TextView) findViewById(R.id.tv_month_sales);
        optionsText = (TextView) findViewById(R.id.tv_options);
        
        selectTimeLayout.setOnClickListener(timeClickListener);
    }
    
    private void initData(){
        int userType = PrefsStore.getUserType();
        // User type 1 labels the column 总金额 and keeps the default title. Other users see 销售额 and
        // the sales title.
        if(userType == 1) {
            optionsText.setText("总金额" + " ( " + "元" + " )");
        } else {
            optionsText.setText("销售额" + " ( " + "元" + " )");
            titlebar.setTitle(R.string.sales);
        }
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PartnerApplication.getCurrentTime());
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, hence the +1. The month label is zero-padded, e.g. 3
        // becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        selectedYear = year;
        selectedMonth = month;
        yearText.setText(String.valueOf(year) + "年");
        monthText.setText(String.format("%02d", month));
        
        // The range is set before the new fragment is committed, so getMonthStartMillis and
        // getMonthEndMillis already return the new month by then.
        setMonthRange(year, month);
        showReportFragment(PrefsStore.getUserType());
    }
    
    private void showMonthPicker() {
    	// The dialog opens at the current selection. A choice updates the fields and labels,
    	// recomputes the range, then swaps in a new report fragment.
    	TimeSelectionDialog dialog = new TimeSelectionDialog(this, selectedYear, selectedMonth);
        dialog.setOnTimeSelectedListener(new TimeSelectionDialog.OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(int year, int month) {
                selectedYear = year; 
                selectedMonth = month;
                monthText.setText(String.format("%02d", month));
                yearText.setText(String.valueOf(year) + "年");
                setMonthRange(year, month);
                showReportFragment(PrefsStore.getUserType());
            }
        });
        dialog.createDialog().show();
    }
        
    public long getMonthStartMillis() {
        return monthStartMillis;
    }

    /**
     * Writes the sales figure as formatted by AppUtils.formatNumber.
     */
    public void showSales(double sales, double web) {
        salesText.setText(AppUtils.formatNumber(sales));
    }
    
    public long getMonthEndMillis() {
        return monthEndMillis;
    }
    
    public int getSelectedYear() {
      	return selectedYear;
    }
    
    public int getSelectedMonth() {
    	return selectedMonth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit);
        initViews();
        initData();
    }
}
