/*
 * Arranges child views into rows. onMeasure measures every child that is not GONE and packs it
 * into Line objects, opening a new line when the current one is full, either by count (lineChilds
 * > 0) or by width. The measured height is the sum of the line heights plus the vertical gaps.
 * onLayout walks the same mLines list, so it relies on onMeasure having run first. Line.layout can
 * remeasure children to equal widths, centres each child vertically in its row, and places
 * children from the left or mirrored from the right edge.
 */
package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class EquallyLayout extends ViewGroup {
	/**
	 * Values for orientationLayout; any value other than LEFT_TO_RIGHT lays each row out from the
	 * right edge.
	 */
	public static final int LEFT_TO_RIGHT = 1;// 从左到右
	public static final int RIGHT_TO_LEFT = 2;// 从右到左

	private Line mCurrentLine;// 当前正在摆放的行
	/**
	 * Rebuilt on every onMeasure and read back by onLayout.
	 */
	private List<Line> mLines = new LinkedList<Line>();// 保存所有的行

	private int mHorizontalSpace = 2;// 水平间距
	private int mVerticalSpace = 2;// 垂直间距
	/**
	 * 0 wraps rows by width; a positive value fixes the number of children per row and, with
	 * needEqualedSpace, gives them equal widths.
	 */
	private int lineChilds = 0;// 每行子view的个数
	private int orientationLayout = LEFT_TO_RIGHT; // 水平方向布局方向
	/**
	 * When true, Line.layout remeasures each child with EXACTLY specs before placing it.
	 */
	private boolean needEqualedSpace = false;// 子view之间的间距是否要相等

	public EquallyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EquallyLayout(Context context) {
		super(context);
	}

	// 设置view之间的间距
	public void setSpace(int horizontalSpace, int verticalSpace) {
		// These setters do not request a layout; new values are only read on the next measure and
		// layout pass.
		mHorizontalSpace = horizontalSpace;
		mVerticalSpace = verticalSpace;

	}

	// 设置子view之间的间距是否相等
	public void setNeedEqualedSpace(boolean needEqualedSpace) {
		this.needEqualedSpace = needEqualedSpace;
	}

	// 设置每行的子view的个数，默认为0
	public void setLineChilds(int num) {
		lineChilds = num;
	}

	// 设置水平方向布局顺序
	public void setOrientationLayout(int orientationLayout) {
		this.orientationLayout = orientationLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reset so each pass builds rows from scratch; otherwise lines from earlier passes would
		// pile up and be laid out again.
		mLines.clear();
		mCurrentLine = null;

		System.out.println("call : onMeasure");

		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Usable row width, one pixel less than the padded width; for example, a 400 spec with 10
		// padding on each side gives 379.
		int currentLineWidth = specWidth - getPaddingLeft() - getPaddingRight()
				- 1;

		final int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);

			if (child.getVisibility() == View.GONE) {
				continue;
			}

			// Measuring here, before canAddChild, makes getMeasuredWidth current for the width
			// check.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			if (mCurrentLine == null) {
				mCurrentLine = new Line(currentLineWidth, mHorizontalSpace,
						lineChilds);
				mLines.add(mCurrentLine);
			}

			// A refused child opens a new line and is added there unconditionally, even if it
			// alone is wider than maxWith.
			if (mCurrentLine.canAddChild(child)) {
				mCurrentLine.addChild(child);
			} else {
				mCurrentLine = new Line(currentLineWidth, mHorizontalSpace,
						lineChilds);
				mLines.add(mCurrentLine);
				mCurrentLine.addChild(child);
			}
		}

		int parentWidth = 0;
		// For example, three lines of height 40 with a vertical space of 2 give the padding + 120
		// + 4.
		int parentHeight = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < mLines.size(); ++i) {
			Line line = mLines.get(i);
			parentHeight += line.lineHeight;
			if (i != 0) {
				parentHeight += mVerticalSpace;
			}
		}

		// Width always takes the spec size, whatever the widest row actually uses.
		parentWidth = specWidth;

		setMeasuredDimension(parentWidth, parentHeight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// currentTop is passed on as the x origin of each line and currentLeft as its running y
		// position.
		int currentTop = getPaddingLeft();
		int currentLeft = getPaddingTop();
		for (int i = 0; i < mLines.size(); ++i) {
			Line line = mLines.get(i);
			line.layout(currentTop, currentLeft);

			// The next line starts below this one plus the gap, with no gap after the last line,
			// matching the total from onMeasure.
			currentLeft += line.lineHeight;
			// 每行之间的间距
			if (i != mLines.size() - 1) {
				currentLeft += mVerticalSpace;
			}
		}
	}

	/**
	 * A non-static inner class, so layout can read needEqualedSpace and orientationLayout from the
	 * enclosing layout.
	 */
	class Line {
		/**
		 * Height of the tallest child added so far, kept by addChild.
		 */
		private int lineHeight; // 每行的高度
		private int maxWith;// 每行所占最大宽度
		/**
		 * Sum of the child widths plus one horizontalSpace per gap between them.
		 */
		private int usedWith; // 每行已经占用的宽度
		private List<View> mChildViews = new LinkedList<View>();// 该行包含的子view
		private int horizontalSpace;// 子view之间的间距
		private int lineChildren; // 该行所包含的个数

		// 传入一行的最大宽度和子view之间的间距
		public Line(int maxWidth, int horizontalSpace, int lineChildren) {
			this.maxWith = maxWidth;
			this.horizontalSpace = horizontalSpace;
			this.lineChildren = lineChildren;
		}

		// 摆放当前行的子view，包括测量子view
		public void layout(int currentTop, int currentLeft) {
			final int count = mChildViews.size();
			int childLeft = 0;
			for (int i = 0; i < count; ++i) {
				View child = mChildViews.get(i);
				int cHeight = 0;
				int cWidth = 0;

				// 重新设定子view的宽度
				if (needEqualedSpace) {
					if (lineChildren > 0) {
						// For example, maxWith 379, spacing 2 and 3 per row give (379 - 4) / 3 =
						// 125 each; integer division drops the remainder.
						cWidth = (maxWith - horizontalSpace * (lineChildren - 1))
								/ lineChildren;
					} else {
						child.getMeasuredWidth();
						cWidth = child.getMeasuredWidth();
					}

					cHeight = child.getMeasuredHeight();

					int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
							cWidth, MeasureSpec.EXACTLY);
					int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
							cHeight, MeasureSpec.EXACTLY);
					child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				}

				// Read again after the optional measure, so placement uses the final size.
				cWidth = child.getMeasuredWidth();
				cHeight = child.getMeasuredHeight();

				// Centres the child in the row, rounding half up: lineHeight 40 and a 25-high
				// child give 7.5 + 0.5, truncated to 8.
				int topOffset = (int) (((lineHeight - cHeight) / 2.0f) + 0.5f);
				if (orientationLayout == LEFT_TO_RIGHT) {
					child.layout(childLeft + currentTop, currentLeft
							+ topOffset, childLeft + currentTop + cWidth,
							currentLeft + topOffset + cHeight);
				} else {
					// Mirrors the offset from the right edge of the row, so the first child sits
					// rightmost.
					child.layout(maxWith + currentTop - childLeft - cWidth, currentLeft
							+ topOffset, maxWith + currentTop - childLeft,
							currentLeft + topOffset + cHeight);
				}

				childLeft += cWidth + horizontalSpace;

			}

		}

		// 判断能否再该行添加子view
		public boolean canAddChild(View view) {
			boolean canAdd = true;
			// With a fixed count, only the number of children matters, not their widths.
			if (lineChildren > 0) {
				if (mChildViews.size() >= lineChildren) {
					canAdd = false;
				}
			} else {
				int newWidth = view.getMeasuredWidth();
				if (mChildViews.size() == 0) {
					// An empty line has usedWith 0, so it accepts the child unless maxWith is
					// negative.
					if (usedWith > maxWith) {
						canAdd = false;
					}

				} else {
					// For example, usedWith 300, a new 78-wide child, spacing 2 and maxWith 379
					// give 380 > 379, so the child is refused.
					if (usedWith + newWidth + horizontalSpace > maxWith) {
						canAdd = false;
					}
				}
			}

			return canAdd;

		}

		public void addChild(View view) {
			int cWidth = view.getMeasuredWidth();
			int cHeight = view.getMeasuredHeight();

			int size = mChildViews.size();
			if (size == 0) {
				lineHeight = cHeight;
				usedWith += cWidth;
			} else {
				// lineHeight becomes the larger of the current value and this child's height.
				if (lineHeight > cHeight) {
					cHeight = lineHeight;
				}
				lineHeight = cHeight;
				usedWith += cWidth + horizontalSpace;
			}

			mChildViews.add(view);

		}
	}

}
