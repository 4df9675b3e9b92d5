/*
 * Shows one attendance (punch) request and lets the user cancel or delete it with a required
 * comment. onCreate binds and styles the views, then initialise fills them from the request, from
 * a shift row looked up by date in SQLite, and from the punch times. On submit, onClick encodes
 * the comment, builds a JSON body into mInparam and starts CancelFTP, which posts it to the delete
 * or cancel endpoint chosen by the request status. A non-empty reply starts a refresh service for
 * the request date and then afterDownload, which parses the reply and shows a result dialog whose
 * buttons finish the activity with a GO_HOME extra.
 */
package com.evderio.titan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.requeststatusfa.AttendanceRequestStatusFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AttendanceRequestCancel extends BaseActionBarActivity implements View.OnClickListener {

	/**
	 * These fields are static, so they belong to the class rather than the instance: initialise
	 * overwrites them each time the screen opens, and any instance reads the values set last.
	 */
	private static ConnectionDetector mConneciton = null;
	private static AttendanceRequestStatus mAttendanceRequest = null;
	private static String FTPRequstID = null;
	/**
	 * Request date in yyyyMMdd form from formatShiftDate. It keys the shift lookup, goes into the
	 * JSON body and is the date handed to the refresh service. It is null when the request date
	 * can't be parsed.
	 */
	private static String mStartDate = null;
	private static ShiftDetails mShiftDetails = null;
	private static RequestStatus mRequestStatus = null;
	/**
	 * Opened in initialise and used there only for the shift lookup.
	 */
	private SqliteHelper mSqliteHelper = null;
	/**
	 * JSON body built in onClick and read by CancelFTP.doInBackground, so it must be set before
	 * the task starts.
	 */
	String mInparam;
	/**
	 * Progress dialog, created anew for each submit in onPreExecute; onPostExecute and onResume
	 * close it.
	 */
	ProgressDialog pDialog;
	/**
	 * Result dialog from afterDownload, kept as a field so its button handlers, onResume and
	 * onDestroy can close it.
	 */
	private AlertDialog alert;
	// ************************** variable declaration for cancel and submit attendance FTP sub activity*************
	private TextView vT_CA_requestID_text, vT_CA_request_type_lbl, vT_CA_date_text, vT_CA_shift_period_lbl,
			vT_CA_punchdate_text, vT_CA_request_type_text, vT_CA_shift_type_text, vT_CA_inpunch_text,
			vT_CA_midpunch_text, vT_CA_type_lbl, vT_CA_att_abt_lbl, vT_CA_start_date_lbl, vT_CA_outpunch_text,
			vT_CA_end_date_lbl, vT_CA_start_time_lbl, vT_CA_end_time_lbl, vT_CA_days_lbl, vT_CA_status_lbl,
			vT_CA_inpunch_time_text, vT_CA_midpunch_time_text, vT_CA_type_text, vT_CA_att_abt_text,
			vT_CA_start_date_text, vT_CA_end_date_text, vT_CA_start_time_text, vT_CA_end_time_text, vT_CA_days_text,
			vT_CA_status_text, vT_CA_inpunch_late_text, vT_CA_inpunch_forgotten_text, vT_CA_midpunch_late_text,
			vT_CA_midpunch_forgotten_text, vT_CA_outpunch_forgotten_text, vT_CA_outpunch_time_text;
	private ImageView vI_CA_submit;
	private EditText vE_CA_applicants_comments;

	// ************************************** end of varible declaration***********************************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_attendance_cancel);
			try {
				// Registers this screen in a shared list kept by DashBoardActivity; any failure
				// here is ignored so setup goes on.
				DashBoardActivity.allActivities.add(this);
			} catch (Exception e) {
			}

			vT_CA_request_type_lbl = (TextView) findViewById(R.id.vT_CA_request_type_lbl);
			vT_CA_date_text = (TextView) findViewById(R.id.vT_CA_date_text);
			vT_CA_shift_period_lbl = (TextView) findViewById(R.id.vT_CA_shift_period_lbl);
			vT_CA_punchdate_text = (TextView) findViewById(R.id.vT_CA_punchdate_text);
			vT_CA_request_type_text = (TextView) findViewById(R.id.vT_CA_request_type_text);
			vT_CA_shift_type_text = (TextView) findViewById(R.id.vT_CA_shift_type_text);
			vT_CA_type_lbl = (TextView) findViewById(R.id.vT_CA_type_lbl);
			vT_CA_att_abt_lbl = (TextView) findViewById(R.id.vT_CA_att_abt_lbl);
			vT_CA_start_date_lbl = (TextView) findViewById(R.id.vT_CA_start_date_lbl);
			vT_CA_end_date_lbl = (TextView) findViewById(R.id.vT_CA_end_date_lbl);
			vT_CA_start_time_lbl = (TextView) findViewById(R.id.vT_CA_start_time_lbl);
			vT_CA_end_time_lbl = (TextView) findViewById(R.id.vT_CA_end_time_lbl);
			vT_CA_days_lbl = (TextView) findViewById(R.id.vT_CA_days_lbl);
			vT_CA_status_lbl = (TextView) findViewById(R.id.vT_CA_status_lbl);
			vT_CA_midpunch_text = (TextView) findViewById(R.id.vT_CA_midpunch_text);
			vT_CA_outpunch_text = (TextView) findViewById(R.id.vT_CA_outpunch_text);
			vT_CA_inpunch_text = (TextView) findViewById(R.id.vT_CA_inpunch_text);
			vT_CA_requestID_text = (TextView) findViewById(R.id.vT_CA_requestID_text);
			vT_CA_inpunch_time_text = (TextView) findViewById(R.id.vT_CA_inpunch_time_text);
			vT_CA_inpunch_late_text = (TextView) findViewById(R.id.vT_CA_inpunch_late_text);
			vT_CA_midpunch_time_text = (TextView) findViewById(R.id.vT_CA_midpunch_time_text);
			vT_CA_type_text = (TextView) findViewById(R.id.vT_CA_type_text);
			vT_CA_att_abt_text = (TextView) findViewById(R.id.vT_CA_att_abt_text);
			vT_CA_start_date_text = (TextView) findViewById(R.id.vT_CA_start_date_text);
			vT_CA_end_date_text = (TextView) findViewById(R.id.vT_CA_end_date_text);
			vT_CA_start_time_text = (TextView) findViewById(R.id.vT_CA_start_time_text);
			vT_CA_end_time_text = (TextView) findViewById(R.id.vT_CA_end_time_text);
			vT_CA_days_text = (TextView) findViewById(R.id.vT_CA_days_text);
			vT_CA_status_text = (TextView) findViewById(R.id.vT_CA_status_text);
			vT_CA_inpunch_forgotten_text = (TextView) findViewById(R.id.vT_CA_inpunch_forgotten_text);
			vT_CA_midpunch_late_text = (TextView) findViewById(R.id.vT_CA_midpunch_late_text);
			vT_CA_midpunch_forgotten_text = (TextView) findViewById(R.id.vT_CA_midpunch_forgotten_text);
			vT_CA_outpunch_forgotten_text = (TextView) findViewById(R.id.vT_CA_outpunch_forgotten_text);
			vT_CA_outpunch_time_text = (TextView) findViewById(R.id.vT_CA_outpunch_time_text);
			vE_CA_applicants_comments = (EditText) findViewById(R.id.vE_CA_applicants_comments);
			vI_CA_submit = (ImageView) findViewById(R.id.vI_CA_submit);
			// The hint resource is read as HTML, so its markup is rendered rather than shown as
			// text.
			vE_CA_applicants_comments.setHint(Html.fromHtml(getString(R.string.applicants_comments)));
			final Typeface sui_Bold = DashBoardActivity.getSui_Bold();
			final Typeface sui_Normal = DashBoardActivity.getSui_Normal();

			// onCreate already runs on the UI thread, so runOnUiThread runs each Runnable at once.
			// Labels get the bold face here, and value fields get the normal face in the second
			// Runnable.
			Runnable run = new Runnable() {
				public void run() {
					vT_CA_request_type_lbl.setTypeface(sui_Bold);
					vT_CA_date_text.setTypeface(sui_Bold);
					vT_CA_shift_period_lbl.setTypeface(sui_Bold);
					vT_CA_punchdate_text.setTypeface(sui_Bold);
					vT_CA_request_type_text.setTypeface(sui_Bold);
					vT_CA_shift_type_text.setTypeface(sui_Bold);
					vT_CA_inpunch_text.setTypeface(sui_Bold);
					vT_CA_midpunch_text.setTypeface(sui_Bold);
					vT_CA_type_lbl.setTypeface(sui_Bold);
					vT_CA_att_abt_lbl.setTypeface(sui_Bold);
					vT_CA_start_date_lbl.setTypeface(sui_Bold);
					vT_CA_outpunch_text.setTypeface(sui_Bold);
					vT_CA_end_date_lbl.setTypeface(sui_Bold);
					vT_CA_start_time_lbl.setTypeface(sui_Bold);
					vT_CA_end_time_lbl.setTypeface(sui_Bold);
					vT_CA_days_lbl.setTypeface(sui_Bold);
					vT_CA_status_lbl.setTypeface(sui_Bold);
				}
			};
			runOnUiThread(run);
			Runnable run1 = new Runnable() {
				public void run() {
					vT_CA_requestID_text.setTypeface(sui_Normal);
					vT_CA_inpunch_time_text.setTypeface(sui_Normal);
					vT_CA_midpunch_time_text.setTypeface(sui_Normal);
					vT_CA_type_text.setTypeface(sui_Normal);
					vT_CA_att_abt_text.setTypeface(sui_Normal);
					vT_CA_start_date_text.setTypeface(sui_Normal);
					vT_CA_end_date_text.setTypeface(sui_Normal);
					vT_CA_start_time_text.setTypeface(sui_Normal);
					vT_CA_end_time_text.setTypeface(sui_Normal);
					vT_CA_days_text.setTypeface(sui_Normal);
					vT_CA_status_text.setTypeface(sui_Normal);
					vT_CA_inpunch_late_text.setTypeface(sui_Normal);
					vT_CA_inpunch_forgotten_text.setTypeface(sui_Normal);
					vT_CA_midpunch_late_text.setTypeface(sui_Normal);
					vT_CA_midpunch_forgotten_text.setTypeface(sui_Normal);
					vT_CA_outpunch_forgotten_text.setTypeface(sui_Normal);
					vT_CA_outpunch_time_text.setTypeface(sui_Normal);
				}
			};
			runOnUiThread(run1);

			// ************************** setting on click and on touch listener
			// *****************************************
			vI_CA_submit.setOnClickListener(this);
			vI_CA_submit.setOnTouchListener(this);
			// ****************************** end of setting listeners
			// ***********************************************
			// ************** calling initial methods for attendance FTP****************
			initialise();
			// initialise must run before this line because it sets mAttendanceRequest. Status
			// Approved, in any letter case, gives the delete title and image; every other status
			// gives the cancel ones.
			if (mAttendanceRequest.getmRequestStatus().equalsIgnoreCase("Approved")) {
				setmUserName("delete attendance request");
				vI_CA_submit.setImageResource(R.drawable.button_delete_request);
			} else {
				setmUserName("cancel attendance request");
				vI_CA_submit.setImageResource(R.drawable.button_cancel_request);
			}
		} catch (Exception e) {
			// Any exception in setup, including one from initialise, is only printed; the activity
			// stays open with whatever views were filled before it.
			e.printStackTrace();
		}
	}

	// ************************custom made methods for attendance FTP sub activity********************
	private void initialise() {
		// The request shown comes from the getter on a new AttendanceRequestStatusFragment
		// instance, not from the Intent.
		mAttendanceRequest = new AttendanceRequestStatusFragment().getAttendanceRequestStatus();
		mConneciton = new ConnectionDetector(getApplicationContext());
		mSqliteHelper = new SqliteHelper(getApplicationContext());
		// The database must be open before the shift lookup a few lines down.
		mSqliteHelper.openDataBase();
		mRequestStatus = new RequestStatus();
		mShiftDetails = new ShiftDetails();

		// Punch values arrive as colon-separated times; each is cut down below to hours and
		// minutes.
		String mInPunch = "" + mAttendanceRequest.getmInPunch().toString();
		String mMidPunch = "" + mAttendanceRequest.getmMidPunchEnd().toString();
		String mOutPunch = "" + mAttendanceRequest.getmOutPunch().toString();
		String mDate = mAttendanceRequest.getmFromDate();
		// Request dates arrive as dd-MMM-yyyy text, but the shift table is queried with the
		// yyyyMMdd form.
		mStartDate = formatShiftDate(mDate);
		mShiftDetails = mSqliteHelper.getShiftDetailsBasdDate(mStartDate);
		Log.e("DATE ", mDate);
		Log.e("mStartDate", "" + mStartDate);
		Log.e("Text Date", "" + vT_CA_punchdate_text.getText());
		// Keeps the first two colon fields, so 09:30:00 becomes 09:30. A value with no colon makes
		// index 1 throw; that lands in onCreate's catch and leaves the remaining views unfilled.
		mInPunch = String.valueOf(mInPunch.split(":")[0] + ":" + mInPunch.split(":")[1]);
		mMidPunch = String.valueOf(mMidPunch.split(":")[0] + ":" + mMidPunch.split(":")[1]);
		mOutPunch = String.valueOf(mOutPunch.split(":")[0] + ":" + mOutPunch.split(":")[1]);
		Log.e("INTIME", mInPunch);
		Log.e("MIDTIME", mMidPunch);
		Log.e("OUTTIME", mOutPunch);
		// The label uses the request ID's toString, so a null ID throws into onCreate's catch.
		vT_CA_requestID_text.setText("request ID " + mAttendanceRequest.getmRequestID().toString());
		vT_CA_punchdate_text.setText(mDate);
		String ftpReason = "";
		// Reason code 1 means the attendance wasn't recorded. Any other code, including an empty
		// one, is shown as a forgotten punch card.
		if (mAttendanceRequest.getmFTPReason().equalsIgnoreCase("1")) {
			ftpReason = "forgot to record my attendance";
		} else {
			ftpReason = "forgot to bring my punch card";
		}
		vT_CA_request_type_text.setText(ftpReason);
		vT_CA_shift_type_text.setText(mAttendanceRequest.getmShiftPeriod());

		// With no shift row for the date, or a row without text, the type shows N/A.
		if (mShiftDetails != null && mShiftDetails.getmShiftText() != null) {
			vT_CA_type_text.setText("" + mShiftDetails.getmShiftText());
		} else {
			vT_CA_type_text.setText("N/A");
		}
		// The start and end date views show the raw dd-MMM-yyyy text without reformatting.
		vT_CA_start_date_text.setText(mAttendanceRequest.getmFromDate().toString());
		vT_CA_end_date_text.setText(mAttendanceRequest.getmToDate().toString());
		vT_CA_att_abt_text.setText(mAttendanceRequest.getmShiftPeriod().toString());
		// Shift start and end times are trimmed to hours and minutes the same way as the punches,
		// so 08:00:00 becomes 08:00. A missing or empty time shows 00:00.
		if (mShiftDetails != null && mShiftDetails.getmStartTime() != null
				&& mShiftDetails.getmStartTime().length() != 0) {
			String startTime = mShiftDetails.getmStartTime();
			vT_CA_start_time_text.setText(startTime.split(":")[0] + ":" + startTime.split(":")[1]);
		} else {
			vT_CA_start_time_text.setText("00:00");
		}
		if (mShiftDetails != null && mShiftDetails.getmEndTime() != null
				&& mShiftDetails.getmEndTime().length() != 0) {
			String endTime = mShiftDetails.getmEndTime();
			vT_CA_end_time_text.setText(endTime.split(":")[0] + ":" + endTime.split(":")[1]);
		} else {
			vT_CA_end_time_text.setText("00:00");
		}
		vT_CA_inpunch_time_text.setText(mInPunch);
		vT_CA_midpunch_time_text.setText(mMidPunch);
		vT_CA_outpunch_time_text.setText(mOutPunch);
		vT_CA_status_text.setText(mAttendanceRequest.getmRequestStatus().toString().trim());
		// Existing comments on the request prefill the box, so the user can submit them unchanged.
		String mComments = mAttendanceRequest.getmComments().toString().trim();
		if (mComments != null && mComments.length() != 0) {
			vE_CA_applicants_comments.setText("" + mComments);
		}
	}

	/**
	 * Converts dd-MMM-yyyy text to yyyyMMdd; for example, day 05 of month Mar comes out as the
	 * year followed by 0305. Month names are parsed in the device locale, so an English
	 * abbreviation fails under a locale with other month names. Null, empty or unparsable input
	 * returns null.
	 */
	public String formatShiftDate(String mDate) {
		String date = null;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date dt;
		if (mDate != null && mDate != "") {
			try {
				dt = sdfdt.parse(mDate);
				date = sdf.format(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * Uses the same input pattern as formatShiftDate but outputs dd-MM-yyyy, turning the month
	 * name into two digits: day 05 of Mar becomes 05-03 followed by the year. The same null rules
	 * apply.
	 */
	private String formatSubmitDate(String mDate) {
		String date = null;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		Date dt;
		if (mDate != null && mDate != "") {
			try {
				dt = sdfdt.parse(mDate);
				date = sdf.format(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vI_CA_submit:
			// Disabled to block a second submit while one is pending. The offline and empty-comment
			// branches turn it back on, and so does a call with no reply. After a server reply the
			// activity finishes from the dialog.
			vI_CA_submit.setClickable(false);
			// The alpha animation is tap feedback and plays before validation, so it runs even
			// when the submit is refused.
			Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
			vI_CA_submit.startAnimation(animAlpha);
			String mComments = vE_CA_applicants_comments.getText().toString().trim();
			// A comment is required. If the box is empty after trimming, the button is re-enabled
			// and a toast is shown instead of sending anything.
			if (mComments != null && !mComments.equals("") && mComments.length() != 0) {
				try {
					// The comment passes through HelpingUtils.getBase64String before it goes into
					// the request.
					mComments = HelpingUtils.getBase64String(mComments);
					String in_Param = mAttendanceRequest.getmRequestID() + "/" + DashBoardActivity.getmUserID() + "/"
							+ mComments + "/" + mStartDate;
					// The body carries the request ID, the user ID from DashBoardActivity, the
					// encoded comment and the yyyyMMdd date; see getJson.
					mInparam = getJson(String.valueOf(mAttendanceRequest.getmRequestID()),
							DashBoardActivity.getmUserID(), mComments, mStartDate);
					// Connectivity is checked after the body is built, so being offline costs only
					// a toast and a re-enabled button.
					if (mConneciton.isConnectingToInternet()) {
						new CancelFTP().execute(in_Param);

					} else {
						vI_CA_submit.setClickable(true);
						Toast.makeText(AttendanceRequestCancel.this, "" + getString(R.string.offline_alert),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// If encoding or building throws, the trace is printed and no request starts.
					e.printStackTrace();
				}
			} else {
				vI_CA_submit.setClickable(true);
				Toast.makeText(getApplicationContext(), "Please Enter Comments", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	// **********method for cancel FTP AsyncTask*********************
	private class CancelFTP extends AsyncTask<String, Void, String> {

		/**
		 * Posts mInparam off the UI thread and hands the reply back on it. The progress dialog is
		 * not cancelable, so the user can't close it; it stays up until onPostExecute or onResume
		 * closes it.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(AttendanceRequestCancel.this);
			pDialog.setMessage("please wait");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Approved or Rejected requests, in any letter case, go to DeleteFTPRequest on the
			// deleteLeavePost API. Every other status goes to CancelFTPRequest on cancelLeavePost.
			if (mAttendanceRequest.getmRequestStatus().equalsIgnoreCase("Approved")
					|| mAttendanceRequest.getmRequestStatus().equalsIgnoreCase("Rejected")) {
				result = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.deleteLeavePost,
						"DeleteFTPRequest", mInparam);

			} else {
				result = new TitanUtils().CallWebHTTPBindingService(TitanUtils.ApiType.cancelLeavePost,
						"CancelFTPRequest", mInparam);

			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			// The progress dialog is closed first, whatever the result turns out to be.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog.cancel();
			}
			// A null result skips the refresh service; it shows "Empty result" and lets the user
			// submit again.
			if (result != null && result != "") {
				// The refresh starts before the dialog for any non-empty reply, including a reply
				// that afterDownload then shows as a failure.
				startServiceToUpdatedInfo();
				afterDownload(result);
			} else {
				vI_CA_submit.setClickable(true);
				Toast.makeText(getApplicationContext(), "Empty result", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// *********************Builds the JSON body for cancelFTP***********************
	private String getJson(String requestId, String pernr, String comment, String yyyymmddFTPDate) {
		// Builds the body with the keys requestId, pernr, comment and yyyymmddFTPDate; a null
		// value leaves its key out, as JSONObject.put does. On any exception it returns an empty
		// string.
		String json = "";
		try {
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("requestId", requestId);
			jsonobj.put("pernr", pernr);
			jsonobj.put("comment", comment);
			jsonobj.put("yyyymmddFTPDate", yyyymmddFTPDate);
			json = jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Starts the background service to update the data of the request date.
	 */
	private void startServiceToUpdatedInfo() {
		// Asks TitanBackgroundServices to refresh the user's request data; UPDATE_DATA names what
		// to refresh and USER_PERNER names the user.
		Intent serviceIntent = new Intent(AttendanceRequestCancel.this, TitanBackgroundServices.class);
		serviceIntent.putExtra("USER_PERNER", "" + DashBoardActivity.getmUserID());
		serviceIntent.putExtra("UPDATE_DATA", "MY_LEVE_REQUEST");
		// mStartDate is passed as both ends of the range, so DATE2UPDATE is built from the request
		// date alone.
		ArrayList<String> selectedDates = HelpingUtils.getSelectedDays(mStartDate, mStartDate);
		serviceIntent.putStringArrayListExtra("DATE2UPDATE", selectedDates);
		startService(serviceIntent);
	}

	@SuppressLint("InflateParams")
	private void afterDownload(String result) {
		// Fills in and shows the result dialog. onPostExecute calls it only after a non-null,
		// non-empty reply.
		if (result != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceRequestCancel.this);
			// Because attachToRoot is false, this parent only supplies layout params to the
			// inflated view; findViewById returns null if the activity layout has no vL_Dialog.
			LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup, false);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.vL_Dialog);
			ll.setBackgroundResource(R.drawable.custom_background_orange);
			ImageView yes = (ImageView) view.findViewById(R.id.vI_D_yes);
			ImageView no = (ImageView) view.findViewById(R.id.vI_D_no);
			ImageView vI_D_result_icon = (ImageView) view.findViewById(R.id.vI_D_result_icon);
			TextView popupID = (TextView) view.findViewById(R.id.vT_D_request_id);
			TextView vT_D_request_status = (TextView) view.findViewById(R.id.vT_D_request_status);
			TextView vT_D_request_status_id_text = (TextView) view.findViewById(R.id.vT_D_request_status_id_text);

			// The success and failed markers show fixed offline texts and hide the status rows.
			// Any other reply is treated as server JSON.
			if (result == "success") {
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText("" + getString(R.string.Offline_Response_success).toString());
			} else if (result == "failed") {
				vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
				vT_D_request_status.setVisibility(View.GONE);
				vT_D_request_status_id_text.setVisibility(View.GONE);
				popupID.setText("" + getString(R.string.Offline_Response_failure).toString());
			} else {
				// Status submitted, in any case, parses the reply as a cancel and uses the cancel
				// title. Every other status uses the delete mode and the delete title.
				if (mAttendanceRequest.getmRequestStatus().equalsIgnoreCase("submitted")) {
					mRequestStatus = new JsonParserSeparaters().parseCancelFTP(result, getApplicationContext(),
							"cancel");
					vT_D_request_status.setText(R.string.cancle_request_success);
				} else {
					mRequestStatus = new JsonParserSeparaters().parseCancelFTP(result, getApplicationContext(),
							"delete");
					vT_D_request_status.setText(R.string.delete_request_success);
				}

				// A parse result that lacks its result flag or its request ID is shown as a
				// service error below.
				if (mRequestStatus != null && mRequestStatus.getmResult() != null
						&& mRequestStatus.getmRequestID() != null) {
					String mResult = mRequestStatus.getmResult();

					// A result of false shows the server error text below a fixed first line and
					// hides the status rows.
					if (mResult.equals("false") || mResult == "false") {
						vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
						String Error = "Your request failed to submit \n";
						vT_D_request_status.setVisibility(View.GONE);
						vT_D_request_status_id_text.setVisibility(View.GONE);
						// Pipe-separated errors are shown one per line, so A|B appears as A and B
						// on separate lines under the heading.
						if (mRequestStatus.getmErrorMessage().contains("|")) {
							Error = Error
									+ String.valueOf(mRequestStatus.getmErrorMessage().replace("|", "\n"));
						} else {
							Error = Error + String.valueOf(mRequestStatus.getmErrorMessage());
						}
						popupID.setText(Error);
					} else {
						// On success, the returned request ID fills the popup below the status
						// line set above.
						FTPRequstID = mRequestStatus.getmRequestID().toString();
						popupID.setText(String.valueOf(FTPRequstID));
					}
				} else {
					vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
					vT_D_request_status.setVisibility(View.GONE);
					vT_D_request_status_id_text.setVisibility(View.GONE);
					popupID.setText("" + getString(R.string.Service_Error).toString());
				}
			}
			// setCancelable(false) after show keeps back presses and outside taps from closing the
			// dialog, so its two buttons are the way out.
			builder.setView(view);
			alert = builder.create();
			alert.show();
			alert.setCancelable(false);
			// Both buttons close the dialog, set RESULT_OK and finish. They differ only in
			// GO_HOME, which is no here and yes for the other button.
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME", "no");
					setResult(Activity.RESULT_OK, resultdata);
					finish();
				}
			});
			// Same exit as the first button, but with GO_HOME set to yes.
			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
						alert.cancel();
					}
					Intent resultdata = new Intent();
					resultdata.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					resultdata.putExtra("GO_HOME", "yes");
					setResult(Activity.RESULT_OK, resultdata);
					finish();
				}
			});

		} else {
			Toast.makeText(getApplicationContext(), "Empty result", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		// Every resume closes a showing result dialog or progress dialog.
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
			alert.cancel();
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes a showing result dialog so its window does not outlive the activity.
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
			alert.cancel();
		}
		super.onDestroy();
	}

}
