package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.helpers.StringHelpers;
import com.pelrolio.agentry.client.android.ui.utils.IntegerBitSet;
import com.pelrolio.agentry.core.mvc.AboutBoxModelController;
import com.pelrolio.agentry.core.mvc.AboutBoxView;
import com.pelrolio.agentry.core.supportability.AgentryE2ETraceLevel;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class AboutBoxActivity
extends AgentryActivityWithModelController<AboutBoxModelController> 
implements AboutBoxView, android.view.View.OnClickListener
{

	private static final String TAG = "AgentryAndroidClient.AboutBox";
	private ImageView _headerImage;
	private CharSequence _titleText;
	private Spinner _e2eSpinner;
	private TextView _e2eText;
		
	/**
	 * Looks up views of the about_screen layout, so it must run after setContentView. It fills the
	 * server texts, relabels and shows the reset buttons, wires reset clicks to this activity's
	 * onClick, and wires the database buttons straight to the controller.
	 */
	public void configureControls()
	{
		// Assign the all the text from the server into the appropriate slots
		_headerImage =  (ImageView) findViewById(R.id.imageView1);
		setHeaderImage();

		TextView lineAppTV = (TextView)findViewById(R.id.App_name_from_server_tv);
		TextView publishedVerTV = (TextView)findViewById(R.id.App_published_ver_from_server_tv);
		TextView buildNoTV = (TextView)findViewById(R.id.App_build_no_from_server_tv);
		TextView copyrightTV = (TextView)findViewById(R.id.App_copyright_from_server_tv);
		// All four text views share one try block, so if an earlier getter throws, the later views
		// keep their layout text and the exception is dropped.
		try {
			StringHelpers.setTextViewTextSafely(lineAppTV, _modelController.getAppName());
			StringHelpers.setTextViewTextSafely(publishedVerTV, _modelController.getAppPublishedVersion());
			StringHelpers.setTextViewTextSafely(buildNoTV, _modelController.getAgentryVersion());
			StringHelpers.setTextViewTextSafely(copyrightTV, _modelController.getCopyrightText());
		} catch (Exception e) {}
		Button clientResetButton = (Button)findViewById(R.id.Reset_everything_button);
		Button clientDataDeleteButton = (Button)findViewById(R.id.Clear_user_data_button);
		Button resetdemoButton = (Button)findViewById(R.id.Reset_demo_button);
		Button exportDatabaseButton = (Button)findViewById(R.id.Export_db_button);	
		Button deleteDatabaseButton = (Button)findViewById(R.id.Delete_backup_db_button);	
		
		// A null label from the controller keeps the button's layout text; the same rule holds for
		// the next three buttons.
		CharSequence resetText = _modelController.getClientResetCommandText();
		if (resetText != null) {
			clientResetButton.setText(resetText);
		}
		
		CharSequence resetdemoText = _modelController.getClientResetDemoCommandText();
		if (resetdemoText != null) {
			resetdemoButton.setText(resetdemoText);
		}
		
		CharSequence clientDataDeleteText = _modelController.getClearUserDataText();
		if (clientDataDeleteText != null) {
			clientDataDeleteButton.setText(clientDataDeleteText);
		}
		
		CharSequence exportDatabaseText = _modelController.getExportClientDatabaseText();
		if(exportDatabaseText != null){
			exportDatabaseButton.setText(exportDatabaseText);
		}
		
		exportDatabaseButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				_modelController.exportClientDatabase();
			}
			
		});
		
		deleteDatabaseButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				_modelController.deleteClientRestoreDatabase();
			}
			
		});
		
		try
		{
			// WHICH BUTTONS TO SHOW, based on interop
			BitSet allowedResetTypes;
			// Each ClientResetType ordinal names one bit of the allowed-types integer; for
			// example, if only the ClientResetDemo bit is set, only the reset-demo button is
			// switched to VISIBLE. Buttons are only ever made visible here, so a clear bit leaves
			// whatever visibility the layout gave.
			allowedResetTypes = IntegerBitSet.integerToBitSet( this._modelController.getAllowedResetTypes());
			if(allowedResetTypes.get(AboutBoxModelController.ClientResetType.ClientResetEverything.ordinal()))
    		{
				clientResetButton.setVisibility(View.VISIBLE);
			}
			if(allowedResetTypes.get(AboutBoxModelController.ClientResetType.ClientResetUserData.ordinal()))
    		{
    			clientDataDeleteButton.setVisibility(View.VISIBLE);
    		}
			if(allowedResetTypes.get(AboutBoxModelController.ClientResetType.ClientResetDemo.ordinal()))
    		{
    			resetdemoButton.setVisibility(View.VISIBLE);
    		}
		}
		catch (Exception e) // caught here so an interop failure won't bring everything crashing down
		{
			if (LOG) {
					Log.w(TAG, "3: interop go boom?: " + e.toString());
	    		}
		}
		// Never show the Clear User Data button.
		clientDataDeleteButton.setVisibility(View.GONE);
		
		// DETERMINE WHERE TO ROUTE WHICH BUTTON AND DO SETUP WORK:
		if (clientResetButton.getVisibility() == View.VISIBLE){
			// Only buttons that ended up visible get this activity as click listener, so onClick
			// is reached only for reset types the controller allows.
			clientResetButton.setOnClickListener(this);
		}
		if (clientDataDeleteButton.getVisibility() == View.VISIBLE){
			clientDataDeleteButton.setOnClickListener(this);
		}
	       if(resetdemoButton.getVisibility() == View.VISIBLE)
	    	   resetdemoButton.setOnClickListener(this);

		deleteDatabaseButton.setVisibility(View.GONE);
		// Export visibility comes only from the controller's flag and does not depend on the reset
		// bitmask.
		exportDatabaseButton.setVisibility(_modelController.getAllowsExportClientDatabase() ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onClick(View v) {
		// Stays false for any view id not matched below, so an unknown click never closes the
		// screen.
		boolean shouldClose = false;
		
		if (v.getId() == R.id.Clear_user_data_button) {
			shouldClose = _modelController.resetClient(AboutBoxModelController.ClientResetType.ClientResetUserData);
		} else if (v.getId() == R.id.Reset_everything_button){
			 shouldClose = _modelController.resetClient(AboutBoxModelController.ClientResetType.ClientResetEverything);
		}else if (v.getId() == R.id.Reset_demo_button){
			 shouldClose = _modelController.resetClient(AboutBoxModelController.ClientResetType.ClientResetDemo);
		}
		
		// The controller's resetClient result decides whether to close; on true, the next start
		// may skip the module menu, the last server URL is set to an empty string, and then the
		// activity finishes.
		if (shouldClose) {
			ModuleMenuActivity.setAllowSkipModuleMenu(true);
			ServerSelectionActivity.setLastServerURL("");
			finish();
		}
		
	}
	


	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The header image is applied again with the Resources of the new configuration.
		setHeaderImage();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);
		// configureControls needs the layout set on the line above, and the controller is told the
		// UI is initialized only after the controls are filled.
		configureControls();
		
		_modelController.onUIInitialized();
		_titleText = _modelController.getAboutBoxTitle();
		TextView title = (TextView) findViewById(R.id.Title);
		if(_titleText != null && _titleText.toString() != title.toString()){
			title.setText(_titleText);	
		}
		
		e2eSetup();
	}
	
	/**
	 * Builds the tracing label and a four-entry spinner; each text comes from a string resource
	 * and falls back to the controller's text when that resource is empty.
	 */
	private void e2eSetup()
	{

		_e2eText = (TextView) findViewById(R.id.e2eText);
		_e2eSpinner = (Spinner) findViewById(R.id.e2eTraceLevel);
		String txt = "";
		txt = (String) getResources().getString(R.string.AG3_E2E_TRACING);
		if(txt.isEmpty())
		{
			txt = _modelController.getE2ETracingLevelLabelText();
		}
		_e2eText.setText(txt);
		
		
		// The labels are added in the order Off, Low, Medium, High because onItemSelected uses the
		// list position as an index into AgentryE2ETraceLevel.values(); reordering the adds would
		// make a label select a different level.
		List<String> traceTypes = new ArrayList<String>();
		
		
		txt =  (String) getResources().getString(R.string.AG3_E2E_TRACING_USER_LEVEL_OFF);
		if(txt.isEmpty())
		{
			txt = _modelController.getUserE2ETracingLevelText(AgentryE2ETraceLevel.Off);
		}		traceTypes.add(txt);
		
		txt = (String)getResources().getString(R.string.AG3_E2E_TRACING_USER_LEVEL_LOW);
		if(txt.isEmpty())
		{
			txt = _modelController.getUserE2ETracingLevelText(AgentryE2ETraceLevel.Low);
		}		traceTypes.add(txt);
		
		txt = (String)getResources().getString(R.string.AG3_E2E_TRACING_USER_LEVEL_MEDIUM);
		if(txt.isEmpty())
		{
			txt = _modelController.getUserE2ETracingLevelText(AgentryE2ETraceLevel.Medium);
		}		traceTypes.add(txt);
		
		txt = (String)getResources().getString(R.string.AG3_E2E_TRACING_USER_LEVEL_HIGH);
		if(txt.isEmpty())
		{
			txt = _modelController.getUserE2ETracingLevelText(AgentryE2ETraceLevel.High);
		}		traceTypes.add(txt);	
		
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, traceTypes);

		// Drop down layout style - list view with radio button
		dataAdapter
		        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		_e2eSpinner.setAdapter(dataAdapter);
		
		
		_e2eSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selected, long id) {
				// For example, position 2 selects values()[2], the third enum constant, and that
				// level is handed to the controller.
				_modelController.setUserE2ETracingLevel(AgentryE2ETraceLevel.values()[selected]);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onUIVisible in onResume, so the controller sees each hide and each show of
		// this screen.
		_modelController.onUIHidden();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		_modelController.onUIVisible();
		if(_e2eSpinner != null)
		{
			// Each resume moves the spinner to the controller's current level, using its ordinal
			// as the list position, so the shown label matches the level even if it changed while
			// the screen was hidden.
			_e2eSpinner.setSelection(_modelController.getUserE2ETracingLevel().ordinal());
		}
	}



	void setHeaderImage()
	{
		// Called from configureControls and onConfigurationChanged; both run after _headerImage
		// has been found.
		LargeImageHelper.setRestrictedLargeImage(getResources(), _headerImage, _modelController.getAboutBoxImage());
	}


}
