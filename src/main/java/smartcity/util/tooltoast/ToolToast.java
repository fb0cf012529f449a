package smartcity.util.tooltoast;

import android.content.Context;
import android.widget.Toast;

public class ToolToast {

	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
