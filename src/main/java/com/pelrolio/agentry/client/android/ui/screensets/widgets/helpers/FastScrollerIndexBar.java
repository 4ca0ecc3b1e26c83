package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.pelrolio.agentry.client.android.R;

/**
 * A single class that handles everything related to the 'FastScroll' widget. The widget is an index bar on the right side of the AbsListView.
 */
class FastScrollerIndexBar extends DataSetObserver
{
  /**
   * Tag and switch for log output; with LOG false nothing is logged.
   */
  static final String TAG = "FastScrollIndexBar";

  static final boolean LOG = false;

  @Override
  public void onInvalidated()
  {
    // Until initSectionsFromIndexer has found a SectionIndexer, reset() would dereference a null
    // indexer, so adapter callbacks are ignored.
    if (_sectionsAll == null || _sectionIndexer == null)
    {
      // Adapter not ready yet
      return;
    }

    reset();
  }

  @Override
  public void onChanged()
  {
    if (_sectionsAll == null || _sectionIndexer == null)
    {
      // Adapter not ready yet
      return;
    }

    reset();
    // Unlike onInvalidated, a change also redraws the list so the bar shows the new sections at
    // once.
    _list.invalidate();
  }

  /**
   * Clearing _sectionsVisible makes the next draw rebuild the sampled letters and their spacing. A
   * value of -1 means no top section is known, which hides the hover letter and outline until the
   * next onScroll.
   */
  void reset()
  {
    // Reset the indexer and sections
    _sectionsAll = _sectionIndexer.getSections();
    _sectionsVisible = null;
    _topMostSectionSeenInAll = -1;
    _topMostSectionSeenInVisible = -1;
    _topMostSectionSeenInVisibleIsAfter = false;
  }

  
  /**
   * This class controls the fade-out of the draggable index bar and the letter that pops up for feedback when the user dragging the bar.
   */
  public class ScrollFade implements Runnable
  {
    /**
     * The bar holds for FADE_INITIAL_DELAY, then fades over FADE_DURATION_BAR, checked every
     * FADE_INTERVAL. The letter popup fades over FADE_DURATION_LETTER.
     */
    private static final long FADE_DURATION_BAR = 900L;

    private static final long FADE_DURATION_LETTER = 1400L;

    private static final long FADE_INTERVAL = 100L;

    private static final long FADE_INITIAL_DELAY = 1200L;

    private boolean _fading;

    private boolean _firstTime;

    private boolean _initialDelay;

    private boolean _fullyVisible;

    long _startTimeFinalFade;

    long _startTimeHoverLetter;

    /**
     * Get the alpha value to use when painting the letter popup.
     * 
     * @return The alpha [0-255]
     */
    public int getAlphaHoverLetter()
    {
      // Linear fade of the letter popup
      long now = SystemClock.uptimeMillis();
      // The letter fade is driven only by redraws, not by run().
      long diff = now - _startTimeHoverLetter;
      int alpha; 
      
      if (diff >= FADE_DURATION_LETTER)
      {
        alpha = 40;
      }
      else 
      {
        // from 200 down towards 40
        alpha = (int) (200.0F - 161.0F * diff / FADE_DURATION_LETTER);
      }

      return alpha;
    }

    /**
     * Get the alpha value to use when painting the draggable index bar
     * @return The alpha [0-255]
     */
    public int getAlphaIndexBar()
    {
      int alpha;

      if (!_fading)
      {
        // 208 while the bar is in use, 64 at rest.
        alpha = _fullyVisible ? 208 : 64;
      }
      else
      {
        // Linear fade of the index bar
        long now = SystemClock.uptimeMillis();
        long diff = now - _startTimeFinalFade;
        if (diff >= FADE_DURATION_BAR)
        {
          alpha = 64;
        }
        else
        {
          // Example: diff 450 gives 208 - 72.5, which truncates to 135; from 900 ms on it is
          // clamped to 64.
          alpha = (int) (208.0F - 145.0F * diff / FADE_DURATION_BAR);
        }
      }
      return alpha;
    }

    /**
     * Query how much time is left on the draggable index bar
     * 
     * @return true if it's completed faded out
     */
    boolean isFadeDone()
    {
      long now = SystemClock.uptimeMillis();
      return (now - _startTimeFinalFade >= FADE_DURATION_BAR);
    }

    @Override
    public void run()
    {
      // This method encapsulates the status of animation of index bar and hover popup.
      // It reposts itself every FADE_INTERVAL until the fade is done, updating _startTimeFinalFade
      // so that 'getAlphaIndexBar()' knows how much alpha to give the UI component.
      _list.invalidate();
      // There are two phases. During the hold phase _startTimeFinalFade holds the hold start;
      // during the fade phase it holds the fade start. Each tick invalidates the list so draw()
      // picks up the new alpha.
      if (_initialDelay)
      {
        // If it's the first time, this method is called, we mark the start time stamp. Then,
        // when method is called again on, we calculate time elapsed, and not move on to fade
        // stage until the initial delay is past.
        if (_firstTime)
        {
          _startTimeFinalFade = SystemClock.uptimeMillis();
          _firstTime = false;
        }
        else
        {
          long diff = SystemClock.uptimeMillis() - _startTimeFinalFade;
          // Checked only on 100 ms ticks, so fading begins a little after 1200 ms from the first
          // tick.
          if (diff > FADE_INITIAL_DELAY)
          {
            // Initial delay is over, start the fade stage
            _startTimeFinalFade = SystemClock.uptimeMillis();
            _initialDelay = false;
            _fading = true;
            _fullyVisible = false;
          }
        }
        _handler.postDelayed(this, FADE_INTERVAL);
      }
      else 
      {
        if (!isFadeDone())
        {
          _handler.postDelayed(this, FADE_INTERVAL);
        }
        else
        {
          // Clear visible state when index bar is gone
          _hoverTextDraw = false;
          _fading = false;
        }
      }
    }

    /**
     * Set/Reset the manager status to fully visible
     */
    public void setFullyVisible()
    {
      // _fullyVisible is cleared only when fading starts, so calls made during the hold phase
      // change nothing.
      if (!_fullyVisible)
      {
        // Dropping the pending tick keeps the bar at full alpha.
        _handler.removeCallbacks(this);
        _fullyVisible = true;
        _firstTime = false;
        _initialDelay = false;
        _fading = false;
        _hoverTextDraw = true;
        _list.invalidate();
      }
    }

    /**
     * Prepares for fade transition of the draggable index bar
     */
    public void setStartFinalFade()
    {
      _firstTime = true;
      _initialDelay = true;
      _fading = false;
      // post a job into the background.
      _handler.removeCallbacks(this);
      _handler.postDelayed(this, FADE_INTERVAL);
    }

    /**
     * Sets the animation time of the fade transition of the hover letter
     */
    public void setStartHoverLetterFade()
    {
      _startTimeHoverLetter = SystemClock.uptimeMillis();
    }
  }

  private BaseAdapter _listAdapter;

  private SectionIndexer _sectionIndexer;

  /**
   * Count of header rows. It is added to indexer positions because the indexer numbers the wrapped
   * adapter's items.
   */
  private int _listOffset;

  /**
   * Draggable index bar scroll fade and hover letter handler
   */
  private ScrollFade _scrollFade;

  /**
   * Bound to the constructing thread's Looper. The fade ticks touch the list, so this object must
   * be built on the UI thread.
   */
  Handler _handler = new Handler();

  private Paint _hoverTextPaint;

  private RectF _hoverTextPos;
  boolean _hoverTextDraw;
  private int _hoverLetterSize;

  /**
   * Drawable to use for the overlay when the user is dragging the index.
   */
  private Drawable _hoverTextDrawable;

  private Paint _letterPaint;

  private Rect _indexBarBox;
  private int _indexBarMaxLetters;
  private int _letterSize;
  private int _letterSpacerV;
  private int _letterPaddingLeft;
  private int _letterPaddingRight;
  private int _letterPaddingV;

  private float _letterDistance;

  private boolean _outlineDraw;
  private Drawable _letterOutlineDrawable;
  private Rect _outlinePos;

  private int _topMostSectionSeenInVisible;
  private boolean _topMostSectionSeenInVisibleIsAfter;

  /**
   * -1 means no section is known.
   */
  private int _topMostSectionSeenInAll;

  AbsListView _list;

  private Object[] _sectionsAll; 

  /**
   * Null means the visible letters must be rebuilt. It may be the same array as _sectionsAll.
   */
  private Object[] _sectionsVisible; 
  
  /**
   * True for when user is jumping around
   */
  private boolean _jumpingAround;

  /**
   * Value of when the initial click actually occurred
   */
  private float _yAxisActionDown;

  /**
   * True if all elements are visible (i.e., we shouldn't draw the index bar at all)
   */
  private boolean _allElementsVisible;

  private boolean _registered;

  private boolean _isActive = true;

  /**
   * Initialization code
   */
  public FastScrollerIndexBar(Context context, AbsListView list)
  {
    _list = list;

    init(context);
  }

  /**
   * The synthetic cancel is fed to the list's own touch handling before the jump. It is recycled
   * because obtain() takes it from a pool.
   */
  private void cancelFling()
  {
    // Cancel the list fling
    MotionEvent cancelFling = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
    _list.onTouchEvent(cancelFling);
    cancelFling.recycle();
  }

  /**
   * Canvas drawing code
   */
  public void draw(Canvas canvas)
  {
    // Are we actually drawing anything?
    if (!_isActive || _allElementsVisible)
    {
      return;
    }

    if (_sectionsAll != null && _sectionsAll.length > 0)
    {
      // Draw the index bar
      int alpha = _scrollFade.getAlphaIndexBar();
      _letterPaint.setAlpha(alpha);

      // Must run before _sectionsVisible is read, since reset() and onSizeChanged() set it to
      // null.
      initVisibleSections();

      int numsection = _sectionsVisible.length;
      float x = _indexBarBox.right;
      // Letters are right-aligned to the box, and the first baseline sits half a slot below the
      // top. Example: top 8 and a distance of 32 give baselines at 24, 56, 88 and so on.
      float y = _indexBarBox.top + _letterDistance / 2;
      for (int sectionIndex = 0; sectionIndex < numsection; sectionIndex++)
      {
        String letter = _sectionsVisible[sectionIndex].toString();
        canvas.drawText(letter, x, y, _letterPaint);
        if (_outlineDraw && (sectionIndex == _topMostSectionSeenInVisible))
        {
          // The top section was sampled out, so a 3 px bar is drawn below the nearest earlier
          // visible letter instead of a box around it.
          if (_topMostSectionSeenInVisibleIsAfter)
          {
            _outlinePos.top = (int) (_letterDistance / 6 + y);
            _outlinePos.bottom = _outlinePos.top + 3;
          }
          else
          {
            float yLineHeight = _letterPaint.getFontSpacing();
            float yOffset = yLineHeight / 2;
            _outlinePos.top = (int) (y - yLineHeight);
            _outlinePos.bottom = (int) (y + yOffset - 2);
          }
          _letterOutlineDrawable.setBounds(_outlinePos.left, _outlinePos.top, _outlinePos.right, _outlinePos.bottom);
          _letterOutlineDrawable.setAlpha(alpha);
          _letterOutlineDrawable.draw(canvas);
        }
        y += _letterDistance;
      }
    }

    // Draw the hover letter
    if (_hoverTextDraw && _topMostSectionSeenInAll >= 0 && _topMostSectionSeenInAll < _sectionsAll.length)
    {
      String letter = _sectionsAll[_topMostSectionSeenInAll].toString();
      if (letter.length() > 0)
      {
        int alpha = _scrollFade.getAlphaHoverLetter();
        // Letter width plus two "H" widths gives side padding. The popup keeps the vertical bounds
        // of _hoverTextPos and is centred on it.
        int halfMax = (int) (_hoverTextPaint.measureText(letter + "HH")); 
        int midX = (int) _hoverTextPos.centerX();
        
        // set bound of letter drawable
        Rect hoverTextDrawablePos = new Rect();
        _hoverTextPos.round(hoverTextDrawablePos);
        hoverTextDrawablePos.left = midX - halfMax / 2;
        hoverTextDrawablePos.right = midX + halfMax / 2;
        
        // Draw the hover letter with a drawable popup
        _hoverTextDrawable.setAlpha(alpha);
        _hoverTextDrawable.setBounds(hoverTextDrawablePos);
        _hoverTextDrawable.draw(canvas);

        // settle the actual text inside the drawable
        _hoverTextPaint.setAlpha(alpha);
        float descent = _hoverTextPaint.descent();
        RectF pos2 = _hoverTextPos;
        // The text size is half the overlay size, so adding a quarter of the overlay size drops
        // the baseline about half a text height below centre. Example: top 80 and size 100 give
        // 130 + 25 - descent.
        canvas.drawText(letter, midX, (int) (pos2.bottom + pos2.top) / 2 + _hoverLetterSize / 4 - descent,
            _hoverTextPaint);
      }
    }
  }

  /**
   * Compares by identity, which works because visible entries are the same objects taken from
   * _sectionsAll. Sampling keeps order, so a visible index never exceeds the index in all; the
   * search therefore starts at posInAll and walks down. Returns -1 if the section was sampled out.
   */
  int findSectionInVisible(int posInAll)
  {
    Object section = _sectionsAll[posInAll];
    for (int i = posInAll; i >= 0; i--)
    {
      if (i < _sectionsVisible.length)
      {
        if (section == _sectionsVisible[i])
        {
          return i;
        }
      }
    }

    return -1;
  }

  private void init(Context context)
  {
    // Load the drawables
    Resources res = context.getResources();

    _hoverTextDrawable = res.getDrawable(R.drawable.panel_background);
    _letterOutlineDrawable = res.getDrawable(R.drawable.letter_outline);

    // With no adapter yet, _listAdapter stays null and draw() retries through initVisibleSections.
    initSectionsFromIndexer();

    // Hover letter size and position
    _hoverLetterSize = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_overlay_size);
    _hoverTextPos = new RectF();

    // Set up the management class
    _scrollFade = new ScrollFade();

    // Set the paint object for the hover letter
    _hoverTextPaint = new Paint();
    _hoverTextPaint.setAntiAlias(true);
    _hoverTextPaint.setTextAlign(Paint.Align.CENTER);
    _hoverTextPaint.setTextSize(_hoverLetterSize / 2);

    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]
      { android.R.attr.textColorPrimary });
    int textColorIndex = a.getIndex(0);
    ColorStateList textColors = a.getColorStateList(textColorIndex);
    a.recycle();
    int textColorNormal = textColors.getDefaultColor();

    _hoverTextPaint.setColor(textColorNormal);
    _hoverTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    // Load the index bar letters
    _letterSize = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_letter_size);
    _letterPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_letter_right_padding);
    _letterPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_letter_left_padding);
    _letterPaddingV = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_letter_V_padding);
    _letterSpacerV = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_letter_V_spacer);

    _indexBarBox = new Rect();

    _letterPaint = new Paint();
    _letterPaint.setAntiAlias(true);
    _letterPaint.setTextAlign(Paint.Align.RIGHT);
    _letterPaint.setTextSize(_letterSize / 2);
    _letterPaint.setColor(textColorNormal);
    _letterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // This is overwritten on every draw by the fade alpha.
    _letterPaint.setAlpha(128);

    _outlineDraw = true;
    _outlinePos = new Rect();

    _topMostSectionSeenInVisible = 0;

    // -1 means no finger is down, which onScroll uses to decide whether to restart the letter
    // fade.
    _yAxisActionDown = -1;
  }

  private void initSectionsFromIndexer()
  {
    Adapter adapter = _list.getAdapter();
    _sectionIndexer = null;
    if (adapter instanceof HeaderViewListAdapter)
    {
      _listOffset = ((HeaderViewListAdapter) adapter).getHeadersCount();
      adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    if (adapter instanceof SectionIndexer)
    {
      _listAdapter = (BaseAdapter) adapter;
      _sectionIndexer = (SectionIndexer) adapter;
      _sectionsAll = _sectionIndexer.getSections();
      _sectionsVisible = null;
      // The flag prevents a second registration when this method is retried from draw().
      if (!_registered)
      {
        _listAdapter.registerDataSetObserver(this);
        _registered = true;
      }
    }
    else
    {
      // No section indexer: use a single blank section
      _listAdapter = (BaseAdapter) adapter;

      _sectionsAll = new String[]
        { " " };
    }
  }

  void initVisibleSections()
  {
    // Setup the sections
    if (_listAdapter == null && _list != null)
    {
      initSectionsFromIndexer();
    }

    if (_sectionsVisible == null)
    {
      // Evenly samples sections into the available slots, always keeping the first. Example: 26
      // sections into 10 slots keep sections 0, 2, 5, 7, 10 and so on.
      if (_sectionsAll.length > _indexBarMaxLetters)
      {
        // pick out what section should be
        _sectionsVisible = new Object[_indexBarMaxLetters];
        float lettersPerSection = (float) _indexBarMaxLetters / _sectionsAll.length;
        float accum = 0;
        int allIdx = 0;
        for (Object section : _sectionsAll)
        {
          accum += lettersPerSection;
          if ((accum) >= allIdx)
          {
            if (allIdx < _sectionsVisible.length)
            {
              _sectionsVisible[allIdx] = section;
            }

            allIdx++;
            if (allIdx >= _sectionsVisible.length)
            {
              break;
            }
          }
        }
      }
      else
      {
        _sectionsVisible = _sectionsAll;
      }

      // Compute the maximum width of the letters on the index bar, and reposition it
      float max = 0;
      for (Object letter : _sectionsVisible)
      {
        String let = letter.toString();
        float l = _letterPaint.measureText(let, 0, let.length());
        if (l > max)
        {
          max = l;
        }
      }
      // The left edge is the right edge minus the widest letter and the left padding. It also
      // marks where touches on the bar begin.
      _indexBarBox.left = (int) (_indexBarBox.right - max - _letterPaddingLeft);
      _outlinePos.left = _indexBarBox.left + 1;

      float totalHeight = _indexBarBox.bottom - _indexBarBox.top + 1;
      // Example: a height of 384 with 12 letters gives 32 px per slot.
      _letterDistance = (totalHeight / _sectionsVisible.length);

      // Rebuilding also ends an index drag in progress, so later moves of that gesture go to the
      // list.
      _jumpingAround = false;
    }
  }

  /**
   * This function returns true if the x position is on the indexbar (horizontally).
   */
  boolean isPointInsideIndexBar(float x)
  {
    // Only x is tested, so any height along the right strip counts.
    if (x >= _indexBarBox.left)
    {
      return true;
    }
    return false;
  }

  /**
   * Jump to item at the given Y-axis position
   */
  void jumpTo(float yAxis)
  {
    if (_sectionsVisible != null && _sectionsVisible.length > 0)
    {
      // Example: top 8, distance 32 and y 100 give slot 2.
      int index = (int) ((yAxis - _indexBarBox.top) / _letterDistance);
      if (index < 0 || index >= _sectionsVisible.length)
      {
        return;
      }

      // index is section position in visible idx
      // We need all section idx.
      int indexAll = index;
      String letter = _sectionsVisible[index].toString();
      // Maps the slot back to the first section in all with the same text, starting at the slot
      // index. If nothing matches, it stops at the last section.
      while (indexAll < _sectionsAll.length - 1 && !_sectionsAll[indexAll].toString().equals(letter))
      {
        indexAll++;
      }

      // Only if a change
      if (_topMostSectionSeenInAll != indexAll)
      {
        int newPos = _sectionIndexer.getPositionForSection(indexAll);

        if (_list instanceof ExpandableListView)
        {
          ExpandableListView expList = (ExpandableListView) _list;
          // Here newPos is used as a group index.
          expList.setSelectionFromTop(expList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(_listOffset + newPos)), 0);
        }
        else if (_list instanceof ListView)
        {
          ((ListView) _list).setSelectionFromTop(_listOffset + newPos, 3);
        }
        else
        {
          _list.setSelection(_listOffset + newPos);
        }

      }
    }
    else
    {
      // Without sections the jump is proportional. Example: y 100 below the top of a 400 px bar in
      // a 200-item list selects item 50.
      float totalHeight = _indexBarBox.bottom - _indexBarBox.top + 1;
      float ys = (yAxis - _indexBarBox.top) / totalHeight;
      int count = _list.getCount();
      int index = (int) (count * ys);

      if (_list instanceof ExpandableListView)
      {
        ExpandableListView expList = (ExpandableListView) _list;
        expList.setSelectionFromTop(expList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(_listOffset + index)), 0);
      }
      else if (_list instanceof ListView)
      {
        ((ListView) _list).setSelectionFromTop(_listOffset + index, 0);
      }
      else
      {
        _list.setSelection(_listOffset + index);
      }
      // There is no popup letter in this mode.
      _hoverTextDraw = false;
    }
  }

  /**
   * Intercept touch events; returns true when a press starts on the index bar
   */
  boolean onInterceptTouchEvent(MotionEvent ev)
  {
    if (!_isActive || _allElementsVisible)
    {
      return false;
    }

    // A press on the bar claims the gesture. The y is kept so a move can be told apart from a tap.
    if (ev.getAction() == MotionEvent.ACTION_DOWN)
    {
      _yAxisActionDown = ev.getY();
      if (isPointInsideIndexBar(ev.getX()))
      {
        _jumpingAround = true;
        return true;
      }
    }
    else if (ev.getAction() == MotionEvent.ACTION_MOVE)
    {
      float yLoc = ev.getY();
      // Any vertical move shows the bar fully and restarts the hold-then-fade countdown.
      if (yLoc != _yAxisActionDown)
      {
        _scrollFade.setFullyVisible();
        _scrollFade.setStartFinalFade();
      }
    }
    else if (ev.getAction() == MotionEvent.ACTION_UP)
    {

      _yAxisActionDown = -1;
    }
    return false;
  }

  /**
   * No adapter callbacks arrive while paused. onResume resets the sections because the data may
   * have changed meanwhile.
   */
  public void onPause()
  {
    // Unregister from the adapter while paused
    if (_listAdapter != null && _registered)
    {
      _listAdapter.unregisterDataSetObserver(this);
      _registered = false;
    }
  }

  public void onResume()
  {
    // Register again with the adapter and refresh the sections
    if (_listAdapter != null && !_registered)
    {
      _listAdapter.registerDataSetObserver(this);
      _registered = true;
      reset();
      _list.invalidate();
    }
  }

  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // When every item fits on screen, the bar is neither drawn nor touchable.
    _allElementsVisible = (visibleItemCount >= totalItemCount);
    // Find a visible item to set FastScoller visible position, and if there's a change, start the hover letter feature
    if (_sectionIndexer != null && totalItemCount > 0)
    {
      int previousSectionSeenInAll = _topMostSectionSeenInAll;

      View topView = view.getChildAt(0);
      // If the top row is scrolled more than 5 px out of view and another item exists, the next
      // item's section counts as the top one.
      if (topView != null && topView.getTop() < -5 && firstVisibleItem + 1 < totalItemCount && visibleItemCount > 1 && _sectionIndexer.getSections().length > firstVisibleItem + 1)
      {
        _topMostSectionSeenInAll = _sectionIndexer.getSectionForPosition(firstVisibleItem +
            1);
      }
      else
      {
        _topMostSectionSeenInAll = _sectionIndexer.getSectionForPosition(firstVisibleItem);
      }

      // Are we seeing a new section at the top?
      if ((_topMostSectionSeenInAll != previousSectionSeenInAll) && (_yAxisActionDown != -1))
      {
        // Signal the overlay to start the timer
        _scrollFade.setStartHoverLetterFade();
      }

      // Update the scroll bar position of the current visible letter
      _topMostSectionSeenInVisible = -1;
      if (_outlineDraw)
      {
        if (_sectionsVisible != null && _sectionsAll != null)
        {
          _topMostSectionSeenInVisible = findSectionInVisible(_topMostSectionSeenInAll);
          // If the top section was sampled out, the outline falls back to the nearest earlier
          // visible section and is drawn as an underline.
          if (_topMostSectionSeenInVisible == -1)
          {
            _topMostSectionSeenInVisibleIsAfter = true;

            for (int tmpIdx = _topMostSectionSeenInAll - 1; tmpIdx >= 0 && _topMostSectionSeenInVisible == -1; tmpIdx--)
            {
              _topMostSectionSeenInVisible = findSectionInVisible(tmpIdx);
            }
          }
          else
          {
            _topMostSectionSeenInVisibleIsAfter = false;
          }
        }
      }
    }
  }

  /**
   * Handle an update in the list's dimensions. The visible sections are recomputed on the next draw.
   */
  void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // Update the hover location
    RectF hoverTextPos = _hoverTextPos;
    // Centred horizontally and one tenth down, using integer division. Example: w 480 and size 120
    // give left 180; h 800 gives top 80.
    hoverTextPos.left = (w - this._hoverLetterSize) / 2;
    hoverTextPos.right = hoverTextPos.left + this._hoverLetterSize;
    hoverTextPos.top = h / 10;
    hoverTextPos.bottom = hoverTextPos.top + this._hoverLetterSize;

    // Update the index bar position
    _indexBarBox.right = w - _letterPaddingRight;

    _indexBarBox.top = _letterPaddingV;
    _indexBarBox.bottom = h - _letterPaddingV - 1;

    // n letters have n-1 gaps, so one spacer is added to the height. Example: height 384, spacer 4
    // and font spacing 28 give 388 / 32 = 12.
    _indexBarMaxLetters = (int) ((_indexBarBox.bottom - _indexBarBox.top + 1 + _letterSpacerV) / (_letterPaint.getFontSpacing() + _letterSpacerV));
    _sectionsVisible = null; // trigger recomputation of the visible sections.

    // Update the outline position
    _outlinePos.right = w - 1;

  }

  /**
   * During an index drag, every event is consumed: a press blocks parent interception and a
   * release restores it. Otherwise the event is left to the list, but the bar stays visible while
   * it is touched.
   */
  boolean onTouchEvent(MotionEvent me)
  {
    if (!_isActive || _allElementsVisible)
    {
      return false;
    }

    int action = me.getAction();
    if (_jumpingAround)
    {
      if (action == MotionEvent.ACTION_DOWN)
      {
        cancelFling();

        // Demand the motion events
        _list.requestDisallowInterceptTouchEvent(true);
      }
      else if (action == MotionEvent.ACTION_UP)
      {
        _scrollFade.setStartFinalFade();

        // Release the motion events
        _list.requestDisallowInterceptTouchEvent(false);
        _jumpingAround = false;
      }
      else
      {
        _scrollFade.setFullyVisible();
      }

      // Positions at or above the view's top are ignored.
      if (me.getY() > 0)
      {
        jumpTo(me.getY());
      }
      return true;
    }
    else
    {
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
      {
        _scrollFade.setStartFinalFade();
      }
      else
      {
        _scrollFade.setFullyVisible();
      }
    }
    return false;
  }

  public void stop()
  {
    // Nothing in this class sets the flag back to true.
    _isActive = false;
  }
}
