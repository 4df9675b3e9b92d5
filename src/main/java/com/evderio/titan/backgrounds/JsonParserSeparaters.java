/*
 * Parses JSON response strings from the service into the app's bean objects. These cover the
 * employee profile and login, leave balances, calendar days, punches and shifts, leave, on-duty
 * and attendance request lists, the results of create, edit, cancel and delete calls, and coupons.
 * Each public parser assigns its Context to mContext, directly or through parseRequestStatus,
 * opens the top-level key named for the call, and copies fields through getObjectvalue, which
 * turns an unreadable key into an empty string. Most failures are caught rather than thrown and
 * are written as rows by insertExceptionDetails, so callers usually get an empty or partly filled
 * object back. The two employee parsers also copy the employee group and gender into static fields
 * on HelpingUtils.
 */
package com.evderio.titan.backgrounds;

import android.content.Context;
import android.util.Log;

import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.BreakDetails;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.Coupons;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.ExceptionDetails;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.RequestStatus;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.beans.Shifts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the Context from the most recent call, an instance keeps no state. Each call overwrites
 * mContext, so calls running at the same time on one instance can log errors through each other's
 * Context.
 */
public class JsonParserSeparaters {

    /**
     * Set at the start of each public parse. insertExceptionDetails builds its SqliteHelper from
     * this value, so it must be assigned before any step that can fail and log.
     */
    Context mContext;

    public Employee parseEmployeeInformation(String resultOutparam, Context context) {

        mContext = context;
        // Created before parsing so that a failure still returns an Employee. All reads come
        // before the setters, so any failed read leaves every field unset.
        Employee employee = new Employee();
        try {
            JSONObject json = new JSONObject(resultOutparam);

            // getJSONObject throws JSONException when GetEmpDetailResult is absent or is not an
            // object. That jumps to the catch, and the empty Employee is returned.
            JSONObject employeeArray = json.getJSONObject("GetEmpDetailResult");
            if (employeeArray != null && employeeArray.length() != 0) {
                String mDepartment = getObjectvalue(employeeArray, "Department");
                String mDepartmentID = getObjectvalue(employeeArray, "DepartmentId");
                String mEmployeeGroup = getObjectvalue(employeeArray, "EmpGroup");
                String mGender = getObjectvalue(employeeArray, "Gender");
                String mLevel = getObjectvalue(employeeArray, "Level");
                String mLocation = getObjectvalue(employeeArray, "Location");
                String mMyManager = getObjectvalue(employeeArray, "Manager");
                String mName = getObjectvalue(employeeArray, "Name");
                String mManagerID = getObjectvalue(employeeArray, "ManagerID");
                String mPersonalNo = getObjectvalue(employeeArray, "PersonalNo");
                // Read with getBoolean rather than getObjectvalue, so a missing or non-boolean
                // IsManager aborts the whole parse. The value is kept as the string "true" or
                // "false".
                String mManager = employeeArray.getBoolean("IsManager") + "";

                employee.setmName(mName);
                employee.setmPersonalNo(mPersonalNo);
                employee.setmDepartment(mDepartment);
                employee.setmDepartmentID(mDepartmentID);
                employee.setmGender(mGender);
                employee.setmLevel(mLevel);
                employee.setmLocation(mLocation);
                employee.setmIsManager(mManager);
                employee.setmMyManager(mMyManager);
                employee.setmManagerID(mManagerID);
                employee.setmEmpGroup(mEmployeeGroup);
                // These static fields on HelpingUtils are written only after every read above has
                // succeeded. parseEmployeeAuthenticationInformation writes the same fields on a
                // successful login.
                HelpingUtils.employeeGroup = mEmployeeGroup + "";
                HelpingUtils.gender = mGender;
            }
        } catch (JSONException e) {
            // The error is logged, not rethrown. The caller sees only an Employee whose fields
            // were never set.
            insertExceptionDetails(e.toString(), "parseEmployeeInformation");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(), "parseEmployeeInformation");
        }

        return employee;

    }

    public Employee parseEmployeeAuthenticationInformation(
            String resultOutparam, Context context) {

        Employee employeeDetails = new Employee();

        mContext = context;
        try {

            JSONObject json = new JSONObject(resultOutparam);
            // In login responses the profile sits one level deeper, under EmpDetail inside
            // EmployeeAuthenticationResult.
            JSONObject employeeArray = json.getJSONObject("EmployeeAuthenticationResult");
            if (employeeArray != null && employeeArray.length() != 0) {
                try {

                    // getInt throws on a missing or non-numeric authResult, which leaves
                    // employeeDetails empty. The number is kept as a string so that it can be
                    // compared with "101" below.
                    String mAuthResult = employeeArray.getInt("authResult") + "";
                    String mPersonalNumber = getObjectvalue(employeeArray, "PersonalNo") + "";
                    employeeDetails.setmAuthResult(mAuthResult);
                    employeeDetails.setmPersonalNo(mPersonalNumber);

                    // Code 101 carries only a Message. Any other code is expected to carry an
                    // EmpDetail object. For example, authResult 101 with Message "x" yields an
                    // Employee that holds only the authResult, the personal number and the inner
                    // message "x". If Message is missing, only the first two are set.
                    if (mAuthResult.equalsIgnoreCase("101")) {
                        String serviceMsg = employeeArray.getString("Message") + "";
                        employeeDetails.setmInnerExMessage(serviceMsg);

                    } else {
                        // EmpDetail is required on this branch. If it is missing, getJSONObject
                        // throws and the result keeps only the authResult and PersonalNo set
                        // above.
                        JSONObject employee = employeeArray.getJSONObject("EmpDetail");
                        if (employee != null && employee.length() != 0) {
                            // Department, DepartmentId, IsManager, Level, Location, Manager and
                            // ManagerID are read strictly, and any one of them missing aborts
                            // before the setters run. EmpGroup, Gender, InnerExMessage and Name
                            // fall back to "" through getObjectvalue.
                            String mDepartment = employee.getString("Department") + "";
                            String mDepartmentID = employee
                                    .getString("DepartmentId") + "";
                            String mEmpGroup = getObjectvalue(employee, "EmpGroup") + "";
                            String mGender = getObjectvalue(employee, "Gender") + "";
                            String mInnerExMessage = getObjectvalue(employee,
                                    "InnerExMessage") + "";
                            String mIsManager = employee.getBoolean("IsManager") + "";
                            String mLevel = employee.getString("Level") + "";
                            String mLocation = employee.getString("Location") + "";
                            String mManager = employee.getString("Manager") + "";
                            String mManagerId = employee.getString("ManagerID") + "";
                            String mName = getObjectvalue(employee, "Name") + "";

                            HelpingUtils.employeeGroup = mEmpGroup + "";
                            HelpingUtils.gender = mGender + "";

                            employeeDetails.setmDepartment(mDepartment);
                            employeeDetails.setmDepartmentID(mDepartmentID);
                            employeeDetails.setmEmpGroup(mEmpGroup);
                            employeeDetails.setmGender(mGender);
                            employeeDetails.setmInnerExMessage(mInnerExMessage);
                            employeeDetails.setmIsManager(mIsManager);
                            employeeDetails.setmLevel(mLevel);
                            employeeDetails.setmLocation(mLocation);
                            employeeDetails.setmMyManager(mManager);
                            employeeDetails.setmManagerID(mManagerId);
                            employeeDetails.setmName(mName);
                        }
                    }
                } catch (NullPointerException e) {
                    insertExceptionDetails("nullExp",
                            "parseEmployeeAuthenticationInformation");
                }
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "parseEmployeeAuthenticationInformation");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "parseEmployeeAuthenticationInformation");
        }
        return employeeDetails;
    }

    public List<LeaveBalance> parseEmployeeLeaveInformation(
            String resultOutparam, Context context) {
        mContext = context;
        List<LeaveBalance> leaveBalances = new ArrayList<LeaveBalance>();

        try {

            JSONObject json = new JSONObject(resultOutparam);

            // Each element of the GetEmpLeaveBalancesResult array becomes one LeaveBalance, in
            // response order.
            JSONArray balanceArray = json
                    .getJSONArray("GetEmpLeaveBalancesResult");
            if (balanceArray != null && balanceArray.length() != 0) {
                for (int size = 0; size < balanceArray.length(); size++) {
                    JSONObject balnceJsonObject = balanceArray
                            .getJSONObject(size);

                    // Balance must be numeric. A missing value comes back as "", so
                    // Double.parseDouble throws NumberFormatException, which the generic handler
                    // catches. That stops the loop and returns only the balances added before that
                    // element.
                    String mBalance = getObjectvalue(balnceJsonObject, "Balance");
                    String mLeaveName = getObjectvalue(balnceJsonObject, "LeaveName");
                    String mYear = getObjectvalue(balnceJsonObject, "Year");
                    String mLeaveCode = getObjectvalue(balnceJsonObject, "LeaveCode");
                    String mIsVisible = getObjectvalue(balnceJsonObject, "IsVisible");
                    String mSeqNo = getObjectvalue(balnceJsonObject, "SeqNo");
                    String mShowBalence = getObjectvalue(balnceJsonObject, "ShowBalance");

                    LeaveBalance leaveBalance = new LeaveBalance();

                    // Negative balances are shown as zero
                    if (Double.parseDouble(mBalance) < 0)
                        mBalance = "0.00";

                    // A negative balance such as "-1.50" is stored as "0.00". A balance of zero or
                    // more, such as "2.5", keeps the exact string from the response and is not
                    // reformatted.
                    leaveBalance.setmBalance(mBalance);
                    leaveBalance.setmLeaveName(mLeaveName);
                    leaveBalance.setmYear(mYear);
                    leaveBalance.setmLeaveCode(mLeaveCode);
                    leaveBalance.setmIsVisible(mIsVisible);
                    leaveBalance.setmSeqNo(mSeqNo);
                    leaveBalance.setmShowBalance(mShowBalence);

                    leaveBalances.add(leaveBalance);

                }
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "parseEmployeeLeaveInformation");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "parseEmployeeLeaveInformation");
        }

        return leaveBalances;

    }

    public List<CalendarInfo> parseCalendarInformation(String resultOutparam,
                                                       Context context) {
        mContext = context;
        // calInfo maps each date to its colour code. A date that repeats in the response
        // overwrites its earlier entry, so the map can be smaller than the list. It is used only
        // for the size log below and is not returned.
        Map<String, String> calInfo = new HashMap<String, String>();
        List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();

        try {

            JSONObject json = new JSONObject(resultOutparam);

            JSONArray calenderJsonArray = json
                    .getJSONArray("GetCalenderResult");
            if (calenderJsonArray != null && calenderJsonArray.length() != 0) {
                for (int size = 0; size < calenderJsonArray.length(); size++) {
                    JSONObject calenderObject = calenderJsonArray
                            .getJSONObject(size);
                    String mColourCode = getObjectvalue(calenderObject, "ColourCode");
                    String mDate = getObjectvalue(calenderObject, "Date");
                    String mStatus = getObjectvalue(calenderObject, "Status");
                    String mToolTip = getObjectvalue(calenderObject, "ToolTip");

                    CalendarInfo calendarInfo = new CalendarInfo();
                    // Each element becomes one CalendarInfo, in response order, with colour code,
                    // date, status and tooltip copied as strings. A colour code matching 24 is
                    // stored as the literal "24".
                    if (mColourCode.equalsIgnoreCase("24")) {
                        calendarInfo.setmColourCode("24");
                        calendarInfo.setmDate(mDate);
                        calendarInfo.setmStatus(mStatus);
                        calendarInfo.setmToolTip(mToolTip);

                        calInfo.put(mDate, "24");
                    } else {
                        calendarInfo.setmColourCode(mColourCode);
                        calendarInfo.setmDate(mDate);
                        calendarInfo.setmStatus(mStatus);
                        calendarInfo.setmToolTip(mToolTip);
                        calInfo.put(mDate, mColourCode);
                    }
                    calendarInfos.add(calendarInfo);

                }
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(), "parseCalenderInformation");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(), "parseCalenderInformation");
        }

        // This runs after the try block, so the map size and every parsed entry are logged at
        // error level even when parsing stopped partway.
        Log.e("CALINFO SIZE",
                "" + calInfo.size());

        for (int i = 0; i < calendarInfos.size(); i++) {
            Log.e("CALENDAR INFOS", calendarInfos.get(i).getmDate() + " COLOR CODE " +
                    calendarInfos.get(i).getmColourCode());
        }

        return calendarInfos;

    }

    public List<PunchData> parsePunchDataInformation(String resultOutparam,
                                                     Context context) {
        mContext = context;
        List<PunchData> punchDatas = new ArrayList<PunchData>();
        try {

            JSONObject json = new JSONObject(resultOutparam);

            // Each punch element gives one PunchData. The in, mid-start, mid-end and out punches,
            // the date and two Attr fields are copied as strings, and missing ones become "".
            JSONArray punchJsonArray = json
                    .getJSONArray("GetEmployeePunchDataResult");
            if (punchJsonArray != null && punchJsonArray.length() != 0) {
                for (int size = 0; size < punchJsonArray.length(); size++) {
                    JSONObject punchObject = punchJsonArray
                            .getJSONObject(size);
                    String mAttr1 = getObjectvalue(punchObject, "Attr1");
                    String mAttr2 = getObjectvalue(punchObject, "Attr2");
                    String mInPunch = getObjectvalue(punchObject, "InPunch");
                    String mMidPunchStart = getObjectvalue(punchObject,
                            "MidPunchStart");
                    String mMidPunchEnd = getObjectvalue(punchObject,
                            "MidPunchEnd");
                    String mOutPunch = getObjectvalue(punchObject, "OutPunch");
                    String mPunchDate = getObjectvalue(punchObject, "PunchDate");

                    PunchData punchData = new PunchData();

                    punchData.setmInPunch(mInPunch);
                    punchData.setmOutPunch(mOutPunch);
                    punchData.setmPunchDate(mPunchDate);
                    punchData.setmAttr1(mAttr1);
                    punchData.setmAttr2(mAttr2);
                    punchData.setmMidPunchEnd(mMidPunchEnd);
                    punchData.setmMidPunchStart(mMidPunchStart);

                    punchDatas.add(punchData);
                }
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(), "parsePunchDataInformation");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(), "parsePunchDataInformation");
        }
        return punchDatas;

    }

    /**
     * Wraps parseRequestStatus with the CreateOnDutyRequestResult key.
     */
    public RequestStatus parseCreateOnDutydata(String resultOutparam, Context context){
        return parseRequestStatus(resultOutparam,context,"CreateOnDutyRequestResult");
    }

    /**
     * The result key is chosen from type, ignoring case. "edit" and "cancel" pick their own keys,
     * and any other value falls through to the delete key, so "remove" reads
     * DeleteOnDutyRequestResult. The object created first is replaced on every branch. type must
     * not be null, because equalsIgnoreCase is called on it.
     */
    public RequestStatus parseOnduty(String result, Context applicationContext, String type) {
        RequestStatus OndutyRequest = new RequestStatus();
        if (type.equalsIgnoreCase("edit"))
            OndutyRequest = parseRequestStatus(result, applicationContext, "EditOnDutyRequestResult");
        else if (type.equalsIgnoreCase("cancel"))
            OndutyRequest = parseRequestStatus(result, applicationContext, "CancelOnDutyRequestResult");
        else
            OndutyRequest = parseRequestStatus(result, applicationContext, "DeleteOnDutyRequestResult");

        return OndutyRequest;
    }

    /**
     * Works like parseCreateOnDutydata: it delegates to parseRequestStatus with the
     * CreateFtpRequestResult key.
     */
    public RequestStatus parseCreateFTPdata(String resultOutparam, Context context){
        return parseRequestStatus(resultOutparam,context,"CreateFtpRequestResult");
    }

    /**
     * Only "cancel", in any case, reads CancelFtpRequestResult. Every other type, including
     * "delete", reads DeleteFtpRequestResult. A null type throws before any parsing.
     */
    public RequestStatus parseCancelFTP(String resultOutparam, Context context,String type){
        RequestStatus cancleFtpRequest = new RequestStatus();
        if(type.equalsIgnoreCase("cancel"))
            cancleFtpRequest = parseRequestStatus(resultOutparam,context,"CancelFtpRequestResult");
        else
            cancleFtpRequest = parseRequestStatus(resultOutparam,context,"DeleteFtpRequestResult");
        return cancleFtpRequest;
    }

    public Shifts parseShiftDetails(String result, Context context) {

        mContext = context;
        JSONObject jObj;
        JSONObject beakDetails;
        Shifts shifts = new Shifts();
        List<ShiftDetails> shiftList = new ArrayList<ShiftDetails>();
        List<BreakDetails> breaklist = new ArrayList<BreakDetails>();

        // A null result skips parsing and returns a Shifts whose lists were never set.
        if (result != null) {
            try {

                jObj = new JSONObject(result);
                // Both the Shifts and ShiftBreaks arrays must exist under GetEmployeeShiftResult.
                // A missing one throws JSONException.
                jObj = jObj.getJSONObject("GetEmployeeShiftResult");
                /* shift details start */
                JSONArray jShift = jObj.getJSONArray("Shifts");
                for (int i = 0; i < jShift.length(); i++) {
                    ShiftDetails sd = new ShiftDetails();
                    JSONObject shiftDetails = jShift.getJSONObject(i);
                    sd.setmDate(getObjectvalue(shiftDetails, "Date"));
                    sd.setmEndTime(getObjectvalue(shiftDetails, "EndTime"));
                    sd.setmIsOffOrHoliday(getObjectvalue(shiftDetails,
                            "IsOffOrHoliday"));
                    sd.setmShiftCode(getObjectvalue(shiftDetails, "ShiftCode"));
                    sd.setmStartTime(getObjectvalue(shiftDetails, "StartTime"));
                    sd.setmShiftText(getObjectvalue(shiftDetails,
                            "ShiftText"));
                    shiftList.add(sd);
                }
                /* break details start */
                JSONArray jBreak = jObj.getJSONArray("ShiftBreaks");
                for (int i = 0; i < jBreak.length(); i++) {
                    BreakDetails bd = new BreakDetails();
                    beakDetails = jBreak.getJSONObject(i);
                    bd.setmEndBreak(getObjectvalue(beakDetails, "EndBreak"));
                    bd.setmSeqNo(getObjectvalue(beakDetails, "SeqNo"));
                    bd.setmShiftCode(getObjectvalue(beakDetails, "ShiftCode"));
                    bd.setmStartBreak(getObjectvalue(beakDetails, "StartBreak"));
                    breaklist.add(bd);
                }
                // The lists are attached only after both loops finish. Any JSONException therefore
                // leaves the returned Shifts with neither list set, rather than a partial one.
                shifts.setmBreakDetails(breaklist);
                shifts.setmShiftDetails(shiftList);
            } catch (JSONException e) {
                insertExceptionDetails(e.toString(), "parseShiftDetails");
            }
        }
        return shifts;
    }

    public List<LeaveRequestStatus> parseLeasveRequestInformation(
            String resultOutparam, Context applicationContext, boolean isManager) {

        mContext = applicationContext;
        List<LeaveRequestStatus> leaveRequestStatus = new ArrayList<LeaveRequestStatus>();
        JSONObject jObj;
        JSONObject jObject;
        // A null response skips parsing and returns the empty list without logging.
        if (resultOutparam != null) {
            try {
                jObject = new JSONObject(resultOutparam);
                // Managers read their task list under GetMyTaskResult and others their own
                // requests under GetEmpRequestListResult. The same LeaveList keys are read from
                // either one.
                if (isManager == true)
                    jObj = jObject.getJSONObject("GetMyTaskResult");
                else
                    jObj = jObject.getJSONObject("GetEmpRequestListResult");

                JSONArray leaveArray = jObj.getJSONArray("LeaveList");
                // An element that fails ends the loop through the catch, but requests added before
                // it are still returned.
                for (int i = 0; i < leaveArray.length(); i++) {
                    LeaveRequestStatus lStatus = new LeaveRequestStatus();
                    JSONObject jLeaveList = leaveArray.getJSONObject(i);
                    // Leave entries use CreatedDateTime and the stDayDuration and endDayDuration
                    // keys, while the on-duty and attendance lists use CreatedDate. Keys must
                    // match the response exactly, because getObjectvalue turns a misspelt key into
                    // "" with only a logged row.
                    lStatus.setmSubmitedDate(getObjectvalue(jLeaveList,
                            "CreatedDateTime"));
                    lStatus.setmToDate(getObjectvalue(jLeaveList, "EndDate"));
                    lStatus.setmRequestType(getObjectvalue(jLeaveList,
                            "LeaveType"));
                    lStatus.setmPernr(getObjectvalue(jLeaveList, "Pernr"));
                    lStatus.setmRequestID(getObjectvalue(jLeaveList, "RequestId"));
                    lStatus.setmFromDate(getObjectvalue(jLeaveList, "StartDate"));
                    lStatus.setmRequestStatus(getObjectvalue(jLeaveList,
                            "ReqStatus"));
                    lStatus.setmToDayType(getObjectvalue(jLeaveList,
                            "endDayDuration"));
                    lStatus.setmFromDayType(getObjectvalue(jLeaveList,
                            "stDayDuration"));
                    lStatus.setmAbsenceDaysNum(getObjectvalue(jLeaveList,
                            "AbsDays"));
                    lStatus.setmCalendarDaysNum(getObjectvalue(jLeaveList,
                            "CalDays"));
                    lStatus.setmEmployeeName(getObjectvalue(jLeaveList,
                            "EmpName"));
                    lStatus.setmComments(getObjectvalue(jLeaveList, "Comment"));
                    lStatus.setmWorkItemID(getObjectvalue(jLeaveList,
                            "WorkItemId"));
                    lStatus.setmReqType(getObjectvalue(jLeaveList, "ReqType"));
                    lStatus.setmTimeStamp(getObjectvalue(jLeaveList, "TimeStamp"));

                    leaveRequestStatus.add(lStatus);

                }
            } catch (JSONException e) {
                insertExceptionDetails(e.toString(),
                        "parseLeasveRequestInformation");
            } catch (Exception e) {
                insertExceptionDetails(e.toString(),
                        "parseLeasveRequestInformation");
            }
        }
        return leaveRequestStatus;
    }

    public List<OnDutyRequestStatus> parseOnDutyRequestInformation(
            String resultOutparam, Context applicationContext, boolean isManager) {

        mContext = applicationContext;
        List<OnDutyRequestStatus> onDutyRequestStatus = new ArrayList<OnDutyRequestStatus>();
        JSONObject jObj;
        JSONObject jObject;
        if (resultOutparam != null) {
            try {
                jObject = new JSONObject(resultOutparam);
                // Uses the same manager or employee split as the leave list, but reads the ODList
                // array. The start and end times are copied alongside the dates.
                if (isManager == true) {
                    jObj = jObject.getJSONObject("GetMyTaskResult");
                } else {
                    jObj = jObject.getJSONObject("GetEmpRequestListResult");
                }

                JSONArray onDutyArray = jObj.getJSONArray("ODList");
                for (int i = 0; i < onDutyArray.length(); i++) {
                    OnDutyRequestStatus oStatus = new OnDutyRequestStatus();
                    JSONObject jonDutyList = onDutyArray.getJSONObject(i);
                    oStatus.setmSubmitedDate(getObjectvalue(jonDutyList,
                            "CreatedDate"));
                    oStatus.setmToDate(getObjectvalue(jonDutyList, "EndDate"));
                    oStatus.setmToDayTime(getObjectvalue(jonDutyList, "EndTime"));
                    oStatus.setmORGEH(getObjectvalue(jonDutyList, "ORGEH"));
                    oStatus.setmOrgVisited(getObjectvalue(jonDutyList,
                            "OrgVisited"));
                    oStatus.setmPERSK(getObjectvalue(jonDutyList, "PERSK"));
                    oStatus.setmPernr(getObjectvalue(jonDutyList, "Pernr"));
                    oStatus.setmPlaceVisited(getObjectvalue(jonDutyList,
                            "PlaceVisited"));
                    oStatus.setmRequestID(getObjectvalue(jonDutyList,
                            "RequestId"));
                    oStatus.setmFromDate(getObjectvalue(jonDutyList,
                            "StartDate"));
                    oStatus.setmFromDayTime(getObjectvalue(jonDutyList,
                            "StartTime"));
                    oStatus.setmRequestStatus(getObjectvalue(jonDutyList,
                            "ReqStatus"));
                    oStatus.setmEmployeeName(getObjectvalue(jonDutyList,
                            "EmpName"));
                    oStatus.setmComments(getObjectvalue(jonDutyList, "Comment"));
                    oStatus.setmWorkItemID(getObjectvalue(jonDutyList,
                            "WorkItemId"));
                    oStatus.setmPriviousDay(getObjectvalue(jonDutyList,
                            "PreviousDay"));

                    onDutyRequestStatus.add(oStatus);

                }
            } catch (JSONException e) {
                insertExceptionDetails(e.toString(),
                        "parseOnDutyRequestInformation");
            } catch (Exception e) {
                insertExceptionDetails(e.toString(),
                        "parseOnDutyRequestInformation");
            }
        }
        return onDutyRequestStatus;
    }

    public List<AttendanceRequestStatus> parseAttendanceRequestInformation(
            String resultOutparam, Context applicationContext, boolean isManager) {

        mContext = applicationContext;
        List<AttendanceRequestStatus> attendanceRequestStatus = new ArrayList<AttendanceRequestStatus>();
        JSONObject jObj;
        JSONObject jObject;
        if (resultOutparam != null) {
            try {
                jObject = new JSONObject(resultOutparam);
                if (isManager == true)
                    jObj = jObject.getJSONObject("GetMyTaskResult");
                else
                    jObj = jObject.getJSONObject("GetEmpRequestListResult");

                // Attendance requests come from FTPList. Its single Date key fills mToDate, and
                // its status is read from RequestStatus rather than the ReqStatus key used by the
                // leave and on-duty lists.
                JSONArray attendanceArray = jObj.getJSONArray("FTPList");
                for (int i = 0; i < attendanceArray.length(); i++) {
                    AttendanceRequestStatus aStatus = new AttendanceRequestStatus();
                    JSONObject jAttendanceList = attendanceArray.getJSONObject(i);
                    aStatus.setmSubmitedDate(getObjectvalue(jAttendanceList,
                            "CreatedDate"));
                    aStatus.setmToDate(getObjectvalue(jAttendanceList, "Date"));
                    aStatus.setmFTPReason(getObjectvalue(jAttendanceList,
                            "FTPReason"));
                    aStatus.setmInPunch(getObjectvalue(jAttendanceList,
                            "InPunch"));
                    aStatus.setmMidPunchEnd(getObjectvalue(jAttendanceList,
                            "MidPunchEnd"));
                    aStatus.setmMidPunchStart(getObjectvalue(jAttendanceList,
                            "MidPunchStart"));
                    aStatus.setmOutPunch(getObjectvalue(jAttendanceList,
                            "OutPunch"));
                    aStatus.setmPernr(getObjectvalue(jAttendanceList, "Pernr"));
                    aStatus.setmRequestID(getObjectvalue(jAttendanceList,
                            "RequestId"));
                    aStatus.setmShiftPeriod(getObjectvalue(jAttendanceList,
                            "ShiftPeriod"));
                    aStatus.setmWorkItemID(getObjectvalue(jAttendanceList,
                            "WorkItemId"));
                    aStatus.setmEmployeeName(getObjectvalue(jAttendanceList,
                            "EmpName"));
                    aStatus.setmComments(getObjectvalue(jAttendanceList,
                            "Comment"));
                    aStatus.setmRequestStatus(getObjectvalue(jAttendanceList,
                            "RequestStatus"));
                    aStatus.setmRequestType(getObjectvalue(jAttendanceList,
                            "RequestType"));

                    attendanceRequestStatus.add(aStatus);

                }
            } catch (JSONException e) {
                insertExceptionDetails(e.toString(),
                        "parseAttendanceRequestInformation");
            } catch (Exception e) {
                insertExceptionDetails(e.toString(),
                        "parseAttendanceRequestInformation");
            }
        }
        return attendanceRequestStatus;
    }

    /**
     * Shared reader for create, edit, cancel and delete results. leaveType is the top-level key,
     * and the object under it supplies ErrorMessage, RequestId and Result as strings, each "" when
     * missing.
     */
    public RequestStatus parseRequestStatus(String result, Context context, String leaveType) {
        RequestStatus status = new RequestStatus();
        JSONObject jObj;
        JSONObject jObject;
        mContext = context;
        // A null result returns an empty RequestStatus without logging.
        if (result != null) {
            try {
                jObject = new JSONObject(result);
                jObj = jObject.getJSONObject(leaveType);
                status.setmErrorMessage(getObjectvalue(jObj, "ErrorMessage"));
                status.setmRequestID(getObjectvalue(jObj, "RequestId"));
                status.setmResult(getObjectvalue(jObj, "Result"));

            } catch (JSONException e) {
                // The logged method name is prefixed with the key, so the calls can be told apart.
                // For example, the key CreateFtpRequestResult logs as
                // "CreateFtpRequestResultparseLeaveRequestStatus". Only JSONException is caught
                // here.
                insertExceptionDetails(e.toString(),
                        leaveType + "parseLeaveRequestStatus");
            }
        }

        return status;

    }

    /**
     * Reads Result, ErrorMessage and RequestId from CreateLeaveResult, as parseRequestStatus does
     * with a fixed key. Unlike that method, it also catches non-JSON exceptions and leaves the
     * status unset when the object has no members.
     */
    public RequestStatus ParseCreateLeaveRequestId(String resultOutparam,
                                                   Context context) {
        mContext = context;
        RequestStatus createleaverequest = new RequestStatus();
        String mResult;
        String mErrorMessage;
        String mRequestId;
        try {
            JSONObject json = new JSONObject(resultOutparam);
            JSONObject createLeaveList = json.getJSONObject("CreateLeaveResult");
            if (createLeaveList != null && createLeaveList.length() != 0) {

                mResult = getObjectvalue(createLeaveList, "Result");
                mErrorMessage = getObjectvalue(createLeaveList, "ErrorMessage");
                mRequestId = getObjectvalue(createLeaveList, "RequestId");

                createleaverequest.setmResult(mResult);
                createleaverequest.setmErrorMessage(mErrorMessage);
                createleaverequest.setmRequestID(mRequestId);
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "ParseCreateLeaveRequestId");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "ParseCreateLeaveRequestId");
        }
        return createleaverequest;
    }

    /**
     * Follows the same pattern as ParseCreateLeaveRequestId, reading the CancelLeaveResult key.
     */
    public RequestStatus ParseCancelLeaveRequestId(String resultOutparam,
                                                   Context context) {
        mContext = context;
        RequestStatus cancelleaverequest = new RequestStatus();
        String mResult;
        String mErrorMessage;
        String mRequestId;
        try {
            JSONObject json = new JSONObject(resultOutparam);
            JSONObject cancelLeaveList = json.getJSONObject("CancelLeaveResult");
            if (cancelLeaveList != null && cancelLeaveList.length() != 0) {

                mResult = getObjectvalue(cancelLeaveList, "Result");
                mErrorMessage = getObjectvalue(cancelLeaveList, "ErrorMessage");
                mRequestId = getObjectvalue(cancelLeaveList, "RequestId");

                cancelleaverequest.setmResult(mResult);
                cancelleaverequest.setmErrorMessage(mErrorMessage);
                cancelleaverequest.setmRequestID(mRequestId);
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "ParseCancelLeaveRequestId");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "ParseCancelLeaveRequestId");
        }
        return cancelleaverequest;
    }

    /**
     * Follows the same pattern as ParseCreateLeaveRequestId, reading the DeleteLeaveResult key.
     */
    public RequestStatus ParseDeleteLeaveRequestId(String resultOutparam,
                                                   Context context) {
        mContext = context;
        RequestStatus deleteleaverequest = new RequestStatus();
        String mResult;
        String mErrorMessage;
        String mRequestId;
        try {
            JSONObject json = new JSONObject(resultOutparam);
            JSONObject deleteLeaveList = json.getJSONObject("DeleteLeaveResult");
            if (deleteLeaveList != null && deleteLeaveList.length() != 0) {

                mResult = getObjectvalue(deleteLeaveList, "Result");
                mErrorMessage = getObjectvalue(deleteLeaveList, "ErrorMessage");
                mRequestId = getObjectvalue(deleteLeaveList, "RequestId");

                deleteleaverequest.setmResult(mResult);
                deleteleaverequest.setmErrorMessage(mErrorMessage);
                deleteleaverequest.setmRequestID(mRequestId);
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "ParseDeleteLeaveRequestId");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "ParseDeleteLeaveRequestId");
        }

        return deleteleaverequest;
    }

    /**
     * Follows the same pattern as ParseCreateLeaveRequestId, reading the EditLeaveResult key.
     */
    public RequestStatus ParseEditLeaveRequestId(String resultOutparam,
                                                 Context context) {
        mContext = context;
        RequestStatus editleaverequest = new RequestStatus();
        String mResult;
        String mErrorMessage;
        String mRequestId;
        try {
            JSONObject json = new JSONObject(resultOutparam);
            JSONObject editLeaveList = json.getJSONObject("EditLeaveResult");
            if (editLeaveList != null && editLeaveList.length() != 0) {

                mResult = getObjectvalue(editLeaveList, "Result");
                mErrorMessage = getObjectvalue(editLeaveList, "ErrorMessage");
                mRequestId = getObjectvalue(editLeaveList, "RequestId");

                editleaverequest.setmResult(mResult);
                editleaverequest.setmErrorMessage(mErrorMessage);
                editleaverequest.setmRequestID(mRequestId);
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "ParseEditLeaveRequestId");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "ParseEditLeaveRequestId");
        }

        return editleaverequest;

    }

    // Returns the value for the key as a string, or "" when it cannot be read
    private String getObjectvalue(JSONObject jsonObject, String mKey) {

        // The outer try catches the JSONException that getString throws for a missing key. The
        // inner try catches the NullPointerException raised when jsonObject itself is null. Both
        // log a row and fall through to return "", so every missing key adds one row to the
        // exception table.
        try {
            try {
                @SuppressWarnings("static-access")
                String value = jsonObject.getString(mKey);
                if (value != null)
                    return value;
            } catch (NullPointerException e) {
                insertExceptionDetails("null pointer", "getObjectvalue");
            }

        } catch (JSONException e) {
            insertExceptionDetails(e.toString(), "getObjectvalue");
        }

        return "";
    }

    /**
     * Opens a new SqliteHelper on mContext for each logged error. It tags the row with this class
     * name and the given method name, inserts the row and closes the database. Because it needs
     * mContext, each public parser assigns mContext before parsing.
     */
    private void insertExceptionDetails(String mException, String mMethodName) {
        SqliteHelper sqliteHelper = new SqliteHelper(mContext);
        ExceptionDetails mExceptionDetails = sqliteHelper.getExceptionObject("JsonParserSeparaters", mMethodName, mException);
        sqliteHelper.openDataBase();
        sqliteHelper.insertIntoExceptionTables(mExceptionDetails);
        sqliteHelper.close();
    }

    /**
     * Each element of the coupon result array becomes one Coupons with division, coupon, code and
     * AuthResult copied as strings. The list keeps response order, and it is empty when the array
     * is missing or empty.
     */
    public List<Coupons> parseCouponDetails(String resultOutParam, Context applicationContext) {
        mContext = applicationContext;
        List<Coupons> couponsList = new ArrayList<Coupons>();
        try {
            JSONObject json = new JSONObject(resultOutParam);
            JSONArray couponsarray = json.getJSONArray("GetSAPCouponResult");

            if (couponsarray != null && couponsarray.length() != 0) {

                for (int size = 0; size < couponsarray.length(); size++) {
                    JSONObject couponsobject = couponsarray
                            .getJSONObject(size);
                    String mEmpDivision = getObjectvalue(couponsobject, "EmpDivision");
                    String mEmpCoupon = getObjectvalue(couponsobject, "EmpCoupon");
                    String mEmpCode = getObjectvalue(couponsobject, "EmpCode");
                    String mAuthResult = getObjectvalue(couponsobject, "AuthResult");

                    Coupons coupons = new Coupons();

                    coupons.setmAuthResult(mAuthResult);
                    coupons.setmEmpCode(mEmpCode);
                    coupons.setmEmpCoupon(mEmpCoupon);
                    coupons.setmEmpDivision(mEmpDivision);

                    couponsList.add(coupons);

                }
            }
        } catch (JSONException e) {
            insertExceptionDetails(e.toString(),
                    "parseCouponDetails");
        } catch (Exception e) {
            insertExceptionDetails(e.toString(),
                    "parseCouponDetails");
        }
        return couponsList;
    }
}
