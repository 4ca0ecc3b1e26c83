/*
 * Static helpers for Android views: one sets a child view's visibility, and the rest turn a minus
 * button, a numeric EditText and a plus button into a stepper. configureMinusPlusEditControlSet
 * first caps typed input through configureNumberTogglerEditTextMaxValue. It then attaches click
 * listeners that step the parsed value by one and wrap around at the bounds. Every handler leaves
 * text that does not parse as an int alone.
 */
package com.pelrolio.agentry.client.android.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class ViewHelpers
{
    private ViewHelpers() {}

    /**
     * Does nothing when parentView is null or has no view with childId, so callers need not check
     * either case.
     */
    public static void setChildVisibilityById(View parentView, int childId, int newVisibility)
    {
        if (parentView != null)
        {
            View childView = parentView.findViewById(childId);
            if (childView != null)
            {
                childView.setVisibility(newVisibility);
            }
        }
    }

    public static class EditTextUtils
    {
        /**
         * Caps typed input at maxValue: after each edit the whole text is parsed, and a larger
         * number is replaced by maxValue. Calling setText inside afterTextChanged fires the
         * watcher again, but the new text equals maxValue and is not greater, so the recursion
         * stops after one pass. Example: with maxValue 9, typing 42 with the cursor at 2 gives "9"
         * with the cursor at min(2, 1) = 1.
         */
        public static void configureNumberTogglerEditTextMaxValue(final EditText editText, final int maxValue)
        {
            editText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override public void afterTextChanged(Editable s)
                {
                    try
                    {
                        // Empty or non-numeric text, such as a lone minus sign, throws
                        // NumberFormatException and is ignored.
                        int val = Integer.parseInt(s.toString());
                        if (val > maxValue)
                        {
                            int cursorPos = editText.getSelectionStart();
                            val = maxValue;
                            editText.setText(Integer.toString(val));
                            // the clamped text may be shorter than the typed one
                            editText.setSelection(Math.min(cursorPos, editText.getText().length()));
                        }

                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                }
            });
        }

    }

    public static class ViewCombinationUtils
    {
        /**
         * Looks up the three views by ID and delegates. parentView must be non-null, and each ID
         * must name a view of the cast type, or a ClassCastException results. An ID that is not
         * found yields null, which the other overload logs and ignores.
         */
        public static void configureMinusPlusEditControlSet(View parentView, int minusButtonId, int editTextId,
                int plusButtonId,
                final int minValue, final int maxValue)
        {
            final Button plusButton = (Button) parentView.findViewById(plusButtonId);
            final Button minusButton = (Button) parentView.findViewById(minusButtonId);
            final EditText et = (EditText) parentView.findViewById(editTextId);
            configureMinusPlusEditControlSet(minusButton, et, plusButton, minValue, maxValue);
        }
        
        public static void configureMinusPlusEditControlSet(final Button minusButton, final EditText editText, final Button plusButton,
                final int minValue,
                final int maxValue)
        {
            // All three views are checked before anything is attached, so a missing view leaves
            // the set entirely unconfigured.
            if (editText == null)
            {
                Log.w("(editText == null)","");
                return;
            }
            if (minusButton == null)
            {
                Log.w("(minusButton == null)","!");
                return;
            }

            if (plusButton == null)
            {
                Log.w("(plusButton == null)","!");
                return;
            }

            EditTextUtils.configureNumberTogglerEditTextMaxValue(editText, maxValue);

            minusButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        int etVal = Integer.parseInt(editText.getText().toString());
                        etVal--;
                        // Stepping below minValue wraps to maxValue: with bounds 1 and 5, pressing
                        // minus on 1 gives 0, which becomes 5.
                        if (etVal < minValue)
                        {
                            etVal = maxValue;
                        }

                        editText.setText((Integer.toString(etVal)));
                    }
                    catch (NumberFormatException nfe)
                    {
                    }

                }
            });
            plusButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        int etVal = Integer.parseInt(editText.getText().toString());
                        etVal++;
                        // Stepping above maxValue wraps to minValue: with bounds 1 and 5, pressing
                        // plus on 5 gives 6, which becomes 1.
                        if (etVal > maxValue)
                        {
                            etVal = minValue;
                        }

                        editText.setText((Integer.toString(etVal)));
                    }
                    catch (NumberFormatException nfe)
                    {
                    }

                }
            });

        }


    }
}
