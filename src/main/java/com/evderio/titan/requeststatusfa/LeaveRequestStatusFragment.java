/*
 * Lists leave requests read from the local SQLite database and opens edit, cancel, approve, reject
 * or forward screens for the rows the user picks. The list has two modes, chosen by
 * ViewRequestFragmentActivity.isMytask: the user's own requests with a single selection, and "my
 * task" rows with a multiple selection. Selection state and the chosen rows live in static fields.
 * The inner adapter's row clicks update those fields and the option menus, and onClick turns them
 * into leaveRequestStatus or selectedlRequestStatusList, which static getters expose before an
 * activity is started for a result. In my-task mode loading waits on a one-second timer until
 * TitanBackgroundServices.managerServiceRunning is false. The list reloads on view-state restore
 * and on resume after lIsProcessed is set.
 */
package com.evderio.titan.requeststatusfa;

import android.app.ProgressDialog;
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
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.beans.LeaveRequestStatus;
import com.evderio.titan.leaverequest.CancelLeaveRequestActivity;
import com.evderio.titan.leaverequest.EditLeaveRequestActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LeaveRequestStatusFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Each flag is 0 or 1 and is set only by getView in my-task mode. One selected row sets only
     * canForword to 1, and two or more rows set canApprove and canReject to 1. onClick acts on a
     * button only when its flag is 1.
     */
    static int canApprove = 0, canReject = 0, canForword = 0;
    /**
     * Public and static so code outside this fragment can ask for a reload. onResume reloads only
     * when this is true, then resets it to false.
     */
    public static boolean lIsProcessed = false;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    Timer timer;
    /**
     * Selected positions index into this list, and the adapter is given this same list object. Any
     * reload replaces it, so stored positions must be cleared whenever it is reloaded.
     */
    static List<LeaveRequestStatus> lRequestStatusList;
    /**
     * Holds the my-task selection as decimal strings, for example row 3 as "3", in the order the
     * rows were tapped. It is static, so every instance of the fragment shares it, and onCreate
     * replaces it with an empty list.
     */
    static ArrayList<String> mSelectedPositions;
    /**
     * Holds the single own-request selection as a decimal string; null or an empty string means
     * nothing is selected.
     */
    static String mSelectedPosition;
    private ListView vLi_leaveRequests;
    private LinearLayout vL_OptionsMenu;
    private LinearLayout vL_mytask_options_menu;
    private ImageView vI_EditOption, vI_CancelOption, vI_ApporveOption, vI_ForwordOption, vI_Reject,
            vI_RejectOption;
    private LinearLayout vL_RejectOptionMenu;
    /**
     * The row chosen for edit or cancel, set in onClick just before the matching activity starts.
     */
    private static LeaveRequestStatus leaveRequestStatus;
    /**
     * Rows collected for approve, reject or forward, rebuilt from mSelectedPositions on each of
     * those clicks.
     */
    private static ArrayList<LeaveRequestStatus> selectedlRequestStatusList;
    static LeaveRequestsAdapter leaveRequestsAdapter;
    /**
     * Stays open after a load because row clicks call isLCodeExist on it. Each load closes the
     * previous helper before opening a new one.
     */
    private static SqliteHelper sqliteHelper;

    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the list exists before any view or adapter code reads it.
        // This also drops a selection left over from an earlier instance.
        mSelectedPositions = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaverequest, container, false);
        vL_OptionsMenu = (LinearLayout) view.findViewById(R.id.vL_options_menu);
        vL_mytask_options_menu = (LinearLayout) view.findViewById(R.id.vL_mytask_options_menu);
        vL_RejectOptionMenu = (LinearLayout) view.findViewById(R.id.vL_reject_menu);
        vI_EditOption = (ImageView) view.findViewById(R.id.vI_edit);
        vI_CancelOption = (ImageView) view.findViewById(R.id.vI_cancel);
        vI_Reject = (ImageView) view.findViewById(R.id.vI_reject);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        vI_Reject.setOnClickListener(this);
        vLi_leaveRequests = (ListView) view.findViewById(R.id.vLi_leave_requests);
        vI_EditOption.setOnClickListener(this);
        vI_CancelOption.setOnClickListener(this);
        // Only edit and cancel get the touch listener, which dims them while they are pressed.
        vI_EditOption.setOnTouchListener(this);
        vI_CancelOption.setOnTouchListener(this);
        vI_ApporveOption = (ImageView) view.findViewById(R.id.vI_approve_request);
        vI_RejectOption = (ImageView) view.findViewById(R.id.vI_reject_request);
        vI_ForwordOption = (ImageView) view.findViewById(R.id.vI_forword_request);
        vI_ApporveOption.setOnClickListener(this);
        vI_RejectOption.setOnClickListener(this);
        vI_ForwordOption.setOnClickListener(this);

        // Each created view gets a fresh Timer; onDestroyView and onDetach cancel it.
        timer = new Timer();
        if (ViewRequestFragmentActivity.isMytask) {
            // Wait until the manager background service has finished before loading the list
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the check and all view changes
                    // are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Polls once a second. On the first tick where the service flag is
                            // false, it cancels itself, swaps the progress bar for the list and
                            // loads the list once.
                            if (!TitanBackgroundServices.managerServiceRunning) {
                                timer.cancel();
                                progressBar.setVisibility(View.GONE);
                                vLi_leaveRequests.setVisibility(View.VISIBLE);
                                setAdapterContent();
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            progressBar.setVisibility(View.GONE);
            vLi_leaveRequests.setVisibility(View.VISIBLE);
            setAdapterContent();
        }
        return view;
    }

    /**
     * Builds a new adapter over the freshly loaded list each time instead of updating the old one.
     * An empty list, or null from the database helper, hides both option menus because nothing can
     * be selected.
     */
    public void setAdapterContent() {
        lRequestStatusList = getAllInformationForLeaveRequest();
        leaveRequestsAdapter = new LeaveRequestsAdapter(getActivity(), R.layout.adapter_leave_request, lRequestStatusList);
        vLi_leaveRequests.setAdapter(leaveRequestsAdapter);
        vLi_leaveRequests.setDividerHeight(0);
        leaveRequestsAdapter.notifyDataSetChanged();
        if (lRequestStatusList == null || lRequestStatusList.size() == 0) {
            vL_mytask_options_menu.setVisibility(View.GONE);
            vL_OptionsMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with an empty list, so a failure before the assignment still returns an empty,
     * non-null list. The second argument to getLeaveRequestStatus is simply the value of isMytask,
     * so the same query serves both modes.
     */
    private List<LeaveRequestStatus> getAllInformationForLeaveRequest() {
        List<LeaveRequestStatus> lRequestStatusList = new ArrayList<>();
        try {
            if (sqliteHelper != null)
                sqliteHelper.close();
            sqliteHelper = new SqliteHelper(getActivity());
            sqliteHelper.openDataBase();
            if (ViewRequestFragmentActivity.isMytask) {
                lRequestStatusList = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), true);
            } else {
                lRequestStatusList = sqliteHelper.getLeaveRequestStatus(DashBoardActivity.getmUserID(), false);
            }
        } catch (Exception ee) {

        }
        return lRequestStatusList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Compares positions as strings, so a caller must pass position + "", exactly as the adapter
     * does.
     */
    public boolean isAlreadyChecked(String position) {
        return mSelectedPositions != null ? mSelectedPositions.contains(position) : false;
    }

    /**
     * Scans the whole list for another entry with the same from and to dates and day types,
     * compared ignoring case. The first case is a Submitted entry matching an Approved candidate,
     * which shows a toast. The second is an Approved entry with a different request ID. Example:
     * an Approved candidate never matches itself, because the first case needs the entry to be
     * Submitted and the second needs differing IDs. A Submitted candidate that matches an Approved
     * entry returns true without a toast.
     */
    private boolean isAlreadyApproved(LeaveRequestStatus leaveRequestStatus) {
        boolean rslt = false;
        for (LeaveRequestStatus lrs : lRequestStatusList) {
            // When this outer test passes but the dates differ, the else-if is skipped for this
            // entry, and the loop moves to the next entry.
            if (lrs.getmRequestStatus().equalsIgnoreCase("Submitted") && leaveRequestStatus.getmRequestStatus().equalsIgnoreCase("Approved")) {
                if (lrs.getmFromDate().equalsIgnoreCase(leaveRequestStatus.getmFromDate()) && lrs.getmToDate().equalsIgnoreCase(leaveRequestStatus.getmToDate()) && lrs.getmFromDayType().equalsIgnoreCase(leaveRequestStatus.getmFromDayType()) && lrs.getmToDayType().equalsIgnoreCase(leaveRequestStatus.getmToDayType())) {
                    rslt = true;
                    Toast.makeText(getActivity().getApplicationContext(), "Already Delete Request Applied", Toast.LENGTH_SHORT).show();
                    break;
                }
            } else if (lrs.getmRequestStatus().equalsIgnoreCase("Approved") && lrs.getmFromDate().equalsIgnoreCase(leaveRequestStatus.getmFromDate()) && lrs.getmToDate().equalsIgnoreCase(leaveRequestStatus.getmToDate()) && lrs.getmFromDayType().equalsIgnoreCase(leaveRequestStatus.getmFromDayType()) && lrs.getmToDayType().equalsIgnoreCase(leaveRequestStatus.getmToDayType()) && (!lrs.getmRequestID().equalsIgnoreCase(leaveRequestStatus.getmRequestID()))) {
                rslt = true;
                if (!leaveRequestStatus.getmRequestStatus().equalsIgnoreCase("submitted"))
                    Toast.makeText(getActivity().getApplicationContext(), "Already Delete Request " + lrs.getmRequestStatus().toString(), Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return rslt;
    }

    /**
     * Dims the view on ACTION_DOWN and restores it on any other action, move included. Returning
     * false lets the click listener still receive the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.60f);
        } else {
            v.setAlpha(1.00f);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Edit and cancel need mSelectedPosition, the own-request selection. Approve, reject and
        // forward need mSelectedPositions, the my-task selection, and the can* flags set in
        // getView.
        switch (v.getId()) {
            case R.id.vI_edit:
                vI_EditOption.startAnimation(DashBoardActivity.animAlpha);
                if (mSelectedPosition == null || mSelectedPosition.length() == 0)
                    break;
                // Parses the stored string back to an index, for example "2" to 2, into the list
                // that was current when the row was tapped.
                leaveRequestStatus = lRequestStatusList.get(Integer.parseInt(mSelectedPosition));
                Intent editLeaveRequest = new Intent(getActivity(), EditLeaveRequestActivity.class);
                editLeaveRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Started through the activity, so the result goes to the activity's
                // onActivityResult with this request code, not to this fragment.
                getActivity().startActivityForResult(editLeaveRequest, ViewRequestFragmentActivity.EDIT_LEAVE_REQUEST_STATUS);
                break;
            case R.id.vI_cancel:
            // Cancel falls through to reject, so both buttons run the same steps and open
            // CancelLeaveRequestActivity.
            case R.id.vI_reject:
                vI_Reject.startAnimation(DashBoardActivity.animAlpha);
                vI_CancelOption.startAnimation(DashBoardActivity.animAlpha);
                if (mSelectedPosition == null || mSelectedPosition.length() == 0)
                    break;
                leaveRequestStatus = lRequestStatusList.get(Integer.parseInt(mSelectedPosition));
                Intent cancelLeaveRequest = new Intent(getActivity(), CancelLeaveRequestActivity.class);
                cancelLeaveRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivityForResult(cancelLeaveRequest, ViewRequestFragmentActivity.CANCEL_LEAVE_REQUEST_STATUS);
                break;
            case R.id.vI_approve_request:
                vI_ApporveOption.startAnimation(DashBoardActivity.animAlpha);
                if (canApprove == 1) {
                    // Rows are added in tap order, not list order. Tapping row 4 and then row 1
                    // gives [row 4, row 1].
                    selectedlRequestStatusList = new ArrayList<LeaveRequestStatus>();
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        selectedlRequestStatusList.add(lRequestStatusList.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    Intent approveRequest = new Intent(getActivity(), MultipleRequestActivity.class);
                    approveRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // The same activity serves approve and reject; REQ_CAT tells them apart, and
                    // REQ_TYPE marks them as leave requests.
                    approveRequest.putExtra("REQ_TYPE", "LEAVE");
                    approveRequest.putExtra("REQ_CAT", "APPROVE");
                    getActivity().startActivityForResult(approveRequest, ViewRequestFragmentActivity.LEAVE_REQUEST);
                }
                break;
            case R.id.vI_reject_request:
                vI_RejectOption.startAnimation(DashBoardActivity.animAlpha);
                if (canReject == 1) {
                    selectedlRequestStatusList = new ArrayList<LeaveRequestStatus>();
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        selectedlRequestStatusList.add(lRequestStatusList.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    Intent rejectRequest = new Intent(getActivity(), MultipleRequestActivity.class);
                    rejectRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    rejectRequest.putExtra("REQ_TYPE", "LEAVE");
                    rejectRequest.putExtra("REQ_CAT", "REJECT");
                    getActivity().startActivityForResult(rejectRequest, ViewRequestFragmentActivity.LEAVE_REQUEST);
                }
                break;
            case R.id.vI_forword_request:
                vI_ForwordOption.startAnimation(DashBoardActivity.animAlpha);
                // canForword is 1 only when exactly one row is selected, so this list holds a
                // single request.
                if (canForword == 1) {
                    selectedlRequestStatusList = new ArrayList<LeaveRequestStatus>();
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        selectedlRequestStatusList.add(lRequestStatusList.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    // Forward opens ApproveRequestActivity and sends only REQ_TYPE, with no
                    // REQ_CAT.
                    Intent forwordRequests = new Intent(getActivity(), ApproveRequestActivity.class);
                    forwordRequests.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    forwordRequests.putExtra("REQ_TYPE", "LEAVE");
                    getActivity().startActivityForResult(forwordRequests, ViewRequestFragmentActivity.LEAVE_REQUEST);
                }
                break;
        }
    }

    /**
     * Static, so another activity can read the chosen row without a reference to this fragment.
     */
    public static LeaveRequestStatus getLeaveRequestStatus() {
        return leaveRequestStatus;
    }

    public static void setLeaveRequestStatus(LeaveRequestStatus leaveRequestStatus) {
        LeaveRequestStatusFragment.leaveRequestStatus = leaveRequestStatus;
    }

    /**
     * Returns the list built by the last approve, reject or forward click, or null if no such
     * click happened yet.
     */
    public static ArrayList<LeaveRequestStatus> getSelectedlRequestStatusList() {
        return selectedlRequestStatusList;
    }

    public static void setSelectedlRequestStatusList(ArrayList<LeaveRequestStatus> lRequestStatusList) {
        selectedlRequestStatusList = lRequestStatusList;
    }

    /**
     * Clears both selections. The own-request menus become INVISIBLE, which keeps their space in
     * the layout; the my-task menu is left as it is.
     */
    public void clearData() {
        mSelectedPositions.clear();
        mSelectedPosition = null;
        vL_OptionsMenu.setVisibility(View.INVISIBLE);
        vL_RejectOptionMenu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Skipped while the manager service runs, because the timer started in onCreateView does
        // the load once it stops.
        if (!TitanBackgroundServices.managerServiceRunning) {
            refreshLeaveRequestAdapter();
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Clears both selections before reloading so no stored position points into the replaced list.
     */
    private void refreshLeaveRequestAdapter() {
        mSelectedPosition = null;
        mSelectedPositions.clear();
        lRequestStatusList = getAllInformationForLeaveRequest();
        setAdapterContent();
    }

    /**
     * Non-static inner class, so it reads and writes the fragment's selection fields, menus and
     * can* flags directly.
     */
    class LeaveRequestsAdapter extends ArrayAdapter<LeaveRequestStatus> {
        Context contxt;
        List<LeaveRequestStatus> lRequestStatusList;

        public LeaveRequestsAdapter(Context context, int resource, List<LeaveRequestStatus> objects) {
            super(context, resource, objects);
            contxt = context;
            // Keeps the very list object it was given, the one setAdapterContent also stores.
            lRequestStatusList = objects;
        }

        @Override
        public int getCount() {
            // This list is the same object the fragment passed in, so the count follows what
            // setAdapterContent loaded, or what the screen's refresh handed over since.
            return lRequestStatusList.size();
        }

        /**
         * Inflates and fills a ViewHolder only when no recycled view is given. A recycled view
         * brings its holder back through its tag, so the typeface work runs once per row view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.adapter_leave_request, parent, false);
                holder = new ViewHolder();
                holder.vI_SelectedItem = (ImageView) view.findViewById(R.id.vI_L_SelectedItem);
                holder.vL_adapter_item = (LinearLayout) view.findViewById(R.id.vL_L_adapter_item);
                holder.vL_employee_comments = (LinearLayout) view.findViewById(R.id.vL_L_employee_comments);
                holder.vT_to_label = (TextView) view.findViewById(R.id.vT_L_to_label);
                holder.vT_from_label = (TextView) view.findViewById(R.id.vT_L_from_label);
                holder.vT_absence_days_text = (TextView) view.findViewById(R.id.vT_L_absence_days_text);
                holder.vT_calendar_days_text = (TextView) view.findViewById(R.id.vT_L_calendar_days_text);
                holder.vT_requestID = (TextView) view.findViewById(R.id.vT_L_requestID);
                holder.vT_request_type = (TextView) view.findViewById(R.id.vT_L_request_type);
                holder.vT_from_date = (TextView) view.findViewById(R.id.vT_L_from_date);
                holder.vT_from_day_type = (TextView) view.findViewById(R.id.vT_L_from_day_type);
                holder.vT_to_date = (TextView) view.findViewById(R.id.vT_L_to_date);
                holder.vT_to_day_type = (TextView) view.findViewById(R.id.vT_L_to_day_type);
                holder.vT_absence_days_num = (TextView) view.findViewById(R.id.vT_L_absence_days_num);
                holder.vT_calendar_days_num = (TextView) view.findViewById(R.id.vT_L_calendar_days_num);
                holder.vT_request_status = (TextView) view.findViewById(R.id.vT_L_request_status);
                holder.vT_employee_comments = (TextView) view.findViewById(R.id.vT_L_employee_comments);
                holder.vT_L_submitted_At = (TextView) view.findViewById(R.id.vT_L_submitted_At);
                holder.vT_L_submit_days_text = (TextView) view.findViewById(R.id.vT_L_submit_days_text);
                holder.vT_L_absence_days_num1 = (TextView) view.findViewById(R.id.vT_L_absence_days_num1);
                holder.vT_L_calendar_days_num1 = (TextView) view.findViewById(R.id.vT_L_calendar_days_num1);
                holder.vL_L_AbsenceDays = (LinearLayout) view.findViewById(R.id.vL_L_AbsenceDays);
                holder.vL_A_Submit = (LinearLayout) view.findViewById(R.id.vL_A_Submit);
                holder.vL_L_AbsenceDays_ess = (LinearLayout) view.findViewById(R.id.vL_L_AbsenceDays_ess);
                holder.vL_L_CalDays_ess = (LinearLayout) view.findViewById(R.id.vL_L_CalDays_ess);
                holder.vT_absence_days_text1 = (TextView) view.findViewById(R.id.vT_L_absence_days_text1);
                holder.vT_calendar_days_text1 = (TextView) view.findViewById(R.id.vT_L_calendar_days_text1);

                // Calling run rather than start runs this body on the current thread, so the
                // typefaces are set before the holder is tagged. Any exception, such as a missing
                // typeface, is dropped, and those views keep their default font.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            Typeface Sui_Bold = BaseFragmentActivity.getSui_Bold();
                            Typeface Sui_Semibold = BaseFragmentActivity.getSui_Semibold();
                            holder.vT_from_date.setTypeface(Sui_Bold);
                            holder.vT_from_day_type.setTypeface(Sui_Bold);
                            holder.vT_to_date.setTypeface(Sui_Bold);
                            holder.vT_to_day_type.setTypeface(Sui_Bold);
                            holder.vT_L_submitted_At.setTypeface(Sui_Bold);
                            holder.vT_request_type.setTypeface(Sui_Semibold);
                            holder.vT_request_status.setTypeface(Sui_Semibold);
                        } catch (Exception e) {
                        }
                    }
                }).run();
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            Typeface Sui_Light = BaseFragmentActivity.getSui_Light();
                            holder.vT_from_label.setTypeface(Sui_Light);
                            holder.vT_to_label.setTypeface(Sui_Light);
                            holder.vT_calendar_days_text.setTypeface(Sui_Light);
                            holder.vT_absence_days_text.setTypeface(Sui_Light);
                            holder.vT_L_submit_days_text.setTypeface(Sui_Light);
                            holder.vT_absence_days_text1.setTypeface(Sui_Light);
                            holder.vT_calendar_days_text1.setTypeface(Sui_Light);
                        } catch (Exception e) {
                        }
                    }
                }).run();
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            Typeface Sui_Semibold = BaseFragmentActivity.getSui_Semibold();
                            holder.vT_absence_days_num.setTypeface(Sui_Semibold);
                            holder.vT_calendar_days_num.setTypeface(Sui_Semibold);
                            holder.vT_L_calendar_days_num1.setTypeface(Sui_Semibold);
                            holder.vT_L_absence_days_num1.setTypeface(Sui_Semibold);
                            holder.vT_requestID.setTypeface(Sui_Semibold);
                            Typeface Sui_Normal = BaseFragmentActivity.getSui_Normal();
                            holder.vT_employee_comments.setTypeface(Sui_Normal);
                        } catch (Exception e) {
                        }
                    }
                }).run();

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The employee comments panel is shown only for my-task rows.
            if (ViewRequestFragmentActivity.isMytask) {
                holder.vL_employee_comments.setVisibility(View.VISIBLE);
            } else {
                holder.vL_employee_comments.setVisibility(View.GONE);
            }
            // Recomputed on every row bind from the selection size. With 0 rows the menu is gone;
            // with 1 only forward is enabled; with 2 or more approve and reject are enabled and
            // forward is disabled. The button images follow the flags.
            if (ViewRequestFragmentActivity.isMytask) {
                if (mSelectedPositions == null || mSelectedPositions.size() == 0) {
                    vL_mytask_options_menu.setVisibility(View.GONE);
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                } else {
                    if (mSelectedPositions.size() == 1) {
                        vL_mytask_options_menu.setVisibility(View.VISIBLE);
                        canApprove = 0;
                        canReject = 0;
                        canForword = 1;
                        vI_ApporveOption.setImageResource(R.drawable.ic_approve_disable);
                        vI_RejectOption.setImageResource(R.drawable.ic_rejest_disable);
                        vI_ForwordOption.setImageResource(R.drawable.ic_forword_enable);
                    } else {
                        vL_mytask_options_menu.setVisibility(View.VISIBLE);
                        canApprove = 1;
                        canReject = 1;
                        canForword = 0;
                        vI_ApporveOption.setImageResource(R.drawable.ic_approrve_enable);
                        vI_RejectOption.setImageResource(R.drawable.ic_rejest_enable);
                        vI_ForwordOption.setImageResource(R.drawable.ic_forword_disable);
                    }
                }
                if (isAlreadyChecked(position + "")) {
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_leave);
                } else {
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                }
            } else {
                // Own-request mode shows a mark only on the row whose index equals
                // mSelectedPosition.
                if (mSelectedPosition != null && mSelectedPosition.length() != 0) {
                    if (mSelectedPosition.equalsIgnoreCase(position + "")) {
                        holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_leave);
                    } else {
                        holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                    }
                } else {
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                }
                // With no selection the edit/cancel menu becomes INVISIBLE and the reject menu
                // GONE.
                if (mSelectedPosition == null || mSelectedPosition.length() == 0) {
                    vL_OptionsMenu.setVisibility(View.INVISIBLE);
                    vL_RejectOptionMenu.setVisibility(View.GONE);
                }
            }
            // A new listener is set on each bind and captures this position and holder, so a
            // recycled view always acts for the row it currently shows.
            holder.vL_adapter_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (ViewRequestFragmentActivity.isMytask) {
                        if (isAlreadyChecked(position + "")) {
                            // The argument is a String, so this calls remove(Object) and removes
                            // the value "3", not the element at index 3.
                            mSelectedPositions.remove(position + "");
                            holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                        } else {
                            mSelectedPositions.add(position + "");
                            holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_leave);
                        }
                        // Only shows or hides the menu here. The enabled buttons and can* flags
                        // are set when notifyDataSetChanged rebinds the rows.
                        if (mSelectedPositions == null || mSelectedPositions.size() == 0) {
                            vL_mytask_options_menu.setVisibility(View.GONE);
                        } else {
                            vL_mytask_options_menu.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Tapping the selected row clears the selection; tapping another row
                        // replaces it, so at most one row is selected.
                        if (mSelectedPosition != null && mSelectedPosition.length() != 0) {
                            if (mSelectedPosition.equalsIgnoreCase(position + "")) {
                                mSelectedPosition = null;
                                holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                            } else {
                                mSelectedPosition = position + "";
                                holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_leave);
                            }
                        } else {
                            mSelectedPosition = position + "";
                            holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_leave);
                        }
                        // The status decides which menu appears and whether the selection is kept.
                        // A null status leaves the menus as they were.
                        if (lRequestStatusList.get(position).getmRequestStatus() != null)
                            if (lRequestStatusList.get(position).getmRequestStatus().equalsIgnoreCase("rejected")) {
                                vL_OptionsMenu.setVisibility(View.GONE);
                                vL_RejectOptionMenu.setVisibility(View.GONE);
                                mSelectedPosition = null;
                                Toast.makeText(contxt, "Rejected leave can not be edit,delete or cancel", Toast.LENGTH_SHORT)
                                        .show();

                            } else if (lRequestStatusList.get(position).getmRequestStatus().equalsIgnoreCase("Cancelled")) {
                                vL_OptionsMenu.setVisibility(View.GONE);
                                vL_RejectOptionMenu.setVisibility(View.GONE);
                                mSelectedPosition = null;
                                Toast.makeText(contxt, "Cancelled leave can not be edit,delete or cancel", Toast.LENGTH_SHORT)
                                        .show();
                            } else if (lRequestStatusList.get(position).getmRequestStatus().equalsIgnoreCase("Approved")) {
                                // Only warns when the leave code is missing from the database; the
                                // row stays selected and the menus are still chosen below.
                                if (!sqliteHelper.isLCodeExist(lRequestStatusList.get(position).getmLeaveCode())) {
                                    Toast.makeText(getActivity(), "Leave Type is removed from service", Toast.LENGTH_SHORT).show();
                                }

                                // An Approved row that is already matched by another entry can't
                                // be acted on again, so the selection is cleared. Otherwise only
                                // the reject/cancel menu is offered.
                                if (isAlreadyApproved(lRequestStatusList.get(position))) {
                                    vL_OptionsMenu.setVisibility(View.GONE);
                                    vL_RejectOptionMenu.setVisibility(View.GONE);
                                    mSelectedPosition = null;
                                } else {
                                    vL_OptionsMenu.setVisibility(View.GONE);
                                    vL_RejectOptionMenu.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (lRequestStatusList.get(position).getmRequestStatus().equalsIgnoreCase("Submitted")) {
                                if (!sqliteHelper.isLCodeExist(lRequestStatusList.get(position).getmLeaveCode())){
                                    Toast.makeText(getActivity(), "Leave Type is removed from service", Toast.LENGTH_SHORT).show();
                                }
                                // For a Submitted row the result flips the choice: a match offers
                                // only the reject/cancel menu, no match offers edit and cancel.
                                if (isAlreadyApproved(lRequestStatusList.get(position))) {
                                    vL_OptionsMenu.setVisibility(View.GONE);
                                    vL_RejectOptionMenu.setVisibility(View.VISIBLE);
                                }else{
                                    vL_RejectOptionMenu.setVisibility(View.GONE);
                                    vL_OptionsMenu.setVisibility(View.VISIBLE);
                                }
                            }else {
                                vL_OptionsMenu.setVisibility(View.GONE);
                                vL_RejectOptionMenu.setVisibility(View.GONE);
                                mSelectedPosition = null;
                                Toast.makeText(contxt, "Leave already cancelled or rejected", Toast.LENGTH_SHORT)
                                        .show();
                            }
                    }
                    // Rebinds the visible rows so the other rows' marks, the my-task menu and the
                    // can* flags match the new selection.
                    notifyDataSetChanged();
                }
            });
            if (ViewRequestFragmentActivity.isMytask) {
                // Falls back to the employee number when the name is null, the literal text
                // "null", or empty.
                if (lRequestStatusList.get(position).getmEmployeeName() == null || lRequestStatusList.get(position).getmEmployeeName().equalsIgnoreCase("null") || lRequestStatusList.get(position).getmEmployeeName().length() == 0) {
                    holder.vT_requestID.setText(lRequestStatusList.get(position).getmPernr() + "");
                } else {
                    holder.vT_requestID.setText(lRequestStatusList.get(position).getmEmployeeName() + "");
                }

                // My-task rows hide the two absence-day layouts that have "_ess" ids and the
                // submit layout, and show the vL_L_AbsenceDays block, which holds the "1" day
                // counts.
                holder.vL_L_AbsenceDays_ess.setVisibility(View.GONE);
                holder.vL_L_CalDays_ess.setVisibility(View.GONE);
                holder.vL_L_AbsenceDays.setVisibility(View.VISIBLE);
                holder.vL_A_Submit.setVisibility(View.GONE);

                holder.vT_employee_comments.setText(lRequestStatusList.get(position).getmComments() + "");
                // The absence and calendar day counts, the submitted date and the status must be
                // non-null, since trim or toUpperCase is called on them.
                holder.vT_L_absence_days_num1.setText(lRequestStatusList.get(position).getmAbsenceDaysNum().trim() + "");
                holder.vT_L_calendar_days_num1.setText(lRequestStatusList.get(position).getmCalendarDaysNum().trim() + "");
            } else {
                // Own-request rows show the request ID and the submit block, and put the day
                // counts into the views without the "1" suffix.
                holder.vL_L_AbsenceDays.setVisibility(View.GONE);
                holder.vL_A_Submit.setVisibility(View.VISIBLE);
                holder.vT_requestID.setText(lRequestStatusList.get(position).getmRequestID() + "");
                holder.vT_absence_days_num.setText(lRequestStatusList.get(position).getmAbsenceDaysNum().trim() + "");
                holder.vT_calendar_days_num.setText(lRequestStatusList.get(position).getmCalendarDaysNum().trim() + "");
            }
            holder.vT_request_type.setText(lRequestStatusList.get(position).getmRequestType() + "");
            holder.vT_from_date.setText(lRequestStatusList.get(position).getmFromDate() + "");
            holder.vT_from_day_type.setText(lRequestStatusList.get(position).getmFromDayType() + "");
            holder.vT_to_date.setText(lRequestStatusList.get(position).getmToDate() + "");
            holder.vT_to_day_type.setText(lRequestStatusList.get(position).getmToDayType() + "");
            holder.vT_L_submitted_At.setText(lRequestStatusList.get(position).getmSubmitedDate().trim() + "");
            // The status is shown upper-cased in the device's default locale.
            holder.vT_request_status.setText(lRequestStatusList.get(position).getmRequestStatus()
                    .toUpperCase(Locale.getDefault()) + "");
            return view;
        }

        /**
         * Both overrides return the super results, so every row uses one layout and any recycled
         * view fits any row.
         */
        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView vT_L_absence_days_num1, vT_L_calendar_days_num1, vT_employee_comments, vT_L_submit_days_text, vT_L_submitted_At, vT_from_label, vT_to_label, vT_absence_days_text, vT_calendar_days_text, vT_absence_days_text1, vT_calendar_days_text1,
                vT_requestID, vT_request_type, vT_from_date, vT_from_day_type, vT_to_date, vT_to_day_type, vT_absence_days_num, vT_calendar_days_num, vT_request_status;
        ImageView vI_SelectedItem;
        LinearLayout vL_adapter_item, vL_employee_comments;
        LinearLayout vL_L_AbsenceDays, vL_A_Submit, vL_L_AbsenceDays_ess, vL_L_CalDays_ess;
    }

    @Override
    public void onDestroyView() {
        // Stops the polling timer once the view is gone, so the task never touches views that no
        // longer exist. A Timer that is already cancelled ignores further cancel calls.
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cancelled here as well, since the timer task calls getActivity and can't run once the
        // fragment is detached.
        if (timer != null)
            timer.cancel();
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Reloads only when lIsProcessed was set, and clears both selections first, because their
        // positions may not fit the new list.
        if (lIsProcessed) {
            lIsProcessed = false;
            mSelectedPosition = null;
            mSelectedPositions.clear();
            setAdapterContent();
        }
        super.onResume();
    }
}
