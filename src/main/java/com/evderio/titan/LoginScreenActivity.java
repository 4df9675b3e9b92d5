/*
 * Handles sign-in: on submit it checks the entered id and password against a remote service when a
 * network is found, otherwise against the pair saved in the "TITAN_ACCESS" preferences. The online
 * check runs in AsyncLoginDetails, whose background step calls isValidUserDetails to fill the
 * static user fields, reset local data when a different personnel number signs in, save the
 * credentials and possibly reload calendar data. The task's result then either opens
 * DashBoardActivity through forwordToDashBoardActivity or shows a message through
 * tellInvalidLogin. The loginResult and serviceMsg fields carry the failure code and service text
 * from the check to that message.
 */
package com.evderio.titan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.ConnectionDetector;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.CalendarInfo;
import com.evderio.titan.beans.Employee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * plain class used to handle the login event. and which intent to start once
 * the users credential are valid....
 */
public class LoginScreenActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Public and static, so it can be read without an instance; reassigned from the Wi-Fi
     * connection info on every onCreate.
     */
    public static String mMacId;
    /**
     * Set from the service reply on an online check, or from the saved "isManager" preference on
     * an offline one, and written back to that preference in forwordToDashBoardActivity.
     */
    public static boolean mUserIsManager;
    SqliteHelper sqliteHelper;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String mUserPassword;
    Animation animAlpha;
    private EditText vUserName, vUserPassword;
    private ProgressDialog pdLoading = null;
    /**
     * These statics outlive the activity instance and are exposed through the getters at the end
     * of the class.
     */
    private static String mUserId;
    private static String mUserName;
    private static String mPernerNumber;
    private ImageView vSubmitLogin;
    /**
     * Text supplied by the service with result "101"; tellInvalidLogin shows it in place of a
     * table message.
     */
    private String serviceMsg = "";
    private CheckBox vRememberCheck;
    private TextView vRememberCheckText;
    private String mVersion = "";


    /**
     * Pairs of result code and toast text; tellInvalidLogin compares loginResult with the first
     * column ignoring case and shows the second, so a code missing here produces no toast at all.
     */
    private final String[][] mLoginMessages = {
            {"2", "Unable to login. User is locked"},
            {"3", "Unable to login. User is not active"},
            {"4", "Unable to login. Password is expired"},
            {"5", "User authentication failed"},
            {"6", "Unable to login"},
            {"7", "Unable to login"},
            {"8", "Unable to login. Internal error"},
            {"9", "Unable to login"},
            {"12", "Unable to login. HR data not created"},
            {"99", "Unable to login. User is Blocked"},
            {"100", "Unable to login. Service"},
            {"401", "Unauthorized Request"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_new);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // A policy with permitAll replaces the thread policy, so StrictMode reports nothing
            // for disk or network work done on this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        mMacId = getMacId();
        // The editor is kept in a field and reused by isValidUserDetails and validateDatabase,
        // which both write to this same preferences file.
        sharedPreferences = getApplicationContext().getSharedPreferences(
                "TITAN_ACCESS", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        animAlpha = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_alpha);
        try {
            // trying to get database instance...
            sqliteHelper = new SqliteHelper(LoginScreenActivity.this);
            // initilizateViews runs only when openDataBase does not throw; any exception is
            // printed and the view fields stay unbound.
            sqliteHelper.openDataBase();
            // after database is know existed.....
            initilizateViews();
            sqliteHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursion state for getUserCalanderDetails; each goes from 0 to 1 across the nested calls,
     * and both return to 0 at the last call so a later download starts again from the first range.
     */
    private int matData = 0;
    private int Secondtime = 0;
    /**
     * initializing all views used in the Login activity...
     */
    private void initilizateViews() {
        vSubmitLogin = (ImageView) findViewById(R.id.vILoginSubmit);
        vUserName = (EditText) findViewById(R.id.vEuserName);
        vUserPassword = (EditText) findViewById(R.id.vEuserPassword);
        vRememberCheck = (CheckBox) findViewById(R.id.vCRemember);
        vRememberCheckText = (TextView) findViewById(R.id.vCRemember_text);

        // Button Listeners
        vSubmitLogin.setOnClickListener(this);
        // The touch listener dims the button while pressed; because onTouch returns false, the
        // click listener still receives the tap.
        vSubmitLogin.setOnTouchListener(this);
        vRememberCheckText.setOnClickListener(this);

        // to hide keypad
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vUserName.getWindowToken(), 0);
        // "isChecked" is written by isValidUserDetails from the remember box; when true, both
        // fields are filled only if the saved "inox" and "phonix" values are both non-empty, while
        // the box is ticked either way.
        boolean saveLogin = sharedPreferences.getBoolean("isChecked", false);
        try {
            if (saveLogin) {
                String id = sharedPreferences.getString("inox", "");
                String password = sharedPreferences.getString("phonix", "");

                if (id != null && password != null && id.length() != 0
                        && password.length() != 0) {
                    vUserName.setText(id);
                    vUserPassword.setText(password);
                }
                vRememberCheck.setChecked(true);

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the label toggles the check box, so the label works like the box itself.
            case R.id.vCRemember_text:
                vRememberCheckText.startAnimation(animAlpha);
                if (vRememberCheck.isChecked()) {
                    vRememberCheck.setChecked(false);
                } else {
                    vRememberCheck.setChecked(true);
                }
                break;
            case R.id.vILoginSubmit:
                vSubmitLogin.startAnimation(animAlpha);
                ConnectionDetector cDetector = new ConnectionDetector(
                        getApplicationContext());
                // Online, the result comes later from AsyncLoginDetails; offline, the local check
                // answers at once.
                if (cDetector.isConnectingToInternet() == true)
                    validateUserDetails();
                else {
                    // Return 2 opens the dashboard, 1 shows the network hint, and 3 needs nothing
                    // more because the check already showed its own toast.
                    int mVal = validateUserWithLocalInformation();
                    if (mVal == 2)
                        forwordToDashBoardActivity();
                    else if (mVal == 1)
                        Toast.makeText(getApplicationContext(),
                                "please check your network", Toast.LENGTH_SHORT)
                                .show();
                }
                break;
        }
    }

    /**
     * Validating user informations against the Local information which is
     * stored in the database...
     *
     * @return 2 if user id and password match the stored ones, 3 if they do
     * not match, 1 otherwise
     */
    private int validateUserWithLocalInformation() {
        // Default of 1 is what is returned for empty input, for no saved pair, and when an
        // exception is caught.
        int isValid = 1;
        try {
            // Trimming makes input of only spaces count as empty, so it is rejected with the toast
            // below.
            mUserId = vUserName.getText().toString().trim() + "";
            mUserPassword = vUserPassword.getText().toString().trim() + "";
            if (mUserId == null || mUserPassword == null
                    || mUserId.length() == 0 || mUserPassword.length() == 0) {
                Toast.makeText(getApplicationContext(),
                        "please enter username and password", Toast.LENGTH_SHORT)
                        .show();
                return isValid;
            }
            // Restores the personnel number last recorded by validateDatabase, or "0" if none was
            // ever recorded.
            HelpingUtils.mPernerNumber = sharedPreferences.getString("lastperner", "0");
            String id = sharedPreferences.getString("inox", "");
            String password = sharedPreferences.getString("phonix", "");
            mUserIsManager = sharedPreferences
                    .getBoolean("isManager", false);
            // With nothing saved there is no basis for an offline check, so 1 is returned and
            // onClick shows the network hint.
            if (password == null || id == null || password.length() == 0
                    || id.length() == 0)
                return isValid;

            // The id is compared ignoring case and the password exactly: saved "Abc"/"pw" accepts
            // "abc"/"pw" but rejects "Abc"/"PW".
            if (mUserId.equalsIgnoreCase(id)
                    && mUserPassword.equals(password)) {

                SqliteHelper localDbInstance = new SqliteHelper(
                        getApplicationContext());
                // Reloads the stored employee row to restore group and gender in HelpingUtils;
                // both are set only when the group is non-null.
                localDbInstance.openDataBase();
                Employee employeeDetails = localDbInstance.getEmployeeDetails();
                localDbInstance.close();
                if (employeeDetails != null
                        && employeeDetails.getmEmpGroup() != null) {
                    HelpingUtils.employeeGroup = employeeDetails.getmEmpGroup();
                    HelpingUtils.gender = employeeDetails.getmGender();
                }
                isValid = 2;
                return isValid;
            } else {
                Toast.makeText(getApplicationContext(),
                        "User authentication failed", Toast.LENGTH_SHORT)
                        .show();
                isValid = 3;
            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "please enter username and password", Toast.LENGTH_SHORT)
                    .show();
        }
        return isValid;
    }

    /**
     * Start AsyncLoginDetail task in order to validate user informations
     */
    private void validateUserDetails() {
        try {
            // These fields must be set before the task starts, because AsyncLoginDetails reads
            // them rather than taking parameters.
            mUserId = vUserName.getText().toString().trim() + "";
            mUserPassword = vUserPassword.getText().toString().trim() + "";
            if (mUserId == null || mUserPassword == null
                    || mUserId.length() == 0 || mUserPassword.length() == 0) {
                Toast.makeText(getApplicationContext(),
                        "please enter username and password", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            new AsyncLoginDetails().execute();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "please enter username and password", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Assigned only on failure paths and never cleared, so a reply that is null or empty leaves an
     * earlier attempt's code in place.
     */
    private String loginResult;

    /**
     * Validate User detail based on REST services
     *
     * @param mUserId       is user name
     * @param mUserPassword is user password
     */
    private boolean isValidUserDetails(String mUserId, String mUserPassword,
                                       boolean isRequire) {
        // Runs on the task's background thread; the result is true only when the parsed auth
        // result is "0".
        TitanUtils lTitanutils = new TitanUtils();
        JsonParserSeparaters jsonParser = new JsonParserSeparaters();
        Employee authenticationInfo = null;
        String resultOutparam = lTitanutils.getAuthResult(mUserId,
                mUserPassword);
        Boolean isValid = false;

        if (resultOutparam != null && resultOutparam.length() != 0) {

            // A reply that is exactly "401", in any case, is treated as unauthorized without
            // parsing.
            if (resultOutparam.equalsIgnoreCase("401")) {
                loginResult = "401";
                isValid = false;
            } else {
                authenticationInfo = jsonParser
                        .parseEmployeeAuthenticationInformation(
                                resultOutparam, getApplicationContext());
                if (authenticationInfo != null
                        && authenticationInfo.getmAuthResult() != null) {
                    // "101" returns before any user data is stored, keeping the service's own
                    // message for tellInvalidLogin.
                    if (authenticationInfo.getmAuthResult().equalsIgnoreCase(
                            "101")) {
                        loginResult = authenticationInfo.getmAuthResult();
                        serviceMsg = authenticationInfo.getmInnerExMessage();
                        return false;
                    }
                    // For example a parsed result of "5" gives false, sets loginResult to "5"
                    // below, and shows "User authentication failed".
                    isValid = authenticationInfo.getmAuthResult()
                            .equalsIgnoreCase("0");
                    // This block does not depend on isValid: whenever number, manager flag and
                    // name are all present, user state and credentials are stored even for a
                    // non-"0" result.
                    if (authenticationInfo.getmPersonalNo() != null
                            && authenticationInfo.getmIsManager() != null
                            && authenticationInfo.getmName() != null) {
                        mPernerNumber = authenticationInfo.getmPersonalNo();
                        // Manager only when the text is "true", ignoring case; any other value
                        // gives false.
                        mUserIsManager = authenticationInfo.getmIsManager()
                                .equalsIgnoreCase("true");
                        mUserName = authenticationInfo.getmName();
                        setmUserName(mUserName);
                        HelpingUtils.mPernerNumber = mPernerNumber;

                        // Must come before reading "isFirstTime", because a change of personnel
                        // number resets that flag to true, which makes the new employee be
                        // inserted below.
                        validateDatabase(mPernerNumber);
                        boolean isFirstTime = sharedPreferences.getBoolean(
                                "isFirstTime", true);
                        if (isFirstTime)
                            insertUserDetails(authenticationInfo);
                        // Both branches save id and password under "inox" and "phonix", which the
                        // offline check reads regardless of the box; only "isChecked" differs,
                        // deciding whether the fields are refilled next time.
                        if (vRememberCheck.isChecked()) {
                            editor.putBoolean("isChecked", true);
                            editor.putString("inox", mUserId);
                            editor.putString("phonix", mUserPassword);
                            editor.commit();
                        } else {
                            editor.putBoolean("isChecked", false);
                            editor.putString("inox", mUserId);
                            editor.putString("phonix", mUserPassword);
                            editor.commit();

                        }

                    }
                    if (!isValid)
                        loginResult = authenticationInfo.getmAuthResult();
                }
            }

        }
        return isValid;
    }

    /**
     * inserting user information to local database
     *
     * @param authenticationInfo information about user need to be inserted to database
     */
    private void insertUserDetails(Employee authenticationInfo) {
        // Null is ignored; the insert goes through the helper created in onCreate.
        if (authenticationInfo != null)
            sqliteHelper.insertIntoEmployeeTables(authenticationInfo);

    }

    /**
     * validating local data base with whether it matches with the employee or
     * not...
     *
     * @param mCurrentPerner : -is current user is-
     */
    private void validateDatabase(String mCurrentPerner) {

        // Default "0" differs from any real number, so the first login on a device also takes the
        // reset path, e.g. "0" against "1001".
        String lastPerner = sharedPreferences.getString("lastperner", "0");

        if (!lastPerner.equals(mCurrentPerner)) {

            // The background service is stopped before the "logout" data is deleted, then the new
            // number is recorded, "isFirstTime" set to true and "imageURL" cleared; the same
            // number as last time changes nothing.
            Intent intent = new Intent(this,
                    TitanBackgroundServices.class);
            stopService(intent);

            SqliteHelper sqlInstance = new SqliteHelper(
                    getApplicationContext());
            sqlInstance.openDataBase();
            sqlInstance.deleteInformationFromDatabase("logout");
            sqlInstance.close();

            editor.putString("lastperner", mCurrentPerner);
            editor.putBoolean("isFirstTime", true);
            editor.putString("imageURL", "");
            editor.commit();
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Any action other than press-down, including release and cancel, restores full opacity.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            view.setAlpha(0.6f);
        else
            view.setAlpha(1);

        return false;
    }

    /**
     * clearing the stored calendar data and downloading it again from the server
     */
    private void startDownloadCalendarData() {
        // With no personnel number nothing is cleared or fetched.
        if (mPernerNumber == null || mPernerNumber.length() == 0)
            return;

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        String mTodayDate = sdfDate.format(cal.getTime());

        // The calendar moves cumulatively: minus 2 months gives the start, plus 3 gives one month
        // ahead, plus 3 more gives four months ahead.
        cal.add(Calendar.MONTH, -2);
        String mStartDate = sdfDate.format(cal.getTime());
        cal.add(Calendar.MONTH, 3);
        String mCalEndDate = sdfDate.format(cal.getTime());
        cal.add(Calendar.MONTH, 3);
        String mCalExtraDate = sdfDate.format(cal.getTime());
        // Existing calendar rows are deleted before the fetch, so the table holds only what this
        // download returns.
        sqliteHelper.deleteInformationFromDatabase("calendar");
        getUserCalanderDetails(mTodayDate, mStartDate, mCalEndDate,
                mCalExtraDate, false);

    }

    /**
     * Expects "yyyyMMdd" and replaces the last two characters, the day, with "01", so a date
     * ending in 17 becomes the first of the same month.
     */
    private String getStartDate(String mStartDate) {
        return mStartDate.substring(0, mStartDate.length() - 2) + "01";
    }

    private void startServiceToFetchFromServer() {

        if (mPernerNumber == null || mPernerNumber.length() == 0)
            return;

        Intent mIntentService = new Intent(this,
                TitanBackgroundServices.class);
        // The number and request tag travel as intent extras; the service is not started without a
        // number.
        mIntentService.putExtra("USER_PERNER", mPernerNumber + "");
        mIntentService.putExtra("UPDATE_DATA", "MY_LEVE_REQUEST");
        startService(mIntentService);
    }

    public void forwordToDashBoardActivity() {

        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("TITAN_ACCESS", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saving the manager flag here is what lets a later offline login restore it.
        editor.putBoolean("isManager", mUserIsManager);
        editor.commit();
        Intent lDashBoardIntent = new Intent(this,
                DashBoardActivity.class);
        // On the offline path mPernerNumber and mUserName are not set by this class, so they carry
        // what an earlier online login in the same process left, possibly null.
        lDashBoardIntent.putExtra("Perner", mPernerNumber);
        lDashBoardIntent.putExtra("UserName", mUserName);
        lDashBoardIntent.putExtra("Password", mUserPassword);
        lDashBoardIntent.putExtra("userid", mUserId);
        lDashBoardIntent.putExtra("IsManager", mUserIsManager);
        // The flag and overridePendingTransition(0, 0) suppress the transition, and finish removes
        // this screen from the back stack.
        lDashBoardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(lDashBoardIntent);
        finish();
    }

    public void tellInvalidLogin() {
        // Checked in order: no code gives "Try later", "101" gives the service text, anything else
        // is looked up in mLoginMessages.
        if (loginResult == null || loginResult.length() == 0) {
            Toast.makeText(getApplicationContext(), "Try later", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loginResult.equalsIgnoreCase("101")) {
            Toast.makeText(getApplicationContext(), "" + serviceMsg,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < mLoginMessages.length; i++)
            if (mLoginMessages[i][0].equalsIgnoreCase(loginResult)) {
                Toast.makeText(getApplicationContext(),
                        "" + mLoginMessages[i][1], Toast.LENGTH_SHORT).show();
                break;
            }
    }

    /**
     * plain class to validate user information against the REST service...
     **/
    class AsyncLoginDetails extends AsyncTask<String, Void, Boolean> {
        /**
         * Both are read in the background and used again in onPostExecute; each defaults to true
         * when its key is absent.
         */
        boolean isDownloaded;
        boolean isFirsttime;

        @Override
        protected void onPreExecute() {
            pdLoading = new ProgressDialog(LoginScreenActivity.this);
            pdLoading.setMessage("please wait...");
            pdLoading.show();
            // Not cancelable, so the dialog cannot be dismissed while the check is running.
            pdLoading.setCancelable(false);
            pdLoading.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            boolean isValid = isValidUserDetails(mUserId, mUserPassword, true);
            // checking is it user login for first time on this device
            isDownloaded = sharedPreferences.getBoolean("IsDownloaded", true);
            // Read after isValidUserDetails, so a personnel-number change just recorded by
            // validateDatabase forces the calendar download.
            isFirsttime = sharedPreferences.getBoolean("isFirstTime", true);

            if (isValid) {
                if (isFirsttime || isDownloaded)
                    startDownloadCalendarData();
            }
            return isValid;
        }

        @Override
        protected void onPostExecute(final Boolean isValidUser) {
            super.onPostExecute(isValidUser);
            pdLoading.cancel();
            if (pdLoading.isShowing()) {
                pdLoading.dismiss();
            }

            if (isValidUser) {
                // The background service is started under the same condition as the calendar
                // download.
                if (isFirsttime || isDownloaded)
                    startServiceToFetchFromServer();

                forwordToDashBoardActivity();
            } else {
                tellInvalidLogin();
            }
        }
    }

    /*
     * to release all dialogs shown
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A dialog left over from an earlier check is closed when the screen returns.
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.cancel();
            pdLoading.dismiss();
        }
        TitanApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TitanApplication.activityPaused();
        // Finishing on pause means this screen does not stay in the back stack once another screen
        // covers it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.cancel();
            pdLoading.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the whole process, so the super call after it does not take effect.
        System.exit(0);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Closes the progress dialog on every finish, including the one in
        // forwordToDashBoardActivity.
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.cancel();
            pdLoading.dismiss();
        }
    }

    public static String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        // An instance method that writes the shared static field, so every instance and the static
        // getter see the value.
        LoginScreenActivity.mUserName = mUserName;
    }

    public static String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        LoginScreenActivity.mUserId = mUserId;
    }

    public String getMacId() {
        // Reads the address from the current Wi-Fi connection info; the WifiManager and its info
        // object are used without null checks.
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private void getUserCalanderDetails(String mTodayDate, String mStartDate,
                                        String mEndDate, String mCalExtraDate, boolean isUpdate) {
        TitanUtils lTitanutils = new TitanUtils();
        JsonParserSeparaters jsonParser = new JsonParserSeparaters();
        List<CalendarInfo> calendarInfo = new ArrayList<CalendarInfo>();
        // The request path is the personnel number, a slash, and the start date with its day set
        // to 01, e.g. "1001/" followed by that first-of-month date.
        String Inparam = mPernerNumber + "/" + getStartDate(mStartDate);
        String resultOutparam = lTitanutils.CallWebHTTPBindingService(
                TitanUtils.ApiType.GetCalender, "GetCalender/", Inparam);

        if (resultOutparam != null) {
            calendarInfo = jsonParser.parseCalendarInformation(resultOutparam,
                    getApplicationContext());
            // Only a non-empty parsed list is inserted, using the isUpdate flag passed in.
            if (!(calendarInfo == null || calendarInfo.size() == 0))
                sqliteHelper.insertIntoCalenderTables(calendarInfo, isUpdate);
        }

        // First call fetches from two months back, then recurses from one month ahead. The second
        // call fetches again from three months further ahead only when gender is not "1", giving
        // three requests instead of two, and the last call resets both flags.
        if (Secondtime == 0) {
            Secondtime = 1;
            getUserCalanderDetails(mTodayDate, mEndDate, mEndDate,
                    mCalExtraDate, isUpdate);
        } else {
            if (matData == 0) {
                if (!HelpingUtils.gender.equalsIgnoreCase("1")) {
                    matData = 1;
                    getUserCalanderDetails(mTodayDate, mCalExtraDate, mEndDate,
                            mCalExtraDate, isUpdate);
                } else {
                    Secondtime = 0;
                    matData = 0;
                }
            } else {
                Secondtime = 0;
                matData = 0;
            }
        }
    }
}
