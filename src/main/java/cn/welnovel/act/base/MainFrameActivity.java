package cn.welnovel.act.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Stack;

/**
 * A screen of stacked pages under a navigation bar (back button and the page's title). Back shows
 * the page below, or closes the screen on the first page.
 */
public abstract class MainFrameActivity extends Activity {
	protected FramePage currentPage;
	protected Stack<FramePage> pageStack = new Stack<FramePage>();
	private LinearLayout content;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		title = new TextView(this);
		bar.addView(back);
		bar.addView(title);
		content = new LinearLayout(this);
		frame.addView(bar);
		frame.addView(content);
		setContentView(frame);
		setupViews();
	}

	/** Shows the first page. */
	protected abstract void setupViews();

	protected void setContentPage(View view) {
		content.removeAllViews();
		content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	protected void initNavBar() {
		title.setText(currentPage.getTitle());
	}

	protected void goBack() {
		if (pageStack.size() > 1) {
			pageStack.pop();
			currentPage = pageStack.peek();
			setContentPage(currentPage.getView());
			initNavBar();
		} else {
			finish();
		}
	}
}
