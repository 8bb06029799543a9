/*
 * Builds a themed dialog from a fixed layout holding a title, a message or custom view, and up to
 * two buttons. Builder collects texts, listeners and an optional view through chained setters, and
 * each setter returns the same Builder. Nothing is read until create(), which inflates the layout
 * and hides or restyles parts depending on which values were set. It also routes button clicks to
 * the caller's DialogInterface listeners, passing the dialog and a BUTTON_POSITIVE or
 * BUTTON_NEGATIVE code.
 */
package com.belrifen.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.home.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds settings until create(); calling a setter again overwrites the earlier value, and int
	 * overloads resolve string resources through the stored context.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String cancel_btnText;
		private String confirm_btnText;
		private View contentView;
		private android.content.DialogInterface.OnClickListener confirm_btnClickListener;
		private android.content.DialogInterface.OnClickListener cancel_btnClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int confirm_btnText,
										 android.content.DialogInterface.OnClickListener listener) {
			this.confirm_btnText = (String) context.getText(confirm_btnText);
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String confirm_btnText,
										 android.content.DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int cancel_btnText,
										 android.content.DialogInterface.OnClickListener listener) {
			this.cancel_btnText = (String) context.getText(cancel_btnText);
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancel_btnText,
										 android.content.DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Every dialog built here uses the mystyle theme, whatever the calling context's own
			// theme is.
			final CustomDialog dialog = new CustomDialog(context, R.style.mystyle);
			View layout = inflater.inflate(R.layout.custom_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(title);
			// A null, empty or whitespace-only title hides the title and centres the message with
			// zero padding; for example " " trims to length 0 and takes this branch.
			if (title == null || title.trim().length() == 0) {
				((TextView) layout.findViewById(R.id.title))
						.setVisibility(View.GONE);
				((TextView) layout.findViewById(R.id.message)).setPadding(0, 0, 0, 0);
				((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
			}else {
				((TextView) layout.findViewById(R.id.title))
						.setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.message)).setPadding(0, 20, 0, 20);
			}
			// Without positive text the confirm button and divider are hidden and the cancel
			// button takes the single-button background; both buttons vanish if neither text was
			// set.
			if (confirm_btnText != null) {
				((TextView) layout.findViewById(R.id.confirm_btn))
						.setText(confirm_btnText);
				// With no listener a tap only dismisses; with a listener the dialog is not
				// dismissed here, so the listener must call dismiss itself if the dialog should
				// close.
				if (confirm_btnClickListener != null) {
					layout.findViewById(R.id.confirm_btn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener receives the dialog and BUTTON_POSITIVE, like a
									// standard AlertDialog callback.
									confirm_btnClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				} else {
					layout.findViewById(R.id.confirm_btn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.confirm_btn)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.second_line)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.dialog_single_select);
			}
			// Mirrors the confirm branch: with no negative text the cancel button and divider are
			// hidden and the confirm button takes the single-button background.
			if (cancel_btnText != null) {
				((TextView) layout.findViewById(R.id.cancel_btn))
						.setText(cancel_btnText);
				if (cancel_btnClickListener != null) {
					layout.findViewById(R.id.cancel_btn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener receives BUTTON_NEGATIVE, and as with the
									// confirm button nothing here dismisses the dialog.
									cancel_btnClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				} else {
					layout.findViewById(R.id.cancel_btn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
				}
			} else {
				layout.findViewById(R.id.cancel_btn)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.second_line)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.dialog_single_select);
			}
			// A message takes precedence, so contentView is used only when no message was set, and
			// it then replaces every child of message_rl, including the default message view.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((RelativeLayout) layout.findViewById(R.id.message_rl))
						.removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.message_rl))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// Taps outside the window leave the dialog open, though the back key can still cancel
			// it because cancelable is left at its default.
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
	}
}
