/*
 * Lets a user fill in and submit a leave request for a date range picked earlier in a calendar
 * screen. Setup reads the range, the selected weekdays and the chosen leave type from static
 * getters of other activities. It fills labels with the balance, the dates, the calendar-day count
 * and punch times from the local SQLite store. It also wires two three-page pagers that pick the
 * day type (full, first half, second half) of the first and last day, and every pager change
 * rewrites the absence-day label. The submit click parses that label back, runs balance, half-day
 * and clash rules per leave code, then builds a JSON body and sends it in an AsyncTask whose
 * response is shown in a dialog that sets the activity result and finishes.
 */
package com.evderio.titan.leaverequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.BaseActionBarActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds its shared state in static fields so the two pager listeners, the submit checks and the
 * clash helpers all see the same range and day types; the activity itself is the click listener
 * for the four arrow icons and the submit icon.
 */
public class ApplyLeaveActivity extends BaseActionBarActivity implements
		OnClickListener {

	/**
	 * Start and end of the requested range as yyyyMMdd strings, copied in initControl from
	 * CalendarViewFragmentActivity; isFuture, the pager listeners, the clash checks and the
	 * refresh service read these copies.
	 */
	private static String mStartDate, mEndDate;
	/**
	 * Weekdays chosen in the calendar; only its size is used here, as the base count of absence
	 * days before any half-day adjustment.
	 */
	private static List<String> selectedWeekDays;
	private TextView leave_text, creation_text, leave_type_text,
			balence_text, from_time_text, from_data_text, from_in_text,
			from_out_text, from_mid_text, from_in_time, from_mid_time,
			from_out_time, to_time_text, to_data_text, to_in_text,
			to_mid_text, to_out_text, to_in_time, to_mid_time, to_out_time,
			from_text, to_text, swipe_from_date, swipe_to_date,
			absence_days, calendar_days, absence_text, calendar_text,
			leave_type, balenceleave, fromDate, toDate, balence_day_text;
	TextView from_day, to_day;
	private EditText applicant_cmts;
	private ImageView from_day_left, from_day_right, to_day_left, to_day_right,
			button_submit;

	/**
	 * The page index of each pager is the day type: 0 full day, 1 first half, 2 second half.
	 * createRequest maps these to FD, FH and SH, and the submit rules compare the raw indices.
	 */
	ViewPager mfromLeavePager, mtoLeavePager;
	FromLeavePagerAdapter fromLeavePagerAdapter;
	ToLeavePagerAdapter toleavePagerAdapter;
	private SharedPreferences user;
	private ProgressDialog pDialog = null;

	private ConnectionDetector mConnection = null;
	private SqliteHelper mSqliteHelper = null;
	/**
	 * Scratch list that each clash helper refills from SQLite on every call; no helper relies on
	 * what an earlier call left in it.
	 */
	private static List<LeaveRequestStatus> leaveRequests;
	/**
	 * Day-type indices of the two pagers, captured on submit before the clash helpers run, because
	 * the checkprevDay and checknextDay helpers read these fields rather than the pagers.
	 */
	private static int mFromDayType, mToDayType;
	String userName;
	private LinearLayout vL_AL_from_tile, vL_AL_to_tile;
	/**
	 * yyyyMMdd parser built in initControl; isFuture uses it, so isFuture must not run before
	 * initControl has run.
	 */
	private SimpleDateFormat format;

	public static final String REFRESH_LEAVE_BALANCE = "REFRESH_LEAVE_BALANCE";

	/**
	 * Click counters for the arrow icons, kept apart from swipes; onClick shows how they cycle
	 * through pages 0, 1 and 2.
	 */
	int mFromLeavePosition = 0, mToLeavePosition = 0;

	/**
	 * Inflates the layout, registers the activity and builds the screen. Any exception from setup,
	 * including one thrown inside initControl, is only printed, so the screen can remain up with
	 * some labels unfilled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_applyleave);
			setmUserName(""+LeaveTypeActivity.getmLeaveType());
			// Registers this screen in the dashboard's shared activity list.
			DashBoardActivity.allActivities.add(ApplyLeaveActivity.this);
			// permitAll removes StrictMode's thread checks on API 11 and later, so the SQLite
			// reads done during setup and on submit raise no policy violation on the main thread.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			initControl();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds views, then fills them in a fixed order: range and calendar-day count, fonts, helper
	 * objects, absence count, balance and dates, punch tiles, and last the pager listeners. Submit
	 * and the clash helpers depend on the helper objects created partway through.
	 */
	private void initControl() {
		leave_text = (TextView) findViewById(R.id.vT_applyleaveRequest);
		creation_text = (TextView) findViewById(R.id.vT_applycreation);
		leave_type_text = (TextView) findViewById(R.id.vT_applyleaveStatusText);
		balence_text = (TextView) findViewById(R.id.vT_applyleavebalanceText);
		from_time_text = (TextView) findViewById(R.id.vT_applytimeText);
		from_data_text = (TextView) findViewById(R.id.vT_applydateText);
		from_in_text = (TextView) findViewById(R.id.vT_applyinText);
		from_mid_text = (TextView) findViewById(R.id.vT_applyMidText);
		from_out_text = (TextView) findViewById(R.id.vT_applyoutTimeText);
		from_in_time = (TextView) findViewById(R.id.vT_applytimeIn);
		from_mid_time = (TextView) findViewById(R.id.vT_applymidtime);
		from_out_time = (TextView) findViewById(R.id.vT_applyoutTime);
		to_time_text = (TextView) findViewById(R.id.vT_applyrtimeText);
		to_data_text = (TextView) findViewById(R.id.vT_applyrdataText);
		to_in_text = (TextView) findViewById(R.id.vT_applyrIn);
		to_mid_text = (TextView) findViewById(R.id.vT_applyrMidText);
		to_out_text = (TextView) findViewById(R.id.vT_applyrOutText);
		to_in_time = (TextView) findViewById(R.id.vT_applyrIntime);
		to_mid_time = (TextView) findViewById(R.id.vT_applyrMinTime);
		to_out_time = (TextView) findViewById(R.id.vT_applyrOutTime);
		from_text = (TextView) findViewById(R.id.vT_applyrFromText);
		to_text = (TextView) findViewById(R.id.vT_applyrToText);
		swipe_from_date = (TextView) findViewById(R.id.swipe_from_date);
		swipe_to_date = (TextView) findViewById(R.id.swipe_to_date);
		absence_days = (TextView) findViewById(R.id.vT_applyleavestotal);
		calendar_days = (TextView) findViewById(R.id.vT_applyleavebalancedays);
		absence_text = (TextView) findViewById(R.id.vT_applyleaveabsencedays);
		calendar_text = (TextView) findViewById(R.id.vT_applyleaveabsencedaysText);
		leave_type = (TextView) findViewById(R.id.vT_applyleaveStatus);
		balenceleave = (TextView) findViewById(R.id.vT_applyleavebalance);
		fromDate = (TextView) findViewById(R.id.vT_applyfromdate);
		toDate = (TextView) findViewById(R.id.vT_applytoDate);

		from_day_left = (ImageView) findViewById(R.id.ala_from_leave_backward_days);
		from_day_right = (ImageView) findViewById(R.id.ala_from_leave_forward_days);
		to_day_left = (ImageView) findViewById(R.id.ala_to_leave_backward_days);
		to_day_right = (ImageView) findViewById(R.id.ala_to_leave_forward_days);
		button_submit = (ImageView) findViewById(R.id.ala_submit_button);
		applicant_cmts = (EditText) findViewById(R.id.ess_leave_request_applicant_comments);
		applicant_cmts.setHint(Html.fromHtml(getString(R.string.applicants_comments)));
		vL_AL_from_tile = (LinearLayout) findViewById(R.id.vL_AL_from_tile);
		vL_AL_to_tile = (LinearLayout) findViewById(R.id.vL_AL_to_tile);
		// The login preferences supply the user name that startServiceToUpdatedInfo returns; it
		// stays null if no name was stored.
		user = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
		userName = user.getString("username", null);

		from_day_left.setOnClickListener(this);
		from_day_right.setOnClickListener(this);
		to_day_left.setOnClickListener(this);
		to_day_right.setOnClickListener(this);
		button_submit.setOnClickListener(this);
		// Both adapters always offer three pages. The from adapter recomputes the absence label
		// each time it builds a page, which reads mStartDate, mEndDate and selectedWeekDays,
		// assigned further down.
		fromLeavePagerAdapter = new FromLeavePagerAdapter();
		mfromLeavePager = (ViewPager) findViewById(R.id.ess_from_leave_pager);
		mfromLeavePager.setAdapter(fromLeavePagerAdapter);

		toleavePagerAdapter = new ToLeavePagerAdapter();
		mtoLeavePager = (ViewPager) findViewById(R.id.ala_to_leave_pager);
		mtoLeavePager.setAdapter(toleavePagerAdapter);

		// Static copies of the range; the submit checks and the clash helpers read these rather
		// than calling the getters again.
		mStartDate = CalendarViewFragmentActivity.getmStartDate();
		mEndDate = CalendarViewFragmentActivity.getmEndDate();
		/** Date format code **/
		format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		// The pattern ##.00 always prints two decimals and drops a leading zero, so 4 becomes 4.00
		// and 0.5 becomes .50.
		DecimalFormat df = new DecimalFormat("##.00");

		try {
			Date d1 = format.parse(mStartDate);
			Date d2 = format.parse(mEndDate);
			// Inclusive day count: the millisecond gap divided by one day, plus one. Equal start
			// and end give 0 + 1 = 1, shown as 1.00 day; ends three days apart give 3 + 1 = 4,
			// shown as 4.00 days. A parse failure leaves the label unset.
			long diffDays = (d2.getTime() - d1.getTime())
					/ (24 * 60 * 60 * 1000) + 1;
			double new_diffDays = diffDays;
			String next_diffDays = df.format(new_diffDays);
			System.out.println("" + next_diffDays);
			/****** Single and Plural ******/
			if (diffDays == 1) {
				calendar_days.setText(next_diffDays + " day");
			} else {
				calendar_days.setText(next_diffDays + " days");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fonts come from DashBoardActivity; the two runnables below apply bold to value labels
		// and light to captions, each inside its own try, so an exception in one does not stop the
		// other.
		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		final Typeface Sui_Light = DashBoardActivity.getSui_Light();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					creation_text.setTypeface(Sui_Bold);
					leave_type.setTypeface(Sui_Bold);
					balenceleave.setTypeface(Sui_Bold);
					balence_day_text.setTypeface(Sui_Bold);
					from_data_text.setTypeface(Sui_Bold);
					fromDate.setTypeface(Sui_Bold);
					to_data_text.setTypeface(Sui_Bold);
					toDate.setTypeface(Sui_Bold);
					swipe_from_date.setTypeface(Sui_Bold);
					swipe_to_date.setTypeface(Sui_Bold);
					absence_days.setTypeface(Sui_Bold);
					calendar_days.setTypeface(Sui_Bold);
					from_in_time.setTypeface(Sui_Bold);
					from_mid_time.setTypeface(Sui_Bold);
					from_out_time.setTypeface(Sui_Bold);
					to_in_time.setTypeface(Sui_Bold);
					to_mid_time.setTypeface(Sui_Bold);
					to_out_time.setTypeface(Sui_Bold);
				} catch (Exception e) {
				}
			}
		};
		// run() executes the runnable on the calling thread
		new Thread(runnable).run();

		Runnable runnable2 = new Runnable() {
			@Override
			public void run() {
				try {
					leave_text.setTypeface(Sui_Light);
					leave_type_text.setTypeface(Sui_Light);
					balence_text.setTypeface(Sui_Light);
					from_time_text.setTypeface(Sui_Light);
					from_in_text.setTypeface(Sui_Light);
					from_mid_text.setTypeface(Sui_Light);
					from_out_text.setTypeface(Sui_Light);
					to_time_text.setTypeface(Sui_Light);
					to_in_text.setTypeface(Sui_Light);
					to_mid_text.setTypeface(Sui_Light);
					to_out_text.setTypeface(Sui_Light);
					from_text.setTypeface(Sui_Light);
					to_text.setTypeface(Sui_Light);
					absence_text.setTypeface(Sui_Light);
					calendar_text.setTypeface(Sui_Light);
				} catch (Exception e) {
				}
			}
		};
		// run() executes the runnable on the calling thread
		new Thread(runnable2).run();

		// These helpers must exist before any submit: the clash helpers and getDate use
		// mSqliteHelper, afterDownload uses parsing, and the AsyncTask uses titanUtils.
		titanUtils = new TitanUtils();
		parsing = new JsonParserSeparaters();
		mConnection = new ConnectionDetector(getApplicationContext());
		mSqliteHelper = new SqliteHelper(getApplicationContext());

		selectedWeekDays = CalendarViewFragmentActivity.selectedWeekDays;

		// The first absence text is the plain weekday count: one selected day shows 1 day, five
		// show 5 days. Pager changes later replace it with the two-decimal form.
		if (selectedWeekDays.size() == 1)
			absence_days.setText(selectedWeekDays.size() + " day");
		else
			absence_days.setText(selectedWeekDays.size() + " days");

		// Fills the balance, the leave-type name and the four date labels.
		GetLeaveBalence();

		// Shows or hides the start and end punch tiles from stored punch data.
		initPunchdata();

		// Only selection matters; each change recomputes the absence label from the current pages
		// of both pagers.
		mfromLeavePager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						setFromLeaveBasedOnPagerChangeListener();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// Mirror of the from-pager listener; for a single-day range each side pulls the other to
		// the same page.
		mtoLeavePager
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						setToLeaveBasedOnPagerChangeListener();
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
	}

	/**
	 * True when the start date, taken as midnight local time, lies after the current moment. A
	 * start of today is therefore not future, because midnight today is before now, while tomorrow
	 * is. A parse failure returns false.
	 */
	public boolean isFuture() {
		boolean future = false;

		Calendar cal = Calendar.getInstance();
		try {
			// Parsing yyyyMMdd yields midnight of that day in the default time zone.
			cal.setTime(format.parse(mStartDate));
			if (cal.getTime().after(new Date())) {
				future = true;
			} else
				future = false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return future;
	}

	/**
	 * Recomputes the absence label after the from pager moves, in the ##.00 form. With 5 selected
	 * weekdays: first half to first half gives 5 - 0.5 = 4.50 days, second half to first half
	 * gives 5 - 1 = 4.00 days, full to full gives 5.00 days.
	 */
	private void setFromLeaveBasedOnPagerChangeListener() {
		DecimalFormat df = new DecimalFormat("##.00");
		int toPosition = mtoLeavePager.getCurrentItem();
		int fromPosition = mfromLeavePager.getCurrentItem();

		// For a single-day range both ends are the same day, so the to pager is forced to the from
		// pager's page and the label is fixed: full day 1.00 day, either half 0.50 days.
		if (mStartDate.equalsIgnoreCase(mEndDate)) {
			if (fromPosition == 0) {
				mtoLeavePager.setCurrentItem(0);
				absence_days.setText("1.00 day");
			} else if (fromPosition == 1) {
				mtoLeavePager.setCurrentItem(1);
				absence_days.setText("0.50 days");
			} else {
				mtoLeavePager.setCurrentItem(2);
				absence_days.setText("0.50 days");
			}
		} else {
			// Pairs that lose half a day: full then first half, second half then full, second half
			// then second half, first half then first half. An empty weekday list leaves the label
			// unchanged because of the Val > 0 guard.
			if (fromPosition == 0 && toPosition == 1
					|| fromPosition == 2 && toPosition == 0
					|| fromPosition == 2 && toPosition == 2
					|| fromPosition == 1 && toPosition == 1) {
				String currentValue = String.valueOf(selectedWeekDays.size());
				Double Val = Double.parseDouble(currentValue);
				if (Val > 0) {
					Double final_value = Val - 0.5;
					String next_value = df.format(final_value);
					absence_days.setText(next_value + " days");
				}
			} else if (fromPosition == 2 && toPosition == 1) {
				// Starting on a second half and ending on a first half drops half a day at each
				// end, so one whole day comes off.
				String currentValue = String.valueOf(selectedWeekDays.size());
				Double Val = Double.parseDouble(currentValue);
				if (Val > 0) {
					Double final_value = Val - 1;
					String next_value = df.format(final_value);
					absence_days.setText(next_value + " days");
				}
			} else {
				/****** Single and Plural ******/
				if (selectedWeekDays.size() == 1) {
					// The remaining pairs (full-full, full-second half, first half-full, first
					// half-second half) keep the full weekday count; a single weekday prints as 1
					// day without decimals.
					absence_days.setText(selectedWeekDays.size() + " day");
				} else {
					int value = selectedWeekDays.size();
					double new_value = value;
					String next_value = df.format(new_value);
					absence_days.setText(next_value + " days");
				}

			}
		}
	}

	/**
	 * Same computation as setFromLeaveBasedOnPagerChangeListener with the pagers' roles swapped;
	 * the conditions list the same four half-day pairs and the same one-day pair, so both
	 * listeners give the same label for the same pages.
	 */
	private void setToLeaveBasedOnPagerChangeListener() {
		DecimalFormat df = new DecimalFormat("##.00");
		int fromPosition = mfromLeavePager.getCurrentItem();
		int toPosition = mtoLeavePager.getCurrentItem();

		// Single-day range: the from pager is forced to the same page, and if that moves it, its
		// own listener recomputes the same label.
		if (mStartDate.equalsIgnoreCase(mEndDate)) {
			if (toPosition == 0) {
				mfromLeavePager.setCurrentItem(0);
				absence_days.setText("1.00 day");
			} else if (toPosition == 1) {
				mfromLeavePager.setCurrentItem(1);
				absence_days.setText("0.50 days");
			} else {
				mfromLeavePager.setCurrentItem(2);
				absence_days.setText("0.50 days");
			}
		} else {
			if (toPosition == 1 && fromPosition == 1 || toPosition == 2
					&& fromPosition == 2 || toPosition == 0
					&& fromPosition == 2 || toPosition == 1
					&& fromPosition == 0) {
				String currentValue = String.valueOf(selectedWeekDays.size());
				Double Val = Double.parseDouble(currentValue);
				if (Val > 0) {
					Double final_value = Val - 0.5;
					String next_value = df.format(final_value);
					absence_days.setText(next_value + " days");
				}
			} else if (toPosition == 1 && fromPosition == 2) {
				String currentValue = String.valueOf(selectedWeekDays.size());
				Double Val = Double.parseDouble(currentValue);
				if (Val > 0) {
					Double final_value = Val - 1;
					String next_value = df.format(final_value);
					absence_days.setText(next_value + " days");
				}
			} else {
				/****** Single and Plural ******/
				if (selectedWeekDays.size() == 1) {
					absence_days.setText(selectedWeekDays.size() + " day");
				} else {
					int value = selectedWeekDays.size();
					double new_value = value;
					String next_value = df.format(new_value);
					absence_days.setText(next_value + " days");
				}

			}
		}
	}

	/**
	 * Decides which punch tiles show. A single-day range shows only the start tile, and only when
	 * that day has stored punches not all equal to 00:00:00. A multi-day range sets each tile from
	 * its own day's record, but a missing record hides both tiles at that point, so a missing end
	 * record always leaves both hidden.
	 */
	private void initPunchdata() {
		// A local helper and local dates shadow the fields of the same names; the database opened
		// here is the local helper's.
		SqliteHelper mSqliteHelper = new SqliteHelper(getApplicationContext());
		String mStartDate = CalendarViewFragmentActivity.getmStartDate();
		String mEndDate = CalendarViewFragmentActivity.getmEndDate();
		if ((mStartDate != null && mStartDate.length() != 0)
				&& (mEndDate != null && mEndDate.length() != 0)) {
			mSqliteHelper.openDataBase();
			if (mStartDate.equals(mEndDate) || mStartDate == mEndDate) {
				PunchData mPunchData = new PunchData();
				// The day is looked up by its yyyyMMdd string; a null result hides both tiles
				// below.
				mPunchData = mSqliteHelper.readPunchData(mStartDate);
				// A record counts only if all three punch strings are present; otherwise both
				// tiles are hidden.
				if (mPunchData != null && !mPunchData.equals(null)
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null) {

					// All three times equal to 00:00:00 hides the tile instead of showing zeros.
					if ((mPunchData.getmInPunch().equals("00:00:00")
							&& mPunchData.getmMidPunchEnd()
									.equals("00:00:00") && mPunchData
							.getmOutPunch().equals("00:00:00"))
							|| (mPunchData.getmInPunch() == "00:00:00"
									&& mPunchData.getmMidPunchEnd() == "00:00:00" && mPunchData
									.getmOutPunch() == "00:00:00")) {
						vL_AL_from_tile.setVisibility(LinearLayout.GONE);
						vL_AL_to_tile.setVisibility(LinearLayout.GONE);
					} else {
						vL_AL_from_tile.setVisibility(LinearLayout.VISIBLE);
						vL_AL_to_tile.setVisibility(LinearLayout.GONE);
						setStarPunchTile(mPunchData);
					}

				} else {
					vL_AL_from_tile.setVisibility(LinearLayout.GONE);
					vL_AL_to_tile.setVisibility(LinearLayout.GONE);
				}
			} else {
				// Multi-day: both tiles start visible and each is then hidden or filled from its
				// own day's record.
				vL_AL_from_tile.setVisibility(LinearLayout.VISIBLE);
				vL_AL_to_tile.setVisibility(LinearLayout.VISIBLE);
				PunchData mPunchData = new PunchData();
				mPunchData = mSqliteHelper.readPunchData(mStartDate);
				if (mPunchData != null && !mPunchData.equals(null)
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null) {
					if ((mPunchData.getmInPunch().equals("00:00:00")
							&& mPunchData.getmMidPunchEnd()
									.equals("00:00:00") && mPunchData
							.getmOutPunch().equals("00:00:00"))
							|| (mPunchData.getmInPunch() == "00:00:00"
									&& mPunchData.getmMidPunchEnd() == "00:00:00" && mPunchData
									.getmOutPunch() == "00:00:00")) {
						vL_AL_from_tile.setVisibility(LinearLayout.GONE);
					} else {
						vL_AL_from_tile.setVisibility(LinearLayout.VISIBLE);
						setStarPunchTile(mPunchData);
					}

				} else {

					vL_AL_from_tile.setVisibility(LinearLayout.GONE);
					vL_AL_to_tile.setVisibility(LinearLayout.GONE);
				}

				// A second lookup for the end day fills the end tile independently of the start
				// day.
				mPunchData = new PunchData();
				mPunchData = mSqliteHelper.readPunchData(mEndDate);
				if (mPunchData != null && !mPunchData.equals(null)
						&& mPunchData.getmInPunch() != null
						&& mPunchData.getmMidPunchEnd() != null
						&& mPunchData.getmOutPunch() != null) {
					if ((mPunchData.getmInPunch().equals("00:00:00")
							&& mPunchData.getmMidPunchEnd()
									.equals("00:00:00") && mPunchData
							.getmOutPunch().equals("00:00:00"))
							|| (mPunchData.getmInPunch() == "00:00:00"
									&& mPunchData.getmMidPunchEnd() == "00:00:00" && mPunchData
									.getmOutPunch() == "00:00:00")) {
						vL_AL_to_tile.setVisibility(LinearLayout.GONE);
					} else {
						vL_AL_to_tile.setVisibility(LinearLayout.VISIBLE);
						setEndPunchTile(mPunchData);
					}

				} else {

					vL_AL_from_tile.setVisibility(LinearLayout.GONE);
					vL_AL_to_tile.setVisibility(LinearLayout.GONE);
				}

			}
		}
		mSqliteHelper.close();
	}

	/**
	 * Shows only hours and minutes of each stored time: 09:05:30 splits on colons and displays as
	 * 09:05. Each time must contain at least one colon, or index [1] throws.
	 */
	private void setStarPunchTile(PunchData mPunchData) {
		from_in_time.setText(mPunchData.getmInPunch().split(":")[0] + ":"
				+ mPunchData.getmInPunch().split(":")[1]);
		from_mid_time.setText(mPunchData.getmMidPunchEnd().split(":")[0] + ":"
				+ mPunchData.getmMidPunchEnd().split(":")[1]);
		from_out_time.setText(mPunchData.getmOutPunch().split(":")[0] + ":"
				+ mPunchData.getmOutPunch().split(":")[1]);
	}

	/**
	 * Same trimming as setStarPunchTile, written to the end tile.
	 */
	private void setEndPunchTile(PunchData mPunchData) {
		to_in_time.setText(mPunchData.getmInPunch().split(":")[0] + ":"
				+ mPunchData.getmInPunch().split(":")[1]);
		to_mid_time.setText(mPunchData.getmMidPunchEnd().split(":")[0] + ":"
				+ mPunchData.getmMidPunchEnd().split(":")[1]);
		to_out_time.setText(mPunchData.getmOutPunch().split(":")[0] + ":"
				+ mPunchData.getmOutPunch().split(":")[1]);
	}

	/**
	 * JSON body built by createRequest and sent by the AsyncTask; it must be set before execute is
	 * called.
	 */
	String mInparam;
	/**
	 * Parsed server response, reassigned in createRequest and again in afterDownload.
	 */
	RequestStatus mRequestStatus;

	JsonParserSeparaters parsing;
	TitanUtils titanUtils;

	/**
	 * Arrow icons step their pager; the submit icon runs the validation chain and, if it passes,
	 * createRequest. The submit icon is made unclickable first and each rejecting branch makes it
	 * clickable again, so taps are ignored until a check fails.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ala_from_leave_backward_days:
			// Both arrows of a pager step the same way. The counter is used before it is
			// incremented: from 0 the clicks show pages 0, 1, 2, then the counter reaches 3,
			// resets, and the next click shows 0 again. The first click on a fresh screen
			// therefore shows page 0, the page already shown.
			if (mFromLeavePosition == 3)
				mFromLeavePosition = 0;
			mfromLeavePager.setCurrentItem(mFromLeavePosition++, true);
			break;
		case R.id.ala_from_leave_forward_days:
			if (mFromLeavePosition == 3)
				mFromLeavePosition = 0;
			mfromLeavePager.setCurrentItem(mFromLeavePosition++, true);
			break;
		case R.id.ala_to_leave_backward_days:
			if (mToLeavePosition == 3)
				mToLeavePosition = 0;
			mtoLeavePager.setCurrentItem(mToLeavePosition++, true);
			break;
		case R.id.ala_to_leave_forward_days:
			if (mToLeavePosition == 3)
				mToLeavePosition = 0;
			mtoLeavePager.setCurrentItem(mToLeavePosition++, true);
			break;
			/* Balance Leave checking and creating leave request starts here */
		case R.id.ala_submit_button:

			button_submit.setClickable(false);
			button_submit.startAnimation(DashBoardActivity.animAlpha);

			boolean isAllow = true;
			// The balance comes from LeaveTypeActivity as text and must parse as a number, or the
			// click throws.
			double actualBalanceDays = Double.parseDouble(LeaveTypeActivity
					.getmLeaveBalence());
			// The applied days are read back from the absence label, so that label must keep the
			// form "<number> day" or "<number> days". ".50 days" splits to ".50" and parses as
			// 0.5; a locale's decimal comma, as in "1,50 days", is read as a point.
			double appliedLeaveDays = Double.parseDouble(absence_days.getText()
					.toString().split("day")[0].trim().replace(',', '.'));
			// The balance limits only leave types whose name, ignoring case, is Sick leave, Casual
			// leave or privilege leave; every other type passes whatever its balance. Example: a
			// balance of 2.00 with 2.50 days applied blocks a Casual leave request.
			if (actualBalanceDays < appliedLeaveDays
					&& (LeaveTypeActivity.getmLeaveType().equalsIgnoreCase(
							"Sick leave")
							|| LeaveTypeActivity.getmLeaveType()
									.equalsIgnoreCase("Casual leave") || LeaveTypeActivity
							.getmLeaveType().equalsIgnoreCase(
									"privilege leave"))) {
				isAllow = false;
			}

			if (isAllow) {
				// The clash helpers read these static copies, so they must be captured before
				// checkPrivilegeLeaveforCL or checkCasualLeaveforPL runs.
				mFromDayType = mfromLeavePager.getCurrentItem();
				mToDayType = mtoLeavePager.getCurrentItem();
				// Code 0001 rules in order: clash with existing leave, at most three days, then
				// the half-day pairing rules for ranges over one day.
				if (LeaveTypeActivity.getmLeaveCode()
						.equalsIgnoreCase("0001")) {
					/* Clubbing Casual leave with CL and PL check */
					if (checkPrivilegeLeaveforCL(mStartDate, mEndDate)) {
						// The neighbour checks show their own toast; a clash found through
						// isClApplied shows none, and here only the icon is re-enabled.
						button_submit.setClickable(true);
					}

					/* Casual leave limited to three days */
					else if (appliedLeaveDays > 3) {
						// 3.00 passes and 3.50 is refused; the value is the one parsed from the
						// absence label, so half days count.
						button_submit.setClickable(true);
						Toast.makeText(getApplicationContext(),
								"Casual leave can't be exceed more than three days",
								Toast.LENGTH_SHORT).show();

					}

					/*************** Selected leave day greater than one *******************/
					else if (appliedLeaveDays > 1) {
						// For ranges over one day the refused start/end pairs are first-first,
						// second-second, first-full, full-second and first-second, while
						// full-full, full-first, second-full and second-first go through. Every
						// leave-code branch that checks pairing refuses these same five pairs.
						if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 1) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ " should not End with next day First Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 2
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with Second Half"
											+ " should not End with next day Second Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 0) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ " should not End with next day Full Day",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 0
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with Full Day"
											+ " should not End with next day Second Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ " should not End with Second Half",
									Toast.LENGTH_LONG).show();
						} else {
							createRequest();
						}
					} else
						createRequest();

				} else if (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase(
						"0002")) {
					/************ Future leave check *****************/
					if (isFuture()) {
						// For code 0002 with a future start, under one day is refused, exactly one
						// day goes straight to createRequest, and more than one day gets the
						// pairing rules.
						if (appliedLeaveDays < 1) {
							button_submit.setClickable(true);
							Toast.makeText(getApplicationContext(),
									"Future sick leave should be minimum of 1 day",
									Toast.LENGTH_SHORT).show();
						}
						/*************** Selected leave day greater than one *******************/
						else if (appliedLeaveDays > 1) {
							if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 1) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with next day First Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 2
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with Second Half"
												+ "\ufffdshould not End with next day Second Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 0) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with next day Full Day",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 0
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with Full Day"
												+ "\ufffdshould not End with next day Second Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with Second Half",
										Toast.LENGTH_LONG).show();
							} else {
								createRequest();
							}
						}

						else
							createRequest();

					}

					/************ Past or current sick leave *****************/
					else {
						/*************** Selected leave day greater than one *******************/
						if (appliedLeaveDays > 1) {

							// A start today or earlier has no minimum, only the pairing rules for
							// ranges over one day.
							if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 1) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with next day First Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 2
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with Second Half"
												+ "\ufffdshould not End with next day Second Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 0) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with next day Full Day",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 0
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with Full Day"
												+ "\ufffdshould not End with next day Second Half",
										Toast.LENGTH_LONG).show();
							} else if (mfromLeavePager.getCurrentItem() == 1
									&& mtoLeavePager.getCurrentItem() == 2) {
								button_submit.setClickable(true);
								Toast.makeText(
										getApplicationContext(),
										"Leave period start with First Half"
												+ "\ufffdshould not End with Second Half",
										Toast.LENGTH_LONG).show();
							} else {
								createRequest();
							}
						}

						else
							createRequest();

					}

				} else if (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase(
						"0003")) {

					// Code 0003 needs at least one day; exactly one day is created without further
					// checks.
					if(appliedLeaveDays<1){
						button_submit.setClickable(true);
						Toast.makeText(getApplicationContext(),
                                "privilege leave should be minimum one day" ,
                                Toast.LENGTH_SHORT).show();
					}else{

						if (appliedLeaveDays > 1) {
						/* Clubbing PL with CL check */
							if (checkCasualLeaveforPL(mStartDate, mEndDate)) {
								// Only ranges over one day are checked against neighbouring leave
								// of code 0001, and the helper shows the toast itself.
								button_submit.setClickable(true);
							}

							/*************** Selected leave day greater than one *******************/
							else {
								if (mfromLeavePager.getCurrentItem() == 1
										&& mtoLeavePager.getCurrentItem() == 1) {
									button_submit.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with First Half"
													+ "\ufffdshould not End with next day First Half",
											Toast.LENGTH_LONG).show();
								} else if (mfromLeavePager.getCurrentItem() == 2
										&& mtoLeavePager.getCurrentItem() == 2) {
									button_submit.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with Second Half"
													+ "\ufffdshould not End with next day  Second Half",
											Toast.LENGTH_LONG).show();
								} else if (mfromLeavePager.getCurrentItem() == 1
										&& mtoLeavePager.getCurrentItem() == 0) {
									button_submit.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with First Half"
													+ "\ufffdshould not End with next day  Full Day",
											Toast.LENGTH_LONG).show();
								} else if (mfromLeavePager.getCurrentItem() == 0
										&& mtoLeavePager.getCurrentItem() == 2) {
									button_submit.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with Full Day"
													+ "\ufffdshould not End with next day  Second Half",
											Toast.LENGTH_LONG).show();
								} else if (mfromLeavePager.getCurrentItem() == 1
										&& mtoLeavePager.getCurrentItem() == 2) {
									button_submit.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with First Half"
													+ "\ufffdshould not End with Second Half",
											Toast.LENGTH_LONG).show();
								} else {
									createRequest();
								}
							}

						} else
							createRequest();
					}

				}
				/* Half day leave not allowed for these leave types */
				else if (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase(
						"0004")
						|| LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase(
								"0020")
						|| LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase(
								"0021")
						) {
					// Codes 0004, 0020 and 0021 accept only page 0 on both pagers; any half-day
					// choice at either end is refused, whatever the range length.
					if (mfromLeavePager.getCurrentItem() == 1
							|| mfromLeavePager.getCurrentItem() == 2
							|| mtoLeavePager.getCurrentItem() == 1
							|| mtoLeavePager.getCurrentItem() == 2) {
						button_submit.setClickable(true);
						Toast.makeText(getApplicationContext(),
								"Maternity leave is allowed only for Full Day",
								Toast.LENGTH_LONG).show();
					} else {
						createRequest();
					}
				}
				else {
					/*************** Selected leave day greater than one *******************/
					if (appliedLeaveDays > 1) {
						// Any other code gets only the pairing rules for ranges over one day.
						if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 1) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ "\ufffdshould not End with next day First Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 2
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with Second Half"
											+ "\ufffdshould not End with next day Second Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 0) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ "\ufffdshould not End with next day Full Day",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 0
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with Full Day"
											+ "\ufffdshould not End with next day Second Half",
									Toast.LENGTH_LONG).show();
						} else if (mfromLeavePager.getCurrentItem() == 1
								&& mtoLeavePager.getCurrentItem() == 2) {
							button_submit.setClickable(true);
							Toast.makeText(
									getApplicationContext(),
									"Leave period start with First Half"
											+ "\ufffdshould not End with Second Half",
									Toast.LENGTH_LONG).show();
						} else {
							createRequest();
						}
					} else
						createRequest();

				}
			} else {
				// Reached only when the balance check above failed.
				button_submit.setClickable(true);
				Toast.makeText(getApplicationContext(),
						"Balance leave count is less than selected leave count",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/* Creating leave request */
	private void createRequest() {
		// Builds the request from the pagers, the calendar range and the comment, stores the JSON
		// body in mInparam and starts the AsyncTask when a connection is reported; offline it
		// re-enables the submit icon and shows the offline alert.
		mRequestStatus = new RequestStatus();

		String mFromLeaveType, mToLeaveType;

		String mStartDate = CalendarViewFragmentActivity.getmStartDate();

		String mEndDate = CalendarViewFragmentActivity.getmEndDate();

		// Page index to day-type code: 0 gives FD, 1 gives FH, any other index gives SH.
		if (mfromLeavePager.getCurrentItem() == 0) {
			mFromLeaveType = "FD";
		} else if (mfromLeavePager.getCurrentItem() == 1) {
			mFromLeaveType = "FH";
		} else {
			mFromLeaveType = "SH";
		}

		if (mtoLeavePager.getCurrentItem() == 0) {
			mToLeaveType = "FD";
		} else if (mtoLeavePager.getCurrentItem() == 1) {
			mToLeaveType = "FH";
		} else {
			mToLeaveType = "SH";
		}
		String mLeaveTypeCode = LeaveTypeActivity.getmLeaveCode();
		String person_id = DashBoardActivity.getmUserID();
		String CommentContent = applicant_cmts.getText().toString();
		// A blank comment, including one of only spaces, is sent as Please approve.
		if (CommentContent == null || CommentContent.trim().length() == 0)
			CommentContent = "Please approve";

		// Each line is joined with a leading space, so two lines a and b become " a b"; the result
		// then passes through HelpingUtils.getBase64String, and only that returned text is
		// trimmed.
		if (CommentContent.contains("\n")) {
			String[] strings = CommentContent.split("\n");
			CommentContent = "";
			for (String str : strings) {
				CommentContent += " " + str;
			}
		}
		CommentContent = HelpingUtils.getBase64String(CommentContent);
		// param joins the same fields with slashes in the order id, code, start, end, start type,
		// end type, comment.
		String param = "/" + person_id + "/" + mLeaveTypeCode + "/"
				+ mStartDate + "/" + mEndDate + "/" + mFromLeaveType + "/"
				+ mToLeaveType + "/" + CommentContent.toString().trim();
		// mInparam must be assigned before execute, because doInBackground sends this field.
		mInparam = getJson(person_id, mLeaveTypeCode, mStartDate, mEndDate,
				mFromLeaveType, mToLeaveType, CommentContent.toString().trim());
		if (mConnection.isConnectingToInternet()) {
			new CreateLeaveRequestId().execute(param);
		} else {
			button_submit.setClickable(true);
			Toast.makeText(ApplyLeaveActivity.this,
					"" + getString(R.string.offline_alert), Toast.LENGTH_SHORT)
					.show();

		}
	}

	/**** Method for Setting the Post Parameters ****/
	private String getJson(String pernr, String leavetype,
			String yyyymmddBegDate, String yyyymmddEndDate,
			String stDayDuration, String endDayDuration, String comment) {
		// Returns the seven fields as one flat JSON object of strings; if building it fails, the
		// empty string is returned instead.
		String json = "";

		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("pernr", pernr);
			jsonobj.put("leavetype", leavetype);
			jsonobj.put("yyyymmddBegDate", yyyymmddBegDate);
			jsonobj.put("yyyymmddEndDate", yyyymmddEndDate);
			jsonobj.put("stDayDuration", stDayDuration);
			jsonobj.put("endDayDuration", endDayDuration);
			jsonobj.put("comment", comment);
			json = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Asks TitanBackgroundServices to refresh this user's leave requests for the days
	 * HelpingUtils.getSelectedDays lists for the static range, through the extras USER_PERNER,
	 * UPDATE_DATA and DATE2UPDATE. The returned value is the stored user name, not a status.
	 */
	private String startServiceToUpdatedInfo() {
		Intent serviceIntent = new Intent(ApplyLeaveActivity.this,
				TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER", ""
				+ DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA", "MY_LEVE_REQUEST");
		ArrayList<String> dates2Update = HelpingUtils.getSelectedDays(
				mStartDate, mEndDate);
		serviceIntent.putStringArrayListExtra("DATE2UPDATE", dates2Update);
		startService(serviceIntent);

		return userName;
	}

	/* Request Response for Leave created */
	public void afterDownload(String result) {
		// Shows the outcome in a non-cancelable dialog; a null result shows nothing. Otherwise the
		// result is parsed first, then the text is chosen: the markers success and failed get the
		// offline texts, a null parse gets the service-error text, a missing request id gets the
		// error message, and a request id is shown as "no " followed by the id.
		if (result != null) {
			mRequestStatus = parsing.ParseCreateLeaveRequestId(result,
					getApplicationContext());
			// Passed as the parent so the inflated dialog layout gets layout params; attachToRoot
			// is false, so the view is not added to it.
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					ApplyLeaveActivity.this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogView = inflater.inflate(
					R.layout.dialog_service_responce, viewGroup, false);

			builder.setView(dialogView);
			ImageView vI_D_result_icon = (ImageView) dialogView
					.findViewById(R.id.vI_D_result_icon);
			TextView popupID = (TextView) dialogView
					.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status = (TextView) dialogView
					.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text = (TextView) dialogView
					.findViewById(R.id.vT_D_request_status_id_text);

			if (result == "success") {
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Offline_Response_success)
								.toString());

			} else if (result == "failed") {
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Offline_Response_failure)
								.toString());

			} else if (mRequestStatus == null) {
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Service_Error).toString());

			} else {
				// An id that is null or only whitespace counts as a failed submission.
				String ReqId = mRequestStatus.getmRequestID();
				if (ReqId == null || ReqId == "" || ReqId.trim().length() == 0) {
					vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
					String Error = "Your request failed to submit \n";
					vT_D_request_status.setVisibility(View.GONE);
					vT_D_request_status_id_text.setVisibility(View.GONE);
					// Server messages separate lines with |, and each one becomes a line break.
					if (mRequestStatus.getmErrorMessage() != null && mRequestStatus.getmErrorMessage().contains("|")) {
						Error = Error
								+ mRequestStatus.getmErrorMessage().replace(
										"|", "\n");
					} else {
						Error = Error + mRequestStatus.getmErrorMessage();
					}
					popupID.setText(Error);
				} else {
					vT_D_request_status.setText(R.string.create_leave_text);
					popupID.setText("no " + ReqId);
				}
			}
			// With setCancelable false the dialog closes only through its two icons, not through
			// back or an outside touch.
			alert = builder.create();
			alert.show();
			alert.setCancelable(false);

			final ImageView yes = (ImageView) dialogView
					.findViewById(R.id.vI_D_yes);

			// Confirm: closes the dialog, returns RESULT_OK with finishAll set to yes, finishes
			// without animation and starts the refresh service once more.
			yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					yes.startAnimation(DashBoardActivity.animAlpha);

					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("finishAll", "yes");
					setResult(RESULT_OK, resultdata);

					finish();
					overridePendingTransition(0, 0);
					startServiceToUpdatedInfo();
				}
			});
			final ImageView no = (ImageView) dialogView
					.findViewById(R.id.vI_D_no);

			// Dismiss: the same result code but with finishAll set to no, and no refresh service
			// is started here.
			no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					no.startAnimation(DashBoardActivity.animAlpha);
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}
					try {
						Intent resultdata = new Intent();
						resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						resultdata.putExtra("finishAll", "no");
						setResult(RESULT_OK, resultdata);

						finish();
						overridePendingTransition(0, 0);
					} catch (Exception e) {
					}

				}
			});
		}
	}

	/**
	 * Runs the web call off the main thread while a non-cancelable progress dialog shows, then
	 * hands the raw response to afterDownload on the main thread.
	 */
	private class CreateLeaveRequestId extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			pDialog = new ProgressDialog(ApplyLeaveActivity.this);
			pDialog.setMessage("please wait");
			pDialog.show();
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {

			// Sends mInparam as the CreateLeave call of type createLeavePost; a null return
			// reaches afterDownload, which then shows nothing.
			return titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.createLeavePost,
					"CreateLeave", mInparam);
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the progress dialog before the refresh service starts and the response dialog
			// is built.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			// The refresh service is started whatever the result, before the dialog is built.
			startServiceToUpdatedInfo();
			afterDownload(result);

		}
	}

	/**
	 * Plain back behaviour; this method sets no result of its own.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Stops both pagers and all four arrows from reacting; nothing in this class turns them back
	 * on.
	 */
	public void disablenavigation() {
		mfromLeavePager.setActivated(false);
		mtoLeavePager.setActivated(false);
		mfromLeavePager.setEnabled(false);
		mtoLeavePager.setEnabled(false);
		from_day_left.setEnabled(false);
		from_day_right.setEnabled(false);
		to_day_left.setEnabled(false);
		to_day_right.setEnabled(false);

	}

	/***** Get leave Balence *******/
	private void GetLeaveBalence() {

		// The balance text 0.0 shows NA; any other value must parse as a number and is shown with
		// ##.00, so 2.5 gives 2.50 days and 0.5 gives .50 days.
		if (LeaveTypeActivity.getmLeaveBalence().equalsIgnoreCase("0.0")) {
			balenceleave.setText("NA");
		} else {
			double bal = Double.parseDouble(LeaveTypeActivity
					.getmLeaveBalence());
			NumberFormat nf = new DecimalFormat("##.00");
			if (bal > 1) {
				balenceleave.setText(nf.format(bal) + " days");
			} else {
				balenceleave.setText(nf.format(bal) + " days");
			}

		}

		// Looks up the display name by code in HelpingUtils.mApplyLeaveTypes, where column 0 is
		// the code and column 1 the label; with no match the label keeps its layout text.
		for (int j = 0; j < HelpingUtils.mApplyLeaveTypes.length; j++) {
			if (LeaveTypeActivity.getmLeaveCode()
					.equalsIgnoreCase(HelpingUtils.mApplyLeaveTypes[j][0])) {
				leave_type.setText("" + HelpingUtils.mApplyLeaveTypes[j][1]);
				break;
			}
		}

		// Start and end appear twice, in the summary and on the swipe tiles, as upper-cased
		// dd-MMM-yyyy.
		fromDate.setText(""
				+ formatShiftDate(CalendarViewFragmentActivity.getmStartDate())
						.toUpperCase(Locale.getDefault()));
		toDate.setText(""
				+ formatShiftDate(CalendarViewFragmentActivity.getmEndDate())
						.toUpperCase(Locale.getDefault()));
		swipe_from_date.setText(""
				+ formatShiftDate(CalendarViewFragmentActivity.getmStartDate())
						.toUpperCase(Locale.getDefault()));
		swipe_to_date.setText(""
				+ formatShiftDate(CalendarViewFragmentActivity.getmEndDate())
						.toUpperCase(Locale.getDefault()));

	}

	/**
	 * Converts yyyyMMdd to dd-MMM-yyyy with the default locale's month names. A null, empty or
	 * unparsable value gives null.
	 */
	public String formatShiftDate(String mDate) {
		String date = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());

		if (mDate != null && mDate != "") {
			try {
				java.util.Date dt = sdf.parse(mDate);
				date = sdfdt.format(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;

	}

	/*
	 * Only the following pattern can be entered for CL and PL Case1 : single
	 * date check no other tuple should be there for that date Case2 : duration
	 * check no other tuple should be in that duration
	 */
	public boolean checkPrivilegeLeaveforCL(String sDate, String eDate) {
		// True means the casual leave must not be applied. That happens
		// when the start date already lies inside an approved or submitted casual leave (for a
		// range, both start and end must), or when a leave with code 0003 ends on the working day
		// before the start or begins on the working day after the end. Empty dates give false.
		boolean isClashing = false;
		// getDate skips days with colour code 24 when stepping, so the neighbour checked is the
		// nearest day without that code, not simply the calendar day before or after.
		if (sDate.length() != 0 && eDate.length() != 0) {
			if (sDate.equalsIgnoreCase(eDate)) {
				if (isClApplied(sDate)) {
					isClashing = true;
				} else {
					// A single day is checked both against a leave ending before it and against a
					// leave starting after it.
					String prev = getDate(sDate, -1);
					String next = getDate(sDate, +1);
					if (checkprevDayforCL(prev) || checknextDayforCL(next)) {
						isClashing = true;
					} else {
						isClashing = false;
					}
				}

			} else {
				if (isClApplied(sDate) && isClApplied(eDate)) {
					isClashing = true;
				} else {
					String sPrev = getDate(sDate, -1);
					String eNext = getDate(eDate, +1);
					if (checkprevDayforCL(sPrev) || checknextDayforCL(eNext)) {
						isClashing = true;
					} else {
						isClashing = false;
					}
				}
			}
		}
		return isClashing;
	}

	/**
	 * True when mDate falls within an Approved or Submitted request of type casual leave. The
	 * stored dd-MMM-yyyy from and to dates are widened one step outward through getDate and
	 * compared strictly, so the from and to days themselves, and any code-24 days just outside
	 * them, count as inside.
	 */
	public boolean isClApplied(String mDate) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		// Reloads the user's leave requests from SQLite on every call; a null or empty list gives
		// false.
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests) {
				if (l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted")) {

					try {
						// Both bounds step one day outward from the stored dates through getDate,
						// which opens and closes the database for each lookup.
						Date sDt = sd
								.parse(getDate(sd.format(sdf.parse(l
										.getmFromDate())), -1));
						Date eDt = sd
								.parse(getDate(
										sd.format(sdf.parse(l.getmToDate())),
										+1));

						// Strict after and before, so with bounds one step outside the range the
						// stored from and to days themselves match.
						if (sd.parse(mDate).after(sDt)
								&& sd.parse(mDate).before(eDt)) {
							// Status is checked before the date, and type after; requests of other
							// types that cover the date are ignored.
							if (l.getmRequestType().equalsIgnoreCase(
									"casual leave")) {
								return true;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * True, with a toast, when an Approved or Submitted leave of code 0003 ends on sDate with FULL
	 * DAY or SECOND HALF and the new leave does not start on a second half (mFromDayType 2). The
	 * first such leave ending on sDate decides: if it does not clash, false is returned without
	 * looking at later entries.
	 */
	public boolean checkprevDayforCL(String sDate) {
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved") || l
						.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmLeaveCode().equalsIgnoreCase("0003")) {
					try {
						// The round trip through yyyyMMdd gives the same midnight Date that
						// sd.parse(sDate) gives, so equals compares whole days.
						Date eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
						if (eDt.equals(sd.parse(sDate))) {
							// Only leaves ending exactly on sDate count; any other end date sets
							// false and the loop goes on.
							if (l.getmToDayType().equalsIgnoreCase("FULL DAY")
									&& mFromDayType != 2) {
								Toast.makeText(getApplicationContext(),
										"PL and CL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							}
							if (l.getmToDayType().equalsIgnoreCase(
									"SECOND HALF")
									&& mFromDayType != 2) {
								Toast.makeText(getApplicationContext(),
										"PL and CL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							} else {
								// Reached when the existing leave ends on a first half or other
								// text, or when the new leave starts on a second half.
								return false;
							}
						} else {
							isApplied = false;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			return false;
		}
		return isApplied;
	}

	/**
	 * Forward counterpart: looks for a leave of code 0003 that starts on eDate. An existing start
	 * on SECOND HALF never clashes; FIRST HALF or FULL DAY clashes unless the new leave ends on a
	 * first half (mToDayType 1). As before, the first leave starting that day decides.
	 */
	public boolean checknextDayforCL(String eDate) {
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved") || l
						.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmLeaveCode().equalsIgnoreCase("0003")) {
					try {
						Date sDt = sd.parse(sd.format(sdf.parse(l
								.getmFromDate())));
						if (sDt.equals(sd.parse(eDate))) {
							// A stored start type of SECOND HALF returns false, whatever the new
							// end type.
							if (l.getmFromDayType().equalsIgnoreCase(
									"SECOND HALF")) {
								return false;
							}
							if (l.getmFromDayType().equalsIgnoreCase(
									"FIRST HALF")
									&& mToDayType != 1) {
								Toast.makeText(getApplicationContext(),
										"PL and CL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							}
							if (l.getmFromDayType()
									.equalsIgnoreCase("FULL DAY")
									&& mToDayType != 1) {
								Toast.makeText(getApplicationContext(),
										"PL and CL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							} else {
								return false;
							}
						} else {
							isApplied = false;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			return false;
		}
		return isApplied;
	}

	/**
	 * Used for code 0003: a single day never clashes, while a range is checked against code-0001
	 * leave ending just before it or starting just after it.
	 */
	public boolean checkCasualLeaveforPL(String sDate, String eDate) {
		boolean isClashing = false;
		if (sDate.length() != 0 && eDate.length() != 0) {
			if (sDate.equalsIgnoreCase(eDate)) {
				isClashing = false;

			} else {
				String sPrev = getDate(sDate, -1);
				String eNext = getDate(eDate, +1);
				if (checkprevDayforPL(sPrev) || checknextDayforPL(eNext)) {
					isClashing = true;
				} else {
					isClashing = false;
				}
			}
		}
		return isClashing;
	}

	/**
	 * Same rules as checkprevDayforCL, looking for code 0001 instead of 0003, with its own toast
	 * text.
	 */
	public boolean checkprevDayforPL(String sDate) {
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved") || l
						.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmLeaveCode().equalsIgnoreCase("0001")) {
					try {

						Date eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
						if (eDt.equals(sd.parse(sDate))) {
							if (l.getmToDayType().equalsIgnoreCase("FULL DAY")
									&& mFromDayType != 2) {
								Toast.makeText(getApplicationContext(),
										"CL  and PL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							}
							if (l.getmToDayType().equalsIgnoreCase(
									"SECOND HALF")
									&& mFromDayType != 2) {
								Toast.makeText(getApplicationContext(),
										"CL  and PL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							} else {
								return false;
							}
						} else {
							isApplied = false;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			return false;
		}
		return isApplied;
	}

	/**
	 * Same rules as checknextDayforCL, looking for code 0001 instead of 0003, with its own toast
	 * text.
	 */
	public boolean checknextDayforPL(String eDate) {
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved") || l
						.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmLeaveCode().equalsIgnoreCase("0001")) {

					try {

						Date sDt = sd.parse(sd.format(sdf.parse(l
								.getmFromDate())));
						if (sDt.equals(sd.parse(eDate))) {
							if (l.getmFromDayType().equalsIgnoreCase(
									"SECOND HALF")) {
								return false;
							}
							if (l.getmFromDayType().equalsIgnoreCase(
									"FIRST HALF")
									&& mToDayType != 1) {
								Toast.makeText(getApplicationContext(),
										"CL  and PL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							}
							if (l.getmFromDayType()
									.equalsIgnoreCase("FULL DAY")
									&& mToDayType != 1) {
								Toast.makeText(getApplicationContext(),
										"CL  and PL should not be clubbed",
										Toast.LENGTH_SHORT).show();
								return true;
							} else {
								return false;
							}
						} else {
							isApplied = false;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		} else {
			return false;
		}
		return isApplied;
	}

	/**
	 * Moves sDate by value days (every caller passes -1 or +1) and keeps moving in that direction
	 * while the calendar table gives the day colour code 24, returning the first day without it as
	 * yyyyMMdd. Example: stepping back from a day whose two previous days carry code 24 returns
	 * the third day back. A parse failure returns null.
	 */
	public String getDate(String sDate, int value) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		String date = null;
		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DATE, value);
			// Opens the activity's helper just for these calendar lookups.
			mSqliteHelper.openDataBase();
			CalendarInfo calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));
			// Each visited day needs a calendar row; the loop stops only at a day whose code is
			// not 24.
			while (calinfo.getmColourCode().equalsIgnoreCase("24")) {
				cal.add(Calendar.DATE, value);
				calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal
						.getTime()));
			}
			mSqliteHelper.close();
			date = sdf.format(cal.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Response dialog, kept as a field so onResume and the icon handlers can dismiss it.
	 */
	AlertDialog alert;

	/**
	 * Dismisses any dialog still showing when the activity returns to the foreground, so neither
	 * the progress nor the response dialog stays over the screen.
	 */
	@Override
	protected void onResume() {
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onResume();

	}

	/**
	 * Three fixed pages for the first day's type, whose index is the day type used everywhere
	 * else. Page 0 keeps the layout's background, while pages 1 and 2 get orange and blue.
	 */
	private class FromLeavePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.from_leave_pager, null);

			TextView from_leave_type = (TextView) view
					.findViewById(R.id.from_pager_leave_type);

			if (position == 0) {
				from_leave_type.setText("FULL DAY");
				from_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));

			} else if (position == 1) {
				from_leave_type.setText("1st HALF");
				from_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));
				from_leave_type.setBackgroundResource(R.drawable.bg_orange);

			} else {
				from_leave_type.setText("2nd HALF");
				from_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));
				from_leave_type.setBackgroundResource(R.drawable.bg_blue);

			}
			// Building any page recomputes the absence label from both pagers' current pages, so
			// the label is refreshed when the pager first lays out its pages.
			setFromLeaveBasedOnPagerChangeListener();
			((ViewPager) collection).addView(view, 0);

			return view;
		}

		/**
		 * The count is fixed at three; createRequest treats any index other than 0 or 1 as a
		 * second half.
		 */
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		/**
		 * Pages are identified by the view itself, which instantiateItem returns.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no saved state, and restoreState ignores what it receives.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * The same three pages for the last day's type; unlike the from adapter, building a page does
	 * not refresh the absence label.
	 */
	private class ToLeavePagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.to_leave_pager, null);
			TextView to_leave_type = (TextView) view
					.findViewById(R.id.to_pager_leave_type);

			if (position == 0) {
				to_leave_type.setText("FULL DAY");
				to_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));

			} else if (position == 1) {
				to_leave_type.setText("1st HALF");
				to_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));
				to_leave_type.setBackgroundResource(R.drawable.bg_orange);
			} else {
				to_leave_type.setText("2nd HALF");
				to_leave_type.setTextColor(getResources().getColor(
						android.R.color.white));
				to_leave_type.setBackgroundResource(R.drawable.bg_blue);
			}

			((ViewPager) collection).addView(view, 0);

			return view;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

}
