package smartcity.homeui.tools.stickylistheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the group header of the first visible row pinned at its top. The group
 * headers come from a {@link StickyListHeadersAdapter}; the next group's header pushes the pinned
 * one up. Rows added with addHeaderView have no group header.
 */
public class StickyListHeadersListView extends ListView {
	private StickyListHeadersAdapter stickyAdapter;
	private View header;
	private long headerId = -1;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter
				: null;
		header = null;
		headerId = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyAdapter == null || getChildCount() == 0) {
			return;
		}
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (position < 0 || position >= stickyAdapter.getCount()) {
			return;
		}
		long id = stickyAdapter.getHeaderId(position);
		if (header == null || id != headerId) {
			header = stickyAdapter.getHeaderView(position, header, this);
			headerId = id;
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY);
		header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		// The row that starts the next group pushes the pinned header up.
		int top = 0;
		if (position + 1 < stickyAdapter.getCount() && getChildCount() > 1
				&& stickyAdapter.getHeaderId(position + 1) != id) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < header.getMeasuredHeight()) {
				top = nextTop - header.getMeasuredHeight();
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		header.draw(canvas);
		canvas.restore();
	}
}
