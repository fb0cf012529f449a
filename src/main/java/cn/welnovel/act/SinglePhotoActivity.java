/*
 * Shows images full screen, starting at a chosen position. It reads the image list and a
 * zero-based position from the "data" bundle, hands both to ViewArea and sets the title to
 * "current/total". titletv is static so that other code can update the counter; onDestroy clears
 * it only while it still belongs to this instance.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.view.ViewArea;

import java.util.ArrayList;

public class SinglePhotoActivity extends Activity {

	private LinearLayout ll_viewArea;
	public static TextView titletv;
	private int position;
	private ArrayList<String>images;
	private ViewArea viewArea;
	private LinearLayout.LayoutParams parm;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singlephoto);
		Bundle bundle=this.getIntent().getBundleExtra("data");
		images = bundle.getStringArrayList("images");
		titletv= (TextView) findViewById(R.id.nav_title);
		position = bundle.getInt("position");
		ll_viewArea=(LinearLayout) findViewById(R.id.ll_viewArea);
		parm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		viewArea = new ViewArea(this,position,images);
		ll_viewArea.addView(viewArea,parm);
		// position + 1 is computed as a number before string concatenation, so position 2 of 5
		// images shows "3/5".
		titletv.setText(position+1+"/"+images.size());
	
	}
	public void fanhui(View view){
		finish();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have put its own view here, so only this instance's view is
		// dropped.
		if (titletv != null && titletv.getContext() == this) {
			titletv = null;
		}
		super.onDestroy();
	}
	

}
