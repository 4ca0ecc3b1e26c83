/*
 * Runs the login screen: labels, hints, button texts and the prefilled user ID come from the model
 * controller, and OK passes the user ID and password to it for processInput. Cancel closes the UI
 * with UI_CLOSE and then exits the core, Exit Demo asks the controller to leave demo mode, and the
 * action bar menu has one About item that asks the controller to show the about box. A one-shot
 * Timer scrolls the password field into view shortly after the user ID field gains focus and on
 * each resume. In demo mode both text fields are disabled and the Exit Demo button is shown.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.helpers.EditTextHelpers;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.WidgetHelpers;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.UserNameCase;
import com.pelrolio.agentry.core.mvc.LoginModelController;
import com.pelrolio.agentry.core.mvc.LoginView;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity 
extends AgentryActivityWithModelController<LoginModelController> 
implements LoginView, 
ActionBarSherlock.OnCreateOptionsMenuListener, 
ActionBarSherlock.OnOptionsItemSelectedListener,
ActionBarSherlock.OnPrepareOptionsMenuListener 
{

	static final String TAG = "AgentryAndroidClient.LoginActivity";
	
	static final Boolean LOG = false;

	private ImageView _headerImage;
	
	private String _userID;

	EditText _userIDEditText;
	private Button _exitDemoButton;
	private String _aboutButtonText;
	private Button _okButton;

	private Button _cancelButton;

	EditText _passwordEditText;
	
	private final static int MENU_ABOUT = 1; 
	
	/**
	 * ActionBarSherlock wraps the activity here, before onCreate uses _sherlock to set the layout.
	 */
	public LoginActivity()
	{
		_sherlock = ActionBarSherlock.wrap(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setHeaderImage();		
	}
	/**
	 * OnCreate - called when the Activity is first created. Here, we basically initialize the screen, create our controls, etc.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	
        super.onCreate(savedInstanceState);
        AgentryAndroidClient.getInstance().loadApplicationStyles();
        _sherlock.setContentView(R.layout.login);
        
		// Window title: static welcome text from strings.xml unless the module menu was shown or it is empty,
		// else the dialog caption from metadata.
		CharSequence newTitle = getString(R.string.welcome);

		// Example: with the module menu not yet shown and a non-empty welcome string, that string
		// becomes the title; if the menu was shown, the controller's caption is used instead, and
		// a null caption leaves the title unchanged.
		if (!AgentryAndroidClient.getModuleMenuShown() && newTitle != null && !newTitle.toString().isEmpty()) {
			setTitle(newTitle);
		}
		else {
			newTitle = _modelController.getDialogCaptionStyle1();
			if (newTitle != null) {
				setTitle(newTitle);
			}
		}

		
		TextView userNameTV = (TextView) findViewById(R.id.UserIDLabel);
        userNameTV.setText(_modelController.getUserIDLabelText());
        
        TextView passwordTV = (TextView) findViewById(R.id.PasswordLabel);

        passwordTV.setText(_modelController.getPasswordLabelText());

        _okButton = (Button)findViewById(R.id.OK_button);
		_okButton.setText(_modelController.getOkButtonText());
		_okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okClickHandler(v);
				
			}
		});
		
        _cancelButton = (Button)findViewById(R.id.Cancel_button);
		_cancelButton.setText(_modelController.getExitButtonText());
		_cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelClickHandler(v);
				
			}
		});
		
        _exitDemoButton = (Button)findViewById(R.id.ExitDemo_button);
        _exitDemoButton.setText(_modelController.getExitDemoButtonText());
        _exitDemoButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		exitDemoClickHandler(v);
        	}
        });
        
		// Only stored here; onCreateOptionsMenu uses it as the About item's label and falls back
		// to the about_agentry string when it is null.
		_aboutButtonText = _modelController.getAboutButtonText();
		
		_userID = _modelController.getDisplayedUserIDString();
        _userIDEditText = (EditText)findViewById(R.id.UserIdEditText);
        _userIDEditText.setText(_userID);
        
		WidgetHelpers.applyOurTheme(this, _userIDEditText);
		
		// Enforce the user case with our own validator. 
		if (_modelController.getUserIDCase() == UserNameCase.UPPER) {
			// Upper case is requested through the keyboard's capitalize-characters flag, while
			// lower case goes through EditTextHelpers; any other case changes nothing here.
			_userIDEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}
		else if (_modelController.getUserIDCase() == UserNameCase.LOWER){
			EditTextHelpers.setEditLowerCaseOnly(_userIDEditText);
			
		}

		// Keep the soft keyboard visible
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		String promptText = _modelController.getUserIDHintText();
		_userIDEditText.setHint(promptText);
		
		_passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
		WidgetHelpers.applyOurTheme(this, _passwordEditText);

		promptText = _modelController.getPasswordHintText();
		_passwordEditText.setHint(promptText);
		
	    // Set the focus in the appropriate field depending on whether the userID was prefilled
	    if (_userID.isEmpty()) {
	    	// An empty prefilled user ID puts the cursor there; otherwise only the password
	    	// remains to be typed.
	    	_userIDEditText.requestFocus();
	    } else {
	    	_passwordEditText.requestFocus();
	    }
		
		_headerImage = (ImageView) findViewById(R.id.LoginImage_imageView);
		setHeaderImage();


		
		_userIDEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Each time the user ID field gains focus, the view scrolls after 100 ms so the
				// password field below it stays in sight.
				if (hasFocus)
					makePasswordFieldVisible(100);
			}
		});
		
		if(_modelController.isDemoMode()){
			_exitDemoButton.setVisibility(View.VISIBLE);
			// In demo mode the credentials cannot be edited, and the Exit Demo button shown above
			// is the way out.
			_userIDEditText.setEnabled(false);
			_passwordEditText.setEnabled(false);
		}

    }

	/**
	 * Schedules one task after timeInterval milliseconds. Timer runs it on its own thread, so the
	 * scroll is posted with runOnUiThread, and timer.cancel ends that thread once the task has
	 * run. The target is the password field's top plus its measured height, its bottom edge; for
	 * example, top 300 and height 48 scroll the ScrollView to y 348.
	 */
	void makePasswordFieldVisible(final int timeInterval)
	{
		final Timer timer = new Timer();
		TimerTask task = new TimerTask(){

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						float top = _passwordEditText.getTop() + _passwordEditText.getMeasuredHeight();
						ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
						sv.scrollTo(0, (int) top);
					}
					}
				);
				timer.cancel();
			}			
		};
		timer.schedule(task, timeInterval);
	}
    
	/**
	 * OK handler - called when 'OK' is pressed.
	 * @param v Calling view.
	 */
	public void okClickHandler(View v) {
		// The user ID is kept in _userID before processing so it can be put back if the login is
		// rejected.
		_userID = _userIDEditText.getText().toString();
		_modelController.setUserID(_userIDEditText.getText().toString());
		_modelController.setPassword(_passwordEditText.getText().toString());
		// With an empty password the result of processInput is ignored and the fields stay as
		// typed; with a non-empty one, a false result restores the user ID, clears the password
		// and returns focus to the user ID field.
		if(_modelController.getPassword().isEmpty()){
			_modelController.processInput();
		}else{
			if (!_modelController.processInput()) {
				_userIDEditText.setText(_userID);
				_passwordEditText.setText("");
				_userIDEditText.requestFocus();
			}			
		}

	}

	/**
	 * Exit handler - called when 'exit' is pressed.
	 * @param v Calling view.
	 */
	public void cancelClickHandler(View v) {
		// The controller is told the screen closed before the core is asked to exit.
		_modelController.uiComplete(ScreenResult.UI_CLOSE);
		exitApplication();
	}
	
	public void exitDemoClickHandler(View v){
		_modelController.exitDemoMode();
	}


	public void launchAboutBox() {
		if (LOG) {
			Log.i(TAG, "Trying to launch about box activity");
		}
		// A false result is logged as a warning whatever LOG is set to, unlike the trace above.
		if (!_modelController.showAboutBox()) {
			Log.w(TAG, "Couldn't show the about box");
		}
	}
	
	public void exitApplication() {
		ClientAppManagerInterop.getInstance().exitCore(true);
	}
	
	void setHeaderImage()
	{
		LargeImageHelper.setRestrictedLargeImage(getResources(), _headerImage, _modelController.getLoginImage());
	}
	
    @Override
   	public boolean onCreateOptionsMenu(Menu menu)
   	{
		SpannableString s;
		if (_aboutButtonText != null)
			s = new SpannableString(_aboutButtonText);
		else
			s = new SpannableString(getString(R.string.about_agentry));
		Styles style = AgentryAndroidClient.getInstance().getApplicationTabStyle();
		// The tab style's foreground colour spans the whole label only when the style is not
		// default and a colour is set; otherwise the item keeps the menu's own colour.
		if (!style.isDefaultStyle() && style.isFgColorSet())
		{
			s.setSpan(new ForegroundColorSpan(style.getForegroundColorAsInt()),0,s.length(),0);
		}
		// onOptionsItemSelected matches this MENU_ABOUT id to launch the about box.
		menu.add(0, MENU_ABOUT, 0, s);
   		return true;
   	}

   	@Override
   	public boolean onPrepareOptionsMenu(Menu menu)
   	{
   		// use this to alter/remove options when there is a need
   		return true;
   	}

   	@Override
   	public boolean onOptionsItemSelected(MenuItem item)
   	{
   		boolean success = true;

   		switch (item.getItemId()) 
   		{
   		case MENU_ABOUT:
   			launchAboutBox();
   			break;
   		default:
   			// Returning false for any other item lets the normal menu handling continue.
   			success = false;
   			break;
   		}
   		
   		return success;
   	}
   	
	@Override
	public void onResume()
	{
		super.onResume();
		// On each resume the user ID is reloaded from the controller and the password cleared, so
		// a returning user never sees an earlier password; the password field is then scrolled
		// into view after 600 ms.
		_userID = this._modelController.getDisplayedUserIDString();
		_userIDEditText.setText(_userID);
		_passwordEditText.setText("");
		makePasswordFieldVisible(600);
	}
}
