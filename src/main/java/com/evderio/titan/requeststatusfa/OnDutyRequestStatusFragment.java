/*
 * Shows on-duty requests read from the local SQLite store in a list, in one of two modes chosen by
 * ViewRequestFragmentActivity.isMytask: a task list where several rows can be ticked for approve,
 * reject or forward, or the user's own requests where one row can be chosen for edit or cancel. In
 * task mode a one-second timer waits until TitanBackgroundServices.managerServiceRunning is false
 * before loading. Selection lives in static fields that the adapter reads on every row bind and
 * that row clicks update. onClick turns the selection into the static ondutyRequestStatus or
 * selectedoRequestStatus, exposed through static getters, and then starts another activity for a
 * result. onResume and onViewStateRestored clear the selection and reload the rows.
 */
package com.evderio.titan.requeststatusfa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evderio.titan.BaseFragmentActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.OndutyRequestEditCancelActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.beans.OnDutyRequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Onduty request status fragment initialization and its related operations are executed
 * 
 */
public class OnDutyRequestStatusFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	private ListView vLi_onDutyRequests;

	ProgressBar progressBar;
	/**
	 * Row positions ticked in task mode, stored as strings such as "0" and "3"; created in
	 * onCreate, so isAlreadyChecked guards against it still being null.
	 */
	static ArrayList<String> mSelectedPositions;
	/**
	 * Position string of the one row chosen in own-requests mode; null or empty means nothing is
	 * chosen, and the edit and cancel menus are hidden.
	 */
	static String mSelectedPosition = null;
	private LinearLayout vL_OptionsMenu;

	private ImageView vI_EditOption, vI_CancelOption, vI_Reject;

	private LinearLayout vL_RejectOptionMenu, vL_mytask_options_menu;

	/**
	 * Rows last loaded from the database; static so onClick can turn a stored position string back
	 * into a request.
	 */
	static List<OnDutyRequestStatus> oRequestStatus;
	Timer timer;

	static OnDutyRequestsAdapter onDutyRequestsAdapter;

	private ImageView vI_ApporveOption, vI_RejectOption, vI_ForwordOption;

	/**
	 * Set by getView from the number of ticked rows, where 1 enables the matching button in
	 * onClick: one ticked row enables only forward, and two or more enable approve and reject but
	 * not forward.
	 */
	static int canApprove = 0;
	static int canReject = 0;
	static int canForword = 0;

	/**
	 * The single request passed to the edit or cancel screen, read back through
	 * getOndutyRequestStatus.
	 */
	private static OnDutyRequestStatus ondutyRequestStatus;

	/**
	 * Rows gathered for approve, reject or forward, read back through getSelectedoRequestStatus.
	 */
	private static ArrayList<OnDutyRequestStatus> selectedoRequestStatus;

	/* is onduty request processed */
	public static boolean oIsProcessed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before onCreateView runs, so getView and the click handlers always find a list;
		// each new fragment instance starts with an empty selection.
		mSelectedPositions = new ArrayList<String>();
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The leave-request layout is reused here, so every id looked up below comes from it.
		View view = inflater.inflate(R.layout.fragment_leaverequest, container,
				false);
		/* my task view and its related */
		vL_OptionsMenu = (LinearLayout) view.findViewById(R.id.vL_options_menu);

		vL_mytask_options_menu = (LinearLayout) view
				.findViewById(R.id.vL_mytask_options_menu);

		vL_RejectOptionMenu = (LinearLayout) view
				.findViewById(R.id.vL_reject_menu);

		vI_Reject = (ImageView) view.findViewById(R.id.vI_reject);

		vI_EditOption = (ImageView) view.findViewById(R.id.vI_edit);
		vI_CancelOption = (ImageView) view.findViewById(R.id.vI_cancel);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		vLi_onDutyRequests = (ListView) view
				.findViewById(R.id.vLi_leave_requests);

		vI_EditOption.setOnClickListener(this);
		vI_CancelOption.setOnClickListener(this);
		vI_Reject.setOnClickListener(this);

		// Only edit and cancel get the press-dimming touch listener; the other buttons react to
		// clicks only.
		vI_EditOption.setOnTouchListener(this);
		vI_CancelOption.setOnTouchListener(this);

		vI_ApporveOption = (ImageView) view
				.findViewById(R.id.vI_approve_request);
		vI_RejectOption = (ImageView) view.findViewById(R.id.vI_reject_request);
		vI_ForwordOption = (ImageView) view
				.findViewById(R.id.vI_forword_request);

		vI_ApporveOption.setOnClickListener(this);
		vI_RejectOption.setOnClickListener(this);
		vI_ForwordOption.setOnClickListener(this);

		timer = new Timer();

		// Polls every 1000 ms, starting at once; each tick posts to the UI thread because the
		// progress bar and list may only be changed there.
		if (ViewRequestFragmentActivity.isMytask) {
			/* poll until the manager background service has finished */
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {

					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!TitanBackgroundServices.managerServiceRunning) {
								// Cancelling first stops later ticks, so the swap from progress
								// bar to list and the load happen once.
								timer.cancel();
								progressBar.setVisibility(View.GONE);

								vLi_onDutyRequests.setVisibility(View.VISIBLE);

								setAdapterContent();
							}

						}
					});
				}
			}, 0, 1000);
		} else {
			// Own-requests mode does not wait for the manager service and loads straight away.
			progressBar.setVisibility(View.GONE);

			vLi_onDutyRequests.setVisibility(View.VISIBLE);
			setAdapterContent();
		}

		return view;
	}

	/**
	 * Reloads the rows and builds a new adapter each time, replacing the static one; with no rows
	 * both action menus are hidden, and otherwise their visibility is left to getView and the row
	 * click handler.
	 */
	private void setAdapterContent() {

		oRequestStatus = getAllInformationForOnDutyRequest();

		onDutyRequestsAdapter = new OnDutyRequestsAdapter(getActivity(),
				R.layout.adapter_onduty, oRequestStatus);

		vLi_onDutyRequests.setAdapter(onDutyRequestsAdapter);
		vLi_onDutyRequests.setDividerHeight(0);
		onDutyRequestsAdapter.notifyDataSetChanged();

		if ((oRequestStatus == null) || oRequestStatus.size() == 0) {
			vL_mytask_options_menu.setVisibility(View.GONE);
			vL_OptionsMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a new SqliteHelper for every call and queries for the current user ID, passing true
	 * for task rows and false for the user's own rows. Any exception is caught, so a failed read
	 * returns the empty list created here, or the query's result if only close failed.
	 */
	private List<OnDutyRequestStatus> getAllInformationForOnDutyRequest() {
		List<OnDutyRequestStatus> oRequestStatus = new ArrayList<OnDutyRequestStatus>();
		try {
			SqliteHelper sqliteHelper = new SqliteHelper(getActivity());
			sqliteHelper.openDataBase();
			if (ViewRequestFragmentActivity.isMytask) {
				oRequestStatus = sqliteHelper.getOnDutyRequestStatus(
						DashBoardActivity.getmUserID(), true);
			} else {
				oRequestStatus = sqliteHelper.getOnDutyRequestStatus(
						DashBoardActivity.getmUserID(), false);
			}
			sqliteHelper.close();
		} catch (Exception e) {

		}
		return oRequestStatus;
	}

	/**
	 * Keeps the list it was built with and counts from it, so getCount follows the same object
	 * that setAdapterContent stores in oRequestStatus.
	 */
	class OnDutyRequestsAdapter extends ArrayAdapter<OnDutyRequestStatus> {
		Context contxt;
		List<OnDutyRequestStatus> oRequestStatusList;

		public OnDutyRequestsAdapter(Context context, int resourceId,
									 List<OnDutyRequestStatus> objects) {
			super(context, resourceId, objects);
			contxt = context;
			oRequestStatusList = objects;
		}

		/**
		 * Both overrides defer to ArrayAdapter, so every row uses one view type and one recycled
		 * layout.
		 */
		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getCount() {
			return oRequestStatusList.size();
		}

		/**
		 * Inflates a row and caches its views in a ViewHolder on first use; every call then
		 * reapplies the selection icon, menu state, click listener and texts, because a recycled
		 * row still carries the state of the position it last showed.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			View view = convertView;
			final ViewHolder holder1;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) contxt
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.adapter_onduty, parent, false);
				holder1 = new ViewHolder();

				holder1.vI_SelectedItem = (ImageView) view
						.findViewById(R.id.vI_O_SelectedItem);
				holder1.vL_employee_comments = (LinearLayout) view
						.findViewById(R.id.vL_O_employee_comments);

				holder1.vL_adapter_item = (LinearLayout) view
						.findViewById(R.id.vL_O_adapter_item);
				holder1.vT_to_label = (TextView) view
						.findViewById(R.id.vT_O_to_label);
				holder1.vT_from_label = (TextView) view
						.findViewById(R.id.vT_O_from_label);
				holder1.vT_submit_days_text = (TextView) view
						.findViewById(R.id.vT_O_submit_days_text);
				holder1.vT_requestID = (TextView) view
						.findViewById(R.id.vT_O_requestID);
				holder1.vT_from_date = (TextView) view
						.findViewById(R.id.vT_O_from_date);
				holder1.vT_from_day_time = (TextView) view
						.findViewById(R.id.vT_O_from_day_time);
				holder1.vT_to_date = (TextView) view
						.findViewById(R.id.vT_O_to_date);
				holder1.vT_to_day_time = (TextView) view
						.findViewById(R.id.vT_O_to_day_time);
				holder1.vT_submitted_At = (TextView) view
						.findViewById(R.id.vT_O_submitted_At);
				holder1.vT_request_status = (TextView) view
						.findViewById(R.id.vT_O_request_status);
				holder1.vT_to_day_time_label = (TextView) view
						.findViewById(R.id.vT_O_to_time_label);
				holder1.vT_from_day_time_label = (TextView) view
						.findViewById(R.id.vT_O_from_time_label);
				holder1.vT_employee_comments = (TextView) view
						.findViewById(R.id.vT_O_employee_comments);

				// Calling run() directly executes each runnable on the calling thread, so these
				// typefaces are applied before the holder is tagged and the row is returned; a
				// failure to get a typeface is caught and leaves the default font.
				Runnable runnable = new Runnable() {

					@Override
					public void run() {

						try {
							Typeface Sui_Bold = BaseFragmentActivity
									.getSui_Bold();

							holder1.vT_from_date.setTypeface(Sui_Bold);
							holder1.vT_to_date.setTypeface(Sui_Bold);
							holder1.vT_submitted_At.setTypeface(Sui_Bold);
							holder1.vT_to_day_time.setTypeface(Sui_Bold);
							holder1.vT_from_day_time.setTypeface(Sui_Bold);
						} catch (Exception e) {

						}

					}
				};
				new Thread(runnable).run();

				Runnable runnable1 = new Runnable() {
					@Override
					public void run() {

						try {
							Typeface Sui_Light = BaseFragmentActivity
									.getSui_Light();

							holder1.vT_to_day_time_label.setTypeface(Sui_Light);
							holder1.vT_from_day_time_label
									.setTypeface(Sui_Light);

							holder1.vT_from_label.setTypeface(Sui_Light);
							holder1.vT_to_label.setTypeface(Sui_Light);

							holder1.vT_submit_days_text.setTypeface(Sui_Light);
						} catch (Exception e) {

						}

					}
				};
				new Thread(runnable1).run();

				Runnable runnable2 = new Runnable() {
					@Override
					public void run() {

						try {
							Typeface Sui_Semibold = BaseFragmentActivity
									.getSui_Semibold();

							holder1.vT_requestID.setTypeface(Sui_Semibold);
							holder1.vT_request_status.setTypeface(Sui_Semibold);

							Typeface Sui_Normal = BaseFragmentActivity
									.getSui_Normal();

							holder1.vT_employee_comments
									.setTypeface(Sui_Normal);

						} catch (Exception e) {

						}

					}
				};
				new Thread(runnable2).run();

				view.setTag(holder1);
			} else {
				holder1 = (ViewHolder) view.getTag();
			}

			/** employee comments that will be shown only in mytask views */
			if (ViewRequestFragmentActivity.isMytask) {

				// The comments block is shown only in task mode.
				holder1.vL_employee_comments.setVisibility(View.VISIBLE);
			} else {
				holder1.vL_employee_comments.setVisibility(View.GONE);
			}

			final OnDutyRequestStatus ondutyStatus = oRequestStatusList
					.get(position);

			/* mytask selected item view */
			if (ViewRequestFragmentActivity.isMytask) {
				if (isAlreadyChecked("" + position)) {
					holder1.vI_SelectedItem
							.setImageResource(R.drawable.ic_selected_item_onduaty);
				} else {
					holder1.vI_SelectedItem
							.setImageResource(R.drawable.ic_unselected_item);
				}

				if (mSelectedPositions != null && mSelectedPositions.size() != 0) {

					if (mSelectedPositions.size() == 1) {
						vL_mytask_options_menu.setVisibility(View.VISIBLE);
						canApprove = 0;
						canReject = 0;
						canForword = 1;
						vI_ApporveOption
								.setImageResource(R.drawable.ic_approve_disable);
						vI_RejectOption
								.setImageResource(R.drawable.ic_rejest_disable);
						vI_ForwordOption
								.setImageResource(R.drawable.ic_forword_enable);
					} else {
						vL_mytask_options_menu.setVisibility(View.VISIBLE);
						canApprove = 1;
						canReject = 1;
						canForword = 0;
						vI_ApporveOption
								.setImageResource(R.drawable.ic_approrve_enable);
						vI_RejectOption
								.setImageResource(R.drawable.ic_rejest_enable);
						vI_ForwordOption
								.setImageResource(R.drawable.ic_forword_disable);
					}

				} else {
					// With nothing ticked the task menu is removed from the layout and the icon
					// shows unselected.
					vL_mytask_options_menu.setVisibility(View.GONE);

					holder1.vI_SelectedItem
							.setImageResource(R.drawable.ic_unselected_item);
				}

			} else {
				/* onduty selected item */
				if (mSelectedPosition != null && mSelectedPosition.length() != 0) {
					// Positions are decimal strings, so this case-insensitive compare works as a
					// plain equality check.
					if (mSelectedPosition.equalsIgnoreCase("" + position))/* selected */
					{
						holder1.vI_SelectedItem
								.setImageResource(R.drawable.ic_selected_item_onduaty);
					} else {
						holder1.vI_SelectedItem
								.setImageResource(R.drawable.ic_unselected_item);
					}
				} else {
					holder1.vI_SelectedItem
							.setImageResource(R.drawable.ic_unselected_item);
				}
				// INVISIBLE keeps the menus' space in the layout; when a row is chosen, visibility
				// is left as the click handler set it.
				if (mSelectedPosition == null || mSelectedPosition.length() == 0) {
					vL_OptionsMenu.setVisibility(View.INVISIBLE);
					vL_RejectOptionMenu.setVisibility(View.INVISIBLE);
				}
			}

			/* listener for selected and unselected item in onduty request */
			holder1.vL_adapter_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/* my task listener for selected and unselected items. */
					if (ViewRequestFragmentActivity.isMytask) {
						if (isAlreadyChecked("" + position)) {
							// The argument is a String, so List.remove(Object) runs and removes
							// the matching entry by value, not by index.
							mSelectedPositions.remove("" + position);
							holder1.vI_SelectedItem
									.setImageResource(R.drawable.ic_unselected_item);
						} else {
							mSelectedPositions.add("" + position);
							holder1.vI_SelectedItem
									.setImageResource(R.drawable.ic_selected_item_onduaty);
						}

						if (mSelectedPositions != null
								&& mSelectedPositions.size() != 0) {
							vL_mytask_options_menu
									.setVisibility(View.VISIBLE);
						} else {
							vL_mytask_options_menu.setVisibility(View.GONE);
						}
					} else {

						/* listener for selected and unselected items */
						if (mSelectedPosition != null
								&& mSelectedPosition.length() != 0) {
							if (mSelectedPosition.equalsIgnoreCase(""
									+ position))/* release */
							{
								mSelectedPosition = null;
								holder1.vI_SelectedItem
										.setImageResource(R.drawable.ic_unselected_item);
							} else {
								mSelectedPosition = ("" + position);
								holder1.vI_SelectedItem
										.setImageResource(R.drawable.ic_selected_item_onduaty);

							}

						} else {
							mSelectedPosition = ("" + position);
							holder1.vI_SelectedItem
									.setImageResource(R.drawable.ic_selected_item_onduaty);
						}

						// Status checks ignore case: rejected, cancelled and deleted rows clear
						// the selection, hide both menus and show a toast; approved shows only the
						// reject menu; submitted shows only the edit and cancel menu; any other
						// status leaves the menus unchanged.
						if (oRequestStatusList.get(position)
								.getmRequestStatus() != null
								&& oRequestStatusList.get(position)
								.getmRequestStatus()
								.equalsIgnoreCase("rejected")) {
							vL_OptionsMenu.setVisibility(View.GONE);
							vL_RejectOptionMenu.setVisibility(View.GONE);
							mSelectedPosition = null;
							Toast.makeText(contxt,
									"Rejected onduty can not be edit,delete or cancel",
									Toast.LENGTH_SHORT).show();

						} else if (oRequestStatusList.get(position)
								.getmRequestStatus() != null
								&& oRequestStatusList.get(position)
								.getmRequestStatus()
								.equalsIgnoreCase("Cancelled")) {
							vL_OptionsMenu.setVisibility(View.GONE);
							vL_RejectOptionMenu.setVisibility(View.GONE);
							mSelectedPosition = null;

							Toast.makeText(contxt,
									"Cancelled onduty can not be edit or delete",
									Toast.LENGTH_SHORT).show();
						} else if (oRequestStatusList.get(position)
								.getmRequestStatus() != null
								&& oRequestStatusList.get(position)
								.getmRequestStatus()
								.equalsIgnoreCase("Deleted")) {
							vL_OptionsMenu.setVisibility(View.GONE);
							vL_RejectOptionMenu.setVisibility(View.GONE);
							mSelectedPosition = null;

							Toast.makeText(contxt,
									"Deleted onduty can not be edit or cancel",
									Toast.LENGTH_SHORT).show();
						} else if (oRequestStatusList.get(position)
								.getmRequestStatus() != null
								&& oRequestStatusList.get(position)
								.getmRequestStatus()
								.equalsIgnoreCase("Approved")) {

							vL_OptionsMenu.setVisibility(View.GONE);
							vL_RejectOptionMenu.setVisibility(View.VISIBLE);

						} else if (oRequestStatusList.get(position)
								.getmRequestStatus() != null
								&& oRequestStatusList.get(position)
								.getmRequestStatus()
								.equalsIgnoreCase("Submitted")) {
							vL_OptionsMenu.setVisibility(View.VISIBLE);
							vL_RejectOptionMenu.setVisibility(View.GONE);

						}

						// Runs after the status checks, so a rejected row, whose selection was
						// just cleared, ends with both menus INVISIBLE rather than GONE.
						if (mSelectedPosition == null
								|| mSelectedPosition.length() == 0) {
							vL_OptionsMenu.setVisibility(View.INVISIBLE);
							vL_RejectOptionMenu.setVisibility(View.INVISIBLE);
						}
					}
					// Rebinds every row so the previously chosen row drops its selected icon and
					// the task-mode flags match the new count.
					notifyDataSetChanged();

				}
			});

			if (ViewRequestFragmentActivity.isMytask) {
				// In task mode the title shows the employee name, falling back to getmPernr when
				// the name is null, empty or the literal text "null"; own requests show the
				// request ID.
				if (ondutyStatus.getmEmployeeName() != null
						&& !ondutyStatus.getmEmployeeName().equalsIgnoreCase(
						"null")
						&& ondutyStatus.getmEmployeeName().length() != 0) {
					holder1.vT_requestID.setText(""
							+ ondutyStatus.getmEmployeeName());
				} else {
					holder1.vT_requestID.setText("" + ondutyStatus.getmPernr());
				}
				holder1.vT_employee_comments.setText(""
						+ ondutyStatus.getmComments());
			} else {
				holder1.vT_requestID.setText(""
						+ ondutyStatus.getmRequestID());
			}
			// Concatenating with "" turns a null field into the text "null" instead of clearing
			// the view.
			holder1.vT_from_date.setText("" + ondutyStatus.getmFromDate());
			holder1.vT_to_date.setText("" + ondutyStatus.getmToDate());
			holder1.vT_from_day_time.setText("" + ondutyStatus.getmFromDayTime());
			holder1.vT_to_day_time.setText("" + ondutyStatus.getmToDayTime());
			holder1.vT_submitted_At.setText("" + ondutyStatus.getmSubmitedDate());

			// The status is upper-cased using the device's default locale.
			holder1.vT_request_status.setText(""
					+ ondutyStatus.getmRequestStatus().toUpperCase(
					Locale.getDefault()));

			return view;

		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Looks the position string up by value in mSelectedPositions; returns false while that list
	 * is null.
	 */
	public boolean isAlreadyChecked(String position) {
		if (mSelectedPositions != null) {
			if (mSelectedPositions.contains(position)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Dims the view to 60 percent on ACTION_DOWN and restores full opacity on any other action,
	 * including moves; returning false lets the click listener still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		v.getId();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.6f);
		} else {
			v.setAlpha(1f);
		}

		return false;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

		// Cancel and reject share this branch: both icons animate, and the chosen request is found
		// by parsing mSelectedPosition as an index into oRequestStatus, so it must hold a valid
		// position here.
		case R.id.vI_cancel:
		case R.id.vI_reject:

			vI_CancelOption.startAnimation(DashBoardActivity.animAlpha);
			vI_Reject.startAnimation(DashBoardActivity.animAlpha);

			// Stored in the static field before the launch so the opened activity can read it
			// through getOndutyRequestStatus; REQ_CAT tells that activity whether to cancel or
			// edit.
			ondutyRequestStatus = OnDutyRequestStatusFragment.oRequestStatus
					.get(Integer
							.parseInt(OnDutyRequestStatusFragment.mSelectedPosition));

			Intent cancelRequestIntent = new Intent(getActivity(),
					OndutyRequestEditCancelActivity.class);
			cancelRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			cancelRequestIntent.putExtra("REQ_TYPE", "ONDUTY");
			cancelRequestIntent.putExtra("REQ_CAT", "CANCEL");

			// Started through the host activity, so the result arrives there under the cancel
			// request code rather than in this fragment.
			getActivity().startActivityForResult(cancelRequestIntent, ViewRequestFragmentActivity.CANCEL_ONDUTY_REQUEST_STATUS);
			getActivity().overridePendingTransition(0, 0);
			break;
		case R.id.vI_edit:

			vI_EditOption.startAnimation(DashBoardActivity.animAlpha);

			ondutyRequestStatus = OnDutyRequestStatusFragment.oRequestStatus
					.get(Integer
							.parseInt(OnDutyRequestStatusFragment.mSelectedPosition));

			Intent editRequestIntent = new Intent(getActivity(),
					OndutyRequestEditCancelActivity.class);
			editRequestIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			editRequestIntent.putExtra("REQ_TYPE", "ONDUTY");
			editRequestIntent.putExtra("REQ_CAT", "EDIT");

			getActivity().startActivityForResult(editRequestIntent, ViewRequestFragmentActivity.EDIT_ONDUTY_REQUEST_STATUS);
			getActivity().overridePendingTransition(0, 0);
			break;
		case R.id.vI_approve_request:
			vI_ApporveOption.startAnimation(DashBoardActivity.animAlpha);

			// Does nothing unless getView enabled approve; rows are collected in the order they
			// were ticked, so ticking 3 then 0 gives rows 3 and 0 in that order.
			if (canApprove == 1) {
				selectedoRequestStatus = new ArrayList<OnDutyRequestStatus>();

				for (int i = 0; i < mSelectedPositions.size(); i++) {
					selectedoRequestStatus.add(oRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));

				}

				Intent multiAprroveReasonIntent = new Intent(getActivity(),
						MultipleRequestActivity.class);
				multiAprroveReasonIntent
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				multiAprroveReasonIntent.putExtra("REQ_TYPE", "ONDUTY");
				multiAprroveReasonIntent.putExtra("REQ_CAT", "APPROVE");
				getActivity().startActivityForResult(multiAprroveReasonIntent,
						ViewRequestFragmentActivity.ONDUTY_REQUEST);

			}

			break;
		case R.id.vI_reject_request:
			vI_RejectOption.startAnimation(DashBoardActivity.animAlpha);

			// Same collection as approve, sent with REQ_CAT set to REJECT and gated on canReject.
			if (canReject == 1) {
				selectedoRequestStatus = new ArrayList<OnDutyRequestStatus>();

				for (int i = 0; i < mSelectedPositions.size(); i++) {
					selectedoRequestStatus.add(oRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));

				}

				Intent multiRejectReasonIntent = new Intent(getActivity(),
						MultipleRequestActivity.class);
				multiRejectReasonIntent
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				multiRejectReasonIntent.putExtra("REQ_TYPE", "ONDUTY");
				multiRejectReasonIntent.putExtra("REQ_CAT", "REJECT");
				getActivity().startActivityForResult(multiRejectReasonIntent,
						ViewRequestFragmentActivity.ONDUTY_REQUEST);

			}

			break;
		case R.id.vI_forword_request:
			vI_ForwordOption.startAnimation(DashBoardActivity.animAlpha);

			// Forward is enabled only when exactly one row is ticked, so this list holds one
			// request and goes to ApproveRequestActivity without a REQ_CAT extra.
			if (canForword == 1) {
				selectedoRequestStatus = new ArrayList<OnDutyRequestStatus>();

				for (int i = 0; i < mSelectedPositions.size(); i++) {
					selectedoRequestStatus.add(oRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));

				}

				Intent multiapproveRequestIntent = new Intent(getActivity(),
						ApproveRequestActivity.class);
				multiapproveRequestIntent
						.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				multiapproveRequestIntent.putExtra("REQ_TYPE", "ONDUTY");
				getActivity().startActivityForResult(multiapproveRequestIntent,
						ViewRequestFragmentActivity.ONDUTY_REQUEST);
			}

			break;

		}

	}

	/* getter and setter for Ondutyrequest status */

	public static OnDutyRequestStatus getOndutyRequestStatus() {
		return ondutyRequestStatus;
	}

	public static void setOndutyRequestStatus(
			OnDutyRequestStatus ondutyRequestStatus) {
		OnDutyRequestStatusFragment.ondutyRequestStatus = ondutyRequestStatus;
	}

	public static ArrayList<OnDutyRequestStatus> getSelectedoRequestStatus() {
		return selectedoRequestStatus;
	}

	public static void setSelectedoRequestStatus(
			ArrayList<OnDutyRequestStatus> selectedoRequestStatus) {
		OnDutyRequestStatusFragment.selectedoRequestStatus = selectedoRequestStatus;
	}

	/* view holder for storing view reference, to improve performance */
	private static class ViewHolder {
		TextView vT_from_date, vT_to_date, vT_from_day_time, vT_to_day_time,
				vT_requestID, vT_request_status, vT_from_label, vT_to_label,
				vT_submit_days_text, vT_submitted_At,
				vT_employee_comments;

		LinearLayout vL_adapter_item, vL_employee_comments;

		TextView vT_to_day_time_label;
		TextView vT_from_day_time_label;

		ImageView vI_SelectedItem;

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		// Reloads only when the manager service has finished; while it is still running, the timer
		// set up in onCreateView does the first load.
		if (!TitanBackgroundServices.managerServiceRunning) {
			refreshOndutyRequestAdapter();
		}

		super.onViewStateRestored(savedInstanceState);
	}

	private void refreshOndutyRequestAdapter() {
		// Clears both selection fields first so positions from the old rows cannot point into the
		// new list; setAdapterContent then queries again and replaces the adapter.
		mSelectedPositions.clear();
		mSelectedPosition = null;

		oRequestStatus = getAllInformationForOnDutyRequest();
		setAdapterContent();
		onDutyRequestsAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		// Stops the polling timer so no tick touches views after they are destroyed; Timer.cancel
		// may be called more than once.
		if (timer != null)
			timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if (timer != null)
			timer.cancel();
		super.onDetach();
	}

	@Override
	public void onResume() {

		// oIsProcessed is a public flag other classes can set; it is reset before reloading so the
		// reload happens once per set, and the selection is cleared first.
		if (oIsProcessed) {
			oIsProcessed = false;
			mSelectedPositions.clear();
			mSelectedPosition = null;
			setAdapterContent();
		}

		super.onResume();
	}
}
