/*
 * Shows a swipeable month calendar where the user picks a day or a date range for a leave, on-duty
 * or attendance request, or views one day's punch record. onCreate reads the mode from the
 * SET_VIEWS extra, sets colours and the selection style, then opens a ViewPager on the month of
 * the current request's start or end date; each month fills two adjacent pages, and odd pages are
 * passed over. setSelectedDays reads the days CalendarView holds as selected, orders them, builds
 * year-month-day strings and keeps display strings that go back to the caller. Most state is
 * static and shared with CalendarView and other screens, so most exit paths clear the selection
 * statics before finishing. The remaining methods check a range against leave balances and
 * existing approved or submitted requests read from SQLite.
 */
package com.evderio.titan.calender;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.BaseActionBarActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.OndutyRequestEditCancelActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.leaverequest.EditLeaveRequestActivity;
import com.evderio.titan.leaverequest.LeaveTypeActivity;
import com.evderio.titan.requeststatusfa.LeaveRequestStatusFragment;
import com.evderio.titan.requeststatusfa.OnDutyRequestStatusFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month picker activity. Its selection state lives in static fields, which CalendarView and other
 * classes can read and set without a reference to this instance; those fields keep their values
 * across instances until one of the clearing paths resets them.
 */
public class CalendarDialogActivity extends FragmentActivity implements OnClickListener {
	
//	The activity is used for month view generation all respected views are from this activity
	public static  final int ACTIVITY_APPLYLEAVE = 1998;
	/**
	 * Request codes checked in onActivityResult: an APPLYLEAVE result clears the selection and
	 * finishes, while an ONDUTYLEAVE result either finishes or restarts this screen.
	 */
	public static  final int ACTIVITY_ONDUTYLEAVE = 1999;
	/**
	 * Set true in onCreate and false by clearAllInfo, clearAllData and onBackPressed; public and
	 * static, so any class can read it.
	 */
	public static boolean ACTIVITY_ALIVE = false;

	TextView ac_date_text, ac_select_text,ac_leave_text,ac_start_text,ac_end_text,
	 ac_enddate_text;
	CalendarView calendarView;
	Locale locale;
	
	/**
	 * Static, so the month title can be set from outside; initViews reassigns it, so the views of
	 * the most recently created instance are the ones held.
	 */
	public static TextView mCalMonth , vL_VA_current_month_text;
	LinearLayout prevMonth, nextMonth,mL_DaysBackgroundColor,mL_cal_exclamation;
	LinearLayout title_layout,ess_calendar_buttonslayout,main_layout;
	static LinearLayout makehide;
	ImageView warning_icon,warning_icon_onduty,warning_icon_attendance;
	/**
	 * Shared month cursor: initViews sets it to now, onCreate reads its month to pick the opening
	 * page, and SectionPagerAdapter.getItem moves it to each page's month just before building
	 * that page's CalendarView.
	 */
	public static Calendar calendar;
	/**
	 * Show the day numbers of the chosen start and end; filled first from the current request in
	 * initViews and then by setSelectedDays on each pick.
	 */
	public static TextView  start_date, end_date;
	boolean makeDialog;
	
	
	public static TextView getStart_date() {
		return start_date;
	}

	public static void setStart_date(TextView startDate) {
		start_date = startDate;
	}

	public static TextView getEnd_date() {
		return end_date;
	}

	public static void setEnd_date(TextView endDate) {
		end_date = endDate;
	}

	
	View viewBackground;
	ViewPager vPager;
	/**
	 * The even page last settled on. onPageSelected compares it with an odd page to tell the swipe
	 * direction and jump on to the next even page; onCreate seeds it with the opening page.
	 */
	private static int currentPostion;
	SectionPagerAdapter sectionPagerAdapter;
	/**
	 * Start and end dates from the intent extras; onCreate rewrites both into the YYYYMMDD form of
	 * needDateFormate once the display strings are built from them.
	 */
	public static String from_date;

	public static String getFrom_date() {
		return from_date;
	}

	public static void setFrom_date(String from_date) {
		CalendarDialogActivity.from_date = from_date;
	}

	public static String getTo_date() {
		return to_date;
	}

	public static void setTo_date(String to_date) {
		CalendarDialogActivity.to_date = to_date;
	}

	public static String to_date;
	
	public static String getmSelecteddate() {
		return mSelecteddate_first;
	}

	public static void setmSelecteddate(String mSelecteddate) {
		CalendarDialogActivity.mSelecteddate_first = mSelecteddate;
	}




	public static String getmSelecteddate_second() {
		return mSelecteddate_second;
	}

	public static void setmSelecteddate_second(String mSelecteddate_second) {
		CalendarDialogActivity.mSelecteddate_second = mSelecteddate_second;
	}

	/**
	 * Range as day, three-letter month and year joined by "-". Set in onCreate from the extras and
	 * in showDayDetailsbyDate from each pick; onBackPressed and clearAllInfo return them as the
	 * mSecondSelected and mThirdSelected extras.
	 */
	public static String mSelecteddate_first;
	public static String mSelecteddate_second;
	/**
	 * Read and written only through getmStartDate, setmStartDate and their end counterparts; no
	 * other method of this class assigns them.
	 */
	public static String mStartDateOut;
	public static String mEndDateOut;
	
	/**
	 * Replaced by showAttendanceDetailsbyDate on each pick of today or a past day when
	 * isSingleSelection is 1.
	 */
	public static PunchData mPunchData;
	public static ShiftDetails mShiftDetails;
	
	/**
	 * Attendance detail views, found by initViewsForAttendance in VA mode and filled by
	 * showAttendanceDetailsbyDate when isSingleSelection is 1, the value VA mode sets.
	 */
	public static TextView vT_VA_in_text, vT_VA_out_text, vT_VA_mid_text, 
					vT_VA_shift_text, vT_VA_date_text, vT_VA_day_text;
	
	private static TextView vT_VA_month_text, vT_VA_in_lbl, vT_VA_out_lbl, vT_VA_mid_lbl, vT_VA_shift_lbl;
	
	static LinearLayout vL_VA_attendance_details_layout;
	/**
	 * Start and end of the current pick as year, two-digit month and two-digit day with no
	 * separator, built in initViews and setSelectedDays; a month or day under 10 gets a leading 0.
	 */
	private static String mStartDate;
	
	/**
	 * True only in the dialog modes when the isFirst extra is true or absent; then the calendar
	 * opens on the request's from date, otherwise on its to date.
	 */
	boolean isStartDate = false;
	boolean isOnDuty=false;
	
	public SqliteHelper mSqliteHelper;
	/**
	 * Parallel arrays: index i holds the full and three-letter name of month i, with 0 as January,
	 * so a Calendar.MONTH value indexes them directly.
	 */
	private static final String[] mMonthsFullNames={"January", "February", "March", "April","May", "June", "July", "August", "September","October", "November", "December" };
	private static final String[] mMonthsHalfNames={"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	
	/**
	 * Reloaded from the database for the current user on every call of check, isClApplied and the
	 * two PL neighbour checks.
	 */
	public static List<LeaveRequestStatus> leaveRequests;
	private static String mEndDate;
	/**
	 * Loaded from the database each time initViews runs.
	 */
	public static ArrayList<CalendarInfo> calendarInfos; 
	
	/**
	 * Replaced on each call of either isLeaveQuotaAvailable.
	 */
	List<LeaveBalance> leaveBalences;
	/**
	 * Screen position of the exclamation view, captured on its click; onWindowFocusChanged copies
	 * it into mPoint.
	 */
	private static int[] location = new int[2];
	private static Point mPoint;
	public static CalendarViewFragmentActivity mCalendarViewFragmentActivity;
	/**
	 * Mode from the SET_VIEWS extra: null, VA, AL, OD, RA, dialog or dialog_onduty. It picks
	 * colours, selection style, the user title, the swipe end pages and the popup background.
	 */
	String mViewsFor=null;
	/**
	 * Counts idle scroll states on an end page; onPageScrollStateChanged shows the Navigation over
	 * toast once it passes 1.
	 */
	private int mTotalCount=0;
	/**
	 * Fields of the first and second pick. daySelectedFirst of 0 means no first pick is pending,
	 * so the next setSelectedDays call starts a new selection; the clearing paths set all six to
	 * 0.
	 */
	static int daySelectedFirst, daySelectedSecond;
	static int monthSelectedFirst, monthSelectedSecond;
	static int yearSelectedFirst, yearSelectedSecond;
		/**
		 * Builds the screen, works out which pager page shows the month of the request's start or
		 * end date, and wires swiping and the arrow buttons. The order matters: initViews sets
		 * calendar and the date labels, and setcontentBasedOnIntent sets mViewsFor and
		 * isStartDate, before the page is chosen.
		 */
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which would otherwise make it
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		
		try {
			// Registered with the dashboard's activity list; any exception here is ignored and
			// startup goes on.
			DashBoardActivity.allActivities.add(this);
		} catch (Exception e) {
		}
		ACTIVITY_ALIVE = true;

		from_date = getIntent().getStringExtra("from_date");
		to_date = getIntent().getStringExtra("to_date");
		// needDateFormate with DDMMMMYYYY gives day, month and year joined by "-", with the month as a
		// full name. The loops below swap in the three-letter form, so a "March" part becomes
		// "MAR". A month part that matches no name is kept as it is.
		String first = DashBoardActivity.needDateFormate(from_date, DashBoardActivity.DDMMMMYYYY, "-");
		String second = DashBoardActivity.needDateFormate(to_date, DashBoardActivity.DDMMMMYYYY, "-");
		String[] datefrom = first.split("-");
		String from_day = datefrom[0];
		String from_month = datefrom[1];
		String from_year = datefrom[2];

		String[] dateto = second.split("-");
		String to_day = dateto[0];
		String to_month = dateto[1];
		String to_year = dateto[2];
		
		for(int i=0; i<mMonthsFullNames.length; i++){
			if(mMonthsFullNames[i].equalsIgnoreCase(from_month)){
				from_month = mMonthsHalfNames[i];
				break;
			}
		}
		
		for(int i=0; i<mMonthsFullNames.length; i++){
			if(mMonthsFullNames[i].equalsIgnoreCase(to_month)){
				to_month = mMonthsHalfNames[i];
				break;
			}
		}
	
	
		// Display strings such as 05-MAR- followed by the year, stored in the statics that Back
		// returns.
		String first_new = "" + from_day + "-" + ""+ from_month + "-" + ""+ from_year;
		String second_new = "" + to_day + "-" + "" + to_month + "-" + ""+ to_year;

		mSelecteddate_first = first_new;
		mSelecteddate_second = second_new;
		
		
	
		// Once the display strings are built, from_date and to_date are rewritten with YYYYMMDD of
		// needDateFormate.
		from_date = DashBoardActivity.needDateFormate(from_date, DashBoardActivity.YYYYMMDD, "");
		to_date = DashBoardActivity.needDateFormate(to_date, DashBoardActivity.YYYYMMDD, "");
	
		
	
		main_layout = (LinearLayout) findViewById(R.id.vL_main_layout);
//		Setting custom height for Calendar 
		ViewGroup.LayoutParams layoutParams = main_layout.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		// Height in pixels from screen density: 650 for xhigh, 700 for xxhigh, otherwise 500.
		layoutParams.height =getYOffSetbyDensityforCal(); 
		
		main_layout.setLayoutParams(layoutParams);
		
		title_layout = (LinearLayout) findViewById(R.id.vL_title_layout);
		title_layout.setVisibility(View.GONE);
		
		mL_DaysBackgroundColor = (LinearLayout) findViewById(R.id.calday_background);
		mL_DaysBackgroundColor.setVisibility(View.VISIBLE);
		
		viewBackground = findViewById(R.id.viewBackground);
		ess_calendar_buttonslayout = (LinearLayout) findViewById(R.id.ess_calendar_buttonslayout);
		
		mL_cal_exclamation=(LinearLayout) findViewById(R.id.vL_cal_exclamation);
		warning_icon=(ImageView) findViewById(R.id.warning_icon);
		warning_icon_onduty=(ImageView) findViewById(R.id.warning_icon_onduty);
		warning_icon_attendance=(ImageView) findViewById(R.id.warning_icon_attendance);
		vL_VA_attendance_details_layout=(LinearLayout) findViewById(R.id.vL_VA_attendance_details_layout);
		
		LinearLayout vL_cal_continue_layout=(LinearLayout) findViewById(R.id.vL_cal_continue_layout);
		makehide=(LinearLayout) findViewById(R.id.makehide);
		vL_cal_continue_layout.setVisibility(View.GONE);
		makehide.setVisibility(View.GONE);
		vL_VA_attendance_details_layout.setVisibility(View.GONE);
		// Kept for the date and leave checks below, which open and close it around each query.
		mSqliteHelper = new SqliteHelper(getApplicationContext());
		
		// Fetched before the branch below, but used only when ACTIVITY_ONDUTY_ALIVE is false, that
		// is when no on-duty edit screen is open.
		LeaveRequestStatus leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
		initViews();
		setcontentBasedOnIntent(getIntent());
		String from_date_new;
		// Picks the request date whose month the calendar opens on: the from date when
		// isStartDate, else the to date, taken from the on-duty request if that edit screen is
		// open, else from the leave request.
		if(isStartDate){
			if(OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE){
				OnDutyRequestStatus onDutyValues=OnDutyRequestStatusFragment.getOndutyRequestStatus();
				from_date_new = onDutyValues.getmFromDate();

			}else{
				from_date_new = leaveValues.getmFromDate();

			}
		}else{
			if(OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE){
				from_date_new = OnDutyRequestStatusFragment.getOndutyRequestStatus().getmToDate();

			}else{
				from_date_new=leaveValues.getmToDate();
			}

		}
		System.out.println(""+from_date_new);
		// The date splits on "-" with the month abbreviation second and the year third, so 05-MAR-
		// and a year gives monthnum 2 and the title month March. An abbreviation matching no entry
		// leaves monthnum 0 and the short name in the title.
		String[] date1 = from_date_new.split("-");
		int year = Integer.parseInt(date1[2]);
		String month = date1[1];
		int monthnum = 0;
		for(int i=0; i<mMonthsHalfNames.length; i++){
			if(mMonthsHalfNames[i].equalsIgnoreCase(month)){
				month = mMonthsFullNames[i];
				monthnum = i;
				break;
			}
		}
	
		// calendar was set to now by initViews, so this is today's month, 0 for January.
		int currentMonth = calendar.get(Calendar.MONTH);
	
		// Each pair is {page, currentMonth minus target month}. A difference of 2 (target two
		// months back) opens page 0, 0 opens page 4, -2 (two months ahead) opens page 8 and -6
		// (six months ahead, leave codes 0020 and 0021) opens page 16.
		int[][] CurrentItemPosition= new int[][]{{0,2},{2,1},{4,0},{6,-1},{8,-2},{10,-3},{12,-4},{14,-5},{16,-6}};
	 
		int position = 0;
		// Year-wrap cases, where the plain month difference does not give the page. November to
		// January is two months ahead (page 8), and December to January is one ahead (page 6). In
		// January, November and December of the prior year are pages 0 and 2, and a later month
		// of this year is page 4 plus two per month.
		if(currentMonth==10 && monthnum==0)
			position = 8;
		else if(currentMonth==11 && monthnum==0)
			position = 6;
		else if(currentMonth==11 && monthnum==1)
			position = 8;
		else if(currentMonth==0){
			if(monthnum==10)
				position = 0;
			else if(monthnum==11)
				position = 2;
			else if(monthnum==0)
				position = 4;
			else if(monthnum==1)
				position = 6;
			else
				position = 4 + 2 * monthnum;
	
		}
		else if(currentMonth==1&& monthnum==11)
			position = 0;
		
		else{
			position = currentMonth - monthnum;
			// A target up to six months ahead in the next year, such as December to March (11 - 2 =
			// 9), is that many months ahead: 9 - 12 = -3.
			if(position > 5)
				position -= 12;
	
			for(int i=0; i<CurrentItemPosition.length; i++) {
		
			
				if(CurrentItemPosition[i][1]==position){
			
					position = CurrentItemPosition[i][0];
					break;
				}
			}
	
		}
	
		// Seeds the swipe-direction logic with the opening page.
		currentPostion = position;
		sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
		// Keeps one page on each side of the current one built.
		vPager.setOffscreenPageLimit(1);
		vPager.setAdapter(sectionPagerAdapter);
		// Set before the listener below is attached, so the opening page never reaches
		// onPageSelected; the title is set directly near the end of onCreate instead.
		vPager.setCurrentItem(position);
		vPager.setOnPageChangeListener(new OnPageChangeListener() {
	    	// Even pages each show one month, from two months back at page 0 to six ahead at page
	    	// 16, and set the title from a fresh Calendar moved by the same offset getItem uses.
	    	// Odd pages sit between months: coming from page 0, page 1 jumps to 2, and coming from
	    	// 2 it jumps to 0, so one swipe moves a whole month. The jump selects the even page,
	    	// so this method runs again and sets that month's title.
	    	@Override
	    	public void onPageSelected(int postion) {
					Calendar calendar = Calendar.getInstance();
				if(postion==0){
					currentPostion = 0;
					// A January today moves to 1 November of the prior year; any other month steps
					// back two.
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR)-1, (10), 1);
					else
						calendar.add(Calendar.MONTH, -2);
					// The title is the year, a space and the full month name, which %tB gives in
					// the default locale; VA mode also fills the month and bold year labels.
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar) );
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
					
				}else if(postion == 2){
					currentPostion = 2;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR)-1, (11), 1);
					else
						calendar.add(Calendar.MONTH, -1);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==4){
					currentPostion = 4;
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==6){
					currentPostion = 6;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 1);
					else
						calendar.add(Calendar.MONTH, 1);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==8){
					currentPostion = 8;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+2, 1);
					else
						calendar.add(Calendar.MONTH, 2);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==10){
					vPager.refreshDrawableState();
					Log.e("", "POSITION 10");
					currentPostion = 10;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+3, 1);
					else
						calendar.add(Calendar.MONTH, 3);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==12){
					vPager.refreshDrawableState();
					Log.e("", "POSITION 12");
					currentPostion = 12;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+4, 1);
					else
						calendar.add(Calendar.MONTH, 4);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==14){
					vPager.refreshDrawableState();
					Log.e("", "POSITION 14");
					currentPostion = 14;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+5, 1);
					else
						calendar.add(Calendar.MONTH, 5);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if(postion==16){
					vPager.refreshDrawableState();
					Log.e("", "POSITION 16");
					currentPostion = 16;
					if(calendar.get(Calendar.MONTH)==0)
						calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+6, 1);
					else
						calendar.add(Calendar.MONTH, 6);
					mCalMonth.setText(calendar.get(Calendar.YEAR) + " " + String.format(locale, "%tB", calendar));
					if("VA".equalsIgnoreCase(mViewsFor)) {
						ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
						ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
					}
				}else if((postion ==1)&&(currentPostion == 2)){
					currentPostion = 0;
					vPager.setCurrentItem(0);
				}else if((postion ==1)&&(currentPostion == 0)){
					currentPostion = 2;
					vPager.setCurrentItem(2);
				}else if((postion ==3)&&(currentPostion == 2)){
					currentPostion = 4;
					vPager.setCurrentItem(4);
	
				}else if((postion ==3)&&(currentPostion == 4)){
					currentPostion = 2;
					vPager.setCurrentItem(2);
	
				}else if((postion ==5)&&(currentPostion == 4)){
					currentPostion = 6;
					vPager.setCurrentItem(6);
	
				}else if((postion ==5)&&(currentPostion == 6)){
					currentPostion = 4;
					vPager.setCurrentItem(4);
				}else if((postion ==7)&&(currentPostion == 6)){
					currentPostion = 8;
					vPager.setCurrentItem(8);
				}else if((postion ==7)&&(currentPostion == 8)){
					currentPostion = 6;
					vPager.setCurrentItem(6);
				}else if((postion ==9)&&(currentPostion == 8)){
					currentPostion = 10;
					vPager.setCurrentItem(10);
				}else if((postion ==9)&&(currentPostion == 10)){
					currentPostion = 8;
					vPager.setCurrentItem(8);
				}else if((postion ==11)&&(currentPostion == 12)){
					currentPostion = 10;
					vPager.setCurrentItem(10);
				}else if((postion ==11)&&(currentPostion == 10)){
					currentPostion = 12;
					vPager.setCurrentItem(12);
				}else if((postion ==13)&&(currentPostion == 12)){
					currentPostion = 14;
					vPager.setCurrentItem(14);
				}else if((postion ==13)&&(currentPostion == 14)){
					currentPostion = 12;
					vPager.setCurrentItem(12);
				}else if((postion ==15)&&(currentPostion == 14)){
					currentPostion = 16;
					vPager.setCurrentItem(16);
				}else if((postion ==15)&&(currentPostion == 16)){
					currentPostion = 14;
					vPager.setCurrentItem(14);
				}
	
	    	}
	    	@Override
	    	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    	}
	 
			// End pages depend on the mode: 0 and 4 for RA and VA, 0 and 16 for leave codes 0020
			// and 0021, otherwise 0 and 8. Each idle state on an end page adds 1 and a page
			// between the ends resets the count. On reaching 2 it drops back to 1 and the toast
			// shows, so the first settle on an end is silent and each further one shows the toast.
			@Override
			public void onPageScrollStateChanged(int state) {
				// Repeated idles at either end count as navigating past the last month
				int currentPage = CalendarDialogActivity.this.vPager.getCurrentItem();
				if("RA".equalsIgnoreCase(mViewsFor) || "VA".equalsIgnoreCase(mViewsFor)) {
					if( (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==0) || (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==4)){
						mTotalCount++;
					}
					if(currentPage>0 && currentPage<4)
						mTotalCount=0;
				} else {
					if(HelpingUtils.selectedLeaveCode!=null && (HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0020")||
							HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0021"))){
						if( (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==0) || (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==16)){
							mTotalCount++;
						}
						if(currentPage>0 && currentPage<16)
							mTotalCount=0;
					} else {
						if( (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==0) || (state==ViewPager.SCROLL_STATE_IDLE&&currentPage==8)){
							mTotalCount++;
						}
						if(currentPage>0 && currentPage<8)
							mTotalCount=0;
					}
					
				}
				
				if(mTotalCount>1){
					mTotalCount = 1;
					navigationOver();
				}
			}
	    });
		// locale is first set here, after the listener that uses it is attached but before any
		// swipe can reach it.
		locale = Locale.getDefault();
		// The opening title uses the year and month of the request date, not calendar.
		mCalMonth.setText(year + " "+ month);
		if("VA".equalsIgnoreCase(mViewsFor)) {
			ac_select_text.setText(String.format(locale, "%tB", calendar) + " ");
			ac_leave_text.setText(Html.fromHtml("<b>"+calendar.get(Calendar.YEAR)+"</b>"));
		}
		// Steps back one page; the odd page it lands on makes onPageSelected move on to the
		// previous month. On page 0 the toast shows and setCurrentItem(-1) leaves the pager on
		// page 0, as ViewPager clamps the index.
		prevMonth.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
				if(CalendarDialogActivity.this.vPager.getCurrentItem() == 0)
					navigationOver();
	    		CalendarDialogActivity.this.vPager.setCurrentItem(CalendarDialogActivity.this.vPager.getCurrentItem()-1);
	    	}
	    });
	    // Steps forward one page the same way. The last page is 16 for leave codes 0020 and 0021
	    // and 8 otherwise, RA and VA included. A press on the last page shows the toast, and
	    // ViewPager clamps the index past the end.
	    nextMonth.setOnClickListener(new OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
				int currentPage = CalendarDialogActivity.this.vPager.getCurrentItem();
				if(HelpingUtils.selectedLeaveCode!=null && (HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0020")||
						HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0021"))){
					if(currentPage>0 && currentPage<16)
						mTotalCount=0;
					if(CalendarDialogActivity.this.vPager.getCurrentItem()==16)
						navigationOver();
				} else {
					if(currentPage == 8)
					navigationOver();
				}
	    		CalendarDialogActivity.this.vPager.setCurrentItem(CalendarDialogActivity.this.vPager.getCurrentItem()+1);
	    	}

	    }); 
	    
	   
	}
	
	/**
	 * Shows a centred custom toast reading Navigation over and cancels it after 3000 ms through a
	 * Handler bound to the calling thread's looper.
	 */
	private void navigationOver() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_view_layout,
		 
		(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.toast_test);
		 
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		final Handler handler = new Handler();
		text.setText("Navigation over");

		toast.show();
		handler.postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 3000);
	}

	/**
	 * Restarts this activity in the same SET_VIEWS mode, with this one's extras and without
	 * animation; the new one hands its result to this one's caller. The selection statics
	 * are cleared first because static fields outlive this instance and would otherwise carry into
	 * the new one.
	 */
	protected void refreshMyAdapter() {

		//	Clearing the static variables before activity finish
		CalendarView.mFirstSelected=null;
		CalendarView.mSecondSelected=null;
		CalendarView.mthiredSelected=null;

		daySelectedFirst=0;
		monthSelectedFirst=0;
		yearSelectedFirst=0;
		daySelectedSecond=0;
		monthSelectedSecond=0;
		yearSelectedSecond=0;

		Intent setIntent = new Intent(CalendarDialogActivity.this,CalendarDialogActivity.class);
		setIntent.putExtras(getIntent());
		setIntent.putExtra("SET_VIEWS",mViewsFor);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(setIntent);
		finish();
	}
/*
*	Using this method to adapt according to the caller activity
*/
	private void setcontentBasedOnIntent(Intent intent) {

		try {
			// getStringExtra yields null when SET_VIEWS is absent, which selects the plain
			// leave-request look below.
			mViewsFor = intent.getStringExtra("SET_VIEWS");
		}catch (Exception e){
		}
		// Day taps read CalendarViewFragmentActivity.mAttendance, so it is set for this mode as
		// that screen sets it for its own: 1 for RA, 2 for VA, else 0.
		CalendarViewFragmentActivity.mAttendance = "RA".equalsIgnoreCase(mViewsFor) ? 1 : "VA".equalsIgnoreCase(mViewsFor) ? 2 : 0;
		// isSingleSelection tells setSelectedDays how to treat taps: 2, a two-pick range, for
		// null, AL, OD and the dialog modes; 1, a single day plus attendance details, for VA; 0, a
		// single day, for RA. An unknown SET_VIEWS value matches no branch and leaves colours and
		// selection style as they were.
		if(mViewsFor==null){
			BaseActionBarActivity.setmUserName("leave request");
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_days_green);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);
		}else if(mViewsFor.equalsIgnoreCase("VA")){
			BaseActionBarActivity.setmUserName("my attendance");
			CalendarView.isSingleSelection = 1;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_day_orange);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_lightorange);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightorange);
			CalendarView.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_orange);
			// VA mode looks these views up again and hides the continue row; the details row is
			// made INVISIBLE rather than GONE so it keeps its layout space until a day's punches
			// fill it.
			vL_VA_attendance_details_layout=(LinearLayout) findViewById(R.id.vL_VA_attendance_details_layout);
			LinearLayout vL_cal_continue_layout=(LinearLayout) findViewById(R.id.vL_cal_continue_layout);
			makehide=(LinearLayout) findViewById(R.id.makehide);
			vL_cal_continue_layout.setVisibility(View.GONE);
			makehide.setVisibility(View.GONE);
			vL_VA_attendance_details_layout.setVisibility(View.INVISIBLE);
			initViewsForAttendance();
		}else if(mViewsFor.equalsIgnoreCase("AL")){
			BaseActionBarActivity.setmUserName("leave request");
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_days_green);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightgreen);
			CalendarView.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_green);
		}else if(mViewsFor.equalsIgnoreCase("OD")){
			BaseActionBarActivity.setmUserName("on duty");
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_days_rose);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_rose);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_rose);
			CalendarView.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_rose);
		}
		else if(mViewsFor.equalsIgnoreCase("RA")){
			BaseActionBarActivity.setmUserName("attendance request");
			CalendarView.isSingleSelection = 0;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_day_orange);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_lightorange);
			CalendarView.setSTATUS_SELECTED_COLOR(R.drawable.ic_calender_item_lightorange);
			CalendarView.setSTATUS_SELECTED_CURRENTDAY_COLOR(R.drawable.current_dateselected_orange);
		}
		else if(mViewsFor.equalsIgnoreCase("dialog")){
			// Only the dialog modes read isFirst; when the extra is missing it counts as true.
			isStartDate=intent.getBooleanExtra("isFirst", true);
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_days_green);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);
			ess_calendar_buttonslayout.setBackgroundResource(R.drawable.custom_background_green);
			warning_icon_onduty.setVisibility(View.GONE);
			warning_icon.setVisibility(View.VISIBLE);
		}
		else if(mViewsFor.equalsIgnoreCase("dialog_onduty")){
			isStartDate=intent.getBooleanExtra("isFirst", true);
			CalendarView.isSingleSelection = 2;
			mL_DaysBackgroundColor.setBackgroundResource(R.drawable.cal_days_rose);
			viewBackground.setBackgroundResource(R.drawable.ic_calender_item_rose);
			ess_calendar_buttonslayout.setBackgroundResource(R.drawable.custom_background_rose);
			warning_icon_onduty.setVisibility(View.VISIBLE);
			warning_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the attendance detail views, then sets bold typefaces on the values and normal ones on
	 * the labels, each group in its own thread.
	 */
	private void initViewsForAttendance() {
		

		vT_VA_in_text=(TextView) findViewById(R.id.vT_VA_in_text);
		vT_VA_out_text=(TextView) findViewById(R.id.vT_VA_out_text);
		vT_VA_mid_text=(TextView) findViewById(R.id.vT_VA_mid_text);
		vT_VA_shift_text=(TextView) findViewById(R.id.vT_VA_shift_text);
		vT_VA_day_text=(TextView) findViewById(R.id.vT_VA_day_text);
		vT_VA_date_text=(TextView) findViewById(R.id.vT_VA_date_text);
		vT_VA_in_lbl=(TextView) findViewById(R.id.vT_VA_in_lbl);
		vT_VA_out_lbl=(TextView) findViewById(R.id.vT_VA_out_lbl);
		vT_VA_mid_lbl=(TextView) findViewById(R.id.vT_VA_mid_lbl);
		vT_VA_shift_lbl=(TextView) findViewById(R.id.vT_VA_shift_lbl);
		vT_VA_month_text=(TextView) findViewById(R.id.vT_VA_month_text);
		
		Typeface sui_bold=DashBoardActivity.getSui_Bold();
		Typeface sui_normal=DashBoardActivity.getSui_Normal();
		
		Runnable runnable=new Runnable() {
			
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
		new Thread(runnable).start();
		
		Runnable runnable_sui_normal=new Runnable() {
			@Override
				public void run() {
				vT_VA_in_lbl.setTypeface(sui_normal);
				vT_VA_out_lbl.setTypeface(sui_normal);
				vT_VA_mid_lbl.setTypeface(sui_normal);
				vT_VA_shift_lbl.setTypeface(sui_normal);
				vT_VA_month_text.setTypeface(sui_normal);
					
				}
			};
			new Thread(runnable_sui_normal).start();
		
	}

	/**
	 * Binds the calendar views, fills the start and end labels from the current on-duty or leave
	 * request, sets calendar to now with mStartDate and mEndDate on today, loads calendarInfos and
	 * wires the exclamation button.
	 */
	private void initViews() {
		mCalMonth = (TextView) findViewById(R.id.currentMonth);
		ac_start_text = (TextView) findViewById(R.id.ac_start_text);
		ac_date_text = (TextView) findViewById(R.id.ac_date_text);
		ac_select_text = (TextView) findViewById(R.id.ac_select_text);
		ac_leave_text = (TextView) findViewById(R.id.ac_leave_text);
		ac_end_text = (TextView) findViewById(R.id.ac_end_text);
		ac_enddate_text = (TextView) findViewById(R.id.ac_enddate_text);
		continue_button = (ImageView)findViewById(R.id.vI_cal_continue);
		mL_cal_exclamation=(LinearLayout) findViewById(R.id.vL_cal_exclamation);
		continue_button.setOnClickListener(this);

		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		prevMonth = (LinearLayout) findViewById(R.id.vL_prevMonth);
		nextMonth = (LinearLayout) findViewById(R.id.vL_nextMonth);

		vPager = (ViewPager)findViewById(R.id.vP_calender);

		viewBackground = findViewById(R.id.viewBackground);

		mL_DaysBackgroundColor = (LinearLayout) findViewById(R.id.calday_background);
		
		
		// ACTIVITY_ONDUTY_ALIVE tells whether the on-duty edit screen is open; its request
		// supplies the labels, otherwise the leave request from LeaveRequestStatusFragment does.
		if(OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE){
			OnDutyRequestStatus onDutyValues=OnDutyRequestStatusFragment.getOndutyRequestStatus();
			start_date.setText(""+onDutyValues.getmFromDate());
			end_date.setText(""+onDutyValues.getmToDate());
			start_date.setTypeface(null, Typeface.BOLD_ITALIC);
			end_date.setTypeface(null, Typeface.BOLD_ITALIC);

		}else{
			LeaveRequestStatus leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
			start_date.setText(""+leaveValues.getmFromDate());
			end_date.setText(""+leaveValues.getmToDate());
			start_date.setTypeface(null, Typeface.BOLD_ITALIC);
			end_date.setTypeface(null, Typeface.BOLD_ITALIC);

		}

		calendar = Calendar.getInstance();
		
		// Builds today as year, month and day without separators, padding a month or day below 10
		// with a 0; Calendar.MONTH 2 with day 5 gives the suffix 0205. The month is the
		// Calendar.MONTH value as returned.
		if (calendar.get(Calendar.MONTH) < 10) {
			if(calendar.get(Calendar.DATE)<10){
				CalendarDialogActivity.mStartDate=calendar.get(Calendar.YEAR)+"0"+calendar.get(Calendar.MONTH)+"0"+calendar.get(Calendar.DATE);
				CalendarDialogActivity.mEndDate=CalendarDialogActivity.mStartDate;
			}else{
				CalendarDialogActivity.mStartDate=calendar.get(Calendar.YEAR)+"0"+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DATE);
				CalendarDialogActivity.mEndDate=CalendarDialogActivity.mStartDate;
			}
			
		}else {
			if((calendar.get(Calendar.DATE))<10){
				CalendarDialogActivity.mStartDate=   ""+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+"0"+calendar.get(Calendar.DATE);
				CalendarDialogActivity.mEndDate=CalendarDialogActivity.mStartDate;
			}else {
				CalendarDialogActivity.mStartDate=   ""+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+calendar.get(Calendar.DATE);
				CalendarDialogActivity.mEndDate=CalendarDialogActivity.mStartDate;
			}
		
		}
		
		
		
		Runnable runnable  = new Runnable() {
			 
			@Override
			public void run() {
				try {
					Typeface Sui_Light=BaseActionBarActivity.getSui_Light();
					ac_start_text.setTypeface(Sui_Light);
					ac_end_text.setTypeface(Sui_Light);
					ac_select_text.setTypeface(Sui_Light);
					Typeface Sui_Bold=BaseActionBarActivity.getSui_Bold();
					ac_leave_text.setTypeface(Sui_Bold);
					ac_date_text.setTypeface(Sui_Bold);
					ac_enddate_text.setTypeface(Sui_Bold);
					mCalMonth.setTypeface(Sui_Bold);
				} catch (Exception e) {
				}
			}
		};
		// Calling run() rather than start() executes the Runnable on this thread, so the typefaces
		// are set before initViews returns; any exception inside it is swallowed.
		new Thread(runnable).run();
		// A helper separate from mSqliteHelper, opened and closed around this one read.
		SqliteHelper sqliteHelper=new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		calendarInfos=sqliteHelper.getCalendarInfos();
		sqliteHelper.close();
		
		mL_cal_exclamation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			//	Determine the position of the popup window
				location = new int[2];
				v.getLocationOnScreen(location);
			
				onWindowFocusChanged(true);
				ShowClorCodeBox(mPoint);
			}
		});
	}
	
	
	/**
	 * Turns CalendarView's current picks into the start and end labels, the static mStartDate and
	 * mEndDate strings and, through showDayDetailsbyDate, the display strings returned to the
	 * caller. daySelectedFirst works as a phase flag: 0 means this call takes a first pick; any
	 * other value means it takes the closing pick and then resets to 0.
	 */
	public void setSelectedDays() {
		
		// Modes with isSingleSelection 2 build a range, while 0 and 1 keep a single day. The
		// single & evaluates both sides and gives the same result as && here.
		if(CalendarView.isSingleSelection!=0 & CalendarView.isSingleSelection!=1)
		{
			// First tap: start and end are both that day, so a one-day range is ready even if no
			// second tap follows.
			if(daySelectedFirst==0)
			{
				daySelectedFirst = CalendarView.mFirstSelected.day;
				monthSelectedFirst = CalendarView.mFirstSelected.month;
				yearSelectedFirst = CalendarView.mFirstSelected.year;
				
				start_date.setText(""+daySelectedFirst);
				end_date.setText(""+daySelectedFirst);
				
				// Day 5 in month 3 gives YYYY0305; day 15 in month 11 gives YYYY1115.
				if(daySelectedFirst<10)
				{
					if(monthSelectedFirst<10)
						mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
					else
						mStartDate=""+ yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
				}
				else{
					if(monthSelectedFirst<10)
						mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
					else
						mStartDate=""+ yearSelectedFirst+monthSelectedFirst+daySelectedFirst;
				}
				mEndDate=mStartDate;

			}
			else
			{
				// Closing tap: mthiredSelected, when set, replaces the first pick, and
				// mSecondSelected gives the other end. Either one left null keeps the values
				// already in the fields.
				if(CalendarView.mthiredSelected!=null) 
				{
					daySelectedFirst = CalendarView.mthiredSelected.day;
					monthSelectedFirst = CalendarView.mthiredSelected.month;
					yearSelectedFirst = CalendarView.mthiredSelected.year;
				}
				if(CalendarView.mSecondSelected!=null)
				{
					daySelectedSecond= CalendarView.mSecondSelected.day;
					monthSelectedSecond = CalendarView.mSecondSelected.month;
					yearSelectedSecond = CalendarView.mSecondSelected.year;
				}

				// Orders the picks so mStartDate is the earlier: in the same year the month
				// decides, then the day; otherwise the earlier year wins. A first pick of day 20
				// and a second of day 3 in the same month start the range on day 3. With equal
				// year, month and day neither inner branch runs, and mStartDate and mEndDate keep
				// their earlier values.
				if(yearSelectedFirst==yearSelectedSecond)
					
				{
					if(monthSelectedFirst<monthSelectedSecond||(daySelectedFirst<daySelectedSecond && monthSelectedFirst==monthSelectedSecond))
					{
						start_date.setText(""+daySelectedFirst);
						end_date.setText(""+daySelectedSecond);
						
						if(daySelectedFirst<10)
						{
							if(monthSelectedFirst<10)
								mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
							else
								mStartDate=""+ yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
						}
						else
						{
							if(monthSelectedFirst<10)
								mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
							else
								mStartDate=""+ yearSelectedFirst+monthSelectedFirst+daySelectedFirst;
						}
						if(daySelectedSecond<10)
						{
							if(monthSelectedSecond<10)
								mEndDate= yearSelectedSecond+"0"+monthSelectedSecond+"0"+daySelectedSecond;
							else
								mEndDate= ""+yearSelectedSecond+monthSelectedSecond+"0"+daySelectedSecond;
						}
						else
						{
							if(monthSelectedSecond<10)
								mEndDate= yearSelectedSecond+"0"+monthSelectedSecond+daySelectedSecond;
							else
								mEndDate= ""+yearSelectedSecond+monthSelectedSecond+daySelectedSecond;
						}
					}
					else if(monthSelectedFirst>monthSelectedSecond||(daySelectedFirst>daySelectedSecond && monthSelectedFirst==monthSelectedSecond))
					{
						start_date.setText(""+daySelectedSecond);
						end_date.setText(""+daySelectedFirst);
						if(daySelectedSecond<10)
						{
							if(monthSelectedSecond<10)
								mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+"0"+daySelectedSecond;
							else
								mStartDate=""+ yearSelectedSecond+monthSelectedSecond+"0"+daySelectedSecond;
						}
						else
						{
							if(monthSelectedSecond<10)
								mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+daySelectedSecond;
							else
								mStartDate=""+ yearSelectedSecond+monthSelectedSecond+daySelectedSecond;
						}
						if(daySelectedFirst<10)
						{
							if(monthSelectedFirst<10)
								mEndDate=yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
							else
								mEndDate=""+ yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
						}
						else
						{
							if(monthSelectedFirst<10)
								mEndDate=yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
							else
								mEndDate=""+ yearSelectedFirst+monthSelectedFirst+daySelectedFirst;
						}

					}
				}
				else if(yearSelectedFirst>yearSelectedSecond)
				{
					start_date.setText(""+daySelectedSecond);
					end_date.setText(""+daySelectedFirst);
					if(daySelectedSecond<10)
					{
						if(monthSelectedSecond<10)
							mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+"0"+daySelectedSecond;
						else
							mStartDate=""+ yearSelectedSecond+monthSelectedSecond+"0"+daySelectedSecond;
					}
					else
					{
						if(monthSelectedSecond<10)
							mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+daySelectedSecond;
						else 
							mStartDate=""+ yearSelectedSecond+monthSelectedSecond+daySelectedSecond;
					}

					if(daySelectedFirst<10)
					{
						if(monthSelectedFirst<10)
							mEndDate= yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
						else 
							mEndDate=""+ yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
					}
					else
					{
						if(monthSelectedFirst<10)
							mEndDate= yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
						else 
							mEndDate= "" + yearSelectedFirst+monthSelectedFirst+daySelectedFirst;

					}
				}
				else
				{
					start_date.setText(""+ daySelectedFirst);
					end_date.setText(""+ daySelectedSecond);
					if(daySelectedFirst<10)
					{
						if(monthSelectedFirst<10)
							mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
						else 
							mStartDate= ""+yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
					}
					else
					{
						if(monthSelectedFirst<10)
							mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
						else 
							mStartDate= ""+yearSelectedFirst+monthSelectedFirst+daySelectedFirst;
					}
					if(daySelectedSecond<10)
					{
						if(monthSelectedSecond<10)
							mEndDate= yearSelectedSecond+"0"+monthSelectedSecond+"0"+daySelectedSecond;
						else
							mEndDate= ""+yearSelectedSecond+monthSelectedSecond+"0"+daySelectedSecond;
					}
					else
					{
						if(monthSelectedSecond<10)
							mEndDate= yearSelectedSecond+"0"+monthSelectedSecond+daySelectedSecond;
						else 
							mEndDate= ""+yearSelectedSecond+monthSelectedSecond+daySelectedSecond;
					}
				}
				// Back to phase one, so the next tap starts a new range.
				daySelectedFirst=0;
			}
		}
		else
		{
			// Single-day modes: the first tap reads mFirstSelected and the next reads
			// mSecondSelected; each sets start and end to the same day, and the phase flag flips
			// each time.
			if(daySelectedFirst==0)
			{
				daySelectedFirst = CalendarView.mFirstSelected.day;
				monthSelectedFirst =CalendarView. mFirstSelected.month;
				yearSelectedFirst = CalendarView.mFirstSelected.year;
				
				start_date.setText(""+daySelectedFirst);
				end_date.setText(""+daySelectedFirst);
				
				if(daySelectedFirst<10)
				{
					if(monthSelectedFirst<10)
						mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+"0"+daySelectedFirst;
					else
						mStartDate=""+ yearSelectedFirst+monthSelectedFirst+"0"+daySelectedFirst;
				}
				else{
					if(monthSelectedFirst<10)
						mStartDate= yearSelectedFirst+"0"+monthSelectedFirst+daySelectedFirst;
					else
						mStartDate=""+ yearSelectedFirst+monthSelectedFirst+daySelectedFirst;
				}
				mEndDate=mStartDate;

			}
			else
			{
					daySelectedSecond = CalendarView.mSecondSelected.day;
					monthSelectedSecond = CalendarView.mSecondSelected.month;
					yearSelectedSecond = CalendarView.mSecondSelected.year;

					start_date.setText(""+daySelectedSecond);
					end_date.setText(""+daySelectedSecond);
					daySelectedFirst=0;
				if(daySelectedSecond<10)
				{
					if(monthSelectedSecond<10)
						mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+"0"+daySelectedSecond;
					else
						mStartDate=""+ yearSelectedSecond+monthSelectedSecond+"0"+daySelectedSecond;
				}
				else{
					if(monthSelectedSecond<10)
						mStartDate= yearSelectedSecond+"0"+monthSelectedSecond+daySelectedSecond;
					else
						mStartDate=""+ yearSelectedSecond+monthSelectedSecond+daySelectedSecond;
				}
				
				mEndDate=mStartDate;
			}
			// VA mode only: today is built in the same unseparated way and both strings compare as
			// integers, for example YYYY0305 against YYYY0310, so details show for today or an
			// earlier day.
			if(CalendarView.isSingleSelection==1)
			{
				Calendar calendar = Calendar.getInstance();
				int daySelected = calendar.get(Calendar.DATE);
			    int monthSelected = calendar.get(Calendar.MONTH);
			    int yearSelected = calendar.get(Calendar.YEAR);
			    String toDay = ""+yearSelected;
			    if(daySelected<10)
				{
					if(monthSelected<10)
						toDay = toDay + "0" + monthSelected+"0"+daySelected;
					else
						toDay = toDay + monthSelected+"0"+daySelected;
				}
				else{
					if(monthSelected<10)
						toDay = toDay + "0" + monthSelected+daySelected;
					else
						toDay = toDay + monthSelected+daySelected;
				}
				// Attendance details are shown only for today or past days
				if(Integer.parseInt(mStartDate)<=Integer.parseInt(toDay))
				{
					mStartDate = DashBoardActivity.needDateFormate(mStartDate, DashBoardActivity.YYYYMMDD, "");
					showAttendanceDetailsbyDate(mStartDate);
				}
			}
		}
	
		// Runs on every path, turning the pair into the display strings returned on Back.
		showDayDetailsbyDate(mStartDate,mEndDate);
		
	}
	/**
	 * Converts the two unseparated dates into display strings and stores them in
	 * mSelecteddate_first and mSelecteddate_second. The parameters shadow the static fields of the
	 * same name. Null or empty input returns at once, and an exception while splitting leaves the
	 * stored strings unchanged.
	 */
	private void showDayDetailsbyDate(String mStartDate, String mEndDate) {

		if(mStartDate==null || mEndDate==null||mStartDate.length()==0||mEndDate.length()==0)
			return;
		String s = DashBoardActivity.needDateFormate(mStartDate, DashBoardActivity.YYYYMMDD, "");
		System.out.println(""+ s);
		String s1 =DashBoardActivity.needDateFormate(mEndDate,DashBoardActivity.YYYYMMDD,"");
		System.out.println(""+ s1);
		try 
		{
			String first= DashBoardActivity.needDateFormate(s, DashBoardActivity.DDMMMMYYYY, "-");
			String second= DashBoardActivity.needDateFormate(s1, DashBoardActivity.DDMMMMYYYY, "-");

			String[] date1 = first.split("-");
			String from_day = date1[0];
			String from_month = date1[1];
			String from_year = date1[2];

			String[] date2 = second.split("-");
			String to_day = date2[0];
			String to_month = date2[1];
			String to_year = date2[2];
			for(int i=0; i<mMonthsFullNames.length; i++){
				if(mMonthsFullNames[i].equalsIgnoreCase(from_month)){
					from_month = mMonthsHalfNames[i];
					break;
				}
			}
			for(int i=0; i<mMonthsFullNames.length; i++){
				if(mMonthsFullNames[i].equalsIgnoreCase(to_month)){
					to_month = mMonthsHalfNames[i];
					break;
				}
			}
			String first_new = "" + from_day + "-" + ""+ from_month + "-" + ""+ from_year;
			String second_new = "" + to_day + "-" + "" + to_month + "-" + ""+ to_year;
			System.out.println(""+ first_new);
			System.out.println(""+ second_new);

			mSelecteddate_first = first_new;
			mSelecteddate_second = second_new;
			

		}
		catch (Exception e) 
		{
			e.printStackTrace();
			
		}

	}
	
	/**
	 * Reads the punch row and shift for one YYYYMMDD date and fills the detail row. No punch row
	 * or no in punch hides the row.
	 */
	private void showAttendanceDetailsbyDate(String mStartDate2) {
		
		mSqliteHelper.openDataBase();
		 mPunchData = mSqliteHelper.readPunchData(mStartDate2);
		 mShiftDetails = mSqliteHelper.getShiftDetailsBasdDate(mStartDate2);
		mSqliteHelper.close();
		
		if(mPunchData!=null && mPunchData.getmInPunch()!=null) {
			// Times keep their hour and minute parts, so 09:30:00 becomes 09:30; when in, out and
			// mid are all 00:00 the row stays hidden.
			String inTime = mPunchData.getmInPunch().split(":")[0] +":"+ mPunchData.getmInPunch().split(":")[1];
			String outTime = mPunchData.getmOutPunch().split(":")[0] +":"+ mPunchData.getmOutPunch().split(":")[1];
			String midTime = mPunchData.getmMidPunchEnd().split(":")[0] +":"+ mPunchData.getmMidPunchEnd().split(":")[1];
			String shift = mShiftDetails.getmShiftText();
			Log.e("PUNCH DATA", " "+inTime + " " + outTime + " " +midTime );
			if(inTime!=null && outTime!= null && midTime!=null){
				if(inTime.equals("00:00") && outTime.equals("00:00") && midTime.equals("00:00")){
					vL_VA_attendance_details_layout.setVisibility(View.INVISIBLE);	
				} else {
					vL_VA_attendance_details_layout.setVisibility(View.VISIBLE);
					vT_VA_in_text.setText(String.valueOf(inTime));
					vT_VA_out_text.setText(String.valueOf(outTime));
					vT_VA_mid_text.setText(midTime);
					vT_VA_shift_text.setText(shift);
				}
			} else {
				vL_VA_attendance_details_layout.setVisibility(View.INVISIBLE);	
			}
			

			// Day and month labels come from parsing the date in the default locale; the date
			// label is characters 6 to 8, so YYYY0305 gives 05.
			SimpleDateFormat input = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			SimpleDateFormat day = new SimpleDateFormat("EEE", Locale.getDefault());
			SimpleDateFormat month = new SimpleDateFormat("MMM", Locale.getDefault());

			Calendar cal = Calendar.getInstance();
			try {
				cal.setTime(input.parse(mStartDate2));

				String mDay = day.format(cal.getTime());
				String mMonth = month.format(cal.getTime());
				String mDate = mStartDate2.substring(6, 8);
				Log.e("Date", mStartDate2);
				Log.e("Day ", mDay);
				Log.e("Date ", mDate);
				Log.e("Month ", mMonth);

				vT_VA_day_text.setText(String.valueOf(mDay));
				vT_VA_date_text.setText(String.valueOf(mDate));
				vT_VA_month_text.setText(String.valueOf(mMonth));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {

			vL_VA_attendance_details_layout.setVisibility(View.INVISIBLE);	

		}	
	}

	ImageView continue_button;
	
	
	public static String getmStartDate() {
		return mStartDateOut;
	}

	public static void setmStartDate(String mStartDate) {
		CalendarDialogActivity.mStartDateOut = mStartDate;
	}

	public static String getmEndDate() {
		return mEndDateOut;
	}

	public static void setmEndDate(String mEndDate) {
		CalendarDialogActivity.mEndDateOut = mEndDate;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns the current range to the caller as mSecondSelected and mThirdSelected, finishes
	 * without animation, then clears the selection statics; finish() only schedules the close, so
	 * the clearing still runs in this call.
	 */
	private void clearAllInfo() {
		Intent resultdata = new Intent();
		resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		resultdata.putExtra("mSecondSelected", mSelecteddate_first);
		resultdata.putExtra("mThirdSelected", mSelecteddate_second);
		setResult(RESULT_OK, resultdata);

		finish();
		overridePendingTransition(0, 0);
		//	Clearing the static variables before activity finish
		CalendarView.mFirstSelected=null;
		CalendarView.mSecondSelected=null;
		CalendarView.mthiredSelected=null;

		daySelectedFirst=0;
		monthSelectedFirst=0;
		yearSelectedFirst=0;
		daySelectedSecond=0;
		monthSelectedSecond=0;
		yearSelectedSecond=0;
		ACTIVITY_ALIVE = false;
	}


	
	/**
	 * Counts the days of the selected range inclusively from the millisecond gap, so the 5th to
	 * the 7th gives 2 + 1 = 3, and compares that count with the balance of the current request's
	 * leave type. A parse failure leaves the gap at 0, so one day is counted.
	 */
	private boolean isLeaveQuotaAvailable() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String mStartDay;
		String mEndDay;
		long diffDays = 0;
		try {
			mStartDay = mSelecteddate_first;
			mEndDay = mSelecteddate_second;
			mStartDay = DashBoardActivity.needDateFormate(mStartDay, DashBoardActivity.YYYYMMDD, null);
			mEndDay = DashBoardActivity.needDateFormate(mEndDay, DashBoardActivity.YYYYMMDD, null);

			Date d1 = format.parse(mStartDay);
			Date d2 =format.parse(mEndDay);
			diffDays = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		diffDays = diffDays + 1; 
		
		SqliteHelper sqliteHelper=new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		leaveBalences=sqliteHelper.getAllLeaveDetails();
		sqliteHelper.close();
		LeaveRequestStatus leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
		boolean isQuotaAvailable=false;
		// The first balance row with a matching code decides: a ShowBalance of false means no
		// limit, otherwise the day count must not exceed the balance. When no row matches the
		// result is false.
		for (int i = 0; i < leaveBalences.size(); i++) {
			if (leaveBalences.get(i).getmLeaveCode().equalsIgnoreCase(leaveValues.getmLeaveCode())) {
				if (leaveBalences.get(i).getmShowBalance().equalsIgnoreCase("false")) {
					isQuotaAvailable = true;
				} else {
					// The balance is parsed as a double, so 2.5 allows ranges of up to 2 days.
					if (diffDays <= Double.parseDouble(leaveBalences.get(i).getmBalance()+"")) 
						isQuotaAvailable = true;
					else 
						isQuotaAvailable = false;
				}
				break;			
			}			
		}
		return isQuotaAvailable;	
	}
		
	/**
	 * Checks the range against the final balance from EditLeaveRequestActivity rather than the
	 * stored one; the database rows only decide whether the leave type matches and whether its
	 * balance is shown. With a nonzero balance the range passes when balance + 1 is at least the
	 * number of dates, so a balance of 2 allows 3 dates; a zero balance fails.
	 */
	public boolean isLeaveQuotaAvailable(String sDate, String eDate) {
		boolean isQuotaAvailable=false;
		List<String> selectedWeekDays = getSelectedWeekDays(sDate, eDate);
		SqliteHelper sqliteHelper=new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		leaveBalences=sqliteHelper.getAllLeaveDetails();
		sqliteHelper.close();
		LeaveRequestStatus leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
		for (int i = 0; i < leaveBalences.size(); i++) {
			Double mFinalBalance = EditLeaveRequestActivity.getmLeaveBalanceFinal();
			System.out.println(""+mFinalBalance);
			Double balanceLeave = mFinalBalance;
			if (leaveBalences.get(i).getmLeaveCode().equalsIgnoreCase(leaveValues.getmLeaveCode())) {
				if (leaveBalences.get(i).getmShowBalance().equalsIgnoreCase("false")) {
					isQuotaAvailable = true;
				} else {
					if(balanceLeave!=0) {
						if (balanceLeave+1 >= selectedWeekDays.size()) 
							isQuotaAvailable = true;
					} else 
					isQuotaAvailable = false;
				}
				break;			
			}			
		}
		return isQuotaAvailable;	
	}
	/**
	 * Compares the selected range with today. A range of only today fails; a range starting after
	 * today passes only if it spans at least two dates, so tomorrow alone fails and tomorrow
	 * through the day after passes. Any other range, such as one starting today or earlier and not
	 * ending today, passes.
	 */
	private boolean isEligibleForLeave() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String mStartDay;
		String mEndDay;
		long diffDays = 0;
		Date d3 = null;
		Date d1 = null;
		Date d2 = null;
		try {
			mStartDay = mSelecteddate_first;
			mEndDay = mSelecteddate_second;
			mStartDay = DashBoardActivity.needDateFormate(mStartDay, DashBoardActivity.YYYYMMDD, null);
			mEndDay = DashBoardActivity.needDateFormate(mEndDay, DashBoardActivity.YYYYMMDD, null);
			d3 = format.parse(timeStamp);
			d1 = format.parse(mStartDay);
			d2 = format.parse(mEndDay);
			System.out.println(""+timeStamp);
			System.out.println(""+d1);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		boolean isEligible = false;
		if (d1.equals(d3) && d2.equals(d3))
			isEligible = false;
		else if (d3.before(d1))
			try {
				diffDays = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
				if(diffDays >= 1)
					isEligible = true;
				else
					isEligible = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		else
			isEligible = true;
		return isEligible;		
	}
	
	
	/**
	 * True when any date of the range falls inside an approved or submitted leave, as check
	 * decides. A casual leave range of more than 4 dates returns false at once without any check.
	 */
	public boolean isLeaveApplied(String sDate, String eDate) {
		boolean isApplied = false;
		List<String> selectedWeekDays = getSelectedWeekDays(sDate, eDate);
		
		if(LeaveTypeActivity.getmLeaveType().equalsIgnoreCase("casual leave") && selectedWeekDays.size()>4)
			isApplied = false;
		else if(selectedWeekDays.size()!= 0 && selectedWeekDays!= null) {
			for(int i=0;i<selectedWeekDays.size(); i++) {
				if(check(selectedWeekDays.get(i))) {
					isApplied = true;
					break;
				} else
					isApplied = false;
			}
		} 
		return isApplied;		
	}
	/**
	 * Tells whether mDate, as YYYYMMDD, falls inside an approved or submitted leave of the current
	 * user; request dates are parsed as dd-MMM-yyyy, and one that fails to parse is skipped. Each
	 * request's bounds are widened with getDate, and the test is strictly between them. A leave
	 * from the 10th to the 12th, with the 9th coded 24 and the 8th and 13th not, gives bounds 8
	 * and 13, so days 9 to 12 match.
	 */
	public boolean check(String mDate) {	
		boolean bool = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
	
		mSqliteHelper.openDataBase();
//		Getting the status of the date is "A"pproved or "S"submitted
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();
		
		if (leaveRequests == null || leaveRequests.size()==0 )
			return false;
		else {
			for (LeaveRequestStatus l : leaveRequests) {
				if (l.getmRequestStatus().equalsIgnoreCase("Approved") ||
						l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					try {
						Date sDt = sd.parse(getDate(sd.format(sdf.parse(l.getmFromDate())), -1));
						Date eDt = sd.parse(getDate(sd.format(sdf.parse(l.getmToDate())), 1));
	
						if (sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt)) {
							return true;
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				} else
					bool = false;
			}
		}
		return bool;
	
	
	}
	/**
	 * Steps value days from sDate, keeps stepping in the same direction while the day reached has
	 * colour code 24 in the calendar table, and returns that day as YYYYMMDD. From the 10th with
	 * value -1, the 9th coded 24 and the 8th not, it returns the 8th. It returns null when sDate
	 * does not parse.
	 */
	public String getDate(String sDate, int value) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String date = null;
		Calendar cal = Calendar.getInstance();
		CalendarInfo calinfo;
		try {
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DATE, value);
			String nextdt = sdf.format(cal.getTime());
			mSqliteHelper.openDataBase();
			calinfo = mSqliteHelper.getCalendarInfo(nextdt);
			while(calinfo.getmColourCode().equalsIgnoreCase("24")) {
				cal.add(Calendar.DATE, value);
				calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));
			}
			
			date = sdf.format(cal.getTime());
			mSqliteHelper.close();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
//	Method to validate CL & Previous Day/Next Day condition for Privilege leave
	public boolean checkprevDayforPL(String sDate) {
		// True when an approved or submitted casual leave ends on sDate with a to-day type of
		// SECOND HALF or FULL DAY. The loop stops at the first match, so later entries cannot
		// reset the result.
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
	
		mSqliteHelper.openDataBase();
//		Getting the status of the date is "A"pproved or "S"submitted
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();
		
		if (leaveRequests == null || leaveRequests.size()==0 )
			return false;
		else {
			for (LeaveRequestStatus l : leaveRequests) {
				if (l.getmRequestStatus().equalsIgnoreCase("Approved") ||
						l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					if(l.getmRequestType().equalsIgnoreCase("casual leave")) {
						try {
							Date eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
							if(eDt.equals(sd.parse(sDate))) {
								if(l.getmToDayType().equalsIgnoreCase("SECOND HALF") || 
										l.getmToDayType().equalsIgnoreCase("FULL DAY") ) {
									isApplied = true;
									break;
								}
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					} else
						isApplied = false;
				} else
					isApplied = false;
			}
		}
		return isApplied;
	}

	public boolean checknextDayforPL(String eDate) {
		// Mirror of checkprevDayforPL: true when an approved or submitted casual leave starts on
		// eDate with a from-day type of FIRST HALF or FULL DAY.
		boolean isApplied = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
	
		mSqliteHelper.openDataBase();
//		Getting the status of the date is "A"pproved or "S"submitted
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();
		
		if (leaveRequests == null || leaveRequests.size()==0 )
			return false;
		else {
			for (LeaveRequestStatus l : leaveRequests) {
				if (l.getmRequestStatus().equalsIgnoreCase("Approved") ||
						l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					if(l.getmRequestType().equalsIgnoreCase("casual leave")) {
						try {
							Date sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
							if(sDt.equals(sd.parse(eDate))) {
								if(l.getmFromDayType().equalsIgnoreCase("FIRST HALF") || 
										l.getmFromDayType().equalsIgnoreCase("FULL DAY")) {
									isApplied = true;
									break;
								}
							}
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					} else
						isApplied = false;
				} else
					isApplied = false;
			}
		}
		return isApplied;
	}
	/**
	 * Empty dates give false. A one-day range passes if that day lies in casual leave, or if the
	 * day getDate finds before it ends a casual leave or the day after starts one. A longer range
	 * passes if both ends lie in casual leave, or if the day before either end passes
	 * checkprevDayforPL or the day after either end passes checknextDayforPL.
	 */
	public boolean checkCasualLeaveforPL(String sDate, String eDate) {
		
		if(sDate.length()==0 || eDate.length()==0)
			return false;
		boolean isAllow=false;
		if(sDate.equalsIgnoreCase(eDate)){
			if(isClApplied(sDate))
				isAllow = true;
			else {
				String prev = getDate(sDate, -1);
				String next = getDate(sDate, 1);
				if(checkprevDayforPL(prev) || checknextDayforPL(next))
					isAllow=true;
				else
					isAllow=false;
			}
		} else {
			if(isClApplied(sDate) && isClApplied(eDate))
				isAllow = true;
			else {
				String sPrev = getDate(sDate, -1);
				String sNext = getDate(sDate, 1);
				String ePrev = getDate(eDate, -1);
				String eNext = getDate(eDate, 1);
				if(checkprevDayforPL(sPrev) || checknextDayforPL(sNext) || checkprevDayforPL(ePrev) || checknextDayforPL(eNext))
					isAllow=true;
				else
					isAllow=false;
			}
		}
		
		return isAllow;
	}
	
	/**
	 * Like check, but only casual leave requests count: true when mDate lies strictly within a
	 * casual leave's widened bounds.
	 */
	public boolean isClApplied(String mDate) {	
		boolean bool = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
	
		mSqliteHelper.openDataBase();
//		Getting the status of the date is "A"pproved or "S"submitted
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
		mSqliteHelper.close();
		
		if (leaveRequests == null || leaveRequests.size()==0 )
			return false;
		else {
			for (LeaveRequestStatus l : leaveRequests) {
				if (l.getmRequestStatus().equalsIgnoreCase("Approved") ||
								l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					try {
						Date sDt = sd.parse(getDate(sd.format(sdf.parse(l.getmFromDate())), -1));
						Date eDt = sd.parse(getDate(sd.format(sdf.parse(l.getmToDate())), 1));
	
						if (sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt)) {
							if(l.getmRequestType().equalsIgnoreCase("casual leave"))
								return true;
							else
								bool = false;
						} 
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return bool;
	}
	/**
	 * Lists each date from sDate through eDate as YYYYMMDD, so the 5th to the 7th gives three
	 * entries. If eDate is not after sDate, or a date fails to parse, the list holds sDate alone.
	 * Its size is the day count used by the quota and casual leave rules.
	 */
	public List<String> getSelectedWeekDays(String sDate, String eDate) {
		List<String> selectedHolidays = mSqliteHelper.getHoliDays(sDate, eDate);
		List<String> selectedWeekDays = new ArrayList<>();
		selectedWeekDays.add(sDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		try {
			Date sdt = sdf.parse(sDate);
			Date edt = sdf.parse(eDate);
			cal.setTime(sdt);
			while(cal.getTime().before(edt)) {
				cal.add(Calendar.DATE, 1);
				String dt = sdf.format(cal.getTime());
				if(selectedHolidays.size()>0 && selectedHolidays.contains(dt)) {
					
					selectedWeekDays.add(dt);
					continue;
				} else
					selectedWeekDays.add(dt);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return selectedWeekDays;
	}

	/**
	 * Only RESULT_OK is handled. After applying a leave, the selection is cleared and the
	 * finishAll answer, yes or no, passes to this screen's caller as it finishes. After an on-duty
	 * request, yes passes on the same way, while any other answer restarts the calendar through
	 * refreshMyAdapter. A missing finishAll extra throws inside the try and is ignored, so this
	 * screen stays open.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	                                final Intent data) {

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ACTIVITY_APPLYLEAVE:
					try {
						String finish = data.getStringExtra("finishAll");
						if(finish.equalsIgnoreCase("yes")){
							clearAllData();
							Intent resultdata = new Intent();
							resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							resultdata.putExtra("finishAll", "yes");
							setResult(RESULT_OK, resultdata);
							finish();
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
						String finish = data.getStringExtra("finishAll");
						if(finish.equalsIgnoreCase("yes")) {
							Intent resultdata = new Intent();
							resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							resultdata.putExtra("finishAll", "yes");
							setResult(RESULT_OK, resultdata);
							finish();
							overridePendingTransition(0, 0);
						} else {
							refreshMyAdapter();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Clears the selection statics and the alive flag without finishing; the caller finishes
	 * afterwards.
	 */
	private void clearAllData() {
		//	Clearing the static variables before activity finish
		CalendarView.mFirstSelected=null;
		CalendarView.mSecondSelected=null;
		CalendarView.mthiredSelected=null;

		daySelectedFirst=0;
		monthSelectedFirst=0;
		yearSelectedFirst=0;
		daySelectedSecond=0;
		monthSelectedSecond=0;
		yearSelectedSecond=0;
		ACTIVITY_ALIVE = false;
	}
	
	/**
	 * Back returns the current range as the result in both branches and clears the selection
	 * statics. The on-duty branch also resets ACTIVITY_ONDUTY_ALIVE, so a later calendar reads the
	 * leave request in onCreate and initViews.
	 */
	@Override
	public void onBackPressed() {

		if(OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE){
			Intent resultdata = new Intent();
			resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			resultdata.putExtra("mSecondSelected", mSelecteddate_first);
			resultdata.putExtra("mThirdSelected", mSelecteddate_second);
			setResult(RESULT_OK, resultdata);

			finish();
			overridePendingTransition(0, 0);
			//	Clearing the static variables before activity finish
			CalendarView.mFirstSelected=null;
			CalendarView.mSecondSelected=null;
			CalendarView.mthiredSelected=null;

			daySelectedFirst=0;
			monthSelectedFirst=0;
			yearSelectedFirst=0;
			daySelectedSecond=0;
			monthSelectedSecond=0;
			yearSelectedSecond=0;
			ACTIVITY_ALIVE = false;
			OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE=false;
		}else{
			Intent resultdata = new Intent();
			resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			resultdata.putExtra("mSecondSelected", mSelecteddate_first);
			resultdata.putExtra("mThirdSelected", mSelecteddate_second);
			setResult(RESULT_OK, resultdata);

			finish();
			overridePendingTransition(0, 0);
			//	Clearing the static variables before activity finish
			CalendarView.mFirstSelected=null;
			CalendarView.mSecondSelected=null;
			CalendarView.mthiredSelected=null;

			daySelectedFirst=0;
			monthSelectedFirst=0;
			yearSelectedFirst=0;
			daySelectedSecond=0;
			monthSelectedSecond=0;
			yearSelectedSecond=0;
			ACTIVITY_ALIVE = false;
		}
	}
	/**
	 * Opens the colour key popup from the top-right corner using density offsets: x is
	 * getXOffSetbyDensity plus 20 and y is getYOffSetbyDensity minus 40, so 65 and 25 on xhigh.
	 * The background is pink for OD and orange for other modes except AL, which keeps the layout's
	 * own.
	 */
	public void ShowClorCodeBox(Point mPoint) {

		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup);

		int mHightofView = 0;
		int mWidthofView = 0;

		mHightofView = getYOffSetbyDensity();
		mWidthofView = getXOffSetbyDensity();
		//	Inflate the view from a predefined XML layout
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.cal_popup_alert_box,viewGroup);

		if("AL".equalsIgnoreCase(mViewsFor)){

		}else if("OD".equalsIgnoreCase(mViewsFor)){
			layout.setBackgroundResource(R.drawable.pink_popup_box);
		}
		else{
			layout.setBackgroundResource(R.drawable.orange_pop_up_box);
		}

		PopupWindow userMenu = new PopupWindow(this);
		userMenu.setContentView(layout);
		userMenu.setWidth(LayoutParams.WRAP_CONTENT);
		userMenu.setHeight(LayoutParams.WRAP_CONTENT);

		userMenu.setFocusable(true);
		// A non-null background lets the focusable popup be dismissed by a touch outside it.
		userMenu.setBackgroundDrawable(new BitmapDrawable());

		userMenu.showAtLocation(layout, Gravity.TOP|Gravity.RIGHT,mWidthofView+20,mHightofView-40);
	}

	/**
	 * Popup y offset in pixels: 50 for high, 65 for xhigh, 95 for xxhigh and 30 for any other
	 * density.
	 */
	private int getYOffSetbyDensity() {

		int density = getResources().getDisplayMetrics().densityDpi;
		int y = 0;

		switch (density) {
			case DisplayMetrics.DENSITY_HIGH:
				y=50;
				break;
			case DisplayMetrics.DENSITY_XHIGH: 
				y=65; 
				break;
			case DisplayMetrics.DENSITY_XXHIGH: 
				y=95; 
				break;
			default:
				y=30;
				break;
		}
		return y;
	}

	//	Setting the x-axis offset according to the density
	private int getXOffSetbyDensity() {

		// Offsets are 35 for high, 45 for xhigh, 65 for xxhigh and 25 otherwise.
		int density = getResources().getDisplayMetrics().densityDpi;
		int x = 0;

		switch (density) {
			case DisplayMetrics.DENSITY_HIGH:
				x=35;
				break;
			case DisplayMetrics.DENSITY_XHIGH: 
				x=45; 
				break;
			case DisplayMetrics.DENSITY_XXHIGH: 
				x=65; 
				break;
			default:
				x=25;
				break;
		}
		return x;
	}

	/**
	 * Calendar body height in pixels: 650 for xhigh, 700 for xxhigh, otherwise 500.
	 */
	private int getYOffSetbyDensityforCal() {

		int density = getResources().getDisplayMetrics().densityDpi;
		int y = 500;

		switch (density) {
			case DisplayMetrics.DENSITY_XHIGH:
				y=650;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				y=700;
				break;
			default:
				break;
		}
		return y;
	}


	/**
	 * Copies the last captured location into a new mPoint whatever hasFocus is. The window calls
	 * this on focus changes and the exclamation click calls it directly.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {	
		
		mPoint = new Point();
		mPoint.x = location[0];
		mPoint.y = location[1];
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A touch outside the decor view's hit rectangle acts as Back, returning the current range and
	 * finishing; the event is still dispatched afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		Rect dialogBounds = new Rect();
		this.getWindow().getDecorView().getHitRect(dialogBounds);
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY())) {
			Log.d("ONTOUCH", "inside if");
			this.onBackPressed();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Pages 2k and 2k+1 show the same month, k minus 2 months from now: page 0 is two months back,
	 * 4 is the current month and 16 is six ahead.
	 */
	public class SectionPagerAdapter extends FragmentPagerAdapter{

		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CalendarView getItem(int position) {
			switch(position)
	{
	case 0: case 1: 
		calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 0)
			calendar.set(calendar.get(Calendar.YEAR) - 1, (10), 1);
		else
			calendar.add(Calendar.MONTH, -2);
		calendarView = new CalendarView();
		
		break;
		
		case 2: case 3:
	calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 0)
			calendar.set(calendar.get(Calendar.YEAR) - 1, (11), 1);
		else
	calendar.add(Calendar.MONTH, -1);
calendarView = new CalendarView();

	break;

	case 4: case 5:
// Pages 4 and 5 keep today's date and month.
calendar = Calendar.getInstance();
calendarView = new CalendarView();

break;
case 6: case 7:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1);
		else
calendar.add(Calendar.MONTH, 1);
calendarView = new CalendarView();

break;
case 8: case 9:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 1, 1);
		else
calendar.add(Calendar.MONTH, 2);
calendarView = new CalendarView();
break;
case 10: case 11:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 2, 1);
		else
calendar.add(Calendar.MONTH, 3);
calendarView = new CalendarView();
break;
case 12: case 13:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 3, 1);
		else
calendar.add(Calendar.MONTH, 4);
calendarView = new CalendarView();
break;
case 14: case 15:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 4, 1);
		else
calendar.add(Calendar.MONTH, 5);
calendarView = new CalendarView();

break;
case 16:
calendar = Calendar.getInstance();
		if (calendar.get(Calendar.MONTH) == 11)
			calendar.set(calendar.get(Calendar.YEAR) + 1, 5, 1);
		else
calendar.add(Calendar.MONTH, 6);
calendarView = new CalendarView();

break;

	}
			return calendarView;
		}

		@Override
		public int getCount() {
			// 17 pages for leave codes 0020 and 0021, reaching six months ahead; otherwise 9,
			// reaching two months ahead.
			if(HelpingUtils.selectedLeaveCode!=null && (HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0020")||
					HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0021"))){
				return 17;
			}
			return 9;
		}
		@Override
	    public int getItemPosition(Object object)
	    {
	       return super.getItemPosition(object);
	    }
		@Override
		public CharSequence getPageTitle(int position) {
	        return super.getPageTitle(position);
	    }

	}

	}
