/*
 * Runs the post-login dashboard, which shows either a manager or an employee block of image tiles
 * and opens the matching screen for each tap. Identity comes from the launching intent's extras,
 * or from the employee row in SQLite when no user name was passed. A delayed runnable reads a
 * per-month attendance count from SQLite and shows it as badges on two tiles. When the isFirstTime
 * preference reads true or is absent, the tiles start unclickable and are re-enabled by three
 * broadcast receivers or by a second delayed runnable after five seconds. Coupons are fetched by
 * an AsyncTask and cached in SQLite, or read from that cache when offline.
 */
package com.evderio.titan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Coupons;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.calender.CalendarViewFragmentActivity;
import com.evderio.titan.leaverequest.LeaveTypeActivity;
import com.evderio.titan.requeststatusfa.ViewRequestFragmentActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Touch listening is declared through the interface, but only click handling is wired up in this
 * class.
 */
public class DashBoardActivity extends BaseActionBarActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * The manager block uses the vImss tiles and the employee block uses the vIess tiles, plus
	 * shared ones; a mirrored action such as apply leave exists as one tile in each block.
	 */
	private ImageView vIViewAttendance, vIessApplyLeave, vIessonDuty,
			vIRegulariseAttendance, vIViewRequest, vILeaveBalance,
			vImssMyTask, vImssonDuty, vImssApplyLeave,vIviewcoupons;

	private LinearLayout vLisManager, vLisEmployee;
	private Handler mHandler;
	TextView vT_unknow_count, vT_unknow_count_RA;
	SqliteHelper sqliteHelper;
	/**
	 * Static, so the values read in onCreate stay visible to other instances and to the coupon
	 * task after this activity is gone; muserid feeds the coupon request and mUserID is the one
	 * exposed through the accessors.
	 */
	private static String mPassword, mUserName, muserid, mUserID;

	/**
	 * Held as a Boolean object, so unboxing it in setMenuTitle or initilizateViews throws if it is
	 * ever null; onCreate always assigns it first.
	 */
	private static Boolean isManager;
	/**
	 * Rebuilt as a new list on every onCreate, so it holds only activities added after the latest
	 * dashboard was created; the logout path finishes each entry.
	 */
	public static List<Activity> allActivities;
	Calendar calendar;
	Context context;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private Handler mHandlerForREopenAllBlocks;
	/**
	 * Action strings for the three receivers below; a broadcast with one of these actions
	 * re-enables that group of tiles.
	 */
	public static final String BROAD_CAST_TO_VIEW_REQUEST = "VIEW_REQUEST";
	public static final String BROAD_CAST_TO_CALENDER_LEAVE = "CALENDER_LEAVE";
	public static final String BROAD_CAST_TO_APPLY_LEAVE = "APPLY_LEAVE";
	/**
	 * Shared fade animation played on a tile when it is tapped; it is loaded once per onCreate and
	 * is static.
	 */
	public static Animation animAlpha;

	ProgressDialog pdLoading;
	List<Coupons>couponses;


	/**
	 * Exposes the personnel number taken from the Perner extra, or from the stored employee row on
	 * the fallback path.
	 */
	public static String getmUserID() {
		return mUserID;
	}

	public static void setmUserID(String mUserID) {
		DashBoardActivity.mUserID = mUserID;
	}

	/**
	 * Filled by the coupon task from the web response; onPostExecute reads its first entry to
	 * decide what to show.
	 */
	List<Coupons>couponsListall = new ArrayList<Coupons>();

	/**
	 * Everything runs inside one try, so an exception at any step skips the steps after it without
	 * closing the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);

		try {
			animAlpha = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.anim_alpha);
			vBackView.setVisibility(View.INVISIBLE);
			vBackView.setEnabled(false);
			vBackView.setClickable(false);

			mPassword = getIntent().getStringExtra("Password");

			mUserName = getIntent().getStringExtra("UserName");
			muserid = getIntent().getStringExtra("userid");

			mUserID = getIntent().getStringExtra("Perner");
			isManager = getIntent().getBooleanExtra("IsManager", false);

			// Runs before the database fallback below, so the title follows the IsManager extra
			// (false when absent) and not the stored employee flag.
			setMenuTitle();

			context = getApplicationContext();
			sqliteHelper = new SqliteHelper(getApplicationContext());
			// A null or empty UserName extra means no login data came in, so name, personnel
			// number and role are loaded from the local employee row; Boolean.parseBoolean gives
			// true only for the text "true", ignoring case.
			if (mUserName == null || mUserName.length() == 0) {
				sqliteHelper.openDataBase();
				Employee employee = sqliteHelper.getEmployeeDetails();
				sqliteHelper.close();
				mUserID = employee.getmPersonalNo();
				mUserName = employee.getmName();
				isManager = Boolean.parseBoolean(employee.getmIsManager());
			}

			allActivities = new ArrayList<Activity>();
			allActivities.add(this);
			startBackgroundService();
			initilizateViews();

			calendar = Calendar.getInstance();

			mHandler = new Handler();

			// Badges start hidden and are shown only once the delayed count lookup finds a
			// non-zero value.
			vT_unknow_count.setVisibility(View.GONE);
			vT_unknow_count_RA.setVisibility(View.GONE);
			mHandler.postDelayed(mRunnableAttendenaceCount, 5000);
			sharedPreferences = getApplicationContext()
					.getSharedPreferences("TITAN_ACCESS", MODE_PRIVATE);
			editor = sharedPreferences.edit();
			// The flag defaults to true when it was never stored; this block does not write it
			// back to false.
			if (sharedPreferences.getBoolean("isFirstTime", true)) {
				closeAllTouchResponses();
				startregisterBroadCastRequst();
				mHandlerForREopenAllBlocks = new Handler();
				// Whichever comes first, a matching broadcast or this five-second timer, makes the
				// locked tiles clickable again.
				mHandlerForREopenAllBlocks.postDelayed(mRunnablereOpen, 5000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the title text from isManager; any exception, such as an unboxing failure, is
	 * swallowed and leaves the title unchanged.
	 */
	private void setMenuTitle() {
		try {
			if (isManager)
				setmUserName("Manager Services");
			else
				setmUserName("Employee Services");
		} catch (Exception e) {
		}

	}

	/**
	 * Locks nine tiles; the coupons tile is not in this list and stays clickable throughout.
	 */
	private void closeAllTouchResponses() {
		vIViewAttendance.setClickable(false);
		vIessApplyLeave.setClickable(false);
		vIessonDuty.setClickable(false);
		vIRegulariseAttendance.setClickable(false);
		vIViewRequest.setClickable(false);
		vILeaveBalance.setClickable(false);
		vImssMyTask.setClickable(false);
		vImssApplyLeave.setClickable(false);
		vImssonDuty.setClickable(false);
	}

	/**
	 * Must run before any code that touches the tile fields, because they stay null until these
	 * lookups run.
	 */
	private void initilizateViews() {
		vIviewcoupons = (ImageView) findViewById(R.id.vI_view_coupons);
		vIViewAttendance = (ImageView) findViewById(R.id.vI_view_attendence);
		vIessApplyLeave = (ImageView) findViewById(R.id.vIess_apply_leave);
		vIessonDuty = (ImageView) findViewById(R.id.vIess_onduty);
		vIRegulariseAttendance = (ImageView) findViewById(R.id.vI_regularise_attendance);
		vIViewRequest = (ImageView) findViewById(R.id.vI_request_status);
		vILeaveBalance = (ImageView) findViewById(R.id.vI_leavebalance);

		vImssMyTask = (ImageView) findViewById(R.id.vImss_mytask);
		vImssApplyLeave = (ImageView) findViewById(R.id.vImss_apply_leave);
		vImssonDuty = (ImageView) findViewById(R.id.vImss_onduty);

		vLisManager = (LinearLayout) findViewById(R.id.vLisManager);
		vLisEmployee = (LinearLayout) findViewById(R.id.vLisEmployee);

		vT_unknow_count = (TextView) findViewById(R.id.vT_unknow_count);
		vT_unknow_count_RA = (TextView) findViewById(R.id.vT_unknow_count_ra);



		vIViewAttendance.setOnClickListener(this);
		vIessApplyLeave.setOnClickListener(this);
		vIessonDuty.setOnClickListener(this);
		vIRegulariseAttendance.setOnClickListener(this);
		vIViewRequest.setOnClickListener(this);
		vILeaveBalance.setOnClickListener(this);
		vImssMyTask.setOnClickListener(this);
		vImssApplyLeave.setOnClickListener(this);
		vImssonDuty.setOnClickListener(this);
		vIviewcoupons.setOnClickListener(this);

		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		int width = outMetrics.widthPixels;
		int screen_height = outMetrics.heightPixels;
		// Each tile is set to one seventh of the screen height in pixels, so on a 1400 px tall
		// screen every tile is 200 px high.
		int height = screen_height / 7;

		vIViewAttendance.getLayoutParams().height = height;
		vImssMyTask.getLayoutParams().height = height;
		vImssApplyLeave.getLayoutParams().height = height;
		vImssonDuty.getLayoutParams().height = height;

		vIessApplyLeave.getLayoutParams().height = height;
		vIessonDuty.getLayoutParams().height = height;
		vIRegulariseAttendance.getLayoutParams().height = height;
		vIViewRequest.getLayoutParams().height = height;
		vILeaveBalance.getLayoutParams().height = height;
		vIviewcoupons.getLayoutParams().height=height;
		// Only one block is ever visible, picked from the resolved role.
		if (isManager) {
			vLisManager.setVisibility(View.VISIBLE);
			vLisEmployee.setVisibility(View.GONE);
		} else {
			vLisManager.setVisibility(View.GONE);
			vLisEmployee.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Screen tiles set setIntent and share the launch at the end; the coupons tile starts its own
	 * activity or task and leaves setIntent null.
	 */
	@Override
	public void onClick(View v) {
		Intent setIntent = null;
		switch (v.getId()) {
		case R.id.vI_view_attendence:
			vIViewAttendance.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					CalendarViewFragmentActivity.class);
			setIntent.putExtra("SET_VIEWS", "VA");// Va--->View Attendence
			break;
		// Both apply leave tiles share this case and animate both views, though only the one in
		// the visible block is seen.
		case R.id.vImss_apply_leave:
		case R.id.vIess_apply_leave:
			vIessApplyLeave.startAnimation(animAlpha);
			vImssApplyLeave.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					LeaveTypeActivity.class);
			// IS_MANAGER is put as true here whichever block the tap came from.
			setIntent.putExtra("IS_MANAGER", true);
			break;
		case R.id.vImss_onduty:
		case R.id.vIess_onduty:
			vIessonDuty.startAnimation(animAlpha);
			vImssonDuty.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					CalendarViewFragmentActivity.class);
			setIntent.putExtra("SET_VIEWS", "OD");
			break;
		case R.id.vI_regularise_attendance:
			vIRegulariseAttendance.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					CalendarViewFragmentActivity.class);
			setIntent.putExtra("SET_VIEWS", "RA");
			break;
		case R.id.vI_request_status:
			vIViewRequest.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					ViewRequestFragmentActivity.class);
			break;
		case R.id.vI_leavebalance:
			vILeaveBalance.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					BalenceLeaveActivity.class);
			setIntent.putExtra("IS_MANAGER", true);
			break;
		case R.id.vImss_mytask:
			vImssMyTask.startAnimation(animAlpha);
			setIntent = new Intent(DashBoardActivity.this,
					ViewRequestFragmentActivity.class);
			setIntent.putExtra("IS_MANAGER", true);
			break;
		// Online, the coupons come from the web service; offline, a non-empty SQLite cache opens
		// the coupons screen and an empty one shows the no-connection toast.
		case R.id.vI_view_coupons:
			vIviewcoupons.startAnimation(animAlpha);

			ConnectionDetector connectionDetector = new ConnectionDetector(this);
			if (connectionDetector.isConnectingToInternet()) {
				new AsyncgetCoupons().execute();

			} else {
				// Any database error is ignored, so couponses keeps its earlier value, which is
				// null if it was never loaded.
				try {
					SqliteHelper sqliteHelper = new SqliteHelper(this);
					sqliteHelper.openDataBase();
					couponses = sqliteHelper.getCouponsDetails();
					sqliteHelper.close();
				} catch (Exception e) {
				}
				if (couponses != null && couponses.size() != 0) {
					Intent intent = new Intent(DashBoardActivity.this,
							CouponsActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
				}


			}
			break;
		default:
			break;
		}
		// FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) removes the
		// transition on both the entering and the leaving side.
		if (setIntent != null) {
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(setIntent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Index i holds month i + 1, so these arrays map a 1-based month number by subtracting one.
	 */
	private static final String[] mMonthsFullNames = { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	private static final String[] mMonthsHalfNames = { "JAN", "FEB", "MAR",
			"APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * Output type codes for needDateFormate; any other code leaves the result null, so the input
	 * is returned.
	 */
	public static final int YYYYMMDD = 1;// Year as four digits, Month as two
	// digits ,Day have two digits
	public static final int YYYYMMMDD = 2;// Year as four digits, Month as three
	// digit string ,Day have two digits
	public static final int YYYYMMMMDD = 3;
	/**
	 * Day, full month name, then year.
	 */
	public static final int DDMMMMYYYY = 4;
	/**
	 * Day, month number, then year.
	 */
	public static final int DDMMYYYY = 5;

	/**
	 * Reformats a date string by fixed character positions; the input must be long enough for its
	 * branch, or subSequence throws, and a null input throws on contains.
	 */
	public static String needDateFormate(String oldDateFormate, int needType,
			String splitter) {
		String newDateStamp = null;
		// With dashes, the input is taken as day, three-letter month, year; once the dashes are
		// removed the day sits at 0–2, the month at 2–5 and the year at 5–9.
		if (oldDateFormate.contains("-")) {// "20-FEB-2009" or
			// "19-MAY-2015"
			oldDateFormate = oldDateFormate.replace("-", "");
			if (needType == YYYYMMDD) {// return "yyyymmdd"
				newDateStamp = "" + oldDateFormate.subSequence(5, 9);
				// The month is matched case-insensitively against the short names and appended as
				// a two-digit number, so MAR gives 03; an unmatched abbreviation appends no month
				// digits.
				for (int i = 0; i < mMonthsHalfNames.length; i++) {
					if (mMonthsHalfNames[i]
							.equalsIgnoreCase(""
									+ oldDateFormate.subSequence(2, 5))) {
						int month = i + 1;
						if (month < 10) {
							newDateStamp += "0" + month;
						} else {
							newDateStamp += "" + month;
						}
						break;
					}
				}
				newDateStamp += oldDateFormate.subSequence(0, 2);
			}

		} else {// "20090505" or "20090510"
			// Without dashes, the input is taken as year at 0–4, month at 4–6 and day at 6–8; this
			// branch adds one to the month digits, so 04 becomes 05 and 09 becomes 10.
			if (needType == YYYYMMDD) {// return "yyyymmdd" (ex:20190311)
				if (splitter == null) {
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					if (Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) + 1 < 10) {
						newDateStamp += "0"
								+ (Integer.parseInt(""
										+ oldDateFormate.subSequence(4, 6)) + 1);
					} else {
						newDateStamp += ""
								+ (Integer.parseInt(""
										+ oldDateFormate.subSequence(4, 6)) + 1);
					}
					newDateStamp += oldDateFormate.subSequence(6, 8);// It is
					// like
					// 0+1=01
				} else {
					// With a splitter it appears only before the day, giving year and month joined
					// and then the splitter and the day.
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					if (Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) + 1 < 10) {
						newDateStamp += "0"
								+ (Integer.parseInt(""
										+ oldDateFormate.subSequence(4, 6)) + 1);
					} else {
						newDateStamp += ""
								+ (Integer.parseInt(""
										+ oldDateFormate.subSequence(4, 6)) + 1);
					}
					newDateStamp += splitter
							+ oldDateFormate.subSequence(6, 8);// It is like
					// 0+1=01
				}

			} else if (needType == YYYYMMMDD) {
				// These name branches treat the month digits as 1-based: 01 picks index 0 (JAN),
				// and 00 or anything above 12 throws ArrayIndexOutOfBoundsException.
				if (splitter == null) {
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					newDateStamp += ""
							+ mMonthsHalfNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += oldDateFormate.subSequence(6, 8);
				} else {
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					newDateStamp += splitter
							+ mMonthsHalfNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += splitter
							+ oldDateFormate.subSequence(6, 8);
				}
			} else if (needType == YYYYMMMMDD) {
				if (splitter == null) {
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					newDateStamp += ""
							+ mMonthsFullNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += oldDateFormate.subSequence(6, 8);
				} else {
					newDateStamp = "" + oldDateFormate.subSequence(0, 4);
					newDateStamp += splitter
							+ mMonthsFullNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += splitter
							+ oldDateFormate.subSequence(6, 8);
				}
			} else if (needType == DDMMMMYYYY) {
				// Puts the day first, then the full month name, then the year, with the splitter
				// between each part when one is given.
				if (splitter == null) {
					newDateStamp = "" + oldDateFormate.subSequence(6, 8);
					newDateStamp += ""
							+ mMonthsFullNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += oldDateFormate.subSequence(0, 4);
				} else {
					newDateStamp = "" + oldDateFormate.subSequence(6, 8);
					newDateStamp += splitter
							+ mMonthsFullNames[Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) - 1];
					newDateStamp += splitter
							+ oldDateFormate.subSequence(0, 4);
				}
			} else if (needType == DDMMYYYY) {
				// Like the YYYYMMDD branch, the month digits are increased by one and padded, so
				// 00 becomes 01; the splitter appears only before the year.
				if (splitter == null) {
					newDateStamp = "" + oldDateFormate.subSequence(6, 8);
					int month = Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) + 1;
					if (month < 10) {
						newDateStamp += "0" + month;
					} else {
						newDateStamp += month;
					}
					newDateStamp += oldDateFormate.subSequence(0, 4);
				} else {
					newDateStamp = "" + oldDateFormate.subSequence(6, 8);
					int month = Integer.parseInt(""
							+ oldDateFormate.subSequence(4, 6)) + 1;
					if (month < 10) {
						newDateStamp += "0" + month;
					} else {
						newDateStamp += month;
					}
					newDateStamp += splitter
							+ oldDateFormate.subSequence(0, 4);
				}
			}
		}
		// unsupported formats return the input (without dashes) unchanged
		return newDateStamp != null ? newDateStamp : oldDateFormate;
	}

	/**
	 * Reads the count for the status code "99" for the year and month of the calendar captured in
	 * onCreate, then updates both badges on the UI thread.
	 */
	Runnable mRunnableAttendenaceCount = new Runnable() {

		@Override
		public void run() {
			sqliteHelper.openDataBase();
			String mCurrnetMonth;
			// Calendar.MONTH is 0-based, so index 2 becomes month 3 and is padded to "03";
			// appended to the four-digit year it forms the six-character key.
			int month = calendar.get(Calendar.MONTH) + 1;
			if (month > 9) {
				mCurrnetMonth = "" + month;
			} else {
				mCurrnetMonth = "0" + month;
			}

			String UnknowDaysCount = sqliteHelper
					.getCalendarUnknownAttendanceStatus("99", calendar
							.get(Calendar.YEAR) + mCurrnetMonth);

				// A count of zero hides both badges and a non-zero count shows it on both; a null
				// or empty result reposts this runnable every three seconds until a count appears,
				// while any count ends the polling.
				if( UnknowDaysCount!=null && UnknowDaysCount.length()!=0){
					if(Integer.parseInt(UnknowDaysCount)==0){
						vT_unknow_count.setVisibility(View.GONE);
						vT_unknow_count_RA.setVisibility(View.GONE);
					}else{
						vT_unknow_count.setVisibility(View.VISIBLE);
						vT_unknow_count.setGravity(Gravity.CENTER_VERTICAL | Gravity.CLIP_VERTICAL);
						vT_unknow_count.setText(""+Integer.parseInt(UnknowDaysCount));
						vT_unknow_count_RA.setVisibility(View.VISIBLE);
						vT_unknow_count_RA.setGravity(Gravity.CENTER_VERTICAL | Gravity.CLIP_VERTICAL);
						vT_unknow_count_RA.setText(""+Integer.parseInt(UnknowDaysCount));
					}
				}else {
					// no count yet, try again later
					mHandler.postDelayed(mRunnableAttendenaceCount, 3000);
				}
				sqliteHelper.close();



		}
	};

	/**
	 * Re-enables the request status and my task tiles when the VIEW_REQUEST broadcast arrives.
	 */
	BroadcastReceiver ViewRequest = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			vIViewRequest.setClickable(true);
			vImssMyTask.setClickable(true);
		}
	};

	/**
	 * Re-enables the attendance, on-duty and regularise tiles when the CALENDER_LEAVE broadcast
	 * arrives.
	 */
	BroadcastReceiver CalenderRequest = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			vIViewAttendance.setClickable(true);
			vImssonDuty.setClickable(true);
			vIessonDuty.setClickable(true);
			vIRegulariseAttendance.setClickable(true);
		}
	};

	/**
	 * Re-enables the leave balance and both apply leave tiles when the APPLY_LEAVE broadcast
	 * arrives.
	 */
	BroadcastReceiver ApplyLeave = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			vILeaveBalance.setClickable(true);
			vIessApplyLeave.setClickable(true);
			vImssApplyLeave.setClickable(true);

		}
	};

	/**
	 * Called only on the first-run path; each registration has its own try, so one failure does
	 * not stop the others.
	 */
	private void startregisterBroadCastRequst() {
		try {
			registerReceiver(ViewRequest, new IntentFilter(
					BROAD_CAST_TO_VIEW_REQUEST));
		} catch (Exception e) {
			Log.e("faild to register", "ViewRequest");
		}
		try {
			registerReceiver(ApplyLeave, new IntentFilter(
					BROAD_CAST_TO_APPLY_LEAVE));
		} catch (Exception e) {
			Log.e("faild to register", "ApplyLeave");
		}
		try {
			registerReceiver(CalenderRequest, new IntentFilter(
					BROAD_CAST_TO_CALENDER_LEAVE));
		} catch (Exception e) {
			Log.e("faild to register", "CalenderRequest");
		}

	}

	/**
	 * Fallback unlock that makes all nine locked tiles clickable again, regardless of which
	 * broadcasts have arrived.
	 */
	Runnable mRunnablereOpen = new Runnable() {

		@Override
		public void run() {
			vIViewAttendance.setClickable(true);
			vImssonDuty.setClickable(true);
			vIessonDuty.setClickable(true);
			vIRegulariseAttendance.setClickable(true);

			vIessApplyLeave.setClickable(true);
			vImssApplyLeave.setClickable(true);

			vIViewRequest.setClickable(true);
			vILeaveBalance.setClickable(true);
			vImssMyTask.setClickable(true);
		}

	};

	@Override
	protected void onDestroy() {
		unRegisterBroadCastRequst();
		super.onDestroy();
	}

	/**
	 * Runs on every destroy, including when the receivers were never registered;
	 * unregisterReceiver then throws IllegalArgumentException, which is caught and logged.
	 */
	private void unRegisterBroadCastRequst() {
		try {
			unregisterReceiver(ViewRequest);
		} catch (Exception e) {
			Log.e("faild to unregister", "ViewRequest");
		}
		try {
			unregisterReceiver(ApplyLeave);
		} catch (Exception e) {
			Log.e("faild to unregister", "ApplyLeave");
		}
		try {
			unregisterReceiver(CalenderRequest);
		} catch (Exception e) {
			Log.e("faild to unregister", "CalenderRequest");
		}
	}

	/**
	 * Back does not leave the screen directly; it opens a confirm dialog instead.
	 */
	public void onBackPressed() {

		// The positive button is labelled "No" and has no listener, so it only dismisses; the
		// negative "Yes" button logs out.
		new AlertDialog.Builder(DashBoardActivity.this)
				.setTitle("Closing Application")
				.setMessage("" + getResources().getString(R.string.logout_message))
				.setPositiveButton("No", null)
				.setNegativeButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The intent flags clear the task and keep the login screen out of
								// history and recents, and the logout extra tells the login screen
								// why it was opened.
								stopAleramManagerforLocations(getApplicationContext());
								Intent backIntent = new Intent(
										getApplicationContext(),
										LoginScreenActivity.class);
								backIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								backIntent
										.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
								backIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								backIntent
										.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								backIntent
										.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								backIntent.putExtra("logout", true);
								startActivity(backIntent);

								// Each finish is wrapped separately, so one failing activity does
								// not stop the rest from being finished.
								try {
									if (allActivities != null
											&& allActivities.size() != 0) {
										for (int i = 0; i < allActivities
												.size(); i++) {
											try {
												allActivities.get(i).finish();
											} catch (Exception e) {
											}
										}
									}
								} catch (Exception e) {
								}

							}

						}).show();
	}
	/**
	 * Resets static calendar state so the calendar screen starts fresh the next time it opens.
	 */
	@Override
	protected void onRestart() {
		CalendarViewFragmentActivity.isCurrentDate = false;
		HelpingUtils.calendar_fragment_sDate = 0;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		callAgain();
		super.onResume();
	}
	/**
	 * Shows a blocking progress dialog, fetches coupons off the main thread, then opens the
	 * coupons screen or shows a toast.
	 */
	private class AsyncgetCoupons extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected void onPreExecute() {

			// The dialog is made non-cancelable so the user cannot back out of it while the
			// request runs.
			pdLoading = new ProgressDialog(DashBoardActivity.this);

			pdLoading.setMessage("Please wait...");
			pdLoading.show();
			pdLoading.setCancelable(false);
			pdLoading.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... arg0) {
			return getcoupons();
		}

		/**
		 * The dialog is closed before the result is checked; a first coupon whose text contains
		 * "null" is treated the same as an empty list.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (pdLoading != null && pdLoading.isShowing()){
				pdLoading.cancel();
			}
			if(result)
			{
				if(couponsListall!=null && couponsListall.size()!=0)
				{
					if(couponsListall.get(0).getmEmpCoupon().contains("null"))
					{
						Toast.makeText(DashBoardActivity.this,"Currently no coupons are available",Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent intent=new Intent(DashBoardActivity.this,CouponsActivity.class);

						startActivity(intent);
					}

				}else{
					Toast.makeText(DashBoardActivity.this,"Currently no coupons are available",Toast.LENGTH_SHORT).show();

				}
			}

		}

		/**
		 * Called on the background thread; it fills couponsListall and also writes the parsed
		 * coupons into SQLite for offline use.
		 */
		private Boolean getcoupons() {

			// isSuccess starts true and is only ever set to true, so onPostExecute relies on
			// couponsListall, not on this flag, to decide what to show.
			Boolean isSuccess = true;
			TitanUtils titanUtils = new TitanUtils();
			JsonParserSeparaters jsonParserSeparaters = new JsonParserSeparaters();
			// The request path is the user id, a slash, and the password passed through
			// Uri.encode.
			String Inparam=muserid+"/"+Uri.encode(mPassword,"UTF-8");
			String resultOutParam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.getcoupons, "GetSapCoupon/", Inparam);
			if (resultOutParam != null && resultOutParam.length() != 0) {
				// An empty or null response leaves couponsListall as it was, so an earlier result
				// can be shown again.
				couponsListall=jsonParserSeparaters.parseCouponDetails(resultOutParam, getApplicationContext());
				if(couponsListall!=null && couponsListall.size()!=0)
				{
					isSuccess=true;
					sqliteHelper.insertIntoCouponsTables(couponsListall);
				}
			}

			return isSuccess;
		}

	}
}
