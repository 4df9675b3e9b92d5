/*
 * Builds web-service URLs for the calendar, employee, absence-management, manager and coupon
 * endpoints, makes blocking HTTP calls through Apache HttpClient, and returns each response body
 * as a String. CallWebHTTPBindingService picks a base URL and a transport from the ApiType. Most
 * types append the URL-encoded parameter to a GET path served by getResponseFromService, the Post
 * types send the parameter as a JSON body through callPostService, and getcoupons goes through
 * queryRESTurl. getAuthResult does the login GET with device headers, and the two static builders
 * produce JSON bodies for manager actions. Failures are logged and come back as null or an empty
 * string, never as a thrown exception.
 */
package com.evderio.titan.backgrounds;

import android.net.Uri;
import android.util.Log;

import com.evderio.titan.requeststatusfa.AttendanceRequestStatusFragment;
import com.evderio.titan.requeststatusfa.LeaveRequestStatusFragment;
import com.evderio.titan.requeststatusfa.OnDutyRequestStatusFragment;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Keeps no per-instance state, so any instance can make any call. Every network method blocks the
 * calling thread, and Android refuses network I/O on the main thread, so callers must run these
 * methods off the UI thread.
 */
public class TitanUtils {
	public static final String PRODUCTION_URL  					= "http://leaveapps.example/Mobile.Json.WebService/";
	public static final String QA_URL  						= "http://leaveapps.example/Qa12012015/";
	/**
	 * The "titan.server" system property is read once, when the class initializes. It replaces
	 * only the host part of COUPON_SERVICE and PRODUCTION, so it must be set before this class is
	 * first touched.
	 */
	public static final String COUPON_SERVICE  					= System.getProperty("titan.server", "http://leaveapps.example") + "/coupons/Service1.svc/";
	public static final String PRODUCTION 						= System.getProperty("titan.server", "http://leaveapps.example") + "/AyeAye.Pro.Dec2015/";
	private static final String QA_namespace					="http://leaveapps.example/AyeAyeDev/";
	private static final String Coupons							="http://leaveapps.example/coupons/";
			
	
	/**
	 * All five service roots below are built from this value. Static fields initialize in
	 * declaration order, so those fields must stay below this one, or they would read it before it
	 * is set.
	 */
	public static final String Service_Type  					=PRODUCTION;
	/**
	 * This is a static mutable flag, so one value is shared by every caller in the process.
	 */
	public static boolean IS_SERVICE_STARTED					= false ;
	
	/**
	 * Ends with a slash because getAuthResult appends "user/password" directly. For example, user
	 * "u1" and password "pw" give USER_AUTHENTICATION + "u1/pw".
	 */
	public static final String USER_AUTHENTICATION	=Service_Type+"EmployeeAuthenticationService.svc/EmployeeAuthentication/";
	public static final String CALENDER_INFO		=Service_Type+"CalenderService.svc/";
	public static final String ABSENCE_MANAGEMENT_SERVICE 	=Service_Type+"AbseneceManagementService.svc/";
	public static final String EMPLOYEE_SERVICE 		=Service_Type+"EmployeeService.svc/";
	public static final String MANAGER_SERVICE		=Service_Type+"ManagerService.svc/";

	/**
	 * Each constant selects a base service and a transport in CallWebHTTPBindingService. The
	 * switch there has no default, so a constant added without a matching case makes that method
	 * return an empty string.
	 */
	public enum ApiType {
		
		GetCalender,
		GetEmployeePunchData,
		GetEmpDetail,
		GetEmpLeaveBalances,
		CreateOnDutyRequest,
		CreateFTPRequest,
		GetEmployeeShift,
		GetEmpRequestList,
		GetMyTask,
		LeaveStatusResponce,
		CancelFTPRequest,
		DeleteFTPRequest,
		CreateLeave,
		CancelLeave,
		DeleteLeave,
		EditLeave,
		ManagerPostService,		
		createLeavePost,
		editleavePost,
		deleteLeavePost,
		cancelLeavePost,
		getcoupons
	}//ApiType
	
	/**
	 * MethodName is appended as given and is expected to carry its own path and trailing
	 * separator. Inparam is URL-encoded for GET types, sent raw as the body for Post types, and
	 * appended unencoded for getcoupons. Any exception inside a case is logged and swallowed.
	 */
	public String CallWebHTTPBindingService (TitanUtils.ApiType Api_Type , String MethodName,String Inparam )
	{
		
		// resultOutparam starts as an empty string. That empty string is what the caller receives
		// when no case matches or when a case throws before assigning a result.
		String saveURL="";
		String resultOutparam="";
		

		switch(Api_Type)
		{
		case GetCalender:
			try { 
				// The second argument of Uri.encode lists characters to leave unescaped, and all
				// of these are already unreserved, so the result matches plain percent-encoding.
				// For example, Inparam "12 3/4" becomes "12%203%2F4": a slash inside Inparam does
				// not split the path.
				saveURL=CALENDER_INFO+MethodName+Uri.encode(Inparam,"UTF-8");//Query is the parameter to call
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetCalender" , saveURL);
				Log.e("", "GET CALENDAR"+ resultOutparam);				
			}catch(Exception e){
				Log.d("GET CALENDAR", "GET CALENDAR"+ e.toString());
				e.printStackTrace();
			}
			
			break;	
		// Same GET pattern as GetCalender, but rooted at EMPLOYEE_SERVICE. The employee detail,
		// leave-balance and shift cases below share this root.
		case GetEmployeePunchData:
			try {
				saveURL=EMPLOYEE_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetEmployeePunchData" , saveURL);
				Log.e("" ,"GetEmployeePunchData"+ resultOutparam);
			}catch(Exception e){
				Log.d("GetEmployeePunchData", "GetEmployeePunchData"+ e.toString());
				e.printStackTrace();
			}
			break;
				
		case GetEmpDetail:
			try {
				saveURL=EMPLOYEE_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetEmpDetail" , saveURL);
				Log.e("GetEmpDetail" ,"GetEmpDetail"+ resultOutparam);
			} catch (Exception e) {
				Log.d("", "EMP DETAIL"+ e.toString());
				e.printStackTrace();
			}
		
			break;

		case GetEmpLeaveBalances:
			try {
				saveURL=EMPLOYEE_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetEmpLeaveBalances" , saveURL);
				Log.e("GetEmpLeaveBalances" ,"GetEmpLeaveBalances"+ resultOutparam);
			} catch (Exception e) {
				Log.d("", "EMP LEAVEBALANCE"+ e.toString());
				e.printStackTrace();
			}
			break;
			
		case CreateFTPRequest:
			try {
				// Request-related GET calls, such as FTP, on-duty, leave and request-list calls,
				// go to ABSENCE_MANAGEMENT_SERVICE. Only MethodName decides which operation the
				// server runs.
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("CreateFTPRequest ", saveURL);
				Log.e("CreateFTPRequest" ,"CreateFTPRequest"+ resultOutparam);
			} catch (Exception e) {
				Log.d("", "CREATE FTP"+ e.toString());
				e.printStackTrace();
			}
			
			break;
			
		case CancelFTPRequest:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("CancelFTPRequest" , saveURL);
				Log.e("CancelFTPRequest" , "CancelFTPRequest"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "CANCEL FTP"+ e.toString());
				e.printStackTrace();
			}
			
			break;
			
		case DeleteFTPRequest:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("DeleteFTPRequest" , saveURL);
				Log.e("DeleteFTPRequest" , "DeleteFTPRequest"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "DELETE FTP"+ e.toString());
				e.printStackTrace();
			}
			
			break;
			
		case GetEmpRequestList:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetEmpRequestList" , saveURL);
				Log.e("GetEmpRequestList" , "GetEmpRequestList"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "GET EMPREQLIST"+ e.toString());
				e.printStackTrace();
			}
			
			break;	
				
		case GetEmployeeShift:
			try {
				saveURL=EMPLOYEE_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetEmployeeShift" , saveURL);
				Log.e("GetEmployeeShift" , "GetEmployeeShift"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "GET EMPSHIFT"+ e.toString());
				e.printStackTrace();
			}
			break;
				
		case GetMyTask:
			try {
				// GetMyTask and LeaveStatusResponce are the only GET cases rooted at
				// MANAGER_SERVICE.
				saveURL=MANAGER_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("GetMyTask" , saveURL);
				Log.e("GetMyTask" , "GetMyTask"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "GET MYTASK"+ e.toString());
				e.printStackTrace();
			}
			break;	
			
			
		case LeaveStatusResponce:
			try {
				saveURL=MANAGER_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("LeaveStatusResponce" , saveURL);
				Log.e("LeaveStatusResponce" , "LeaveStatusResponce"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "LEAVE STATUS"+ e.toString());
				e.printStackTrace();
			}
			break;	
			
		case CreateOnDutyRequest:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("CreateOnDutyRequest" , saveURL);
				Log.e("CreateOnDutyRequest" , "CreateOnDutyRequest"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "CREATE ONDUTY"+ e.toString());
				e.printStackTrace();
			}						
			break;
			
		case CreateLeave:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("CreateLeave" , saveURL);
				Log.e("CreateLeave" , "CreateLeave"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "CREATE LEAVE"+ e.toString());
				e.printStackTrace();
			}						
			break;	
		case CancelLeave:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("CancelLeave" , saveURL);
				Log.e("CancelLeave" , "CancelLeave"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "CANCEL LEAVE"+ e.toString());
				e.printStackTrace();
			}						
			break;				

		case DeleteLeave:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("DeleteLeave" , saveURL);
				Log.e("DeleteLeave" , "DeleteLeave"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "DELETE LEAVE"+ e.toString());
				e.printStackTrace();
			}						
			break;					
			
		case EditLeave:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName+Uri.encode(Inparam,"UTF-8");
				resultOutparam = getResponseFromService(saveURL);
				Log.e("EditLeave" , saveURL);
				Log.e("EditLeave" , "EditLeave"+resultOutparam);				
			}catch(Exception e){
				Log.d("", "EDIT LEAVE"+ e.toString());
				e.printStackTrace();
			}						
			break;

			

		
		case ManagerPostService:
			try {
				// No encoding happens here. Inparam travels as the POST body, typically the JSON
				// built by getJsonforManagerService or getJsonforOndutyManagerService, and
				// callPostService returns null unless the status is 200.
				saveURL=MANAGER_SERVICE+MethodName;
				resultOutparam = callPostService(saveURL,Inparam);
			} catch (Exception e) {
				// resultOutparam is logged here, not the exception. At this point it still holds
				// its starting value, because the assignment above did not finish.
				Log.d("", "Manager Service"+ resultOutparam);
				e.printStackTrace();
			}
			
			break;
	
		case createLeavePost:
			try {
				// The four leave Post cases differ only in MethodName. Each sends Inparam
				// unchanged to ABSENCE_MANAGEMENT_SERVICE.
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName;
				resultOutparam = callPostService(saveURL,Inparam);
				
			} catch (Exception e) {
				Log.d("createLeavePost", "createLeavePost"+ resultOutparam);
				e.printStackTrace();
			}

			break;
			
		case editleavePost:
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName;
				resultOutparam = callPostService(saveURL,Inparam);
			
			} catch (Exception e) {
				Log.d("createLeavePost", "createLeavePost"+ resultOutparam);
				e.printStackTrace();
			}

			
			break;
			
		case deleteLeavePost:
			
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName;
				resultOutparam = callPostService(saveURL,Inparam);
				
			} catch (Exception e) {
				Log.d("createLeavePost", "createLeavePost"+ resultOutparam);
				e.printStackTrace();
			}

			break;
		
		case cancelLeavePost:
			
			try {
				saveURL=ABSENCE_MANAGEMENT_SERVICE+MethodName;
				resultOutparam = callPostService(saveURL,Inparam);
			
			} catch (Exception e) {
				Log.d("createLeavePost", "createLeavePost"+ resultOutparam);
				e.printStackTrace();
			}

			break;
			
		case getcoupons:
			try {
				saveURL=COUPON_SERVICE+MethodName;
				// Unlike the GET cases, Inparam is concatenated without encoding. The caller must
				// pass a path or query that is already valid in a URL.
				resultOutparam=queryRESTurl(saveURL+Inparam);
				
			} catch (Exception e) {
				Log.d("getcoupons", "getcoupons"+ resultOutparam);
				e.printStackTrace();
			}
			break;
		}
		
	// The value is the response body, null from a helper after a 404, non-200 or I/O failure, or
	// an empty string from the switch defaults.
	return resultOutparam;
		
	}
	
	//Calendar,GetEmployeePunchData,GetEmployeeShift,GetMyTask,CancelFTPRequest....Get Method
	public String getResponseFromService(String mUrl){
		String finalResult = null;
		HttpClient httpclient = new DefaultHttpClient();	
		HttpGet httpget = new HttpGet(mUrl);
		httpget.addHeader("PackageId", "YOUR_PACKAGE_ID");
		// The leading "" + turns the trimmed version into a String before it is sent as a header.
		httpget.addHeader("AppVersion", ""+HelpingUtils.APP_VERSION.trim());
		try {
			org.apache.http.HttpResponse response = httpclient.execute(httpget);
			final int statusCode = response.getStatusLine().getStatusCode();
			Log.d("statusCode", "" + statusCode);
			if (statusCode == 404) {
				finalResult = null;
			} else { // let's assume all other responses are going to be OK from now on
				// Apart from this branch, a 401 is handled like any other non-404 status, and its
				// body is returned below.
				if (statusCode == 401) {
					new Runnable() {
						@Override
						public void run() {
						}
					};
				}
				HttpEntity entity = response.getEntity();
				StringBuffer out = new StringBuffer();
				// The whole entity is read into memory and decoded with the platform default
				// charset, which is UTF-8 on Android.
				byte[] b = EntityUtils.toByteArray(entity);
				out.append(new String(b, 0, b.length));
				finalResult =  out.toString();// let's store the content
			}
		} catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);	
		} 
		catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
		}
		

		return finalResult;		
	}//GETMETHOD
	
	//Authentication
	public String getAuthResult(String mUserId,String mPassword){
		String finalResult = null;
		
		
		Log.e("USERID", mUserId);
		Log.e("ANDROID OS", HelpingUtils.getOS());
		Log.e("ANDROID HARDWARE", HelpingUtils.HARDWARE);
		Log.e("ANDROID TOKEN", HelpingUtils.APP_VERSION);
		Log.e("PackageId", ""+HelpingUtils.PACKAGE_ID);
		Log.e("MacId", ""+HelpingUtils.MAC_ADDRESS);
		
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// The password is encoded separately so that any slash in it stays inside one path
			// segment.
			String pwd = Uri.encode(mPassword,"UTF-8");
			String iparam=Uri.encode(mUserId,"UTF-8")+"/"+pwd;
			  
			HttpGet httpget = new HttpGet(USER_AUTHENTICATION+iparam);
			// DeviceType, MacId, OS, Hardware and AppVersion are sent only on this request. The
			// other GET and POST helpers send only PackageId and AppVersion.
			httpget.addHeader("DeviceType", "2");
			httpget.addHeader("PackageId", "YOUR_PACKAGE_ID");
			httpget.addHeader("MacId", ""+HelpingUtils.MAC_ADDRESS.trim());
			httpget.addHeader("OS", ""+HelpingUtils.getOS().trim());
			httpget.addHeader("Hardware", ""+HelpingUtils.HARDWARE.trim());
			httpget.addHeader("AppVersion", ""+HelpingUtils.APP_VERSION.trim());


			HttpResponse response = httpclient.execute(httpget);
			final int statusCode = response.getStatusLine().getStatusCode();
			Log.d("statusCode", "" + statusCode);
			if (statusCode == 404) {
				finalResult = null;
			} else { // let's assume all other responses are going to be OK from now on
				if (statusCode == 401) {
					// This branch skips reading the body entirely and returns only the status
					// marker.
					finalResult = "401";//LOGOUT valus
				} else {
					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);
					out.append(new String(b, 0, b.length));
					finalResult = out.toString();// let's store the content
				}

			}
		} catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);	
		} 
		catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
		}
		

		return finalResult;		
	}//GETMETHOD
	
	/**
	 * Sets the processed flags of the leave, attendance and on-duty status fragments together. The
	 * flags are static, so the change reaches whichever code reads them next.
	 */
	public static void refresh()
	{
		LeaveRequestStatusFragment.lIsProcessed=true;
		AttendanceRequestStatusFragment.aIsProcessed=true;
		OnDutyRequestStatusFragment.oIsProcessed=true;
	}
	
	/**
	 * Posts json as a UTF-8 body with JSON Content-type and Accept headers. Only an exact 200
	 * yields the body; a 201, 204 or any error status gives null. Network and protocol exceptions
	 * are logged and also give null.
	 */
	public String callPostService(String mUrl,String json)
	{
		String result = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(mUrl);		
			StringEntity stringEntity = null;
			// StringEntity encodes the text to UTF-8 bytes. An unsupported charset would raise
			// UnsupportedEncodingException, an IOException caught below.
			stringEntity = new StringEntity(json,"UTF-8");		
			httpPost.setEntity(stringEntity);
			
			httpPost.setHeader("Content-type", "application/json");
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("PackageId", "YOUR_PACKAGE_ID");
			
			httpPost.setHeader("AppVersion", ""+HelpingUtils.APP_VERSION.trim());
			
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// The status is checked before the entity is touched, so bodies from rejected requests
			// are never read.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				result =  null;
			}
			else{
				HttpEntity entity = httpResponse.getEntity();
				StringBuffer out = new StringBuffer();
				byte[] b = EntityUtils.toByteArray(entity);
				out.append(new String(b, 0, b.length));
				result =  out.toString();// let's store the content

			}		
			
		}catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);	
		} 
		catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
		}
		
		return result;
		
	}
	
	/**
	 * Sends no PackageId or AppVersion headers, unlike the other helpers. As in
	 * getResponseFromService, only a 404 maps to null, and every other status returns its body.
	 */
	public String queryRESTurl(String url) {	
		String finalResult = null;
		HttpClient httpclient = new DefaultHttpClient();	
		HttpGet httpget = new HttpGet(url);	
		try {
			HttpResponse response = httpclient.execute(httpget);
			Log.e("sdlhzahdv","started----->"+response);
			int statusCode = response.getStatusLine().getStatusCode();			
			Log.e("sdlhzahdv","started----->"+statusCode);
			if (statusCode == 404) {
				finalResult = null;
			} 
			else { 
			    HttpEntity entity = response.getEntity();
				StringBuffer out = new StringBuffer();
				byte[] b = EntityUtils.toByteArray(entity);
				// Concatenating the array logs its identity string, not its contents. The decoded
				// text is logged after it is built.
				Log.e("byte","--?"+b);
				out.append(new String(b, 0, b.length));
				finalResult =  out.toString();
				Log.e("saveURL","--?"+finalResult);
			}
		} 
		catch (ClientProtocolException e) {
			Log.e("REST", "There was a protocol based error", e);	
		} 
		catch (IOException e) {
			Log.e("REST", "There was an IO Stream related error", e);
		}
		return finalResult;	
	}
	
	/**
	 * For example, ("100","R1","W9","ok") gives a JSON object with mssPerner 100, requestId R1,
	 * workItemId W9 and comment ok. Key order in the output is not fixed. With org.json, a null
	 * argument removes that key instead of writing a null value.
	 */
	public static String getJsonforManagerService(String pernerNo,String requestId, String workitemId, String comment) 
	  { 
	  String json =""; 
	    
	   try 
	   { 
	    JSONObject jsonobj = new JSONObject(); 
	    jsonobj.put("mssPerner", pernerNo);
	    jsonobj.put("requestId", requestId); 
	    jsonobj.put("workItemId", workitemId);
	    jsonobj.put("comment", comment); 
	    // If building fails, json keeps its empty-string start value, and that empty string is
	    // what gets posted.
	    json = jsonobj.toString(); 
	   } catch(Exception e){ 
	    
	    e.printStackTrace(); 

	   } 
	     
	  return json;  
	  }
	
	/**
	 * Same shape as getJsonforManagerService, except the work item is sent under the key "wiId"
	 * instead of "workItemId". The two builders must not be swapped between endpoints.
	 */
	public static String getJsonforOndutyManagerService(String pernerNo, String requestId, String workitemId, String comment) 
	  { 
	  String json =""; 
	    
	   try 
	   { 
	    JSONObject jsonobj = new JSONObject(); 
	    jsonobj.put("mssPerner", pernerNo);
	    jsonobj.put("requestId", requestId); 
	    jsonobj.put("wiId", workitemId);
	    jsonobj.put("comment", comment); 
	    json = jsonobj.toString(); 
	   } catch(Exception e){ 
	    
	    e.printStackTrace(); 

	   } 
	     
	  return json;  
	  }
	
}//Class
