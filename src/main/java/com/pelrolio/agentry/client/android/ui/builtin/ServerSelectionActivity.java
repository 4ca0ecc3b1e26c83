/*
 * Asks for a server URL for a ServerSelectionModelController. OK passes the typed text through
 * setURL and processInput; success completes the screen with UI_OK, and failure shows the
 * controller's validation error in a dialog. Back and Cancel both complete with UI_CANCEL. A
 * static last-URL value pre-fills the field on the first resume, and later resumes clear it. All
 * three options-menu callbacks return false, so the screen has no options menu.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.AgentryDialogFragment;
import com.pelrolio.agentry.client.android.ui.helpers.Values;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.ServerSelectionModelController;
import com.pelrolio.agentry.core.mvc.ServerSelectionView;

public class ServerSelectionActivity extends AgentryActivityWithModelController<ServerSelectionModelController> 
								implements ServerSelectionView,
											ActionBarSherlock.OnCreateOptionsMenuListener,
											ActionBarSherlock.OnOptionsItemSelectedListener, 
											ActionBarSherlock.OnPrepareOptionsMenuListener
{
	EditText _serverText;
	Button _okButton;
	private Button _cancelButton;
	/**
	 * This is static, so it is shared by every instance and survives the activity. It is set after
	 * a successful OK, through setLastServerURL, or from the stored server name when it is null or
	 * empty.
	 */
	private static String _lastServerURL;
	/**
	 * This flag tells the first onResume after onCreate apart from later ones, such as returning
	 * after a failed logon.
	 */
	private boolean _firstOnResume;

	public ServerSelectionActivity()
	{
		_sherlock = ActionBarSherlock.wrap(this);
	}
	
	@Override
	public void onBackPressed()
	{
		_modelController.uiComplete(ScreenResult.UI_CANCEL);	    
	}
	
	public void cancelClickHandler(View view)
	{
		_modelController.uiComplete(ScreenResult.UI_CANCEL);
	}
	
	public void okClickHandler(View view)
	{
		// The typed text is stored before processInput, which validates what the controller holds.
		_modelController.setURL(_serverText.getText().toString());
		if (_modelController.processInput())
		{
			_modelController.uiComplete(ScreenResult.UI_OK);
			// The URL is remembered only after a successful check, so rejected text never
			// pre-fills the field.
			_lastServerURL = _serverText.getText().toString();
		}
		else
		{
			// The last argument is 0, and the dialog uses the controller's caption, message and OK
			// text.
			AgentryDialogFragment alert = new AgentryDialogFragment();
			alert.setupDialog(
						_modelController.validationErrorCaption(),
						_modelController.validationErrorMessage(),
						_modelController.getOKButtonText(),
						0);
			showDialogFragment(alert);
		}
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		_sherlock.setContentView(R.layout.server_selection);
	
		setTitle(_modelController.getDialogCaption());
		
		_okButton = (Button)findViewById(R.id.SS_OK_button);
		_okButton.setText(_modelController.getOKButtonText());
		_cancelButton = (Button)findViewById(R.id.SS_Cancel_button);
		_cancelButton.setText(_modelController.getCancelButtonText());
		_serverText = (EditText)findViewById(R.id.serverText);
		
		/* Get last entered server name.*/
		if (_lastServerURL == null || _lastServerURL.isEmpty())
		{
			// The URL falls back to the stored server name only when nothing has been remembered,
			// so a URL from this run takes precedence.
			_lastServerURL = Values.getInstance(this).getServerName();
		}			
		WidgetHelpers.applyOurTheme(this, _serverText);
		
		_serverText.setHint(_modelController.getURLLabel());

		// Unlike the password screen, the keyboard stays hidden until the user taps the field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		_firstOnResume = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return false;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// On the first resume, the remembered URL fills the field only if it is still empty, so
		// existing text is not overwritten. Every later resume clears the field.
		if (_firstOnResume)
		{	/* If URL not populated then populate server name. */
			if (_serverText.getText().length() == 0)
			{
				_serverText.setText(_lastServerURL);
			}
			_firstOnResume = false;
		}
		else
		{ /* If user tried to log on stay on the same activity and clear out text for another
		   * attempt. */
			_serverText.setText("");
		}
		
	}
	
	public static void setLastServerURL(String lastServerURL)
	{
		_lastServerURL = lastServerURL;
	}

	
}
