package cn.welnovel.recordvideo;

import android.app.Activity;

/**
 * Base of the video screens; they use plain Activity behaviour only.
 */
public class BaseActivity extends Activity {
}
