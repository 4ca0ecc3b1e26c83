/*
 * Shows an HTML value or a URL from the model controller in an embedded WebView, with a
 * back/forward/reload/stop bar, and reports pages the user moves to back to the controller.
 * update() reads the display value and loads it as inline HTML or as a URL. The WebViewClient's
 * onPageStarted passes each new URL to gotoURL, and replaces the page with the controller's
 * blocked text when isBlockedURL is true. Two shared flags tie these paths together:
 * _controlURLRequestInProgress keeps update() from reloading a change the view itself caused, and
 * _haltLoading, set in onPause and cleared in onResume, stops page starts from being reported.
 * createContentView must run before the other methods, because it builds the views and the gesture
 * detector they use.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrolio.agentry.client.android.AgentryAndroidClient;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.Styles;
import com.pelrolio.agentry.core.mvc.screensets.widgets.HTMLDisplayWidgetModelController;

/**
 * A simple HTML display widget that uses Android's WebView for rendering
 */
public class HTMLDisplayWidget extends Widget<HTMLDisplayWidgetModelController> implements View.OnTouchListener {

    private static final String TAG = "HTMLWidget";
    
    private LinearLayout _navLayout;
    WebView _webView;
    GestureDetector _gestureDetector;
    
    Button _nextButton, _prevButton, _reloadButton, _stopButton;
    
    StyleInfo _fieldStyles;
    
    /**
     * Last URL handed to the controller in onPageStarted; onTouch opens this URL, not the tapped
     * element, in an external viewer.
     */
    String _url;
    
    /**
     * Gates the verbose debug logs; the error paths in onReceivedError and update log regardless.
     */
    final static Boolean LOG = false;
    
    /**
     * The request flag is true while a URL change comes from this view (page start or reload), so
     * update() skips reloading; the halt flag is true between onPause and onResume.
     */
    boolean _controlURLRequestInProgress, _haltLoading;

    public HTMLDisplayWidget(HTMLDisplayWidgetModelController interop) {
        super(interop);
    }

    @Override
    protected View createContentView() {
        View contentView = inflateContentView(R.layout.html_display_widget);
        
        RelativeLayout root = (RelativeLayout)contentView.findViewById(R.id.html_root);
        
        _navLayout = (LinearLayout)contentView.findViewById(R.id.NavigationLayout);
        // Registers this widget with the screen-set activity, which must therefore exist before
        // the content view is built.
        _detailScreen.getScreenSetActivity().registerWidgetListener(this);
        
        _webView = new WebView(getContext()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    // On press the view takes focus and stops its parent from intercepting the
                    // gesture, so panning and zooming the page is not taken over by a scrolling
                    // container.
                    case MotionEvent.ACTION_DOWN:
                        if (!hasFocus()) {
                            requestFocus();
                        }                    
                        // disallow the touch request for parent scroll on touch of child view
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    // Release hands interception back to the parent; every action, including these
                    // two, still reaches the normal WebView handling below.
                    case MotionEvent.ACTION_UP:
                        if (!hasFocus()) {
                            requestFocus();
                        }
                        // allow the touch request for parent scroll on touch of child view
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return super.onTouchEvent(ev);
            }
        };
        
        // Fills the root from just below the navigation bar to the bottom edge, full width.
        RelativeLayout.LayoutParams weblp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        weblp.addRule(RelativeLayout.BELOW, _navLayout.getId());
        weblp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        weblp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        weblp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(_webView, weblp);
        _webView.setOnTouchListener(this);
        _nextButton = (Button)contentView.findViewById(R.id.next);
        _nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _modelController.moveForward();
            }
        });
        _prevButton = (Button)contentView.findViewById(R.id.back);
        _prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _modelController.moveBack();
            }
        });
        _reloadButton = (Button)contentView.findViewById(R.id.reload);
        _reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled here and enabled again by onPageStarted once the reload actually
                // begins.
                _stopButton.setEnabled(false);
                _webView.reload();
                // Marks the reload as self-caused, so onPageStarted takes its "already processing"
                // branch and does not report the same URL to the controller again; with no current
                // URL the flag stays false.
                _controlURLRequestInProgress = _webView.getUrl() != null;
            }
        });
        
        _stopButton = (Button)contentView.findViewById(R.id.stop);
        _stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before stopping so a later page start is reported normally instead of
                // being treated as self-caused.
                _controlURLRequestInProgress = false;
                _webView.stopLoading();
            }
        });
        
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url){
                _stopButton.setEnabled(false);
                if (LOG) Log.d(TAG, "PAGE FINISHED LOADING: "+url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs even while halted, so the stop button and visibility still follow the page.
                _stopButton.setEnabled(true);
                view.setVisibility(View.VISIBLE);
                if( _haltLoading ) {
                    if(LOG) Log.i(TAG, "Page start "+url+" [HALT]");
                } else {
                    // Claims the flag before calling gotoURL; if gotoURL leads to update() during
                    // this call, update() sees the flag and does not load the value again, which
                    // would start this handler over.
                    if (!_controlURLRequestInProgress) {
                        _controlURLRequestInProgress = true;        // handle recursive request
                        // Inline HTML loads, such as the blocked-site text or HTML from update(),
                        // start with this prefix and are not reported to the controller.
                        if( url!=null && !url.startsWith("data:text/html")) {
                            if(LOG) Log.i(TAG, "Telling core to go to "+url);
                            _modelController.gotoURL(url);
                            if( url!=null && !"about:blank".equalsIgnoreCase(url) ) {
                                // Must be checked after gotoURL, since the controller decides
                                // about blocking from the URL it was just given.
                                if( _modelController.isBlockedURL() ) {
                                    // core has just informed us that the user is not authorized to view this URL.
                                    _controlURLRequestInProgress = false;   // want to ignore these change
                                    String displayText = _modelController.getWebsiteIsBlockedText();
                                    _webView.loadDataWithBaseURL(null, displayText, "text/html", "utf-8", null );
                                }
                            }
                            // Stored even when the URL was blocked, so onTouch can still reach it.
                            _url = url;
                        } else {
                            if(LOG)Log.i(TAG, "Page start NULL url");
                        }
                    } else {
                        if (LOG) Log.i(TAG, "Page start url "+url+" [ALREADY PROCESSING OTHER REQUEST]");
                    }
                    // Reset on every non-halted page start, so the suppression in update() only
                    // lasts while this handler runs.
                    _controlURLRequestInProgress = false;
                }
                if(LOG)Log.d(TAG, "PAGE START-DONE");
            }
            
            @Override
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                // Shown both in the log and as a toast, for example "error code:-2 <description>
                // <url>".
                String errorMessage = "error code:" + errorCode + " " + description + " " + failingUrl;
                Log.e(TAG, errorMessage);
                AgentryAndroidClient.getInstance().getToastManager().show(errorMessage);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While paused the view loads every URL itself and nothing is redirected.
                if( _haltLoading ) {
                    return false;
                }
                boolean click = false;
                if(LOG)Log.i(TAG, "Blocking on ->" + url.toString() +"<- Value:"+ Boolean.toString(_modelController.isBlockedURL()));
                if (url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".ts") || url.endsWith(".mkv")) {
                    // open in explicit video player
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    _detailScreen.getScreenSetActivity().launchActivity(intent);
                    click = true;
                } else if(url.endsWith("?call")){
                    click = AgentryAndroidClient.getInstance().openURL(url);
                }
                return click;   // true when the URL was handled here
            }
        });
        _webView.getSettings().setBuiltInZoomControls(true);
        _webView.getSettings().setSupportZoom(true);
        _webView.getSettings().setJavaScriptEnabled(true);    // support for embedded videos
        _webView.getSettings().setPluginState(WebSettings.PluginState.ON);  // support for embedded youtube videos
        _webView.getSettings().setUseWideViewPort(true);
        
        // add double tap support
        _gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At or below the display density, one step is tried in, then out. Above it, the
                // loop zooms out at most 10 steps; with density 2.0 and scale 3.0 it steps out
                // until zoomOut fails. If no step succeeded, one zoom-in is tried.
                if (_webView.getScale() <= getContext().getResources().getDisplayMetrics().density) {
                    if (_webView.zoomIn() || _webView.zoomOut()) {
                        return true;
                    }
                } else {
                    int times;
                    for (times = 0; times < 10 && _webView.zoomOut(); times++) {}
                    if (times > 0 || _webView.zoomIn()) {
                        return true;
                    }             
                }
                return false;
            }
        });

        return contentView;
    }
    
    // implement double tap support
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A double tap the detector consumes stops here; every other event is passed on unchanged.
        if (_gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(LOG)Log.i(TAG, "onPause()");
        // Stopping first and then halting means page starts that still arrive after the pause are
        // neither reported nor redirected.
        _webView.stopLoading();
        _haltLoading = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(LOG)Log.i(TAG, "onResume()");
        _haltLoading = false;
        // Any request marked before the pause is abandoned, so the next update() loads normally.
        _controlURLRequestInProgress = false;
    }

    /**
     * Opens the current URL in an external viewer when a YouTube thumbnail is tapped
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
          boolean click = false;
          if (event.getAction() == MotionEvent.ACTION_UP) {
              WebView webView = (WebView) v;
              WebView.HitTestResult hr = webView.getHitTestResult();
              if (hr != null) {
                  String str = hr.getExtra();
                  // Only ACTION_UP over an element whose hit-test extra starts with this host
                  // prefix returns true; that consumes the release so the WebView does not handle
                  // it.
                  if(str != null && _url != null && str.startsWith("http://s.ytimg.com")){
                      Uri uri = Uri.parse(_url);
                      Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                      _detailScreen.getScreenSetActivity().launchActivity(intent);
                      click = true;
                  }
              }
          }
          return click;
    }

    @Override
    public void setEnabled(boolean enabledstate) {
        super.setEnabled(enabledstate);
        getContentView().setEnabled(enabledstate);
        if (_navLayout != null) {
            _navLayout.setEnabled(enabledstate);
            // Navigation buttons follow both the enabled state and the controller's history, so
            // back stays disabled on the first page even when enabled.
            _nextButton.setEnabled(enabledstate && _modelController.canMoveForward());
            _prevButton.setEnabled(enabledstate && _modelController.canMoveBack());
            _reloadButton.setEnabled(enabledstate);
            // The stop button always starts disabled here, whatever the enabled state;
            // onPageStarted turns it on when a load begins.
            _stopButton.setEnabled(false);
        }
        _webView.setEnabled(enabledstate);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            getContentView().setVisibility(View.VISIBLE);
            // The navigation bar is shown only when the controller asks for it.
            _navLayout.setVisibility(_modelController.showNavigationBar() ? View.VISIBLE : View.GONE);
        } else {
            getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void update() {
        // A hidden widget hides its content and skips both the button refresh and any reload.
        if (!_modelController.isVisible()) {
            getContentView().setVisibility(View.GONE);
            return;
        } 
        if (_navLayout != null) {
            if (_enabled) {
                if (_modelController.showNavigationBar()) {
                    _prevButton.setEnabled(_modelController.canMoveBack());
                    _nextButton.setEnabled(_modelController.canMoveForward());
                    _reloadButton.setEnabled(true);
                    // Here the stop button is enabled whenever the bar is shown, even with no load
                    // in progress.
                    _stopButton.setEnabled(true);
                    if( _navLayout.getVisibility() != View.VISIBLE) {
                        _navLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    _navLayout.setVisibility(View.GONE);
                }
            } else {
                if(LOG)Log.i(TAG, "Nav Controller is disable");
            }
        } else {
            if(LOG)Log.i(TAG, "No Nav Layout");
        }
        String displayText = _modelController.valueAsStringForDisplay();
        // Set only while onPageStarted or a reload is in progress, so the value the controller now
        // holds came from the view itself.
        if( _controlURLRequestInProgress ) {
            // ignore change caused by us telling core to go to a new URL
            if(LOG)Log.i(TAG, "update(IGNORING: "+displayText+")");
        } else { 
            // normal update
            if (_modelController.isDisplayValueHTML()) {
                if(LOG)Log.i(TAG, "update(URL is HTML: "+displayText+")");
                // A null HTML value is logged and the current page is left as it is.
                if (displayText != null) {
                    _webView.loadDataWithBaseURL(null, displayText,"text/html","utf-8",null);
                } else {
                   Log.e(TAG, "HTML TEXT to display was NULL");
                }
            } else {
                if( displayText!=null ) {
                    if (displayText.endsWith(".pdf")) {
                        if(LOG)Log.i(TAG, "udpate(PDF: "+displayText+")");
                        displayText = "https://docs.google.com/gview?embedded=true&url=" + displayText;
                        _webView.loadUrl(displayText);
                    } else {
                        if(LOG)Log.i(TAG, "update(Going to URL: "+displayText+")");
                        _webView.loadUrl(displayText);
                    }
                }
            }
        }
    }
    
    @Override
    public void updateFieldStyle() {
        super.updateFieldStyle();
        Styles style = new Styles();
        // parse returns true when the style JSON gives no custom style, in which case the bar
        // keeps the standard header toolbar color.
        boolean isDefault = style.parse(_modelController.getFieldStyleJSONString());
        if (_navLayout != null) {
            if (isDefault) {
                _navLayout.setBackgroundResource(R.color.header_toolbar_background);
            } else {
                _navLayout.setBackgroundColor(style.getBackgroundColorAsInt());
            }
        }
    }
}
