/*
 * Home screen with a gallery carousel and up to five indicator dots. Its buttons open the user
 * center or DesktopActivity on a chosen page through the "viewId" extra: driving 5, voice 0, track
 * 1, ticket 2 and around 3, the last only when online. onCreate checks the network once and, when
 * connected, starts StartupTask on a thread. It then sizes the gallery, wires its listeners and
 * starts LoadingTask behind a progress dialog. Back asks for exit confirmation; exitApp clears a
 * login preference and temp files, then kills the process.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welnovel.R;
import cn.welnovel.act.my.UserCenterActivity;
import cn.welnovel.adapter.GalleryAdapter;
import cn.welnovel.client.SessionKey;
import cn.welnovel.domain.Theme;
import cn.welnovel.global.AppState;
import cn.welnovel.util.BitmapSaver;
import cn.welnovel.util.DensityUtils;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.util.ScreenUtil;
import cn.welnovel.view.DialogUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.MyGallery;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeActivity extends Activity {

	String sessionKey,statusMessage;
	/**
	 * Read once in onCreate, and reloadIfConnected uses that value; surround reads the network
	 * again before deciding.
	 */
	boolean isNetworkOk;
	MyGallery gallery;
	FrameLayout galleryContainer;
	Handler handler;
	List<Theme> themes;
	GalleryAdapter galleryAdapter;
	ProgressDialog progressDialog;
	Dialog dialog,exitDialog;
	String[] imageNames;

	private RelativeLayout dotLayout;
	ImageView dots[];
	/**
	 * Starts at 5; createDots overwrites it with the capped count.
	 */
	protected int dotCount = 5;

	private AdapterView.OnItemSelectedListener onItemSelectedListener = new GalleryItemSelectedListener(this);
	Handler uiHandler = new HomeUiHandler(this);

	/**
	 * Must run after initViews, which looks up the gallery.
	 */
	private void setupGallery() {

		sessionKey = SessionKey.generate(this, 53872, 199929);

		gallery.setSelection(1000000001);
		// With fling callbacks off, the selection listener fires only once a fling settles; the
		// gallery starts at a very large position rather than at 0.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(onItemSelectedListener);
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

	}

	private void showExitDialog() {
		// Shows a progress dialog, kept in progressDialog, and starts LoadingTask on a new thread.
		progressDialog = DialogUtil2.showProgress(HomeActivity.this);

		new Thread(new LoadingTask(this)).start();

	}

	private void initViews() {
		gallery = (MyGallery) findViewById(R.id.gallery);
		galleryContainer = (FrameLayout) findViewById(R.id.myGallery);
		
		// 获取当前像素密度
		float density = getResources().getDisplayMetrics().density;
		// 25dp对应的像素值
		int barHeight = (int) Math.ceil(getResources().getDisplayMetrics().densityDpi / 160.0 * 25.0);
		// 初始化屏幕参数
		AppState.screenSize = ScreenUtil.getScreenSize(this);
		// 水平方向像素值
		AppState.screenWidth = AppState.screenSize[0];
		// 竖直方向像素值
		AppState.screenHeight = AppState.screenSize[1];
		// 高度取除去边距和25dp后竖直空间的40%
		int height = (int) ((AppState.screenHeight - 3.0 * (density * 10.5 + 0.5) - barHeight) * 0.4);
		// Example at density 2.0 (320 dpi) on a 720x1280 screen: margin 2.0*10.5+0.5 = 21.5 px,
		// bar ceil(320/160*25) = 50 px, height (1280 - 64.5 - 50) * 0.4 = 466 px, width 720 - 43 =
		// 677 px.
		int width = (int) (AppState.screenWidth - 2.0 * (density * 10.5 + 0.5));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width, height);
		lp.setMargins(0, 0, 0, 15);
		galleryContainer.setLayoutParams(lp);

		dotLayout = (RelativeLayout) findViewById(R.id.ic_doc_lay);
		createDots(dotCount);
	}

	final void showUpdateDialog() {
		dialog = DialogUtil.showConfirm(HomeActivity.this, "软件版本更新，是否重新下载？",
				new UpdateConfirmListener(this), new UpdateCancelListener(this));
	}
	

	private void initHandler() {
		handler = new HomeHandler(this);
	}

	private void showExitDialogInternal() {
		exitDialog = DialogUtil.showConfirm(HomeActivity.this, "确定退出应用？",
				new ExitConfirmListener(this), new ExitCancelListener(this));
	}

	/**
	 * With "keepLoginState" set to "false", DesktopActivity shows the user as logged in after a
	 * restart only if auto-login is on. Temp bitmaps are cleared before killProcess, because
	 * nothing after that call runs.
	 */
	final void exitApp() {
		AppState.prefs.put("keepLoginState", "false");
		
		BitmapSaver.clear(AppState.storagePath+"/temp");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void driving(View v) {
		Intent intent = new Intent(HomeActivity.this, DesktopActivity.class);
		intent.putExtra("viewId", 5);
		startActivity(intent);
	}

	public void voice(View v) {
		Intent intent = new Intent(HomeActivity.this, DesktopActivity.class);
		intent.putExtra("viewId", 0);
		startActivity(intent);
	}

	public void tract(View v) {
		Intent intent = new Intent(HomeActivity.this, DesktopActivity.class);
		intent.putExtra("viewId", 1);
		// Resets AppState.trackPage before the track page opens.
		AppState.trackPage=0;
		startActivity(intent);
	}

	public void ticket(View v) {
		Intent intent = new Intent(this, DesktopActivity.class);
		intent.putExtra("viewId", 2);
		startActivity(intent);
	}

	public void personal(View v) {
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);
	}

	/**
	 * The around page is the only one that needs a connection; offline, a toast is shown and the
	 * user stays here.
	 */
	public void surround(View v) {
	
		isNetworkOk = NetworkUtil.isConnected(HomeActivity.this);
		if (isNetworkOk) {
			Intent intent = new Intent(HomeActivity.this,
					DesktopActivity.class);
			intent.putExtra("viewId", 3);
			startActivity(intent);
		} else {
			ToastUtil.show(this, R.string.neterror);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		isNetworkOk = NetworkUtil.isConnected(HomeActivity.this);
		// The handler is created before reloadIfConnected starts any background task.
		initHandler();
		reloadIfConnected();
		
		initViews();
		setupGallery();
		showExitDialog();
	}
	
	public void reloadIfConnected() {
		if (isNetworkOk) {
			new Thread(new StartupTask(this)).start();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 监听返回键
		boolean result;
		// Back is consumed by showing the exit confirmation; other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitDialogInternal();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Lays the dots out right to left and cuts any count above 5 down to 5. For count 3: dots[2]
	 * gets id 1 at the parent's right edge, dots[1] gets id 2 to its left, and dots[0] gets id 3
	 * leftmost and is shown focused.
	 */
	protected void createDots(int count) {
		dotLayout.removeAllViews();
		dotCount = count > 5 ? 5 : count;
		dots = new ImageView[dotCount];
		for (int i = 0; i < dots.length; i++) {
			dots[dots.length - 1 - i] = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dots[dots.length - 1 - i].setId(i + 1);
			if (i == 0) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				// Ids start at 1, so LEFT_OF i always names the dot placed in the previous
				// iteration, 10 dp to its right.
				lp.addRule(RelativeLayout.LEFT_OF, i);
				lp.setMargins(0, 0, DensityUtils.dip2px(this, 10.0F), 0);
			}

			// default makes the first dot focused
			if (i == dots.length - 1)
				dots[dots.length - 1 - i]
						.setImageResource(R.drawable.ic_dot_focused);
			else {
				dots[dots.length - 1 - i]
						.setImageResource(R.drawable.ic_dot_normal);
			}
			dotLayout.addView(dots[dots.length - 1 - i], lp);
		}
	}
}
