// Stand-in for the hh TimeSelector (com.hh.timeselector): receives the picked date/time.
package com.hh.timeselector.timeutil.datedialog;

public interface DateListener {
    void onReturnDate(String time, int year, int month, int day, int hour, int minute, int second);

    void onReturnDate(String time);
}
