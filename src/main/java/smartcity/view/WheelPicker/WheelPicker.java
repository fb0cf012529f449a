package smartcity.view.WheelPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows the items of a list (their getPickerViewText() when they are IPickerData), the
 * selected one in the middle. A vertical drag turns the wheel; when the finger lifts, the item in the
 * middle is selected and the listener told.
 */
public class WheelPicker extends View {

	public interface OnItemSelectedListener {
		void onItemSelected(WheelPicker picker, Object data, int position);
	}

	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<?> data = new ArrayList<Object>();
	private int selected;
	private float downY;
	private int downSelected;
	private OnItemSelectedListener listener;

	public WheelPicker(Context context) {
		this(context, null);
	}

	public WheelPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
	}

	public void setData(List<?> data) {
		this.data = data == null ? new ArrayList<Object>() : data;
		selected = 0;
		invalidate();
	}

	public void setSelectedItemPosition(int position) {
		selected = Math.max(0, Math.min(position, data.size() - 1));
		invalidate();
	}

	public int getCurrentItemPosition() {
		return selected;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSelected = selected;
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			setSelectedItemPosition(downSelected + Math.round((downY - event.getY()) / itemHeight()));
			if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !data.isEmpty()) {
				listener.onItemSelected(this, data.get(selected), selected);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight(), middle = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			float y = middle + (i - selected) * h;
			if (y < -h || y > getHeight() + h) continue;
			Object o = data.get(i);
			paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
			canvas.drawText(o instanceof IPickerData ? ((IPickerData) o).getPickerViewText() : String.valueOf(o),
					getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}
}
