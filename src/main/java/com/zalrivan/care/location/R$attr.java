package com.zalrivan.care.location;

/**
 * Attribute IDs share type byte 0x01, with entries 0x00 to 0x1a (27 in all). They are not declared
 * in numeric order; each ID depends only on its value.
 */
public final class R$attr {
    public static final int dividerWidth=0x7f010013;
    public static final int border_outside_color=0x7f010014;
    public static final int border_inside_color=0x7f010015;
    public static final int border_thickness=0x7f010016;
    public static final int drag_edge=0x7f010017;
    public static final int horizontalSwipeOffset=0x7f010018;
    public static final int verticalSwipeOffset=0x7f010019;
    public static final int show_mode=0x7f01001a;
    public static final int ptrAdapterViewBackground=0x7f010010;
    public static final int ptrAnimationStyle=0x7f01000c;
    public static final int ptrDrawable=0x7f010006;
    public static final int ptrDrawableBottom=0x7f010012;
    public static final int ptrDrawableEnd=0x7f010008;
    public static final int ptrDrawableStart=0x7f010007;
    public static final int ptrDrawableTop=0x7f010011;
    public static final int ptrHeaderBackground=0x7f010001;
    public static final int ptrHeaderSubTextColor=0x7f010003;
    public static final int ptrHeaderTextAppearance=0x7f01000a;
    public static final int ptrHeaderTextColor=0x7f010002;
    public static final int ptrListViewExtrasEnabled=0x7f01000e;
    public static final int ptrMode=0x7f010004;
    public static final int ptrOverScroll=0x7f010009;
    /**
     * ptrRefreshableViewBackground is entry 0x00, the lowest attribute index, though it is
     * declared in the middle.
     */
    public static final int ptrRefreshableViewBackground=0x7f010000;
    public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
    public static final int ptrShowIndicator=0x7f010005;
    public static final int ptrSubHeaderTextAppearance=0x7f01000b;
}
