/*
 * Keeps a prebuilt SQLite file, copied from the app assets on first run, as the local store for
 * employee, calendar, leave, punch, shift, break, request-status, coupon, offline-request and
 * exception rows. createDataBase must put the file in place first, since onCreate and onUpgrade
 * build no schema. Writers turn bean lists into ContentValues and append or upsert them after an
 * existence probe on a key column. Readers map cursor columns back into beans, reformatting dates,
 * translating codes and grouping request lists by status. Queries use the helper's own connection,
 * while inserts and updates use myDataBase, which openDataBase reopens when it is null or closed.
 * Methods that catch a failure record it in All_Exceptions through getExceptionObject rather than
 * rethrowing.
 */
package com.evderio.titan.backgrounds;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evderio.titan.beans.AttendanceRequestStatus;
import com.evderio.titan.beans.BreakDetails;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.Coupons;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.ExceptionDetails;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.beans.OfflineRequests;
import com.evderio.titan.beans.OnDutyRequestStatus;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.beans.Shifts;
import com.evderio.titan.sorts.AttendanceDateComperator;
import com.evderio.titan.sorts.LeaveDateComperator;
import com.evderio.titan.sorts.OndutyDateComperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the lint warning about the hard-coded /data/data path in DB_PATH. The constructor
 * replaces that value with the directory the platform reports, so the literal only matters before
 * the first instance is built.
 */
@SuppressLint("SdCardPath")
public class SqliteHelper extends SQLiteOpenHelper {

	/**
	 * Static, so every instance shares it, and each constructor call overwrites it. Every file
	 * path here is built as DB_PATH + DB_NAME, so the value must keep its trailing slash.
	 */
	private static String DB_PATH = "/data/data/com.evderio.titan/databases/";

	/**
	 * Used as the asset name to copy from, as the on-disk file name, and as the name handed to
	 * SQLiteOpenHelper. That is why getReadableDatabase and getWritableDatabase open the same file
	 * that copyDataBase writes.
	 */
	private static String DB_NAME = "Titan_DB.sqlite";
	/**
	 * Read-write connection opened directly by openDataBase and used by insertData, updateData and
	 * deleteData. It is separate from the connections SQLiteOpenHelper manages, and several
	 * methods close it, relying on the next openDataBase call to reopen it.
	 */
	private SQLiteDatabase myDataBase;
	/**
	 * Needed for the assets manager during the copy, for the toast in openDataBase and for the
	 * files directory used by exportDatabse.
	 */
	private final Context myContext;
	/**
	 * Holds the last cursor returned by getData. getAllLeaveDetails closes it through this field
	 * as well as through its local reference, which is the same object.
	 */
	Cursor cursorGetData;

	/**
	 * Log tag used only by the failed-open message in checkDataBase.
	 */
	private String TAG = "Helper";

	/**
	 * Indexed by month number minus one when a yyyyMMdd value is reformatted. For example, month
	 * digits "03" parse to 3, index 2, giving "MAR".
	 */
	private final String[] mMonths = { "JAN", "FEB", "MAR", "APR", "MAY",
			"JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * Maps a four-digit leave code to a display name. getLeaveRequestStatus compares the stored
	 * code with the first element, ignoring case, and shows the second element in lower case. A
	 * code not in the table is shown as it is stored. isLCodeExist treats "0020" and "0021" as
	 * "0004".
	 */
	private final String[][] mLeaveType = { { "0001", "CASUAL LEAVE" },
			{ "0002", "SICK LEAVE" }, { "0003", "PRIVILEGE LEAVE" },
			{ "0004", "MATERNITY  LEAVE - TIL" },
			{ "0005", "FAMILY PLANNING LEAVE - TIL" },
			{ "0006", "SPORTS LEAVE-TIL" }, { "0007", "ESI  LEAVE - TIL" },
			{ "0008", "LOSS OF PAY" }, { "0009", "ABSENT - TIL" },
			{ "0010", "MISCARRIAGE - TIL" },
			{ "0011", "QTR CASUAL LEAVE - TIL" }, { "0012", "SUSPENSION - TIL" },
			{ "0013", "STRIKE - TIL" },
			{ "0014", "ACCIDENT LEAVE_INT - TIL" }, { "0015", "LOCK OUT - TIL" },
			{ "0016", "ACCIDENT LEAVE_EXT - TIL" }, { "0017", "COMP OFF-L" },
			{ "0018", "COMP OFF-E" }, { "0019", "SPECIAL LEAVE" },
			{ "0020", "MATERNITY SINGLE - TIL" },
			{ "0021", "MATERNITY TWINS - TIL" },
			{ "0022", "Leave encashment" }, { "0030", "COMP OFF-Trainees" }, };

	/**
	 * Two-digit status codes shared by the leave and attendance readers. A code with no match is
	 * kept as it is stored, which then falls into the last status group when the lists are
	 * ordered.
	 */
	private final String[][] mLeaveStatus = { { "01", "Submitted" },
			{ "02", "Approved" }, { "03", "Rejected" }, { "04", "Cancelled" },
			{ "05", "Deleted" }, { "06", "Deemed Approved" },
			{ "07", "Posted" }, };
	/**
	 * On-duty statuses use single-digit codes, so the same state differs between tables: "1" means
	 * Approved here, while the leave table uses "02". getOnDutyRequestStatus translates with this
	 * table only.
	 */
	private final String[][] mOndutyStatus = { { "0", "Submitted" },
			{ "1", "Approved" }, { "2", "Rejected" }, { "3", "Cancelled" },
			{ "4", "Deleted" }, { "5", "Deemed Approved" },
			{ "6", "Changed" }, };

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public SqliteHelper(Context context) {

		// Version 1 with no cursor factory. Because onCreate and onUpgrade are empty, the helper
		// never creates or migrates tables; every table must already exist in the copied asset
		// file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Takes the parent directory of the file the platform would use for DB_NAME and appends
		// "/". For a databases path ending in "/databases/" plus DB_NAME, DB_PATH becomes that
		// ".../databases/" directory, which checkDataBase, copyDataBase, openDataBase and
		// exportDatabse all build on.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		// A successful read-only open of the target path counts as "exists". The file's contents
		// and tables are not checked.
		boolean dbExist = checkDataBase();

		// An existing file is never overwritten, so data written on the device survives later
		// calls. A changed asset is not copied over an existing database.
		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				// Overwrites the empty file that getReadableDatabase just created under the same
				// name, replacing it byte for byte with the asset.
				copyDataBase();

			} catch (IOException e) {

				// The IOException becomes an Error, which is unchecked. Callers' catch (Exception)
				// blocks do not intercept it, and the IOException in this method's throws clause
				// is not thrown from this path.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Stays null when the open below throws, which is how a missing file is detected.
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Opening without a create flag throws SQLiteException when the file is missing or
			// cannot be opened. The read-only mode keeps the probe from changing anything.
			checkDB = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// Logs at error level even though a missing file is the normal first-run case.
			Log.e(TAG, "Error is" + e.toString());

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			// Closes the probe connection right away so it does not hold the file open while
			// copyDataBase rewrites it.
			checkDB.close();

		}

		// True only when the open succeeded.
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// Holds how many bytes the last read returned. The loop ends as soon as read returns zero
		// or less, and read returns -1 at end of stream.
		int length;
		while ((length = myInput.read(buffer)) > 0) {

			// Writes only the bytes just read. For a 2500-byte asset, the reads return 1024, 1024
			// and 452, and the last write copies only those 452 bytes, not the stale tail of the
			// buffer.
			myOutput.write(buffer, 0, length);

		}

		// Close the streams
		myOutput.flush();
		// Streams are closed only on the success path; an IOException thrown mid-copy leaves this
		// method before reaching these lines.
		myOutput.close();
		myInput.close();

	}

	/**
	 * Left empty because the schema comes from the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Left empty; with the version fixed at 1, the platform has no version change to report.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Safe to call repeatedly: a new connection is opened only when there is none or the last one
	 * was closed. Many methods close myDataBase, so every write path calls this first.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;

		try {
			// Reuses a connection that is still open rather than opening a second read-write
			// handle on the same file.
			if (myDataBase == null || !myDataBase.isOpen())
				myDataBase = SQLiteDatabase
					.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {

			// On failure, shows a short toast and leaves myDataBase null or closed. The caller's
			// following insert, update or delete then throws, and that caller's own catch block
			// handles it.
			Toast.makeText(myContext, "Please Wait", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Closes the helper-managed connections and then myDataBase. Nothing is closed when myDataBase
	 * was never opened, and any exception during closing is ignored.
	 */
	@Override
	public synchronized void close() {
		try {
			if (myDataBase != null) {

				super.close();

				myDataBase.close();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * openDataBase is called, but the query runs on the helper's readable connection, not on
	 * myDataBase. The SQL string is run exactly as given, with no bound arguments. The caller owns
	 * the returned cursor and must close it.
	 */
	public Cursor getData(String sql) {
		openDataBase();
		return cursorGetData = this.getReadableDatabase().rawQuery(sql, null);
	}

	private long insertData(String tableName, ContentValues values) {
		openDataBase();

		// SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be inserted.
		return myDataBase.insert(tableName, null, values);
	}

	/**
	 * Applies the raw condition string as the WHERE clause with no bound arguments. The return
	 * value is the number of rows changed, so callers that treat nonzero as success count matched
	 * rows.
	 */
	private int updateData(String tableName, ContentValues values,
			String condition) {
		openDataBase();
		return myDataBase.update(tableName, values, condition, null);
	}

	/**
	 * Unlike insertData and updateData, this does not call openDataBase, so it works only while
	 * myDataBase is already open from an earlier call.
	 */
	public int deleteData(String tableName, String condition) {

		return myDataBase.delete(tableName, condition, null);

	}

	/**
	 * Copies the Employee fields into one Employee_Details row. No value is put for the
	 * picture-path column that the readers take from position 8.
	 */
	public void insertIntoEmployeeTables(Employee mEmployee) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("PersonalNo", mEmployee.getmPersonalNo());
			initialValues.put("Name", mEmployee.getmName());

			initialValues.put("IsManager", mEmployee.getmIsManager());
			initialValues.put("Gender", mEmployee.getmGender());
			initialValues.put("Department", mEmployee.getmDepartment());
			initialValues.put("DepartmentID", mEmployee.getmDepartmentID());
			initialValues.put("Level", mEmployee.getmLevel());
			initialValues.put("Location", mEmployee.getmLocation());

			initialValues.put("Manager", mEmployee.getmMyManager());
			initialValues.put("LastLoginTime", mEmployee.getmLastLoginTime());
			initialValues.put("ManagerID", mEmployee.getmManagerID());
			initialValues.put("EmployeeGroup", mEmployee.getmEmpGroup());

			// Always inserts, with no existence check, so calling this twice for the same person
			// leaves two rows. deteleRepetedInformationFromDatabase is what collapses such
			// duplicates.
			long rowid = insertData("Employee_Details", initialValues);

			// Nonzero includes -1, so a failed insert is logged here too.
			if (rowid != 0) {
				Log.e("", "" + rowid);
			}
		} catch (Exception e) {
			// getExceptionObject already writes the record, and the explicit insert that follows
			// writes it again, so one failure yields two All_Exceptions rows.
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoEmployeeTables", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
	}

	/**
	 * Reads only the first row of Employee_Details, by column position. Positions 0 to 12 must
	 * stay in this order: PersonalNo, Name, IsManager, Gender, Department, Level, Location,
	 * Manager, picture path, LastLoginTime, ManagerID, EmployeeGroup, DepartmentID. An empty table
	 * returns an Employee with no fields set.
	 */
	public Employee getEmployeeDetails() {
		Employee employee = new Employee();
		try {
			Cursor cursor = getData("select * from Employee_Details");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				employee.setmPersonalNo(cursor.getString(0));
				employee.setmName(cursor.getString(1));
				employee.setmIsManager(cursor.getString(2));
				employee.setmGender(cursor.getString(3));
				employee.setmDepartment(cursor.getString(4));
				employee.setmLevel(cursor.getString(5));
				employee.setmLocation(cursor.getString(6));
				employee.setmMyManager(cursor.getString(7));
				employee.setmUserPicPath(cursor.getString(8));
				employee.setmLastLoginTime(cursor.getString(9));
				employee.setmManagerID(cursor.getString(10));
				employee.setmEmpGroup(cursor.getString(11));
				employee.setmDepartmentID(cursor.getString(12));

			}
			// Sits outside the null check, so a null cursor would throw here and end in the catch
			// block below.
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getEmployeeDetails", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

		return employee;
	}

	public void updateLastLoginInfo(String mUserPernerId) {
		try {
			// Pattern "dd-MMM-yyyy hh:mm" uses 12-hour "hh" with no AM/PM marker, so 02:05 and
			// 14:05 produce the same text. The month abbreviation follows the default locale.
			SimpleDateFormat time = new SimpleDateFormat("dd-MMM-yyyy hh:mm");
			ContentValues initialValues = new ContentValues();
			Calendar c = Calendar.getInstance();

			initialValues.put("LastLoginTime",
					time.format(c.getTimeInMillis()));
			// The personnel number is placed between single quotes in the condition, so it must
			// not itself contain a quote. When no row matches, nothing changes and nothing is
			// reported.
			updateData("Employee_Details", initialValues, "PersonalNo ='"
					+ mUserPernerId + "'");

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "updateLastLoginInfo", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
	}

	/**
	 * Same positional mapping as the no-argument version, but limited to one PersonalNo, with the
	 * name lower-cased using the default locale. A null name at position 1 throws, and the bean is
	 * returned with only PersonalNo set.
	 */
	public Employee getEmployeeDetails(String mPernerID) {
		Employee employee = new Employee();
		try {
			Cursor cursor = getData("select * from Employee_Details where PersonalNo = '"
					+ mPernerID + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				employee.setmPersonalNo(cursor.getString(0));
				employee.setmName(cursor.getString(1).toLowerCase(
						Locale.getDefault()));
				employee.setmIsManager(cursor.getString(2));
				employee.setmGender(cursor.getString(3));
				employee.setmDepartment(cursor.getString(4));
				employee.setmLevel(cursor.getString(5));
				employee.setmLocation(cursor.getString(6));
				employee.setmMyManager(cursor.getString(7));
				employee.setmUserPicPath(cursor.getString(8));
				employee.setmLastLoginTime(cursor.getString(9));

				employee.setmManagerID(cursor.getString(10));
				employee.setmEmpGroup(cursor.getString(11));
				employee.setmDepartmentID(cursor.getString(12));
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getEmployeeDetails", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return employee;
	}

	/**
	 * Upserts into Calender_Info only those entries whose date appears in datesToUpdate, writing
	 * all four fields. The return counts entries whose insert or update call returned nonzero.
	 */
	public long RequestedDatesToUpdate(List<CalendarInfo> calInfo,
			ArrayList<String> datesToUpdate) {
		long mTotalInsertedValues = 0;

		try {
			openDataBase();
			if (calInfo != null && calInfo.size() != 0) {

				for (CalendarInfo c : calInfo) {
					// List.contains compares with String.equals, so each date must match the
					// stored text exactly, including case and separators.
					if (datesToUpdate.contains(c.getmDate())) {
						ContentValues initialvalues = new ContentValues();
						initialvalues.put("ColourCode", c.getmColourCode());
						initialvalues.put("Date", c.getmDate());
						initialvalues.put("Status", c.getmStatus());
						initialvalues.put("ToolTip", c.getmToolTip());
						long rowId = 0;
						// Besides answering yes or no, isCalenderDateAvaliable can rewrite
						// ColourCode for a date that has duplicate rows, before this update runs.
						if (isCalenderDateAvaliable(c.getmDate())) {
							rowId = updateData("Calender_Info", initialvalues,
									"Date = '" + c.getmDate() + "'");
						} else {

							rowId = insertData("Calender_Info", initialvalues);
						}
						if (rowId != 0) {

							mTotalInsertedValues = mTotalInsertedValues + 1;
						}
					}
				}
			}
		} catch (Exception e) {
			// The failure is recorded under the method name "DeleteRequestedDatesToUpdate", not
			// under this method's own name.
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "DeleteRequestedDatesToUpdate",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mTotalInsertedValues;
	}

	public long insertIntoCouponsTables(List<Coupons> couponsList) {
		// Opens the helper's writable connection just for the table wipe. That connection is
		// closed right after the delete, while the inserts below go through myDataBase.
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			openDataBase();
			// Clears every coupon row first, so after this method the table holds exactly the list
			// passed in. If the delete fails, the new rows are appended to the old ones.
			db.execSQL("delete from coupon_Details");
			db.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "coupon_Details", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		// Counts rows whose insert returned nonzero. A null list throws inside the try below, and
		// 0 is returned.
		long mTotalInsertedValues = 0;

		try {
			for (int i = 0; i < couponsList.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("EmpDivision", couponsList.get(i)
						.getmEmpDivision());
				initialValues
						.put("EmpCoupon", couponsList.get(i).getmEmpCoupon());
				initialValues.put("EmpCode", couponsList.get(i).getmEmpCode());
				initialValues.put("AuthResult",
						couponsList.get(i).getmAuthResult());

				long rowId = insertData("coupon_Details", initialValues);

				if (rowId != 0) {

					mTotalInsertedValues = mTotalInsertedValues + 1;
				}

			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoCouponTables", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		// After every refresh, the database file is copied into the app's files directory, whether
		// or not the inserts succeeded.
		exportDatabse();
		return mTotalInsertedValues;
	}

	/**
	 * Without isUpdate, an existing date changes only when the incoming ColourCode is "99" or
	 * "24", and only that column is rewritten. With isUpdate, any other code overwrites all four
	 * fields. A missing date is inserted in both modes.
	 */
	public long insertIntoCalenderTables(List<CalendarInfo> mCalenderList,
			boolean isUpdate) {
		long mTotalInsertedValues = 0;

		try {
			for (int i = 0; i < mCalenderList.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("ColourCode", mCalenderList.get(i)
						.getmColourCode());
				initialValues.put("Date", mCalenderList.get(i).getmDate());
				initialValues.put("Status", mCalenderList.get(i).getmStatus());
				initialValues
						.put("ToolTip", mCalenderList.get(i).getmToolTip());
				long rowId = 0;
				// toString throws on a null date or colour code. That ends the loop inside the
				// try, so later entries are skipped and the count so far is returned.
				String mDate = mCalenderList.get(i).getmDate().toString();
				String mColorCode = mCalenderList.get(i).getmColourCode()
						.toString();

				// Worked case: the date exists and the incoming code is "10". In this branch
				// nothing is written and rowId stays 0. In the isUpdate branch, the full row is
				// updated and counted.
				if (!isUpdate) {
					if (isCalenderDateAvaliable(mDate)) {
						if (mColorCode.equalsIgnoreCase("99")) {
							ContentValues iValues = new ContentValues();
							// Code-only updates do not assign rowId, so they are not counted in
							// the return value even when a row changes.
							iValues.put("ColourCode", "99");
							updateData("Calender_Info", iValues, "Date = '"
									+ mDate + "'");
						} else if (mColorCode.equalsIgnoreCase("24")) {
							ContentValues iValues = new ContentValues();
							iValues.put("ColourCode", "24");
							updateData("Calender_Info", iValues, "Date = '"
									+ mDate + "'");
						}
					} else {
						rowId = insertData("Calender_Info", initialValues);
					}
				} else {
					// Same "99"/"24" handling as the insert-mode branch; only the fallback for
					// other codes differs.
					if (isCalenderDateAvaliable(mDate)) {
						if (mColorCode.equalsIgnoreCase("99")) {
							ContentValues iValues = new ContentValues();
							iValues.put("ColourCode", "99");
							updateData("Calender_Info", iValues, "Date = '"
									+ mDate + "'");
						} else if (mColorCode.equalsIgnoreCase("24")) {
							ContentValues iValues = new ContentValues();
							iValues.put("ColourCode", "24");
							updateData("Calender_Info", iValues, "Date = '"
									+ mDate + "'");

						} else {
							rowId = updateData("Calender_Info", initialValues,
									"Date = '" + mDate + "'");
						}
					} else {
						rowId = insertData("Calender_Info", initialValues);
					}
				}
				// For inserts, rowId is the new row id; for full updates, it is the number of rows
				// changed. Either nonzero value adds one to the total.
				if (rowId != 0) {

					mTotalInsertedValues = mTotalInsertedValues + 1;
				}
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoCalenderTables", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mTotalInsertedValues;
	}

	/**
	 * Returns true when at least one Calender_Info row has the date, and false when there are none
	 * or the query fails. As a side effect, when a date has more than one row and any of them has
	 * ColourCode "24", every row for that date is set to "24".
	 */
	private boolean isCalenderDateAvaliable(String getmDate) {
		// Starts true, so only the empty-result branch and the catch block report a missing date.
		boolean result = true;

		Cursor cursor = null;
		try {
			cursor = getData("select ColourCode from Calender_Info where  Date = '"
					+ getmDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				// The rewrite runs only for duplicates. A single row is left as it is, even when
				// its code is "24".
				if (cursor.getCount() > 1) {

					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						// Walks the rows in cursor order and stops at the first "24". For rows
						// "10", "24", "30", the second row triggers one update that sets all three
						// rows to "24".
						if (cursor.getString(0).toString()
								.equalsIgnoreCase("24")) {
							ContentValues initialValues = new ContentValues();
							initialValues.put("ColourCode", "24");
							updateData("Calender_Info", initialValues, "Date = '"
									+ getmDate + "'");
							break;
						} else {
							cursor.moveToNext();
						}
					}
				}
				cursor.close();
			} else {
				result = false;
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isCalenderDateAvaliable", e.toString());
			insertIntoExceptionTables(exceptionDetails);
			cursor.close();

			try {
				result = false;
			} catch (Exception e1) {

			}
		}

		return result;
	}

	/**
	 * Looks a date up by column name. When no row exists, it returns a bean with the requested
	 * date and empty strings for colour, status and tooltip, rather than null.
	 */
	public CalendarInfo getCalendarInfo(String mDate) {
		CalendarInfo calendarInfo = new CalendarInfo();
		Cursor c = getData("select * from Calender_Info where Date = '" + mDate
				+ "'");
		if (c != null && c.getCount() != 0) {
			c.moveToFirst();
			calendarInfo.setmColourCode(c.getString(c
					.getColumnIndex("ColourCode")));
			calendarInfo.setmDate(mDate);
			calendarInfo.setmStatus(c.getString(c.getColumnIndex("Status")));
			calendarInfo.setmToolTip(c.getString(c.getColumnIndex("ToolTip")));
		} else {
			calendarInfo.setmColourCode("");
			calendarInfo.setmDate(mDate);
			calendarInfo.setmStatus("");
			calendarInfo.setmToolTip("");
		}
		c.close();
		return calendarInfo;
	}

	/**
	 * Returns 24 when any row for the date has code "24". Otherwise it returns the code of the
	 * last row read. For rows "10", "24" it returns 24; for rows "10", "30" it returns 30. With no
	 * rows, or a first code that is not numeric, it returns 0.
	 */
	public int getColorCode(String mDate) {
		int mColoreCode = 0;

		try {
			Cursor cursor = getData("select ColourCode from Calender_Info where Date= '"
					+ mDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					if (cursor.getString(0).equalsIgnoreCase("24")) {
						// Stops at the first "24", so that value wins over any later row for the
						// same date.
						mColoreCode = Integer.parseInt(cursor.getString(0));
						break;
					}
					mColoreCode = Integer.parseInt(cursor.getString(0));
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getColorCode", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mColoreCode;

	}

	/**
	 * Maps every Calender_Info row by position: 0 ColourCode, 1 Date, 2 Status, 3 ToolTip. The
	 * list is in the order the query returns rows, since there is no ORDER BY.
	 */
	public ArrayList<CalendarInfo> getCalendarInfos() {
		ArrayList<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
		try {
			Cursor cursor = getData("select * from Calender_Info");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					CalendarInfo calendarInfo = new CalendarInfo();
					calendarInfo.setmColourCode(cursor.getString(0));
					calendarInfo.setmDate(cursor.getString(1));
					calendarInfo.setmStatus(cursor.getString(2));
					calendarInfo.setmToolTip(cursor.getString(3));
					calendarInfos.add(calendarInfo);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getCalendarInfos", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return calendarInfos;
	}

	/**
	 * Counts the Calender_Info rows whose ColourCode equals mStatus and returns the count as text:
	 * three matching rows give "3", and no rows give "0". The result is null only when the query
	 * throws.
	 */
	public String getCalendarUnknownAttendanceStatus(String mStatus,
			String mcurrentDate) {
		String count = null;

		try {
			Cursor cursor = getData("select Date from Calender_Info where ColourCode = '"
					+ mStatus + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				int total = 0;
				for (int i = 0; i < cursor.getCount(); i++) {
					total++;
					cursor.moveToNext();
				}
				// The loop steps through every row, so total equals the cursor's row count here.
				count = "" + total++;
				cursor.close();
			} else
				count = "0";
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getCalendarUnknownAttendanceStatus",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return count;
	}

	/**
	 * Dates are compared as text, so both bounds must use the same format as the stored Date
	 * values, and that format must sort chronologically as text. DISTINCT * merges rows that are
	 * identical in every column before they are counted.
	 */
	public int getHolidaysInBetween(String mStartDate, String mEndDate) {
		int i = 0;

		try {
			Cursor cursor = getData("select DISTINCT * from Calender_Info where ColourCode = '24' AND Date >= '"
					+ mStartDate + "' AND Date <= '" + mEndDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				i = cursor.getCount();
			} else
				cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getHolidaysInBetween", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return i;
	}

	/**
	 * Returns the Date value of each code "24" row in the inclusive range. When there is none, it
	 * returns a one-element list holding "", not an empty list, so callers that check size see 1.
	 */
	public List<String> getHoliDays(String sDate, String eDate) {
		List<String> holiDays = new ArrayList<String>();

		Cursor cursor = getData("select DISTINCT * from Calender_Info where ColourCode = '24' AND Date >= '"
				+ sDate + "' AND Date <= '" + eDate + "'");
		if (cursor != null && cursor.getCount() != 0) {

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String holiDate = cursor.getString(cursor
						.getColumnIndex("Date"));
				holiDays.add(holiDate);
				cursor.moveToNext();
			}

		} else {
			holiDays.add("");
		}
		cursor.close();

		return holiDays;

	}

	/**
	 * When isUpdate is false, every entry is appended. When it is true, entries are upserted by
	 * LeaveCode, overwriting all seven columns of every row with that code. The return counts
	 * calls that came back nonzero.
	 */
	public long insertIntoLeaveBalanceTables(
			List<LeaveBalance> mLeaveBalances, boolean isUpdate) {
		long mTotalInsertedValues = 0;

		try {

			for (int i = 0; i < mLeaveBalances.size(); i++) {

				ContentValues initialValues = new ContentValues();
				initialValues.put("Balance", mLeaveBalances.get(i)
						.getmBalance());
				initialValues.put("LeaveName", mLeaveBalances.get(i)
						.getmLeaveName());
				initialValues.put("Year", mLeaveBalances.get(i).getmYear());
				initialValues.put("IsVisible", mLeaveBalances.get(i)
						.getmIsVisible());
				initialValues.put("LeaveCode", mLeaveBalances.get(i)
						.getmLeaveCode());
				initialValues.put("SeqNo", mLeaveBalances.get(i).getmSeqNo());
				initialValues.put("ShowBalance", mLeaveBalances.get(i)
						.getmShowBalance());

				long rowId = 0;

				if (!isUpdate) {
					rowId = insertData("LeaveBalance_Info", initialValues);

				} else {

					if (isLeaveCodeExist(mLeaveBalances.get(i).getmLeaveCode())) {

						rowId = updateData("LeaveBalance_Info", initialValues,
								"LeaveCode = '"
										+ mLeaveBalances.get(i).getmLeaveCode()
										+ "'");

					} else {

						rowId = insertData("LeaveBalance_Info", initialValues);

					}

				}

				if (rowId != 0) {

					mTotalInsertedValues = mTotalInsertedValues + 1;
				}
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoLeaveBalanceTables",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mTotalInsertedValues;
	}

	/**
	 * True when any LeaveBalance_Info row has the code, whatever its IsVisible value.
	 */
	private boolean isLeaveCodeExist(String getmLeaveCode) {
		boolean result = false;

		try {
			Cursor cursor = getData("select * from LeaveBalance_Info where LeaveCode = '"
					+ getmLeaveCode + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				result = true;
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isLeaveCodeExist", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return result;
	}

	/**
	 * Like isLeaveCodeExist, but only rows whose IsVisible text is exactly 'true' count. The two
	 * maternity variants "0020" and "0021" from mLeaveType are checked against the balance stored
	 * under "0004".
	 */
	public boolean isLCodeExist(String getmLeaveCode) {
		boolean result = false;

		try {
			if (getmLeaveCode.equalsIgnoreCase("0020")
					|| getmLeaveCode.equalsIgnoreCase("0021"))
				getmLeaveCode = "0004";

			Cursor cursor = getData("select * from LeaveBalance_Info where IsVisible = 'true' and LeaveCode = '"
					+ getmLeaveCode + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				result = true;
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isLeaveCodeExist", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return result;
	}

	/**
	 * Maps every LeaveBalance_Info row by position: 0 Balance, 1 LeaveName, 2 Year, 3 IsVisible, 4
	 * LeaveCode, 5 SeqNo, 6 ShowBalance. DISTINCT * hides rows that are identical in every column.
	 */
	public ArrayList<LeaveBalance> getAllLeaveDetails() {
		ArrayList<LeaveBalance> leaveBalences = new ArrayList<LeaveBalance>();

		Cursor cursor = getData("select distinct * from LeaveBalance_Info");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				LeaveBalance leaveBalence = new LeaveBalance();
				leaveBalence.setmBalance(cursor.getString(0));
				leaveBalence.setmLeaveName(cursor.getString(1));
				leaveBalence.setmYear(cursor.getString(2));
				leaveBalence.setmIsVisible(cursor.getString(3));
				leaveBalence.setmLeaveCode(cursor.getString(4));
				leaveBalence.setmSeqNo(cursor.getString(5));
				leaveBalence.setmShowBalance(cursor.getString(6));
				leaveBalences.add(leaveBalence);
				cursor.moveToNext();
			}
			cursor.close();
			// cursorGetData was just set to this same cursor by getData. Closing myDataBase here
			// means the next write must reopen it through openDataBase.
			cursorGetData.close();
			myDataBase.close();
		}
		cursor.close();
		return leaveBalences;

	}

	/**
	 * The same append-or-upsert pattern as the leave balances, keyed on PunchDate. In update mode,
	 * every existing row for that date receives all seven punch fields.
	 */
	public long insertIntoPunchDataTables(List<PunchData> mPunchDatas,
			boolean isUpdate) {
		long mTotalInsertedValues = 0;

		try {

			for (int i = 0; i < mPunchDatas.size(); i++) {

				ContentValues initialValues = new ContentValues();
				initialValues.put("Attr1", mPunchDatas.get(i).getmAttr1());
				initialValues.put("Attr2", mPunchDatas.get(i).getmAttr2());
				initialValues.put("InPunch", mPunchDatas.get(i).getmInPunch());
				initialValues.put("OutPunch", mPunchDatas.get(i)
						.getmOutPunch());
				initialValues.put("MidPunchEnd", mPunchDatas.get(i)
						.getmMidPunchEnd());
				initialValues.put("MidPunchStart", mPunchDatas.get(i)
						.getmMidPunchStart());
				initialValues.put("PunchDate", mPunchDatas.get(i)
						.getmPunchDate());

				long rowId = 0;

				if (!isUpdate) {
					rowId = insertData("PunchData_Info", initialValues);

				} else {

					if (isPunchDateCodeExist(mPunchDatas.get(i).getmPunchDate())) {

						rowId = updateData("PunchData_Info", initialValues,
								"PunchDate = '"
										+ mPunchDatas.get(i).getmPunchDate()
										+ "'");

					} else {

						rowId = insertData("PunchData_Info", initialValues);

					}

				}

				if (rowId != 0) {

					mTotalInsertedValues = mTotalInsertedValues + 1;
				}
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoPunchDataTables", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mTotalInsertedValues;
	}

	/**
	 * True when any PunchData_Info row has the given PunchDate.
	 */
	private boolean isPunchDateCodeExist(String getmPunchDate) {
		boolean result = false;

		try {
			Cursor cursor = getData("select * from PunchData_Info where  PunchDate = '"
					+ getmPunchDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				result = true;
			}

			else {
				cursor.close();
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isPunchDateCodeExist", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

		return result;

	}

	/**
	 * Returns the number of rows in PunchData_Info. When getData throws, the cursor stays null and
	 * the close after the catch throws to the caller.
	 */
	public int punchCount() {
		int count = 0;
		Cursor cursorPunchdata = null;
		try {

			cursorPunchdata = getData("select * from PunchData_Info");
			count = cursorPunchdata.getCount();
		} catch (Exception e) {

			ExceptionDetails mExceptionDetails = getExceptionObject(
					"SqliteHelper", "readPunchData", e.toString());
			insertIntoExceptionTables(mExceptionDetails);
		}
		cursorPunchdata.close();
		return count;
	}

	/**
	 * With a non-empty date, it reads the matching row; with a null or empty date, it reads the
	 * first row of the table. Without ORDER BY, SQLite does not fix which row comes first. With no
	 * rows, an empty PunchData is returned.
	 */
	public PunchData readPunchData(String date) {
		PunchData punchData = new PunchData();
		try {
			Cursor cursorPunchdata;
			if (date != null && date.length() != 0) {
				cursorPunchdata = getData("select * from PunchData_Info where PunchDate ='"
						+ date + "'");
			} else {

				cursorPunchdata = getData("select * from PunchData_Info");

			}

			if (cursorPunchdata != null && cursorPunchdata.getCount() != 0) {
				cursorPunchdata.moveToFirst();
				punchData.setmAttr1(cursorPunchdata.getString(cursorPunchdata
						.getColumnIndex("Attr1")));
				punchData.setmAttr2(cursorPunchdata.getString(cursorPunchdata
						.getColumnIndex("Attr2")));
				punchData.setmInPunch(cursorPunchdata.getString(cursorPunchdata
						.getColumnIndex("InPunch")));
				punchData.setmMidPunchEnd(cursorPunchdata
						.getString(cursorPunchdata
								.getColumnIndex("MidPunchEnd")));
				punchData.setmMidPunchStart(cursorPunchdata
						.getString(cursorPunchdata
								.getColumnIndex("MidPunchStart")));
				punchData.setmOutPunch(cursorPunchdata
						.getString(cursorPunchdata.getColumnIndex("OutPunch")));
				punchData.setmPunchDate(cursorPunchdata
						.getString(cursorPunchdata.getColumnIndex("PunchDate")));
			}

			cursorPunchdata.close();
		} catch (Exception e) {

			ExceptionDetails mExceptionDetails = getExceptionObject(
					"SqliteHelper", "readPunchData", e.toString());
			insertIntoExceptionTables(mExceptionDetails);
		}
		return punchData;

	}

	/**
	 * Shift rows are appended or upserted by Date, and break rows are always inserted. Only the
	 * shift count is returned; the break count is just logged. shifts must not be null, because
	 * the two getters run outside the try.
	 */
	public long insertIntoShiftDetails(Shifts shifts, boolean isUpdate) {
		long mTotalInsertedShiftValues = 0;
		long mTotalInsertedBreakValues = 0;
		List<ShiftDetails> mShiftDetails = shifts.getmShiftDetails();
		List<BreakDetails> mBreakDetails = shifts.getmBreakDetails();

		try {

			for (int i = 0; i < mShiftDetails.size(); i++) {

				ContentValues initialValues = new ContentValues();
				initialValues
						.put("Date", mShiftDetails.get(i).getmDate());
				initialValues.put("EndTime", mShiftDetails.get(i)
						.getmEndTime());
				initialValues.put("ShiftCode", mShiftDetails.get(i)
						.getmShiftCode());
				initialValues.put("StartTime", mShiftDetails.get(i)
						.getmStartTime());
				initialValues.put("ShiftText", mShiftDetails.get(i)
						.getmShiftText());
				initialValues.put("IsOffOrHoliday", mShiftDetails.get(i)
						.getmIsOffOrHoliday());

				long rowId = 0;
				if (!isUpdate) {
					rowId = insertData("Shift_Details", initialValues);
				} else {
					// Upsert keyed on Date. Every existing row for that date is overwritten with
					// this shift's six fields.
					if (isShiftDateExist(mShiftDetails.get(i).getmDate())) {
						rowId = updateData("Shift_Details", initialValues,
								"Date = '" + mShiftDetails.get(i).getmDate()
										+ "'");
					} else {
						rowId = insertData("Shift_Details", initialValues);
					}
				}

				if (rowId != 0) {
					mTotalInsertedShiftValues = mTotalInsertedShiftValues + 1;
				}
			}

			// In update mode, all breaks are cleared first, so the table then holds exactly the
			// new list. Outside update mode, breaks are appended to what is there. A failure of
			// the delete is ignored, and the inserts still run.
			if (isUpdate) {
				try {
					SQLiteDatabase db = this.getWritableDatabase();
					{
						openDataBase();
						db.execSQL("delete from Break_Details");
						db.close();
					}
				} catch (Exception e) {

				}
			}
			for (int i = 0; i < mBreakDetails.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("EndBreak", mBreakDetails.get(i)
						.getmEndBreak());
				initialValues
						.put("SeqNo", mBreakDetails.get(i).getmSeqNo());
				initialValues.put("ShiftCode", mBreakDetails.get(i)
						.getmShiftCode());
				initialValues.put("StartBreak", mBreakDetails.get(i)
						.getmStartBreak());
				long rowId = insertData("Break_Details", initialValues);

				if (rowId != 0) {
					mTotalInsertedBreakValues = mTotalInsertedBreakValues + 1;
				}
			}

			Log.w("BreakDetails ", "" + mTotalInsertedBreakValues);

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoShift_DetailsTables",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mTotalInsertedShiftValues;
	}

	/**
	 * True when any Shift_Details row has the given Date.
	 */
	private boolean isShiftDateExist(String getmDate) {
		boolean result = false;

		Cursor cursor = null;
		try {
			cursor = getData("select * from Shift_Details where  Date = '"
					+ getmDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				result = true;
			} else {
				cursor.close();
			}

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isShiftDateExist", e.toString());
			insertIntoExceptionTables(exceptionDetails);
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the first Shift_Details row only, by column name. An empty table gives an empty
	 * bean.
	 */
	public ShiftDetails getShiftDetails() {
		ShiftDetails mshiftDetails = new ShiftDetails();

		try {

			Cursor cursor = getData("select * from Shift_Details");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				mshiftDetails.setmDate(cursor.getString(cursor
						.getColumnIndex("Date")));
				mshiftDetails.setmEndTime(cursor.getString(cursor
						.getColumnIndex("EndTime")));
				mshiftDetails.setmIsOffOrHoliday(cursor.getString(cursor
						.getColumnIndex("IsOffOrHoliday")));
				mshiftDetails.setmShiftCode(cursor.getString(cursor
						.getColumnIndex("ShiftCode")));
				mshiftDetails.setmShiftText(cursor.getString(cursor
						.getColumnIndex("ShiftText")));
				mshiftDetails.setmStartTime(cursor.getString(cursor
						.getColumnIndex("StartTime")));
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getShiftDetails", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mshiftDetails;

	}

	/**
	 * Unlike getShiftDetails, this returns null when no row has the date. It returns a fresh,
	 * empty bean only when the query itself throws.
	 */
	public ShiftDetails getShiftDetailsBasdDate(String mDate) {
		ShiftDetails mshiftDetails = new ShiftDetails();

		try {

			Cursor cursor = getData("select * from Shift_Details where  Date ='"
					+ mDate + "'");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				mshiftDetails.setmDate(cursor.getString(cursor
						.getColumnIndex("Date")));
				mshiftDetails.setmEndTime(cursor.getString(cursor
						.getColumnIndex("EndTime")));
				mshiftDetails.setmIsOffOrHoliday(cursor.getString(cursor
						.getColumnIndex("IsOffOrHoliday")));
				mshiftDetails.setmShiftCode(cursor.getString(cursor
						.getColumnIndex("ShiftCode")));
				mshiftDetails.setmShiftText(cursor.getString(cursor
						.getColumnIndex("ShiftText")));
				mshiftDetails.setmStartTime(cursor.getString(cursor
						.getColumnIndex("StartTime")));
				cursor.close();
			} else {
				mshiftDetails = null;
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getShiftDetails", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mshiftDetails;

	}

	/**
	 * Returns only the first Break_Details row, even though a shift can have several breaks with
	 * different SeqNo values. An empty table gives an empty bean.
	 */
	public BreakDetails getBreakDetails() {
		BreakDetails mbreakDetails = new BreakDetails();

		try {
			Cursor cursor = getData("select * from Break_Details");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				mbreakDetails.setmEndBreak(cursor.getString(cursor
						.getColumnIndex("EndBreak")));
				mbreakDetails.setmSeqNo(cursor.getString(cursor
						.getColumnIndex("SeqNo")));
				mbreakDetails.setmShiftCode(cursor.getString(cursor
						.getColumnIndex("ShiftCode")));
				mbreakDetails.setmStartBreak(cursor.getString(cursor
						.getColumnIndex("StartBreak")));
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getShiftDetails", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return mbreakDetails;
	}

	/**
	 * When isManager is false, the table is emptied before the rows are written, so the list
	 * replaces what was stored. When isManager is true, rows are merged into the existing ones.
	 * Each entry's 16 fields go into one ContentValues.
	 */
	public void insertIntoLeaveRequestStatus(
			List<LeaveRequestStatus> leaveRequestStatus, boolean isUpdate,
			boolean isManager) {
		// The wipe uses the helper's writable connection and closes it, while the writes below go
		// through myDataBase.
		if (!isManager) {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				{
					openDataBase();
					db.execSQL("delete from Leave_RequestStatus");
					db.close();
				}
			} catch (Exception e) {
				ExceptionDetails exceptionDetails = getExceptionObject(
						"SqliteHelper", "getAttendanceRequestStatus",
						e.toString());
				insertIntoExceptionTables(exceptionDetails);
			}
		}
		try {
			for (int i = 0; i < leaveRequestStatus.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("CreatedDateTime", leaveRequestStatus.get(i)
						.getmSubmitedDate());
				initialValues.put("EndDate", leaveRequestStatus.get(i)
						.getmToDate());
				initialValues.put("LeaveType", leaveRequestStatus.get(i)
						.getmRequestType());
				initialValues.put("Pernr", leaveRequestStatus.get(i)
						.getmPernr());
				initialValues.put("RequestId", leaveRequestStatus.get(i)
						.getmRequestID());
				initialValues.put("StartDate", leaveRequestStatus.get(i)
						.getmFromDate());
				initialValues.put("Status", leaveRequestStatus.get(i)
						.getmRequestStatus());

				initialValues.put("endDayDuration", leaveRequestStatus.get(i)
						.getmToDayType());
				initialValues.put("stDayDuration", leaveRequestStatus.get(i)
						.getmFromDayType());
				initialValues.put("AbsDays", leaveRequestStatus.get(i)
						.getmAbsenceDaysNum());
				initialValues.put("CalDays", leaveRequestStatus.get(i)
						.getmCalendarDaysNum());
				initialValues.put("empName", leaveRequestStatus.get(i)
						.getmEmployeeName());
				initialValues.put("empComment", leaveRequestStatus.get(i)
						.getmComments());
				initialValues.put("WorkItemId", leaveRequestStatus.get(i)
						.getmWorkItemID());
				initialValues.put("ReqType", leaveRequestStatus.get(i)
						.getmReqType());
				initialValues.put("TimeStamp", leaveRequestStatus.get(i)
						.getmTimeStamp()); 
				// isDateExist probes by RequestId alone, while the update also filters on Pernr.
				// If the id exists under another Pernr, the update changes nothing and no insert
				// follows. A probe result of 2 (query error) skips the entry.
				if (isUpdate) {

					int result = isDateExist(leaveRequestStatus.get(i)
							.getmRequestID(), "0");

					if (result == 0) {
						int value = updateData("Leave_RequestStatus",
								initialValues, "Pernr = '"
										+ leaveRequestStatus.get(i).getmPernr()
										+ "' AND RequestId ='"
										+ leaveRequestStatus.get(i)
												.getmRequestID() + "'");
						if (value > 0) {
							Log.e("RequestId updated", ""
									+ leaveRequestStatus.get(i).getmRequestID());
						}
					} else if (result == 1) {
						Log.e("insert Leave_RequestStatus", ""
								+ leaveRequestStatus.get(i).getmRequestID());
						insertData("Leave_RequestStatus", initialValues);
					}
				} else {

					// Outside update mode, entries are appended without checking for existing
					// request ids.
					insertData("Leave_RequestStatus", initialValues);
				}
			}
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoLeaveRequestStatus",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

	}

	/*
	 * @Param RequestType 0 Leave table 1 onDuty Table 2 Attendance table
	 * Returns 0 if the request exists, 1 if not, 2 on error
	 */

	private int isDateExist(String getmRequestID, String RequestType) {
		int i = 0;
		Cursor cursor = null;
		try {
			if (RequestType.equalsIgnoreCase("0")) {
				cursor = getData("select * from Leave_RequestStatus where  RequestId ='"
						+ getmRequestID + "'");
			} else if (RequestType.equalsIgnoreCase("1")) {
				cursor = getData("select * from onDuty_RequestStatus where  RequestId ='"
						+ getmRequestID + "'");
			} else if (RequestType.equalsIgnoreCase("2")) {
				cursor = getData("select * from Attendance_RequestStatus where  RequestId ='"
						+ getmRequestID + "'");
			}
			// Only the row count matters here; the row's contents are not read.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.close();
				i = 0;
			} else {

				cursor.close();
				i = 1;
			}
		} catch (Exception e) {
			cursor.close();
			i = 2;
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "isDateExist", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

		return i;
	}

	/**
	 * isMytask selects rows whose Pernr differs from mPerner, meaning other people's requests.
	 * Otherwise only mPerner's own rows are read. Columns are read by position 0 to 15 in the
	 * table's declared order.
	 */
	public List<LeaveRequestStatus> getLeaveRequestStatus(String mPerner,
			boolean isMytask) {
		List<LeaveRequestStatus> lRequestStatus = new ArrayList<LeaveRequestStatus>();
		try {
			Cursor cursor = null;
			if (isMytask)
				cursor = getData("select * from Leave_RequestStatus where  Pernr !='"
						+ mPerner + "'");
			else {
				cursor = getData("select * from Leave_RequestStatus where  Pernr ='"
						+ mPerner + "'");
			}
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					LeaveRequestStatus lStatus = new LeaveRequestStatus();
					String mSubmittedDate = cursor.getString(0);
					if (mSubmittedDate != null
							&& mSubmittedDate.length() != 0) {
						// Converts yyyyMMdd into dd-MMM-yyyy by position: characters 6-7 become
						// the day, 4-5 pick the month from mMonths, and 0-3 give the year. Month
						// digits "11" give "NOV". A shorter or non-numeric value throws and ends
						// the whole read in the catch block below.
						String temp = "" + mSubmittedDate.subSequence(6, 8);
						temp += "-"
								+ mMonths[Integer.parseInt(""
										+ mSubmittedDate.subSequence(4, 6)) - 1];
						temp += "-" + mSubmittedDate.subSequence(0, 4);
						mSubmittedDate = temp;
					}
					lStatus.setmSubmitedDate(mSubmittedDate);

					String mToDate = cursor.getString(1);
					if (mToDate != null && mToDate.length() != 0) {
						String temp = "" + mToDate.subSequence(6, 8);
						temp += "-"
								+ mMonths[Integer.parseInt(""
										+ mToDate.subSequence(4, 6)) - 1];
						temp += "-" + mToDate.subSequence(0, 4);
						mToDate = temp;
					}

					lStatus.setmToDate(mToDate);

					String leaveType = cursor.getString(2);
					// On a match, the code is kept in setmLeaveCode and the display name is shown
					// in lower case. On no match, the raw code is shown and no leave code is set.
					for (int j = 0; j < mLeaveType.length; j++) {
						if (leaveType
								.equalsIgnoreCase(mLeaveType[j][0])) {
							leaveType = mLeaveType[j][1]
									.toLowerCase();
							lStatus.setmLeaveCode(mLeaveType[j][0]);
							break;
						}
					}

					lStatus.setmRequestType(leaveType);
					lStatus.setmPernr(cursor.getString(3));
					lStatus.setmRequestID(cursor.getString(4));

					String mFromDate = cursor.getString(5);

					if (mFromDate != null && mFromDate.length() != 0) {
						String temp = "" + mFromDate.subSequence(6, 8);
						temp += "-"
								+ mMonths[Integer.parseInt(""
										+ mFromDate.subSequence(4, 6)) - 1];
						temp += "-" + mFromDate.subSequence(0, 4);
						mFromDate = temp;
					}

					lStatus.setmFromDate(mFromDate);

					// Turns the two-digit status code into its display word. The grouping below
					// compares against these words, so an unmapped code lands in the last group.
					String status = cursor.getString(6);
					if (status != null && status.length() != 0) {
						for (int j = 0; j < mLeaveStatus.length; j++) {
							if (status
									.equalsIgnoreCase(mLeaveStatus[j][0])) {
								status = mLeaveStatus[j][1];
								break;
							}
						}
					}
					lStatus.setmRequestStatus(status);
					// Column 7 is endDayDuration and column 8 is stDayDuration. FD, FH and SH are
					// expanded to words, and anything else passes through. A null value throws
					// here and ends the read.
					if (cursor.getString(7).equalsIgnoreCase("FD")) {
						lStatus.setmToDayType("FULL DAY");
					} else if (cursor.getString(7).equalsIgnoreCase("FH")) {
						lStatus.setmToDayType("FIRST HALF");
					} else if (cursor.getString(7).equalsIgnoreCase("SH")) {
						lStatus.setmToDayType("SECOND HALF");
					} else {
						lStatus.setmToDayType(cursor.getString(7));
					}
					if (cursor.getString(8).equalsIgnoreCase("FD")) {
						lStatus.setmFromDayType("FULL DAY");
					} else if (cursor.getString(8).equalsIgnoreCase("FH")) {
						lStatus.setmFromDayType("FIRST HALF");
					} else if (cursor.getString(8).equalsIgnoreCase("SH")) {
						lStatus.setmFromDayType("SECOND HALF");
					} else {
						lStatus.setmFromDayType((cursor.getString(8)));
					}
					lStatus.setmAbsenceDaysNum(cursor.getString(9));
					lStatus.setmCalendarDaysNum(cursor.getString(10));
					lStatus.setmEmployeeName(cursor.getString(11));
					lStatus.setmComments(cursor.getString(12));
					lStatus.setmWorkItemID(cursor.getString(13));
					lStatus.setmReqType(cursor.getString(14));
					lStatus.setmTimeStamp(cursor.getString(15));
					lRequestStatus.add(lStatus);
					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getLeaveRequestStatus", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		// Sorts the results into four groups by display status: Submitted, Approved, Rejected, and
		// everything else (including Cancelled, Deleted, Deemed Approved, Posted and unmapped
		// codes). Each group is sorted with LeaveDateComperator and then appended in that order.
		List<LeaveRequestStatus> lSubmitted = new ArrayList<LeaveRequestStatus>();
		List<LeaveRequestStatus> lApproved = new ArrayList<LeaveRequestStatus>();
		List<LeaveRequestStatus> lRejected = new ArrayList<LeaveRequestStatus>();
		List<LeaveRequestStatus> lCanceled = new ArrayList<LeaveRequestStatus>();
		if ((lRequestStatus != null && lRequestStatus.size() != 0)) {

			for (LeaveRequestStatus l : lRequestStatus) {

				// A null status throws here. This loop is outside the try, so the exception
				// reaches the caller.
				if (l.getmRequestStatus().equalsIgnoreCase("submitted")) {
					lSubmitted.add(l);
				} else if (l.getmRequestStatus().equalsIgnoreCase("approved")) {
					lApproved.add(l);
				} else if (l.getmRequestStatus().equalsIgnoreCase("rejected")) {
					lRejected.add(l);
				} else {
					lCanceled.add(l);
				}
			}
		}

		lRequestStatus.clear();

		// The lists were created above and are never null, so this condition holds for every
		// group. Each group is sorted and appended, and empty groups add nothing.
		if (lSubmitted != null || lSubmitted.size() != 0) {
			Collections.sort(lSubmitted, new LeaveDateComperator());
			lRequestStatus.addAll(lSubmitted);
		}
		if (lApproved != null || lApproved.size() != 0) {
			Collections.sort(lApproved, new LeaveDateComperator());
			lRequestStatus.addAll(lApproved);
		}
		if (lRejected != null || lRejected.size() != 0) {
			Collections.sort(lRejected, new LeaveDateComperator());
			lRequestStatus.addAll(lRejected);
		}
		if (lCanceled != null || lCanceled.size() != 0) {
			Collections.sort(lCanceled, new LeaveDateComperator());
			lRequestStatus.addAll(lCanceled);
		}

		return lRequestStatus;
	}

	/**
	 * The same replace-or-merge flow as the leave status writer, for onDuty_RequestStatus rows.
	 * Existence is probed with request type "1", and each entry's 16 fields go into one row.
	 */
	public void insertIntoOnDutyRequestStatus(
			List<OnDutyRequestStatus> onDutyRequestStatus, boolean isUpdate,
			boolean isManager) {
		if (!isManager) {
			SQLiteDatabase db = this.getWritableDatabase();
			{
				try {
					openDataBase();
					db.execSQL("delete from onDuty_RequestStatus");
					db.close();
				} catch (Exception e) {
					ExceptionDetails exceptionDetails = getExceptionObject(
							"SqliteHelper", "getAttendanceRequestStatus",
							e.toString());
					insertIntoExceptionTables(exceptionDetails);
				}
			}
		}
		try {
			for (int i = 0; i < onDutyRequestStatus.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("CreatedDateTime", onDutyRequestStatus
						.get(i).getmSubmitedDate());
				initialValues.put("EndDate", onDutyRequestStatus.get(i)
						.getmToDate());
				initialValues.put("EndTime", onDutyRequestStatus.get(i)
						.getmToDayTime());
				initialValues.put("ORGEH", onDutyRequestStatus.get(i)
						.getmORGEH());
				initialValues.put("OrgVisited", onDutyRequestStatus.get(i)
						.getmOrgVisited());
				initialValues.put("PERSK", onDutyRequestStatus.get(i)
						.getmPERSK());
				initialValues.put("Pernr", onDutyRequestStatus.get(i)
						.getmPernr());
				initialValues.put("PlaceVisited", onDutyRequestStatus.get(i)
						.getmPlaceVisited());
				initialValues.put("RequestId", onDutyRequestStatus.get(i)
						.getmRequestID());

				initialValues.put("StartDate", onDutyRequestStatus.get(i)
						.getmFromDate());
				initialValues.put("StartTime", onDutyRequestStatus.get(i)
						.getmFromDayTime());
				initialValues.put("Status", onDutyRequestStatus.get(i)
						.getmRequestStatus());
				initialValues.put("empName", onDutyRequestStatus.get(i)
						.getmEmployeeName());
				initialValues.put("empComment", onDutyRequestStatus.get(i)
						.getmComments());
				initialValues.put("WorkItemId", onDutyRequestStatus.get(i)
						.getmWorkItemID());
				initialValues.put("PreviousDay", onDutyRequestStatus.get(i)
						.getmPriviousDay());

				if (isUpdate) {

					// The probe checks RequestId only, while the update below also requires the
					// same Pernr. A result of 2 skips the entry.
					int result = isDateExist(onDutyRequestStatus.get(i)
							.getmRequestID(), "1");

					if (result == 0) {
						int value = updateData("onDuty_RequestStatus",
								initialValues,
								"Pernr = '"
										+ onDutyRequestStatus.get(i)
												.getmPernr() + "' And RequestId = '"
										+ onDutyRequestStatus.get(i)
												.getmRequestID() + "'");
						if (value > 0) {
							Log.e("onDuty RequestId updated", ""
									+ onDutyRequestStatus.get(i).getmRequestID());
						}
					} else if (result == 1) {
						Log.e("insert onDuty_RequestStatus", ""
								+ onDutyRequestStatus.get(i).getmRequestID());
						insertData("onDuty_RequestStatus", initialValues);
					}
				} else {

					insertData("onDuty_RequestStatus", initialValues);
				}

			}

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoOnDutyRequestStatus",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

	}

	/**
	 * Reads onDuty_RequestStatus by position: 0 created, 1 end date, 2 end time, 3 ORGEH, 4
	 * OrgVisited, 5 PERSK, 6 Pernr, 7 PlaceVisited, 8 RequestId, 9 start date, 10 start time, 11
	 * Status, 12 to 15 name, comment, work item and previous day.
	 */
	public List<OnDutyRequestStatus> getOnDutyRequestStatus(String mPerner,
			boolean isMytask) {
		List<OnDutyRequestStatus> onDutyRequestStatus = new ArrayList<OnDutyRequestStatus>();
		try {
			Cursor cursor = null;
			if (isMytask) {
				cursor = getData("select * from onDuty_RequestStatus where  Pernr !='"
						+ mPerner + "'");
			} else {
				cursor = getData("select * from onDuty_RequestStatus where  Pernr ='"
						+ mPerner + "'");
			}

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					OnDutyRequestStatus oStatus = new OnDutyRequestStatus();
					String mSubmittedDate = cursor.getString(0);
					String mToDate = cursor.getString(1);
					String mTotime = cursor.getString(2);
					String mFromDate = cursor.getString(9);
					String mFromtime = cursor.getString(10);

					if (mSubmittedDate != null
							&& mSubmittedDate.length() != 0) {
						try {
							// Same yyyyMMdd to dd-MMM-yyyy conversion as the leave reader, but a
							// malformed value here becomes "0" for this field only, and the rest
							// of the row is still read.
							String temp = "" + mSubmittedDate.subSequence(6, 8);
							temp += "-"
									+ mMonths[Integer
											.parseInt(""
													+ mSubmittedDate
															.subSequence(4, 6)) - 1];
							temp += "-" + mSubmittedDate.subSequence(0, 4);
							mSubmittedDate = temp;
						} catch (Exception e) {
							e.printStackTrace();
							mSubmittedDate = "0";

						}

					}

					oStatus.setmSubmitedDate(mSubmittedDate);

					if (mToDate != null && mToDate.length() != 0) {
						try {
							String temp = "" + mToDate.subSequence(6, 8);
							temp += "-"
									+ mMonths[Integer.parseInt(""
											+ mToDate.subSequence(4, 6)) - 1];
							temp += "-" + mToDate.subSequence(0, 4);
							mToDate = temp;
						} catch (Exception e) {

							e.printStackTrace();
							mToDate = "0";

						}
					}
					oStatus.setmToDate(mToDate);

					if (mTotime != null && mTotime.length() != 0
							&& mTotime.length() >= 6) {
						// Values of six or more characters are cut to their first five, so
						// "09:30:00" becomes "09:30". Shorter values pass through unchanged.
						mTotime = mTotime.substring(0, 5);
					}
					oStatus.setmToDayTime(mTotime);

					oStatus.setmORGEH(cursor.getString(3));
					oStatus.setmOrgVisited(cursor.getString(4));
					oStatus.setmPERSK(cursor.getString(5));
					oStatus.setmPernr(cursor.getString(6));
					oStatus.setmPlaceVisited(cursor.getString(7));
					oStatus.setmRequestID(cursor.getString(8));

					if (mFromDate != null && mFromDate.length() != 0) {
						try {
							String temp = "" + mFromDate.subSequence(6, 8);
							temp += "-"
									+ mMonths[Integer.parseInt(""
											+ mFromDate.subSequence(4, 6)) - 1];
							temp += "-" + mFromDate.subSequence(0, 4);
							mFromDate = temp;
						} catch (Exception e) {
							e.printStackTrace();
							mFromDate = "0";
						}
					}
					oStatus.setmFromDate(mFromDate);

					if (mFromtime != null && mFromtime.length() != 0
							&& mFromtime.length() >= 6) {
						try {
							mFromtime = mFromtime.substring(0, 5);
						} catch (Exception e) {

							e.printStackTrace();
							mFromtime = "00:00:00";
						}
					}

					oStatus.setmFromDayTime(mFromtime);

					// Translated with the single-digit on-duty table, not the two-digit leave
					// table.
					String status = cursor.getString(11);
					if (status != null && status.length() != 0) {
						for (int j = 0; j < mOndutyStatus.length; j++) {
							if (status
									.equalsIgnoreCase(mOndutyStatus[j][0])) {
								status = mOndutyStatus[j][1];
								break;
							}
						}
					}
					oStatus.setmRequestStatus(status);
					oStatus.setmEmployeeName(cursor.getString(12));
					oStatus.setmComments(cursor.getString(13));
					oStatus.setmWorkItemID(cursor.getString(14));
					oStatus.setmPriviousDay(cursor.getString(15));
					onDutyRequestStatus.add(oStatus);
					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getOnDutyRequestStatus", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

		List<OnDutyRequestStatus> lSubmitted = new ArrayList<OnDutyRequestStatus>();
		List<OnDutyRequestStatus> lApproved = new ArrayList<OnDutyRequestStatus>();
		List<OnDutyRequestStatus> lRejected = new ArrayList<OnDutyRequestStatus>();
		List<OnDutyRequestStatus> lCanceled = new ArrayList<OnDutyRequestStatus>();

		if (onDutyRequestStatus.size() != 0
				&& onDutyRequestStatus == null) {
		}
		// Groups by display status in the same four groups as leave requests. This loop is outside
		// the try, so a row with a null status throws to the caller.
		for (OnDutyRequestStatus l : onDutyRequestStatus) {
			if (l.getmRequestStatus().equalsIgnoreCase("submitted")) {
				lSubmitted.add(l);
			} else if (l.getmRequestStatus().equalsIgnoreCase("approved")) {
				lApproved.add(l);
			} else if (l.getmRequestStatus().equalsIgnoreCase("rejected")) {
				lRejected.add(l);
			} else {
				lCanceled.add(l);
			}
		}

		onDutyRequestStatus.clear();
		if (lSubmitted != null || lSubmitted.size() != 0) {
			Collections.sort(lSubmitted, new OndutyDateComperator());
			onDutyRequestStatus.addAll(lSubmitted);
		}

		if (lApproved != null || lApproved.size() != 0) {
			Collections.sort(lApproved, new OndutyDateComperator());
			onDutyRequestStatus.addAll(lApproved);
		}

		if (lRejected != null || lRejected.size() != 0) {
			Collections.sort(lRejected, new OndutyDateComperator());
			onDutyRequestStatus.addAll(lRejected);
		}

		if (lCanceled != null || lCanceled.size() != 0) {
			Collections.sort(lCanceled, new OndutyDateComperator());
			onDutyRequestStatus.addAll(lCanceled);
		}
		return onDutyRequestStatus;
	}

	/**
	 * Same replace-or-merge flow for Attendance_RequestStatus, probing with request type "2". The
	 * request's to-date is stored in the single Date column.
	 */
	public void insertIntoAttendanceRequestStatus(
			List<AttendanceRequestStatus> attendanceRequestStatus,
			boolean isUpdate, boolean isManager) {
		if (!isManager) {
			SQLiteDatabase db = this.getWritableDatabase();
			try {
				{
					openDataBase();
					db.execSQL("delete from Attendance_RequestStatus");
					db.close();
				}
			} catch (Exception e) {
				ExceptionDetails exceptionDetails = getExceptionObject(
						"SqliteHelper", "getAttendanceRequestStatus",
						e.toString());
				insertIntoExceptionTables(exceptionDetails);
			}
		}
		try {
			for (int i = 0; i < attendanceRequestStatus.size(); i++) {
				ContentValues initialValues = new ContentValues();
				initialValues.put("CreatedDateTime", attendanceRequestStatus
						.get(i).getmSubmitedDate());
				initialValues.put("Date", attendanceRequestStatus.get(i)
						.getmToDate());
				initialValues.put("FTPReason", attendanceRequestStatus.get(i)
						.getmFTPReason());
				initialValues.put("InPunch", attendanceRequestStatus.get(i)
						.getmInPunch());
				initialValues.put("MidPunchEnd", attendanceRequestStatus
						.get(i).getmMidPunchEnd());
				initialValues.put("MidPunchStart", attendanceRequestStatus
						.get(i).getmMidPunchStart());
				initialValues.put("OutPunch", attendanceRequestStatus.get(i)
						.getmOutPunch());
				initialValues.put("Pernr", attendanceRequestStatus.get(i)
						.getmPernr());
				initialValues.put("RequestId", attendanceRequestStatus.get(i)
						.getmRequestID());
				initialValues.put("ShiftPeriod", attendanceRequestStatus.get(i)
						.getmShiftPeriod());
				initialValues.put("Status", attendanceRequestStatus.get(i)
						.getmRequestStatus());
				initialValues.put("empName", attendanceRequestStatus.get(i)
						.getmEmployeeName());
				initialValues.put("empComment", attendanceRequestStatus.get(i)
						.getmComments());
				initialValues.put("WorkItemId", attendanceRequestStatus.get(i)
						.getmWorkItemID());
				initialValues.put("RequestType", attendanceRequestStatus.get(i)
						.getmRequestType());

				if (isUpdate) {

					// The probe checks RequestId only, while the update also matches Pernr. A
					// probe error (2) skips the entry.
					int result = isDateExist(attendanceRequestStatus.get(i)
							.getmRequestID(), "2");

					if (result == 0) {
						int value = updateData("Attendance_RequestStatus",
								initialValues, "Pernr = '"
										+ attendanceRequestStatus.get(i)
												.getmPernr()
										+ "' And RequestId ='"
										+ attendanceRequestStatus.get(i)
												.getmRequestID() + "'");
						if (value > 0) {
							Log.e("RequestId Attendance", ""
									+ attendanceRequestStatus.get(i)
											.getmRequestID());

						}
					} else if (result == 1) {
						Log.e("insert Attendance_RequestStatus", ""
								+ attendanceRequestStatus.get(i)
										.getmRequestID());
						insertData("Attendance_RequestStatus", initialValues);
					}
				} else {

					insertData("Attendance_RequestStatus", initialValues);
				}

			}

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertIntoAttendanceRequestStatus",
					e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
	}

	/**
	 * Maps every coupon row by position: 0 division, 1 coupon, 2 employee code, 3 auth result. On
	 * a query failure, the list built so far is returned.
	 */
	public List<Coupons> getCouponsDetails() {
		List<Coupons> couponsList = new ArrayList<Coupons>();
		try {
			Cursor cursor = getData("select * from coupon_Details");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					Coupons coupons = new Coupons();
					coupons.setmEmpCode(cursor.getString(2));
					coupons.setmEmpDivision(cursor.getString(0));
					coupons.setmEmpCoupon(cursor.getString(1));
					coupons.setmAuthResult(cursor.getString(3));
					couponsList.add(coupons);
					cursor.moveToNext();
				}
			}

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getCouponDeatils", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}

		return couponsList;

	}

	/**
	 * Reads Attendance_RequestStatus by position: 0 created, 1 Date, 2 FTPReason, 3 to 6 the four
	 * punch times, 7 Pernr, 8 RequestId, 9 ShiftPeriod, 10 Status, 11 to 14 name, comment, work
	 * item and request type.
	 */
	public List<AttendanceRequestStatus> getAttendanceRequestStatus(
			String mPerner, boolean isMytask) {
		List<AttendanceRequestStatus> attendanceRequestStatus = new ArrayList<AttendanceRequestStatus>();
		try {
			Cursor cursor = null;
			if (isMytask) {
				cursor = getData("select * from Attendance_RequestStatus where  Pernr !='"
						+ mPerner + "'");
			} else {
				cursor = getData("select * from Attendance_RequestStatus where  Pernr ='"
						+ mPerner + "'");
			}

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					AttendanceRequestStatus aStatus = new AttendanceRequestStatus();
					String mSubmittedDate = cursor.getString(0);
					if (mSubmittedDate != null
							&& mSubmittedDate.length() != 0) {
						// Same positional yyyyMMdd to dd-MMM-yyyy conversion. A malformed value
						// throws and ends the read, keeping only the rows already built.
						String temp = "" + mSubmittedDate.subSequence(6, 8);
						temp += "-"
								+ mMonths[Integer.parseInt(""
										+ mSubmittedDate.subSequence(4, 6)) - 1];
						temp += "-" + mSubmittedDate.subSequence(0, 4);
						mSubmittedDate = temp;
					}
					aStatus.setmSubmitedDate(mSubmittedDate);
					String mToDate = cursor.getString(1);
					if (mToDate != null && mToDate.length() != 0) {
						String temp = "" + mToDate.subSequence(6, 8);
						temp += "-"
								+ mMonths[Integer.parseInt(""
										+ mToDate.subSequence(4, 6)) - 1];
						temp += "-" + mToDate.subSequence(0, 4);
						mToDate = temp;
					}
					aStatus.setmToDate(mToDate);
					// Attendance requests store a single Date, so from-date and to-date are both
					// set to it.
					aStatus.setmFromDate(mToDate);

					aStatus.setmFTPReason(cursor.getString(2));

					String mInTime = cursor.getString(3);
					if (mInTime != null && mInTime.length() != 0
							&& mInTime.length() >= 6) {
						// Trims each punch time of six or more characters to its first five, so
						// "18:05:30" becomes "18:05". Shorter values are kept.
						mInTime = mInTime.substring(0, 5);
					}

					String mMidOutTime = cursor.getString(4);
					if (mMidOutTime != null && mMidOutTime.length() != 0
							&& mMidOutTime.length() >= 6) {
						mMidOutTime = mMidOutTime.substring(0, 5);
					}

					String mMidinTime = cursor.getString(5);

					if (mMidinTime != null && mMidinTime.length() != 0
							&& mMidinTime.length() >= 6) {
						mMidinTime = mMidinTime.substring(0, 5);
					}

					String mMOutTime = cursor.getString(6);
					if (mMOutTime != null && mMOutTime.length() != 0
							&& mMOutTime.length() >= 6) {
						mMOutTime = mMOutTime.substring(0, 5);
					}

					aStatus.setmInPunch(mInTime);

					aStatus.setmMidPunchEnd(mMidOutTime);

					aStatus.setmMidPunchStart(mMidinTime);

					aStatus.setmOutPunch(mMOutTime);
					aStatus.setmPernr(cursor.getString(7));
					aStatus.setmRequestID(cursor.getString(8));
					aStatus.setmShiftPeriod(cursor.getString(9));

					// Attendance statuses use the two-digit leave status table.
					String status = cursor.getString(10);
					if (status != null && status.length() != 0) {
						for (int j = 0; j < mLeaveStatus.length; j++) {
							if (status
									.equalsIgnoreCase(mLeaveStatus[j][0])) {
								status = mLeaveStatus[j][1];
								break;
							}
						}
					}

					aStatus.setmRequestStatus(status);
					aStatus.setmEmployeeName(cursor.getString(11));
					aStatus.setmComments(cursor.getString(12));
					aStatus.setmWorkItemID(cursor.getString(13));
					aStatus.setmRequestType(cursor.getString(14));
					attendanceRequestStatus.add(aStatus);
					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "getAttendanceRequestStatus", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		List<AttendanceRequestStatus> lSubmitted = new ArrayList<AttendanceRequestStatus>();
		List<AttendanceRequestStatus> lApproved = new ArrayList<AttendanceRequestStatus>();
		List<AttendanceRequestStatus> lRejected = new ArrayList<AttendanceRequestStatus>();
		List<AttendanceRequestStatus> lCanceled = new ArrayList<AttendanceRequestStatus>();

		if ((attendanceRequestStatus != null && attendanceRequestStatus.size() != 0)) {
			// For the task view, the whole list is sorted once with AttendanceDateComperator and
			// returned without grouping. An empty task list skips this and falls through to the
			// (empty) grouped path.
			if (isMytask) {
				if (attendanceRequestStatus != null
						&& attendanceRequestStatus.size() != 0) {
					Collections.sort(attendanceRequestStatus,
							new AttendanceDateComperator());
					return attendanceRequestStatus;
				}
			} else {
				// For the user's own requests, the same four status groups are used as for leave
				// and on-duty, each sorted by AttendanceDateComperator.
				for (AttendanceRequestStatus l : attendanceRequestStatus) {

					if (l.getmRequestStatus().equalsIgnoreCase("submitted")) {
						lSubmitted.add(l);
					} else if (l.getmRequestStatus()
							.equalsIgnoreCase("approved")) {
						lApproved.add(l);
					} else if (l.getmRequestStatus()
							.equalsIgnoreCase("rejected")) {
						lRejected.add(l);
					} else {
						lCanceled.add(l);
					}
				}
			}
		}

		attendanceRequestStatus.clear();

		if (lSubmitted != null || lSubmitted.size() != 0) {
			Collections.sort(lSubmitted, new AttendanceDateComperator());
			attendanceRequestStatus.addAll(lSubmitted);
		}
		if (lApproved != null || lApproved.size() != 0) {
			Collections.sort(lApproved, new AttendanceDateComperator());
			attendanceRequestStatus.addAll(lApproved);
		}
		if (lRejected != null || lRejected.size() != 0) {
			Collections.sort(lRejected, new AttendanceDateComperator());
			attendanceRequestStatus.addAll(lRejected);
		}
		if (lCanceled != null || lCanceled.size() != 0) {
			Collections.sort(lCanceled, new AttendanceDateComperator());
			attendanceRequestStatus.addAll(lCanceled);
		}
		return attendanceRequestStatus;
	}

	/**
	 * Queues a request with Status "false" so getAllOfflineRequests picks it up later. It returns
	 * "success" once the insert call completes without throwing; the row id is not inspected.
	 */
	public String insertOfflineRequests(OfflineRequests mOfflineRequests)
	{
		String IsSuccess="failed";				
		try{
			// Calling equals on a null argument throws inside the try, so a null request ends as
			// "failed".
			if(!mOfflineRequests.equals(null) && mOfflineRequests!=null){
					
				ContentValues cv = new ContentValues();
					cv.put("Request_url", mOfflineRequests.getmRequest_url());
					cv.put("Status", "false");
					cv.put("Request_date", mOfflineRequests.getmRequest_date());
					cv.put("Request_Type", mOfflineRequests.getmRequest_Type());
					insertData("Offline_Requests", cv);
					IsSuccess = "success";	
			}			
		}catch(Exception e){			
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertOfflineRequests", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		}
		return IsSuccess;
	}

	/**
	 * Returns pending rows (Status 'false') ordered by Request_date, compared as stored. It
	 * returns null, not an empty list, when nothing is pending. The second loop only logs each
	 * row.
	 */
	public List<OfflineRequests> getAllOfflineRequests() {
		List<OfflineRequests> allOfflineRequests = new ArrayList<OfflineRequests>();
		try {
			Cursor cursor = getData("select * from Offline_Requests where Status = 'false' order by Request_date asc");
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					OfflineRequests mOfflineRequests = new OfflineRequests();
					mOfflineRequests.setmRequest_url(cursor.getString(cursor.getColumnIndex("Request_url")));				
					mOfflineRequests.setmResult(cursor.getString(cursor.getColumnIndex("Result")));				
					mOfflineRequests.setmRequest_date(cursor.getString(cursor.getColumnIndex("Request_date")));				
					mOfflineRequests.setmStatus(cursor.getString(cursor.getColumnIndex("Status")));				
					mOfflineRequests.setmRequest_Type(cursor.getString(cursor.getColumnIndex("Request_Type")));				
					allOfflineRequests.add(mOfflineRequests);
					cursor.moveToNext();
				}
				Log.e("CURSOR1 LENGTH IN SQLITE", "" + cursor.getCount());
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					Log.e("OLINE REQUESTS DATE", cursor.getString(cursor.getColumnIndex("Request_date")));
					Log.e("OLINE REQUESTS TYPE", cursor.getString(cursor.getColumnIndex("Request_Type")));
					Log.e("OLINE REQUESTS API", cursor.getString(cursor.getColumnIndex("Request_url")));
					Log.e("OLINE REQUESTS STATUS", cursor.getString(cursor.getColumnIndex("Status")));
					Log.e("OLINE REQUESTS RESULT", cursor.getString(cursor.getColumnIndex("Result")));
				}
			}else {		
					allOfflineRequests = null;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionDetails exceptionDetails = getExceptionObject(
					"SqliteHelper", "insertOfflineRequests", e.toString());
			insertIntoExceptionTables(exceptionDetails);
		} 
		return allOfflineRequests;
	}

	/**
	 * Writes the Result and Status back onto the row picked by Request_date. It returns 1 whenever
	 * the update call does not throw, even if no row matched, and 0 for a null argument or a
	 * failure.
	 */
	public long updateOfflineRequest(OfflineRequests offlineRequests) {
		ContentValues cv = new ContentValues();
		long rslt = 0;
				
		if(offlineRequests!=null){
			try {
				cv.put("Result",offlineRequests.getmResult());
				cv.put("Status", offlineRequests.getmStatus());
				// The date is placed in the condition without quotes, so it must be text SQLite
				// reads as a literal, such as a plain number. A value with dashes or spaces would
				// be read as an expression or fail to parse.
				updateData("Offline_Requests", cv, "Request_date = "+ offlineRequests.getmRequest_date());
				rslt = 1;
			} catch (Exception e) {
				ExceptionDetails exceptionDetails = getExceptionObject(
						"SqliteHelper", "insertOfflineRequests", e.toString());
				insertIntoExceptionTables(exceptionDetails);
				rslt = 0;
			}		
		}
			return rslt;	
	}

	
	
	// exception tables 
	public long insertIntoExceptionTables(ExceptionDetails mExceptionDetails) {
		// Writes one All_Exceptions row with the millisecond time in the Date column. Its own
		// failures are swallowed, so logging an error can never raise another one, and the method
		// returns 0 in that case.
		long mTotalInsertedValues = 0;

		try {

			ContentValues initialValues = new ContentValues();

			initialValues.put("Exception_Type", mExceptionDetails.getmExceptionName());
			initialValues.put("ClassName", mExceptionDetails.getmClassName());
			initialValues.put("MethodName", mExceptionDetails.getmMethodName());
			initialValues.put("Date", mExceptionDetails.getmTimemilliSec());
			
			long rowId = insertData("All_Exceptions", initialValues);

			if (rowId != 0) {

				mTotalInsertedValues = mTotalInsertedValues + 1;
			}

		} catch (Exception e) {

		}

		return mTotalInsertedValues;

	}

	/**
	 * Builds the record, writing "null" for null arguments because of the string concatenation,
	 * stamps the current time, inserts it immediately and logs it. Callers that also pass the
	 * result to insertIntoExceptionTables store it a second time.
	 */
	public ExceptionDetails getExceptionObject(String mClassName,String mMethodName,String mException)
	{
		ExceptionDetails exceptionDetails = new ExceptionDetails();
		exceptionDetails.setmClassName(""+mClassName);
		exceptionDetails.setmExceptionName(""+mException);
		exceptionDetails.setmMethodName(""+mMethodName);
		exceptionDetails.setmTimemilliSec(System.currentTimeMillis());
		insertIntoExceptionTables(exceptionDetails);
		
		Log.e("ClassName", ""+mClassName);
		Log.e("MethodName", ""+mMethodName);
		Log.e("Exception_Type", ""+mException);
		return exceptionDetails;
	}
	
	 
	/**
	 * "calendar" clears only Calender_Info. "refresh" clears eight data tables, keeping
	 * Employee_Details, coupon_Details, Offline_Requests and All_Exceptions. "logout" also clears
	 * Employee_Details and coupon_Details. Any other value deletes nothing, but the connections
	 * are still closed.
	 */
	public void deleteInformationFromDatabase(String mReason) {

		SQLiteDatabase db = this.getWritableDatabase();
		openDataBase();

		
		if (mReason != null && mReason.length() != 0) {
			if (mReason.equalsIgnoreCase("calendar")) {
				try {
					db.execSQL("delete from Calender_Info");
				} catch (Exception e) {
					ExceptionDetails exceptionDetails = getExceptionObject(
							"SqliteHelper", "getAttendanceRequestStatus",
							e.toString());
					insertIntoExceptionTables(exceptionDetails);
					e.printStackTrace();
				}
			} else if (mReason.equalsIgnoreCase("refresh")) {
				try {

					// The statements run one at a time without a transaction, so a failure stops
					// the rest while the earlier deletes remain in effect.
					db.execSQL("delete from Attendance_RequestStatus");
					db.execSQL("delete from Break_Details");
					db.execSQL("delete from Calender_Info");
					db.execSQL("delete from LeaveBalance_Info");
					db.execSQL("delete from Leave_RequestStatus");
					db.execSQL("delete from onDuty_RequestStatus");
					db.execSQL("delete from PunchData_Info");
					db.execSQL("delete from Shift_Details");

				} catch (Exception ex) {
					ExceptionDetails exceptionDetails = getExceptionObject(
							"SqliteHelper", "getAttendanceRequestStatus",
							ex.toString());
					insertIntoExceptionTables(exceptionDetails);
					ex.printStackTrace();
				}

			} else if (mReason.equalsIgnoreCase("logout")) {
				try {
					
					db.execSQL("delete from Attendance_RequestStatus");
					db.execSQL("delete from Break_Details");
					db.execSQL("delete from Calender_Info");
					db.execSQL("delete from Employee_Details");
					db.execSQL("delete from LeaveBalance_Info");
					db.execSQL("delete from Leave_RequestStatus");
					db.execSQL("delete from onDuty_RequestStatus");
					db.execSQL("delete from PunchData_Info");
					db.execSQL("delete from Shift_Details");
					db.execSQL("delete from coupon_Details");

				} catch (Exception ex) {
					ExceptionDetails exceptionDetails = getExceptionObject(
							"SqliteHelper", "getAttendanceRequestStatus",
							ex.toString());
					insertIntoExceptionTables(exceptionDetails);
					ex.printStackTrace();
				}
			}
		}

		// Closes the helper connection and myDataBase. The next write reopens myDataBase through
		// openDataBase.
		db.close();
		myDataBase.close();

	}

	public void deteleRepetedInformationFromDatabase(String mReason) {

		// Runs only for the exact reason "repeted", ignoring case.
		if (mReason != null && mReason.equalsIgnoreCase("repeted")) {
			SQLiteDatabase db = this.getWritableDatabase();
			try {

				openDataBase();

				// Each statement keeps the lowest rowid in every group of rows that share the
				// listed columns. Columns left out of the group do not protect a row.
				db.execSQL("delete from Calender_Info where rowid not in (select  min(rowid) from Calender_Info group by ColourCode,Date,Status,ToolTip)");
				// LastLoginTime and the later columns are not grouped, so rows that differ only in
				// those collapse into the first one inserted.
				db.execSQL("delete from Employee_Details where rowid not in (select  min(rowid) from Employee_Details group by PersonalNo,Name,IsManager,Gender,Department,Level,Location,Manager)");

				// Worked case: two rows with equal Balance, LeaveName and Year but different
				// LeaveCode form one group, so only the earlier row survives.
				db.execSQL("delete from LeaveBalance_Info where rowid not in (select  min(rowid) from LeaveBalance_Info group by Balance,LeaveName,Year)");

				db.execSQL("delete from Attendance_RequestStatus where rowid not in (select  min(rowid) from Attendance_RequestStatus group by CreatedDateTime,Date,FTPReason,InPunch,MidPunchEnd,MidPunchStart,OutPunch,Pernr,RequestId,ShiftPeriod,Status,empName,empComment)");

				db.execSQL("delete from Leave_RequestStatus where rowid not in (select  min(rowid) from Leave_RequestStatus group by CreatedDateTime,EndDate,LeaveType,Pernr,RequestId,StartDate,Status,endDayDuration,stDayDuration,AbsDays,CalDays,empName,empComment)");

				db.execSQL("delete from onDuty_RequestStatus where rowid not in (select  min(rowid) from onDuty_RequestStatus group by CreatedDateTime,EndDate,EndTime,ORGEH,OrgVisited,PERSK,Pernr,PlaceVisited,RequestId,StartDate,StartTime,Status,empName,empComment)");

				db.execSQL("delete from onDuty_RequestStatus where rowid not in (select  min(rowid) from onDuty_RequestStatus group by CreatedDateTime,EndDate,EndTime,ORGEH,OrgVisited,PERSK,Pernr,PlaceVisited,RequestId,StartDate,StartTime,Status,empName,empComment)");

				db.execSQL("delete from PunchData_Info where rowid not in (select  min(rowid) from PunchData_Info group by InPunch,OutPunch,PunchDate,MidPunchEnd,MidPunchStart,Attr1,Attr2)");

				db.execSQL("delete from Break_Details where rowid not in (select  min(rowid) from Break_Details group by EndBreak,SeqNo,ShiftCode,StartBreak)");

				db.execSQL("delete from Shift_Details where rowid not in (select  min(rowid) from Shift_Details group by Date,EndTime,ShiftCode,StartTime,ShiftText,IsOffOrHoliday)");

				db.close();
				myDataBase.close();

			} catch (Exception e) {
				ExceptionDetails exceptionDetails = getExceptionObject(
						"SqliteHelper", "getAttendanceRequestStatus",
						e.toString());
				insertIntoExceptionTables(exceptionDetails);
			}
		}
	}

	/**
	 * Removes every pending offline request (status 'false'). SQLite column names ignore case, so
	 * this matches the Status column. Rows with any other status are kept. The returned list is
	 * always a new, empty list.
	 */
	public List<OfflineRequests> deleteOffline() {
		List<OfflineRequests> allOfflineRequests = new ArrayList<OfflineRequests>();
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			try {
				openDataBase();
				db.execSQL("delete from Offline_Requests where status='false'");
				Log.d("DELETE offline", "Delete is failed");

			} catch (Exception ex) {
				Log.d("DELETE offline", "Delete is failed");
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return allOfflineRequests;
	}

	/**
	 * Copies the database file into the app's internal files directory under the name in
	 * backupDBPath, replacing any earlier copy. Every failure is only logged.
	 */
	public void exportDatabse()
	{
	    try 
	    {
	        File sd = myContext.getFilesDir();
	        File data = Environment.getDataDirectory();

	        // The copy runs only when the files directory is writable; otherwise it just logs.
	        if (sd.canWrite()) 
	        {
	            
	            String currentDBPath = "//data//com.evderio.titan//databases//Titan_DB.sqlite";
	            String backupDBPath = "Titan_DB_db.sqlite";
	            // Uses the runtime DB_PATH set by the constructor, not the literal path in
	            // currentDBPath.
	            File currentDB = new File(DB_PATH + DB_NAME);
	            File backupDB = new File(sd, backupDBPath);
	            
	            if (currentDB.exists()) 
	            {
	                FileChannel src = new FileInputStream(currentDB).getChannel();
	                FileChannel dst = new FileOutputStream(backupDB).getChannel();
	                // Transfers the whole current file size in one call. Changes made by other
	                // connections after this point are not in the copy.
	                dst.transferFrom(src, 0, src.size());
	                src.close();
	                dst.close();
	                Log.e("db", "copied");
	            }
	            else
	            {
	            	Log.e("db", "dbnotexist");
	            }
	            
	        }
	        else
            {
            	Log.e("db", "notcopied");
            }
	    } 
	    catch (Exception e) 
	    {
	    	Log.e("db", "error");
	    }
	}
}
