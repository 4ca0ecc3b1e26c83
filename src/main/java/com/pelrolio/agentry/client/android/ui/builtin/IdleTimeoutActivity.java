/*
 * Shows a password prompt after an idle timeout: OK copies the typed password to the model
 * controller, clears the field and calls processInput, while Exit calls onExitPressed. The
 * constructor wraps the activity with ActionBarSherlock so onCreate can set the layout through
 * _sherlock. The back key is swallowed, so the prompt can be left only through these two buttons.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.helpers.EditTextHelpers;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.mvc.IdleTimeoutModelController;
import com.pelrolio.agentry.core.mvc.IdleTimeoutView;

public class IdleTimeoutActivity 
extends AgentryActivityWithModelController<IdleTimeoutModelController> 
implements IdleTimeoutView
{

	static final String TAG = "AgentryAndroidClient.IdleTimeoutActivity";
	
	static final Boolean LOG = false;

	private Button _okButton;

	private Button _cancelButton;

	private ImageView _headerImage;
	
	EditText _passwordEditText;

	private ProgressBar _progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_sherlock.setContentView(R.layout.idle_timeout);
		setTitle(getString(R.string.idle_timeout));

		TextView passwordTV = (TextView) findViewById(R.id.PasswordLabel);
		passwordTV.setText(_modelController.getPasswordLabelText());

		_okButton = (Button) findViewById(R.id.OK_button);
		_okButton.setText(_modelController.getOkButtonText());
		_okButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				okClickHandler(v);
			}
		});

		_cancelButton = (Button) findViewById(R.id.Cancel_button);
		_cancelButton.setText(_modelController.getExitButtonText());
		_cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				cancelClickHandler(v);
			}
		});

		// Style the edit text controls when they get focus.
		// Keep the soft keyboard visible
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		_passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
		WidgetHelpers.applyOurTheme(this, _passwordEditText);
		EditTextHelpers.setEditPassword(_passwordEditText);
		String promptText = _modelController.getPasswordHintText();
		_passwordEditText.setHint(promptText);
		// Focus goes straight to the password field, the only input on this screen.
		_passwordEditText.requestFocus();

		_headerImage = (ImageView) findViewById(R.id.LoginImage_imageView);
		setHeaderImage();

		_progressBar = (ProgressBar) findViewById(R.id.idle_timeout_progress_bar);
		// Hidden from the start, so only the prompt and its buttons show when the screen opens.
		_progressBar.setVisibility(View.INVISIBLE);
	}

	void setHeaderImage()
	{
		LargeImageHelper.setRestrictedLargeImage(getResources(), _headerImage, _modelController.getLoginImage());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Clears any leftover password each time the screen returns to the foreground, so an
		// earlier entry is never shown again.
		_passwordEditText.setText("");
	}

	/**
	 * Runs before onCreate, so _sherlock is ready when onCreate calls _sherlock.setContentView.
	 */
	public IdleTimeoutActivity() {
		_sherlock = ActionBarSherlock.wrap(this);
	}

	public void okClickHandler(View v)
	{
		// The password is copied into the controller and the field wiped before processInput, so
		// the field is empty whatever the result of processing.
		_modelController.setPassword(_passwordEditText.getText().toString());
		_passwordEditText.setText("");
		_modelController.processInput();
		
	}

	/**
	 * Exit handler - called when 'exit' is pressed.
	 * @param v Calling view.
	 */
	public void cancelClickHandler(View v)
	{
		_modelController.onExitPressed();
	}
	
    @Override
    public void onBackPressed(){
    	// super.onBackPressed is not called, so the back key does not finish this activity.
    	return;
    }
	

}
