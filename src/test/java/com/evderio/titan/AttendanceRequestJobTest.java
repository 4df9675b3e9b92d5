/*
 * Tests the attendance regularisation request from start to end: choosing a day in the calendar,
 * filling in the punch form, the checks made on submit, the confirmation dialog and stored row,
 * and cancelling or deleting requests on the request-status screen. The server object from
 * AppHost.server() is kept so a test can make a named service call fail before logging in. ftp
 * creates requests by calling the service directly, without the app's screens, and the manager
 * approval also goes through AppHost.call. tearDown sends the host home so the calendar's static
 * selection does not leak into the next test.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.calender.CalendarViewFragmentActivity;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;
import com.evderio.titan.stub.HrStandIn;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceRequestJobTest {

    /**
     * Personnel number used in direct service calls and in database lookups for the employee the
     * tests log in as.
     */
    private static final String ASHA = "50001234";

    private AppHost host;
    /**
     * Lets a test make a service call fail, as shiftAndBreakPopupsOfADayWithoutShiftShowNa does
     * with GetEmployeeShift.
     */
    private HrStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.home(); // clears the calendar's shared selection as the app does
    }

    /** The n-th working day before today for Asha in the seed (week-off Sunday, fixed holidays). */
    private static LocalDate workingDaysAgo(int n) {
        LocalDate d = LocalDate.now();
        while (n > 0) {
            d = d.minusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY && !Arrays.asList("0101", "0126", "0501", "0815", "1002",
                    "1225").contains(d.format(DateTimeFormatter.ofPattern("MMdd"))))
                n--;
        }
        return d;
    }

    /**
     * yyyyMMdd, the date form used both by the service body and by the already-exists message.
     */
    private static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** An attendance request made on the stand-in; its id. */
    private static String ftp(LocalDate d) throws Exception {
        JSONObject body = new JSONObject().put("pernr", ASHA).put("yyyymmddDate", day(d)).put("ftpReason", 1)
                .put("shiftperiod", "FULL").put("inhhmmss", "093000").put("midhhmmss", "000000")
                .put("outhhmmss", "180000").put("comment", "Zm9yZ290");
        return AppHost.call("AbseneceManagementService.svc/CreateFTPRequest", body.toString())
                .getJSONObject("CreateFtpRequestResult").getString("RequestId");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The decor view of the latest dialog, so the ids inside its layout can be looked up.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private void openCalendar() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_regularise_attendance);
        host.top(CalendarViewFragmentActivity.class);
    }

    /**
     * pickDay and the continue button take the chosen day into the form, and top checks that the
     * form is the screen on top.
     */
    private void openForm(LocalDate d) {
        openCalendar();
        host.pickDay(d).click(R.id.vI_cal_continue);
        host.top(AttendanceRegulariseActivity.class);
    }

    /**
     * Position 1 is MID DAY, 2 is IN and 3 is OUT, as the callers use them; the 100 ms advance
     * lets the spinner change be handled before the next time is picked.
     */
    private void period(int position) {
        ((Spinner) host.top().findViewById(R.id.vS_RA_shift_spinner)).setSelection(position);
        host.advance(100);
    }

    @Test
    public void attendanceRequestForAMissedDayShowsItsNumberAndIsStored() {
        openForm(workingDaysAgo(2)); // the seed's day without punches
        host.pickTime(R.id.vL_RA_inpunch_timer, 9, 40).pickTime(R.id.vL_RA_outpunch_timer, 18, 10);
        host.noReply("CreateFTPRequest", R.id.vI_RA_submit);
        host.click(R.id.vI_RA_submit);

        assertEquals("Your attendance request has been created", text(dialog(), R.id.vT_D_request_status));
        // The request number is shown after a "no " prefix.
        assertEquals("no 6000001", text(dialog(), R.id.vT_D_request_id));
        SqliteHelper db = new SqliteHelper(host.top());
        db.openDataBase();
        // The list read with false holds the employee's own requests, and the first row is the one
        // just created; its times are stored as HH:mm.
        AttendanceRequestStatus row = db.getAttendanceRequestStatus(ASHA, false).get(0);
        db.close();
        assertEquals("6000001", row.getmRequestID());
        assertEquals("Submitted", row.getmRequestStatus());
        assertEquals("FULL", row.getmShiftPeriod());
        assertEquals("09:40", row.getmInPunch());
        assertEquals("18:10", row.getmOutPunch());

        // Confirming the dialog goes back to the calendar. Sending the same day again is refused,
        // and the message names the existing request and the yyyyMMdd day.
        host.click(dialog(), R.id.vI_D_yes).top(CalendarViewFragmentActivity.class);
        host.pickDay(workingDaysAgo(2)).click(R.id.vI_cal_continue).pickTime(R.id.vL_RA_inpunch_timer, 9, 40)
                .pickTime(R.id.vL_RA_outpunch_timer, 18, 10).click(R.id.vI_RA_submit);
        assertEquals("Your request failed to submit \nAttendance request 6000001 already exists for "
                + day(workingDaysAgo(2)), text(dialog(), R.id.vT_D_request_id));
    }

    @Test
    public void calendarRefusesAWeekOffAndAFutureDay() {
        openCalendar();
        // minusDays(1) followed by previousOrSame(SUNDAY) gives the latest Sunday before today, so
        // on a Monday it is yesterday and on a Sunday it is the week before.
        host.pickDay(LocalDate.now().minusDays(1).with(java.time.temporal.TemporalAdjusters.previousOrSame(
                DayOfWeek.SUNDAY))).click(R.id.vI_cal_continue);
        assertEquals("start or end date should not be holiday or week off", toast());
        host.top(CalendarViewFragmentActivity.class);

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // On the last day of a month tomorrow cannot be tapped in this calendar, so the rest of
        // the test is skipped there rather than failed.
        assumeTrue(tomorrow.getMonth() == LocalDate.now().getMonth());
        host.pickDay(tomorrow);
        assertEquals("FTP request can not be create for future date",
                text(ShadowToast.getLatestToast().getView(), R.id.toast_test));
    }

    @Test
    public void submitChecksThePunchOrderOfTheChosenPeriod() {
        LocalDate d = workingDaysAgo(1);
        openForm(d);
        SqliteHelper db = new SqliteHelper(host.top());
        db.openDataBase();
        // The form starts with the stored in punch of that day, shown by its first five
        // characters.
        assertEquals(db.readPunchData(day(d)).getmInPunch().substring(0, 5),
                text(host.top().getWindow().getDecorView(), R.id.vT_RA_inpunch_time_text));
        db.close();
        host.click(R.id.vI_RA_shift_details_img);
        assertEquals("General shift", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.vT_RA_SD_shift_text));

        // An in time of 00:00 counts as empty.
        host.pickTime(R.id.vL_RA_inpunch_timer, 0, 0).click(R.id.vI_RA_submit);
        assertEquals("punch time is empty", toast());
        // An in time of 19:00 is checked against the out time, and setting out to 19:00 as well
        // gives the equal-times message next.
        host.pickTime(R.id.vL_RA_inpunch_timer, 19, 0).click(R.id.vI_RA_submit);
        assertEquals("In punch time should be less than Out punch time", toast());
        host.pickTime(R.id.vL_RA_outpunch_timer, 19, 0).click(R.id.vI_RA_submit);
        assertEquals("In punch time and Out punch time should not be same", toast());

        period(1); // MID DAY: only the mid punch can be picked
        // With in and out both still 19:00, a mid time of 08:00 comes before in; 20:00 then passes
        // in but comes after out.
        host.pickTime(R.id.vL_RA_midpunch_timer, 8, 0).click(R.id.vI_RA_submit);
        assertEquals("In punch time should be less than Mid punch time", toast());
        host.pickTime(R.id.vL_RA_midpunch_timer, 20, 0).click(R.id.vI_RA_submit);
        assertEquals("Mid punch time should be less than Out punch time", toast());

        period(2); // IN
        host.pickTime(R.id.vL_RA_inpunch_timer, 14, 0).click(R.id.vI_RA_submit);
        assertEquals("In punch time should be less than Mid punch time", toast());

        period(3); // OUT
        host.pickTime(R.id.vL_RA_outpunch_timer, 12, 0).click(R.id.vI_RA_submit);
        assertEquals("Mid punch time should be less than Out punch time", toast());
    }

    @Test
    public void shiftAndBreakPopupsOfADayWithoutShiftShowNa() {
        // Set before login, so the form opens with no shift or break data.
        server.fail("GetEmployeeShift"); // no shift nor break reaches the app
        openForm(workingDaysAgo(1));
        host.click(R.id.vI_RA_shift_details_img);
        assertEquals("n/a", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.vT_RA_SD_start_time_text));
        host.click(R.id.vI_RA_break_details_img);
        assertEquals("n/a", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.vT_RA_BD_start_time_text));
    }

    @Test
    public void submittedAttendanceRequestIsCancelledAndApprovedOneDeleted() throws Exception {
        String submitted = ftp(workingDaysAgo(1));
        String approved = ftp(workingDaysAgo(3));
        // The manager's task list is fetched directly, and its second FTP entry is taken as the
        // task for the second request created above.
        JSONObject task = AppHost.call("ManagerService.svc/GetMyTask/ravi.kumar", null)
                .getJSONObject("GetMyTaskResult").getJSONArray("FTPList").getJSONObject(1);
        AppHost.call("ManagerService.svc/ApproveFTP", new JSONObject().put("requestId", approved)
                .put("workItemId", task.getString("WorkItemId")).put("mssPerner", "50000999")
                .put("comment", "b2s=").toString());
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_request_status);
        host.top(ViewRequestFragmentActivity.class);
        // The attendance requests are read from page 4 of the pager.
        View tab = host.click(R.id.vI_attendance_request).page(R.id.vP_pager, 4);

        host.click(host.row(tab, R.id.vLi_leave_requests, submitted), R.id.vL_A_adapter_item).click(tab, R.id.vI_reject);
        assertEquals("cancel attendance request", text(host.top().getWindow().getDecorView(), R.id.action_titel_text));
        // An empty comment is refused before anything is sent.
        host.type(R.id.vE_CA_applicants_comments, "").click(R.id.vI_CA_submit);
        assertEquals("Please Enter Comments", toast());
        host.type(R.id.vE_CA_applicants_comments, "punched after all");
        host.noReply("CancelFTPRequest", R.id.vI_CA_submit);
        host.click(R.id.vI_CA_submit);
        assertEquals("Your request has been cancelled", text(dialog(), R.id.vT_D_request_status));
        assertEquals(submitted, text(dialog(), R.id.vT_D_request_id));
        host.click(dialog(), R.id.vI_D_yes);
        host.click(host.row(tab, R.id.vLi_leave_requests, submitted), R.id.vL_A_adapter_item);
        // Once cancelled, a request can no longer be deleted, and tapping it gives this toast.
        assertEquals("Cancelled Attendance can not be delete", toast());

        host.click(host.row(tab, R.id.vLi_leave_requests, approved), R.id.vL_A_adapter_item).click(tab, R.id.vI_reject);
        assertEquals("delete attendance request", text(host.top().getWindow().getDecorView(), R.id.action_titel_text));
        host.click(R.id.vI_CA_submit);
        assertEquals("Your request has been deleted", text(dialog(), R.id.vT_D_request_status));
        // Deleting the approved request produces a request of its own, number 6000003, which is
        // then listed as SUBMITTED while the cancelled one reads CANCELLED.
        assertEquals("6000003", text(dialog(), R.id.vT_D_request_id));
        host.click(dialog(), R.id.vI_D_yes);
        assertEquals("SUBMITTED", text(host.row(tab, R.id.vLi_leave_requests, "6000003"), R.id.vT_A_request_status));
        assertEquals("CANCELLED", text(host.row(tab, R.id.vLi_leave_requests, submitted), R.id.vT_A_request_status));
    }
}
