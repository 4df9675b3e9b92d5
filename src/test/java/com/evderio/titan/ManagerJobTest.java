/*
 * Drives the manager's side of request approval end to end under Robolectric. Static helpers post
 * leave, on-duty and attendance requests the way an employee's screen does, then each test logs in
 * as ravi.kumar, opens the my-tasks screen and approves, rejects or forwards rows through the real
 * activities. Requests are created before the task screen loads, so the lists fetched on opening
 * include them; server-side changes made later, such as cancelLeave, show only once a screen
 * reloads. open, tab, list and select find fragments and rows of whatever activity host.top()
 * returns, and answer reads and dismisses the result dialog. Dates come from workday and next, so
 * no request falls on a weekend or a listed holiday.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.requeststatusfa.ApproveRequestActivity;
import com.evderio.titan.requeststatusfa.AttendanceRequestStatusFragment;
import com.evderio.titan.requeststatusfa.LeaveRequestStatusFragment;
import com.evderio.titan.requeststatusfa.MultipleRequestActivity;
import com.evderio.titan.requeststatusfa.OnDutyRequestStatusFragment;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagerJobTest {

    /**
     * Personnel numbers of the two employees whose requests land in the ravi.kumar task list;
     * onDuty sends persk E2 for ASHA and E1 for any other number.
     */
    private static final String VIJAY = "50004321", ASHA = "50001234";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
    }

    /** A Monday-to-Friday day that is no seed holiday, found from today + days in the given direction. */
    private static String workday(int days, int direction) {
        // Starts at today plus days; days may be negative to land in the past, as the attendance
        // requests do.
        LocalDate d = LocalDate.now().plusDays(days);
        // compareTo(SATURDAY) >= 0 matches both Saturday and Sunday, the last two DayOfWeek
        // constants; such days and the listed MMdd holidays are stepped over in direction, so a
        // Saturday start lands on Monday with direction 1 and on Friday with -1, unless that day
        // is listed too.
        while (d.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) >= 0
                || Arrays.asList("0101", "0126", "0501", "0815", "1002", "1225")
                        .contains(d.format(DateTimeFormatter.ofPattern("MMdd"))))
            d = d.plusDays(direction);
        // BASIC_ISO_DATE gives yyyyMMdd, the form every date field of the request bodies takes.
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The working day after / before a yyyyMMdd day. */
    private static String next(String day, int direction) {
        // Turns the given day into an offset from today, adds one step in direction and lets
        // workday skip on from there; a Friday with direction 1 gives the Saturday offset, which
        // workday moves on to Monday.
        return workday((int) ChronoUnit.DAYS.between(LocalDate.now(),
                LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE)) + direction, direction);
    }

    /** POSTs what the employee's screen sends (keys and values in turn) and returns the new RequestId. */
    private static String employeeSends(String method, Object... body) throws Exception {
        // Arguments alternate key then value, so body needs an even length; an odd one makes
        // body[i + 1] throw, and a key that is not a String fails the cast.
        JSONObject json = new JSONObject();
        for (int i = 0; i < body.length; i += 2)
            json.put((String) body[i], body[i + 1]);
        // Every method, cancel, on-duty and attendance included, goes through the app's own
        // TitanUtils call with the createLeavePost API type.
        String reply = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.createLeavePost, method,
                json.toString());
        JSONObject result = new JSONObject(reply);
        // The reply wraps its result under one top-level key whose name varies by method, so the
        // first key is taken instead of a fixed name.
        return result.getJSONObject(result.keys().next()).getString("RequestId");
    }

    private static String leave(String pernr, String day, String comment) throws Exception {
        // A one-day leave of type 0003, full day at both ends; the comment is Base64-encoded
        // through HelpingUtils, an empty one included.
        return employeeSends("CreateLeave", "pernr", pernr, "leavetype", "0003", "yyyymmddBegDate", day,
                "yyyymmddEndDate", day, "stDayDuration", "FD", "endDayDuration", "FD", "comment",
                HelpingUtils.getBase64String(comment));
    }

    private static void cancelLeave(String pernr, String id, String day) throws Exception {
        // Cancels by requestId while repeating the leave's type and day; the id in the reply is
        // discarded.
        employeeSends("CancelLeave", "requestId", id, "pernr", pernr, "leavetype", "0003", "yyyymmddBegDate", day,
                "yyyymmddEndDate", day, "stDayDuration", "FD", "endDayDuration", "FD", "comment",
                HelpingUtils.getBase64String("not needed"));
    }

    private static String onDuty(String pernr, String day, String comment) throws Exception {
        // A 10:00 to 16:00 on-duty on a single day.
        return employeeSends("CreateOnDutyRequest", "pernr", pernr, "orgHead", "50000100", "persk",
                pernr.equals(ASHA) ? "E2" : "E1", "yyyymmddSDate", day, "yyyymmddEDate", day, "hhmmssSTime",
                "100000", "hhmmssETime", "160000",
                "placeVisited", "Hosur", "orgVisited", "Plant", "comments", HelpingUtils.getBase64String(comment),
                "previousDay", "false");
    }

    private static String attendance(String pernr, String day, String comment) throws Exception {
        // One day's attendance regularisation with in-punch 09:30, out-punch 18:00 and no
        // mid-shift punch; flags are sent as booleans and ftpReason as a number.
        return employeeSends("CreateFTPRequest", "pernr", pernr, "yyyymmddDate", day, "ftpReason", 1L,
                "shiftperiod", "FULL", "inhhmmss", "093000", "inLateNightFlag", false, "inforgottenFlag", false,
                "midhhmmss", "000000", "midLateNightFlag", false, "midforgottenFlag", false, "outhhmmss",
                "180000", "outforgottenFlag", false, "comment", HelpingUtils.getBase64String(comment));
    }

    /** Ravi opens "my tasks" and waits until the leave tab has loaded. */
    private ViewRequestFragmentActivity myTasks() throws InterruptedException {
        host.logIn("ravi.kumar", "Ravi#123").click(R.id.vImss_mytask);
        // Only the leave tab is waited for here; the on-duty and attendance tabs load later
        // through open.
        return open(R.id.vI_leave_request, LeaveRequestStatusFragment.class);
    }

    /** Shows a tab through its header icon and waits until its list has loaded (a timer thread polls). */
    private ViewRequestFragmentActivity open(int header, Class<? extends Fragment> page) throws InterruptedException {
        // After the header click the host clock moves on a second; the loop then polls at most 100
        // times with 20 ms sleeps, about two seconds, while the tab's progress bar is visible, and
        // settle between sleeps lets the loading thread's result reach the views.
        host.click(header).advance(1000);
        for (int i = 0; i < 100 && tab(page).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            host.settle();
        }
        // Returns once the bar is hidden or the polls run out; a list still loading then shows up
        // as a wrong row count in the caller's assertions.
        return host.top(ViewRequestFragmentActivity.class);
    }

    private View tab(Class<? extends Fragment> page) {
        // Only fragments of the activity in front are searched, and one whose view is not yet
        // created is passed over, so a tab never shown fails with the host's description of the
        // screen.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
            if (page.isInstance(f) && f.getView() != null)
                return f.getView();
        throw new AssertionError("no tab " + page.getSimpleName() + " on " + host.describe());
    }

    private ListView list(Class<? extends Fragment> page) {
        // All three tabs use the same list id, so page alone decides which list is returned.
        return (ListView) tab(page).findViewById(R.id.vLi_leave_requests);
    }

    /** Taps the rows (by their item layout) of a tab, then presses one of the tab's task buttons. */
    private void select(Class<? extends Fragment> page, int item, int button, int... rows) {
        // Rows are indices into the list's child views, the rows currently laid out, not adapter
        // positions.
        for (int row : rows) {
            list(page).getChildAt(row).findViewById(item).performClick();
            host.settle();
        }
        // The button is pressed only after every row is tapped, so the action sees the whole
        // selection.
        tab(page).findViewById(button).performClick();
        host.settle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The result dialog's text, after which its OK closes the screen. */
    private String answer() {
        // Takes the most recent alert dialog, so this must run right after the action that raised
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = text(dialog.getWindow().getDecorView(), R.id.vT_D_request_id);
        // Pressing yes dismisses the result; the tests then expect the reloaded list in front.
        dialog.findViewById(R.id.vI_D_yes).performClick();
        host.settle();
        return text;
    }

    private SqliteHelper db() {
        // Reads the app's local SQLite copy with the screen in front as context; the database is
        // opened before return and not closed here.
        SqliteHelper db = new SqliteHelper(host.top());
        db.openDataBase();
        return db;
    }

    @Test
    public void myTasksListTheTeamsPendingRequestsAndTheSelectionPicksTheAction() throws Exception {
        // VIJAY's leave on the first workday a week out, ASHA's on the workday after it, plus one
        // on-duty and one past attendance.
        leave(VIJAY, workday(7, 1), "family function");
        leave(ASHA, next(workday(7, 1), 1), "travel");
        onDuty(ASHA, workday(3, 1), "plant audit");
        attendance(VIJAY, workday(-2, -1), "forgot card");

        ViewRequestFragmentActivity tasks = myTasks();
        // Leaves list the later day first, so ASHA's leave fills row 0 and VIJAY's row 1.
        assertEquals(2, list(LeaveRequestStatusFragment.class).getChildCount());
        View first = list(LeaveRequestStatusFragment.class).getChildAt(0);
        assertEquals("Asha Rao", text(first, R.id.vT_L_requestID));
        assertEquals("travel", text(first, R.id.vT_L_employee_comments));
        assertEquals("Vijay N", text(list(LeaveRequestStatusFragment.class).getChildAt(1), R.id.vT_L_requestID));
        // The other tabs are never opened; their headers only carry counts.
        assertEquals("1", text(tasks.getWindow().getDecorView(), R.id.vT_onduty_count));
        assertEquals("1", text(tasks.getWindow().getDecorView(), R.id.vT_attendance_count));
        // 50000999 is the number decide in MyRequestsJobTest sends as mssPerner for this manager;
        // both pending leaves are stored locally under it.
        assertEquals(2, db().getLeaveRequestStatus("50000999", true).size());

        // Approve with only row 0 tapped leaves the task list in front.
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_approve_request, 0);
        host.top(ViewRequestFragmentActivity.class);
        // Forward after row 1 is tapped also leaves the list in front.
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_forword_request, 1);
        host.top(ViewRequestFragmentActivity.class);
        // Approve pressed with no further tap, after rows 0 and 1 have both been tapped, opens
        // MultipleRequestActivity.
        tab(LeaveRequestStatusFragment.class).findViewById(R.id.vI_approve_request).performClick();
        host.settle().top(MultipleRequestActivity.class);
    }

    @Test
    public void approveOrRejectOneRequestAndTheEmployeeSeesIt() throws Exception {
        String leave = leave(VIJAY, workday(7, 1), "family function");
        String od = onDuty(ASHA, workday(3, 1), "plant audit");
        String ftp = attendance(VIJAY, workday(-2, -1), "forgot card");

        myTasks();
        // Forward with one row tapped opens ApproveRequestActivity for that request.
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_forword_request, 0);
        host.top(ApproveRequestActivity.class);
        // Reject needs an approver comment; the approve on the next line goes through without one.
        host.click(R.id.vI_AR_reject_request);
        assertEquals("please provide comments", ShadowToast.getTextOfLatestToast());
        host.click(R.id.vI_AR_approve_request);
        // The dialog shows the request id and the decision on two lines; once it is closed, the
        // only leave is gone from the reloaded tab.
        assertEquals(leave + "\nis approved", answer());
        assertEquals(0, list(LeaveRequestStatusFragment.class).getChildCount());

        open(R.id.vI_onduty_request, OnDutyRequestStatusFragment.class);
        select(OnDutyRequestStatusFragment.class, R.id.vL_O_adapter_item, R.id.vI_forword_request, 0);
        // This time a comment is typed first, so the reject is accepted.
        host.type(R.id.vE_AR_approvers_comments, "not planned").click(R.id.vI_AR_reject_request);
        assertEquals(od + "\nis rejected", answer());
        assertEquals(0, list(OnDutyRequestStatusFragment.class).getChildCount());

        open(R.id.vI_attendance_request, AttendanceRequestStatusFragment.class);
        select(AttendanceRequestStatusFragment.class, R.id.vL_A_adapter_item, R.id.vI_forword_request, 0);
        host.click(R.id.vI_AR_approve_request);
        assertEquals(ftp + "\nis approved", answer());
        assertEquals(0, list(AttendanceRequestStatusFragment.class).getChildCount());

        // Logging in as VIJAY syncs his requests and balances into the local database the checks
        // below read.
        host.logIn("vijay.n", "Vijay@123");
        SqliteHelper db = db();
        assertEquals("Approved", db.getLeaveRequestStatus(VIJAY, false).get(0).getmRequestStatus());
        assertEquals("Approved", db.getAttendanceRequestStatus(VIJAY, false).get(0).getmRequestStatus());
        // Only the 0003 balance is checked: it must read 7.0 after the one approved full-day 0003
        // leave.
        for (LeaveBalance balance : db.getAllLeaveDetails())
            if (balance.getmLeaveCode().equals("0003"))
                assertEquals(7.0, Double.parseDouble(balance.getmBalance()), 0);
    }

    @Test
    public void tasksWithoutACommentReloadAfterAnApproval() throws Exception {
        // Empty comments are still Base64-encoded and posted; rows and approval must work with
        // them.
        leave(VIJAY, workday(7, 1), "");
        leave(ASHA, next(workday(7, 1), 1), "");

        myTasks();
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_forword_request, 0);
        host.click(R.id.vI_AR_approve_request);
        assertTrue(answer().endsWith("\nis approved"));
        // One of two leaves was approved, so exactly one row is left after the reload.
        assertEquals(1, list(LeaveRequestStatusFragment.class).getChildCount());
    }

    @Test
    public void approveOrRejectSeveralRequests() throws Exception {
        // Two of each kind, the second of each pair on the adjacent workday (earlier for
        // attendance), so the row order is fixed.
        String vijays = leave(VIJAY, workday(7, 1), "family function");
        String ashas = leave(ASHA, next(workday(7, 1), 1), "travel");
        String od1 = onDuty(ASHA, workday(3, 1), "plant audit");
        String od2 = onDuty(VIJAY, next(workday(3, 1), 1), "vendor visit");
        String ftp1 = attendance(VIJAY, workday(-2, -1), "forgot card");
        String ftp2 = attendance(ASHA, next(workday(-2, -1), -1), "forgot to punch");

        myTasks();
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_approve_request, 0, 1);
        host.click(R.id.vT_MR_approve_request);
        // Ids are listed in row order, later day first, so ASHA's leave precedes VIJAY's; the
        // manager's local pending leaves then drop to zero.
        assertEquals("\n no " + ashas + "\n no " + vijays + "\n are approved", answer());
        assertEquals(0, list(LeaveRequestStatusFragment.class).getChildCount());
        assertEquals(0, db().getLeaveRequestStatus("50000999", true).size());

        open(R.id.vI_onduty_request, OnDutyRequestStatusFragment.class);
        select(OnDutyRequestStatusFragment.class, R.id.vL_O_adapter_item, R.id.vI_reject_request, 0, 1);
        host.type(R.id.vE_MR_approvers_comments, "not planned").click(R.id.vT_MR_reject_request);
        // od2 lies on the later day, so it comes first.
        assertEquals("\n no " + od2 + "\n no " + od1 + "\n are rejected", answer());
        assertEquals(0, list(OnDutyRequestStatusFragment.class).getChildCount());

        open(R.id.vI_attendance_request, AttendanceRequestStatusFragment.class);
        select(AttendanceRequestStatusFragment.class, R.id.vL_A_adapter_item, R.id.vI_reject_request, 0, 1);
        host.click(R.id.vT_MR_reject_request);
        assertEquals("please provide comments", ShadowToast.getTextOfLatestToast());
        host.type(R.id.vE_MR_approvers_comments, "punch seen").click(R.id.vT_MR_reject_request);
        // ftp2 lies on the workday before ftp1, so ftp1 comes first.
        assertEquals("\n no " + ftp1 + "\n no " + ftp2 + "\n are rejected", answer());
        assertEquals(0, list(AttendanceRequestStatusFragment.class).getChildCount());
    }

    @Test
    public void aRequestWithdrawnMeanwhileShowsTheServersError() throws Exception {
        // Three consecutive workdays; rows then show days[2] first, days[1] second and days[0]
        // last.
        String[] days = { workday(7, 1), next(workday(7, 1), 1), next(next(workday(7, 1), 1), 1) };
        String single = leave(VIJAY, days[0], "family function");
        String first = leave(VIJAY, days[1], "family function");
        String last = leave(VIJAY, days[2], "family function");

        myTasks();
        // The tab has already loaded all three, so the cancelled ones stay on screen.
        cancelLeave(VIJAY, first, days[1]);
        cancelLeave(VIJAY, last, days[2]);
        // Rows 0 and 1 are the cancelled last and first leaves; the dialog names first.
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_approve_request, 0, 1);
        host.click(R.id.vT_MR_approve_request);
        assertEquals("Request " + first + " has no open work item; it is Cancelled", answer());

        // single is still listed after the reload and is cancelled only now, behind the screen's
        // back.
        cancelLeave(VIJAY, single, days[0]);
        select(LeaveRequestStatusFragment.class, R.id.vL_L_adapter_item, R.id.vI_forword_request, 0);
        host.click(R.id.vI_AR_approve_request);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The status line reports the failure while the request-id line carries the server's
        // message.
        assertEquals("Request failed to submit", text(dialog.getWindow().getDecorView(), R.id.vT_D_request_status));
        assertEquals("Request " + single + " has no open work item; it is Cancelled", answer());
        // All three leaves are cancelled, so the reloaded tab is empty.
        assertEquals(0, list(LeaveRequestStatusFragment.class).getChildCount());
    }
}
