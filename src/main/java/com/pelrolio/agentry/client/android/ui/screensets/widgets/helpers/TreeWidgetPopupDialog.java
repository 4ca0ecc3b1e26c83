/*
 * Shows a tree of choices from a TreeWidgetModelController in a dialog, with done and cancel
 * buttons, an optional special-value button and an optional detail pane. The constructor wraps the
 * controller in a TreeAgentryStateManager and a TreeWidgetAdapter and then wires the layout's
 * views. Selecting a node enables done and refreshes the detail text. Done asks the adapter to
 * apply the selection and cancel asks it to restore it; each then tells the optional listener and
 * dismisses. A search string goes to the controller, and the state manager is then told its data
 * changed.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolio.agentry.client.android.R;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.TreeAgentryStateManager;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.TreeNodeId;
import com.pelrolio.agentry.client.android.ui.screensets.widgets.adapters.TreeWidgetAdapter;
import com.pelrolio.agentry.core.mvc.screensets.widgets.TreeWidgetModelController;

import pl.polidea.treeview.TreeViewList;

public class TreeWidgetPopupDialog extends Dialog implements View.OnClickListener{
	private TreeWidgetAdapter _treeAdapter;
	TreeAgentryStateManager _treeManager;
	private TreeViewList _treeView;
	private TextView _headerTextView;
	Button _doneButton;
	Button _cancelButton;
	Button _special;

	private LinearLayout _searchLine;
	private ImageButton _searchButton;
	private EditText _searchText;
	final TreeWidgetModelController _modelController;

	TextView _detailText;
	boolean _useDetail;
	TreeWidgetListener _listener;
	
	public interface TreeWidgetListener {
		void pressedOk();
		void pressedCancel();
	}
	
	public TreeWidgetPopupDialog(Context context, int theme, TreeWidgetModelController interop) {
		super(context, theme);
		
		this.setContentView(R.layout.tree_widget_dialog);
		_modelController = interop;
		
		_treeManager = new TreeAgentryStateManager(interop);
		// The select callback checks _doneButton for null because the adapter exists before the
		// button is looked up further down in this constructor.
		_treeAdapter = new TreeWidgetAdapter(context,_treeManager,interop,
				new TreeWidgetAdapter.OnSelectListener(){
					@Override
					public void onSelect(TreeNodeId id) {
						if (_doneButton != null)
							_doneButton.setEnabled(true);
						updateDetailText(id);
					}
				});
		_treeAdapter.initSelection();
		setCancelable(true);
		
		
		_treeView = (TreeViewList) this.findViewById(R.id.mainTreeView); 
		_treeView.setAdapter(_treeAdapter);
        Drawable d = getContext().getResources().getDrawable(R.drawable.solid_listview_divider_drawable);
        _treeView.setDivider(d);
        _treeView.setDividerHeight(1);
        
        _headerTextView = (TextView) this.findViewById(R.id.header_text);
        _headerTextView.setText(_modelController.getCaption());
        
        _doneButton = (Button) this.findViewById(R.id.Done_button);
        String doneButtonText = _modelController.doneButtonText();
        // A null label from the controller leaves the text the layout gives the button.
        if (doneButtonText != null) {
        	_doneButton.setText(doneButtonText);
        }
        _cancelButton = (Button) this.findViewById(R.id.Cancel_button);
        String cancelButtonText = _modelController.cancelButtonText();
        if (cancelButtonText != null) {
        	_cancelButton.setText(cancelButtonText);
        }
        
        _doneButton.setOnClickListener(this);
        _cancelButton.setOnClickListener(this);
        
        _special = (Button)this.findViewById(R.id.tree_widget_special_button);
    	// Without a special value the button gets no label and no click listener, so onClick never
    	// sees its id.
    	if(_modelController.hasSpecialValue()){
    		_special.setVisibility(View.VISIBLE);
    		_special.setText(_modelController.getSpecialValueButtonLabel());
    		_special.setOnClickListener(this);
    	}
    	       
        _searchLine = (LinearLayout) this.findViewById(R.id.searchLine);
        _searchButton = (ImageButton) this.findViewById(R.id.searchButton);

        _searchText = (EditText) this.findViewById(R.id.searchText);
        
        _detailText = (TextView)this.findViewById(R.id.tree_detail_text);
        _useDetail =  _modelController.getUseDetailPane();
        // The pane's height comes from the controller, and the state manager's initial selection
        // fills the text at once, before the user taps anything.
        if(_useDetail){
        	_detailText.setVisibility(View.VISIBLE);
        	_detailText.setHeight(_modelController.getDetailPaneHeight());
        	this.updateDetailText(_treeManager.initSelection());
        }else{
        	_detailText.setVisibility(View.GONE);
        }
        
        //the search line is always hidden
        _searchLine.setVisibility(View.GONE);
        // The done button starts disabled when the controller reports position -1, and it stays
        // that way until a node is selected.
        checkButtons();
	}
	
	void checkButtons() {
		if (_doneButton == null) {
			return;
		}
		_doneButton.setEnabled(_modelController.getSelectedPosition() != -1);
	}
	
	/**
	 * The new button is added inside the search line, which the constructor sets to GONE, so it is
	 * not shown while that line stays hidden.
	 */
	public ImageButton createScanButton() {
		ImageButton	scanButton = new ImageButton(this.getContext());
		scanButton.setImageResource(R.drawable.barcode);
		scanButton.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT));																											
		_searchLine.addView(scanButton);
		return scanButton;
	}

	public void notifyDataSetChanged() {
		_treeManager.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		//check for special buttons (Done, Cancel, Special)
		if (id == R.id.Done_button) {
			// The selection is applied before pressedOk, so the listener runs after the adapter
			// has committed the choice.
			if(_treeAdapter!= null){
				_treeAdapter.applySelection();
			}
			if(_listener != null){
				_listener.pressedOk();
			}
			this.dismiss();        				
			return;
		} 
		
		if(id == R.id.Cancel_button){	
			if(_treeAdapter!= null){
				_treeAdapter.restoreSelection();
			}
			if(_listener != null){
				_listener.pressedCancel();
			}
			this.dismiss();
			return;
		}
		// The special button neither touches the adapter's selection nor calls the listener; the
		// controller alone handles it.
		if(id == R.id.tree_widget_special_button){
			_modelController.processInputSpecialValue();
	        this.dismiss();
	        return;
		}
	}
	
	public void setListener(TreeWidgetListener l){
		_listener = l;
	}
	
	public void setSearchString(String search) {
		_searchText.setText(search);
		_modelController.search(search);
		//we need to tell the adaptor that the data has changed
		notifyDataSetChanged();
	}
	/**
	 * Does nothing when the pane is off, the state manager is null or id is null. Otherwise it
	 * marks the node as a leaf in the state manager and shows the controller's detail text for
	 * that leaf.
	 */
	void updateDetailText(TreeNodeId id){
		if(_useDetail && _treeManager != null){
			if(id== null){
				return;
			}else{
				_treeManager.resetAsLeaf(id);
				_detailText.setText(_modelController.getDetailTextForRow(id.getLeaf()));
			}
		}else{
			return;
		}
	}

}
