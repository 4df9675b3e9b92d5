/*
 * Shows one pending leave, on-duty or attendance request picked from a status list and lets a
 * manager approve or reject it with a comment. onCreate reads the REQ_TYPE extra into the static
 * request type. initViews then shows the matching container, and one of three init methods fills
 * it from the first item of the selection held by the matching status fragment. Approve or reject
 * records the decision in mType and isApproval and starts AsyncApprovalStatus, whose background
 * step posts it through getServerRequesrStatusID. The returned text drives setResponceDialog,
 * whose OK button finishes the activity with a GO_HOME extra.
 */
package com.evderio.titan.requeststatusfa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.BaseActionBarActivity;
import com.evderio.titan.BaseFragmentActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.RequestStatus;

import java.util.ArrayList;

public class ApproveRequestActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnTouchListener {

	LinearLayout vL_AR_L_Leave_request;
	LinearLayout vL_AR_O_onDuty_request;
	LinearLayout vT_AR_A_attendance_request;
	LinearLayout vL_AR_approvers_comments;

	ImageView vI_AR_approve_request;
	ImageView vI_AR_reject_request;
	EditText vE_AR_approvers_comments;
	TextView vT_from_date;
	TextView vT_from_day_type;
	TextView vT_to_date;
	/**
	 * Static, so the selected kind outlives this instance: 0 leave, 1 on-duty, 2 attendance. Both
	 * initViews and getServerRequesrStatusID branch on it through getmRequestType.
	 */
	private static int mRequestType = 0;
	/**
	 * Created in initViews and checked both in onClick and again on the background thread before
	 * each service call.
	 */
	private static ConnectionDetector mConnection = null;
	/**
	 * Holds the trimmed approver text from onClick; getServerRequesrStatusID overwrites it with
	 * its base64 form before building the request.
	 */
	String mComments;
	
	
	/**
	 * Only element 0 is ever read; initLeaveRequestViews replaces this list with the leave
	 * fragment's current selection.
	 */
	ArrayList<LeaveRequestStatus> leaveRequestStatus;

	TextView vT_from_day_time;
	TextView vT_to_day_time;
	TextView vT_request_status;
	TextView vT_calendar_days_text;
	TextView vT_absence_days_text;
	TextView vT_requestID;
	TextView vT_employee_comments;
	TextView vT_request_type;
	TextView vT_to_label;
	TextView vT_from_label;

	TextView vT_calendar_days_num;
	TextView vT_to_day_type;
	TextView vT_absence_days_num;
	TextView vT_submitted_At;
	TextView vT_from_day_time_label;
	TextView vT_to_day_time_label;
	TextView vT_submit_days_text;
	/**
	 * "A" for approve or "R" for reject, set on each click; setResponceDialog uses it to word the
	 * success message.
	 */
	String mType = "A";
	/**
	 * Chooses between the Approve* and Reject* service operations in getServerRequesrStatusID.
	 */
	boolean isApproval = false;
	/**
	 * Set on the background thread when the server returns an error message, then read and cleared
	 * on the UI thread by setResponceDialog.
	 */
	boolean isError = false;
	/**
	 * Kept as a field so the OK button listener can dismiss the same dialog it belongs to.
	 */
	private AlertDialog alertDialog;

	/**
	 * Filled from the on-duty fragment's selection in initOnDutyRequestViews; only element 0 is
	 * read.
	 */
	ArrayList<OnDutyRequestStatus> onDutyRequestStatus;
//onduty service
	
	TextView vT_O_orgVisited;

	
	
	
	// attendance request
	ArrayList<AttendanceRequestStatus> attendanceRequestArrayList;

	
	TextView vT_A_date;
	TextView vT_A_shiftPeriod;
	TextView vT_A_punch_in_time;
	TextView vT_A_punch_mid_time;
	TextView vT_A_punch_out_time;
	TextView vT_A_date_label;
	TextView vT_A_punch_in;
	TextView vT_A_punch_mid;
	TextView vT_A_punch_out;
	TextView vT_A_shiftPeriod_label;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve_request);
		try {
			DashBoardActivity.allActivities.add(ApproveRequestActivity.this);
			// This local shadows the static field of the same name. Matching ignores case, and a
			// missing or unrecognised value leaves the static type as it was, which is 0 on first
			// use.
			String mRequestType = getIntent().getStringExtra("REQ_TYPE");
			if (mRequestType != null) {
				if (mRequestType.equalsIgnoreCase("LEAVE")) {
					leaveRequestStatus = new ArrayList<LeaveRequestStatus>();
					setmRequestType(0);
				} else if (mRequestType.equalsIgnoreCase("ONDUTY")) {
					attendanceRequestArrayList = new ArrayList<AttendanceRequestStatus>();
					setmRequestType(1);
				} else if (mRequestType.equalsIgnoreCase("ATTENDENCE")) {
					onDutyRequestStatus = new ArrayList<OnDutyRequestStatus>();
					setmRequestType(2);
				}
			}
			// Runs inside the try, so an exception while binding views is printed instead of
			// escaping onCreate.
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		// container linear layout
		vL_AR_L_Leave_request = (LinearLayout) findViewById(R.id.vL_AR_L_Leave_request);
		vL_AR_O_onDuty_request = (LinearLayout) findViewById(R.id.vL_AR_O_onDuty_request);
		vT_AR_A_attendance_request = (LinearLayout) findViewById(R.id.vT_AR_A_attendance_request);
		vL_AR_approvers_comments = (LinearLayout) findViewById(R.id.vL_AR_approvers_comments);

		vI_AR_approve_request = (ImageView) findViewById(R.id.vI_AR_approve_request);
		vI_AR_reject_request = (ImageView) findViewById(R.id.vI_AR_reject_request);
		vE_AR_approvers_comments = (EditText) findViewById(R.id.vE_AR_approvers_comments);
		vE_AR_approvers_comments.setHint(Html.fromHtml(getString(R.string.approvers_comments)));
		vI_AR_approve_request.setOnClickListener(ApproveRequestActivity.this);
		vI_AR_reject_request.setOnClickListener(ApproveRequestActivity.this);

		// All three containers are hidden first, and then only the one for the current type is
		// shown. The approver comment box background also follows the type: green for leave, rose
		// for on-duty, orange for attendance.
		vL_AR_L_Leave_request.setVisibility(View.GONE);
		vL_AR_O_onDuty_request.setVisibility(View.GONE);
		
		vT_AR_A_attendance_request.setVisibility(View.GONE);

		if (getmRequestType() == 0) {
			vL_AR_L_Leave_request.setVisibility(View.VISIBLE);
			vL_AR_approvers_comments.setBackgroundResource(R.drawable.custom_background_green);
			initLeaveRequestViews();
		} else if (getmRequestType() == 1) {
			vL_AR_O_onDuty_request.setVisibility(View.VISIBLE);
			vL_AR_approvers_comments.setBackgroundResource(R.drawable.custom_background_rose);
			initOnDutyRequestViews();
		}
		else if (getmRequestType() == 2) {
			vT_AR_A_attendance_request.setVisibility(View.VISIBLE);
			vL_AR_approvers_comments.setBackgroundResource(R.drawable.custom_background_orange);
			initAttendenceRequestViews();
		}

		// pass the context to detector
		mConnection = new ConnectionDetector(getApplicationContext());
	}

	/**
	 * Binds the shared fields such as vT_requestID and vT_from_date to the leave layout's ids,
	 * styles them, and copies the first selected leave request into them.
	 */
	private void initLeaveRequestViews() {

		// label
		vT_to_label = (TextView) findViewById(R.id.vT_L_to_label);
		vT_from_label = (TextView) findViewById(R.id.vT_L_from_label);
		vT_absence_days_text = (TextView) findViewById(R.id.vT_L_absence_days_text);
		vT_calendar_days_text = (TextView) findViewById(R.id.vT_L_calendar_days_text);

		// ietems
		vT_requestID = (TextView) findViewById(R.id.vT_L_requestID);
		vT_request_type = (TextView) findViewById(R.id.vT_L_request_type);
		vT_from_date = (TextView) findViewById(R.id.vT_L_from_date);
		vT_from_day_type = (TextView) findViewById(R.id.vT_L_from_day_type);
		vT_to_date = (TextView) findViewById(R.id.vT_L_to_date);
		vT_to_day_type = (TextView) findViewById(R.id.vT_L_to_day_type);
		vT_absence_days_num = (TextView) findViewById(R.id.vT_L_absence_days_num);
		vT_calendar_days_num = (TextView) findViewById(R.id.vT_L_calendar_days_num);
		vT_request_status = (TextView) findViewById(R.id.vT_L_request_status);
		vT_employee_comments = (TextView) findViewById(R.id.vT_L_employee_comments);

		
		Runnable SetUi_1 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface Sui_Bold = getSui_Bold();
					vT_from_date.setTypeface(Sui_Bold);
					vT_from_day_type.setTypeface(Sui_Bold);
					vT_request_status.setTypeface(Sui_Bold);
					vT_to_date.setTypeface(Sui_Bold);
					vT_to_day_type.setTypeface(Sui_Bold);
					vT_request_type.setTypeface(Sui_Bold);
				} catch (Exception e) {
				}
			}
		};
		// Thread.run calls the Runnable directly on the current UI thread, so the typefaces are
		// set before the text below is filled. Any exception, such as a typeface getter failing,
		// is swallowed and the views keep their default font.
		new Thread(SetUi_1).run();
		
		Runnable SetUi_2 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface Sui_Light = getSui_Light();
					vT_from_label.setTypeface(Sui_Light);
					vT_to_label.setTypeface(Sui_Light);
					vT_calendar_days_text.setTypeface(Sui_Light);
					vT_absence_days_text.setTypeface(Sui_Light);
				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_2).run();

		// semibolld

		Runnable SetUi_3 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface SuiS_Semibold = getSui_Semibold();
					vT_absence_days_num.setTypeface(SuiS_Semibold);
					vT_calendar_days_num.setTypeface(SuiS_Semibold);
					vT_requestID.setTypeface(SuiS_Semibold);
					
					Typeface Sui_Normal = getSui_Normal();
					vT_employee_comments.setTypeface(Sui_Normal);
				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_3).run();

		// If the fragment returns null or an empty list, the views stay blank. A later submit then
		// makes no service call, gets a null result, and shows the "unable to send" toast.
		leaveRequestStatus = LeaveRequestStatusFragment.getSelectedlRequestStatusList();
		if (leaveRequestStatus != null) {
			if (leaveRequestStatus.size() > 0) {
				LeaveRequestStatus lRequestStatus = leaveRequestStatus.get(0);
				// The name is shown unless it is null, empty or the literal text "null". In those
				// cases the personnel number from getmPernr is shown instead.
				if (lRequestStatus.getmEmployeeName() != null && !lRequestStatus.getmEmployeeName().equalsIgnoreCase("null")
						&& lRequestStatus.getmEmployeeName().length() != 0) {
					vT_requestID.setText("" + lRequestStatus.getmEmployeeName());
				} else {
					vT_requestID.setText("" + lRequestStatus.getmPernr());
				}
				vT_request_type.setText("" + lRequestStatus.getmRequestType());
				vT_from_date.setText("" + lRequestStatus.getmFromDate());
				vT_from_day_type.setText("" + lRequestStatus.getmFromDayType());
				vT_to_date.setText("" + lRequestStatus.getmToDate());
				vT_to_day_type.setText("" + lRequestStatus.getmToDayType());
				vT_absence_days_num.setText("" + lRequestStatus.getmAbsenceDaysNum());
				vT_calendar_days_num.setText("" + lRequestStatus.getmCalendarDaysNum());
				vT_request_status.setText("" + lRequestStatus.getmRequestStatus());
				vT_employee_comments.setText("" + lRequestStatus.getmComments());
				// Receives the raw employee name even when the row above fell back to the
				// personnel number.
				setmUserName(lRequestStatus.getmEmployeeName());
			}
		}
	}

	/**
	 * Same pattern as the leave setup, but bound to the on-duty layout's ids. The submit-days
	 * label is reused as a "Place Visited" caption, and the organisation text is made visible.
	 */
	private void initOnDutyRequestViews() {

		// label
		vT_to_label = (TextView) findViewById(R.id.vT_O_to_label);
		vT_from_label = (TextView) findViewById(R.id.vT_O_from_label);
		vT_submit_days_text = (TextView) findViewById(R.id.vT_O_submit_days_text);

		// ietems
		vT_requestID = (TextView) findViewById(R.id.vT_O_requestID);
		vT_from_date = (TextView) findViewById(R.id.vT_O_from_date);
		vT_from_day_time = (TextView) findViewById(R.id.vT_O_from_day_time);

		vT_to_date = (TextView) findViewById(R.id.vT_O_to_date);
		vT_to_day_time = (TextView) findViewById(R.id.vT_O_to_day_time);
		vT_submitted_At = (TextView) findViewById(R.id.vT_O_submitted_At);

		vT_O_orgVisited = (TextView) findViewById(R.id.vT_O_orgVisited);
		vT_request_status = (TextView) findViewById(R.id.vT_O_request_status);
		vT_to_day_time_label = (TextView) findViewById(R.id.vT_O_to_time_label);
		vT_from_day_time_label = (TextView) findViewById(R.id.vT_O_from_time_label);
		vT_employee_comments = (TextView) findViewById(R.id.vT_O_employee_comments);

		vT_submit_days_text.setText("Place Visited");
		vT_O_orgVisited.setVisibility(View.VISIBLE);

		
		Runnable SetUi_1 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface Sui_Bold = getSui_Bold();
					vT_from_date.setTypeface(Sui_Bold);
					vT_to_date.setTypeface(Sui_Bold);
					vT_submitted_At.setTypeface(Sui_Bold);
					vT_to_day_time.setTypeface(Sui_Bold);
					vT_request_status.setTypeface(Sui_Bold);
				
				} catch (Exception e) {
				}
			}
		};
		// Runs synchronously on the calling thread like the leave version; a failure leaves
		// default fonts without stopping the data fill below.
		new Thread(SetUi_1).run();
		
		
		Runnable SetUi_2 = new Runnable() {
			@Override
			public void run() {
				try {
					// labels
					Typeface Sui_Light = getSui_Light();
					vT_to_day_time_label.setTypeface(Sui_Light);
					vT_from_day_time_label.setTypeface(Sui_Light);
					vT_from_label.setTypeface(Sui_Light);
					vT_to_label.setTypeface(Sui_Light);
					vT_submit_days_text.setTypeface(Sui_Light);
					vT_O_orgVisited.setTypeface(Sui_Light);
					
				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_2).run();

		// semibolld

		Runnable SetUi_3 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface SuiS_Semibold = getSui_Semibold();
					Typeface Sui_Bold = getSui_Bold();
					vT_requestID.setTypeface(SuiS_Semibold);
					
					vT_from_day_time.setTypeface(Sui_Bold);
					
				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_3).run();
		
		
		// The selection comes from the on-duty fragment; a null or empty list leaves every field
		// blank.
		onDutyRequestStatus = OnDutyRequestStatusFragment.getSelectedoRequestStatus();
		if (onDutyRequestStatus != null) {
			if (onDutyRequestStatus.size() > 0) {
				OnDutyRequestStatus onRequestStatus = onDutyRequestStatus.get(0);
				// Same name-or-personnel-number fallback as the leave view: null, empty or "null"
				// names fall back to getmPernr.
				if (onRequestStatus.getmEmployeeName() != null && !onRequestStatus.getmEmployeeName().equalsIgnoreCase("null")
						&& onRequestStatus.getmEmployeeName().length() != 0) {
					vT_requestID.setText("" + onRequestStatus.getmEmployeeName());
				} else {
					vT_requestID.setText("" + onRequestStatus.getmPernr());
				}
				vT_from_date.setText("" + onRequestStatus.getmFromDate());
				vT_to_date.setText("" + onRequestStatus.getmToDate());
				vT_from_day_time.setText("" + onRequestStatus.getmFromDayTime());
				vT_to_day_time.setText("" + onRequestStatus.getmToDayTime());
				vT_submitted_At.setText("" + onRequestStatus.getmPlaceVisited());
				vT_request_status.setText("" + onRequestStatus.getmOrgVisited());
				vT_employee_comments.setText("" + onRequestStatus.getmComments());
				setmUserName(onRequestStatus.getmEmployeeName());
			}
		}
	}

	
	/**
	 * Binds and styles the attendance layout's date, shift and punch fields, using
	 * BaseFragmentActivity's static typeface getters, then fills them from the attendance
	 * fragment's first selected item.
	 */
	private void initAttendenceRequestViews() {

		vT_requestID = (TextView) findViewById(R.id.vT_A_requestID);
		vT_employee_comments = (TextView) findViewById(R.id.vT_A_employee_comments);

		vT_A_date_label = (TextView) findViewById(R.id.vT_A_date_label);
		vT_A_date = (TextView) findViewById(R.id.vT_A_date);
		vT_A_shiftPeriod_label = (TextView) findViewById(R.id.vT_A_shiftPeriod_label);
		vT_A_shiftPeriod = (TextView) findViewById(R.id.vT_A_shiftPeriod);
		vT_A_punch_in = (TextView) findViewById(R.id.vT_A_punch_in);
		vT_A_punch_in_time = (TextView) findViewById(R.id.vT_A_punch_in_time);
		vT_A_punch_mid = (TextView) findViewById(R.id.vT_A_punch_mid);
		vT_A_punch_mid_time = (TextView) findViewById(R.id.vT_A_punch_mid_time);
		vT_A_punch_out = (TextView) findViewById(R.id.vT_A_punch_out);
		vT_A_punch_out_time = (TextView) findViewById(R.id.vT_A_punch_out_time);

		// bolld
		Runnable SetUi_1 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface Sui_Bold = BaseFragmentActivity.getSui_Bold();

					 Typeface SuiS_Semibold = BaseFragmentActivity.getSui_Semibold();
					 vT_requestID.setTypeface(SuiS_Semibold);
					vT_A_date.setTypeface(Sui_Bold);
					vT_A_shiftPeriod.setTypeface(Sui_Bold);
					vT_A_punch_in_time.setTypeface(Sui_Bold);
					vT_A_punch_mid_time.setTypeface(Sui_Bold);
					vT_A_punch_out_time.setTypeface(Sui_Bold);
					

				
				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_1).run();

		// labels
		Runnable SetUi_2 = new Runnable() {
			@Override
			public void run() {
				try {
					Typeface Sui_Light = BaseFragmentActivity.getSui_Light();
					Typeface Sui_Normal = BaseFragmentActivity.getSui_Normal();
					vT_employee_comments.setTypeface(Sui_Normal);

					vT_A_date_label.setTypeface(Sui_Light);
					vT_A_shiftPeriod_label.setTypeface(Sui_Light);
					vT_A_punch_in.setTypeface(Sui_Light);
					vT_A_punch_mid.setTypeface(Sui_Light);
					vT_A_punch_out.setTypeface(Sui_Light);
				

				} catch (Exception e) {
				}
			}
		};
		new Thread(SetUi_2).run();

		new Thread(SetUi_2).run();

		// A null or empty selection leaves the fields blank, and a later submit makes no service
		// call.
		attendanceRequestArrayList = AttendanceRequestStatusFragment.getSelectedaRequestStatus();
		

		if (attendanceRequestArrayList != null) {
			if (attendanceRequestArrayList.size() > 0) {
				AttendanceRequestStatus attendanceRequestStatus = attendanceRequestArrayList.get(0);
				if (attendanceRequestStatus.getmEmployeeName() != null && !attendanceRequestStatus.getmEmployeeName().equalsIgnoreCase("null")
						&& attendanceRequestStatus.getmEmployeeName().length() != 0) {
					vT_requestID.setText("" + attendanceRequestStatus.getmEmployeeName());
				} else {
					vT_requestID.setText("" + attendanceRequestStatus.getmPernr());
				}
				
				vT_employee_comments.setText("" + attendanceRequestStatus.getmComments());
				vT_A_date.setText("" + attendanceRequestStatus.getmFromDate());
				vT_A_shiftPeriod.setText("" + attendanceRequestStatus.getmShiftPeriod());
				vT_A_punch_in_time.setText("" + attendanceRequestStatus.getmInPunch());
				// The mid punch field shows the request's mid-punch start value.
				vT_A_punch_mid_time.setText("" + attendanceRequestStatus.getmMidPunchStart());
				vT_A_punch_out_time.setText("" + attendanceRequestStatus.getmOutPunch());

				setmUserName(attendanceRequestStatus.getmEmployeeName());

			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Approving never requires a comment. A blank field is replaced with "Approved" before the
		// request is sent.
		case R.id.vI_AR_approve_request:
			try {
				TitanUtils.refresh();

				vI_AR_approve_request.startAnimation(DashBoardActivity.animAlpha);
				mType = "A";
				// check the comments
				mComments = vE_AR_approvers_comments.getEditableText().toString().trim();
				if (mComments != null) {
					if (mComments.length() == 0) {
						mComments = "Approved";
					}
				} else {
					mComments = "Approved";
				}

				// Offline clicks only show a toast and start no task, so isApproval and the
				// progress dialog are left untouched.
				if (mConnection.isConnectingToInternet()) {
					isApproval = true;
					new AsyncApprovalStatus().execute();
				} else {
					Toast.makeText(ApproveRequestActivity.this, "" + getString(R.string.offline_alert), Toast.LENGTH_SHORT).show();

				}
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "please provide valid characters in comments", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.vI_AR_reject_request:
			try {
				TitanUtils.refresh();

				vI_AR_reject_request.startAnimation(DashBoardActivity.animAlpha);
				// Rejection, unlike approval, needs a non-blank comment. An empty or all-space
				// field stops here with a toast, and no task starts.
				mType = "R";
				// check the comments
				mComments = vE_AR_approvers_comments.getEditableText().toString().trim();
				if (mComments != null && mComments.length() != 0) {
					if (mConnection.isConnectingToInternet()) {
						isApproval = false;
						new AsyncApprovalStatus().execute();
					} else {
						Toast.makeText(ApproveRequestActivity.this, "" + getString(R.string.offline_alert), Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "please provide comments", Toast.LENGTH_SHORT).show();
				}
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "please provide valid characters in comments", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and shows a non-cancelable result dialog from the text returned by
	 * getServerRequesrStatusID. The text is a request id on success or the server's error message
	 * when isError is set.
	 */
	private void setResponceDialog(final String requestMessage) {

		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
		// inflate the dialog layout
		AlertDialog.Builder builder = new AlertDialog.Builder(ApproveRequestActivity.this);
		final View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_service_responce,
				viewGroup, false);
		// intiate
		final ImageView vI_D_yes = (ImageView) dialogView.findViewById(R.id.vI_D_yes);
		final ImageView vI_D_no = (ImageView) dialogView.findViewById(R.id.vI_D_no);

		// Only the OK button is shown, so it is the one way out of the dialog.
		vI_D_no.setVisibility(View.GONE);
		vI_D_yes.setImageResource(R.drawable.ic_dialogbtn_ok);
		ImageView vI_D_result_icon = (ImageView) dialogView.findViewById(R.id.vI_D_result_icon);
		final TextView vT_D_request_status = (TextView) dialogView.findViewById(R.id.vT_D_request_status);
		final TextView vT_D_fixed_question_text = (TextView) dialogView.findViewById(R.id.vT_D_fixed_question_text);
		final TextView vT_D_request_status_id_text = (TextView) dialogView.findViewById(R.id.vT_D_request_status_id_text);
		final TextView vT_D_request_id = (TextView) dialogView.findViewById(R.id.vT_D_request_id);

		vT_D_fixed_question_text.setVisibility(View.INVISIBLE);
		vT_D_request_status_id_text.setVisibility(View.INVISIBLE);

		// The "success" and "failed" cases show fixed string resources. Any other text, such as a
		// request id or an error message, goes to the else branch.
		if (requestMessage == "success") {
			vT_D_request_status.setVisibility(View.GONE);
			vT_D_request_status_id_text.setVisibility(View.GONE);

			vT_D_request_id.setText("" + getString(R.string.Offline_Response_success).toString());
		} else if (requestMessage == "failed") {
			vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
			vT_D_request_status.setVisibility(View.GONE);
			vT_D_request_status_id_text.setVisibility(View.GONE);
			vT_D_request_id.setText("" + getString(R.string.Offline_Response_failure).toString());
		} else {
			// A default heading that the error case below replaces with "Request failed to
			// submit".
			vT_D_request_status.setText("Request no \n");
			// Clearing the flag here lets the next submit start without a stale error state.
			if (isError) {
				isError = false;
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_id.setText("" + requestMessage);
				vT_D_request_status.setText("Request failed to submit");
				vT_D_request_status_id_text.setVisibility(View.GONE);
			} else {
				// For a successful approval of request 123, the dialog reads "123" then "is
				// approved" on the next line; an "R" decision reads "is rejected".
				if (mType.equalsIgnoreCase("A"))
					vT_D_request_id.setText(requestMessage + "\n" + "is approved");
				else
					vT_D_request_id.setText(requestMessage + "\n" + "is rejected");
			}

		}

		Runnable SetUi = new Runnable() {
			@Override
			public void run() {
				try {

					vT_D_request_status.setTypeface(BaseActionBarActivity.getSui_Normal());
					vT_D_fixed_question_text.setTypeface(BaseActionBarActivity.getSui_Normal());
					vT_D_request_status_id_text.setTypeface(BaseActionBarActivity.getSui_Normal());
					vT_D_request_id.setTypeface(BaseActionBarActivity.getSui_Bold());
				} catch (Exception e) {
				}
			}
		};
		// setResponceDialog is reached from onPostExecute on the UI thread, so runOnUiThread runs
		// the typeface setup at once, before the dialog is shown.
		runOnUiThread(SetUi);
		builder.setView(dialogView);
		alertDialog = builder.create();
		// Back presses and outside touches cannot close the dialog, so the OK handler below always
		// runs before the activity closes.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		// close dailog and finish this activity
		vI_D_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vI_D_yes.startAnimation(DashBoardActivity.animAlpha);

				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
					alertDialog.cancel();
				}
				// Returns RESULT_OK with GO_HOME set to "NO" to the caller and closes without a
				// transition animation.
				Intent resultdata = new Intent();
				resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				resultdata.putExtra("GO_HOME", "NO");
				setResult(Activity.RESULT_OK, resultdata);
				finish();
				overridePendingTransition(0, 0);

			}
		});
		// close dialog go to home page
		vI_D_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				vI_D_no.startAnimation(DashBoardActivity.animAlpha);
				Intent resultdata = new Intent();
				resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				resultdata.putExtra("GO_HOME", "YES");
				setResult(Activity.RESULT_OK, resultdata);
				finish();
				overridePendingTransition(0, 0);
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
					alertDialog.cancel();
				}

			}
		});
	}

	private void startServiceToUpdatedInfo() {
		Intent serviceIntent = new Intent(ApproveRequestActivity.this, TitanBackgroundServices.class);
		// parameters passing to service
		serviceIntent.putExtra("USER_PERNER", "" + DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA", "MANAGER_LEAVE_SERVICE");
		startService(serviceIntent);
	}

	/**
	 * Runs one approve or reject submission. The UI thread shows a blocking progress dialog, the
	 * background thread calls getServerRequesrStatusID, and the UI thread turns the result into a
	 * dialog or a failure toast.
	 */
	class AsyncApprovalStatus extends AsyncTask<String, Void, String> {

		/**
		 * A new progress dialog is built with each task instance, so each click that starts a task
		 * gets its own dialog.
		 */
		ProgressDialog pdLoading = new ProgressDialog(ApproveRequestActivity.this);

		@Override
		protected void onPreExecute() {
			// this method will be running on UI thread
			pdLoading.setMessage("please wait...");
			pdLoading.show();
			pdLoading.setCancelable(false);
			pdLoading.setCanceledOnTouchOutside(false);
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// this method will be running on background thread so don't update
			// UI from here
			String response = getServerRequesrStatusID();

			// A non-empty response means the server replied with an id or an error message, and
			// only then is HelpingUtils.GetMyTask called.
			if (response != null) {
				if (response.length() != 0) {
					HelpingUtils.GetMyTask(getApplicationContext());
				}
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// this method will be running on UI thread

			if (pdLoading != null && pdLoading.isShowing()) {
				pdLoading.dismiss();
			}
			// A null or empty result covers being offline at send time, a service exception and an
			// unparsable reply; all of these end in the same toast.
			if (result != null) {
				if (result.length() != 0) {
					setResponceDialog(result);
				} else {
					tellStatusFaild();
				}
			} else {
				tellStatusFaild();
			}
		}
	}

	/**
	 * Short toast shown when a submission returns no usable text; the activity stays open so the
	 * user can retry.
	 */
	public void tellStatusFaild() {
		Toast.makeText(getApplicationContext(), "unable to send try again", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the background thread. It encodes the comment, picks the request list for the
	 * current type, and calls the matching Approve or Reject operation. It deletes the local row
	 * after any non-empty reply and parses the reply into the text that setResponceDialog shows.
	 * It returns null when nothing usable came back.
	 */
	public String getServerRequesrStatusID() {

		SqliteHelper mSqliteHelper = new SqliteHelper(getApplicationContext());
		mSqliteHelper.openDataBase();

		// status id shown to user if status is trure
		String RequestID = "";
		// Stays null unless a reply parses into an error message or a true result, and
		// onPostExecute treats null as failure.
		String response = null;

		TitanUtils titanUtils = new TitanUtils();
		String leaveType = "";
		// base64
		mComments = HelpingUtils.getBase64String(mComments);
		JsonParserSeparaters jsonParserSeparaters = new JsonParserSeparaters();
		
		
		String resultOutparam = null;

		// Each branch sends element 0 of its list with the current user id, request id and work
		// item id. The attendance branch uses the same JSON builder as the leave branch.
		if (getmRequestType() == 0) {
			if (leaveRequestStatus != null) {
				if (leaveRequestStatus.size() > 0) {
					RequestID = leaveRequestStatus.get(0).getmRequestID();

					String Inparam = TitanUtils.getJsonforManagerService(DashBoardActivity.getmUserID(), leaveRequestStatus.get(0).getmRequestID(), leaveRequestStatus
							.get(0).getmWorkItemID(), mComments.toString().trim());
					if (isApproval) {
						if (mConnection.isConnectingToInternet()) {
							try {
								resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "ApproveLeave", Inparam);
							} catch (Exception e) {
								Log.e("service error", "service error");
							}
						}
						// The parse key is the operation name plus "Result", e.g. ApproveLeave
						// pairs with ApproveLeaveResult; it is set even if the call was skipped or
						// failed.
						leaveType = "ApproveLeaveResult";
					} else {
						if (mConnection.isConnectingToInternet()) {
							try {
								resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "RejectLeave", Inparam);
							} catch (Exception e) {
								Log.e("service error", "service error");
							}
						}
						leaveType = "RejectLeaveResult";
					}
					// delete from database once the service replied

					if (resultOutparam != null && resultOutparam.length() != 0)
						mSqliteHelper.deleteData("Leave_RequestStatus", "RequestId='" + leaveRequestStatus.get(0).getmRequestID() + "'");
				}
			}
		} else if (getmRequestType() == 1) {
			// job for the onduty service
			if (onDutyRequestStatus != null) {
				if (onDutyRequestStatus.size() > 0) {
					RequestID = onDutyRequestStatus.get(0).getmRequestID();
					String Inparam = TitanUtils.getJsonforOndutyManagerService(DashBoardActivity.getmUserID(), onDutyRequestStatus.get(0)
							.getmRequestID(), onDutyRequestStatus.get(0).getmWorkItemID(), mComments.toString().trim());
					if (isApproval) {
						if (mConnection.isConnectingToInternet()) {
							// Here the parse key is set only when the call is attempted online.
							resultOutparam = titanUtils
									.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "ApproveOnDuty", Inparam);
							leaveType = "ApproveOnDutyResult";
						}

					} else {
						if (mConnection.isConnectingToInternet()) {
							resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "RejectOnDuty", Inparam);
							leaveType = "RejectOnDutyResult";
						}
					}
					// delete from database once the service replied
					if (resultOutparam != null && resultOutparam.length() != 0)
						mSqliteHelper.deleteData("onDuty_RequestStatus", "RequestId='" + onDutyRequestStatus.get(0).getmRequestID() + "'");
				}
			}
		} else {
			
			if (attendanceRequestArrayList != null) {
				if (attendanceRequestArrayList.size() > 0) {
					RequestID = attendanceRequestArrayList.get(0).getmRequestID();
					String Inparam = TitanUtils.getJsonforManagerService(DashBoardActivity.getmUserID(), attendanceRequestArrayList.get(0).getmRequestID(),
							attendanceRequestArrayList.get(0).getmWorkItemID(), mComments);
					if (isApproval) {
						if (mConnection.isConnectingToInternet()) {
							try {
								resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "ApproveFTP", Inparam);
							} catch (Exception e) {
								Log.e("service error", "service error");
							}
						}
						leaveType = "ApproveFTPResult";
					} else {
						if (mConnection.isConnectingToInternet()) {
							try {
								resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.ManagerPostService, "RejectFTP", Inparam);
							} catch (Exception e) {
								Log.e("service error", "service error");
							}
						}
						leaveType = "RejectFTPResult";
					}
					// delete from database once the service replied
					if (resultOutparam != null && resultOutparam.length() != 0)
						mSqliteHelper.deleteData("Attendance_RequestStatus", "RequestId='" + attendanceRequestArrayList.get(0).getmRequestID()
							+ "'");
				}
			}
			
			
		}

		// Connectivity is checked again here, so a connection lost after the call leaves response
		// null even if a reply was received.
		if (mConnection.isConnectingToInternet()) {

			if (resultOutparam != null) {
				try {
					if (resultOutparam.length() != 0) {

						// The parser receives the key chosen above, such as "RejectFTPResult",
						// along with the raw reply.
						RequestStatus status = jsonParserSeparaters.parseRequestStatus(resultOutparam, getApplicationContext(), leaveType);
					
						// The error message is read first, and a true result then overrides it.
						// For example, message "x" with result "false" returns "x" with isError
						// set, while result "true" returns the request id with isError cleared.
						if (status.getmErrorMessage() != null && status.getmErrorMessage().length() != 0) {
							response = status.getmErrorMessage();
							isError = true;
						}
						if (status.getmResult().equalsIgnoreCase("true")) {
							isError = false;
							response = "" + RequestID;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}		

		
		// The helper opened at the start is closed here on every path, including the offline ones.
		mSqliteHelper.close();
		return response;
	}

	/**
	 * Static accessors over the shared type field, used by onCreate, initViews and the background
	 * submission.
	 */
	public static int getmRequestType() {
		return mRequestType;
	}

	public static void setmRequestType(int mRequestType) {
		ApproveRequestActivity.mRequestType = mRequestType;
	}

}
