/*
 * Lets a plug-in adapter draw an embedded image as a grid of cells and report cell taps, while the
 * controller keeps the image, the grid size and which cells are selected. The class also
 * implements the image view interface, so the controller can call imageChanged, which is forwarded
 * to the adapter. A tap comes in through setImageCellSelected and goes to the controller. update
 * then tells the adapter the selection changed, so it can re-read the selection through
 * isImageCellSelected.
 */
package com.pelrolio.agentry.client.android.ui.screensets.widgets.extension;

import com.sap.mobile.platform.client.openui.adapters.EmbeddedImageDisplayAdapter;
import com.sap.mobile.platform.client.openui.models.EmbeddedImageDisplayModel;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.sap.mobile.platform.core.openui.OpenUIImage;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetModelController;
import com.pelrolio.agentry.core.mvc.screensets.widgets.EmbeddedImageWidgetView;

public class EmbeddedImageDisplayExtensionWidget extends 
        ExtensionWidget <EmbeddedImageWidgetModelController, EmbeddedImageDisplayAdapter>
        implements EmbeddedImageDisplayModel, EmbeddedImageWidgetView
{

    public EmbeddedImageDisplayExtensionWidget(EmbeddedImageWidgetModelController mc)
    {
        super(mc);    
    }

    @Override
    public boolean initExtensionWithModel()
    {
        boolean result = false;
        try 
        {
            Class<?> extensionClass = Class.forName(_extensionClassName);
            // Each of the three caught failures returns false, and the adapter is never
            // initialized.
            _extensionObject = (EmbeddedImageDisplayAdapter) extensionClass.newInstance();
        }
        catch (InstantiationException e) 
        {
            return result;
        }
        catch (IllegalAccessException e)
        {
            return result;
        }
        catch (ClassNotFoundException e) 
        {
            return result;        
        }
        _extensionObject.initialize(this, getContext());
        return true;
    }

    @Override
    public void imageChanged()
    {
        // Reached through EmbeddedImageWidgetView when the image itself changes, so the adapter
        // can fetch the new one through getImage.
        _extensionObject.imageChanged();
    }
    
    @Override
    public void update()
    {
        // The base update runs first, and then the adapter hears imageSelectionChanged. That call
        // fires on every update, whether or not the selection actually changed.
        super.update();
        _extensionObject.imageSelectionChanged();
    }
    
    //EmbeddedImageDisplayModel implementation
    public OpenUIImage getImage()
    {
        return _modelController.getImage();    
    }

    public MaskColor getHighlightColor()
    {
        return _modelController.highlightSelectedColor();    
    }

    /**
     * Despite the setter name, this calls the controller's click handler, so the controller
     * decides what a tap at (x, y) does to the selection.
     */
    public void setImageCellSelected(long x, long y)
    {
        _modelController.imageCellClicked(x, y);
    }

    public boolean isImageCellSelected(long x, long y)
    {
        return _modelController.isImageCellSelected(x, y);
    }

    /**
     * The column and row counts come from the controller and define the grid that the adapter's x
     * and y values refer to.
     */
    public long getColumnCount()
    {
        return _modelController.columnCount();
    }

    public long getRowCount()
    {
        return _modelController.rowCount();
    }
    
    public ImagePresentation getImagePresentation()
    {
        return _modelController.getImagePresentation();
    }
    
    public ImagePosition getImagePosition()
    {
        return _modelController.getImagePosition();
    }
}
