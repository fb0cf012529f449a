package cn.welnovel.act.desktop;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import cn.welnovel.R;

/**
 * The desktop's slide menu: the user (avatar, nick, login and register/logout) and the menu items,
 * each calling the desktop's method of the same name (home, onset, travel notes, share journey).
 * switchState and pageType tell which page the desktop shows.
 */
public class DesktopTopBar {
	public static int switchState;
	public static int pageType;

	private final Activity activity;
	private final LinearLayout view;
	private final Button menuButton;

	public DesktopTopBar(Activity activity) {
		this.activity = activity;
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		ImageView avatar = new ImageView(activity);
		avatar.setId(R.id.desktop_top_avatar);
		view.addView(avatar);
		TextView nick = new TextView(activity);
		nick.setId(R.id.userNick);
		view.addView(nick);
		item(R.id.personalcenterdenglu, "登录", "denglu");
		item(R.id.personalcenterzhuce, "注册", "zhuce");
		item(View.NO_ID, "个人设置", "onset");
		item(View.NO_ID, "旅记广场", "track_home_imageone");
		item(View.NO_ID, "我的旅记", "track_home_imagetwo");
		item(View.NO_ID, "分享旅程", "leftsharejourney_new");
		item(View.NO_ID, "首页", "home");
		menuButton = new Button(activity);
		menuButton.setText("菜单");
		view.addView(menuButton);
	}

	private void item(int id, String text, final String method) {
		Button b = new Button(activity);
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Method m = activity.getClass().getMethod(method, View.class);
					m.invoke(activity, v);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		view.addView(b);
	}

	public View getView() {
		return view;
	}

	/** The listener of the menu button. */
	public void setListener(View.OnClickListener listener) {
		menuButton.setOnClickListener(listener);
	}
}
