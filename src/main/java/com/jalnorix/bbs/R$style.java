/*
 * Holds one int constant per named style resource, the handle that Android theme and style lookups
 * take. The 33 fields use the 33 values from 2131165186 through 2131165218 with no gaps, so no two
 * fields share a value. Every field is a compile-time constant, so Java copies its value into each
 * class that reads it, and those classes must be recompiled after any change here.
 */
package com.jalnorix.bbs;

/**
 * Final with only static members, so an instance adds nothing.
 */
public final class R$style {
    /**
     * AppTheme (2131165187) is declared before Widget_GifView (2131165186), so the first two
     * fields run against numeric order.
     */
    public static final int AppTheme = 2131165187;
    public static final int Widget_GifView = 2131165186;
    /**
     * From here the values rise by one per line in declaration order, starting at 2131165188.
     */
    public static final int AndroidImageSlider_Corner_Oval_Orange = 2131165188;
    public static final int AndroidImageSlider_Attractive_Rect_Blue = 2131165189;
    public static final int AndroidImageSlider_Magnifier_Oval_Black = 2131165190;
    public static final int Full_Transparent = 2131165191;
    public static final int Dialog = 2131165192;
    public static final int StyledIndicators = 2131165193;
    public static final int CustomTitlePageIndicator = 2131165194;
    public static final int CustomLinePageIndicator = 2131165195;
    public static final int CustomCirclePageIndicator = 2131165196;
    public static final int Theme_PageIndicatorDefaults = 2131165197;
    public static final int Widget = 2131165198;
    public static final int Widget_TabPageIndicator = 2131165199;
    public static final int TextAppearance_TabPageIndicator = 2131165200;
    public static final int Widget_IconPageIndicator = 2131165201;
    public static final int CustomTabPageIndicator = 2131165202;
    public static final int CustomTabPageIndicator_Text = 2131165203;
    public static final int CustomUnderlinePageIndicator = 2131165204;
    public static final int font_shadow = 2131165205;
    /**
     * The umeng_socialize_ entries take 2131165206 through 2131165213, then Theme_UMDialog and
     * Theme_UMDefault follow at 2131165214 and 2131165215.
     */
    public static final int umeng_socialize_action_bar_itemlayout = 2131165206;
    public static final int umeng_socialize_action_bar_item_im = 2131165207;
    public static final int umeng_socialize_action_bar_item_tv = 2131165208;
    public static final int umeng_socialize_popup_dialog_anim = 2131165209;
    public static final int umeng_socialize_popup_dialog = 2131165210;
    public static final int umeng_socialize_dialog_animations = 2131165211;
    public static final int umeng_socialize_dialog_anim_fade = 2131165212;
    public static final int umeng_socialize_shareboard_animation = 2131165213;
    public static final int Theme_UMDialog = 2131165214;
    public static final int Theme_UMDefault = 2131165215;
    /**
     * The last three fields close the block at 2131165216 to 2131165218, the largest value in the
     * class.
     */
    public static final int umeng_socialize_divider = 2131165216;
    public static final int umeng_socialize_list_item = 2131165217;
    public static final int umeng_socialize_edit_padding = 2131165218;
}
