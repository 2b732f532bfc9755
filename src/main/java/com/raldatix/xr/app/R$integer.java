/*
 * Holds integer resource IDs as compile-time constants; the five values share one prefix and rise
 * by one in name order.
 */
package com.raldatix.xr.app;

public final class R$integer {
    public static final int default_circle_indicator_orientation = 0x7f0d0000;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0d0001;
    public static final int default_title_indicator_line_position = 0x7f0d0002;
    public static final int default_underline_indicator_fade_delay = 0x7f0d0003;
    public static final int default_underline_indicator_fade_length = 0x7f0d0004;
}
