/*
 * Shows a title and a text block taken from the "title" and "traffic" intent extras, with a back
 * button that finishes the activity.
 */
package smartcity.homeui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;

public class STrafficActivity extends Activity{
	private TextView title,strtv;
	private String titlestr,tvStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.straffic);
		title=(TextView) findViewById(R.id.title);
		strtv=(TextView) findViewById(R.id.strtv);
		findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both extras are read once at creation; nothing here updates the texts afterwards.
		Intent intent=getIntent();
		titlestr=intent.getStringExtra("title");
		tvStr=intent.getStringExtra("traffic");
		
		title.setText(titlestr);
		strtv.setText(tvStr);
	}
}
