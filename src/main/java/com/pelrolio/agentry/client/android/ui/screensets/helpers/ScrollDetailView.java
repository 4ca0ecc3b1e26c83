/*
 * A vertical `ScrollView` that shares drag gestures with scrollable views nested inside it. Each
 * layout pass rebuilds the list of pass-through views. On each intercepted touch,
 * `ViewDetectResult` finds which of those views lie under the raw screen point. If a drag heads in
 * a direction where such a view can still scroll, the event is left to that view; otherwise the
 * normal `ScrollView` interception decides. Non-move events reset `DirectionDetect`, which also
 * saves scroll offsets that `onLayout` restores.
 */
package com.pelrolio.agentry.client.android.ui.screensets.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sap.mobile.platform.client.openui.adapters.FieldAdapter;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.TileScreenSetWidget;

import java.util.ArrayList;

public class ScrollDetailView extends ScrollView {
	static final String TAG = "ScrollDetailView";
	/**
	 * Debug logging is off while this stays false.
	 */
	static final Boolean LOG = false;

	/**
	 * Rebuilt on every `onLayout`; `ViewDetectResult.detect` hit-tests only these views.
	 */
	ArrayList<View> _passThruViews = new ArrayList<View>();

	/**
	 * Saved by `savePosition` and restored in `onLayout`.
	 */
	private int _lastScrollY;
	/**
	 * Height from the last `onMeasure`, or 0 when the parent left it unspecified.
	 */
	private int _specifiedHeight;
	private ViewDetectResult _detectResult = new ViewDetectResult();
	private DirectionDetect _dirDetect = new DirectionDetect();

	public ScrollDetailView(Context context) {
		super(context);
	}

	public ScrollDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Walks the whole subtree. Matching views are still descended into, so scrollers nested inside
	 * a matched view are collected too. Any view carrying a touch query handler tag counts,
	 * whatever its type.
	 */
	void gatherPassThruViews(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View w = parent.getChildAt(i);
			if ((w instanceof ListView) || (w instanceof ScrollView) || (w instanceof HorizontalScrollView)
					|| (w instanceof WebView) || (w instanceof TileScreenSetWidget)
					|| (w.getTag(R.id.touch_query_handler) != null)) {
				_passThruViews.add(w);
			}

			if (w instanceof ViewGroup) gatherPassThruViews((ViewGroup) w);
		}
	}
	
	public int getSpecifiedHeight() {
	    return _specifiedHeight;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;

		// Raw screen coordinates are used because `inView` tests against screen-space bounds.
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();

		_detectResult.detect(x, y);

		// detection as needed
		if (_detectResult.hasView()) {

			// Down, up and cancel all record this y as the direction baseline and save scroll
			// offsets.
			if (ev.getAction() != MotionEvent.ACTION_MOVE) {
				_dirDetect.reset(y);
			}
			else {
				// Direction is measured from the last non-move event, not the previous move. Down
				// at y=500 then a move to 480 gives delta 20, which counts as moving up, so the
				// check is whether the touched view can scroll further down.
				if (_dirDetect.isMovingUp(y)) {
					// moving up... so we need to check to see if we're on the bottom...
					if (!_detectResult.canScrollDown()) {
						if (LOG) Log.d(TAG, "Moving up, on bottom edge.");
					}
					else {
						if (LOG) Log.d(TAG, "Moving up, NOT on bottom edge.");
						// the touched view can still scroll, so leave the event to it
						return res;
					}					
				}
				else {
					// moving down... so we need to check to see if we're on the top...
					if (!_detectResult.canScrollUp()) {
						if (LOG) Log.d(TAG, "Moving down, on top edge.");
					}
					else {
						if (LOG) Log.d(TAG, "Moving down, NOT on top edge.");
						// the touched view can still scroll, so leave the event to it
						return res;
					}
				}				
			}
		}
		
		// Reached when no pass-through view is under the finger or the touched views are at the
		// edge in the drag direction. `res` is still false here, so the `ScrollView` decides.
		if (res == false) {
		    res = super.onInterceptTouchEvent(ev);
		}

		return res;
	}	

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cleared first so views removed since the last layout are not hit-tested.
        this._passThruViews.clear();
        gatherPassThruViews(this);
        
        // find all web views/listviews, when we redraw, force the full screen
        // scroll positions to sync with their scroll positions.
        if (_passThruViews.size() > 0) {            
            for (int i = 0; i < _passThruViews.size(); i++) {
                View myView = _passThruViews.get(i);
                                
                // When pass-through views exist, only nested `ScrollDetailView`s get their saved
                // offsets back and this view's own offset is left alone. Otherwise this view
                // returns to its own saved offset.
                if (myView instanceof ScrollDetailView) {
                    myView.scrollTo(0, ((ScrollDetailView)myView)._lastScrollY);
                }
            }
        }
        else {
            scrollTo(0, _lastScrollY);
        }
    }
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
	    // `EXACTLY` and `AT_MOST` both record the given size.
	    if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
	        _specifiedHeight = MeasureSpec.getSize(heightSpec);
	    }
	    else {
	        _specifiedHeight = 0;            
	    }
	    
		super.onMeasure(widthSpec, heightSpec);
	}

    /**
     * Mirrors the branch in `onLayout`, so what is saved here is exactly what the next layout
     * restores.
     */
    public void savePosition() {
        if (_passThruViews.size() > 0) {                 
            for (int i = 0; i < _passThruViews.size(); i++) {
                View myView = _passThruViews.get(i);
                
                if (myView instanceof ScrollDetailView) {
                    ((ScrollDetailView)myView)._lastScrollY = myView.getScrollY();
                }
            }
        }
        else {
            _lastScrollY = getScrollY();
        }
    }
    
    /**
     * Tracks the baseline y of the current gesture to tell upward from downward drags.
     */
    class DirectionDetect {
        private int _lastY;
        
        public boolean isMovingUp(int y) {
            boolean res;
            
            int delta = _lastY - y;
                       
            // A delta of 0 counts as not moving up, so a move with no vertical change takes the
            // downward branch and checks the top edge.
            if (delta > 0) { 
                res = true;
            }
            else {
                res = false;
            }            
            
            return res;
        }
        
        public void reset(int y) {
            _lastY = y;
            
            // Current implementation stores this here so that the next time onLayout is 
            // called (before the user touches the scroll, obviously), the list views 
            // or other scrollable views get re-positioned.
            savePosition();
        }
    }

	/**
	 * Hit-tests the pass-through views for one touch point and answers whether any touched view
	 * can still scroll up or down.
	 */
	class ViewDetectResult {
		private ArrayList<View> _primary = new ArrayList<View>();
		private int _x;
		private int _y;

		/**
		 * Keeps only shown views whose visible area contains the point, and stores the point for
		 * `getBestView`.
		 */
		public void detect(int x, int y) {
			_x = x;
			_y = y;
			_primary.clear();

			for (View w : _passThruViews) {
				if (w.isShown() && inView(w, x, y)) {
					_primary.add(w);
				}
			}
		}

		ArrayList<View> getSubViews(ViewGroup parent) {
			ArrayList<View> list = new ArrayList<View>();
			getSubViews(parent, list);
			return list;
		}

		/**
		 * Stops descending at the first scrollable match on each branch. Unlike
		 * `gatherPassThruViews`, it ignores `HorizontalScrollView`s and touch-handler tags.
		 */
		void getSubViews(ViewGroup parent, ArrayList<View> list) {
			for (int i = 0; i < parent.getChildCount(); i++) {
				View w = parent.getChildAt(i);

				if ((w instanceof ListView) || (w instanceof ScrollView) || (w instanceof WebView)
						|| (w instanceof TileScreenSetWidget)) {
					list.add(w);
				}
				else if (w instanceof ViewGroup) {
					getSubViews((ViewGroup) w, list);
				}
			}
		}

		/**
		 * A single candidate is returned without a hit test. With several, the first one
		 * containing the stored point wins, falling back to the first in the list. An empty list
		 * gives null.
		 */
		View getBestView(ArrayList<View> views) {
			View res = null;

			if (views.size() == 1) {
				res = views.get(0);
			}
			else {
				for (View w : views) {
					if (this.inView(w, this._x, this._y)) {
						res = w;
						break;
					}
				}
			}

			if (res == null) {
				if (views.size() > 0) res = views.get(0);
			}

			return res;
		}

		boolean hasView() {
			return (this._primary.size() > 0);
		}

		/**
		 * The hit box uses the visible area's screen origin plus the visible size, with both ends inclusive. For
		 * example, (100,200) with 50x40 visible covers x 100..149 and y 200..239.
		 */
		boolean inView(View view, int screenX, int screenY) {
			Rect r = new Rect();
			view.getGlobalVisibleRect(r, null);
			int visibleWidth = r.right - r.left;
			int visibleHeight = r.bottom - r.top;

			int[] locOnScreen = new int[2];
			view.getLocationOnScreen(locOnScreen);

			int[] locInWindow = new int[2];
			view.getLocationInWindow(locInWindow);

			// Shifts the window-relative rectangle into screen space by the window's screen
			// offset. With a rect top of 150, a view at screen y 250 and window y 200, `topY` is
			// 200.
			int leftX = r.left + locOnScreen[0] - locInWindow[0];
			int topY = r.top + locOnScreen[1] - locInWindow[1];
			int rightX = leftX + visibleWidth - 1;
			int bottomY = topY + visibleHeight - 1;

			return ((screenY >= topY) && (screenY <= bottomY) && (screenX >= leftX) && (screenX <= rightX));
		}

		/**
		 * A touch query handler tag, when present and of the right type, decides alone. A tag of
		 * another type is logged and ignored, and the view-type checks below apply.
		 */
		boolean canScrollDown(View w) {
			boolean res = false;

			if (w == null) {
				res = false;
			}
			else {
			    try {
	                FieldAdapter.TouchQueryHandler tqh = (FieldAdapter.TouchQueryHandler) w
                            .getTag(R.id.touch_query_handler);
	                
	                if (tqh != null) {
	                    return !tqh.isOnBottomEdge();
	                }
	                else {
	                    res = true;
	                }
			    } catch (ClassCastException ex) {
			        if (LOG) {
			            Log.d(TAG, "Could not cast touch query handler.  Continuing like normal.");
			        }
		            res = true;
			    }

				// if it's null, or the touch query handler isn't there, then we
				// continue as usual.
				if (res == true) {
					if (w instanceof ListView) {
						ListView listView = (ListView) w;
						res = false;

						// A list with no children cannot scroll down.
						int childCount = listView.getChildCount();

						if (childCount > 0) {
							// If the last adapter item is visible and the last child fits inside
							// the list height, the list is at its bottom. Otherwise more content
							// lies below.
							if ((listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1)
									&& (listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight())) {
								View child = listView.getChildAt(listView.getLastVisiblePosition());
								if (child != null) {
									if (child.getBottom() > listView.getHeight()) res = true; // more
																								// to
																								// scroll!
								}
							}
							else {
								res = true;
							}
						}
					}
					else if (w instanceof ScrollView) {
						ScrollView scrollView = (ScrollView) w;
						// Example: `scrollY` 300 plus height 500 gives 800, which is below a child
						// height of 1000, so the view can still scroll down.
						int scrollPos = scrollView.getScrollY() + scrollView.getHeight();
						View child = scrollView.getChildAt(0);

						res = scrollPos < child.getHeight();
					}
					else if (w instanceof HorizontalScrollView) {
						// Delegates to the best nested scrollable under the touch. With none,
						// `getBestView` returns null, which yields false.
						ArrayList<View> views = this.getSubViews((ViewGroup) w);
						View v = this.getBestView(views);
						res = canScrollDown(v);
					}
					else if (w instanceof WebView) {
						WebView webView = (WebView) w;
						int scrollPos = webView.getScrollY();
						// Content height is multiplied by the zoom scale. For content 1000 at
						// scale 1.5 the document height is 1500; `scrollY` 900 plus height 600
						// equals 1500, so the view is at the bottom.
						int docHeight = (int) (webView.getContentHeight() * webView.getScale());
						int height = webView.getHeight();

						res = ((scrollPos + height) < docHeight);
					}
					else if (w instanceof TileScreenSetWidget) {
						ArrayList<View> views = this.getSubViews((TileScreenSetWidget) w);
						View v = this.getBestView(views);
						res = canScrollDown(v);
					}
					else {
						// Any other tagged view without a usable handler is treated as still able
						// to scroll.
						res = true;
					}
				}
			}

			return res;
		}

		/**
		 * True if any touched view can scroll down; false when no view was touched.
		 */
		boolean canScrollDown() {
			boolean res = false;

			for (View view : this._primary) {
				if (canScrollDown(view)) {
					res = true;
					break;
				}
			}

			return res;
		}

		/**
		 * Same structure as `canScrollDown(View)`, but tests the top edge.
		 */
		boolean canScrollUp(View w) {
			boolean res = false;

			if (w == null) {
				res = false;
			}
			else {
			    try {
	                FieldAdapter.TouchQueryHandler tqh = (FieldAdapter.TouchQueryHandler) w
                            .getTag(R.id.touch_query_handler);
	                
	                if (tqh != null) {
	                    return !tqh.isOnTopEdge();
	                }
	                else {
	                    res = true;
	                }
			    } catch (ClassCastException ex) {
                    if (LOG) {
                        Log.d(TAG, "Could not cast touch query handler.  Continuing like normal.");
                    }
                    res = true;
			    }

				// if the touch query handler was null, well, we'll continue as
				// usual!
				if (res == true) {
					if (w instanceof ListView) {
						ListView listView = (ListView) w;

						res = false;

						// At first position 0, a first child whose top is above 0 means the list
						// is partly scrolled. With no children the child is null and the result
						// stays false.
						if (listView.getFirstVisiblePosition() == 0) {
							View child = listView.getChildAt(listView.getFirstVisiblePosition());

							if (child != null) {
								if (child.getTop() < 0) res = true; // scrolled
																	// down
							}
						}
						else {
							res = true;
						}
					}
					else if (w instanceof ScrollView) {
						ScrollView scrollView = (ScrollView) w;
						int scrollPos = scrollView.getScrollY();

						// A scroll offset of 0 means the view is at its top.
						if (scrollPos == 0) {
							res = false;
						}
						else {
							res = true;
						}
					}
					else if (w instanceof HorizontalScrollView) {
						ArrayList<View> views = this.getSubViews((ViewGroup) w);
						View v = this.getBestView(views);
						res = canScrollUp(v);
					}
					else if (w instanceof WebView) {
						WebView webView = (WebView) w;
						int scrollPos = webView.getScrollY();

						if (scrollPos == 0) {
							res = false;
						}
						else {
							res = true;
						}
					}
					else if (w instanceof TileScreenSetWidget) {
						// Tile widgets resolve to their best nested scrollable, as horizontal
						// scroll views do.
						ArrayList<View> views = this.getSubViews((TileScreenSetWidget) w);
						View v = this.getBestView(views);
						res = canScrollUp(v);
					}
					else {
						res = true;
					}
				}
			}

			return res;
		}

		/**
		 * True if any touched view can scroll up; false when no view was touched.
		 */
		boolean canScrollUp() {
			boolean res = false;

			for (View view : this._primary) {
				if (canScrollUp(view)) {
					res = true;
					break;
				}
			}

			return res;
		}
	}
}
