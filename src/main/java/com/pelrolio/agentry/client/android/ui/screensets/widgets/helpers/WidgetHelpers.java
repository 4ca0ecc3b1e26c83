package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.melvono.widgets.DateSlider.DateSliderCore;
import com.googlecode.melvono.widgets.DateSlider.DateSliderMain;
import com.googlecode.melvono.widgets.DateSlider.util.CalendarUtil;
import com.pelrolio.agentry.client.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class WidgetHelpers {

	/**
	 * Setting this gates the warning logs in UIControlUtils and StringUtils.
	 */
	public static final Boolean LOG = false;

	private WidgetHelpers() { }

	public static void applyOurTheme(final Context context, final View view) {
		// This replaces any context-menu listener already set on view, and the header always reads
		// "Edit Text".
		view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(final ContextMenu menu, final View v,
					final ContextMenu.ContextMenuInfo menuInfo) {
				View titleView = LayoutInflater.from(context).inflate(R.layout.menu_title, null);
				((TextView) titleView.findViewById(R.id.text)).setText("Edit Text");
				menu.setHeaderView(titleView);
			}

		});
	}

	public static int fromDIP(final Context context, final int dip) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float density = metrics.density;
		return (int) (density * dip);
	}

	/**
	 * For example, 50 percent of a 1920-pixel height is 960. The product is truncated, not
	 * rounded.
	 */
	public static int fromPercentageHeight(final Context context, final int percent) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (metrics.heightPixels * (percent / 100f));
	}

	public static int fromPercentageWidth(final Context context, final int percent) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (metrics.widthPixels * (percent / 100f));
	}

	public static boolean sendOutFocus(final ViewParent parent) {
		if (parent instanceof View) {
			return sendOutFocus((View) parent);
		}
		return false;
	}

	/**
	 * This climbs the parent chain until a view focusable in touch mode takes focus. False means a
	 * non-View parent was reached first.
	 */
	public static boolean sendOutFocus(final View view) {
		boolean result = false;
		if (view.isFocusableInTouchMode()) {
			view.requestFocus();
			result = true;
		} else {
			result = sendOutFocus(view.getParent());
		}

		return result;
	}

	public static void dismissKeyboard(final Context context, final View currentFocus) {
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(final Context context, final View currentFocus) {
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static View getCurrentFocus(final View view) {
		View focusView = null;
		ViewParent parent = view.getParent();

		if (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			if (parentGroup.getFocusedChild() != null) {
				focusView = parentGroup.getFocusedChild();
			} else {
				focusView = getCurrentFocus(parentGroup);
			}
		}

		return focusView;
	}

	/**
	 * Utility to help routines in the widget modules to
	 * perform component level functions
	 */
	public static class UIControlUtils {

		/**
		 * Consumes every backspace key event on the given view.
		 *
		 * @param view View which the Backspace munch is to be applied on
		 */
		public static void setUpBackspaceEater(final View view) {
			if (null == view) {
				if (LOG) {
					Log.w("WidgetHelpers::UIControlUtils::setUpBackspaceEater",
							"I don't like eating null views!");
				}
			} else {
				view.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
						// Only the delete key is consumed, so backspace cannot shorten a masked
						// field. Every other key goes on to normal handling.
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							return true;
						} else {
							return false;
						}
					}
				});
			}
		}
	}

	/**
	 * Used to help set up the TimeAndDate control
	 */
	public static class TimeAndDateSpinnerControl {
		static final public int CANCEL_BUTTON_PRESSED = -1;

		// ------------------------------------------------------------
		// Input criteria:
		// ------------------------------------------------------------
		public enum FORMAT {
			FORMAT_DATEONLY,
			FORMAT_DATEHOURMINSEC,
			FORMAT_DATEHOURMIN,
			FORMAT_HOURMINSEC,
			FORMAT_DURATION_MINSECS,
			FORMAT_DURATION_HRMINSECS,
			FORMAT_DURATION_HRMIN
		}

		FORMAT _format;
		Calendar _initialTime;
		Calendar _minTime;
		Calendar _maxTime;
		CharSequence _title;
		CharSequence _timeDisplayText;
		CharSequence _specialValueText;
		Calendar _specialValueTime;
		CharSequence _doneButtonText;
		CharSequence _cancelButtonText;
		CharSequence _timeButtonText;
		CharSequence _dateButtonText;
		CharSequence _timeHourText;
		CharSequence _timeMinuteText;
		CharSequence _timeSecondText;

		// ------------------------------------------------------------
		// Accumulates
		// ------------------------------------------------------------
		DateSet _doneCallback;
		final Context _context;
		Dialog _dialog;

		/**
		 * @param context
		 *            <code>Context</code> used for activity
		 * @param format
		 *            <code>FORMAT</code> const from TimeAndDateSpinnerControl.FORMAT
		 * @param doneCallback
		 *            <code>DateSet</code>, reported when Done has been selected
		 */
		public TimeAndDateSpinnerControl(final Context context, final FORMAT format,
				final DateSet doneCallback) {
			_context = context;
			_format = format;
			_doneCallback = doneCallback;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>chkTimeRange</b> Ensure time is within Min/Max range
		// ------------------------------------------------------------
		void chkTimeRange() {
			// _initialTime is the caller's Calendar held by reference, so this clamp changes the
			// caller's object. If _minTime is later than _maxTime, _maxTime wins because it is
			// applied second.
			if (_initialTime != null) {
				if (_minTime != null && _initialTime.getTimeInMillis() < _minTime.getTimeInMillis()) {
					_initialTime.setTimeInMillis(_minTime.getTimeInMillis());
				}
				if (_maxTime != null && _initialTime.getTimeInMillis() > _maxTime.getTimeInMillis()) {
					_initialTime.setTimeInMillis(_maxTime.getTimeInMillis());
				}
			}
		}

		// ------------------------------------------------------------
		// Method:
		// <b>getDialog</b> Formats and returns the Dialog
		// ------------------------------------------------------------
		DateSliderCore getDialog() {
			// The clamp must run before DateSliderMain is built, since _initialTime is passed to
			// its constructor and to setTime below.
			chkTimeRange();

			DateSliderCore.OnDateSetListener dateSet = new DateSliderCore.OnDateSetListener() {
				@Override
				public void cancelled() {
					if (_doneCallback != null) {
						_doneCallback.dateCancelled();
					}
					// _dialog is cleared on both cancel and set, so isShowing() returns false
					// afterwards and dismiss() does nothing.
					_dialog = null;
				}

				@Override
				public void onDateSet(final DateSliderCore view, final Calendar selectedDate, final boolean wasSpecialValue) {

					// A new GregorianCalendar is handed to the callback, so later changes to the
					// slider's selectedDate do not reach it.
					GregorianCalendar gc = new GregorianCalendar();
					gc.setTime(selectedDate.getTime());

					if (_doneCallback != null) {
						_doneCallback.dateSet(gc, wasSpecialValue);
					}
					_dialog = null;
				}
			};

			DateSliderMain.Config config = new DateSliderMain.Config();

			// FORMAT_DATEONLY matches no branch and keeps the Config defaults.
			if (_format == FORMAT.FORMAT_DATEHOURMINSEC) {
				config.setHasHours();
				config.setHasSeconds();
			}
			else if (_format == FORMAT.FORMAT_DATEHOURMIN) {
				config.setHasHours();
			}
			else if (_format == FORMAT.FORMAT_HOURMINSEC) {
				config.setHasDate(false);
				config.setHasHours();
				config.setHasSeconds();
			}
			else if (_format == FORMAT.FORMAT_DURATION_MINSECS) {
				config.setIsDuration();
				config.setHasSeconds();

				// A minute/second duration shows the hour column when there is no maximum, or when
				// the maximum is at least one hour by CalendarUtil.getDurNumHours.
				if (_maxTime != null) {
					if (CalendarUtil.getDurNumHours(_maxTime) >= 1) {
						config.setHasHours();
					}
				}
				else {
					config.setHasHours();
				}

			}
			else if (_format == FORMAT.FORMAT_DURATION_HRMINSECS) {
				config.setIsDuration();
				config.setHasHours();
				config.setHasSeconds();
			}
			else if (_format == FORMAT.FORMAT_DURATION_HRMIN) {
				config.setIsDuration();
				config.setHasHours();
			}

			if (_timeHourText != null) {
				config.setHourLabel(_timeHourText.toString());
			}
			if (_timeMinuteText != null) {
				config.setMinuteLabel(_timeMinuteText.toString());
			}
			if (_timeSecondText != null) {
				config.setSecondLabel(_timeSecondText.toString());
			}

			DateSliderCore r = new DateSliderMain(_context, config, dateSet, _initialTime, _minTime, _maxTime, R.style.PopUpWindowDialog);

			if (_title != null) {
				r.setTitle(_title);
			}
			if (_timeDisplayText != null) {
				r.setTimeDisplay(_timeDisplayText);
			}

			if (_initialTime != null) {
				r.setTime(_initialTime);
			}
			// The special value is applied only when both the text and the time are set.
			if (_specialValueText != null && _specialValueTime != null) {
				r.setSpecialValue(_specialValueText, _specialValueTime);
			}
			r.setCancelable(true);
			return r;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setInitialTime</b> Sets the inital time
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setInitialTime(final Calendar initialTime) {
			_initialTime = initialTime;
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setSpecialValue</b> Sets the special value and special value text
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setSpecialValue(final CharSequence specialValueText, final Calendar specialValueTime) {
			_specialValueText = specialValueText;
			_specialValueTime = specialValueTime;
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setSpecialValue</b> Sets the special value and special value text
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setSpecialValue(final CharSequence specialValueText, final String specialValueTimeStr) {
			Calendar cal = CalendarUtil.getTimeFrom(specialValueTimeStr);

			// An unparsable string leaves any earlier special value in place.
			if (cal != null) {
				setSpecialValue(specialValueText, cal);
			}
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setTimeBoundary</b> Sets the Minimum and Maximum Time Boundary
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setTimeBoundary(final Calendar minTime, final Calendar maxTime) {
			_minTime = minTime;
			_maxTime = maxTime;
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setTitle</b> Sets the title
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setTitle(final CharSequence title) {
			_title = title;
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>setTimeDisplay</b> Sets the Time Display
		// ------------------------------------------------------------
		public TimeAndDateSpinnerControl setTimeDisplay(final CharSequence timeDisplayText) {
			_timeDisplayText = timeDisplayText;
			return this;
		}

		/**
		 * Sets the label of the Done button.
		 * @param doneButtonText
		 */
		public TimeAndDateSpinnerControl setDoneButtonText(final CharSequence doneButtonText) {
			_doneButtonText = doneButtonText;
			return this;
		}

		/**
		 * Sets the label of the Cancel button.
		 * @param cancelButtonText
		 */
		public TimeAndDateSpinnerControl setCancelButtonText(final CharSequence cancelButtonText) {
			_cancelButtonText = cancelButtonText;
			return this;
		}

		/**
		 * Sets the label of the Time button.
		 * @param timeButtonText
		 */
		public TimeAndDateSpinnerControl setTimeButtonText(final CharSequence timeButtonText) {
			_timeButtonText = timeButtonText;
			return this;
		}

		/**
		 * Sets the label of the Date button.
		 * @param dateButtonText
		 */
		public TimeAndDateSpinnerControl setDateButtonText(final CharSequence dateButtonText) {
			_dateButtonText = dateButtonText;
			return this;
		}

		/**
		 * Sets the label of the Hour Spinner.
		 * @param timeHourText
		 */
		public TimeAndDateSpinnerControl setTimeHourText(final CharSequence timeHourText) {
			_timeHourText = timeHourText;
			return this;
		}

		/**
		 * Sets the label of the Minute Spinner.
		 * @param timeMinuteText
		 */
		public TimeAndDateSpinnerControl setTimeMinuteText(final CharSequence timeMinuteText) {
			_timeMinuteText = timeMinuteText;
			return this;
		}

		/**
		 * Sets the label of the Second Spinner.
		 * @param timeSecondText
		 */
		public TimeAndDateSpinnerControl setTimeSecondText(final CharSequence timeSecondText) {
			_timeSecondText = timeSecondText;
			return this;
		}

		// ------------------------------------------------------------
		// Method:
		// <b>show</b> Displays the control
		// ------------------------------------------------------------
		public void show() {
			_dialog = getDialog();

			_dialog.show();
			// Buttons are looked up only after show(), once the dialog's layout has been created.
			// Labels left null keep the layout's own text.
			if (_doneButtonText != null) {
				Button doneButton = (Button) _dialog
						.findViewById(R.id.dateSliderDoneButton);
				doneButton.setText(_doneButtonText);
			}
			if (_cancelButtonText != null) {
				Button cancelButton = (Button) _dialog.findViewById(R.id.dateSliderCancelButton);
				cancelButton.setText(_cancelButtonText);
			}
			if (_timeButtonText != null) {
				Button timeRadioButton = (Button) _dialog
						.findViewById(R.id.timeButton);
				timeRadioButton.setText(_timeButtonText);
			}
			if (_dateButtonText != null) {
				Button dateRadioButton = (Button) _dialog
						.findViewById(R.id.dateButton);
				dateRadioButton.setText(_dateButtonText);
			}
		}

		public void dismiss() {
			if (_dialog != null) {
				_dialog.dismiss();
				_dialog = null;
			}
		}

		public boolean isShowing() {
			return _dialog != null && _dialog.isShowing();
		}
	}

	public interface DateSet {

	    void dateCancelled();

	    void dateSet(GregorianCalendar date, boolean wasSpecialValue);
	}

	/**
	 * Utility functions to help aid string formatting
	 */
	public static class StringUtils {

		/**
		 * Restricts the user's entry into a masked NNxNNxNN field, rejecting
		 * non-digit input and trimming the text back to maxETlength.
		 *
		 * @param editText Edit Text which gets updated with the formatting
		 * @param maxETlength maximum length of the masked text
		 * @param isDate the text is verified as MM/DD/YYYY after trimming
		 * @param isTime the text is verified as HH:MM:SS after trimming
		 * @param doneProcessingMessage notified after a digit has been processed
		 */
		public static void configureNNxNNxNNEditText(final EditText editText,
				final int maxETlength, final boolean isDate, final boolean isTime,
				final DoneProcessingInterface doneProcessingMessage) {
			if (editText == null) {
				if (LOG) {
					Log.w("WidgetHelper~ConfigureNNxNNxNN_EditText", "( editText == null )");
				}
			} else {
				editText.addTextChangedListener(new TextWatcher() {

					private String _oldText = "";
					private int _changeLocation = -1;

					@Override
					public void afterTextChanged(final Editable s) {
						String text = s.toString();
						// _oldText comes from beforeTextChanged and _changeLocation from
						// onTextChanged. Both run before this method for the same edit, so this
						// compares the text before and after one change.
						if (!_oldText.equals(text) && _changeLocation < text.length()) {
							// A non-digit typed at the change location undoes the change
							if (!StringUtils.isNumber(text.charAt(_changeLocation))) {
								int cursorPos = editText.getSelectionStart();
								if (cursorPos >= maxETlength) {
									cursorPos = maxETlength - 1;
								}
								editText.setText(_oldText);

								editText.setSelection(cursorPos);
							} else {
								if (s.length() > maxETlength) {
									// Drop the character following the inserted digit
									// so the text is back within the mask length
									char[] buffer = text.toCharArray();
									char[] resultBuffer = new char[text.length() + 1];
									int indexToDrop = -1;
									int counter = 0;
									// This maps the insert position to the index to drop, so a
									// typed digit overwrites the next character. Typing 9 at 0 in
									// "12/34/5678" gives "912/34/5678", and dropping index 1 gives
									// "92/34/5678". Positions 2 and 5 drop the inserted character
									// itself, so a digit typed on a separator is discarded. Any
									// other position leaves -1, and the substring below cuts the
									// last character instead.
									switch (_changeLocation)
									{
									case 0: indexToDrop = 1; break;
									case 1: indexToDrop = 2; break;
									case 2: indexToDrop = 2; break;
									case 3: indexToDrop = 4; break;
									case 4: indexToDrop = 5; break;
									case 5: indexToDrop = 5; break;
									case 6: indexToDrop = 7; break;
									case 7: indexToDrop = 8; break;
									case 8: indexToDrop = 9; break;
									case 9: indexToDrop = 10; break;
									case 10: indexToDrop = 11; break;
									default:
										break;
									}
									for (int c = 0; c < buffer.length; c++) {
										if (c != indexToDrop) {
											resultBuffer[counter] = buffer[c];
											counter++;
										}
									}
									// The slot at maxETlength is cut off by the substring on the
									// next lines, so the result is exactly maxETlength characters.
									resultBuffer[maxETlength] = 0;
									String newText = new String(resultBuffer);
									newText = newText.substring(0, maxETlength);
									int cursorPos = editText.getSelectionStart();
									// The cursor is clamped to maxETlength - 1 so setSelection
									// stays inside the trimmed text.
									if (cursorPos >= maxETlength) {
										cursorPos = maxETlength - 1;
									}
									String newNewText = newText;
									if (isDate) {
										newNewText = new String(StringUtils.mmDDYYYYVerify(newText));
									}
									else if (isTime) {
										newNewText = new String(StringUtils.timeVerify(newText));
									}

									// setText runs this watcher again with text no longer than
									// maxETlength, so the trim branch is not taken a second time.
									editText.setText(newNewText);

									editText.setSelection(cursorPos);
								}
								// This is reached for every accepted digit, trimmed or not, and
								// doneProcessingMessage must be non-null.
								doneProcessingMessage.doneProcessing(null);
							}
						}

					}

					@Override
					public void beforeTextChanged(final CharSequence s,
							final int start, final int count,
							final int after) {
						_oldText = s.toString();
					}

					@Override
					public void onTextChanged(final CharSequence s,
							final int start, final int before,
							final int count) {
						_changeLocation = start;
					}
				});
			}
		}

		/**
		 * Returns a NON-null string for string values that don't exist inside
		 * of an Android Project's Resources
		 *
		 * @param resources The Android Project Resources
		 * @param stringId String identifier integer
		 * @param defaultString the string to be returned if stringId not found
		 * @return String representation of stringId OR defaultString if not found
		 */
		public static String getStringFromIdSafely(final Resources resources, final int stringId, final String defaultString) {
			String tmp = defaultString;
			try {
				// Only Resources.NotFoundException falls back to defaultString. Other failures
				// still propagate.
				tmp = resources.getString(stringId);
			} catch (Resources.NotFoundException e) {
				Log.w("WidgetHelpers::StringUtils::getStringSafely",
						"Resource not found: Try cleaning and rebuilding the project to get the string identifier. ");
				Log.w("WidgetHelpers::StringUtils::getStringSafely",
						"Make sure you are using a R.string.xxx id, otherwise it's just Android deciding to be a pain-in-the-butt");
			}
			return tmp;
		}

		/**
		 * Validates the character's value to be a number
		 *
		 * @param p the character to be tested against
		 * @return true if the character is a number
		 */
		public static boolean isNumber(final char p) {
			return (p >= '0') && (p <= '9');
		}

		/**
		 * Performs greg date verification on the supplied string
		 *
		 * @param date the MM/DD/YYYY string to be verified
		 * @return String returns new string with our leap year tests included
		 * along with max days per month, or an empty string if too short
		 */
		public static String mmDDYYYYVerify(final String date) {
			String result;

			if ("".equals(date)) {
				result = "";
			}
			else if (date.length() < 10) {
				result = "";
			}
			else {
				// Fixed positions are assumed: month at 0-1, day at 3-4 and the year from 6 on.
				// The separator characters are never checked. Non-digit fields make
				// Integer.parseInt throw NumberFormatException.
				StringBuffer tmpP = new StringBuffer(date);
				String month = tmpP.substring(0, 0 + 2);
				String day = tmpP.substring(3, 3+2);
				String year = tmpP.substring(6);
				String tmpPart;

				int inum = Integer.parseInt(month);

				if (inum > 12) {
					inum = 12;
					month = "12";
				}

				if (inum < 1) {
					inum = 1;
					month = "01";
				}

				int iday = Integer.parseInt(day);
				int yearNumber = Integer.parseInt(year);

				int febday = 28;

				// Gregorian leap rule: 2000 gives 29 February days, 1900 gives 28, 2024 gives 29.
				// So "02/30/2023" becomes "02/28/2023".
				if (yearNumber % 100 == 0) {
					if (yearNumber % 400 == 0) {
						febday = 29;
					}
				} else {
					if (yearNumber % 4 == 0) {
						febday = 29;
					}
				}
				switch (inum) {
				case 2:
					if (iday > febday) {
						tmpPart = Integer.toString(febday);
						day = tmpPart;
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					if (iday > 30) {
						day = "30";
					}
					break;
				default:
					if (iday > 31) {
						day = "31";
					}
					break;
				}
				// The range checks use the parsed value, so "00" becomes "01" while an in-range
				// day keeps its original text.
				if (iday < 1) {
					day = "01";
				}

				// The year is left-padded, so "12/31/99" is too short to reach here, but a
				// 10-character "12/31/0099" keeps "0099".
				while (year.length() < 4) {
					year = "0"+year;
				}

				result = month + "/" + day + "/" + year;
			}

			return result;
		}

		public static String timeVerify(final String time) {
			String result;

			if ("".equals(time)) {
				result = "";
			}
			else if (time.length() < 8) {
				result = "";
			}
			else {
				StringBuffer tmpP = new StringBuffer(time);
				String hour = tmpP.substring(0, 0 + 2);
				String minute = tmpP.substring(3, 3+2);
				String second = tmpP.substring(6);
				int hourInum = Integer.parseInt(hour);
				int minuteInum = Integer.parseInt(minute);
				int secondInum = Integer.parseInt(second);

				// Hours are clamped to 1..12, a 12-hour clock, while minutes and seconds go to
				// 0..59. "13:75:00" becomes "12:59:00".
				if (hourInum > 12) {
					hourInum = 12;
					hour = "12";
				}
				if (hourInum < 1) {
					hour = "01";
				}
				if (minuteInum > 59) {
					minute = "59";
				} else {
					if (minuteInum < 0) {
						minute = "00";
					}
				}

				if (secondInum > 59) {
					second = "59";
				} else {
					if (secondInum < 0) {
						second = "00";
					}
				}

				result = hour + ":" + minute + ":" + second;
			}
			return result;
		}
	}

	/**
	 * Functions used with Dates
	 */
	public static class DateUtils {

		/**
		 * Replaces a GregorianCalendar dated 1/1/1 with one dated today,
		 * keeping the hour, minute and second of the original.
		 *
		 * @param gregorianCalendar A Gregorian Calendar that might be == 1/1/1
		 * @return a calendar for today with the original time if the input was
		 * 1/1/1, otherwise the input itself
		 */
		public static GregorianCalendar checkGregorianCalendarForDefault(final GregorianCalendar gregorianCalendar) {
			GregorianCalendar result = gregorianCalendar;
			if (gregorianCalendar == null) {
				result = null;
			}
			else {
				int moNo = getMonthNoFromGregorianCalendar(gregorianCalendar);

				int dayNo = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
				int yearNo = gregorianCalendar.get(Calendar.YEAR);

				// 1/1/1 is treated as an empty date. Any other input is returned as the same
				// instance, and null passes through.
				if (moNo == 1 && dayNo == 1 && yearNo == 1) {
					result = new GregorianCalendar();
					result.set(Calendar.HOUR_OF_DAY, gregorianCalendar.get(Calendar.HOUR_OF_DAY));
					result.set(Calendar.MINUTE, gregorianCalendar.get(Calendar.MINUTE));
					result.set(Calendar.SECOND, gregorianCalendar.get(Calendar.SECOND));

					Log.v("jui-WidgetHelpers::DateUtils::checkGregorianCalendarForDefault",
							"1/1/1 detected");
				}
			}
			return result;
		}

		/**
		 * Converts MM/DD/YYYY format to a Gregorian Calendar date
		 *
		 * @param date The value in MM/DD/YYYY format
		 * @return GregorianCalendar for the provided date value, or null if it cannot be parsed
		 */
		public static GregorianCalendar convertMMDDYYYYToGregorianCalendar(final String date) {
			GregorianCalendar result = new GregorianCalendar();
			SimpleDateFormat mmddyyyyFormatter = new SimpleDateFormat("MM/dd/yyyy");

			try {
				// SimpleDateFormat parses leniently by default, so "13/01/2020" rolls to
				// 01/01/2021 instead of giving null.
				result.setTime(mmddyyyyFormatter.parse(date));
			}
			catch (ParseException e) {
				result = null;
			}
			return result;
		}

		/**
		 * Method to make constructing a GregorianCalendar
		 * Gregorian Calendar uses the 0..11 system, which seems dumb
		 * So have the user use instead 1..12
		 * @param year year value
		 * @param month month value from 1..12
		 * @param day day value from 1..31
		 * @return The new Gregorian Calendar, or null if month is out of range
		 */
		public static GregorianCalendar getGregorianCalendarTheSaneWay(final int year, final int month, final int day) {
			// This converts 1..12 to 0..11 format
			int moNo;
			switch (month)
			{
			case 1:
				moNo = 0;
				break;
			case 2:
				moNo = 1;
				break;
			case 3:
				moNo = 2;
				break;
			case 4:
				moNo = 3;
				break;
			case 5:
				moNo = 4;
				break;
			case 6:
				moNo = 5;
				break;
			case 7:
				moNo = 6;
				break;
			case 8:
				moNo = 7;
				break;
			case 9:
				moNo = 8;
				break;
			case 10:
				moNo = 9;
				break;
			case 11:
				moNo = 10;
				break;
			case 12:
				moNo = 11;
				break;
			default:
				// Months outside 1..12 give null, not an exception.
				return null;
			}
			GregorianCalendar result = new GregorianCalendar();
			// The time of day is kept from now, and the day is not range-checked. Lenient rolling
			// turns (2023, 2, 30) into March 2.
			result.set(year, moNo, day);

			return result;
		}

		/**
		 * Returns the 1..12 representation for the gregorian calendar month number
		 * @param gregCal the calendar to read the month from
		 * @return The month number as 1..12 to represent the Gregorian Calendar's 0..11
		 */
		public static int getMonthNoFromGregorianCalendar(final GregorianCalendar gregCal) {
			int monthNo = gregCal.get(Calendar.MONTH);
			int result = 0;

	        switch (monthNo)
	        {
	        case 0:
	            result = 1;
	            break;
	        case 1:
	            result = 2;
	            break;
	        case 2:
	            result = 3;
	            break;
	        case 3:
	            result = 4;
	            break;
	        case 4:
	            result = 5;
	            break;
	        case 5:
	            result = 6;
	            break;
	        case 6:
	            result = 7;
	            break;
	        case 7:
	            result = 8;
	            break;
	        case 8:
	            result = 9;
	            break;
	        case 9:
	            result = 10;
	            break;
	        case 10:
	            result = 11;
	            break;
	        case 11:
	            result = 12;
	            break;
	        // Only a nonstandard Calendar could reach this, and it returns 0, outside 1..12.
	        default:
	            result = 0;
	            break;
	        }
			return result;
		}

		/**
		 * Converts a Gregorian Calendar to MM/DD/YYYY string.
		 *
		 * @param gregorianCalendar - GregorianCalendar value of the CalendarView control
		 * @return date - Date as a MM/DD/YYYY string, or an empty string for null
		 */
		public static String gregorianCalendar2MMDDYYYY(final GregorianCalendar gregorianCalendar) {
			if (gregorianCalendar == null) {
				return "";
			}
			SimpleDateFormat mmddyyyyFormatter = new SimpleDateFormat("MM/dd/yyyy");
			return new String(mmddyyyyFormatter.format(gregorianCalendar
					.getTime()));
		}

		/**
		 * Converts a gregorian calendar into formatted string and sets the formatted
		 * string in the edit text.
		 *
		 * @param gCalendar - Calendar set by user as result of date selection and
		 * 	associated with the extended edit text
		 */
		public static void setDateEditTextViaGregorianCalendar(final EditText editText,
				final GregorianCalendar gCalendar, final boolean isReadOnly) {
			Log.i("541-WidgetHelpers:~:setDateEditTextViaGregorianCalendar", "run");
			if (editText == null) {
				Log.w("541-WidgetHelpers:~:setDateEditTextViaGregorianCalendar", "( editText == null )");
				return;
			}
			if (gCalendar == null) {
				Log.w("541-WidgetHelpers:~:setDateEditTextViaGregorianCalendar", "(gCalendar == null)");
				return;
			}
			String mmddyyyy = gregorianCalendar2MMDDYYYY(gCalendar);
			Log.i("541-WidgetHelpers:~:setDateEditTextViaGregorianCalendar", "date is " + mmddyyyy);
			if (editText != null) {
				String etData = editText.getText().toString();
				int cursorPos = editText.getSelectionStart();
				// The old cursor is clamped to the current text before replacement: length - 1,
				// and 0 for empty text.
				if (cursorPos >= editText.length()) {
					cursorPos = editText.length() - 1;
				}
				if (cursorPos < 0) {
					cursorPos = 0;
				}
				// setText is skipped when the text already matches, so attached text watchers such
				// as the masked-entry watcher are not run again.
				if (!etData.equals(mmddyyyy)) {
					editText.setText(mmddyyyy);
				}
				editText.setSelection(cursorPos);
				editText.setEnabled(!(isReadOnly));
			}
		}

		/**
		 * Performs all the behind the scenes processing for setup of special date entry forms
		 *
		 * @param whichForm form to perform processing on
		 */
		public static void setUpDateEntryForm(final EditText whichForm) {
			if (whichForm == null) {
				Log.w("WidgetHelpers::setUpDateEntryForm", "( whichForm == null )");
			}
			// A null form is only logged here, and setUpBackspaceEater ignores null as well.
			UIControlUtils.setUpBackspaceEater(whichForm);
		}

	}

	/**
	 * Automatically size objects to their proper containing dimensions
	 */
	public static class AutosizeUtils {
		/** Number of characters measured in the first pass of each line. */
		private static final int SOFT_LINE_LENGTH_LIMIT = 500;

		/**
		 * This calculates the offscreen draw size of a TextView by counting
		 * carriage returns ('\n') and, if requested, wrapped lines.
		 *
		 * @param view
		 *            view which this operation takes place upon
		 * @param greatestWidth
		 *            maximum width as calculated by onMeasure
		 * @param carriageReturn
		 *            If set to true, the surface of the view will be separated
		 *            into lines by '\n'
		 * @param wordWrap
		 *            If set to true, the surface of the view will be separated
		 *            into lines by checks to see if we'd span beyond the
		 *            boundary with the current property settings for the font
		 *            and size.
		 * @return the needed height in pixels, or 0 if greatestWidth is not positive
		 */
		public static int heightForMultiLineText(final TextView view,
				final int greatestWidth, final boolean carriageReturn,
				final boolean wordWrap) {
			int result = 0;

			int width = greatestWidth;
			if (width > 0) {
				TextPaint textPaint = view.getPaint();
				int offset = 0;
				int lineCount = 0;
				CharSequence text = view.getText();
				// Each pass counts one line and cuts the consumed characters off the front of
				// text. The loop ends when offset becomes -1, which happens once the rest fits on
				// a single line. Empty text therefore counts as one line.
				if (wordWrap) {
					// offset becomes -1 once the remaining text fits on one line
					while (offset == 0) {
						// Measure only the first SOFT_LINE_LENGTH_LIMIT characters,
						// falling back to the whole text if they all fit
						CharSequence chars = text.subSequence(0,
								Math.min(text.length(), SOFT_LINE_LENGTH_LIMIT));
						int breakPoint = textPaint.breakText(chars, 0,
								chars.length(), true, width, null);
						// breakText returns how many characters fit in width. If all
						// SOFT_LINE_LENGTH_LIMIT measured characters fit, the line may be longer,
						// so the whole remaining text is measured again.
						if (breakPoint == SOFT_LINE_LENGTH_LIMIT) {
							breakPoint = textPaint.breakText(text, 0, text.length(), true, width, null);
						}
						offset = breakPoint;
						int index = -1;
						// A newline inside the fitting span ends the line just after it. Offset
						// stays 0, so neither branch below runs and the loop continues with the
						// text after the newline.
						if (carriageReturn) {
							StringBuffer search = new StringBuffer(text.subSequence(0, offset));
							index = search.indexOf("\n");
							if (index != -1) {
								index++;
								text = text.subSequence(index, text.length());
								offset = 0;
							}
						}
						if (offset < text.length() && index == -1) {
							// Step back to the last whitespace so a word is not split
							for (; offset >= 0 && !Character.isWhitespace(text.charAt(offset)); offset--) { }
							// No whitespace before the break point means one word is wider than
							// the line, so it is split at breakPoint. Otherwise offset++ moves
							// past the whitespace so the next line does not start with it.
							if (offset == -1) {
								offset = breakPoint;
								text = text.subSequence(offset, text.length());
							} else {
								offset++;
								text = text.subSequence(offset, text.length());
							}
							offset = 0;
						} else if (offset == text.length()) {
							offset = -1;
						}
						lineCount++;
					}
				} else if (carriageReturn) {
					lineCount++;
					for (int index = 0; index < text.length(); index++) {
						// Without word wrap, the count is one plus the number of '\n' characters.
						// "a\nb\n" counts 3 lines.
						if (text.charAt(index) == '\n') {
							lineCount++;
						}
					}
				}

				int fontSize = (int) Math.ceil(textPaint.getFontSpacing());
				int height = fontSize * lineCount;

				// Padding and descent are added only for two or more lines. For example, font
				// spacing 18.4 rounds up to 19, and 3 lines give 57 plus padding and descent.
				if (lineCount > 1) {
					int padding = view.getCompoundPaddingBottom() + view.getCompoundPaddingTop();
					height += (padding + textPaint.getFontMetricsInt().descent);
				}
				result = height;
			}
			return result;
		}
	}
}
