/*
 * Turns a past timestamp into a localized relative phrase in years, months, weeks, days, hours or
 * minutes, using string resources from the application context. Calendar fields are compared from
 * largest to smallest, and the first field whose current value is higher than the old one picks
 * the unit, with the difference as the count.
 */
package com.cydebex.tools;

import com.agnapp.sendshare.R;
import com.cydebex.SendShareApplication;

import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    /**
     * Two days in milliseconds, 172,800,000, which still fits in an int.
     */
    public static final int TWO_DAY= 1000 * 60 * 60 * 24 * 2;
    public static String getTimeString(long date) {
        Calendar nowc = Calendar.getInstance(Locale.getDefault());
        Calendar oldc = Calendar.getInstance(Locale.getDefault());
        oldc.setTimeInMillis(date);
        int n = 0;
        int oldv = 0;
        int nowv = 0;
        String result = null;
        oldv = oldc.get(Calendar.YEAR);
        nowv = nowc.get(Calendar.YEAR);
        // Compares calendar fields, not elapsed time: 23:59 on the last day of a year against
        // 00:01 the next day gives "1 year".
        if ((n = nowv - oldv) > 0) {
            return getPluralString(n, R.string.date_year, R.string.date_years);
        }
        oldv = oldc.get(Calendar.MONTH);
        nowv = nowc.get(Calendar.MONTH);
        if ((n = nowv - oldv) > 0) {
            return getPluralString(n, R.string.date_month, R.string.date_months);
        }
        oldv = oldc.get(Calendar.WEEK_OF_MONTH);
        nowv = nowc.get(Calendar.WEEK_OF_MONTH);
        if ((n = nowv - oldv) > 0) {
            return getPluralString(n, R.string.date_week, R.string.date_weeks);
        }
        oldv = oldc.get(Calendar.DATE);
        nowv = nowc.get(Calendar.DATE);
        if ((n = nowv - oldv) > 0) {
            return getPluralString(n, R.string.date_day, R.string.date_days);
        }
        oldv = oldc.get(Calendar.HOUR_OF_DAY);
        nowv = nowc.get(Calendar.HOUR_OF_DAY);
        if ((n = nowv - oldv) > 0) {
            return getPluralString(n, R.string.date_hour, R.string.date_hours);
        }
        oldv = oldc.get(Calendar.MINUTE);
        nowv = nowc.get(Calendar.MINUTE);
        // A negative minute difference, as for a time still ahead in the current hour, is shown as
        // just now.
        if ((n = nowv - oldv) < 0) {
            result = SendShareApplication.mContext.getResources().getString(R.string.date_justnow);
        }else if (n < 5) {
            result = SendShareApplication.mContext.getResources().getString(R.string.date_justnow);
        }else if (n < 10) {
            result = SendShareApplication.mContext.getResources().getString(R.string.date_minutes,5);
        }else{
            n=(n/10)*10;
            result = SendShareApplication.mContext.getResources().getString(R.string.date_minutes,n);
        }
        return result;
    }

    /**
     * A count of 1 uses the singular string with no number; any other count is formatted into the
     * plural string.
     */
    public static String getPluralString(int n, int singleId, int pluralId) {
        if (n == 1) {
            return SendShareApplication.mContext.getResources().getString(singleId);
        } else {
            return SendShareApplication.mContext.getResources().getString(pluralId, n);
        }
    }

}
