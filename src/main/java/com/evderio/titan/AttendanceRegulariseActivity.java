/*
 * Screen for requesting a correction to one day's attendance punches. It reads a yyyyMMdd date
 * from CalendarViewFragmentActivity, loads that day's stored punches and shift, plus a break
 * record, through SqliteHelper, and lets the user change the in, mid and out times and flags. The
 * shift-period spinner decides which time fields and checkboxes can be used, and each selection
 * first resets every control and reloads the stored times. On submit, the HH:MM texts are compared
 * as numbers for the chosen period and packed as JSON into mInparam, which the FTPRequestID task
 * posts. Its result appears in a non-cancelable dialog that finishes the activity with a finishAll
 * extra. Punch, shift and break data, the request status and the popup anchor live in static
 * fields, so they are shared across instances of this screen.
 */
package com.evderio.titan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.BreakDetails;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity is the click listener for the submit image, the three timer layouts and the in and
 * mid forgotten labels. It is also the touch listener for the submit image.
 */
public class AttendanceRegulariseActivity extends BaseActionBarActivity implements View.OnClickListener ,View.OnTouchListener
{
	private ImageView vI_AR_submit;
	private EditText vE_RA_applicants_comments;
	private Spinner vS_RA_request_type_spinner,vS_RA_shift_spinner;
	private LinearLayout vL_RA_inpunch_timer,vL_RA_midpunch_timer,vL_RA_outpunch_timer;
	private ImageView vI_RA_shift_details_img,vI_RA_break_details_img;
	private TextView vT_RA_request_text,vT_RA_inpunch_late_text,vT_RA_inpunch_forgotten_text,vT_RA_midpunch_late_text,vT_RA_midpunch_forgotten_text,vT_RA_outpunch_forgotten_text;
	private TextView vT_RA_complete_text,vT_RA_request_type_text,vT_RA_date_text,vT_RA_shift_period_text,vT_RA_punchdate_text,vT_RA_inpunch_text,vT_RA_midpunch_text,vT_RA_outpunch_text,vT_RA_shift_details_text,vT_RA_break_details_text,vT_RA_inpunch_time_text,vT_RA_midpunch_time_text,vT_RA_outpunch_time_text;
	private SqliteHelper mSqliteHelper = null;
	/**
	 * Written only by fetchDataFromDatabase, so it keeps the last loaded day's punches across
	 * instances until the next load.
	 */
	private static PunchData mPunchData;
	/**
	 * initialise sets shift and break to placeholders whose fields are all "n/a".
	 * fetchDataFromDatabase falls back to those placeholders whenever a stored record is missing
	 * or incomplete, so the popups can split their times.
	 */
	private static ShiftDetails mShiftDetails;
	private static BreakDetails mBreakDetails;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; each picks the time text
	 * its picker writes to.
	 */
	static final int TIME_DIALOG_PUNCHIN = 999;
	static final int TIME_DIALOG_PUNCHMID = 997;
	static final int TIME_DIALOG_PUNCHOUT = 998;
	/**
	 * Last time picked in any of the three pickers, shared by all of them; both start at 0, so a
	 * picker created before any pick opens at 00:00.
	 */
	private int hour,minute;
	private LinearLayout vL_RA_layout_inpunch,vL_RA_layout_midpunch,vL_RA_layout_outpunch,vL_RA_inpunch_timerLayout,vL_RA_inpunch_late,vL_RA_inpunch_forgotten,vL_RA_midpunch_timerLayout,vL_RA_midpunch_late_checkbox,vL_RA_layout_midpunch_forgotten,vL_RA_outpunch_timerLayout;
	private ImageView vI_RA_inpunch_timer_img,vI_RA_midpunch_timer_img,vI_RA_outpunch_timer_img;
	/**
	 * Grey images that take a checkbox's place when the chosen period hides that checkbox.
	 */
	private ImageView vI_RA_inpunch_late_grey,vI_RA_inpunch_forgotten_grey,vI_RA_midpunch_late_grey,vI_RA_midpunch_forgotten_grey,vI_RA_outpunch_forgotten_grey;
	/**
	 * Read on submit as the five boolean flags of the request.
	 */
	private CheckBox vC_RA_inpunch_late,vC_RA_inpunch_forgotten,vC_RA_midpunch_late,vC_RA_midpunch_forgotten,vC_RA_outpunch_forgotten;
	/**
	 * Created in initialise and checked on submit before anything is sent.
	 */
	private static ConnectionDetector con = null;
	/**
	 * Replaced by the parsed service reply in afterRequest.
	 */
	private static RequestStatus mRequestStatus=null;
	/**
	 * Request id from the last successful reply, shown in the result dialog.
	 */
	private static String FTPRequstID = null;
	/**
	 * yyyyMMdd day of the request, used for display, the database reads, the payload and the
	 * refresh service.
	 */
	private static String mStartDate=null;
	/**
	 * Kept as a field so the dialog's buttons, onResume and onDestroy can close it.
	 */
	private AlertDialog alert;
	/**
	 * Screen position of the tapped info icon. getLocationOnScreen fills location, and
	 * onWindowFocusChanged(true) copies it into mPoint; both fields are static and shared by the
	 * shift and break popups.
	 */
	public static Point mPoint;
	public static  int[] location=new int[2];
	/**
	 * JSON body built on submit and read by FTPRequestID on a worker thread, so it must be set
	 * before the task is executed.
	 */
	String mInparam;
	/**
	 * Created in FTPRequestID.onPreExecute; onResume and onPostExecute dismiss it if it is
	 * showing.
	 */
	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance);

		// Fetched once and captured by the runnables below, which is why both are final.
		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		final Typeface Sui_Normal = DashBoardActivity.getSui_Normal();
		try
		{
			setmUserName("attendance request");
			DashBoardActivity.allActivities.add(this);

			vI_AR_submit=(ImageView)findViewById(R.id.vI_RA_submit);
			vE_RA_applicants_comments=(EditText)findViewById(R.id.vE_RA_applicants_comments);

			// to give hint to edit text
			vE_RA_applicants_comments.setHint(Html.fromHtml(getString(R.string.applicants_comments)));
			vS_RA_request_type_spinner=(Spinner)findViewById(R.id.vS_RA_request_type_spinner);
			vS_RA_shift_spinner=(Spinner)findViewById(R.id.vS_RA_shift_spinner);
			vL_RA_inpunch_timer=(LinearLayout)findViewById(R.id.vL_RA_inpunch_timer);
			vL_RA_midpunch_timer=(LinearLayout)findViewById(R.id.vL_RA_midpunch_timer);
			vL_RA_outpunch_timer=(LinearLayout)findViewById(R.id.vL_RA_outpunch_timer);

			vI_RA_shift_details_img=(ImageView)findViewById(R.id.vI_RA_shift_details_img);
			vI_RA_break_details_img=(ImageView)findViewById(R.id.vI_RA_break_details_img);
			vT_RA_request_text=(TextView)findViewById(R.id.vT_RA_request_text);
			vT_RA_inpunch_late_text=(TextView)findViewById(R.id.vT_RA_inpunch_late_text);
			vT_RA_inpunch_forgotten_text=(TextView)findViewById(R.id.vT_RA_inpunch_forgotten_text);
			vT_RA_midpunch_late_text=(TextView)findViewById(R.id.vT_RA_midpunch_late_text);
			vT_RA_midpunch_forgotten_text=(TextView)findViewById(R.id.vT_RA_midpunch_forgotten_text);
			vT_RA_outpunch_forgotten_text=(TextView)findViewById(R.id.vT_RA_outpunch_forgotten_text);
			vT_RA_complete_text=(TextView)findViewById(R.id.vT_RA_complete_text);
			vT_RA_request_type_text=(TextView)findViewById(R.id.vT_RA_request_type_text);
			vT_RA_date_text=(TextView)findViewById(R.id.vT_RA_date_text);
			vT_RA_shift_period_text=(TextView)findViewById(R.id.vT_RA_shift_period_text);
			vT_RA_punchdate_text=(TextView)findViewById(R.id.vT_RA_punchdate_text);
			vT_RA_inpunch_text=(TextView)findViewById(R.id.vT_RA_inpunch_text);
			vT_RA_midpunch_text=(TextView)findViewById(R.id.vT_RA_midpunch_text);
			vT_RA_outpunch_text=(TextView)findViewById(R.id.vT_RA_outpunch_text);
			vT_RA_shift_details_text=(TextView)findViewById(R.id.vT_RA_shift_details_text);
			vT_RA_break_details_text=(TextView)findViewById(R.id.vT_RA_break_details_text);

			vL_RA_layout_inpunch=(LinearLayout)findViewById(R.id.vL_RA_layout_inpunch);
			vL_RA_layout_midpunch=(LinearLayout)findViewById(R.id.vL_RA_layout_midpunch);
			vL_RA_layout_outpunch=(LinearLayout)findViewById(R.id.vL_RA_layout_outpunch);
			vL_RA_inpunch_timerLayout=(LinearLayout)findViewById(R.id.vL_RA_inpunch_timerLayout);
			vL_RA_inpunch_late=(LinearLayout)findViewById(R.id.vL_RA_inpunch_late_checkbox);
			vL_RA_inpunch_forgotten=(LinearLayout)findViewById(R.id.vL_RA_inpunch_forgotten_checkbox);
			vI_RA_inpunch_timer_img=(ImageView)findViewById(R.id.vI_RA_inpunch_timer_img);
			vT_RA_inpunch_time_text=(TextView)findViewById(R.id.vT_RA_inpunch_time_text);
			vC_RA_inpunch_late=(CheckBox)findViewById(R.id.vC_RA_inpunch_late);
			vC_RA_inpunch_forgotten=(CheckBox)findViewById(R.id.vC_RA_inpunch_forgotten);

			vL_RA_midpunch_timerLayout=(LinearLayout)findViewById(R.id.vL_RA_midpunch_timerLayout);
			vL_RA_midpunch_late_checkbox=(LinearLayout)findViewById(R.id.vL_RA_midpunch_late_checkbox);
			vL_RA_layout_midpunch_forgotten=(LinearLayout)findViewById(R.id.vL_RA_layout_midpunch_forgotten);
			vI_RA_midpunch_timer_img=(ImageView)findViewById(R.id.vI_RA_midpunch_timer_img);
			vT_RA_midpunch_time_text=(TextView)findViewById(R.id.vT_RA_midpunch_time_text);
			vC_RA_midpunch_late=(CheckBox)findViewById(R.id.vC_RA_midpunch_late);
			vC_RA_midpunch_forgotten=(CheckBox)findViewById(R.id.vC_RA_midpunch_forgotten);

			vL_RA_outpunch_timerLayout=(LinearLayout)findViewById(R.id.vL_RA_outpunch_timerLayout);
			vI_RA_outpunch_timer_img=(ImageView)findViewById(R.id.vI_RA_outpunch_timer_img);
			vT_RA_outpunch_time_text=(TextView)findViewById(R.id.vT_RA_outpunch_time_text);
			vC_RA_outpunch_forgotten=(CheckBox)findViewById(R.id.vC_RA_outpunch_forgotten);

			vI_RA_inpunch_late_grey=(ImageView)findViewById(R.id.vI_RA_inpunch_late_grey);
			vI_RA_inpunch_forgotten_grey=(ImageView)findViewById(R.id.vI_RA_inpunch_forgotten_grey);
			vI_RA_midpunch_late_grey=(ImageView)findViewById(R.id.vI_RA_midpunch_late_grey);
			vI_RA_midpunch_forgotten_grey=(ImageView)findViewById(R.id.vI_RA_midpunch_forgotten_grey);
			vI_RA_outpunch_forgotten_grey=(ImageView)findViewById(R.id.vI_RA_outpunch_forgotten_grey);
			
			// Expected in yyyyMMdd, the pattern formatDate parses; it may be null or empty.
			mStartDate=CalendarViewFragmentActivity.getmStartDate();
			

			// initialise must run before the database read: it creates mSqliteHelper, which
			// fetchDataFromDatabase uses, sets the "n/a" shift and break placeholders that the
			// read may overwrite, and fills both spinners.
			initialise();
			
			// Shown as dd-MMM-yyyy in the default locale; a null, empty or unparsable date gives
			// null, which setText shows as empty text.
			vT_RA_punchdate_text.setText(formatDate(mStartDate));
			// Without a date no stored data is read, so the punch times keep whatever text the
			// layout gives them and the popups show the "n/a" placeholders.
			if(mStartDate!=null&&mStartDate!="")
			{
				try
				{
					// Any exception from the read is swallowed here, so the screen still opens
					// with whatever state was set before the throw.
					fetchDataFromDatabase(mStartDate);
				}
				catch(Exception e)
				{
				}
			}


			// onCreate already runs on the UI thread, so runOnUiThread executes these runnables at
			// once rather than posting them for later.
			Runnable runnable1 = new Runnable() 
			{
				public void run()
				{
					vT_RA_request_text.setTypeface(Sui_Normal);
					vT_RA_inpunch_late_text.setTypeface(Sui_Normal);
					vT_RA_inpunch_forgotten_text.setTypeface(Sui_Normal);
					vT_RA_midpunch_late_text.setTypeface(Sui_Normal);
					vT_RA_midpunch_forgotten_text.setTypeface(Sui_Normal);
					vT_RA_outpunch_forgotten_text.setTypeface(Sui_Normal);
				}


			};
			runOnUiThread(runnable1);

			Runnable runnable2 = new Runnable() 
			{
				public void run()
				{
					vT_RA_complete_text.setTypeface(Sui_Bold);
					vT_RA_request_type_text.setTypeface(Sui_Bold);
					vT_RA_date_text.setTypeface(Sui_Bold);
					vT_RA_shift_period_text.setTypeface(Sui_Bold);
					vT_RA_punchdate_text.setTypeface(Sui_Bold);
					vT_RA_inpunch_text.setTypeface(Sui_Bold);
					vT_RA_midpunch_text.setTypeface(Sui_Bold);
					vT_RA_outpunch_text.setTypeface(Sui_Bold);
					vT_RA_shift_details_text.setTypeface(Sui_Bold);
					vT_RA_break_details_text.setTypeface(Sui_Bold);
				}


			};
			runOnUiThread(runnable2);

			// The activity's own onClick handles the submit image and the three timer layouts.
			vI_AR_submit.setOnClickListener(this);
			vL_RA_inpunch_timer.setOnClickListener(this);
			vL_RA_midpunch_timer.setOnClickListener(this);
			vL_RA_outpunch_timer.setOnClickListener(this);
			// These three labels first get the activity as listener, but the anonymous listeners
			// set further down replace it, since a view keeps only its last click listener.
			vT_RA_inpunch_late_text.setOnClickListener(this);
			// The in and mid forgotten labels keep the activity as listener; its switch has no
			// case for their ids, so tapping them toggles nothing.
			vT_RA_inpunch_forgotten_text.setOnClickListener(this);
			vT_RA_midpunch_forgotten_text.setOnClickListener(this);
			vT_RA_midpunch_late_text.setOnClickListener(this);
			vT_RA_outpunch_forgotten_text.setOnClickListener(this);
			// onTouch returns false, so the touch is not consumed and the click still reaches
			// onClick.
			vI_AR_submit.setOnTouchListener(this);
			// Tapping the label flips its checkbox directly, whether or not the checkbox is
			// currently visible.
			vT_RA_inpunch_late_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vC_RA_inpunch_late.isChecked()){
						vC_RA_inpunch_late.setChecked(false);
					}
					else{
						vC_RA_inpunch_late.setChecked(true);
					}

				}
			});
			vT_RA_midpunch_late_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vC_RA_midpunch_late.isChecked()){
						vC_RA_midpunch_late.setChecked(false);
					}
					else{
						vC_RA_midpunch_late.setChecked(true);
					}

				}
			});
			vT_RA_outpunch_forgotten_text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(vC_RA_outpunch_forgotten.isChecked()){
						vC_RA_outpunch_forgotten.setChecked(false);
					}
					else{
						vC_RA_outpunch_forgotten.setChecked(true);
					}

				}
			});

			// Order matters: the icon's screen position is written into location,
			// onWindowFocusChanged(true) copies it into a fresh mPoint, and only then is the popup
			// shown at that point.
			vI_RA_shift_details_img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					v.getLocationOnScreen(location);
					AttendanceRegulariseActivity.this.onWindowFocusChanged(true);
					ShowDialodBox(mPoint);
				}
			});
			// Same sequence as the shift icon, anchoring the break popup at this icon instead.
			vI_RA_break_details_img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					v.getLocationOnScreen(location);
					AttendanceRegulariseActivity.this.onWindowFocusChanged(true);
					ShowDialodBoxBreak(mPoint);
				}
			});

			// Positions follow the order of shiftSpinner's values: 0 full day, 1 mid day, 2 in, 3
			// out. Each selection starts from a full reset, then disables or greys out what the
			// chosen period does not use.
			vS_RA_shift_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Reset order: checkboxes shown and grey images hidden, everything enabled,
					// checks cleared, and the stored punch times written back. Times picked under
					// the previous period are therefore discarded on every change.
					setVisibilityGone();
					setEnableTrue();
					clearCheckBoxes();
					setPunchData();

					// Full day: the in and out timers stay usable, the mid timer is disabled, and
					// only the in-punch late checkbox stays visible; each hidden checkbox is
					// replaced by its grey image.
					if(position==0)//FULL DAY
					{
						vC_RA_inpunch_forgotten.setVisibility(View.GONE);
						vI_RA_inpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_forgotten.setVisibility(View.GONE);
						vI_RA_midpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_late.setVisibility(View.GONE);
						vI_RA_midpunch_late_grey.setVisibility(View.VISIBLE);

						// A disabled view does not fire its click listener, so disabling the timer
						// layout keeps the mid time picker from opening; the image and text are
						// disabled along with it.
						vI_RA_midpunch_timer_img.setEnabled(false);
						vT_RA_midpunch_time_text.setEnabled(false);
						vL_RA_midpunch_timer.setEnabled(false);

						vC_RA_outpunch_forgotten.setVisibility(View.GONE);
						vI_RA_outpunch_forgotten_grey.setVisibility(View.VISIBLE);
					}
					else if(position==1)//MID DAY
					{
						// Mid day: only the mid timer stays usable, and the mid-punch late
						// checkbox is the only one left visible.
						vI_RA_inpunch_timer_img.setEnabled(false);
						vT_RA_inpunch_time_text.setEnabled(false);
						vL_RA_inpunch_timer.setEnabled(false);

						vI_RA_outpunch_timer_img.setEnabled(false);
						vT_RA_outpunch_time_text.setEnabled(false);
						vL_RA_outpunch_timer.setEnabled(false);

						vC_RA_inpunch_late.setVisibility(View.GONE);
						vI_RA_inpunch_late_grey.setVisibility(View.VISIBLE);
						vC_RA_inpunch_forgotten.setVisibility(View.GONE);
						vI_RA_inpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_outpunch_forgotten.setVisibility(View.GONE);
						vI_RA_outpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_forgotten.setVisibility(View.GONE);
						vI_RA_midpunch_forgotten_grey.setVisibility(View.VISIBLE);
					}
					else if(position==2)//IN
					{
						// In: only the in timer stays usable, and the in-punch late checkbox is
						// the only one left visible.
						vI_RA_midpunch_timer_img.setEnabled(false);
						vT_RA_midpunch_time_text.setEnabled(false);
						vL_RA_midpunch_timer.setEnabled(false);

						vI_RA_outpunch_timer_img.setEnabled(false);
						vT_RA_outpunch_time_text.setEnabled(false);
						vL_RA_outpunch_timer.setEnabled(false);

						vC_RA_inpunch_forgotten.setVisibility(View.GONE);
						vI_RA_inpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_forgotten.setVisibility(View.GONE);
						vI_RA_midpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_late.setVisibility(View.GONE);
						vI_RA_midpunch_late_grey.setVisibility(View.VISIBLE);

						vC_RA_outpunch_forgotten.setVisibility(View.GONE);
						vI_RA_outpunch_forgotten_grey.setVisibility(View.VISIBLE);
					}
					else//OUT
					{
						// Out, or any other position: only the out timer stays usable, and every
						// checkbox is replaced by its grey image, so no flag can be set from a
						// checkbox.
						vI_RA_inpunch_timer_img.setEnabled(false);
						vT_RA_inpunch_time_text.setEnabled(false);
						vL_RA_inpunch_timer.setEnabled(false);

						vI_RA_midpunch_timer_img.setEnabled(false);
						vT_RA_midpunch_time_text.setEnabled(false);
						vL_RA_midpunch_timer.setEnabled(false);

						vC_RA_inpunch_forgotten.setVisibility(View.GONE);
						vI_RA_inpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_inpunch_late.setVisibility(View.GONE);
						vI_RA_inpunch_late_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_forgotten.setVisibility(View.GONE);
						vI_RA_midpunch_forgotten_grey.setVisibility(View.VISIBLE);

						vC_RA_midpunch_late.setVisibility(View.GONE);
						vI_RA_midpunch_late_grey.setVisibility(View.VISIBLE);

						vC_RA_outpunch_forgotten.setVisibility(View.GONE);
						vI_RA_outpunch_forgotten_grey.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) 
				{

				}
			});
}
		catch(Exception e)
		{
			// Setup errors are only printed; views found before the throw stay wired and the later
			// ones stay unset.
			e.printStackTrace();
		}
	}
	/**
	 * Prepares what the database read and the submit path rely on: the database helper, the "n/a"
	 * shift and break placeholders, a blank request status, the connection checker and both
	 * spinner adapters. Once the shift spinner with its new adapter is laid out, it reports
	 * position 0 to onItemSelected, which applies the full-day layout.
	 */
	private void initialise()
	{
		mSqliteHelper = new SqliteHelper(getApplicationContext());
		setmShiftDetails();
		setmBreakDetails();
		mRequestStatus = new RequestStatus();
		con = new ConnectionDetector(getApplicationContext());
		reqSpinner();
		shiftSpinner();
	}
	/**
	 * Shows each stored punch as HH:MM by keeping the first two colon-separated parts, so
	 * "08:45:00" becomes "08:45". Only a NullPointerException is caught, as when mPunchData or one
	 * of its times is null; a text already written before the throw stays shown.
	 */
	private void setPunchData()
	{
		try
		{
			vT_RA_inpunch_time_text.setText(mPunchData.getmInPunch().split(":")[0]+":"+mPunchData.getmInPunch().split(":")[1]);
			vT_RA_midpunch_time_text.setText(mPunchData.getmMidPunchEnd().split(":")[0]+":"+mPunchData.getmMidPunchEnd().split(":")[1]);
			vT_RA_outpunch_time_text.setText(mPunchData.getmOutPunch().split(":")[0]+":"+mPunchData.getmOutPunch().split(":")[1]);
		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
 }
	/**
	 * Puts every checkbox back in view and hides every grey image; onItemSelected then hides again
	 * whatever the chosen period does not use.
	 */
	private void setVisibilityGone()
	{
		vI_RA_inpunch_late_grey.setVisibility(View.GONE);
		vI_RA_inpunch_forgotten_grey.setVisibility(View.GONE);

		vI_RA_midpunch_late_grey.setVisibility(View.GONE);
		vI_RA_midpunch_forgotten_grey.setVisibility(View.GONE);

		vI_RA_outpunch_forgotten_grey.setVisibility(View.GONE);

		vC_RA_inpunch_forgotten.setVisibility(View.VISIBLE);
		vC_RA_inpunch_late.setVisibility(View.VISIBLE);
		vC_RA_midpunch_forgotten.setVisibility(View.VISIBLE);
		vC_RA_midpunch_late.setVisibility(View.VISIBLE);
		vC_RA_outpunch_forgotten.setVisibility(View.VISIBLE);
	}
	/**
	 * Re-enables all three timer groups and all five checkboxes, so each spinner selection starts
	 * from the same state.
	 */
	public void setEnableTrue()
	{
		vI_RA_inpunch_timer_img.setEnabled(true);
		vT_RA_inpunch_time_text.setEnabled(true);
		vL_RA_inpunch_timer.setEnabled(true);
		vC_RA_inpunch_late.setEnabled(true);
		vC_RA_inpunch_forgotten.setEnabled(true);

		vI_RA_midpunch_timer_img.setEnabled(true);
		vT_RA_midpunch_time_text.setEnabled(true);
		vL_RA_midpunch_timer.setEnabled(true);

		vC_RA_midpunch_late.setEnabled(true);
		vC_RA_midpunch_forgotten.setEnabled(true);

		vI_RA_outpunch_timer_img.setEnabled(true);
		vT_RA_outpunch_time_text.setEnabled(true);
		vL_RA_outpunch_timer.setEnabled(true);

		vC_RA_outpunch_forgotten.setEnabled(true);



	}
	/**
	 * Restores the orange frame on the three punch sections and a white background on their inner
	 * rows.
	 */
	public void setBorderBack()
	{
		vL_RA_layout_inpunch.setBackgroundResource(R.drawable.custom_background_orange);
		vL_RA_layout_midpunch.setBackgroundResource(R.drawable.custom_background_orange);
		vL_RA_layout_outpunch.setBackgroundResource(R.drawable.custom_background_orange);
		vL_RA_inpunch_timerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_inpunch_late.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_inpunch_forgotten.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_midpunch_timerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_midpunch_late_checkbox.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_layout_midpunch_forgotten.setBackgroundColor(Color.parseColor("#ffffff"));
		vL_RA_outpunch_timerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	/**
	 * Unchecks all five flags, so a flag set under one period is not carried into another.
	 */
	public void clearCheckBoxes()
	{
		if(vC_RA_inpunch_late.isChecked())
		{
			vC_RA_inpunch_late.setChecked(false);
		}
		if(vC_RA_inpunch_forgotten.isChecked())
		{
			vC_RA_inpunch_forgotten.setChecked(false);
		}
		if(vC_RA_midpunch_late.isChecked())
		{
			vC_RA_midpunch_late.setChecked(false);
		}
		if(vC_RA_midpunch_forgotten.isChecked())
		{
			vC_RA_midpunch_forgotten.setChecked(false);
		}
		if(vC_RA_outpunch_forgotten.isChecked())
		{
			vC_RA_outpunch_forgotten.setChecked(false);
		}
	}
	/**
	 * Reads the punches and the shift for the given yyyyMMdd date plus the break record, closing
	 * the database before any result is used. Incomplete shift or break records are swapped for
	 * "n/a" placeholders, and punch times are shown only when all three are present.
	 */
	private void fetchDataFromDatabase(String date)
	{
		mSqliteHelper.openDataBase();
		mPunchData=mSqliteHelper.readPunchData(date);
		mShiftDetails=mSqliteHelper.getShiftDetailsBasdDate(date);
		mBreakDetails=mSqliteHelper.getBreakDetails();
		mSqliteHelper.close();

		// A shift record with any of its six fields null is discarded as a whole rather than shown
		// partly filled.
		if(mShiftDetails!=null)
		{
			if(mShiftDetails.getmDate()==null||mShiftDetails.getmEndTime()==null||mShiftDetails.getmIsOffOrHoliday()==null||mShiftDetails.getmShiftCode()==null||mShiftDetails.getmShiftText()==null||mShiftDetails.getmStartTime()==null)
			{
				setmShiftDetails();
			}
		}
		else
		{
			setmShiftDetails();
		}
		// Break details get the same treatment for their four fields. This check reads the object
		// without a null test, so it relies on getBreakDetails returning an object.
		if(mBreakDetails.getmEndBreak()==null||mBreakDetails.getmSeqNo()==null||mBreakDetails.getmShiftCode()==null||mBreakDetails.getmStartBreak()==null)
		{
			setmBreakDetails();
		}
		// With any punch time missing, the texts keep their previous value here; later spinner
		// selections call setPunchData, which catches the null case itself.
		if(mPunchData!=null)
		{
			if(mPunchData.getmInPunch()!=null&&mPunchData.getmMidPunchEnd()!=null&&mPunchData.getmOutPunch()!=null)
			{
				setPunchData();
			}
		}
	}
	/**
	 * Replaces the static break details with a fresh object whose four fields are "n/a"; the popup
	 * shows that text as is because it contains no colon.
	 */
	private void setmBreakDetails()
	{
		mBreakDetails = new BreakDetails();
		mBreakDetails.setmEndBreak("n/a");
		mBreakDetails.setmSeqNo("n/a");
		mBreakDetails.setmShiftCode("n/a");
		mBreakDetails.setmStartBreak("n/a");
	}
	/**
	 * Replaces the static shift details with a fresh object whose six fields are "n/a", so the
	 * shift popup has text for every row.
	 */
	private void setmShiftDetails()
	{
		mShiftDetails = new ShiftDetails();
		mShiftDetails.setmDate("n/a");
		mShiftDetails.setmEndTime("n/a");
		mShiftDetails.setmIsOffOrHoliday("n/a");
		mShiftDetails.setmShiftCode("n/a");
		mShiftDetails.setmShiftText("n/a");
		mShiftDetails.setmStartTime("n/a");
	}
	/**
	 * Timer layouts open their time picker. The submit image validates the times for the chosen
	 * period, builds the request and starts the upload.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{

		case R.id.vT_RA_inpunch_text:
		case R.id.vL_RA_inpunch_timer:
			// showDialog creates each id's dialog once through onCreateDialog and reuses it
			// afterwards, so only the first opening of each picker is seeded from hour and minute.
			showDialog(TIME_DIALOG_PUNCHIN);
			break;

		case R.id.vT_RA_midpunch_text:
		case R.id.vL_RA_midpunch_timer:
			showDialog(TIME_DIALOG_PUNCHMID);
			break;

		case R.id.vT_RA_outpunch_text:
		case R.id.vL_RA_outpunch_timer:
			showDialog(TIME_DIALOG_PUNCHOUT);
			break;
		case R.id.vI_RA_submit:
			// The button stays unclickable from here on. It is enabled again when validation
			// fails, there is no connection or the call gets no reply. On a sent request, the
			// result dialog finishes the activity instead.
			vI_AR_submit.setClickable(false);
			vI_AR_submit.startAnimation(DashBoardActivity.animAlpha);
			// Position in shiftSpinner, 0 full day, 1 mid day, 2 in, 3 out, matching the branches
			// below.
			int spinner_ID = vS_RA_shift_spinner.getSelectedItemPosition();

			String inpunch_hh= vT_RA_inpunch_time_text.getText().toString();
			String midpunch_hh=vT_RA_midpunch_time_text.getText().toString();
	        String outpunch_hh=vT_RA_outpunch_time_text.getText().toString();
	        int ip_hh = 0,mp_hh=0,op_hh=0;
			 // Dropping the colon turns each time into an HHMM integer, so "09:30" is 930 and
			 // "17:05" is 1705, and numeric order matches clock order within one day. The texts
			 // must be HH:MM digits, or parseInt throws.
			 ip_hh=Integer.parseInt(inpunch_hh.replace(":", ""));
			 mp_hh=Integer.parseInt(midpunch_hh.replace(":", ""));
		 	 op_hh=Integer.parseInt(outpunch_hh.replace(":", ""));
			 
	        // Each branch leaves isAllow true only when the times the period needs are set and
	        // strictly increasing. The else-if chain shows one toast, for the first failing check.
	        boolean isAllow = true;
            // Full day needs in and out both other than 00:00 and in before out: 930 and 1800
            // pass, while 1800 and 930 fail; the mid time is not checked.
            if (spinner_ID== 0)
            {
              if (!inpunch_hh.equalsIgnoreCase("00:00") && inpunch_hh!=null && inpunch_hh!=""
            		&& !outpunch_hh.equalsIgnoreCase("00:00") && outpunch_hh!=null && outpunch_hh!="")
              {
            	  if(ip_hh>op_hh){    
	            		  Toast.makeText(getApplicationContext(), "In punch time should be less than Out punch time", Toast.LENGTH_SHORT).show();
	            		  isAllow = false;
	            	  }else if(ip_hh==op_hh){    
	            		  Toast.makeText(getApplicationContext(), "In punch time and Out punch time should not be same", Toast.LENGTH_SHORT).show();
		            		  isAllow = false;
		            	  }
            	  
              }else{
            	  Toast.makeText(getApplicationContext(), "punch time is empty", Toast.LENGTH_SHORT).show();
            	  isAllow = false;}
            }
            else if (spinner_ID == 1)
            {
              // Mid day needs the mid time set and in < mid < out, all three different: 900, 1300
              // and 1800 pass, while 900, 1900 and 1800 stop at the mid-before-out check.
              if (!midpunch_hh.equalsIgnoreCase("00:00") && midpunch_hh!=null && midpunch_hh!="")
              {
            	  if(ip_hh>mp_hh)
            	  {    
            		  Toast.makeText(getApplicationContext(), "In punch time should be less than Mid punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(mp_hh>op_hh)
            	  {    
            		  Toast.makeText(getApplicationContext(), "Mid punch time should be less than Out punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh==mp_hh)
            	  {    
            		  Toast.makeText(getApplicationContext(), "In punch time and Mid punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(mp_hh==op_hh)
            	  {    
            		  Toast.makeText(getApplicationContext(), "Mid punch time and Out punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }	  
              }
              else{
            	 Toast.makeText(getApplicationContext(), "punch time is empty", Toast.LENGTH_SHORT).show();
		         isAllow = false;
		       }
            }
            else if (spinner_ID == 2)
            {
              // In needs the in time set and earlier than both the mid and out texts as shown,
              // even though those two timers are disabled for this period.
              if (!inpunch_hh.equalsIgnoreCase("00:00") && !inpunch_hh.equalsIgnoreCase(null) && inpunch_hh!="")
              {
            	  if(ip_hh>mp_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time should be less than Mid punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh>op_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time should be less than Out punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh==mp_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time and Mid punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh==op_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time and Out punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  
              }
              else{
	           	  Toast.makeText(getApplicationContext(), "punch time is empty", Toast.LENGTH_SHORT).show();
	           	  isAllow = false;
              }
            }
            else
            {
              // Out, or any later position, needs the out time set and later than both the mid and
              // in texts.
              if (!outpunch_hh.equalsIgnoreCase("00:00") && !outpunch_hh.equalsIgnoreCase(null) && outpunch_hh!="")
              {
            	  if(mp_hh>op_hh){    
            		  Toast.makeText(getApplicationContext(), "Mid punch time should be less than Out punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh>op_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time should be less than Out punch time", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(mp_hh==op_hh){    
            		  Toast.makeText(getApplicationContext(), "Mid punch time and Out punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  else if(ip_hh==op_hh){    
            		  Toast.makeText(getApplicationContext(), "In punch time and Out punch time should not be same", Toast.LENGTH_SHORT).show();
            		  isAllow = false;
            	  }
            	  
              }
              else{
            	  Toast.makeText(getApplicationContext(), "punch time is empty", Toast.LENGTH_SHORT).show();
		          isAllow = false;
              }
            }
				// A comment that is empty or only whitespace is replaced with a fixed default
				// text, so every request carries one.
				String comments = vE_RA_applicants_comments.getText().toString();
		  		if (comments.isEmpty()||comments.trim().length()==0||comments.equals(null))
		  		{
		  			comments = "FTP request please approve it";
		  		}
	  		// When a check fails, the submit is made clickable again so the user can correct the
	  		// times.
	  		if (isAllow)
			{
			  		boolean inlateFlag=false,inforgottenFlag=false,midlateFlag=false,midforgottenFlag=false,outforgottenFlag=false;
		  			long ftp_reason,shift_period;
		  			
		  			// getSelectedItemId is the position, because spinnerAdapter.getItemId returns
		  			// it; the first reason maps to 1 and the second to 2.
		  			if(vS_RA_request_type_spinner.getSelectedItemId()==0)     
		  				ftp_reason = 1;
		  			else
			  			ftp_reason = 2;
		  			
		  			 // Same position as spinner_ID, mapped to the period codes FULL, MID, IN and
		  			 // OUT that the request carries.
		  			 shift_period = vS_RA_shift_spinner.getSelectedItemId();
			  	    String shift_period_text=null;
			  	    if(shift_period==0)
			  	    {
			  	    	shift_period_text="FULL";
			  	    }
			  	    else if(shift_period==1)
			  	    {
			  	    	shift_period_text="MID";
			  	    }
			  	    else if(shift_period==2)
			  	    {
			  	    	shift_period_text="IN";
			  	    }
			  	    else
			  	    	shift_period_text="OUT";
		  			// The request date is the yyyyMMdd string read in onCreate, sent without
		  			// reformatting.
		  			String ftp_date = mStartDate;
		  	        Log.e("FTP DATE", "" + mStartDate);
			  			try
			  			{
			  						long inhh;
			  						long midhh;
			  						long outhh;
			  						if(inpunch_hh.trim().length()==0)
			  							inhh=000000;
			  						if(midpunch_hh.trim().length()==0)
			  							midhh=000000;
			  						if(outpunch_hh.trim().length()==0)
			  							outhh=000000;
			  					    // Colons are stripped, so each time is HHMM, "09:30" becoming
			  					    // "0930"; the "00" seconds are added when the payload is
			  					    // built.
			  					    inpunch_hh=inpunch_hh.replace(":", "");
			  					    midpunch_hh=midpunch_hh.replace(":", "");
			  					    outpunch_hh=outpunch_hh.replace(":", "");
			  						
			  	  					// Flags are read straight from the checkboxes, whether those
			  	  					// are visible or hidden behind grey images.
			  	  					if(vC_RA_inpunch_late.isChecked())
			  	  						inlateFlag = true;
			  	  					if(vC_RA_inpunch_forgotten.isChecked())
			  	  						inforgottenFlag = true;
			  	  					if(vC_RA_midpunch_late.isChecked())
			  	  						midlateFlag = true;
			  	  					if(vC_RA_midpunch_forgotten.isChecked())
			  	  						midforgottenFlag = true;		      
			  	  					if(vC_RA_outpunch_forgotten.isChecked())
			  	  						outforgottenFlag = true;
			  	  					// join multi-line comments into a single line
			  	  					if (comments.contains("\n")) {
			  	  						// Each line is prefixed with a space, so "late
			  	  						// bus\ntraffic" becomes " late bus traffic" with a leading
			  	  						// space.
			  	  						String[] strings = comments.split("\n");
			  	  						comments = "";
			  	  						for (String str : strings) {
			  	  							comments = comments + " " + str;
			  	  						}
			  	  					}
			  	  					// The joined text goes through HelpingUtils.getBase64String
			  	  					// before it enters both the slash-joined string and the JSON.
			  	  					comments=HelpingUtils.getBase64String(comments);
			  	  					// Slash-joined form of the same fields with "00" seconds after
			  	  					// each time; it is the task argument, while the body actually
			  	  					// posted is mInparam.
			  	  					String ftp_data = DashBoardActivity.getmUserID()+"/"+ftp_date+"/"+ftp_reason+"/"+shift_period_text+"/"+inpunch_hh+"00"+"/"+inlateFlag+"/"+inforgottenFlag+"/"+midpunch_hh+"00"+"/"+midlateFlag+"/"+midforgottenFlag+"/"+outpunch_hh+"00"+"/"+outforgottenFlag+"/"+comments;
			  	  					// The mid time gets its "00" here, while getJsonData appends
			  	  					// "00" to in and out itself, so all three reach the JSON as
			  	  					// HHMMSS: "0930" becomes "093000".
			  	  					mInparam=getJsonData(DashBoardActivity.getmUserID(), ftp_date, ftp_reason, shift_period_text, inpunch_hh, inlateFlag, inforgottenFlag, midpunch_hh+"00", midlateFlag, midforgottenFlag, outpunch_hh, outforgottenFlag,comments);
			  	  					// Offline, nothing is sent: the submit is re-enabled and the
			  	  					// offline alert string is shown.
			  	  					if(con.isConnectingToInternet())
				 	            	 {
				 	            		new FTPRequestID().execute(ftp_data);
				 	            	}else{
				 	            		vI_AR_submit.setClickable(true);
				         				Toast.makeText(this, ""+getString(R.string.offline_alert), Toast.LENGTH_SHORT).show();
				         			}
			  				}catch(Exception e){
			  					e.printStackTrace();
			  				}
		  					
					  	
	  			}else{
	  				vI_AR_submit.setClickable(true);
	  			}
		}
	}

	/**
	 * Builds the request body as one JSON object with the keys below. In and out receive the "00"
	 * seconds suffix here, while midhhmmss must already include it. On any exception the error is
	 * printed and an empty string is returned.
	 */
	private String getJsonData(String pernr, String yyyymmddDate,
			long ftpReason, String shiftperiod, String inhhmmss,
			boolean inLateNightFlag, boolean inforgottenFlag, String midhhmmss,
			boolean midLateNightFlag, boolean midforgottenFlag, String outhhmmss,
			boolean outforgottenFlag,String comment) {
		String json = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("pernr", pernr);
			jsonobj.put("yyyymmddDate", yyyymmddDate);
			jsonobj.put("ftpReason", ftpReason);
			jsonobj.put("shiftperiod", shiftperiod);
			jsonobj.put("inhhmmss", inhhmmss+"00");
			jsonobj.put("inLateNightFlag", inLateNightFlag);
			jsonobj.put("inforgottenFlag", inforgottenFlag);
			jsonobj.put("midhhmmss", midhhmmss);
			jsonobj.put("midLateNightFlag", midLateNightFlag);
			jsonobj.put("midforgottenFlag", midforgottenFlag);
			jsonobj.put("outhhmmss", outhhmmss+"00");
			jsonobj.put("outforgottenFlag", outforgottenFlag);
			jsonobj.put("comment", comment);
			json = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns false without reading any state.
	 */
	private boolean dateIsValid()
	{
		return false;
	}

	/**
	 * Turns a yyyyMMdd string into dd-MMM-yyyy, with the month abbreviated in the default locale;
	 * null, empty or unparsable input gives null.
	 */
	private String formatDate(String mDate) 
	{
		String date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
		if(mDate!=null&&mDate!="")
		{
			try 
			{
				Date dt = sdf.parse(mDate);
				date = sdfdt.format(dt);
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		}
		return date;
	}
	/**
	 * Same conversion as formatDate, but to a numeric dd-MM-yyyy for the shift popup; input that
	 * does not parse, such as the "n/a" placeholder, gives null.
	 */
	private String formatShiftDate(String mDate) 
	{
		String date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
		if(mDate!=null&&mDate!="")
		{
			try 
			{
				Date dt = sdf.parse(mDate);
				date = sdfdt.format(dt);
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
		}
		return date;
	}
	/**
	 * Builds a 24-hour TimePickerDialog for each of the three punch ids, each with its own
	 * listener but all seeded from the shared hour and minute; any other id gives null.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
		case TIME_DIALOG_PUNCHIN:
			return new TimePickerDialog(this, timePickerInPunch, hour, minute,true);
		case TIME_DIALOG_PUNCHOUT:
			return new TimePickerDialog(this, timePickerOutPunch, hour, minute,true);
		case TIME_DIALOG_PUNCHMID:
			return new TimePickerDialog(this, timePickerMidPunch, hour, minute,true);

		}
		return null;
	}

	/**
	 * Saves the picked time as the shared hour and minute, then writes it to the in-punch text as
	 * zero-padded HH:MM, so 7 and 5 give "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerInPunch = new TimePickerDialog.OnTimeSetListener() 
	{  
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
		{
			hour = selectedHour;
			minute = selectedMinute;

			vT_RA_inpunch_time_text.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));

		}

	};
	/**
	 * Same as the in-punch listener, writing to the out-punch text.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerOutPunch= new TimePickerDialog.OnTimeSetListener() 
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
		{
			hour = selectedHour;
			minute = selectedMinute;
			vT_RA_outpunch_time_text.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
		}
	};
	/**
	 * Same as the in-punch listener, writing to the mid-punch text; the submit path later parses
	 * this text as HHMM.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerMidPunch= new TimePickerDialog.OnTimeSetListener() 
	{
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
		{
			hour = selectedHour;
			minute = selectedMinute;
			vT_RA_midpunch_time_text.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
		}
	};
	/**
	 * Left-pads to two digits: 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c) 
	{
		return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
	}
	/**
	 * Adapter for both spinners that shows each value in adapter_spinner's text view with the bold
	 * typeface. getItemId returns the position, which the submit path reads through
	 * getSelectedItemId. Text is set only when a new row view is inflated; a convertView passed in
	 * is returned as it is. Drop-down rows come from ArrayAdapter's own getDropDownView, using the
	 * layout given to setDropDownViewResource.
	 */
	public class spinnerAdapter extends ArrayAdapter<String>
	{
		int mResource;
		int textId;
		private Context mContext=null;
		private String[] spinnerValues=null;
		public spinnerAdapter(Context context,int resource,String[] objects)
		{
			super(context, resource, objects);
			this.mContext=context;
			this.spinnerValues=objects;
		}
		@Override
		public int getCount() 
		{
			return spinnerValues.length;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View spinner = convertView;
			if (spinner == null) 
			{
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				spinner = inflater.inflate(R.layout.adapter_spinner, parent,false);
				TextView text= (TextView)spinner.findViewById(R.id.vT_AS_spinner_text);
				text.setTypeface(BaseActionBarActivity.getSui_Bold());
				text.setText(spinnerValues[position]);
			}
			return spinner;

		}
	}
	/**
	 * Two request reasons; on submit, position 0 becomes reason 1 and position 1 becomes reason 2.
	 */
	public void reqSpinner() 
	{

		String[] spinnerValues = new String[] { " forgot to record my attendance"," forgot to bring my punch card" };

		ArrayAdapter<String> adapter =new spinnerAdapter(getApplicationContext(),android.R.layout.simple_spinner_item,spinnerValues);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		vS_RA_request_type_spinner.setAdapter(adapter);
	}
	/**
	 * The order of these four periods fixes the positions tested in onItemSelected and onClick, so
	 * reordering the strings changes which controls are enabled and which checks run.
	 */
	public void shiftSpinner() 
	{
		String[] spinnerValues = new String[] { " FULL DAY"," MID DAY"," IN"," OUT" };
		ArrayAdapter<String> adapter =new spinnerAdapter(getApplicationContext(),R.layout.support_simple_spinner_dropdown_item,spinnerValues);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

		vS_RA_shift_spinner.setAdapter(adapter);
	}
	/**
	 * Only observes touches on the submit image; returning false leaves click handling to onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		return false;
	}

	/**
	 * Fills the shift popup from mShiftDetails and shows it as a focusable PopupWindow at the
	 * given anchor, moved by density-based pixel offsets; tapping its text dismisses it. p is
	 * mPoint, so the icon's location must be captured first.
	 */
	@SuppressLint("NewApi")
	protected void ShowDialodBox(Point p)
	{
		int popupWidth = WindowManager.LayoutParams.WRAP_CONTENT;
		int popupHeight = WindowManager.LayoutParams.WRAP_CONTENT;
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.ess_att_req_res_shift_pop_layout);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.attendance_dialog_shift, viewGroup);
		TextView vT_RA_SD_date_text=(TextView)layout.findViewById(R.id.vT_RA_SD_date_text);
		TextView vT_RA_SD_shift_code_text=(TextView)layout.findViewById(R.id.vT_RA_SD_shift_code_text);
		TextView vT_RA_SD_shift_text=(TextView)layout.findViewById(R.id.vT_RA_SD_shift_text);
		TextView vT_RA_SD_start_time_text=(TextView)layout.findViewById(R.id.vT_RA_SD_start_time_text);
		TextView vT_RA_SD_end_time_text=(TextView)layout.findViewById(R.id.vT_RA_SD_end_time_text);
		TextView vT_RA_SD_isofforholiday_text=(TextView)layout.findViewById(R.id.vT_RA_SD_isofforholiday_text);
		// The date row uses formatShiftDate, so it reads as dd-MM-yyyy.
		vT_RA_SD_date_text.setText(String.valueOf(formatShiftDate(mShiftDetails.getmDate())));
		vT_RA_SD_shift_code_text.setText(""+mShiftDetails.getmShiftCode());
		vT_RA_SD_shift_text.setText(""+mShiftDetails.getmShiftText());
		// Stored times carry seconds. Only the first two parts are shown, so "09:30:00" becomes
		// "09:30"; a placeholder such as "n/a" is shown as it is.
		vT_RA_SD_start_time_text.setText(String.valueOf(mShiftDetails.getmStartTime().contains(":") ? mShiftDetails.getmStartTime().split(":")[0]+":"+mShiftDetails.getmStartTime().split(":")[1] : mShiftDetails.getmStartTime()));
		vT_RA_SD_end_time_text.setText(String.valueOf(mShiftDetails.getmEndTime().contains(":") ? mShiftDetails.getmEndTime().split(":")[0]+":"+mShiftDetails.getmEndTime().split(":")[1] : mShiftDetails.getmEndTime()));
		vT_RA_SD_isofforholiday_text.setText(String.valueOf(mShiftDetails.getmIsOffOrHoliday()));

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow();
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup relative to button's position.
		int OFFSET_X = getShiftXOffSetbyDensity();
		int OFFSET_Y = getShiftYOffSetbyDensity();

		//Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		// The popup's own text serves as its close control.
		TextView popup_text=(TextView)layout.findViewById(R.id.ess_att_req_res_shift_pop_txt);
		popup_text.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.dismiss();
			}
		});
	}
	/**
	 * Same as the shift popup but for mBreakDetails. The size is a fixed pixel size from the
	 * density tables instead of wrap_content: 350 by 180 on xhdpi, with offsets of 280 left and 75
	 * up there.
	 */
	@SuppressLint("NewApi")
	protected void ShowDialodBoxBreak(Point p)
	{
		int popupWidth =getBreakXOffSetbyDensityWidth();
		int popupHeight =getBreakYOffSetbyDensityHight();
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.ess_att_req_res_break_pop_layout);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.attendance_dialog_break, viewGroup);
		TextView vT_RA_BD_seq_no_text=(TextView)layout.findViewById(R.id.vT_RA_BD_seq_no_text);
		TextView vT_RA_BD_shift_code_text=(TextView)layout.findViewById(R.id.vT_RA_BD_shift_code_text);
		TextView vT_RA_BD_start_time_text=(TextView)layout.findViewById(R.id.vT_RA_BD_start_time_text);
		TextView vT_RA_BD_end_time_text=(TextView)layout.findViewById(R.id.vT_RA_BD_end_time_text);

		vT_RA_BD_seq_no_text.setText(String.valueOf(mBreakDetails.getmSeqNo()));
		vT_RA_BD_shift_code_text.setText(String.valueOf(mBreakDetails.getmShiftCode()));
		// As with the shift popup, "13:00:00" is shown as "13:00" and "n/a" as it is.
		vT_RA_BD_start_time_text.setText(String.valueOf(mBreakDetails.getmStartBreak().contains(":") ? mBreakDetails.getmStartBreak().split(":")[0]+":"+mBreakDetails.getmStartBreak().split(":")[1] : mBreakDetails.getmStartBreak()));
		vT_RA_BD_end_time_text.setText(String.valueOf(mBreakDetails.getmEndBreak().contains(":") ? mBreakDetails.getmEndBreak().split(":")[0]+":"+mBreakDetails.getmEndBreak().split(":")[1] : mBreakDetails.getmEndBreak()));

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow();
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup relative to button's position.
		int OFFSET_X = getBreakXOffSetbyDensity();
		int OFFSET_Y = getBreakYOffSetbyDensity();

		//Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		TextView popup_text=(TextView)layout.findViewById(R.id.ess_att_req_res_break_pop_txt);
		popup_text.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				popup.dismiss();
			}
		});
	}
	/**
	 * Besides the system's calls on a focus change, the info icon listeners call this directly
	 * with true to copy location into a new mPoint; with false, mPoint keeps its last value.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if (hasFocus)
		{
			mPoint = new Point();
			mPoint.x = location[0];
			mPoint.y = location[1];
		}
	}

	/**
	 * Horizontal pixel offset for the shift popup, chosen by exact densityDpi match: 20 for mdpi
	 * and any unlisted density, 30 for hdpi, 45 for xhdpi, 40 for xxhdpi.
	 */
	private int getShiftXOffSetbyDensity()
	{
		int i=20;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:
			i=20;
			break;
		case DisplayMetrics.DENSITY_HIGH://px-480x800,dpi-240,density=1.5
			i=30;	 
			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=45;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=40;

			break;
		}
		return i;
	}
	/**
	 * Vertical pixel offset, negative to lift the popup above the anchor: -65 for mdpi, hdpi and
	 * unlisted densities, -80 for xhdpi, -100 for xxhdpi.
	 */
	private int getShiftYOffSetbyDensity()
	{
		int i=-65;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH:

			break;

		case DisplayMetrics.DENSITY_XHIGH:
			i=-80; 
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			i=-100;
			break;
		}
		return i;
	}        
	/**
	 * Pixel width table: 310 by default and for mdpi and hdpi, 350 for xhdpi, 430 for xxhdpi.
	 */
	private int getShiftXOffSetbyDensityWidth()
	{
		int i=310;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH:

			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=350; 
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			i=430;
			break;
		}
		return i;
	}
	/**
	 * Pixel height table: 160 by default and for mdpi, 165 for hdpi, 210 for xhdpi, 280 for
	 * xxhdpi.
	 */
	private int getShiftYOffSetbyDensityHight()
	{
		int i=160;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH://px-480x800,dpi-240,density=1.5
			i=165;	 
			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=210;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=280;
			break;
		}
		return i;
	}
	/**
	 * Horizontal offset of the break popup, negative so it opens to the left of the icon: -240 by
	 * default, -250 hdpi, -280 xhdpi, -330 xxhdpi.
	 */
	private int getBreakXOffSetbyDensity()
	{
		int i=-240;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH://px-480x800,dpi-240,density=1.5
			i=-250;
			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=-280;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=-330;
			break;
		}
		return i;
	}
	/**
	 * Vertical offset of the break popup: -55 by default and for mdpi, -50 hdpi, -75 xhdpi, -95
	 * xxhdpi.
	 */
	private int getBreakYOffSetbyDensity()
	{
		int i=-55;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH://px-480x800,dpi-240,density=1.5
			i=-50;	 
			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=-75;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=-95;
			break;
		}
		return i;
	}
	/**
	 * Fixed break popup width in pixels: 250 by default and for mdpi and hdpi, 350 for both xhdpi
	 * and xxhdpi.
	 */
	private int getBreakXOffSetbyDensityWidth()
	{
		int i=250;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH:

			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=350; 
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=350;
			break;
		}
		return i;
	}
	/**
	 * Fixed break popup height in pixels: 140 by default and for mdpi, 130 hdpi, 180 xhdpi, 220
	 * xxhdpi.
	 */
	private int getBreakYOffSetbyDensityHight()
	{
		int i=140;
		int density= getResources().getDisplayMetrics().densityDpi;
		switch(density)
		{		
		case DisplayMetrics.DENSITY_MEDIUM:

			break;
		case DisplayMetrics.DENSITY_HIGH://px-480x800,dpi-240,density=1.5
			i=130;	 
			break;

		case DisplayMetrics.DENSITY_XHIGH://px-720x1280,dpi-320,density=2
			i=180;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://px-1080x1920,dpi-480,density=3
			i=220;
			break;
		}
		return i;
	}


	/**
	 * Asks TitanBackgroundServices to refresh attendance data for the current user over the date
	 * list that HelpingUtils.getSelectedDays builds with mStartDate as both ends.
	 */
	private void startServiceToUpdatedInfo() {
		Intent serviceIntent = new Intent(this, TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER",""+DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA","ATTENDANCE_REGULARISE");
		ArrayList<String> selectedDates = HelpingUtils.getSelectedDays(mStartDate,mStartDate);
		serviceIntent.putStringArrayListExtra("DATE2UPDATE",selectedDates);
		startService(serviceIntent);
	}
	/**
	 * Posts mInparam to the CreateFTPRequest operation through TitanUtils behind a non-cancelable
	 * progress dialog. Once the call returns, it starts the refresh service and calls afterRequest
	 * on the UI thread, whatever the result.
	 */
	public class FTPRequestID extends AsyncTask< String,Void,String> 
	{
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(AttendanceRegulariseActivity.this);
			pDialog.setMessage("please wait");
			pDialog.show();
			// Not cancelable, so back cannot close it while the call runs.
			pDialog.setCancelable(false);
		}
		protected String doInBackground( String...strings )
		{
			TitanUtils mTitanUtils= new TitanUtils();
			// Runs on a worker thread and reads the activity field mInparam, which onClick sets
			// before execute; the string arguments are not read.
			return mTitanUtils.CallWebHTTPBindingService( TitanUtils.ApiType.createLeavePost,"CreateFTPRequest",mInparam);
		}

		protected void onPostExecute( String result ) 
		{ 
			// The dialog may already be gone, since onResume dismisses any showing pDialog.
			if(pDialog.isShowing())
			{
				pDialog.dismiss();
			}

			// The refresh service starts for every result, null included, before the result dialog
			// is built.
			startServiceToUpdatedInfo();
			afterRequest(result);


		}
	}

	/**
	 * "success" and "failed" select the fixed offline messages. Any other non-null result is
	 * parsed as the service response, and null shows a toast and enables the submit again.
	 */
	public void afterRequest(String result)
	{
		if (result != null)
		{
		// The result dialog is inflated from dialog_service_responce with an orange frame; the
		// branches below decide which rows show.
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceRegulariseActivity.this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup, false);
		LinearLayout popupLayout = (LinearLayout)view.findViewById(R.id.vL_Dialog);
		popupLayout.setBackgroundResource(R.drawable.custom_background_orange);
		ImageView yes = (ImageView) view.findViewById(R.id.vI_D_yes);
		ImageView vI_D_result_icon = (ImageView) view.findViewById(R.id.vI_D_result_icon);
		TextView popupID = (TextView) view.findViewById(R.id.vT_D_request_id);
		TextView vT_D_request_status = (TextView) view.findViewById(R.id.vT_D_request_status);
		TextView vT_D_request_status_id_text = (TextView) view.findViewById(R.id.vT_D_request_status_id_text);

		if (result == "success")
		{
			vT_D_request_status.setVisibility(View.GONE);
			vT_D_request_status_id_text.setVisibility(View.GONE);
			popupID.setText(""+getString(R.string.Offline_Response_success).toString());
		}
		else if (result == "failed")
		{    
			vT_D_request_status.setVisibility(View.GONE);
			vT_D_request_status_id_text.setVisibility(View.GONE);
			vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
			popupID.setText(""+getString(R.string.Offline_Response_failure).toString());
		}
		else
		{
			// The reply is parsed into a RequestStatus that replaces the static one; a null
			// status, or one missing its result or request id, shows the generic service error.
			mRequestStatus = new JsonParserSeparaters().parseCreateFTPdata(result, getApplicationContext());
			if(mRequestStatus != null)
			{
				if (mRequestStatus.getmResult() != null && mRequestStatus.getmRequestID() != null)
				{
					String mResult = mRequestStatus.getmResult();
					FTPRequstID = mRequestStatus.getmRequestID();
					// A result of "false" shows the error text with each "|" turned into a line
					// break: "A|B" gives the failure line, then A and B on separate lines.
					if (mResult.equals("false") || mResult == "false") 	
					{

						vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
						String Error="Your request failed to submit \n";
						vT_D_request_status.setVisibility(View.GONE);
						vT_D_request_status_id_text.setVisibility(View.GONE);
						if (mRequestStatus.getmErrorMessage().contains("|")) 
						{
							Error+=mRequestStatus.getmErrorMessage().replace("|", "\n");
						}
						else
						{
							Error+=mRequestStatus.getmErrorMessage();
						}
						popupID.setText(Error);
					}
					else
					{
						// Any other result counts as created and shows the request id after "no ".
						vT_D_request_status.setText(R.string.create_attendance_text);
						popupID.setText("no "+FTPRequstID);
					}

				}
				else
				{
					vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
					vT_D_request_status.setVisibility(View.GONE);
					vT_D_request_status_id_text.setVisibility(View.GONE);
					popupID.setText(""+getString(R.string.Service_Error).toString());
				}
			}
			else
			{
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""+getString(R.string.Service_Error).toString());
			}
			
		}
		// The dialog cannot be cancelled, so the user leaves only through yes or no; both close it
		// and finish the activity with RESULT_OK.
		builder.setView(view);
		alert = builder.create();
		alert.show();
		alert.setCancelable(false);
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (alert!=null&&alert.isShowing()) 
				{
					alert.dismiss();
					alert.cancel();
				}
				Intent resultdata = new Intent();
				resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The caller tells the two buttons apart only by this finishAll extra: "no" here,
				// "yes" from the other button.
				resultdata.putExtra("finishAll","no");
				setResult(RESULT_OK,resultdata);
				finish();
				// Zero animation resources suppress the exit transition when the activity
				// finishes.
				overridePendingTransition( 0,0 );
			}

		});

		ImageView no = (ImageView) view.findViewById(R.id.vI_D_no);
		no.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (alert!=null&&alert.isShowing()) 
				{
					alert.dismiss();
					alert.cancel();
				}
				// Asks the helper for all offline requests before the activity is finished.
				mSqliteHelper.getAllOfflineRequests();

				Intent resultdata = new Intent();
				resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				resultdata.putExtra("finishAll","yes");
				setResult(RESULT_OK,resultdata);
				finish();

				overridePendingTransition( 0,0 );

			}
		});	
		}
		else
		{
			// A null result re-enables the submit, so the request can be tried again.
			vI_AR_submit.setClickable(true);
			Toast.makeText(getApplicationContext(), "empty result", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any result or progress dialog still showing is closed before the superclass resumes.
	 */
	@Override
	protected void onResume() 
	{
		if (alert!=null&&alert.isShowing()) 
		{
			alert.cancel();
			alert.dismiss();
		}
		if (pDialog!=null&&pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onResume();
	}
	/**
	 * A showing result dialog is closed, so it is not left attached to the window of the destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() 
	{
		if (alert!=null&&alert.isShowing()) {
			alert.cancel();
			alert.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so "a\nb" gives "ab";
	 * the stream is closed only after reading reaches the end.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException 
	{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));	
		String result = "";
		String line = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
		inputStream.close();	
		return result;		 
	}
}
