/*
 * Builds a fixed-layout dialog with R.style.Dialog that has a title, either a message or a custom
 * content view, and an optional OK button. Callers chain the Builder setters and then call
 * create(), which inflates the layout, fills it from whatever was set and returns a dialog that
 * cannot be cancelled with the back key. The two cancel overrides only pass through to Dialog.
 */
package smartcity.businessui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	@Override
	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	/**
	 * Only stores settings until create() runs, so setter order does not matter and any field left
	 * unset stays null.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private View contentView;
		private String okbtn;
		private DialogInterface.OnClickListener oklistener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Message display in dialog Content.
		 */
		public Builder setMessage(String msg) {
			this.message = msg;
			return this;
		}

		/**
		 * Set the Dialog Title from String.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * A null label hides the button in create(); a non-null label with a null listener shows a
		 * button that has no click listener.
		 */
		public Builder setOkbtn(String okbtn, DialogInterface.OnClickListener listener) {
			this.okbtn = okbtn;
			this.oklistener = listener;
			return this;
		}

		/**
		 * A message takes priority: the custom content view replaces the content area only when
		 * message is null, and if both are null the inflated content is left as it is.
		 */
		public CustomDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_custom_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
			if (null != okbtn) {
				((Button) layout.findViewById(R.id.custom_dialog_okbtn)).setText(okbtn);
				if (null != oklistener) {
					((Button) layout.findViewById(R.id.custom_dialog_okbtn))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// -1 is the value of DialogInterface.BUTTON_POSITIVE, so the
									// listener sees the OK press as the positive button.
									oklistener.onClick(dialog, -1);
								}
							});
				}
			} else {
				layout.findViewById(R.id.custom_dialog_okbtn).setVisibility(View.GONE);
			}

			// set the message
			if (null != message) {
				((TextView) layout.findViewById(R.id.custom_dialog_msg)).setText(message);
			} else if (null != contentView) {
				((LinearLayout) layout.findViewById(R.id.custom_dialog_content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.custom_dialog_content)).addView(
						contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}

			dialog.setContentView(layout);
			// Every dialog from create() is non-cancelable, so it has to be dismissed from the OK
			// listener or by the caller.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
