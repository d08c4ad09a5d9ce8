package com.zalrivan.care.location;

/**
 * Dimension IDs use type byte 0x07, with entries 0x00 through 0x2b (44 in all). Declaration order
 * does not follow index order, and lookups use only the value, so moving these lines changes
 * nothing.
 */
public final class R$dimen {
    /**
     * This is entry 0x02 although it is declared first. indicator_right_padding (0x00) and
     * indicator_corner_radius (0x01) come before it numerically.
     */
    public static final int indicator_internal_padding=0x7f070002;
    public static final int indicator_right_padding=0x7f070000;
    public static final int header_footer_left_right_padding=0x7f070003;
    public static final int header_footer_top_bottom_padding=0x7f070004;
    public static final int indicator_corner_radius=0x7f070001;
    public static final int done_label_size=0x7f070005;
    public static final int date_picker_component_width=0x7f070006;
    public static final int date_picker_header_height=0x7f070007;
    public static final int selected_calendar_layout_height=0x7f070008;
    public static final int date_picker_view_animator_height=0x7f070009;
    public static final int month_list_item_header_height=0x7f07000a;
    public static final int month_day_label_text_size=0x7f07000b;
    public static final int day_number_select_circle_radius=0x7f07000c;
    public static final int month_select_circle_radius=0x7f07000d;
    public static final int selected_date_year_size=0x7f07000e;
    public static final int selected_date_day_size=0x7f07000f;
    public static final int selected_date_month_size=0x7f070010;
    public static final int date_picker_header_text_size=0x7f070011;
    public static final int month_label_size=0x7f070012;
    public static final int day_number_size=0x7f070013;
    public static final int year_label_height=0x7f070014;
    public static final int year_label_text_size=0x7f070015;
    public static final int time_label_size=0x7f070016;
    public static final int extra_time_label_margin=0x7f070017;
    public static final int ampm_label_size=0x7f070018;
    public static final int ampm_left_padding=0x7f070019;
    public static final int separator_padding=0x7f07001a;
    public static final int header_height=0x7f07001b;
    public static final int picker_dimen=0x7f07001c;
    /**
     * Here too the higher index 0x1e is declared before 0x1d. Each name keeps its own value
     * whatever the order.
     */
    public static final int minimum_margin_top_bottom=0x7f07001e;
    public static final int minimum_margin_sides=0x7f07001d;
    public static final int dialog_height=0x7f07001f;
    public static final int left_side_width=0x7f070020;
    public static final int month_list_item_padding=0x7f070021;
    public static final int month_list_item_size=0x7f070022;
    public static final int footer_height=0x7f070023;
    public static final int time_label_right_padding=0x7f070024;
    public static final int activity_horizontal_margin=0x7f070025;
    public static final int activity_vertical_margin=0x7f070026;
    public static final int action_bar_margin=0x7f070027;
    public static final int device_status_margin=0x7f070028;
    public static final int index_bar_view_text_size=0x7f070029;
    public static final int index_bar_view_width=0x7f07002a;
    public static final int index_bar_view_margin=0x7f07002b;
}
