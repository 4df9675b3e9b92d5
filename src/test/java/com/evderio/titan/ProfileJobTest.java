/*
 * Exercises the profile popup opened from action_settring_layout. The tests cover the details it
 * shows, the profile picture from camera or in-app gallery, refresh, logout, and the half-hourly
 * sync alarm. Every test starts logged in through AppHost. The picture outcome is read from
 * imageURL in the TITAN_ACCESS preferences, and the sync outcome from the count of the employee's
 * stored leave requests. Several tests loop twice, once on the dashboard and once after opening
 * the request-status screen, to show both screens handle the popup alike.
 */
package com.evderio.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        host = new AppHost();
        // Each test starts on the screen reached after login; the first pass of the looping tests
        // relies on this being the dashboard.
        host.logIn("asha.rao", "Asha@123");
    }

    private String popupText(int id) {
        // Reads from the newest popup window, which is the profile popup once
        // action_settring_layout has been clicked.
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id)).getText().toString();
    }

    private String imageUrl() {
        // Returns the stored picture path, or null when none has been saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TITAN_ACCESS", 0)
                .getString("imageURL", null);
    }

    /**
     * Counts the employee's leave rows in local storage; the sync tests compare this count before
     * and after a refresh.
     */
    private int ownLeaveRequests() {
        SqliteHelper db = new SqliteHelper(host.top());
        db.openDataBase();
        int n = db.getLeaveRequestStatus("50001234", false).size();
        db.close();
        return n;
    }

    /**
     * Shadow of the system AlarmManager, used to inspect the periodic sync alarm.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
    }

    /** The system's media scanner: a camera intent's file:// output goes through it (target below R). */
    public static class MediaScanner extends ContentProvider {
        /**
         * Fixed URI returned by every call, so the camera intent's output can be compared against
         * it.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns the same bundle whatever method, argument or extras are passed.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        /**
         * The remaining provider operations are stubs that return true, null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Compares the popup's details with the seeded employee and checks that the profile section
     * stays hidden until view profile is tapped.
     */
    @Test
    public void profilePopupShowsTheStoredEmployee() {
        host.click(R.id.action_settring_layout);
        assertEquals("Asha Rao", ((TextView) host.top().findViewById(R.id.action_titel_text)).getText().toString());
        assertEquals("ID: 50001234", popupText(R.id.vT_profile_Number));
        assertEquals("E2", popupText(R.id.vT_profile_level));
        assertEquals("Bangalore", popupText(R.id.vT_profile_location));
        assertEquals("50000100-Finance", popupText(R.id.vT_profile_department));
        assertEquals("Ravi Kumar", popupText(R.id.vT_profile_manager));
        // Login time comes from the clock, so only its shape is checked: two-digit day,
        // three-letter month, four-digit year and HH:mm.
        assertTrue(popupText(R.id.vT_profile_lgoin_time).matches("\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d"));

        View profile = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.vL_profile_layout);
        assertEquals(View.GONE, profile.getVisibility());
        host.clickInPopup(R.id.vL_profile_viewprofilelayout);
        assertEquals(View.VISIBLE, profile.getVisibility());
    }

    /**
     * Covers both picture sources and a gallery result with no path, which must leave the earlier
     * picture in place.
     */
    @Test
    public void profilePictureComesFromTheCameraOrTheGallery() throws Exception {
        DashBoardActivity dashboard = host.top(DashBoardActivity.class);
        host.click(R.id.action_settring_layout).clickInPopup(R.id.vC_userImage);
        assertEquals("Select Image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The provider is registered before the camera item is clicked, so the intent's output URI
        // comes from MediaScanner.call.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(MediaScanner.SCANNED, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Sends a successful camera result with no data. The app must still save a path of the
        // form shown below, and that file must exist.
        shadowOf(dashboard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(imageUrl().matches(".*/Titan/IMG_TITAN\\d+\\.jpg"));
        assertTrue(new File(imageUrl()).exists());

        // Creates an empty png and a txt file under DCIM. The list count below shows the txt is
        // left out.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        new File(picture.getParentFile(), "notes.txt").createNewFile();
        host.clickInPopup(R.id.vC_userImage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ListView list = (ListView) ((ViewGroup) host.settle().top(GalleryActivity.class)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount()); // the camera's file and this one
        // The order of the two files in the list is not fixed, so the png's position is looked up
        // before it is clicked.
        int at = list.getAdapter().getItem(0).equals(picture.getAbsolutePath()) ? 0 : 1;
        list.performItemClick(null, at, at);
        host.settle().top(DashBoardActivity.class);
        assertEquals(picture.getAbsolutePath(), imageUrl());

        host.clickInPopup(R.id.vC_userImage);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity gallery = host.settle().top(GalleryActivity.class);
        gallery.setResult(Activity.RESULT_OK, new Intent()); // a gallery that gives no path
        gallery.finish();
        host.settle();
        assertEquals("Sorry,image path not avaliable please select another image",
                ShadowToast.getTextOfLatestToast());
        // The earlier gallery path is kept after the refused result.
        assertEquals(picture.getAbsolutePath(), imageUrl());
    }

    @Test
    public void cameraPictureIsKeptWhenTheScreenIsRecreatedMeanwhile() {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The first pass runs on the dashboard, the second on the request-status screen.
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1)
                host.click(R.id.vI_request_status).top(ViewRequestFragmentActivity.class);
            String before = imageUrl();
            host.click(R.id.action_settring_layout).clickInPopup(R.id.vC_userImage);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            host.recreate(); // a rotation while the camera is open
            // Request code 1 goes to the recreated activity, which must still save a new path that
            // differs from the one before.
            shadowOf(host.top()).callOnActivityResult(1, Activity.RESULT_OK, null);
            assertTrue(String.valueOf(imageUrl()).matches(".*/Titan/IMG_TITAN\\d+\\.jpg"));
            assertNotEquals(before, imageUrl());
        }
    }

    @Test
    public void refreshIsRefusedWithoutNetworkAndWhileASyncRuns() {
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1)
                host.click(R.id.vI_request_status).top(ViewRequestFragmentActivity.class);
            Activity shown = host.top();
            host.network(false).click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh);
            assertEquals("please check your network", ShadowToast.getTextOfLatestToast());
            // A shared static set by hand to mimic a running sync. The finally resets it even if
            // the click throws, so later tests do not inherit it.
            TitanUtils.IS_SERVICE_STARTED = true;
            try {
                host.network(true).click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh);
            } finally {
                TitanUtils.IS_SERVICE_STARTED = false;
            }
            assertEquals("Data syncing, please wait.", ShadowToast.getTextOfLatestToast());
            assertSame(shown, host.top());
        }
    }

    @Test
    public void refreshSyncsAndReopensTheDashboardFromBothKindsOfScreen() throws Exception {
        DashBoardActivity first = host.top(DashBoardActivity.class);
        // Made before the refresh, so the count afterwards shows whether the sync fetched it.
        LoginJobTest.asksLeave("50001234", 7);
        host.click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh);
        DashBoardActivity second = host.top(DashBoardActivity.class);
        assertNotSame(first, second);
        assertTrue(first.isDestroyed());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ownLeaveRequests());

        LoginJobTest.asksLeave("50001234", 9);
        ViewRequestFragmentActivity requests = host.click(R.id.vI_request_status)
                .top(ViewRequestFragmentActivity.class);
        host.click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_refresh);
        assertNotSame(second, host.top(DashBoardActivity.class));
        assertTrue(requests.isDestroyed());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ownLeaveRequests());
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginScreenAndClosesTheOpenScreens() {
        for (int screen = 0; screen < 2; screen++) {
            DashBoardActivity dashboard = host.top(DashBoardActivity.class);
            if (screen == 1)
                host.click(R.id.vI_request_status).top(ViewRequestFragmentActivity.class);
            Activity shown = host.top();
            host.click(R.id.action_settring_layout).clickInPopup(R.id.vL_profile_logout);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Closing Application", shadowOf(dialog).getTitle());
            // The Yes label is on the negative button, so the test confirms with BUTTON_NEGATIVE.
            assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            host.settle().top(LoginScreenActivity.class);
            assertTrue(dashboard.isDestroyed() && shown.isDestroyed());
            host.logIn("asha.rao", "Asha@123");
        }
    }

    @Test
    public void periodicSyncRefreshesEveryHalfHourUntilTheBackKeyLogsOut() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(30 * 60 * 1000, alarm.interval);
        assertEquals("CALENDAR_API", shadowOf(alarm.operation).getSavedIntent().getStringExtra("UPDATE_DATA"));

        LoginJobTest.asksLeave("50001234", 7);
        // Sending the operation directly runs the sync without waiting for the interval; settle
        // lets it finish before the count is read.
        alarm.operation.send();
        host.settle();
        assertEquals(1, ownLeaveRequests());

        // Back on the dashboard asks the same closing question as logout, and confirming leaves no
        // alarm scheduled.
        host.top().onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Closing Application", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.settle().top(LoginScreenActivity.class);
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
