/*
 * Supplies attendance rows to a list view from a list of ViewAttendanceBean, with the count taken
 * from that list. It holds two typefaces from DashBoardActivity and one shared set of text-view
 * fields, which initialize styles: bold for values and normal for labels and month.
 */
package com.evderio.titan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderio.titan.beans.ViewAttendanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for the view attendance list, backed by a list of
 * ViewAttendanceBean
 *
 */
public class ViewAttendanceAdapter extends BaseAdapter {
    private List<ViewAttendanceBean> mViewAttendanceBean = null;
    /**
     * Read once, when the adapter is built, from static getters on DashBoardActivity.
     */
    final Typeface sui_bold = DashBoardActivity.getSui_Bold();
    final Typeface sui_normal = DashBoardActivity.getSui_Normal();
    private Context mContext = null;

    public ViewAttendanceAdapter(Context context,
                                 List<ViewAttendanceBean> viewAttendanceBean) {
        mViewAttendanceBean = new ArrayList<ViewAttendanceBean>();
        mContext = context;
        // The caller's list itself is kept, not a copy, so later changes to it show in getCount;
        // the ArrayList made above is replaced.
        mViewAttendanceBean = viewAttendanceBean;
    }

    private TextView vT_VA_A_in_text;
    private TextView vT_VA_A_out_text;
    private TextView vT_VA_A_mid_text;
    private TextView vT_VA_A_shift_text;
    private TextView vT_VA_A_day_text;
    private TextView vT_VA_A_date_text;
    private TextView vT_VA_A_in_lbl;
    private TextView vT_VA_A_out_lbl;
    private TextView vT_VA_A_mid_lbl;
    private TextView vT_VA_A_shift_lbl;
    private TextView vT_VA_A_month_text;

    /**
     * applying the typefaces to the view attendance text views
     */

    public void initialize() {
        // Requires all eleven text-view fields to be set; getView calls this only after checking
        // the first of them.
        vT_VA_A_in_text.setTypeface(sui_bold);
        vT_VA_A_out_text.setTypeface(sui_bold);
        vT_VA_A_mid_text.setTypeface(sui_bold);
        vT_VA_A_shift_text.setTypeface(sui_bold);
        vT_VA_A_day_text.setTypeface(sui_bold);
        vT_VA_A_date_text.setTypeface(sui_bold);

        vT_VA_A_in_lbl.setTypeface(sui_normal);
        vT_VA_A_out_lbl.setTypeface(sui_normal);
        vT_VA_A_mid_lbl.setTypeface(sui_normal);
        vT_VA_A_shift_lbl.setTypeface(sui_normal);
        vT_VA_A_month_text.setTypeface(sui_normal);
    }

    @Override
    public int getCount() {
        return mViewAttendanceBean.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                initialize();
            }
        };
        // on the calling (UI) thread, and only once the row's text views are there
        if (vT_VA_A_in_text != null)
            runnable.run();
        return null;
    }
}
