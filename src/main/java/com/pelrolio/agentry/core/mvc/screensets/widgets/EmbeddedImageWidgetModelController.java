package com.pelrolio.agentry.core.mvc.screensets.widgets;

import com.sap.mobile.platform.core.openui.AgentryImage;
import com.sap.mobile.platform.core.openui.ImagePosition;
import com.sap.mobile.platform.core.openui.ImagePresentation;
import com.sap.mobile.platform.core.openui.MaskColor;
import com.pelrolio.agentry.core.HighlightType;

/**
 * Model side of the embedded image widget. The view asks it for the image, its presentation and
 * position, the highlight and hover settings, and the tap mask, and reports taps back through
 * imageCellClicked. Cells are addressed column first, then row, in both imageCellClicked and
 * isImageCellSelected. columnCount and rowCount give the size of the mask those cells belong to.
 */
public interface EmbeddedImageWidgetModelController extends WidgetModelController {
    /**
     * Returns the image hosted by the widget.
     *
     * @return Image to be rendered inside the widget
     */
    AgentryImage getImage();

    /**
     * Gets the image presentation. This method declares whether the user can interact with the image or not.
     *
     * @return the image presentation
     */
    ImagePresentation getImagePresentation();

    /**
     * Gets the image position.
     *
     * @return the image position
     */
    ImagePosition getImagePosition();

    /**
     * Defines whether masked regions of the image will have a highlight color applied to them to indicate that they are
     * selectable.
     *
     * @return HighlightType
     */
    HighlightType highlightType();

    /**
     * Defines the MaskColor to use for highlighting the masked regions.
     *
     * @return MaskColor
     */
    MaskColor highlightSelectedColor();

    /**
     * Defines whether masked regions of the image will have a highlight color applied to them when the user's finger or mouse
     * hovers over the region.
     *
     * @return HighlightType
     */
    HighlightType hoverType();

    /**
     * Defines the MaskColor to use for highlighting the masked regions on hover.
     *
     * @return MaskColor
     */
    MaskColor hoverSelectedColor();

    /**
     * The method gets called when the user taps on a cell in a masked image.
     *
     * @param column
     *        column number that the user tapped
     * @param row
     *        row number that the user tapped
     */
    void imageCellClicked(long column, long row);

    /**
     * The method gets called to determine if a given cell should be highlighted based upon whether the user selected the cell
     * or not.
     *
     * @param row
     *        row number to be checked for selection
     * @param column
     *        column number to be checked for selection
     * @return returns true if the cell is to be highlighted and false otherwise
     */
    boolean isImageCellSelected(long column, long row);

    /**
     * Defines the number of columns in the mask used for defining what cells / areas in the image can be tapped.
     *
     * @return number of columns
     */
    long columnCount();

    /**
     * Defines the number of rows in the mask used for defining what cells / areas in the image can be tapped.
     *
     * @return number of rows
     */
    long rowCount();

}
