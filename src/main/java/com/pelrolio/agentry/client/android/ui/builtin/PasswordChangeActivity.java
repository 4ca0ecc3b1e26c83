/*
 * Collects an old, new and confirmed password for a PasswordChangeModelController, with titles,
 * hints and button texts supplied by that controller. Done hands the three entries to the
 * controller and clears the fields. It then calls processInput, and only a true result completes
 * the screen with UI_OK. Cancel finishes the activity and completes it with UI_CANCEL.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.PasswordChangeModelController;

public class PasswordChangeActivity extends AgentryActivityWithModelController<PasswordChangeModelController>
{
	private static final String TAG = "AgentryAndroidClient.ChangePassword";
	private EditText _oldPassEdit;
	private EditText _newPassEdit;
	private EditText _confPassEdit;
	private Button _cancel;
	private Button _done;

	
	public PasswordChangeActivity()
	{
		_sherlock = ActionBarSherlock.wrap(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		_sherlock.setContentView(R.layout.password_change);
		
		setTitle(_modelController.getPasswordChangeScreenTitle());
			
		// onUIInitialized is called once the content view is set and before the widgets are filled
		// in.
		_modelController.onUIInitialized();
		
		_cancel = (Button)findViewById(R.id.password_screen_cancel);
        _done = (Button)findViewById(R.id.password_screen_finish);
        
        int buttonIconSize = (int) getResources().getDimension(R.dimen.password_screen_button_icon_size);
        
        Drawable cancelButtonIcon = getResources().getDrawable(R.drawable.cancel);
        Drawable doneButtonIcon = getResources().getDrawable(R.drawable.finish);
        // setCompoundDrawables draws each drawable at its existing bounds, so both icons are given
        // square bounds of password_screen_button_icon_size first. Without them the icons would
        // not be sized.
        cancelButtonIcon.setBounds(0, 0, buttonIconSize, buttonIconSize);
        doneButtonIcon.setBounds(0, 0, buttonIconSize, buttonIconSize);

        _cancel.setCompoundDrawables(cancelButtonIcon, null, null, null);
        _done.setCompoundDrawables(doneButtonIcon, null, null, null);
        
        _cancel.setText(_modelController.getCancelButtonText());
        _done.setText(_modelController.getDoneButtonText());	   
        
        TextView serverTransmissionNote = (TextView)findViewById(R.id.TextViewTransmitMsg);
		serverTransmissionNote.setText(_modelController.getServerTransmissionRequiredNote());
		
        EditText login = (EditText)findViewById(R.id.UserIdEditText);
		
		String userID = _modelController.getUserID();
		// The user id field is filled from the controller. The three password fields start empty
		// and show only hints.
		login.setText(userID);
		
		_oldPassEdit = (EditText)findViewById(R.id.UserOldPwd);
        _newPassEdit = (EditText)findViewById(R.id.UserNewPwd);
        _confPassEdit = (EditText)findViewById(R.id.UserConfPwd);
        

		String old_password_prompt = _modelController.getOldPasswordPlaceholderText();
		String new_password_prompt = _modelController.getNewPasswordPlaceholderText();
		String new_password_confirm_prompt = _modelController.getNewPasswordConfirmPlaceholderText();
		
		
		_oldPassEdit.setHint(old_password_prompt);
		_newPassEdit.setHint(new_password_prompt);
		_confPassEdit.setHint(new_password_confirm_prompt);
		
		// The keyboard is shown on entry because the screen is all text input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		
		_done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// All three values are pushed into the controller before validation, because
				// processInput works on what the controller holds, not on the fields.
				_modelController.oldPassword(_oldPassEdit.getText().toString());
				_modelController.newPassword(_newPassEdit.getText().toString());
				_modelController.confirmNewPassword(_confPassEdit.getText().toString());
				
				//Clear password fields
				_oldPassEdit.setText("");
				// The fields are cleared before processInput runs, so they end up empty whether
				// validation passes or fails, and a rejected attempt means retyping all three.
				_newPassEdit.setText("");
				_confPassEdit.setText("");
				
				
				// When processInput returns false the screen stays open and nothing more happens
				// here.
				if (_modelController.processInput())
				{
					_modelController.uiComplete(ScreenResult.UI_OK);
				}
			}
		});
		
        
        	_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// finish is called before uiComplete, so the activity is already finishing when
				// the controller learns of the cancel.
				finish();
				_modelController.uiComplete(ScreenResult.UI_CANCEL);
			}
		});
    }
}
