/*
 * Shows a dialog for editing a multi-line text widget's value in a larger box. The box starts from
 * the controller's special value or its display text, with the cursor at the end. Done copies the
 * dialog's text into the widget's own EditText and calls processInput on the widget. The optional
 * special button writes the controller's special value there instead. Cancel just closes the
 * dialog and leaves the widget's text unchanged.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.EditTextHelpers;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.MultiLineTextEditWidget;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TextEditWidgetModelController;

public class MultilinePopUp extends Dialog 
	{
	public MultilinePopUp (Context context, final MultiLineTextEditWidget multiText, View textEditView, final TextEditWidgetModelController interop, Styles fieldStyle, CharSequence doneButtonText, CharSequence cancelButtonText)
		{
		super (context, R.style.PopUpWindowDialog);
		setContentView (R.layout.multi_line_popup);
		// textEditView must be an EditText or this cast throws ClassCastException; it is the field
		// that receives the text when Done or the special button is pressed.
		final EditText edit = (EditText)textEditView;
		final EditText text = (EditText)findViewById(R.id.multi_line_text_edit);
		fieldStyle.apply (text);
		text.setGravity (Gravity.NO_GRAVITY);
		Button done = (Button)findViewById (R.id.multi_line_done);
		if (doneButtonText != null)
			done.setText(doneButtonText);
		Button cancel = (Button)findViewById(R.id.multi_line_cancel);
		if (cancelButtonText != null)
			cancel.setText(cancelButtonText);
		final Button special = (Button)findViewById (R.id.multi_line_special_button);
		// The special button is shown only when the controller offers a special value; otherwise
		// GONE removes it from the layout so it takes no space.
		if (interop.hasSpecialValue())
			{
			special.setVisibility (View.VISIBLE);
			special.setText (interop.getSpecialValueButtonLabel());
			special.setOnClickListener (new View.OnClickListener()
				{
				public void onClick (View view)
					{
					edit.setText (interop.getSpecialValue());
					multiText.processInput();
					dismiss();
					}
				});
			}
		else
			special.setVisibility (View.GONE);
		done.setOnClickListener (new View.OnClickListener()
			{
			public void onClick (View view)
				{
				edit.setText (text.getText().toString());
				multiText.processInput();
				dismiss();
				}
			});
		cancel.setOnClickListener (new View.OnClickListener()
			{
			public void onClick (View view)
				{
				dismiss();
				}
			});
		WidgetHelpers.applyOurTheme(getContext(), text);
		EditTextHelpers.setLengthAndNewlineFilter (text, multiText.getMaxLength(), multiText.isCarriageReturn());
		// When the current value is the special value, the dialog starts from that value rather
		// than the display text.
		if (interop.isSpecialValue())
			text.setText (interop.getSpecialValue());
		else
			text.setText (interop.getDisplayText());
		// Places the cursor after the last character so typing continues the existing text.
		text.setSelection (text.getText().toString().length());
		}
	}
