/*
 * Pairs three raw resource names with fixed, consecutive int identifiers.
 */
package com.valrerel.app;

public final class R$raw {
    public static final int libarm = 2131034112;
    public static final int newdatatoast = 2131034113;
    public static final int notificationsound = 2131034114;
}
