/*
 * Static helpers shared by the app's leave, on-duty and attendance screens: encrypting strings
 * with a derived key and a fixed IV, expanding yyyyMMdd date ranges into day lists, checking new
 * on-duty times against stored requests, queueing offline requests, and syncing recent request
 * statuses from a web service into the local database. State lives in static fields, so the calls
 * depend on each other. Class initialization runs getEncryptedUserID for PACKAGE_ID, which fills
 * mEncryption and key for later password encryption. checkOnDuty and getDate read through the
 * mSqliteHelper field that other methods assign. getSelectedWeekDays reads employeeGroup and
 * selectedLeaveCode, which must be set before it runs.
 */
package com.evderio.titan.backgrounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.LoginScreenActivity;
import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OfflineRequests;
import com.evderio.titan.beans.OnDutyRequestStatus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HelpingUtils {

	private static final String iv = "251986492593905";
	private static ECryptLib mEncryption;
	private static String key;
	public static final String APP_VERSION = "3.4.6";
	public static final int APPROVED_LEAVE = 2;
	public static final int STATUS_UNKNOWN = 99;
	public static final int STATUS_CREATE = 17;
    public static final int DELETE_REQUEST = 12;
	public static final int STATUS_MULTIPLE_REQUEST = 28;
	public static final int HOLIDAY_WEEKOFF = 24;
	/**
	 * Holds the last list built by getSelectedDays.
	 */
	public static ArrayList<String> SelectedDates;
	public static final int NO_COLOR = 100;
	/**
	 * Shared database helper that several methods reassign; checkOnDuty and getDate read it
	 * without creating one, so a helper must already be assigned when they run.
	 */
	private static SqliteHelper mSqliteHelper;
	public static String employeeGroup ="",gender = "",selectedLeaveCode, mPernerNumber = "";
	/**
	 * Code-to-label pairs; mApplyLeaveTypes below holds the same codes with differently cased
	 * labels and without the "-Til" suffixes.
	 */
	public static final String mEditLeaveTypes [][] = {
		{"0001","Casual Leave"},{"0002","Sick Leave"},{"0003","Privilege Leave"},
		{"0004","Maternity  Leave"},{"0005","Family Planning Leave-Til"},
		{"0006","Sports Leave-Til"},{"0007","Esi Leave-Til"},
		{"0008","Loss Of Pay"},{"0009","Absent-Til"},{"0010","Miscarriage-Til"},
		{"0011","Qtr Casual Leave-Til"},{"0012","Suspension-Til"},
		{"0013","Strike-Til"},{"0014","Accident Leave_Int-Til"},
		{"0015","Lock Out-Til"},{"0016","Accident Leave_Ext-Til"},
		{"0017","Comp Off-L"},{"0018","Comp Off-E"},{"0019","Special Leave"},
		{"0020","Maternity Single-Til"},{"0021","Maternity Twins-Til"},
		{"0022","Leave Encashment"},{"0030","Comp Off-Trainees"}
		};
	public static final String mApplyLeaveTypes [][] = {
		{"0001","Casual leave"},{"0002","Sick leave"},{"0003","Privilege leave"},
		{"0004","Maternity  leave"},{"0005","Family planning leave"},
		{"0006","Sports leave"},{"0007","Esi leave"},
		{"0008","Loss of pay"},{"0009","Absent"},{"0010","Miscarriage"},
		{"0011","Qtr casual leave"},{"0012","Suspension"},
		{"0013","Strike"},{"0014","Accident leave_int"},
		{"0015","Lock Out"},{"0016","Accident leave_ext"},
		{"0017","Comp off-L"},{"0018","Comp off-E"},{"0019","Special leave"},
		{"0020","Maternity single"},{"0021","Maternity twins"},
		{"0022","Leave encashment"},{"0030","Comp off-trainees"}
	};
	/**
	 * Computed during class initialization, and the call also runs initializeEncryption, so
	 * mEncryption and key are set before any static method here is used. Stays empty if encryption
	 * throws one of the caught exceptions.
	 */
	public static final String PACKAGE_ID = getEncryptedUserID("Titan.Android");
	public static final String HARDWARE = Build.MANUFACTURER + " - "
			+ Build.MODEL;
	/**
	 * Read once at class initialization; string concatenation turns a null mMacId into the text
	 * "null".
	 */
	public static final String MAC_ADDRESS 	= ""+ LoginScreenActivity.mMacId;
	public static boolean isCurrentDate = false;
	public static int calendar_fragment_sDate = 0;
	public static String calendar_fragment_eDate = "";
	
	// Encryption methods
	public static void initializeEncryption() throws NoSuchAlgorithmException,
			NoSuchPaddingException, UnsupportedEncodingException {
		// Runs on every getEncryptedUserID call, building a fresh instance and recomputing the key
		// from the seed each time.
		mEncryption = new ECryptLib();
		key = ECryptLib.SHA256(
				"YOUR_ENCRYPTION_KEY_SEED", 31);
	}
	
	public static final SparseArray<String> osNames = new SparseArray<String>();
	  
    /**
     * Finds the VERSION_CODES constant equal to the running SDK level and joins its name to the
     * release string, such as "P-9" on an Android 9 device. Returns an empty string if nothing
     * matches, and the last matching field wins because the loop never breaks.
     */
    public static String getOS(){
        String OSNAME="";

        String mOsVer = Build.VERSION.RELEASE;
        for (Field field: Build.VERSION_CODES.class.getFields()) {
                String fieldName = field.getName();
                int fieldValue=-1;

                try {
                        // The fields are static, so the object passed is ignored; a field that
                        // can't be read as an int keeps -1 and can never equal SDK_INT.
                        fieldValue = field.getInt(new Object());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                        OSNAME = fieldName+"-"+mOsVer;
        }
        }
        return OSNAME;
    }
	
	/**
	 * Encrypting user id
	 */
	public static String getEncryptedUserID(String mUserID) {
		// Stays empty when any checked encryption exception is caught, so callers get "" rather
		// than an exception.
		String mEncryptedUserID = "";
		try {
			initializeEncryption();
			mEncryptedUserID = mEncryption.encrypt(mUserID, key, iv);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		return mEncryptedUserID;
	}

	/**
	 * Encrypting user password
	 */
	public static String getEncryptedUserPassword(String mUserPassword) {
		String mEncryptedPassword = "";
		try {
			// Uses mEncryption and key from initializeEncryption, which has already run during
			// class initialization through PACKAGE_ID; unlike getEncryptedUserID this does not
			// reinitialize. Caught exceptions leave the result empty.
			mEncryptedPassword = mEncryption.encrypt(mUserPassword, key, iv);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return mEncryptedPassword;
	}

	/**
	 * Lists every date from sDate to eDate inclusive as yyyyMMdd strings; a three-day span yields
	 * three entries.
	 */
	public static ArrayList<String> getSelectedDays(String sDate, String eDate) {

		ArrayList<String> selectedDays = new ArrayList<String>();
		
		// Added before parsing, so an unparsable input or an eDate before sDate still yields a
		// one-element list.
		selectedDays.add(sDate);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		
		Calendar cal = Calendar.getInstance();
		try {
			Date sdt = sdf.parse(sDate);
			Date edt = sdf.parse(eDate);
			
			cal.setTime(sdt);
					
			// Each pass advances one day and adds it, stopping once the day reaches eDate, so
			// eDate is the last entry.
			while(	cal.getTime().before(edt)	)
			{
				cal.add(Calendar.DATE, 1);
				String dt = sdf.format(cal.getTime());
				selectedDays.add(dt);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// The result is also published through the static SelectedDates field.
		SelectedDates = selectedDays;
		
		return selectedDays;
	}
	
	/**
	 * Works like getSelectedDays, but holidays read from the database for the range are dropped
	 * unless the rule below keeps them. sDate itself is always kept, even when it is a holiday.
	 */
	public static List<String> getSelectedWeekDays(Context context,String sDate, String eDate) {

		// Replaces the shared helper and closes it right after fetching the holidays.
		mSqliteHelper = new SqliteHelper(context);
		List<String> selectedHolidays = mSqliteHelper.getHoliDays(sDate,eDate);
		mSqliteHelper.close();
		
		List<String> selectedWeekDays = new ArrayList<String>();
		
		selectedWeekDays.add(sDate);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		
		Calendar cal = Calendar.getInstance();
		try {
			Date sdt = sdf.parse(sDate);
			Date edt = sdf.parse(eDate);
			
			cal.setTime(sdt);
					
			while(	cal.getTime().before(edt)	)
			{
				cal.add(Calendar.DATE, 1);
				String dt = sdf.format(cal.getTime());
				if (selectedHolidays.size() > 0 && selectedHolidays.contains(dt)) {
					// Holidays only count for privilege leave of non-"t" employee groups
					try {
						// A holiday is kept only when selectedLeaveCode is "0003", the privilege
						// leave code in the tables above. If selectedLeaveCode or employeeGroup is
						// null, this check throws, the exception is caught and the holiday is left
						// out.
						if(employeeGroup.equalsIgnoreCase("t") || !selectedLeaveCode.equalsIgnoreCase("0003")) {
							
						}else {
							selectedWeekDays.add(dt);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else	
				{selectedWeekDays.add(dt);}
			}
		} catch (ParseException e) {
			e.printStackTrace();
			mSqliteHelper.close();
		}
		
		mSqliteHelper.close();
		return selectedWeekDays;
	}
	
	/**
	 * Counts days from sDate to eDate inclusive: the millisecond gap divided by 86,400,000 with
	 * integer division, plus one. The same date gives 1, two days apart gives 3, and an end one
	 * day before the start gives 0; unparsable input also gives 0.
	 */
	public static int getSelectedLeaveDays(String sDate, String eDate) {

		int selectedDays = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		
		try {
			Date sdt = sdf.parse(sDate);
			Date edt = sdf.parse(eDate);
			long diffDays = (edt.getTime() - sdt.getTime()) / (24 * 60 * 60 * 1000);
			selectedDays = Integer.parseInt(String.valueOf(diffDays));
			selectedDays++;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return selectedDays;
	}
	
	/**
	 * Queues a request for later sending, using the current time in milliseconds as the request
	 * date, the text "null" as the result and "false" as the status, then inserts it through a new
	 * helper. Always returns "success"; nothing here reports a failed insert.
	 */
	public static String storeOffline(Context context, String request_url, String request_type) {

		OfflineRequests mOfflineODRequests = new OfflineRequests();
		mOfflineODRequests.setmRequest_date(String.valueOf(System.currentTimeMillis()));
		mOfflineODRequests.setmRequest_url(request_url);
		mOfflineODRequests.setmResult("null");
		mOfflineODRequests.setmStatus("false");
		mOfflineODRequests.setmRequest_Type(request_type);
		mSqliteHelper = new SqliteHelper(context);
		mSqliteHelper.openDataBase();
		
		mSqliteHelper.insertOfflineRequests(mOfflineODRequests);
		mSqliteHelper.close();
		
		return "success";

	}

	/**
	 * Encodes the UTF-8 bytes of comments as Base64. Trim removes only the trailing line break
	 * that the DEFAULT flag appends; breaks that DEFAULT inserts inside long output remain. A null
	 * argument throws NullPointerException, which is not caught.
	 */
	public static String getBase64String(String comments) {

		String string = "";

		try {

			comments.replace("?","FH");
			string = Base64.encodeToString(comments.getBytes("UTF-8"),
					Base64.DEFAULT).trim();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return string;
	}

	/**
	 * True when any day from getSelectedWeekDays for the range already has an Approved or
	 * Submitted on-duty request overlapping sTime to eTime; the loop stops at the first such day.
	 */
	public static boolean isOnDutyApplied(Context mContext, String sDate,
			String eDate, String sTime, String eTime) {

		mSqliteHelper = new SqliteHelper(mContext);
		mSqliteHelper.openDataBase();
		
		boolean isApplied = false;
		
		List<String> selectedWeekDays = getSelectedWeekDays(mContext,sDate,eDate);
		
		if (selectedWeekDays.size() == 0 || selectedWeekDays == null) {
			mSqliteHelper.close();
			return false;
		}
		for (int i = 0; i < selectedWeekDays.size(); i++) {
			
			if (checkOnDuty(selectedWeekDays.get(i),sTime,eTime)) {
				isApplied = true;
				break;
			}
			isApplied = false;
		}
		
		mSqliteHelper.close();
		return isApplied;
	}

	/**
	 * Loads the current user's on-duty requests and checks whether mDate, in yyyyMMdd, clashes
	 * with any whose status is Approved or Submitted, ignoring case. Returns false for an empty
	 * list, and a request whose dates fail to parse is skipped.
	 */
	public static boolean checkOnDuty(String mDate,String sATime, String eATime) {

		boolean isApplied = false;
		
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
		
		List<OnDutyRequestStatus> onDutyRequest = mSqliteHelper.getOnDutyRequestStatus(DashBoardActivity.getmUserID(),false);
		if(onDutyRequest==null || onDutyRequest.size()==0)	return false;
		
		for(OnDutyRequestStatus l:onDutyRequest)
			{
				try {
				if(l.getmRequestStatus().equalsIgnoreCase("Approved")
			                || l.getmRequestStatus().equalsIgnoreCase("Submitted"))
				{
					// Stored dates are dd-MMM-yyyy; formatting and reparsing them as yyyyMMdd
					// drops any time part, so they compare with mDate day for day.
					Date sDt = sd.parse(sd.format(sdf.parse(l.getmFromDate())));
					Date eDt = sd.parse(sd.format(sdf.parse(l.getmToDate())));
					// A day strictly between a request's first and last day counts as booked all
					// day, so any times clash.
					if(sd.parse(mDate).after(sDt) && sd.parse(mDate).before(eDt))
					   {
						  return true;
					  }
					// On a request's first or last day, only the times decide, and both time pairs
					// are turned into minutes past midnight.
					if(sd.format(sDt).equals(mDate) || sd.format(eDt).equals(mDate))
					{
						String sTime = l.getmFromDayTime().toString();
						String eTime = l.getmToDayTime().toString();

						// Times must be "H:mm" style with a colon; other text throws an unchecked
						// exception that the ParseException handler does not catch.
						int sHr = Integer.parseInt(sTime.split(":")[0]);
						int sMt = Integer.parseInt(sTime.split(":")[1]);
						int eHr = Integer.parseInt(eTime.split(":")[0]);
						int eMt = Integer.parseInt(eTime.split(":")[1]);
						
						int sAHr = Integer.parseInt(sATime.split(":")[0]);
						int sAMt = Integer.parseInt(sATime.split(":")[1]);
						int eAHr = Integer.parseInt(eATime.split(":")[0]);
						int eAMt = Integer.parseInt(eATime.split(":")[1]);
			     
						if((sHr >= 0 && sHr <= 24) && (sAHr >= 0 && sAHr <= 24))
						{
							// There is no clash when the new slot starts at or after the stored
							// end, or ends at or before the stored start. Stored 09:00-13:00 is
							// 540-780 minutes: a new 13:00-15:00 starts at 780 and passes, while
							// 12:30-14:00 (750-840) overlaps and returns true.
							if((sAHr * 60 + sAMt >= eHr * 60 + eMt) || (eAHr * 60 + eAMt <= sHr * 60 + sMt)) 
							{
								isApplied = false;
							}else {
								return true;
							}
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		 }
		 // Always false here, since every clash returns from inside the loop.
		 return isApplied;
	}

	/**
	 * Moves value days from sDate (a negative value goes back), then keeps stepping by the same
	 * amount while the day's colour code is "24", the HOLIDAY_WEEKOFF value. Returns the first
	 * other day as yyyyMMdd, or null if sDate fails to parse; with a value of 0 on a day coded 24,
	 * the loop never advances.
	 */
	public static String getDate(String sDate, int value) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		String date = null;
		
		Calendar cal = Calendar.getInstance();
		try {
			
			cal.setTime(sdf.parse(sDate));
			cal.add(Calendar.DATE, value);
			String nextdt = sdf.format(cal.getTime());
			
			// Reads through the shared mSqliteHelper, which must be assigned beforehand.
			CalendarInfo calinfo = mSqliteHelper.getCalendarInfo(nextdt);
			
			// Skip over holiday / week-off days
			while (calinfo.getmColourCode().equalsIgnoreCase("24")) {
					cal.add(Calendar.DATE, value);
					calinfo = mSqliteHelper.getCalendarInfo(sdf.format(cal.getTime()));
			}
			
			date = sdf.format(cal.getTime());
			
		} catch (ParseException e) {
			e.printStackTrace();
		}	
			
		return date;
	}
	/**
	 * Fetches the user's tasks from the GetMyTask service, starting at day 01 of the month two
	 * months back. Stores the leave, on-duty and attendance statuses parsed from the reply in the
	 * local database. Always returns true, whether or not the call gave a result.
	 */
	public static Boolean GetMyTask(final Context mContext){
				boolean isValid = false;
				if (!isValid) {
		
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		
				Calendar calendar = Calendar.getInstance(Locale.getDefault());
		
				int thisMonth = calendar.get(Calendar.MONTH);
				int thisYear = calendar.get(Calendar.YEAR);
		
				calendar.add(Calendar.MONTH, -2);
				String mStartDate = sdfDate.format(calendar.getTime());
		
				calendar.set(thisYear, thisMonth+2, calendar.get(Calendar.DATE));
		
				calendar.set(thisYear, thisMonth+1, calendar.get(Calendar.DATE));

				calendar.set(thisYear, thisMonth+4, calendar.get(Calendar.DATE));
		
				TitanUtils tintanUtils = new TitanUtils();
				JsonParserSeparaters jsonParserSeparaters = new JsonParserSeparaters();
				SqliteHelper sqliteHelper = new SqliteHelper(mContext);
		
				SharedPreferences sharedPreferences = mContext.getSharedPreferences(
						"TITAN_ACCESS", Context.MODE_PRIVATE);

				// The user id comes from the "inox" key of the "TITAN_ACCESS" preferences, and is
				// empty if absent.
				String id = sharedPreferences.getString("inox", "");
	
					// The path parameters are the id, the start date and the fixed "010000"
					// segment, joined by slashes.
					String Inparam1 = id + "/"+ getStartDate(mStartDate)+"/010000";
					String resultOutparam = tintanUtils.CallWebHTTPBindingService(TitanUtils.ApiType.GetMyTask ,"GetMyTask/", Inparam1);
	
					// A null or empty reply skips all three inserts.
					if (resultOutparam != null && resultOutparam.length() >= 1) {
	
						// All three parsers read the same reply, and each list is inserted only
						// when it is non-null.
						List<LeaveRequestStatus> leaveRequestStatus = jsonParserSeparaters.parseLeasveRequestInformation(resultOutparam, mContext,true);
	
						List<OnDutyRequestStatus> onDutyRequestStatus = jsonParserSeparaters.parseOnDutyRequestInformation(resultOutparam, mContext,true);
	
						List<AttendanceRequestStatus> attendanceRequestStatus = jsonParserSeparaters.parseAttendanceRequestInformation(resultOutparam,mContext, true);
	
						if (leaveRequestStatus != null) {
	
							sqliteHelper.insertIntoLeaveRequestStatus(leaveRequestStatus, true,true);
	
						}
	
						if (onDutyRequestStatus != null) {
	
							sqliteHelper.insertIntoOnDutyRequestStatus(onDutyRequestStatus,true, true);
	
						}
						
						if (attendanceRequestStatus != null) {
	
							sqliteHelper.insertIntoAttendanceRequestStatus(attendanceRequestStatus,true, true);
	
						}
	
					}
				isValid = true;

		}

		return isValid;
	}

	// First day of the month of the given yyyyMMdd date
	private static String getStartDate(String mStartDate) {
		String dayText;

		// Drops the last two characters, the day, and appends "01"; an input shorter than two
		// characters throws.
		dayText = mStartDate.substring(0, mStartDate.length() - 2);
		dayText = dayText+"01";

		return dayText;
	}
}
