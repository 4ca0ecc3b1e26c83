/*
 * Presents a list widget's rows to a reflection-loaded CollectionDisplayAdapter. Reads of the row
 * count, selected row, row items and whole collection go to the ListWidgetModelController. The
 * ListWidgetView callbacks pass item additions, removals and changes on to the extension by
 * absolute position only. Sort, header and filter callbacks are ignored, and update ends by
 * telling the extension which row is selected.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.CollectionDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.CollectionDisplayModel;
import com.sap.mobile.platform.core.openui.ProcessInputReturn;
import com.pelrolio.agentry.core.JavaBusinessObjectProperty;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.ListWidgetView;

public class CollectionDisplayExtensionWidget extends
		ExtensionWidget<ListWidgetModelController, CollectionDisplayAdapter> implements
		CollectionDisplayModel, ListWidgetView {

	public CollectionDisplayExtensionWidget(ListWidgetModelController modelController) {
		super(modelController);
	}

	@Override
	public boolean initExtensionWithModel() {
		try {
			// Any of the three caught exceptions makes this return false before the extension is
			// initialized.
			Class<?> extensionClass = Class.forName(_extensionClassName);
			_extensionObject = (CollectionDisplayAdapter)extensionClass.newInstance();
		} catch (InstantiationException e) {
			return false;
		} catch (IllegalAccessException e) {
			return false;
		} catch (ClassNotFoundException e) {
			return false;
		}		
		
		_extensionObject.initialize(this, getContext());
		return true;
	}


	@Override
	public int getDisplayRowCount() {
		return _modelController.getDisplayRowCount();
	}


	@Override
	public int getSelectedRow() {
		return _modelController.getSelectedPosition();
	}


	@Override
	public JavaBusinessObjectProperty getDisplayedItemAt(int row) {
		// Valid rows run from 0 to count-1: with 3 rows, both -1 and 3 throw.
		if(row < 0 || row >= getDisplayRowCount()){
			throw new IndexOutOfBoundsException("row was out of bounds");
		}
		return _modelController.getDisplayedObjectAt(row);
	}


	@Override
	public JavaBusinessObjectProperty getCollection() {
		return _modelController.getCollection();
	}

	@Override
	public void allItemsChanged() {
		_extensionObject.allItemsChanged();
	}


	@Override
	public void itemAdded(int absPosition, int section, int position, boolean newSection) {
		// Section, position within the section and newSection are dropped; the extension gets only
		// the absolute position.
		_extensionObject.itemAdded(absPosition);
	}


	@Override
	public void itemRemoved(int absPosition, int section, int position, boolean newSection) {
		_extensionObject.itemRemoved(absPosition);
	}


	@Override
	public void itemChanged(int absPosition, int section, int position) {
		_extensionObject.itemChanged(absPosition);
	}


	@Override
	public void itemsSortChanged(int columnPosition, boolean isAscending) {
	}

	@Override
	public void headerChanged() {
	}


	@Override
	public void filteredStateChanged(boolean isFiltered, boolean isScanFiltered) {
	}
	
	@Override
	public ProcessInputReturn selectRow(int row) {
		// Unlike getDisplayedItemAt, this accepts -1: with 3 rows, -1 through 2 go to the
		// controller and 3 throws.
		if(row < -1 || row >= getDisplayRowCount()){
			throw new IndexOutOfBoundsException("row was out of bounds");
		}
		
		return _modelController.processInput(row);
	}
	
	@Override public
	void update() {
		// Runs the base update first, then reports the selected row.
		super.update();
		
		// Pass the current selection on to the extension.
		_extensionObject.itemSelected(getSelectedRow());
	}

}
