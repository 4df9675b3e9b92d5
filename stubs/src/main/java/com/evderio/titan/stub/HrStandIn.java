/*
 * Stand-in for the Titan HR web service, for tests and local runs; not the real server.
 *
 * Serves, on 127.0.0.1, the operations the app's client (backgrounds.TitanUtils) calls, under the
 * same paths as the production service: {base}/AyeAye.Pro.Dec2015/<Service>.svc/<Method>[/<in-param>]
 * and {base}/coupons/Service1.svc/GetSapCoupon/<userid>/<password>. The state lives in HrState,
 * seeded from hr-seed.json on the class path. Point the app at it with the system property
 * titan.server=<baseUrl()>.
 *
 * Run alone: java ... com.evderio.titan.stub.HrStandIn [port]   (a free port when none is given)
 * In tests:  HrStandIn s = HrStandIn.start(0); ... s.baseUrl() ... s.stop();
 */
package com.evderio.titan.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class HrStandIn {

    private static final String SERVICES = "/AyeAye.Pro.Dec2015/";
    private static final String COUPONS = "/coupons/Service1.svc/";

    private final HttpServer server;
    private volatile HrState state;
    private volatile String failing;

    private HrStandIn(HttpServer server, HrState state) {
        this.server = server;
        this.state = state;
    }

    /** Starts a stand-in with fresh seeded state on 127.0.0.1:port (0 = a free port). */
    public static HrStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final HrStandIn standIn = new HrStandIn(server, HrState.fromSeed());
        server.createContext("/", exchange -> standIn.handle(exchange));
        server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the titan.server property, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Back to the seeded state. */
    public void reset() throws IOException {
        state = HrState.fromSeed();
        failing = null;
    }

    /** Until reset, answers the calls whose path holds {@code operation} with 404, which the app takes as no reply (null: none). */
    public void fail(String operation) {
        failing = operation;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        HrStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Titan HR stand-in (not the real server) listening on host 127.0.0.1 port "
                + standIn.port());
        System.out.println("Point the app at it with -Dtitan.server=" + standIn.baseUrl());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply = "";
        try {
            String verb = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String body = read(exchange.getRequestBody());
            JSONObject answer = failing != null && path.contains(failing) ? null
                    : "POST".equals(verb) ? post(path, body) : "GET".equals(verb) ? get(path) : null;
            if (answer == null)
                code = 404;
            else
                reply = answer.toString();
        } catch (JSONException e) {
            code = 400;
            reply = e.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** GET operations; the in-param comes as in the client (see each case). */
    private JSONObject get(String path) throws JSONException {
        if (path.startsWith(COUPONS + "GetSapCoupon/")) {
            // userid + "/" + password, both unencoded
            String[] p = path.substring((COUPONS + "GetSapCoupon/").length()).split("/", 2);
            return state.coupons(decode(p[0]), p.length > 1 ? decode(p[1]) : "");
        }
        if (!path.startsWith(SERVICES))
            return null;
        String[] p = path.substring(SERVICES.length()).split("/", 3);
        if (p.length < 3)
            return null;
        String operation = p[0] + "/" + p[1];
        if (operation.equals("EmployeeAuthenticationService.svc/EmployeeAuthentication")) {
            // user id unencoded, then Uri.encode(password)
            String[] a = p[2].split("/", 2);
            return state.authenticate(decode(a[0]), a.length > 1 ? decode(a[1]) : "");
        }
        // Uri.encode(Inparam, "UTF-8") also encodes the "/" between the parts
        String[] a = (decode(p[2]) + "//").split("/");
        switch (operation) {
        case "CalenderService.svc/GetCalender":
            return state.calendar(a[0], HrState.day(a[1]));
        case "EmployeeService.svc/GetEmpDetail":
            return state.empDetail(a[0]);
        case "EmployeeService.svc/GetEmpLeaveBalances":
            return state.leaveBalances(a[0]);
        case "EmployeeService.svc/GetEmployeePunchData":
            return state.punchData(a[0], HrState.day(a[1]), HrState.day(a[2]));
        case "EmployeeService.svc/GetEmployeeShift":
            return state.shifts(a[0], HrState.day(a[1]), HrState.day(a[2]));
        case "AbseneceManagementService.svc/GetEmpRequestList":
            return state.requestList(a[0], HrState.day(a[1]), HrState.day(a[2]));
        case "ManagerService.svc/GetMyTask":
            return state.myTask(a[0]);
        default:
            return null;
        }
    }

    /** POST operations with a JSON body; the reply keys are spelled as the client's parser reads them. */
    private JSONObject post(String path, String body) throws JSONException {
        if (!path.startsWith(SERVICES))
            return null;
        String operation = path.substring(SERVICES.length());
        if (!operation.startsWith("AbseneceManagementService.svc/") && !operation.startsWith("ManagerService.svc/"))
            return null;
        JSONObject b = new JSONObject(body);
        switch (operation) {
        case "AbseneceManagementService.svc/CreateLeave":
            return state.createLeave(b);
        case "AbseneceManagementService.svc/EditLeave":
            return state.editLeave(b);
        case "AbseneceManagementService.svc/CancelLeave":
            return state.cancel(HrState.LEAVE, "CancelLeaveResult", b);
        case "AbseneceManagementService.svc/DeleteLeave":
            return state.delete(HrState.LEAVE, "DeleteLeaveResult", b);
        case "AbseneceManagementService.svc/CreateOnDutyRequest":
            return state.createOnDuty(b);
        case "AbseneceManagementService.svc/EditOnDutyRequest":
            return state.editOnDuty(b);
        case "AbseneceManagementService.svc/CancelOnDutyRequest":
            return state.cancel(HrState.OD, "CancelOnDutyRequestResult", b);
        case "AbseneceManagementService.svc/DeleteOnDutyRequest":
            return state.delete(HrState.OD, "DeleteOnDutyRequestResult", b);
        case "AbseneceManagementService.svc/CreateFTPRequest":
            return state.createFtp(b);
        case "AbseneceManagementService.svc/CancelFTPRequest":
            return state.cancel(HrState.FTP, "CancelFtpRequestResult", b);
        case "AbseneceManagementService.svc/DeleteFTPRequest":
            return state.delete(HrState.FTP, "DeleteFtpRequestResult", b);
        case "ManagerService.svc/ApproveLeave":
            return state.decide(HrState.LEAVE, true, "ApproveLeaveResult", b);
        case "ManagerService.svc/RejectLeave":
            return state.decide(HrState.LEAVE, false, "RejectLeaveResult", b);
        case "ManagerService.svc/ApproveOnDuty":
            return state.decide(HrState.OD, true, "ApproveOnDutyResult", b);
        case "ManagerService.svc/RejectOnDuty":
            return state.decide(HrState.OD, false, "RejectOnDutyResult", b);
        case "ManagerService.svc/ApproveFTP":
            return state.decide(HrState.FTP, true, "ApproveFTPResult", b);
        case "ManagerService.svc/RejectFTP":
            return state.decide(HrState.FTP, false, "RejectFTPResult", b);
        default:
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Percent-decoding of a path part as UTF-8 ("+" stays "+", as Uri.encode writes "%2B"). */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }
}
