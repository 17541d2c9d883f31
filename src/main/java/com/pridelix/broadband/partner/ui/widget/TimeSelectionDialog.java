/*
 * Lets the user choose a year and month from the twelve months ending with the current month.
 * initWheels reads the current time from PartnerApplication, fixes the year range and fills the
 * year wheel. updateDayWheel then rebuilds the month wheel for the shown year, both at start and
 * whenever the year changes. The startYear and firstMonth fields turn wheel positions back into
 * calendar values when confirm reports the choice. The listener set by setOnTimeSelectedListener
 * is the only receiver of that choice.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 时间选择控件
 */
public class TimeSelectionDialog {
    private Activity activity;
    private Dialog dialog;
    private ScrollView scrollView;
    private TextView timeInfoText;// 时间指示文本控件

    private WheelView yearWheel;// 年控件
    private WheelView monthWheel;// 月控件
    private ImageView closeButton, confirmButton;// 关闭按钮、确定按钮

    private int startYear, endYear, currentYear, currentMonth;// 开始年、截止年、当前年、当前月
    private int firstMonth;// 月份的最小值，当前年时为1，否则为当前月的下个月
    /**
     * Unit codes for createLabels choose the suffix appended to each number.
     */
    private final int UNIT_YEAR = 0, UNIT_MONTH = 1, UNIT_DAY = 2;// 单位

    private OnTimeSelectedListener listener;// 时间选择监听器

    private int selectedYear, selectedMonth;// 已选择的年、月

    /**
     * selectedYear and selectedMonth become wheel positions directly, so they need to lie inside
     * the twelve-month window.
     */
    public TimeSelectionDialog(Activity activity, final int selectedYear, final int selectedMonth) {
        this.activity = activity;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;
    }

    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_benefits_time_selection, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);

        scrollView = (ScrollView) layout.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);
        timeInfoText = (TextView) layout.findViewById(R.id.timeInfo);

        yearWheel = (WheelView) layout.findViewById(R.id.year);
        monthWheel = (WheelView) layout.findViewById(R.id.month);

        closeButton = (ImageView) layout.findViewById(R.id.close);
        confirmButton = (ImageView) layout.findViewById(R.id.confirm);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are converted back by adding startYear and firstMonth. firstMonth
                // matches the year shown last, because updateDayWheel resets it on every year
                // change.
                listener.onTimeSelected(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem() + firstMonth);
                dialog.dismiss();
            }
        });

        initWheels();

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化年、月轮选择控件
     */
    private void initWheels() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(PartnerApplication.getCurrentTime());
        currentYear = calendar.get(Calendar.YEAR);// 获取当前年
        currentMonth = calendar.get(Calendar.MONTH) + 1;// 获取当前月

        // For example, if the current month is 5, last year offers 6 to 12 and this year offers 1
        // to 5. In December, only the current year is shown, with months 1 to 12, so twelve months
        // are listed either way.
        if (currentMonth != 12) {
            // 当前月没有到12月，则包含上一年、当前年
            startYear = currentYear - 1;
            endYear = currentYear;
        } else {
            // 当前月到达12月，则包含当前年
            startYear = currentYear;
            endYear = startYear;
        }

        // 初始化年控件的值
        yearWheel.setViewAdapter(new DateWheelAdapter<String>(activity, createLabels(startYear, endYear, UNIT_YEAR), selectedYear - startYear));
        // The position is the offset from startYear, so 0 selects the earlier year when two are
        // shown.
        yearWheel.setCurrentItem(selectedYear - startYear);

        // 初始化月控件的值
        updateDayWheel(yearWheel, monthWheel);

        // Listeners are attached after the first fill, so the initial setCurrentItem calls run
        // before any listener is registered.
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
    }

    /**
     * 创建标签集
     */
    public String[] createLabels(int fromYear, int toYear, int unit) {
        String[] labels;

        String str = "";
        switch (unit) {
            case UNIT_YEAR:
                str = "年";
                break;
            case UNIT_MONTH:
                str = "月";
                break;
            case UNIT_DAY:
                str = "日";
                break;
            default:
        }

        // Builds one label for each integer from fromYear to toYear inclusive. The same routine
        // serves months; for example, 6 to 12 with UNIT_MONTH gives seven labels, each ending in
        // the month suffix.
        int count = toYear - fromYear + 1;
        labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = Integer.toString(i + fromYear) + str;
        }

        return labels;
    }

    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == yearWheel) {
                // Only year changes rebuild the month wheel, because the month range depends on
                // the year alone.
                updateDayWheel(yearWheel, monthWheel);
            }
        }
    };

    /**
     * 更新月轮
     */
    private void updateDayWheel(WheelView yearWheel, WheelView monthWheel) {
        Calendar calendar = Calendar.getInstance();
        // Only the year set here is read below; it equals startYear plus the year wheel position.
        calendar.set(Calendar.YEAR, startYear + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int maxMonth;

        // For the current year the months run from 1 to the current month. For the earlier year
        // they run from the month after the current one to 12.
        if (currentYear == calendar.get(Calendar.YEAR)) {
            // 同一年
            firstMonth = 1;
            maxMonth = currentMonth;
        } else {
            // 不是同一年
            firstMonth = currentMonth + 1;
            maxMonth = 12;
        }

        int currentItem = 0;
        // The saved month is restored only in its own year, as an offset from firstMonth; for
        // example, selectedMonth 8 with firstMonth 6 gives position 2. In the other year the wheel
        // starts at its first month.
        if (calendar.get(Calendar.YEAR) == selectedYear) {
            currentItem = selectedMonth - firstMonth;
        }

        monthWheel.setViewAdapter(new DateWheelAdapter<String>(activity, createLabels(firstMonth, maxMonth, UNIT_MONTH), currentItem));
        monthWheel.setCurrentItem(currentItem);
    }

    /**
     * 自定义的日期轮适配器
     */
    class DateWheelAdapter<T> extends kankan.wheel.widget.adapters.ArrayWheelAdapter<T> {

        public DateWheelAdapter(Context context, T[] items, int currentIndex) {
            super(context, items);

            super.e(currentIndex);
            super.b(0xff333333);// 已选中的字体颜色
            super.a(0xffa8a7a7);// 未选中的字体颜色
            super.b(14.0F);// 已选中字体大小
            super.a(13.0F);// 未选中字体大小
        }
    }

    /**
     * 时间选择监听器
     */
    public interface OnTimeSelectedListener {
        /**
         * 当选择结束后回调
         * 
         * @param year
         *            公历年
         * @param month
         *            公历月，从1开始
         */
        public void onTimeSelected(int year, int month);
    }
}
