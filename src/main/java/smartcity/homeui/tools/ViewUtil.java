package smartcity.homeui.tools;

import android.view.View;

public class ViewUtil {

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}
}
