/*
 * Shows a vacation's safety notes and warm tips, taken from the safetyStr and warmStr intent
 * extras, with a back button that finishes the activity. init must run before initData, because
 * initData writes to the views that init looks up.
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

public class VacationExplainActivity extends Activity{
	private Button backBtn;
	private TextView safetyTextView;
	private TextView warmTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_explain);
		init();
		initData();
	}
	private void init(){
		backBtn = (Button) findViewById(R.id.vacation_explain_back);
		safetyTextView = (TextView) findViewById(R.id.safety_TextView);
		warmTextView = (TextView) findViewById(R.id.warm_TextView);
	}
	private void initData(){
		Intent intent = getIntent();
		if (intent != null) {
			String safetyStr = intent.getStringExtra("safetyStr");
			String warmStr = intent.getStringExtra("warmStr");
			// An absent extra yields null, which TextView shows as empty text.
			safetyTextView.setText(safetyStr);
			warmTextView.setText(warmStr);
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
