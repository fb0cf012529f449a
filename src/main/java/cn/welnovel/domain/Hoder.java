/*
 * Bundles four text views and one image view in public fields.
 */
package cn.welnovel.domain;

import android.widget.ImageView;
import android.widget.TextView;

public class Hoder {

	public TextView name, id, info, grade;
	public ImageView image;
}
