package cn.welnovel.act.base;

import android.app.Activity;

/**
 * Base of the screens that can share what they post (CommentEditActivity). The share row itself
 * lives in the subclass; nothing is shared from here.
 */
public class ShareActivity extends Activity {
}
