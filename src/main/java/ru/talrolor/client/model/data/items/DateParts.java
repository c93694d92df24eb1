package ru.talrolor.client.model.data.items;

import java.util.Calendar;
import java.util.Date;

/**
 * The local date and time split into the fields the setup request sends.
 */
public final class DateParts {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /**
     * The month counts from 1.
     */
    public static DateParts fromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateParts parts = new DateParts();
        parts.year = calendar.get(Calendar.YEAR);
        parts.month = calendar.get(Calendar.MONTH) + 1;
        parts.day = calendar.get(Calendar.DAY_OF_MONTH);
        parts.hour = calendar.get(Calendar.HOUR_OF_DAY);
        parts.minute = calendar.get(Calendar.MINUTE);
        parts.second = calendar.get(Calendar.SECOND);
        return parts;
    }
}
