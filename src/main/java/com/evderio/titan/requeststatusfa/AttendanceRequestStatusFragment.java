/*
 * Lists attendance requests read from the local SQLite database for the current user and lets the
 * user act on them, in one of two modes chosen by ViewRequestFragmentActivity.isMytask. In manager
 * mode several rows can be ticked, and approve, reject or forward is offered depending on how many
 * are ticked. In employee mode one row can be ticked, and a cancel action is offered depending on
 * its status. onCreateView either polls every second until
 * TitanBackgroundServices.managerServiceRunning turns false or loads at once, and
 * setAdapterContent then queries the database and binds a fresh adapter. The rows, the selections
 * and the option flags live in static fields shared by the adapter, the click handlers and the
 * static getters. getView recomputes the flags that onClick checks before it starts the follow-up
 * screen with startActivityForResult.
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

import com.evderio.titan.AttendanceRequestCancel;
import com.evderio.titan.BaseFragmentActivity;
import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.SqliteHelper;
import com.evderio.titan.backgrounds.TitanBackgroundServices;
import com.evderio.titan.beans.AttendanceRequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AttendanceRequestStatusFragment extends Fragment implements View.OnClickListener , View.OnTouchListener{
    /**
     * Static, so it outlives a single fragment instance; it is reassigned in every onCreateView
     * and read by setAdapterContent and the timer callback.
     */
    private static ListView vLi_attendanceRequests;
    /**
     * Employee-mode selection: the tapped row index as a decimal string, such as "4", or null or
     * empty when no row is ticked.
     */
    static String mSelectedPosition;
    /**
     * Manager-mode selection: the ticked row indices as strings, in the order they were tapped.
     * Because the elements are Strings, remove(""+i) calls remove(Object) and deletes by value,
     * not by index.
     */
    static ArrayList<String> mSelectedPositions ;
    /**
     * Rows last loaded from the database. Every stored position indexes into this list, so any
     * reload must also clear both selections, as refreshAttendanceRequestAdapter and onResume do.
     */
    static List<AttendanceRequestStatus> aRequestStatus;
    static AttendanceRequestsAdapter attendanceRequestsAdapter;
    static ProgressBar progressBar;
    /**
     * Created anew in each onCreateView and used only in manager mode. It is cancelled by its own
     * callback, by onDestroyView or by onDetach.
     */
    private Timer timer;
    private LinearLayout vL_OptionsMenu,vL_mytask_options_menu;
    private ImageView vI_RejectOptionMenu;
    /**
     * The single row passed on to the cancel screen; it is set in onClick and read or replaced
     * through the static accessors below.
     */
    private  static AttendanceRequestStatus attendanceRequestStatus;
    /**
     * Rows collected for approve, reject or forward, rebuilt on each such click from
     * mSelectedPositions in tap order.
     */
    private  static ArrayList<AttendanceRequestStatus> selectedaRequestStatus;
    /**
     * Option switches: 1 means enabled and 0 means disabled. getView writes them from the size of
     * the selection, and onClick reads them.
     */
    static int canApprove=0;
    static int canReject=0;
    static int canForword=0;
    private ImageView vI_ApporveOption,vI_ForwordOption,vI_RejectOption;
    /**
     * When true, onResume clears both selections and rebuilds the list, then resets the flag.
     * Within this file only onResume writes it.
     */
    public static boolean aIsProcessed=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The set must exist before isAlreadyChecked, refreshAttendanceRequestAdapter or onResume use
        // it; the latter two call clear() without a null check.
        mSelectedPositions = new ArrayList<String>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both modes inflate the same fragment layout; only the row layout differs, chosen in
        // setAdapterContent and getView.
        View view = inflater.inflate(R.layout.fragment_leaverequest, container, false);
        vL_mytask_options_menu=((LinearLayout)view.findViewById(R.id.vL_mytask_options_menu));
        vL_OptionsMenu=((LinearLayout)view.findViewById(R.id.vL_reject_menu));
        vI_RejectOptionMenu=(ImageView)view.findViewById(R.id.vI_reject);
        vLi_attendanceRequests=(ListView)view.findViewById(R.id.vLi_leave_requests);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

        vI_ApporveOption=(ImageView)view.findViewById(R.id.vI_approve_request);
        vI_RejectOption=(ImageView)view.findViewById(R.id.vI_reject_request);
        vI_ForwordOption=(ImageView)view.findViewById(R.id.vI_forword_request);
        vI_RejectOptionMenu.setOnClickListener(this);

        vI_ApporveOption.setOnClickListener(this);
        vI_RejectOption.setOnClickListener(this);
        vI_ForwordOption.setOnClickListener(this);
        // Each tick runs on the Timer's own background thread, so all view work is posted to the
        // UI thread below.
        timer = new Timer();
        if(ViewRequestFragmentActivity.isMytask){
            // poll every second until the manager background service has finished
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // use runOnUiThread(Runnable action)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Until the service flag turns false, a tick does nothing and the
                            // progress bar stays visible. The first tick that sees false cancels
                            // further ticks and shows the list once.
                            if (!TitanBackgroundServices.managerServiceRunning) {
                                timer.cancel(); //cancel the timer
                                progressBar.setVisibility(View.GONE);
                                vLi_attendanceRequests.setVisibility(View.VISIBLE);
                                setAdapterContent();
                            }
                        }
                    });
                }
            }, 0, 1000);//put here time 1000 milliseconds=1 second
        }else{
            // Employee mode does not wait for the service and shows the list at once.
            progressBar.setVisibility(View.GONE);
            vLi_attendanceRequests.setVisibility(View.VISIBLE);
            setAdapterContent();
        }
        return view;
    }

    /**
     * Reloads the rows, builds a new adapter over them and attaches it, so each call replaces any
     * previous adapter and its list. When there are no rows, both option menus are hidden; when
     * there are rows, their visibility is left to getView and the click handlers.
     */
    private void setAdapterContent() {
        aRequestStatus=getAllInformationForAttendanceRequest();
        if(ViewRequestFragmentActivity.isMytask){
            // The resource passed here must match the layout getView inflates for the same mode,
            // because getView inflates its own row views and ignores this value.
            attendanceRequestsAdapter=new AttendanceRequestsAdapter(getActivity(),R.layout.adapter_attendence_mss,aRequestStatus);
        }else{
            attendanceRequestsAdapter=new AttendanceRequestsAdapter(getActivity(),R.layout.adapter_attendance,aRequestStatus);
        }
        vLi_attendanceRequests.setAdapter(attendanceRequestsAdapter);
        vLi_attendanceRequests.setDividerHeight(0);
        attendanceRequestsAdapter.notifyDataSetChanged();
        // The null check covers the case where the database helper returns null instead of a list.
        if(aRequestStatus==null || aRequestStatus.size()==0){
            vL_OptionsMenu.setVisibility(View.GONE);
            vL_mytask_options_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the database, fetches the current user's requests, with true in manager mode and false
     * in employee mode, then closes it. Any exception is swallowed, so a failure before the
     * assignment yields the empty list created first, and the screen shows no rows.
     */
    private List<AttendanceRequestStatus> getAllInformationForAttendanceRequest() {
        List<AttendanceRequestStatus> aRequestStatus=new ArrayList<AttendanceRequestStatus>();
        try{
            SqliteHelper oDbHelper=new SqliteHelper(getActivity());
            oDbHelper.openDataBase();
            if(ViewRequestFragmentActivity.isMytask){
                aRequestStatus=oDbHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), true);
            }else{
                aRequestStatus=oDbHelper.getAttendanceRequestStatus(DashBoardActivity.getmUserID(), false);
            }
            oDbHelper.close();
        }catch(Exception e){
        }
        return aRequestStatus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Compares by string value, so position "3" matches only an entry added as ""+3. It returns
     * false while the set is still null.
     */
    public boolean isAlreadyChecked(String position) {
        return mSelectedPositions != null ? mSelectedPositions.contains(position) : false;
    }
    /**
     * Caches the child views of one row view. Only the fields for the current mode are looked up,
     * so the other mode's fields stay null, which is why the typeface code below wraps each group
     * of calls in its own try block.
     */
    private static class ViewHolder {
        ImageView vI_SelectedItem;
        LinearLayout vL_adapter_item,vL_employee_comments;
        TextView vT_submit_days_text,vT_from_label,vT_to_label,vT_from_date,vT_to_date,vT_submitted_At,vT_requestID,
                vT_request_status,vT_employee_comments,vT_A_date,vT_A_shiftPeriod,vT_A_punch_in_time,vT_A_punch_mid_time,vT_A_punch_out_time;
        TextView vT_A_punch_in_time_ess,vT_A_punch_mid_time_ess,vT_A_punch_out_time_ess,vT_A_punch_in_ess,vT_A_punch_mid_ess,vT_A_punch_out_ess;
        TextView vT_A_date_label,vT_A_shiftPeriod_label,vT_A_punch_in,vT_A_punch_mid,vT_A_punch_out;
    }
    /**
     * Dims the touched view to 60% opacity on press and restores full opacity on any other action,
     * including move. Returning false lets the event continue to click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            v.setAlpha(0.6f);
        }
        else
        {
            v.setAlpha(1.0f);
        }
        return false;
    }

    /**
     * Binds one AttendanceRequestStatus per row. It reads and writes the fragment's static
     * selection fields and option views directly, so it only works as an inner class of a live
     * fragment.
     */
    class AttendanceRequestsAdapter extends ArrayAdapter<AttendanceRequestStatus> {
        Context contxt;
        List<AttendanceRequestStatus> oRequestStatusList;
        public AttendanceRequestsAdapter(Context context, int resource,
                                         List<AttendanceRequestStatus> objects) {
            super(context, resource, objects);
            this.contxt=context;
            this.oRequestStatusList=objects;
        }

        @Override
        public int getCount() {
            // Counts the list given to the constructor. setAdapterContent passes aRequestStatus,
            // so getView's lookup in aRequestStatus uses the same list.
            return oRequestStatusList.size();
        }
        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override

        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is offered. A recycled view
            // keeps the holder stored in its tag and the layout of the mode it was inflated in.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) contxt
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(ViewRequestFragmentActivity.isMytask){
                    view = inflater.inflate(R.layout.adapter_attendence_mss, viewGroup, false);
                }else{
                    view = inflater.inflate(R.layout.adapter_attendance, viewGroup, false);
                }

                holder = new ViewHolder();
                holder.vI_SelectedItem=(ImageView)view.findViewById(R.id.vI_A_SelectedItem);
                holder.vL_adapter_item=(LinearLayout)view.findViewById(R.id.vL_A_adapter_item);
                holder.vL_employee_comments=(LinearLayout)view.findViewById(R.id.vL_A_employee_comments);

                holder.vT_requestID=(TextView)view.findViewById(R.id.vT_A_requestID);
                holder.vT_employee_comments=(TextView)view.findViewById(R.id.vT_A_employee_comments);
                if(ViewRequestFragmentActivity.isMytask){
                    holder.vT_A_date_label=(TextView)view.findViewById(R.id.vT_A_date_label);
                    holder.vT_A_date=(TextView)view.findViewById(R.id.vT_A_date);
                    holder.vT_A_shiftPeriod_label=(TextView)view.findViewById(R.id.vT_A_shiftPeriod_label);
                    holder.vT_A_shiftPeriod=(TextView)view.findViewById(R.id.vT_A_shiftPeriod);

                    holder.vT_A_punch_in=(TextView)view.findViewById(R.id.vT_A_punch_in);
                    holder.vT_A_punch_in_time=(TextView)view.findViewById(R.id.vT_A_punch_in_time);
                    holder.vT_A_punch_mid=(TextView)view.findViewById(R.id.vT_A_punch_mid);
                    holder.vT_A_punch_mid_time=(TextView)view.findViewById(R.id.vT_A_punch_mid_time);
                    holder.vT_A_punch_out=(TextView)view.findViewById(R.id.vT_A_punch_out);
                    holder.vT_A_punch_out_time=(TextView)view.findViewById(R.id.vT_A_punch_out_time);
                }else{
                    holder.vT_A_punch_in_time_ess=(TextView)view.findViewById(R.id.vT_A_punch_in_time_ess);
                    holder.vT_A_punch_mid_time_ess=(TextView)view.findViewById(R.id.vT_A_punch_mid_time_ess);
                    holder.vT_A_punch_out_time_ess=(TextView)view.findViewById(R.id.vT_A_punch_out_time_ess);

                    holder.vT_A_punch_in_ess=(TextView)view.findViewById(R.id.vT_A_punch_in_ess);
                    holder.vT_A_punch_mid_ess=(TextView)view.findViewById(R.id.vT_A_punch_mid_ess);
                    holder.vT_A_punch_out_ess=(TextView)view.findViewById(R.id.vT_A_punch_out_ess);

                    holder.vT_to_label=(TextView)view.findViewById(R.id.vT_A_to_label);
                    holder.vT_from_label=(TextView)view.findViewById(R.id.vT_A_from_label);
                    holder.vT_submit_days_text=(TextView)view.findViewById(R.id.vT_A_submit_days_text);
                    holder.vT_from_date=(TextView)view.findViewById(R.id.vT_A_from_date);
                    holder.vT_to_date=(TextView)view.findViewById(R.id.vT_A_to_date);
                    holder.vT_submitted_At=(TextView)view.findViewById(R.id.vT_A_submitted_At);
                    holder.vT_request_status=(TextView)view.findViewById(R.id.vT_A_request_status);
                }

                // The holder is copied into a final local so the anonymous Runnables below can
                // reach it.
                final ViewHolder typefaceHolder=holder;
                Runnable r = new Runnable() {
                    public void run() {
                        Typeface Sui_Bold;
                        Typeface Sui_Semibold;
                        // If the shared typefaces cannot be fetched, the whole runnable stops. The
                        // later blocks each tolerate null fields of the mode not in use.
                        try {
                            Sui_Bold = BaseFragmentActivity.getSui_Bold();
                            Sui_Semibold = BaseFragmentActivity.getSui_Semibold();
                            typefaceHolder.vT_requestID.setTypeface(Sui_Semibold);
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            typefaceHolder.vT_request_status.setTypeface(Sui_Semibold);
                            typefaceHolder.vT_from_date.setTypeface(Sui_Bold);
                            typefaceHolder.vT_to_date.setTypeface(Sui_Bold);
                            typefaceHolder.vT_submitted_At.setTypeface(Sui_Bold);
                        } catch (Exception e) {

                        }
                        try {
                            typefaceHolder.vT_A_date.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_shiftPeriod.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_punch_in_time.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_punch_mid_time.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_punch_out_time.setTypeface(Sui_Bold);
                        } catch (Exception e) {

                        }
                        try {
                            typefaceHolder.vT_A_punch_in_time_ess.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_punch_mid_time_ess.setTypeface(Sui_Bold);
                            typefaceHolder.vT_A_punch_out_time_ess.setTypeface(Sui_Bold);
                        } catch (Exception e) {

                        }
                    }
                };
                // Thread.run executes the Runnable on the calling thread and starts no new thread,
                // so the typefaces are applied synchronously on the UI thread before the holder is
                // tagged.
                new Thread(r).run();
                Runnable r2 = new Runnable() {
                    public void run() {
                        Typeface Sui_Light;
                        // The same pattern as the first runnable: the typeface fetch must succeed,
                        // and each later block tolerates fields left null by the other mode.
                        try {
                            Sui_Light=BaseFragmentActivity.getSui_Light();
                            final Typeface Sui_Normal = BaseFragmentActivity.getSui_Normal();
                            typefaceHolder.vT_employee_comments.setTypeface(Sui_Normal);
                        } catch (Exception e) {
                            return;
                        }
                        try {
                            typefaceHolder.vT_from_label.setTypeface(Sui_Light);
                            typefaceHolder.vT_to_label.setTypeface(Sui_Light);
                            typefaceHolder.vT_submit_days_text.setTypeface(Sui_Light);

                            typefaceHolder.vT_A_punch_in_ess.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_punch_mid_ess.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_punch_out_ess.setTypeface(Sui_Light);
                        } catch (Exception e) {

                        }
                        try {
                            typefaceHolder.vT_A_date_label.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_shiftPeriod_label.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_punch_in.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_punch_mid.setTypeface(Sui_Light);
                            typefaceHolder.vT_A_punch_out.setTypeface(Sui_Light);
                        } catch (Exception e) {

                        }

                    }
                };
                new Thread(r2).run();
                // Storing the holder lets later calls with a recycled view skip the findViewById
                // lookups.
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Visibility is reset on every bind because recycled row views carry over the state of
            // the row they last showed.
            if(ViewRequestFragmentActivity.isMytask){
                holder.vL_employee_comments.setVisibility(View.VISIBLE);
            }else{
                holder.vL_employee_comments.setVisibility(View.GONE);
            }
            final ViewHolder holder1=holder;
            final AttendanceRequestStatus requestStatus;
            // An index outside aRequestStatus returns the view without binding, so it keeps
            // whatever a recycled view showed before.
            try{
                requestStatus=aRequestStatus.get(i);
            }catch(Exception e){
                return view;
            }
            // Every bind rewrites the option menu from the size of the selection alone. For
            // example, ticked ["2"] gives forward only, and ["2","5"] gives approve and reject but
            // no forward. Each visible row therefore writes the same values, and the last one
            // leaves the flags that onClick reads.
            if(ViewRequestFragmentActivity.isMytask){
                if(mSelectedPositions ==null||mSelectedPositions.size()==0) {
                    vL_mytask_options_menu.setVisibility(View.GONE);
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                }else if(mSelectedPositions.size()==1){
                    vL_mytask_options_menu.setVisibility(View.VISIBLE);
                    canApprove=0;
                    canReject=0;
                    canForword=1;
                    vI_ApporveOption.setImageResource(R.drawable.ic_approve_disable);
                    vI_RejectOption.setImageResource(R.drawable.ic_rejest_disable);
                    vI_ForwordOption.setImageResource(R.drawable.ic_forword_enable);

                } else{
                    vL_mytask_options_menu.setVisibility(View.VISIBLE);
                    canApprove=1;
                    canReject=1;
                    canForword=0;
                    vI_ApporveOption.setImageResource(R.drawable.ic_approrve_enable);
                    vI_RejectOption.setImageResource(R.drawable.ic_rejest_enable);
                    vI_ForwordOption.setImageResource(R.drawable.ic_forword_disable);
                }
                // The tick icon is set from the selection set, not from the holder's previous
                // state, so recycled views show the right mark.
                if(isAlreadyChecked(""+i)){
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_attendence);
                }else{
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                }
            }else{
                // In employee mode only the row whose index equals mSelectedPosition is ticked.
                if(mSelectedPosition==null || mSelectedPosition.length()==0){
                    holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                }else{
                    if(mSelectedPosition.equalsIgnoreCase(""+i)){
                        holder.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_attendence);
                    }else{
                        holder.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                    }
                }
                // The cancel menu is hidden, but still takes up its space, whenever nothing is
                // selected. Showing it is left to the click handler.
                if(mSelectedPosition==null||mSelectedPosition.length()==0){
                    vL_OptionsMenu.setVisibility(View.INVISIBLE);
                }
            }
            // A new listener is attached on every bind, capturing the current position i and this
            // holder, so a recycled view never keeps a stale position.
            holder.vL_adapter_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ViewRequestFragmentActivity.isMytask){
                        // Toggles this row in or out of the selection. For example, with ["2"]
                        // selected, tapping row 5 gives ["2","5"] and shows the menu; tapping row
                        // 5 again returns to ["2"].
                        if(isAlreadyChecked(""+i)){
                            mSelectedPositions.remove(""+i);
                            holder1.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                        }else{
                            mSelectedPositions.add(""+i);
                            holder1.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_attendence);
                        }
                        if(mSelectedPositions ==null||mSelectedPositions.size()==0){
                            vL_mytask_options_menu.setVisibility(View.GONE);
                        }else{
                            vL_mytask_options_menu.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Single selection: tapping the ticked row clears the selection, and
                        // tapping any other row moves the tick there.
                        if(mSelectedPosition==null || mSelectedPosition.length()==0){
                            mSelectedPosition=""+i;
                            holder1.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_attendence);
                        }else{
                            if(mSelectedPosition.equalsIgnoreCase(""+i)){
                                mSelectedPosition=null;
                                holder1.vI_SelectedItem.setImageResource(R.drawable.ic_unselected_item);
                            }else{
                                mSelectedPosition=""+i;
                                holder1.vI_SelectedItem.setImageResource(R.drawable.ic_selected_item_attendence);
                            }
                        }
                        // Status rules for the cancel menu. Cancelled and rejected rows are
                        // deselected with a message. An approved row is deselected only when
                        // isAlreadyApproved finds a matching request. Any other status keeps the
                        // selection made above.
                        if(oRequestStatusList.get(i).getmRequestStatus()!=null){
                            if(oRequestStatusList.get(i).getmRequestStatus().equalsIgnoreCase("Cancelled")){
                                vL_OptionsMenu.setVisibility(View.GONE);
                                mSelectedPosition=null;
                                Toast.makeText(contxt, "Cancelled Attendance can not be delete",Toast.LENGTH_SHORT).show();
                            }else if(oRequestStatusList.get(i).getmRequestStatus().equalsIgnoreCase("rejected")){
                                vL_OptionsMenu.setVisibility(View.GONE);
                                mSelectedPosition=null;
                                Toast.makeText(contxt, "Rejected Attendance can not be delete",Toast.LENGTH_SHORT).show();
                            }else if(oRequestStatusList.get(i).getmRequestStatus().equalsIgnoreCase("approved")){
                                if(isAlreadyApproved(oRequestStatusList.get(i))){
                                    vL_OptionsMenu.setVisibility(View.GONE);
                                    mSelectedPosition=null;
                                }else{
                                    vL_OptionsMenu.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The final visibility depends only on whether a selection survived the
                        // status checks, so deselecting the ticked row also hides the menu.
                        if(mSelectedPosition==null||mSelectedPosition.length()==0){
                            vL_OptionsMenu.setVisibility(View.INVISIBLE);
                        }else{
                            vL_OptionsMenu.setVisibility(View.VISIBLE);
                        }
                    }

                    // Redraws the visible rows, which refreshes every tick mark and, in manager
                    // mode, recomputes the enable flags and option icons.
                    AttendanceRequestsAdapter.this.notifyDataSetChanged();
                }
                // Scans all rows against the clicked one and returns true on the first match,
                // showing a message. A match is either a Submitted row with the same from and to
                // dates, or an Approved or Rejected row with the same dates but a different
                // request ID. For example, an Approved row "A1" for one date, next to a Submitted
                // row for the same date, returns true.
                private boolean isAlreadyApproved(AttendanceRequestStatus attendanceRequestStatus) {
                    boolean rslt=false;
                    for (AttendanceRequestStatus ars : oRequestStatusList) {
                        if (ars.getmRequestStatus().equalsIgnoreCase("Submitted") && attendanceRequestStatus
                                .getmRequestStatus()
                                .equalsIgnoreCase("Approved")) {
                            if (ars.getmFromDate().equalsIgnoreCase(attendanceRequestStatus
                                    .getmFromDate()) && ars.getmToDate().equalsIgnoreCase(attendanceRequestStatus
                                    .getmToDate())) {
                                rslt=true;
                                Toast.makeText(getActivity().getApplicationContext(), "Already Delete Request Applied", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } else if (ars.getmRequestStatus().equalsIgnoreCase("Approved") || ars.getmRequestStatus().equalsIgnoreCase("Rejected")&&ars.getmRequestStatus().equalsIgnoreCase("Rejected")) {
                            if (ars.getmFromDate().equalsIgnoreCase(attendanceRequestStatus
                                    .getmFromDate()) && ars.getmToDate().equalsIgnoreCase(attendanceRequestStatus
                                    .getmToDate())) {
                                // The same request ID means the row is the clicked row itself,
                                // which is skipped.
                                if (ars.getmRequestID().equalsIgnoreCase(attendanceRequestStatus.getmRequestID())) {
                                } else {
                                    rslt=true;
                                    // The listener calls this method only for rows whose status is
                                    // Approved, so in those calls the condition holds and the
                                    // message is shown.
                                    if(!attendanceRequestStatus.getmRequestStatus().equalsIgnoreCase("submitted"))  Toast.makeText(getActivity().getApplicationContext(), "Already Delete Request "+ars.getmRequestStatus().toString(), Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                        }
                    }
                    return rslt;
                }
            });
            if(ViewRequestFragmentActivity.isMytask){
                // Shows the employee name unless it is null, the literal text "null" or empty;
                // otherwise it falls back to the personnel number.
                if(requestStatus.getmEmployeeName()!=null && !requestStatus.getmEmployeeName().equalsIgnoreCase("null") &&requestStatus.getmEmployeeName().length()!=0)
                    holder.vT_requestID.setText(""+requestStatus.getmEmployeeName());
                else  holder.vT_requestID.setText(""+requestStatus.getmPernr());
                holder.vT_employee_comments.setText(""+requestStatus.getmComments());
                holder.vT_A_date.setText(""+requestStatus.getmFromDate());
                holder.vT_A_shiftPeriod.setText(""+requestStatus.getmShiftPeriod());
                holder.vT_A_punch_in_time.setText(""+requestStatus.getmInPunch());
                holder.vT_A_punch_mid_time.setText(""+requestStatus.getmMidPunchStart());
                holder.vT_A_punch_out_time.setText(""+requestStatus.getmOutPunch());
            }else{
                // Concatenating with "" turns a null value into the text "null", so a time is
                // shown only when it has a colon. The times keep only the first two
                // colon-separated parts, so "09:15:30" shows as "09:15". This mode shows
                // getmMidPunchEnd, while the other mode shows getmMidPunchStart.
                String intime=""+requestStatus.getmInPunch();
                // Each punch value is checked separately, so a value without a colon leaves that
                // field untouched, and a recycled view may keep the previous row's time.
                String midtime=""+requestStatus.getmMidPunchEnd();
                String outtiem=""+requestStatus.getmOutPunch();
                if(intime.contains(":"))
                    holder.vT_A_punch_in_time_ess.setText(intime.split(":")[0]+":"+intime.split(":")[1]);
                if(midtime.contains(":"))
                    holder.vT_A_punch_mid_time_ess.setText(midtime.split(":")[0]+":"+midtime.split(":")[1]);
                if(outtiem.contains(":"))
                    holder.vT_A_punch_out_time_ess.setText(outtiem.split(":")[0]+":"+outtiem.split(":")[1]);
                holder.vT_requestID.setText(""+requestStatus.getmRequestID());
                holder.vT_from_date.setText(""+requestStatus.getmFromDate());
                holder.vT_to_date.setText(""+requestStatus.getmToDate());
                holder.vT_submitted_At.setText(""+requestStatus.getmSubmitedDate());
                // The status is upper-cased with the device locale, so its letters can differ
                // between locales.
                holder.vT_request_status.setText(""+requestStatus.getmRequestStatus().toUpperCase(Locale.getDefault()));
            }

            return view;
        }
    }

    /**
     * The three manager actions start only when getView has enabled them. Each copies the ticked
     * rows into selectedaRequestStatus before starting the next screen, which can read them
     * through getSelectedaRequestStatus.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.vI_approve_request:
                vI_ApporveOption.startAnimation(DashBoardActivity.animAlpha);
                if(canApprove==1){
                    selectedaRequestStatus=new ArrayList<AttendanceRequestStatus>();
                    // Positions are parsed back to ints in tap order. For example, ["3","0"]
                    // yields rows 3 and then 0 of aRequestStatus.
                    for(int i=0;i<mSelectedPositions.size();i++){
                        selectedaRequestStatus.add(aRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    // Approve and reject open the same screen and differ only in the REQ_CAT
                    // extra.
                    Intent approveRequest=new Intent(getActivity(),MultipleRequestActivity.class);
                    approveRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    approveRequest.putExtra("REQ_TYPE", "ATTENDENCE");
                    approveRequest.putExtra("REQ_CAT", "APPROVE");
                    getActivity().startActivityForResult(approveRequest,ViewRequestFragmentActivity.ATTENDANCE_REQUEST);
                }
                break;
            case R.id.vI_reject_request:
                vI_RejectOption.startAnimation(DashBoardActivity.animAlpha);
                if(canReject==1){
                    selectedaRequestStatus=new ArrayList<AttendanceRequestStatus>();
                    for(int i=0;i<mSelectedPositions.size();i++){
                        selectedaRequestStatus.add(aRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    Intent rejectRequest=new Intent(getActivity(),MultipleRequestActivity.class);
                    rejectRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    rejectRequest.putExtra("REQ_TYPE", "ATTENDENCE");
                    rejectRequest.putExtra("REQ_CAT", "REJECT");
                    getActivity().startActivityForResult(rejectRequest,ViewRequestFragmentActivity.ATTENDANCE_REQUEST);
                }
                break;
            case R.id.vI_forword_request:
                vI_ForwordOption.startAnimation(DashBoardActivity.animAlpha);
                if(canForword==1){
                    selectedaRequestStatus=new ArrayList<AttendanceRequestStatus>();
                    for(int i=0;i<mSelectedPositions.size();i++){
                        selectedaRequestStatus.add(aRequestStatus.get(Integer.parseInt(mSelectedPositions.get(i))));
                    }
                    // Forward opens a different screen and sends no REQ_CAT extra.
                    Intent ForwordRequest=new Intent(getActivity(),ApproveRequestActivity.class);
                    ForwordRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    ForwordRequest.putExtra("REQ_TYPE", "ATTENDENCE");
                    getActivity().startActivityForResult(ForwordRequest,ViewRequestFragmentActivity.ATTENDANCE_REQUEST);
                }
                break;
            case R.id.vI_reject: /// cancell request
                // Requires mSelectedPosition to hold a row index, because Integer.parseInt throws
                // on null or empty text.
                vI_RejectOption.startAnimation(DashBoardActivity.animAlpha);
                // The single selected row is kept in attendanceRequestStatus and exposed through
                // getAttendanceRequestStatus. The cancel screen is started with request code 4002.
                attendanceRequestStatus=aRequestStatus.get(Integer.parseInt(mSelectedPosition));
                Intent cancelAttendanceRequest=new Intent(getActivity(),AttendanceRequestCancel.class);
                cancelAttendanceRequest.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivityForResult(cancelAttendanceRequest,ViewRequestFragmentActivity.CANCEL_ATTENDANCE_REQUEST_STATUS);
                break;
        }
    }

    /**
     * Static, so the row chosen for cancelling can be read without a reference to this fragment.
     */
    public static AttendanceRequestStatus getAttendanceRequestStatus() {
        return attendanceRequestStatus;
    }

    public static void setAttendanceRequestStatus(
            AttendanceRequestStatus attendanceRequestStatus) {
        AttendanceRequestStatusFragment.attendanceRequestStatus = attendanceRequestStatus;
    }

    /**
     * Returns the list built by the last approve, reject or forward click, or whatever
     * setSelectedaRequestStatus stored.
     */
    public static ArrayList<AttendanceRequestStatus> getSelectedaRequestStatus() {
        return selectedaRequestStatus;
    }

    public static void setSelectedaRequestStatus(ArrayList<AttendanceRequestStatus> selectedaRequestStatus) {
        AttendanceRequestStatusFragment.selectedaRequestStatus = selectedaRequestStatus;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Reloads only when the manager service is not running. While it runs, the polling timer
        // started in onCreateView is what shows the list.
        if(!TitanBackgroundServices.managerServiceRunning){
            refreshAttendanceRequestAdapter();
        }
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * The selections are cleared before reloading because the stored positions would otherwise
     * point at rows of the new list.
     */
    private void refreshAttendanceRequestAdapter() {
        mSelectedPositions.clear();
        mSelectedPosition=null;
        aRequestStatus=getAllInformationForAttendanceRequest();
        setAdapterContent();
    }
    @Override
    public void onDestroyView() {
        // Stops the poll if the view goes away before the service finishes. Calling cancel on a
        // Timer that is already cancelled has no further effect.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
    @Override
    public void onDetach() {
        // Cancels again on detach, because the poll callback calls getActivity and needs an
        // attached activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetach();
    }
    @Override
    public void onResume() {
        // The flag is reset first, so one set of the flag triggers one rebuild with empty
        // selections.
        if(aIsProcessed){
            aIsProcessed=false;
            mSelectedPositions.clear();
            mSelectedPosition=null;
            setAdapterContent();
        }
        super.onResume();
    }
}
