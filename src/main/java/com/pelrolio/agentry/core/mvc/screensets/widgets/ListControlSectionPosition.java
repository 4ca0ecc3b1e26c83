package com.pelrolio.agentry.core.mvc.screensets.widgets;

/**
 * Mutable section and row pair. Neither setter checks its argument, so any int, including a
 * negative one, is stored as given.
 */
public class ListControlSectionPosition {

    private int _section;
    private int _row;

    // initialize section and row
    public ListControlSectionPosition(int section, int row) {
        // No range check is made; the values are stored exactly as passed.
        _section = section;
        _row = row;
    }

    /**
     * @return section
     */
    public int getSection() {
        return _section;
    }

    /**
     * @param section
     *        Section to set
     */
    public void setSection(int section) {
        _section = section;
    }

    /**
     * @return row
     */
    public int getRow() {
        return _row;
    }

    /**
     * @param row
     *        Row to set
     */
    public void setRow(int row) {
        _row = row;
    }
}
