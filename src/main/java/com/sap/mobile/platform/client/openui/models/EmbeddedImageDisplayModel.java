package com.sap.mobile.platform.client.openui.models;

import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.sap.mobile.platform.core.openui.OpenUIImage;

/**
 * Image field split into a grid of getColumnCount by getRowCount cells, and each cell can be
 * selected on its own. Both isImageCellSelected and setImageCellSelected take the column first,
 * then the row. Swapping them hits the wrong cell unless the grid is square. A 4 by 3 grid has 12
 * cells.
 */
public interface EmbeddedImageDisplayModel extends FieldModel
{
    /**
     * Gets the embedded image being displayed.
     * @return image object to be displayed.
     */
    public OpenUIImage getImage();
    /**
     * Get if a specific image cell is selected. For embedded images, the image
     * is a two-dimensional grid where each cell can be independently selected
     * or unselected.
     * @param column Refers to the column number to be queried
     * @param row Refers to the row number to be queried
     * @return True if specified grid cell is selected
     */
    public boolean isImageCellSelected(long column, long row);
    /**
     * Set a specific image cell as selected.
     * @param column Refers to the column in the image
     * @param row Refers to the row in the image
     */
    public void setImageCellSelected(long column, long row);
    
    /**
     * Get the embedded image cell count in the X direction.
     * @return the number of columns
     */
    public long getColumnCount();
    
    /**
     * Get the embedded image cell count in the Y direction.
     * @return the number of rows
     */
    public long getRowCount();
    
    /**
     * Get the presentation of the image in the UI.
     * @return The ImagePresentation enum that defines how the image
     *         inside the control should be displayed.
     */
    public ImagePresentation getImagePresentation();
    /**
     * Get the alignment of the image in the UI.
     * @return The ImagePosition enum defining the alignment of the image
     *         within the embedded image control.
     */
    public ImagePosition getImagePosition();
    /**
     * Get the highlight color value that can be used in rendering.
     * 
     * @return highlight color
     */
    public MaskColor getHighlightColor();
}
