/*
 * Runs as an IntentService that downloads an employee's HR data from a web service and stores it
 * in a local SQLite database. Each intent opens the database, works out a date window around the
 * current month, and then does either a full first-run download or a narrower refresh chosen by
 * the UPDATE_DATA extra. The loader methods rely on the perner id, utility, parser and database
 * fields that onHandleIntent sets, so they must run after it has initialised them. Progress goes
 * to the rest of the app as plain broadcasts, and the IsDownloaded preference is false while a
 * pass runs and is set true only when the pass ends without an exception.
 */
package com.evderio.titan.backgrounds;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OfflineRequests;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.beans.Shifts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TitanBackgroundServices extends IntentService {

	/**
	 * Helpers, database and preferences are rebuilt at the start of every onHandleIntent pass.
	 */
	TitanUtils titanUtils;
	JsonParserSeparaters jsonParserSeparaters;

	SqliteHelper sqliteHelper;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPreferences;

	/**
	 * Identifies the employee in every request path; it comes from the USER_PERNER extra, or from
	 * HelpingUtils.mPernerNumber when that extra is missing or empty.
	 */
	private String mUserPernerId;
	/**
	 * Dates from the DATE2UPDATE extra; only the first element is sent when the calendar is
	 * re-fetched.
	 */
	ArrayList<String> mSelectedDate;
	/**
	 * These codes only pick the broadcast action in SendBroadCastToDashBoard; SendBroadCastToLeave
	 * sends the same action whatever code it gets.
	 */
	private static final int APPLY_LEAVE = 123;
	private static final int CALENDER_LEAVE = 122;
	private static final int LEAVE_BALANCE = 125;

	/**
	 * Read from the "isFirstTime" preference, which defaults to true; it also picks the flag
	 * passed to the request-status inserts.
	 */
	boolean isFirstTime = false;
	private static final int VIEW_REQUEST = 124;

	boolean isManager = false;

	public static final String PROGRESSBROADCAST = "progressBroadcast";
	public HashMap<String, Integer> color_code;

	/**
	 * Static, so other code can see it; set when the user is a manager and cleared at the end of
	 * every pass, including a failed one.
	 */
	public static boolean managerServiceRunning = false;
	/**
	 * Action broadcast during a sync once request lists are stored, before punch and shift data
	 * are loaded.
	 */
	public static final String SYNC_DATA = "download_fresh_data";


public TitanBackgroundServices() {
		// Names the worker thread on which IntentService calls onHandleIntent.
		super("TitanServices");


	}

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so this replaces the main thread's StrictMode policy
		// with one that permits every operation, not the policy of the worker that handles
		// intents.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// IntentService queues each intent and hands them to onHandleIntent one at a time.
		return super.onStartCommand(intent, flags, startId);

	}
	@Override
	protected void onHandleIntent(Intent intent) {
		
		//Initialize the database.
try{
		// The database is opened per intent and closed at the end of the pass or in the catch
		// block.
		sqliteHelper = new SqliteHelper(getApplicationContext());

		sqliteHelper.openDataBase();

		// Stays true only while a pass is running; both exit paths reset it.
		TitanUtils.IS_SERVICE_STARTED = true;

		sharedPreferences = getApplicationContext().getSharedPreferences("TITAN_ACCESS", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		isFirstTime = sharedPreferences.getBoolean("isFirstTime",true);
		titanUtils = new TitanUtils();
		jsonParserSeparaters = new JsonParserSeparaters();

		try{
			// A null intent throws here and is ignored, leaving the id to the HelpingUtils
			// fallback below.
			mUserPernerId = intent.getStringExtra("USER_PERNER");
			}catch(NullPointerException e){ 
				
			}
		
		// Dates are eight-digit yyyyMMdd strings, a shape getStartDate depends on when it swaps
		// the day for 01.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
		Date currentDate = new Date();
		String mTodayDate =  sdfDate.format(currentDate);

		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		// Calendar months are zero-based, so thisMonth + 2 with thisMonth 11 is 13, which the
		// lenient calendar turns into month 1 of the next year.
		int thisMonth = calendar.get(Calendar.MONTH);
		int thisYear = calendar.get(Calendar.YEAR);
		// Two months back: in January (month 0) this gives November of the previous year, and a
		// day past the end of that month becomes its last day. The later sets are lenient, so a
		// month offset past the end of the year rolls the year. Each reads DAY_OF_MONTH back from
		// this already-shifted calendar, not from today.
		calendar.add(Calendar.MONTH, -2);
		String mStartDate =   sdfDate.format(calendar.getTime());

		// End of the punch, shift and request window: two months ahead of the current month.
		calendar.set(thisYear, thisMonth + 2, calendar.get(Calendar.DAY_OF_MONTH));
		String mEndDate =   sdfDate.format(calendar.getTime());		
		
		// One month ahead; the calendar loader uses it as the month for its second fetch.
		calendar.set(thisYear, thisMonth + 1, calendar.get(Calendar.DAY_OF_MONTH));
		String  mCalEndDate =   sdfDate.format(calendar.getTime());

		// Four months ahead; the calendar loader uses it as the month for its third fetch.
		calendar.set(thisYear, thisMonth + 4, calendar.get(Calendar.DAY_OF_MONTH));
		String mCalExtraDate =   sdfDate.format(calendar.getTime());
	
		// Marks the download as in progress; only a pass that finishes without an exception sets
		// it back to true.
		editor.putBoolean("IsDownloaded", false);
		editor.commit();

		if(mUserPernerId == null || mUserPernerId.length() < 1){
			mUserPernerId = HelpingUtils.mPernerNumber;
			Log.e("USER PERNER ID",mUserPernerId);
		}
		
		saveLastLoginTime();
		Employee emp = sqliteHelper.getEmployeeDetails();

		// A cached employee record with id, department and manager flag is trusted; otherwise the
		// details are fetched again, which can also set isManager.
		if(emp != null && emp.getmPersonalNo() != null && emp.getmDepartmentID() != null && emp.getmIsManager() != null){
			isManager = (emp.getmIsManager().equalsIgnoreCase("true"))?true:false;
			
		}else{
			getUserDetails();
		}
		
		if(isManager)
			TitanBackgroundServices.managerServiceRunning = true;
		
		
		
		// A first run loads everything in a fixed order: balances, calendar, punches, shifts, then
		// own and, for managers, team requests.
		if (isFirstTime) {
			getUserLeaveBalance(false);
			SendBroadCastToDashBoard(APPLY_LEAVE);
			SendBroadCastToLeave(LEAVE_BALANCE);
			
			getUserCalanderDetails(mTodayDate,mStartDate,mCalEndDate,mCalExtraDate,false);
			getUserPunchDataDetails(mTodayDate, mStartDate, mEndDate, false);
			SendBroadCastToDashBoard(CALENDER_LEAVE);
			
			getShiftDetails(mStartDate, mEndDate, false);
			
			getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,false);
			if(isManager)
			getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,true);
			
			
			SendBroadCastToDashBoard(VIEW_REQUEST);
			
			
			
			// Cleared only after every load has returned, so an exception leaves it true and the
			// next pass repeats the full download.
			editor.putBoolean("isFirstTime", false);
			editor.commit();
			Log.e("USER PERNER ID ISFIRST TIME",mUserPernerId);
	
		} else{
			// Later passes fetch only what UPDATE_DATA asks for; when that extra is missing or
			// empty, nothing is fetched.
			String mUdateDataFor = intent.getStringExtra("UPDATE_DATA");

			mSelectedDate  = intent.getStringArrayListExtra("DATE2UPDATE");
		if(mUdateDataFor != null && mUdateDataFor.length() >= 1 ) {
				// Compares against the literal text "SYNC_DATA", not against the value of the
				// SYNC_DATA constant.
				if(mUdateDataFor.equalsIgnoreCase("SYNC_DATA")){
					
					// A sync clears stored data first and then reloads everything with the
					// first-run flags.
					sqliteHelper.deleteInformationFromDatabase("refresh");
					getUserDetails();
					getUserLeaveBalance(false);
					
					getUserCalanderDetails(mTodayDate,mStartDate,mCalEndDate,mCalExtraDate,false);
					getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,false);
					if(isManager)
					getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,true);
				
					Intent refresh = new Intent(SYNC_DATA);
					sendBroadcast(refresh);
					
					getUserPunchDataDetails(mTodayDate, mStartDate, mEndDate, false);
					
					getShiftDetails(mStartDate, mEndDate, false);

				}else if(mUdateDataFor.equalsIgnoreCase("MANAGER_LEAVE_SERVICE")){
					Log.d("UPDATE LIST", "updated manager");
					getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,true);
				}else if(mUdateDataFor.equalsIgnoreCase("EMP_DETAILS")){
					Log.e("USER PERNER ID EMP_DETAILS",mUserPernerId);
					getUserLeaveBalance(true);
					getUserPunchDataDetails(mTodayDate, mStartDate, mEndDate,true);
				}else{
								
					getUserLeaveBalance(true);
					if(mSelectedDate != null && mSelectedDate.size() != 0)
					getCalenderDetailsToUpdate(mSelectedDate);
					getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,false);
					getUserPunchDataDetails(mTodayDate, mStartDate, mEndDate,true);
					
					getShiftDetails(mStartDate, mEndDate, true);
					
					//check manager approve status
					if(sharedPreferences.getBoolean("isManager", false)){
						Log.d("UPDATE LIST", "updated");
						getUserEmpRequestList(mTodayDate,mStartDate,mEndDate,true);
					}
					
				}
			}
		}
		sqliteHelper.close();
		TitanUtils.IS_SERVICE_STARTED = false;
		editor.putBoolean("IsDownloaded", true);
		editor.commit();
		managerServiceRunning = false;
}
catch(Exception e)
{
	if (sqliteHelper != null)
		sqliteHelper.close();
	TitanUtils.IS_SERVICE_STARTED = false;
	managerServiceRunning = false;
	e.printStackTrace();
}
}


		
private void saveLastLoginTime() {
		
	// A failed cleanup is ignored so the login time is still written; an exception from that write
	// reaches onHandleIntent's catch.
	try{
		sqliteHelper.deteleRepetedInformationFromDatabase("repeted");
	   }
	   catch(Exception E){}
	   sqliteHelper.updateLastLoginInfo(mUserPernerId);
}



		/**
		 * Fetches the employee record, stores it, and can switch isManager on; nothing here ever
		 * switches it off.
		 */
		private void getUserDetails() {

		Log.e("MUSER PERNER ID GETUSERDETAILS",mUserPernerId);
		Employee mEmployee = new Employee();
		String resultOutparam;

		String Inparam = mUserPernerId;

		resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetEmpDetail, "GetEmpDetail/",Inparam);

		if (resultOutparam != null && resultOutparam.length() >= 1) {
			mEmployee = jsonParserSeparaters.parseEmployeeInformation(resultOutparam,getApplicationContext());

			if(mEmployee != null) {
				sqliteHelper.insertIntoEmployeeTables(mEmployee);
				if(mEmployee.getmIsManager().equalsIgnoreCase("true"))
					isManager = true;
			}

		}


	}


	/**
	 * The broadcast at the end is sent even when the call returns nothing or the parsed list is
	 * empty.
	 */
	private void getUserLeaveBalance(boolean isUpdate) {

		List<LeaveBalance> mLeaveList = new ArrayList<LeaveBalance>();
		String resultOutparam;

		String Inparam = mUserPernerId;

		resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetEmpLeaveBalances, "GetEmpLeaveBalances/", Inparam);

		if (resultOutparam != null && resultOutparam.length() >= 1) {
			mLeaveList =   jsonParserSeparaters.parseEmployeeLeaveInformation(resultOutparam,getApplicationContext());
			if(mLeaveList != null && mLeaveList.size() !=0 )
				sqliteHelper.insertIntoLeaveBalanceTables(mLeaveList,isUpdate);
		}
		SendBroadCastToLeave(LEAVE_BALANCE);
	
	}

	/**
	 * Re-fetches the calendar for the month named by the first selected date and hands the result
	 * together with all selected dates to the database.
	 */
	private void getCalenderDetailsToUpdate(ArrayList<String> mSelectedDate2) {

		if(mSelectedDate2 != null && mSelectedDate2.size() >= 1){

		List<CalendarInfo>  mCalendarInfoList = new ArrayList<CalendarInfo>();
		String 		inParam = "";
		String resultOutString = "";
		inParam = mUserPernerId + "/" + mSelectedDate2.get(0);

		resultOutString = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetCalender, "GetCalender/",inParam);

		if(resultOutString != null && resultOutString.length() != 0 ){
			mCalendarInfoList =  jsonParserSeparaters.parseCalendarInformation(resultOutString,getApplicationContext());

			if(mCalendarInfoList != null && mCalendarInfoList.size() != 0 ){
				sqliteHelper.RequestedDatesToUpdate(mCalendarInfoList,mSelectedDate2);

			}
		}
	}
	}

	/**
	 * Uses the Secondtime and matData fields to chain up to three fetches: the start month, then
	 * mEndDate's month, then mCalExtraDate's month.
	 */
	private void getUserCalanderDetails(String mTodayDate,String mStartDate,String mEndDate,String mCalExtraDate,boolean isUpdate) {

		 
		List<CalendarInfo> mCalendarInfoList = new ArrayList<CalendarInfo>();
		String resultOutparam;

		// The server gets the first day of whatever month mStartDate names.
		String Inparam = mUserPernerId + "/" + getStartDate(mStartDate);

		resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetCalender, "GetCalender/",Inparam);

		if (resultOutparam != null && resultOutparam.length() >= 1) {
			mCalendarInfoList = jsonParserSeparaters.parseCalendarInformation(resultOutparam,getApplicationContext());

			if(!(mCalendarInfoList == null || mCalendarInfoList.size()==0))
				sqliteHelper.insertIntoCalenderTables(mCalendarInfoList, isUpdate);

		}
		// First call: the next fetch uses mEndDate, which is the one-month-ahead date in
		// onHandleIntent. Second call: the extra-date fetch runs only when HelpingUtils.gender is
		// not "1". The final call resets both counters so the next pass starts again.
		if(Secondtime == 0){
			Secondtime = 1;
			getUserCalanderDetails(mTodayDate,mEndDate,mEndDate,mCalExtraDate,isUpdate);
		}else if(matData == 0 && !HelpingUtils.gender.equalsIgnoreCase("1")){
			matData = 1;
			getUserCalanderDetails(mTodayDate,mCalExtraDate,mEndDate,mCalExtraDate,isUpdate);
		}else{
			Secondtime = 0;
			matData = 0;
		}



	}



	/**
	 * Fetches either the employee's own requests or, for a manager, the team task list, then
	 * stores leave, on-duty and attendance entries parsed from the same response.
	 */
	private void getUserEmpRequestList(String mTodayDate, String mStartDate,String mEndDate,Boolean isManager) {

		String resultOutparam;
		List<LeaveRequestStatus> mLeaveRequest = new ArrayList<LeaveRequestStatus>();
		List<OnDutyRequestStatus> onDutyList = new ArrayList<OnDutyRequestStatus>();
		List<AttendanceRequestStatus> onAttendanceList = new ArrayList<AttendanceRequestStatus>();

		String Inparam = mUserPernerId + "/" + getStartDate(mStartDate)+ "/"+ mEndDate ;

		if(isManager){
			Employee mEmployee = sqliteHelper.getEmployeeDetails();

			//Refetch the employee details when the stored record is missing or incomplete
			if(!(mEmployee != null && mEmployee.getmName() != null && mEmployee.getmName().length() >= 1 && mEmployee.getmPersonalNo() != null )){
				getUserDetails();}

			// The manager query uses the "inox" preference, or an empty string, instead of the
			// perner id, with a fixed trailing segment.
			String id = sharedPreferences.getString("inox", "");
			String Inparam1 = id + "/" + getStartDate(mStartDate)+ "/"+"010000" ;
			resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetMyTask,"GetMyTask/",Inparam1);

		}else{
			resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetEmpRequestList, "GetEmpRequestList/",Inparam);
		}
		if(resultOutparam != null && resultOutparam.length() >= 1 ){

			mLeaveRequest = jsonParserSeparaters.parseLeasveRequestInformation(resultOutparam,getApplicationContext(),isManager);
			onDutyList = jsonParserSeparaters.parseOnDutyRequestInformation(resultOutparam,getApplicationContext(),isManager);
			onAttendanceList = jsonParserSeparaters.parseAttendanceRequestInformation(resultOutparam,getApplicationContext(), isManager);
			if(mLeaveRequest!= null){
				// The second argument is false during the first-run download and true on every
				// later pass.
				if(isFirstTime)
					sqliteHelper.insertIntoLeaveRequestStatus(mLeaveRequest, false,isManager);
				else
					sqliteHelper.insertIntoLeaveRequestStatus(mLeaveRequest, true,isManager);
			}

			if(onDutyList!= null){
				if(isFirstTime)
					sqliteHelper.insertIntoOnDutyRequestStatus(onDutyList,false,isManager);
				else
					sqliteHelper.insertIntoOnDutyRequestStatus(onDutyList,true,isManager);
			}

			if(onAttendanceList!= null){
				if(isFirstTime)
					sqliteHelper.insertIntoAttendanceRequestStatus(onAttendanceList,false,isManager);
				else
					sqliteHelper.insertIntoAttendanceRequestStatus(onAttendanceList,true,isManager);
			}
		}
		// Dashboard is told to refresh even when nothing was returned.
		SendBroadCastToDashBoard(APPLY_LEAVE);

	}

	/**
	 * State for the chained calendar fetches; both are zero between passes.
	 */
	private int Secondtime = 0;
	private int matData = 0;
	/**
	 * Loads punch records for the window from the first of the start month to mEndDate; an empty
	 * or null result leaves the table untouched.
	 */
	private void getUserPunchDataDetails(String mTodayDate, String mStartDate,String mEndDate,boolean isUpadte) {

		List<PunchData> mPunchDataList = new ArrayList<PunchData>();
		String resultOutparam;

		String Inparam = mUserPernerId + "/" + getStartDate(mStartDate) + "/" + mEndDate;

		resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetEmployeePunchData,"GetEmployeePunchData/",Inparam);
		if (resultOutparam != null && resultOutparam.length() >= 1) {
			mPunchDataList   = jsonParserSeparaters.parsePunchDataInformation(resultOutparam,getApplicationContext());
			if(!(mPunchDataList == null || mPunchDataList.size()==0)){
				Log.e("SHIFT DETAILS",resultOutparam);
				sqliteHelper.insertIntoPunchDataTables(mPunchDataList,isUpadte);}
		}
	}

	private String getStartDate(String mStartDate) {
		// Keeps year and month and forces the day to 01, so a value ending in 15 becomes one
		// ending in 01; it needs a string of at least two characters.
		return mStartDate.substring(0, mStartDate.length()-2) + "01";

	}



	/**
	 * Loads shift details for the same window as the punch data and stores them when parsing gives
	 * a non-null result.
	 */
	private void getShiftDetails(String mStartDate, String mEndDate, boolean isUpdate) {

		Shifts shifts = new Shifts();
		String resultOutparam;

		String Inparam = mUserPernerId + "/" + getStartDate(mStartDate)+"/"+ mEndDate;

		resultOutparam = titanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetEmployeeShift,"GetEmployeeShift/",Inparam);

		if (resultOutparam != null && resultOutparam.length() >= 1) {
			shifts   = jsonParserSeparaters.parseShiftDetails(resultOutparam,getApplicationContext());
			Log.e("SHIFT DETAILS",resultOutparam);
			if(shifts != null){
				sqliteHelper.insertIntoShiftDetails(shifts,isUpdate);
			}
		}
	
		
		
	}

	/**
	 * A code matching none of the three constants still sends an intent, but with no action set.
	 */
	private void SendBroadCastToDashBoard(int mType) {

		Intent broadcast = new Intent();

		if(mType == APPLY_LEAVE){
			broadcast.setAction("APPLY_LEAVE");
		}else if(mType == CALENDER_LEAVE){
			broadcast.setAction("CALENDER_LEAVE");
		}else if(mType == VIEW_REQUEST){
			broadcast.setAction("VIEW_REQUEST");
		}
		sendBroadcast(broadcast);


	}


	/**
	 * Tells the leave screen to refresh through PROGRESSBROADCAST.
	 */
	private void SendBroadCastToLeave(int mType) {
		Intent broadcast = new Intent(PROGRESSBROADCAST);

		
		sendBroadcast(broadcast);
		Log.d("TAG", "ON BROADCAST");
		
	}

	

	/**
	 * Replays each stored offline request by calling its saved URL, parses the reply by type code,
	 * and writes the outcome back to the database.
	 */
	private void sendOfflineRequest() {
		String mRequestType = null;
		RequestStatus mRequestStatus = new RequestStatus();
		List<OfflineRequests> mRequestList = new ArrayList<OfflineRequests>();
		try{
			mRequestList = sqliteHelper.getAllOfflineRequests();
			
			Log.e("TITAN BACKGROUND LIST SIZE",""+mRequestList.size());
			if(mRequestList != null && mRequestList.size() != 0){


				for(OfflineRequests o : mRequestList){
					try{
						// A failed call or parse is swallowed, and the finally block below still
						// runs for this entry.
						String url_Response = new TitanUtils().getResponseFromService(o.getmRequest_url());
						if(o.getmRequest_Type().trim().equalsIgnoreCase("AL")){
							mRequestStatus = new JsonParserSeparaters().ParseCreateLeaveRequestId(url_Response, getApplicationContext());
							mRequestType = "Leave request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("CLR")){
							mRequestStatus = new JsonParserSeparaters().ParseCancelLeaveRequestId(url_Response, getApplicationContext());	
							mRequestType = "Cancel leave request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("ELR")){
							mRequestStatus = new JsonParserSeparaters().ParseEditLeaveRequestId(url_Response, getApplicationContext());	
							mRequestType = "Edit leave request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("DLR")){
							mRequestStatus = new JsonParserSeparaters().ParseDeleteLeaveRequestId(url_Response, getApplicationContext());
							mRequestType = "Delete leave request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("AR")){
							mRequestStatus = new JsonParserSeparaters().parseCreateFTPdata(url_Response, getApplicationContext());
							mRequestType = "Attendance request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("CAR")){
							mRequestStatus = new JsonParserSeparaters().parseCancelFTP(url_Response, getApplicationContext(),"cancel");
							mRequestType = "Cancel attendance request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("DAR")){
							mRequestStatus = new JsonParserSeparaters().parseCancelFTP(url_Response, getApplicationContext(),"delete");
							mRequestType = "Delete attendance request";
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("ApproveLeaveResult")){
							// The approve and reject types use the jsonParserSeparaters field, so
							// onHandleIntent must have set it first.
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"ApproveLeaveResult");
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("RejectLeaveResult")){
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"RejectLeaveResult");
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("ApproveOnDutyResult")){
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"ApproveOnDutyResult");
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("RejectOnDutyResult")){
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"RejectOnDutyResult");
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("ApproveFTPResult")){
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"ApproveFTPResult");
						}else if(o.getmRequest_Type().trim().equalsIgnoreCase("RejectFTPResult")){
							mRequestStatus = jsonParserSeparaters.parseRequestStatus(url_Response, getApplicationContext(),"RejectFTPResult");
						}else {
							// Any code not matched so far is handled as on-duty work, and an
							// unknown code is parsed as a delete.
							String req_type = o.getmRequest_Type().trim().toString();
							if(req_type.equalsIgnoreCase("OD")){
								mRequestType = "Create On Duty";
								mRequestStatus = new JsonParserSeparaters().parseCreateOnDutydata(url_Response, getApplicationContext());
							}else if(req_type.equalsIgnoreCase("EOD")){
								mRequestType = "Edit On Duty";
								mRequestStatus = new JsonParserSeparaters().parseOnduty(url_Response, getApplicationContext(),"edit");
							}else if(req_type.equalsIgnoreCase("COD")){
								mRequestType = "Cancel On Duty";
								mRequestStatus = new JsonParserSeparaters().parseOnduty(url_Response, getApplicationContext(),"cancel");
							}else{
								mRequestType = "Delete On Duty";
								mRequestStatus = new JsonParserSeparaters().parseOnduty(url_Response, getApplicationContext(),"delete");
							}
						}

					}catch(Exception ex){

					}finally{
						// Only a status with a non-empty result is written back; its request id is
						// stored on "true" and its error message on "false".
						if(mRequestStatus != null && mRequestStatus.toString().length() != 0 && mRequestStatus.getmResult().length() !=0){
							OfflineRequests offlineRequests = new OfflineRequests();
							if(mRequestStatus.getmResult().equalsIgnoreCase("true"))
								offlineRequests.setmResult(mRequestStatus.getmRequestID());
							else if(mRequestStatus.getmResult().equalsIgnoreCase("false"))
								offlineRequests.setmResult(mRequestStatus.getmErrorMessage());
							offlineRequests.setmRequest_date(o.getmRequest_date());
							offlineRequests.setmRequest_Type(o.getmRequest_Type());
							offlineRequests.setmRequest_url(o.getmRequest_url());
							// Marks the entry as processed whatever the server answered.
							offlineRequests.setmStatus("true");

							long status = sqliteHelper.updateOfflineRequest(offlineRequests);

							// A zero return from the update is logged as a failure.
							if(status == 0){
								Log.e("OFFLINE REQUEST STATUS",mRequestType + "FAILED"+status);
							}else{
								Log.e("OFFLINE REQUEST STATUS",mRequestType + "SUCCESS"+status);
							}
						}
					}
					
				}
			}
		}catch(Exception e){
			
		}
	}
}
