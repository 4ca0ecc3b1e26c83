package com.pelrolio.agentry.client.android.ui.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.google.zxing.client.android.CaptureActivity;
import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelAdapter;
import com.sap.mobile.platform.client.openui.altinput.AlternateInputChannelModel;
import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.BaseScreenSetActivity;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.mvc.screensets.ScreenSetModelController;

/**
 * Chooses between a Honeywell path and a ScanFob path by device brand. Every method asks
 * isOnHoneywellDevice, so one instance always stays on the same path.
 */
public class BarcodeScannerHelper implements AlternateInputChannelAdapter {
	public static final String TAG = "AgentryAndroidClient.Barcode";
	/**
	 * Logging stays off unless this is set to true.
	 */
	public static final Boolean LOG = false; // change me to enable logging

	private AlternateInputChannelModel _model;

	// HONEYWELL support
	final String HONEYWELL_BRAND_NAME = "Honeywell";
	final int HONEYWELL_SCAN_RESULT_SUCCEEDED = -9999;
	final String HONEYWELL_EXTRA_RESULT_BARCODE_DATA = "barcode_data";
	final String HONEYWELL_EXTRA_RESULT_BARCODE_FORMAT = "barcode_format";
	final int HONEYWELL_SCAN_MODE_RESULT_AS_URI = 5;
	final int HONEYWELL_SCANKEY = 148;

	/**
	 * Counts scannerCreated calls minus shutdownChannel calls on Honeywell; barcodeCheckRef
	 * removes the key listener once it reaches zero or below.
	 */
	int _honeywellRef;
	private Boolean _onHoneywellDevice;

	// Played when we scan data successfully / unsuccessfully
	AgentrySoundNotification _notifyFailure;
	AgentrySoundNotification _notifySuccess;
	final int SOUND_FAILURE = R.raw.beep_error;
	final int SOUND_SUCCESS = R.raw.beep_success;

	// SERIALMAGIC
	private ScanfobReceiver _scanfobReceiver;

	final int SCAN_REQUEST_CODE = 1000;

	@Override
	public void initialize(AlternateInputChannelModel model) {
		_model = model;
		// The Honeywell intent asks for URI-style results and uses request code 5, the same code
		// honeywellInitiateScan passes. The other path uses SCAN_REQUEST_CODE (1000).
		if (isOnHoneywellDevice()) {
			Intent intent = new Intent(_model.getApplicationContext(), CaptureActivity.class);
			intent.setAction("com.google.zxing.client.android.SCAN");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra("scan_mode", HONEYWELL_SCAN_MODE_RESULT_AS_URI);
			_model.setAlternateInputChannelUIIntent(intent);
			_model.setAlternateInputChannelUIRequestCode(5);
		} else {
			Intent intent = new Intent(_model.getApplicationContext(), CaptureActivity.class);
			intent.setAction("com.google.zxing.client.android.SCAN");
			_model.setAlternateInputChannelUIIntent(intent);
			_model.setAlternateInputChannelUIRequestCode(SCAN_REQUEST_CODE);
		}
	}

	@Override
	public void initializeChannel() {

	}

	@Override
	public void shutdownChannel() {
		// if we need to access the current context:
		Activity currentActivityContext = (Activity) _model.getCurrentContext();
		// Undo the ref taken in scannerCreated before checking the count, so the last shutdown
		// removes the key listener.
		if (isOnHoneywellDevice()) {
			honeywellUnref(currentActivityContext);
		} else {
			serialMagicUnref(currentActivityContext);
		}
		barcodeCheckRef(currentActivityContext);
	}

	@Override
	public boolean isChannelAvailable() {
		// Reports only whether the device has a camera, on either path.
		return _model.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera");
	}

	/**
	 * Parses an activity Result and returns any result from the barcode scanner.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return the string of the result from the barcode scanner (or null if there was no result or there was an error)
	 */
	@Override
	public String parseActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked. Only resultCode and the device brand pick the branch.
		String result = null;
		if (isOnHoneywellDevice()) {
			// honeywell scan
			if (resultCode == HONEYWELL_SCAN_RESULT_SUCCEEDED) {
				result = data.getStringExtra(HONEYWELL_EXTRA_RESULT_BARCODE_DATA);
				int format = data.getIntExtra(HONEYWELL_EXTRA_RESULT_BARCODE_FORMAT, 0);
				if (LOG) Log.i(TAG, "Honeywell scanned: "+result+", format="+format);
				playSoundSuccess();
			} else {
				if (LOG) Log.e(TAG, "Honeywell scan failed.");
				playSoundFailure();
			}

		} else {
			// SerialMagic / ScanFob (SCANNER)
			if (resultCode == Activity.RESULT_OK) {
				result = data.getStringExtra("SCAN_RESULT");
				if (LOG) Log.i(TAG, "SerialMagic scanned: "+result);
			} else {
				if (LOG) Log.e(TAG, "SerialMagic scan failed.");
			}
		}
		return result;
	}

	/**
	 * Method is run when the camera scanner is created. This function also handles keypresses on Honeywell devices.
	 * @param activity - the activity context in which the scanner was created.
	 * @param callback - the callback to run a result from.
	 */
	public void scannerReady(Activity activity, ResultCallback callback) {
		// Activities that are not a BaseScreenSetActivity get no key listener.
		if (isOnHoneywellDevice() && activity instanceof BaseScreenSetActivity) {
			honeywellDetectKeyboard(((BaseScreenSetActivity) activity), callback);
		}
	}

	void handleResult(String barcodeType, String barcodeValue) {
		ClientUIManagerInterop.getInstance().receiveAlternateInputScannerData(barcodeType, barcodeValue);
	}

	/** HONEYWELL METHODS
	 **
	 */

	/**
	 * Method is run when the camera scanner is created.
	 * By adding a custom {@link BaseScreenSetActivity.OnKeyListener} to the top-most {@link BaseScreenSetActivity}, we can intercept
	 * keyboard commands and scan when we press buttons.
	 * @param activity - the top-most screenset in the backstack.
	 * @param callback - the callback to use for the returned scan data.
	 */
	void honeywellDetectKeyboard(final BaseScreenSetActivity<? extends ScreenSetModelController> activity, final ResultCallback callback) {
		if (LOG) Log.i(TAG, "Honeywell keyboard listener installed");
		activity.setOnKeyListener(new BaseScreenSetActivity.OnKeyListener() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = true;
				// ENTER and the three listed scan codes start a scan. Any other KEYCODE_UNKNOWN
				// event is still consumed, because result stays true.
				switch(keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					honeywellInitiateScan(activity, callback);
					break;
				case KeyEvent.KEYCODE_UNKNOWN:
					KeyEvent keyEvent = event;
					if (keyEvent.getScanCode() == HONEYWELL_SCANKEY || keyEvent.getScanCode() == 87 || keyEvent.getScanCode() == 88) {
						honeywellInitiateScan(activity, callback);
					}
					break;
				default:
					// if a key is unhandled, return false so that any other listeners can
					// still receive the event
					result = false;
					break;
				}
				return result;
			}
		});
	}

	void honeywellInitiateScan(Activity activity, ResultCallback callback) {
		// Register the callback before starting the scan so the activity result has somewhere to
		// go.
		if (activity instanceof BaseScreenSetActivity) {
			(((BaseScreenSetActivity)activity)).setOnActivityResult(callback);
		}

		Intent intentScan = new Intent(activity, CaptureActivity.class);
		intentScan.setAction("com.google.zxing.client.android.SCAN");
		intentScan.addCategory(Intent.CATEGORY_DEFAULT);
		intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intentScan.putExtra("scan_mode", HONEYWELL_SCAN_MODE_RESULT_AS_URI);
		// The scan-mode constant (5) is used as the request code here as well.
		activity.startActivityForResult(intentScan, HONEYWELL_SCAN_MODE_RESULT_AS_URI);
	}

	void honeywellRef(Activity activity) {
		_honeywellRef++;
	}

	void honeywellUnref(Activity activity) {
		_honeywellRef--;
	}

	/**
	 * Detects whether or not we're on a Honeywell-branded android device
	 * @return
	 */
	boolean isOnHoneywellDevice() {
		// null means not yet checked. The brand test is an exact, case-sensitive match and runs at
		// most once per instance.
		if (_onHoneywellDevice == null) {
			if (HONEYWELL_BRAND_NAME.equals(Build.BRAND)) {
				if (LOG) Log.i(TAG, "Honeywell device detected");
				_onHoneywellDevice = true;
			} else {
				if (LOG) Log.i(TAG, "Not on honeywell device: "+Build.BRAND);
				_onHoneywellDevice = false;
			}
		}
		return _onHoneywellDevice;
	}

	void playSoundFailure() {
		// Each sound object is created on first use and then reused.
		if (_notifyFailure == null) {
			_notifyFailure = new AgentrySoundNotification(SOUND_FAILURE);
		}
		if (LOG) Log.i(TAG, "Playing failure sound...");
		_notifyFailure.playSound();
	}

	void playSoundSuccess() {
		if (_notifySuccess == null) {
			_notifySuccess = new AgentrySoundNotification(SOUND_SUCCESS);
		}
		if (LOG) Log.i(TAG, "Playing success sound...");
		_notifySuccess.playSound();
	}

	/** SERIALMAGIC METHODS
	 **
	 */

	void serialMagicRef(Activity activity) {
		// A single receiver is created once and reused; each call adds one ref for the given
		// activity.
		if (_scanfobReceiver == null) {
			_scanfobReceiver = new ScanfobReceiver() {
				@Override
				public void onReceivedScan(String barcodeValue) {
					if (LOG) Log.i(TAG, "Scanfob scanned: " + barcodeValue);
					handleResult(getDeviceName(), barcodeValue);
				}

				@Override
				protected void onReceivedState(State newState, String prettyDeviceName) {
					if (LOG) Log.i(TAG, "Scanfob state changed: " + newState.toString() + " device: " + prettyDeviceName);
				}
			};
		}
		_scanfobReceiver.ref(activity);
	}

	public void serialMagicUnref(Activity activity) {
		if (_scanfobReceiver != null) {
			_scanfobReceiver.unref(activity);
		}
	}

	public void scannerCreated(Activity activity) {
		if (isOnHoneywellDevice()) {
			honeywellRef(activity);
		} else {
			serialMagicRef(activity);
		}
	}

	/**
	 * Only Honeywell devices have a key listener to remove. On other devices this does nothing.
	 */
	public void hideScanner(Activity activity) {
		if (isOnHoneywellDevice()) {
			if (LOG) Log.i(TAG, "Honeywell keyboard listener removed.");
			if (activity instanceof BaseScreenSetActivity) {
				((BaseScreenSetActivity)activity).setOnKeyListener(null);
			}
		}
	}

	public void barcodeCheckRef(Activity activity) {
		if (isOnHoneywellDevice() && _honeywellRef <= 0) {
			hideScanner(activity);
		}
	}
}
