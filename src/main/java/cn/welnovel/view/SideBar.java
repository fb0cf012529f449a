package cn.welnovel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The A–Z strip beside a list: touching a letter shows it in the position view and jumps the list
 * to the first row of that letter (through the list adapter's SectionIndexer, section = the
 * letter's char).
 */
public class SideBar extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView listView;
	private TextView positionView;
	private final Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setPositionView(TextView positionView) {
		this.positionView = positionView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = (int) (event.getY() * LETTERS.length() / Math.max(1, getHeight()));
		i = Math.max(0, Math.min(LETTERS.length() - 1, i));
		char letter = LETTERS.charAt(i);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (positionView != null) {
				positionView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		if (positionView != null) {
			positionView.setVisibility(View.VISIBLE);
			positionView.setText(String.valueOf(letter));
		}
		if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(letter);
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = getHeight() / (float) LETTERS.length();
		paint.setTextSize(step * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 3f, step * (i + 1), paint);
		}
	}
}
