/*
 * Drives the on-duty request screens end to end under Robolectric through AppHost, with
 * AppHost.server() called before every test. Requests are created in one of two ways: through the
 * dashboard tile, calendar and form, or directly by service calls in onDuty. Seeded requests are
 * then opened from the on-duty tab of the request list to be edited, cancelled or deleted. Each
 * outcome is checked in three places: the latest dialog or toast, the rows in the app's local
 * SQLite database, and the status text of list rows. All dates derive from WORKDAY, so every
 * request falls on a day the seed treats as working.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.calender.CalendarViewFragmentActivity;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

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
public class OnDutyJobTest {

    /**
     * Employee number sent as pernr in seeded requests and used as the key when stored on-duty
     * rows are read back.
     */
    private static final String ASHA = "50001234";
    /**
     * Computed once when the class loads, so every test in a run shares the same day. DAY is its
     * eight-digit year, month and day form with no separators, as BASIC_ISO_DATE formats a
     * LocalDate.
     */
    private static final LocalDate WORKDAY = workday();
    private static final String DAY = WORKDAY.format(DateTimeFormatter.BASIC_ISO_DATE);

    /**
     * Recreated for each test; all clicks, typing and screen checks go through it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Runs before the host is built, in every test.
        AppHost.server();
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.home(); // clears the calendar's shared selection as the app does
    }

    /** An on-duty request of WORKDAY made on the stand-in; its id. */
    private static String onDuty(String from, String to) throws Exception {
        // Builds a request that starts and ends on DAY. Times are hhmmss strings, so 090000 is
        // 9:00, and previousDay is false.
        JSONObject body = new JSONObject().put("pernr", ASHA).put("orgHead", "50000100").put("persk", "E2")
                .put("yyyymmddSDate", DAY).put("yyyymmddEDate", DAY).put("hhmmssSTime", from)
                .put("hhmmssETime", to).put("placeVisited", "Hosur").put("orgVisited", "Plant 2")
                .put("comments", "dmlzaXQ=").put("previousDay", false);
        // Posts straight to the service without using the UI and reads the new id from
        // CreateOnDutyRequestResult. A reply without that object throws JSONException, which the
        // callers' throws clauses turn into a test error.
        return AppHost.call("AbseneceManagementService.svc/CreateOnDutyRequest", body.toString())
                .getJSONObject("CreateOnDutyRequestResult").getString("RequestId");
    }

    /** Today or the next working day of Asha in the seed (week-off Sunday, fixed holidays). */
    private static LocalDate workday() {
        // Starts from the real clock, so the chosen day changes with the date the tests run.
        LocalDate d = LocalDate.now();
        // Moves forward past Sundays and past any day whose MMdd matches the list. For example, a
        // listed Saturday moves to Sunday, which is also skipped, so the loop lands on Monday.
        while (d.getDayOfWeek() == DayOfWeek.SUNDAY || Arrays.asList("0101", "0126", "0501", "0815", "1002", "1225")
                .contains(d.format(DateTimeFormatter.ofPattern("MMdd"))))
            d = d.plusDays(1);
        return d;
    }

    private static String dialogText(int id) {
        // Reads a view from the newest dialog Robolectric saw; a wrong id fails with an exception
        // rather than an assertion.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Only the latest toast counts, so each check in a sequence reads the message from the
        // click just before it.
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Opens the database through the activity on top, reads the employee's on-duty rows, then
     * closes it, so each call sees what is stored at that moment.
     */
    private List<OnDutyRequestStatus> stored() {
        SqliteHelper db = new SqliteHelper(host.top());
        db.openDataBase();
        List<OnDutyRequestStatus> list = db.getOnDutyRequestStatus(ASHA, false);
        db.close();
        return list;
    }

    /**
     * Reads one list row's status text, which is checked after a dialog is dismissed and the list
     * is shown again.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.vT_O_request_status)).getText().toString();
    }

    /** Dashboard tile, WORKDAY twice on the calendar (a one-day range), continue. */
    private void openOnDutyForm() {
        // Logs in on every call. The top checks after each step make a wrong screen fail here
        // rather than at a later view lookup.
        host.logIn("asha.rao", "Asha@123").click(R.id.vIess_onduty);
        host.top(CalendarViewFragmentActivity.class);
        host.pickDay(WORKDAY).pickDay(WORKDAY).click(R.id.vI_cal_continue);
        host.top(OnDutyRequestActivity.class);
    }

    /** My requests, on-duty tab: the tab's page. */
    private View onDutyTab() {
        host.logIn("asha.rao", "Asha@123").click(R.id.vI_request_status);
        host.top(ViewRequestFragmentActivity.class);
        host.click(R.id.vI_onduty_request);
        // Page 2 of the pager is read as the on-duty page once its tab button has been clicked.
        return host.page(R.id.vP_pager, 2);
    }

    /**
     * Creates a request through the form, then checks both the confirmation dialog and the stored
     * row, including the previous-day checkbox saved as X.
     */
    @Test
    public void createdOnDutyRequestShowsItsNumberAndIsStored() {
        openOnDutyForm();
        host.type(R.id.vE_OD_place_visited, "Hosur").type(R.id.vE_OD_organization_visited, "Plant 2")
                .pickTime(R.id.vT_OD_start_time_text, 9, 30).pickTime(R.id.vT_OD_end_time_text, 17, 45)
                .click(R.id.ess_onduty_req_prev_checkbox);
        // noReply is set up for CreateOnDutyRequest with the submit id before the actual click.
        // 5000001 is the id expected for the first request created in a fresh test.
        host.noReply("CreateOnDutyRequest", R.id.vI_OD_submit);
        host.click(R.id.vI_OD_submit);

        assertEquals("Your on duty request has been created", dialogText(R.id.vT_D_request_status));
        assertEquals("no 5000001", dialogText(R.id.vT_D_request_id));
        // get(0) relies on this being the only on-duty row stored for the employee in this test.
        OnDutyRequestStatus row = stored().get(0);
        assertEquals("5000001", row.getmRequestID());
        assertEquals("Submitted", row.getmRequestStatus());
        // The 9:30 and 17:45 picks are stored as HH:mm text.
        assertEquals("09:30", row.getmFromDayTime());
        assertEquals("17:45", row.getmToDayTime());
        assertEquals("Hosur", row.getmPlaceVisited());
        assertEquals("X", row.getmPriviousDay());
    }

    /**
     * Covers the form's checks in order: empty fields, a missing end time, an end before the
     * start, and equal times.
     */
    @Test
    public void onDutySubmitRefusesEmptyFieldsAndTimesOutOfOrder() {
        openOnDutyForm();
        // The info icon opens a popup with the shift name and start time, read from the latest
        // popup window.
        host.click(R.id.vI_OD_from_exclamation_img);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("General shift", ((TextView) popup.findViewById(R.id.vT_OD_pop_from_shift_text)).getText().toString());
        assertEquals("09:30", ((TextView) popup.findViewById(R.id.vT_OD_pop_from_start_date_text)).getText().toString());
        host.click(R.id.vI_OD_submit);
        assertEquals("Please enter all fields", toast());
        host.type(R.id.vE_OD_place_visited, "Hosur").type(R.id.vE_OD_organization_visited, "Plant 2")
                .pickTime(R.id.vT_OD_start_time_text, 10, 0).click(R.id.vI_OD_submit);
        assertEquals("Please enter all fields", toast());
        // An end of 9:00 before a start of 10:00 gives the ordering message. A 10:00 end then
        // gives a separate equal-times message, so equality is handled apart from the ordering
        // check.
        host.pickTime(R.id.vT_OD_end_time_text, 9, 0).click(R.id.vI_OD_submit);
        assertEquals("start time should be less than the end time", toast());
        host.pickTime(R.id.vT_OD_end_time_text, 10, 0).click(R.id.vI_OD_submit);
        assertEquals("Start time and end time should not be same", toast());
        // None of the refused submits leaves a stored row.
        assertEquals(0, stored().size());
    }

    /**
     * Seeds a 9:00 to 13:00 request and edits it from the list. Each refused submit must leave the
     * form usable, and the final valid one moves the end to the next day at 16:15 with a new
     * place.
     */
    @Test
    public void editedOnDutyRequestIsChangedOnTheServer() throws Exception {
        String id = onDuty("090000", "130000");
        View tab = onDutyTab();
        // Selects the seeded row by its id, then presses edit on the tab page.
        host.click(host.row(tab, R.id.vLi_leave_requests, id), R.id.vL_O_adapter_item).click(tab, R.id.vI_edit);
        host.top(OndutyRequestEditCancelActivity.class);
        // Offline, the time check still runs: an 8:00 end before the 9:00 start is refused by
        // toast.
        host.network(false).pickTime(R.id.vT_OR_EC_end_time_text, 8, 0).click(R.id.vI_OR_EC_submit);
        assertEquals("start time should be less than the end time", toast());
        assertTrue(host.top().findViewById(R.id.vI_OR_EC_submit).isClickable()); // offline too, the form can be sent once fixed
        // A 9:00 end equals the seeded 9:00 start.
        host.network(true).pickTime(R.id.vT_OR_EC_end_time_text, 9, 0).click(R.id.vI_OR_EC_submit);
        assertEquals("Start time and end time should not be same", toast());
        // Clearing the place while setting a valid 16:15 end leaves only the empty-field check to
        // fail.
        host.type(R.id.vE_OR_EC_place_visited, "").pickTime(R.id.vT_OR_EC_end_time_text, 16, 15)
                .click(R.id.vI_OR_EC_submit);
        assertEquals("Please enter all fields", toast());
        // Picks the next day as the end date in the calendar, returns with back, then fills the
        // place again.
        host.click(R.id.vI_OR_EC_to_cal_img).pickDay(WORKDAY.plusDays(1)).back()
                .type(R.id.vE_OR_EC_place_visited, "Chennai");
        host.noReply("EditOnDutyRequest", R.id.vI_OR_EC_submit);
        host.click(R.id.vI_OR_EC_submit);

        assertEquals("Your request has been changed", dialogText(R.id.vT_D_request_status));
        assertEquals(id, dialogText(R.id.vT_D_request_id));
        // The dialog is dismissed with yes before the database is read.
        host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.vI_D_yes);
        OnDutyRequestStatus row = stored().get(0);
        // The stored end date is dd-MMM-yyyy in upper case, so the month appears as three capital
        // letters.
        assertEquals(WORKDAY.plusDays(1).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")).toUpperCase(),
                row.getmToDate());
        assertEquals("16:15", row.getmToDayTime());
        assertEquals("Chennai", row.getmPlaceVisited());
    }

    /**
     * Seeds two requests and approves the second through the manager service. The first is then
     * cancelled and the approved one deleted from the list.
     */
    @Test
    public void submittedOnDutyIsCancelledAndApprovedOneDeleted() throws Exception {
        String submitted = onDuty("090000", "120000");
        String approved = onDuty("140000", "170000");
        // Index 1 of the manager's ODList is taken as the task for the second seeded request; its
        // WorkItemId is needed for the approval.
        JSONObject task = AppHost.call("ManagerService.svc/GetMyTask/ravi.kumar", null)
                .getJSONObject("GetMyTaskResult").getJSONArray("ODList").getJSONObject(1);
        AppHost.call("ManagerService.svc/ApproveOnDuty", new JSONObject().put("requestId", approved)
                .put("wiId", task.getString("WorkItemId")).put("mssPerner", "50000999").put("comment", "b2s=")
                .toString());
        View tab = onDutyTab();

        host.click(host.row(tab, R.id.vLi_leave_requests, submitted), R.id.vL_O_adapter_item)
                .click(tab, R.id.vI_cancel);
        // An empty comment is refused for a cancel just as for a create.
        host.type(R.id.vE_OR_EC_applicants_comments, "").click(R.id.vI_OR_EC_submit);
        assertEquals("Please enter all fields", toast());
        host.type(R.id.vE_OR_EC_applicants_comments, "plan changed").click(R.id.vI_OR_EC_submit);
        assertEquals("Your request has been cancelled", dialogText(R.id.vT_D_request_status));
        assertEquals(submitted, dialogText(R.id.vT_D_request_id));
        host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.vI_D_yes);
        // The row reads CANCELLED once the dialog is dismissed.
        assertEquals("CANCELLED", status(host.row(tab, R.id.vLi_leave_requests, submitted)));

        host.click(host.row(tab, R.id.vLi_leave_requests, approved), R.id.vL_O_adapter_item)
                .click(tab, R.id.vI_reject);
        host.type(R.id.vE_OR_EC_applicants_comments, "not needed").click(R.id.vI_OR_EC_submit);
        assertEquals("Your request has been deleted", dialogText(R.id.vT_D_request_status));
        // Deleting an approved request answers with a new id, 5000003, the third created in this
        // test. The approved row keeps APPROVED, and a new SUBMITTED row with that id appears.
        assertEquals("5000003", dialogText(R.id.vT_D_request_id));
        host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.vI_D_yes);
        assertEquals("APPROVED", status(host.row(tab, R.id.vLi_leave_requests, approved)));
        assertEquals("SUBMITTED", status(host.row(tab, R.id.vLi_leave_requests, "5000003")));
    }
}
