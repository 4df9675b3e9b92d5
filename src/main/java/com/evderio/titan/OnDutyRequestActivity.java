/*
 * Collects an on-duty request for the date range chosen in the calendar screen and posts it to a
 * web service. On creation the activity reads the employee, punch records and shift details for
 * the start and end dates from the local SQLite database, and fills the date, time and punch
 * tiles. The user picks start and end times in two time-picker dialogs. The submit click validates
 * the fields, builds a JSON body into mInparam and runs CreateODR, whose result starts a
 * background refresh service and opens a dialog that finishes the activity with a finishAll extra.
 * The shift info icons open popups anchored to the tapped icon, sized and offset from density
 * tables.
 */
package com.evderio.titan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as the click listener for its own views. Many fields are static, so the dates, employee,
 * shift and punch data are shared by every instance and are overwritten each time initialise runs.
 */
public class OnDutyRequestActivity extends BaseActionBarActivity implements
		OnClickListener, OnTouchListener {

	/**
	 * Screen anchor for the shift popups, rebuilt from location by onWindowFocusChanged.
	 */
	public static Point mPoint;
	/**
	 * Two-element x,y buffer that View.getLocationOnScreen fills when an exclamation icon is
	 * tapped.
	 */
	public static int[] location = new int[2];

	/**
	 * Result dialog created by afterDownload; its two buttons and onResume dismiss it.
	 */
	private AlertDialog alert;
	/**
	 * Opened and closed around each group of reads; every submit creates a new helper.
	 */
	private SqliteHelper mSqliteHelper = null;
	private ImageView vI_OD_from_exclamation_img, vI_OD_to_exclamation_img,
			vI_OD_submit, vStart_timer, vEnd_timer;
	private LinearLayout layout_start, layout_end, layout_start_time,
			layout_end_time, vL_OD_start_punch_tile, vL_OD_end_punch_tile,
			vLckeckBoxLayout;
	public static List<LeaveRequestStatus> leaveRequests;
	/**
	 * Reloaded from SqliteHelper.getOnDutyRequestStatus for the current user on every submit
	 * click.
	 */
	public static List<OnDutyRequestStatus> onDutyRequest;
	private EditText vE_OD_place_visited, vE_OD_organization_visited,
			vE_OD_applicants_comments;
	/**
	 * Progress dialog owned by CreateODR, shown while the request runs.
	 */
	private ProgressDialog pDialog;
	private TextView vT_OD_start_time_text, vT_OD_from_time_lbl,
			vT_OD_end_time_lbl, vT_OD_end_time_text, vT_OD_from_date_lbl,
			vT_OD_to_date_lbl, vT_OD_from_date_text, vT_OD_to_date_text,
			vT_OD_start_punch_time_lbl, vT_OD_end_punch_time_lbl,
			vT_OD_start_in_lbl, vT_OD_end_in_lbl, vT_OD_start_mid_lbl,
			vT_OD_end_mid_lbl, vT_OD_start_out_time_lbl,
			vT_OD_end_out_time_lbl, vT_OD_previous_day_lbl, vT_OD_note_lbl,
			vT_OD_start_in_time_text, vT_OD_start_mid_time_text,
			vT_OD_start_out_time_text, vT_OD_end_in_time_text,
			vT_OD_end_mid_time_text, vT_OD_end_out_time_text;
	/**
	 * Its checked state becomes the previousDay flag of the request.
	 */
	private CheckBox vPreviousDayCheck;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; they only need to differ from
	 * each other within this activity.
	 */
	private static final int TIME_DIALOG_START = 999;
	private static final int TIME_DIALOG_END = 998;
	/**
	 * Last hour and minute picked in either time dialog. Both pickers share them, and they start
	 * at 0.
	 */
	private int mHour, mMinute;
	private static ConnectionDetector mConnection = null;
	private static String mPernerID = null;
	/**
	 * Request range as yyyyMMdd strings read from CalendarViewFragmentActivity. The popups slice
	 * them by position, and submit compares them to decide whether the same-day time check
	 * applies.
	 */
	private static String mStartDate = null;
	private static String mEndDate = null;
	/**
	 * Holds "true" or "false" from the previous-day check box; it is set on every submit and sent
	 * as previousDay.
	 */
	String isPrivious;
	/**
	 * Request id from the last parsed service reply, shown in the success dialog.
	 */
	private static String CODRequstID = null;
	private static Employee mEmployee = null;
	/**
	 * Shift details for the start and end day. When the database has none, they hold
	 * getMyShiftDetails placeholders.
	 */
	private static ShiftDetails mShiftDetailsFrom = null;
	private static ShiftDetails mShiftDetailsTo = null;
	private static PunchData mPunchData = null;
	private static RequestStatus mRequestStatus = null;
	/**
	 * JSON body built on submit and read by CreateODR.doInBackground on its worker thread, so it
	 * must be set before execute is called.
	 */
	String mInparam;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onduty_request);
		try {
			DashBoardActivity.allActivities.add(this);
			setmUserName("onduty request");
			layout_start = (LinearLayout) findViewById(R.id.ess_onduty_req_start_layout);
			layout_end = (LinearLayout) findViewById(R.id.ess_onduty_req_end_layout);
			layout_start_time = (LinearLayout) findViewById(R.id.ess_onduty_req_starttime_layout);
			layout_end_time = (LinearLayout) findViewById(R.id.ess_onduty_req_endtime_layout);
			vI_OD_from_exclamation_img = (ImageView) findViewById(R.id.vI_OD_from_exclamation_img);
			vI_OD_to_exclamation_img = (ImageView) findViewById(R.id.vI_OD_to_exclamation_img);
			vI_OD_submit = (ImageView) findViewById(R.id.vI_OD_submit);
			vE_OD_place_visited = (EditText) findViewById(R.id.vE_OD_place_visited);
			vE_OD_organization_visited = (EditText) findViewById(R.id.vE_OD_organization_visited);
			vE_OD_applicants_comments = (EditText) findViewById(R.id.vE_OD_applicants_comments);

			// Hints come from string resources passed through Html.fromHtml, so any markup in them
			// is rendered.
			vE_OD_place_visited.setHint(Html.fromHtml(getString(R.string.place_visited)));
			vE_OD_organization_visited.setHint(Html.fromHtml(getString(R.string.organization_visited)));
			vE_OD_applicants_comments.setHint(Html.fromHtml(getString(R.string.applicants_comments)));

			vStart_timer = (ImageView) findViewById(R.id.ess_onduty_req_start_timer);
			vEnd_timer = (ImageView) findViewById(R.id.ess_onduty_req_end_timer);
			vT_OD_from_time_lbl = (TextView) findViewById(R.id.vT_OD_from_time_lbl);
			vT_OD_end_time_lbl = (TextView) findViewById(R.id.vT_OD_end_time_lbl);
			vT_OD_start_time_text = (TextView) findViewById(R.id.vT_OD_start_time_text);
			vT_OD_end_time_text = (TextView) findViewById(R.id.vT_OD_end_time_text);
			vT_OD_from_date_lbl = (TextView) findViewById(R.id.vT_OD_from_date_lbl);
			vT_OD_to_date_lbl = (TextView) findViewById(R.id.vT_OD_to_date_lbl);
			vT_OD_from_date_text = (TextView) findViewById(R.id.vT_OD_from_date_text);
			vT_OD_to_date_text = (TextView) findViewById(R.id.vT_OD_to_date_text);
			vT_OD_start_punch_time_lbl = (TextView) findViewById(R.id.vT_OD_start_punch_time_lbl);
			vT_OD_end_punch_time_lbl = (TextView) findViewById(R.id.vT_OD_end_punch_time_lbl);
			vT_OD_start_in_lbl = (TextView) findViewById(R.id.vT_OD_start_in_lbl);
			vT_OD_end_in_lbl = (TextView) findViewById(R.id.vT_OD_end_in_lbl);
			vT_OD_start_in_time_text = (TextView) findViewById(R.id.vT_OD_start_in_time_text);
			vT_OD_start_mid_lbl = (TextView) findViewById(R.id.vT_OD_start_mid_lbl);
			vT_OD_end_mid_lbl = (TextView) findViewById(R.id.vT_OD_end_mid_lbl);
			vT_OD_start_mid_time_text = (TextView) findViewById(R.id.vT_OD_start_mid_time_text);
			vT_OD_start_out_time_lbl = (TextView) findViewById(R.id.vT_OD_start_out_time_lbl);
			vT_OD_end_out_time_lbl = (TextView) findViewById(R.id.vT_OD_end_out_time_lbl);
			vT_OD_start_out_time_text = (TextView) findViewById(R.id.vT_OD_start_out_time_text);
			vT_OD_previous_day_lbl = (TextView) findViewById(R.id.vT_OD_previous_day_lbl);
			vT_OD_note_lbl = (TextView) findViewById(R.id.vT_OD_note_lbl);

			vT_OD_end_in_time_text = (TextView) findViewById(R.id.vT_OD_end_in_time_text);
			vT_OD_end_out_time_text = (TextView) findViewById(R.id.vT_OD_end_out_time_text);
			vT_OD_end_mid_time_text = (TextView) findViewById(R.id.vT_OD_end_mid_time_text);
			vL_OD_start_punch_tile = (LinearLayout) findViewById(R.id.vL_OD_start_punch_tile);
			vL_OD_end_punch_tile = (LinearLayout) findViewById(R.id.vL_OD_end_punch_tile);

			// All these views route to onClick, which branches on the view id. The time label,
			// time text, timer icon and tile layouts of each side all open the same picker.
			layout_start.setOnClickListener(this);
			layout_end.setOnClickListener(this);
			layout_start_time.setOnClickListener(this);
			layout_end_time.setOnClickListener(this);
			vI_OD_from_exclamation_img.setOnClickListener(this);
			vI_OD_to_exclamation_img.setOnClickListener(this);
			vI_OD_submit.setOnClickListener(this);
			vStart_timer.setOnClickListener(this);
			vEnd_timer.setOnClickListener(this);
			vT_OD_start_time_text.setOnClickListener(this);
			vT_OD_end_time_text.setOnClickListener(this);
			vT_OD_from_time_lbl.setOnClickListener(this);
			vT_OD_end_time_lbl.setOnClickListener(this);

			vPreviousDayCheck = (CheckBox) findViewById(R.id.ess_onduty_req_prev_checkbox);
			vLckeckBoxLayout = (LinearLayout) findViewById(R.id.ess_onduty_req_checkbox_layoutnew);

			// Must run after the views are found, because it writes into the date, time and punch
			// text views.
			initialise();
			// Typefaces are shared from DashBoardActivity and applied in three groups below.
			final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
			final Typeface Sui_Semibold = DashBoardActivity.getSui_Semibold();
			final Typeface Sui_Light = DashBoardActivity.getSui_Light();
			
			// set bold font to the value texts
			Runnable mRunBold=new Runnable() {				
				@Override
				public void run() {
				  try{
					vT_OD_from_date_text.setTypeface(Sui_Bold);
					 vT_OD_to_date_text.setTypeface(Sui_Bold);
					 vT_OD_start_in_time_text.setTypeface(Sui_Bold);
					 vT_OD_start_mid_time_text.setTypeface(Sui_Bold);
					 vT_OD_start_out_time_text.setTypeface(Sui_Bold);
					 vT_OD_end_in_time_text.setTypeface(Sui_Bold);
					 vT_OD_end_mid_time_text.setTypeface(Sui_Bold);
					 vT_OD_end_out_time_text.setTypeface(Sui_Bold);
				  }catch(Exception e){}
				}
			};
			// Calling run() rather than start() executes the runnable on the current UI thread
			// before the next line runs. An exception inside stops the remaining setTypeface calls
			// of that block without any report.
			new Thread(mRunBold).run();
			// set light font to the labels and time texts
			Runnable mRunlight=new Runnable() {				
				@Override
				public void run() {
				  try{
					vT_OD_from_date_lbl.setTypeface(Sui_Light); 
					 vT_OD_to_date_lbl.setTypeface(Sui_Light);
					 vT_OD_start_in_lbl.setTypeface(Sui_Light);
					 vT_OD_end_in_lbl.setTypeface(Sui_Light);
					 vT_OD_start_mid_lbl.setTypeface(Sui_Light);
					 vT_OD_end_mid_lbl.setTypeface(Sui_Light);
					 vT_OD_start_out_time_lbl.setTypeface(Sui_Light);
					 vT_OD_end_out_time_lbl.setTypeface(Sui_Light);
					 vT_OD_previous_day_lbl.setTypeface(Sui_Light);
					 
					 vT_OD_start_time_text.setTypeface(Sui_Light);
					 vT_OD_end_time_text.setTypeface(Sui_Light);
				  }catch(Exception e){}
				}
			};
			new Thread(mRunlight).run();
			// set semibold font to the note and time labels
			Runnable mRunsemibold=new Runnable() {				
				@Override
				public void run() {
				  try{
					vT_OD_note_lbl.setTypeface(Sui_Semibold);
					 vT_OD_from_time_lbl.setTypeface(Sui_Semibold);
					 vT_OD_end_time_lbl.setTypeface(Sui_Semibold);
				   
				  }catch(Exception e){}
				}
			};
			new Thread(mRunsemibold).run();
			 
		} catch (Exception e) {
			// Any failure during setup is only printed, and the screen stays partly wired.
			e.printStackTrace();
		}
	}

	/**
	 * Method is used to initialise all views
	 */
	private void initialise() {

		try {
			// The user id keys both the employee lookup and the submit payload.
			mPernerID = DashBoardActivity.getmUserID();
			mSqliteHelper = new SqliteHelper(getApplicationContext());
			mConnection = new ConnectionDetector(getApplicationContext());
			// Starts empty and is replaced by the parser's result in afterDownload.
			mRequestStatus = new RequestStatus();
			// The database stays open for every read below. The finally block closes it even when
			// a NullPointerException is caught.
			mSqliteHelper.openDataBase();

			// The employee row supplies the department id and level that submit sends.
			mEmployee = mSqliteHelper.getEmployeeDetails(mPernerID);

			// The range comes from static getters of the calendar screen, so that screen must have
			// set them before this activity starts. Equal values mean a single-day request.
			mStartDate = CalendarViewFragmentActivity.getmStartDate();
			mEndDate = CalendarViewFragmentActivity.getmEndDate();

			// formatShiftDate returns null for an unparseable date, which leaves the text empty.
			vT_OD_from_date_text.setText(formatShiftDate(mStartDate));
			vT_OD_to_date_text.setText(formatShiftDate(mEndDate));
			// Both times start at 00:00, which the submit check treats as not yet chosen.
			vT_OD_start_time_text.setText("00:00");
			vT_OD_end_time_text.setText("00:00");
			vT_OD_start_punch_time_lbl.setText(Html
					.fromHtml(getString(R.string.punch_time)));
			vT_OD_end_punch_time_lbl.setText(Html
					.fromHtml(getString(R.string.punch_time)));

			// Single-day case: only the start punch tile can show, and both shift objects are read
			// for the start date.
			if (mStartDate.equals(mEndDate)) {
				vL_OD_end_punch_tile.setVisibility(View.GONE);
				// The fresh PunchData is replaced at once by the database read, which may return
				// null.
				mPunchData = new PunchData();
				mPunchData = mSqliteHelper.readPunchData(mStartDate);
				// A punch tile shows only when the row exists, all three punch values are non-null
				// and at least one of them is not 00:00:00; otherwise it is hidden.
				if (mPunchData != null
						&& mPunchData.equals(null) == false
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null
						&& (mPunchData.getmInPunch().equals("00:00:00") == false
								|| mPunchData.getmMidPunchEnd().equals(
										"00:00:00") == false || mPunchData
								.getmOutPunch().equals("00:00:00") == false)
						&& (mPunchData.getmInPunch() != "00:00:00"
								|| mPunchData.getmMidPunchEnd() != "00:00:00" || mPunchData
								.getmOutPunch() != "00:00:00")) {

					vL_OD_start_punch_tile.setVisibility(View.VISIBLE);
					setStartPunchTiles(mPunchData);
				} else {
					vL_OD_end_punch_tile.setVisibility(View.GONE);
					vL_OD_start_punch_tile.setVisibility(View.GONE);
				}

				// Both the from and to shift come from the start date because the range is one
				// day.
				mShiftDetailsFrom = mSqliteHelper.getShiftDetailsBasdDate(mStartDate);
				mShiftDetailsTo = mSqliteHelper.getShiftDetailsBasdDate(mStartDate);

				// A missing shift row is replaced with a placeholder, so the popups show 00:00
				// times and an empty shift text.
				if (mShiftDetailsFrom == null
						|| mShiftDetailsFrom.equals(null)) {
					vT_OD_start_time_text.setText("00:00");
					mShiftDetailsFrom = getMyShiftDetails(mStartDate);
				}
				if (mShiftDetailsTo == null
						|| mShiftDetailsTo.equals(null)){
					vT_OD_end_time_text.setText("00:00");
					mShiftDetailsTo = getMyShiftDetails(mStartDate);
				}

			} else {
				// Multi-day case: the start tile uses the start date's punches and the end tile
				// the end date's, each checked with the same rule as the single-day case.
				vL_OD_end_punch_tile.setVisibility(View.VISIBLE);
				mPunchData = new PunchData();
				mPunchData = mSqliteHelper.readPunchData(mStartDate);
				if (mPunchData != null
						&& mPunchData.equals(null) == false
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null
						&& (mPunchData.getmInPunch().equals("00:00:00") == false
								|| mPunchData.getmMidPunchEnd().equals(
										"00:00:00") == false || mPunchData
								.getmOutPunch().equals("00:00:00") == false)
						&& (mPunchData.getmInPunch() != "00:00:00"
								|| mPunchData.getmMidPunchEnd() != "00:00:00" || mPunchData
								.getmOutPunch() != "00:00:00")) {

					vL_OD_start_punch_tile.setVisibility(View.VISIBLE);
					setStartPunchTiles(mPunchData);
				} else {
					vL_OD_start_punch_tile.setVisibility(View.GONE);
				}

				mPunchData = new PunchData();
				mPunchData = mSqliteHelper.readPunchData(mEndDate);
				if (mPunchData != null
						&& mPunchData.equals(null) == false
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null
						&& (mPunchData.getmInPunch().equals("00:00:00") == false
								|| mPunchData.getmMidPunchEnd().equals(
										"00:00:00") == false || mPunchData
								.getmOutPunch().equals("00:00:00") == false)
						&& (mPunchData.getmInPunch() != "00:00:00"
								|| mPunchData.getmMidPunchEnd() != "00:00:00" || mPunchData
								.getmOutPunch() != "00:00:00")) {
					vL_OD_end_punch_tile.setVisibility(View.VISIBLE);
					setEndPunchTiles(mPunchData);
				} else {
					vL_OD_end_punch_tile.setVisibility(View.GONE);
				}

				// Here the to-shift comes from the end date, and its placeholder carries mEndDate.
				mShiftDetailsTo = mSqliteHelper
						.getShiftDetailsBasdDate(mEndDate);
				mShiftDetailsFrom = mSqliteHelper.getShiftDetailsBasdDate(mStartDate);

				if (mShiftDetailsFrom == null
						|| mShiftDetailsFrom.equals(null)){
					vT_OD_start_time_text.setText("00:00");
					mShiftDetailsFrom = getMyShiftDetails(mStartDate);
				}
				if (mShiftDetailsTo == null
						|| mShiftDetailsTo.equals(null)) {
					vT_OD_end_time_text.setText("00:00");
					mShiftDetailsTo = getMyShiftDetails(mEndDate);
				}
			}
			mSqliteHelper.close();
		} catch (NullPointerException e) {
			// Only NullPointerException is caught here; other exceptions propagate to the catch in
			// onCreate.
			e.printStackTrace();
		} finally {
			mSqliteHelper.close();
		}

	}

	/**
	 * Builds a placeholder shift for vDate with 00:00:00 start and end times and an empty shift
	 * text. The popups then show 00:00 for both times instead of failing on a null shift.
	 */
	private ShiftDetails getMyShiftDetails(String vDate) {
		ShiftDetails vShiftDetails = new ShiftDetails();
		vShiftDetails.setmDate(vDate);
		vShiftDetails.setmEndTime("00:00:00");
		vShiftDetails.setmStartTime("00:00:00");
		vShiftDetails.setmShiftText("");
		return vShiftDetails;
	}

	/**
	 * Method is used to set end punch details
	 * 
	 * @param punchData
	 */
	private void setEndPunchTiles(PunchData punchData) {
		// initialise calls this only after checking that all three punch values are non-null.
		Log.e("END PUNCH", punchData.getmInPunch());
		Log.e("END PUNCH", punchData.getmMidPunchEnd());
		Log.e("END PUNCH", punchData.getmOutPunch());

		// Keeps the hour and minute of each HH:mm:ss value; for example, 08:45:30 becomes 08:45. A
		// value without a colon throws ArrayIndexOutOfBoundsException.
		vT_OD_end_in_time_text.setText(punchData.getmInPunch().split(":")[0] + ":" + punchData.getmInPunch().split(":")[1]);
		vT_OD_end_mid_time_text.setText(punchData.getmMidPunchEnd().split(":")[0] + ":" + punchData.getmMidPunchEnd().split(":")[1]);
		vT_OD_end_out_time_text.setText(punchData.getmOutPunch().split(":")[0] + ":" + punchData.getmOutPunch().split(":")[1]);
	}

	/**
	 * Method is used to set start punch details
	 * 
	 * @param punchData
	 */
	private void setStartPunchTiles(PunchData punchData) {
		// Same checks and trimming as setEndPunchTiles, writing into the start tile's three texts.
		Log.e("START PUNCH", punchData.getmInPunch());
		Log.e("START PUNCH", punchData.getmMidPunchEnd());
		Log.e("START PUNCH", punchData.getmOutPunch());

		vT_OD_start_in_time_text.setText(punchData.getmInPunch().split(":")[0] + ":" + punchData.getmInPunch().split(":")[1]);
		vT_OD_start_mid_time_text.setText(punchData.getmMidPunchEnd().split(":")[0] + ":" + punchData.getmMidPunchEnd().split(":")[1]);
		vT_OD_start_out_time_text.setText(punchData.getmOutPunch().split(":")[0] + ":" + punchData.getmOutPunch().split(":")[1]);
	}

	/**
	 * Method is used to format shift day from yyyyMMdd into dd-MMM-yyyy
	 * 
	 * @param vDate
	 * @return the formatted date, or null if it could not be parsed
	 */
	public String formatShiftDate(String vDate) {
		// Returns null for null or empty input, or when parsing fails (the exception is only
		// printed). The month in the output is an abbreviated name in the device's default locale.
		String formatedDate = null;
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		if (vDate != null && vDate != "") {
			try {
				date = sdf.parse(vDate);
				formatedDate = sdfdt.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return formatedDate;
	}

	/**
	 * Dispatches on the id of the clicked view. The back layout case finishes without setting a
	 * result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back_layout:
			finish();
			break;

		case R.id.ess_onduty_req_start_layout:
		case R.id.ess_onduty_req_start_timer:
		case R.id.vT_OD_from_time_lbl:
		case R.id.ess_onduty_req_starttime_layout:
		case R.id.vT_OD_start_time_text:
			// showDialog builds the start picker once through onCreateDialog and reuses it on
			// later taps. The colours then mark the start tile as active and grey out the end
			// tile.
			showDialog(TIME_DIALOG_START);
			layout_start
					.setBackgroundResource(R.drawable.custom_background_rose);
			// Padding is set again after each background change, because a new background can
			// replace the view's padding.
			layout_start.setPadding(8, 8, 8, 8);
			layout_start_time.setBackgroundColor(Color.parseColor("#013763"));
			layout_end.setBackgroundColor(Color.parseColor("#E6E6E6"));
			layout_end.setPadding(8, 8, 8, 8);
			layout_end_time.setBackgroundColor(Color.parseColor("#999999"));
			break;
		// The info icon highlights the start side the same way, records the icon's screen
		// position, copies it into mPoint and opens the from-shift popup there.
		case R.id.vI_OD_from_exclamation_img:
			layout_start
					.setBackgroundResource(R.drawable.custom_background_rose);
			layout_start.setPadding(8, 8, 8, 8);
			layout_start_time.setBackgroundColor(Color.parseColor("#013763"));
			layout_end.setBackgroundColor(Color.parseColor("#E6E6E6"));
			layout_end.setPadding(8, 8, 8, 8);
			layout_end_time.setBackgroundColor(Color.parseColor("#999999"));

			v.getLocationOnScreen(location);
			// Called directly so that mPoint holds this icon's location before the popup is
			// placed.
			onWindowFocusChanged(true);
			fromShiftDetails(mPoint);

			break;
		case R.id.ess_onduty_req_end_layout:
		case R.id.ess_onduty_req_end_timer:
		case R.id.vT_OD_end_time_lbl:
		case R.id.ess_onduty_req_endtime_layout:
		case R.id.vT_OD_end_time_text:
			// Mirror of the start case: it opens the end picker and marks the end tile as active.
			showDialog(TIME_DIALOG_END);
			layout_end.setBackgroundResource(R.drawable.custom_background_rose);
			layout_end.setPadding(8, 8, 8, 8);
			layout_end_time.setBackgroundColor(Color.parseColor("#013763"));
			layout_start.setBackgroundColor(Color.parseColor("#E6E6E6"));
			layout_start.setPadding(8, 8, 8, 8);
			layout_start_time.setBackgroundColor(Color.parseColor("#999999"));
			break;
		// Mirror of the from icon for the end side, opening the to-shift popup at this icon.
		case R.id.vI_OD_to_exclamation_img:
			layout_end.setBackgroundResource(R.drawable.custom_background_rose);
			layout_end.setPadding(8, 8, 8, 8);
			layout_end_time.setBackgroundColor(Color.parseColor("#013763"));
			layout_start.setBackgroundColor(Color.parseColor("#E6E6E6"));
			layout_start.setPadding(8, 8, 8, 8);
			layout_start_time.setBackgroundColor(Color.parseColor("#999999"));
			v.getLocationOnScreen(location);
			onWindowFocusChanged(true);
			toShiftDetails(mPoint);
			break;
		case R.id.vI_OD_submit:
			{
				// Disabled to block repeat submits. The validation failures, the offline branch and
				// a call with no reply re-enable it. After a reply it stays disabled until the
				// result dialog finishes the activity.
				vI_OD_submit.setClickable(false);
				// The alpha animation gives visual feedback that the tap registered.
				vI_OD_submit.startAnimation(DashBoardActivity.animAlpha);

				// The check box state is only read here; isPrivious is the string form sent as
				// previousDay.
				if (vPreviousDayCheck.isChecked()) {
					vPreviousDayCheck.setChecked(true);
					isPrivious = "true";
				} else {
					vPreviousDayCheck.setChecked(false);
					isPrivious = "false";
				}

				// Every field is trimmed, so a place or organisation that is only whitespace
				// counts as empty.
				String place = vE_OD_place_visited.getText().toString().trim();

				String organisation = vE_OD_organization_visited.getText().toString().trim();

				String comments = vE_OD_applicants_comments.getText().toString().trim();

				String mStartTime = vT_OD_start_time_text.getText().toString().trim();

				String mEndTime = vT_OD_end_time_text.getText().toString().trim();
				
				// The helper is reopened because initialise closed it, and the status list is
				// reloaded into the static field.
				mSqliteHelper = new SqliteHelper(getApplicationContext());
				mSqliteHelper.openDataBase();
				onDutyRequest = mSqliteHelper.getOnDutyRequestStatus(
						DashBoardActivity.getmUserID(), false);
				mSqliteHelper.close();

				// Submission needs a non-empty place, organisation and both times, and neither
				// time may still read 00:00. A picked midnight therefore also fails this check and
				// shows the fill-all-fields toast.
				if (place != null
						& organisation != null
						& mStartTime != null
						& mEndTime != null
						&& (place.length() != 0 & organisation.length() != 0
								& mStartTime.length() != 0 & mEndTime.length() != 0)
						&& !mStartTime.equalsIgnoreCase("00:00")
						&& !mEndTime.equalsIgnoreCase("00:00")) {
					
					/*
					 * START TIME SHOULD BE LESS THAN THE END TIME
					 */
					int s_hh = Integer.parseInt(mStartTime.replace(":", ""));
					// Removing the colon turns HH:mm into a comparable number: 09:30 becomes 930
					// and 17:05 becomes 1705, so numeric order matches time order within one day.
					int e_hh = Integer.parseInt(mEndTime.replace(":", ""));

					// The order check applies only to single-day requests. Across days, an end
					// time earlier than the start, such as 2200 to 0600, is accepted. Each
					// rejection re-enables submit before returning.
					if ((mStartDate.equalsIgnoreCase(mEndDate) & (s_hh > e_hh))) {
						vI_OD_submit.setClickable(true);
						Toast.makeText(getApplicationContext(),
								"start time should be less than the end time",
								Toast.LENGTH_SHORT).show();
						return;
					} else if ((mStartDate.equalsIgnoreCase(mEndDate) & (s_hh == e_hh))) {
						vI_OD_submit.setClickable(true);
						Toast.makeText(getApplicationContext(),
								"Start time and end time should not be same",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						try {
							
							/*
							 * IF THERE IS NO COMMENT, THEN AUTO COMMENT WILL BE ADDED
							 */
							if (!comments.isEmpty() & (comments
									.trim().length() != 0) & comments!= null ) {
								// A non-empty comment is re-read untrimmed, and any newlines are
								// flattened into spaces; for example, "a\nb" becomes " a b" with a
								// leading space. An empty comment is replaced by the default text.
								comments = vE_OD_applicants_comments.getText()
										.toString();
								if (comments.contains("\n")) {
									String[] strings = comments.split("\n");
									comments = "";
									for (String strings1 : strings) {
										comments = comments + " " + strings1;
									}
								}

							} else {
								comments = "please approve onduty";
							}

							// The comment is Base64-encoded through HelpingUtils before it goes
							// into both the slash string and the JSON body.
							comments = HelpingUtils.getBase64String(comments);
							String mStartTime_new = mStartTime.replace(":", "");

							String mEndTime_new = mEndTime.replace(":", "");

							// Appending 00 seconds gives the HHmmss form: 09:30 becomes 0930, then
							// 093000.
							String mStart = mStartTime_new + "00";
							String mEnd = mEndTime_new + "00";
							// Joins the user id, department, level, both dates, both times, place,
							// organisation, encoded comment and previous-day flag with slashes. It
							// is handed to execute and logged, while the body actually posted is
							// mInparam.
							String mCODR = DashBoardActivity.getmUserID() + "/"
									+ mEmployee.getmDepartmentID().trim() + "/"
									+ mEmployee.getmLevel() + "/" + mStartDate + "/"
									+ mEndDate + "/" + mStart + "/" + mEnd + "/"
									+ place.toString().trim() + "/"
									+ organisation.toString().trim() + "/"
									+ comments.toString() + "/" + isPrivious;

							// The department id is trimmed and sent as orgHead, and the employee
							// level as persk. mEmployee must be non-null here, or the exception is
							// only printed by the catch below.
							mInparam = getJson(
									DashBoardActivity.getmUserID(),
									String.valueOf(mEmployee
											.getmDepartmentID().trim()),
									mEmployee.getmLevel(), mStartDate,
									mEndDate, mStart, mEnd, place.toString()
											.trim(), organisation.toString()
											.trim(), comments.toString(),
									isPrivious);
							// The task starts only with a connection. Offline, the button is
							// re-enabled and a toast is shown.
							if (mConnection.isConnectingToInternet()) {
								// CreateODR is an inner class, so it reads mInparam and pDialog
								// from this activity instance.
								new CreateODR().execute(mCODR);
								Log.e("ONDUTY REQUEST API",
										"http://leave-service.example/AyeAye.Pro.Dec2015/AbseneceManagementService.svc"
												+ "/CreateOnDutyRequest/"
												+ mCODR);
							} else {
								vI_OD_submit.setClickable(true);
								Toast.makeText(this,
										"" + getString(R.string.offline_alert),
										Toast.LENGTH_SHORT).show();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					vI_OD_submit.setClickable(true);
					Toast.makeText(getApplicationContext(),
							"Please enter all fields", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
	}
	
	/*
	 * Builds the JSON request body for the on duty request
	 */
	private String getJson(String pernr, String orgHead, String persk, String yyyymmddSDate, String yyyymmddEDate, String hhmmssSTime, String hhmmssETime, String placeVisited, String orgVisited, String comments, String previousDay) {
		// Returns an empty string if building the object throws. Otherwise it returns a JSON
		// object with eleven string fields; with the platform's JSONObject, a null argument leaves
		// its key out.
		String json = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("pernr", pernr);
			jsonobj.put("orgHead", orgHead);
			jsonobj.put("persk", persk);
			jsonobj.put("yyyymmddSDate", yyyymmddSDate);
			jsonobj.put("yyyymmddEDate", yyyymmddEDate);
			jsonobj.put("hhmmssSTime", hhmmssSTime);
			jsonobj.put("hhmmssETime", hhmmssETime);
			jsonobj.put("placeVisited", placeVisited);
			jsonobj.put("orgVisited", orgVisited);
			jsonobj.put("comments", comments);
			jsonobj.put("previousDay", previousDay);
			json = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;

	}

	/**
	 * showDialog calls this only the first time each id is shown and reuses that dialog
	 * afterwards, so mHour and mMinute set its initial time only at creation. Both pickers use
	 * 24-hour mode.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case TIME_DIALOG_START:
			return new TimePickerDialog(this, timePickerStartTime, mHour,
					mMinute, true);

		case TIME_DIALOG_END:
			return new TimePickerDialog(this, timePickerEndTime, mHour,
					mMinute, true);
		}
		// Any other id yields no dialog.
		return null;
	}

	/**
	 * Stores the choice in the shared hour and minute, then writes it zero-padded as HH:mm; for
	 * example, 9 and 5 give 09:05.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerStartTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			mHour = selectedHour;
			mMinute = selectedMinute;

			vT_OD_start_time_text.setText(new StringBuilder().append(pad(mHour))
					.append(":").append(pad(mMinute)));
		}
	};
	/**
	 * Fills the end time text. Because mHour and mMinute are shared, a picker first opened after
	 * the other side was set starts at that other side's time.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerEndTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			mHour = selectedHour;
			mMinute = selectedMinute;

			vT_OD_end_time_text.setText(new StringBuilder().append(pad(mHour))
					.append(":").append(pad(mMinute)));
		}
	};

	/**
	 * Adds a leading zero below 10, so 7 gives 07 while 12 stays 12.
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * CreateODR is used to create the on duty request, the request body is
	 * taken from mInparam which was built by getJson
	 * 
	 */
	private class CreateODR extends AsyncTask<String, Void, String> {
		/**
		 * Covers the request with a non-cancelable progress dialog, which onPostExecute or
		 * onResume dismisses.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(OnDutyRequestActivity.this);
			pDialog.setMessage("please wait");
			pDialog.show();
			pDialog.setCancelable(false);

		}

		/**
		 * Runs on the worker thread and posts mInparam as the CreateOnDutyRequest call through
		 * TitanUtils with the createLeavePost API type. Its return value goes to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... mCODR) {
			return new TitanUtils().CallWebHTTPBindingService(
					TitanUtils.ApiType.createLeavePost, "CreateOnDutyRequest",
					mInparam);

		}

		@Override
		protected void onPostExecute(String result) {

			// Closed only if still showing, since onResume may already have dismissed it.
			if (pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			// The refresh service starts for every result, including null, before the outcome is
			// shown.
			startServiceToUpdatedInfo();
			afterDownload(result);

		}
	}

	private void startServiceToUpdatedInfo() {
		// Asks TitanBackgroundServices to refresh on-duty data for the user over the days that
		// HelpingUtils.getSelectedDays returns for the request range.
		Intent updateLeavesIntent = new Intent(OnDutyRequestActivity.this, TitanBackgroundServices.class);
		updateLeavesIntent.putExtra("USER_PERNER", "" + DashBoardActivity.getmUserID());
		
		updateLeavesIntent.putExtra("UPDATE_DATA", "ONDUTY_REQUEST");
		
		ArrayList<String> updateList=HelpingUtils.getSelectedDays(mStartDate, mEndDate);
		
		updateLeavesIntent.putStringArrayListExtra("DATE2UPDATE", updateList);
		startService(updateLeavesIntent);
	}

	/**
	 * afterdownload is used get error message and success message from JSON
	 * parser
	 * 
	 * @param result
	 */
	public void afterDownload(String result) {

		// A null result shows no dialog, only a toast, and enables the submit again.
		if (result != null) {
			String mResult;
			LinearLayout group = (LinearLayout) findViewById(R.id.vL_Dialog);
			// The dialog layout is inflated without being attached; the root only supplies layout
			// parameters.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					OnDutyRequestActivity.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View dialog = inflater.inflate(R.layout.dialog_service_responce,
					group, false);
			LinearLayout vL_Dialog = (LinearLayout) dialog
					.findViewById(R.id.vL_Dialog);
			vL_Dialog.setBackgroundResource(R.drawable.custom_background_orange);
			ImageView yes = (ImageView) dialog.findViewById(R.id.vI_D_yes);
			ImageView no = (ImageView) dialog.findViewById(R.id.vI_D_no);
			ImageView vI_D_result_icon = (ImageView) dialog.findViewById(R.id.vI_D_result_icon);
			TextView popupID = (TextView) dialog.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status = (TextView) dialog.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text = (TextView) dialog.findViewById(R.id.vT_D_request_status_id_text);

			/*
			 * FILTERING THE BEHAVIOUR OF THE SERVICE RESPONSE
			 */
			if (result == "success") {
				/*
				 * No Internet- Filter
				 */
				vT_D_request_status.setVisibility(View.GONE);
				// For the two plain status strings, the status rows are hidden and only a fixed
				// resource message is shown.
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Offline_Response_success)
								.toString());
			} else if (result == "failed") {
				/*
				 * No Internet- Filter
				 */
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Offline_Response_failure)
								.toString());
			} else {
				/*
				 * with Internet with Parser
				 */
				JsonParserSeparaters jParser = new JsonParserSeparaters();
				// The parser turns the raw reply into a RequestStatus. Both its result and its
				// request id must be present, or the generic service error is shown.
				mRequestStatus = jParser.parseCreateOnDutydata(result,
						getApplicationContext());

				if (mRequestStatus != null
						&& mRequestStatus.getmResult() != null
						&& mRequestStatus.getmRequestID() != null) {

					mResult = mRequestStatus.getmResult();

					CODRequstID = mRequestStatus.getmRequestID();
					// A result of false, in any letter case, shows the service's error message.
					if (mResult.equalsIgnoreCase("false")
							|| mResult == "false") {
						/*
						 * failure
						 */
						vI_D_result_icon
								.setImageResource(R.drawable.ic_dialogimg_error);
						String Error = "Your request failed to submit \n";

						vT_D_request_status.setVisibility(View.GONE);
						vT_D_request_status_id_text.setVisibility(View.GONE);
						// Each | in the error message becomes a line break, so A|B shows as two
						// lines under the failure heading.
						if (mRequestStatus.getmErrorMessage().contains("|")) {
							Error = Error
									+ mRequestStatus.getmErrorMessage()
											.replace("|", "\n");

						} else {

							Error = Error + mRequestStatus.getmErrorMessage();
						}
						popupID.setText(Error);

					} else {
						/*
						 * success
						 */
						vT_D_request_status.setText(R.string.create_onduty_text);
						// A successful reply shows the request id prefixed with "no ".
						popupID.setText("no " + CODRequstID);
					}

				} else {
					/*
					 * service result could not be parsed
					 */
					vI_D_result_icon
							.setImageResource(R.drawable.ic_dialogimg_error);
					vT_D_request_status.setVisibility(View.GONE);
					vT_D_request_status_id_text.setVisibility(View.GONE);
					popupID.setText(""
							+ getString(R.string.Service_Error).toString());
				}
			}

			// The dialog is non-cancelable, so only its two buttons close it, apart from onResume.
			builder.setView(dialog);
			alert = builder.create();
			alert.show();
			alert.setCancelable(false);

			// Yes closes the screen with RESULT_OK and finishAll set to NO, without a transition
			// animation.
			yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					alert.cancel();
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("finishAll", "NO");
					setResult(RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);
				}
			});

			// No also returns RESULT_OK without animation, but with finishAll set to YES.
			no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					alert.cancel();
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("finishAll", "YES");
					setResult(RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);
				}
			});
		} else {
			vI_OD_submit.setClickable(true);
			Toast.makeText(getApplicationContext(), "empty result", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * fromShiftDetails is used to display from shift details in popup window
	 * 
	 * @param point
	 */
	@SuppressLint("NewApi")
	protected void fromShiftDetails(final Point point) {

		// The popup size and offsets come from the density tables below, in pixels.
		int popupWidth = getFromoXOffSetbyDensityWidth();
		int popupHeight = getFromoYOffSetbyDensityHight();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// The popup layout is inflated into the vL_OD_SD_from container, which serves as its root.
		final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_OD_SD_from);
		LayoutInflater layoutInflater = (LayoutInflater) OnDutyRequestActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(
				R.layout.onduty_from_shift_details, viewGroup);

		final TextView vT_OD_pop_from_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_from_date_text);
		final TextView vT_OD_pop_from_start_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_from_start_date_text);
		final TextView vT_OD_pop_from_end_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_from_end_date_text);
		final TextView vT_OD_pop_from_shift_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_from_shift_text);

		// Reorders the yyyyMMdd start date into dd-MM-yyyy by character position, so it needs at
		// least eight characters.
		vT_OD_pop_from_date_text.setText(mStartDate.substring(6, 8) + "-"
				+ mStartDate.substring(4, 6) + "-"
				+ mStartDate.substring(0, 4));

		// Shift times are cut to HH:mm. On a NullPointerException, both times fall back to 00:00.
		try {
			vT_OD_pop_from_shift_text.setText(String
					.valueOf(mShiftDetailsFrom.getmShiftText()));
			vT_OD_pop_from_end_date_text.setText(String
					.valueOf(mShiftDetailsFrom.getmEndTime().split(":")[0]
							+ ":"
							+ mShiftDetailsFrom.getmEndTime().split(":")[1]));
			vT_OD_pop_from_start_date_text.setText(String
					.valueOf(mShiftDetailsFrom.getmStartTime()
							.split(":")[0]
							+ ":"
							+ mShiftDetailsFrom.getmStartTime().split(
									":")[1]));
		} catch (NullPointerException e) {
			vT_OD_pop_from_end_date_text.setText("00:00");
			vT_OD_pop_from_start_date_text.setText("00:00");
			e.printStackTrace();
		}

		final PopupWindow popup = new PopupWindow();
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		int OFFSET_X = getFromoXOffSetbyDensity();
		int OFFSET_Y = getFromoYOffSetbyDensity();

		popup.setBackgroundDrawable(new BitmapDrawable());

		// The popup is placed in screen pixels at the icon position plus the density offset. For
		// example, on an xhdpi screen with the icon at (100, 600), its top-left lands at (160,
		// 525).
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, point.x + OFFSET_X,
				point.y + OFFSET_Y);

		TextView popup_text = (TextView) layout.findViewById(R.id.sample_od);
		// Tapping the sample_od text closes the popup.
		popup_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

	}

	/**
	 * toShiftDetails used to display to shift details in popup window
	 * 
	 * @param point
	 */
	@SuppressLint("NewApi")
	protected void toShiftDetails(final Point point) {
		// Mirrors fromShiftDetails for the end date and the to-shift, with its own container,
		// layout and offset tables.
		int popupWidth = getToXOffSetbyDensityWidth();
		int popupHeight = getToYOffSetbyDensityHight();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_OD_SD_to);
		LayoutInflater layoutInflater = (LayoutInflater) OnDutyRequestActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		final View layout = layoutInflater.inflate(
				R.layout.onduty_to_shift_details, viewGroup);

		final TextView vT_OD_pop_to_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_to_date_text);
		final TextView vT_OD_pop_to_start_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_to_start_date_text);
		final TextView vT_OD_pop_to_end_date_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_to_end_date_text);
		final TextView vT_OD_pop_to_shift_text = (TextView) layout
				.findViewById(R.id.vT_OD_pop_to_shift_text);

		// Same positional reorder into dd-MM-yyyy, applied to mEndDate.
		vT_OD_pop_to_date_text.setText(mEndDate.substring(6, 8) + "-"
				+ mEndDate.substring(4, 6) + "-" + mEndDate.substring(0, 4));
		try {
			vT_OD_pop_to_shift_text.setText(String.valueOf(mShiftDetailsTo
					.getmShiftText()));
			vT_OD_pop_to_start_date_text.setText(String
					.valueOf(mShiftDetailsTo.getmStartTime()
							.split(":")[0]
							+ ":"
							+ mShiftDetailsTo.getmStartTime().split(":")[1]));
			vT_OD_pop_to_end_date_text.setText(String
					.valueOf(mShiftDetailsTo.getmEndTime().split(":")[0]
							+ ":"
							+ mShiftDetailsTo.getmEndTime().split(":")[1]));
		} catch (NullPointerException e) {
			vT_OD_pop_to_start_date_text.setText("00:00");
			vT_OD_pop_to_end_date_text.setText("00:00");
			e.printStackTrace();
		}

		final PopupWindow popup = new PopupWindow();
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		int OFFSET_X = getToXOffSetbyDensity();
		int OFFSET_Y = getToYOffSetbyDensity();

		popup.setBackgroundDrawable(new BitmapDrawable());

		// The negative x offsets place this popup left of the icon. For example, on xhdpi, an icon
		// at (900, 600) opens the popup at (500, 522).
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, point.x + OFFSET_X,
				point.y + OFFSET_Y);

		TextView popup_text = (TextView) layout.findViewById(R.id.sample_od1);
		popup_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

	}

	/**
	 * Stores the last recorded screen location as the popup anchor point
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Also called by onClick right after getLocationOnScreen. When the framework calls it on
		// focus gain, it copies whatever location last held, which is (0, 0) before any icon tap.
		if (hasFocus) {
			mPoint = new Point();
			mPoint.x = location[0];
			mPoint.y = location[1];

		}
	}

	/**
	 * Gives -290, -400 and -500 for hdpi, xhdpi and xxhdpi, and -285 for any other density.
	 */
	private int getToXOffSetbyDensity() {
		int mX;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			mX = -290;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mX = -400;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mX = -500;
			break;
		default:
			mX = -285;
			break;
		}
		return mX;
	}

	/**
	 * Lifts the to popup above its icon: -65, -78 or -95 for the three listed densities, and -70
	 * for all others.
	 */
	private int getToYOffSetbyDensity() {
		int mY;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			mY = -65;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mY = -78;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			mY = -95;
			break;
		default:
			mY = -70;
			break;
		}
		return mY;
	}

	/**
	 * Width of the to popup is 320 by default and larger only for xhdpi and xxhdpi; hdpi uses the
	 * default.
	 */
	private int getToXOffSetbyDensityWidth() {
		int mX = 320;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_XHIGH:
			mX = 430;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			mX = 520;
			break;

		}
		return mX;
	}

	/**
	 * Height follows the same scheme: 170 by default, 210 for xhdpi and 280 for xxhdpi.
	 */
	private int getToYOffSetbyDensityHight() {
		int mY = 170;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_XHIGH:
			mY = 210;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mY = 280;
			break;

		}
		return mY;
	}

	/**
	 * The from popup uses the same size values as the to popup.
	 */
	private int getFromoXOffSetbyDensityWidth() {
		int mX = 320;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_XHIGH:
			mX = 430;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mX = 520;
			break;

		}
		return mX;
	}

	private int getFromoYOffSetbyDensityHight() {
		int mY = 170;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_XHIGH:
			mY = 210;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mY = 280;
			break;

		}
		return mY;
	}

	/**
	 * Positive x offsets place the from popup right of its icon: 50, 60 and 70 for hdpi, xhdpi and
	 * xxhdpi, and 38 otherwise.
	 */
	private int getFromoXOffSetbyDensity() {
		int mX;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			mX = 50;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mX = 60;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mX = 70;
			break;
		default:
			mX = 38;
			break;
		}
		return mX;
	}

	/**
	 * Lifts the from popup above the icon by 65, 75 or 85 pixels for the listed densities, and by
	 * 70 for any other.
	 */
	private int getFromoYOffSetbyDensity() {
		int mY;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			mY = -65;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mY = -75;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			mY = -85;
			break;
		default:
			mY = -70;
			break;
		}
		return mY;
	}

	/*
	 * This metod is used to dissmiss the alert and progress dialogs if they are displayed
	 */
	@Override
	protected void onResume() {
		// Both fields stay null until a submit, so the first resume after onCreate skips both
		// checks. The super call comes after the dialogs are closed.
		if (alert != null) {
			if (alert.isShowing()) {
				alert.dismiss();
			}
		}
		if (pDialog != null) {
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
		super.onResume();
	}

}
