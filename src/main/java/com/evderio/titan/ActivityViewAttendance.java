/*
 * Shows one day's punch times and shift for the date chosen in CalendarViewFragmentActivity.
 * onCreate binds the views, sets fonts and writes the month heading. It then stores the start date
 * in the static mSelectedDate and calls fetchPunchData, which reads the punch record and shift
 * details through SqliteHelper and passes control to setData to fill or hide the details layout.
 * mSelectedDate, mPunchData and mShiftDetails are static, so every instance of this activity
 * shares them, and setData reads them instead of taking arguments. Any exception thrown on this
 * path ends in the catch of onCreate and is only printed.
 */
package com.evderio.titan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.beans.PunchData;
import com.evderio.titan.beans.ShiftDetails;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityViewAttendance extends BaseActionBarActivity {

	private TextView vT_VA_in_lbl,vT_VA_out_lbl,vT_VA_mid_lbl,vT_VA_shift_lbl;
	private TextView vT_VA_in_text,vT_VA_out_text,vT_VA_mid_text,vT_VA_shift_text;
	private TextView vL_VA_current_month_text;
	private TextView vT_VA_month_text,vT_VA_date_text,vT_VA_day_text;
	/**
	 * Set in onCreate before fetchPunchData runs. setData compares this static value against
	 * today's date, not the parameter of fetchPunchData.
	 */
	private static String mSelectedDate =null;

	private SqliteHelper mSqliteHelper = null;
    private static PunchData mPunchData = null;
    private static ShiftDetails mShiftDetails = null;
	
	private LinearLayout vL_VA_attendance_details_layout;
	private LinearLayout vL_VA_calendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_attendance);

		try {
			BaseActionBarActivity.setmUserName("my attendance");
			vL_VA_current_month_text =(TextView) findViewById(R.id.vL_VA_current_month_text);
			vT_VA_in_text  = (TextView) findViewById(R.id.vT_VA_in_text);
			vT_VA_out_text = (TextView) findViewById(R.id.vT_VA_out_text);
			vT_VA_mid_text = (TextView) findViewById(R.id.vT_VA_mid_text);
			vT_VA_shift_text = (TextView) findViewById(R.id.vT_VA_shift_text);
			vT_VA_day_text = (TextView) findViewById(R.id.vT_VA_day_text);
			vT_VA_date_text = (TextView) findViewById(R.id.vT_VA_date_text);
			vT_VA_in_lbl  = (TextView) findViewById(R.id.vT_VA_in_lbl);
			vT_VA_out_lbl = (TextView) findViewById(R.id.vT_VA_out_lbl);
			vT_VA_mid_lbl = (TextView) findViewById(R.id.vT_VA_mid_lbl);
			vT_VA_shift_lbl = (TextView) findViewById(R.id.vT_VA_shift_lbl);
			vT_VA_month_text =(TextView) findViewById(R.id.vT_VA_month_text);
			vL_VA_attendance_details_layout = (LinearLayout) findViewById(R.id.vL_VA_attendance_details_layout);
			vL_VA_calendar = (LinearLayout) findViewById(R.id.vL_VA_calendar);

			final Typeface sui_bold = DashBoardActivity.getSui_Bold();
			final Typeface sui_normal = DashBoardActivity.getSui_Normal();
			// onCreate already runs on the UI thread, so runOnUiThread runs each of these
			// runnables at once, before the next statement.
			Runnable bold = new Runnable() {

				@Override
				public void run() {
					vT_VA_in_text.setTypeface(sui_bold);
					vT_VA_out_text.setTypeface(sui_bold);
					vT_VA_mid_text.setTypeface(sui_bold);
					vT_VA_shift_text.setTypeface(sui_bold);
					vT_VA_day_text.setTypeface(sui_bold);
					vT_VA_date_text.setTypeface(sui_bold);

				}
			};
			runOnUiThread(bold);
			Runnable normal = new Runnable() {

				@Override
				public void run() {
					vT_VA_in_lbl.setTypeface(sui_normal);
					vT_VA_out_lbl.setTypeface(sui_normal);
					vT_VA_mid_lbl.setTypeface(sui_normal);
					vT_VA_shift_lbl.setTypeface(sui_normal);
					vT_VA_month_text.setTypeface(sui_normal);

				}
			};
			runOnUiThread(normal);

			// Reformats the yyyyMMdd start date as the month name and year in the default locale.
			// A string that does not parse throws ParseException, which skips the rest of
			// onCreate, including the data load.
			vL_VA_current_month_text.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(
					new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(CalendarViewFragmentActivity.getmStartDate())));
			
			// Must come before fetchPunchData, because setData reads this static field.
			mSelectedDate = CalendarViewFragmentActivity.getmStartDate();
			fetchPunchData(mSelectedDate);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

	}
	private void fetchPunchData(String mSelectedDate) {
		//Initialize Database
		mSqliteHelper = new SqliteHelper(getApplicationContext());
        // The objects created here are replaced by the values the two reads return. The helper is
        // opened before the reads and closed before setData, which only works on the returned
        // beans.
        mPunchData =new PunchData();
        mShiftDetails = new ShiftDetails();
        mSqliteHelper.openDataBase();
        mPunchData = mSqliteHelper.readPunchData(mSelectedDate);
        mShiftDetails = mSqliteHelper.getShiftDetailsBasdDate(mSelectedDate); 
        mSqliteHelper.close();
        setData();
	}
	private void setData() {
		String mInTime = null;
		String mOutTime = null;
		String mMidTime = null;
		String mShift = null;
		
		// Keeps the hours and minutes of each punch, so "09:05:30" gives "09:05". A punch with no
		// colon throws ArrayIndexOutOfBoundsException and a null bean throws NullPointerException.
		// Both reach the catch in onCreate, and the views stay as laid out.
		mInTime = (mPunchData.getmInPunch().split(":")[0] + ":" + mPunchData.getmInPunch().split(":")[1]); 
		mOutTime = (mPunchData.getmOutPunch().split(":")[0] + ":" + mPunchData.getmOutPunch().split(":")[1]);            		
		mMidTime = (mPunchData.getmMidPunchEnd().split(":")[0] + ":" + mPunchData.getmMidPunchEnd().split(":")[1]);            		
		mShift =  mShiftDetails.getmShiftText();
	
		Log.e("PUNCH DATA", " "+mInTime+" "+mOutTime +" "+mMidTime);
     
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        boolean isValidSelection = true;
        Date curDate = new Date();
        // Both dates, formatted as yyyyMMdd, become integers whose order matches calendar order,
        // because the year, month and day digits fall in weight. A larger selected value means a
        // future day. If parsing fails, isValidSelection stays true.
        try{
        if(Integer.parseInt(simpleDateFormat.format(simpleDateFormat.parse(mSelectedDate)))> Integer.parseInt(simpleDateFormat.format(curDate)))
        		{
        	isValidSelection = false;
        		}
        }catch(NumberFormatException e1)
        {
        	e1.printStackTrace();
        }catch(ParseException e1)
        {
        	e1.printStackTrace();
        }
        // Details show only when at least one of the three times differs from "00:00" and the day
        // is not in the future. When all three are "00:00", control also lands in the else branch
        // and shows the same "Future Date" toast.
        if(mInTime!=null&& mOutTime!=null&& mMidTime!=null&& 
        		(!mInTime.equals("00:00")|| !mOutTime.equals("00:00") ||
        		!mMidTime.equals("00:00")) && isValidSelection )
        {
        vL_VA_attendance_details_layout.setVisibility(View.VISIBLE);
        vT_VA_in_text.setText(String.valueOf(mInTime));
        vT_VA_out_text.setText(String.valueOf(mOutTime));
        vT_VA_mid_text.setText(mMidTime);
        vT_VA_shift_text.setText(mShift);
        }
        else{
        
        	Toast.makeText(getApplicationContext(),"Future Date", Toast.LENGTH_SHORT).show();
      	  
          vL_VA_attendance_details_layout.setVisibility(View.GONE); 	
        }
	}
}
