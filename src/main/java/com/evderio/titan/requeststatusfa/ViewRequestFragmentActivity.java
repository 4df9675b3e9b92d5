/*
 * Shows the status lists of leave, on-duty and attendance-regularisation requests as pages of a
 * ViewPager. Three header icons jump to the lists, and the icons of the lists not being shown
 * carry a badge with their number of stored requests. The pager has five pages: the request
 * fragments sit at 0, 2 and 4, while 1 and 3 are empty fragments that onPageSelected redirects,
 * using currentPosition to pick the direction. Lists and counts come from SqliteHelper queries for
 * DashBoardActivity.getmUserID(), and the IS_MANAGER extra (isMytask) sets the query flag and
 * decides whether counts are taken at all. After a child screen returns RESULT_OK,
 * onActivityResult either closes this screen or reloads the matching fragment's list through that
 * fragment's static fields, while RefreshMyTask fetches GetMyTask data on a worker thread, stores
 * it in SQLite and then reloads the flagged lists and the counts.
 */
package com.evderio.titan.requeststatusfa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderio.titan.BaseFragmentActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the click and touch listener for the three header icons.
 */
public class ViewRequestFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    SectionPagerAdapter sectionPagerAdapter;
    ViewPager vPager;
    ImageView vILeave_Request, vIOnduty_Request, vIAttendance_Request;
    /**
     * Holds the fragment most recently built by SectionPagerAdapter.getItem; being static, it is
     * shared by every instance of this activity.
     */
    static Fragment fragment;

    /**
     * Each category has a base request code plus edit and cancel codes one and two above it;
     * onActivityResult handles all three codes of a category the same way.
     */
    public static final int LEAVE_REQUEST = 2000;
    public static final int EDIT_LEAVE_REQUEST_STATUS = 2001;
    public static final int CANCEL_LEAVE_REQUEST_STATUS = 2002;

    public static final int ONDUTY_REQUEST = 3000;
    public static final int EDIT_ONDUTY_REQUEST_STATUS = 3001;
    public static final int CANCEL_ONDUTY_REQUEST_STATUS = 3002;

    public static final int ATTENDANCE_REQUEST = 4000;
    public static final int EDIT_ATTENDANCE_REQUEST_STATUS = 4001;
    public static final int CANCEL_ATTENDANCE_REQUEST_STATUS = 4002;

    /**
     * Set from the IS_MANAGER extra in onCreate and static, so it keeps the last value set by any
     * instance; when false, updateCountInformation zeroes every count and no badge is shown.
     */
    public static boolean isMytask = false;
    SharedPreferences sharedPreferences;
    /**
     * Read and cleared by RefreshMyTask.doInBackground to decide which lists to reload after a
     * fetch.
     */
    private boolean isLeave = false, isOnduty = false, isAttendance = false;

    public static Activity currentActivity;

    TextView vT_applyleave_count, vT_onduty_count, vT_attendance_count;
    /**
     * Written by updateCountInformation and read whenever the badges are drawn.
     */
    static int leaveCount, ondutyCount, attendanceCount;
    static List<LeaveRequestStatus> lRequestStatusList;

    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewrequrst);
        // Must run before the icon and badge updates below, which use the views it looks up.
        initViews();
        setmUserName("all leave request status");

        try {
            // Registers this screen in DashBoardActivity.allActivities; any exception is printed
            // and ignored so the screen still opens.
            DashBoardActivity.allActivities.add(this);
            currentActivity = ViewRequestFragmentActivity.this;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The leave page is shown first, so its icon starts selected and only the on-duty and
        // attendance badges are drawn here.
        vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave_selected);
        isMytask = getIntent().getBooleanExtra("IS_MANAGER", false);

        // Counts must be filled before the badge checks below read them.
        updateCountInformation();

        if (ondutyCount > 0) {
            vT_onduty_count.setText("" + ondutyCount);
            vT_onduty_count.setVisibility(View.VISIBLE);
            vT_onduty_count.bringToFront();
            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty_message);
        } else {
            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty);
            vT_onduty_count.setVisibility(View.GONE);
        }

        if (attendanceCount > 0) {
            vT_attendance_count.setText("" + attendanceCount);
            vT_attendance_count.setVisibility(View.VISIBLE);
            vT_attendance_count.bringToFront();
            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendence_message);
        } else {
            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendance);
            vT_attendance_count.setVisibility(View.GONE);
        }

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Counts are re-read on every page selection, and this is the only place that
                // redraws the badges, so counts updated by onActivityResult or RefreshMyTask show
                // up on the next page change.
                updateCountInformation();

                switch (position) {
                    case 0:
                        // On a real page, its own badge is hidden and each other category gets its
                        // count badge and message icon only when its count is above zero.
                        currentPosition = position;
                        vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave_selected);
                        vT_applyleave_count.setVisibility(View.GONE);

                        if (ondutyCount > 0) {
                            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty_message);
                            vT_onduty_count.setText("" + ondutyCount);
                            vT_onduty_count.setVisibility(View.VISIBLE);
                        } else {
                            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty);
                            vT_onduty_count.setVisibility(View.GONE);
                        }

                        if (attendanceCount > 0) {
                            vT_attendance_count.setText("" + attendanceCount);
                            vT_attendance_count.setVisibility(View.VISIBLE);
                            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendence_message);
                        } else {
                            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendance);
                            vT_attendance_count.setVisibility(View.GONE);
                        }

                        setmUserName("all leave request status");
                        break;

                    // Example: a swipe left from the leave page (currentPosition 0) lands here and
                    // goes on to page 2; a swipe right from the on-duty page (currentPosition 2)
                    // goes back to 0. currentPosition is left unchanged because the forwarded
                    // selection of 0 or 2 sets it.
                    case 1:
                        // Empty spacer page: skip on to the neighbouring page in the swipe direction
                        if (currentPosition == 0) {
                            vPager.setCurrentItem(2, true);
                            setmUserName("on duty request status");
                        } else {
                            vPager.setCurrentItem(0, true);
                            setmUserName("all leave request status");
                        }
                        break;
                    case 2:
                        currentPosition = position;
                        vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty_selected);
                        vT_onduty_count.setVisibility(View.GONE);

                        if (leaveCount > 0) {
                            vT_applyleave_count.setText("" + leaveCount);
                            vT_applyleave_count.setVisibility(View.VISIBLE);
                            vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave_message);
                        } else {
                            vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave);
                            vT_applyleave_count.setVisibility(View.GONE);
                        }

                        if (attendanceCount > 0) {
                            vT_attendance_count.setText("" + attendanceCount);
                            vT_attendance_count.setVisibility(View.VISIBLE);
                            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendence_message);
                        } else {
                            vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendance);
                            vT_attendance_count.setVisibility(View.GONE);
                        }
                        setmUserName("all onduty request status");
                        break;
                    // From on-duty (currentPosition 2) a swipe lands here and goes on to 4; from
                    // attendance (4) it goes back to 2. Unlike case 1, currentPosition is set
                    // before the jump.
                    case 3:
                        // Empty spacer page: skip on to the neighbouring page in the swipe direction
                        if (currentPosition == 2) {
                            currentPosition = 4;
                            vPager.setCurrentItem(4, true);
                            setmUserName("regularize attendance status");
                        } else {
                            currentPosition = 2;
                            vPager.setCurrentItem(2, true);
                            setmUserName("on duty request status");
                        }
                        break;
                    case 4:
                        currentPosition = position;
                        vIAttendance_Request.setImageResource(R.drawable.ic_fhead_attendance_selected);
                        vT_attendance_count.setVisibility(View.GONE);

                        if (leaveCount > 0) {
                            vT_applyleave_count.setVisibility(View.VISIBLE);
                            vT_applyleave_count.setText("" + leaveCount);
                            vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave_message);
                        } else {
                            vILeave_Request.setImageResource(R.drawable.ic_fhead_applyleave);
                            vT_applyleave_count.setVisibility(View.GONE);
                        }

                        if (ondutyCount > 0) {
                            vT_onduty_count.setVisibility(View.VISIBLE);
                            vT_onduty_count.setText("" + ondutyCount);
                            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty_message);
                        } else {
                            vIOnduty_Request.setImageResource(R.drawable.ic_fhead_onduty);
                            vT_onduty_count.setVisibility(View.GONE);
                        }

                        setmUserName("regularize attendance status");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The value passed is the pager's scroll state (idle, dragging or settling), not a
                // page index, and it is logged at error level on every change.
                Log.e("POSITION " + position, " currentPosition " + currentPosition);
            }
        });
        // Leaves the pager on the leave page, matching the icon state set above.
        vPager.setCurrentItem(0, true);
    }

    /**
     * Opens the database, fetches the attendance status rows for the current user and returns how
     * many there are. An exception is swallowed, which leaves the empty starting list and a result
     * of 0, and a null query result also gives 0. It is only called from updateCountInformation
     * when isMytask is true, so the false branch is not reached from there.
     */
    private int getAttendanceCountInformation() {
        List<AttendanceRequestStatus> aRequestStatus = new ArrayList<AttendanceRequestStatus>();
        try {
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();

            if (isMytask) {
                aRequestStatus = sqliteHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                aRequestStatus = sqliteHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();
        } catch (Exception ex) {
        }
        return aRequestStatus != null && aRequestStatus.size() != 0 ? aRequestStatus.size() : 0;
    }

    /**
     * Same as the attendance count: returns the number of on-duty status rows, or 0 on null, empty
     * or any exception.
     */
    private int getOndutyCountInformation() {
        List<OnDutyRequestStatus> oRequestStatus = new ArrayList<OnDutyRequestStatus>();
        try {

            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();

            if (isMytask) {
                oRequestStatus = sqliteHelper.getOnDutyRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                oRequestStatus = sqliteHelper.getOnDutyRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();

        } catch (Exception ex) {
        }
        return oRequestStatus != null && oRequestStatus.size() != 0 ? oRequestStatus.size() : 0;
    }

    /**
     * Same pattern for leave status rows: the row count, or 0 on null, empty or any exception.
     */
    private int getLeaveCountInformation() {
        List<LeaveRequestStatus> lRequestStatus = new ArrayList<LeaveRequestStatus>();

        try {
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();

            if (isMytask) {
                lRequestStatus = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                lRequestStatus = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();
        } catch (Exception ex) {
        }
        return lRequestStatus != null && lRequestStatus.size() != 0 ? lRequestStatus.size() : 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the pager, icons and badges, makes this activity the click and touch listener of
     * the three icons, and attaches the five-page adapter.
     */
    private void initViews() {
        vPager = (ViewPager) findViewById(R.id.vP_pager);
        vILeave_Request = (ImageView) findViewById(R.id.vI_leave_request);
        vIOnduty_Request = (ImageView) findViewById(R.id.vI_onduty_request);
        vIAttendance_Request = (ImageView) findViewById(R.id.vI_attendance_request);

        vT_applyleave_count = (TextView) findViewById(R.id.vT_applyleave_count);
        vT_onduty_count = (TextView) findViewById(R.id.vT_onduty_count);
        vT_attendance_count = (TextView) findViewById(R.id.vT_attendance_count);

        vILeave_Request.setOnClickListener(this);
        vIOnduty_Request.setOnClickListener(this);
        vIAttendance_Request.setOnClickListener(this);
        vILeave_Request.setOnTouchListener(this);
        vIOnduty_Request.setOnTouchListener(this);
        vIAttendance_Request.setOnTouchListener(this);

        sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(sectionPagerAdapter);
    }

    /**
     * Each icon jumps straight to its real page (0, 2 or 4); the selected icon and the badges are
     * then redrawn by onPageSelected for that page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vI_leave_request:
                vILeave_Request.startAnimation(DashBoardActivity.animAlpha);
                vPager.setCurrentItem(0, true);
                setmUserName("all leave request status");
                break;

            case R.id.vI_onduty_request:
                vIOnduty_Request.startAnimation(DashBoardActivity.animAlpha);
                vPager.setCurrentItem(2, true);
                setmUserName("on duty request status");
                break;

            case R.id.vI_attendance_request:
                vIAttendance_Request.startAnimation(DashBoardActivity.animAlpha);
                vPager.setCurrentItem(4, true);
                setmUserName("regularize attendance status");
                break;

            default:
                break;
        }
    }

    /**
     * Every touched view falls through to default: it drops to 60% opacity on ACTION_DOWN and
     * returns to full opacity on any other action, including a move. Returning false leaves the
     * event unconsumed, so onClick still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
            case R.id.vI_leave_request:
            case R.id.vI_onduty_request:
            default:
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else {
                    v.setAlpha(1.0f);
                }
        }

        return false;
    }

    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position yet and
     * then reuses that fragment, so each position is normally built once per fragment manager.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {
        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment = new LeaveRequestStatusFragment();
                    break;
                case 1:
                    // Plain spacer fragment with no view; onPageSelected never lets the pager rest
                    // on it after a swipe.
                    fragment = new Fragment();
                    break;
                case 2:
                    fragment = new OnDutyRequestStatusFragment();
                    break;
                case 3:
                    fragment = new Fragment();
                    break;
                case 4:
                    fragment = new AttendanceRequestStatusFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Last real page reached (0, 2 or 4), which the spacer cases use to pick the next page; it
     * starts at 0 to match the first page.
     */
    int currentPosition = 0;

    /**
     * Refreshes only the three static counts and touches no view. When isMytask is false all three
     * become 0, so no badge is drawn.
     */
    void updateCountInformation() {
        if (isMytask) {
            leaveCount = getLeaveCountInformation();
            ondutyCount = getOndutyCountInformation();
            attendanceCount = getAttendanceCountInformation();
        } else {
            leaveCount = 0;
            ondutyCount = 0;
            attendanceCount = 0;
        }
    }

    /**
     * Only RESULT_OK is handled, and the counts are refreshed before the list for the returning
     * request code is dealt with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            updateCountInformation();

            switch (requestCode) {

                case LEAVE_REQUEST:
                case EDIT_LEAVE_REQUEST_STATUS:
                case CANCEL_LEAVE_REQUEST_STATUS:
                    try {
                        // A GO_HOME extra equal to "YES" in any letter case closes this screen,
                        // and any other value reloads the leave list. A null intent or a missing
                        // extra raises a NullPointerException that is caught, so neither action
                        // happens.
                        if (data.getStringExtra("GO_HOME").equalsIgnoreCase("YES")) {
                            finishActivity();
                        } else
                            refreshLeaveRequestAdapter();
                    } catch (Exception e) {
                    }
                    break;

                case ONDUTY_REQUEST:
                case EDIT_ONDUTY_REQUEST_STATUS:
                case CANCEL_ONDUTY_REQUEST_STATUS:
                    try {
                        // Same check as the leave case; equalsIgnoreCase makes "yes" and "YES"
                        // behave alike.
                        if (data.getStringExtra("GO_HOME").equalsIgnoreCase("yes")) {
                            finishActivity();
                        } else
                            refreshOnDutyRequestAdapter();
                    } catch (Exception e) {
                    }
                    break;

                case ATTENDANCE_REQUEST:
                case EDIT_ATTENDANCE_REQUEST_STATUS:
                case CANCEL_ATTENDANCE_REQUEST_STATUS:
                    try {
                        if (data.getStringExtra("GO_HOME").equalsIgnoreCase("yes")) {
                            finishActivity();
                        } else
                            refreshAttendanceRequestAdapter();
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * overridePendingTransition(0, 0) right after finish() removes the exit animation.
     */
    private void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reloads the leave rows, clears the fragment's single and multiple selection so old indices
     * are not applied to the new rows, and points the adapter at the same new list before
     * notifying it. Any exception, such as one from an adapter field that is still null, is
     * printed and the adapter is left as it was.
     */
    private void refreshLeaveRequestAdapter() {
        try {
            LeaveRequestStatusFragment.lRequestStatusList = getAllInformationForLeaveRequest();
            LeaveRequestStatusFragment.mSelectedPosition = null;
            LeaveRequestStatusFragment.mSelectedPositions = new ArrayList<String>();
            LeaveRequestStatusFragment.leaveRequestsAdapter.lRequestStatusList = LeaveRequestStatusFragment.lRequestStatusList;
            LeaveRequestStatusFragment.leaveRequestsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty list, so an exception before the query returns an empty list instead of
     * null. The query's own result is returned as it is, and unlike the count methods this runs
     * for both values of isMytask.
     */
    private List<LeaveRequestStatus> getAllInformationForLeaveRequest() {
        List<LeaveRequestStatus> lRequestStatusList = null;
        lRequestStatusList = new ArrayList<LeaveRequestStatus>();
        try {
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();

            if (isMytask) {
                lRequestStatusList = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                lRequestStatusList = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();
        } catch (Exception ex) {
        }
        return lRequestStatusList;
    }

    /**
     * Same steps as the leave refresh: reset selection, reload the on-duty rows, share the list
     * with the adapter and notify it, printing any exception.
     */
    private void refreshOnDutyRequestAdapter() {
        try {
            OnDutyRequestStatusFragment.mSelectedPositions = new ArrayList<String>();
            OnDutyRequestStatusFragment.mSelectedPosition = null;
            OnDutyRequestStatusFragment.oRequestStatus = getAllInformationForOnDutyRequest();
            OnDutyRequestStatusFragment.onDutyRequestsAdapter.oRequestStatusList = OnDutyRequestStatusFragment.oRequestStatus;
            OnDutyRequestStatusFragment.onDutyRequestsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the on-duty rows for the current user, or the empty starting list if opening or
     * querying throws.
     */
    private List<OnDutyRequestStatus> getAllInformationForOnDutyRequest() {
        List<OnDutyRequestStatus> oRequestStatus = null;
        oRequestStatus = new ArrayList<OnDutyRequestStatus>();
        try {
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();

            if (isMytask) {
                oRequestStatus = sqliteHelper.getOnDutyRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                oRequestStatus = sqliteHelper.getOnDutyRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();
        } catch (Exception ex) {
        }
        return oRequestStatus;
    }

    /**
     * Same steps for attendance: reset selection, reload the rows, hand the list to the adapter
     * and notify it.
     */
    private void refreshAttendanceRequestAdapter() {
        try {
            AttendanceRequestStatusFragment.mSelectedPositions = new ArrayList<String>();
            AttendanceRequestStatusFragment.mSelectedPosition = null;
            AttendanceRequestStatusFragment.aRequestStatus = getAllInformationForAttendanceRequest();
            AttendanceRequestStatusFragment.attendanceRequestsAdapter.oRequestStatusList = AttendanceRequestStatusFragment.aRequestStatus;
            AttendanceRequestStatusFragment.attendanceRequestsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the attendance rows for the current user, or the empty starting list on an exception
     * before the query result is assigned.
     */
    private List<AttendanceRequestStatus> getAllInformationForAttendanceRequest() {
        List<AttendanceRequestStatus> aRequestStatus = null;
        aRequestStatus = new ArrayList<AttendanceRequestStatus>();
        try {
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sqliteHelper.openDataBase();
            if (isMytask) {
                aRequestStatus = sqliteHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                aRequestStatus = sqliteHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            sqliteHelper.close();
        } catch (Exception ex) {
        }
        return aRequestStatus;
    }

    /**
     * Runs the GetMyTask fetch off the main thread behind a progress dialog, then reloads the
     * flagged lists and the counts.
     */
    private class RefreshMyTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The dialog is kept in a field so onPostExecute can close it. It cannot be cancelled
            // by back or an outside touch, so the screen stays blocked until the task ends.
            mDialog = new ProgressDialog(ViewRequestFragmentActivity.this);
            mDialog.setMessage("Refreshing...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The flagged lists and the counts are reloaded only when the fetch reports success.
            boolean result = GetMyTask();
            if (result) {
                if (isLeave) {
                    // Each flag is cleared before its reload, so a later run reloads that list
                    // only if the flag is set again.
                    isLeave = false;
                    refreshLeaveRequestAdapter();
                }

                if (isOnduty) {
                    isOnduty = false;
                    refreshOnDutyRequestAdapter();
                }

                if (isAttendance) {
                    isAttendance = false;
                    refreshAttendanceRequestAdapter();

                }
                // Counts are taken after the fetched rows have been stored, so they include them.
                updateCountInformation();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Checks that the dialog exists and is still showing before cancelling it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Builds a start date on the first day of the month two months back, reads the stored id from
     * the "TITAN_ACCESS" preferences and calls the GetMyTask service. The same reply is given to
     * three parsers, and each non-null list they return is inserted into SQLite. It returns true
     * whenever it finishes without throwing, even when the reply is null or empty and nothing is
     * stored.
     */
    private Boolean GetMyTask() {
        boolean isValid = false;
        if (!isValid) {
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            final int thisMonth = calendar.get(Calendar.MONTH);
            final int thisYear = calendar.get(Calendar.YEAR);
            // Calendar is lenient by default, so a month index below zero rolls back a year:
            // January (index 0) minus 2 gives -2, which becomes November of the previous year. The
            // current day of month is kept.
            calendar.set(thisYear, thisMonth - 2, calendar.get(Calendar.DAY_OF_MONTH));
            final String mStartDate = sdfDate.format(calendar.getTime());
            calendar.set(thisYear, thisMonth + 2, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(thisYear, thisMonth + 1, calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(thisYear, thisMonth + 4, calendar.get(Calendar.DAY_OF_MONTH));

            TitanUtils tintanUtils = new TitanUtils();
            JsonParserSeparaters jsonParserSeparaters = new JsonParserSeparaters();
            SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
            sharedPreferences = getApplicationContext().getSharedPreferences("TITAN_ACCESS", Context.MODE_PRIVATE);
            // An id missing from preferences gives an empty string, and the request path then
            // starts with "/".
            String id = sharedPreferences.getString("inox", "");
            // Request covers the month two months back, from its first day
            String Inparam1 = id + "/" + getStartDate(mStartDate) + "/010000";
            final String resultOutparam = tintanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetMyTask, "GetMyTask/", Inparam1);
            // A null or empty reply skips parsing and storing entirely.
            if (resultOutparam != null && resultOutparam.length() >= 1) {
                List<LeaveRequestStatus> leaveRequestStatus = jsonParserSeparaters.parseLeasveRequestInformation(resultOutparam, getApplicationContext(), true);
                List<OnDutyRequestStatus> onDutyRequestStatus = jsonParserSeparaters.parseOnDutyRequestInformation(resultOutparam, getApplicationContext(), true);
                List<AttendanceRequestStatus> attendanceRequestStatus = jsonParserSeparaters.parseAttendanceRequestInformation(resultOutparam, getApplicationContext(), true);

                if (leaveRequestStatus != null)
                    sqliteHelper.insertIntoLeaveRequestStatus(leaveRequestStatus, true, true);

                if (onDutyRequestStatus != null)
                    sqliteHelper.insertIntoOnDutyRequestStatus(onDutyRequestStatus, true, true);

                if (attendanceRequestStatus != null)
                    sqliteHelper.insertIntoAttendanceRequestStatus(attendanceRequestStatus, true, true);
            }
            isValid = true;
        }
        return isValid;
    }
    /**
     * Drops the last two characters (the day) and appends "01", so an eight-character yyyyMMdd
     * value becomes the first day of the same month. It assumes the input has at least two
     * characters.
     */
    private String getStartDate(String mStartDate) {
        return mStartDate.substring(0,mStartDate.length()-2)+"01";
    }
}
