/*
 * Fills a month grid for an Android adapter view. refreshDays reads the month from the Calendar
 * given to the constructor, which has been moved to its first day. It pads the front of the grid
 * with null cells for the weekday offset and gives each day a colour code from in-memory calendar
 * info lists or, failing that, from the SQLite helper. getView then draws each cell: it clears
 * null cells and picks the typeface and background drawable for each day. Selection state lives in
 * static fields here and in CalendarView, so every adapter instance shares it, and refreshDays has
 * to run before the adapter serves any cell, since days is unset until then.
 */
package com.evderio.titan.calender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evderio.titan.DashBoardActivity;
import com.evderio.titan.R;
import com.evderio.titan.backgrounds.SqliteHelper;

import java.util.Calendar;

/**
 * Used to display each day of the month
 */
public class CalendarAdapter extends BaseAdapter {
	/**
	 * Equals Calendar.MONDAY; refreshDays compares the first day's DAY_OF_WEEK against it to count
	 * leading blank cells.
	 */
	private static final int FIRST_DAY_OF_WEEK = 2;

	/**
	 * Last selected date, static so every adapter instance shares it and it survives switching
	 * months; -1 in any of the three means nothing is selected, as isSelected checks.
	 */
	public static int mDay = -1;
	private static int mMonth = -1;
	private static int mYear = -1;
	/* Leave color Codes */
	private final int APPROVED_LEAVE = 2;
	private final int ATTENDANCE = 12;

	/**
	 * These codes are compared against CalendarItem.colorCode in setColor, so they must match the
	 * values getColorCode returns from the info lists or the database.
	 */
	private final int STATUS_CREATE = 17;
	private final int HOLIDAY_WEEKOFF = 24;
	private final int DELETE_REQUEST = 5;
	private final int STATUS_MULTIPLE_REQUEST = 28;
	private final int STATUS_UNKNOWN = 99;

	private final Calendar calendar;

	private final CalendarItem today;
	/**
	 * Returned by getColorCode when no record exists for a date; setColor then gives a background
	 * only to today.
	 */
	private final int NO_COLOR = 100;
	private final String mFrom_date, mTo_date;
	private final CalendarItem mSingleSelected;

	/**
	 * One entry per grid cell: null for leading blanks, then day 1 to the month's last day.
	 * refreshDays builds it, and the adapter methods index it directly.
	 */
	private CalendarItem[] days;

	Context mContext;
	/**
	 * Used to display the calendarItem
	 */
	private final LayoutInflater inflater;

	/**
	 * Keeps a reference to monthCalendar and moves it to day 1, so the caller's Calendar changes
	 * too. mSingleSelected is built before that move so it keeps the day the caller passed, and
	 * today is fixed when the adapter is constructed.
	 */
	public CalendarAdapter(Context context, Calendar monthCalendar) {
		calendar = monthCalendar;
		today = new CalendarItem(Calendar.getInstance());

		this.mFrom_date = CalendarDialogActivity.getFrom_date();

		this.mTo_date = CalendarDialogActivity.getTo_date();
		mSingleSelected = new CalendarItem(monthCalendar);

		calendar.set(Calendar.DAY_OF_MONTH, 1); // The first day of the month
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return days.length;
	}

	public Object getItem(int position) {
		return days[position];
	}

	/**
	 * Blank cells report -1; day cells use the id built from their year, month and day digits.
	 */
	public long getItemId(int position) {
		CalendarItem item = days[position];
		return item != null ? days[position].id : -1L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate the layout
		View view = convertView;
		// Reuses the recycled cell when the list supplies one; the branches below rewrite text,
		// typeface and background so no state carries over from the previous day.
		if (view == null) {
			view = inflater.inflate(R.layout.calendar_item, null);
		}
		final TextView dayView = (TextView) view.findViewById(R.id.date);
		final Typeface Sui_Bold = DashBoardActivity.getSui_Bold();
		final Typeface Sui_Normal = DashBoardActivity.getSui_Normal();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					dayView.setTypeface(Sui_Normal);
				} catch (Exception e) {

				}
			}
		};

		Thread thread = new Thread(runnable);
		// run() is called directly rather than start(), so the typeface is set right away on the
		// calling thread, and any exception from it is swallowed.
		thread.run();
		/** Day of month label */
		CalendarItem currentItem = days[position];
		// Leading blank cell: it is cleared and made non-interactive because a recycled view may
		// still hold a day's text and background.
		if (currentItem == null) {
			dayView.setClickable(false);
			dayView.setFocusable(false);
			view.setBackgroundDrawable(null);
			view.setClickable(false);
			dayView.setText(null);

		} else {
			dayView.setTypeface(Sui_Normal);

			// Modes 0 and 1 both bold only the date held in the static mDay, mMonth and mYear; any
			// other mode bolds every day getIsinBetweenValue accepts. The background is applied in
			// every case.
			if (CalendarView.isSingleSelection == 0) {
				if (isSelected()) {
					if (currentItem.day == mDay
							&& currentItem.month == mMonth
							&& currentItem.year == mYear) {
						dayView.setTypeface(Sui_Bold);
					}
					setColor(dayView, view, currentItem);
				} else {
					setColor(dayView, view, currentItem);
				}
				dayView.setText(currentItem.text);

			} else if (CalendarView.isSingleSelection == 1) {
				if (isSelected()) {
					if (currentItem.day == mDay
							&& currentItem.month == mMonth
							&& currentItem.year == mYear) {
						dayView.setTypeface(Sui_Bold);
					}
					setColor(dayView, view, currentItem);
				} else {
					setColor(dayView, view, currentItem);
				}
				dayView.setText(currentItem.text);
			} else {
				if (getIsinBetweenValue(currentItem)) {
					dayView.setTypeface(Sui_Bold);
					setColor(dayView, view, currentItem);

				} else {
					setColor(dayView, view, currentItem);
				}
				dayView.setText(currentItem.text);
			}
		}
		return view;
	}

	private void setColor(TextView tview, View view, CalendarItem currentItem) {

		// The background and text colour are reset first because recycled views keep the previous
		// cell's drawable and colour (calendar_item's #212121). At most one of the codes below
		// matches.
		view.setBackgroundDrawable(null);
		tview.setTextColor(Color.parseColor("#212121"));
		if (currentItem.colorCode == HOLIDAY_WEEKOFF) {

			// Each code has its own drawable for today; equals compares only year, month and day,
			// so today's colour code of 0 does not stop the match.
			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_gray);
			} else {
				view.setBackgroundResource(R.drawable.ic_calender_item_holidays);

			}
		}
		if (currentItem.colorCode == STATUS_MULTIPLE_REQUEST) {
			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_multiplerequest);
			} else {
				view.setBackgroundResource(R.drawable.cal_multiplerequest);

			}
		}

		if (currentItem.colorCode == DELETE_REQUEST) {

			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_deleterequest);
			} else {
				view.setBackgroundResource(R.drawable.ic_calender_item_deleterequest);
			}
		}

		if (currentItem.colorCode == APPROVED_LEAVE) {
			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_green);
			} else {
				view.setBackgroundResource(R.drawable.ic_calender_item_lightgreen);

			}

		}

		if (currentItem.colorCode == STATUS_CREATE) {
			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_create_request);
			} else {
				view.setBackgroundResource(R.drawable.ic_calendar_item_create_request);

			}
		}

		if (currentItem.colorCode == ATTENDANCE) {
			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_dateselected_attendance);
			} else {
				view.setBackgroundResource(R.drawable.ic_calender_item_attendance);

			}
		}
		// Unknown status has no today variant and is the only code that turns the text white.
		if (currentItem.colorCode == STATUS_UNKNOWN) {
			tview.setTextColor(Color.parseColor("#FFFFFF"));
			view.setBackgroundResource(R.drawable.ic_calender_unknown_status);

		}

		// With no record, only today gets a background.
		if (currentItem.colorCode == NO_COLOR) {

			if (currentItem.equals(today)) {
				view.setBackgroundResource(R.drawable.current_date_background);
			}

			Calendar calendar = Calendar.getInstance();

			System.out.println("year " + calendar.get(Calendar.YEAR));
			System.out.println("month " + calendar.get(Calendar.MONTH));
			System.out.println("day" + calendar.get(Calendar.DAY_OF_MONTH));

			System.out.println("currentItem.month " + currentItem.month);
			System.out.println("currentItem.day " + currentItem.day);

			// clear the background of days that are already past
			if (calendar.get(Calendar.YEAR) >= currentItem.year
					&& calendar.get(Calendar.MONTH) >= currentItem.month
					&& (calendar.get(Calendar.MONTH) != currentItem.month || calendar
							.get(Calendar.DAY_OF_MONTH) > currentItem.day)) {

				// The condition holds for a day earlier in the current month, or in an earlier
				// month of a year not after the current one. For example, now month 5 day 10: item
				// month 5 day 3 matches, but item month 5 day 10 (today) does not, so today's
				// marker stays.
				view.setBackgroundDrawable(null);

			} else {
				System.out.println("currentItem.day  " + currentItem.day);
				System.out.println("(currentItem.month)" + currentItem.month);
				System.out.println("calendar.get(Calendar.MONTH) "
						+ calendar.get(Calendar.MONTH));
				System.out.println("Calendar.DAY_OF_MONTH  "
						+ calendar.get(Calendar.DAY_OF_MONTH));

			}

		}
	}

	/*
	 * function to get the isin between value if first,second,third date having
	 * in single month or overlapping month
	 */
	private boolean getIsinBetweenValue(CalendarItem currentItem) {
		// With both the second and third picks set, a day is in range when it lies between them in
		// either order, even across a month or year boundary. For a range within one year, a day
		// of another year is outside it; otherwise only the month and day of currentItem are
		// compared.
		if (CalendarView.mthiredSelected != null
				&& CalendarView.mSecondSelected != null) {
			// Both picks are in one year, so a day from any other year is outside.
			if (CalendarView.mthiredSelected.year == CalendarView.mSecondSelected.year) {
				if (currentItem.year != CalendarView.mSecondSelected.year)
					return false;
				if (CalendarView.mthiredSelected.month == CalendarView.mSecondSelected.month) {
					// Same month: days from the smaller pick to the larger are accepted,
					// inclusive; for example, picks 12 and 8 accept days 8 through 12.
					if (CalendarView.mthiredSelected.day > CalendarView.mSecondSelected.day) {
						for (int i = CalendarView.mSecondSelected.day; i <= CalendarView.mthiredSelected.day; i++) {
							if (currentItem.day == i
									&& currentItem.month == CalendarView.mSecondSelected.month) {
								return true;
							}
						}
						return false;
					} else {
						for (int i = CalendarView.mthiredSelected.day; i <= CalendarView.mSecondSelected.day; i++) {
							if (currentItem.day == i
									&& currentItem.month == CalendarView.mSecondSelected.month) {
								return true;
							}
						}
						return false;
					}
				} else if (CalendarView.mthiredSelected.month > CalendarView.mSecondSelected.month) {
					// Second pick is in the earlier month: accept its day onward, every month
					// strictly between, and the third pick's month up to its day. For example,
					// second month 2 day 20 and third month 4 day 5 accept month 2 from day 20,
					// all of month 3, and month 4 days 1 to 5.
					if (currentItem.month == CalendarView.mSecondSelected.month
							&& currentItem.day >= CalendarView.mSecondSelected.day) {
						return true;
					} else if (currentItem.month == CalendarView.mthiredSelected.month
							&& currentItem.day <= CalendarView.mthiredSelected.day) {
						return true;
					} else if (currentItem.month < CalendarView.mthiredSelected.month
							&& currentItem.month > CalendarView.mSecondSelected.month) {
						return true;
					} else {
						return false;
					}

				} else {
					// Mirror of the case above with the third pick as the earlier month: from the
					// third pick's day onward, through the months between, to the second pick's
					// day.
					if (currentItem.month == CalendarView.mSecondSelected.month
							&& currentItem.day <= CalendarView.mSecondSelected.day) {
						return true;
					} else if (currentItem.month == CalendarView.mthiredSelected.month
							&& currentItem.day >= CalendarView.mthiredSelected.day) {
						return true;
					} else if (currentItem.month > CalendarView.mthiredSelected.month
							&& currentItem.month < CalendarView.mSecondSelected.month) {
						return true;
					} else {
						return false;
					}

				}
			} else if (CalendarView.mthiredSelected.year < CalendarView.mSecondSelected.year) {
				// Third pick is in the earlier year and a later month, so the range wraps through
				// December into January. Only months and days are compared here, so any month
				// after the third pick or before the second pick counts.
				if (CalendarView.mthiredSelected.month > CalendarView.mSecondSelected.month) {
					if (currentItem.month == CalendarView.mSecondSelected.month
							&& currentItem.day <= CalendarView.mSecondSelected.day) {
						return true;
					} else if (currentItem.month == CalendarView.mthiredSelected.month
							&& currentItem.day >= CalendarView.mthiredSelected.day) {
						return true;
					} else if (currentItem.month > CalendarView.mthiredSelected.month
							&& currentItem.month <= Calendar.DECEMBER) {
						return true;

					} else if (currentItem.month >= 0
							&& currentItem.month < CalendarView.mSecondSelected.month) {
						return true;

					} else {
						return false;
					}

				} else {
					// When the earlier year's pick has a month not after the later pick's month,
					// no day is accepted.
					return false;
				}

			} else if (CalendarView.mthiredSelected.year > CalendarView.mSecondSelected.year) {
				// Mirror of the wrap case with the second pick in the earlier year: from the
				// second pick's day through December, then January up to the third pick's day.
				if (CalendarView.mthiredSelected.month < CalendarView.mSecondSelected.month) {
					if (currentItem.month == CalendarView.mSecondSelected.month
							&& currentItem.day >= CalendarView.mSecondSelected.day) {

						return true;
					} else if (currentItem.month == CalendarView.mthiredSelected.month
							&& currentItem.day <= CalendarView.mthiredSelected.day) {
						return true;
					} else if (currentItem.month > CalendarView.mSecondSelected.month
							&& currentItem.month <= Calendar.DECEMBER) {
						return true;

					} else if (currentItem.month >= 0
							&& currentItem.month < CalendarView.mthiredSelected.month) {
						return true;

					} else {
						return false;
					}

				} else {
					return false;
				}

			} else {
				if (currentItem.month == CalendarView.mthiredSelected.month
						&& currentItem.day <= CalendarView.mthiredSelected.day) {
					return true;
				} else if (currentItem.month == CalendarView.mSecondSelected.month
						&& currentItem.day >= CalendarView.mSecondSelected.day) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			// Without both range ends set, only the picked dates themselves are accepted.
			if (CalendarView.mFirstSelected != null
					&& CalendarView.mFirstSelected.equals(currentItem)) {
				return true;
			} else if (CalendarView.mSecondSelected != null
					&& CalendarView.mSecondSelected.equals(currentItem)) {
				return true;
			} else if (CalendarView.mthiredSelected != null
					&& CalendarView.mthiredSelected.equals(currentItem)) {
				return true;
			}

			return false;
		}

	}

	/**
	 * Updates both this instance's copy and the shared statics, then redraws so getView bolds the
	 * new date; month is zero-based as in Calendar.
	 */
	public final void setSelected(int year, int month, int day) {
		mSingleSelected.year = year;
		mSingleSelected.month = month;
		mSingleSelected.day = day;

		mDay = day;
		mMonth = month;
		mYear = year;

		notifyDataSetChanged();
	}

	public boolean isSelected() {
		return (mDay != -1 && mMonth != -1 && mYear != -1);
	}

	public final void refreshDays() {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// DAY_OF_WEEK of the 1st, since the constructor moved calendar to day 1.
		int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int numberOfDays = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		int blankies = 0;

		// All three branches give DAY_OF_WEEK minus one, which makes a Sunday-first grid: Sunday
		// (1) gives 0 blanks, Monday (2) gives 1, Saturday (7) gives 6.
		if (firstDayOfWeek == FIRST_DAY_OF_WEEK) {
			blankies = 1;
		} else if (firstDayOfWeek < FIRST_DAY_OF_WEEK) {
			blankies = 0;
		} else {
			blankies = firstDayOfWeek - FIRST_DAY_OF_WEEK + 1;
			if (blankies == 7) {
				blankies = 0;
			}
		}

		// For example, a 30-day month starting on a Wednesday (4) gives 3 blanks and 33 cells,
		// with day 1 at index 3.
		CalendarItem[] days = new CalendarItem[blankies + numberOfDays];
		int n = 1;
		for (int i = blankies; i < days.length; i++) {
			// Each day's lookup may open the database, so building the grid costs one lookup per
			// day.
			days[i] = new CalendarItem(year, month, n,
					getColorCode(year, month, n));
			n++;
		}
		this.days = days;
		notifyDataSetChanged();
	}

	private int getColorCode(int year, int month, int day) {
		// Builds a yyyyMMdd key from the zero-based month; for example, month 2 and day 7 become
		// "0307" after the year.
		int mmonth = ++month;
		String mdate = year + "";
		if (mmonth < 10)
			mdate = mdate + "0" + mmonth;
		else
			mdate = mdate + mmonth;
		if (day < 10)
			mdate = mdate + "0" + day;
		else
			mdate = mdate + day;
		int val = NO_COLOR;
		SqliteHelper sqliteHelper;

		// While the dialog is alive, its list is searched, or the database is queried if that list
		// is null or empty; otherwise the fragment activity's list is searched. A date not found
		// in a list yields NO_COLOR.
		if (CalendarDialogActivity.ACTIVITY_ALIVE) {
			if (CalendarDialogActivity.calendarInfos != null
					&& CalendarDialogActivity.calendarInfos.size() > 0) {
				for (int i = 0; i < CalendarDialogActivity.calendarInfos.size(); i++) {
					if (CalendarDialogActivity.calendarInfos.get(i).getmDate()
							.equalsIgnoreCase(mdate)) {
						// The stored colour code is turned into a string and parsed, so it must be
						// a decimal integer or parseInt throws.
						val = Integer.parseInt(""
								+ CalendarDialogActivity.calendarInfos.get(i)
										.getmColourCode());
						return val;
					}
				}
			} else {
				// Opened and closed on every call, so with an empty list refreshDays opens the
				// database once for each day of the month.
				sqliteHelper = new SqliteHelper(mContext);
				sqliteHelper.openDataBase();

				val = sqliteHelper.getColorCode(mdate);
				sqliteHelper.close();
				return val;
			}

		} else {
			// Outside the dialog with no list, no database lookup is made and every day gets
			// NO_COLOR.
			if (CalendarViewFragmentActivity.calendarInfos != null
					&& CalendarViewFragmentActivity.calendarInfos.size() > 0) {
				for (int i = 0; i < CalendarViewFragmentActivity.calendarInfos
						.size(); i++) {
					if (CalendarViewFragmentActivity.calendarInfos.get(i)
							.getmDate().equalsIgnoreCase(mdate)) {
						val = Integer
								.parseInt(""
										+ CalendarViewFragmentActivity.calendarInfos
												.get(i).getmColourCode());
						return val;
					}
				}
			} else
				return val;
		}
		return val;
	}

	public static class CalendarItem {
		public CalendarItem() {
			super();
		}

		public long id;
		public int year;
		public int month;
		public int day;
		public String text;
		public int colorCode;

		/**
		 * Colour 0 matches none of the adapter's codes; this form is used for today and the single
		 * selection, which are compared by date only.
		 */
		public CalendarItem(Calendar calendar) {
			this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), 0);

		}

		public CalendarItem(int year, int month, int day, int colorCode) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.text = String.valueOf(day);
			this.colorCode = colorCode;
			this.id = Long.valueOf("" + year + month + day);

		}

		/**
		 * Ignores id, text and colorCode, so items built from a Calendar match grid items of the
		 * same date.
		 */
		@Override
		public boolean equals(Object o) {
			boolean ret = false;
			if (o != null && (o instanceof CalendarItem)) {
				CalendarItem date = (CalendarItem) o;
				if (date.year == this.year && date.month == this.month
						&& date.day == this.day) {
					ret = true;
				}
			}
			return ret;
		}
	}

}
