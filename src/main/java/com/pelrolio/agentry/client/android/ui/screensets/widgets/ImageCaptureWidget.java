package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.mobile.platform.core.openui.ResultCallback;
import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.helpers.AgentryImageDrawable;
import com.pelrolio.agentry.client.android.ui.helpers.LargeImageHelper;
import com.pelrolio.agentry.client.android.ui.screensets.ListTransactionTileDetailScreen;
import com.pelrolio.agentry.client.android.ui.screensets.TabbedScreenSetActivity;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.ImageCapturePopUpFullSize;
import com.pelrolio.agentry.client.android.ui.utils.BitmapHelper;
import com.pelrolio.agentry.core.ClientUIManagerInterop;
import com.pelrolio.agentry.core.ImageCaptureType;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ImageCaptureWidgetModelController;

import java.io.File;

/**
 * ImageCaptureWidget
 * Android class that represents the screen presentation of an image capture
 * 
 * 
 * 
 * @see ImageCaptureWidgetModelController
 * 
 */
public class ImageCaptureWidget extends Widget<ImageCaptureWidgetModelController> implements ResultCallback {
	/**
	 * Request codes passed to launchActivity and matched in onActivityResult. They must stay
	 * distinct.
	 */
	private static final int PICK_FROM_GALLERY = 0;
	private static final int TAKE_PICTURE = 1;
	private static int _displayHeight;
	private static int _displayWidth;
	static final Boolean LOG = false;
	static final String TAG = "ImageCaptureWidget";
	Bitmap _capturedImage;
	Dialog _imagePopupDialog;
	Bitmap _popupImage;

	// Used to save the time stamp when a gallery or camera intent is called.
	// This is used, so the idle timer can be reset, in case the user uses one
	// of these activities
	private long _timeStamp;

	ImageView _image;
	private TextView _placeHolder;
	private Button _actionPopUp;
	private Button _imageCaptureCamera;
	private Button _imageCaptureFile;
	private Button _cancel;

	LargeImageHelper _imageHelper;

	/**
	 * Temporary Uri for camera temporary storage to facilitate auto rename of
	 * an image from "temp.jpg" to "{0}.jpg"
	 */
	private Uri _temporaryImageUri;

	/**
	 * Popup for selecting either a camera or a saved picture
	 * Based on the model attributes can disable ether or both
	 */
	public class ImageCapturePopUp extends Dialog {
		/**
		 * Construct new instance of popup
		 * @param context
		 */
		public ImageCapturePopUp(Context context) {
			// Replaces the click listeners that createContentView set on the same shared buttons.
			// Dismiss then targets this dialog instead of the one built there.
			super(context);

			// when the camera button is selected, start the android camera with
			// the output to be saved with the temporary image
			// Uri.
			ImageCaptureWidget.this.getCameraButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageCaptureWidget.this.launchCamera();
					ImageCapturePopUp.this.dismiss();
				}
			});

			// when the saved image button is selected, start the android photo
			// album
			ImageCaptureWidget.this.getFileButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageCaptureWidget.this.launchGallery();
					ImageCapturePopUp.this.dismiss();
				}
			});

			ImageCaptureWidget.this.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImageCapturePopUp.this.dismiss();

				}
			});
		}
	}

	/**
	 * Attempt to create a new instance with the assigned model controller
	 * @param interop ImageCaptureWidgetModelController instance
	 */
	public ImageCaptureWidget(ImageCaptureWidgetModelController interop) {
		super(interop);
	}

	/**
	 * Creates the widget from the XML Layout image_capture_widget
	 */
	@Override
	protected View createContentView() {
		View ret = inflateContentView(R.layout.image_capture_widget);

		this._image = (ImageView) ret.findViewById(R.id.image_capture_image_view);
		this._actionPopUp = (Button) ret.findViewById(R.id.image_capture_action_sheet);
		this._placeHolder = (TextView) ret.findViewById(R.id.image_capture_place_holder_text);

		// Creates pop-up box
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View view = inflater.inflate(R.layout.image_capture_popup_selection, null);
		final Dialog popUp = new Dialog(this.getContext(), R.style.PopUpWindowDialog);
		popUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popUp.setContentView(view);

		/* Set buttons and title for pop-up */
		this._imageCaptureFile = (Button) popUp.findViewById(R.id.image_capture_selection_file);
		this._imageCaptureCamera = (Button) popUp.findViewById(R.id.image_capture_selection_camera);
		this._cancel = (Button) popUp.findViewById(R.id.image_capture_selection_cancel);

		// Set Titles for camera, browse and cancel button
		this._imageCaptureFile.setText(this._modelController.browserButtonTitle());
		this._imageCaptureCamera.setText(this._modelController.cameraButtonTitle());
		this._cancel.setText(this._modelController.cancelButtonTitle());

		// get type of selection buttons to enable/disable
		this.getCaptureType();

		this.getCameraButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageCaptureWidget.this.launchCamera();
				popUp.dismiss();
			}
		});

		this.getFileButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImageCaptureWidget.this.launchGallery();
				popUp.dismiss();
			}
		});

		this.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popUp.dismiss();
			}
		});

		// Set title
		TextView title = (TextView) popUp.findViewById(R.id.image_capture_selection_title);
		title.setText(this._modelController.actionSheetTitle());

		// Action sheet
		this._actionPopUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImageCaptureWidget.this._enabled) {
					// Do we have only one type of button enabled?
					if (ImageCaptureWidget.this.getCameraButton().isEnabled()
							&& !ImageCaptureWidget.this.getFileButton().isEnabled()) {
						ImageCaptureWidget.this.launchCamera();
					} else if (!ImageCaptureWidget.this.getCameraButton().isEnabled()
							&& ImageCaptureWidget.this.getFileButton().isEnabled()) {
						ImageCaptureWidget.this.launchGallery();
					} else {
						popUp.show();
					}
				}
			}
		});

		this._image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = ImageCaptureWidget.this._modelController.valueAsStringForDisplay();
				// An empty value means there is no image, so no popup is opened.
				if (!path.equalsIgnoreCase("")) {
					ImageCaptureWidget.this.popUpImage(path); // displays image
					// in a pop-up
					// window when
					// selected
				}

			}

		});

		// Get the display height and width
		DisplayMetrics displaymetrics = new DisplayMetrics();

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(displaymetrics);

		// Static, so each new widget overwrites the size. It bounds the popup image for all
		// instances.
		ImageCaptureWidget._displayHeight = displaymetrics.heightPixels;
		ImageCaptureWidget._displayWidth = displaymetrics.widthPixels;

		// In a tabbed screen set the camera is only available on a list
		// transaction tile detail screen

		if (this._detailScreen.getScreenSetActivity() instanceof TabbedScreenSetActivity) {
			ListTransactionTileDetailScreen t = null;
			if (this._detailScreen instanceof ListTransactionTileDetailScreen) {
				t = (ListTransactionTileDetailScreen) this._detailScreen;
			}
			if (t == null) {
				this.getCameraButton().setEnabled(false);
			}

		}
		return ret;
	}
	
    /**
     * Recycles the popup bitmap and drops the dialog. The null check makes a second call do
     * nothing more.
     */
    void dialogCleanup()
    {
        if(_popupImage != null)
        {
            _popupImage.recycle();
            _popupImage = null;
        }
        _imagePopupDialog = null;
    }

	public Button getCameraButton() {
		return this._imageCaptureCamera;
	}

	public Button getCancelButton() {
		return this._cancel;
	}

	/**
	 * enables or disables camera and files button based on the image capture type.
	 */
	private void getCaptureType() {
		switch (this._modelController.captureType()) {
		case allowNeither:
			this._imageCaptureCamera.setEnabled(false);
			this._imageCaptureFile.setEnabled(false);
			break;
		case allowFileBrowser:
			this._imageCaptureCamera.setEnabled(false);
			this._imageCaptureFile.setEnabled(true);
			break;
		case allowCamera:
			this._imageCaptureCamera.setEnabled(true);
			this._imageCaptureFile.setEnabled(false);
			break;
		case allowBoth:
			this._imageCaptureCamera.setEnabled(true);
			this._imageCaptureFile.setEnabled(true);
			break;
		// An unrecognised capture type behaves like allowNeither.
		default:
			this._imageCaptureCamera.setEnabled(false);
			this._imageCaptureFile.setEnabled(false);
			break;
		}
	}

	/**
	 * @return the file browser button
	 */
	public Button getFileButton() {
		return this._imageCaptureFile;
	}

	/**
	 * Gets the imageView that the image will be displayed in
	 * 
	 * @return {@link #_image}
	 */
	public ImageView getImageCaptureImageView() {
		return this._image;
	}

	/**
	 * Gets the image capture widget model controller
	 * 
	 * @return the model controller
	 */
	public ImageCaptureWidgetModelController getImageCaptureMC() {
		return this._modelController;
	}

	/**
	 * Gets the text view in the widget
	 * 
	 * @return the placeholder text view
	 */
	public TextView getImageCapturePlaceHolderTextView() {
		return this._placeHolder;
	}

	/**
	 * Launches the camera and captures the timestamp of the launch
	 */
	void launchCamera() {
		Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");

		String fileName = "temp.jpg";
		// An empty MediaStore row titled temp.jpg is inserted first, so the camera writes to a
		// known Uri. onActivityResult reads that row's DATA column to find the file.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		this._temporaryImageUri = this.getScreenSetActivity().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		/*
		 * Use the temporary Uri to pass to the intent to facilitate the data
		 * transfer
		 */
		camera.putExtra(MediaStore.EXTRA_OUTPUT, this._temporaryImageUri);

		this.getScreenSetActivity().launchActivity(camera, ImageCaptureWidget.TAKE_PICTURE, this);

		// The idle waiter is stopped while another app is in front. The time away is checked in
		// onActivityResult using _timeStamp.
		AgentryAndroidClient.getInstance().stopIdleTimeoutWaiter();
		this._timeStamp = System.currentTimeMillis();
	}

	/**
	 * Launches the gallery and captures the timestamp of the launch
	 */
	void launchGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		this.getScreenSetActivity().launchActivity(Intent.createChooser(intent, "Select Picture"),
				ImageCaptureWidget.PICK_FROM_GALLERY, this);

		AgentryAndroidClient.getInstance().stopIdleTimeoutWaiter();
		this._timeStamp = System.currentTimeMillis();
	}

	/**
	 * Calculate the idle time, and let the ClientUIManagerInterop know if a
	 * timeout has occurred
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		long currentTimeStamp = 0;
		long idle;

		// Get the current time stamp and subtract it from the time stamp saved
		// when the intent for the idle timer/
		// This can tell if we timed out or not while using other activity.
		currentTimeStamp = System.currentTimeMillis();
		// The elapsed time is in milliseconds and the timeout value in seconds, hence the factor
		// of 1000. For example, a 300 s timeout gives a 300000 ms limit, so returning after 301000
		// ms shows the timeout UI. The check runs for every result code, cancelled picks included;
		// as for the idle timer, a timeout of zero or below never expires.
		idle = currentTimeStamp - this._timeStamp;

		// check if the idle timer has been violated
		if (AgentryAndroidClient.getInstance().getIdleTimeoutValue() > 0
				&& idle > (AgentryAndroidClient.getInstance().getIdleTimeoutValue() * 1000)) {
			ClientUIManagerInterop.getInstance().displayIdleTimeoutUI();
		}

		String imagePath = null;
		String filePath = null;

		// set the uri if it is a image capture result, picture from gallery
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == PICK_FROM_GALLERY) {
				Uri uri = data.getData();
				// Stays null when the Uri is neither a downloads or media document nor a content
				// Uri.
				filePath = this.getFilePath(this.getScreenSetActivity(), uri);

			} else if (requestCode == TAKE_PICTURE) {

				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getScreenSetActivity().getContentResolver()
						.query(this._temporaryImageUri, projection, null, null, null);

				int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				filePath = cursor.getString(column_index_data);
				cursor.close();
				String targetFileName = this._modelController.imageNamePrefix();

				// image name prefix is empty, use camera name
				if ("".equals(targetFileName)) {

				} else {
					String prefix = targetFileName;
					targetFileName = targetFileName + ".jpg";

					File originalFile = new File(filePath);
					File parentFile = originalFile.getParentFile();

					File newFile = new File(parentFile, targetFileName);
					// Picks the first free name in the camera's directory. For prefix "Pump" it
					// tries Pump.jpg, then Pump1.jpg, Pump2.jpg and so on.
					int i = 1;
					while (newFile.exists()) {
						targetFileName = prefix + i + ".jpg";
						newFile = new File(parentFile, targetFileName);
						i++;
					}

					// rename the image file
					if (originalFile.renameTo(newFile)) {
						filePath = newFile.getPath();

						// reindex newly created image
						MediaScannerConnection.scanFile(this.getScreenSetActivity().getApplicationContext(),
								new String[] { filePath }, null, new MediaScannerConnection.OnScanCompletedListener() {
									@Override
									public void onScanCompleted(String path, Uri uri) {
										if (ImageCaptureWidget.LOG) {
											Log.e(ImageCaptureWidget.TAG, "file " + path + " was scanned successfully: "
													+ uri);
										}
									}
								});

						this.getScreenSetActivity().getContentResolver().delete(this._temporaryImageUri, null, null);
					} else {
						newFile.delete();
						if (ImageCaptureWidget.LOG) {
							Log.e(ImageCaptureWidget.TAG, "Renaming of temporary image file unsuccessful.");
						}
					}
				}

			} else {
				if (ImageCaptureWidget.LOG) {
					Log.e(ImageCaptureWidget.TAG, "Unknown requestCode received: " + requestCode);
				}
			}

			imagePath = filePath;

			this._modelController.processInput(imagePath);

			// set the image to be displayed

			String path = this._modelController.valueAsStringForDisplay();
			BitmapHelper.Rotation rotation = BitmapHelper.getOrientationRotated(this._modelController.valueAsStringForDisplay());

			// Any load still running for an earlier image is cancelled before a new helper
			// replaces it.
			if (this._imageHelper != null)
				this._imageHelper.cancel();
			
			// An empty display value means the input was not kept, so no load is started.
			if (path.isEmpty()) {
				AgentryAndroidClient.getInstance().getToastManager().show(this._modelController.imageLoadFailedMessage());
			} else {

                this._imageHelper = new LargeImageHelper(this._image, path, rotation);
                this._imageHelper.setListener(new LargeImageHelper.ImageListener() {
					@Override
					public void imageCreated(AgentryImageDrawable image, Bitmap bitmap) {
						// free memory of previous image
						if(ImageCaptureWidget.this._capturedImage != null)
						{
							ImageCaptureWidget.this._capturedImage.recycle();
						}
						ImageCaptureWidget.this._capturedImage = bitmap;
						ImageCaptureWidget.this._image.setImageBitmap(ImageCaptureWidget.this._capturedImage);
					}
				});
				
				try
				{
	                this._imageHelper.create();
				}
				catch(Exception ex)
				{
					// If the load fails, the view and the value are both cleared, keeping the two
					// in step.
					this._image.setImageDrawable(null);
					this._modelController.processInput("");
					AgentryAndroidClient.getInstance().getToastManager().show(this._modelController.imageLoadFailedMessage());
				}
			}			
			

			// Hidden after every OK result, including one where the load failed.
			this.getImageCapturePlaceHolderTextView().setVisibility(View.GONE);
		} else if (requestCode == TAKE_PICTURE && this._temporaryImageUri != null) {
			this.getScreenSetActivity().getContentResolver().delete(this._temporaryImageUri, null, null);
		}
	}

	/**
	 * Dispose of bitmaps for GC
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//dispose of full sized popup image
		if(this._popupImage != null)
		{
			this._popupImage.recycle();
			this._popupImage = null;
		}
		if(this._capturedImage != null)
		{
			this._capturedImage.recycle();
			this._capturedImage = null;
		}
		
		if(this._imageHelper != null)
		{
			this._imageHelper.cancel();
		}

		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget#performClickActions
	 * ()
	 */
	@Override
	public void performClickActions() {
		if (this._enabled) {
			this._actionPopUp.performClick();
		}
	}

	public void popUpImage(String imagePath) {

		// Only one image popup at a time. A leftover dialog that is no longer showing is dismissed
		// and cleaned up first.
		if (_imagePopupDialog != null)
		{
			if (_imagePopupDialog.isShowing())
			{
				if(LOG)
				{
					Log.i(TAG, "Image popup dialog already being shown");
				}
				return;
			}
			else
			{
				_imagePopupDialog.dismiss();
				dialogCleanup();
			}
		}
		
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this.getContext());
		LayoutInflater inflater = (LayoutInflater) this._detailScreen.getView().getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (this._popupImage != null)
		{
			this._popupImage.recycle();
		}
		// Decoded to fit the display size, with the file's orientation applied.
		this._popupImage = LargeImageHelper.setBitmapFromFile(new Point(ImageCaptureWidget._displayWidth, ImageCaptureWidget._displayHeight), 
				imagePath, BitmapHelper.getOrientationRotated(imagePath), this.getContext());

		// If decoding yields null, the dialog shows only its button and the window size is left
		// unchanged.
		if (this._popupImage != null)
		{
			if (this._modelController.displayPopupActualSize()) {
				ImageCapturePopUpFullSize v = new ImageCapturePopUpFullSize(this.getContext(), this._popupImage,
						ImageCaptureWidget._displayWidth, ImageCaptureWidget._displayHeight);
				// setLayerType is not available on older platforms
				try
				{
					v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				catch (NoSuchMethodError e)
				{
				}
				imageDialog.setView(v);
			} else {
				final View auxView = inflater.inflate(R.layout.image_capture_popup,
						(ViewGroup) this.findViewById(R.id.image_capture_popup_root));
				try
				{
					auxView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				catch (NoSuchMethodError e)
				{
				}
				ImageView image = (ImageView) auxView.findViewById(R.id.image_capture_popup_image_view);
				image.setImageBitmap(this._popupImage);
				imageDialog.setView(auxView);
			}
		}

		imageDialog.setPositiveButton(this._modelController.cancelButtonTitle(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
			}
		});
		_imagePopupDialog = imageDialog.create();
        // Cleanup runs on every dismissal, so the popup bitmap is recycled however the dialog
        // closes.
        _imagePopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogCleanup();
            }});
		_imagePopupDialog.show();
		// Each dimension is the smaller of bitmap and display. For example, a 1080x1920 display
		// and an 800x2400 bitmap give an 800x1920 window.
		if (this._popupImage != null) {
			int theWidth = ImageCaptureWidget._displayWidth;
			int theHeight = ImageCaptureWidget._displayHeight;
			if (this._popupImage.getWidth() < theWidth) {
				theWidth = this._popupImage.getWidth();
			}
			if (this._popupImage.getHeight() < theHeight) {
				theHeight = this._popupImage.getHeight();
			}
			_imagePopupDialog.getWindow().setLayout(theWidth, theHeight);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelrolio.agentry.client.android.ui.screensets.widgets.Widget#setEnabled
	 * (boolean)
	 */
	@Override
	public void setEnabled(boolean enabledstate) {
		/*
		 * Call base class implementation to notify listeners to widget
		 */
		super.setEnabled(enabledstate);
		// Update UI
		this._image.setEnabled(enabledstate);
		this._actionPopUp.setEnabled(enabledstate);

	}

	@Override
	public void setVisible(boolean visible) {
		/*
		 * Call base class implementation to notify listeners to widget
		 */
		super.setVisible(visible);
	}

	/**
	 * Updates the image capture maintaining place holder and read only
	 * information
	 */
	@Override
	public void update() {

		String placeHolderText;
		String imagePath;

		placeHolderText = this._modelController.getPlaceholderText();
		imagePath = this._modelController.valueAsStringForDisplay();

		// In read-only mode the action button is hidden and any stored image is loaded directly.
		// An empty path hides the image view.
		if (this._modelController.isReadOnly()) {
			this._actionPopUp.setVisibility(View.GONE);
			
			if (this._imageHelper != null)
				this._imageHelper.cancel();
			
			if (imagePath.isEmpty()) {
				//hide control
				this._image.setVisibility(View.GONE);
			} else {
				//show control
				BitmapHelper.Rotation rotation = BitmapHelper.getOrientationRotated(imagePath);
                this._imageHelper = new LargeImageHelper(this._image, imagePath, rotation);
                this._imageHelper.create();
				this._image.setVisibility(View.VISIBLE);
			}
			
		} else {
			this._actionPopUp.setVisibility(View.VISIBLE);
			this._image.setVisibility(View.VISIBLE);
		}

		// allowNeither hides the action button even when the widget is not read-only.
		if (this._modelController.captureType() == ImageCaptureType.allowNeither) {
			this._actionPopUp.setVisibility(View.GONE);
		}

		// The placeholder is shown only when its text is non-empty and no image path is set.
		if ((placeHolderText != null) && (placeHolderText.length() > 0)) {
			if (imagePath.length() > 0) {
				// Hide
				this._placeHolder.setVisibility(View.GONE);
			} else {
				// Show
				this._placeHolder.setVisibility(View.VISIBLE);
				this._placeHolder.setText(placeHolderText);
			}
		} else {
			this._placeHolder.setVisibility(View.GONE);
		}

	}
	
    private boolean isDownloadsDocument(Uri uri) 
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    
    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the media documents provider.
     */
    private boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    
    /**
     * 
     * @param context
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return 
     * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other file-based ContentProviders.
     */
    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) 
    {
        Cursor cursor = null;
        String column = "_data";
        String path = null;
        int index;
        String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // Returns null when the query yields no cursor or no rows. The cursor is always
            // closed.
            if (cursor != null && cursor.moveToFirst()) {
                index = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
 
        return path;
    }
    
    /**
     * @param context 
     * @param uri The URI to convert to a file path.
     * @return The file path from the given URI, or <code>null</code> will be returned if the file path cannot be obtained.
     */
    private String getFilePath(Context context, Uri uri)
    {
        String filePath = null;
        String selection;
        String[] selectionArgs;
        // DocumentsContract exists only from KitKat, so the version test must come before
        // isDocumentUri.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri))
        {
            if (isDownloadsDocument(uri))
            {
            	// The downloads document id is parsed as a long, so a non-numeric id leaves the
            	// path null.
            	String id = DocumentsContract.getDocumentId(uri);
                try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                }
            } 
            else if (isMediaDocument(uri)) 
            {
                String id = DocumentsContract.getDocumentId(uri);
                // A media document id has the form "type:number", e.g. "image:42" gives "42" as
                // the _id. An id without ':' makes split[1] throw.
                String[] split = id.split(":");

                Uri contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

                // Uses the external image store only when external storage is mounted, otherwise
                // the internal one.
                if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) 
                {
                	contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } 
        else if ("content".equalsIgnoreCase(uri.getScheme())) 
        {
        	// Plain content Uris are queried directly. Any other scheme returns null.
        	filePath = getDataColumn(context, uri, null, null);
        }
        
        return filePath;
    }
    
}
