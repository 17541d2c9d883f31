/*
 * Shows a dialog of five linked wheels (year, month, day, hour, minute) for picking a moment no
 * later than the initial time, and reports it in milliseconds. createDialog must run first: it
 * binds the views and calls initWheels, which fixes the year range and starts a cascade of
 * updateMonths, updateDays, updateHours, updateMinutes and finally updateTimeInfo. Each step
 * rebuilds the next wheel's labels and stores an offset, so index plus offset is the real value. A
 * range is capped at the initial value when every coarser wheel matches the initial time.
 * getSelectedCalendar reads the wheels back through the same offsets.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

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

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 时间选择弹出框
 */
public class TimePickerDialog {
    /**
     * @Fields activity : 所在Activity
     */
    private Activity activity;
    
    /**
     * @Fields dialog : 对话框
     */
    private Dialog dialog;
    /**
     * @Fields timeInfo : 时间信息
     */
    private TextView timeInfo;
    /**
     * @Fields yearWheel : 年
     */
    private WheelView yearWheel;
    /**
     * @Fields monthWheel : 月
     */
    private WheelView monthWheel;
    /**
     * @Fields dayWheel : 日
     */
    private WheelView dayWheel;
    /**
     * @Fields hourWheel : 时
     */
    private WheelView hourWheel;
    /**
     * @Fields minuteWheel : 分
     */
    private WheelView minuteWheel;
    /**
     * @Fields closeButton : 取消按钮
     */
    private ImageView closeButton;
    /**
     * @Fields confirmButton : 确定按钮
     */
    private ImageView confirmButton;
    
    /**
     * Inclusive range of the year wheel, set in initWheels; endYear always equals the initial
     * year.
     */
    private int startYear;
    private int endYear;
    
    /**
     * Fields of the initial time, with nowMonth converted to 1..12; the update methods compare
     * wheel values against these to decide when to cap a range.
     */
    private int nowYear;
    private int nowMonth;
    private int nowDay;
    private int nowHour;
    
    /**
     * Value shown at index 0 of each wheel, set by the matching update method; every read of a
     * wheel adds it to the index. Month and day offsets are 1, hour and minute offsets 0.
     */
    private int monthOffset;
    private int dayOffset;
    private int hourOffset;
    private int minuteOffset;
    /**
     * monthUnit, yearUnit and dayUnit pick the suffix in buildRangeLabels; minMinMonth is 1 and
     * serves both as the January test and as the month and day offset.
     */
    private final int monthUnit = 1;
    private final int yearUnit = 0;
    private final int minMinMonth = 1;
    private final int dayUnit = 2;
    private OnTimeSelectedListener timeListener;
    private ScrollView scrollView;
    /**
     * Moment every range is capped at, so the pick can never go past it.
     */
    private long initialTimeMillis;
    
    /**
     * Only stores the arguments; no views exist until createDialog is called.
     */
    public TimePickerDialog(Activity activity, long initialTimeMillis) {
        this.activity = activity;
        this.initialTimeMillis = initialTimeMillis;
    }
    
    private void initWheels() {
		Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialTimeMillis);
        nowYear = calendar.get(Calendar.YEAR);
    	nowMonth = calendar.get(Calendar.MONTH) + 1;
    	nowDay = calendar.get(Calendar.DATE);
        nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		
        // When the initial month is January the year wheel holds two items, startYear and
        // startYear + 1, with index 1 selected; otherwise it holds the initial year alone.
        if (nowMonth == minMinMonth) {
        	startYear = nowYear - 1;
        } else {
        	startYear = nowYear;
        }
        endYear = nowYear;
        yearWheel.setViewAdapter(
        	new TimeWheelAdapter<String>(activity, buildRangeLabels(startYear, endYear, yearUnit), endYear - startYear));
        // Selects the last item, the initial year, before the cascade reads
        // yearWheel.getCurrentItem().
        yearWheel.setCurrentItem(endYear - startYear);
        // Runs the whole cascade once, filling every finer wheel and the time text.
        updateMonths(yearWheel, monthWheel, dayWheel);
        
        // Listeners are attached only after the first cascade has populated all wheels.
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);
        dayWheel.addChangingListener(wheelListener);
        hourWheel.addChangingListener(wheelListener);
        minuteWheel.addChangingListener(wheelListener);
        
        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);
    }
    
    /**
     * Shows the current selection as yyyy-MM-dd HH:mm, built by getSelectedCalendar.
     */
    private void updateTimeInfo() {
    	Calendar calendar  = getSelectedCalendar();
    	timeInfo.setText(AppUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
    }
    
    /**
     * Rebuilds the hour wheel for the selected day. When year, month and day equal the initial
     * ones, it lists 0..initial hour with the initial hour selected; otherwise it lists 0..23 with
     * 00 selected. Minutes are always rebuilt afterwards.
     */
    private void updateHours() {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(initialTimeMillis);
    	int maxHour = calendar.get(Calendar.HOUR_OF_DAY);
    	int currentItem;
        // The match test adds monthOffset and dayOffset to the wheel indices, so updateMonths and
        // updateDays must have set them first. Example: initial hour 9 on the matching day gives
        // labels 00..09 with index 9 selected.
        if (nowYear == startYear + yearWheel.getCurrentItem() && 
        	nowMonth == monthWheel.getCurrentItem() + monthOffset && 
        	nowDay == dayWheel.getCurrentItem() + dayOffset) {
        	hourOffset = 0;
        	currentItem = maxHour - hourOffset;
        } else {
        	hourOffset = 0;
        	maxHour = 23;
        	currentItem = 0;
        }
        hourWheel.setViewAdapter(new TimeWheelAdapter<String>(
        		activity, buildFormattedRange(hourOffset, maxHour, "%02d"), currentItem));
        hourWheel.setCurrentItem(currentItem);
        updateMinutes();
    }
    
    /**
     * Works one level down from updateHours: minutes stop at the initial minute only when year,
     * month, day and hour all match the initial time; otherwise the wheel lists 00..59 with 00
     * selected.
     */
    private void updateMinutes() {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(initialTimeMillis);
    	int maxMinute = c.get(Calendar.MINUTE);
    	int currentItem;
        if (nowYear == startYear + yearWheel.getCurrentItem() && 
        	nowMonth == monthWheel.getCurrentItem() + monthOffset && 
        	nowDay == dayWheel.getCurrentItem() + dayOffset &&
        	nowHour == hourWheel.getCurrentItem() + hourOffset) {
        	minuteOffset = 0;
        	currentItem = maxMinute - minuteOffset;
        } else {
        	minuteOffset = 0;
        	maxMinute = 59;
        	currentItem = 0;
        }
        minuteWheel.setViewAdapter(new TimeWheelAdapter<String>(
        		activity, buildFormattedRange(minuteOffset, maxMinute, "%02d"), currentItem));
        minuteWheel.setCurrentItem(currentItem);
        // Every cascade ends here, so the header text follows the rebuilt wheels.
        updateTimeInfo();
    }
    
    /**
     * Builds the dialog, binds the views, wires the buttons and fills the wheels;
     * getSelectedCalendar and the update methods use the view fields set here, so this must be
     * called first.
     */
    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_time_selection, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(view);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // Resets the layout's scroll view to its top.
        this.scrollView.smoothScrollTo(0, 0);

        timeInfo = (TextView) view.findViewById(R.id.timeInfo);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);
        closeButton = (ImageView) view.findViewById(R.id.close);
        confirmButton = (ImageView) view.findViewById(R.id.confirm);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing reports nothing to the listener.
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
            	// Without a listener the confirm button only dismisses the dialog.
            	if (timeListener != null) {
            		timeListener.onTimeSelected(getSelectedCalendar().getTimeInMillis());
            	}
                dialog.dismiss();
            }
        });
        // Runs after the views are bound, because the update methods write into them.
        initWheels();
        Display display = activity.getWindowManager().getDefaultDisplay(); 
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
        // Stretches the dialog to the full display width.
        params.width =display.getWidth();
       dialog.getWindow().setAttributes(params);
        return dialog;
    }
    
    /**
     * Array adapter for the wheels. The constructor forwards the labels to the base class, then
     * passes the selected index and fixed values to inherited methods.
     */
    class TimeWheelAdapter<T> extends kankan.wheel.widget.adapters.ArrayWheelAdapter<T> {
    	
    	public TimeWheelAdapter(Context context, T[] items, int currentIndex) {
	        super(context, items);
	        super.e(currentIndex);
	        super.b(0xFF333333);
	        super.a(0xFFA7A7A7);
	        super.b(14f);
	        super.a(13f);
    	}
    }
    
    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnTimeSelectedListener(final OnTimeSelectedListener listener) {
    	this.timeListener = listener;
    }
    
    public interface OnTimeSelectedListener {
    	void onTimeSelected(long timeInMillis);
    }
    
    /**
     * Each wheel restarts the cascade at the next finer level, so a year change rebuilds months,
     * days, hours and minutes, while a minute change only refreshes the text.
     */
    OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == yearWheel) {
		    	updateMonths(yearWheel, monthWheel, dayWheel);
		    } else if (wheel == monthWheel) {
		    	updateDays(yearWheel, monthWheel, dayWheel);
		    } else if (wheel == dayWheel) {
		    	updateHours();
		    } else if (wheel == hourWheel) {
		    	updateMinutes();
		    } else if (wheel == minuteWheel) {
		    	updateTimeInfo();
		    }
		}
      };
      
     void updateDays(WheelView year, WheelView month, WheelView day) {
         Calendar calendar = Calendar.getInstance();
         // The month index is used directly as Calendar's zero-based month, which works because
         // month labels start at 1 with offset 1. Day 1 stops the set from rolling into the next
         // month when today's day number exceeds that month's length.
         calendar.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
         
         // Days in the selected month; for a 30-day month this gives labels 1日..30日.
         int itemCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
         
         int currentItem;
         // In the initial year and month the days stop at the initial day: nowDay 15 gives 1..15
         // with index 14 selected. Any other month starts with day 1 selected.
         if (nowYear == calendar.get(Calendar.YEAR) && 
        	 nowMonth == month.getCurrentItem() + monthOffset) {
         	  dayOffset = minMinMonth;
         	  itemCount = nowDay;
         	  currentItem = itemCount - dayOffset;
         } else {
             dayOffset = minMinMonth;
             currentItem = 0;
         }
         day.setViewAdapter(new TimeWheelAdapter<String>(
        		 activity, buildRangeLabels(dayOffset, itemCount, dayUnit), currentItem));
         day.setCurrentItem(currentItem);
         updateHours();
     }
     
     void updateMonths(WheelView year, WheelView month, WheelView day) {
         Calendar calendar = Calendar.getInstance();
         // Only the year placed here decides the branch below.
         calendar.set(Calendar.YEAR, startYear + year.getCurrentItem());
         calendar.set(Calendar.MONTH, month.getCurrentItem());
         
         // A past year lists all 12 months with the first selected. The initial year stops at
         // nowMonth: nowMonth 5 gives 1..5 with index 4 selected.
         int itemCount = 12;
         int currentItem;
         if (nowYear == calendar.get(Calendar.YEAR)) {
        	 monthOffset = minMinMonth;
        	 itemCount = nowMonth;
        	 currentItem = itemCount - monthOffset;
         } else {
             monthOffset = minMinMonth;
             currentItem = 0;
         }
         monthWheel.setViewAdapter(new TimeWheelAdapter<String>(
        		 activity, buildRangeLabels(monthOffset, itemCount, monthUnit), currentItem));
         monthWheel.setCurrentItem(currentItem);
         updateDays(year, month, day);
     }
     
     /**
      * Builds labels from startValue to endValue inclusive, each followed by the suffix for unit,
      * or by none for an unknown unit; (1, 3, monthUnit) yields 1月, 2月, 3月.
      */
     public String[] buildRangeLabels(int startValue, int endValue, int unit) {
        String unitLabel = "";
       	switch(unit) {
       	case yearUnit: unitLabel = "年"; break;
       	case monthUnit: unitLabel = "月"; break;
       	case dayUnit: unitLabel = "日"; break;
       	}
         int size = endValue - startValue + 1;
         String[] value = new String[size];
         for(int i = 0; i < size; i++) {
             value[i] = Integer.toString(i + startValue) + unitLabel;
         }
         return value;
      }
     
     /**
      * Builds the same inclusive range with no suffix, passing each value through format: (0, 3,
      * "%02d") gives 00, 01, 02, 03.
      */
     public String[] buildFormattedRange(int startValue, int endValue, String format) {
         int size = endValue - startValue + 1;
         String[] value = new String[size];
         for(int i = 0; i < size; i++) {
             value[i] = String.format(format, i + startValue);
         }
         return value;
      }
     
     /**
      * Turns each wheel index back into its value through the offsets stored by the update
      * methods, so it is only meaningful after a cascade has run.
      */
     public Calendar getSelectedCalendar() {
         int year = yearWheel.getCurrentItem() + startYear;
         int month = monthWheel.getCurrentItem() + monthOffset;
         int day = dayWheel.getCurrentItem() + dayOffset;
         int hour = hourWheel.getCurrentItem() + hourOffset;
         int minute = minuteWheel.getCurrentItem() + minuteOffset;
         Calendar calendar = Calendar.getInstance();
         // clear() zeroes every field first, so seconds and milliseconds are 0 instead of coming
         // from the current time.
         calendar.clear();
         calendar.set(Calendar.YEAR, year);
         // Calendar months are zero-based, while the wheel value runs 1..12.
         calendar.set(Calendar.MONTH, month - 1);
         calendar.set(Calendar.DATE, day);
		 calendar.set(Calendar.HOUR, hour);
		 calendar.set(Calendar.MINUTE, minute);
		 return calendar;
     }
}
