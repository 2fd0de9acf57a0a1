/*
 * Static helpers that build and show the app's dialogs: a date picker and a time picker on
 * MaterialDialog, and message dialogs on SppDialog. The message helpers call one another,
 * resolving string resources along the way, and end in showSimpleDialog or showCustomDialog, which
 * create, show and return the dialog. Most helpers treat a resource id of 0 as an empty or absent
 * part, and none shows anything for a null context. The picker dialogs tag their picker view when
 * a button is pressed, so their dismiss listener reports only dismissals that no button handled.
 */
package com.dalveren.app.ui.dialog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renreren.login.ui.activity.MultiModeDialogClickListener;
import com.renreren.login.v2.utils.DialogButtonListener;
import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.auth2.spp.PopupClickListener;
import com.dalveren.app.util.Navigator;
import com.dalveren.materialdialogs.DialogAction;
import com.dalveren.materialdialogs.MaterialDialog;
import com.dalveren.materialdialogs.internal.MDButton;
import com.ixbevo.merge_common.dialog.SppDialog;

import java.util.Calendar;

import text.LogHelper;

public final class DialogHelper {

	/**
	 * Result interface for two-button dialogs. Which button triggers which method depends on the
	 * listener objects each helper installs.
	 */
	public interface DialogCallback {
		void onPositive();

		void onNegative();
	}

	public static class EmptyDialogCallback implements DialogCallback {
		@Override
		public void onPositive() {
			throw null;
		}

		@Override
		public void onNegative() {
			throw null;
		}
	}

	/**
	 * Has no methods of its own. InputDialogCallback casts it to RightItemReportHandler before
	 * acting on it.
	 */
	public interface InputCallback {
	}

	public interface CancelListener {
		void onCancel();
	}

	/**
	 * Filled in by ItemClickAdapter and ItemSelectAdapter with the list dialog and the selected
	 * position.
	 */
	public interface ItemSelectListener {
		void onItemSelected(MaterialDialog dialog, int position);
	}

	/**
	 * Does nothing for a null context. The initial date comes from defaultTime in the device's
	 * default zone. Submit stays disabled until the date changes. Every dismissal ends in exactly
	 * one of listener or callback.onNegative, never both.
	 */
	public static void showDatePickerDialog(Context context, long defaultTime, long minTime, long maxTime, boolean hideDayOfMonth, DatePicker.OnDateChangedListener listener, MaterialDialog.ButtonCallback callback) {
		if (context == null) {
			return;
		}
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(defaultTime);
		int year = instance.get(Calendar.YEAR);
		int month = instance.get(Calendar.MONTH);
		int day = instance.get(Calendar.DAY_OF_MONTH);
		final DatePicker datePicker = new DatePicker(context, null, R.style.SpinnerDatePicker);
		datePicker.setCalendarViewShown(false);
		datePicker.setSpinnersShown(true);
		// getRawOffset gives milliseconds and excludes daylight saving. Both default bounds shift
		// by it; for example, a zone at UTC+2 adds 7200000 ms to each.
		long rawOffset = (long) instance.getTimeZone().getRawOffset();
		// missing or out-of-range bounds fall back to the default range
		if (minTime <= 0 || minTime > 2145887999000L + rawOffset) {
			// Taken when minTime is 0 or below or exceeds the upper limit plus offset. Any other
			// positive minTime is used as given, with no check against the lower constant.
			datePicker.setMinDate(-1893484800000L + rawOffset);
		} else {
			datePicker.setMinDate(minTime);
		}
		// maxTime follows the same test, but its fallback is the upper limit itself.
		if (maxTime <= 0 || maxTime > 2145887999000L + rawOffset) {
			datePicker.setMaxDate(2145887999000L + rawOffset);
		} else {
			datePicker.setMaxDate(maxTime);
		}
		if (hideDayOfMonth) {
			// The day field is found through the platform's internal "day" id; if that id is
			// absent, the field stays visible.
			View findViewById = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (findViewById != null) {
				findViewById.setVisibility(View.GONE);
			}
		}
		// add spacing between the number pickers once a row with three of them is found
		boolean spinnerRowFound = false;
		// Walks two levels of nested LinearLayouts under the picker, since the spinner layout
		// belongs to the platform. If no inner row holds three NumberPickers with layout params,
		// no margin is set.
		for (int i = 0; i < datePicker.getChildCount(); i++) {
			if (datePicker.getChildAt(i) instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) datePicker.getChildAt(i);
				for (int j = 0; j < linearLayout.getChildCount(); j++) {
					if (linearLayout.getChildAt(j) instanceof LinearLayout) {
						LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(j);
						int pickerCount = 0;
						for (int k = 0; k < linearLayout2.getChildCount(); k++) {
							View childAt = linearLayout2.getChildAt(k);
							// A picker hidden with GONE still has layout params and is still
							// counted, so hiding the day field does not stop its row from reaching
							// 3.
							if ((childAt instanceof NumberPicker) && childAt.getLayoutParams() != null) {
								pickerCount++;
							}
						}
						if (pickerCount == 3) {
							spinnerRowFound = true;
						}
						// spinnerRowFound is never reset, so once one row has matched, every later
						// inner row also gets the margin on its NumberPickers.
						if (spinnerRowFound) {
							for (int k = 0; k < linearLayout2.getChildCount(); k++) {
								View childAt2 = linearLayout2.getChildAt(k);
								if (childAt2 instanceof NumberPicker) {
									((LinearLayout.LayoutParams) childAt2.getLayoutParams()).rightMargin = SampleTimestamps.spacing;
								}
							}
						}
					}
				}
			}
		}
		MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(context);
		materialDialogBuilder.customView(datePicker, false);
		materialDialogBuilder.title(R.string.sp_label_select_date);
		// Each button tags the picker before acting, so the dismiss listener below does not also
		// call callback.onNegative.
		materialDialogBuilder.callback = new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog materialDialog) {
				// The tag value only has to be non-null, because the dismiss listener below tests
				// nothing else.
				datePicker.setTag(Integer.valueOf(1));
				// The reported month comes from DatePicker.getMonth, which counts from 0 as
				// Calendar does.
				listener.onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			}

			@Override
			public void onNegative(MaterialDialog materialDialog) {
				datePicker.setTag(Integer.valueOf(1));
				callback.onNegative(materialDialog);
			}
		};
		materialDialogBuilder.negativeText(R.string.sp_label_cancel);
		materialDialogBuilder.positiveText(R.string.sp_submit);
		materialDialogBuilder.autoDismiss = true;
		final MaterialDialog dialog = materialDialogBuilder.show();
		final MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
		positiveButton.setEnabled(false);
		// init sets the starting date. Its listener only enables Submit, and it does so for any
		// change, even one that leads back to the starting date.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
				positiveButton.setEnabled(true);
			}
		});
		// Handles dismissals not preceded by a button press by passing the dialog to callback.onNegative.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (datePicker.getTag() == null) {
					callback.onNegative(dialog);
				}
			}
		});
	}

	/**
	 * The time counterpart of showDatePickerDialog, built on an IntervalTimePicker. It does
	 * nothing for a null context, and Submit stays disabled until TimePickerListener sees a
	 * change. Each dismissal reaches either listener.onTimeSet or dismissListener, never both: the
	 * negative button calls dismissListener, and DismissIfUntagged calls it for untagged
	 * dismissals.
	 */
	public static void showTimePickerDialog(Context context, long defaultTime, boolean is24HourView, int minuteInterval, TimePickerDialog.OnTimeSetListener listener, DialogInterface.OnDismissListener dismissListener) {
		if (context != null) {
			Calendar instance = Calendar.getInstance();
			instance.setTimeInMillis(defaultTime);
			// defaultTime is read in the device's default zone, as in the date picker.
			int hour = instance.get(11);
			int minute = instance.get(12);
			final IntervalTimePicker intervalTimePicker = new IntervalTimePicker(context);
			intervalTimePicker.setIs24HourView(is24HourView);
			intervalTimePicker.setCurrentHour(hour);
			intervalTimePicker.setCurrentMinute(minute);
			intervalTimePicker.setInterval(minuteInterval);
			MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(context);
			materialDialogBuilder.customView(intervalTimePicker, false);
			materialDialogBuilder.title(R.string.sp_label_select_time);
			materialDialogBuilder.callback = new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog materialDialog) {
					// Uses the same tagging as the date picker. The view passed on is the inner
					// TimePicker, together with the hour and minute read from the
					// IntervalTimePicker.
					intervalTimePicker.setTag(Integer.valueOf(1));
					listener.onTimeSet(intervalTimePicker.getTimePicker(), intervalTimePicker.getCurrentHour(), intervalTimePicker.getCurrentMinute());
				}

				@Override
				public void onNegative(MaterialDialog materialDialog) {
					intervalTimePicker.setTag(Integer.valueOf(1));
					// The dialog itself is handed to dismissListener as the DialogInterface.
					dismissListener.onDismiss(materialDialog);
				}
			};
			materialDialogBuilder.negativeText(R.string.sp_label_cancel);
			materialDialogBuilder.positiveText(R.string.sp_submit);
			materialDialogBuilder.autoDismiss = true;
			MaterialDialog dialog = materialDialogBuilder.show();
			MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
			positiveButton.setEnabled(false);
			intervalTimePicker.setOnTimeChangedListener(new TimePickerListener(positiveButton));
			// Handles dismissals that no button tagged.
			dialog.setOnDismissListener(new DismissIfUntagged(intervalTimePicker, dismissListener));
		}
	}

	/**
	 * A message dialog with OK (positive) and Restart (negative); it is not cancelable, so the user
	 * answers it with a button.
	 */
	public static SppDialog showDialog(Context context, String message, DialogCallback callback) {
		if (context == null) {
			return null;
		}
		return showSimpleDialog(context, "", message, context.getString(R.string.sp_label_ok), context.getString(R.string.sp_label_restart), callback, null, false);
	}

	/**
	 * This dialog is always cancelable, and cancelCallback receives the cancel through
	 * CancelListenerAdapter. The parameters come as negativeText then positiveText, and the call
	 * below passes them back in positive, negative order.
	 */
	public static void showDialogWithCancel(Context context, String title, String message, String negativeText, String positiveText, DialogCallback callback, CancelListener cancelCallback) {
		showSimpleDialog(context, title, message, positiveText, negativeText, callback, new CancelListenerAdapter(cancelCallback), true);
	}

	/**
	 * The base of the message helpers: it returns null for a null context, otherwise builds an
	 * SppDialog whose two button listeners wrap the same callback, shows it and returns it. A
	 * failure in show() is logged rather than thrown, and the dialog is still returned. If
	 * create() returns null, that null is returned.
	 */
	public static SppDialog showSimpleDialog(Context context, String title, String message, String positiveText, String negativeText, DialogCallback callback, CancelListenerAdapter cancelListener, boolean cancelable) {
		if (context == null) {
			return null;
		}
		SppDialog.Builder builder = new SppDialog.Builder(context);
		builder.title = title;
		builder.content = message;
		DialogClickListener positiveListener = new DialogClickListener(callback, 0);
		builder.positiveText = positiveText;
		builder.positiveListener = positiveListener;
		SettingsDialogClickListener negativeListener = new SettingsDialogClickListener(callback, 0);
		builder.negativeText = negativeText;
		builder.negativeListener = negativeListener;
		// May be null; every caller in this class except showDialogWithCancel passes null.
		builder.onCancelListener = cancelListener;
		builder.cancelable = cancelable;
		SppDialog create = builder.create();
		if (create != null) {
			try {
				create.show();
			} catch (Exception e) {
				LogHelper.logErrorWithCause("PopUpDialogHelper", "showSimpleDialog", e);
			}
		}
		return create;
	}

	/**
	 * A label id of 0 becomes an empty button text. For example, positiveLabel 0 with a set
	 * negativeLabel gives an empty positive text and a labeled negative one. No cancel listener is
	 * attached.
	 */
	public static SppDialog showLabeledDialog(Context context, String title, String message, int negativeLabel, int positiveLabel, DialogCallback callback, boolean cancelable) {
		if (context == null) {
			return null;
		}
		return showSimpleDialog(context, title, message, positiveLabel != 0 ? context.getString(positiveLabel) : "", negativeLabel != 0 ? context.getString(negativeLabel) : "", callback, null, cancelable);
	}

	/**
	 * This dialog is not cancelable. A null or empty description is replaced by o0.t applied to
	 * sp_error_account_banned. Learn-more is the negative label and OK the positive one, and the
	 * callback is wrapped in ChainedDialogCallback, whose onPositive opens learn-more before
	 * forwarding.
	 */
	public static void showAccountBannedDialog(Activity activity, Navigator navigator, String description, DialogCallback callback) {
		if (activity != null) {
			showLabeledDialog(activity, "", TextUtils.isEmpty(description) ? o0.t(R.string.sp_error_account_banned) : description, R.string.sp_label_learn_more, R.string.sp_label_ok, new ChainedDialogCallback(callback, navigator), false);
		}
	}

	/**
	 * Resolves the title and message ids, with 0 giving an empty string, and delegates to
	 * showLabeledDialog. Here the context is the fifth parameter.
	 */
	public static SppDialog showTwoButtonDialog(int titleRes, int messageRes, int negativeLabel, int positiveLabel, Context context, DialogCallback callback, boolean cancelable) {
		if (context == null) {
			return null;
		}
		return showLabeledDialog(context, titleRes != 0 ? context.getString(titleRes) : "", messageRes != 0 ? context.getString(messageRes) : "", negativeLabel, positiveLabel, callback, cancelable);
	}

	/**
	 * The same as showTwoButtonDialog with cancelable always true and the context moved to the
	 * front.
	 */
	public static SppDialog showOkDialog(Context context, int titleRes, int messageRes, int negativeLabel, int positiveLabel, DialogCallback callback) {
		return showTwoButtonDialog(titleRes, messageRes, negativeLabel, positiveLabel, context, callback, true);
	}

	/**
	 * The dialog is untitled and not cancelable. The message and okLabel ids go through o0.t as
	 * given, and the cancel string serves as the negative button text.
	 */
	public static void showConfirmDialog(Context context, int message, int okLabel, DialogCallback callback) {
		String t = o0.t(message);
		String t2 = o0.t(R.string.sp_label_cancel);
		showSimpleDialog(context, "", t, o0.t(okLabel), t2, callback, null, false);
	}

	/**
	 * Uses layout type 1, is not cancelable, and passes no negativeText, so only the label ids
	 * decide which buttons appear.
	 */
	public static SppDialog showDefaultDialog(Context context, int titleRes, int messageRes, int negativeLabel, int positiveLabel, DialogCallback callback) {
		return showCustomDialog(context, 1, titleRes, messageRes, negativeLabel, positiveLabel, false, callback, null);
	}

	/**
	 * Unlike showSimpleDialog, each button is added only when its label is non-zero or
	 * negativeText is non-empty, and an exception from show() is not caught. negativeText is
	 * applied before negativeLabel, so when both are given, setNegativeButton runs last.
	 */
	public static SppDialog showCustomDialog(Context context, int layoutType, int titleRes, int messageRes, int negativeLabel, int positiveLabel, boolean cancelable, DialogCallback callback, String negativeText) {
		if (context == null) {
			return null;
		}
		SppDialog.Builder builder = new SppDialog.Builder(context);
		builder.layoutType = layoutType;
		builder.cancelable = cancelable;
		if (titleRes != 0) {
			builder.title = context.getString(titleRes);
		}
		if (messageRes != 0) {
			builder.content = context.getString(messageRes);
		}
		if (positiveLabel != 0) {
			builder.setPositiveButton(positiveLabel, new PopupClickListener(callback, 1));
		}
		if (!TextUtils.isEmpty(negativeText)) {
			DialogButtonListener buttonListener = new DialogButtonListener(callback, 1);
			builder.negativeText = negativeText;
			builder.negativeListener = buttonListener;
		}
		if (negativeLabel != 0) {
			builder.setNegativeButton(negativeLabel, new MultiModeDialogClickListener(callback, 2));
		}
		SppDialog create = builder.create();
		if (create != null) {
			create.show();
		}
		return create;
	}

	/**
	 * Returns null for a null context. The message is resolved through the builder's own context.
	 * The dialog is shown and returned.
	 */
	public static MaterialDialog showSignInDialog(Context context, int message) {
		if (context == null) {
			return null;
		}
		MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(context);
		// getText returns a CharSequence, so styled text in the resource is kept.
		materialDialogBuilder.content(materialDialogBuilder.context.getText(message));
		materialDialogBuilder.title(R.string.sp_sign_in_continue);
		materialDialogBuilder.positiveText(R.string.sp_label_ok);
		materialDialogBuilder.negativeText(R.string.sp_label_cancel);
		materialDialogBuilder.callback = new LoginRedirectCallback(context);
		return materialDialogBuilder.show();
	}
}
