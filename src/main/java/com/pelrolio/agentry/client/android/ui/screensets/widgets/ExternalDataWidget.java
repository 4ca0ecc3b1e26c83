/*
 * Lets the user pick a file path with the OpenIntents file manager and stores it through the model
 * controller. The browse button launches the picker through the screen-set activity, with this
 * widget as the result callback. onActivityResult decodes the returned path and passes it to the
 * controller, then shows the controller's display form of the value. update hides the browse
 * button while the value is read-only.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ExternalDataWidgetModelController;

import java.io.File;

import org.openintents.filemanager.FileManagerActivity;

public class ExternalDataWidget extends Widget<ExternalDataWidgetModelController> implements
		ResultCallback {

	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	final static int BROWSE_FILE = 0;

	@SuppressWarnings("unused")
	final static String TAG = "ExternalDataWidget";
	final static Boolean LOG = false;

	TextView _pathDisplay;

	private Button _browseButton;

	public ExternalDataWidget(ExternalDataWidgetModelController interop) {
		super(interop);
	}

	@Override
	protected View createContentView() {
		View v = inflateContentView(R.layout.external_data_widget);
		_pathDisplay = (TextView)v.findViewById(R.id.external_data_path);
		_browseButton = (Button)v.findViewById(R.id.external_data_browse);
		_browseButton.setText(_modelController.browserButtonTitle());

		_browseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			   // PICK_FILE action of the OpenIntents file manager
		        Intent intent = new Intent(getContext(), FileManagerActivity.class);
		        intent.setAction("org.openintents.action.PICK_FILE");
		        intent.setType("file/*");
		        String fileStr = _pathDisplay.getText().toString();

				// A non-empty current path is sent as the intent data so the picker can start at
				// that file; setDataAndType sets data and type together, replacing the setType
				// call above.
				if (!fileStr.isEmpty())
				{
		           intent.setDataAndType(Uri.fromFile(new File(fileStr)), "file/*");
				}

				getScreenSetActivity().launchActivity(intent, BROWSE_FILE, ExternalDataWidget.this);
			}
		});

		return v;
	}

	@Override
	public void setEnabled(boolean enabledstate) {
		super.setEnabled(enabledstate);
		_pathDisplay.setEnabled(enabledstate);
		_browseButton.setEnabled(enabledstate);
	}

	@Override
	public void update() {
	    // Read-only hides the browse button. An editable field shows it again.
	    if (_modelController.isReadOnly())
	    {
	    	_browseButton.setVisibility(View.GONE);
	    }
	    else
	    {
	    	_browseButton.setVisibility(View.VISIBLE);
	    }

		_pathDisplay.setText(_modelController.valueAsStringForDisplay());
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            switch (requestCode) {
                case BROWSE_FILE:
                    // Obtain file path.
	                filePath = Uri.decode(intent.getData().getEncodedPath());
                    break;
                default:
                	if (LOG) Log.e(TAG, "Unknown requestCode received: " + requestCode);
                	break;
	        }

	        // For any other request code filePath stays null, and null is what reaches the
	        // controller.
	        _modelController.processInput(filePath);
	        _pathDisplay.setText(_modelController.valueAsStringForDisplay());
        }
    }

	@Override
	public void performClickActions()
	{
		// Only an enabled widget opens the picker programmatically.
		if (_enabled)
		{
			_browseButton.performClick();
		}
	}

}
