package app.VelreVik;

public final class R {
    public static final class array {
        public static final int view_mode = 0x7f050000;
        public static final int view_mode_value = 0x7f050001;
    }
    public static final class attr {
        public static final int maxValue = 0x7f010001;
        public static final int minValue = 0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
    public static final class drawable {
        public static final int btn_float_close = 0x7f020000;
        public static final int btn_float_close_normal = 0x7f020001;
        public static final int btn_float_close_pressed = 0x7f020002;
        public static final int float_background = 0x7f020003;
        public static final int ic_launcher = 0x7f020004;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0011;
        public static final int color_picker_view = 0x7f0a0005;
        public static final int current_value = 0x7f0a000a;
        public static final int dialogButton = 0x7f0a0004;
        public static final int dialogTextView = 0x7f0a0003;
        public static final int hex_val = 0x7f0a0007;
        public static final int ibtnClose = 0x7f0a0010;
        public static final int max_value = 0x7f0a000d;
        public static final int min_value = 0x7f0a000c;
        public static final int new_color_panel = 0x7f0a0009;
        public static final int old_color_panel = 0x7f0a0008;
        public static final int scrollView = 0x7f0a0002;
        public static final int seek_bar = 0x7f0a000b;
        public static final int textView1 = 0x7f0a0000;
        public static final int toggleButton1 = 0x7f0a0001;
        public static final int text_hex_wrapper = 0x7f0a0006;
        public static final int float_window = 0x7f0a000e;
        public static final int tvMain = 0x7f0a000f;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int dialog_about = 0x7f030001;
        public static final int dialog_colorpicker = 0x7f030002;
        public static final int dialog_slider = 0x7f030003;
        public static final int dialog_used_detail = 0x7f030004;
        public static final int float_window = 0x7f030005;
    }
    public static final class menu {
        public static final int main = 0x7f090000;
    }
    public static final class string {
        public static final int about_body = 0x7f070010;
        public static final int action_about = 0x7f070002;
        public static final int action_settings = 0x7f070001;
        public static final int again_close = 0x7f07000e;
        public static final int app_name = 0x7f070000;
        public static final int cancel = 0x7f07000d;
        public static final int closing_date_info = 0x7f07000b;
        public static final int close = 0x7f070006;
        public static final int confirm = 0x7f07000c;
        public static final int dialog_color_picker = 0x7f070009;
        public static final int float_close_info = 0x7f070007;
        public static final int press_color_to_apply = 0x7f07000a;
        public static final int un_supported = 0x7f070008;
        public static final int no_network = 0x7f070005;
        public static final int used_detail = 0x7f07000f;
        public static final int welcome_use = 0x7f070004;
        public static final int hello_world = 0x7f070003;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int WindowStyle = 0x7f080002;
        public static final int TitleStyle = 0x7f080003;
        public static final int TitleText = 0x7f080004;
    }
    public static final class styleable {
        public static final int[] ts_VelreVik_preference_seekbar_SeekBarPreference = {
            0x7f010000, 0x7f010001
        };
        public static final int ts_VelreVik_preference_seekbar_SeekBarPreference_maxValue = 1;
        public static final int ts_VelreVik_preference_seekbar_SeekBarPreference_minValue = 0;
    }
    public static final class xml {
        public static final int setting = 0x7f040000;
    }
}
