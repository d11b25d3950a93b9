// Stand-in for liuli TimeSelector (org.feezu.liuli.timeselector): a DatePickerDialog limited to start..end, answering "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public enum MODE { YMD }

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private final Context context;
    private final ResultHandler handler;
    private final String start;
    private final String end;

    /** start and end as "yyyy-MM-dd HH:mm". */
    public TimeSelector(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    // Only the date is picked (the one mode the app uses); the time of day stays 00:00.
    public void setMode(MODE mode) {
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            handler.handle(format.format(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        try {
            dialog.getDatePicker().setMinDate(format.parse(start).getTime());
            dialog.getDatePicker().setMaxDate(format.parse(end).getTime());
        } catch (ParseException ignored) {
        }
        dialog.show();
    }
}
