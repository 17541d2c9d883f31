/*
 * Builds a themed dialog through a chained builder: setters store title, message, button texts and
 * listeners, resolving resource IDs to strings through the builder's context as they are called,
 * and create() turns that state into a dialog. create() inflates one layout, hides the title and
 * each button whose text is null, and lets a single button replace the footer when its text is
 * set. Each shown button that has a listener calls it with the dialog and a DialogInterface button
 * constant, then dismisses. The dialog returned by create() is always non-cancelable.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;

/**
 * 对话框
 * 
 */
public class CustomDialog extends Dialog {

	/**
	 * theme is a style resource ID; create() always passes R.style.dialog_style.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Every setter returns this builder so calls chain, and when a setter is called twice the
	 * later value replaces the earlier one; a text left null makes create() hide the matching
	 * view.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private String singleText;
		/**
		 * The default centers the message; only the message view uses this value, never
		 * contentView.
		 */
		private int gravity = Gravity.CENTER;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private OnClickListener neutralListener;
		private OnClickListener singleListener;
		private boolean cancelable;
		/**
		 * Shown in the content area only when message is null; a set message wins.
		 */
		private View contentView;
		/**
		 * Drawn at the start of the title, with iconPadding between them, and only when a title is
		 * set.
		 */
		private Drawable icon;
		private int iconPadding;
		/**
		 * Applied to all four sides of the message view; stays 0 unless changed.
		 */
		private int padding;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// The resource is resolved now through the builder's context; a later
			// setMessage(String) overwrites it.
			this.message = (String) context.getText(message);
			return this;
		}

		// a Gravity flag for the message text, used as given
		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// A null listener still shows the button, but create() attaches no click handler to
			// it.
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Stores the cancelable flag; create() always makes the dialog
		 * non-cancelable.
		 * 
		 * @param cancelable
		 * @return
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.dialog_style);
			// Inflated with no parent, so the layout params are supplied explicitly when the view
			// is added to the dialog.
			View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// After the single-button branch below, exactly one of footer and singleButton is
			// visible.
			ViewGroup footer = (ViewGroup) layout.findViewById(R.id.footer);
			TextView singleButton = (TextView) layout.findViewById(R.id.singleButton);

			// set the dialog title
			if (title != null) {
				TextView titleView = ((TextView) layout.findViewById(R.id.title));
				titleView.setText(title);
				
				if (icon != null) {
					titleView.setCompoundDrawablePadding(iconPadding);
					titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
				}
			} else {
				// if no title is set, remove the title panel
				layout.findViewById(R.id.title).setVisibility(View.GONE);
			}
			// set the single button, which replaces the footer buttons
			if (singleText != null) {
				footer.setVisibility(View.GONE);
				singleButton.setVisibility(View.VISIBLE);
				singleButton.setText(singleText);
				// Without a listener no click handler is attached, so tapping this button does not
				// close the dialog.
				if (singleListener != null) {
					singleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The single button reports BUTTON_POSITIVE, the same code as the
							// positive button, and the listener runs before dismiss().
							singleListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						}
					});
				}
			} else {
				footer.setVisibility(View.VISIBLE);
				singleButton.setVisibility(View.GONE);
			}
			// set the negative button
			if (negativeText != null) {
				((TextView)layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((TextView)layout
							.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// if no negative button is set, hide it
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the neutural button
			if (neutralText != null) {
				TextView neutralButton = (TextView) layout.findViewById(R.id.neturalButton);
				neutralButton.setText(neutralText);
				neutralButton.setVisibility(View.VISIBLE);
				// line2 is made visible only together with the neutral button.
				layout.findViewById(R.id.line2).setVisibility(View.VISIBLE);
				if (neutralListener != null) {
					((TextView) layout.findViewById(R.id.neturalButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									neutralListener.onClick(dialog,
											DialogInterface.BUTTON_NEUTRAL);
									dialog.dismiss();
								}
							});
				}
			} else {
				// if no neutral button is set, hide it
				layout.findViewById(R.id.neturalButton).setVisibility(
						View.GONE);
			}
			// set the message content
			if (message != null) {
				// message and contentView are exclusive: when both are set, contentView is never
				// added.
				TextView messageView = (TextView) layout
						.findViewById(R.id.message);
				messageView.setText(message);
				messageView.setGravity(gravity);
				// One value on every side, e.g. padding 24 gives 24 pixels left, top, right and
				// bottom.
				messageView.setPadding(padding, padding, padding, padding);
			} else if (contentView != null) {
				((RelativeLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// Back presses do not close the dialog, so it closes through dismiss(), which each
			// button handler above calls.
			dialog.setCancelable(false);
			return dialog;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Calls create() each time, so two calls produce two separate dialogs; the shown one is
		 * returned so the caller can dismiss it.
		 */
		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public Builder setSingleButton(int singleButtonText,
				OnClickListener listener) {
			this.singleText = (String) context.getText(singleButtonText);
			this.singleListener = listener;
			return this;
		}

		/**
		 * Setting a single button hides the footer view in create(), whatever positive or negative
		 * text is also set.
		 */
		public Builder setSingleButton(String singleButtonText,
				OnClickListener listener) {
			this.singleText = singleButtonText;
			this.singleListener = listener;
			return this;
		}

	}
}
