package cn.welnovel.calendarcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * A cell of the calendar's week-day header row: the day's short name centred on the week colours
 * of CalendarContorlActivity; Saturday and Sunday are drawn in red.
 */
public class DateWidgetDayHeader extends android.view.View {

	private final static int fTextSize = 22;
	private Paint pt = new Paint();
	private int iWeekDay = -1;

	public DateWidgetDayHeader(Context context, int iWidth, int iHeight) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	public void setData(int iWeekDay) {
		this.iWeekDay = iWeekDay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(CalendarContorlActivity.Calendar_WeekBgColor);
		if (iWeekDay == -1) {
			return;
		}
		pt.setAntiAlias(true);
		pt.setTextSize(fTextSize);
		pt.setFakeBoldText(true);
		if (iWeekDay == Calendar.SATURDAY || iWeekDay == Calendar.SUNDAY) {
			pt.setColor(0xffff0000);
		} else {
			pt.setColor(CalendarContorlActivity.Calendar_WeekFontColor);
		}
		String sDayName = DayStyle.getWeekDayName(iWeekDay);
		int iPosX = (int) (getWidth() - pt.measureText(sDayName)) / 2;
		int iPosY = (int) (getHeight() - (pt.ascent() + pt.descent())) / 2;
		canvas.drawText(sDayName, iPosX, iPosY, pt);
	}
}
