package cn.welnovel.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.welnovel.R;

/**
 * The map legend screen ("choose signs") opened from the guide maps. It shows the choose_signs page;
 * the maps read no choice back from it.
 */
public class ChooseSignsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_signs);
	}

	public void fanhui(View view) {
		finish();
	}
}
