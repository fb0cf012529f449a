/*
 * Shows what a vacation package's cost includes and excludes, taken from the includeStr and
 * notIncludeStr intent extras, with a back button that finishes the activity. onCreate must call
 * init before initData, because initData writes to the views that init looks up.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;

public class VacationCostActivity extends Activity{
	private Button backBtn;
	private TextView includeTextView;
	private TextView notIncludeTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_cost);
		init();
		initData();
	}
	private void init(){
		backBtn = (Button) findViewById(R.id.vacation_cost_back);
		includeTextView = (TextView) findViewById(R.id.cost_include_TextView);
		notIncludeTextView = (TextView) findViewById(R.id.cost_not_include_TextView);
	}
	private void initData(){
		Intent intent = getIntent();
		if (intent != null) {
			String includeStr = intent.getStringExtra("includeStr");
			String notIncludeStr = intent.getStringExtra("notIncludeStr");
			// An absent extra yields null, which TextView shows as empty text.
			includeTextView.setText(includeStr);
			notIncludeTextView.setText(notIncludeStr);
		}
		// 点击事件
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
