package yuki;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_close = 2130771980;
        public static final int activity_open = 2130771981;
        public static final int bottomitem_in = 2130771982;
        public static final int in_from_right = 2130771987;
        public static final int out_to_left = 2130771988;
        public static final int topitem_in = 2130771989;
        public static final int welcome_alpha = 2130771990;
        public static final int welcome_fade_in = 2130771991;
        public static final int welcome_fade_in_scale = 2130771992;
        public static final int welcome_fade_out = 2130771993;

        private anim() {
        }
    }

    public static final class array {
        public static final int material_colors = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static final int animAlphaStart = 2130968630;
        public static final int animDuration = 2130968631;
        public static final int borderColor = 2130968654;
        public static final int borderRect = 2130968655;
        public static final int borderSize = 2130968656;
        public static final int collapseDrawable = 2130968813;
        public static final int collapseString = 2130968815;
        public static final int expandDrawable = 2130968879;
        public static final int expandString = 2130968880;
        public static final int isLoadMore = 2130968948;
        public static final int layout = 2130968967;
        public static final int maxCollapsedLines = 2130969049;
        public static final int mhv_HeightDimen = 2130969053;
        public static final int mhv_HeightRatio = 2130969054;
        public static final int mlpb_arrow_height = 2130969055;
        public static final int mlpb_arrow_width = 2130969056;
        public static final int mlpb_background_color = 2130969057;
        public static final int mlpb_enable_circle_background = 2130969058;
        public static final int mlpb_inner_radius = 2130969059;
        public static final int mlpb_max = 2130969060;
        public static final int mlpb_progress = 2130969061;
        public static final int mlpb_progress_color = 2130969062;
        public static final int mlpb_progress_stoke_width = 2130969063;
        public static final int mlpb_progress_text_color = 2130969064;
        public static final int mlpb_progress_text_size = 2130969065;
        public static final int mlpb_progress_text_visibility = 2130969066;
        public static final int mlpb_show_arrow = 2130969067;
        public static final int overlay = 2130969075;
        public static final int progress_arrow_height = 2130969098;
        public static final int progress_arrow_width = 2130969099;
        public static final int progress_backgroud_color = 2130969100;
        public static final int progress_colors = 2130969101;
        public static final int progress_max_value = 2130969102;
        public static final int progress_show_arrow = 2130969103;
        public static final int progress_show_circle_backgroud = 2130969104;
        public static final int progress_size_type = 2130969105;
        public static final int progress_stoke_width = 2130969106;
        public static final int progress_text_color = 2130969107;
        public static final int progress_text_size = 2130969108;
        public static final int progress_text_visibility = 2130969109;
        public static final int progress_value = 2130969110;
        public static final int useStrikeThrough = 2130969406;
        public static final int wave_color = 2130969409;
        public static final int wave_height_type = 2130969410;
        public static final int wave_show = 2130969411;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099678;
        public static final int black_alpha_40 = 2131099681;
        public static final int black_alpha_50 = 2131099682;
        public static final int black_alpha_60 = 2131099683;
        public static final int black_alpha_80 = 2131099684;
        public static final int commom_background = 2131099708;
        public static final int dark_gray = 2131099710;
        public static final int font_blue = 2131099754;
        public static final int font_common_1 = 2131099755;
        public static final int font_common_2 = 2131099756;
        public static final int gray = 2131099759;
        public static final int green = 2131099760;
        public static final int lightgreen = 2131099785;
        public static final int material_blue = 2131099787;
        public static final int material_green = 2131099793;
        public static final int material_red = 2131099801;
        public static final int material_yellow = 2131099802;
        public static final int new_gray = 2131099829;
        public static final int orange = 2131099833;
        public static final int orange_dark = 2131099834;
        public static final int orange_light = 2131099835;
        public static final int pink = 2131099836;
        public static final int pink_light = 2131099837;
        public static final int purple = 2131099848;
        public static final int red = 2131099908;
        public static final int transparent = 2131099925;
        public static final int white = 2131099926;
        public static final int white_alpha_40 = 2131099928;
        public static final int white_alpha_50 = 2131099929;
        public static final int white_alpha_60 = 2131099930;
        public static final int white_alpha_65 = 2131099931;
        public static final int white_alpha_80 = 2131099932;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_dialog_left_white = 2131230838;
        public static final int bg_dialog_right_white = 2131230839;
        public static final int bg_dialog_round_white = 2131230840;
        public static final int ic_eye = 2131230900;
        public static final int ic_eye_strike = 2131230901;
        public static final int transparent = 2131231282;

        private drawable() {
        }
    }

    public static final class id {
        public static final int big = 2131296364;
        public static final int cancel = 2131296386;
        public static final int content = 2131296414;
        public static final int expand_collapse = 2131296447;
        public static final int expandable_text = 2131296448;
        public static final int fl_image_cycle = 2131296457;
        public static final int higher = 2131296482;
        public static final int invisible = 2131296506;
        public static final int ll_indication_group = 2131296543;
        public static final int normal = 2131296572;
        public static final int submit = 2131296931;
        public static final int title = 2131296953;
        public static final int tv_text = 2131296971;
        public static final int visible = 2131296999;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_commom = 2131492936;
        public static final int view_expandable_text = 2131493098;
        public static final int view_image_cycle = 2131493099;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820584;
        public static final int double_exit = 2131820609;
        public static final int permission_cancel = 2131820660;
        public static final int permission_message_permission_failed = 2131820661;
        public static final int permission_message_permission_rationale = 2131820662;
        public static final int permission_resume = 2131820663;
        public static final int permission_setting = 2131820664;
        public static final int permission_title_permission_failed = 2131820665;
        public static final int permission_title_permission_rationale = 2131820666;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimationActivity = 2131886087;
        public static final int Animation_Activity_Translucent_Style = 2131886082;
        public static final int dialog = 2131886608;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircleProgressBar_mlpb_arrow_height = 0;
        public static final int CircleProgressBar_mlpb_arrow_width = 1;
        public static final int CircleProgressBar_mlpb_background_color = 2;
        public static final int CircleProgressBar_mlpb_enable_circle_background = 3;
        public static final int CircleProgressBar_mlpb_inner_radius = 4;
        public static final int CircleProgressBar_mlpb_max = 5;
        public static final int CircleProgressBar_mlpb_progress = 6;
        public static final int CircleProgressBar_mlpb_progress_color = 7;
        public static final int CircleProgressBar_mlpb_progress_stoke_width = 8;
        public static final int CircleProgressBar_mlpb_progress_text_color = 9;
        public static final int CircleProgressBar_mlpb_progress_text_size = 10;
        public static final int CircleProgressBar_mlpb_progress_text_visibility = 11;
        public static final int CircleProgressBar_mlpb_show_arrow = 12;
        public static final int ExpandableTextView_animAlphaStart = 0;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_collapseDrawable = 2;
        public static final int ExpandableTextView_collapseString = 3;
        public static final int ExpandableTextView_expandDrawable = 4;
        public static final int ExpandableTextView_expandString = 5;
        public static final int ExpandableTextView_layout = 6;
        public static final int ExpandableTextView_maxCollapsedLines = 7;
        public static final int MaterialRefreshLayout_progress_arrow_height = 2;
        public static final int MaterialRefreshLayout_progress_arrow_width = 3;
        public static final int MaterialRefreshLayout_progress_backgroud_color = 4;
        public static final int MaterialRefreshLayout_progress_colors = 5;
        public static final int MaterialRefreshLayout_progress_max_value = 6;
        public static final int MaterialRefreshLayout_progress_show_arrow = 7;
        public static final int MaterialRefreshLayout_progress_show_circle_backgroud = 8;
        public static final int MaterialRefreshLayout_progress_size_type = 9;
        public static final int MaterialRefreshLayout_progress_stoke_width = 10;
        public static final int MaterialRefreshLayout_progress_text_color = 11;
        public static final int MaterialRefreshLayout_progress_text_size = 12;
        public static final int MaterialRefreshLayout_progress_text_visibility = 13;
        public static final int MaterialRefreshLayout_progress_value = 14;
        public static final int MaterialRefreshLayout_wave_color = 15;
        public static final int MaterialRefreshLayout_wave_height_type = 16;
        public static final int MaterialRefreshLayout_wave_show = 17;
        public static final int MaxHeightView_mhv_HeightDimen = 0;
        public static final int MaxHeightView_mhv_HeightRatio = 1;
        public static final int MaterialRefreshLayout_isLoadMore = 0;
        public static final int MaterialRefreshLayout_overlay = 1;
        public static final int PasswordView_useStrikeThrough = 0;
        public static final int RoundImageView_borderColor = 0;
        public static final int RoundImageView_borderRect = 1;
        public static final int RoundImageView_borderSize = 2;
        public static final int[] CircleProgressBar = new int[]{2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067};
        public static final int[] ExpandableTextView;
        public static final int[] MaterialRefreshLayout;
        public static final int[] MaxHeightView = new int[]{2130969053, 2130969054};
        public static final int[] PasswordView = new int[]{2130969406};
        public static final int[] RoundImageView = new int[]{2130968654, 2130968655, 2130968656};

        private styleable() {
        }

        static {
            ExpandableTextView = new int[]{2130968630, 2130968631, 2130968813, 2130968815, 2130968879, 2130968880, 2130968967, 2130969049};
            MaterialRefreshLayout = new int[]{2130968948, 2130969075, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969409, 2130969410, 2130969411};
        }
    }
}
