/*
 * An EditText that closes the soft keyboard and hands focus back to its parent when editing ends.
 * The two triggers are an editor action of done, go, next or unspecified, and the release of Back
 * or Enter, which is caught in onKeyPreIme before the input method handles it. Both triggers share
 * one helper.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class FocusLosingEditText extends EditText
{
  public FocusLosingEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public FocusLosingEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public FocusLosingEditText(Context context)
  {
    super(context);
  }

  @Override
  public void onEditorAction(int actionCode)
  {
    // Any other action code, such as search or send, keeps the default EditText handling.
    switch (actionCode)
    {
      case EditorInfo.IME_ACTION_DONE:
      case EditorInfo.IME_ACTION_GO:
      case EditorInfo.IME_ACTION_NEXT:
      case EditorInfo.IME_ACTION_UNSPECIFIED:
        closeKeyboardAndCallLoseFocus();
        break;

      default:
        super.onEditorAction(actionCode);
        break;
    }
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // This stays true on a Back or Enter release, so the key is consumed here. Key presses, and
    // all other keys, fall through to the default handling.
    boolean ret = true;

    // Back or Enter released: close the keyboard and give up focus
    if(
      event.getAction() == KeyEvent.ACTION_UP &&
      (
        (event.getKeyCode() == KeyEvent.KEYCODE_BACK) ||
        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
      )
    ) {
      closeKeyboardAndCallLoseFocus();
    }
    else
    {
      ret = super.onKeyPreIme(keyCode, event);
    }

    return(ret);
  }

  private void closeKeyboardAndCallLoseFocus()
  {
    WidgetHelpers.dismissKeyboard(getContext(), WidgetHelpers.getCurrentFocus(this));
    WidgetHelpers.sendOutFocus(getParent());
  }
}
