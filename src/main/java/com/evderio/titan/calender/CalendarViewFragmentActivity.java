/*
 * Shows a swipeable month calendar for picking leave, on-duty or attendance-request dates, or for
 * viewing one day's punches, with the mode taken from the SET_VIEWS intent extra. onCreate looks
 * up views, applies the mode's colours and selection style, then wires a ViewPager whose even
 * positions are months starting two before the current one and whose odd positions only pass the
 * pager on to the next even one. setSelectedDays turns day taps into year-month-day strings, and
 * the continue button formats them, runs the database-backed checks for the mode and opens the
 * matching request screen. Selection state is static and shared with CalendarView, so it is
 * cleared on back, on results and before restarts.
 */
package com.evderio.titan.calender;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.AttendanceRegulariseActivity;
import com.evderio.titan.BaseActionBarActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.OnDutyRequestActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.leaverequest.ApplyLeaveActivity;
import com.evderio.titan.leaverequest.LeaveTypeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the continue button; the touch listener part returns false and
 * consumes nothing.
 */
public class CalendarViewFragmentActivity extends BaseActionBarActivity
		implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Header and summary labels; in VA mode ac_select_text and ac_leave_text show the paged month
	 * name and year instead of request text.
	 */
	TextView ac_date_text, ac_select_text, ac_leave_text, ac_start_text,
			ac_end_text, ac_enddate_text;
	/**
	 * Month of the page being built or shown. getItem overwrites it for every page it creates and
	 * initViews sets it to now, so its value depends on which of them ran last.
	 */
	public static Calendar calendar;
	/**
	 * Header label holding the year, a space and the full month name.
	 */
	public static TextView mCalMonth;

	ViewPager vPager;
	/**
	 * Holds only the page most recently returned by getItem.
	 */
	CalendarView calendarView;
	SectionPagerAdapter sectionPagerAdapter;

	/* ApplyLeave */
	public static final int ACTIVITY_APPLYLEAVE = 1998;
	/**
	 * Request codes for startActivityForResult: 1998 for ApplyLeaveActivity, and 1999 shared by
	 * the on-duty and attendance-regularise screens, so onActivityResult handles those two alike.
	 */
	public static final int ACTIVITY_ONDUTYLEAVE = 1999;
	/**
	 * Reloaded from the database by most of the check methods, so it holds whichever list was
	 * loaded last.
	 */
	public static List<LeaveRequestStatus> leaveRequests;
	public static List<OnDutyRequestStatus> onDutyRequest;
	/**
	 * Filled by getCalendarInfo at start and again on restart in AL mode.
	 */
	public static ArrayList<CalendarInfo> calendarInfos;
	public static PunchData mPunchData;
	public static ShiftDetails mShiftDetails;
	/**
	 * Shared database helper created in onCreate; the static checks use it, so an instance must
	 * have been created before they run.
	 */
	public static SqliteHelper mSqliteHelper;
	/**
	 * 0 for leave, on-duty or no mode, 1 for RA and 2 for VA; clearAllData and onBackPressed put
	 * it back to 0.
	 */
	public static int mAttendance = 0;
	/**
	 * Counts idle scroll states at the first or last page; going above 1 shows the navigation-over
	 * toast and drops it back to 1. Being static, its value carries into the next instance.
	 */
	private static int mTotalCount = 1;

	/**
	 * Even pager position last settled on; the odd spacer pages read it to decide which way to
	 * move on.
	 */
	private static int currentPostion;
	/**
	 * Raw start and end strings: year, two-digit month index and two-digit day, as built by
	 * initViews or setSelectedDays.
	 */
	private static String mStartDate;
	private static String mEndDate;
	/**
	 * Start and end after DashBoardActivity.needDateFormate, set when continue is pressed and read
	 * through the static accessors.
	 */
	private static String mStartDateOut;
	private static String mEndDateOut;

	ImageView warning_icon;
	Locale locale;
	boolean isDisplay = false;
	/**
	 * Mode code from the intent, one of null, AL, OD, RA or VA; it picks colours, selection style,
	 * page count and what continue does.
	 */
	public String mViewsFor = null;
	private int mTotal = 0;

	/**
	 * Parts of the current selection; daySelectedFirst equal to 0 marks that the next tap starts a
	 * new selection.
	 */
	static int daySelectedFirst, monthSelectedFirst, yearSelectedFirst,
			daySelectedSecond, monthSelectedSecond, yearSelectedSecond;

	ImageView continue_button;
	/**
	 * Start and end day-of-month labels; continue refuses to go on while either is empty.
	 */
	static TextView start_date, end_date;
	Bundle savedinst;
	LinearLayout mL_DaysBackgroundColor;
	static LinearLayout makehide;
	/**
	 * Created on the UI thread in initViews; it runs timeoutInvisible.
	 */
	public static Handler handler;
	LinearLayout ess_calendar_buttonslayout;
	View viewBackground;
	/**
	 * Dates between start and end from HelpingUtils.getSelectedWeekDays; its size is the day count
	 * used by the quota and length rules.
	 */
	public static List<String> selectedWeekDays;
	private static TextView vT_VA_month_text;
	private static TextView vT_VA_in_lbl;
	private static TextView vT_VA_out_lbl;
	private static TextView vT_VA_mid_lbl;
	private static TextView vT_VA_shift_lbl;
	/**
	 * Shown in VA mode instead of the details when a future day is tapped.
	 */
	static LinearLayout vL_nopunch_Date;

	public Bundle getSavedinst() {
		return savedinst;
	}

	public void setSavedinst(Bundle savedinst) {
		this.savedinst = savedinst;
	}

	LinearLayout mL_cal_exclamation;
	// Attendance detail views
	public static TextView vT_VA_in_text, vT_VA_out_text, vT_VA_mid_text,
			vT_VA_shift_text, vT_VA_day_text, vT_VA_date_text;
	/**
	 * Set when continue is pressed; in AL mode onRestart uses it once to restart with today
	 * selected.
	 */
	public static boolean isCurrentDate = false;
	static LinearLayout vL_VA_attendance_details_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSavedinst(savedInstanceState);
		// Resets statics owned by CalendarAdapter and CalendarDialogActivity before any page of
		// this instance is built.
		CalendarAdapter.mDay = -1;
		CalendarDialogActivity.ACTIVITY_ALIVE = false;
		setContentView(R.layout.activity_calendar);
		try {
			// Registers this screen in the dashboard's list of activities; an exception here is
			// ignored.
			DashBoardActivity.allActivities.add(this);
		} catch (Exception e) {
		}
		mSqliteHelper = new SqliteHelper(getApplicationContext());
		// Loads the user's leave requests once at start; the later checks reload them.
		mSqliteHelper.openDataBase();
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();
		// initViews has to run first: setcontentBasedOnIntent colours views it looked up, and the
		// adapter's getCount reads the mViewsFor that the intent sets.
		initViews();
		setcontentBasedOnIntent(getIntent());

		// Position 4 is the current month: even position p shows the month p / 2 - 2 away from
		// now, so 0 is two months back and 16 six months ahead.
		currentPostion = 4;
		sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());

		// Keeps one page on each side alive, so the odd spacer beside the current page exists.
		vPager.setOffscreenPageLimit(1);

		vPager.setAdapter(sectionPagerAdapter);
		// Set before the listener is attached, so this first selection does not run the page logic
		// below.
		vPager.setCurrentItem(4);
		// Only even positions stand for real months; landing on an odd spacer moves one more page
		// in the same direction, so a swipe ends two positions away. Each even branch rewrites the
		// header for its month and rebuilds the pages.
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// Local instance set to now, shadowing the static calendar; it only feeds the
				// header text.
				Calendar calendar = Calendar.getInstance();

				if (postion == 0) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 0");
					currentPostion = 0;
					// In January two months back is November, index 10, of last year; the add in
					// the else branch gives the same month.
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR) - 1, 10, 1);
					} else {
						calendar.add(Calendar.MONTH, -2);
					}
					// Header is the year, a space and the full month name from %tB in the stored
					// locale.
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));
					// In VA mode the summary labels show the month name and the year in bold.
					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					// Rebuilds every page, because getItemPosition returns POSITION_NONE.
					setNotify();

				} else if (postion == 2) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 2");
					currentPostion = 2;
					// January minus one is December, index 11, of the previous year.
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR) - 1, 11, 1);
					} else {
						calendar.add(Calendar.MONTH, -1);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 4) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 4");

					// Current month, so no shift is applied.
					currentPostion = 4;
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+ calendar.get(Calendar.YEAR) + "</b>"));
					}
					setNotify();

				} else if (postion == 6) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 6");

					currentPostion = 6;
					// For January, month 0 + 1 with day 1 gives February, the same month the add
					// gives, with the day reset to the 1st.
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1, 1);
					} else {

						calendar.add(Calendar.MONTH, 1);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 8) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 8");
					currentPostion = 8;

					// The January case sets month index 2 with day 1, the month add(2) would give;
					// positions 10 to 16 follow the same pattern with 3 to 6.
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 2, 1);
					} else {
						calendar.add(Calendar.MONTH, 2);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 10) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 10");
					currentPostion = 10;

					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 3, 1);
					} else {
						calendar.add(Calendar.MONTH, 3);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 12) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 12");
					currentPostion = 12;
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 4, 1);
					} else {
						calendar.add(Calendar.MONTH, 4);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 14) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 14");
					currentPostion = 14;
					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 5, 1);
					} else {
						calendar.add(Calendar.MONTH, 5);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 16) {

					vPager.refreshDrawableState();
					Log.e("", "POSITION 16");
					currentPostion = 16;

					if (calendar.get(Calendar.MONTH) == 0) {
						calendar.set(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 6, 1);
					} else {
						calendar.add(Calendar.MONTH, 6);
					}
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
							+ String.format(locale, "%tB", calendar));

					if ("VA".equalsIgnoreCase(mViewsFor)) {

						ac_select_text.setText(String.format(locale, "%tB",
								calendar) + " ");
						ac_leave_text
								.setText(Html.fromHtml("<b>"
										+ calendar.get(Calendar.YEAR) + "</b>"));

					}
					setNotify();

				} else if (postion == 1 && currentPostion == 2) {

					// Spacer 1 entered from 2 means a move backwards, so the pager carries on to
					// 0.
					currentPostion = 0;
					vPager.setCurrentItem(0);

				} else if (postion == 1 && currentPostion == 0) {

					// Spacer 1 entered from 0 means a forward move, so the pager carries on to 2.
					currentPostion = 2;
					vPager.setCurrentItem(2);

				} else if (postion == 3 && currentPostion == 2) {

					// From 2 onto spacer 3 continues to 4; the branches below repeat this for each
					// spacer in both directions.
					currentPostion = 4;
					vPager.setCurrentItem(4);

				} else if (postion == 3 && currentPostion == 4) {

					currentPostion = 2;
					vPager.setCurrentItem(2);

				} else if (postion == 5 && currentPostion == 4) {

					currentPostion = 6;
					vPager.setCurrentItem(6);

				} else if (postion == 5 && currentPostion == 6) {

					currentPostion = 4;
					vPager.setCurrentItem(4);

				} else if (postion == 7 && currentPostion == 6) {

					currentPostion = 8;
					vPager.setCurrentItem(8);

				} else if (postion == 7 && currentPostion == 8) {

					currentPostion = 6;
					vPager.setCurrentItem(6);

				} else if (postion == 9 && currentPostion == 8) {

					currentPostion = 10;
					vPager.setCurrentItem(10);

				} else if (postion == 9 && currentPostion == 10) {

					currentPostion = 8;
					vPager.setCurrentItem(8);

				} else if (postion == 11 && currentPostion == 10) {

					currentPostion = 12;
					vPager.setCurrentItem(12);

				} else if (postion == 11 && currentPostion == 12) {

					currentPostion = 10;
					vPager.setCurrentItem(10);

				} else if (postion == 13 && currentPostion == 12) {

					currentPostion = 14;
					vPager.setCurrentItem(14);

				} else if (postion == 13 && currentPostion == 14) {

					currentPostion = 12;
					vPager.setCurrentItem(12);

				} else if (postion == 15 && currentPostion == 14) {

					currentPostion = 16;
					vPager.setCurrentItem(16);

				} else if (postion == 15 && currentPostion == 16) {

					currentPostion = 14;
					vPager.setCurrentItem(14);

				}
			}

			// Forces the pager to drop and recreate its pages so they pick up the newly selected
			// month.
			private void setNotify() {
				sectionPagerAdapter.notifyDataSetChanged();
				vPager.invalidate();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Log.e("", "POSITION " + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// Page index at the moment of this state change.
				int currentPage = vPager.getCurrentItem();

				// The last index depends on the mode: 4 for RA and VA, 16 for AL with leave code
				// 0020 or 0021, 8 otherwise, each matching getCount minus one.
				if (!"RA".equalsIgnoreCase(mViewsFor)
						&& !"VA".equalsIgnoreCase(mViewsFor)) {

					if ("AL".equalsIgnoreCase(mViewsFor)
							&& LeaveTypeActivity.getmLeaveCode() != null
							&& (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0020") || LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0021")) ) {

						// An idle state at the first or last page adds one to the counter.
						if ((state == ViewPager.SCROLL_STATE_IDLE
								&& currentPage == 0)
								|| (state == ViewPager.SCROLL_STATE_IDLE && currentPage == 16)) {

							mTotalCount++;

						}
						// Any middle page clears the counter. Example: swiping from 2 to 0 settles
						// with the counter at 1; another swipe left that bounces back idles again,
						// the counter reaches 2 and the toast shows.
						if (currentPage > 0 && currentPage < 16) {

							mTotalCount = 0;

						}
					} else {

						if ((state == ViewPager.SCROLL_STATE_IDLE
								&& currentPage == 0)
								|| (state == ViewPager.SCROLL_STATE_IDLE && currentPage == 8)) {
							mTotalCount++;

						}

						// cancel navigation to over
						if (currentPage > 0 && currentPage < 8) {

							mTotalCount = 0;

						}
					}
				} else {

					if ((state == ViewPager.SCROLL_STATE_IDLE
							&& currentPage == 0)
							|| (state == ViewPager.SCROLL_STATE_IDLE && currentPage == 4)) {

						mTotalCount++;

					}

					// cancel navigation to over
					if (currentPage > 0 && currentPage < 4)
						mTotalCount = 0;

				}

				// Reset to 1 rather than 0, so each further idle at the edge shows the toast
				// again.
				if (mTotalCount > 1) {

					mTotalCount = 1;
					navigationOver("Navigation over");

				}

			}
		});

		// Locale for month names; the page listener reads it only later, when pages change.
		locale = Locale.getDefault();
		// Draws the initial header from the shared calendar before any page has been selected.
		mCalMonth.setText(calendar.get(Calendar.YEAR) + " "
				+ String.format(locale, "%tB", calendar));

		if ("VA".equalsIgnoreCase(mViewsFor)) {

			ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
			ac_leave_text.setText(Html.fromHtml("<b>"
					+ calendar.get(Calendar.YEAR) + "</b>"));

		}

		// Previous arrow: at page 0 shows the toast; elsewhere stepping onto the spacer before
		// lets onPageSelected continue to the even page two back.
		prevMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vPager.getCurrentItem() == 0) {

					navigationOver("Navigation over");

				}
				// From page 0 this asks for -1, which ViewPager clamps to 0.
				vPager.setCurrentItem(vPager.getCurrentItem() - 1);

			}

		});

		// Next arrow mirrors the swipe rules: the last index depends on the mode, the counter is
		// cleared on middle pages and the toast shows at the last page before the step.
		nextMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int currentPage = vPager.getCurrentItem();

				if (!"RA".equalsIgnoreCase(mViewsFor)
						&& !"VA".equalsIgnoreCase(mViewsFor)) {

					if ("AL".equalsIgnoreCase(mViewsFor)
							&& LeaveTypeActivity.getmLeaveCode() != null
							&& (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0020") || LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0021")) ) {

						// cancel navigation to over
						if (currentPage > 0 && currentPage < 16) {

							mTotalCount = 0;

						}
						if (vPager.getCurrentItem() == 16) {

							navigationOver("Navigation over");

						}
						// Stepping onto the next spacer makes onPageSelected move to the following
						// even page; at the last page the request is clamped to the last index.
						vPager.setCurrentItem(vPager.getCurrentItem() + 1);
					} else {

						// cancel navigation to over
						if (currentPage > 0 && currentPage < 8) {

							mTotalCount = 0;

						}
						if (vPager.getCurrentItem() == 8) {

							navigationOver("Navigation over");

						}
						vPager.setCurrentItem(vPager.getCurrentItem() + 1);

					}
				} else {

					// cancel navigation to over
					if (currentPage > 0 && currentPage < 4) {

						mTotalCount = 0;

					}
					if (vPager.getCurrentItem() == 4) {

						navigationOver("Navigation over");

					}
					vPager.setCurrentItem(vPager.getCurrentItem() + 1);
				}
				// The counter is above 1 here only if idles at an edge raised it before this
				// click.
				if (mTotalCount > 1) {
					navigationOver("Navigation over");
				}

			}
		});

	}

	/**
	 * Shows msg in a centred custom toast inflated from toast_view_layout, and cancels it 3000 ms
	 * later through a new Handler on the calling thread.
	 */
	private void navigationOver(String msg) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_view_layout,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.toast_test);

		final Toast toast = new Toast(getApplicationContext());

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		Handler handler = new Handler();
		text.setText("" + msg);

		toast.show();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 3000);

	}

	/**
	 * Clears the shared selection and restarts this screen in the same mode, finishing the current
	 * instance; used when an on-duty or attendance request returns without finishAll yes.
	 */
	protected void refreshMyAdapter() {

		CalendarView.mFirstSelected = null;
		CalendarView.mSecondSelected = null;
		CalendarView.mthiredSelected = null;

		daySelectedFirst = 0;
		monthSelectedFirst = 0;
		yearSelectedFirst = 0;
		daySelectedSecond = 0;
		monthSelectedSecond = 0;
		yearSelectedSecond = 0;

		Intent setIntent = new Intent(CalendarViewFragmentActivity.this,
				CalendarViewFragmentActivity.class);

		// Carrying SET_VIEWS keeps the mode; without it the new instance would take the null-mode
		// leave layout.
		setIntent.putExtra("SET_VIEWS", mViewsFor);

		setIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(setIntent);
		finish();

	}

	/**
	 * Reads the mode and applies its title, selection style and colours. isSingleSelection is 2
	 * for range picking in null, AL and OD modes, 1 for VA and 0 for RA, and setSelectedDays
	 * branches on it.
	 */
	private void setcontentBasedOnIntent(Intent intent) {
		// A missing extra counts as a mode without attendance, so mAttendance becomes 0.
		try {
			mViewsFor = intent.getStringExtra("SET_VIEWS");
			if ("RA".equalsIgnoreCase(mViewsFor)) {
				mAttendance = 1;
			} else if ("VA".equalsIgnoreCase(mViewsFor)) {
				mAttendance = 2;
			} else {
				mAttendance = 0;
			}
		} catch (Exception e) {
		}
		// No mode: leave-request title and green theme with range selection; the selected-day
		// colours are not set in this branch.
		if (mViewsFor == null) {
			setmUserName("leave request");
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor
					.setBackgroundResource(R.drawable.cal_days_green);
			viewBackground
					.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);
			ess_calendar_buttonslayout
					.setBackgroundResource(R.drawable.custom_background_green);
		} else if (mViewsFor.equalsIgnoreCase("VA")) {
			// VA: single-day viewing in orange; the continue area is hidden and the attendance
			// detail views are looked up, because setSelectedDays fills them on each tap.
			setmUserName("my attendance");
			CalendarView.isSingleSelection = 1;
			mL_DaysBackgroundColor
					.setBackgroundResource(R.drawable.cal_day_orange);
			viewBackground
					.setBackgroundResource(R.drawable.ic_calender_item_lightorange);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightorange);
			CalendarView
					.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_orange);
			ess_calendar_buttonslayout
					.setBackgroundResource(R.drawable.custom_background_orange);
			/*** Show only the attendance warning icon ***/
			attendance_warning.setVisibility(View.VISIBLE);
			onduty_warning.setVisibility(View.GONE);
			leave_warning.setVisibility(View.GONE);

			// These statics are assigned only in VA mode, so the attendance detail code depends on
			// this branch having run.
			vL_VA_attendance_details_layout = (LinearLayout) findViewById(R.id.vL_VA_attendance_details_layout);
			CalendarViewFragmentActivity.vL_nopunch_Date = (LinearLayout) findViewById(R.id.vL_nopunch_Date);
			LinearLayout vL_cal_continue_layout = (LinearLayout) findViewById(R.id.vL_cal_continue_layout);
			makehide = (LinearLayout) findViewById(R.id.makehide);
			vL_cal_continue_layout.setVisibility(View.GONE);
			makehide.setVisibility(View.GONE);
			initViewsForAttendance();

		} else if (mViewsFor.equalsIgnoreCase("AL")) {

			// AL: the title is the leave type from LeaveTypeActivity, with green theme and range
			// selection.
			setmUserName(""
					+ LeaveTypeActivity.getmLeaveType());
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor
					.setBackgroundResource(R.drawable.cal_days_green);
			viewBackground
					.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightgreen);
			CalendarView
					.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_green);
			/*** Show only the leave warning icon ***/
			leave_warning.setVisibility(View.VISIBLE);
			onduty_warning.setVisibility(View.GONE);
			attendance_warning.setVisibility(View.GONE);

		} else if (mViewsFor.equalsIgnoreCase("OD")) {

			// OD: rose theme with range selection.
			ac_leave_text.setText("your on duty dates");
			setmUserName("on duty");
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor
					.setBackgroundResource(R.drawable.cal_days_rose);
			viewBackground
					.setBackgroundResource(R.drawable.ic_calender_item_rose);
			ess_calendar_buttonslayout
					.setBackgroundResource(R.drawable.custom_background_rose);
			/*** Show only the on duty warning icon ***/
			onduty_warning.setVisibility(View.VISIBLE);
			leave_warning.setVisibility(View.GONE);
			attendance_warning.setVisibility(View.GONE);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_rose);
			CalendarView.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_rose);

		} else if (mViewsFor.equalsIgnoreCase("RA")) {

			// RA: orange theme; isSingleSelection 0 sends taps down the single-day path without
			// the attendance lookup.
			ac_leave_text.setText("your request dates");
			setmUserName("attendance request");
			CalendarView.isSingleSelection = 0;

			mL_DaysBackgroundColor
					.setBackgroundResource(R.drawable.cal_day_orange);
			viewBackground
					.setBackgroundResource(R.drawable.ic_calender_item_lightorange);
			ess_calendar_buttonslayout
					.setBackgroundResource(R.drawable.custom_background_orange);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightorange);
			CalendarView
					.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_orange);
			/*** Show only the attendance warning icon ***/
			attendance_warning.setVisibility(View.VISIBLE);
			onduty_warning.setVisibility(View.GONE);
			leave_warning.setVisibility(View.GONE);

		}
	}

	/**
	 * Looks up the attendance detail labels, then applies the dashboard's bold font to the values
	 * and its normal font to the captions, each group from its own newly started thread.
	 */
	private void initViewsForAttendance() {

		vT_VA_in_text = (TextView) findViewById(R.id.vT_VA_in_text);
		vT_VA_out_text = (TextView) findViewById(R.id.vT_VA_out_text);
		vT_VA_mid_text = (TextView) findViewById(R.id.vT_VA_mid_text);
		vT_VA_shift_text = (TextView) findViewById(R.id.vT_VA_shift_text);

		vT_VA_day_text = (TextView) findViewById(R.id.vT_VA_day_text);
		vT_VA_date_text = (TextView) findViewById(R.id.vT_VA_date_text);

		vT_VA_in_lbl = (TextView) findViewById(R.id.vT_VA_in_lbl);
		vT_VA_out_lbl = (TextView) findViewById(R.id.vT_VA_out_lbl);
		vT_VA_mid_lbl = (TextView) findViewById(R.id.vT_VA_mid_lbl);
		vT_VA_shift_lbl = (TextView) findViewById(R.id.vT_VA_shift_lbl);
		vT_VA_month_text = (TextView) findViewById(R.id.vT_VA_month_text);
		final Typeface sui_bold = DashBoardActivity.getSui_Bold();
		final Typeface sui_normal = DashBoardActivity.getSui_Normal();
		Runnable bold = new Runnable() {
			@Override
			public void run() {
				vT_VA_in_text.setTypeface(sui_bold);
				vT_VA_out_text.setTypeface(sui_bold);
				vT_VA_mid_text.setTypeface(sui_bold);
				vT_VA_shift_text.setTypeface(sui_bold);
				vT_VA_day_text.setTypeface(sui_bold);
				vT_VA_date_text.setTypeface(sui_bold);
			}
		};
		new Thread(bold).start();
		Runnable normal = new Runnable() {
			@Override
			public void run() {
				vT_VA_in_lbl.setTypeface(sui_normal);
				vT_VA_out_lbl.setTypeface(sui_normal);
				vT_VA_mid_lbl.setTypeface(sui_normal);
				vT_VA_shift_lbl.setTypeface(sui_normal);
				vT_VA_month_text.setTypeface(sui_normal);
			}
		};
		new Thread(normal).start();

	}

	ImageView leave_warning, onduty_warning, attendance_warning;

	LinearLayout prevMonth, nextMonth;

	/**
	 * Looks up the shared views, sets today's date strings and fonts, loads the colour-code
	 * calendar data and wires the back and colour-key taps.
	 */
	private void initViews() {
		mCalMonth = (TextView) findViewById(R.id.currentMonth);
		ac_start_text = (TextView) findViewById(R.id.ac_start_text);
		ac_date_text = (TextView) findViewById(R.id.ac_date_text);
		ac_select_text = (TextView) findViewById(R.id.ac_select_text);
		ac_leave_text = (TextView) findViewById(R.id.ac_leave_text);
		ac_end_text = (TextView) findViewById(R.id.ac_end_text);
		ac_enddate_text = (TextView) findViewById(R.id.ac_enddate_text);

		continue_button = (ImageView) findViewById(R.id.vI_cal_continue);

		/* Clor code small box view */
		mL_cal_exclamation = (LinearLayout) findViewById(R.id.vL_cal_exclamation);
		ess_calendar_buttonslayout = (LinearLayout) findViewById(R.id.ess_calendar_buttonslayout);

		/* Notification warning image view icon */
		leave_warning = (ImageView) findViewById(R.id.warning_icon);
		onduty_warning = (ImageView) findViewById(R.id.warning_icon_onduty);
		attendance_warning = (ImageView) findViewById(R.id.warning_icon_attendance);

		continue_button.setOnClickListener(this);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);

		prevMonth = (LinearLayout) findViewById(R.id.vL_prevMonth);
		nextMonth = (LinearLayout) findViewById(R.id.vL_nextMonth);

		vPager = (ViewPager) findViewById(R.id.vP_calender);

		viewBackground = findViewById(R.id.viewBackground);

		// Created here on the UI thread so later posts run on it.
		handler = new Handler();

		mL_DaysBackgroundColor = (LinearLayout) findViewById(R.id.calday_background);
		// The shared calendar starts at now.
		calendar = Calendar.getInstance();
		// calendar_fragment_sDate is set to 1 by setCurrentDate before a restart; only then are
		// the labels prefilled with today's day.
		if (HelpingUtils.calendar_fragment_sDate == 0) {
			start_date.setText("");
			end_date.setText("");
		} else {
			start_date.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
			end_date.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
		}

		// Builds mStartDate as year, month and day with month and day padded to two digits. The
		// month comes straight from Calendar.MONTH, which counts from 0, so day 7 of month index 2
		// gives the year followed by 0207.
		if (calendar.get(Calendar.MONTH) < 10) {
			if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
				mStartDate = calendar.get(Calendar.YEAR) + "0"
						+ calendar.get(Calendar.MONTH) + "0"
						+ calendar.get(Calendar.DAY_OF_MONTH);
				mEndDate = mStartDate;
			} else {
				// Here the int year plus "0" already turns the expression into string
				// concatenation.
				mStartDate = calendar.get(Calendar.YEAR) + "0"
						+ calendar.get(Calendar.MONTH)
						+ calendar.get(Calendar.DAY_OF_MONTH);
				mEndDate = mStartDate;
			}
		} else {
			if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
				mStartDate = "" + calendar.get(Calendar.YEAR)
						+ calendar.get(Calendar.MONTH) + "0"
						+ calendar.get(Calendar.DAY_OF_MONTH);
				mEndDate = mStartDate;
			} else {
				// The leading empty string keeps year, month and day as concatenated text; without
				// it they would be added as integers.
				mStartDate = "" + calendar.get(Calendar.YEAR)
						+ calendar.get(Calendar.MONTH)
						+ calendar.get(Calendar.DAY_OF_MONTH);
				mEndDate = mStartDate;
			}
		}

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					final Typeface Sui_Light = getSui_Light();
					ac_start_text.setTypeface(Sui_Light);
					ac_end_text.setTypeface(Sui_Light);
					ac_select_text.setTypeface(Sui_Light);

					final Typeface Sui_Bold = getSui_Bold();
					ac_leave_text.setTypeface(Sui_Bold);
					ac_date_text.setTypeface(Sui_Bold);
					ac_enddate_text.setTypeface(Sui_Bold);
					mCalMonth.setTypeface(Sui_Bold);

				} catch (Exception e) {
				}
			}
		};
		// run() executes on the calling thread, so the fonts are set before initViews continues;
		// any exception is swallowed.
		new Thread(runnable).run();

		LinearLayout vBackView = (LinearLayout) findViewById(R.id.action_back_layout);
		vBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Loads calendarInfos before the first pages are built.
		getCalendarInfo();

		// Colour-key box: records the tapped view's screen position, copies it into mPoint through
		// onWindowFocusChanged and shows the popup there.
		mL_cal_exclamation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh array that getLocationOnScreen fills with the view's x and y in screen
				// pixels.
				location = new int[2];
				v.getLocationOnScreen(location);
				onWindowFocusChanged(true);
				ShowClorCodeBox(mPoint);

			}
		});
	}

	/**
	 * Reads the calendar info rows into the static calendarInfos with a short-lived helper.
	 */
	private void getCalendarInfo() {
		SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		calendarInfos = sqliteHelper.getCalendarInfos();
		sqliteHelper.close();
	}

	/**
	 * Turns the CalendarView selections into the start and end labels and mStartDate and mEndDate.
	 * daySelectedFirst acts as a toggle: at 0 the next call starts a selection, otherwise it
	 * completes one and sets daySelectedFirst back to 0.
	 */
	public void setSelectedDays() {

		// Range modes, with isSingleSelection 2, take two taps; modes 0 and 1 take one day per
		// call.
		if (CalendarView.isSingleSelection != 0 && CalendarView.isSingleSelection != 1) {

			// First tap of a range: both ends are the tapped day, and mEndDate becomes the same
			// string object as mStartDate, which setCurrentDate tests by reference.
			if (daySelectedFirst == 0) {
				daySelectedFirst = CalendarView.mFirstSelected.day;
				monthSelectedFirst = CalendarView.mFirstSelected.month;
				yearSelectedFirst = CalendarView.mFirstSelected.year;
				start_date.setText("" + daySelectedFirst);
				end_date.setText("" + daySelectedFirst);

				// Padding rule: a day below 10 and a month below 10 each get a leading 0, so day 4
				// of month 11 gives the year followed by 1104.
				if (daySelectedFirst < 10) {

					if (monthSelectedFirst < 10) {
						mStartDate = yearSelectedFirst + "0"
								+ monthSelectedFirst + "0" + daySelectedFirst;
					} else {
						mStartDate = "" + yearSelectedFirst
								+ monthSelectedFirst + "0" + daySelectedFirst;
					}
				} else {
					if (monthSelectedFirst < 10) {
						mStartDate = yearSelectedFirst + "0"
								+ monthSelectedFirst + daySelectedFirst;
					} else {
						mStartDate = "" + yearSelectedFirst
								+ monthSelectedFirst + daySelectedFirst;
					}
				}
				mEndDate = mStartDate;
			} else {

				// Second tap: the ends come from mthiredSelected and mSecondSelected and are
				// ordered below so the earlier day becomes the start.
				daySelectedFirst = CalendarView.mthiredSelected.day;
				monthSelectedFirst = CalendarView.mthiredSelected.month;
				yearSelectedFirst = CalendarView.mthiredSelected.year;

				daySelectedSecond = CalendarView.mSecondSelected.day;
				monthSelectedSecond = CalendarView.mSecondSelected.month;
				yearSelectedSecond = CalendarView.mSecondSelected.year;

				// Same year: order by month, then by day.
				if (yearSelectedFirst == yearSelectedSecond) {

					if (monthSelectedFirst < monthSelectedSecond) {

						// First month is earlier, so the first pick is the start.
						start_date.setText("" + daySelectedFirst);
						end_date.setText("" + daySelectedSecond);

						if (daySelectedFirst < 10) {

							if (monthSelectedFirst < 10) {
								mStartDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							} else {
								mStartDate = "" + yearSelectedFirst
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							}
						} else {
							if (monthSelectedFirst < 10) {
								mStartDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + daySelectedFirst;
							} else {
								mStartDate = "" + yearSelectedFirst
										+ monthSelectedFirst + daySelectedFirst;
							}
						}

						// The end string follows the same padding rule as the start.
						if (daySelectedSecond < 10) {

							if (monthSelectedSecond < 10) {
								mEndDate = yearSelectedSecond + "0"
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							} else {
								mEndDate = "" + yearSelectedSecond
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							}
						} else {
							if (monthSelectedSecond < 10) {
								mEndDate = yearSelectedSecond + "0"
										+ monthSelectedSecond
										+ daySelectedSecond;
							} else {
								mEndDate = "" + yearSelectedSecond
										+ monthSelectedSecond
										+ daySelectedSecond;
							}
						}

					} else if ((monthSelectedFirst == monthSelectedSecond)
							&& (daySelectedFirst < daySelectedSecond)) {

						// Same month with the first day earlier: the first pick is the start. When
						// both days are equal no branch runs, so mStartDate, mEndDate and the
						// labels keep their values from the first tap.
						start_date.setText("" + daySelectedFirst);
						end_date.setText("" + daySelectedSecond);

						if (daySelectedFirst < 10) {

							if (monthSelectedFirst < 10) {
								mStartDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							} else {
								mStartDate = "" + yearSelectedFirst
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							}
						} else {
							if (monthSelectedFirst < 10) {
								mStartDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + daySelectedFirst;
							} else {
								mStartDate = "" + yearSelectedFirst
										+ monthSelectedFirst + daySelectedFirst;
							}
						}

						if (daySelectedSecond < 10) {

							if (monthSelectedSecond < 10) {
								mEndDate = yearSelectedSecond + "0"
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							} else {
								mEndDate = "" + yearSelectedSecond
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							}
						} else {
							if (monthSelectedSecond < 10) {
								mEndDate = yearSelectedSecond + "0"
										+ monthSelectedSecond
										+ daySelectedSecond;
							} else {
								mEndDate = "" + yearSelectedSecond
										+ monthSelectedSecond
										+ daySelectedSecond;
							}
						}

					} else if (monthSelectedFirst > monthSelectedSecond) {

						// First month is later, so the second pick becomes the start.
						start_date.setText("" + daySelectedSecond);
						end_date.setText("" + daySelectedFirst);

						if (daySelectedSecond < 10) {

							if (monthSelectedSecond < 10) {
								mStartDate = yearSelectedSecond + "0"
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							} else {
								mStartDate = "" + yearSelectedSecond
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							}
						} else {
							if (monthSelectedSecond < 10) {
								mStartDate = yearSelectedSecond + "0"
										+ monthSelectedSecond
										+ daySelectedSecond;
							} else {
								mStartDate = "" + yearSelectedSecond
										+ monthSelectedSecond
										+ daySelectedSecond;
							}
						}

						if (daySelectedFirst < 10) {

							if (monthSelectedFirst < 10) {
								mEndDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							} else {
								mEndDate = "" + yearSelectedFirst
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							}
						} else {
							if (monthSelectedFirst < 10) {
								mEndDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + daySelectedFirst;
							} else {
								mEndDate = "" + yearSelectedFirst
										+ monthSelectedFirst + daySelectedFirst;
							}
						}

					} else if ((monthSelectedFirst == monthSelectedSecond)
							&& (daySelectedFirst > daySelectedSecond)) {

						// Same month with the first day later: the second pick becomes the start.
						start_date.setText("" + daySelectedSecond);
						end_date.setText("" + daySelectedFirst);

						if (daySelectedSecond < 10) {

							if (monthSelectedSecond < 10) {
								mStartDate = yearSelectedSecond + "0"
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							} else {
								mStartDate = "" + yearSelectedSecond
										+ monthSelectedSecond + "0"
										+ daySelectedSecond;
							}
						} else {
							if (monthSelectedSecond < 10) {
								mStartDate = yearSelectedSecond + "0"
										+ monthSelectedSecond
										+ daySelectedSecond;
							} else {
								mStartDate = "" + yearSelectedSecond
										+ monthSelectedSecond
										+ daySelectedSecond;
							}
						}

						if (daySelectedFirst < 10) {

							if (monthSelectedFirst < 10) {
								mEndDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							} else {
								mEndDate = "" + yearSelectedFirst
										+ monthSelectedFirst + "0"
										+ daySelectedFirst;
							}
						} else {
							if (monthSelectedFirst < 10) {
								mEndDate = yearSelectedFirst + "0"
										+ monthSelectedFirst + daySelectedFirst;
							} else {
								mEndDate = "" + yearSelectedFirst
										+ monthSelectedFirst + daySelectedFirst;
							}
						}

					}
				} else if (yearSelectedFirst > yearSelectedSecond) {

					// The second pick has the earlier year, so it becomes the start.
					start_date.setText("" + daySelectedSecond);
					end_date.setText("" + daySelectedFirst);

					if (daySelectedSecond < 10) {

						if (monthSelectedSecond < 10) {
							mStartDate = yearSelectedSecond + "0"
									+ monthSelectedSecond + "0"
									+ daySelectedSecond;
						} else {
							mStartDate = "" + yearSelectedSecond
									+ monthSelectedSecond + "0"
									+ daySelectedSecond;
						}
					} else {
						if (monthSelectedSecond < 10) {
							mStartDate = yearSelectedSecond + "0"
									+ monthSelectedSecond + daySelectedSecond;
						} else {
							mStartDate = "" + yearSelectedSecond
									+ monthSelectedSecond + daySelectedSecond;
						}
					}

					if (daySelectedFirst < 10) {

						if (monthSelectedFirst < 10) {
							mEndDate = yearSelectedFirst + "0"
									+ monthSelectedFirst + "0"
									+ daySelectedFirst;
						} else {
							mEndDate = "" + yearSelectedFirst
									+ monthSelectedFirst + "0"
									+ daySelectedFirst;
						}
					} else {
						if (monthSelectedFirst < 10) {
							mEndDate = yearSelectedFirst + "0"
									+ monthSelectedFirst + daySelectedFirst;
						} else {
							mEndDate = "" + yearSelectedFirst
									+ monthSelectedFirst + daySelectedFirst;
						}
					}
				} else {
					// The first pick has the earlier year, so it is the start.
					start_date.setText("" + daySelectedFirst);
					end_date.setText("" + daySelectedSecond);

					if (daySelectedFirst < 10) {

						if (monthSelectedFirst < 10) {
							mStartDate = yearSelectedFirst + "0"
									+ monthSelectedFirst + "0"
									+ daySelectedFirst;
						} else {
							mStartDate = "" + yearSelectedFirst
									+ monthSelectedFirst + "0"
									+ daySelectedFirst;
						}
					} else {
						if (monthSelectedFirst < 10) {
							mStartDate = yearSelectedFirst + "0"
									+ monthSelectedFirst + daySelectedFirst;
						} else {
							mStartDate = "" + yearSelectedFirst
									+ monthSelectedFirst + daySelectedFirst;
						}
					}

					if (daySelectedSecond < 10) {

						if (monthSelectedSecond < 10) {
							mEndDate = yearSelectedSecond + "0"
									+ monthSelectedSecond + "0"
									+ daySelectedSecond;
						} else {
							mEndDate = "" + yearSelectedSecond
									+ monthSelectedSecond + "0"
									+ daySelectedSecond;
						}
					} else {
						if (monthSelectedSecond < 10) {
							mEndDate = yearSelectedSecond + "0"
									+ monthSelectedSecond + daySelectedSecond;
						} else {
							mEndDate = "" + yearSelectedSecond
									+ monthSelectedSecond + daySelectedSecond;
						}
					}
				}
				// Clears the toggle so the next tap starts a new range; the month and year fields
				// keep their values.
				daySelectedFirst = 0;
			}

		} else {

			// Single-day modes alternate between mFirstSelected and mSecondSelected on successive
			// taps, and each tap gives a one-day selection.
			if (daySelectedFirst == 0) {
				daySelectedFirst = CalendarView.mFirstSelected.day;
				monthSelectedFirst = CalendarView.mFirstSelected.month;
				yearSelectedFirst = CalendarView.mFirstSelected.year;
				start_date.setText("" + daySelectedFirst);
				end_date.setText("" + daySelectedFirst);

				if (daySelectedFirst < 10) {

					if (monthSelectedFirst < 10) {
						mStartDate = yearSelectedFirst + "0"
								+ monthSelectedFirst + "0" + daySelectedFirst;
					} else {
						mStartDate = "" + yearSelectedFirst
								+ monthSelectedFirst + "0" + daySelectedFirst;
					}
				} else {
					if (monthSelectedFirst < 10) {
						mStartDate = yearSelectedFirst + "0"
								+ monthSelectedFirst + daySelectedFirst;
					} else {
						mStartDate = "" + yearSelectedFirst
								+ monthSelectedFirst + daySelectedFirst;
					}
				}
				mEndDate = mStartDate;

			} else {
				// Second tap in single mode: start and end are both the newly tapped day and the
				// toggle is cleared.
				daySelectedSecond = CalendarView.mSecondSelected.day;
				monthSelectedSecond = CalendarView.mSecondSelected.month;
				yearSelectedSecond = CalendarView.mSecondSelected.year;

				start_date.setText("" + daySelectedSecond);
				end_date.setText("" + daySelectedSecond);
				daySelectedFirst = 0;

				if (daySelectedSecond < 10) {

					if (monthSelectedSecond < 10) {
						mStartDate = yearSelectedSecond + "0"
								+ monthSelectedSecond + "0" + daySelectedSecond;
					} else {
						mStartDate = "" + yearSelectedSecond
								+ monthSelectedSecond + "0" + daySelectedSecond;
					}
				} else {
					if (monthSelectedSecond < 10) {
						mStartDate = yearSelectedSecond + "0"
								+ monthSelectedSecond + daySelectedSecond;
					} else {
						mStartDate = "" + yearSelectedSecond
								+ monthSelectedSecond + daySelectedSecond;
					}
				}
				mEndDate = mStartDate;
			}
			// VA only: compares the tapped day with today and shows either its punches or the
			// no-punch notice.
			if (CalendarView.isSingleSelection == 1) {
				Calendar calendar = Calendar.getInstance();
				int daySelected = calendar.get(Calendar.DAY_OF_MONTH);
				int monthSelected = calendar.get(Calendar.MONTH);
				int yearSelected = calendar.get(Calendar.YEAR);
				// Today in the same layout with a zero-based month, so both strings compare alike.
				String toDay = "" + yearSelected;
				if (daySelected < 10) {
					if (monthSelected < 10) {
						toDay = toDay + "0" + monthSelected + "0" + daySelected;
					} else {
						toDay = toDay + monthSelected + "0" + daySelected;
					}

				} else {
					if (monthSelected < 10) {
						toDay = toDay + "0" + monthSelected + daySelected;
					} else {
						toDay = toDay + monthSelected + daySelected;
					}
				}

				// Eight-digit year-month-day numbers stay far below Integer.MAX_VALUE and, with
				// fixed two-digit parts, order as the dates do; today itself counts as past.
				if (Integer.parseInt(mStartDate) <=  Integer.parseInt(toDay) ) {
					// mStartDate is replaced here by the formatted value and keeps it until the
					// next tap.
					mStartDate = DashBoardActivity.needDateFormate(mStartDate, DashBoardActivity.YYYYMMDD, "");
					showAttendanceDetailsbyDate(mStartDate);

				} else {
					// Future day: cancel any pending restore, show the no-punch notice in place of
					// the details and restore them after 2000 ms.
					handler.removeCallbacks(timeoutInvisible);
					CalendarViewFragmentActivity.vL_nopunch_Date
							.setVisibility(View.VISIBLE);
					vL_VA_attendance_details_layout.setVisibility(View.GONE);
					handler.postDelayed(timeoutInvisible, 2000);
				}

			}

		}
	}
	/**
	 * Restores the details layout after the no-punch notice, but only if it has not already been
	 * made visible.
	 */
	Runnable timeoutInvisible = new Runnable() {
		@Override
		public void run() {
			if (vL_VA_attendance_details_layout.getVisibility() != View.VISIBLE) {
				CalendarViewFragmentActivity.vL_nopunch_Date
						.setVisibility(View.GONE);
				vL_VA_attendance_details_layout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Loads punch and shift data for one date from the shared helper and fills the VA detail
	 * labels.
	 */
	private void showAttendanceDetailsbyDate(String mStartDate) {
		// Cancels a pending restore so it cannot run after these details are shown.
		handler.removeCallbacks(timeoutInvisible);

		CalendarViewFragmentActivity.vL_nopunch_Date.setVisibility(View.GONE);
		vL_VA_attendance_details_layout.setVisibility(View.VISIBLE);

		mSqliteHelper.openDataBase();
		mPunchData = mSqliteHelper.readPunchData(mStartDate);
		mShiftDetails = mSqliteHelper.getShiftDetailsBasdDate(mStartDate);
		mSqliteHelper.close();

		// Times stay 00:00 when there is no punch row or the field is empty.
		String inTime = "00:00";
		String outTime = "00:00";
		String midTime = "00:00";

		if (mPunchData != null) {
			if (mPunchData.getmInPunch() != null
					&& mPunchData.getmInPunch().length() > 0) {
				// Keeps hours and minutes only, so 09:15:30 becomes 09:15.
				inTime = mPunchData.getmInPunch().split(":")[0] + ":"
						+ mPunchData.getmInPunch().split(":")[1];
			}
			if (mPunchData.getmOutPunch() != null
					&& mPunchData.getmOutPunch().length() > 0) {
				outTime = mPunchData.getmOutPunch().split(":")[0] + ":"
						+ mPunchData.getmOutPunch().split(":")[1];
			}
			if (mPunchData.getmMidPunchEnd() != null
					&& mPunchData.getmMidPunchEnd().length() > 0) {
				midTime = mPunchData.getmMidPunchEnd().split(":")[0] + ":"
						+ mPunchData.getmMidPunchEnd().split(":")[1];
			}
		}
		vT_VA_in_text.setText(String.valueOf(inTime));
		vT_VA_out_text.setText(String.valueOf(outTime));
		vT_VA_mid_text.setText(midTime);

		// NA when there is no shift row or no shift text.
		String shift = "NA";
		if (mShiftDetails != null && mShiftDetails.getmShiftText() != null) {
			shift = mShiftDetails.getmShiftText();
		}
		vL_VA_attendance_details_layout.setVisibility(View.VISIBLE);
		vT_VA_shift_text.setText(shift);

		// The date is parsed as yyyyMMdd for the short weekday and month names, and the day digits
		// come from characters 6 and 7. On a parse error the stack trace is printed and those
		// labels keep their old text.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat dayDF = new SimpleDateFormat("EEE", Locale.getDefault());
		SimpleDateFormat monthDF = new SimpleDateFormat("MMM",
				Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		try {

			Date date = format.parse(mStartDate);
			cal.setTime(date);
			String mDay = dayDF.format(cal.getTime());
			String mMonth = monthDF.format(cal.getTime());
			String mDate = mStartDate.substring(6, 8);
			vT_VA_day_text.setText(String.valueOf(mDay));
			vT_VA_date_text.setText(String.valueOf(mDate));
			vT_VA_month_text.setText(String.valueOf(mMonth));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Formatted dates from the last continue press, read by other screens through these static
	 * accessors.
	 */
	public static String getmStartDate() {
		return mStartDateOut;
	}

	public static void setmStartDate(String mStartDate) {
		mStartDateOut = mStartDate;
	}

	public static String getmEndDate() {
		return mEndDateOut;
	}

	public static void setmEndDate(String mEndDate) {
		mEndDateOut = mEndDate;
	}

	private final int NO_COLOR = 101;

	/**
	 * Handles only the continue button.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.vI_cal_continue:

			/*
			 * 1998 - AL, 1999 - OD and RA
			 */
			continue_button.setClickable(false);
			// Disabled at once to block a second press; every refusal below re-enables it, and
			// onRestart does too.
			continue_button.startAnimation(DashBoardActivity.animAlpha);

			isCurrentDate = true;

			String sdt = start_date.getText().toString();
			String edt = end_date.getText().toString();

			// Stops when either label is empty, meaning no day has been picked.
			if ((sdt.length() < 1 || edt.length() < 1) && sdt != null
					&& edt != null) {
				continue_button.setClickable(true);
				navigationOver("Please select start and end date");
				break;
			}

			// The formatted start and end feed every check below and the static getters.
			mStartDateOut = DashBoardActivity.needDateFormate(
					mStartDate, DashBoardActivity.YYYYMMDD, "");
			mEndDateOut = DashBoardActivity.needDateFormate(
					mEndDate, DashBoardActivity.YYYYMMDD, "");
			// Day list between the formatted dates; its size is the day count for the quota and
			// length limits.
			selectedWeekDays = new ArrayList<String>();
			selectedWeekDays = HelpingUtils.getSelectedWeekDays(
					getApplicationContext(), mStartDateOut, mEndDateOut);

			// VA has nothing to submit, so it stops after formatting.
			if ("VA".equalsIgnoreCase(mViewsFor)) {
				break;
			} else if ("AL".equalsIgnoreCase(mViewsFor)) {

				// AL checks run in order: neither end on a holiday or week-off, enough balance, no
				// overlap with an approved or submitted leave, then any rule for the chosen leave
				// code. ApplyLeaveActivity opens only when all of them pass.
				if (isValidDates(mStartDateOut, mEndDateOut)) {
					if (isLeaveQuotaAvailable()) {

						if (!isLeaveApplied(getApplicationContext())) {

							Intent intent = new Intent(this,
									ApplyLeaveActivity.class);
							// Code 0001: refused when more than 4 days are selected.
							if (LeaveTypeActivity.getmLeaveCode()
									.equalsIgnoreCase("0001")) {

								if (!isExceeded()) {

									intent = new Intent(this,
											ApplyLeaveActivity.class);

								} else {
									continue_button.setClickable(true);
									intent = null;
									Toast.makeText(
											getApplicationContext(),
											"PL  and CL should not be clubbed",
											Toast.LENGTH_SHORT).show();
								}

							} else if (LeaveTypeActivity.getmLeaveCode()
									.equalsIgnoreCase("0002")) {

								// Code 0002: refused when isDayOverlaped finds a clash at the
								// start or end day.
								if (!isDayOverlaped(mStartDateOut, mEndDateOut)) {
                                    intent = new Intent(this,
											ApplyLeaveActivity.class);
								} else {
									continue_button.setClickable(true);
									intent = null;
									Toast.makeText(getApplicationContext(),
											"Day type is overlapped",
											Toast.LENGTH_SHORT).show();

								}
							} else if (LeaveTypeActivity.getmLeaveCode()
									.equalsIgnoreCase("0003")) {

								// Code 0003: refused when a single chosen day borders a casual
								// leave as checkprevDayforPL or checknextDayforPL judge it.
								if (!checkCasualLeaveforPL(mStartDateOut,
										mEndDateOut)) {
									intent = new Intent(this,
											ApplyLeaveActivity.class);
								} else {
									continue_button.setClickable(true);
									intent = null;
									Toast.makeText(getApplicationContext(),
											"CL  and PL should not be clubbed",
											Toast.LENGTH_SHORT).show();
								}

							} else if (LeaveTypeActivity.getmLeaveCode()
									.equalsIgnoreCase("0020")) {
								// Code 0020 allows at most 96 days; 97 or more is refused.
								if (selectedWeekDays.size() < 97) {
									intent = new Intent(this,
											ApplyLeaveActivity.class);
								} else {
									continue_button.setClickable(true);
									intent = null;
									Toast.makeText(getApplicationContext(),
											"Maternity Single leave can not allowed more than 96 days",
											Toast.LENGTH_SHORT).show();
								}
							}else if (LeaveTypeActivity.getmLeaveCode()
									.equalsIgnoreCase("0021")) {
								// Code 0021 allows at most 108 days; 109 or more is refused.
								if (selectedWeekDays.size() < 109) {
									intent = new Intent(this,
											ApplyLeaveActivity.class);
								} else {
									continue_button.setClickable(true);
									intent = null;
									Toast.makeText(getApplicationContext(),
											"Maternity Double leave can not allowed more than 108 days",
											Toast.LENGTH_SHORT).show();
								}
							}else {

								// Other codes have no extra rule.
								intent = new Intent(this,
										ApplyLeaveActivity.class);
							}

							// intent is null only when a code rule refused.
							if (intent != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivityForResult(intent,
										ACTIVITY_APPLYLEAVE);

							}
						} else {
							continue_button.setClickable(true);
							Toast.makeText(getApplicationContext(),
									"Leave already applied", Toast.LENGTH_SHORT)
									.show();

						}

					} else {
						continue_button.setClickable(true);
						Toast.makeText(
								getApplicationContext(),
								"Balance leave count is less than selected leave count",
								Toast.LENGTH_SHORT).show();
					}

				} else {

					continue_button.setClickable(true);
					Toast.makeText(getApplicationContext(),
							"start or end date should not be holiday or week off",
							Toast.LENGTH_SHORT).show();

				}

			} else if ("OD".equalsIgnoreCase(mViewsFor)) {

				// OD opens the request screen without any date checks.
				Intent i = new Intent(this, OnDutyRequestActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, ACTIVITY_ONDUTYLEAVE);

			} else if ("RA".equalsIgnoreCase(mViewsFor)) {

				// RA only requires that neither end is a holiday or week-off; its result returns
				// under code 1999 like on-duty.
				if (isValidDates(mStartDateOut, mEndDateOut)) {

					continue_button.setClickable(false);
					Intent intent = new Intent(this,
							AttendanceRegulariseActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(intent, ACTIVITY_ONDUTYLEAVE);
				} else {
					continue_button.setClickable(true);
					Toast.makeText(getApplicationContext(),
							"start or end date should not be holiday or week off",
							Toast.LENGTH_SHORT).show();

				}
			}

			break;
		default:
			break;

		}

	}

	/**
	 * True when more than 4 days are selected, for example 5.
	 */
	private boolean isExceeded() {

		return selectedWeekDays.size() > 4;
	}

	/**
	 * When the balance visibility is the text false, no quota check is made and true is returned.
	 * Otherwise a zero balance fails, and any other balance passes while balance + 1 is at least
	 * the selected day count: balance 3 allows 4 days but not 5.
	 */
	public static boolean isLeaveQuotaAvailable() {
		boolean isLeaveCountAvailable = true;

		// The balance is read as text and parsed, so fractional balances such as 2.5 are handled.
		Double balanceLeave = Double.parseDouble(""
				+ LeaveTypeActivity.getmLeaveBalence() );

		if (!(LeaveTypeActivity.getmLeaveBalanceVisibility()
				.equalsIgnoreCase("false"))) {
			if (balanceLeave != 0) {
				if ((balanceLeave + 1) >= selectedWeekDays.size()) {
					isLeaveCountAvailable = true;
				} else
					isLeaveCountAvailable = false;
			} else
				isLeaveCountAvailable = false;
		}
		return isLeaveCountAvailable;

	}

	/**
	 * The first approved or submitted request whose dates touch the selection decides, so list
	 * order matters. For one day, a request starting that day clashes only if it starts as FULL
	 * DAY. For a range, a request starting on the start day clashes unless it starts FIRST HALF,
	 * and one ending on the end day clashes unless it ends SECOND HALF. No match, an empty list or
	 * parse errors give false.
	 */
	public boolean isDayOverlaped(String sDate, String eDate) {
		boolean isOverlaped = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		// Reloads the requests so the check sees the latest list.
		mSqliteHelper.openDataBase();
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();

		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (final LeaveRequestStatus l : leaveRequests) {
				try {
					// Request dates are stored as dd-MMM-yyyy and converted to yyyyMMdd to compare
					// as text with sDate and eDate.
					String sDt1 = sdf.format(sd.parse(l.getmFromDate()));
					String eDt1 = sdf.format(sd.parse(l.getmToDate()));

					if (l.getmRequestStatus().equalsIgnoreCase("APPROVED")
							|| l.getmRequestStatus().equalsIgnoreCase(
									"SUBMITTED")) {

						if (sDate.equalsIgnoreCase(eDate)) {

							if (sDt1.equalsIgnoreCase(sDate)) {
								if (l.getmFromDayType().equalsIgnoreCase(
										"FULL DAY")) {

									return true;
								} else
									return false;

							} else
								isOverlaped = false;
						} else {
							if (sDt1.equalsIgnoreCase(sDate)) {
								if (l.getmFromDayType().equalsIgnoreCase(
										"FIRST HALF")) {

									return false;
								} else
									return true;

							} else if (eDt1.equalsIgnoreCase(eDate)) {
								if (l.getmToDayType().equalsIgnoreCase(
										"SECOND HALF")) {

									return false;
								} else
									return true;

							} else
								isOverlaped = false;

						}

					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else
			return false;
		return isOverlaped;
	}

	/**
	 * Reads colour codes for both ends through the shared helper; both 0 is valid, otherwise the
	 * dates are valid unless either end has the HOLIDAY_WEEKOFF code. Needs mSqliteHelper from
	 * onCreate.
	 */
	public static boolean isValidDates(String sDate, String eDate) {
		boolean isValid = false;
		int sdt, edt;

		mSqliteHelper.openDataBase();
		sdt = mSqliteHelper.getColorCode(sDate);
		edt = mSqliteHelper.getColorCode(eDate);
		mSqliteHelper.close();

		if (sdt == 0 && edt == 0)
			isValid = true;
		else {
			if (!((sdt == HelpingUtils.HOLIDAY_WEEKOFF) || (edt == HelpingUtils.HOLIDAY_WEEKOFF))) {
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * True as soon as any selected day lies inside an approved or submitted leave; check reloads
	 * the list for every day it tests.
	 */
	public static boolean isLeaveApplied(Context context) {
		boolean isApplied = false;
		if (selectedWeekDays != null && selectedWeekDays.size() != 0) {
			for (int i = 0; i < selectedWeekDays.size(); i++) {
				if (check(context, selectedWeekDays.get(i))) {
					return true;
				}
			}
		}
		return isApplied;
	}

	/**
	 * On-duty counterpart of isLeaveApplied, testing each selected day with checkOnDuty.
	 */
	public static boolean isOnDutyApplied() {
		boolean isApplied = false;
		if (selectedWeekDays != null && selectedWeekDays.size() != 0) {
			for (int i = 0; i < selectedWeekDays.size(); i++) {
				if (checkOnDuty(selectedWeekDays.get(i))) {
					return true;
				}
			}
		}
		return isApplied;
	}

	/*** To check OnDuty Leave applied or not **/
	public static boolean checkOnDuty(String mDate) {
		// Same test as check, run against on-duty requests read through the shared helper.
		boolean bool = false;
		String sDt, eDt;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		mSqliteHelper.openDataBase();
		onDutyRequest = mSqliteHelper.getOnDutyRequestStatus(
				DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();

		if (onDutyRequest != null && onDutyRequest.size() != 0) {
			for (final OnDutyRequestStatus l : onDutyRequest) {

				if (l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					try {

						sDt = sd.format(sdf.parse(l.getmFromDate()));
						eDt = sd.format(sdf.parse(l.getmToDate()));

						sDt = getDate(sDt, -1);
						eDt = getDate(eDt, 1);

						if (sd.parse(mDate).after(sd.parse(sDt))
								&& sd.parse(mDate).before(sd.parse(eDt))) {

							return true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		} else
			return false;

		return bool;
	}

	/**
	 * True when mDate, in yyyyMMdd, lies within an approved or submitted leave. Each request's
	 * bounds are widened by getDate to the nearest outside days whose colour code is not 24, and
	 * the strict after and before tests then accept the request's own days plus code-24 days next
	 * to them. Example: from day 10 to 12, with day 9 coded 24 and day 8 not, days 9 to 12 match.
	 */
	public static boolean check(Context context, String mDate) {
		boolean bool = false;
		String sDt, eDt;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());
		// The request list comes from a helper built on the given context, while getDate still
		// goes through the shared mSqliteHelper.
		SqliteHelper mSqlite = new SqliteHelper(context);
		mSqlite.openDataBase();
		leaveRequests = mSqlite.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);
		mSqlite.close();

		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (final LeaveRequestStatus l : leaveRequests) {

				if (l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					try {

						sDt = sd.format(sdf.parse(l.getmFromDate()));
						eDt = sd.format(sdf.parse(l.getmToDate()));

						sDt = getDate(sDt, -1);
						eDt = getDate(eDt, 1);

						if (sd.parse(mDate).after(sd.parse(sDt))
								&& sd.parse(mDate).before(sd.parse(eDt))) {

							return true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		} else
			return false;

		return bool;
	}

	/**
	 * Moves sDate by value days, then keeps moving the same way while that day's colour code is
	 * 24, and returns the first other day as yyyyMMdd; a parse error returns null.
	 */
	public static String getDate(String sDate, int value) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		String date = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DATE, value);
			String nextdt = sdf.format(cal.getTime());
			mSqliteHelper.openDataBase();
			CalendarInfo calinfo = mSqliteHelper.getCalendarInfo(nextdt);
			// Each step reads the next day's row while the helper stays open; it is closed once a
			// day with another code is reached.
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
	 * Returns true, which onClick treats as a refusal, only for a one-day selection whose nearest
	 * earlier non-24 day ends a casual leave, or whose nearest later one starts one, as the PL
	 * checks judge. Ranges and empty strings give false.
	 */
	public boolean checkCasualLeaveforPL(String sDate, String eDate) {

		boolean isAllow = false;

		if ((sDate.length() != 0) && (eDate.length() != 0)) {

			if (sDate.equalsIgnoreCase(eDate)) { // Same Date
				String prev = getDate(sDate, -1);
				String next = getDate(sDate, 1);

				if (checkprevDayforPL(prev) || checknextDayforPL(next)) {
					isAllow = true;
				} else
					isAllow = false;
			} else {
				isAllow = false;
			}
		}

		return isAllow;
	}

	/**
	 * Like check, but true only when the covering request's type is casual leave.
	 */
	public boolean isClApplied(String mDate) {
		boolean bool = false;
		String sDt, eDt;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.getDefault());

		leaveRequests = mSqliteHelper.getLeaveRequestStatus(
				DashBoardActivity.getmUserID(), false);

		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (final LeaveRequestStatus l : leaveRequests) {

				if (l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					try {

						sDt = sd.format(sdf.parse(l.getmFromDate()));
						eDt = sd.format(sdf.parse(l.getmToDate()));

						sDt = getDate(sDt, -1);
						eDt = getDate(eDt, 1);

						if (sd.parse(mDate).after(sd.parse(sDt))
								&& sd.parse(mDate).before(sd.parse(eDt))) {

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
		} else
			return false;
		return bool;
	}

	/**
	 * True if any approved or submitted casual leave ending on sDate has from-day type SECOND HALF
	 * or to-day type FULL DAY.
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
			for (final LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmRequestType().equalsIgnoreCase(
								"casual leave")) {
					Date eDt;
					try {
						// Round-trips through yyyyMMdd text so both parsed dates fall at midnight
						// and compare with equals.
						eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));

						if (eDt.equals(sd.parse(sDate))) {
							if (l.getmFromDayType().equalsIgnoreCase(
									"SECOND HALF")
									|| l.getmToDayType().equalsIgnoreCase(
											"FULL DAY")) {
								return true;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} else
			return false;
		return isApplied;
	}

	/**
	 * True if any approved or submitted casual leave starting on eDate starts as FIRST HALF or
	 * FULL DAY.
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
			for (final LeaveRequestStatus l : leaveRequests) {

				if ((l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmRequestType().equalsIgnoreCase(
								"casual leave")) {
					Date sDt;
					try {
						sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
						if (sDt.equals(sd.parse(eDate))) {
							if (l.getmFromDayType().equalsIgnoreCase(
									"FIRST HALF")
									|| l.getmFromDayType().equalsIgnoreCase(
											"FULL DAY")) {
								return true;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} else
			return false;

		return isApplied;
	}

	/**
	 * Privilege-leave counterpart of checkprevDayforPL, testing the to-day type for SECOND HALF or
	 * FULL DAY.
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
			for (final LeaveRequestStatus l : leaveRequests) {
				if ((l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmRequestType().equalsIgnoreCase(
								"privilege leave")) {
					Date eDt;
					try {
						eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));

						if (eDt.equals(sd.parse(sDate))) {
							if (l.getmToDayType().equalsIgnoreCase("SECOND HALF")
									|| l.getmToDayType().equalsIgnoreCase(
											"FULL DAY")) {
								return true;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} else
			return false;
		return isApplied;
	}

	/**
	 * Privilege-leave counterpart of checknextDayforPL, testing the from-day type for FIRST HALF
	 * or FULL DAY.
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
			for (final LeaveRequestStatus l : leaveRequests) {

				if ((l.getmRequestStatus().equalsIgnoreCase("Approved")
						|| l.getmRequestStatus().equalsIgnoreCase("Submitted"))
						&& l.getmRequestType().equalsIgnoreCase(
								"privilege leave")) {
					Date sDt;
					try {
						sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
						if (sDt.equals(sd.parse(eDate))) {
							if (l.getmFromDayType().equalsIgnoreCase(
									"FIRST HALF")
									|| l.getmFromDayType().equalsIgnoreCase(
											"FULL DAY")) {
								return true;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} else
			return false;

		return isApplied;
	}

	/**
	 * Builds today in the same zero-based-month layout as mStartDate and compares the raw
	 * mStartDate with it. A start after today is eligible only if
	 * HelpingUtils.getSelectedLeaveDays gives at least 1; today or earlier is eligible.
	 */
	public static boolean isEligibleForSickLeave() {
		boolean isEligible;
		Calendar calendar = Calendar.getInstance();
		String currentDay = "" + calendar.get(Calendar.YEAR);
		if (calendar.get(Calendar.MONTH) < 10) {
			currentDay = currentDay + "0" + calendar.get(Calendar.MONTH);

		} else {
			currentDay = currentDay + calendar.get(Calendar.MONTH);
		}

		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			currentDay = currentDay + "0" + calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			currentDay = currentDay + calendar.get(Calendar.DAY_OF_MONTH);
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());

		Date d1 = null;
		Date d3 = null;
		long diffDays = 0;

		try {
			d1 = format.parse(mStartDate);
			d3 = format.parse(currentDay);
			diffDays = HelpingUtils.getSelectedLeaveDays(mStartDate, mEndDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (d1.after(d3)) {
			if (diffDays < 1) {
				isEligible = false;
			} else {
				isEligible = true;
			}

		} else if (d1.equals(d3)) {
			isEligible = true;
		} else {
			isEligible = true;
		}

		return isEligible;

	}

	/**
	 * Only RESULT_OK is handled. A finishAll extra of yes is passed on to this screen's caller
	 * after clearing the selection; for leave a no is passed on too, while on-duty and attendance
	 * requests restart this screen. A missing intent or extra throws inside the try and the screen
	 * stays as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case ACTIVITY_APPLYLEAVE:
				try {
					if (data.getStringExtra("finishAll")
							.equalsIgnoreCase("yes")) {
						clearAllData(); // clear data

						Intent resultdata = new Intent();
						resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						resultdata.putExtra("finishAll", "yes");
						setResult(RESULT_OK, resultdata);
						finish();
						// Suppresses the closing animation, matching FLAG_ACTIVITY_NO_ANIMATION on
						// the result.
						overridePendingTransition(0, 0);

					} else {
						clearAllData();
						Intent resultdata = new Intent();
						resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						resultdata.putExtra("finishAll", "no");

						setResult(RESULT_OK, resultdata);
						finish();
						overridePendingTransition(0, 0);

					}
				} catch (Exception e) {
				}

				break;

			case ACTIVITY_ONDUTYLEAVE:
				try {
					if (data.getStringExtra("finishAll")
							.equalsIgnoreCase("yes")) {
						clearAllData(); // clear data

						Intent resultdata = new Intent();
						resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						resultdata.putExtra("finishAll", "yes");
						setResult(RESULT_OK, resultdata);
						finish();
						overridePendingTransition(0, 0);

					} else {
						// A no from the on-duty or attendance screen restarts this one with the
						// selection cleared.
						refreshMyAdapter();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

			// Reached only for RESULT_OK results.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resets the selection statics shared with CalendarView and the attendance mode, since they
	 * outlive this instance.
	 */
	private void clearAllData() {
		CalendarView.mFirstSelected = null;
		CalendarView.mSecondSelected = null;
		CalendarView.mthiredSelected = null;
		daySelectedFirst = 0;
		monthSelectedFirst = 0;
		yearSelectedFirst = 0;
		daySelectedSecond = 0;
		monthSelectedSecond = 0;
		yearSelectedSecond = 0;
		mAttendance = 0;
	}

	/**
	 * Clears the same shared state as clearAllData and blanks the date labels before finishing, so
	 * the next instance starts with no selection.
	 */
	@Override
	public void onBackPressed() {

		CalendarView.mFirstSelected = null;
		CalendarView.mSecondSelected = null;
		CalendarView.mthiredSelected = null;
		daySelectedFirst = 0;
		monthSelectedFirst = 0;
		yearSelectedFirst = 0;
		daySelectedSecond = 0;
		monthSelectedSecond = 0;
		yearSelectedSecond = 0;
		mAttendance = 0;
		start_date.setText("");
		end_date.setText("");
		finish();

	}

	/**
	 * Builds one CalendarView per position. Positions 2k and 2k+1 share the month k - 2 away from
	 * now, and the odd ones serve only as spacers that onPageSelected skips. The static calendar
	 * is set to the month just before the view is created.
	 */
	public class SectionPagerAdapter extends FragmentStatePagerAdapter {

		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CalendarView getItem(int position) {
			switch (position) {
			case 0:
			case 1:
				calendar = Calendar.getInstance();

				// January minus two is November, index 10, of the previous year.
				if (calendar.get(Calendar.MONTH) == 0) {
					calendar.set(calendar.get(Calendar.YEAR) - 1, 10, 1);
				} else {
					calendar.add(Calendar.MONTH, -2);
				}
				calendarView = new CalendarView();

				break;

			case 2:
			case 3:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 0) {
					calendar.set(calendar.get(Calendar.YEAR) - 1, 11, 1);
				} else {
					calendar.add(Calendar.MONTH, -1);
				}

				calendarView = new CalendarView();

				break;

			case 4:
			case 5:
				calendar = Calendar.getInstance();
				calendarView = new CalendarView();

				break;

			case 6:
			case 7:
				calendar = Calendar.getInstance();

				// December plus one is January, index 0, of the next year.
				if (calendar.get(Calendar.MONTH) == 11) {
					calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
				} else {
					calendar.add(Calendar.MONTH, 1);
				}

				calendarView = new CalendarView();
				break;

			case 8:
			case 9:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 11) {
					// December plus two is February, index 1, of the next year; positions 10 to 16
					// continue the pattern.
					calendar.set(calendar.get(Calendar.YEAR) + 1, 1, 1);
				} else {
					calendar.add(Calendar.MONTH, 2);
				}

				calendarView = new CalendarView();
				break;

			case 10:
			case 11:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 11) {
					calendar.set(calendar.get(Calendar.YEAR) + 1, 2, 1);
				} else {
					calendar.add(Calendar.MONTH, 3);
				}

				calendarView = new CalendarView();
				break;

			case 12:
			case 13:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 11) {
					calendar.set(calendar.get(Calendar.YEAR) + 1, 3, 1);
				} else {
					calendar.add(Calendar.MONTH, 4);
				}

				calendarView = new CalendarView();
				break;

			case 14:
			case 15:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 11) {
					calendar.set(calendar.get(Calendar.YEAR) + 1, 4, 1);
				} else {
					calendar.add(Calendar.MONTH, 5);
				}

				calendarView = new CalendarView();
				break;

			case 16:
				calendar = Calendar.getInstance();

				if (calendar.get(Calendar.MONTH) == 11) {
					calendar.set(calendar.get(Calendar.YEAR) + 1, 5, 1);
				} else {
					calendar.add(Calendar.MONTH, 6);
				}

				calendarView = new CalendarView();
				break;

			default:
				break;
			}
			return calendarView;

		}

		/**
		 * RA and VA get 5 pages, from two months back to now; AL with code 0020 or 0021 gets 17,
		 * up to six months ahead; other modes get 9, up to two months ahead.
		 */
		@Override
		public int getCount() {

			if (!"RA".equalsIgnoreCase(mViewsFor)
					&& !"VA".equalsIgnoreCase(mViewsFor)) {

				if ("AL".equalsIgnoreCase(mViewsFor)
						&& LeaveTypeActivity.getmLeaveCode() != null
						&& (LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0020") || LeaveTypeActivity.getmLeaveCode().equalsIgnoreCase("0021")) ) {
					return 17;
				} else
					return 9;

			}
			return 5;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which the
		 * month switch in onPageSelected relies on.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

	}

	/**
	 * Shows the colour-key popup in the mode's colour at the top right, shifted in from the right
	 * edge by the density's X value and placed at the tapped view's y minus the density's Y value.
	 * Example: on an xhdpi screen with a tap at y 600 the popup top is at 502.
	 */
	public void ShowClorCodeBox(Point mPoint) {

		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);

		final int mHightofView = getYOffSetbyDensity();
		final int mWidthofView = getXOffSetbyDensity();

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater.inflate(R.layout.cal_popup_alert_box,
				viewGroup);

		PopupWindow userMenu = new PopupWindow(this);

		userMenu.setContentView(layout);
		userMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		userMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		userMenu.setFocusable(true);
		// The background drawable lets the focusable popup close on touches outside it.
		userMenu.setBackgroundDrawable(new BitmapDrawable());

		if ("AL".equalsIgnoreCase(mViewsFor)) {
			layout.setBackgroundResource(R.drawable.green_popup_box);
			userMenu.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP,
					mWidthofView, mPoint.y - mHightofView);
		} else if ("OD".equalsIgnoreCase(mViewsFor)) {
			layout.setBackgroundResource(R.drawable.pink_popup_box);
			userMenu.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP,
					mWidthofView, mPoint.y - mHightofView);
		} else {
			layout.setBackgroundResource(R.drawable.orange_pop_up_box);
			userMenu.showAtLocation(layout, Gravity.RIGHT | Gravity.TOP,
					mWidthofView, mPoint.y - mHightofView);
		}

	}

	/**
	 * Vertical popup offset in pixels by screen density; densities not listed, such as mdpi, get
	 * 52.
	 */
	private int getYOffSetbyDensity() {
		int dens = getResources().getDisplayMetrics().densityDpi;
		int mPopupY = 52;
		switch (dens) {
		case DisplayMetrics.DENSITY_XXHIGH:
			mPopupY = 110;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mPopupY = 98;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mPopupY = 75;
			break;
		case DisplayMetrics.DENSITY_LOW:
			mPopupY = 52;
			break;

		}
		return mPopupY;
	}

	/**
	 * Horizontal popup offset in pixels, with the same default of 52.
	 */
	private int getXOffSetbyDensity() {
		int dens = getResources().getDisplayMetrics().densityDpi;
		int mPopupX = 52;
		switch (dens) {
		case DisplayMetrics.DENSITY_XXHIGH:
			mPopupX = 65;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			mPopupX = 98;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mPopupX = 90;
			break;
		case DisplayMetrics.DENSITY_LOW:
			mPopupX = 52;
			break;

		}
		return mPopupX;
	}

	/**
	 * Screen coordinates of the last colour-key tap; zeros until one happens.
	 */
	private static int[] location = new int[2];
	/**
	 * Filled from location on each focus change and when the colour-key tap calls
	 * onWindowFocusChanged.
	 */
	private static Point mPoint;

	/**
	 * In AL mode, a restart after continue reselects today by restarting the screen, and the
	 * calendar data is reloaded and the pages rebuilt. The continue button is re-enabled in every
	 * mode.
	 */
	@Override
	protected void onRestart() {

		if ("AL".equalsIgnoreCase(mViewsFor)) {
			if (isCurrentDate) {
				isCurrentDate = false;
				// setCurrentDate finishes this instance, so the refresh below runs on an activity
				// that is closing.
				setCurrentDate();
			}

			getCalendarInfo();
			sectionPagerAdapter.notifyDataSetChanged();
		}
		if (continue_button != null) {
			continue_button.setClickable(true);
		}
		super.onRestart();

	}

	/**
	 * Points the shared selected-day objects at today and restarts this screen in the same mode
	 * with calendar_fragment_sDate set to 1, so the new instance's labels show today's day.
	 */
	private void setCurrentDate() {

		Calendar cal = Calendar.getInstance();
		// Reference comparison: true when mEndDate was assigned from mStartDate, as after a single
		// tap or in initViews, and false after a two-tap range even if the texts match, in which
		// case the range objects get today.
		if (mStartDate == mEndDate) {

			try {

				// A null selection object throws here, and the catch skips the update.
				CalendarView.mFirstSelected.day = cal.get(Calendar.DAY_OF_MONTH);
				CalendarView.mFirstSelected.month = cal.get(Calendar.MONTH);
				CalendarView.mFirstSelected.year = cal.get(Calendar.YEAR);

			} catch (Exception e) {
			}
		} else {

			try {

				CalendarView.mSecondSelected.day = cal.get(Calendar.DAY_OF_MONTH);
				CalendarView.mSecondSelected.month = cal.get(Calendar.MONTH);
				CalendarView.mSecondSelected.year = cal.get(Calendar.YEAR);

				CalendarView.mthiredSelected.day = cal.get(Calendar.DAY_OF_MONTH);
				CalendarView.mthiredSelected.month = cal.get(Calendar.MONTH);
				CalendarView.mthiredSelected.year = cal.get(Calendar.YEAR);
			} catch (Exception e) {
			}

		}

		HelpingUtils.calendar_fragment_sDate = 1;

		finish();

		Intent setIntent = new Intent(this, CalendarViewFragmentActivity.class);

		setIntent.putExtra("SET_VIEWS", mViewsFor);

		setIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		startActivity(setIntent);

	}

    /**
     * Copies the last stored tap location into mPoint. The system also calls this on focus
     * changes, so mPoint always reflects whatever location holds at that moment. The base
     * screen's own copy, which its settings popup is placed from, is filled too.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Copies the static location into a new mPoint on every focus change, gained or lost.
		super.onWindowFocusChanged(hasFocus);

		mPoint = new Point();
		mPoint.x = location[0];
		mPoint.y = location[1];

	}

	/**
	 * Returns false so touches are never consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
