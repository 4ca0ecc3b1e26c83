/*
 * Holds the full string names of two custom permissions and one permission group as constants,
 * sorted by kind into nested classes so code can refer to them by field.
 */
package com.pelrolio.agentry.client.android;

public final class Manifest {
    public static final class permission {
        public static final String AGENTRY_IPC="com.pelrolio.agentry.client.android.permission.AGENTRY_IPC";
        public static final String C2D_MESSAGE="com.pelrolio.agentry.client.android.permission.C2D_MESSAGE";
    }
    public static final class permission_group {
        public static final String AGENTRY="com.pelrolio.agentry.client.android.permission.group.AGENTRY";
    }
}
