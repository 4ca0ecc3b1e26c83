// Stand-in for the vendor UI library's MAFActionBarItem (not served by any registry).
package com.sap.maf.uicontrols.view;

/**
 * One action: a view id, an icon and a text resource id (a value below 1 means none), and the
 * work to do when the action is triggered.
 */
public abstract class MAFActionBarItem {

    private final int id;
    private final int icon;
    private final int text;

    public MAFActionBarItem(int id, int icon, int text) {
        this.id = id;
        this.icon = icon;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getText() {
        return text;
    }

    public abstract void performAction();
}
