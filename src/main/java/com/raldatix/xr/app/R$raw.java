/*
 * Three raw resource IDs, numbered upward by one in name order.
 */
package com.raldatix.xr.app;

public final class R$raw {
    public static final int libarm = 0x7f050000;
    public static final int newdatatoast = 0x7f050001;
    public static final int notificationsound = 0x7f050002;
}
