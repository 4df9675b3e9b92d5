/*
 * Robolectric tests that log in through AppHost and check the attendance calendar, the
 * leave-balance list and the single-day attendance screen against the SQLite database the app
 * filled. Each test gets a new AppHost, built in setUp right after AppHost.server(). working and
 * workingDay compute the expected days from a Sunday week-off and a fixed MMdd holiday list, so
 * they match the seeded punches. stored reads the same punch row the screen is meant to show, so
 * expected times come from the database rather than fixed strings. Several helpers are static and
 * package-visible so other tests in the package can reuse them.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobTest {

    /** The seed's holidays (MMdd); Asha's week-off is Sunday. */
    private static final List<String> HOLIDAYS = Arrays.asList("0101", "0126", "0501", "0815", "1002", "1225");

    /**
     * Replaced before every test, so no screen state carries over between tests.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Runs before the host is created, which the Launcher output suggests is the HR service
        // the app calls; this class does not keep the returned object.
        AppHost.server();
        host = new AppHost();
    }

    /** Whether Asha works on that day, as the stand-in counts it. */
    static boolean working(LocalDate d) {
        // A day is worked only when it is not a Sunday and its MMdd form is not listed, so 26
        // January, formatted "0126", is skipped whatever its weekday.
        return d.getDayOfWeek() != DayOfWeek.SUNDAY && !HOLIDAYS.contains(d.format(DateTimeFormatter.ofPattern("MMdd")));
    }

    /** Asha's n-th working day after today (n > 0) or before it (n < 0). */
    static LocalDate workingDay(int n) {
        LocalDate d = LocalDate.now();
        // Counts down |n| worked days, moving one calendar day per step in the direction of n's
        // sign; Sundays and holidays move the date without lowering the count. If today is a
        // Monday and n is -1, Sunday is skipped and Saturday is returned. With n of 0 the loop
        // never runs and today is returned.
        for (int left = Math.abs(n); left > 0;) {
            d = d.plusDays(Integer.signum(n));
            if (working(d))
                left--;
        }
        return d;
    }

    /**
     * Reads from the activity's decor view so that any view in its window can be found.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Throws if the id is missing under view or is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * These messages use a custom toast layout, so the text is read from its toast_test TextView
     * instead of the toast's own text.
     */
    static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_test)).getText().toString();
    }

    /**
     * Returns the resource id Robolectric recorded for the cell's background drawable, so a day's
     * status colour is checked as a drawable id.
     */
    static int drawn(View cell) {
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /**
     * Opens its own helper on the application context and closes it before returning; the row key
     * is the yyyyMMdd form of the day, for example 20240315.
     */
    private static PunchData stored(LocalDate day) {
        SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());
        db.openDataBase();
        PunchData punch = db.readPunchData(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        db.close();
        return punch;
    }

    @Test
    public void viewAttendanceColoursTheDaysAndShowsTheTappedDaysPunches() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_view_attendence);
        CalendarViewFragmentActivity calendar = host.top(CalendarViewFragmentActivity.class);
        assertEquals("my attendance", text(calendar, R.id.action_titel_text));

        LocalDate missed = workingDay(-2); // the seed leaves Asha's 2nd and 6th past working day unpunched
        // A worked day with no punches gets the unknown-status drawable, and its in time reads
        // 00:00.
        assertEquals(R.drawable.ic_calender_unknown_status, drawn(host.tapDay(missed)));
        assertEquals("00:00", text(calendar, R.id.vT_VA_in_text));

        LocalDate attended = workingDay(-1);
        assertEquals(R.drawable.ic_calender_item_attendance, drawn(host.tapDay(attended)));
        PunchData punch = stored(attended);
        // The screen shows only the first five characters of each stored punch, so a stored value
        // that begins with 09:30 has to read 09:30.
        assertEquals(punch.getmInPunch().substring(0, 5), text(calendar, R.id.vT_VA_in_text));
        assertEquals(punch.getmOutPunch().substring(0, 5), text(calendar, R.id.vT_VA_out_text));
        assertEquals(punch.getmMidPunchEnd().substring(0, 5), text(calendar, R.id.vT_VA_mid_text));
        assertEquals("General shift", text(calendar, R.id.vT_VA_shift_text));
        // The date field is the day of the month padded to two digits, so the 5th reads 05.
        assertEquals(String.format("%02d", attended.getDayOfMonth()), text(calendar, R.id.vT_VA_date_text));

        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting it gives the most recent
        // Sunday before today. On a Wednesday the 10th it gives Sunday the 7th, and on a Sunday it
        // goes back seven days.
        LocalDate sunday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue());
        assertEquals(R.drawable.ic_calender_item_holidays, drawn(host.tapDay(sunday)));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        if (tomorrow.getMonth() == LocalDate.now().getMonth()) { // only the current month's future days can be tapped
            host.tapDay(tomorrow);
            assertEquals("No punch data for future date", customToast());
        }

        // Today is tapped first; moving to the next month is then refused with a toast.
        host.tapDay(LocalDate.now());
        host.click(R.id.vL_nextMonth);
        assertEquals("Navigation over", customToast());

        host.click(R.id.vL_cal_exclamation);
        // The legend opens as a popup window, and the third child of its content view is the label
        // of the request-created status.
        PopupWindow legend = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(legend.isShowing());
        assertEquals("Request created", ((TextView) ((android.view.ViewGroup) legend.getContentView())
                .getChildAt(2)).getText().toString());
    }

    @Test
    public void leaveBalanceListsTheVisibleTypesWithTheirBalances() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_leavebalance);
        BalenceLeaveActivity balances = host.top(BalenceLeaveActivity.class);
        assertEquals("leave Balance", text(balances, R.id.action_titel_text));
        // Types whose balance view is hidden show only their name, as maternity leave and loss of
        // pay do here.
        assertEquals("Casual leave: balance leave 5.50\nSick leave: balance leave 6.00\n"
                + "Privilege leave: balance leave 12.00\nMaternity Leave\nLoss of pay\n", balanceRows());

        host.logIn("vijay.n", "Vijay@123").click(R.id.vI_leavebalance); // gender "1": no maternity leave
        assertEquals("Casual leave: balance leave 2.00\nSick leave: balance leave 4.00\n"
                + "Privilege leave: balance leave 8.00\nLoss of pay\n", balanceRows());

        SqliteHelper db = new SqliteHelper(RuntimeEnvironment.getApplication());
        db.openDataBase();
        db.deleteData("Employee_Details", null); // no employee record, so no gender: hidden types only go
        db.close();
        // back returns to the dashboard, and reopening the tile makes the screen read the changed
        // database again.
        host.back().click(R.id.vI_leavebalance);
        assertEquals("Casual leave: balance leave 2.00\nSick leave: balance leave 4.00\n"
                + "Privilege leave: balance leave 8.00\nMaternity Leave\nLoss of pay\n", balanceRows());
        host.back().click(R.id.vIess_apply_leave);
        // With no gender stored, the apply-leave list keeps all five types, maternity leave
        // included.
        assertEquals(5, ((android.widget.ListView) host.top().findViewById(R.id.leave_type_list)).getCount());
    }

    /**
     * Builds each row from the adapter with no view to reuse, so rows that are not laid out on
     * screen are also counted. A line is the leave name, followed by ": " and the balance text
     * only when the balance view is VISIBLE, for example "Casual leave: balance leave 5.50".
     */
    private String balanceRows() {
        android.widget.ListView list = (android.widget.ListView) host.top(BalenceLeaveActivity.class)
                .findViewById(R.id.leave_type_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView balance = row.findViewById(R.id.vT_leave_balance);
            rows.append(text(row, R.id.vT_leavename))
                    .append(balance.getVisibility() == View.VISIBLE ? ": " + balance.getText() : "").append('\n');
        }
        return rows.toString();
    }

    @Test
    public void leaveBalanceWithNothingStoredAsksToWait() {
        // The splash screen prepares the database, and the balance screen is then started directly
        // with no leave data synced.
        host.start(SplashScreenActivity.class).start(BalenceLeaveActivity.class); // database laid, nothing synced
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayAttendanceScreenShowsTheStoredPunchesOfTheChosenDate() {
        host.logIn("asha.rao", "Asha@123");
        LocalDate attended = workingDay(-1);
        // The chosen day goes into the calendar activity's static field before the day screen
        // starts, because the test hands it to that screen in no other way.
        CalendarViewFragmentActivity.setmStartDate(attended.format(DateTimeFormatter.BASIC_ISO_DATE));
        ActivityViewAttendance day = host.start(ActivityViewAttendance.class).top(ActivityViewAttendance.class);
        PunchData punch = stored(attended);
        assertEquals(View.VISIBLE, day.findViewById(R.id.vL_VA_attendance_details_layout).getVisibility());
        assertEquals(punch.getmInPunch().substring(0, 5), text(day, R.id.vT_VA_in_text));
        assertEquals(punch.getmOutPunch().substring(0, 5), text(day, R.id.vT_VA_out_text));
        assertEquals(punch.getmMidPunchEnd().substring(0, 5), text(day, R.id.vT_VA_mid_text));
        assertEquals("General shift", text(day, R.id.vT_VA_shift_text));
        // The month header uses the full month name and year, for example "March 2024" for a day
        // in March 2024.
        assertEquals(attended.format(DateTimeFormatter.ofPattern("MMMM yyyy")), text(day, R.id.vL_VA_current_month_text));
    }
}
