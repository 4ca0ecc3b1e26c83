/*
 * Lets the user draw a signature in a pop-up dialog and sends it to the model controller as an
 * 8-bit image. Pressing the inline button commits the focused field's input, shows the dialog and
 * starts listening to the accelerometer so that a shake clears the drawing. The inner paint view
 * turns touch gestures into smoothed strokes on an off-screen bitmap and keeps a bounding box of
 * the touched points. Done draws the text and time stamps onto that bitmap, encodes it through
 * sendBitmap and dismisses the dialog. Done, cancel and dismissal each unregister the shake
 * listener.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.listeners.ShakeEventListener;
import com.pelrolio.agentry.core.SignatureEncodeFormat;
import com.pelrolio.agentry.core.mvc.screensets.widgets.SignatureCaptureWidgetModelController;

/**
 * Implements Signature Capture Dialog.
 */
public class SignatureCaptureWidget extends Widget<SignatureCaptureWidgetModelController> {

    private static final String TAG = "SignatureCaptureWidget";

    /**
     * Accelerometer access used only for shake-to-clear; the listener is registered when the
     * dialog opens and unregistered on done, cancel or dismiss.
     */
    SensorManager _sensorManager;
    ShakeEventListener _sensorListener;

    /**
     * Dialog holder class. These are used to hold all of the widgets that are part of the
     * Dialog.
     */
    class DialogHolder {
        /**
         * Filled once by createSignatureCaptureDialog and kept in _dialog, so each button press
         * reuses the same dialog, root view and paint view.
         */
        Dialog _dlg;
        View _top;
        MyPaintView _paintView;
    }

    /**
     * My paint view.
     */
    class MyPaintView extends View {

        /**
         * Last accepted touch point; touchMove measures movement from it and uses it as the curve
         * control point.
         */
        private float _x;
        private float _y;
        /**
         * Moves shorter than one pixel on both axes are ignored, so tiny jitter adds no path
         * segments or bounds.
         */
        private static final float TOUCH_TOLERANCE = 1;

        /**
         * Pixel offsets for the stamps that addStringLowerLeft and addStringUpperLeft draw onto
         * the bitmap.
         */
        private static final int TEXT_LEFT_OFFSET = 5;
        private static final int TEXT_BOTTOM_OFFSET = 20;
        private static final int TEXT_TOP_OFFSET = 5;

        /**
         * Off-screen image holding finished strokes and stamps, drawn into through _canvas; it is
         * what sendBitmap encodes, and onSizeChanged replaces it.
         */
        private Bitmap _bitmap;
        private Canvas _canvas;
        /**
         * Stroke in progress; onDraw shows it live, and touchUp commits it to the bitmap.
         */
        private Path _path;
        private Paint _bitmapPaint;
        private Paint _linePaint;

        private TextPaint _textPaint;
        /**
         * Bounding box of the recorded touch points; while _usedSet is false there is no point
         * yet, and the size getters return 0.
         */
        private boolean _usedSet;
        private float _minUsedX;
        private float _minUsedY;
        private float _maxUsedX;
        private float _maxUsedY;

        public MyPaintView(final Context c) {
            super(c);

            _path = new Path();
            _bitmapPaint = new Paint(Paint.DITHER_FLAG);

            _textPaint = new TextPaint(Paint.DITHER_FLAG);
            _textPaint.setTextSize(18);
            _textPaint.setColor(SIGNATURE_COLOR);

            _linePaint = new Paint();
            _linePaint.setAntiAlias(true);
            _linePaint.setDither(true);
            _linePaint.setColor(SIGNATURE_COLOR);
            _linePaint.setStyle(Paint.Style.STROKE);
            _linePaint.setStrokeJoin(Paint.Join.ROUND);
            _linePaint.setStrokeCap(Paint.Cap.ROUND);
            _linePaint.setStrokeWidth(6);
        }

        /**
         * Draws onto the bitmap rather than the screen, so the text becomes part of the sent
         * image; null or empty strings are skipped. It needs _canvas, which exists only after a
         * nonzero size change.
         */
        void addString(String tag, int x, int y) {
            if (tag != null && tag.length() > 0) {
                _canvas.drawText(tag, x, y, _textPaint);
                invalidate();
            }
        }

        void addStringLowerLeft(String tag) {
            // Puts the baseline 20 px above the bottom edge, e.g. y = 280 in a view 300 px tall.
            addString(tag, TEXT_LEFT_OFFSET, getHeight() - TEXT_BOTTOM_OFFSET);
        }

        void addStringUpperLeft(String tag) {
            // ascent() is negative, so subtracting it moves the baseline down by the text's
            // ascent; with an ascent of -17 the baseline is at y = 22 and the text top sits about
            // 5 px from the top.
            addString(tag, TEXT_LEFT_OFFSET, TEXT_TOP_OFFSET - (int) _textPaint.ascent());
        }

        void addTimeStamps() {
            // Called by the done button just before sendBitmap, so both stamps end up in the
            // image; they are not counted in the signature bounds.
            addStringLowerLeft(_modelController.signatureTimestamp());
            addStringUpperLeft(_modelController.signatureTextStamp());
        }

        void clear() {
            if (_canvas != null) {
                // Fills the bitmap opaque white, which sendBitmap encodes as 0xFF; with no canvas
                // yet, only the bounds flag is reset.
                _canvas.drawColor(0xFFFFFFFF);
                invalidate();
            }
            _usedSet = false;
        }

        Bitmap getBitmap() {
            return _bitmap;
        }

        public int getSignatureHeight() {
            // The truncated span of the recorded points plus one: a minimum of 10.0 and a maximum
            // of 50.5 give (int) 41.5 = 41. Stroke width and curve midpoints are not counted.
            if (_usedSet)
                return (int) (_maxUsedY - _minUsedY + 1);
            else
                return 0;
        }

        public int getSignatureWidth() {
            if (_usedSet)
                return (int) (_maxUsedX - _minUsedX + 1);
            else
                return 0;
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            if (_bitmap != null) {
                // Paints gray first, then the bitmap, then the unfinished stroke on top so it
                // shows while the finger moves.
                canvas.drawColor(0xFFAAAAAA);
                canvas.drawBitmap(_bitmap, 0, 0, _bitmapPaint);
                canvas.drawPath(_path, _linePaint);
            }
        }

        @Override
        protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // With a zero dimension no bitmap can be made; any other size change creates a new
            // blank white bitmap and drops what was drawn.
            if (w != 0 && h != 0) {
                _bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                _canvas = new Canvas(_bitmap);
                clear();
            }
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            final float x = event.getX();
            final float y = event.getY();

            // Each handled action repaints. Returning true for every event keeps the MOVE and UP
            // events of a gesture coming to this view.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
            }
            return true;
        }

        private void record(final float x, final float y) {
            // The first point sets all four bounds; later points can only widen them.
            if (_usedSet) {
                if (x < _minUsedX) {
                    _minUsedX = x;
                }
                if (x > _maxUsedX) {
                    _maxUsedX = x;
                }
                if (y < _minUsedY) {
                    _minUsedY = y;
                }
                if (y > _maxUsedY) {
                    _maxUsedY = y;
                }
            } else {
                _usedSet = true;
                _minUsedX = x;
                _maxUsedX = x;
                _minUsedY = y;
                _maxUsedY = y;
            }
        }

        private void touchMove(final float x, final float y) {
            final float dx = Math.abs(x - _x);
            final float dy = Math.abs(y - _y);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Uses the previous point as control and the midpoint as end, so the segments join
                // smoothly; moving from (10,10) to (14,12) ends the segment at (12,11).
                _path.quadTo(_x, _y, (x + _x) / 2, (y + _y) / 2);
                _x = x;
                _y = y;
                record(x, y);
            }
        }

        private void touchStart(final float x, final float y) {
            // Each new touch starts a fresh path; earlier strokes are already in the bitmap.
            _path.reset();
            _path.moveTo(x, y);
            _x = x;
            _y = y;
            record(x, y);
        }

        private void touchUp() {
            // Runs from the last midpoint to the last accepted point, then commits the stroke to
            // the bitmap and empties the path so onDraw no longer draws it separately.
            _path.lineTo(_x, _y);
            _canvas.drawPath(_path, _linePaint);
            _path.reset();
        }
    }

    /**
     * Ink color for strokes and stamps. sendBitmap turns only pixels exactly equal to it into
     * 0x00, so the blended edge pixels of the anti-aliased strokes become 0xFF.
     */
    private static final int SIGNATURE_COLOR = 0xFF000000;

    TextView _textStamp;
    TextView _timeStamp;

    MyPaintView _signaturePaintView;

    private Button _button;

    private DialogHolder _dialog;

    public SignatureCaptureWidget(final SignatureCaptureWidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {
        // Builds the inline button; its click handler and the shake listener below both act on the
        // paint view created later with the dialog.
        final View buttonLayout = inflateContentView(R.layout.pop_up_button_layout);

        _sensorListener = new ShakeEventListener();
        _sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        _sensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The null check covers shakes before any dialog has been built; a shake clears
                // strokes and bounds and refreshes the stamp labels.
                if (_signaturePaintView != null) {
                    _signaturePaintView.clear();
                    updateStamp();
                }
            }
        });

        _button = (Button) buttonLayout.findViewById(R.id.pop_up_button);

        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Processes the focused field's pending input before the dialog opens over the
                // screen.
                _detailScreen.processInputWithCurrentFocus();
                launchSignatureCaptureDialog();
                updateStamp();
                _sensorManager.registerListener(_sensorListener, _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_UI);

            }
        });

        return buttonLayout;
    }

    DialogHolder createSignatureCaptureDialog() {
        final DialogHolder holder = new DialogHolder();
        final Dialog dialog = new Dialog(getContext(), R.style.PopUpWindowDialog);
        holder._dlg = dialog;

        // A null title hides the title view instead of showing it empty.
        final String title = _modelController.captureWindowTitle();

        final LayoutInflater factory = LayoutInflater.from(getContext());
        final View dialogTop = factory.inflate(R.layout.signature_dialog, null);
        holder._top = dialogTop;

        final FrameLayout content = (FrameLayout) dialogTop.findViewById(R.id.content);
        final TextView signatureDialogTitle = (TextView) dialogTop.findViewById(R.id.signature_dialog_title);
        if (title != null) {
            signatureDialogTitle.setText(title);
        } else {
            signatureDialogTitle.setVisibility(View.GONE);
        }
        // Also kept in _signaturePaintView, which the button handlers, the shake listener and
        // sendBitmap use.
        _signaturePaintView = new MyPaintView(getContext());
        holder._paintView = _signaturePaintView;
        _signaturePaintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        content.addView(_signaturePaintView);

        _textStamp = (TextView) dialogTop.findViewById(R.id.signature_text_stamp);
        _timeStamp = (TextView) dialogTop.findViewById(R.id.signature_time_stamp);
        updateStamp();

        final Button doneButton = (Button) dialogTop.findViewById(R.id.done);

        CharSequence doneButtonText = _modelController.doneButtonText();
        if (doneButtonText != null) {
            doneButton.setText(doneButtonText);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Order matters: the stamps are drawn into the bitmap before it is encoded, and
                // update() then refreshes this widget from the model.
                _signaturePaintView.addTimeStamps();
                sendBitmap(_signaturePaintView);
                getDialog()._dlg.dismiss();
                _sensorManager.unregisterListener(_sensorListener);

                update();
            }
        });

        final Button clearButton = (Button) dialogTop.findViewById(R.id.clear);
        CharSequence clearButtonText = _modelController.clearButtonText();
        if (clearButtonText != null) {
            clearButton.setText(clearButtonText);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clears strokes and bounds but leaves the dialog open.
                _signaturePaintView.clear();
                updateStamp();
            }
        });

        final Button cancelButton = (Button) dialogTop.findViewById(R.id.cancel);
        CharSequence cancelButtonText = _modelController.cancelButtonText();
        if (cancelButtonText != null) {
            cancelButton.setText(cancelButtonText);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clears before dismissing, so nothing is sent.
                _signaturePaintView.clear();
                getDialog()._dlg.dismiss();
                _sensorManager.unregisterListener(_sensorListener);
            }
        });

        // Also unregisters when the dialog closes by other means, such as the back key, so the
        // listener does not outlive the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface d) {
                _sensorManager.unregisterListener(_sensorListener);
            }
        });

        dialog.setContentView(dialogTop);
        return holder;
    }

    @Override
    protected TextView[] getContentTextViews() {
        return new TextView[] { _button };
    }

    /**
     * Get the dialog holder object.
     * 
     * @return The dialog holder object.
     */
    public DialogHolder getDialog() {
        return _dialog;
    }

    /**
     * Creates the dialog on the first call and reuses it later; on each call it reapplies the
     * model's size limits and clears the paint view.
     */
    Dialog getSignatureCaptureDialog() {
        // create the dialog if needed
        if (_dialog == null)
            _dialog = createSignatureCaptureDialog();

        // A size of 0 from the model means fill the parent
        int width = _modelController.signatureWindowMaxWidth();
        int height = _modelController.signatureWindowMaxHeight();
        int dialogWidth;
        int viewWidth;
        int dialogHeight;
        int viewHeight;
        // Example: width 400 and height 0 give a root view 400 px wide in a window that wraps its
        // width, with fill-parent height for both.
        if (width == 0) {
            viewWidth = LinearLayout.LayoutParams.FILL_PARENT;
            dialogWidth = LinearLayout.LayoutParams.FILL_PARENT;
        } else {
            viewWidth = width;
            dialogWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (height == 0) {
            viewHeight = LinearLayout.LayoutParams.FILL_PARENT;
            dialogHeight = LinearLayout.LayoutParams.FILL_PARENT;
        } else {
            viewHeight = height;
            dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        _dialog._top.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));

        _dialog._dlg.getWindow().setLayout(dialogWidth, dialogHeight);

        _dialog._paintView.clear();

        Log.i(TAG, "Signature Capture Dialog " + width + " x " + height);

        return _dialog._dlg;
    }

    void launchSignatureCaptureDialog() {
        Dialog dlg = getSignatureCaptureDialog();

        dlg.show();
        _sensorManager.registerListener(_sensorListener, _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void performClickActions() {
        // Clicks the button only while enabled, taking the same path as a user tap.
        if (_enabled)
            _button.performClick();
    }

    void updateStamp() {
        String textStamp = _modelController.signatureTextStamp();
        String timeStamp = _modelController.signatureTimestamp();
        // Either label is still null until the dialog is first created.
        if (_textStamp != null) {
            _textStamp.setText(textStamp);
        }
        if (_timeStamp != null) {
            _timeStamp.setText(timeStamp);
        }
    }

    /**
     * Encodes one byte per pixel, row by row from the top left: pixel (k, j) goes to index j *
     * width + k, so a 300x200 bitmap yields 60000 bytes. It relies on the bitmap that
     * onSizeChanged creates.
     */
    void sendBitmap(final MyPaintView paintView) {
        final Bitmap bmp = paintView.getBitmap();
        int width = bmp.getWidth(), height = bmp.getHeight();
        byte[] rawBytes = new byte[width * height];

        int i = 0;
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++) {
                int pixelColor = bmp.getPixel(k, j);
                byte bit;
                if (pixelColor == SIGNATURE_COLOR)
                    bit = (byte) 0x00;
                else
                    bit = (byte) 0xFF;
                rawBytes[i++] = bit;
            }
        }

        // Passes the full image size together with the span of the touch points, which is 0x0 if
        // nothing was drawn.
        _modelController.processInput(rawBytes, width, height, paintView.getSignatureWidth(), paintView.getSignatureHeight(),
                SignatureEncodeFormat.BPP8_WhiteIs255_TopLeftOrigin);
        Log.i(TAG, "Sent a " + width + "x" + height + " image to core with a " + paintView.getSignatureWidth() + "x" + paintView.getSignatureHeight() + " signature spread");
    }

    @Override
    public void setEnabled(final boolean enabledState) {
        super.setEnabled(enabledState);
        _button.setEnabled(_enabled);
    }

    @Override
    public void updateValidationMessage(final boolean valid, final String validationMessage) {
        super.updateValidationMessage(valid, validationMessage);

        final String placeHolderText = _modelController.getPlaceholderText();
        final String displayText = _modelController.getDisplayText();

        // While invalid, the button shows a non-empty placeholder; otherwise it shows the display
        // text.
        if (!valid && placeHolderText.length() > 0) {
            _button.setText(placeHolderText);
        } else {
            _button.setText(displayText);
        }
    }

    @Override
    public void updateBlockingLogItemChange() {
        _button.setEnabled(_enabled);
    }

    @Override
    public void update() {
        super.update();
        updateStamp();
    }

}
