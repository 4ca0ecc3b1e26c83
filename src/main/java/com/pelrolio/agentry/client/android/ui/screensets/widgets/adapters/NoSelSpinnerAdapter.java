/*
 * Serves a spinner's rows from a NoSelSpinnerAdapterParams source, optionally putting that
 * source's no-selection string in front as row 0. When that string is set, every adapter position
 * is one more than the source index, and the setSelection and getSelectedItemPosition helpers
 * convert between the two numberings for both Spinner and IcsSpinner. The closed spinner and the
 * drop-down both build their rows in createViewFromResource, which hides the placeholder row in
 * the drop-down only. The touch listener just raises a flag that callers read and reset
 * themselves.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers.StyleInfo;

public class NoSelSpinnerAdapter extends BaseAdapter {

	private LayoutInflater _inflater;
	private int _itemResId;
	private int _dropDownItemResId;
	/**
	 * Only values above 1 switch inflated rows to multi-line; the default 1 keeps the layout's own
	 * line settings.
	 */
	private short _maxLines = 1;
	private String _style;
	private StyleInfo _labelStyleInfo;
	private NoSelSpinnerAdapterParams _query;
	private View _spinner;
	/**
	 * Pixel gap kept between a drop-down row's text and the right edge of the root view.
	 */
	private int _dropdownListMargin;
	/**
	 * Set by the touch listener and never cleared by the adapter itself; callers reset it with
	 * clearInOnTouch or setInOnTouch.
	 */
	boolean _inOnTouch;

	public NoSelSpinnerAdapter(Context context, NoSelSpinnerAdapterParams query, int itemResId, int dropDownItemResId, View spinner) {
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_query = query;
		_itemResId = itemResId;
		_dropDownItemResId = dropDownItemResId;
		_spinner = spinner;
		Resources resources = context.getResources();
		_dropdownListMargin = resources.getDimensionPixelSize(R.dimen.dropdown_list_right_margin);
	}

	public NoSelSpinnerAdapter(Context context, NoSelSpinnerAdapterParams query, View spinner) {
		this(context, query, R.layout.no_sel_spinner_item, android.R.layout.simple_spinner_dropdown_item, spinner);
	}
	
	/**
	 * The layout's root must be a TextView, since it is cast directly. The multi-line settings are
	 * applied only when a view is freshly inflated, so a recycled view keeps whatever settings it
	 * was built with.
	 */
	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource, boolean inDropDown) {
		View view;
		TextView text;
		
		if (convertView == null) {
			view = _inflater.inflate(resource, parent, false);
			text = (TextView) view;
			if (_maxLines > 1) {
				text.setSingleLine(false);
				text.setMaxLines(_maxLines);
				text.setEllipsize(null);
			}
		} else {
			view = convertView;
			text = (TextView) view;
		}
		
		String item = (String)getItem(position);
		// In the drop-down the placeholder is shrunk to a 1-pixel height and made GONE, so it
		// cannot be picked from the list. It still shows as the closed spinner's text when
		// selected.
		if (inDropDown && position == 0 && _query.getNoSelectionString() != null) {
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			text.setVisibility(View.GONE);			
		} else {
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			int[] location = new int[2];
			_spinner.getLocationOnScreen(location);
			// For example, a root 720 px wide, the spinner at screen x=100 and a 20 px margin give
			// a maximum width of 600 px.
			text.setMaxWidth(_spinner.getRootView().getWidth() - location[0] - _dropdownListMargin);
			text.setVisibility(View.VISIBLE);
		}
		text.setText(item);
		if (_style != null) {
			// A new StyleInfo is built every time a row is bound, and the field keeps only the
			// last one.
			_labelStyleInfo = new StyleInfo();
			_labelStyleInfo.apply(text, _style);
		}
		return view;
	}
	
	public static class NoSelSpinnerArrayAdapterParams implements NoSelSpinnerAdapterParams {
		String [] _arr;
		String _noSelString;
		
		public NoSelSpinnerArrayAdapterParams(String[] strings, String noSelString) {
			// A null array acts as an empty list, so getCount returns 0 rather than throwing.
			if (strings == null) {
				strings = new String[0];
			}
			_arr = strings;
			_noSelString = noSelString;
		}

		@Override
		public int getCount() {
			return _arr.length;
		}

		@Override
		public String getValue(int pos) {
			return _arr[pos];
		}

		@Override
		public String getNoSelectionString() {
			return _noSelString;
		}
	}
	public interface NoSelSpinnerAdapterParams {
		int getCount();
		String getValue(int pos);
		String getNoSelectionString();
	}
    @Override
    public int getCount() {
    	int count = _query.getCount();
    	// For example, 3 source values plus a no-selection string give 4 rows.
    	return count + (_query.getNoSelectionString() != null ? 1 : 0);
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	return createViewFromResource(position, convertView, parent, _dropDownItemResId, true);
    }
    /*
     * Returns a listener that records that the spinner is being touched.
     */
    public View.OnTouchListener getOnTouchListener() {
    	return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_inOnTouch = true;
				return false;
			}
    		
    	};
    }
    
    public boolean isInOnTouch() {
    	return _inOnTouch;
    }
    public void setInOnTouch(boolean val) {
    	_inOnTouch = val;
    }
    public void clearInOnTouch() {
    	_inOnTouch = false;
    }

    @Override
    public Object getItem(int position) {
    	Object item;
        if (_query.getNoSelectionString() != null) {
        	// Position 0 maps to the placeholder and position n maps to source value n-1.
        	item = position == 0 ? _query.getNoSelectionString() : _query.getValue(position - 1);
        } else {
        	item = _query.getValue(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
    	// With a placeholder its id is -1, so the ids of real rows equal their source indices.
    	return _query.getNoSelectionString() != null ? position - 1 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	return createViewFromResource(position, convertView, parent, _itemResId, false);
    }
    /**
     * Position is a source index. With a placeholder, -1 selects the placeholder at spinner
     * position 0. Without one, negative positions are ignored.
     */
    public void setSelection(Spinner spinner, int position, boolean animate) {
    	if (_query.getNoSelectionString() == null) {
    		if (position >= 0) {
    			spinner.setSelection(position, animate);
    		}
    	} else {
        	spinner.setSelection(position + 1, animate);    		
    	}
    }
    public void setSelection(Spinner spinner, int position) {
    	setSelection(spinner, position, false);
    }
    public int getSelectedItemPosition(Spinner spinner) {
    	// Returns -1 while the placeholder is selected.
    	return _query.getNoSelectionString() == null ? spinner.getSelectedItemPosition() : spinner.getSelectedItemPosition() - 1;
    }
    public void setSelection(IcsSpinner spinner, int position, boolean animate) {
    	if (_query.getNoSelectionString() == null) {
    		if (position >= 0) {
    			spinner.setSelection(position, animate);
    		}
    	} else {
        	spinner.setSelection(position + 1, animate);    		
    	}
    }
    public void setSelection(IcsSpinner spinner, int position) {
    	setSelection(spinner, position, false);
    }
    public int getSelectedItemPosition(IcsSpinner spinner) {
    	return _query.getNoSelectionString() == null ? spinner.getSelectedItemPosition() : spinner.getSelectedItemPosition() - 1;
    }
    /**
     * The int is narrowed to short, so values beyond the short range wrap.
     */
    public void setMaxLines(int maxLines) {
    	_maxLines = (short)maxLines;
    }
    public void setStyle(String style) {
    	_style = style;
    }
}
