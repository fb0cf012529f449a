/*
 * Hosts a search field and a back control above a container that holds a
 * PlayRaiderViewPagerFragment built for the city taken from the launching intent. onCreate sets
 * the content view before the replace transaction so that the main_content container exists, and
 * onClick handles the two controls.
 */
package smartcity.homeui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welnovel.R;

import smartcity.homeui.fragment.PlayRaiderViewPagerFragment;

public class PlayRaiderActivity extends FragmentActivity implements View.OnClickListener{
	//碎片管理者
	private FragmentManager mFragmentManager;
	/**
	 * Tag under which the fragment is added, usable to find it again through the fragment manager.
	 */
	static final String LATEST_NEWS = "play_raide";
	private EditText searchEdit; 
	private LinearLayout backLayout;
	//当前城市
	private String currentCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_playraider);
		
		Intent intent = getIntent();
		currentCity = intent.getStringExtra("currentCity");
		Log.e("接收到的当前城市是:", currentCity);
		
		/**
		 * 根据资源id取得当前控件布局
		 */
		backLayout = (LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.searchEdit);
		searchEdit.setOnClickListener(this);
		//开始使用Fragment
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		//使用replace替换初始化内容区域
		ft.replace(R.id.main_content, PlayRaiderViewPagerFragment.newInstance(currentCity), LATEST_NEWS);
		//提交事务，无论替换还是其他操作让其显示出来
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.backLayout:
			finish();
			break;
			
		// Tapping the search field opens SearchResultActivity instead of searching here; the
		// current city is not forwarded.
		case R.id.searchEdit:
            Intent it = new Intent(this, SearchResultActivity.class);
            startActivity(it);
			break;

		default:
			break;
		}
		
	}


}
