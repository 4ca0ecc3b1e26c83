/*
 * Runs the transmit screen: the activity acts as the controller's view. In onCreate it reads
 * button captions, config choices and the status limit from the controller, and it sends user
 * actions (start, stop, OK, cancel, config choice, online or offline) back to it. Each action or
 * state change ends in updateUI, which recomputes every control's enabled state and visibility
 * from the controller instead of keeping its own copy. Controller callbacks are posted to the UI
 * thread before they touch views. Status lines go into a bounded buffer that drops the oldest
 * lines first.
 */
package com.pelrolio.agentry.client.android.ui.builtin;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.ActionBarSherlock;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.AgentryActivityWithModelController;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.NoSelSpinnerAdapter;
import com.pelrolio.agentry.core.ClientAppManagerInterop;
import com.pelrolio.agentry.core.ScreenResult;
import com.pelrolio.agentry.core.mvc.TransmitModelController;
import com.pelrolio.agentry.core.mvc.TransmitView;

import java.util.ArrayList;

public class TransmitActivity extends AgentryActivityWithModelController<TransmitModelController> implements TransmitView
{
	/**
	 * Fills the config spinner from the controller's indexed key/value pairs: values are shown,
	 * and keys are sent back. init must run before updateUI, because it assigns the outer _spinner
	 * field that updateUI also uses.
	 */
	private class ConfigSpinner
	{
		private class Entry
		{
			private String _key;
			private String _value;
			Entry(String key, String value)
			{
				_key = key;
				_value = value;
			}
			public String getKey() { return _key; }
			public String getValue() { return _value; }
		}
		
		NoSelSpinnerAdapter _adapter;
        /**
         * Prompt shown when nothing is selected; null when the controller gives none or only
         * whitespace.
         */
        private String _noSelection;
		ArrayList<Entry> _list = new ArrayList<Entry>();
		ConfigSpinner()
		{
		}
		public String getEntryKey(int position)
		{
			// Out-of-range positions, including -1, give null so callers can skip them.
			return (position >= 0 && position < _list.size()) ? _list.get(position).getKey() : null;
		}
		public String getNoSelection()
		{
			return _noSelection;
		}
		public void init(final TransmitModelController interop)
		{
			 _noSelection = interop.pleaseSelectConfigText();
			 // A blank prompt counts as no prompt; for example "  " becomes null.
			 if (_noSelection != null && _noSelection.trim().length() == 0) _noSelection = null;
			// Cleared first so that calling init again rebuilds the list instead of appending
			// duplicates.
			_list.clear();
			int configCount = interop.configCount();
			for(int i = 0; i < configCount; i++)
			{
				String key = interop.configKeyAtPosition(i);
				String value = interop.configValueAtPosition(i);
				_list.add(new Entry(key, value));
			}
            _spinner = (Spinner)findViewById(R.id.config_spinner);
            _adapter = new NoSelSpinnerAdapter(
            		TransmitActivity.this, 
            		new NoSelSpinnerAdapter.NoSelSpinnerAdapterParams()
        			{
						@Override
						public int getCount()
						{
							return _list.size();
						}

						@Override
						public String getNoSelectionString()
						{
							return getNoSelection();
						}

						@Override
						public String getValue(int position)
						{
							return _list.get(position).getValue();
						}
        			}, 
            		_spinner);
            // The adapter supplies the touch listener whose state isInOnTouch reports below.
            _spinner.setOnTouchListener(_adapter.getOnTouchListener());
            _spinner.setAdapter(_adapter);
    		_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
					// Acts only when the adapter reports a touch in progress and the id is not
					// negative, so selections that setSpinnerSelection makes from code are not
					// echoed back to the controller while no touch is pending. Clearing the flag
					// first limits each touch to one change.
					if (_adapter.isInOnTouch() && id >= 0)
					{
						_adapter.clearInOnTouch();
						 // The id is used as the list index; getEntryKey returns null when it is
						 // out of range, and then nothing is sent.
						 String key = getEntryKey((int) id);
						 if (key != null) 
						 {
							interop.transmitConfigToUse(key);
							// updateUI reselects from the controller's stored key, so the spinner
							// shows what the controller kept.
							updateUI();
						 }
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
				
			});
			setSpinnerSelection(interop);
		}
		
		public void setSpinnerSelection(final TransmitModelController interop)
		{
			// With no configs the spinner is hidden rather than shown empty.
			if (_list.size() == 0)
			{
				_spinner.setVisibility(View.GONE);
			}
			else
			{
				_spinner.setVisibility(View.VISIBLE);
				String key = interop.transmitConfigToUse();
				// Stays -1 when the controller has no key, an empty key, or a key that is not in
				// the list; that value goes to the adapter unchanged.
				int selPos = -1;
				if (key != null && key.length() > 0)
				{
					for(int i = 0; i < _list.size(); i++)
					{
						if (_list.get(i).getKey().equals(key))
						{
							selPos = i;
							break;
						}
					}
				}
				_adapter.setSelection(_spinner, selPos);
				_adapter.notifyDataSetChanged();
			}
		}

	}
	
	private static final boolean LOG = false;
	
	private static final String TAG = "TransmitActivity";
	
	private Button _okButton;
	private Button _cancelButton;
	private Button _startButton;
	private Button _stopButton;
	
	/**
	 * Set by ConfigSpinner.init and read by updateUI; null until onCreate has run init.
	 */
	Spinner _spinner;
	
	private ConfigSpinner _configSpinner;

	private RadioButton _onlineButton;
	private RadioButton _offlineButton;
	private RadioGroup _onlineOfflineLayout;
	
	TextView _statusText;
	
	/**
	 * Holds the whole status text; appendTransmitStatus trims it by whole lines to
	 * _statusTextMaxLen characters.
	 */
	private StringBuilder _statusTextBuilder = new StringBuilder();
	
	private int _statusTextMaxLen;
	
	ScrollView _statusScrollView;
	
	/**
	 * True while updateUI sets the radio buttons. The check-change listener then does not treat
	 * those changes as user choices, does not write them to the controller and does not re-enter
	 * updateUI.
	 */
	private boolean _ignoreChanges;
	
	public TransmitActivity()
	{
		// _sherlock, declared in the superclass, is created here so that onCreate can set the
		// content view through it.
		_sherlock = ActionBarSherlock.wrap(this);
	}
	
	public void cancelClickHandler(View v)
	{
		// The result is reported to the controller before the activity finishes.
		_modelController.uiComplete(ScreenResult.UI_CANCEL);
		finish();
	}
	
	public void okClickHandler(View v)
	{
		_modelController.uiComplete(ScreenResult.UI_OK);
		finish();
	}

	public TextView getStatusTextView() { return _statusText; }
	
	@Override
	public void notifyTransmitStateChange() 
	{
		// Posted with runOnUiThread so the controller can call this from any thread, because
		// updateUI touches views.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				updateUI();
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// Back acts as cancel only while the cancel button is enabled; during a cancellable
		// transmit the press is ignored and the screen stays open.
		if (_cancelButton.isEnabled())
		{
			_modelController.uiComplete(ScreenResult.UI_CANCEL);
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		updateUI();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_sherlock.setContentView(R.layout.transmit);
		setTitle(R.string.transmit_title);
		
		// Read before any status line is appended, because appendTransmitStatus trims against it.
		_statusTextMaxLen = _modelController.getStatusTextMaxLen();
        
        _configSpinner = new ConfigSpinner();
        // init looks up the spinner view, so it must come after setContentView.
        _configSpinner.init(_modelController);
		
		_statusText = (TextView)findViewById(R.id.statusText);
		_statusScrollView = (ScrollView)findViewById(R.id.statusScrollView);
		
		_startButton = (Button)findViewById(R.id.startButton);
		String startButtonText = _modelController.startButtonText();
		// A null caption keeps the layout's text; the same holds for the other three buttons.
		if (startButtonText != null) _startButton.setText(startButtonText);
		
		_okButton = (Button)findViewById(R.id.okButton);
		String okButtonText = _modelController.okButtonText();
		if (okButtonText != null) _okButton.setText(okButtonText);
		
		_cancelButton = (Button)findViewById(R.id.cancelButton);
		String cancelButtonText = _modelController.cancelButtonText();
		if (cancelButtonText != null) _cancelButton.setText(cancelButtonText);
		
		_stopButton = (Button)findViewById(R.id.stopButton);
		String stopButtonText = _modelController.stopButtonText();
		if (stopButtonText != null) _stopButton.setText(stopButtonText);

        _onlineButton = (RadioButton) findViewById(R.id.online);
        _offlineButton = (RadioButton) findViewById(R.id.offline);
        _onlineOfflineLayout = (RadioGroup) findViewById(R.id.online_offline);
        _onlineOfflineLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (!_ignoreChanges)
				{
					// Only user changes get here. The offline id selects offline, and any other id
					// means online.
					_modelController.workOffline(checkedId == R.id.offline);
					updateUI();
				}
			}
        	
        });
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume recomputes enabled states and, through updateUI, starts or stops the
		// idle-timeout waiter.
		updateUI();
	}
	
	public void startClickHandler(View v)
	{
		_modelController.startTransmit();
	}
	
	public void stopClickHandler(View v)
	{
		_modelController.cancelTransmit();
	}
	
	@Override
	public void updateTransmitStatus(final String status) 
	{
		// Posted through the status view so that the append runs on the UI thread.
		_statusText.post(new Runnable()
		{
			public void run()
			{
				appendTransmitStatus(status);
			}
		});
	}
	
	void appendTransmitStatus(String status)
	{
		_statusTextBuilder.append(status).append("\n");
		// Drops whole leading lines until the text fits. With a limit of 10, "abcd\nefgh\n" plus
		// "ij" is 13 characters, so "abcd\n" is removed and 8 remain. A single line longer than
		// the limit is removed entirely, which leaves the text empty.
		while (_statusTextBuilder.length() > _statusTextMaxLen)
		{
			int firstNewline = _statusTextBuilder.indexOf("\n");
			if (firstNewline < 0) break;
			_statusTextBuilder.delete(0, firstNewline+1);
		}
		_statusText.setText(_statusTextBuilder.toString());
		// Both scrolls are posted so they run after the view has handled the new text, which
		// leaves the newest line visible at the bottom.
		_statusScrollView.post(new Runnable()
		{
           @Override
           public void run()
           {
               _statusScrollView.scrollTo(0, _statusText.getHeight());
           }
		});
	    _statusScrollView.post(new Runnable()
		{
           @Override
           public void run()
           {
               _statusScrollView.fullScroll(View.FOCUS_DOWN);
           }
		});
	}
	
	void updateUI()
	{
		_startButton.setEnabled(_modelController.canStartTransmit());
		_stopButton.setEnabled(_modelController.canCancelTransmit());

		// Watch for idle timeout only while the stop button is disabled;
		// stop watching while a transmit can be stopped.
		if (_stopButton.isEnabled())
		{
			AgentryAndroidClient.getInstance().stopIdleTimeoutWaiter();
		}
		else
		{
			AgentryAndroidClient.getInstance().setIdleTimeoutValue(ClientAppManagerInterop.getInstance().getIdleTimeoutValueSecs());
			AgentryAndroidClient.getInstance().startIdleTimeoutWaiter();
		}

		// Cancel, and with it Back, is enabled exactly when no transmit can be cancelled, the
		// opposite of the stop button.
		_cancelButton.setEnabled(!_modelController.canCancelTransmit());
			
		_okButton.setEnabled(_modelController.okButtonEnabled());

		// The config can change only when no transmit is cancellable and OK is not yet enabled.
		_spinner.setEnabled(!_modelController.canCancelTransmit() && !_modelController.okButtonEnabled());
		
		// Reselected on each refresh so that the spinner follows the controller's current config.
		_configSpinner.setSpinnerSelection(_modelController);
		
		if (_modelController.canSelectOnlineOffline())
		{
			_ignoreChanges = true;
			_onlineOfflineLayout.setVisibility(View.VISIBLE);
			_onlineButton.setText(_modelController.onlineButtonText());
			_offlineButton.setText(_modelController.offlineButtonText());
			// Both buttons are set explicitly, and one is unchecked before the other is checked.
			if (_modelController.workOffline())
			{
	            _onlineButton.setChecked(false);
	            _offlineButton.setChecked(true);
			}
			else
			{
	            _offlineButton.setChecked(false);
	            _onlineButton.setChecked(true);
			}
			_ignoreChanges = false;
		}
		else
		{
			_onlineOfflineLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy()
	{
		// Reload the application styles.
		AgentryAndroidClient.getInstance().loadApplicationStyles();
		
		super.onDestroy();
	}
}
