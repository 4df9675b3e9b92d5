/*
 * Shows one leave request chosen in the status list and lets the user cancel it, or delete it when
 * its status is Approved, after entering a comment. initView and initValues fill the labels from
 * the shared LeaveRequestStatus held by LeaveRequestStatusFragment, and the balance from the
 * SQLite cache. onClick builds a JSON body, checks connectivity and runs DeleteRequestId, which
 * posts to the delete or cancel service on a worker thread. When the task finishes, it starts the
 * refresh service for the affected dates, and afterDownload shows a result dialog whose buttons
 * finish the activity with a GO_HOME extra. Each stage reads the Approved status from the shared
 * object again, so that object must stay the same while a request runs.
 */
package com.evderio.titan.leaverequest;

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
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.requeststatusfa.LeaveRequestStatusFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity is its own click listener, and only the cancel or delete button is registered with
 * it.
 */
public class CancelLeaveRequestActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	ImageView cancelRequest;
	TitanUtils titanUtils;
	JsonParserSeparaters parsing;

	TextView leave_type_text, request_id, absence_days, calendar_days,
			balence_text, request_id_text, from_text, to_text, from_date,
			to_date, leave_type, balence, absence_days_text,
			calendar_days_text, from_leaveday, to_laeve_day;

	EditText applComments;

	RequestStatus mRequestStatus; // store LEAVE REQUEST ID details
	private ProgressDialog pDialog;
	AlertDialog alert;
	private ConnectionDetector mConnection = null;
	private SqliteHelper mSqliteHelper = null;

	/**
	 * Both dates are set in onClick as yyyyMMdd text and read again by startServiceToUpdatedInfo
	 * after the task ends. Because they are static, every instance of this activity shares them.
	 */
	public static String mStartDate, mEndDate;
	/**
	 * This is the JSON body built in onClick, and it is the only payload that doInBackground
	 * sends.
	 */
	String mInparam;

	List<LeaveBalance> leaveBalences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_leave_request);

		try {
			// Each created instance is added to the dashboard's shared activity list.
			DashBoardActivity.allActivities.add(this);
			cancelRequest = (ImageView) findViewById(R.id.ess_cancel_leave_request_button);
			LeaveRequestStatus leaveValues = LeaveRequestStatusFragment
					.getLeaveRequestStatus();

			// An Approved request switches the title and button image to delete. Any other status
			// keeps the layout's default image and the cancel title.
			if (leaveValues.getmRequestStatus().equalsIgnoreCase("Approved")) {
				setmUserName("delete leave request");
				cancelRequest.setImageResource(R.drawable.button_delete_request);

			} else {
				setmUserName("cancel leave request");

			}
			// initView must run before initValues and the typeface runnables, because both use the
			// view fields it assigns.
			initView(); // initialize all views
			initValues(); // initialize values to views
			final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
			final Typeface Sui_Light = DashBoardActivity.getSui_Light();
			Runnable runnable1 = new Runnable() {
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
						Toast.makeText(getApplicationContext(), "ERROR",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			// Calling run() rather than start() runs the runnable on the calling UI thread, so the
			// typefaces are set before onCreate continues.
			new Thread(runnable1).run();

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
						Toast.makeText(getApplicationContext(), "ERROR",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			new Thread(runnable2).run();

			// Any exception thrown inside this try block is only printed, and onCreate goes on
			// returning normally.
			cancelRequest.setOnClickListener(this);
			titanUtils = new TitanUtils();
			parsing = new JsonParserSeparaters();
			mConnection = new ConnectionDetector(getApplicationContext());
			mSqliteHelper = new SqliteHelper(getApplicationContext());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void initView() {
		request_id_text = (TextView) findViewById(R.id.ess_cancle_request_id_text);
		request_id = (TextView) findViewById(R.id.ess_cancle_request_id);
		leave_type_text = (TextView) findViewById(R.id.ess_cancle_leave_type_text);
		leave_type = (TextView) findViewById(R.id.ess_cancle_leave_type);
		balence_text = (TextView) findViewById(R.id.ess_balence_leave_text);
		balence = (TextView) findViewById(R.id.ess_balence_leave);
		from_text = (TextView) findViewById(R.id.ess_cancle_from_text);
		from_date = (TextView) findViewById(R.id.ess_cancle_from_date);
		to_text = (TextView) findViewById(R.id.ess_cancle_to_text);
		to_date = (TextView) findViewById(R.id.ess_cancle_to_date);
		absence_days = (TextView) findViewById(R.id.ess_cancle_absence_days);
		absence_days_text = (TextView) findViewById(R.id.ess_cancle_absence_days_text);
		calendar_days = (TextView) findViewById(R.id.ess_cancel_calendar_days);
		calendar_days_text = (TextView) findViewById(R.id.ess_cancel_calender_days_text);
		from_leaveday = (TextView) findViewById(R.id.ess_from_cancel_leave_day);
		to_laeve_day = (TextView) findViewById(R.id.ess_to_cancel_leave_day);
		applComments = (EditText) findViewById(R.id.ess_cancel_leave_applicants_cmts);

		// The hint is built with Html.fromHtml, so markup in the string resource is rendered
		// rather than shown as text.
		applComments.setHint((Html
				.fromHtml(this.getResources().getString(
						R.string.applicants_comments))));

	}

	private void initValues() {
		LeaveRequestStatus leaveValues = LeaveRequestStatusFragment
				.getLeaveRequestStatus();
        
		// The "" + concatenation turns a null getter value into the text "null" instead of
		// throwing.
		request_id.setText("" + leaveValues.getmRequestID());
		absence_days.setText(leaveValues.getmAbsenceDaysNum() + " days");
		calendar_days.setText(leaveValues.getmCalendarDaysNum() + " days");
		from_leaveday.setText("" + leaveValues.getmFromDayType());
		to_laeve_day.setText("" + leaveValues.getmToDayType());
		from_date.setText("" + leaveValues.getmFromDate());
		to_date.setText("" + leaveValues.getmToDate());
		// Each row of mEditLeaveTypes is read as a code in column 0 and a label in column 1. The
		// first row whose code matches, ignoring case, sets the label. With no match, the layout's
		// default text stays.
		for (int j = 0; j < HelpingUtils.mEditLeaveTypes.length; j++) {
			if (leaveValues.getmLeaveCode().equalsIgnoreCase(
					HelpingUtils.mEditLeaveTypes[j][0])) {
				leave_type.setText("" + HelpingUtils.mEditLeaveTypes[j][1]);
				break;
			}
		}
		// Fetching Balance details
		leaveBalences = new ArrayList<LeaveBalance>();
		// A local helper is used here because mSqliteHelper is only created at the end of
		// onCreate, after initValues has run.
		SqliteHelper helper = new SqliteHelper(getApplicationContext());
		helper.openDataBase();
		leaveBalences = helper.getAllLeaveDetails();
		helper.close();
		if (leaveBalences != null) {
			// The list is scanned from the end, so the last cached row with the same leave code
			// wins. This match is case-sensitive, unlike the leave type lookup above. A
			// ShowBalance of "false" shows NA; otherwise a balance of 4.5 shows as "4.5 days".
			// With no matching row, the balance label is left unchanged.
			for (int i = leaveBalences.size() - 1; i >= 0; i--) {

				if (leaveValues.getmLeaveCode().equals(
						leaveBalences.get(i).getmLeaveCode())) {
					 if((leaveBalences.get(i).getmShowBalance()).equalsIgnoreCase("false")){
						 balence.setText("NA");
						 break;
					 }else{
						 balence.setText((leaveBalences.get(i).getmBalance()) + " days");
						 break;
					 }
				}
			}

		}

	}

	/**
	 * Converts a dd-MMM-yyyy date to yyyyMMdd for the service. Month names are parsed in the
	 * default locale. Null, empty or unparseable input returns null.
	 */
	private String formatDate(String mDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale
				.getDefault());
		SimpleDateFormat sdfdt = new SimpleDateFormat("yyyyMMdd", Locale
				.getDefault());
		Calendar cal = Calendar.getInstance();
		String date = null;
		if (mDate != null && mDate != "") {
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ess_cancel_leave_request_button:
			// The button is disabled to block a second submission. It is re-enabled only when the
			// comment is missing or the device is offline, so it stays disabled once a request is
			// sent.
			cancelRequest.setClickable(false);
			cancelRequest.startAnimation(DashBoardActivity.animAlpha);
			LeaveRequestStatus leaveValues = LeaveRequestStatusFragment
					.getLeaveRequestStatus();
			
			final String CommentContent = applComments.getText().toString()
					.trim();
			// The text is already trimmed, so a comment of only spaces is rejected here.
			if (CommentContent == null || CommentContent.trim().length() == 0) {
				cancelRequest.setClickable(true);
				Toast.makeText(getApplicationContext(),
						"Please enter comments", Toast.LENGTH_SHORT).show();
				return;
			}
				mRequestStatus = new RequestStatus();
				mStartDate = formatDate(leaveValues.getmFromDate());
				mEndDate = formatDate(leaveValues.getmToDate());
				String mFromLeaveType = null;
				// Day-type labels must match FULL DAY, FIRST HALF or SECOND HALF exactly to become
				// FD, FH or SH. Any other label leaves the code null, and JSONObject.put with a
				// null value leaves that key out of the body.
				if ("FULL DAY".equals(leaveValues.getmFromDayType())) {
					mFromLeaveType = "FD";
				} else if ("FIRST HALF".equals(leaveValues.getmFromDayType())) {
					mFromLeaveType = "FH";
				} else if ("SECOND HALF".equals(leaveValues.getmFromDayType())) {
					mFromLeaveType = "SH";
				}
				String mToLeaveType = null;
				if ("FULL DAY".equals(leaveValues.getmToDayType())) {
					mToLeaveType = "FD";
				} else if ("FIRST HALF".equals(leaveValues.getmToDayType())) {
					mToLeaveType = "FH";
				} else if ("SECOND HALF".equals(leaveValues.getmToDayType())) {
					mToLeaveType = "SH";
				}
				String mLeaveTypeCode = leaveValues.getmLeaveCode();
				final String requestId = leaveValues.getmRequestID();
				String person_id = DashBoardActivity.getmUserID();
				// The comment is Base64-encoded before it is placed in the request body.
				final String encodedComment = HelpingUtils
						.getBase64String(CommentContent);
				// doInBackground ignores its params and posts mInparam. These path strings
				// therefore only shape the argument passed to execute and the logged URL.
				String deleteParam = "/" + requestId + "/" + person_id + "/"
						+ mLeaveTypeCode + "/" + mStartDate + "/" + mEndDate
						+ "/" + mFromLeaveType + "/" + mToLeaveType + "/"
						+ encodedComment.toString().trim();

				String cancelParam = "/" + requestId + "/" + person_id + "/"
						+ mLeaveTypeCode + "/" + mStartDate + "/" + mEndDate
						+ "/" + mFromLeaveType + "/" + mToLeaveType + "/"
						+ encodedComment.toString().trim();
				mInparam = getJson(requestId, person_id, mLeaveTypeCode,
						mStartDate, mEndDate, mFromLeaveType, mToLeaveType,
						encodedComment.toString().trim());
				// When offline, nothing is sent: the button is re-enabled and the offline message
				// is shown.
				if (mConnection.isConnectingToInternet()) {
					if (leaveValues.getmRequestStatus().equalsIgnoreCase(
							"Approved")) {
						new DeleteRequestId().execute(deleteParam);
						Log.e("LEAVE REQUEST DELETE API",
								"http://leave.example/AyeAye.Pro.Dec2015/AbseneceManagementService.svc/DeleteLeave"
										+ deleteParam);
					} else {
						new DeleteRequestId().execute(cancelParam);
						Log.e("LEAVE REQUEST CANCEL API",
								"http://leave.example/AyeAye.Pro.Dec2015/AbseneceManagementService.svc/CancelLeave"
										+ cancelParam);
					}
				} else {
					cancelRequest.setClickable(true);
					Toast.makeText(this, ""
							+ getString(R.string.offline_alert),
							Toast.LENGTH_SHORT).show();
				}
			

		}

	}

	/**
	 * Builds a flat JSON object with the eight request fields under the service's key names. If
	 * building it throws, the error is printed and an empty string is returned.
	 */
	private String getJson(String requestId, String pernr, String leavetype,
			String yyyymmddBegDate, String yyyymmddEndDate,
			String stDayDuration, String endDayDuration, String comment) {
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

			json = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Asks TitanBackgroundServices to refresh the user's MY_LEVE_REQUEST data for each day that
	 * HelpingUtils.getSelectedDays lists between the static start and end dates set in onClick.
	 */
	private void startServiceToUpdatedInfo() {
		Intent serviceIntent = new Intent(this, TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER", "" + DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA", "MY_LEVE_REQUEST");

		ArrayList<String> dates2Update = HelpingUtils.getSelectedDays(
				mStartDate, mEndDate);
		serviceIntent.putStringArrayListExtra("DATE2UPDATE", dates2Update);
		startService(serviceIntent);

	}

	/**
	 * Posts the cancel or delete call off the UI thread and passes the raw response on to
	 * afterDownload.
	 */
	private class DeleteRequestId extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is stored in a field so that onPostExecute and onResume can close it.
			pDialog = new ProgressDialog(CancelLeaveRequestActivity.this);
			pDialog.setMessage("please wait");
			pDialog.show();
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;

			LeaveRequestStatus leaveValues = LeaveRequestStatusFragment
					.getLeaveRequestStatus();

			// The endpoint is chosen by reading the request status again, not from the task's
			// params. Approved goes to DeleteLeave, and anything else goes to CancelLeave.
			if (leaveValues.getmRequestStatus().equalsIgnoreCase("Approved")) {
				result = titanUtils
						.CallWebHTTPBindingService(
								TitanUtils.ApiType.deleteLeavePost,
								"DeleteLeave", mInparam);
			} else {
				result = titanUtils
						.CallWebHTTPBindingService(
								TitanUtils.ApiType.cancelLeavePost,
								"CancelLeave", mInparam);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed first. Then the refresh service starts whatever the
			// result was, even a null one, before the result dialog is shown.
			if (pDialog.isShowing()) {
				pDialog.cancel();
				pDialog.dismiss();
			}
			startServiceToUpdatedInfo();
			afterDownload(result);

		}
	}

	/**
	 * A null result shows no dialog at all, and the activity stays open with the button disabled.
	 */
	public void afterDownload(String result) {
		if (result != null) {

			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated with vL_Dialog as parent only for layout parameters; passing
			// false keeps it unattached.
			final View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup, false);
			builder.setView(view);
			TextView msg = (TextView) view.findViewById(R.id.vT_D_request_status);

			msg.setText(R.string.create_leave_text);
			// This points the request_id field at the dialog's text view, the same view that
			// popupID holds.
			request_id = (TextView) view.findViewById(R.id.vT_D_request_id);
			ImageView vI_D_result_icon = (ImageView) view.findViewById(R.id.vI_D_result_icon);
			TextView popupID = (TextView) view.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status = (TextView) view.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text = (TextView) view.findViewById(R.id.vT_D_request_status_id_text);
			// The success and failed results show fixed offline-response messages and hide the
			// status lines. Any other result is parsed as a service response.
			if(result == "success"){
				 vT_D_request_status.setVisibility(View.GONE);
				 vT_D_request_status_id_text.setVisibility(View.GONE);
			     popupID.setText("" + getString(R.string.Offline_Response_success).toString());
			}else if(result == "failed"){
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				 vT_D_request_status.setVisibility(View.GONE);
				 vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""+ getString(R.string.Offline_Response_failure).toString());
			}else{
			
			LeaveRequestStatus leaveValues = LeaveRequestStatusFragment
					.getLeaveRequestStatus();

			// The response is parsed with the delete or cancel parser, matching the endpoint that
			// doInBackground called.
			if (leaveValues.getmRequestStatus().equalsIgnoreCase("Approved")) {
				mRequestStatus = parsing.ParseDeleteLeaveRequestId(result,
						getApplicationContext());
				vT_D_request_status.setText(R.string.delete_request_success);
			} else {
				mRequestStatus = parsing.ParseCancelLeaveRequestId(result,
						getApplicationContext());
				vT_D_request_status.setText(R.string.cancle_request_success);
			}

			// A usable reply needs a result and a request ID. A result of "false" or a blank ID
			// shows the server error under a fixed heading, with each "|" turned into a line
			// break, so "A|B" prints A and B on separate lines. Otherwise the dialog shows "no "
			// followed by the ID.
			if (mRequestStatus != null && mRequestStatus.getmResult() != null
					&& mRequestStatus.getmRequestID() != null) {

				String reqID = mRequestStatus.getmRequestID();
				if (mRequestStatus.getmResult().equalsIgnoreCase("false")
						|| (reqID.trim().length() == 0) || (reqID == null)) {
					vI_D_result_icon
							.setImageResource(R.drawable.ic_dialogimg_error);
					String Error = "Your request failed to submit \n";
					vT_D_request_status.setVisibility(View.GONE);
					 vT_D_request_status_id_text.setVisibility(View.GONE);
					if (mRequestStatus.getmErrorMessage().contains("|")) {
						Error = Error
								+ String.valueOf(mRequestStatus
										.getmErrorMessage().replace("|", "\n"));

					} else {
						Error = Error
								+ String.valueOf(mRequestStatus
										.getmErrorMessage());
					}

					popupID.setText(Error);
				} else {
					popupID.setText("no " + reqID);
				}

			} else {
				// A null parse result or a missing result or ID field shows the generic service
				// error.
				vI_D_result_icon
						.setImageResource(R.drawable.ic_dialogimg_error);
				 vT_D_request_status.setVisibility(View.GONE);
				 vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText(""
						+ getString(R.string.Service_Error).toString());
			}
			}
			// The dialog is not cancelable, so only the yes or no images can close it, and each
			// one finishes the activity.
			alert = builder.create();
			alert.show();
			alert.setCancelable(false);
			// Yes closes the dialog first, then finishes the activity with GO_HOME set to NO and
			// no exit animation.
			final ImageView yes = (ImageView) view.findViewById(R.id.vI_D_yes);
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					yes.startAnimation(DashBoardActivity.animAlpha);
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME", "NO");
					// GO_HOME "NO" tells the caller to stay put instead of going home.
					setResult(RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);

				}
			});

			final ImageView no = (ImageView) view.findViewById(R.id.vI_D_no);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					no.startAnimation(DashBoardActivity.animAlpha);
					Intent resultdata = new Intent();
					resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// No finishes the activity with GO_HOME set to YES, and closes the dialog only
					// after finish is called.
					resultdata.putExtra("GO_HOME", "YES");
					setResult(RESULT_OK, resultdata);
					finish();
					overridePendingTransition(0, 0);
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}

				}
			});
		}

	}

	@Override
	protected void onResume() {
		// Any result or progress dialog still showing is closed when the activity resumes. The
		// activity then stays open without the dialog's buttons.
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
			alert.cancel();
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onResume();
	}

}
