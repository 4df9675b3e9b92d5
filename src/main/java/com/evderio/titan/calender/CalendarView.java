/*
 * Shows one month of days in a grid, lets the user pick a two-day range by clicking days, and
 * steps one month at a time within a window around the month it opened on. The Calendar it shows
 * is shared with whichever host activity is active, through that activity's static field. When the
 * dialog host is alive, the constructor seeds the range from the dialog's from and to date
 * strings. Clicks store their picks in static fields, call the host's setSelectedDays and mark the
 * day in the adapter. onCreateView must run before navigation, clicks or refreshMyAdapter, since
 * it creates the adapter, the switcher and the saved inflater.
 */
package com.evderio.titan.calender;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.evderio.titan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends Fragment {

	public static int isSingleSelection = 0;
	/**
	 * Both drawables start as the same resource, and the static setters below change them for
	 * every instance at once.
	 */
	private static int STATUS_SELECTED_COLOR = R.drawable.ic_calender_item_lightgreen;
	private static int STATUS_SELECTED_CURRENTDAY_COLOR = R.drawable.ic_calender_item_lightgreen;
	int postion;
	/**
	 * mthiredSelected holds the range start and mSecondSelected its end. A non-null mFirstSelected
	 * means one day has been clicked and the next click closes the range.
	 */
	public static CalendarAdapter.CalendarItem mFirstSelected, mSecondSelected, mthiredSelected;
	/**
	 * This is the host activity's own Calendar object, so stepping months here also moves the
	 * month the host sees.
	 */
	protected final Calendar calendar;
	private CalendarAdapter calendarAdapter;

	private final Locale locale;
	/**
	 * Saved in onCreateView; navigationOver inflates its toast with it, so it is null before the
	 * view exists.
	 */
	LayoutInflater inflater;

	/**
	 * After the constructor these hold the parts of the from date, because the from date is parsed
	 * last and overwrites the to date's values.
	 */
	public static String year;
	public static String month;
	public static String day;

	/**
	 * Holds the to date's two-digit month minus 2; for example "03" gives 1.
	 */
	public static int month_new;

	public static String getYear() {
		return year;
	}

	public static void setYear(String year) {
		CalendarView.year = year;
	}

	public static String getMonth() {
		return month;
	}

	public static void setMonth(String month) {
		CalendarView.month = month;
	}

	public static int getMonth_new() {
		return month_new;
	}

	public static void setMonth_new(int month_new) {
		CalendarView.month_new = month_new;
	}

	/**
	 * Static, so it points at the switcher of whichever instance most recently created its view.
	 */
	private static ViewSwitcher calendarSwitcher;
	private int mCurrentMonth;

	public CalendarView() {

		// Only the dialog host supplies from and to dates; the other host only provides the shared
		// Calendar.
		if (CalendarDialogActivity.ACTIVITY_ALIVE) {
			calendar = CalendarDialogActivity.calendar;

			String from_date = CalendarDialogActivity.getFrom_date();
			String to_date = CalendarDialogActivity.getTo_date();

			// The date strings are read by position: characters 0-3 are the year, 4-5 the month
			// and 6-7 the day, matching the yyyyMMdd pattern used in printFromDate.
			day = "" + to_date.subSequence(6, 8);
			month = "" + to_date.subSequence(4, 6);

			month_new = Integer.parseInt(month) - 2;

			year = "" + to_date.subSequence(0, 4);

			mSecondSelected = new CalendarAdapter.CalendarItem(calendar);
			mSecondSelected.year = Integer.parseInt(year);
			mSecondSelected.month = month_new;
			mSecondSelected.day = Integer.valueOf(day);

			day = "" + from_date.subSequence(6, 8);
			month = "" + from_date.subSequence(4, 6);

			int from_month_new = Integer.parseInt(month) - 2;
			year = "" + from_date.subSequence(0, 4);

			mthiredSelected = new CalendarAdapter.CalendarItem(calendar);
			mthiredSelected.year = Integer.parseInt(year);
			mthiredSelected.month = from_month_new;
			mthiredSelected.day = Integer.valueOf(day);
			// Cleared so that the first click after opening starts a new range instead of closing
			// the seeded one.
			mFirstSelected = null;

		} else {
			calendar = CalendarViewFragmentActivity.calendar;
		}

		locale = Locale.getDefault();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final RelativeLayout calendarLayout = (RelativeLayout) inflater.inflate(R.layout.calendar, null);

		final GridView calendarGrid = (GridView) calendarLayout.findViewById(R.id.calendar_grid);

		calendarSwitcher = (ViewSwitcher) calendarLayout.findViewById(R.id.calendar_switcher);
		// The adapter is built from the shared Calendar and must exist before updateCurrentMonth
		// refreshes its days.
		calendarAdapter = new CalendarAdapter(getActivity(), calendar);
		updateCurrentMonth();
		this.inflater = inflater;
		// This is the month shown when the view is created, counted with its year, and it bounds
		// month navigation.
		mCurrentMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		calendarGrid.setOnItemClickListener(new DayItemClickListener());
		calendarGrid.setAdapter(calendarAdapter);
		return calendarLayout;
	}

	/**
	 * Updates current month
	 */
	protected void updateCurrentMonth() {
		calendarAdapter.refreshDays();
	}

	private void navigationOver() {

		View layout = inflater.inflate(R.layout.toast_view_layout, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

		TextView text = (TextView) layout.findViewById(R.id.toast_test);
		final Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		final Handler handler = new Handler();
		// Any nonzero mAttendance other than 1 or 2 leaves the text that the toast layout already
		// has.
		if (CalendarViewFragmentActivity.mAttendance == 1) {
			text.setText("FTP request can not be create for " + "future date");
		} else if (CalendarViewFragmentActivity.mAttendance == 2) {
			text.setText("No punch data for future date");
		}
		toast.show();
		// The toast is cancelled 2000 ms after showing, whatever its set duration.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 2000);
	}

	/**
	 * 
	 * Detects Day click events
	 */
	private final class DayItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parentView, final View view, int position, final long rowid) {
			final TextView dayView = (TextView) view.findViewById(R.id.date);
			final CharSequence labelText = dayView.getText();

			CalendarViewFragmentActivity cActivity = new CalendarViewFragmentActivity();
			CalendarDialogActivity CNewActivity = new CalendarDialogActivity();

			// Cells with no day label are ignored, so only numbered days can be picked.
			if (labelText == null || "".equals(labelText)) {

			} else {

				Log.d("ONCLICK", "" + position);
				Log.d("ONCLICK", "" + CalendarDialogActivity.getFrom_date());

				/*
				 * Not allow the user to select future date
				 */

				Calendar curCal = Calendar.getInstance();

				CalendarAdapter.CalendarItem cal = new CalendarAdapter.CalendarItem(calendar);

				// The day comes from the cell label, while the year and month come from the month
				// currently shown.
				int day = Integer.parseInt((String) labelText);
				curCal.set(Calendar.MONTH, cal.month);
				curCal.set(Calendar.DATE, day);

				// The future check runs only when mAttendance is nonzero. A later year, a later
				// month of this year, or a later day in the current month is rejected.
				if (CalendarViewFragmentActivity.mAttendance != 0) {
					int mSelYear = calendar.get(Calendar.YEAR);
					int mSelMonth = calendar.get(Calendar.MONTH);
					int mSelDate = Integer.valueOf(String.valueOf(labelText));

					int mCurYear = Calendar.getInstance().get(Calendar.YEAR);
					int mCurMonth = Calendar.getInstance().get(Calendar.MONTH);
					int mCurDate = Calendar.getInstance().get(Calendar.DATE);

					if (mSelYear > mCurYear) {
						navigationOver();
						return;
					} else if (mSelYear == mCurYear && (mSelMonth > mCurMonth || mSelMonth == mCurMonth && mSelDate > mCurDate)) {
						navigationOver();
						return;
					}
				}

				// First click of a range: it becomes the pending pick, and any earlier range is
				// dropped.
				if (mFirstSelected == null) {

					mFirstSelected = new CalendarAdapter.CalendarItem(calendar);
					mFirstSelected.year = calendar.get(Calendar.YEAR);
					mFirstSelected.month = calendar.get(Calendar.MONTH);
					mFirstSelected.day = Integer.valueOf(String.valueOf(labelText));
					mSecondSelected = null;
					mthiredSelected = null;

					// The host is chosen by the dialog's alive flag, the same test the constructor
					// uses.
					if (CalendarDialogActivity.ACTIVITY_ALIVE) {
						CalendarDialogActivity CNewActivity1 = new CalendarDialogActivity();
						CNewActivity1.setSelectedDays();
					} else {
						CalendarViewFragmentActivity cActivity1 = new CalendarViewFragmentActivity();
						cActivity1.setSelectedDays();
					}
				} else {
					// Second click: this day becomes the end and the pending pick becomes the
					// start. Clicks are not reordered, so the start can fall after the end.
					mSecondSelected = new CalendarAdapter.CalendarItem(calendar);
					mSecondSelected.year = calendar.get(Calendar.YEAR);
					mSecondSelected.month = calendar.get(Calendar.MONTH);
					mSecondSelected.day = Integer.valueOf(String.valueOf(labelText));
					mthiredSelected = new CalendarAdapter.CalendarItem(calendar);
					mthiredSelected = mFirstSelected;
					// Clearing the pending pick makes the next click begin a new range.
					mFirstSelected = null;
					if (CalendarDialogActivity.ACTIVITY_ALIVE) {
						CalendarDialogActivity CNewActivity1 = new CalendarDialogActivity();
						CNewActivity1.setSelectedDays();
					} else {
						CalendarViewFragmentActivity cActivity1 = new CalendarViewFragmentActivity();
						cActivity1.setSelectedDays();
					}
				}
				// This runs for both the first and the second click, so the adapter marks each
				// accepted day.
				calendarAdapter.setSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), Integer.valueOf(String.valueOf(labelText)));
			}
		}
	}

	/**
	 * Get next month
	 * 
	 * 
	 */
	protected final void onNextMonth() {
		// This allows stepping forward only while the shown month is at most mCurrentMonth + 1.
		// For example, from May you can reach July. Months are counted with their years.
		if (mCurrentMonth + 2 >= calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) + 1) {
			calendarSwitcher.setInAnimation(getActivity(), R.anim.in_from_right);
			calendarSwitcher.setOutAnimation(getActivity(), R.anim.out_to_left);
			calendarSwitcher.showNext();
			// December rolls over to January of the next year and resets the day to 1.
			if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
				calendar.set((calendar.get(Calendar.YEAR) + 1), Calendar.JANUARY, 1);
			} else {
				// Outside December the day of month carries over unchanged.
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			}
			updateCurrentMonth();
		}
	}

	/**
	 * Get previous month
	 * 
	 * 
	 */
	protected final void onPreviousMonth() {
		// This allows stepping back only while the shown month is at least mCurrentMonth - 1. For
		// example, from May you can reach March.
		if (mCurrentMonth - 2 <= calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) - 1) {
			calendarSwitcher.setInAnimation(getActivity(), R.anim.in_from_left);
			calendarSwitcher.setOutAnimation(getActivity(), R.anim.out_to_right);
			calendarSwitcher.showPrevious();
			// January rolls back to December of the previous year and resets the day to 1.
			if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
				calendar.set((calendar.get(Calendar.YEAR) - 1), Calendar.DECEMBER, 1);
			} else {
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
			}
			updateCurrentMonth();
		}
	}


	/**
	 * Static accessors, so a colour set here applies to all instances.
	 */
	static int getSTATUS_SELECTED_COLOR() {
		return STATUS_SELECTED_COLOR;
	}

	static void setSTATUS_SELECTED_COLOR(int sTATUS_SELECTED_COLOR) {
		STATUS_SELECTED_COLOR = sTATUS_SELECTED_COLOR;
	}

	static int getSTATUS_SELECTED_CURRENTDAY_COLOR() {
		return STATUS_SELECTED_CURRENTDAY_COLOR;
	}

	static void setSTATUS_SELECTED_CURRENTDAY_COLOR(int sTATUS_SELECTED_CURRENTDAY_COLOR) {
		STATUS_SELECTED_CURRENTDAY_COLOR = sTATUS_SELECTED_CURRENTDAY_COLOR;
	}

	/**
	 * calendarAdapter is only assigned in onCreateView, so caView must have created its view
	 * first. The adapter rebuilds its days from the shared Calendar, then the grid redraws.
	 */
	public static void refreshMyAdapter(CalendarView caView, Calendar calendar) {
		// update your view here
		caView.calendarAdapter.refreshDays();
		caView.calendarAdapter.notifyDataSetChanged();
	}

	/**
	 * Parses the dialog's from date with the yyyyMMdd pattern and prints it to standard output. A
	 * ParseException is printed and otherwise swallowed.
	 */
	private void printFromDate() {

		String from_day = CalendarDialogActivity.getFrom_date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		try {
			Date date = sdf.parse(from_day);
			System.out.println("" + date);
			sdf.applyPattern("EEE");
			System.out.println("Day of Week = " + date);
			System.out.println("DAY " + day);

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Rebuilds the grid from the shared Calendar each time view state is restored, so changes
		// made to it while the view was away are shown.
		refreshMyAdapter(this, calendar);
		super.onViewStateRestored(savedInstanceState);
	}

}
