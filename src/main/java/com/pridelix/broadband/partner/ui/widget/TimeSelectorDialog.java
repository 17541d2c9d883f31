/*
 * Lets the user pick an appointment date and time on five cascading wheels that cover now through
 * the end of next year. When the wheels above select today, each wheel starts at the present
 * value. Each wheel shows labels from a base value upward, so the chosen value is its base plus
 * the wheel's current index, and getSelectedTime adds these up. Changing a wheel rebuilds every
 * wheel below it in the order year, month, day, hour, minute, resets each to its first item, and
 * ends by rewriting the summary text. On confirm, depending on the constructor flag, the time is
 * either sent to the server as the appointment's confirm time before the callback runs, or handed
 * to the callback directly.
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

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.AppointmentStatusUpdateRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.entity.AppointmentStatusUpdateInfo;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TimeSelectorDialog {

    private Dialog dialog;
    private ScrollView scrollView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private ImageView closeButton;
    private ImageView confirmButton;
    private TextView timeInfoView;
    /**
     * Each *Base field is the value shown at index 0 of its wheel. The current* fields hold the
     * date and hour captured in setupWheels and decide whether a wheel starts at today's value or
     * at its lowest one.
     */
    private int yearBase;
    private int currentYear;
    private int monthBase;
    private int currentMonth;
    private int dayBase;
    private int currentDay;
    private int hourBase;
    private int currentHour;
    private int minuteBase;
    private Activity activity;
    private long appointmentId;
    private TimeSelectedCallback callback;
    /**
     * When true, confirming sends the time to the server before calling back; otherwise the
     * callback receives it directly.
     */
    private boolean requiresUpdate;
    private int yearEnd;
    /**
     * Switch keys that choose the label suffix in buildUnitLabels.
     */
    private final int monthUnit = 1;
    private final int yearUnit = 0;
    private final int hourUnit = 1;
    private final int dayUnit = 2;


    public TimeSelectorDialog(Activity activity, long appointmentId, boolean updateTiming) {
        this.activity = activity;
        this.appointmentId = appointmentId;
        this.requiresUpdate = updateTiming;
    }


    /**
     * Submits the time as the appointment's confirm time together with status 1. The confirm
     * button, which the caller disabled, is re-enabled on either reply.
     */
    private void updateAppointmentTime(final long timeInMillis) {
        AppointmentStatusUpdateInfo info = new AppointmentStatusUpdateInfo();
        info.setAppointmentId(appointmentId);
        info.setStatus(1);
        info.setConfirmTime(timeInMillis);
        AppointmentStatusUpdateRequest request = new AppointmentStatusUpdateRequest(activity, info);
        request.setCallback(new ObjectRequest.Callback<Void>() {
            @Override
            public void onSuccess(Void t) {
                confirmButton.setEnabled(true);
                if (callback != null) {
                    callback.onTimeSelected(timeInMillis);
                }
                // The callback runs before the dialog is dismissed.
                dialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String error) {
                confirmButton.setEnabled(true);
                // On error the dialog stays open with the same selection for another try.
                ToastUtils.showToast(activity, error);
            }

        });

        request.execute();
    }

    /**
     * Must run after createDialog has looked up the wheels. It fills the year wheel with this year
     * and the next, then runs the refresh chain once so every lower wheel and the summary are
     * filled before the listener is attached.
     */
    private void setupWheels() {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH) + 1;//month+1,since month value starts from 0
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        currentHour = c.get(Calendar.HOUR_OF_DAY);

        yearBase = c.get(Calendar.YEAR);
        // Two years are offered: for current year Y the labels are Y年 and Y+1年.
        yearEnd = yearBase + 1;
        yearWheel.setViewAdapter(new StyledWheelAdapter<>(activity, buildUnitLabels(yearBase, yearEnd, yearUnit)));
        yearWheel.setCurrentItem(0);

        refreshMonths(yearWheel, monthWheel, dayWheel);


        // Each wheel refreshes only the wheel directly below it, and that refresh calls on down
        // the chain, so one listener covers all five wheels.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (wheel == yearWheel) {
                    refreshMonths(yearWheel, monthWheel, dayWheel);
                } else if (wheel == monthWheel) {
                    refreshDays(yearWheel, monthWheel, dayWheel);
                } else if (wheel == dayWheel) {
                    refreshHours();
                } else if (wheel == hourWheel) {
                    refreshMinutes();
                } else if (wheel == minuteWheel) {
                    updateTimeInfo();
                }
            }
        };

        yearWheel.addChangingListener(listener);
        monthWheel.addChangingListener(listener);
        dayWheel.addChangingListener(listener);
        hourWheel.addChangingListener(listener);
        minuteWheel.addChangingListener(listener);

        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);
        hourWheel.setVisibleItems(3);
        minuteWheel.setVisibleItems(3);
    }

    private void updateTimeInfo() {
        Calendar calendar = getSelectedTime();
        // Locale.CHINA makes %tA print the weekday name in Chinese. Month and day are not
        // zero-padded but hour and minute are, so day 3 of month 8 at 9:05 prints as 8-3 and
        // 09:05.
        String date = String.format(Locale.CHINA, "%d-%d-%d (%tA) %02d:%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getTime(),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        timeInfoView.setText(date);
    }

    private void refreshHours() {
        // Uses the live hour, so the list leaves out hours that have passed since the dialog
        // opened.
        int currentHourInSystem = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Counts as today only when year, month and day all equal the captured date. Then hours
        // start at the current hour, so at 14:xx the wheel offers 14 to 23 (10 items); otherwise
        // it offers 00 to 23.
        if (currentYear == yearWheel.getCurrentItem() + yearBase && currentMonth == monthWheel.getCurrentItem() + monthBase && currentDay == dayWheel.getCurrentItem() + dayBase) {
            hourBase = currentHourInSystem;
        } else {
            hourBase = 0;
        }
        hourWheel.setViewAdapter(new StyledWheelAdapter<>(activity, buildFormattedLabels(hourBase, 23, "%02d")));
        hourWheel.setCurrentItem(0);
        refreshMinutes();
    }


    private void refreshMinutes() {
        int currentMinuteInSystem = Calendar.getInstance().get(Calendar.MINUTE);
        // Minutes start at the current minute only when the captured hour is also selected;
        // otherwise they run 00 to 59.
        if(currentYear == yearWheel.getCurrentItem() + yearBase
                && currentMonth == monthWheel.getCurrentItem() + monthBase
                && currentDay == dayWheel.getCurrentItem() + dayBase
                && currentHour == hourWheel.getCurrentItem() + hourBase) {
            minuteBase = currentMinuteInSystem;
        } else {
            minuteBase = 0;
        }
        minuteWheel.setViewAdapter(new StyledWheelAdapter<>(activity, buildFormattedLabels(minuteBase, 59, "%02d")));
        minuteWheel.setCurrentItem(0);

        // Every refresh chain ends here, so the summary text always matches the wheels.
        updateTimeInfo();
    }

    /**
     * Builds the dialog, wires close and confirm, and fills the wheels; the caller shows the
     * returned dialog. setCallback must be called before confirm is pressed for the time to be
     * delivered.
     */
    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_appointment_time_selection, null);

        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);

        scrollView = (ScrollView) layout.findViewById(R.id.scrollview);
        // Starts the content scrolled to the top.
        scrollView.smoothScrollTo(0, 0);

        timeInfoView = (TextView) layout.findViewById(R.id.timeInfo);

        yearWheel = (WheelView) layout.findViewById(R.id.year);
        monthWheel = (WheelView) layout.findViewById(R.id.month);
        dayWheel = (WheelView) layout.findViewById(R.id.day);
        hourWheel = (WheelView) layout.findViewById(R.id.hour);
        minuteWheel = (WheelView) layout.findViewById(R.id.minute);

        closeButton = (ImageView) layout.findViewById(R.id.close);
        confirmButton = (ImageView) layout.findViewById(R.id.confirm);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (requiresUpdate) {
                    // Stays disabled until the server replies, so repeated taps cannot send
                    // several updates.
                    confirmButton.setEnabled(false);
                    updateAppointmentTime(getSelectedTime().getTimeInMillis());
                } else {
                    // Without the server step the dialog closes first; the wheels keep their
                    // state, so getSelectedTime still reads the chosen time afterwards.
                    dialog.dismiss();
                    if (callback != null) callback.onTimeSelected(getSelectedTime().getTimeInMillis());
                }

            }
        });

        setupWheels();

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Gives the dialog window the full display width.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    public void setCallback(TimeSelectedCallback callback) {
        this.callback = callback;
    }

    public interface TimeSelectedCallback {
        public void onTimeSelected(long timeInMillis);
    }

    /**
     * Updates month wheel. In the current year months start from the current month.
     */
    void refreshMonths(WheelView yearWheel,
                       WheelView monthWheel,
                       WheelView dayWheel) {

        Calendar calendar = Calendar.getInstance();
        // The year index is added to the live calendar year, which equals yearBase as long as the
        // year has not changed since setup.
        int year = calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        // In the captured year, months start at the current month, so month 5 gives labels 5月 to
        // 12月 (8 items); in the next year they run 1月 to 12月.
        if (currentYear == calendar.get(Calendar.YEAR)) {
            monthBase = currentMonth;
        } else {
            monthBase = 1;
        }

        this.monthWheel.setViewAdapter(new StyledWheelAdapter<>(
                activity, buildUnitLabels(monthBase, 12, monthUnit)));

        this.monthWheel.setCurrentItem(0);

        refreshDays(yearWheel, monthWheel, dayWheel);
    }

    /**
     * Returns one label per value from start to end inclusive, each with the year, month or day
     * suffix chosen by type, and no suffix for any other type. For example, start 5, end 12 and
     * monthUnit give eight labels, 5月 to 12月. If end is start minus one the array is empty; a
     * smaller end makes the array size negative and throws.
     */
    public String[] buildUnitLabels(int start, int end, int type) {
        String unitStr = "";
        switch (type) {
            case yearUnit:
                unitStr = "年";
                break;
            case monthUnit:
                unitStr = "月";
                break;
            case dayUnit:
                unitStr = "日";
                break;
            default:
                break;
        }

        String[] res = new String[end - start + 1];
        for (int i = 0; i < res.length; i++) {
            res[i] = Integer.toString(i + start) + unitStr;
        }
        return res;
    }

    /**
     * Uses the same inclusive range, formatted with the given pattern in the default locale: 7, 9
     * and %02d give 07, 08 and 09.
     */
    public String[] buildFormattedLabels(int start, int end, String formatter) {

        String[] res = new String[end - start + 1];
        for (int i = 0; i < res.length; i++) {
            res[i] = String.format(formatter, i + start);
        }
        return res;
    }

    /**
     * Each value is its wheel's base plus the selected index, so the bases must match the labels
     * currently on screen.
     */
    public Calendar getSelectedTime() {
        int year = yearBase + yearWheel.getCurrentItem();
        int month = monthBase + monthWheel.getCurrentItem();
        int day = dayBase + dayWheel.getCurrentItem();
        int hour = hourBase + hourWheel.getCurrentItem();
        int minute = minuteBase + minuteWheel.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds come out as 0 and nothing
        // of the present time leaks into the result.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    void refreshDays(WheelView yearWheel,
                     WheelView monthWheel,
                     WheelView dayWheel) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem();

        // The day is set to 1 before the month, so a date such as the 31st cannot roll a shorter
        // month over into the next one, which would make getActualMaximum measure the wrong month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // The month index plus monthBase gives the 1-based month; one is subtracted for Calendar.
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem() + monthBase - 1);
        // For example, 29 for February in a leap year.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Days start at today's date when the captured year and month are selected, so the 20th of
        // a 30-day month gives 20日 to 30日 (11 items); otherwise they start at 1日.
        if (currentYear == calendar.get(Calendar.YEAR) && currentMonth == monthWheel.getCurrentItem() + monthBase) {
            dayBase = currentDay;
        } else {
            dayBase = 1;
        }

        dayWheel.setViewAdapter(new StyledWheelAdapter<>(
                activity, buildUnitLabels(dayBase, maxDays, dayUnit)));
        dayWheel.setCurrentItem(0);

        refreshHours();
    }


    /**
     * Wraps ArrayWheelAdapter and applies the same fixed settings in its constructor, so every
     * wheel in this dialog is configured alike.
     */
    class StyledWheelAdapter<T> extends kankan.wheel.widget.adapters.ArrayWheelAdapter<T> {

        public StyledWheelAdapter(Context context, T[] items) {
            super(context, items);
            super.e(0);
            super.b(0xFF333333);
            super.a(0xFFA7A7A7);
            super.b(14.0F);
            super.a(13.0F);
        }
    }
}
