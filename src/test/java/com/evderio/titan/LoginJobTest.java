/*
 * Tests login and first sync: the online and offline checks, the remember-me box, the data stored
 * after login, a manager's first download with its tiles enabled only as data arrives, and the
 * badge counting days of unknown attendance. Checks read the SQLite database and the TITAN_ACCESS
 * shared preferences, where isFirstTime and IsDownloaded mark a finished download. asksLeave files
 * leave requests straight with the service, as though from another device, so that a later sync or
 * a manager's task list has something to pick up.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
    }

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TITAN_ACCESS", 0);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Two seconds take the splash screen through to the login screen, the same wait the Launcher
     * uses.
     */
    private AppHost loginScreen() {
        return host.start(SplashScreenActivity.class).advance(2000);
    }

    /** A day of privilege leave an employee asks for, days from today, on another device; its request id. */
    static String asksLeave(String pernr, int days) throws Exception {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + days * 86400000L));
        // Asks for one full day of leave type 0003, with the same day as start and end.
        JSONObject reply = AppHost.call("AbseneceManagementService.svc/CreateLeave", "{pernr:'" + pernr
                + "',leavetype:'0003',yyyymmddBegDate:'" + day + "',yyyymmddEndDate:'" + day
                + "',stDayDuration:'FD',endDayDuration:'FD',comment:''}");
        // The id is read from the reply's first top-level key, whatever that key is named.
        return reply.getJSONObject(reply.keys().next()).getString("RequestId");
    }

    @Test
    public void onlineLoginStoresTheEmployeeDownloadsHisDataAndOpensTheDashboard() {
        host.logIn("asha.rao", "Asha@123");

        DashBoardActivity dashboard = host.top(DashBoardActivity.class);
        assertEquals("Employee Services",
                ((TextView) dashboard.findViewById(R.id.action_titel_text)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.vLisEmployee).getVisibility());
        SqliteHelper db = new SqliteHelper(dashboard);
        db.openDataBase();
        Employee employee = db.getEmployeeDetails();
        assertEquals("50001234", employee.getmPersonalNo());
        assertEquals("Asha Rao", employee.getmName());
        assertFalse(db.getAllLeaveDetails().isEmpty());
        db.close();
        // Both flags are read with defaults opposite to what is expected, so the test fails if
        // login never wrote them.
        assertFalse(prefs().getBoolean("isFirstTime", true));
        assertTrue(prefs().getBoolean("IsDownloaded", false));
    }

    @Test
    public void onlineLoginRefusesAWrongPasswordAndAnEmptyField() {
        loginScreen().type(R.id.vEuserName, "asha.rao").type(R.id.vEuserPassword, "Asha@124")
                .click(R.id.vILoginSubmit);
        assertEquals("User authentication failed", ShadowToast.getTextOfLatestToast());

        host.type(R.id.vEuserPassword, "").click(R.id.vILoginSubmit);
        assertEquals("please enter username and password", ShadowToast.getTextOfLatestToast());
        host.top(LoginScreenActivity.class);
    }

    /**
     * Tapping the label toggles the remember box. Once it is ticked, the fields are filled on the
     * next start; once it is unticked, they come up empty.
     */
    @Test
    public void rememberMeFillsTheFieldsOnTheNextStartUntilUnticked() {
        loginScreen().type(R.id.vEuserName, "asha.rao").type(R.id.vEuserPassword, "Asha@123")
                .click(R.id.vCRemember_text).click(R.id.vILoginSubmit).top(DashBoardActivity.class);

        loginScreen();
        assertEquals("asha.rao", text(R.id.vEuserName));
        assertEquals("Asha@123", text(R.id.vEuserPassword));
        assertTrue(((CheckBox) host.top().findViewById(R.id.vCRemember)).isChecked());

        host.click(R.id.vCRemember_text).click(R.id.vILoginSubmit).top(DashBoardActivity.class);
        loginScreen();
        assertEquals("", text(R.id.vEuserName));
    }

    @Test
    public void offlineLoginUsesTheStoredCredentialsAndALaterRefreshSyncsThatEmployee() throws Exception {
        host.network(false);
        // With no network and no login stored yet, offline login cannot proceed and asks for the
        // network.
        loginScreen().type(R.id.vEuserName, "asha.rao").type(R.id.vEuserPassword, "Asha@123")
                .click(R.id.vILoginSubmit);
        assertEquals("please check your network", ShadowToast.getTextOfLatestToast());
        host.network(true).click(R.id.vILoginSubmit).top(DashBoardActivity.class);

        HelpingUtils.mPernerNumber = null; // as in a new process
        host.network(false);
        // Offline, the typed password is compared with the stored one case by case, so "asha@123"
        // is refused.
        loginScreen().type(R.id.vEuserName, "asha.rao").type(R.id.vEuserPassword, "asha@123")
                .click(R.id.vILoginSubmit);
        assertEquals("User authentication failed", ShadowToast.getTextOfLatestToast());
        host.type(R.id.vEuserPassword, "Asha@123").click(R.id.vILoginSubmit);
        assertEquals("Employee Services", text(R.id.action_titel_text));

        // Filed before the refresh, so the refresh has exactly one leave request for this employee
        // to bring in.
        asksLeave("50001234", 7);
        host.network(true).click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh);
        SqliteHelper db = new SqliteHelper(host.top(DashBoardActivity.class));
        db.openDataBase();
        assertEquals("50001234", db.getEmployeeDetails().getmPersonalNo());
        assertFalse(db.getAllLeaveDetails().isEmpty());
        assertEquals(1, db.getLeaveRequestStatus("50001234", false).size());
        db.close();
    }

    @Test
    public void managerFirstDownloadStoresHisTasksAndOpensTheTilesAsTheDataArrives() throws Exception {
        asksLeave("50001234", 7);
        // The first leave becomes a task for the manager; the second is his own request.
        String own = asksLeave("50000999", 9);
        loginScreen().type(R.id.vEuserName, "ravi.kumar").type(R.id.vEuserPassword, "Ravi#123");
        // Clicked directly and followed by screensFirst, so the dashboard is checked before the
        // download has finished and its tiles are still disabled.
        host.top().findViewById(R.id.vILoginSubmit).performClick();
        DashBoardActivity dashboard = host.screensFirst().top(DashBoardActivity.class);
        int[] tiles = { R.id.vImss_mytask, R.id.vImss_apply_leave, R.id.vImss_onduty };
        for (int tile : tiles)
            assertFalse(dashboard.findViewById(tile).isClickable());

        host.settle(); // the first download and its VIEW_REQUEST, APPLY_LEAVE, CALENDER_LEAVE broadcasts
        for (int tile : tiles)
            assertTrue(dashboard.findViewById(tile).isClickable());
        assertEquals("Manager Services", text(R.id.action_titel_text));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.vLisManager).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.vLisEmployee).getVisibility());
        SqliteHelper db = new SqliteHelper(dashboard);
        db.openDataBase();
        // Reading with true gives the manager's tasks: only the employee's leave, not his own.
        List<LeaveRequestStatus> tasks = db.getLeaveRequestStatus("50000999", true);
        assertEquals(1, tasks.size());
        assertEquals("50001234", tasks.get(0).getmPernr());
        assertFalse(db.getAllLeaveDetails().isEmpty());
        assertFalse(db.getCalendarInfos().isEmpty());
        assertTrue(db.punchCount() > 0);
        assertNotNull(db.getShiftDetails().getmShiftCode());
        db.close();
        assertFalse(prefs().getBoolean("isFirstTime", true));
        assertTrue(prefs().getBoolean("IsDownloaded", false));

        // the tiles every user has are shown to a manager too, and open his own screens
        for (int tile : new int[] { R.id.vI_view_coupons, R.id.vI_view_attendence, R.id.vI_regularise_attendance,
                R.id.vI_request_status, R.id.vI_leavebalance })
            assertTrue(dashboard.findViewById(tile).isShown());
        host.click(R.id.vI_request_status).top(ViewRequestFragmentActivity.class);
        // His own request appears on page 0 of the request-status screen.
        host.row(host.page(R.id.vP_pager, 0), R.id.vLi_leave_requests, own);
    }

    @Test
    public void dashboardBadgeCountsTheStoredDaysOfUnknownAttendance() {
        host.logIn("vijay.n", "Vijay@123");
        // The badge stays hidden right after login and only shows a count, 3 here, after five more
        // seconds, on both the attendance and the regularise tiles.
        assertEquals(View.GONE, host.top().findViewById(R.id.vT_unknow_count).getVisibility());
        host.advance(5000);
        assertEquals("3", text(R.id.vT_unknow_count));
        assertEquals("3", text(R.id.vT_unknow_count_ra));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.vT_unknow_count_ra).getVisibility());
    }
}
