/*
 * Drives the leave-application flow end to end through AppHost, the way a user would. Each test
 * starts with the server reset to its seed and a user logged in on the dashboard. It then opens a
 * leave type, selects a range on the calendar's month pager and checks the apply screen, toasts
 * and dialogs. leaveType, continueWith and applyCasualLeave chain these steps, and
 * applyCasualLeave ends back on the dashboard so later requests start from the same place. The
 * text, drawn, customToast and workingDay helpers come from AttendanceJobTest.
 */
package com.evderio.titan;

import static com.evderio.titan.AttendanceJobTest.customToast;
import static com.evderio.titan.AttendanceJobTest.drawn;
import static com.evderio.titan.AttendanceJobTest.text;
import static com.evderio.titan.AttendanceJobTest.workingDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.calender.CalendarAdapter;
import com.evderio.titan.calender.CalendarView;
import com.evderio.titan.calender.CalendarViewFragmentActivity;
import com.evderio.titan.leaverequest.ApplyLeaveActivity;
import com.evderio.titan.leaverequest.LeaveTypeActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveJobTest {

    /**
     * A new host for each test. Its screen stack and recorded outside intents start empty.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Must run before the host and the login. It points the app at the server through a system
        // property and resets the server, so each test sees the same balances and no earlier
        // requests.
        AppHost.server();
        host = new AppHost();
        // Goes through the splash screen and its 2000 ms delay, then submits the login form and
        // settles on the dashboard.
        host.logIn("asha.rao", "Asha@123");
    }

    /** From the dashboard tile, taps the leave type's row. */
    private void leaveType(String name) {
        // Opens LeaveTypeActivity from the dashboard tile.
        host.click(R.id.vIess_apply_leave);
        // The row is built afresh by the adapter, so the click runs the listener the adapter
        // attaches.
        leaveRow(name).performClick();
        // performClick does not settle by itself; settling is what brings up the screen the tap
        // started.
        host.settle();
    }

    /** The tappable part of a leave type's row on the leave type screen. */
    private View leaveRow(String name) {
        // Fails at once if a screen other than the leave type list is in front.
        ListView list = (ListView) host.top(LeaveTypeActivity.class).findViewById(R.id.leave_type_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The first row whose shown name matches exactly wins.
            if (name.equals(text(row, R.id.vT_leavename)))
                return row.findViewById(R.id.vL_leave_type);
        }
        throw new AssertionError("no leave type " + name);
    }

    /** Selects from..to on the calendar and taps Continue. */
    private void continueWith(LocalDate from, LocalDate to) {
        // Tapping from once more closes the pending range, so the next two taps open and close a
        // fresh one.
        if (CalendarView.mFirstSelected != null) // a first tap left pending (the selection is static)
            host.tapDay(from);
        // The first tap opens the range and the second closes it. With from equal to to, the range
        // is one day.
        host.tapDay(from);
        host.tapDay(to);
        // Continue either brings ApplyLeaveActivity to the front or leaves the calendar showing
        // with a toast explaining why.
        host.click(R.id.vI_cal_continue);
    }

    private void back() {
        // Settling closes the finished screen and resumes the one below.
        host.top().onBackPressed();
        host.settle();
    }

    private static String dialogText(int id) {
        // Reads a view of the most recent AlertDialog, such as the confirmation shown after a
        // submit.
        return text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), id);
    }

    /** Applies one full day of casual leave through the app and goes home; returns the request number. */
    private String applyCasualLeave(LocalDate day) {
        leaveType("Casual leave");
        continueWith(day, day);
        host.click(R.id.ala_submit_button);
        // Read before No dismisses the dialog.
        String number = dialogText(R.id.vT_D_request_id);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vI_D_no).performClick();
        // top(...) asserts that the calendar is in front again after the dialog closes.
        host.settle().top(CalendarViewFragmentActivity.class); // restarted afresh on the way back
        back();
        host.top(DashBoardActivity.class);
        // The dialog shows the number after "no "; stripping that leaves the form the request
        // status screen lists.
        return number.replace("no ", "");
    }

    @Test
    public void aLeaveIsCreatedShownAsRequestedListedAndNotAppliedTwice() {
        // The same day is used for both ends, so the request is one full day, hence "1.00 day"
        // below.
        LocalDate day = workingDay(2);
        leaveType("Casual leave");
        assertEquals("Casual leave", text(host.top(), R.id.action_titel_text));
        continueWith(day, day);
        ApplyLeaveActivity apply = host.top(ApplyLeaveActivity.class);
        assertEquals("Casual leave", text(apply, R.id.vT_applyleaveStatus));
        // The seeded casual balance; setUp's reset keeps it the same in every test.
        assertEquals("5.50 days", text(apply, R.id.vT_applyleavebalance));
        // Upper-cased because the screen shows month abbreviations in capitals. The abbreviation
        // follows the default locale.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")).toUpperCase(), text(apply, R.id.vT_applyfromdate));
        assertEquals("1.00 day", text(apply, R.id.vT_applyleavestotal));

        host.click(R.id.ala_submit_button);
        assertEquals("Your leave request has been created", dialogText(R.id.vT_D_request_status));
        String number = dialogText(R.id.vT_D_request_id).replace("no ", "");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vI_D_no).performClick();
        host.settle().top(CalendarViewFragmentActivity.class); // restarted afresh on the way back
        back();
        host.top(DashBoardActivity.class);

        // The new request number must appear among the visible texts of the request status screen.
        host.click(R.id.vI_request_status);
        assertTrue(host.describe(), host.describe().contains(number));
        back();
        leaveType("Casual leave");
        // A day that already has a request is drawn with the create-request icon.
        assertEquals(R.drawable.ic_calendar_item_create_request, drawn(host.tapDay(day)));
        host.tapDay(day); // the range closes on the same day
        host.click(R.id.vI_cal_continue);
        // Continue refuses a range that covers an existing request.
        assertEquals("Leave already applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveTypeWaitsForASyncAndContinueRefusesNoDateAWeekOffAndTooManyDays() {
        // Set by hand so the leave type tap sees a running sync. The finally resets it, because
        // the static outlives this test.
        TitanUtils.IS_SERVICE_STARTED = true; // a sync still running
        try {
            leaveType("Casual leave");
        } finally {
            TitanUtils.IS_SERVICE_STARTED = false;
        }
        assertEquals("Syncing data, please wait\u2026", ShadowToast.getTextOfLatestToast());
        // The refused tap left the leave type screen in front, so Back returns to the dashboard.
        back();
        leaveType("Casual leave");
        // With nothing selected, Continue shows the app's custom toast, which customToast reads
        // instead of ShadowToast.
        host.click(R.id.vI_cal_continue);
        assertEquals("Please select start and end date", customToast());

        // The Sunday after the first working day, used as both ends of the range.
        LocalDate sunday = workingDay(1).with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.SUNDAY));
        continueWith(sunday, sunday);
        assertEquals("start or end date should not be holiday or week off", ShadowToast.getTextOfLatestToast());

        continueWith(workingDay(1), workingDay(7)); // balance 5.5: up to 6.5 days pass
        assertEquals("Balance leave count is less than selected leave count", ShadowToast.getTextOfLatestToast());

        // A shorter range passes the balance check and is stopped by the next rule instead.
        continueWith(workingDay(1), workingDay(5));
        assertEquals("PL  and CL should not be clubbed", ShadowToast.getTextOfLatestToast());

        back();
        // The first Back leaves the calendar and the second leaves the leave type list.
        back();
        host.top(DashBoardActivity.class);
        // A second login starts again from the splash screen. This user's apply-leave tile has a
        // different id.
        host.logIn("meera.iyer", "Meera@123").click(R.id.vImss_apply_leave); // her sick leave is used up
        leaveRow("Sick leave").performClick();
        // A zero balance keeps the leave type list in front instead of opening the calendar.
        host.settle().top(LeaveTypeActivity.class);
        assertEquals("Leave balance is zero", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sickLeaveOnTheFirstDayOfAnyRequestIsOverlapped() {
        LocalDate first = workingDay(3), later = workingDay(6);
        // Two separate casual requests, each applied through the app.
        applyCasualLeave(first);
        applyCasualLeave(later); // listed first: the list runs from the latest start date
        leaveType("Sick leave");
        // yyyyMMdd, eight digits, the form isDayOverlaped takes.
        String day = first.format(DateTimeFormatter.BASIC_ISO_DATE);
        // The first day is covered by the earlier request, which is not the first one listed, so
        // the check must look beyond the first request.
        assertTrue(host.top(CalendarViewFragmentActivity.class).isDayOverlaped(day, day));
    }

    @Test
    public void submitRefusesCasualLeaveOverThreeDaysAndHalfDaysThatLeaveAGap() {
        leaveType("Casual leave");
        // Four working days pass Continue's balance check; the three-day limit is applied only at
        // submit.
        continueWith(workingDay(1), workingDay(4));
        host.click(R.id.ala_submit_button);
        assertEquals("Casual leave can't be exceed more than three days", ShadowToast.getTextOfLatestToast());

        // Back from the apply screen returns to the calendar, where a new range is picked.
        back();
        continueWith(workingDay(1), workingDay(2));
        ApplyLeaveActivity apply = host.top(ApplyLeaveActivity.class);
        ((ViewPager) apply.findViewById(R.id.ess_from_leave_pager)).setCurrentItem(1);
        ((ViewPager) apply.findViewById(R.id.ala_to_leave_pager)).setCurrentItem(1);
        // Both day-part pagers are moved to page 1 over a two-day range, the case the message
        // below names.
        host.click(R.id.ala_submit_button);
        assertEquals("Leave period start with First Half should not End with next day First Half",
                ShadowToast.getTextOfLatestToast());

        // Called directly with a JSON object lacking CreateLeaveResult, so the failure dialog
        // appears without any server call.
        apply.afterDownload("{}"); // a reply without CreateLeaveResult
        assertTrue(dialogText(R.id.vT_D_request_id).startsWith("Your request failed to submit"));
    }

    @Test
    public void submitWorksAgainAfterAnOfflineTapAndWithADecimalComma() {
        leaveType("Casual leave");
        continueWith(workingDay(1), workingDay(2));
        // The offline check runs before any call is made.
        host.network(false).click(R.id.ala_submit_button);
        assertEquals(host.top().getString(R.string.offline_alert), ShadowToast.getTextOfLatestToast());
        // Still clickable, so the refused tap did not lock the submit button.
        assertTrue(host.top().findViewById(R.id.ala_submit_button).isClickable());

        host.network(true);
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma. The finally restores the default, since
        // it is JVM-wide.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((ViewPager) host.top().findViewById(R.id.ess_from_leave_pager)).setCurrentItem(2);
            // Moving the start day's pager to page 2 makes the total one and a half days,
            // formatted with a comma.
            assertEquals("1,50 days", text(host.top(), R.id.vT_applyleavestotal));
            host.click(R.id.ala_submit_button);
        } finally {
            Locale.setDefault(locale);
        }
        // The request still goes through with the comma-formatted total.
        assertEquals("Your leave request has been created", dialogText(R.id.vT_D_request_status));
    }

    @Test
    public void leaveCalendarStartedWithoutItsModePagesAsALeaveCalendar() {
        CalendarViewFragmentActivity calendar = host.start(CalendarViewFragmentActivity.class) // no SET_VIEWS
                .top(CalendarViewFragmentActivity.class);
        // Without the mode extra the calendar falls back to the leave request title.
        assertEquals("leave request", text(calendar, R.id.action_titel_text));
        host.click(R.id.vL_nextMonth);
        YearMonth next = YearMonth.now().plusMonths(1);
        // The header shows the year, a space and the full month name in the default locale.
        assertEquals(next.getYear() + " " + next.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                text(calendar, R.id.currentMonth));
    }

    @Test
    public void maternityCalendarShowsSixMonthsAheadAndTakesOnlyFullDaysUpTo96() {
        // Maternity leave first asks for an option in a dialog; Single is picked.
        leaveType("Maternity Leave");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vL_maternity_Single).performClick();
        host.settle();
        CalendarViewFragmentActivity calendar = host.top(CalendarViewFragmentActivity.class);
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.vP_calender);
        // 17 pages: with page 4 as the current month and two pages per month, k runs from -2 (page
        // 0) to 6 (page 16).
        assertEquals(17, pager.getAdapter().getCount());
        // Each page's grid and title against today + k months; the December branch of the page
        // building runs only when this runs in December (the clock is the real one).
        for (int k = -2; k <= 6; k++) {
            pager.setCurrentItem(4 + 2 * k, false);
            host.settle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 4 + 2 * k);
            GridView grid = (GridView) page.getView().findViewById(R.id.calendar_grid);
            CalendarAdapter.CalendarItem day = null;
            // Leading positions can hold no item; the first real item gives the month of the
            // page's grid.
            for (int i = 0; day == null; i++)
                day = (CalendarAdapter.CalendarItem) grid.getAdapter().getItem(i);
            YearMonth month = YearMonth.now().plusMonths(k);
            // The item's month is zero-based, hence + 1.
            assertEquals(month, YearMonth.of(day.year, day.month + 1));
            assertEquals(month.getYear() + " " + month.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                    text(calendar, R.id.currentMonth));
        }

        // At least 120 days out and moved forward to a working day, so the range is refused for
        // its length and not for ending on a week off.
        LocalDate end = workingDay(1).plusDays(120);
        while (!AttendanceJobTest.working(end))
            end = end.plusDays(1);
        continueWith(workingDay(1), end);
        assertEquals("Maternity Single leave can not allowed more than 96 days", ShadowToast.getTextOfLatestToast());

        // A valid two-day range; moving the end day's pager to page 2 makes that day a part day,
        // which maternity leave refuses.
        continueWith(workingDay(1), workingDay(2));
        ((ViewPager) host.top(ApplyLeaveActivity.class).findViewById(R.id.ala_to_leave_pager)).setCurrentItem(2);
        host.click(R.id.ala_submit_button);
        assertEquals("Maternity leave is allowed only for Full Day", ShadowToast.getTextOfLatestToast());
    }
}
