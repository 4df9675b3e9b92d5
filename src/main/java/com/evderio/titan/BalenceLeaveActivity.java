/*
 * Lists the leave types stored in the local database, with their balances, in rows that cannot be
 * clicked. initControl reads all leave details and the employee record through SqliteHelper,
 * opening and closing the database around each read. It filters the list by visibility and gender
 * and hands the result to LeaveTypeAdapter. The static leave code, balance and type fields are
 * shared by every instance and change only through their setters, which this class never calls.
 * onActivityResult handles the ACTIVITY_APPLYLEAVE request by finishing this screen when the
 * returned intent asks for it.
 */
package com.evderio.titan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveBalance;

import java.util.ArrayList;
import java.util.List;

public class BalenceLeaveActivity extends BaseActionBarActivity {

	private TextView leavetype_text,select_text;
	/**
	 * Static, so each holds one value for the whole process, beyond the life of any single
	 * activity instance.
	 */
	private static String mLeaveBalence, mLeaveType, mLeaveCode;
	List<LeaveBalance> leaveBalences;
	/**
	 * Request code that onActivityResult checks before acting on a returned result.
	 */
	public static final int ACTIVITY_APPLYLEAVE = 1999;
	ListView leaveTypelist;
	LeaveTypeAdapter mLeaveTypeAdapter;
	TitanUtils titanUtils;
	JsonParserSeparaters parsing;
	List<LeaveBalance> leaveBalenceList;

	public static String getmLeaveCode() {
		return mLeaveCode;
	}

	public static void setmLeaveCode(String mLeaveCode) {
		BalenceLeaveActivity.mLeaveCode = mLeaveCode;
	}

	public static String getmLeaveBalence() {
		return mLeaveBalence;
	}

	public static void setmLeaveBalence(String mLeaveBalence) {
		BalenceLeaveActivity.mLeaveBalence = mLeaveBalence;
	}

	public static String getmLeaveType() {
		return mLeaveType;
	}

	public static void setmLeaveType(String mLeaveType) {
		BalenceLeaveActivity.mLeaveType = mLeaveType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_type);

		// permitAll lifts StrictMode's thread checks, so disk and network work on the main thread
		// is not flagged. The database reads in initControl run on this thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		BaseActionBarActivity.setmUserName("leave Balance");

		initControl();
	}

	private void initControl() {

		select_text = (TextView) findViewById(R.id.vT_leaveSelect);
		leavetype_text = (TextView) findViewById(R.id.vT_leavetype);
		leaveTypelist = (ListView) findViewById(R.id.leave_type_list);
		leaveBalences = new ArrayList<LeaveBalance>();
		select_text.setVisibility(View.GONE);
		leavetype_text.setText("Leave types");
		

		SqliteHelper	sqliteHelper = new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		leaveBalences = sqliteHelper.getAllLeaveDetails();
		sqliteHelper.close();
		
		sqliteHelper.openDataBase();
		Employee employee =sqliteHelper.getEmployeeDetails();
		sqliteHelper.close();
		List<LeaveBalance> newleaveList = new ArrayList<>();
		// With a null employee, no filtering runs and newleaveList stays empty. A non-empty
		// leaveBalences is then replaced by an empty list in the else branch below, and the list
		// shows no rows.
		if(employee!=null)
		{
			// Gender "1" also drops "Maternity Leave". Every gender, a missing one included, drops
			// entries whose visible flag is "false". Names and flags are compared ignoring case.
			for (int i=0;i<leaveBalences.size();i++) {
				if("1".equalsIgnoreCase(employee.getmGender()))
				{
					if (leaveBalences.get(i).getmLeaveName().equalsIgnoreCase("Maternity Leave") ||
							leaveBalences.get(i).getmIsVisible().equalsIgnoreCase("false")) 
					{
						// Removing index i shifts the next entry into i, so the decrement makes
						// the loop check that index again. Example: [hidden A, B] removes A, i
						// goes to -1 and then back to 0, and B is checked.
						leaveBalences.remove(i);
						i--;
					}
					else
					{
						newleaveList.add(leaveBalences.get(i));
					}
				}
				else 
				{
					if (leaveBalences.get(i).getmIsVisible().equalsIgnoreCase("false")) 
					{
						leaveBalences.remove(i);
						i--;
					}
					else
					{
						newleaveList.add(leaveBalences.get(i));
					}
				}
			}
		}
		// When an employee exists, leaveBalences now holds the same entries as newleaveList. An
		// empty result shows the toast and leaves the list without an adapter.
		if (leaveBalences.size() <= 0) {
			Toast.makeText(getApplicationContext(), "Please wait",
					Toast.LENGTH_SHORT).show();

		} else {
			leaveBalences = newleaveList;
			mLeaveTypeAdapter = new LeaveTypeAdapter(this,R.layout.leave_view, leaveBalences);
			leaveTypelist.setAdapter(mLeaveTypeAdapter);
			mLeaveTypeAdapter.notifyDataSetChanged();
		}
		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		final Typeface Sui_Light = DashBoardActivity.getSui_Light();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					leavetype_text.setTypeface(Sui_Bold);
				} catch (Exception e) {
				}
			}
		};
		// Thread.run executes the runnable on the calling thread and starts no new thread, so the
		// font is set before the next statement.
		new Thread(runnable).run();
		Runnable runnable2 = new Runnable() {
			@Override
			public void run() {
				try {
					select_text.setTypeface(Sui_Light);
				} catch (Exception e) {
				}
			}
		};
		new Thread(runnable2).run();

	}

	/**
	 * Row view cache, stored in each row's tag, so findViewById runs only once per inflated row.
	 */
	class NewsHolder {
		TextView balence_leave;
		TextView leave_name;
		ImageView leave_arrow;
		LinearLayout leaveLayout;
	}

	public class LeaveTypeAdapter extends ArrayAdapter<LeaveBalance> {
		Context context;
		int layoutResID;
		List<LeaveBalance> data;

		public LeaveTypeAdapter(final Context context, final int layoutResourceId,
				final List<LeaveBalance> data) {
			super(context, layoutResourceId, data);
			this.data = data;
			this.context = context;
			this.layoutResID = layoutResourceId;
		}

		/**
		 * Every row reports itself disabled, so list items neither respond to clicks nor show
		 * selection.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			NewsHolder holder;

			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(layoutResID, parent, false);
				holder = new NewsHolder();
				holder.leaveLayout = (LinearLayout) row
						.findViewById(R.id.vL_leave_type);
				holder.leave_name = (TextView) row
						.findViewById(R.id.vT_leavename);
				holder.balence_leave = (TextView) row
						.findViewById(R.id.vT_leave_balance);
				holder.leave_arrow = (ImageView) row
						.findViewById(R.id.leave_arrow);
				// INVISIBLE hides the arrow but keeps its space in the row layout.
				holder.leave_arrow.setVisibility(View.INVISIBLE);
				final NewsHolder holder1 = holder;
				Runnable runnable2 = new Runnable() {
					@Override
					public void run() {
						try {

							final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
							final Typeface Sui_Semibold = DashBoardActivity.getSui_Semibold();
							holder1.balence_leave.setTypeface(Sui_Semibold);
							holder1.leave_name.setTypeface(Sui_Bold);
						} catch (Exception e) {
						}
					}
				};
				new Thread(runnable2).run();
				row.setTag(holder);
			} else {
				holder = (NewsHolder) row.getTag();
			}

			// Each pass binds the same item, data.get(position), so the row ends exactly as it
			// would after one pass. If leaveBalences is empty, nothing is bound and a reused row
			// keeps its old text.
			for (int i = 0; i < leaveBalences.size(); i++) {
				LeaveBalance leaveBalence = data.get(position);

				holder.leave_name.setText(leaveBalence.getmLeaveName());
				holder.balence_leave.setText("balance leave "
						+ leaveBalence.getmBalance());
				// A "false" flag, in any letter case, hides the balance text but keeps its space.
				// Any other non-null value shows it.
				if(leaveBalence.getmShowBalance().equalsIgnoreCase("false"))
				{
					holder.balence_leave.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.balence_leave.setVisibility(View.VISIBLE);
				}
			}
			return row;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. For any other result code, super.onActivityResult is not
		// called.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case ACTIVITY_APPLYLEAVE:
				try {
					// A null intent or a missing "finishAll" extra throws here, and the empty
					// catch ignores it. finish with overridePendingTransition(0, 0) closes this
					// screen without an animation.
					if(data.getStringExtra("finishAll").equalsIgnoreCase("no"))
					{
						finish();
						overridePendingTransition(0, 0);
					}
				} catch (Exception e) {
				}
			// The case above has no break, so it falls through to here and then on to the super
			// call.
			default:

				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
