/*
 * Runs a month-grid picker for a check-in and check-out date. It is started with both dates and a
 * night count as Intent extras, and returns them with result code 20. onCreate builds a 6×7 grid
 * of day cells into days and computes calStartDate, the date of the top-left cell. It then posts
 * handler messages that run updateCalendar to mark each cell. A tapped cell goes through tabState
 * to selectIndate or selectOutdate, which check the date, update the dates, the night count and
 * the tab labels, and repaint the grid. The back key and fanhui both go through setResult, which
 * only finishes when check-in is before check-out.
 */
package cn.welnovel.calendarcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.view.MyToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarContorlActivity extends Activity {
	/**
	 * Starts at 0, which is TAB_STATE_IN, so the first tap sets the check-in date.
	 */
	private int tabState;
	public static final int TAB_STATE_IN = 0;
	public static final int TAB_STATE_OUT = 1;
	private LinearLayout layContent = null;
	/**
	 * Filled row by row in generateCalendarRow, 42 cells after generateCalendarMain. Cell i shows
	 * calStartDate plus i days in updateCalendar.
	 */
	private ArrayList<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	private Calendar calToday = Calendar.getInstance();
	private Calendar calCalendar = Calendar.getInstance();
	/**
	 * Date of the grid's first cell, on or before the 1st of the viewed month.
	 */
	public static Calendar calStartDate = Calendar.getInstance();
	/**
	 * One highlighted day. A time of 0 means none, and every accepted selection and month change
	 * resets it to 0.
	 */
	private Calendar calSelected = Calendar.getInstance();
	/**
	 * The month and year shown in the header. The month is 0-based, as in Calendar.MONTH.
	 */
	private int iMonthViewCurrentMonth = 0;
	private int iMonthViewCurrentYear = 0;

	private int iFirstDayOfWeek = Calendar.MONDAY;

	// 日历界面背景颜色
	public static int Calendar_WeekBgColor = 0;

	// 日历中日期的背景颜色

	public static int Calendar_DayBgColor = 0;

	// 不是当前月的背景颜色
	public static int Calendar_unPresentDayBgColor = 0;

	// 法定节假日背景颜色
	public static int isHoliday_BgColor = 0;

	// 不是当前月的字体颜色
	public static int unPresentMonth_FontColor = 0;

	// 是当前月的字体颜色
	public static int isPresentMonth_FontColor = 0;

	// 是当前天的背景颜色，和已录入记录
	public static int isToday_BgColor = 0;

	// 特殊提醒的背景颜色
	public static int special_Reminder = 0;

	// 日历表头的字体颜色
	public static int Calendar_WeekFontColor = 0;

	// 入住时间选中的字体颜色
	public static int inSelected_FontColor = 0;

	// 离店时间选中的字体颜色
	public static int outSelected_FontColor = 0;

	private Date inDateSelect;
	private Date outDateSelect;
	/**
	 * Midnight tomorrow, set in onCreate. It is the earliest check-in selectIndate accepts.
	 */
	private Date minDate;

	private TextView titleTv;
	private TextView inDateTabTv;
	private TextView outDateTabTv;

	private int Calendar_Width = 0;
	private int Cell_Width = 0;
	private TextView Top_Date = null;
	private Button btn_pre_month = null; // 前一个月
	private Button btn_next_month = null; // 下一个月
	private LinearLayout mainLayout = null;
	private LinearLayout arrange_layout = null;
	private Calendar startDate = null;

	/**
	 * Number of months moved forward from the first view. The next and previous buttons keep it
	 * between 0 and 5.
	 */
	private int count = 0;

	/**
	 * Must hold a list before falgmonery runs, because that method dereferences it directly.
	 */
	public static CalendarList calendarList = null;

	private Handler handler;

	private Toast mToast;

	private String nightCount = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Message 0 shows a network error toast, 1 repaints the grid and focuses the calSelected
		// cell, and 2 only repaints.
		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(CalendarContorlActivity.this, R.string.neterror, Toast.LENGTH_LONG).show();// 网络有问题

					break;
				case 1:
					DateWidgetDayCell daySelected = updateCalendar();
					if (daySelected != null) {
						daySelected.requestFocus();
					}
					break;
				case 2:
					daySelected = updateCalendar();
					break;
				default:
					break;
				}
			}
		};

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int iWidth = display.getWidth();
		Calendar_Width = iWidth;
		// Adds 1 so seven cells cover the full width after integer division. For example, 720 px
		// gives 103, and 7 × 103 = 721.
		Cell_Width = (Calendar_Width) / 7 + 1;

		mainLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.calendar_main, null);

		setContentView(mainLayout);
		titleTv = (TextView) findViewById(R.id.title);
		inDateTabTv = (TextView) findViewById(R.id.inDateTabTv);
		outDateTabTv = (TextView) findViewById(R.id.outDateTabTv);
		// Both Date extras are required, because they are formatted just below and compared in
		// every selection and repaint.
		inDateSelect = (Date) getIntent().getSerializableExtra("inDateSelect");
		outDateSelect = (Date) getIntent().getSerializableExtra("outDateSelect");
		nightCount = getIntent().getStringExtra("nightCount");

		Calendar calSelected = Calendar.getInstance();
		calSelected.clear();
		calSelected.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
		
		
		
		
		inDateTabTv.setText("入住日期\n" + df.format(inDateSelect));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		
		// Rounds the current time down to midnight, then adds one day to get minDate.
		Calendar c1 = Calendar.getInstance(); 
		c1.set(Calendar.HOUR_OF_DAY, 0); 
		c1.set(Calendar.SECOND, 0); 
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c1.add(Calendar.DAY_OF_MONTH, 1);
		minDate =c1.getTime();
		outDateTabTv.setText("离店日期\n" + df.format(outDateSelect));
		titleTv.setText("入住" + nightCount + "晚");
		showTab();
		setTabListener();
		// Top_Date must be found before getCalendarStartDate runs, because UpdateStartDateForMonth
		// writes the month title into it.
		Top_Date = (TextView) findViewById(R.id.Top_Date);
		btn_pre_month = (Button) findViewById(R.id.btn_pre_month);
		btn_next_month = (Button) findViewById(R.id.btn_next_month);

		btn_pre_month.setOnClickListener(new Pre_MonthOnClickListener());
		btn_next_month.setOnClickListener(new Next_MonthOnClickListener());

		calStartDate = getCalendarStartDate();

		mainLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams Param1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		ScrollView SV = new ScrollView(CalendarContorlActivity.this);
		// Puts the header row and six rows of cells inside a horizontal layout in a ScrollView.
		arrange_layout = createLayout(LinearLayout.HORIZONTAL);
		arrange_layout.setPadding(0, 0, 0, 0);
		arrange_layout.addView(generateCalendarMain());

		startDate = GetStartDate();

		calToday = GetTodayDate();

		SV.addView(arrange_layout, Param1);
		mainLayout.addView(SV);

		// isToday_BgColor reuses the day background colour, and the week header font reuses the
		// current-month font colour.
		Calendar_WeekBgColor = 0xffd0e4f8;

		Calendar_DayBgColor = CalendarContorlActivity.this.getResources().getColor(R.color.Calendar_DayBgColor);

		Calendar_unPresentDayBgColor = CalendarContorlActivity.this.getResources().getColor(
				R.color.Calendar_unPresentDayBgColor);

		isHoliday_BgColor = CalendarContorlActivity.this.getResources().getColor(R.color.isHoliday_BgColor);

		unPresentMonth_FontColor = CalendarContorlActivity.this.getResources().getColor(R.color.unPresentMonth_FontColor);

		isPresentMonth_FontColor = CalendarContorlActivity.this.getResources()
				.getColor(R.color.isPresentMonth_FontColor);

		isToday_BgColor = Calendar_DayBgColor;

		special_Reminder = CalendarContorlActivity.this.getResources().getColor(R.color.specialReminder);

		Calendar_WeekFontColor = CalendarContorlActivity.this.getResources()
				.getColor(R.color.isPresentMonth_FontColor);

		inSelected_FontColor = CalendarContorlActivity.this.getResources().getColor(R.color.inSelected_FontColor);
		outSelected_FontColor = CalendarContorlActivity.this.getResources().getColor(R.color.outSelected_FontColor);

		// Queued so the first paint runs after onCreate returns, when both selection dates and all
		// colours are set.
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}

	private void setTabListener() {
		// Switching tabs only changes which date the next cell tap sets. It does not change any
		// date.
		inDateTabTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tabState = TAB_STATE_IN;
				showTab();
			}
		});
		outDateTabTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tabState = TAB_STATE_OUT;
				showTab();
			}
		});
	}

	private void showTab() {
		// The active tab gets the focus drawable and blue text, and the other tab gets the normal
		// drawable and grey text.
		if (tabState == TAB_STATE_IN) {
			inDateTabTv.setBackgroundResource(R.drawable.date_select_tab_focus);
			outDateTabTv.setBackgroundResource(R.drawable.date_select_tab_normal);
			inDateTabTv.setTextColor(0xff0391d9);
			outDateTabTv.setTextColor(0xff444444);
		} else {
			inDateTabTv.setBackgroundResource(R.drawable.date_select_tab_normal);
			outDateTabTv.setBackgroundResource(R.drawable.date_select_tab_focus);
			inDateTabTv.setTextColor(0xff444444);
			outDateTabTv.setTextColor(0xff0391d9);
		}

	}

	/**
	 * Has the same effect as the back key: it returns the range only when it is valid.
	 */
	public void fanhui(View view) {
		setResult();
	}

	protected String GetDateShortString(Calendar date) {

		String returnString = "";

		// Month gets +1 because Calendar.MONTH is 0-based, and no field is zero-padded. MONTH 2
		// and DATE 5 give "year/3/5".
		returnString += date.get(Calendar.YEAR) + "/";

		returnString += (date.get(Calendar.MONTH) + 1) + "/";

		returnString += date.get(Calendar.DATE);

		return returnString;

	}

	/**
	 * Every day cell gets this listener in generateCalendarRow. The active tab decides whether the
	 * tap sets check-in or check-out.
	 */
	private DateWidgetDayCell.OnItemClick mOnDayCellClick = new DateWidgetDayCell.OnItemClick() {

		@Override
		public void OnClick(DateWidgetDayCell item) {

			if (tabState == TAB_STATE_IN) {
				selectIndate(item);
			} else {
				selectOutdate(item);
			}
		}
	};

	private void selectIndate(DateWidgetDayCell item) {
		String selectedTimeStr = GetNumFromDate(item.getDate());
		Date d2 = item.getDate().getTime();
		Log.e("date",item.getDate().getTime().toString());
		String d1str=DateFormat.getDateInstance(DateFormat.MEDIUM).format(minDate);
		String d2str=DateFormat.getDateInstance(DateFormat.MEDIUM).format(d2);
		// Accepts a cell that is not before minDate. The day-string test also accepts any cell
		// whose MEDIUM date text matches minDate's day.
		if (minDate.getTime() <= d2.getTime() ||d1str.equals(d2str)) {
			inDateSelect = item.getDate().getTime();
			// The night count is recomputed only when check-in is still before check-out. It
			// divides whole milliseconds by 86,400,000 and truncates, so midnight on day 1 to
			// midnight on day 4 gives 3. Otherwise the title keeps the old count.
			if (inDateSelect.getTime() < outDateSelect.getTime()) {
				nightCount = ((int) ((outDateSelect.getTime() - inDateSelect.getTime()) / (1000 * 60 * 60 * 24))) + "";
				titleTv.setText("入住" + nightCount + "晚");
			}
			// After an accepted check-in, the out tab becomes active so the next tap picks the
			// check-out date.
			tabState = TAB_STATE_OUT;
			showTab();
			inDateTabTv.setText("入住日期\n" + selectedTimeStr);
			calSelected.setTimeInMillis(0);
		}
		else{
			Toast.makeText(this, "入住日期不能小于"+d1str, Toast.LENGTH_LONG).show();
		}
		
		Log.e("date1",minDate.toString());
		// Repaints whether the date was accepted or rejected.
		updateCalendar();
		

	}

	private void selectOutdate(DateWidgetDayCell item) {
		String selectedTimeStr = GetNumFromDate(item.getDate());
		Date d2 = item.getDate().getTime();
		Date d1 = inDateSelect;

		long timeMilSecond1 = d1.getTime();
		long timeMilSecond2 = d2.getTime();
		// Accepts only a date after check-in and at most 28 whole days away. A stay of 28 days
		// passes, and 29 days falls to the last toast.
		if (timeMilSecond1 < timeMilSecond2 && ((timeMilSecond2 - timeMilSecond1) / (1000 * 60 * 60 * 24)) <= 28) {

			outDateSelect = item.getDate().getTime();
			tabState = TAB_STATE_OUT;
			outDateTabTv.setText("离开日期\n" + selectedTimeStr);
			nightCount =((int) ((timeMilSecond2 - timeMilSecond1) / (1000 * 60 * 60 * 24)))+"";
			titleTv.setText("入住" +nightCount +"晚");
			calSelected.setTimeInMillis(0);
		} else if (d1.getTime() >= d2.getTime()) {
			Toast.makeText(this, "离开日期不能小于入住日期", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "入住时间不能超过28天", Toast.LENGTH_LONG).show();
		}
		Log.e("date1",d1.toString());
		Log.e("date2",d2.toString());
		updateCalendar();
		return;
	}

	// 查找以该日期结尾的价格，找不到时返回 null
	public String falgmonery(String time) {

		// Scans in list order and returns the first item whose date string ends the given time. It
		// needs calendarList and its list to be non-null.
		String money = null;
		for (int i = 0; i < calendarList.getList().size(); i++) {

			if (time.endsWith(calendarList.getList().get(i).getDate())) {
				CalendarListItem item = calendarList.getList().get(i);
				money = item.getMoney();

				return money;
			}
		}

		return money;

	}

	public void showToast(String text) {
		// Keeps one Toast, so quick repeated calls replace its text instead of queueing several
		// messages.
		if (mToast == null)
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public void cancelToast() {
		if (mToast != null)
			mToast.cancel();
	}

	@Override
	public void onBackPressed() {
		// Hides any shared toast still showing before the default back handling.
		cancelToast();
		super.onBackPressed();
	}

	// /获得日期的数据格式

	private String GetNumFromDate(Calendar now) {

		// Works on a clone so the caller's Calendar is not changed. Month index 2 and day 5 give
		// "03月05日".
		Calendar cNow = (Calendar) now.clone();
		int month = (cNow.get(Calendar.MONTH) + 1);
		String montha = "";
		if (month <= 9) {
			montha = "0" + month;
		} else {
			montha = month + "";
		}
		int day = cNow.get(Calendar.DATE);
		String days = "";
		if (day <= 9) {
			days = "0" + day;
		} else {
			days = day + "";
		}
		return montha + "月" + days + "日";

	}

	private String GetNumFromDate2(Calendar now) {

		Calendar cNow = (Calendar) now.clone();
		String year = cNow.get(Calendar.YEAR) + "";
		int month = (cNow.get(Calendar.MONTH) + 1);
		String montha = "";
		if (month <= 9) {
			montha = "0" + month;
		} else {
			montha = month + "";
		}

		int day = cNow.get(Calendar.DATE);
		String days = "";
		if (day <= 9) {
			days = "0" + day;
		} else {
			days = day + "";
		}
		// Builds a zero-padded year-month-day string, such as 03 for month index 2.
		return year + "-" + montha + "-" + days;
	}

	private LinearLayout createLayout(int iOrientation) {
		LinearLayout lay = new LinearLayout(this);
		// Fills the parent's width and wraps its height, whatever the orientation.
		lay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lay.setOrientation(iOrientation);
		return lay;
	}

	private View generateCalendarHeader() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);

		for (int iDay = 0; iDay < 7; iDay++) {
			// Makes seven header cells, each 35 high. DayStyle.getWeekDay turns each column index
			// into a weekday based on iFirstDayOfWeek.
			DateWidgetDayHeader day = new DateWidgetDayHeader(this, Cell_Width, 35);
			int iWeekDay = DayStyle.getWeekDay(iDay, iFirstDayOfWeek);
			day.setData(iWeekDay);
			layRow.addView(day);
		}

		return layRow;

	}

	private View generateCalendarMain() {

		layContent = createLayout(LinearLayout.VERTICAL);

		layContent.setBackgroundColor(Color.argb(255, 105, 105, 103));

		layContent.addView(generateCalendarHeader());

		// Cleared before the rows are added so indices start at 0 and match the cells in
		// layContent. Forty-two cells cover any month: at most 6 leading days plus 31 days is 37.
		days.clear();
		for (int iRow = 0; iRow < 6; iRow++) {
			layContent.addView(generateCalendarRow());
		}

		return layContent;
	}

	private View generateCalendarRow() {
		LinearLayout layRow = createLayout(LinearLayout.HORIZONTAL);
		for (int iDay = 0; iDay < 7; iDay++) {
			// Square cells that are Cell_Width on each side, added to days in the same order as
			// they appear on screen.
			DateWidgetDayCell dayCell = new DateWidgetDayCell(this, Cell_Width, Cell_Width);
			dayCell.setItemClick(mOnDayCellClick);
			days.add(dayCell);
			layRow.addView(dayCell);
		}
		return layRow;
	}

	private Calendar getCalendarStartDate() {
		// Starts from calSelected when it is set, otherwise from now. UpdateStartDateForMonth then
		// moves it back to the grid's first cell.
		calToday.setTimeInMillis(System.currentTimeMillis());
		calToday.setFirstDayOfWeek(iFirstDayOfWeek);
		if (calSelected.getTimeInMillis() == 0) {
			calStartDate.setTimeInMillis(System.currentTimeMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		} else {
			calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
			calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
		}
		UpdateStartDateForMonth();
		return calStartDate;
	}

	private void UpdateStartDateForMonth() {
		// Month and year are recorded, and the title is set, before stepping back. The step back
		// often lands in the previous month.
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.HOUR_OF_DAY, 0);
		calStartDate.set(Calendar.MINUTE, 0);
		calStartDate.set(Calendar.SECOND, 0);
		UpdateCurrentMonthDisplay();

		int iDay = 0;
		int iStartDay = iFirstDayOfWeek;
		// Finds how many days the 1st is past the first weekday. With a Monday start, a 1st on
		// Sunday gives 1 − 2 = −1, which becomes 6, so the start moves back six days to Monday. A
		// 1st on Wednesday gives 4 − 2 = 2.
		if (iStartDay == Calendar.MONDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
	}

	private DateWidgetDayCell updateCalendar() {
		DateWidgetDayCell daySelected = null;
		boolean bIsSelection = false;

		// Each of calSelected, check-in and check-out is matched by year, month and day. A time of
		// exactly 0 counts as no selection.
		if (calSelected.getTimeInMillis() != 0) {
			bIsSelection = true;
		}

		int iSelectedYear = calSelected.get(Calendar.YEAR);
		int iSelectedMonth = calSelected.get(Calendar.MONTH);
		int iSelectedDay = calSelected.get(Calendar.DATE);

		Calendar inCal = Calendar.getInstance();
		inCal.setTime(inDateSelect);
		boolean bIsSelectionIn = false;

		if (inCal.getTimeInMillis() != 0) {
			bIsSelectionIn = true;
		}

		int iSelectedYearIn = inCal.get(Calendar.YEAR);
		int iSelectedMonthIn = inCal.get(Calendar.MONTH);
		int iSelectedDayIn = inCal.get(Calendar.DATE);

		Calendar outCal = Calendar.getInstance();
		outCal.setTime(outDateSelect);
		boolean bIsSelectionOut = false;

		if (outCal.getTimeInMillis() != 0) {
			bIsSelectionOut = true;
		}

		int iSelectedYearOut = outCal.get(Calendar.YEAR);
		int iSelectedMonthOut = outCal.get(Calendar.MONTH);
		int iSelectedDayOut = outCal.get(Calendar.DATE);

		// calCalendar moves forward one day per cell from the grid start, so cell i gets
		// calStartDate plus i days.
		calCalendar.setTimeInMillis(calStartDate.getTimeInMillis());

		for (int i = 0; i < days.size(); i++) {
			int iYear = calCalendar.get(Calendar.YEAR);
			int iMonth = calCalendar.get(Calendar.MONTH);
			int iDay = calCalendar.get(Calendar.DATE);

			DateWidgetDayCell dayCell = days.get(i);

			// Today, holiday and hasRecord are always passed as false here.
			boolean bToday = false, bSelected = false, bHoliday = false;

			bSelected = false;
			if (bIsSelection)
				if ((iSelectedDay == iDay) && (iSelectedMonth == iMonth) && (iSelectedYear == iYear))
					bSelected = true;
			boolean bSelectedIn = false;
			if (bIsSelectionIn)
				if ((iSelectedDayIn == iDay) && (iSelectedMonthIn == iMonth) && (iSelectedYearIn == iYear))
					bSelectedIn = true;
			boolean bSelectedOut = false;
			if (bIsSelectionOut)
				if ((iSelectedDayOut == iDay) && (iSelectedMonthOut == iMonth) && (iSelectedYearOut == iYear))
					bSelectedOut = true;

			dayCell.setSelected(bSelected);
			dayCell.setInSelected(bSelectedIn);
			dayCell.setOutSelected(bSelectedOut);

			boolean hasRecord = false;
			if (bSelected) {
				daySelected = dayCell;
			}

			dayCell.setData(iYear, iMonth, iDay, bToday, bHoliday, iMonthViewCurrentMonth, hasRecord);
			calCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		layContent.invalidate();
		// Returns the cell matching calSelected, or null when it is unset or outside the grid.
		// Message 1 uses this cell to request focus.
		return daySelected;
	}

	class Next_MonthOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// Stops after five forward steps. December rolls to January of the next year.
			if (count < 5) {
				count++;
				calSelected.setTimeInMillis(0);
				iMonthViewCurrentMonth++;
				if (iMonthViewCurrentMonth == 12) {
					iMonthViewCurrentMonth = 0;
					iMonthViewCurrentYear++;
				}

				// Sets day 1 before changing the month so a day such as the 30th cannot roll over
				// into a shorter month. UpdateStartDateForMonth then lines it up with the week
				// start again.
				calStartDate.set(Calendar.DAY_OF_MONTH, 1);
				calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
				calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
				UpdateStartDateForMonth();

				startDate = (Calendar) calStartDate.clone();

				handler.sendEmptyMessage(2);
			}

		}
	}

	class Pre_MonthOnClickListener implements OnClickListener {
		public void onClick(View v) {
			// Only goes back as far as the month first shown. January rolls to December of the
			// previous year, and the time fields are cleared before realigning.
			if (count > 0) {
				count--;
				calSelected.setTimeInMillis(0);
				iMonthViewCurrentMonth--;
				if (iMonthViewCurrentMonth == -1) {
					iMonthViewCurrentMonth = 11;
					iMonthViewCurrentYear--;
				}
				calStartDate.set(Calendar.DAY_OF_MONTH, 1);
				calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
				calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
				calStartDate.set(Calendar.HOUR_OF_DAY, 0);
				calStartDate.set(Calendar.MINUTE, 0);
				calStartDate.set(Calendar.SECOND, 0);

				calStartDate.set(Calendar.MILLISECOND, 0);

				UpdateStartDateForMonth();

				startDate = (Calendar) calStartDate.clone();

				handler.sendEmptyMessage(2);
			}
		}
	}

	private void UpdateCurrentMonthDisplay() {
		// Adds 1 because Calendar.MONTH is 0-based, giving text such as "Y年3月".
		String date = calStartDate.get(Calendar.YEAR) + "年" + (calStartDate.get(Calendar.MONTH) + 1) + "月";
		Top_Date.setText(date);
	}

	public Calendar GetTodayDate() {

		// Today with hour, minute and second set to zero. Milliseconds are left as they are.
		Calendar cal_Today = Calendar.getInstance();

		cal_Today.set(Calendar.HOUR_OF_DAY, 0);
		cal_Today.set(Calendar.MINUTE, 0);
		cal_Today.set(Calendar.SECOND, 0);
		cal_Today.setFirstDayOfWeek(Calendar.MONDAY);

		return cal_Today;

	}

	public Calendar GetStartDate() {
		// 获取当天日期
		Calendar cal_Now = Calendar.getInstance();
		// 设置当天为当月一号
		cal_Now.set(Calendar.DAY_OF_MONTH, 1);
		cal_Now.set(Calendar.HOUR_OF_DAY, 0);
		cal_Now.set(Calendar.MINUTE, 0);
		cal_Now.set(Calendar.SECOND, 0);
		cal_Now.setFirstDayOfWeek(Calendar.MONDAY);

		int iDay = 0;
		// 回退到一号所在周的周一
		iDay = cal_Now.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (iDay < 0)
			iDay = 6;
		cal_Now.add(Calendar.DAY_OF_WEEK, -iDay);

		return cal_Now;
	}

	// 获取当前月份的结束时间
	public Calendar GetEndDate(Calendar startDate) {
		Calendar calEnd = Calendar.getInstance();
		Calendar cal_Now = (Calendar) startDate.clone();
		// Adds 41 days, which gives the last of the grid's 42 cells.
		cal_Now.add(Calendar.DAY_OF_MONTH, 5 * 7 + 7 - 1);

		return cal_Now;
	}

	private void setResult(){
		// Blocks leaving while check-out is not after check-in. Otherwise it returns the night
		// count string and both Dates under the same keys it was started with.
		if(inDateSelect .getTime()>=outDateSelect.getTime()){
			MyToast.showToast(this, "离店时间不能小于入住时间");
		}else{
			Intent data = new Intent();
			data.putExtra("nightCount", nightCount);
			data.putExtra("inDateSelect", inDateSelect);
			data.putExtra("outDateSelect", outDateSelect);
			setResult(20, data);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = event.getKeyCode();
		boolean handled = false;
		// The back key is consumed and sent to setResult, so the screen closes only with a valid
		// range. Other keys get default handling.
		if (key == KeyEvent.KEYCODE_BACK) {
			setResult();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
