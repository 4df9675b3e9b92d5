/*
 * Ranks on-duty request statuses by from-date in descending order. Both from-dates are parsed per
 * call with a newly created day-month-year formatter, so repeated or concurrent sorts share no
 * parser.
 */
package com.evderio.titan.sorts;

import com.evderio.titan.beans.OnDutyRequestStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class OndutyDateComperator implements Comparator<OnDutyRequestStatus> {
    @Override
    public int compare(OnDutyRequestStatus lhs, OnDutyRequestStatus rhs) {
        // Parsing depends on the default locale's month abbreviations, and a mismatch leaves the
        // date null.
        SimpleDateFormat sdf =new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(lhs.getmFromDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(rhs.getmFromDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A from-date that cannot be parsed sorts after every parsable one.
        if (date1 == null) {
            return date2 == null ? 0 : 1;
        } else if (date2 == null) {
            return -1;
        } else {
            // Reversed comparison gives newest-first order: when rhs is later, the result is
            // positive and rhs sorts ahead.
            return date2.compareTo(date1);
        }

    }
}
