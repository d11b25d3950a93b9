// Stand-in for the hh TimeSelector (com.hh.timeselector): a DatePickerDialog, followed by a TimePickerDialog when type 3 (年月日时分) is asked for.
package com.hh.timeselector.timeutil.datedialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Setters only store the title, type, start year and listener; show() seeds the pickers from the
 * stored calendar (the current time unless setCurrentDate parsed a date), limits them to 1 January
 * of the start year, and deliver() returns the month counted from 1 and seconds as 0.
 */
public class TimeSelectorDialog {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final Calendar current = Calendar.getInstance();
    private String title;
    private int showType;
    private int startYear = 1900;
    private DateListener listener;

    public TimeSelectorDialog(Context context) {
        this.context = context;
    }

    public void setTimeTitle(String title) {
        this.title = title;
    }

    public void setIsShowtype(int showType) {
        this.showType = showType;
    }

    /** "yyyy-MM-dd HH:mm" */
    public void setCurrentDate(String date) {
        try {
            current.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date));
        } catch (ParseException ignored) {
        }
    }

    // The platform dialogs always require a value and use their own text size.
    public void setEmptyIsShow(boolean emptyIsShow) {
    }

    public void setTextSize(int size) {
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setDateListener(DateListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            current.set(year, month, day);
            if (showType == 3) {
                new TimePickerDialog(context, (v, hour, minute) -> {
                    current.set(Calendar.HOUR_OF_DAY, hour);
                    current.set(Calendar.MINUTE, minute);
                    deliver("yyyy-MM-dd HH:mm");
                }, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), true).show();
            } else {
                deliver("yyyy-MM-dd");
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        Calendar start = Calendar.getInstance();
        start.set(startYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.setTitle(title);
        dialog.show();
    }

    private void deliver(String format) {
        String time = new SimpleDateFormat(format, Locale.getDefault()).format(current.getTime());
        listener.onReturnDate(time, current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1,
                current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), 0);
    }
}
