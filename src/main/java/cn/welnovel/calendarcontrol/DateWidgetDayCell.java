/*
 * A custom View that draws one day cell of a calendar grid. It fills a background chosen from the
 * selected, focused, check-in, check-out, today and active-month states, adds a corner triangle
 * for days with records, and draws the centred day number, with a label underneath on check-in or
 * check-out days. The owner calls setData to assign the date and flags, then changes state with
 * setSelected, setInSelected and setOutSelected; each of these invalidates only when the value
 * changes, and onDraw repaints from the fields. A touch release, D-pad centre or Enter all go
 * through doItemClick to the listener set by setItemClick.
 */
package cn.welnovel.calendarcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import cn.welnovel.global.Config;

import java.util.Calendar;

public class DateWidgetDayCell extends View {

	/**
	 * Callback for a tap or key activation. It receives the cell itself so the listener can read
	 * getDate.
	 */
	public interface OnItemClick {
		void OnClick(DateWidgetDayCell v);
	}

	/**
	 * Null until setItemClick is called; doItemClick skips the call while it is null.
	 */
	private OnItemClick itemClick = null;
	/**
	 * One Paint is shared by the background, reminder and text drawing, so drawDayNumber resets
	 * the shader and underline before it uses it.
	 */
	private Paint pt = new Paint(); // 绘图工具
	/**
	 * Recomputed at the start of every onDraw from the view size; all drawing methods read it, so
	 * they must run after that step.
	 */
	private RectF rect = new RectF(); // 坐标工具
	private String sDate = ""; // 日期文字
	private int iDateYear = 0; // 年
	private int iDateMonth = 0; // 月
	private int iDateDay = 0; // 天
	private boolean bSelected = false; // 是否选中
	private boolean bIsActiveMonth = false; // 是否本月
	private boolean bToday = false; // 是否今天
	private boolean bTouchedDown = false; // 是否按下
	private boolean bHoliday = false; // 是否假日
	private boolean hasRecord = false; // 是否有事件
	private boolean inSelected = false; // 是否是入住时间
	private boolean outSelected = false; // 是否是离店时间
	private static int fTextSize = 16; // 字体大小

	/**
	 * Length in milliseconds of the fade started on touch down.
	 */
	public static int ANIM_ALPHA_DURATION = 100;
	public static String Startday = null;
	public static String Endday = null;
	public static String day = null;
	private String iDateMontha;

	/**
	 * Focusable so that D-pad navigation can reach the cell and onKeyDown receives Enter and
	 * centre presses; the size is given as LinearLayout layout parameters.
	 */
	public DateWidgetDayCell(Context context, int iWidth, int iHeight) {
		super(context);
		// 强制焦点
		setFocusable(true);
		// 设置大小
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	// 获取日期
	public Calendar getDate() {
		// clear() drops the current time, so only the stored year, month and day are set and the
		// time fields are zero. The month is 0-based as in Calendar: an iDateMonth of 0 means
		// January.
		Calendar calDate = Calendar.getInstance();
		calDate.clear();
		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DATE, iDateDay);
		return calDate;
	}

	// 设置细节
	public void setData(int iYear, int iMonth, int iDay, Boolean bToday,
			Boolean bHoliday, int iActiveMonth, boolean hasRecord) {
		// Stores the date and flags without calling invalidate. bIsActiveMonth compares months
		// only, so month 3 with iActiveMonth 3 counts as active whatever the year. A null Boolean
		// for bToday or bHoliday throws on unboxing.
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;
		sDate = Integer.toString(iDateDay);
		bIsActiveMonth = (iDateMonth == iActiveMonth);
		this.bToday = bToday;
		this.bHoliday = bHoliday;
		this.hasRecord = hasRecord;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 得到可以画图的大小
		rect.set(0, 0, this.getWidth(), this.getHeight());
		// Shrinks the rectangle by one pixel on each side, leaving a gap between neighbouring
		// cells; a 60x60 view draws from 1 to 59.
		rect.inset(1, 1);
		// A touched-down cell counts as focused, so a press shows the focus gradient before the
		// finger lifts.
		boolean bFocused = IsViewFocused();

		// 画背景
		drawDayView(canvas, bFocused);

		// 画数字
		try {
			// Errors while drawing the text are printed and not thrown out of onDraw; by this
			// point the background has already been drawn.
			drawDayNumber(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean IsViewFocused() {
		// True while the view has focus, or between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
		return isFocused() || bTouchedDown;
	}

	// 画背景
	private void drawDayView(Canvas canvas, boolean bFocused) {
		// Picks one fill in this priority: selected, focused, check-in, check-out, then the flat
		// colour from getColorBkg. Later assignments to lGradBkg overwrite earlier ones, which is
		// why the selected gradient beats the focus gradient.
		LinearGradient lGradBkg = null;
		// 如果没有选中切换到焦点状态
		if (!bSelected && !bFocused) {
			if (!inSelected && !bFocused) {
				if (!outSelected && !bFocused) {
					// Only reached when no selection, focus, check-in or check-out applies: a flat
					// colour depending on today and the active month.
					pt.setColor(getColorBkg(bHoliday, bToday));
					canvas.drawRect(rect, pt);
				} else {
					// 切换焦点，会把所选择到状态干掉，需要重新在这里画上背景
					if (bFocused)
						lGradBkg = new LinearGradient(rect.left, 0, rect.right,
								0, 0xffaa5500, 0xffffddbb, Shader.TileMode.CLAMP);
					if (outSelected)
						lGradBkg = new LinearGradient(rect.left, 0, rect.right,
								0, 0xff4383b9, 0xff4383b9, Shader.TileMode.CLAMP);
					if (lGradBkg != null) {
						pt.setShader(lGradBkg);
						canvas.drawRect(rect, pt);
					}
					pt.setShader(null);

				}
			} else {
				// 切换焦点，会把所选择到状态干掉，需要重新在这里画上背景
				if (bFocused)
					lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0,
							0xffaa5500, 0xffffddbb, Shader.TileMode.CLAMP);
				if (inSelected)
					lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0,
							0xffffbca5, 0xffffbca5, Shader.TileMode.CLAMP);
				if (lGradBkg != null) {
					pt.setShader(lGradBkg);
					canvas.drawRect(rect, pt);
				}
				pt.setShader(null);
			}
		}
		// 选中或获得焦点
		else {
			if (bFocused)
				lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0,
						0xffaa5500, 0xffffddbb, Shader.TileMode.CLAMP);
			if (bSelected)
				lGradBkg = new LinearGradient(rect.left, 0, rect.right, 0,
						0xff225599, 0xffbbddff, Shader.TileMode.CLAMP);
			if (lGradBkg != null) {
				pt.setShader(lGradBkg);
				canvas.drawRect(rect, pt);
			}
			// The shader is cleared after every gradient fill so the reminder and text draw in
			// plain colours.
			pt.setShader(null);
		}

		// 画纪念日标记
		if (hasRecord) {
			// Drawn after the background so the triangle sits on top of it.
			CreateReminder(canvas, CalendarContorlActivity.special_Reminder);
		}
	}

	// 画天数
	public void drawDayNumber(Canvas canvas) throws Exception {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(true);
		// Text size is picked by an exact match on Config.deviceWidth: 720 or 800 gives 30, 540
		// gives 24, 480 gives 20, and any other width gives 50.
		if (Config.deviceWidth == 720.0f || Config.deviceWidth == 800.0f) {
			pt.setTextSize(30f);
		} else if (Config.deviceWidth == 540.0f) {
			pt.setTextSize(24f);
		} else if (Config.deviceWidth == 480.0f) {
			pt.setTextSize(20f);
		} else {
			pt.setTextSize(50f);
		}
		pt.setColor(CalendarContorlActivity.isPresentMonth_FontColor);
		pt.setUnderlineText(false);
		// Days outside the active month take the other font colour. Today is underlined, and the
		// underline is switched off at the end so it does not carry into later draws with the
		// shared Paint.
		if (!bIsActiveMonth)
			pt.setColor(CalendarContorlActivity.unPresentMonth_FontColor);
		if (bToday)
			pt.setUnderlineText(true);
		// Centres the number horizontally: with a rect from 1 to 59 and text 20 wide, x = 1 + (58
		// - 20) / 2 = 20.
		int iPosX = (int) (rect.left + (rect.right - rect.left - pt
				.measureText(sDate)) / 2f);
		// The baseline sits one text height below the top, keeping the number high and leaving
		// room for a label below.
		int iPosY = (int) (getTextHeight() + rect.top);

		// 显示文字
		// 如果是入住时间
		if (inSelected) {
			// On a check-in day the number keeps the normal colour and only the label uses the
			// check-in colour; on a check-out day both the number and the label use the check-out
			// colour.
			canvas.drawText(sDate, iPosX, iPosY, pt);
			pt.setColor(CalendarContorlActivity.inSelected_FontColor);
			int iPosXtmp = (int) (rect.left + (rect.right - rect.left - pt
					.measureText("入住")) / 2f);
			// The label baseline is one text height plus 2 pixels below the number's baseline.
			int iPosYtmp = getTextHeight() + iPosY + 2;
			canvas.drawText("入住", iPosXtmp, iPosYtmp, pt);
		} else if (outSelected) {// 如果是离店时间
			pt.setColor(CalendarContorlActivity.outSelected_FontColor);
			canvas.drawText(sDate, iPosX, iPosY, pt);
			int iPosXtmp = (int) (rect.left + (rect.right - rect.left - pt
					.measureText("离店")) / 2f);
			int iPosYtmp = getTextHeight() + iPosY + 2;
			canvas.drawText("离店", iPosXtmp, iPosYtmp, pt);
		} else {// 其他时间
			canvas.drawText(sDate, iPosX, iPosY, pt);
		}
		pt.setUnderlineText(false);
	}

	/**
	 * Returns the index of the first calendarList entry whose getDate() is a suffix of time, or -1
	 * if none matches or the list is empty. For example, "x12" matches "12" and "x12". A null time
	 * throws once the list has an entry.
	 */
	public int falgmonery(String time) {
		int i;
		for (i = 0; i < CalendarContorlActivity.calendarList.getList().size(); i++) {
			if (time.endsWith(CalendarContorlActivity.calendarList.getList()
					.get(i).getDate())) {

				return i;
			}

		}
		i = -1;
		return i;
	}

	// 出现文字的高度
	private int getTextHeight() {
		// ascent() is negative, so negating it and adding descent() gives the full glyph height.
		return (int) (-pt.ascent() + pt.descent());
	}

	// 背景颜色
	public int getColorBkg(boolean bHoliday, boolean bToday) {
		// Today wins over out-of-month. The month test reads the bIsActiveMonth field set by
		// setData.
		return bToday ? CalendarContorlActivity.isToday_BgColor
				: (!bIsActiveMonth) ? CalendarContorlActivity.Calendar_unPresentDayBgColor
						: CalendarContorlActivity.Calendar_DayBgColor;
	}

	// 设置选中
	public void setSelected(boolean bEnable) {
		// Returns early when the state is unchanged, which avoids a redraw.
		if (this.bSelected == bEnable)
			return;
		this.bSelected = bEnable;
		invalidate();
	}

	// 监听接口
	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	// 监听接口
	public void doItemClick() {
		if (itemClick != null)
			itemClick.OnClick(this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
		// ACTION_UP fires the click with no check on where the finger lifted. ACTION_MOVE returns
		// false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
			bTouchedDown = true;
			invalidate();
			startAlphaAnimIn(this);
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
			doItemClick();
		}
		return bHandled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Default key handling runs first and its result is returned. DPAD_CENTER and ENTER
		// additionally fire the click.
		boolean bResult = super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_ENTER))
			doItemClick();
		return bResult;
	}

	// 动画
	public static void startAlphaAnimIn(View view) {
		// Fades from half to full opacity over ANIM_ALPHA_DURATION ms. It is static, so it can
		// animate any view.
		AlphaAnimation anim = new AlphaAnimation(0.5F, 1F);
		anim.setDuration(ANIM_ALPHA_DURATION);
		anim.startNow();
		view.startAnimation(anim);
	}

	/**
	 * 在右上角画三角标记，用于标识带有记录点的格子
	 * 
	 * @param canvas
	 * @param Color
	 *            画笔颜色
	 */
	public void CreateReminder(Canvas canvas, int Color) {
		// Leaves pt in FILL_AND_STROKE style and this colour; drawDayNumber sets the colour again.
		// The legs are a quarter of the width: with a rect from 1 to 59, the points are (44.5,1),
		// (59,1) and (59,15.5).
		pt.setStyle(Paint.Style.FILL_AND_STROKE);
		pt.setColor(Color);
		Path path = new Path();
		path.moveTo(rect.right - rect.width() / 4, rect.top);
		path.lineTo(rect.right, rect.top);
		path.lineTo(rect.right, rect.top + rect.width() / 4);
		path.lineTo(rect.right - rect.width() / 4, rect.top);
		path.close();
		canvas.drawPath(path, pt);
	}

	public boolean isInSelected() {
		return inSelected;
	}

	/**
	 * Invalidates only on a change. If both check-in and check-out are set, check-in wins in both
	 * the background and the text.
	 */
	public void setInSelected(boolean inSelected) {
		// 如果状态不相同。设置并刷新画面
		if (this.inSelected != inSelected) {
			this.inSelected = inSelected;
			invalidate();
		}
	}

	public boolean isOutSelected() {
		return outSelected;
	}

	/**
	 * Same rule as setInSelected: the cell redraws only when the flag actually changes.
	 */
	public void setOutSelected(boolean outSelected) {
		if (this.outSelected != outSelected) {
			this.outSelected = outSelected;
			invalidate();
		}
	}
}
