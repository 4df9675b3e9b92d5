/*
 * Shows the employee's leave types with their balances and lets the user pick one to apply for.
 * Balances are read from the local SQLite store, filtered by visibility and gender, and bound to
 * the list through the inner adapter. A broadcast, or a return from the calendar screen, reloads
 * them. Tapping a row copies its code, name, balance and balance visibility into static fields and
 * checks the balance rules. It then shows a message, shows a maternity sub-type dialog, or opens
 * the calendar screen for a result.
 */
package com.evderio.titan.leaverequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.evderio.titan.BaseActionBarActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.HelpingUtils;
import com.evderio.titan.backgrounds.JsonParserSeparaters;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanUtils;
import com.evderio.titan.beans.Employee;
import com.evderio.titan.beans.LeaveBalance;
import com.evderio.titan.calender.CalendarViewFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class LeaveTypeActivity extends BaseActionBarActivity {
	public static final String PROGRESSBROADCAST = "LEAVE_BALANCE";
	/**
	 * Request code used when redirect() starts the calendar screen; onActivityResult acts only on
	 * this code.
	 */
	public final static int ACTIVITY_APPLYLEAVE = 1999;

	JsonParserSeparaters parsing;
	ListView leaveTypelist;
	ProgressDialog progressDialog;
	TitanUtils titanUtils;
	/**
	 * Maternity choice dialog, kept as a field so onDestroy can cancel it if it is still open.
	 */
	AlertDialog d;
	LeaveTypeAdapter mLeaveTypeAdapter;
	/**
	 * Filtered rows shown in the list; refreshLeaveBalance replaces it, and the adapter's getView
	 * reads its size.
	 */
	List<LeaveBalance> leaveBalences;
	List<LeaveBalance> leaveBalenceList;
	/**
	 * Selection from the last tapped row, held statically so it can be read through the getters
	 * below; the maternity dialog overwrites the code and type afterwards.
	 */
	private static String mLeaveBalanceVisibility;
	private static String mLeaveCode;
	private static String mLeaveBalence;
	private static String mLeaveType;
	
	private TextView select_text, leavetype_text;

	public static String getmLeaveBalanceVisibility() {
		return mLeaveBalanceVisibility;
	}

	public static void setmLeaveBalanceVisibility(String mLeaveBalanceVisibility) {
		LeaveTypeActivity.mLeaveBalanceVisibility = mLeaveBalanceVisibility;
	}

	public static String getmLeaveCode() {
		return mLeaveCode;
	}

	public static void setmLeaveCode(String mLeaveCode) {
		LeaveTypeActivity.mLeaveCode = mLeaveCode;
	}

	/*
	 * Please try to set and get this leave balance in whole project.
	 */
	public static String getmLeaveBalence() {
		return mLeaveBalence;
	}

	public static void setmLeaveBalence(String mLeaveBalence) {
		LeaveTypeActivity.mLeaveBalence = mLeaveBalence;
	}

	public static String getmLeaveType() {
		return mLeaveType;
	}

	public static void setmLeaveType(String mLeaveType) {
		LeaveTypeActivity.mLeaveType = mLeaveType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_type);
		// Relaxes StrictMode on this thread so that the SQLite reads done on the main thread in
		// refreshLeaveBalance are not flagged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}

		// Any failure in registration is only printed, so the screen still opens without the
		// receiver.
		try {
			DashBoardActivity.allActivities.add(this);
			// Listens for the "progressBroadcast" action, whose receiver reloads the balances
			// once.
			registerReceiver(progressBroadCast, new IntentFilter(
					"progressBroadcast"));
		} catch (Exception re) {
			re.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		setmUserName("leave request");
		// Runs on every resume, so the list is rebuilt from the database each time the screen
		// comes back.
		initControl();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		try {
			if (d != null && d.isShowing()) {
				d.cancel();
			}
			// The receiver may already have unregistered itself, and unregistering twice throws;
			// the empty catch absorbs that.
			unregisterReceiver(progressBroadCast);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	BroadcastReceiver progressBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads, then unregisters, so each registration triggers a single refresh;
			// onActivityResult registers it again.
			refreshLeaveBalance();
			unregisterReceiver(progressBroadCast);
		}

	};

	/**
	 * initialize all ui controls
	 */

	private void initControl() {
		
		select_text = (TextView) findViewById(R.id.vT_leaveSelect);
		leavetype_text = (TextView) findViewById(R.id.vT_leavetype);
		leaveTypelist = (ListView) findViewById(R.id.leave_type_list);
		leaveBalences = new ArrayList<LeaveBalance>();
		refreshLeaveBalance();
		
		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		final Typeface Sui_Light = DashBoardActivity.getSui_Light();
		
		Runnable boldRunnable = new Runnable() {
			
			@Override
			public void run() {
				try{
	            	 leavetype_text.setTypeface(Sui_Bold);
	             }catch(Exception  ex){
	           	  
	             }
			}
		};
		// Thread.run() executes the runnable on the calling thread, so the typeface is set right
		// here on the UI thread, and any exception is swallowed.
		new Thread(boldRunnable).run();
		
		Runnable lightRunnable = new Runnable() {
			
			@Override
			public void run() {
				try{
	            	 select_text.setTypeface(Sui_Light);
	             }catch(Exception  ex){
	           	  
	             }
			}
		};
		new Thread(lightRunnable).run();
	}

	/**
	 * This method is used to refresh leave balance in ui
	 */

	private void refreshLeaveBalance() {
		// The helper is opened and closed around each query, once for the leave rows and once for
		// the employee.
		SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
		sqliteHelper.openDataBase();
		leaveBalences = sqliteHelper.getAllLeaveDetails();
		sqliteHelper.close();
		// hide hidden leave types, and maternity leave for gender code "1"
		sqliteHelper.openDataBase();
		Employee employee = sqliteHelper.getEmployeeDetails();
		sqliteHelper.close();
		// After a removal, i is decremented so that the element shifted into slot i is checked
		// next. For example, with [hidden A, visible B], A is removed at i=0, i becomes -1, and
		// the loop then checks B at 0.
		for (int i = 0; i < leaveBalences.size(); i++) {
			
			// With no employee object, nothing is filtered out, including hidden types; with no
			// stored gender, hidden types are.
			if (employee != null) {
				// Gender code "1" also drops the row named "Maternity Leave", whatever its
				// visibility.
				if ("1".equalsIgnoreCase(employee.getmGender())) {
					if (leaveBalences.get(i).getmLeaveName()
							.equalsIgnoreCase("Maternity Leave") ||leaveBalences.get(i).getmIsVisible().equalsIgnoreCase("false")) {
						leaveBalences.remove(i);
						i--;
					}
				}else{
					if (leaveBalences.get(i).getmIsVisible().equalsIgnoreCase("false")) {
						leaveBalences.remove(i);
						i--;
					}
				}

			}
		}// End For.

		// With no rows left, only a toast is shown and the list keeps its previous adapter; a
		// later broadcast calls this method again.
		if (leaveBalences.size() <= 0) {
			// No leave balances stored yet.
			Toast.makeText(getApplicationContext(), "Please wait",
					Toast.LENGTH_SHORT).show();

		} else {
			// The adapter wraps this same list object, so getView reads the filtered rows.
			mLeaveTypeAdapter = new LeaveTypeAdapter(this, R.layout.leave_view,
					leaveBalences);
			leaveTypelist.setAdapter(mLeaveTypeAdapter);
			mLeaveTypeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each LeaveBalance to a row layout and decides what a tap on the row does.
	 */
	public class LeaveTypeAdapter extends ArrayAdapter<LeaveBalance> {

		Context context;
		int layoutResID;
		List<LeaveBalance> data;

		public LeaveTypeAdapter(Context context, int layoutResourceId,
				List<LeaveBalance> data) {
			super(context, layoutResourceId, data);
			this.data = data;
			this.context = context;
			this.layoutResID = layoutResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			NewsHolder holder = null;

			// A new row is inflated only when no recycled view is passed in; otherwise the cached
			// holder is reused.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResID, parent, false);
				holder = new NewsHolder();

				holder.leaveLayout = (LinearLayout) row
						.findViewById(R.id.vL_leave_type);

				holder.leave_name = (TextView) row.findViewById(R.id.vT_leavename);
				holder.balence_leave = (TextView) row.findViewById(R.id.vT_leave_balance);
				holder.leave_arrow = (ImageView) row.findViewById(R.id.leave_arrow);
				
				
				// Copied into a final local so that the runnable can reach the new row's views.
				final NewsHolder capturedHolder = holder;
				Runnable typefaceRunnable = new Runnable() {
					
					@Override
					public void run() {
						try{
			            	 Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
							 Typeface Sui_Semibold = DashBoardActivity.getSui_Semibold();
							 capturedHolder.balence_leave.setTypeface(Sui_Semibold);
							 capturedHolder.leave_name.setTypeface(Sui_Bold);
			             }catch(Exception  ex){
			           	  
			             }
					}
				};
				new Thread(typefaceRunnable).run();
				
				// Stores the holder on the row so that recycled rows skip the findViewById
				// lookups.
				row.setTag(holder);
			} else {

				holder = (NewsHolder) row.getTag();
			}

			for (int i = 0; i < leaveBalences.size(); i++) {
				LeaveBalance leaveBalence = data.get(position);
				// The balance string is parsed as a double; zero or less shows "0.00". For
				// example, "-1" gives "balance leave 0.00" and "2.5" gives "balance leave 2.5".
				final double leavebal = Double.parseDouble(leaveBalence
						.getmBalance().toString());
				holder.leave_name.setText(leaveBalence.getmLeaveName());
				if (leavebal <= 0.0) {
					holder.balence_leave.setText("balance leave " + "0.00");

				} else {
					holder.balence_leave.setText("balance leave " + leavebal);
				}
				
				// A show-balance value of "false" hides the text but keeps its space in the row.
				if(leaveBalence.getmShowBalance().equalsIgnoreCase("false")){
					holder.balence_leave.setVisibility(View.INVISIBLE);
				}else{
					holder.balence_leave.setVisibility(View.VISIBLE);
				}

			}// End For

			// Set again on every bind, so a recycled row's listener refers to its current
			// position.
			holder.leaveLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/**
					 * Code for normalizing the calendar dates
					 */
					CalendarViewFragmentActivity.isCurrentDate = false;
					// Resets shared calendar state before a new request starts.
					HelpingUtils.calendar_fragment_sDate = 0;

					// Copies the row into the static selection. Codes 0001 to 0003 with a balance
					// of zero or less stop with a toast, code 0003 at exactly 0.5 also stops, and
					// code 0004 opens the maternity dialog. All other cases redirect; for example,
					// 0003 with 1.5 redirects.
					try {
						LeaveTypeActivity.setmLeaveBalence(data.get(
								position).getmBalance());
						LeaveTypeActivity.setmLeaveType(data.get(
								position).getmLeaveName());
						LeaveTypeActivity.setmLeaveCode(data.get(
								position).getmLeaveCode());
						LeaveTypeActivity
								.setmLeaveBalanceVisibility(data
										.get(position).getmShowBalance());

					} catch (Exception e) {
					}
					// balance is zero
					if (Double.parseDouble(getmLeaveBalence()) <= 0.0
							&& (getmLeaveCode().equalsIgnoreCase("0002")
							|| getmLeaveCode().equalsIgnoreCase("0003")
							|| getmLeaveCode().equalsIgnoreCase("0001"))) {
						Toast.makeText(getApplicationContext(),
								"Leave balance is zero", Toast.LENGTH_SHORT)
								.show();
					} else if (getmLeaveCode().equalsIgnoreCase("0003")) {
						if (Double.parseDouble(getmLeaveBalence()) == 0.5) {
							Toast.makeText(getApplicationContext(),
									"Leave balance is zero",
									Toast.LENGTH_SHORT).show();
						} else {
							redirect();
						}

					} else if (getmLeaveCode().equalsIgnoreCase("0004")) {
						// To prompt the user for select the type of marternity leave

						AlertDialog.Builder builder = new AlertDialog.Builder(
								LeaveTypeActivity.this);
						builder.setTitle("Select Maternity Leave");
						LayoutInflater inflater = (LayoutInflater) LeaveTypeActivity.this
								.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.maternity_leave,
								parent, false);
						builder.setView(view);
						// A newly created dialog is not showing yet, so this check always ends in
						// show().
						d = builder.create();
						if (d != null && d.isShowing()) {
							d.cancel();
						}else{
							d.show();
						}

						// Looked up on the dialog after show(), once its content view is in place.
						LinearLayout mSingle = (LinearLayout) d
								.findViewById(R.id.vL_maternity_Single);
						LinearLayout mTwins = (LinearLayout) d
								.findViewById(R.id.vL_maternity_Twins);
						TextView Tv_single = (TextView) d.findViewById(R.id.vT_maternity_single);
						TextView Tv_twins = (TextView) d.findViewById(R.id.vT_maternity_twins);
						Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
						Tv_single.setTypeface(Sui_Bold);
						Tv_twins.setTypeface(Sui_Bold);
						mSingle.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Replaces the tapped code and type with the single-birth sub-type
								// before redirecting; the twins option below does the same with
								// its own values.
								mLeaveCode = "0020";
								mLeaveType = "Maternity single";
								redirect();
								if (d.isShowing()) {
									d.cancel();
								}
							}
						});

						mTwins.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mLeaveCode = "0021";
								mLeaveType = "Maternity twins";
								redirect();
								if (d.isShowing()) {
									d.cancel();
								}
							}
						});

					} else {

						redirect();
					}

				}
			});

			return row;
		}

		/**
		 * Opens the calendar screen, or shows the syncing message while the service runs
		 */
		
		protected void redirect() {
			try {
				// While the sync service runs, the calendar is not opened and only the syncing
				// message appears.
				if (TitanUtils.IS_SERVICE_STARTED) {
					Toast.makeText(
							getApplicationContext(),
							""
									+ getResources().getString(
											R.string.syncing_message),
							Toast.LENGTH_SHORT).show();
				} else {
					// Publishes the selected code for the calendar screen before it starts.
					HelpingUtils.selectedLeaveCode = LeaveTypeActivity
							.getmLeaveCode();

					Intent calendarIntent = new Intent(getApplicationContext(),
							CalendarViewFragmentActivity.class);
					calendarIntent.putExtra("SET_VIEWS", "AL");
					startActivityForResult(calendarIntent, ACTIVITY_APPLYLEAVE);
				}

			} catch (Exception e) {
				// Any exception during the redirect also ends in the syncing message rather than a
				// crash.
				Toast.makeText(
						getApplicationContext(),
						""
								+ getResources().getString(
										R.string.syncing_message),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*
	 * Holds the views of a leave type row.
	 */
	class NewsHolder {
		/**
		 * View holder for one row: the clickable layout, the name, the balance text and the arrow.
		 */
		LinearLayout leaveLayout;
		TextView leave_name;
		TextView balence_leave;
		ImageView leave_arrow;

	}

	/*
	 * This method is used to get the result from the child Activity.
	 * @param requestCode int 
	 * @param resultCode int
	 * @param data Intent 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are ignored, and super is not called for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_APPLYLEAVE:
				try {
					// A "finishAll" extra of "no" closes this screen with no transition; a missing
					// extra or missing data throws, and the catch ignores it.
					if (data.getStringExtra("finishAll").equalsIgnoreCase("no")) {
						finish();
						overridePendingTransition(0, 0);
					} else {
						refreshLeaveBalance();
						// Re-registers the receiver, which unregistered itself after its last
						// broadcast, so the next balance update refreshes the list again.
						registerReceiver(progressBroadCast, new IntentFilter(
								"progressBroadcast"));
					}
				} catch (Exception ex) {

				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
