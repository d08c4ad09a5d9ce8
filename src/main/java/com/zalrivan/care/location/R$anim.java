package com.zalrivan.care.location;

/**
 * Animation IDs share type byte 0x04; entries run 0x00 to 0x06, seven in all.
 */
public final class R$anim {
    public static final int alpha=0x7f040000;
    public static final int in_from_right=0x7f040001;
    public static final int out_to_left=0x7f040002;
    public static final int slide_in_from_bottom=0x7f040003;
    public static final int slide_in_from_top=0x7f040004;
    public static final int slide_out_to_bottom=0x7f040005;
    public static final int slide_out_to_top=0x7f040006;
}
