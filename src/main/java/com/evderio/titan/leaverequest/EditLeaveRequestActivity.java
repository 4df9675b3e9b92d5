/*
 * Edits an existing leave request: the request held by LeaveRequestStatusFragment fills the form,
 * leave type, dates and each end's day part can be changed, and submitting validates and posts the
 * change. Dates live as dd-MMM-yyyy text in the from_date and to_date views and as yyyyMMdd in the
 * static from_date_text and to_date_text, which resetPagetData rebuilds with selectedWeekDays, the
 * weekday list the pager handlers count from. New dates return from CalendarDialogActivity to
 * onActivityResult and are checked against holidays and other stored requests. On submit, onClick
 * applies per-type rules, then createRequest, EditRequestId and afterDownload send the JSON and
 * show the reply.
 */
package com.evderio.titan.leaverequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.calender.CalendarDialogActivity;
import com.evderio.titan.calender.CalendarView;
import com.evderio.titan.requeststatusfa.LeaveRequestStatusFragment;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EditLeaveRequestActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	/**
	 * Fade animation played on the date-picker icons and on the result dialog's yes and no images
	 * when they are tapped.
	 */
	Animation animAlpha;
	TextView request_id_text,request_id,leave_type_text,leave_type;
	TextView balence_text,balence,from_text,from_date;
	TextView to_text,to_date;
	TextView absence_days_text,absence_days,calendar_days_text,calendar_days,ac_start_text,ac_enddate_text,ac_leave_text,ac_date_text;
	TextView ac_select_text,ac_end_text;
	/**
	 * The four arrow images step the day-part pagers; they are made visible only after a date
	 * picker passes its balance check.
	 */
	ImageView from_forward_days,from_backward_days,to_forward_days,to_backward_days,editRequest;
	LinearLayout from_pager_text,to_pager_text;
	
	ImageView edit_from_date_picker,edit_to_date_picker;
	EditText applComments;
	/**
	 * Entries are code::name::showBalance::balance strings built in initValues; the dropdown
	 * displays them and the submit check searches their first field for the selected code.
	 */
	private static List<String> mLeaveDetailsList;
	
	JsonParserSeparaters parsing;
	
	TitanUtils titanUtils;
	String mInparam;
	/**
	 * mLeaveCode starts as the edited request's code and is replaced by a dropdown pick;
	 * mLeaveBalance is the matching balance as text, "0" when the balance is hidden.
	 */
	private static String mLeaveCode,mLeaveBalance;
	private ProgressDialog pDialog;
	private static Point mPoint;
	private PopupWindow mPopupWindowLeaveTypes;
	AlertDialog alert;
	private ConnectionDetector mConnection = null;
	private SqliteHelper mSqliteHelper = null;
	/**
	 * Array copy of mLeaveDetailsList handed to the dropdown's ArrayAdapter; it is built only in
	 * initValues.
	 */
	private static String[] mLeaveDetailsArray;
	RequestStatus mRequestStatus = null;
	/**
	 * Two fixed decimals for day counts, e.g. 2.5 prints as 2.50; with no required integer digit,
	 * 0.5 prints as .50, which Double.parseDouble still reads. A locale with a comma separator
	 * prints 2,50, hence the replace(',', '.') before absence text is parsed.
	 */
	DecimalFormat df = new DecimalFormat("##.00");
	/**
	 * Pager positions captured at submit, before the code 0001 branch runs
	 * checkPrivilegeLeaveforCL, and read by checkprevDayforCL and checknextDayforCL.
	 */
	private static int mfromDtype,mtoDtype;
	FromLeavePagerAdapter fromLeavePagerAdapter;
	ToLeavePagerAdapter toleavePagerAdapter;
	
	ViewPager mfromLeavePager,mtoLeavePager;
	public static TextView mCalMonth;
	CalendarView calendarView;

	private static int[] location = new int[2];
	private static String mFromDayType,mToDayType;
	public static ArrayList<CalendarInfo> calendarInfos;
	public static SimpleDateFormat format;
	public static Calendar calendar;
	
	String mViewsFor = null;

	public static List<LeaveRequestStatus> leaveRequests;
	/**
	 * The request being edited, refreshed from LeaveRequestStatusFragment in initValues and
	 * isLeaveApplied; resetPagetData reads its day types to reposition the pagers.
	 */
	private static LeaveRequestStatus leaveValues;
	private int mTotalCount = 0;
	/**
	 * Weekdays between from_date_text and to_date_text as returned by
	 * HelpingUtils.getSelectedWeekDays; its size is the whole-day count the pager handlers
	 * subtract halves from.
	 */
	private static List<String> selectedWeekDays;
	/**
	 * yyyyMMdd copies of the current dates, refreshed before each calendar launch and in
	 * resetPagetData.
	 */
	private static String mStartDateOut, mEndDateOut;
	/**
	 * Request code passed with startActivityForResult and matched in onActivityResult.
	 */
	public static final int EDIT_CALENDAR = 2000;
	
	/**
	 * Cycle counters for the arrow buttons, running 0 to 2 and wrapping when they reach 3; swipes
	 * on the pagers do not move them.
	 */
	int mFromLeavePosition=0,mToLeavePosition=0;
	LinearLayout prevMonth,nextMonth;
	List<LeaveBalance> leaveBalences;

	LinearLayout mL_DaysBackgroundColor;
	Locale locale;
	Date mFromDate, mToDate;
	/**
	 * Which picker opened the calendar; onActivityResult uses isFromDay to decide whether a
	 * one-weekday result replaces the from or the to date.
	 */
	boolean isFromDay, isToDay;
	/**
	 * yyyyMMdd forms of the displayed dates, set by formatDate in initValues and by
	 * needDateFormate in resetPagetData, and compared as strings to detect a one-day request.
	 */
	public static String from_date_text,to_date_text;
	/**
	 * Copied from finalBalance each time a date picker passes isLeaveQuotaAvailable, just before
	 * the calendar opens.
	 */
	public static Double mLeaveBalanceFinal;
	String  TAG="EditLeaveRequest.java";
	/**
	 * prevBalance is the absence-day count parsed from the screen; finalBalance adds it to a
	 * stored balance, since the days this request already holds come back when it is edited.
	 * Example: stored 3.5 and "2.00 days" give 5.5.
	 */
	Double finalBalance=0.0,prevBalance=0.0;
	
	/**
	 * Public static accessors for the shared dates and balance, usable without an instance; they
	 * do no checking of the values.
	 */
	public static String getFrom_date_text() {
		return from_date_text;
	}

	public static void setFrom_date_text(String from_date_text) {
		EditLeaveRequestActivity.from_date_text = from_date_text;
	}

	public static String getTo_date_text() {
		return to_date_text;
	}

	public static void setTo_date_text(String to_date_text) {
		EditLeaveRequestActivity.to_date_text = to_date_text;
	}

	public static Double getmLeaveBalanceFinal() {
		return mLeaveBalanceFinal;
	}

	public static void setmLeaveBalanceFinal(Double mLeaveBalanceFinal) {
		EditLeaveRequestActivity.mLeaveBalanceFinal = mLeaveBalanceFinal;
	}

	
	/**
	 * Order matters: format must exist before isFuture runs, initViews binds the views and pagers
	 * that initValues fills, and mConnection and mSqliteHelper are made last, so nothing inside
	 * initValues may use them; initValues opens its own SqliteHelper instead. Any failure during
	 * setup is printed and the screen stays as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_leave_request);
		
		BaseActionBarActivity.setmUserName("edit leave request");
		try {
			// Registers this instance in DashBoardActivity's shared allActivities list.
			DashBoardActivity.allActivities.add(this);
			format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			initViews();
			initValues();
			
			final Typeface Sui_Bold=DashBoardActivity.getSui_Bold();
			final Typeface Sui_Light=DashBoardActivity.getSui_Light();
			
			// Calling run() rather than start() on the Thread executes the body on the calling UI
			// thread, so the bold typefaces are set before onCreate continues; a failure shows a
			// short ERROR toast.
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					
					try {
						
						request_id_text.setTypeface(Sui_Bold);
						request_id.setTypeface(Sui_Bold);
						
						leave_type.setTypeface(Sui_Bold);
					
						balence.setTypeface(Sui_Bold);
					
						from_date.setTypeface(Sui_Bold);
					
						to_date.setTypeface(Sui_Bold);
		
						absence_days.setTypeface(Sui_Bold);
					
						calendar_days.setTypeface(Sui_Bold);
						
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),"ERROR",Toast.LENGTH_SHORT).show();
					}

				}
			};new Thread(runnable).run();
			
			// Same pattern for the light typefaces on the label views.
			Runnable runnable2 = new Runnable() {

				@Override
				public void run() {
					
					try {
						
						leave_type_text.setTypeface(Sui_Light);
						
						balence_text.setTypeface(Sui_Light);
						
						from_text.setTypeface(Sui_Light);
						
						to_text.setTypeface(Sui_Light);
						
						absence_days_text.setTypeface(Sui_Light);
					
						calendar_days_text.setTypeface(Sui_Light);
						
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),"ERROR",Toast.LENGTH_SHORT).show();
					}

				}
			};new Thread(runnable2).run();
			
			// Bound after initValues; the picker listeners installed there touch editRequest only
			// when tapped, by which time this line has run.
			editRequest = (ImageView) findViewById(R.id.vI_edit_request_button);
			editRequest.setOnClickListener(this);
			
			// Helpers used later: titanUtils sends the edit, parsing reads the reply, mConnection
			// gates the send and mSqliteHelper serves the clash, holiday and calendar lookups.
			titanUtils=new TitanUtils();
			parsing = new JsonParserSeparaters();
			mConnection = new ConnectionDetector(getApplicationContext());
			mSqliteHelper = new SqliteHelper(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initViews(){
		
		request_id_text=(TextView) findViewById(R.id.vT_edit_request_id_text);
		request_id_text=(TextView) findViewById(R.id.vT_edit_request_id_text);
		request_id = (TextView) findViewById(R.id.vT_edit_request_id);
		leave_type_text =(TextView) findViewById(R.id.vT_edit_leave_type_text);
		leave_type = (TextView) findViewById(R.id.vT_edit_leave_type);
		balence_text = (TextView) findViewById(R.id.vT_edit_balence_leave_text);
		balence = (TextView) findViewById(R.id.vT_edit_balence_leave);
		from_text = (TextView) findViewById(R.id.vT_edit_from_text);
		from_date = (TextView) findViewById(R.id.vT_edit_from_date);
		to_text = (TextView) findViewById(R.id.vT_edit_to_text);
		to_date = (TextView) findViewById(R.id.vT_edit_to_date);
		absence_days = (TextView) findViewById(R.id.vT_edit_absence_days);
		absence_days_text = (TextView) findViewById(R.id.vT_edit_absence_days_text);
		calendar_days =(TextView) findViewById(R.id.vT_edit_calendar_days);
		calendar_days_text = (TextView) findViewById(R.id.vT_edit_calender_days_text);
		from_pager_text=(LinearLayout) findViewById(R.id.vL_edit_from_leave_type);
		to_pager_text=(LinearLayout) findViewById(R.id.vL_edit_to_leave_type);
		applComments=(EditText) findViewById(R.id.vT_edit_applicant_comments);
		String comments_hint=getString(R.string.applicants_comments);
		// Html.fromHtml lets the hint string resource carry markup.
		applComments.setHint(Html.fromHtml(comments_hint));
		
		
		from_backward_days = (ImageView) findViewById(R.id.vI_edit_from_backward_days);
		from_forward_days = (ImageView) findViewById(R.id.vI_edit_from_forward_days);
		to_forward_days = (ImageView) findViewById(R.id.vI_edit_to_forward_days);
		to_backward_days = (ImageView) findViewById(R.id.vI_edit_to_backward_days);
		
		edit_from_date_picker=(ImageView) findViewById(R.id.vI_edit_from_cal_icon);
		edit_to_date_picker=(ImageView) findViewById(R.id.vI_edit_to_cal_icon);
		
		animAlpha = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_alpha);
		
		// Each pager has three fixed pages: 0 full day, 1 first half, 2 second half; this
		// numbering is what every position comparison in the class relies on.
		fromLeavePagerAdapter = new FromLeavePagerAdapter();
		mfromLeavePager = (ViewPager) findViewById(R.id.edit_from_pageview);
		mfromLeavePager.setAdapter(fromLeavePagerAdapter);
		
		
		toleavePagerAdapter  = new ToLeavePagerAdapter();
		mtoLeavePager = (ViewPager)findViewById(R.id.edit_to_pageview);
		mtoLeavePager.setAdapter(toleavePagerAdapter);
		
	
	}
	
	/**
	 * Fills the form from the request being edited and installs the listeners. It reads from_date
	 * and to_date back as display text, so the request's dates must be in dd-MMM-yyyy for
	 * formatDate to yield yyyyMMdd; a null request from the fragment throws here and is caught in
	 * onCreate.
	 */
	private void initValues() {
		
		leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
		
		mLeaveCode=leaveValues.getmLeaveCode();
		// The submit check reads the selected code from HelpingUtils.selectedLeaveCode, so it is
		// kept equal to mLeaveCode here and in the dropdown listener.
		HelpingUtils.selectedLeaveCode=mLeaveCode;
		request_id.setText(leaveValues.getmRequestID()+"");
		// Absence days are shown as "<number> days"; several methods recover the number by
		// splitting on "day", so this suffix shape must stay.
		absence_days.setText(leaveValues.getmAbsenceDaysNum()+" days");
		calendar_days.setText(leaveValues.getmCalendarDaysNum()+" days");
		// Day types are later compared case-insensitively with "full day" and "first half"; any
		// other value maps to the second-half page.
		mFromDayType=String.valueOf(leaveValues.getmFromDayType());
		mToDayType=String.valueOf(leaveValues.getmToDayType());
		
		
		from_date.setText(leaveValues.getmFromDate()+"");
		to_date.setText(leaveValues.getmToDate()+"");
		
		// formatDate turns the dd-MMM-yyyy display text into yyyyMMdd, or null if it does not
		// parse.
		from_date_text=formatDate(from_date.getText().toString());
		to_date_text = formatDate(to_date.getText().toString());
		
		leaveBalences=new ArrayList<LeaveBalance>();
		SqliteHelper helper = new SqliteHelper(getApplicationContext());
		helper.openDataBase();
		leaveBalences = helper.getAllLeaveDetails();
		mLeaveDetailsList=new ArrayList<String>();
		// Keeps only rows whose visibility flag is "true". When HelpingUtils.gender equals "1",
		// codes 0004, 0020 and 0021 are left out; otherwise each visible row with one of those
		// codes is replaced by the same two fixed 0020 entries, so more than one such row adds
		// repeated entries.
		for (int i = 0; i <leaveBalences.size(); i++) {
			
			if(leaveBalences.get(i).getmIsVisible().equalsIgnoreCase("true")) {
				
				String leaveCode=leaveBalences.get(i).getmLeaveCode();
				
				if(HelpingUtils.gender.equals("1")) {
					
					if(!leaveCode.equalsIgnoreCase("0004") && !leaveCode.equalsIgnoreCase("0020") && !leaveCode.equalsIgnoreCase("0021")) {
						mLeaveDetailsList.add(leaveBalences.get(i).getmLeaveCode()+"::"+leaveBalences.get(i).getmLeaveName()+"::"+leaveBalences.get(i).getmShowBalance()+"::"+leaveBalences.get(i).getmBalance());
					}
					
				}else {
					
					if(!leaveCode.equalsIgnoreCase("0004") && !leaveCode.equalsIgnoreCase("0020") && !leaveCode.equalsIgnoreCase("0021")) {
						mLeaveDetailsList.add(leaveBalences.get(i).getmLeaveCode()+"::"+leaveBalences.get(i).getmLeaveName()+"::"+leaveBalences.get(i).getmShowBalance()+"::"+leaveBalences.get(i).getmBalance());
					}else {
						mLeaveDetailsList.add("0020::Maternity Single::false::0");
						mLeaveDetailsList.add("0020::Maternity Twins::false::0");
					}
					
				}
				
			}
		}
		mLeaveDetailsArray=new String[mLeaveDetailsList.size()];
		mLeaveDetailsList.toArray(mLeaveDetailsArray);
		// Prefills the comment box only when the stored comment is non-blank after trimming.
		String comments=leaveValues.getmComments().toString().trim();
		if(comments!=null && comments.length()!=0)
			applComments.setText(comments+"");
		helper.close();
		
		
		// Weekdays within the original dates; the pager handlers count absence days from this
		// list.
		selectedWeekDays = new ArrayList<String>();
		selectedWeekDays = HelpingUtils.getSelectedWeekDays(
				getApplicationContext(), from_date_text, to_date_text);
		
		
			// HelpingUtils.mEditLeaveTypes rows pair a code with a display name; the first
			// matching row names the type, and with no match leave_type stays empty.
			for (int j = 0; j < HelpingUtils.mEditLeaveTypes.length ; j++) {
			if(mLeaveCode.equalsIgnoreCase(HelpingUtils.mEditLeaveTypes[j][0])) {
				leave_type.setText(HelpingUtils.mEditLeaveTypes[j][1]+"");
				break;
			}
		}
		
		// Maps the stored day types to pager pages. These calls run before the page-change
		// listeners are installed further down, so they do not trigger a recount; the from adapter
		// recounts when its pages are built.
		if(mFromDayType.equalsIgnoreCase("full day")) {
			
			mfromLeavePager.setCurrentItem(0);
			
		} else if(mFromDayType.equalsIgnoreCase("first half")) {
			
			mfromLeavePager.setCurrentItem(1);
			
		} else {

			mfromLeavePager.setCurrentItem(2);

		}
		
		if(mToDayType.equalsIgnoreCase("full day")) {
			
			mtoLeavePager.setCurrentItem(0);
			
		} else if(mToDayType.equalsIgnoreCase("first half")) {
			
			mtoLeavePager.setCurrentItem(1);
			
		} else {

			mtoLeavePager.setCurrentItem(2);

		}
		
		// Scans the balances from the end. On the first row matching mLeaveCode, a hidden balance
		// shows NA with mLeaveBalance "0"; otherwise the stored balance is shown and mLeaveBalance
		// becomes that balance plus the request's current absence days, e.g. stored 3.5 and "2.00
		// days" give "5.5". For codes 0020 and 0021, each non-matching row sets NA while the scan
		// continues.
		if(leaveBalences != null) {
			
			for(int i=leaveBalences.size()-1; i>=0; i--) {
				
				
				if(mLeaveCode==null) {
					
					balence.setText("NA");
					break;
					
				}else if(mLeaveCode.equals(leaveBalences.get(i).getmLeaveCode()) ) {
					
					if(leaveBalences.get(i).getmShowBalance().equalsIgnoreCase("false")){					
						balence.setText("NA");
						mLeaveBalance = "0";
						break;
					}else{						
						mLeaveBalance = leaveBalences.get(i).getmBalance();	
						balence.setText(leaveBalences.get(i).getmBalance()+" days");
						// Takes "2.00 days", splits on "day" to get "2.00 ", trims it, and swaps a
						// comma decimal for a point so locales printing 2,00 still parse.
						prevBalance=Double.parseDouble(""+absence_days.getText().toString().split("day")[0].trim().replace(',', '.'));
					
						finalBalance=Double.parseDouble(""+leaveBalences.get(i).getmBalance())+prevBalance;
						mLeaveBalance = finalBalance.toString();
						break;
					}
					
				}else if(mLeaveCode.equalsIgnoreCase("0020") || mLeaveCode.equalsIgnoreCase("0021")){
					balence.setText("NA");
					mLeaveBalance = "0";
				}
			}
		
		}
		
		// Opening the calendar for the start date: isFromDay tells onActivityResult which end was
		// picked, and the balance check must pass first; on success finalBalance, computed by that
		// check, is published to mLeaveBalanceFinal and the dialog receives both current dates
		// with isFirst true.
		edit_from_date_picker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				edit_from_date_picker.startAnimation(animAlpha);
				isFromDay = true;
				isToDay = false;
				mStartDateOut = DashBoardActivity.needDateFormate(
						from_date_text, DashBoardActivity.YYYYMMDD, "");
				mEndDateOut = DashBoardActivity.needDateFormate(to_date_text, DashBoardActivity.YYYYMMDD,
						"");

				boolean isAllow = isLeaveQuotaAvailable();

				if (isAllow) {
					// A refusal below disables the submit image; a check that passes again
					// restores it.
					editRequest.setEnabled(true);
					editRequest.setClickable(true);
					mLeaveBalanceFinal = finalBalance;
					Intent intentToFromCalendarDialog = new Intent(
							EditLeaveRequestActivity.this,
							CalendarDialogActivity.class);
					intentToFromCalendarDialog.putExtra("SET_VIEWS", "dialog");
					intentToFromCalendarDialog.putExtra("from_date",
							from_date_text);
					intentToFromCalendarDialog.putExtra("to_date", to_date_text);
					intentToFromCalendarDialog.putExtra("isFirst", true);
					startActivityForResult(intentToFromCalendarDialog,
							EDIT_CALENDAR);

					// The arrow buttons become visible only after a passed check.
					from_backward_days.setVisibility(View.VISIBLE);
					from_forward_days.setVisibility(View.VISIBLE);
					to_backward_days.setVisibility(View.VISIBLE);
					to_forward_days.setVisibility(View.VISIBLE);
				} else {
					editRequest.setEnabled(false);
					editRequest.setClickable(false);
					Toast.makeText(getApplicationContext(),
							"Balance leave count is less than selected leave count",
							Toast.LENGTH_SHORT).show();

				}

			}
		});

		// Same flow for the end date with isFirst false; a refusal shows a zero-balance message
		// for code 0001 and the count message for every other code.
		edit_to_date_picker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_to_date_picker.startAnimation(animAlpha);

				isFromDay = false;
				isToDay = true;

				mStartDateOut = DashBoardActivity.needDateFormate(
						from_date_text, DashBoardActivity.YYYYMMDD, "");
				mEndDateOut = DashBoardActivity.needDateFormate(to_date_text, DashBoardActivity.YYYYMMDD,
						"");

				boolean isAllow = isLeaveQuotaAvailable();
				if (isAllow) {
					editRequest.setEnabled(true);
					editRequest.setClickable(true);
					mLeaveBalanceFinal = finalBalance;
					Intent intentToFromCalendarDialog = new Intent(
							EditLeaveRequestActivity.this,
							CalendarDialogActivity.class);
					intentToFromCalendarDialog.putExtra("SET_VIEWS", "dialog");
					intentToFromCalendarDialog.putExtra("from_date",
							from_date_text);
					intentToFromCalendarDialog.putExtra("to_date", to_date_text);
					intentToFromCalendarDialog.putExtra("isFirst", false);
					startActivityForResult(intentToFromCalendarDialog,
							EDIT_CALENDAR);

					from_backward_days.setVisibility(View.VISIBLE);
					from_forward_days.setVisibility(View.VISIBLE);
					to_backward_days.setVisibility(View.VISIBLE);
					to_forward_days.setVisibility(View.VISIBLE);
				} else {
					editRequest.setEnabled(false);
					editRequest.setClickable(false);
					if (mLeaveCode.equalsIgnoreCase("0001")) {
						Toast.makeText(
								getApplicationContext(),
								"Leave balance is zero",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(
								getApplicationContext(),
								"Balance leave count is less than selected leave count",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		
		// Arrows and both leave-type labels are handled by this activity's onClick switch.
		from_backward_days.setOnClickListener(this);
		from_forward_days.setOnClickListener(this);
		to_backward_days.setOnClickListener(this);
		to_forward_days.setOnClickListener(this);
		leave_type.setOnClickListener(this);
		leave_type_text.setOnClickListener(this);
		
		// Any page change, by swipe, arrow or setCurrentItem, recounts absence days; mcontinue is
		// always true, so the call always happens.
		mfromLeavePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				boolean mcontinue = true;
				if(mcontinue) {
					setFromLeaveBasedOnPagerChangeListener();
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		mtoLeavePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				boolean mcontinue = true;
				if(mcontinue) {
					setToLeaveBasedOnPagerChangeListener();
				}
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
/**
 * Recounts absence days after a from-pager change from selectedWeekDays.size() and both positions.
 * For one-day requests the to-pager is forced to the same page, giving 1.00 or 0.50. For longer
 * ranges the from/to pairs (0,1), (2,0), (2,2) and (1,1) drop half a day, (2,1) drops a whole day,
 * and the rest keep the full count. Example: 3 weekdays from second half to full day give 2.50
 * days; second half to first half gives 2.00.
 */
private void setFromLeaveBasedOnPagerChangeListener() {
		
		int toPosition = mtoLeavePager.getCurrentItem();
		int fromPosition = mfromLeavePager.getCurrentItem();
		
		// String equality of the yyyyMMdd forms identifies a one-day request.
		if (from_date_text.equalsIgnoreCase(to_date_text)) {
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
		} else if ((fromPosition == 0 && toPosition == 1)
				|| (fromPosition == 2 && toPosition == 0)
				|| (fromPosition == 2 && toPosition == 2)
				|| (fromPosition == 1 && toPosition == 1)) {

			String currentValue = String.valueOf(selectedWeekDays.size());
			Double Val = Double.parseDouble(currentValue);
			// A zero count leaves the text as it was rather than showing a negative number.
			if (Val > 0) {
				Double final_value = Val - 0.5;
				String next_value = df.format(final_value);
				absence_days.setText(next_value + " days");
			}
		} else if (fromPosition == 2 && toPosition == 1) {

			String currentValue = String.valueOf(selectedWeekDays.size());
			Double Val = Double.parseDouble(currentValue);
			if (Val > 0) {
				Double final_value = Val - 1;
				String next_value = df.format(final_value);
				System.out.println("" + next_value);
				absence_days.setText(next_value + " days");
			}

		} else {

			int value = selectedWeekDays.size();
			double new_value = value;
			String next_value = df.format(new_value);
			absence_days.setText(next_value + " days");

		}
	}

/**
 * Mirror of setFromLeaveBasedOnPagerChangeListener for to-pager changes: the same four pairs drop
 * half a day and the same pair, from 2 with to 1, drops one, so either pager produces the same
 * count; on one-day requests the from-pager is forced to match.
 */
private void setToLeaveBasedOnPagerChangeListener() {
	
	int fromPosition = mfromLeavePager.getCurrentItem();
	int toPosition = mtoLeavePager.getCurrentItem();
	if (from_date_text.equalsIgnoreCase(to_date_text)) {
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
	} else if ((toPosition == 1 && fromPosition == 1)
			|| (toPosition == 2 && fromPosition == 2)
			|| (toPosition == 0 && fromPosition == 2)
			|| (toPosition == 1 && fromPosition == 0)) {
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

		int value = selectedWeekDays.size();
		double new_value = value;
		String next_value = df.format(new_value);
		absence_days.setText(next_value + " days");

	}

}


/**
 * Turns off both pagers and the four arrow images by disabling, deactivating and making them
 * unclickable; nothing in this method turns them back on.
 */
public void disablenavigation(){
	
	
	mfromLeavePager.setActivated(false);
	mfromLeavePager.setClickable(false);
	mtoLeavePager.setActivated(false);
	mtoLeavePager.setClickable(false);
	mfromLeavePager.setEnabled(false);
	mtoLeavePager.setEnabled(false);
	from_backward_days.setEnabled(false);
	from_forward_days.setEnabled(false);
	to_backward_days.setEnabled(false);
	to_forward_days.setEnabled(false);
	
	
	}
	
	/**
	 * Parses from_date_text with the static yyyyMMdd format, which gives midnight at the start of
	 * that day in the device zone, and compares it with now. A start date of today is therefore
	 * not in the future; only tomorrow onward is. An unparseable date prints the error and returns
	 * false.
	 */
	public boolean isFuture(){
		
		boolean future = false;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(from_date_text));
			if(cal.getTime().after(new Date())){
				future = true;
			}else{
				future=false;
			}
		} catch (ParseException e) {	
			e.printStackTrace();
		}
		
		return future;
	}

	/**
	 * Decides whether a calendar may open, using the edited request's own code rather than a
	 * dropdown pick. For each balance row it sets prevBalance from the shown absence days and
	 * finalBalance to row balance plus that, so finalBalance ends on the last row looked at. With
	 * at least one row, codes 0020 and 0021 pass at once; on the matching row a hidden balance
	 * passes, exactly 0.5 passes, zero fails, and otherwise it passes when balance + 1 >= weekday
	 * count, e.g. 1.0 plus 2.00 shown is 3.0 and 4 weekdays pass.
	 */
	public boolean isLeaveQuotaAvailable() {
		LeaveRequestStatus leaveValues = LeaveRequestStatusFragment.getLeaveRequestStatus();
		for (int i = 0; i < leaveBalences.size(); i++) {
			
			if(absence_days.getText().toString().equalsIgnoreCase("1.00 day")){
				prevBalance=Double.parseDouble(""+absence_days.getText().toString().split("day")[0].trim().replace(',', '.'));
			}else{
				prevBalance=Double.parseDouble(""+absence_days.getText().toString().split("day")[0].trim().replace(',', '.'));
			}
			 
			Double balanceLeave = Double.parseDouble("" + leaveBalences.get(i).getmBalance()) + prevBalance;
			finalBalance=balanceLeave;
			if(leaveValues.getmLeaveCode().equalsIgnoreCase("0020") || leaveValues.getmLeaveCode().equalsIgnoreCase("0021")) {
				return true;
			}

			if (leaveBalences.get(i).getmLeaveCode()
					.equalsIgnoreCase(leaveValues.getmLeaveCode())) {
				if (leaveBalences.get(i).getmShowBalance()
						.equalsIgnoreCase("false")) {
					return true;
				} else {
					if (balanceLeave == 0.5) {
						return true;
					} else if (balanceLeave != 0) {
						return balanceLeave + 1 >= selectedWeekDays.size();
					}
					return false;
				}
			}
		}
		// No rows, or no row matching the request's code, give false.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
	}

	/**
	 * Converts dd-MMM-yyyy, with month abbreviations in the device locale, to yyyyMMdd. Null input
	 * gives null; text that does not parse, empty text included, prints the error and gives null.
	 */
	private String formatDate(String mDate) {
		String date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		
		if(mDate != null && mDate != ""){
			Date dt;
			try {
				dt = sdf.parse(mDate);
				cal.setTime(dt); 
				date = sdfdt.format(cal.getTime());
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * Central handler for the leave-type labels, the four arrow images and the submit image,
	 * dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.vT_edit_leave_type_text:
			case R.id.vT_edit_leave_type: {
				// A fresh popup is built on every tap, listing mLeaveDetailsArray.
				mPopupWindowLeaveTypes = popupWindowLeaveTypes();
				mPopupWindowLeaveTypes.setTouchable(true);
				mPopupWindowLeaveTypes.setOutsideTouchable(true);
				/*
				 * You need to pass the outside touchable as true and then to
				 * forcefully dismiss the popup window on ouside touch, you
				 * need to set the background to a drawable to accomplish the
				 * dismiss on outside touch functionality
				 */
				mPopupWindowLeaveTypes.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindowLeaveTypes.setFocusable(true);
				// Drops the list below the tapped label, shifted 10 pixels left.
				mPopupWindowLeaveTypes.showAsDropDown(v, -10, 0);
			}
			break;
		
			// Backward and forward arrows run the same code: show page mFromLeavePosition, then
			// increment it, wrapping 3 to 0. Taps therefore cycle 0, 1, 2 whichever arrow is used,
			// starting from the counter and not from the page a swipe left showing.
			case R.id.vI_edit_from_backward_days:{
				
				if (mFromLeavePosition==3) {
					mFromLeavePosition=0;
				}
				mfromLeavePager.setCurrentItem(mFromLeavePosition++,true);
			}
			break;
			case R.id.vI_edit_from_forward_days:{
				if (mFromLeavePosition==3) {
					mFromLeavePosition=0;
				}
				mfromLeavePager.setCurrentItem(mFromLeavePosition++,true);
			}
			break;
			
			// The to arrows cycle mToLeavePosition the same way.
			case R.id.vI_edit_to_backward_days:{
				if (mToLeavePosition==3) {
					mToLeavePosition=0;
				}
				mtoLeavePager.setCurrentItem(mToLeavePosition++,true);
			}
			break;
			case R.id.vI_edit_to_forward_days:{
				if (mToLeavePosition==3) {
					mToLeavePosition=0;
				}
				mtoLeavePager.setCurrentItem(mToLeavePosition++,true);
			}
			break;
			
			case R.id.vI_edit_request_button:
			{   
				// The submit image is made unclickable first so a second tap cannot send twice;
				// each refusal below makes it clickable again, and the send path does so only when
				// offline.
				editRequest.setClickable(false);
				editRequest.startAnimation(DashBoardActivity.animAlpha);
				
				boolean iSAllow=true;		
				int leaveTypeFound=0;
				
				// Days being applied now, parsed from the shown absence text.
				double appliedLeaveDays_new =Double.parseDouble(absence_days.getText().toString().split("day")[0].trim().replace(',', '.'));
				// Days the request held when it was loaded, used below to credit back the balance.
				String absenceDaysNum  = leaveValues.getmAbsenceDaysNum();
				
				// The selected code must still appear in the dropdown list, matched on the first
				// :: field.
				for (int i = 0; i < mLeaveDetailsList.size(); i++) {
					if(mLeaveDetailsList.get(i).split("::")[0].equalsIgnoreCase(HelpingUtils.selectedLeaveCode)){
						leaveTypeFound=1;
						break;
					}
				}
				if(leaveTypeFound==0){
					iSAllow=false;
					Toast.makeText(getApplicationContext(), "Leave Type is removed from service, Please select other Leave Type",Toast.LENGTH_LONG).show();
				}else if(HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0003") && leaveValues.getmLeaveCode().equalsIgnoreCase("0001")){
					iSAllow=false;
					Toast.makeText(getApplicationContext(), "CL  and PL should not be clubbed",Toast.LENGTH_LONG).show();
				
				}else if(HelpingUtils.selectedLeaveCode.equalsIgnoreCase("0001") && leaveValues.getmLeaveCode().equalsIgnoreCase("0003")){
					iSAllow=false;
					Toast.makeText(getApplicationContext(), "PL  and CL should not be clubbed",Toast.LENGTH_LONG).show();
				
				}else{
					// Pager positions are saved for checkprevDayforCL and checknextDayforCL, which
					// run later in the code 0001 branch.
					mfromDtype=mfromLeavePager.getCurrentItem();
					mtoDtype=mtoLeavePager.getCurrentItem();					
					
					// For the selected code's first row with a shown balance, the available days
					// are the shown balance plus the request's held days when the type is
					// unchanged, or the shown balance alone after a type switch. Example: 2 held
					// and "3 days" shown give 5, so 4.5 passes and 5.5 is refused.
					for (int i = 0; i < leaveBalences.size(); i++) {
						if(leaveBalences.get(i).getmLeaveCode().equalsIgnoreCase(mLeaveCode)){
							if(leaveBalences.get(i).getmShowBalance().equalsIgnoreCase("true")){
								double heldDays=Double.parseDouble(absenceDaysNum);
								double shownBalance=Double.parseDouble(balence.getText().toString().split("day")[0].trim());
								double ActualBalanceDays;
								if(leaveValues.getmLeaveCode().equalsIgnoreCase(mLeaveCode)){
									ActualBalanceDays=heldDays + shownBalance;	
								}else{
									ActualBalanceDays=shownBalance;
								}
								
								if(ActualBalanceDays < appliedLeaveDays_new){				
									iSAllow=false;
									Toast.makeText(getApplicationContext(), "Balance leave count is less than selected leave count",Toast.LENGTH_LONG).show();
								}
								break;
							}
						}
					}
					
				}
				if(iSAllow){
					// For code 0001, checkPrivilegeLeaveforCL shows its own toast on an adjacency
					// clash, so this branch only re-enables the button; otherwise more than 3 days
					// is refused.
					if(mLeaveCode.equalsIgnoreCase("0001")){// Casual Leave
				   
						if(checkPrivilegeLeaveforCL(formatDate(from_date.getText().toString()), formatDate(to_date.getText().toString()))){
					   
							editRequest.setClickable(true);
					   
						}else{ 
							 if(appliedLeaveDays_new > 3){
								 editRequest.setClickable(true);
								 Toast.makeText(getApplicationContext(), "Casual leave can't be exceed more than three days",Toast.LENGTH_SHORT).show(); 
							 } else if(appliedLeaveDays_new > 1){
								 
								 // Multi-day periods may start only with a full day or second half
								 // and end only with a full day or first half; the five refused
								 // from/to pairs are (1,1), (2,2), (1,0), (0,2) and (1,2), each
								 // with its own message. The same table repeats in every branch
								 // below.
								 if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 1)){
									 editRequest.setClickable(true);
										Toast.makeText(getApplicationContext(), "Leave period start with First Half  should not End with next day First Half", Toast.LENGTH_LONG).show();
								    
								}else if((mfromLeavePager.getCurrentItem() == 2)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Second Half  should not End with next day Second Half", Toast.LENGTH_LONG).show();
							    
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 0)){
									 editRequest.setClickable(true);
			                         Toast.makeText(getApplicationContext(), "Leave period start with First Half  should not End with next day Full Day", Toast.LENGTH_LONG).show();
								        
								}else if((mfromLeavePager.getCurrentItem() == 0)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
			                          Toast.makeText(getApplicationContext(), "Leave period start with Full Day  should not End with next day Second Half", Toast.LENGTH_LONG).show();
							   
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                         Toast.makeText(getApplicationContext(), "Leave period start with First Half  should not End with Second Half", Toast.LENGTH_LONG).show();
				         
				                   }else {
					                      createRequest();
					                 }
							 }else{
								 createRequest();
							 }
						} 
						
					} else if(mLeaveCode.equalsIgnoreCase("0002")) {// Sick Leave
						 // For code 0002, a start after today needs at least one day; a start of
						 // today or earlier has no minimum.
						 if(isFuture()){
							 if(appliedLeaveDays_new < 1){
								 editRequest.setClickable(true);
								 Toast.makeText(getApplicationContext(), "Future sick leave should be minimum of 1 day",Toast.LENGTH_SHORT).show();
							 } else if(appliedLeaveDays_new > 1){
							
								 if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 1)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day First Half", Toast.LENGTH_LONG).show();
								    
								}else if((mfromLeavePager.getCurrentItem() == 2)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Second Half\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							    
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 0)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day Full Day", Toast.LENGTH_LONG).show();
								        
								}else if((mfromLeavePager.getCurrentItem() == 0)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Full Day\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							   
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with Second Half", Toast.LENGTH_LONG).show();
				         
				                   }else {
					                      createRequest();
					                 }
								
							 }else{
								 createRequest();
							 } 
						 } else{
							 if(appliedLeaveDays_new > 1){
						   
								 if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 1)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day First Half", Toast.LENGTH_LONG).show();
								    
								}else if((mfromLeavePager.getCurrentItem() == 2)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Second Half\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							    
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 0)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day Full Day", Toast.LENGTH_LONG).show();
								        
								}else if((mfromLeavePager.getCurrentItem() == 0)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Full Day\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							   
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with Second Half", Toast.LENGTH_LONG).show();
				         
				                   }else {
					                      createRequest();
					                 }
							
							 }else{
								 createRequest();
							 }
						}
						 
					} else if (mLeaveCode.equalsIgnoreCase("0003")) {// Privilege Leave
						// Code 0003 needs at least one day and must not touch casual leave, as
						// judged by checkCasualLeaveforPL.
						if (appliedLeaveDays_new < 1) {
							editRequest.setClickable(true);
							Toast.makeText(getApplicationContext(), "privilege leave should be minimum one day",Toast.LENGTH_SHORT).show();
						}else if (checkCasualLeaveforPL(formatDate(from_date.getText().toString()), formatDate(to_date.getText().toString()))) {
							
							editRequest.setClickable(true);
							Toast.makeText(getApplicationContext(), "CL  and PL should not be clubbed" ,Toast.LENGTH_SHORT).show();
						} else {
							if (appliedLeaveDays_new > 1) {

								if ((mfromLeavePager.getCurrentItem() == 1)
										&& (mtoLeavePager.getCurrentItem() == 1)) {
									editRequest.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with First Half\ufffdshould not End with next day First Half",Toast.LENGTH_LONG).show();

								} else if ((mfromLeavePager.getCurrentItem() == 2) && (mtoLeavePager.getCurrentItem() == 2)) {
									editRequest.setClickable(true);
									Toast.makeText(getApplicationContext(),
											"Leave period start with Second Half\ufffdshould not End with next day Second Half",
											Toast.LENGTH_LONG).show();

								} else if ((mfromLeavePager.getCurrentItem() == 1)	&& (mtoLeavePager.getCurrentItem() == 0)) {
									editRequest.setClickable(true);
									Toast.makeText(
											getApplicationContext(),
											"Leave period start with First Half\ufffdshould not End with next day Full Day",Toast.LENGTH_LONG).show();

								} else if ((mfromLeavePager.getCurrentItem() == 0)	&& (mtoLeavePager.getCurrentItem() == 2)) {
									editRequest.setClickable(true);
									Toast.makeText(getApplicationContext(),
											"Leave period start with Full Day\ufffdshould not End with next day Second Half",
											Toast.LENGTH_LONG).show();

								} else if ((mfromLeavePager.getCurrentItem() == 1)
										&& (mtoLeavePager.getCurrentItem() == 2)) {
									editRequest.setClickable(true);
									Toast.makeText(getApplicationContext(),
											"Leave period start with First Half\ufffdshould not End with Second Half",Toast.LENGTH_LONG).show();

								} else {
									createRequest();
								}

							} else {
								createRequest();
							}
						}
					} else {	// all other leave types, including maternity
						
						// Codes 0004, 0020 and 0021 allow no half day at either end; every other
						// code here only gets the multi-day half-day table.
						if(mLeaveCode.equalsIgnoreCase("0004") || mLeaveCode.equalsIgnoreCase("0020") || mLeaveCode.equalsIgnoreCase("0021")) {
							if((mfromLeavePager.getCurrentItem() == 1)||(mfromLeavePager.getCurrentItem() == 2)
								||(mtoLeavePager.getCurrentItem() == 1)||(mtoLeavePager.getCurrentItem() == 2)){
				                     editRequest.setClickable(true);
				                     Toast.makeText(getApplicationContext(), "Maternity leave is allowed only for Full Day", Toast.LENGTH_LONG).show();
							    
						}else{ 
							createRequest(); 
							 }
						} else{
							 if(appliedLeaveDays_new > 1){ 
								 if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 1)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day First Half", Toast.LENGTH_LONG).show();
								    
								}else if((mfromLeavePager.getCurrentItem() == 2)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Second Half\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							    
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 0)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with next day Full Day", Toast.LENGTH_LONG).show();
								        
								}else if((mfromLeavePager.getCurrentItem() == 0)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with Full Day\ufffdshould not End with next day Second Half", Toast.LENGTH_LONG).show();
							   
								}else if((mfromLeavePager.getCurrentItem() == 1)&&(mtoLeavePager.getCurrentItem() == 2)){
									 editRequest.setClickable(true);
				                      Toast.makeText(getApplicationContext(), "Leave period start with First Half\ufffdshould not End with Second Half", Toast.LENGTH_LONG).show();
				         
				                   }else {
					                      createRequest();
					                 }
							
							 }else{
								 createRequest();
							 } 
						}
						 
					}
				}else{
					// A refused type or balance check re-enables the button for another try.
					editRequest.setClickable(true);
				}
			}
			break;
		}
	}
	
	/**
	 * Three static pages labelled full day, first half and second half; page 0 keeps the layout's
	 * background, 1 gets orange and 2 blue. instantiateItem also recounts absence days each time a
	 * page is built, so replacing the adapter in resetPagetData refreshes the count for new dates.
	 */
	private class FromLeavePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key object, so a page matches only itself.
			return arg0 == ((View) arg1);
		}

		@SuppressLint("InflateParams") @Override
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.from_leave_pager, null);
			TextView from_leave_type = (TextView)view.findViewById(R.id.from_pager_leave_type);
			
			if (position == 0) {
				from_leave_type.setText("FULL DAY");
				from_leave_type.setTextColor(getResources()
						.getColor(android.R.color.white));
				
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

			// Runs the from-pager recount whenever a page is created, reading both pagers' current
			// positions at that moment.
			setFromLeaveBasedOnPagerChangeListener();

			((ViewPager) collection).addView(view, 0);
			return view;

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

	}

	/**
	 * Same three pages as the from adapter, but building a page here does not trigger any recount.
	 */
	private class ToLeavePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@SuppressLint("InflateParams") @Override
		public Object instantiateItem(View collection, int position) {

			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.to_leave_pager, null);
			TextView to_leave_type = (TextView) view.findViewById(R.id.to_pager_leave_type);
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
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}
   }
	
	/**
	 * Builds the leave-type dropdown: a ListView over mLeaveDetailsArray with
	 * LeaveDropdownOnItemClickListener attached, 350 pixels wide and as tall as its content.
	 */
	private PopupWindow popupWindowLeaveTypes() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow();

		// the drop down list is a list view
		ListView listViewLeaveTypes = new ListView(this);

		// set our adapter and pass our pop up window contents
		listViewLeaveTypes.setAdapter(leaveAdapter(mLeaveDetailsArray));

		listViewLeaveTypes.setBackgroundColor(Color.parseColor("#E6E6E6"));

		// set the item click listener
		listViewLeaveTypes
				.setOnItemClickListener(new EditLeaveRequestActivity.LeaveDropdownOnItemClickListener());

		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(350);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// add the list view as the pop up view contents
		popupWindow.setContentView(listViewLeaveTypes);

		return popupWindow;
	}

	/**
	 * Handles a dropdown pick. The tapped row is the TextView made by leaveAdapter with the
	 * activity as its context, so the cast of v.getContext() works, and its tag holds the raw
	 * code::name::showBalance::balance entry.
	 */
	public class LeaveDropdownOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Context mContext = v.getContext();
			EditLeaveRequestActivity editLeaveActivity = (EditLeaveRequestActivity) mContext;

			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					v.getContext(), android.R.anim.fade_in);
			// A 10 ms fade gives brief feedback before the popup closes.
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);
			editLeaveActivity.mPopupWindowLeaveTypes.dismiss();

			String[] leaveDetails = null;
			String leaveBalance = "", leaveCode = "", LeaveType = "";
			String mLeaveBalanceVisibility = "";

			// Every entry built in initValues has four :: fields, so indexes 0 to 3 exist.
			leaveDetails = ((TextView) v).getTag().toString().split("::");
			leaveBalance = leaveDetails[3];
			leaveCode = leaveDetails[0];
			LeaveType = leaveDetails[1];
			mLeaveBalanceVisibility = leaveDetails[2];
			
			// All four fields must be non-empty for the pick to apply; otherwise the popup just
			// closes.
			if (leaveBalance.length() != 0 && leaveBalance != null
					&& leaveCode != null && leaveCode.length() != 0
					&& LeaveType.length() != 0 && mLeaveBalanceVisibility.length() != 0) {

				// The pick updates the code in both mLeaveCode and HelpingUtils.selectedLeaveCode,
				// then resetPagetData recomputes the dates and returns both pagers to the
				// request's original day types.
				mLeaveBalance = leaveBalance;
				leave_type.setText(""+LeaveType);
				mLeaveCode = leaveCode;
				HelpingUtils.selectedLeaveCode=mLeaveCode;
				try {
					resetPagetData();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A hidden balance shows NA and stores "0"; a shown one displays the stored
				// balance as listed in the entry.
				if(mLeaveBalanceVisibility.equalsIgnoreCase("true")){					
					balence.setText(mLeaveBalance + " days");
				}else{
					balence.setText("NA");
					mLeaveBalance="0";
				}
				
			}

		}

	}
	
	/**
	 * Renders each entry as a new TextView: only the name when showBalance is "false", otherwise
	 * "name - balance". The raw entry is stored as the tag for the click listener, and convertView
	 * is not reused.
	 */
	private ArrayAdapter<String> leaveAdapter(String[] mLeaveDetailsArray) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), android.R.layout.simple_list_item_1,
				mLeaveDetailsArray) {
			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				String text;
				String str = getItem(position);
				
				String[] st = str.split("::");
			
				if(st[2].equalsIgnoreCase("false")){
					text=""+st[1];
				}else{
					text=st[1]+" - "+st[3];
				}
				
				TextView listItem = new TextView(EditLeaveRequestActivity.this);

				listItem.setText("" + text);
				listItem.setTypeface(BaseActionBarActivity.getSui_Bold());
				listItem.setTag(str);
				listItem.setTextSize(13);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(getResources().getColor(
						R.color.text_sky_blue));
				return listItem;
			};
		};
		return adapter;

	}
	
/**
 * Builds and sends the edit. Pager pages map to FD, FH and SH, dates come from the display text as
 * yyyyMMdd, and the comment is Base64 encoded. mInparam must be assigned before EditRequestId
 * runs, because doInBackground sends that field and ignores the path passed to execute.
 */
private void createRequest() {
		
	String comments = applComments.getText().toString().trim();
	String CommentContent= "";
	// A blank comment is replaced by a fixed default text.
	if(applComments.getText() == null || applComments.getText().toString().trim().length() == 0){
		CommentContent = "edit leave request please approve it";
	}else{
		
		CommentContent = applComments.getText().toString();
		// Each line is prefixed with a space and concatenated, so "a\nb" becomes " a b", leading
		// space included, before encoding.
		if(CommentContent.contains("\n")){
			String[] strings = CommentContent.split("\n");
			CommentContent = "";
			for(String str:strings){
				CommentContent +=  " " + str;
			}
		}
	}
	
	CommentContent=HelpingUtils.getBase64String(CommentContent);
	
	mRequestStatus= new RequestStatus();
	LeaveRequestStatus editedRequest=LeaveRequestStatusFragment.getLeaveRequestStatus();
	
	String mStartDate = formatDate(from_date.getText().toString()); //yyyyMMdd
	String mEndDate = formatDate(to_date.getText().toString());
	String mFromLeaveType = null,mToLeaveType = null;
//	select from date type
	if(mfromLeavePager.getCurrentItem()==0)
		mFromLeaveType = "FD";
	else if(mfromLeavePager.getCurrentItem()==1)
		mFromLeaveType = "FH";
	else
		mFromLeaveType = "SH";
	
	if(mtoLeavePager.getCurrentItem()==0)
		mToLeaveType = "FD";
	else if(mtoLeavePager.getCurrentItem()==1)
		mToLeaveType = "FH";
	else
		mToLeaveType = "SH";
	
	String mLeaveTypeCode=mLeaveCode;
	
	String requestId=editedRequest.getmRequestID();
	String person_id=DashBoardActivity.getmUserID();
	
	// Slash-joined path of the same values; it is passed to execute and logged, while the JSON in
	// mInparam is what the task sends.
	String editParam=	"/"+requestId+
						"/"+person_id+
						"/"+mLeaveTypeCode+
						"/"+mStartDate+
						"/"+mEndDate+
						"/"+mFromLeaveType+
						"/"+mToLeaveType+
						"/"+CommentContent.toString().trim();
	
	mInparam=getJson(requestId,person_id,mLeaveTypeCode,mStartDate,mEndDate,mFromLeaveType,mToLeaveType,CommentContent.toString().trim());

	 // Offline, nothing is sent, the button is re-enabled and the offline alert is shown.
	 if (mConnection.isConnectingToInternet()) {//EditLeave
			new EditRequestId().execute(editParam);
			Log.e("ATTENDANCE REGULARISE API", "http://leave-service.example/AyeAye.Pro.Dec2015/AbseneceManagementService.svc/EditLeave"+editParam);
		} else {
			editRequest.setClickable(true);
			Toast.makeText(this, ""+(getString(R.string.offline_alert)), Toast.LENGTH_SHORT)
					.show();
		}
		
	}

/**
 * Puts the eight values under fixed keys into one JSON object and returns its text; if building
 * fails the error is printed and an empty string is returned.
 */
private String getJson(String requestId,String pernr,String leavetype,String yyyymmddBegDate,String yyyymmddEndDate,String stDayDuration,String endDayDuration,String comment) {

	String json = "";
	
	try {
		JSONObject jsonobj = new JSONObject();
	
		jsonobj.put("requestId", requestId);
		jsonobj.put("pernr", pernr);
		jsonobj.put("leavetype", leavetype);
		jsonobj.put("yyyymmddBegDate", yyyymmddBegDate);
		jsonobj.put("yyyymmddEndDate", yyyymmddEndDate);
		jsonobj.put("stDayDuration", stDayDuration);
		jsonobj.put("endDayDuration", endDayDuration);
		jsonobj.put("comment", comment);
		
		json=jsonobj.toString();
		
	} catch (Exception e) {
		e.printStackTrace();
		
	}
	
	
	return json;
}

	/**
	 * Sends the edit off the UI thread. onPreExecute shows a non-cancelable progress dialog held
	 * in pDialog, doInBackground calls TitanUtils with ApiType.editleavePost and the method name
	 * EditLeave, and onPostExecute closes the dialog, starts the refresh service and hands the
	 * reply to afterDownload.
	 */
	private class EditRequestId extends AsyncTask<String, Void, String> {
	
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(
					EditLeaveRequestActivity.this);
			pDialog.setMessage("please wait");
			pDialog.show();
			pDialog.setCancelable(false);
		}
	
		@Override
		protected String doInBackground(String... params) {
			
			String restMethodCall="EditLeave";
			String response=titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.editleavePost,restMethodCall,mInparam);

			return response;
		}
	
		@Override
		protected void onPostExecute(String result) {
	
			if (pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			
			// The refresh service starts before the reply is examined, whatever the outcome.
			startServiceToUpdatedInfo();
			afterDownload(result);
		}
	}

	/**
	 * Asks TitanBackgroundServices to refresh the user's leave requests, passing the user id, the
	 * MY_LEVE_REQUEST marker and the days from the current from date to the current to date as
	 * DATE2UPDATE.
	 */
	private void startServiceToUpdatedInfo() {
		Intent serviceIntent=new Intent(EditLeaveRequestActivity.this,TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER", ""+DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA", "MY_LEVE_REQUEST");
		ArrayList<String> selectedDates=HelpingUtils.getSelectedDays(formatDate(from_date.getText().toString()),formatDate(to_date.getText().toString()));
		
		serviceIntent.putStringArrayListExtra("DATE2UPDATE", selectedDates);
		
		startService(serviceIntent);
	}
	
	/**
	 * Shows the outcome in a non-cancelable dialog; nothing happens for a null result. The replies
	 * "success" and "failed" get fixed messages; anything else is parsed by
	 * ParseEditLeaveRequestId. A parsed result of "false" shows the service's error text with each
	 * | turned into a line break, other results show the request id after "no ", and an incomplete
	 * parse shows the generic service error.
	 */
	public void afterDownload(String result) {
		
		if(result != null){
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(EditLeaveRequestActivity.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup, false);
			builder.setView(view);
			alert = builder.create();
			alert.show();
			alert.setCancelable(false);
			
			 ImageView vI_D_result_icon=(ImageView)view.findViewById(R.id.vI_D_result_icon);
			TextView popupID = (TextView) view.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status=(TextView)view.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text=(TextView)view.findViewById(R.id.vT_D_request_status_id_text);
			
			
			if (result == "success") {
				
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""+getString(R.string.Offline_Response_success)+"");
				
			}else  if (result == "failed") {
				
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				
				popupID.setText(""+getString(R.string.Offline_Response_failure)+"");
				
			} else {
				
				mRequestStatus = parsing.ParseEditLeaveRequestId(result, getApplicationContext());
				
				if (mRequestStatus != null &&  mRequestStatus.getmResult() != null
						&& mRequestStatus.getmRequestID() != null) {
					
					String Result  = mRequestStatus.getmResult();
					if (Result == "false" || Result.equals("false")) {

						vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
						vT_D_request_status.setVisibility(View.GONE);
						vT_D_request_status_id_text.setVisibility(View.GONE);
						String Error="";
						if(mRequestStatus.getmErrorMessage().contains("|")){
							Error = String.valueOf(mRequestStatus.getmErrorMessage().replace("|", "\n"));
						}else{
							Error = String.valueOf(mRequestStatus.getmErrorMessage());
						}
						popupID.setText(Error);
						
					} else {
						
						String ReqId = mRequestStatus.getmRequestID();
						popupID.setText("no "+ReqId);
					}
				
				} else {
					
					vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
					vT_D_request_status.setVisibility(View.GONE);
					vT_D_request_status_id_text.setVisibility(View.GONE);
					
					popupID.setText(""+getString(R.string.Service_Error)+"");
				}
			}
			
			// Both buttons return RESULT_OK and finish without animation; yes sends GO_HOME "NO"
			// and no sends "YES", leaving the caller to choose where to go.
			final ImageView yes = (ImageView) view.findViewById(R.id.vI_D_yes);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					yes.startAnimation(animAlpha);
					
					alert.dismiss();
					alert.cancel();
					
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME","NO");
					setResult(Activity.RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);
				}
			});

			final ImageView no = (ImageView) view.findViewById(R.id.vI_D_no);
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					no.startAnimation(animAlpha);
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME","YES");
					setResult(Activity.RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);
					
					alert.dismiss();
					alert.cancel();
					
				}
				
			});

		}
	}
	
	/**
	 * Only RESULT_OK is handled, and super is called only then. The new dates are read from
	 * CalendarDialogActivity's static getters rather than the Intent, converted to yyyyMMdd, and
	 * rejected when isValidDates fails or isLeaveApplied reports a clash. The three leave-type
	 * branches run the same steps: with one weekday only the picked end changes, after its order
	 * check, while a longer range replaces both dates; resetPagetData then recounts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
							
				case EDIT_CALENDAR:
					try {
						String from_date_new = CalendarDialogActivity.getmSelecteddate();
						String to_date_new = CalendarDialogActivity.getmSelecteddate_second();
						
						String fd = DashBoardActivity.needDateFormate(from_date_new, DashBoardActivity.YYYYMMDD,null);
						String td = DashBoardActivity.needDateFormate(to_date_new, DashBoardActivity.YYYYMMDD, null);
						
						if (isValidDates(fd, td)) {// check for holiday or week off
							
							// This local list shadows the field; the field itself is refreshed
							// later by resetPagetData.
							List<String> selectedWeekDays = HelpingUtils.getSelectedWeekDays(getApplicationContext(), fd, td);																
							
							if(!isLeaveApplied(selectedWeekDays)){
								if(mLeaveCode.equalsIgnoreCase("0003")){				
									
									try {
									if (isFromDay) {
										if (selectedWeekDays.size() == 1) {
											if (isValidFromoDate()) {
												from_date.setText(from_date_new+"");
											}else{
												Toast.makeText(getApplicationContext(), "Start date should be less than End date", Toast.LENGTH_LONG).show();
											}
										} else {
											from_date.setText(from_date_new + "");
											to_date.setText(to_date_new + "");
										}
									} else {
										
										if (selectedWeekDays.size() == 1) {													
											if(isValidToDate())
												to_date.setText(to_date_new + "");
											else
												Toast.makeText(getApplicationContext(), "End date should be greater than Start date", Toast.LENGTH_LONG).show();
										} else {
											from_date.setText(from_date_new + "");
											to_date.setText(to_date_new + "");
										}
									}
									
									resetPagetData();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else if(mLeaveCode.equalsIgnoreCase("0001")){
									try {
									if (isFromDay) {
										if (selectedWeekDays.size() == 1) {
											if (isValidFromoDate()) {
												from_date.setText(from_date_new + "");
											}else{
												Toast.makeText(getApplicationContext(), "Start date should be less than End date", Toast.LENGTH_LONG).show();
											}
										} else {
											from_date.setText(from_date_new + "");
											to_date.setText(to_date_new + "");
										}
									} else {
										if (selectedWeekDays.size() == 1) {
											if(isValidToDate())
												to_date.setText(to_date_new + "");
											else
												Toast.makeText(getApplicationContext(), "End date should be greater than Start date", Toast.LENGTH_LONG).show();
										} else {
											from_date.setText(from_date_new + "");
											to_date.setText(to_date_new + "");
										}
									}
									resetPagetData();
									} catch (Exception e) {
										e.printStackTrace();
									}									
								}else{
									try{
									if (isFromDay) {
										if (selectedWeekDays.size() == 1) {
											if (isValidFromoDate())
												from_date.setText(from_date_new
														+ "");
											else
												Toast.makeText(getApplicationContext(), "Start date should be less than End date", Toast.LENGTH_LONG).show();
										} else {
											from_date.setText(from_date_new
													+ "");
											to_date.setText(to_date_new + "");
										}
									} else {
										if (selectedWeekDays.size() == 1) {
												if(isValidToDate())
													to_date.setText(to_date_new+ "");
												else
													
													Toast.makeText(getApplicationContext(), "End date should be greater than Start date", Toast.LENGTH_LONG).show();
										} else {
											from_date.setText(from_date_new+ "");
											to_date.setText(to_date_new + "");
										}
									}
									resetPagetData();
									} catch (Exception e) {
									    e.printStackTrace();
								}																	
							}
						}else{
							Toast.makeText(getApplicationContext(),  "Leave already applied",Toast.LENGTH_SHORT).show();
						}	
					} else {
						Toast.makeText(getApplicationContext(),
								"start or end date should not be holiday or week off",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					
					// A failure anywhere while applying the dates prints the error and shows a
					// retry toast.
					Toast.makeText(getApplicationContext(), "Please try again",Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}

				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Rebuilds everything derived from the displayed dates: the yyyyMMdd strings, the weekday
	 * list, fresh pager adapters and calendar days. selectedWeekDays must be updated before the
	 * adapters are replaced, since building from-pager pages recounts from it. Both pagers return
	 * to the request's original day types, not to what the user had chosen.
	 */
	private void resetPagetData() throws ParseException {
		from_date_text = DashBoardActivity.needDateFormate(
				from_date.getText().toString(), DashBoardActivity.YYYYMMDD, null);
		to_date_text = DashBoardActivity.needDateFormate(to_date.getText()
				.toString(), DashBoardActivity.YYYYMMDD, null);

		selectedWeekDays = HelpingUtils.getSelectedWeekDays(
				getApplicationContext(), from_date_text, to_date_text);

	
			mStartDateOut = from_date_text;
			mEndDateOut = to_date_text;

		

		FromLeavePagerAdapter fromadapter = new FromLeavePagerAdapter();
		ToLeavePagerAdapter toadapter = new ToLeavePagerAdapter();

		mfromLeavePager.setAdapter(fromadapter);
		mtoLeavePager.setAdapter(toadapter);

		if (leaveValues.getmFromDayType().equalsIgnoreCase("full day")) {

			mfromLeavePager.setCurrentItem(0);

		} else if (leaveValues.getmFromDayType().equalsIgnoreCase("first half")) {

			mfromLeavePager.setCurrentItem(1);

		} else {

			mfromLeavePager.setCurrentItem(2);

		}

		if (leaveValues.getmToDayType().equalsIgnoreCase("full day")) {

			mtoLeavePager.setCurrentItem(0);

		} else if (leaveValues.getmToDayType().equalsIgnoreCase("first half")) {

			mtoLeavePager.setCurrentItem(1);

		} else {

			mtoLeavePager.setCurrentItem(2);

		}
		
		// HelpingUtils.getSelectedLeaveDays gives the day span; df prints it with two decimals,
		// e.g. 3 as 3.00, and both branches write the same text.
		int days = HelpingUtils.getSelectedLeaveDays(from_date_text,to_date_text);
		String next_diffDays = df.format(days);
		if(days==1){
			calendar_days.setText(next_diffDays + " days");
		} else{
			calendar_days.setText(next_diffDays + " days");
		}
	
		
	}

	/**
	 * Checks the dialog's second date against the displayed from date: equal dates pass, an
	 * earlier second date fails and a later one passes.
	 */
	private boolean isValidToDate() {

		boolean isValid = true;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date d1 = null, d2 = null;

		try {
			
			String from_date_new_value = from_date.getText().toString();
			String to_date_new = CalendarDialogActivity.getmSelecteddate_second();
			
			String fd = DashBoardActivity.needDateFormate(from_date_new_value, DashBoardActivity.YYYYMMDD,null);
			String td = DashBoardActivity.needDateFormate(to_date_new, DashBoardActivity.YYYYMMDD, null);												
			
			d1 = format.parse(fd);
			d2 = format.parse(td);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(! d2.equals(d1))
			isValid = d2.before(d1) ? false : true;

		return isValid;
	}

	/**
	 * Compares the displayed to date with the dialog's second date: equal dates pass and it fails
	 * when the to date is earlier. Parse errors are swallowed without printing.
	 */
	private boolean isValidFromoDate() {

		boolean isValid = true;

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date d1 = null, d2 = null;

		try {
			
			String to_date_value = to_date.getText().toString();
			String to_date_new  = CalendarDialogActivity.getmSelecteddate_second();
			String fd = DashBoardActivity.needDateFormate(to_date_value, DashBoardActivity.YYYYMMDD,null);
			String td = DashBoardActivity.needDateFormate(to_date_new, DashBoardActivity.YYYYMMDD, null);			

			d1 = format.parse(fd);
			d2 = format.parse(td);

		} catch (Exception e) {
		}

		if(! d1.equals(d2))
			isValid = d1.before(d2) ? false : true; //end date should be greater than start date

		return isValid;
	}
	
	/**
	 * Side effect: leaveValues is reset to the request being edited. A type chosen in the dropdown
	 * stays; the check below reads the request's own code. Casual leave covering more than 4
	 * weekdays returns false at once.
	 */
	public boolean isLeaveApplied(List<String> selectedWeekDays){
		leaveValues=LeaveRequestStatusFragment.getLeaveRequestStatus();
		String mLeaveCode=leaveValues.getmLeaveCode();
		// Weekdays of the request as first loaded; dates in this list belong to this request and
		// never count as clashes.
		List<String> alreadyAppliedDates = HelpingUtils.getSelectedWeekDays(getApplicationContext(), formatDate(leaveValues.getmFromDate()), formatDate(leaveValues.getmToDate()));
		
		boolean isApplied=false;
		if(mLeaveCode.equalsIgnoreCase("0001")){
			
			if(selectedWeekDays.size() > 4){
				return false;
			}
		}
		
		// Every other new weekday is checked with check, and the first clash ends the scan with
		// true. Example: a request on Monday and Tuesday moved to Monday through Wednesday only
		// tests Wednesday.
		if(selectedWeekDays.size() != 0 && selectedWeekDays != null){
			for(int i=0 ; i<selectedWeekDays.size() ; i++){
				if(alreadyAppliedDates.contains(selectedWeekDays.get(i))){
					isApplied= false;
				}else{
					if(check(selectedWeekDays.get(i))){
						isApplied=true;
						break;
					}
					else
						isApplied= false;
				}
			}
		}
		return isApplied;
	}
	
	/**
	 * True when mDate, in yyyyMMdd, falls inside another Approved or Submitted request of this
	 * user. Each range is widened by getDate one day outward and compared with strict after and
	 * before, which makes the original ends inclusive. Example: a request from day 10 to 12
	 * becomes 9 to 13, so days 10 to 12 clash; if day 9 carries colour code 24 the start moves to
	 * 8 and day 9 clashes too.
	 */
	public boolean check(String mDate)
	{	
		boolean bool	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests ){

				// The request being edited is skipped by its id.
				if(!l.getmRequestID().equalsIgnoreCase(leaveValues.getmRequestID())){
					if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")){
						Date sDt;
						try {
							sDt = sd.parse(getDate(sd.format(sdf.parse(l.getmFromDate())), -1));
							Date eDt = sd.parse(getDate(sd.format(sdf.parse(l.getmToDate())), 1));
							if(sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt)){
									return true;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}							
					}
				}
			}
		}
		return bool;
	}
	
	/**
	 * Shifts a yyyyMMdd date by value days, then keeps moving in the same direction while that
	 * day's calendar colour code is "24", and returns the result as yyyyMMdd, or null if sDate
	 * does not parse. Every call shown passes -1 or 1.
	 */
	public String getDate(String sDate, int value){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		String date	=	null;
		Calendar cal = Calendar.getInstance();
		try {			
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DAY_OF_MONTH, value);
			CalendarInfo calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));
			while(calinfo.getmColourCode().equalsIgnoreCase("24")){
				cal.add(Calendar.DAY_OF_MONTH, value);
				calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));
			}
			date = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * True when an Approved or Submitted casual leave of this user ends on sDate with a to-day
	 * type of second half or full day; dates are compared as whole days after reformatting.
	 */
	public boolean checkprevDayforPL(String sDate)
	{	
		
		boolean isApplied	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			
			for (LeaveRequestStatus l : leaveRequests ){				
				
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					if(l.getmRequestType().equalsIgnoreCase("casual leave")){
						Date eDt;
						try {
							eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
							if(eDt.equals(sd.parse(sDate))){			    					    	
									if(l.getmToDayType().equalsIgnoreCase("SECOND HALF") || l.getmToDayType().equalsIgnoreCase("FULL DAY")) {
										return true;
									}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}					
					}
				}
			}
		}
		return isApplied;
	}
	
	/**
	 * True when such a casual leave starts on eDate with a from-day type of first half or full
	 * day.
	 */
	public boolean checknextDayforPL(String eDate)
	{	
		
		boolean isApplied	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			
			for (LeaveRequestStatus l : leaveRequests ){				
				
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")) {								
					if(l.getmRequestType().equalsIgnoreCase("casual leave")){
						Date sDt;
						try {
							sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
							if(sDt.equals(sd.parse(eDate))){
								if(l.getmFromDayType().equalsIgnoreCase("FIRST HALF") || l.getmFromDayType().equalsIgnoreCase("FULL DAY")) {
										return true;
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}					
					}
				}
			}
		}
		return isApplied;
	}
	
	/**
	 * Clash test for privilege leave against casual leave. A one-day request clashes when casual
	 * leave covers that day; a range clashes only when casual leave covers both ends. Failing
	 * that, it clashes when casual leave ends on the working day before the start or begins on the
	 * working day after the end, as found by getDate. Empty dates give false.
	 */
	public boolean checkCasualLeaveforPL(String sDate, String eDate){
		boolean isClashing	=	false;
		
		if (sDate.length() != 0 && eDate.length() != 0){
			
			if(sDate.equalsIgnoreCase(eDate)){
				if(isClApplied(sDate)){
					isClashing	= true;
				}else{
					String prev = getDate(sDate , -1);
					String next = getDate(sDate , 1);
					
					if(checkprevDayforPL(prev) || checknextDayforPL(next)){
						isClashing	= true;
						}else{
						isClashing	= false;
					}
				}
			}else{
				if(isClApplied(sDate) && isClApplied(eDate)){
					isClashing	= true;
				}else{
					String sPrev = getDate(sDate , -1);
					String eNext = getDate(eDate , 1);
					
					if(checkprevDayforPL(sPrev) || checknextDayforPL(eNext)){
						isClashing	= true;
						}else{
						isClashing	= false;
					}
				}				
			}
		}
		return isClashing;
	}
	
	/**
	 * Casual-leave counterpart with adjacency only: no overlap test, just privilege leave ending
	 * on the working day before sDate or starting on the working day after eDate. For one day both
	 * branches compute the same, since sDate equals eDate. The helpers show the clash toast
	 * themselves.
	 */
	public boolean checkPrivilegeLeaveforCL(String sDate, String eDate){
		boolean isClashing	=	false;
		
		if (sDate.length() != 0 && eDate.length() != 0){
			
			if(sDate.equalsIgnoreCase(eDate)){
					String prev = getDate(sDate , -1);
					String next = getDate(sDate , 1);
					
					if(checkprevDayforCL(prev) || checknextDayforCL(next)){
					isClashing	= true;
					}else{
					isClashing	= false;
				}
			}else{					
					String sPrev = getDate(sDate , -1);
					String eNext = getDate(eDate , 1);
					
					if(checkprevDayforCL(sPrev) || checknextDayforCL(eNext)){
						isClashing	= true;
						}else{
						isClashing	= false;
					}		
			}
		}
		return isClashing;
	}
	
	/**
	 * Like check but limited to casual leave and without skipping the edited request: true when
	 * mDate lies inside an Approved or Submitted casual leave, with the same one-working-day
	 * widening.
	 */
	public boolean isClApplied(String mDate)
	{	
		boolean	bool = false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests ){
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")){
					Date sDt;
					try {
						sDt = sd.parse(getDate(sd.format(sdf.parse(l.getmFromDate())), -1));
						Date eDt = sd.parse(getDate(sd.format(sdf.parse(l.getmToDate())), 1));
						if(sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt)){
							if(l.getmRequestType().equalsIgnoreCase("casual leave")){
								return true;
							}									
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}							
				}
			}
		}		
		else return false;		
		return bool;
	}
	
	/**
	 * Same test as isClApplied, for privilege leave.
	 */
	public boolean isPlApplied(String mDate)
	{	
		boolean bool	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			for (LeaveRequestStatus l : leaveRequests ){
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")){
					Date sDt;
					try {
						sDt = sd.parse(getDate(sd.format(sdf.parse(l.getmFromDate())), -1));
						Date eDt = sd.parse(getDate(sd.format(sdf.parse(l.getmToDate())), 1));
						if(sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt)){
							if(l.getmRequestType().equalsIgnoreCase("privilege leave")){
								return true;
							}									
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}							
				}
			}
		}else{
		return false;		
		}
		return bool;
	}
	
	/**
	 * Looks for an Approved or Submitted privilege leave ending on sDate. If it ends with a full
	 * day or second half while mfromDtype, the casual leave's start page, is not 2, it shows the
	 * clash toast and returns true. The first privilege leave found on that date decides, since
	 * any other day type returns false at once.
	 */
	public boolean checkprevDayforCL(String sDate)
	{	
		
		boolean isApplied	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			
			for (LeaveRequestStatus l : leaveRequests ){
				
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					if(l.getmRequestType().equalsIgnoreCase("privilege leave")){
						
						Date eDt;
						try {
							eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
							if(eDt.equals(sd.parse(sDate))){
							// mfromDtype is set at submit before this check runs, so it reflects
							// the from-pager at that moment.
							if(l.getmToDayType().equalsIgnoreCase("FULL DAY") && mfromDtype!=2){
								isApplied=true;
								Toast.makeText(getApplicationContext(), "PL and CL should not be clubbed", Toast.LENGTH_SHORT).show();
								return isApplied;
								}else if(l.getmToDayType().equalsIgnoreCase("SECOND HALF") && mfromDtype!=2)
								{
									isApplied=true;
									Toast.makeText(getApplicationContext(), "PL and CL should not be clubbed", Toast.LENGTH_SHORT).show();
								return isApplied;
									}
							else {
								
								return false;
							}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}					
					}
				}
			}
		}else {
			return false;
		}
		return isApplied;
	}
	
	/**
	 * Looks for privilege leave starting on eDate. A second-half start never clashes; a first-half
	 * or full-day start clashes unless mtoDtype is 1, the first-half page. As in
	 * checkprevDayforCL, the first privilege leave on that date decides.
	 */
	public boolean checknextDayforCL(String eDate)
	{	
		
		boolean isApplied	=	false;
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		leaveRequests = mSqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(),false);
		
		if (leaveRequests != null && leaveRequests.size() != 0) {
			
			for (LeaveRequestStatus l : leaveRequests ){				
				
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")||l.getmRequestStatus().equalsIgnoreCase("Submitted")) {
					if(l.getmRequestType().equalsIgnoreCase("privilege leave")){
						Date sDt;
						try {
							sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
							if(sDt.equals(sd.parse(eDate))){
							if(l.getmFromDayType().equalsIgnoreCase("SECOND HALF")){
								return false;
							}else if(l.getmFromDayType().equalsIgnoreCase("FIRST HALF") && mtoDtype!=1){
								isApplied=true;
								Toast.makeText(getApplicationContext(), "PL and CL should not be clubbed", Toast.LENGTH_SHORT).show();
								return isApplied;
							}
							else if(l.getmFromDayType().equalsIgnoreCase("FULL DAY") && mtoDtype!=1){
								isApplied=true;
								Toast.makeText(getApplicationContext(), "PL and CL should not be clubbed", Toast.LENGTH_SHORT).show();
								return isApplied;
							}
							else{return false;
							
							}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}					
					}
				}
			}
		}else {
			return false;
		}
		return isApplied;
	}
	
	/**
	 * Reads each end's colour code from SQLite; the range is valid when both codes are 0 or when
	 * neither equals HelpingUtils.HOLIDAY_WEEKOFF. Days between the ends are not checked.
	 */
	public boolean isValidDates(String sDate,String eDate){
		boolean isValid = false;
		int sdt = mSqliteHelper.getColorCode(sDate);
		int edt = mSqliteHelper.getColorCode(eDate);
		
		if(sdt==0 && edt==0)
			isValid=true;
		else if(sdt!=HelpingUtils.HOLIDAY_WEEKOFF && edt!=HelpingUtils.HOLIDAY_WEEKOFF)
			isValid=true;
		
		return isValid;
	}
	
	/**
	 * Dismisses a progress or result dialog still showing when the screen resumes.
	 */
	@Override
	protected void onResume() {
		
		if(pDialog!= null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
			
			if (alert != null && alert.isShowing()) {
				alert.dismiss();
			}
			
			super.onResume();
	}	
	
	/**
	 * Parses yyyyMMdd into a Date; unparseable text prints the error and returns null.
	 */
	public Date dateConvertion(String date){
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
    	Date dateFormat = null;
    	try {
			dateFormat = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return dateFormat;
    }

}
