/*
 * Hosts a PlayRaiderViewPagerFragment for the city passed in the "currentCity" extra, with a back
 * control that closes the screen and a search field that opens SearchResultActivity.
 */
package smartcity.homeui.activity;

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

/**
 * 快讯主界面
 */
public class PlayRaiderActivity extends FragmentActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    private LinearLayout backLayout;
    private EditText searchEdit;
    private String currentCity;
    /**
     * Tag the fragment is added under, for looking it up through the fragment manager.
     */
    static final String LATEST_NEWS="play_raide";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playraider);
        currentCity=getIntent().getStringExtra("currentCity");
        Log.e("接收到的当前城市是:",currentCity);
        backLayout=(LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        searchEdit=(EditText) findViewById(R.id.searchEdit);
        searchEdit.setOnClickListener(this);
        mFragmentManager=getSupportFragmentManager();
        // replace removes any fragment already in main_content before adding the new one, so it
        // does not stack on an existing one.
        FragmentTransaction ft=mFragmentManager.beginTransaction();
        ft.replace(R.id.main_content, PlayRaiderViewPagerFragment.newInstance(currentCity),LATEST_NEWS);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.searchEdit:
              // The search field is used as a button here: a tap opens the search screen and
              // passes no text.
              Intent intent=new Intent(this,SearchResultActivity.class);
              startActivity(intent);
            default:
                break;
        }
    }

}
