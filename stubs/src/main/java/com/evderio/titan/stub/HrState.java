/*
 * Stand-in for the Titan HR web service, for tests and local runs; not the real server.
 *
 * The in-memory state behind HrStandIn: employees, balances and calendars from hr-seed.json, and
 * the leave, on-duty (OD) and attendance-regularisation (FTP) requests created through the
 * service. Every answer is built from this state with the keys the app's client parses.
 */
package com.evderio.titan.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HrState {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("uuuuMMddHHmmss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    static final String LEAVE = "LEAVE", OD = "OD", FTP = "FTP";

    enum Status { SUBMITTED, APPROVED, REJECTED, CANCELLED, DELETED }

    static final class Shift {
        String code, text, start, end;
        final List<String[]> breaks = new ArrayList<String[]>(); // seqNo, start, end
    }

    static final class Balance {
        String code, name, isVisible, showBalance;
        double balance;
    }

    static final class Employee {
        String loginId, password, pernr, name, department, departmentId, empGroup, gender,
                level, location, managerId;
        boolean isManager;
        Shift shift;
        final Set<DayOfWeek> weekOffs = EnumSet.noneOf(DayOfWeek.class);
        final Set<Integer> noPunchWorkingDaysAgo = new HashSet<Integer>();
        final Map<String, Balance> balances = new LinkedHashMap<String, Balance>();
        final List<String[]> coupons = new ArrayList<String[]>(); // division, coupon
    }

    /** One request of any kind; a delete request points at the approved request it deletes. */
    static final class Request {
        String kind, id, pernr, comment = "", managerComment = "", workItemId = "", agent = "";
        boolean workItemOpen;
        Status status;
        Request deleteOf;
        LocalDateTime created;
        LocalDate start, end;
        // leave
        String leaveType, stDayDuration, endDayDuration;
        double absDays;
        // on duty
        String startTime, endTime, placeVisited, orgVisited, orgeh, persk, previousDay = "";
        // attendance regularisation
        String ftpReason, shiftPeriod, inPunch, midPunch, outPunch;
    }

    private final Map<String, String> holidays = new HashMap<String, String>(); // MMdd -> name
    private final Map<String, Employee> employees = new LinkedHashMap<String, Employee>();
    private final List<Request> requests = new ArrayList<Request>();
    private long nextLeaveId = 4000001, nextOdId = 5000001, nextFtpId = 6000001, nextWorkItem = 10000001;

    /** Reads hr-seed.json from the class path. */
    static HrState fromSeed() throws IOException {
        InputStream in = HrState.class.getResourceAsStream("/hr-seed.json");
        if (in == null)
            throw new IOException("hr-seed.json is not on the class path");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        try {
            return new HrState(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("hr-seed.json: " + e.getMessage(), e);
        }
    }

    private HrState(JSONObject seed) throws JSONException {
        JSONArray h = seed.getJSONArray("holidays");
        for (int i = 0; i < h.length(); i++)
            holidays.put(h.getJSONObject(i).getString("monthDay"), h.getJSONObject(i).getString("name"));
        Map<String, Shift> shifts = new HashMap<String, Shift>();
        JSONArray s = seed.getJSONArray("shifts");
        for (int i = 0; i < s.length(); i++) {
            JSONObject o = s.getJSONObject(i);
            Shift shift = new Shift();
            shift.code = o.getString("code");
            shift.text = o.getString("text");
            shift.start = o.getString("start");
            shift.end = o.getString("end");
            JSONArray b = o.getJSONArray("breaks");
            for (int j = 0; j < b.length(); j++)
                shift.breaks.add(new String[] { b.getJSONObject(j).getString("seqNo"),
                        b.getJSONObject(j).getString("start"), b.getJSONObject(j).getString("end") });
            shifts.put(shift.code, shift);
        }
        JSONArray es = seed.getJSONArray("employees");
        for (int i = 0; i < es.length(); i++) {
            JSONObject o = es.getJSONObject(i);
            Employee e = new Employee();
            e.loginId = o.getString("loginId");
            e.password = o.getString("password");
            e.pernr = o.getString("PersonalNo");
            e.name = o.getString("Name");
            e.department = o.getString("Department");
            e.departmentId = o.getString("DepartmentId");
            e.empGroup = o.getString("EmpGroup");
            e.gender = o.getString("Gender");
            e.isManager = o.getBoolean("IsManager");
            e.level = o.getString("Level");
            e.location = o.getString("Location");
            e.managerId = o.getString("ManagerID");
            e.shift = shifts.get(o.getString("shift"));
            JSONArray w = o.getJSONArray("weekOffs");
            for (int j = 0; j < w.length(); j++)
                e.weekOffs.add(DayOfWeek.valueOf(w.getString(j)));
            JSONArray n = o.getJSONArray("noPunchWorkingDaysAgo");
            for (int j = 0; j < n.length(); j++)
                e.noPunchWorkingDaysAgo.add(n.getInt(j));
            JSONArray lb = o.getJSONArray("leaveBalances");
            for (int j = 0; j < lb.length(); j++) {
                JSONObject b = lb.getJSONObject(j);
                Balance balance = new Balance();
                balance.code = b.getString("LeaveCode");
                balance.name = b.getString("LeaveName");
                balance.balance = b.getDouble("Balance");
                balance.isVisible = b.getString("IsVisible");
                balance.showBalance = b.getString("ShowBalance");
                e.balances.put(balance.code, balance);
            }
            JSONArray c = o.getJSONArray("coupons");
            for (int j = 0; j < c.length(); j++)
                e.coupons.add(new String[] { c.getJSONObject(j).getString("EmpDivision"),
                        c.getJSONObject(j).getString("EmpCoupon") });
            employees.put(e.pernr, e);
        }
    }

    // ---------------------------------------------------------------- GET operations

    synchronized JSONObject authenticate(String loginId, String password) throws JSONException {
        Employee e = byLogin(loginId);
        JSONObject result = new JSONObject();
        if (e == null || !e.password.equals(password)) {
            result.put("authResult", 5);
            result.put("PersonalNo", "");
            result.put("Message", "");
            result.put("EmpDetail", new JSONObject()); // the parser reads EmpDetail for every code but 101
        } else {
            result.put("authResult", 0);
            result.put("PersonalNo", e.pernr);
            result.put("Message", "");
            JSONObject detail = profile(e);
            detail.remove("PersonalNo");
            detail.put("InnerExMessage", "");
            result.put("EmpDetail", detail);
        }
        return wrap("EmployeeAuthenticationResult", result);
    }

    synchronized JSONObject empDetail(String pernr) throws JSONException {
        Employee e = employees.get(pernr);
        return wrap("GetEmpDetailResult", e == null ? new JSONObject() : profile(e));
    }

    synchronized JSONObject leaveBalances(String pernr) throws JSONException {
        JSONArray list = new JSONArray();
        Employee e = employees.get(pernr);
        if (e != null) {
            int seq = 1;
            for (Balance b : e.balances.values()) {
                JSONObject o = new JSONObject();
                o.put("LeaveCode", b.code);
                o.put("LeaveName", b.name);
                o.put("Balance", amount(b.balance));
                o.put("Year", String.valueOf(LocalDate.now().getYear()));
                o.put("IsVisible", b.isVisible);
                o.put("SeqNo", String.valueOf(seq++));
                o.put("ShowBalance", b.showBalance);
                list.put(o);
            }
        }
        return wrap("GetEmpLeaveBalancesResult", list);
    }

    /** Day entries of the three calendar months starting with the month of {@code from}. */
    synchronized JSONObject calendar(String pernr, LocalDate from) throws JSONException {
        JSONArray list = new JSONArray();
        Employee e = employees.get(pernr);
        if (e != null && from != null) {
            LocalDate today = LocalDate.now();
            Set<LocalDate> missed = missedPunchDays(e, today);
            LocalDate first = from.withDayOfMonth(1);
            for (LocalDate d = first; d.isBefore(first.plusMonths(3)); d = d.plusDays(1))
                list.put(calendarDay(e, d, today, missed));
        }
        return wrap("GetCalenderResult", list);
    }

    synchronized JSONObject punchData(String pernr, LocalDate from, LocalDate to) throws JSONException {
        JSONArray list = new JSONArray();
        Employee e = employees.get(pernr);
        if (e != null && from != null && to != null) {
            LocalDate today = LocalDate.now();
            Set<LocalDate> missed = missedPunchDays(e, today);
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                String[] p = punches(e, d, today, missed);
                if (p == null)
                    continue;
                JSONObject o = new JSONObject();
                o.put("PunchDate", d.format(DAY));
                o.put("InPunch", p[0]);
                o.put("MidPunchStart", p[1]);
                o.put("MidPunchEnd", p[2]);
                o.put("OutPunch", p[3]);
                o.put("Attr1", "");
                o.put("Attr2", "");
                list.put(o);
            }
        }
        return wrap("GetEmployeePunchDataResult", list);
    }

    synchronized JSONObject shifts(String pernr, LocalDate from, LocalDate to) throws JSONException {
        JSONArray days = new JSONArray();
        JSONArray breaks = new JSONArray();
        Employee e = employees.get(pernr);
        if (e != null && from != null && to != null) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                JSONObject o = new JSONObject();
                o.put("Date", d.format(DAY));
                String holiday = holidays.get(d.format(DateTimeFormatter.ofPattern("MMdd")));
                if (e.weekOffs.contains(d.getDayOfWeek()) || holiday != null) {
                    o.put("ShiftCode", "OFF");
                    o.put("ShiftText", holiday != null ? holiday : "Week off");
                    o.put("StartTime", "00:00:00");
                    o.put("EndTime", "00:00:00");
                    o.put("IsOffOrHoliday", "Y");
                } else {
                    o.put("ShiftCode", e.shift.code);
                    o.put("ShiftText", e.shift.text);
                    o.put("StartTime", e.shift.start);
                    o.put("EndTime", e.shift.end);
                    o.put("IsOffOrHoliday", "N");
                }
                days.put(o);
            }
            for (String[] b : e.shift.breaks) {
                JSONObject o = new JSONObject();
                o.put("ShiftCode", e.shift.code);
                o.put("SeqNo", b[0]);
                o.put("StartBreak", b[1]);
                o.put("EndBreak", b[2]);
                breaks.put(o);
            }
        }
        JSONObject result = new JSONObject();
        result.put("Shifts", days);
        result.put("ShiftBreaks", breaks);
        return wrap("GetEmployeeShiftResult", result);
    }

    /** The employee's own requests of every status that touch [from, to]. */
    synchronized JSONObject requestList(String pernr, LocalDate from, LocalDate to) throws JSONException {
        List<Request> own = new ArrayList<Request>();
        if (from != null && to != null)
            for (Request r : requests)
                if (r.pernr.equals(pernr) && !r.start.isAfter(to) && !r.end.isBefore(from))
                    own.add(r);
        return wrap("GetEmpRequestListResult", lists(own));
    }

    /** The open work items of the manager with this login id. */
    synchronized JSONObject myTask(String loginId) throws JSONException {
        List<Request> tasks = new ArrayList<Request>();
        Employee manager = byLogin(loginId);
        if (manager != null)
            for (Request r : requests)
                if (r.workItemOpen && r.agent.equals(manager.pernr))
                    tasks.add(r);
        return wrap("GetMyTaskResult", lists(tasks));
    }

    synchronized JSONObject coupons(String loginId, String password) throws JSONException {
        JSONArray list = new JSONArray();
        Employee e = byLogin(loginId);
        if (e != null && e.password.equals(password))
            for (String[] c : e.coupons) {
                JSONObject o = new JSONObject();
                o.put("EmpDivision", c[0]);
                o.put("EmpCoupon", c[1]);
                o.put("EmpCode", e.pernr);
                o.put("AuthResult", "0");
                list.put(o);
            }
        return wrap("GetSAPCouponResult", list);
    }

    // ---------------------------------------------------------------- POST operations

    synchronized JSONObject createLeave(JSONObject body) throws JSONException {
        Employee e = employees.get(body.optString("pernr"));
        if (e == null)
            return answer("CreateLeaveResult", null, "Employee " + body.optString("pernr") + " not found");
        Request r = new Request();
        String error = readLeave(e, r, body, null);
        if (error != null)
            return answer("CreateLeaveResult", null, error);
        submit(e, r, LEAVE, comment(body.optString("comment")));
        return answer("CreateLeaveResult", r.id, null);
    }

    synchronized JSONObject editLeave(JSONObject body) throws JSONException {
        String key = "EditLeaveResult";
        Request r = find(LEAVE, body);
        String error = checkOwnSubmitted(r, body, "edited");
        if (error != null)
            return answer(key, null, error);
        Request changed = new Request();
        error = readLeave(employees.get(r.pernr), changed, body, r);
        if (error != null)
            return answer(key, null, error);
        r.leaveType = changed.leaveType;
        r.start = changed.start;
        r.end = changed.end;
        r.stDayDuration = changed.stDayDuration;
        r.endDayDuration = changed.endDayDuration;
        r.absDays = changed.absDays;
        r.comment = comment(body.optString("comment"));
        return answer(key, r.id, null);
    }

    synchronized JSONObject createOnDuty(JSONObject body) throws JSONException {
        String key = "CreateOnDutyRequestResult";
        Employee e = employees.get(body.optString("pernr"));
        if (e == null)
            return answer(key, null, "Employee " + body.optString("pernr") + " not found");
        Request r = new Request();
        String error = readOnDuty(r, body);
        if (error != null)
            return answer(key, null, error);
        r.previousDay = body.optBoolean("previousDay") ? "X" : "";
        submit(e, r, OD, comment(body.optString("comments")));
        return answer(key, r.id, null);
    }

    synchronized JSONObject editOnDuty(JSONObject body) throws JSONException {
        String key = "EditOnDutyRequestResult";
        Request r = find(OD, body);
        String error = checkOwnSubmitted(r, body, "edited");
        if (error != null)
            return answer(key, null, error);
        Request changed = new Request();
        error = readOnDuty(changed, body);
        if (error != null)
            return answer(key, null, error);
        r.start = changed.start;
        r.end = changed.end;
        r.startTime = changed.startTime;
        r.endTime = changed.endTime;
        r.placeVisited = changed.placeVisited;
        r.orgVisited = changed.orgVisited;
        r.orgeh = changed.orgeh;
        r.persk = changed.persk;
        r.previousDay = body.optBoolean("previousDay") ? "X" : "";
        r.comment = comment(body.optString("comment"));
        return answer(key, r.id, null);
    }

    synchronized JSONObject createFtp(JSONObject body) throws JSONException {
        String key = "CreateFtpRequestResult";
        Employee e = employees.get(body.optString("pernr"));
        if (e == null)
            return answer(key, null, "Employee " + body.optString("pernr") + " not found");
        LocalDate date = day(body.optString("yyyymmddDate"));
        if (date == null)
            return answer(key, null, "Invalid date " + body.optString("yyyymmddDate"));
        if (date.isAfter(LocalDate.now()))
            return answer(key, null, "FTP request can not be created for a future date");
        for (Request o : requests)
            if (o.kind.equals(FTP) && o.pernr.equals(e.pernr) && o.deleteOf == null && active(o)
                    && o.start.equals(date))
                return answer(key, null, "Attendance request " + o.id + " already exists for " + date.format(DAY));
        Request r = new Request();
        r.start = date;
        r.end = date;
        r.ftpReason = body.optString("ftpReason");
        r.shiftPeriod = body.optString("shiftperiod");
        r.inPunch = time(body.optString("inhhmmss"));
        r.midPunch = time(body.optString("midhhmmss"));
        r.outPunch = time(body.optString("outhhmmss"));
        submit(e, r, FTP, comment(body.optString("comment")));
        return answer(key, r.id, null);
    }

    /** CancelLeave, CancelOnDutyRequest, CancelFTPRequest: a submitted request becomes Cancelled. */
    synchronized JSONObject cancel(String kind, String key, JSONObject body) throws JSONException {
        Request r = find(kind, body);
        String error = checkOwnSubmitted(r, body, "cancelled");
        if (error != null)
            return answer(key, null, error);
        r.status = Status.CANCELLED;
        r.workItemOpen = false;
        r.comment = comment(body.optString("comment"));
        return answer(key, r.id, null);
    }

    /**
     * DeleteLeave, DeleteOnDutyRequest, DeleteFTPRequest: an approved request gets a delete
     * request (same dates, status Submitted, a work item for the manager); its approval deletes it.
     */
    synchronized JSONObject delete(String kind, String key, JSONObject body) throws JSONException {
        Request r = find(kind, body);
        String error = checkOwn(r, body);
        if (error == null && (r.status != Status.APPROVED || r.deleteOf != null))
            error = "Only an approved request can be deleted; request " + r.id + " is " + statusText(r);
        if (error == null)
            for (Request o : requests)
                if (o.deleteOf == r && o.status == Status.SUBMITTED)
                    error = "Delete request " + o.id + " for request " + r.id + " is already pending";
        if (error != null)
            return answer(key, null, error);
        Request d = new Request();
        d.deleteOf = r;
        d.start = r.start;
        d.end = r.end;
        d.leaveType = r.leaveType;
        d.stDayDuration = r.stDayDuration;
        d.endDayDuration = r.endDayDuration;
        d.absDays = r.absDays;
        d.startTime = r.startTime;
        d.endTime = r.endTime;
        d.placeVisited = r.placeVisited;
        d.orgVisited = r.orgVisited;
        d.orgeh = r.orgeh;
        d.persk = r.persk;
        d.previousDay = r.previousDay;
        d.ftpReason = r.ftpReason;
        d.shiftPeriod = r.shiftPeriod;
        d.inPunch = r.inPunch;
        d.midPunch = r.midPunch;
        d.outPunch = r.outPunch;
        submit(employees.get(r.pernr), d, kind, comment(body.optString("comment")));
        return answer(key, d.id, null);
    }

    /** ApproveLeave/RejectLeave, ApproveOnDuty/RejectOnDuty, ApproveFTP/RejectFTP. */
    synchronized JSONObject decide(String kind, boolean approve, String key, JSONObject body) throws JSONException {
        String id = body.optString("requestId");
        String workItem = body.optString(kind.equals(OD) ? "wiId" : "workItemId");
        String manager = body.optString("mssPerner");
        Request r = byId(kind, id);
        String error = null;
        if (r == null)
            error = "Request " + id + " not found";
        else if (!r.workItemOpen)
            error = "Request " + id + " has no open work item; it is " + statusText(r);
        else if (!r.workItemId.equals(workItem))
            error = "Work item " + workItem + " does not belong to request " + id;
        else if (!r.agent.equals(manager))
            error = "Work item " + workItem + " is not assigned to " + manager;
        if (error != null)
            return answer(key, null, error);
        r.workItemOpen = false;
        r.managerComment = comment(body.optString("comment"));
        if (!approve) {
            r.status = Status.REJECTED;
        } else if (r.deleteOf != null) {
            r.status = Status.APPROVED;
            r.deleteOf.status = Status.DELETED;
            book(r.deleteOf, +1);
        } else {
            r.status = Status.APPROVED;
            book(r, -1);
        }
        return answer(key, r.id, null);
    }

    // ---------------------------------------------------------------- rules

    /** Validates a create/edit leave body into {@code r}; returns the errors joined by "|", or null. */
    private String readLeave(Employee e, Request r, JSONObject body, Request self) {
        List<String> errors = new ArrayList<String>();
        r.pernr = e.pernr;
        r.leaveType = body.optString("leavetype");
        r.start = day(body.optString("yyyymmddBegDate"));
        r.end = day(body.optString("yyyymmddEndDate"));
        r.stDayDuration = body.optString("stDayDuration");
        r.endDayDuration = body.optString("endDayDuration");
        Balance balance = e.balances.get(r.leaveType);
        if (balance == null)
            errors.add("Leave type " + r.leaveType + " is not available");
        if (r.start == null || r.end == null)
            errors.add("Invalid leave dates " + body.optString("yyyymmddBegDate") + " - "
                    + body.optString("yyyymmddEndDate"));
        else if (r.start.isAfter(r.end))
            errors.add("Start date should be less than end date");
        if (halves(r.stDayDuration) == 0 || halves(r.endDayDuration) == 0)
            errors.add("Invalid day duration " + r.stDayDuration + "/" + r.endDayDuration);
        if (!errors.isEmpty())
            return join(errors);

        Map<LocalDate, Integer> mine = portions(r);
        r.absDays = 0;
        for (Map.Entry<LocalDate, Integer> d : mine.entrySet())
            if (counts(e, r.leaveType, d.getKey()))
                r.absDays += d.getValue() == 3 ? 1 : 0.5;
        if (r.absDays == 0)
            errors.add("No working day in the selected period");

        double pending = 0;
        for (Request o : requests) {
            if (!o.kind.equals(LEAVE) || !o.pernr.equals(e.pernr) || o.deleteOf != null || o == self || !active(o))
                continue;
            Map<LocalDate, Integer> theirs = portions(o);
            for (Map.Entry<LocalDate, Integer> d : mine.entrySet()) {
                Integer h = theirs.get(d.getKey());
                if (h != null && (h & d.getValue()) != 0) {
                    errors.add("Leave already applied from " + o.start.format(DAY) + " to " + o.end.format(DAY)
                            + " (request " + o.id + ")");
                    break;
                }
            }
            if (o.status == Status.SUBMITTED && o.leaveType.equals(r.leaveType))
                pending += o.absDays;
        }
        if ("true".equalsIgnoreCase(balance.showBalance) && r.absDays > balance.balance - pending)
            errors.add("Insufficient leave balance: " + amount(r.absDays) + " day(s) applied, "
                    + amount(Math.max(0, balance.balance - pending)) + " available");
        return errors.isEmpty() ? null : join(errors);
    }

    private String readOnDuty(Request r, JSONObject body) {
        r.start = day(body.optString("yyyymmddSDate"));
        r.end = day(body.optString("yyyymmddEDate"));
        if (r.start == null || r.end == null)
            return "Invalid on duty dates " + body.optString("yyyymmddSDate") + " - " + body.optString("yyyymmddEDate");
        if (r.start.isAfter(r.end))
            return "Start date should be less than end date";
        r.startTime = time(body.optString("hhmmssSTime"));
        r.endTime = time(body.optString("hhmmssETime"));
        r.placeVisited = body.optString("placeVisited");
        r.orgVisited = body.optString("orgVisited");
        r.orgeh = body.optString("orgHead");
        r.persk = body.optString("persk");
        return null;
    }

    private Request find(String kind, JSONObject body) {
        return byId(kind, body.optString("requestId"));
    }

    private String checkOwn(Request r, JSONObject body) {
        if (r == null)
            return "Request " + body.optString("requestId") + " not found";
        if (!r.pernr.equals(body.optString("pernr")))
            return "Request " + r.id + " does not belong to " + body.optString("pernr");
        return null;
    }

    private String checkOwnSubmitted(Request r, JSONObject body, String what) {
        String error = checkOwn(r, body);
        if (error == null && r.status != Status.SUBMITTED)
            error = "Only a submitted request can be " + what + "; request " + r.id + " is " + statusText(r);
        return error;
    }

    /** Stores a new request with a new id, status Submitted and a work item for the manager. */
    private void submit(Employee e, Request r, String kind, String comment) {
        r.kind = kind;
        r.pernr = e.pernr;
        r.id = String.valueOf(kind.equals(LEAVE) ? nextLeaveId++ : kind.equals(OD) ? nextOdId++ : nextFtpId++);
        r.status = Status.SUBMITTED;
        r.comment = comment;
        r.created = LocalDateTime.now();
        r.workItemId = String.format(Locale.ROOT, "%012d", nextWorkItem++);
        r.agent = e.managerId;
        r.workItemOpen = true;
        requests.add(r);
    }

    /** Takes an approved leave's days off the balance (sign -1) or gives them back (+1). */
    private void book(Request r, int sign) {
        if (!r.kind.equals(LEAVE))
            return;
        Balance b = employees.get(r.pernr).balances.get(r.leaveType);
        if (b != null && "true".equalsIgnoreCase(b.showBalance))
            b.balance += sign * r.absDays;
    }

    private static boolean active(Request r) {
        return r.status == Status.SUBMITTED || r.status == Status.APPROVED;
    }

    /** Halves taken per day: 1 first half, 2 second half, 3 full day. */
    private static Map<LocalDate, Integer> portions(Request r) {
        Map<LocalDate, Integer> days = new LinkedHashMap<LocalDate, Integer>();
        for (LocalDate d = r.start; !d.isAfter(r.end); d = d.plusDays(1))
            days.put(d, 3);
        days.put(r.end, halves(r.endDayDuration));
        days.put(r.start, halves(r.stDayDuration));
        return days;
    }

    private static int halves(String duration) {
        return "FD".equals(duration) ? 3 : "FH".equals(duration) ? 1 : "SH".equals(duration) ? 2 : 0;
    }

    /** Whether a day counts as a leave day: working days; holidays too for 0003 outside group "t". */
    private boolean counts(Employee e, String leaveType, LocalDate d) {
        return working(e, d) || ("0003".equals(leaveType) && !"t".equalsIgnoreCase(e.empGroup));
    }

    private boolean working(Employee e, LocalDate d) {
        return !e.weekOffs.contains(d.getDayOfWeek()) && holidayName(d) == null;
    }

    private String holidayName(LocalDate d) {
        return holidays.get(d.format(DateTimeFormatter.ofPattern("MMdd")));
    }

    /** The n-th past working days (from the seed) that have no punch. */
    private Set<LocalDate> missedPunchDays(Employee e, LocalDate today) {
        Set<LocalDate> missed = new HashSet<LocalDate>();
        int n = 0, max = 0;
        for (int k : e.noPunchWorkingDaysAgo)
            max = Math.max(max, k);
        for (LocalDate d = today.minusDays(1); n < max; d = d.minusDays(1))
            if (working(e, d) && e.noPunchWorkingDaysAgo.contains(++n))
                missed.add(d);
        return missed;
    }

    /** In, mid start, mid end, out of a day, or null: derived from the shift for past working days,
     *  overridden by the times of an approved attendance request of that day. */
    private String[] punches(Employee e, LocalDate d, LocalDate today, Set<LocalDate> missed) {
        String[] p = null;
        if (d.isBefore(today) && working(e, d) && !missed.contains(d)) {
            int k = d.getDayOfYear();
            LocalTime in = LocalTime.parse(e.shift.start).minusMinutes(k % 16).plusSeconds(k * 13 % 60);
            LocalTime out = LocalTime.parse(e.shift.end).plusMinutes(k * 7 % 35).plusSeconds(k * 17 % 60);
            String midStart = "00:00:00", midEnd = "00:00:00";
            if (!e.shift.breaks.isEmpty()) {
                midStart = LocalTime.parse(e.shift.breaks.get(0)[1]).plusMinutes(k % 5).format(TIME);
                midEnd = LocalTime.parse(e.shift.breaks.get(0)[2]).minusMinutes(k % 4).format(TIME);
            }
            p = new String[] { in.format(TIME), midStart, midEnd, out.format(TIME) };
        }
        for (Request r : requests)
            if (r.kind.equals(FTP) && r.pernr.equals(e.pernr) && r.deleteOf == null
                    && r.status == Status.APPROVED && r.start.equals(d)) {
                if (p == null)
                    p = new String[] { "00:00:00", "00:00:00", "00:00:00", "00:00:00" };
                if (!"00:00:00".equals(r.inPunch))
                    p[0] = r.inPunch;
                if (!"00:00:00".equals(r.midPunch))
                    p[1] = p[2] = r.midPunch;
                if (!"00:00:00".equals(r.outPunch))
                    p[3] = r.outPunch;
            }
        return p;
    }

    /** Colour code of one day: 24 holiday/week-off, 28 several requests, 5 delete requested,
     *  2 approved leave, 17 request created, 12 attended, 99 past working day with no punch and
     *  no request, 100 (the client's "no colour") otherwise. */
    private JSONObject calendarDay(Employee e, LocalDate d, LocalDate today, Set<LocalDate> missed)
            throws JSONException {
        String code, status, tip;
        String holiday = holidayName(d);
        List<Request> onDay = new ArrayList<Request>();
        for (Request r : requests)
            if (r.pernr.equals(e.pernr) && r.deleteOf == null && active(r)
                    && !d.isBefore(r.start) && !d.isAfter(r.end))
                onDay.add(r);
        if (e.weekOffs.contains(d.getDayOfWeek()) || holiday != null) {
            code = "24";
            status = holiday != null ? "HO" : "WO";
            tip = holiday != null ? holiday : "Week off";
        } else if (onDay.size() > 1) {
            code = "28";
            status = "Several requests";
            tip = onDay.size() + " requests";
        } else if (onDay.size() == 1) {
            Request r = onDay.get(0);
            boolean deleteRequested = false;
            for (Request o : requests)
                deleteRequested |= o.deleteOf == r && o.status == Status.SUBMITTED;
            if (deleteRequested) {
                code = "5";
                status = "Delete requested";
            } else if (r.status == Status.SUBMITTED) {
                code = "17";
                status = "Request created";
            } else if (r.kind.equals(LEAVE)) {
                code = "2";
                status = "Approved leave";
            } else {
                code = "12";
                status = "Attendance";
            }
            tip = describe(r);
        } else if (d.isBefore(today)) {
            String[] p = punches(e, d, today, missed);
            code = p == null ? "99" : "12";
            status = p == null ? "Unknown" : "Attendance";
            tip = p == null ? "No punch" : "In " + p[0].substring(0, 5) + " Out " + p[3].substring(0, 5);
        } else {
            code = "100";
            status = "";
            tip = "";
        }
        JSONObject o = new JSONObject();
        o.put("Date", d.format(DAY));
        o.put("ColourCode", code);
        o.put("Status", status);
        o.put("ToolTip", tip);
        return o;
    }

    private String describe(Request r) {
        if (r.kind.equals(LEAVE)) {
            Balance b = employees.get(r.pernr).balances.get(r.leaveType);
            return (b != null ? b.name : r.leaveType) + " (request " + r.id + ")";
        }
        return (r.kind.equals(OD) ? "On duty" : "Attendance request") + " (request " + r.id + ")";
    }

    // ---------------------------------------------------------------- JSON shapes

    private JSONObject profile(Employee e) throws JSONException {
        Employee manager = employees.get(e.managerId);
        JSONObject o = new JSONObject();
        o.put("PersonalNo", e.pernr);
        o.put("Name", e.name);
        o.put("Department", e.department);
        o.put("DepartmentId", e.departmentId);
        o.put("EmpGroup", e.empGroup);
        o.put("Gender", e.gender);
        o.put("IsManager", e.isManager);
        o.put("Level", e.level);
        o.put("Location", e.location);
        o.put("Manager", manager != null ? manager.name : "");
        o.put("ManagerID", e.managerId);
        return o;
    }

    private JSONObject lists(List<Request> list) throws JSONException {
        JSONArray leaves = new JSONArray(), onDuty = new JSONArray(), ftp = new JSONArray();
        for (Request r : list) {
            JSONObject o = new JSONObject();
            o.put("RequestId", r.id);
            o.put("Pernr", r.pernr);
            o.put("EmpName", employees.get(r.pernr).name);
            if (!r.comment.isEmpty()) // a request without a comment has no Comment field
                o.put("Comment", r.comment);
            o.put("WorkItemId", r.workItemId);
            if (r.kind.equals(LEAVE)) {
                o.put("LeaveType", r.leaveType);
                o.put("StartDate", r.start.format(DAY));
                o.put("EndDate", r.end.format(DAY));
                o.put("stDayDuration", r.stDayDuration);
                o.put("endDayDuration", r.endDayDuration);
                o.put("AbsDays", amount(r.absDays));
                o.put("CalDays", amount(r.end.toEpochDay() - r.start.toEpochDay() + 1));
                o.put("ReqStatus", statusCode(r));
                o.put("CreatedDateTime", r.created.format(STAMP));
                o.put("ReqType", r.deleteOf != null ? "DELETE" : "CREATE");
                o.put("TimeStamp", r.created.format(STAMP));
                leaves.put(o);
            } else if (r.kind.equals(OD)) {
                o.put("StartDate", r.start.format(DAY));
                o.put("EndDate", r.end.format(DAY));
                o.put("StartTime", r.startTime);
                o.put("EndTime", r.endTime);
                o.put("PlaceVisited", r.placeVisited);
                o.put("OrgVisited", r.orgVisited);
                o.put("ORGEH", r.orgeh);
                o.put("PERSK", r.persk);
                o.put("ReqStatus", statusCode(r));
                o.put("CreatedDate", r.created.format(DAY));
                o.put("PreviousDay", r.previousDay);
                onDuty.put(o);
            } else {
                o.put("Date", r.start.format(DAY));
                o.put("FTPReason", r.ftpReason);
                o.put("ShiftPeriod", r.shiftPeriod);
                o.put("InPunch", r.inPunch);
                o.put("MidPunchStart", r.midPunch);
                o.put("MidPunchEnd", r.midPunch);
                o.put("OutPunch", r.outPunch);
                o.put("RequestStatus", statusCode(r));
                o.put("RequestType", r.deleteOf != null ? "DELETE" : "CREATE");
                o.put("CreatedDate", r.created.format(DAY));
                ftp.put(o);
            }
        }
        JSONObject result = new JSONObject();
        result.put("LeaveList", leaves);
        result.put("ODList", onDuty);
        result.put("FTPList", ftp);
        return result;
    }

    /** Leave and FTP: 01..05; on duty: 0..4 (Submitted, Approved, Rejected, Cancelled, Deleted). */
    private static String statusCode(Request r) {
        int n = r.status.ordinal();
        return r.kind.equals(OD) ? String.valueOf(n) : "0" + (n + 1);
    }

    private static String statusText(Request r) {
        String s = r.status.name();
        return s.charAt(0) + s.substring(1).toLowerCase(Locale.ROOT);
    }

    private static JSONObject answer(String key, String requestId, String error) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("Result", error == null ? "true" : "false");
        o.put("RequestId", requestId == null ? "" : requestId);
        o.put("ErrorMessage", error == null ? "" : error);
        return wrap(key, o);
    }

    private static JSONObject wrap(String key, Object value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }

    // ---------------------------------------------------------------- small helpers

    private Employee byLogin(String loginId) {
        for (Employee e : employees.values())
            if (e.loginId.equalsIgnoreCase(loginId))
                return e;
        return null;
    }

    private Request byId(String kind, String id) {
        for (Request r : requests)
            if (r.kind.equals(kind) && r.id.equals(id))
                return r;
        return null;
    }

    /** yyyyMMdd (any tail ignored) to a date, or null. */
    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.substring(0, 8), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HHmmss (or HHmm) as sent by the client to HH:mm:ss as the client reads it. */
    private static String time(String hhmmss) {
        String t = (hhmmss + "000000").substring(0, 6);
        return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
    }

    /** Comments arrive Base64 (with line feeds every 76 characters) and are kept as plain text. */
    private static String comment(String base64) {
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }

    private static String amount(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String join(List<String> errors) {
        StringBuilder b = new StringBuilder();
        for (String s : errors)
            b.append(b.length() == 0 ? "" : "|").append(s);
        return b.toString();
    }
}
