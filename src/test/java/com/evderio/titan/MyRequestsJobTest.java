/*
 * Exercises the employee's own request screens for personnel number 50001234 under Robolectric.
 * Requests are created, cancelled or decided directly against the services through post, leave,
 * onDuty and decide; then the app logs in, syncs them and shows them in a three-tab pager whose
 * rows offer edit, cancel or delete depending on status. page() finds the fragment the pager in
 * front currently shows, whether on the request list or in the date picker's calendar, and list,
 * tap, click and pickDay all work through it. Rows are read by building them from the adapter and
 * joining the text of every visible TextView between bars, so assertRow and index match whole
 * texts only. The last tests edit the local database or start the date picker directly to cover
 * blank dates, missing punches and long maternity ranges.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.calender.CalendarAdapter;
import com.evderio.titan.calender.CalendarDialogActivity;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: my requests (three tabs), edit leave, cancel or delete leave, for Asha (50001234). */
@RunWith(RobolectricTestRunner.class)
public class MyRequestsJobTest {

    /**
     * The English locale keeps month abbreviations independent of the device default; shown()
     * upper-cases them to match the rows.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
        // statics the app keeps between screens, which another test's open screens may have left set
        OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE = false;
        CalendarViewFragmentActivity.mAttendance = 0;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void myRequestsListsEachTabAndOffersWhatTheStatusAllows() throws Exception {
        // Each day is two days past the previous one, then moved off Sundays and listed holidays,
        // so the five fall on distinct working days from the next month on.
        LocalDate d = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7)), d2 = workday(d.plusDays(2)),
                d3 = workday(d2.plusDays(2)), d4 = workday(d3.plusDays(2)), d5 = workday(d4.plusDays(2));
        // 0001 is used twice so two SUBMITTED rows of the same type can be ordered against each
        // other.
        String submitted = leave("0001", d, d), later = leave("0001", d5, d5);
        String approved = leave("0003", d2, d2);
        // decide approves through the manager's work item, so the leave is already APPROVED when
        // the app syncs.
        decide("ApproveLeave", approved);
        String rejected = leave("0002", d3, d3);
        decide("RejectLeave", rejected);
        String cancelled = leave("0002", d4, d4);
        // A cancel by request id alone with an empty comment; post fails the test unless the
        // service answers true.
        post("CancelLeave", new JSONObject().put("requestId", cancelled).put("pernr", "50001234").put("comment", ""));
        String onDuty = onDuty(LocalDate.now());
        String ftp = post("CreateFTPRequest", new JSONObject().put("pernr", "50001234")
                .put("yyyymmddDate", day(LocalDate.now())).put("ftpReason", 1).put("shiftperiod", "FULL")
                .put("inhhmmss", "093000").put("midhhmmss", "000000").put("outhhmmss", "180000").put("comment", ""));

        openMyRequests();

        ListView leaves = list();
        // Expected order: both SUBMITTED rows, later day on top, then the approved, rejected and
        // cancelled ones.
        assertEquals(5, leaves.getCount());
        // The 0001 and 0003 codes show as type names, checked on rows 0 and 2.
        assertRow(leaves, 0, later, "SUBMITTED", "casual leave", shown(d5));
        assertRow(leaves, 1, submitted, "SUBMITTED", shown(d));
        assertRow(leaves, 2, approved, "APPROVED", "privilege leave", shown(d2));
        assertRow(leaves, 3, rejected, "REJECTED", shown(d3));
        assertRow(leaves, 4, cancelled, "CANCELLED", shown(d4));
        // A submitted leave opens the options menu, an approved one only the reject menu, which
        // leads to deletion, and rejected or cancelled ones only toast.
        tap(1);
        assertEquals(View.VISIBLE, page().findViewById(R.id.vL_options_menu).getVisibility());
        tap(2);
        assertEquals(View.GONE, page().findViewById(R.id.vL_options_menu).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.vL_reject_menu).getVisibility());
        tap(3);
        assertEquals("Rejected leave can not be edit,delete or cancel", ShadowToast.getTextOfLatestToast());
        tap(4);
        assertEquals("Cancelled leave can not be edit,delete or cancel", ShadowToast.getTextOfLatestToast());

        host.click(R.id.vI_onduty_request);
        assertEquals("on duty request status", text(R.id.action_titel_text));
        // The 100000 and 160000 request times show as 10:00 and 16:00.
        assertRow(list(), 0, onDuty, "SUBMITTED", shown(LocalDate.now()), "10:00", "16:00");
        host.click(R.id.vI_attendance_request);
        assertEquals("regularize attendance status", text(R.id.action_titel_text));
        assertRow(list(), 0, ftp, "SUBMITTED", shown(LocalDate.now()));
    }

    @Test
    public void editLeaveChangesDatesAndTypeAndTheListShowsTheEdit() throws Exception {
        // The leave is created on the later day only, so moving the from-date back widens it to
        // two days.
        LocalDate from = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7)), to = workday(from.plusDays(1));
        String id = leave("0001", to, to);
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_view_attendence) // left by a sync: its no-future-day mode stays
                .click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh).click(R.id.vI_request_status);
        tap(0);
        click(R.id.vI_edit);
        assertEquals("edit leave request", text(R.id.action_titel_text));
        assertEquals(id, text(R.id.vT_edit_request_id));
        assertEquals(shown(to), text(R.id.vT_edit_from_date));

        chooseLeaveType("Sick leave - 6.00"); // kept when the dates change
        host.click(R.id.vI_edit_from_cal_icon);
        // The from-date picker opens on the month of the current date, to.
        assertEquals(month(to), text(R.id.currentMonth));
        pickDay(from);
        assertEquals(shown(from), text(R.id.vT_edit_from_date));
        assertEquals(shown(to), text(R.id.vT_edit_to_date));
        assertEquals("Sick leave", text(R.id.vT_edit_leave_type));
        host.click(R.id.vI_edit_request_button);

        // The id is unchanged, shown after "no ".
        assertEquals("no " + id, dialogText());
        assertEquals("Stay here for another request?", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.vT_D_fixed_question_text)).getText().toString()); // yes stays on the list
        ShadowDialog.getLatestDialog().findViewById(R.id.vI_D_yes).performClick();
        host.settle();
        assertRow(list(), 0, id, "SUBMITTED", "sick leave", shown(from), shown(to));
    }

    @Test
    public void editLeaveRefusesWhatItsChecksForbidAndShowsTheServiceError() throws Exception {
        // other, the next working day after day, gets a 0002 leave that the edit must not overlap.
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(8)), other = workday(day.plusDays(1));
        LocalDate sunday = day.with(TemporalAdjusters.previous(DayOfWeek.SUNDAY)); // day >= 8: same month
        String id = leave("0001", day, day);
        leave("0002", other, other);
        openMyRequests();
        tap(1);
        click(R.id.vI_edit);

        host.click(R.id.vI_edit_from_cal_icon);
        pickDay(sunday);
        // The Sunday is refused with a toast and the from-date keeps its value.
        assertEquals("start or end date should not be holiday or week off", ShadowToast.getTextOfLatestToast());
        host.click(R.id.vI_edit_to_cal_icon);
        pickDay(other);
        assertEquals("Leave already applied", ShadowToast.getTextOfLatestToast());
        // Picking other as the to-date overlaps the 0002 leave, so the to-date keeps day.
        assertEquals(shown(day), text(R.id.vT_edit_to_date));
        chooseLeaveType("Privilege leave - 12.00");
        host.click(R.id.vI_edit_request_button);
        assertEquals("CL  and PL should not be clubbed", ShadowToast.getTextOfLatestToast());

        chooseLeaveType("Casual leave - 5.50");
        // With the network off nothing reaches the service and the button stays clickable.
        host.network(false).click(R.id.vI_edit_request_button);
        assertTrue(host.top().findViewById(R.id.vI_edit_request_button).isClickable()); // to try again online
        host.network(true);
        // Once the manager has approved, the next submit reaches the service and its refusal text
        // fills the dialog.
        decide("ApproveLeave", id);
        host.click(R.id.vI_edit_request_button);
        assertEquals("Only a submitted request can be edited; request " + id + " is Approved", dialogText());
    }

    @Test
    public void cancelLeaveNeedsACommentThenCancelsTheSubmittedLeave() throws Exception {
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7));
        String id = leave("0001", day, day);
        openMyRequests();
        tap(0);
        click(R.id.vI_cancel);
        assertEquals("cancel leave request", text(R.id.action_titel_text));
        assertEquals(id, text(R.id.ess_cancle_request_id));

        // Empty comments only toast; the second press sends the typed text.
        host.click(R.id.ess_cancel_leave_request_button);
        assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());
        host.type(R.id.ess_cancel_leave_applicants_cmts, "Plans changed").click(R.id.ess_cancel_leave_request_button);

        assertEquals("no " + id, dialogText());
        assertEquals("Your request has been cancelled",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vT_D_request_status)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.vI_D_yes).performClick();
        host.settle();
        // Yes returns to the list, where the same request now reads CANCELLED.
        assertRow(list(), 0, id, "CANCELLED", shown(day));
    }

    @Test
    public void deleteLeaveAsksToDeleteTheApprovedLeaveOnce() throws Exception {
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7));
        String id = leave("0003", day, day);
        decide("ApproveLeave", id);
        openMyRequests();
        tap(0);
        click(R.id.vI_reject);
        assertEquals("delete leave request", text(R.id.action_titel_text));

        // Deleting an approved leave posts a new request, so the dialog carries an id other than
        // the leave's own.
        host.type(R.id.ess_cancel_leave_applicants_cmts, "Not needed").click(R.id.ess_cancel_leave_request_button);
        String deletion = dialogText();
        assertTrue(deletion, deletion.matches("no \\d+") && !deletion.equals("no " + id));
        assertEquals("Your request has been deleted",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vT_D_request_status)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.vI_D_yes).performClick();
        host.settle();
        // substring(3) drops the "no " prefix; the deletion request lists first as SUBMITTED on
        // the same day, the approved leave after it.
        assertRow(list(), 0, deletion.substring(3), "SUBMITTED", shown(day));
        assertRow(list(), 1, id, "APPROVED", shown(day));
        tap(1);
        // A second deletion of the same leave is refused, and the reject menu stays hidden.
        assertEquals("Already Delete Request Applied", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page().findViewById(R.id.vL_reject_menu).getVisibility());
    }

    @Test
    public void cancelOfALeaveApprovedMeanwhileShowsTheServiceError() throws Exception {
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7));
        String id = leave("0001", day, day);
        openMyRequests();
        tap(0);
        click(R.id.vI_cancel);
        // The approval lands after the cancel screen is open, so the screen still offers cancel
        // and only the service refuses it.
        decide("ApproveLeave", id);
        host.type(R.id.ess_cancel_leave_applicants_cmts, "Plans changed").click(R.id.ess_cancel_leave_request_button);
        assertEquals("Your request failed to submit \nOnly a submitted request can be cancelled; request " + id
                + " is Approved", dialogText());
    }

    // ------------------------------------------------------------------ mends

    /** CalendarDialogActivity:612-623 moved the pager twice for maternity codes 0020/0021; the
     *  opening page of a date 3 to 6 months ahead was not found; a picker without its mode crashed. */
    @Test
    public void nextMonthArrowOfTheLeaveDatePickerMovesOneMonthForMaternityLeave() throws Exception {
        // end lies about four months after day, so the leave spans several pages of the picker.
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7)), end = workday(day.plusMonths(4));
        leave("0020", day, end);
        openMyRequests();
        tap(0);
        click(R.id.vI_edit);
        host.click(R.id.vI_edit_from_cal_icon);
        assertEquals(month(day), text(R.id.currentMonth));
        host.click(R.id.vL_nextMonth);
        assertEquals(month(day.plusMonths(1)), text(R.id.currentMonth));
        back(); // the picker's statics stay set while it is open

        host.click(R.id.vI_edit_to_cal_icon);
        GridView grid = page().findViewById(R.id.calendar_grid);
        // CalendarItem months are zero-based, as the +1 passed to LocalDate.of shows; the to
        // picker's last grid cell must fall in end's month, so that picker opens there.
        CalendarAdapter.CalendarItem last = (CalendarAdapter.CalendarItem) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1);
        assertEquals(month(end), month(LocalDate.of(last.year, last.month + 1, 1)));
        back();

        host.top().startActivity(new Intent(host.top(), CalendarDialogActivity.class) // no SET_VIEWS mode
                .putExtra("from_date", day(day)).putExtra("to_date", day(end)));
        // Opened with only from_date and to_date, the picker starts on end's month, so one
        // next-month click shows the month after end.
        host.settle().click(R.id.vL_nextMonth);
        assertEquals(month(end.plusMonths(1)), text(R.id.currentMonth));
        back();
    }

    /** OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE outlived the on-duty screen. */
    @Test
    public void leaveDatePickerOpensOnTheLeaveAfterAnOnDutyEditWasLeft() throws Exception {
        LocalDate day = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7));
        leave("0001", day, day);
        onDuty(LocalDate.now());
        openMyRequests();
        host.click(R.id.vI_onduty_request);
        tap(0);
        click(R.id.vI_edit);
        // The on-duty edit screen must be in front before Back leaves it.
        host.top(OndutyRequestEditCancelActivity.class);
        back();
        host.click(R.id.vI_leave_request);
        tap(0);
        click(R.id.vI_edit);
        host.click(R.id.vI_edit_from_cal_icon);
        // The leave's picker must open on the leave's month once the on-duty screen is gone.
        assertEquals(month(day), text(R.id.currentMonth));
        back();
    }

    /** A reply that leaves a from-date blank or a punch out: sorts/*DateComperator answered 1 both ways,
     *  AttendanceRequestStatusFragment split the "null" punch at a colon it lacks. */
    @Test
    public void aBlankFromDateKeepsTheOtherDatesInOrderAndAMissingPunchStillShowsTheRow() throws Exception {
        // d, d2 and d3 rise in date, so in a list sorted later day first the d3 request ranks
        // above the d one.
        LocalDate d = workday(LocalDate.now().plusMonths(1).withDayOfMonth(7)), d2 = workday(d.plusDays(2)),
                d3 = workday(d2.plusDays(2));
        String[] leaves = { leave("0001", d, d), leave("0001", d2, d2), leave("0001", d3, d3) };
        String[] onDuties = { onDuty(d), onDuty(d2), onDuty(d3) }, ftps = new String[3];
        // Three attendance requests on the three days before today, in rising order, without
        // mid-punch or comment.
        for (int i = 0; i < 3; i++)
            ftps[i] = post("CreateFTPRequest", new JSONObject().put("pernr", "50001234")
                    .put("yyyymmddDate", day(LocalDate.now().minusDays(3 - i))).put("ftpReason", 1)
                    .put("shiftperiod", "FULL").put("inhhmmss", "093000").put("outhhmmss", "180000"));
        host.logIn("asha.rao", "Asha@123");
        // The login sync has stored the requests locally; these updates change that copy, which
        // the status screens then show.
        android.database.sqlite.SQLiteDatabase db = new SqliteHelper(host.top()).getWritableDatabase();
        db.execSQL("update Leave_RequestStatus set StartDate='' where RequestId=?", new Object[] { leaves[1] });
        db.execSQL("update onDuty_RequestStatus set StartDate='' where RequestId=?", new Object[] { onDuties[1] });
        // The middle attendance loses both its date and its out-punch.
        db.execSQL("update Attendance_RequestStatus set Date='', OutPunch=null where RequestId=?", new Object[] { ftps[1] });
        host.click(R.id.vI_request_status);
        // Despite the middle request's blank date, the other two still come out later day first.
        assertTrue(index(leaves[2]) < index(leaves[0]));
        host.click(R.id.vI_onduty_request);
        assertTrue(index(onDuties[2]) < index(onDuties[0]));
        host.click(R.id.vI_attendance_request);
        assertTrue(index(ftps[2]) < index(ftps[0]));
        // The row without an out-punch is still built and shows the 09:30 in-punch.
        assertRow(list(), index(ftps[1]), ftps[1], "09:30");
    }

    // ------------------------------------------------------------------ helpers

    /** Posts to the stand-in's absence or manager service as the app does; the RequestId of the reply. */
    private static String post(String operation, JSONObject body) throws Exception {
        // Approve and Reject operations go to the manager service and all others to the absence
        // service, each name spelled as the service spells it.
        String service = operation.matches("(Approve|Reject).*") ? "ManagerService.svc/" : "AbseneceManagementService.svc/";
        JSONObject reply = AppHost.call(service + operation, body.toString());
        // The result sits under one top-level key whose name depends on the operation, so the
        // first key is taken.
        JSONObject result = reply.getJSONObject(reply.keys().next());
        // Fails the test, with the whole result as message, unless Result is "true".
        assertEquals(result.toString(), "true", result.getString("Result"));
        return result.getString("RequestId");
    }

    /** A full-day leave of Asha's, created with the body ApplyLeaveActivity sends. */
    private static String leave(String code, LocalDate from, LocalDate to) throws Exception {
        return post("CreateLeave", new JSONObject().put("pernr", "50001234").put("leavetype", code)
                .put("yyyymmddBegDate", day(from)).put("yyyymmddEndDate", day(to)).put("stDayDuration", "FD")
                .put("endDayDuration", "FD").put("comment", "UGxlYXNlIGFwcHJvdmU="));
    }

    /** An on-duty request of Asha's for one day, with the body OnDutyRequestActivity sends. */
    private static String onDuty(LocalDate day) throws Exception {
        return post("CreateOnDutyRequest", new JSONObject().put("pernr", "50001234").put("orgHead", "50000100")
                .put("persk", "E2").put("yyyymmddSDate", day(day)).put("yyyymmddEDate", day(day))
                .put("hhmmssSTime", "100000").put("hhmmssETime", "160000").put("placeVisited", "Chennai")
                .put("orgVisited", "Vendor X").put("comments", "Y2xpZW50IHZpc2l0").put("previousDay", "false"));
    }

    /** Ravi, Asha's manager, approves or rejects a leave from his task list. */
    private static void decide(String operation, String requestId) throws Exception {
        // GetMyTask is fetched with no body, and only its LeaveList is searched, so decide acts on
        // leaves only.
        JSONArray tasks = AppHost.call("ManagerService.svc/GetMyTask/ravi.kumar", null)
                .getJSONObject("GetMyTaskResult").getJSONArray("LeaveList");
        // The manager call needs the matching task's WorkItemId; when no task carries the id,
        // nothing is posted and the test goes on.
        for (int i = 0; i < tasks.length(); i++)
            if (tasks.getJSONObject(i).getString("RequestId").equals(requestId))
                post(operation, new JSONObject().put("mssPerner", "50000999").put("requestId", requestId)
                        .put("workItemId", tasks.getJSONObject(i).getString("WorkItemId")).put("comment", "T2s="));
    }

    /** The first day from d on that is neither Asha's week-off (Sunday) nor a seed holiday. */
    private static LocalDate workday(LocalDate d) {
        // Only Sundays and the listed MMdd holidays are skipped, always forward; a Saturday is
        // kept as a working day.
        while (d.getDayOfWeek() == DayOfWeek.SUNDAY || d.format(DateTimeFormatter.ofPattern("MMdd"))
                .matches("0101|0126|0501|0815|1002|1225"))
            d = d.plusDays(1);
        return d;
    }

    private static String day(LocalDate d) {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String shown(LocalDate d) {
        return d.format(SHOWN).toUpperCase(Locale.ENGLISH);
    }

    /** Logs Asha in; her requests come in with the first sync; then the dashboard tile. */
    private void openMyRequests() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_request_status);
    }

    private static String month(LocalDate d) {
        // Year, a space, then the full English month name, the form of the picker's header text.
        return d.getYear() + " " + d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vT_D_request_id)).getText().toString();
    }

    /** Clicks an option under the request list shown. */
    private void click(int option) {
        // Option views belong to the pager page in front, not to the activity's own layout, so
        // page() is searched.
        page().findViewById(option).performClick();
        host.settle();
    }

    /** In the date picker in front: taps the day (shown on its opening page), then Back. */
    private void pickDay(LocalDate d) {
        // Only the grid's laid-out cells are searched, so d must be on the page the picker opened
        // on.
        GridView grid = page().findViewById(R.id.calendar_grid);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (String.valueOf(d.getDayOfMonth()).contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.date)).getText())) {
                // The first visible position turns the child index into an adapter position.
                int position = grid.getFirstVisiblePosition() + i;
                grid.performItemClick(grid.getChildAt(i), position, grid.getAdapter().getItemId(position));
                // Back closes the picker, leaving the edit screen in front.
                back();
                return;
            }
        throw new AssertionError("no day " + d);
    }

    private void back() {
        host.top().onBackPressed();
        host.settle();
    }

    /** Picks an entry of the edit screen's leave type popup by the text it shows. */
    private void chooseLeaveType(String shown) {
        host.click(R.id.vT_edit_leave_type);
        // The type list is the content view of the most recently shown popup window.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < types.getCount(); i++) {
            // Entries are built from the adapter, so ones not laid out are still compared; each
            // text is a name, a dash and a balance.
            View entry = types.getAdapter().getView(i, null, types);
            if (((TextView) entry).getText().toString().equals(shown)) {
                // The position also serves as the item id.
                types.performItemClick(entry, i, i);
                host.settle();
                return;
            }
        }
        throw new AssertionError("no leave type " + shown);
    }

    /** The page the pager of the screen in front shows. */
    private View page() {
        FragmentActivity screen = (FragmentActivity) host.top();
        // List screens hold vP_pager; the calendar picker holds vP_calender instead.
        int pager = screen.findViewById(R.id.vP_pager) != null ? R.id.vP_pager : R.id.vP_calender;
        int item = ((ViewPager) screen.findViewById(pager)).getCurrentItem();
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus pager id and position,
        // so the shown fragment is found by that tag.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + item).getView();
    }

    private ListView list() {
        return page().findViewById(R.id.vLi_leave_requests);
    }

    /** Taps a row of the request list shown. */
    private void tap(int row) {
        // The row is built from the adapter rather than taken from the screen, so rows below the
        // visible ones can be tapped; leave rows carry vL_L_adapter_item, on-duty rows
        // vL_O_adapter_item.
        View item = row(list(), row);
        (item.findViewById(R.id.vL_L_adapter_item) != null ? item.findViewById(R.id.vL_L_adapter_item)
                : item.findViewById(R.id.vL_O_adapter_item)).performClick();
        host.settle();
    }

    /** A row of the list as it shows when scrolled to. */
    private static View row(ListView list, int row) {
        // A null convertView makes the adapter inflate a fresh row, whatever the list has laid
        // out.
        return list.getAdapter().getView(row, null, list);
    }

    /** The row of the list shown that holds a request id. */
    private int index(String id) {
        for (int i = 0; i < list().getCount(); i++)
            if (texts(row(list(), i), new StringBuilder()).indexOf("|" + id + "|") >= 0)
                return i;
        throw new AssertionError("no row " + id);
    }

    private static void assertRow(ListView list, int row, String... texts) {
        String shown = texts(row(list, row), new StringBuilder()).toString();
        for (String text : texts)
            assertTrue(text + " not in row " + row + ":" + shown, shown.contains("|" + text + "|"));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Depth first over visible views only; a hidden ViewGroup hides its whole subtree.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            out.append('|').append(((TextView) view).getText()).append('|');
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
