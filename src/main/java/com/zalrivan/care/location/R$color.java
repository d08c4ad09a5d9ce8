package com.zalrivan.care.location;

/**
 * Color IDs use the layout 0xPPTTEEEE: package byte 0x7f, type byte 0x0a, then a 16-bit entry
 * index. For example, 0x7f0a0005 (blue) is entry 5. Entries run from 0x00 (white) to 0x3c
 * (done_text_color), 61 colors. Each index must be used only once here, because two constants with
 * one value name the same resource.
 */
public final class R$color {
    public static final int white=0x7f0a0000;
    public static final int circle_background=0x7f0a0001;
    public static final int line_background=0x7f0a0002;
    public static final int done_text_color_normal=0x7f0a0003;
    public static final int done_text_color_disabled=0x7f0a0004;
    public static final int blue=0x7f0a0005;
    public static final int darker_blue=0x7f0a0006;
    public static final int date_picker_text_normal=0x7f0a0007;
    public static final int calendar_header=0x7f0a0008;
    public static final int date_picker_view_animator=0x7f0a0009;
    public static final int ampm_text_color=0x7f0a000a;
    public static final int numbers_text_color=0x7f0a000b;
    public static final int transparent_black=0x7f0a000c;
    public static final int bg_color=0x7f0a000d;
    public static final int contents_text=0x7f0a000e;
    public static final int encode_view=0x7f0a000f;
    public static final int help_button_view=0x7f0a0010;
    public static final int help_view=0x7f0a0011;
    public static final int possible_result_points=0x7f0a0012;
    public static final int result_image_border=0x7f0a0013;
    public static final int result_minor_text=0x7f0a0014;
    public static final int result_points=0x7f0a0015;
    public static final int result_text=0x7f0a0016;
    public static final int result_view=0x7f0a0017;
    public static final int sbc_header_text=0x7f0a0018;
    public static final int sbc_header_view=0x7f0a0019;
    public static final int sbc_list_item=0x7f0a001a;
    public static final int sbc_layout_view=0x7f0a001b;
    public static final int sbc_page_number_text=0x7f0a001c;
    public static final int sbc_snippet_text=0x7f0a001d;
    public static final int share_text=0x7f0a001e;
    public static final int share_view=0x7f0a001f;
    public static final int status_view=0x7f0a0020;
    public static final int status_text=0x7f0a0021;
    /**
     * This color is 0x7f0a0022, while R$drawable.transparent is 0x7f0200b5. The names match, but
     * the type bytes differ, so the two IDs never collide and cannot replace each other.
     */
    public static final int transparent=0x7f0a0022;
    public static final int viewfinder_frame=0x7f0a0023;
    public static final int viewfinder_laser=0x7f0a0024;
    public static final int viewfinder_mask=0x7f0a0025;
    public static final int header=0x7f0a0026;
    public static final int grgray=0x7f0a0027;
    public static final int setting_background=0x7f0a0028;
    public static final int setting_divider=0x7f0a0029;
    public static final int setting_item_bg_normal=0x7f0a002a;
    public static final int setting_item_bg_press=0x7f0a002b;
    public static final int top_banner_background=0x7f0a002c;
    public static final int device_container_color=0x7f0a002d;
    public static final int device_container_no_device_text=0x7f0a002e;
    public static final int device_add_button_backgroud=0x7f0a002f;
    public static final int device_add_button_click_backgroud=0x7f0a0030;
    public static final int device_connect_tv_color=0x7f0a0031;
    public static final int bound_device_list_normal_color=0x7f0a0032;
    public static final int bound_device_list_press_color=0x7f0a0033;
    public static final int bound_device_set_normal_color=0x7f0a0034;
    public static final int bound_device_set_press_color=0x7f0a0035;
    public static final int color_black=0x7f0a0036;
    public static final int color_white=0x7f0a0037;
    public static final int color_gray_light=0x7f0a0038;
    public static final int color_black_light=0x7f0a0039;
    public static final int date_picker_selector=0x7f0a003a;
    public static final int date_picker_year_selector=0x7f0a003b;
    public static final int done_text_color=0x7f0a003c;
}
