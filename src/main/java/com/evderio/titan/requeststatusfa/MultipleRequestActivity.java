/*
 * Lets a manager approve or reject a batch of selected leave, on-duty or attendance requests in
 * one step. onCreate reads the request type and category from intent extras into static fields.
 * initViews uses them to show only the matching approve or reject button and to load the selected
 * list from the matching fragment. A button click reads the comment, checks connectivity and
 * starts AsyncApprovalStatus. On a background thread it runs getServerRequestStatusID, which posts
 * each request to the manager service and fills the shared processedIds and response fields, and
 * onPostExecute then builds the result dialog from those fields.
 */
package com.evderio.titan.requeststatusfa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.RequestStatus;

import java.util.ArrayList;

/**
 * Approve/Reject multiple leave request/Ondutyrequest/Attendance request
 *
 */

public class MultipleRequestActivity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnTouchListener
{
    /**
     * Selected requests of each kind; only the list matching getmRequestType() is read by
     * getServerRequestStatusID, and initViews replaces it with the fragment's current selection.
     */
    ArrayList<LeaveRequestStatus> leaveRequestStatus;
    ArrayList<OnDutyRequestStatus> onDutyRequestStatus;
    ArrayList<AttendanceRequestStatus> attendanceRequestArrayList;

    /**
     * Approver comment box, read again on every button click so an edited comment takes effect on
     * the next submit.
     */
    EditText vE_MR_approvers_comments;

    ImageView vT_MR_approve_request;
    ImageView vT_MR_reject_request;
    /**
     * Holds the raw trimmed comment after a click, then its HelpingUtils.getBase64String form once
     * the background batch starts.
     */
    String mComments;
    private static int mRequestType = 0;// 0- Leave request
    // 1-Onduty request
    // 2- attendance
    private static int mRequestCat = 0; //0 Approve
    //1 Reject
    String mType = "A";
    /**
     * Request IDs the service accepted in the latest batch; recreated empty at the start of each
     * getServerRequestStatusID run and read by setApprovalOfRequest afterwards.
     */
    private static ArrayList<String> processedIds;
    /**
     * Message from the last processed request: its ID on success, the parser's error text on
     * failure, or "success"/"" on the offline paths; shown in the dialog when no ID succeeded.
     */
    String response="";
    private AlertDialog alertDialog;
    ProgressDialog pDialog;
    /**
     * Static and created in initViews; onClick, the background loop and the dialog builder all
     * read connectivity through it.
     */
    private static ConnectionDetector mConnection = null;

    /**
     * Chooses the Approve* or Reject* service operation in the background loop; set by onClick
     * just before the task starts, so the task always sees the button that launched it.
     */
    boolean isApproval =false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_requests);

        try {
            // Registers this instance in DashBoardActivity's shared activity list before any
            // extras are read.
            DashBoardActivity.allActivities.add(this);

            // Get request type ,from request status class
            String mRequestType = getIntent().getStringExtra("REQ_TYPE");

            // Matching ignores case. A missing or unknown value leaves the static type as set by
            // an earlier launch, or 0 on first use.
            if (mRequestType != null) {
                if (mRequestType.equalsIgnoreCase("LEAVE")) {
                    leaveRequestStatus = new ArrayList<>();
                    setmRequestType(0);
                    BaseActionBarActivity.setmUserName("all leave request status");
                } else if (mRequestType.equalsIgnoreCase("ONDUTY")) {
                    attendanceRequestArrayList = new ArrayList<>();
                    setmRequestType(1);
                    BaseActionBarActivity.setmUserName("all onduty request status");
                } else if (mRequestType.equalsIgnoreCase("ATTENDENCE")) {
                    onDutyRequestStatus = new ArrayList<>();
                    setmRequestType(2);
                    BaseActionBarActivity.setmUserName("all attendance request status");
                }
            }

            String mRequestCat = getIntent().getStringExtra("REQ_CAT");//Get request category
            // Approved /rejected
            if (mRequestCat.equalsIgnoreCase("APPROVE")) {
                setmRequestCat(0);
            } else if (mRequestCat.equalsIgnoreCase("REJECT")) {
                setmRequestCat(1);
            }
            initViews();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initViews() {
        vE_MR_approvers_comments = (EditText) findViewById(R.id.vE_MR_approvers_comments);
        // The hint text is a string resource parsed as HTML, so markup in it is rendered.
        vE_MR_approvers_comments.setHint(Html.fromHtml(getString(R.string.approvers_comments)));

        vT_MR_approve_request = (ImageView) findViewById(R.id.vT_MR_approve_request);
        vT_MR_reject_request = (ImageView) findViewById(R.id.vT_MR_reject_request);
        vT_MR_approve_request.setOnClickListener(this);
        vT_MR_reject_request.setOnClickListener(this);
        vT_MR_approve_request.setOnTouchListener(this);
        vT_MR_reject_request.setOnTouchListener(this);

        // Both buttons start hidden, then category 0 shows approve and any other value shows
        // reject, so exactly one action is offered.
        vT_MR_approve_request.setVisibility(View.GONE);
        vT_MR_reject_request.setVisibility(View.GONE);
        if (getmRequestCat() == 0) {
            vT_MR_approve_request.setVisibility(View.VISIBLE);
        } else {
            vT_MR_reject_request.setVisibility(View.VISIBLE);
        }

        // The selection is taken from the fragment that listed the requests; for example, type 1
        // reads OnDutyRequestStatusFragment.getSelectedoRequestStatus().
        if (getmRequestType() == 0) {
            leaveRequestStatus = LeaveRequestStatusFragment.getSelectedlRequestStatusList();
        } else if (getmRequestType() == 1) {
            onDutyRequestStatus = OnDutyRequestStatusFragment.getSelectedoRequestStatus();
        } else if (getmRequestType() == 2) {
            attendanceRequestArrayList = AttendanceRequestStatusFragment.getSelectedaRequestStatus();
        }
        mConnection = new ConnectionDetector(getApplicationContext());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.vT_MR_approve_request:
            {
                try {
                    TitanUtils.refresh();
                    vT_MR_approve_request.startAnimation(DashBoardActivity.animAlpha);
                    mType = "A";
                    //Check comments entered by user
                    mComments = vE_MR_approvers_comments.getEditableText().toString().trim();
                    // trim() turns a blank entry such as "   " into "", which falls back to the
                    // default "Approved", so an approval never needs a typed comment.
                    if (mComments == null || mComments.length() == 0) {
                        mComments = "Approved";
                    }
                    // Without connectivity only a toast is shown and no task starts; isApproval is
                    // set right before execute so the task reads the approval choice.
                    if (mConnection.isConnectingToInternet())
                    {
                        isApproval =true;
                        //Approve multiple request
                        new AsyncApprovalStatus().execute();//Approve Multiple Request
                    } else
                    {
                        Toast.makeText(this, "" + getString(R.string.offline_alert), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e)
                {
                    Toast.makeText(getApplicationContext(), "please provide valid characters in comments", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case R.id.vT_MR_reject_request:
            {
                try {
                    TitanUtils.refresh();
                    vT_MR_reject_request.startAnimation(DashBoardActivity.animAlpha);
                    mType = "R";
                    //Check comments entered by user
                    mComments = vE_MR_approvers_comments.getEditableText().toString().trim();
                    // Unlike approval, rejection requires a comment: an empty entry only shows
                    // "please provide comments" and nothing is sent, even though mComments is set
                    // to "Rejected".
                    if (mComments == null || mComments.length() == 0) {
                        mComments = "Rejected";
                        Toast.makeText(getApplicationContext(), "please provide comments", Toast.LENGTH_SHORT).show();
                    } else {

                        if (mConnection.isConnectingToInternet()) {
                            isApproval =false;
                            //Reject multiple request
                            new AsyncApprovalStatus().execute();//Reject Multiple Request
                        } else {
                            Toast.makeText(this, "" + getString(R.string.offline_alert), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NullPointerException e)
                {
                    Toast.makeText(getApplicationContext(), "please provide valid characters in comments", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a short failure toast using the application context.
     */
    public void tellStatusFaildd() {
        Toast.makeText(getApplicationContext(), "unable to send try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts TitanBackgroundServices with the logged-in user ID and the MANAGER_LEAVE_SERVICE
     * update key as string extras.
     */
    private void startServiceToUpdatedInfo() {
        Intent serviceIntent = new Intent(this, TitanBackgroundServices.class);
        serviceIntent.putExtra("USER_PERNER", "" + DashBoardActivity.getmUserID());
        serviceIntent.putExtra("UPDATE_DATA", "MANAGER_LEAVE_SERVICE");
        startService(serviceIntent);
    }

    /**
     * Runs on the AsyncApprovalStatus worker thread. For each selected request of the current type
     * it builds the service JSON, posts it to the approve or reject operation, parses the reply,
     * and records the outcome in processedIds and response.
     */
    public void getServerRequestStatusID() {

        processedIds = new ArrayList<String>();
        // Encoded once before the loop, so every request in the batch is sent the same comment
        // value.
        mComments=HelpingUtils.getBase64String(mComments);

        // One database connection serves the whole batch and is closed after the type branches
        // finish.
        SqliteHelper mSqliteHelper = new SqliteHelper(getApplicationContext());
        mSqliteHelper.openDataBase();
        TitanUtils titanUtils = new TitanUtils();
        // RequestID and leaveType are shared across iterations; leaveType names the result key the
        // parser looks for in each reply.
        String RequestID = "";
        String leaveType="";

        //Response object required for checking the response from the service
        JsonParserSeparaters jsonParserSeparaters = new JsonParserSeparaters();
        RequestStatus mRequestObj = null;
        // Reused across iterations; each item overwrites it before parsing, or sets it to null
        // when the call throws.
        String resultOutparam = null;
            // Process Leave request
            if (getmRequestType() == 0)
            {
                if (leaveRequestStatus != null && leaveRequestStatus.size() > 0)
                {
                    for (int i = 0; i < leaveRequestStatus.size(); i++)
                    {
                        try {
                            RequestID = leaveRequestStatus.get(i).getmRequestID();
                            // The JSON carries the manager's user ID, the request ID, its work
                            // item ID and the trimmed, encoded comment.
                            String Inparam = TitanUtils.getJsonforManagerService(DashBoardActivity.getmUserID(),
                                    leaveRequestStatus.get(i).getmRequestID(), leaveRequestStatus.get(i).getmWorkItemID(),
                                    mComments.toString().trim());
                            //isApproval check for whether user wanted to approve or reject leave request
                            if (isApproval)
                            {
                                // Connectivity is checked again for each item, so a batch can
                                // switch to the offline path halfway through.
                                if(mConnection.isConnectingToInternet())
                                {
                                    try
                                    {
                                        // A service exception is logged and turns into a null
                                        // result, which the parse step below skips.
                                        resultOutparam = titanUtils.CallWebHTTPBindingService(
                                                TitanUtils.ApiType.ManagerPostService, "ApproveLeave", Inparam);
                                    }catch (Exception e)
                                    {
                                        resultOutparam = null;
                                        Log.e("service error","service error");
                                    }
                                }else
                                {
                                    // Offline, the result holds a full manager-service URL,
                                    // MANAGER_SERVICE + "ApproveLeave/" + the URI-encoded JSON,
                                    // instead of a reply.
                                    Inparam= Uri.encode(Inparam, "UTF-8");
                                    resultOutparam =TitanUtils.MANAGER_SERVICE + "ApproveLeave/"+Inparam;
                                    response = "success";
                                }
                                leaveType="ApproveLeaveResult";
                            }
                            else {
                                if (mConnection.isConnectingToInternet()) {
                                    //Reject Leave request
                                    try {
                                        resultOutparam = titanUtils.CallWebHTTPBindingService(
                                                TitanUtils.ApiType.ManagerPostService, "RejectLeave", Inparam);
                                    }catch (Exception e)
                                    {
                                        resultOutparam = null;
                                        Log.e("service error","service error");
                                    }

                                }else
                                {
                                    Inparam= Uri.encode(Inparam, "UTF-8");
                                    resultOutparam =TitanUtils.MANAGER_SERVICE + "RejectLeave/"+Inparam;
                                    response = "success";
                                }
                                leaveType="RejectLeaveResult";
                            }
                            // A third connectivity check picks between parsing the reply and
                            // handing the offline URL to storeOnline; it can differ from the check
                            // above.
                            if (mConnection.isConnectingToInternet())
                            {
                                if (resultOutparam != null && resultOutparam.length() != 0)
                                {
                                    // The parser receives the result key name, for example
                                    // "ApproveLeaveResult", that matches the operation just
                                    // called.
                                    mRequestObj = jsonParserSeparaters.parseRequestStatus(resultOutparam, getApplicationContext(), leaveType);
                                    if (mRequestObj.getmErrorMessage() == null || mRequestObj.getmErrorMessage().length() == 0) {
                                        response = mRequestObj.getmErrorMessage();
                                    }
                                    // Only a result of "true" (any case) counts as processed: for
                                    // example, request 101 accepted gives processedIds ["101"] and
                                    // response "101".
                                    if (mRequestObj.getmResult().equalsIgnoreCase("true")) {
                                        processedIds.add(RequestID);
                                        response = RequestID;

                                    } else {
                                        response = "" + mRequestObj.getmErrorMessage();
                                    }
                                    // The local copy of the request is removed from
                                    // Leave_RequestStatus whenever a non-empty reply was parsed,
                                    // whether the server accepted or refused it.
                                    mSqliteHelper.deleteData("Leave_RequestStatus", "RequestId='" + leaveRequestStatus.get(i).getmRequestID() + "'");
                                }
                            }
                            else
                            {
                                response="";
                                storeOnline(resultOutparam);

                            }


                            Log.e("response", "" + response);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                      }
                }

            } else if (getmRequestType() == 1) // Process Ondutyrequest
            {
                if (onDutyRequestStatus != null && onDutyRequestStatus.size() > 0) {
                    for (int i = 0; i < onDutyRequestStatus.size(); i++) {
                        try {
                            RequestID = onDutyRequestStatus.get(i).getmRequestID();
                            // On-duty requests use their own JSON builder,
                            // getJsonforOndutyManagerService, with the same four inputs.
                            String Inparam = TitanUtils.getJsonforOndutyManagerService(DashBoardActivity.getmUserID(),
                                    onDutyRequestStatus.get(i).getmRequestID(), onDutyRequestStatus.get(i).getmWorkItemID(),
                                    mComments.toString().trim());

                            // Approve onduty request
                            if (isApproval) {
                                if (mConnection.isConnectingToInternet()) {
                                    // Here the service call has no inner catch, so an exception
                                    // skips the rest of this item, including the local delete, via
                                    // the per-item catch.
                                    resultOutparam = titanUtils.CallWebHTTPBindingService(
                                            TitanUtils.ApiType.ManagerPostService, "ApproveOnDuty", Inparam);
                                    // leaveType is assigned only on the online path in this
                                    // branch; the offline path keeps whatever value an earlier
                                    // iteration left.
                                    leaveType = "ApproveOnDutyResult";
                                } else {
                                    Inparam = Uri.encode(Inparam, "UTF-8");
                                    resultOutparam = TitanUtils.MANAGER_SERVICE + "ApproveOnDuty/" + Inparam;
                                    response = "success";
                                }


                            } else {
                                // Reject Ondutyrequest
                                if (mConnection.isConnectingToInternet()) {

                                    resultOutparam = titanUtils.CallWebHTTPBindingService(
                                            TitanUtils.ApiType.ManagerPostService, "RejectOnDuty", Inparam);
                                    leaveType = "RejectOnDutyResult";
                                } else {
                                    Inparam = Uri.encode(Inparam, "UTF-8");
                                    resultOutparam = TitanUtils.MANAGER_SERVICE + "RejectOnDuty/" + Inparam;
                                    response = "success";
                                }

                            }
                            if (mConnection.isConnectingToInternet()) {
                                if (resultOutparam != null && resultOutparam.length() != 0) {
                                    mRequestObj = jsonParserSeparaters.parseRequestStatus(resultOutparam, getApplicationContext(), leaveType);
                                    if (mRequestObj.getmErrorMessage() == null || mRequestObj.getmErrorMessage().length() == 0) {
                                        response = mRequestObj.getmErrorMessage();
                                    }
                                    // Same success rule as for leave: a "true" result adds the ID
                                    // to processedIds and makes it the response.
                                    if (mRequestObj.getmResult().equalsIgnoreCase("true")) {
                                        processedIds.add(RequestID);
                                        response = RequestID;

                                    } else {
                                        response = "" + mRequestObj.getmErrorMessage();
                                    }
                                    // Removes this request's row from onDuty_RequestStatus after
                                    // any parsed reply.
                                    mSqliteHelper.deleteData("onDuty_RequestStatus", "RequestId='" + onDutyRequestStatus.get(i).getmRequestID() + "'");
                                }
                            }
                            else
                            {
                                response="";
                                storeOnline(resultOutparam);

                            }

                            Log.e("response", "" + response);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Process attendace request
            else {
                if (attendanceRequestArrayList != null && attendanceRequestArrayList.size() > 0) {
                    for (int i = 0; i < attendanceRequestArrayList.size(); i++)
                    {
                        try {
                            RequestID = attendanceRequestArrayList.get(i).getmRequestID();
                            // Attendance requests reuse the leave JSON builder and pass mComments
                            // without the extra trim the other branches apply.
                            String Inparam = TitanUtils.getJsonforManagerService(DashBoardActivity.getmUserID(),
                                    attendanceRequestArrayList.get(i).getmRequestID(), attendanceRequestArrayList.get(i).getmWorkItemID(), mComments);
                            if (isApproval) {
                                if (mConnection.isConnectingToInternet()) {
                                    //Approve attendance request
                                    try
                                    {
                                        // Attendance approvals and rejections go to the ApproveFTP
                                        // and RejectFTP operations.
                                        resultOutparam = titanUtils.CallWebHTTPBindingService(
                                                TitanUtils.ApiType.ManagerPostService, "ApproveFTP", Inparam);

                                    }catch (Exception e)
                                    {
                                        resultOutparam = null;
                                        Log.e("service error","service error");
                                    }

                                } else {
                                    Inparam = Uri.encode(Inparam, "UTF-8");
                                    resultOutparam = TitanUtils.MANAGER_SERVICE + "ApproveFTP/" + Inparam;
                                    response = "success";

                                }
                                leaveType = "ApproveFTPResult";
                            }
                            else {
                                if (mConnection.isConnectingToInternet()) {
                                    //Reject attendance request
                                    try
                                    {
                                        resultOutparam = titanUtils.CallWebHTTPBindingService(
                                                TitanUtils.ApiType.ManagerPostService, "RejectFTP", Inparam);
                                    }catch (Exception e)
                                    {
                                        resultOutparam = null;
                                        Log.e("service error","service error");
                                    }


                                } else {
                                    Inparam = Uri.encode(Inparam, "UTF-8");
                                    resultOutparam = TitanUtils.MANAGER_SERVICE + "RejectFTP/" + Inparam;
                                    response = "success";

                                }
                                leaveType = "RejectFTPResult";
                            }

                            if (mConnection.isConnectingToInternet()) {
                                if (resultOutparam != null && resultOutparam.length() != 0) {
                                    mRequestObj = jsonParserSeparaters.parseRequestStatus(resultOutparam, getApplicationContext(), leaveType);
                                    // In this branch the error message replaces the response only
                                    // when it is non-empty.
                                    if (mRequestObj.getmErrorMessage() != null && mRequestObj.getmErrorMessage().length() != 0) {
                                        response = mRequestObj.getmErrorMessage();
                                    }
                                    if (mRequestObj.getmResult().equalsIgnoreCase("true")) {
                                        processedIds.add(RequestID);
                                        response = RequestID;

                                    } else {
                                        response = "" + mRequestObj.getmErrorMessage();
                                    }
                                    // Removes this request's row from Attendance_RequestStatus
                                    // after any parsed reply.
                                    mSqliteHelper.deleteData("Attendance_RequestStatus", "RequestId='" + attendanceRequestArrayList.get(i).getmRequestID() + "'");
                                }
                            }
                            else
                            {
                                // The offline attendance path clears response, overriding the
                                // "success" set above, and does not call storeOnline.
                                response="";
                            }

                            Log.e("response", "" + response);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        mSqliteHelper.close();
        }

    private void storeOnline(String resultOutparam) {
    }

    /**
     * Runs the batch off the UI thread behind a progress dialog, then shows the result dialog; it
     * takes no parameters, and its String result is not used.
     */
    class AsyncApprovalStatus extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(MultipleRequestActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
            // Cancelling is disabled, including touches outside, so the user cannot dismiss the
            // wait dialog while the batch is still running.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Fills processedIds and response, which onPostExecute reads after this returns;
            // HelpingUtils.GetMyTask is then called with the application context before returning.
            getServerRequestStatusID();
            HelpingUtils.GetMyTask(getApplicationContext());
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after the batch; the wait dialog is closed before the result
            // dialog is built.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.cancel();
                pDialog.dismiss();
            }
            setApprovalOfRequest();
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a one-button result dialog from processedIds, response and mType; its OK button
     * finishes the activity with a result intent.
     */
    private void setApprovalOfRequest()
    {
        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.vL_Dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // vL_Dialog supplies layout parameters only; attachToRoot is false, so the view is
        // attached by the dialog builder.
        View view = inflater.inflate(R.layout.dialog_service_responce, viewGroup, false);
        final ImageView vI_D_yes = (ImageView) view.findViewById(R.id.vI_D_yes);
        final ImageView vI_D_no = (ImageView) view.findViewById(R.id.vI_D_no);
        // The "no" button is hidden and "yes" shows an OK image, making the dialog a plain
        // acknowledgement.
        vI_D_no.setVisibility(View.GONE);
        vI_D_yes.setImageResource(R.drawable.ic_dialogbtn_ok);
        ImageView vI_D_result_icon = (ImageView) view.findViewById(R.id.vI_D_result_icon);
        final TextView vT_D_request_status = (TextView) view.findViewById(R.id.vT_D_request_status);
        final TextView vT_D_fixed_question_text = (TextView) view.findViewById(R.id.vT_D_fixed_question_text);
        final TextView vT_D_request_status_id_text = (TextView) view.findViewById(R.id.vT_D_request_status_id_text);
        final TextView vT_D_request_id = (TextView) view.findViewById(R.id.vT_D_request_id);
        vT_D_request_status_id_text.setVisibility(View.GONE);
        vT_D_fixed_question_text.setVisibility(View.GONE);

        String ids = "";
        // With no accepted IDs the error icon is shown and the last response text is used as the
        // message.
        if (processedIds == null || processedIds.size() == 0) {
            vI_D_result_icon.setImageResource(R.drawable.ic_dialogimg_error);
            ids = response;
        }
        else
        {
            for (String id : processedIds)
            {
                // Each ID is added on its own line; IDs ["101","102"] give "\n no 101\n no 102".
                ids += "\n no " + id;
            }
        }

        // Offline, the message and status fields are left as inflated from the layout.
        if (mConnection.isConnectingToInternet()) {
            if (mType.equalsIgnoreCase("A") && processedIds != null && processedIds.size() > 0) {
                // Plural wording for more than one ID: approving ["101","102"] shows "...\n are
                // approved", while a single ID shows "...\n is approved".
                if (processedIds.size() > 1) {
                    vT_D_request_id.setText(ids + "\n are approved");
                } else {
                    vT_D_request_id.setText(ids + "\n is approved");
                }
            } else if (mType.equalsIgnoreCase("R") && processedIds != null && processedIds.size() > 0) {
                if (processedIds.size() > 1) {
                    vT_D_request_id.setText(ids + "\n are rejected");
                } else {
                    vT_D_request_id.setText(ids + "\n is rejected");
                }
            } else {
                vT_D_request_id.setText("" + ids);
            }
            // The status line is hidden but keeps its space, so the ID text stays in the same
            // position.
            vT_D_request_status.setVisibility(View.INVISIBLE);
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    vT_D_request_status.setTypeface(getSui_Normal());
                    vT_D_fixed_question_text.setTypeface(getSui_Normal());
                    vT_D_request_status_id_text.setTypeface(getSui_Normal());
                    vT_D_request_id.setTypeface(getSui_Bold());
                } catch (Exception e) {
                }
            }
        };
        // Called from onPostExecute on the UI thread, so runOnUiThread runs the typeface setup at
        // once; any exception from it is ignored.
        runOnUiThread(runnable);
        builder.setView(view);
        alertDialog = builder.create();
        // Not cancelable, so the activity is left only through the OK button.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        vI_D_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vI_D_yes.startAnimation(DashBoardActivity.animAlpha);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
                Intent resultdata = new Intent();
                resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // GO_HOME "NO" with RESULT_OK tells the launching screen that the batch finished
                // without asking it to go home; the transition override suppresses the exit
                // animation.
                resultdata.putExtra("GO_HOME", "NO");
                setResult(Activity.RESULT_OK, resultdata);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        vI_D_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vI_D_no.startAnimation(DashBoardActivity.animAlpha);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
                Intent resultdata = new Intent();
                resultdata.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Same exit as OK but with GO_HOME "YES".
                resultdata.putExtra("GO_HOME", "YES");
                setResult(Activity.RESULT_OK, resultdata);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        // A result dialog still showing when the activity resumes is closed here.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
        super.onResume();
    }
    /**
     * Static accessors: type and category outlive this instance and are rewritten only when
     * onCreate matches a known extra value.
     */
    public static int getmRequestType() {
        return mRequestType;
    }

    public static void setmRequestType(int mRequestType) {
        MultipleRequestActivity.mRequestType = mRequestType;
    }

    public static int getmRequestCat() {
        return mRequestCat;
    }

    public static void setmRequestCat(int mRequestCat) {
        MultipleRequestActivity.mRequestCat = mRequestCat;
    }
}
