/*
 * Shows four flight-related activities as tabs of one TabActivity, switched by a custom bar of
 * four clickable layouts rather than the TabHost's own indicators. onCreate builds one Intent per
 * screen, looks up the bar's views, registers this activity as their click listener and finally
 * calls initIntent, which adds the tabs; the intents must exist before that call because each
 * tab's content is read from them. onClick recolours the bar labels and selects a tab by the same
 * tags initIntent used. onActivityResult routes city-choice results by result code to whichever
 * embedded activity is current.
 */
package cn.welnovel.act;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

public class TAb_AirTicketActivity extends TabActivity implements
		View.OnClickListener {

	/**
	 * Assigned only in initIntent; onClick depends on it being set.
	 */
	private TabHost mTabHost;

	/**
	 * Each intent becomes the content of exactly one tab in initIntent.
	 */
	private Intent airSearchIntent;
	private Intent airInformationIntent;
	private Intent airPriceInformationIntent;
	private Intent airportGuideIntent;

	/**
	 * The four layouts form the tab bar; onClick tells them apart by view id, not by reference.
	 */
	private LinearLayout layout_airSearch;
	private LinearLayout layout_airInformation;
	private LinearLayout layout_airPriceInformation;
	private LinearLayout layout_airportGuide;

	private ImageView iv_search;
	private ImageView iv_airInformation;
	private ImageView iv_priceInformation;
	private ImageView iv_airportGuide;

	/**
	 * Label colour is the only selection marker: blue for the chosen tab, black for the rest.
	 */
	private TextView tv_airSearch;
	private TextView tv_airInformation;
	private TextView tv_airPriceInformation;
	private TextView tv_airportGuide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tab_airticket_main);

		airSearchIntent = new Intent(this, AirTicketSearchActivity.class);
		airInformationIntent = new Intent(this,
				AirplaneInformationActivity.class);
		airPriceInformationIntent = new Intent(this,
				AirplanePriceInformationActivity.class);
		airportGuideIntent = new Intent(this, AirportValuableActivity.class);

		iv_search = (ImageView) findViewById(R.id.Tab_airActivity_iv_search);
		iv_airInformation = (ImageView) findViewById(R.id.Tab_airActivity_iv_airinformation);
		iv_priceInformation = (ImageView) findViewById(R.id.Tab_airActivity_iv_priceInformation);
		iv_airportGuide = (ImageView) findViewById(R.id.Tab_airActivity_iv_airportGuide);

		tv_airSearch = (TextView) findViewById(R.id.tab_airActivity_tv_search);
		tv_airInformation = (TextView) findViewById(R.id.tab_airActivity_tv_airinformation);
		tv_airPriceInformation = (TextView) findViewById(R.id.tab_airActivity_tv_priceInformation);
		tv_airportGuide = (TextView) findViewById(R.id.tab_airActivity_tv_airportGuide);

		layout_airSearch = (LinearLayout) findViewById(R.id.Tab_airActivity_layout_search);
		layout_airSearch.setOnClickListener(this);

		layout_airInformation = (LinearLayout) findViewById(R.id.Tab_airActivity_layout_airinformation);
		layout_airInformation.setOnClickListener(this);

		layout_airPriceInformation = (LinearLayout) findViewById(R.id.Tab_airActivity_layout_priceInformation);
		layout_airPriceInformation.setOnClickListener(this);

		layout_airportGuide = (LinearLayout) findViewById(R.id.Tab_airActivity_layout_airportGuide);
		layout_airportGuide.setOnClickListener(this);

		// Runs last so the intent fields it passes to setContent are already built; the first tab
		// added, SEARCH, becomes the initially shown tab.
		initIntent();
	}

	@Override
	public void onClick(View v) {
		// Every case sets all four label colours rather than only the changed ones, so the bar
		// never shows two blue labels whatever the previous selection was. The tag passed to
		// setCurrentTabByTag must match a tag added in initIntent.
		switch (v.getId()) {
		case R.id.Tab_airActivity_layout_search:

			tv_airSearch.setTextColor(getResources().getColor(R.color.blue));
			tv_airInformation.setTextColor(getResources()
					.getColor(R.color.black));
			tv_airPriceInformation.setTextColor(getResources().getColor(
					R.color.black));
			tv_airportGuide.setTextColor(getResources().getColor(R.color.black));
			mTabHost.setCurrentTabByTag("SEARCH");
			break;
		case R.id.Tab_airActivity_layout_airinformation:

			tv_airSearch.setTextColor(getResources().getColor(R.color.black));
			tv_airInformation.setTextColor(getResources()
					.getColor(R.color.blue));
			tv_airPriceInformation.setTextColor(getResources().getColor(
					R.color.black));
			tv_airportGuide.setTextColor(getResources().getColor(R.color.black));
			mTabHost.setCurrentTabByTag("INFORMATION");
			break;

		case R.id.Tab_airActivity_layout_priceInformation:

			tv_airSearch.setTextColor(getResources().getColor(R.color.black));
			tv_airInformation
					.setTextColor(getResources().getColor(R.color.black));
			tv_airPriceInformation.setTextColor(getResources().getColor(
					R.color.blue));
			tv_airportGuide.setTextColor(getResources().getColor(R.color.black));
			mTabHost.setCurrentTabByTag("PRICE");
			break;

		case R.id.Tab_airActivity_layout_airportGuide:

			tv_airSearch.setTextColor(getResources().getColor(R.color.black));
			tv_airInformation
					.setTextColor(getResources().getColor(R.color.black));
			tv_airPriceInformation.setTextColor(getResources().getColor(
					R.color.black));
			tv_airportGuide.setTextColor(getResources().getColor(R.color.blue));
			mTabHost.setCurrentTabByTag("GUIDE");
			break;
		// Any other view id falls through here and is ignored.
		default:
			break;
		}
	}

	private void initIntent() {
		// getTabHost returns the TabHost of the content view, so setContentView in onCreate must
		// run before this.
		mTabHost = getTabHost();
		// The four screens are added as tabs under the tags onClick switches to (the bar above stands
		// in for the TabHost's own indicators).
		mTabHost.addTab(mTabHost.newTabSpec("SEARCH").setIndicator("SEARCH").setContent(airSearchIntent));
		mTabHost.addTab(mTabHost.newTabSpec("INFORMATION").setIndicator("INFORMATION").setContent(airInformationIntent));
		mTabHost.addTab(mTabHost.newTabSpec("PRICE").setIndicator("PRICE").setContent(airPriceInformationIntent));
		mTabHost.addTab(mTabHost.newTabSpec("GUIDE").setIndicator("GUIDE").setContent(airportGuideIntent));
	}

	@SuppressWarnings("unused")
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	// Forwards city selection results to the activity of the current tab
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing uses resultCode, not requestCode, and each pair of codes belongs to one tab; for
		// example SEARCH_CHOOSE_CITY_TO is handed, with all three arguments unchanged, to
		// AirTicketSearchActivity.handleActivityResult. Codes outside the three pairs reach only
		// the superclass call.
		if (resultCode == Config.SEARCH_CHOOSE_CITY_FROM
				|| resultCode == Config.SEARCH_CHOOSE_CITY_TO) {
			// The cast assumes the tab whose activity asked for the city is still the current one;
			// if another tab were showing, the cast would throw ClassCastException.
			AirTicketSearchActivity airSearchActivity = (AirTicketSearchActivity) getLocalActivityManager()
					.getCurrentActivity();
			airSearchActivity.handleActivityResult(requestCode, resultCode,
					data);
		} else if (resultCode == Config.INFORMATION_CHOOSE_CITY_FROM
				|| resultCode == Config.INFORMATION_CHOOSE_CITY_TO) {
			AirplaneInformationActivity airInformationActivity = (AirplaneInformationActivity) getLocalActivityManager()
					.getCurrentActivity();
			airInformationActivity.handleActivityResult(requestCode,
					resultCode, data);
		} else if (resultCode == Config.PRICEINFORMATION_CHOOSE_CITY_FROM
				|| resultCode == Config.PRICEINFORMATION_CHOOSE_CITY_TO) {
			AirplanePriceInformationActivity aiPriceInformationActivity = (AirplanePriceInformationActivity) getLocalActivityManager()
					.getCurrentActivity();
			aiPriceInformationActivity.handleActivityResult(requestCode,
					resultCode, data);
		}
	}
}
