/*
 * Lets the user edit, cancel or delete an on-duty request that OnDutyRequestStatusFragment
 * exposes, with the mode chosen by the REQ_CAT intent extra and the request's status. onCreate
 * fills the form from that request and from employee details read through SqliteHelper, and only
 * in edit mode wires the date and time pickers. Calendar picks come back through onActivityResult
 * and time picks through the managed TimePickerDialogs. On submit, onClick validates the fields,
 * builds a JSON body in mInparam and, when online, runs EditCancelDeleteOD, whose reply
 * afterDownload parses and shows in a dialog before a background service refreshes the affected
 * dates. Much of the state lives in static fields, so it is shared with any other instance of this
 * screen.
 */
package com.evderio.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.calender.CalendarDialogActivity;
import com.evderio.titan.requeststatusfa.OnDutyRequestStatusFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for the submit button, the previous-day text and, in edit mode, the
 * time views; all of them are bound by id from the layout set in onCreate.
 */
public class OndutyRequestEditCancelActivity extends BaseActionBarActivity implements View.OnClickListener,View.OnTouchListener{

	private TextView vT_OR_EC_from_date_text,vT_OR_EC_todate_text,vT_OR_EC_start_time_lbl,vT_OR_EC_end_time_lbl,vT_OR_EC_requestID_text,vT_OR_EC_fromdate_lbl,vT_OR_EC_todate_lbl,vT_OR_EC_start_time_text,vT_OR_EC_end_time_text,vT_OR_EC_previous_day_text,vT_OR_EC_history_text;
	private EditText vE_OR_EC_place_visited,vE_OR_EC_organization_visited,vE_OR_EC_applicants_comments;
	private ImageView vI_OR_EC_submit,vI_OR_EC_start_time_img,vI_OR_EC_end_timer_img,vI_OR_EC_from_cal_img,vI_OR_EC_to_cal_img;
	private CheckBox vC_OR_EC_checkbox;
	private LinearLayout vL_OR_EC_place_organisation,vL_OR_EC_checkbox_note,vL_OR_EC_start_time,vL_OR_EC_end_time;
	/**
	 * Times in HHmm form, with the colon removed, set on each submit.
	 */
	private static String mEndTime,mStartTime;
	/**
	 * Dates in yyyyMMdd form, set on each submit; being static, they are still there when
	 * startServiceToUpdatedInfo reads them after the network call.
	 */
	private static String mStartDate,mEndDate;
	private static String mPernerID;
	/**
	 * The request being changed, fetched from OnDutyRequestStatusFragment's static getter; its
	 * status decides cancel versus delete for the title, the service call and the reply parsing.
	 */
	private static OnDutyRequestStatus mOnDutyRequestStatus = null;
	/**
	 * Mode text from the REQ_CAT extra; onCreate compares it case-sensitively with "EDIT", while
	 * the later checks ignore case, and any other value is handled as cancel or delete.
	 */
	private static String TYPE=null;
	private static ConnectionDetector mConnection = null;
	private static String ODRequstID = null;
	private static Employee mEmployee = null;
	private SqliteHelper mSqliteHelper=null;
	private static RequestStatus mRequestStatus = null;
	/**
	 * Public static flag set true in onCreate and when a calendar is opened, and cleared in
	 * onDestroy, so other code can tell whether this screen is alive.
	 */
	public static boolean ACTIVITY_ONDUTY_ALIVE=false;
	private AlertDialog alert;
	long diffDays;
	/**
	 * Request code for CalendarDialogActivity; onActivityResult acts only on results that carry
	 * it.
	 */
	public final static int EDIT_CALENDAR=2001;
	/**
	 * isFromDay and isToDay record which calendar icon was tapped, so onActivityResult knows which
	 * end of the range to check; mPriviousDay holds the checkbox state captured at submit.
	 */
	boolean isFromDay,isToDay,mPriviousDay;
	private static List<String> selectedWeekDays;
	/**
	 * Ids for the deprecated managed time pickers, passed to showDialog and switched on in
	 * onCreateDialog.
	 */
	private static final int TIME_DIALOG_END= 998;
	private static final int TIME_DIALOG_START = 999;
	/**
	 * Last picked hour and minute, shared by both pickers and zero until a time is chosen; a
	 * picker built in onCreateDialog opens at these values.
	 */
	private int hour,minute;
	public static List<LeaveRequestStatus> leaveRequests;
	ProgressDialog pDialog;
	/**
	 * JSON body built on submit and sent by EditCancelDeleteOD.doInBackground.
	 */
	String mInparam;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which return views only from the content
		// view already set.
		setContentView(R.layout.activity_onduty_request_editcancel);
		try{
			// Registers this screen in the dashboard's shared list of activities.
			DashBoardActivity.allActivities.add(this);
			ACTIVITY_ONDUTY_ALIVE=true;
			mOnDutyRequestStatus=OnDutyRequestStatusFragment.getOndutyRequestStatus();
			vT_OR_EC_from_date_text=(TextView)findViewById(R.id.vT_OR_EC_from_date_text);
			vT_OR_EC_todate_text=(TextView)findViewById(R.id.vT_OR_EC_todate_text);
			vT_OR_EC_start_time_lbl=(TextView)findViewById(R.id.vT_OR_EC_start_time_lbl);
			vT_OR_EC_end_time_lbl=(TextView)findViewById(R.id.vT_OR_EC_end_time_lbl);
			vT_OR_EC_requestID_text=(TextView)findViewById(R.id.vT_OR_EC_requestID_text);

			vT_OR_EC_fromdate_lbl=(TextView)findViewById(R.id.vT_OR_EC_fromdate_lbl);
			vT_OR_EC_todate_lbl=(TextView)findViewById(R.id.vT_OR_EC_todate_lbl);
			vT_OR_EC_start_time_text=(TextView)findViewById(R.id.vT_OR_EC_start_time_text);
			vT_OR_EC_end_time_text=(TextView)findViewById(R.id.vT_OR_EC_end_time_text);
			vT_OR_EC_previous_day_text=(TextView)findViewById(R.id.vT_OR_EC_previous_day_text);
			vT_OR_EC_history_text=(TextView)findViewById(R.id.vT_OR_EC_history_text);

			vE_OR_EC_place_visited=(EditText)findViewById(R.id.vE_OR_EC_place_visited);
			vE_OR_EC_organization_visited=(EditText)findViewById(R.id.vE_OR_EC_organization_visited);
			vE_OR_EC_applicants_comments=(EditText)findViewById(R.id.vE_OR_EC_applicants_comments);
			vI_OR_EC_submit=(ImageView)findViewById(R.id.vI_OR_EC_submit);
			vI_OR_EC_start_time_img=(ImageView)findViewById(R.id.vI_OR_EC_start_time_img);
			vI_OR_EC_end_timer_img=(ImageView)findViewById(R.id.vI_OR_EC_end_timer_img);
			vI_OR_EC_from_cal_img=(ImageView)findViewById(R.id.vI_OR_EC_from_cal_img);
			vI_OR_EC_to_cal_img=(ImageView)findViewById(R.id.vI_OR_EC_to_cal_img);
			vC_OR_EC_checkbox=(CheckBox)findViewById(R.id.vC_OR_EC_checkbox);


			// A non-empty previous-day value on the stored request pre-ticks the checkbox; an
			// empty string leaves it unchecked.
			if(mOnDutyRequestStatus.getmPriviousDay().equalsIgnoreCase("")){
				vC_OR_EC_checkbox.setChecked(false);
			}
			else{
				vC_OR_EC_checkbox.setChecked(true);
			}
			vL_OR_EC_place_organisation=(LinearLayout)findViewById(R.id.vL_OR_EC_place_organisation);
			vL_OR_EC_checkbox_note=(LinearLayout)findViewById(R.id.vL_OR_EC_checkbox_note);
			vL_OR_EC_start_time=(LinearLayout)findViewById(R.id.vL_OR_EC_start_time);
			vL_OR_EC_end_time=(LinearLayout)findViewById(R.id.vL_OR_EC_end_time);

			final Typeface Sui_Bold  = DashBoardActivity.getSui_Bold();
			final Typeface Sui_Normal  = DashBoardActivity.getSui_Normal();

			Runnable bold=new Runnable() {

				@Override
				public void run() {
					vT_OR_EC_from_date_text.setTypeface(Sui_Bold);
					vT_OR_EC_todate_text.setTypeface(Sui_Bold);
					vT_OR_EC_start_time_lbl.setTypeface(Sui_Bold);
					vT_OR_EC_end_time_lbl.setTypeface(Sui_Bold);

				}
			};
			// runOnUiThread runs the Runnable at once when it is called from the UI thread, as
			// onCreate is, so the typefaces are set before initialise runs.
			runOnUiThread(bold);


			Runnable normal =new Runnable() {

				@Override
				public void run() {
					vT_OR_EC_requestID_text.setTypeface(Sui_Normal);
					vT_OR_EC_fromdate_lbl.setTypeface(Sui_Normal);
					vT_OR_EC_todate_lbl.setTypeface(Sui_Normal);
					vT_OR_EC_start_time_text.setTypeface(Sui_Normal);
					vT_OR_EC_end_time_text.setTypeface(Sui_Normal);
					vT_OR_EC_previous_day_text.setTypeface(Sui_Normal);
				}
			};
			runOnUiThread(normal);

			vI_OR_EC_submit.setOnClickListener(this);
			// The previous-day text gets this listener in every mode, while the time views get
			// theirs only in initialiseForEdit.
			vT_OR_EC_previous_day_text.setOnClickListener(this);

			// Has to run before the mode branch: it creates mSqliteHelper and mConnection and
			// loads mEmployee, which submit and the calendar results depend on.
			initialise();

			TYPE = getIntent().getStringExtra("REQ_CAT");

			// "EDIT" opens the editable form; otherwise a "submitted" request is offered for
			// cancelling and any other status for deleting, and the same status test later picks
			// the service and the parser.
			if(TYPE.equals("EDIT") && !TYPE.equals(null)){
				setTitle("edit on duty request");
				initialiseForEdit();
			}
			else{
				if(mOnDutyRequestStatus.getmRequestStatus().equalsIgnoreCase("submitted")){
					setTitle("cancel on duty request");
					initialiseForCancelOrDelete();
				}
				else{
					setTitle("delete on duty request");
					initialiseForCancelOrDelete();
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Loads the shared helpers, fills the form from the stored request and reads the signed-in
	 * employee; the database is opened only around getEmployeeDetails and is closed again before
	 * returning.
	 */
	private void initialise(){

		mSqliteHelper = new SqliteHelper(getApplicationContext());
		new OnDutyRequestStatusFragment();
		mOnDutyRequestStatus=OnDutyRequestStatusFragment.getOndutyRequestStatus();
		mConnection = new ConnectionDetector(getApplicationContext());


		// Hints come from string resources rendered as HTML, so markup in those strings shows as
		// styled text.
		vT_OR_EC_history_text.setHint(Html.fromHtml(getString(R.string.ondutyhistory)));

		vE_OR_EC_applicants_comments.setHint(Html.fromHtml(getString(R.string.applicants_comments)));
		vE_OR_EC_place_visited.setHint(Html.fromHtml(getString(R.string.place_visited)));
		vE_OR_EC_organization_visited.setHint(Html.fromHtml(getString(R.string.organization_visited)));


		vT_OR_EC_requestID_text.setText("Request ID "+mOnDutyRequestStatus.getmRequestID().toString());
		vT_OR_EC_from_date_text.setText(mOnDutyRequestStatus.getmFromDate().toString());
		vT_OR_EC_todate_text.setText(mOnDutyRequestStatus.getmToDate().toString());
		vT_OR_EC_start_time_text.setText(mOnDutyRequestStatus.getmFromDayTime().toString());
		vT_OR_EC_end_time_text.setText(mOnDutyRequestStatus.getmToDayTime().toString());

		// Stored place, organisation and comments are trimmed and copied into the fields only when
		// non-empty, so an empty value leaves the hint visible.
		String place= mOnDutyRequestStatus.getmPlaceVisited().toString().trim();
		String org =mOnDutyRequestStatus.getmOrgVisited().toString().trim();
		String comments = mOnDutyRequestStatus.getmComments().toString().trim();

		if(place !=null && place.length() != 0){		
			vE_OR_EC_place_visited.setText(""+place);
		}
		if(org !=null && org.length() != 0){
			vE_OR_EC_organization_visited.setText(""+org);
		}
		if(comments !=null && comments.length() != 0){
			vE_OR_EC_applicants_comments.setText(""+comments);
		}

		mSqliteHelper.openDataBase();

		// The employee's department and level go into every request body that onClick builds.
		mPernerID = DashBoardActivity.getmUserID();
		mEmployee = mSqliteHelper.getEmployeeDetails(mPernerID);
		new OnDutyRequestStatusFragment();
		mOnDutyRequestStatus=OnDutyRequestStatusFragment.getOndutyRequestStatus();

		mSqliteHelper.close();

	}
	/**
	 * Shows the mode text through BaseActionBarActivity.setmUserName; because this private
	 * overload takes a String, calls in this class bind to it rather than to
	 * Activity.setTitle(CharSequence).
	 */
	private void setTitle(String mtitle){
		BaseActionBarActivity.setmUserName(mtitle);
	}
	/**
	 * Edit mode shows the place, organisation and previous-day rows, marks the calendar icons red
	 * and wires the time views and both calendar icons; the cancel and delete modes attach none of
	 * these listeners.
	 */
	private void initialiseForEdit(){
		vL_OR_EC_place_organisation.setVisibility(LinearLayout.VISIBLE);
		vL_OR_EC_checkbox_note.setVisibility(LinearLayout.VISIBLE);
		vI_OR_EC_from_cal_img.setImageResource(R.drawable.cal_red);
		vI_OR_EC_to_cal_img.setImageResource(R.drawable.cal_red);
		vT_OR_EC_start_time_text.setOnClickListener(this);
		vI_OR_EC_start_time_img.setOnClickListener(this);
		vT_OR_EC_end_time_text.setOnClickListener(this);
		vI_OR_EC_end_timer_img.setOnClickListener(this);
		vI_OR_EC_from_cal_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both icons open the same range dialog with the current dates; these flags are
				// the only difference, and they tell onActivityResult which end was tapped.
				isFromDay=true;isToDay=false;
				String from_date_text = vT_OR_EC_from_date_text.getText().toString();
				String to_date_text = vT_OR_EC_todate_text.getText().toString();
				// The shown dates are converted to DashBoardActivity.YYYYMMDD before they are
				// handed to the calendar dialog.
				from_date_text = DashBoardActivity.needDateFormate(from_date_text,DashBoardActivity.YYYYMMDD, null);
				to_date_text = DashBoardActivity.needDateFormate(to_date_text,DashBoardActivity.YYYYMMDD, null);
				CalendarDialogActivity.ACTIVITY_ALIVE=true;
				OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE=true;
				Intent dialogIntent = new Intent(OndutyRequestEditCancelActivity.this, CalendarDialogActivity.class);
				dialogIntent.putExtra("SET_VIEWS","dialog_onduty");
				dialogIntent.putExtra("from_date",from_date_text);
				dialogIntent.putExtra("to_date", to_date_text);
				dialogIntent.putExtra("isFirst", true);
				// The picked dates come back in onActivityResult under EDIT_CALENDAR.
				startActivityForResult(dialogIntent, OndutyRequestEditCancelActivity.EDIT_CALENDAR);
			}
		});
		vI_OR_EC_to_cal_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isFromDay=false;isToDay=true;
				String from_date_text = vT_OR_EC_from_date_text.getText().toString();
				String to_date_text = vT_OR_EC_todate_text.getText().toString();
				from_date_text = DashBoardActivity.needDateFormate(from_date_text,DashBoardActivity.YYYYMMDD, null);
				to_date_text = DashBoardActivity.needDateFormate(to_date_text,DashBoardActivity.YYYYMMDD, null);
				CalendarDialogActivity.ACTIVITY_ALIVE=true;
				OndutyRequestEditCancelActivity.ACTIVITY_ONDUTY_ALIVE=true;
				Intent dialogIntent = new Intent(OndutyRequestEditCancelActivity.this, CalendarDialogActivity.class);
				dialogIntent.putExtra("SET_VIEWS","dialog_onduty");
				dialogIntent.putExtra("from_date",from_date_text);
				dialogIntent.putExtra("to_date", to_date_text);
				dialogIntent.putExtra("isFirst", true);
				startActivityForResult(dialogIntent, OndutyRequestEditCancelActivity.EDIT_CALENDAR);
			}
		});
	}
	/**
	 * Cancel and delete modes hide the edit-only rows, grey the calendar icons and tint the time
	 * rows, so the loaded values read as fixed.
	 */
	private void initialiseForCancelOrDelete(){

		vL_OR_EC_place_organisation.setVisibility(LinearLayout.GONE);
		vL_OR_EC_checkbox_note.setVisibility(LinearLayout.GONE);
		vI_OR_EC_from_cal_img.setImageResource(R.drawable.cal_grey);
		vI_OR_EC_to_cal_img.setImageResource(R.drawable.cal_grey);

		// #44000000 is black at alpha 0x44, about 27% opacity, laid over the row.
		vL_OR_EC_start_time.setBackgroundColor(Color.parseColor("#44000000"));
		vL_OR_EC_end_time.setBackgroundColor(Color.parseColor("#44000000"));

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// There is no break after this case, so tapping the previous-day text ticks the checkbox
		// and then falls through to open the start-time picker.
		case R.id.vT_OR_EC_previous_day_text:
			vC_OR_EC_checkbox.setChecked(true);
		case R.id.vI_OR_EC_start_time_img:
		case R.id.vT_OR_EC_start_time_text:
			showDialog(TIME_DIALOG_START);
			break;
		case R.id.vI_OR_EC_end_timer_img:
		case R.id.vT_OR_EC_end_time_text:
			showDialog(TIME_DIALOG_END);
			break;

		case R.id.vI_OR_EC_submit:
			try {
				// The button is disabled for the whole submit. It is re-enabled when nothing was
				// sent, when a request was ready but there is no connection, or when the call gets
				// no reply. After a reply it stays disabled until the screen finishes.
				vI_OR_EC_submit.setClickable(false);
				vI_OR_EC_submit.startAnimation(DashBoardActivity.animAlpha);
				// Every field is read up front in both modes, so cancel and delete also send the
				// dates and times on display.
				mPriviousDay=vC_OR_EC_checkbox.isChecked();
				// formatDate turns the dd-MMM-yyyy text on screen into yyyyMMdd.
				mStartDate=String.valueOf(formatDate(vT_OR_EC_from_date_text.getText().toString())).trim();
				mEndDate=String.valueOf(formatDate(vT_OR_EC_todate_text.getText().toString())).trim();
				String sTime=String.valueOf(vT_OR_EC_start_time_text.getText()).trim();
				String eTime=String.valueOf(vT_OR_EC_end_time_text.getText()).trim();
				// Times are shown as HH:mm, with pad keeping two digits each, so dropping the
				// colon gives four digits; for example "09:30" becomes "0930".
				mStartTime=sTime.replace(":", "");
				mEndTime=eTime.replace(":", "");

				String mPlaceVisited=String.valueOf(vE_OR_EC_place_visited.getText()).trim();
				String mOrgVisited=String.valueOf(vE_OR_EC_organization_visited.getText()).trim();
				String mComments=String.valueOf(vE_OR_EC_applicants_comments.getText()).trim();
				String param = "";
				boolean execute =false;
				if(TYPE.equalsIgnoreCase("EDIT")){
					// As HHmm integers the times compare in clock order: "09:30" is 930 and
					// "17:00" is 1700, so a start of 930 against an end of 1700 passes. These
					// checks apply only when the start and end dates are the same.
					int s_hh = Integer.parseInt(mStartTime);
					int e_hh = Integer.parseInt(mEndTime);

					if(mStartDate.equalsIgnoreCase(mEndDate) && s_hh > e_hh){
						Toast.makeText(getApplicationContext(), "start time should be less than the end time", Toast.LENGTH_SHORT).show();
					}
					else if(mStartDate.equalsIgnoreCase(mEndDate) && s_hh == e_hh){
						Toast.makeText(getApplicationContext(), "Start time and end time should not be same", Toast.LENGTH_SHORT).show();
					}
					else{
						// Place and organisation are required only in edit mode, where their
						// fields are visible.
						if( !mPlaceVisited.equals("") && !mPlaceVisited.toString().equals(null) &&!mOrgVisited.equals("") && !mOrgVisited.toString().equals(null)){

							if(!mComments.equalsIgnoreCase("") && mComments != null){
								// Line breaks are removed by joining the lines with spaces, so
								// "a\nb" becomes " a b", with a leading space.
								if(mComments.contains("\n")){
									String strings [] = mComments.split("\n");
									mComments = "";
									for (String str : strings) {
										mComments = mComments +" "+str;
									}
								}
							}
							else{
								// An empty comment is replaced by a fixed text, so an edit never
								// sends an empty comment.
								mComments = "TITAN EYE Need try go again";
							}
							// The comment is Base64-encoded by HelpingUtils before it goes into
							// both the slash-separated string and the JSON body.
							mComments = HelpingUtils.getBase64String(mComments);
							execute=true;
							// The department is cut at its first hyphen and only the part before
							// it is sent.
							param = mOnDutyRequestStatus.getmRequestID()+"/"+DashBoardActivity.getmUserID()+"/"+mEmployee.getmDepartment().split("-")[0] +
									"/"+ mEmployee.getmLevel() +"/"+ mStartDate +"/"+mEndDate +"/"+ mStartTime +"00/"+ mEndTime +"00/"+ mPlaceVisited.toString().trim()
									+"/"+mOrgVisited.toString().trim()+"/"+mComments.toString().trim()+"/"+mPriviousDay;
							// The edit body carries the previousDay flag; the cancel and delete
							// bodies built by getOndutyJson do not.
							mInparam=getJson(mOnDutyRequestStatus.getmRequestID(), DashBoardActivity.getmUserID(), mEmployee.getmDepartment().split("-")[0],
									mEmployee.getmLevel(), mStartDate, mEndDate, mStartTime,
									mEndTime,mPlaceVisited.toString().trim(), mOrgVisited.toString().trim(),
									mComments.toString().trim(),mPriviousDay);

						}
						else{
							Toast.makeText(getApplicationContext(), "Please enter all fields", Toast.LENGTH_SHORT).show();
						}
					}



				}
				else{
					// Cancel and delete need only a comment; place and organisation come from the
					// stored request because their fields are hidden in these modes.
					if(mComments != null && !mComments.equalsIgnoreCase("") && mComments.length() !=0){
						OnDutyRequestStatus onDutyStatus=OnDutyRequestStatusFragment.getOndutyRequestStatus();
						mPlaceVisited=onDutyStatus.getmPlaceVisited().trim();
						mOrgVisited=onDutyStatus.getmOrgVisited().trim();
						mComments = HelpingUtils.getBase64String(mComments);
						if(!mOnDutyRequestStatus.getmRequestStatus().equalsIgnoreCase("Approved") && !mOnDutyRequestStatus.getmRequestStatus().equalsIgnoreCase("Rejected")  ){
							execute=true;
							param = mOnDutyRequestStatus.getmRequestID()+"/"+DashBoardActivity.getmUserID()+"/"+mEmployee.getmDepartment().split("-")[0] +
									"/"+ mEmployee.getmLevel() +"/"+ mStartDate +"/"+mEndDate +"/"+ mStartTime +"00/"+ mEndTime +"00/"+ mPlaceVisited.toString().trim()
									+"/"+mOrgVisited.toString().trim()+"/"+mComments.toString().trim();

							mInparam = getOndutyJson(mOnDutyRequestStatus.getmRequestID(), DashBoardActivity.getmUserID(), mEmployee.getmDepartment().split("-")[0],
									mEmployee.getmLevel(), mStartDate, mEndDate, mStartTime,
									mEndTime,mPlaceVisited.toString().trim(), mOrgVisited.toString().trim(),
									mComments.toString().trim());
						}
						else{

							execute=true;
							param = mOnDutyRequestStatus.getmRequestID()+"/"+DashBoardActivity.getmUserID()+"/"+mEmployee.getmDepartment().split("-")[0] +
									"/"+ mEmployee.getmLevel() +"/"+ mStartDate +"/"+mEndDate +"/"+ mStartTime +"00/"+ mEndTime +"00/"+ mPlaceVisited.toString().trim()
									+"/"+mOrgVisited.toString().trim()+"/"+mComments.toString().trim();
							mInparam = getOndutyJson(mOnDutyRequestStatus.getmRequestID(), DashBoardActivity.getmUserID(), mEmployee.getmDepartment().split("-")[0],
									mEmployee.getmLevel(), mStartDate, mEndDate, mStartTime,
									mEndTime,mPlaceVisited.toString().trim(), mOrgVisited.toString().trim(),
									mComments.toString().trim());

						}

					}
					else{
						Toast.makeText(getApplicationContext(),  "Please enter all fields", Toast.LENGTH_SHORT).show();
					}
				}

				if(mConnection.isConnectingToInternet()){
					if(execute){
						new EditCancelDeleteOD().execute(param);
					}
					else{
						vI_OR_EC_submit.setClickable(true);
					}
				}else{
					if(execute){
						vI_OR_EC_submit.setClickable(true);
						// With a ready request but no connection, the user is told and can press
						// submit again; the request is not stored.
						Toast.makeText(this,""+getString(R.string.offline_alert),Toast.LENGTH_SHORT).show();
					}
					else{
						vI_OR_EC_submit.setClickable(true);
					}
				}
			} catch (Exception e) {
				// Any exception while reading or building the request, such as a non-numeric time
				// in Integer.parseInt, frees the button again.
				vI_OR_EC_submit.setClickable(true);
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Builds the cancel or delete body; "00" is appended to each four-digit HHmm time to make
	 * HHmmss, so "0930" is sent as "093000". Any JSON failure is printed and an empty string is
	 * returned.
	 */
	private String getOndutyJson(String requestId,String pernr,String orgHead,String persk,String yyyymmddSDate,String yyyymmddEDate,
			String hhmmssSTime,String hhmmssETime,String placeVisited,String orgVisited,String comment){
		String json="";
		try{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("requestId",requestId);
			jsonobj.put("pernr",pernr);
			jsonobj.put("orgHead",orgHead);
			jsonobj.put("persk",persk);
			jsonobj.put("yyyymmddSDate",yyyymmddSDate);
			jsonobj.put("yyyymmddEDate",yyyymmddEDate);
			jsonobj.put("hhmmssSTime",hhmmssSTime+"00");
			jsonobj.put("hhmmssETime",hhmmssETime+"00");
			jsonobj.put("placeVisited",placeVisited);
			jsonobj.put("orgVisited",orgVisited);
			jsonobj.put("comment",comment);
			json = jsonobj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Same body as getOndutyJson plus a boolean previousDay key, and it is used only for edits.
	 */
	private String getJson(String requestId,String pernr,String orgHead,String persk,String yyyymmddSDate,String yyyymmddEDate,
			String hhmmssSTime,String hhmmssETime,String placeVisited,String orgVisited,String comment,boolean previousDay){
		String json="";
		try{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("requestId",requestId);
			jsonobj.put("pernr",pernr);
			jsonobj.put("orgHead",orgHead);
			jsonobj.put("persk",persk);
			jsonobj.put("yyyymmddSDate",yyyymmddSDate);
			jsonobj.put("yyyymmddEDate",yyyymmddEDate);
			jsonobj.put("hhmmssSTime",hhmmssSTime+"00");
			jsonobj.put("hhmmssETime",hhmmssETime+"00");
			jsonobj.put("placeVisited",placeVisited);
			jsonobj.put("orgVisited",orgVisited);
			jsonobj.put("comment",comment);
			jsonobj.put("previousDay",previousDay);
			json = jsonobj.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Parses dd-MMM-yyyy in the default locale and returns yyyyMMdd, so the month abbreviation
	 * must match that locale's names; null, empty or unparseable input gives null.
	 */
	private String formatDate(String mDate){
		String formatedDate = null;
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		if(mDate != null && mDate !=""){
			Date dt;
			try {
				dt = sdfdt.parse(mDate);
				formatedDate = sdf.format(dt);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return formatedDate;
	}
	/**
	 * Asks TitanBackgroundServices to refresh data for the current user over the dates that
	 * HelpingUtils.getSelectedDays lists between mStartDate and mEndDate, the static values left
	 * by the last submit.
	 */
	private void startServiceToUpdatedInfo() {

		Intent serviceIntent = new Intent(OndutyRequestEditCancelActivity.this, TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER",""+DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA","MY_LEVE_REQUEST");
		ArrayList<String> selectedDates = HelpingUtils.getSelectedDays(	mStartDate, mEndDate);
		serviceIntent.putStringArrayListExtra("DATE2UPDATE", selectedDates);
		startService(serviceIntent);
	}

	/**
	 * Shows the outcome of a submit in a dialog; a null result instead re-enables submit and shows
	 * a toast. The literal results "success" and "failed" show fixed messages, and any other text
	 * is parsed as the service reply.
	 */
	private void afterDownload(String result){
		if(result != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(OndutyRequestEditCancelActivity.this);
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false, so vL_Dialog, if found, serves only for layout parameters and
			// the view is attached later by builder.setView.
			View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup,false);
			LinearLayout ll=(LinearLayout)view.findViewById(R.id.vL_Dialog);
			ll.setBackgroundResource(R.drawable.custom_background_orange);
			ImageView yes=(ImageView)view.findViewById(R.id.vI_D_yes);
			ImageView no=(ImageView)view.findViewById(R.id.vI_D_no);
			ImageView vI_D_result_icon=(ImageView)view.findViewById(R.id.vI_D_result_icon);
			TextView popupID=(TextView)view.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status=(TextView)view.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text=(TextView)view.findViewById(R.id.vT_D_request_status_id_text);

			if(result == "success"){
				vT_D_request_status.setVisibility(TextView.GONE);
				vT_D_request_status_id_text.setVisibility(TextView.GONE);
				popupID.setText(""+getString(R.string.Offline_Response_success).toString());
			}else if(result == "failed"){
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(TextView.GONE);
				vT_D_request_status_id_text.setVisibility(TextView.GONE);
				popupID.setText(""+getString(R.string.Offline_Response_failure).toString());
			}else{
				// The parser mode follows the same rules as the title: edit first, then cancel for
				// a "submitted" request, else delete.
				if(TYPE.equalsIgnoreCase("EDIT")){
					mRequestStatus = new JsonParserSeparaters().parseOnduty(result,getApplicationContext(),"edit");
					vT_D_request_status.setText(R.string.edit_request_success);
				}
				else{
					if(mOnDutyRequestStatus.getmRequestStatus().equalsIgnoreCase("submitted")){
						mRequestStatus = new JsonParserSeparaters().parseOnduty(result,getApplicationContext(),"cancel");
						vT_D_request_status.setText(R.string.cancle_request_success);
					}
					else{
						mRequestStatus = new JsonParserSeparaters().parseOnduty(result,getApplicationContext(),"delete");
						vT_D_request_status.setText(R.string.delete_request_success);	
					}
				}

				// A parsed reply must have a non-null, non-empty result field; otherwise the
				// generic service error is shown.
				if(mRequestStatus != null && !mRequestStatus.equals("") && mRequestStatus.getmResult() != null && mRequestStatus.getmResult() != ""){
					String mResult=mRequestStatus.getmResult();
					// A "false" result shows the service's error text under a fixed heading, with
					// each "|" turned into a line break, so "A|B" appears as "A" and "B" on
					// separate lines.
					if(mResult.equals("false") || mResult == "false" ){
						vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
						String Error = "Your request failed to submit \n";
						vT_D_request_status.setVisibility(TextView.GONE);
						vT_D_request_status_id_text.setVisibility(TextView.GONE);
						if(mRequestStatus.getmErrorMessage().contains("|")){
							Error = Error+String.valueOf(mRequestStatus.getmErrorMessage().replace("|", "\n"));
						}
						else{
							Error = Error+String.valueOf(mRequestStatus.getmErrorMessage());
						}
						popupID.setText(Error);
					}
					else{
						// Any other result shows the returned request ID, which is also kept in
						// the static ODRequstID.
						ODRequstID=mRequestStatus.getmRequestID().toString();
						popupID.setText(""+String.valueOf(ODRequstID));
					}

				}
				else{
					vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
					vT_D_request_status.setVisibility(TextView.GONE);
					vT_D_request_status_id_text.setVisibility(TextView.GONE);
					popupID.setText(""+getString(R.string.Service_Error).toString());
				}
			}
			builder.setView(view);
			alert = builder.create();
			alert.show();
			// Cancelable is switched off after show, so Back cannot close the dialog and only the
			// two buttons lead out.
			alert.setCancelable(false);

			// Both buttons close the dialog and finish with RESULT_OK; yes passes GO_HOME "no" and
			// no passes GO_HOME "yes", leaving the calling screen to act on it.
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(alert != null && alert.isShowing()){
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME", "no");
					setResult(RESULT_OK, resultdata);
					finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(alert != null && alert.isShowing()){
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME", "yes");
					setResult(RESULT_OK, resultdata);
					finish();

				}
			});
		}
		else{
			vI_OR_EC_submit.setClickable(true);
			Toast.makeText(getApplicationContext(),"empty result", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes any touch delivered to this listener by returning true.
		return true;
	}
	@SuppressWarnings("deprecation")
	@Override 
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog tpd = null;
		switch (id) {
		case TIME_DIALOG_START:
			tpd = new TimePickerDialog(this, timePickerStartTime, hour, minute, true);
			break;
		case TIME_DIALOG_END:
			tpd = new TimePickerDialog(this, timePickerEndTime, hour, minute, true);
			break;
		}
		return tpd;
	}
	/**
	 * Both listeners write the shared hour and minute, then show the time as HH:mm through pad,
	 * the form onClick expects.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerStartTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view,int selectedHour, int selectedMinute) {
			hour   = selectedHour;
			minute = selectedMinute;
			vT_OR_EC_start_time_text.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerEndTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view,int selectedHour, int selectedMinute) {
			hour   = selectedHour;
			minute = selectedMinute;
			vT_OR_EC_end_time_text.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
		}
	};
	/**
	 * Left-pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results for EDIT_CALENDAR are acted on, and the new dates are read from
		// CalendarDialogActivity's static getters rather than from the Intent.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case EDIT_CALENDAR:

				try {
					String from_date_new = CalendarDialogActivity.getmSelecteddate();
					String to_date_new = CalendarDialogActivity.getmSelecteddate_second();
					// Counts working days in the picked range; a size of one means no day after
					// the start survived the holiday filter, as when both picked dates are the
					// same.
					selectedWeekDays = getSelectedWeekDays(formatDate(from_date_new), formatDate(to_date_new));
					try {
						if(isFromDay){
							// For a one-day pick only the tapped end changes, after it is checked
							// against the other field; a longer pick replaces both fields.
							if(selectedWeekDays.size() == 1){
								if(isValidFromoDate()){
									vT_OR_EC_from_date_text.setText(""+from_date_new);
								}
								else{
									Toast.makeText(getApplicationContext(), "Start date should be less than End date", Toast.LENGTH_LONG).show();
								}
							}
							else{
								vT_OR_EC_from_date_text.setText(""+from_date_new);
								vT_OR_EC_todate_text.setText(""+to_date_new);
							}
						}
						else{
							if(selectedWeekDays.size() == 1){
								if(isValidToDate()) {
									vT_OR_EC_todate_text.setText(""+to_date_new);
								}
								else{
									Toast.makeText(getApplicationContext(), "End date should be greater than Start date", Toast.LENGTH_LONG).show();
								}
							}
							else{
								vT_OR_EC_from_date_text.setText(""+from_date_new);
								vT_OR_EC_todate_text.setText(""+to_date_new);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {

				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Lists yyyyMMdd dates from sDate to eDate, always keeping sDate and dropping any later day
	 * that getHoliDays returns. For example, a four-day range whose third day is a holiday yields
	 * three entries, and a parse failure returns only sDate.
	 */
	public  List<String> getSelectedWeekDays(String sDate,String eDate){
		List<String> selectedHolidays=mSqliteHelper.getHoliDays(sDate, eDate);
		List<String> selectedWeekDays = new ArrayList<String>();
		selectedWeekDays.add(sDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		Date sdt;
		Date edt;
		Calendar cal = Calendar.getInstance();
		try {
			sdt = sdf.parse(sDate);
			edt = sdf.parse(eDate);
			cal.setTime(sdt);
			while(cal.getTime().before(edt)){
				// The date is stepped before it is formatted, so the first day added here is the
				// day after sDate and the last is eDate itself.
				cal.add(Calendar.DATE, 1);
				String dt = sdf.format(cal.getTime());
				if(selectedHolidays.size() > 0 && selectedHolidays.contains(dt)){
					continue;
				}else{
					selectedWeekDays.add(dt);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return selectedWeekDays;
	}
	/**
	 * Returns the yyyyMMdd date value days from sDate, with a negative value moving back, and
	 * continues in the same direction as described below. The database is opened for these lookups
	 * and closed afterwards, and a parse failure returns null.
	 */
	public String getDate(String sDate,int value){
		String date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DATE, value);
			String nextdt = sdf.format(cal.getTime());
			mSqliteHelper.openDataBase();
			CalendarInfo calinfo = null;
			calinfo = mSqliteHelper.getCalendarInfo(nextdt);
			// step past days whose colour code is "24"
			while(calinfo.getmColourCode().equalsIgnoreCase("24")){
				cal.add(Calendar.DATE, value);
				calinfo  = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));

			}
			mSqliteHelper.close();
			date = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	} 
	/**
	 * True when the calendar's second date is on or after the current from-date field, both first
	 * converted to yyyyMMdd.
	 */
	private boolean isValidToDate(){
		boolean valid =true;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());							
		Date d1 = null;
		Date d2 = null;

		try {
			String from_date_new_value = vT_OR_EC_from_date_text.getText().toString();
			String to_date_new = CalendarDialogActivity.getmSelecteddate_second();
			String fd = DashBoardActivity.needDateFormate(from_date_new_value, DashBoardActivity.YYYYMMDD, null);
			String td = DashBoardActivity.needDateFormate(to_date_new, DashBoardActivity.YYYYMMDD, null);
			d1 = format.parse(fd);
			d2 = format.parse(td);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(d2.equals(d1) || !d2.before(d1)){

		}
		else{
			valid=false;
		}
		return valid;
	}
	/**
	 * True when the current to-date field is on or after the calendar's second date, both first
	 * converted to yyyyMMdd.
	 */
	private boolean isValidFromoDate(){
		boolean valid =true;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());							
		Date d1 = null;
		Date d2 = null;

		try {
			String from_date_new_value = vT_OR_EC_todate_text.getText().toString();
			String to_date_new = CalendarDialogActivity.getmSelecteddate_second();
			String fd = DashBoardActivity.needDateFormate(from_date_new_value, DashBoardActivity.YYYYMMDD, null);
			String td = DashBoardActivity.needDateFormate(to_date_new, DashBoardActivity.YYYYMMDD, null);
			d1 = format.parse(fd);
			d2 = format.parse(td);
		} catch (Exception e) {

		}
		if(d1.equals(d2) || !d1.before(d2)){

		}
		else{
			valid=false;
		}
		return valid;
	}
	@Override
	protected void onResume() {
		// Closes any reply dialog or progress dialog still showing when the screen comes back to
		// the foreground.
		if(alert != null && alert.isShowing()){
			alert.dismiss();
			alert.cancel();
		}
		if(pDialog != null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Clears the alive flag and closes the reply dialog so it is not left attached to a
		// destroyed activity.
		ACTIVITY_ONDUTY_ALIVE=false;
		if(alert != null && alert.isShowing()){
			alert.dismiss();
			alert.cancel();
		} 
		super.onDestroy();
	}
	/**
	 * Sends mInparam off the UI thread to the web service chosen by TYPE and the request status,
	 * then hands the text reply to afterDownload on the UI thread.
	 */
	private class EditCancelDeleteOD extends AsyncTask<String,Void,String>{



		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled by the user; it is closed in onPostExecute
			// or onResume.
			pDialog = new ProgressDialog(OndutyRequestEditCancelActivity.this);
			pDialog.setMessage("please wait");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result ="";
			if(TYPE.equalsIgnoreCase("EDIT")){
				// Edits go to EditOnDutyRequest through the editleavePost API type.
				result = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.editleavePost, "EditOnDutyRequest",mInparam);
			}
			else{
				// As with the title and the parsing of the reply, a "submitted" request goes to the
				// cancel service and every other status to delete.
				if(!mOnDutyRequestStatus.getmRequestStatus().equalsIgnoreCase("submitted")){
					result = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.deleteLeavePost, "DeleteOnDutyRequest",mInparam);
				}
				else{
					result = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.cancelLeavePost, "CancelOnDutyRequest",mInparam);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// afterDownload runs before the refresh service starts, and the service is started
			// whatever the reply, including a null one.
			if(pDialog.isShowing()){
				pDialog.dismiss();
				pDialog.cancel();
			}
			afterDownload(result);	
			startServiceToUpdatedInfo();
		}

	}
}
