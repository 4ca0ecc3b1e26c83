// Stand-in for the DateSlider library's TimeView (outside code that no registry serves): a view
// in a slider row that shows one TimeObject.
package com.googlecode.melvono.widgets.DateSlider.timeview;

import com.googlecode.melvono.widgets.DateSlider.util.TimeObject;

public interface TimeView {
    void setVals(TimeObject to);

    void setVals(TimeView other);

    String getTimeText();

    TimeObject getTime();

    boolean isOutOfBounds();

    void setOutOfBounds(boolean oob);
}
