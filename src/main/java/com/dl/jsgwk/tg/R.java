package com.dl.jsgwk.tg;

public final class R {
    public static final class attr {
        public static final int activeDot = 0x7f010000;
        public static final int defaultSrc = 0x7f010001;
        public static final int dividerDrawable = 0x7f010002;
        public static final int dividerWidth = 0x7f010003;
        public static final int dotCount = 0x7f010004;
        public static final int dotDrawable = 0x7f010005;
        public static final int dotSpacing = 0x7f010006;
        public static final int dotType = 0x7f010007;
        public static final int drawable = 0x7f010008;
        public static final int enabled = 0x7f010009;
        public static final int font = 0x7f01000a;
        public static final int fontProviderAuthority = 0x7f01000b;
        public static final int fontProviderCerts = 0x7f01000c;
        public static final int fontProviderFetchStrategy = 0x7f01000d;
        public static final int fontProviderFetchTimeout = 0x7f01000e;
        public static final int fontProviderPackage = 0x7f01000f;
        public static final int fontProviderQuery = 0x7f010010;
        public static final int fontStyle = 0x7f010011;
        public static final int fontWeight = 0x7f010012;
        public static final int gravity = 0x7f010013;
        public static final int homeDrawable = 0x7f010014;
        public static final int inDensity = 0x7f010015;
        public static final int isInProgress = 0x7f010016;
        public static final int maxItems = 0x7f010017;
        public static final int segmentedBar = 0x7f010018;
        public static final int segmentedContentView = 0x7f010019;
        public static final int subtext = 0x7f01001a;
        public static final int subtitle = 0x7f01001b;
        public static final int text = 0x7f01001c;
        public static final int thumbnail = 0x7f01001d;
        public static final int thumbnailURL = 0x7f01001e;
        public static final int title = 0x7f01001f;
        public static final int url = 0x7f010020;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f020000;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f030000;
        public static final int notification_icon_bg_color = 0x7f030001;
        public static final int notification_material_background_media_default_color = 0x7f030002;
        public static final int primary_text_default_material_dark = 0x7f030003;
        public static final int ripple_material_light = 0x7f030004;
        public static final int secondary_text_default_material_dark = 0x7f030005;
        public static final int secondary_text_default_material_light = 0x7f030006;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f040000;
        public static final int compat_button_inset_vertical_material = 0x7f040001;
        public static final int compat_button_padding_horizontal_material = 0x7f040002;
        public static final int compat_button_padding_vertical_material = 0x7f040003;
        public static final int compat_control_corner_material = 0x7f040004;
        public static final int notification_action_icon_size = 0x7f040005;
        public static final int notification_action_text_size = 0x7f040006;
        public static final int notification_big_circle_margin = 0x7f040007;
        public static final int notification_content_margin_start = 0x7f040008;
        public static final int notification_large_icon_height = 0x7f040009;
        public static final int notification_large_icon_width = 0x7f04000a;
        public static final int notification_main_column_padding_top = 0x7f04000b;
        public static final int notification_media_narrow_margin = 0x7f04000c;
        public static final int notification_right_icon_size = 0x7f04000d;
        public static final int notification_right_side_padding_top = 0x7f04000e;
        public static final int notification_small_icon_background_padding = 0x7f04000f;
        public static final int notification_small_icon_size_as_large = 0x7f040010;
        public static final int notification_subtext_size = 0x7f040011;
        public static final int notification_top_pad = 0x7f040012;
        public static final int notification_top_pad_large_text = 0x7f040013;
    }
    public static final class drawable {
        public static final int back = 0x7f050000;
        public static final int btn_action = 0x7f050001;
        /** Drawable resource
         */
        public static final int valdarix_ic_back = 0x7f050002;
        /** Drawable resource
         */
        public static final int valdarix_ic_net_error = 0x7f050003;
        public static final int ic_ad_close = 0x7f050004;
        public static final int ic_ad_close_outview = 0x7f050005;
        public static final int ic_ad_skip = 0x7f050006;
        public static final int ic_video_close = 0x7f050007;
        public static final int ic_video_mute = 0x7f050008;
        public static final int ic_video_unmute = 0x7f050009;
        public static final int install_bn_normal_bg_img = 0x7f05000a;
        public static final int notification_action_background = 0x7f05000b;
        public static final int notification_bg = 0x7f05000c;
        public static final int notification_bg_low = 0x7f05000d;
        public static final int notification_bg_low_normal = 0x7f05000e;
        public static final int notification_bg_low_pressed = 0x7f05000f;
        public static final int notification_bg_normal = 0x7f050010;
        public static final int notification_bg_normal_pressed = 0x7f050011;
        public static final int notification_icon_background = 0x7f050012;
        public static final int notification_template_icon_bg = 0x7f050013;
        public static final int notification_template_icon_low_bg = 0x7f050014;
        public static final int notification_tile_bg = 0x7f050015;
        public static final int notify_panel_notification_icon_bg = 0x7f050016;
    }
    public static final class id {
        public static final int act_main = 0x7f060000;
        public static final int action0 = 0x7f060001;
        public static final int action_container = 0x7f060002;
        public static final int action_divider = 0x7f060003;
        public static final int action_image = 0x7f060004;
        public static final int action_text = 0x7f060005;
        public static final int actions = 0x7f060006;
        public static final int async = 0x7f060007;
        public static final int blocking = 0x7f060008;
        public static final int bottom = 0x7f060009;
        public static final int cancel_action = 0x7f06000a;
        public static final int center = 0x7f06000b;
        public static final int center_horizontal = 0x7f06000c;
        public static final int center_vertical = 0x7f06000d;
        public static final int chronometer = 0x7f06000e;
        public static final int end_padder = 0x7f06000f;
        public static final int forever = 0x7f060010;
        public static final int hdpi = 0x7f060011;
        public static final int icon = 0x7f060012;
        public static final int icon_group = 0x7f060013;
        public static final int info = 0x7f060014;
        public static final int italic = 0x7f060015;
        public static final int ldpi = 0x7f060016;
        public static final int left = 0x7f060017;
        public static final int line1 = 0x7f060018;
        public static final int line3 = 0x7f060019;
        public static final int mdpi = 0x7f06001a;
        public static final int media_actions = 0x7f06001b;
        public static final int multiple = 0x7f06001c;
        public static final int normal = 0x7f06001d;
        public static final int notification_background = 0x7f06001e;
        public static final int notification_main_column = 0x7f06001f;
        public static final int notification_main_column_container = 0x7f060020;
        public static final int right = 0x7f060021;
        public static final int right_icon = 0x7f060022;
        public static final int right_side = 0x7f060023;
        public static final int single = 0x7f060024;
        public static final int status_bar_latest_event_content = 0x7f060025;
        public static final int text = 0x7f060026;
        public static final int text2 = 0x7f060027;
        public static final int time = 0x7f060028;
        public static final int title = 0x7f060029;
        public static final int top = 0x7f06002a;
        public static final int unitySurfaceView = 0x7f06002b;
        public static final int xhdpi = 0x7f06002c;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f070000;
        public static final int status_bar_notification_info_maxnum = 0x7f070001;
    }
    public static final class layout {
        public static final int notification_action = 0x7f080000;
        public static final int notification_action_tombstone = 0x7f080001;
        public static final int notification_media_action = 0x7f080002;
        public static final int notification_media_cancel_action = 0x7f080003;
        public static final int notification_template_big_media = 0x7f080004;
        public static final int notification_template_big_media_custom = 0x7f080005;
        public static final int notification_template_big_media_narrow = 0x7f080006;
        public static final int notification_template_big_media_narrow_custom = 0x7f080007;
        public static final int notification_template_custom_big = 0x7f080008;
        public static final int notification_template_icon_group = 0x7f080009;
        public static final int notification_template_lines_media = 0x7f08000a;
        public static final int notification_template_media = 0x7f08000b;
        public static final int notification_template_media_custom = 0x7f08000c;
        public static final int notification_template_part_chronometer = 0x7f08000d;
        public static final int notification_template_part_time = 0x7f08000e;
        public static final int video_act_main = 0x7f08000f;
    }
    public static final class mipmap {
        public static final int app_icon = 0x7f090000;
        public static final int app_icon_round = 0x7f090001;
        public static final int ic_launcher_background = 0x7f090002;
        public static final int ic_launcher_foreground = 0x7f090003;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int valdarix_ads_ad = 0x7f0a0001;
        public static final int valdarix_ads_details = 0x7f0a0002;
        public static final int valdarix_close = 0x7f0a0003;
        public static final int valdarix_feedbacktitle = 0x7f0a0004;
        public static final int valdarix_know = 0x7f0a0005;
        public static final int valdarix_net_error = 0x7f0a0006;
        public static final int game_view_content_description = 0x7f0a0007;
        public static final int hint = 0x7f0a0008;
        public static final int no_app = 0x7f0a0009;
        public static final int no_market_hint = 0x7f0a000a;
        public static final int status_bar_notification_info_overflow = 0x7f0a000b;
    }
    public static final class style {
        public static final int BaseUnityTheme = 0x7f0b0000;
        public static final int TextAppearance_Compat_Notification = 0x7f0b0001;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0002;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b0003;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0004;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b0005;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0b0006;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0007;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b0008;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0009;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b000a;
        public static final int UnityThemeSelector = 0x7f0b000b;
        public static final int UnityThemeSelector_Translucent = 0x7f0b000c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b000d;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b000e;
    }
    public static final class styleable {
        /** Attrs for style "ActionBar"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #ActionBar_dividerDrawable com.dl.jsgwk.tg:dividerDrawable}</code></td><td></td></tr>
        <tr><td><code>{@link #ActionBar_dividerWidth com.dl.jsgwk.tg:dividerWidth}</code></td><td></td></tr>
        <tr><td><code>{@link #ActionBar_homeDrawable com.dl.jsgwk.tg:homeDrawable}</code></td><td></td></tr>
        <tr><td><code>{@link #ActionBar_maxItems com.dl.jsgwk.tg:maxItems}</code></td><td></td></tr>
        <tr><td><code>{@link #ActionBar_title com.dl.jsgwk.tg:title}</code></td><td></td></tr>
        </table>
         * @see #ActionBar_dividerDrawable
         * @see #ActionBar_dividerWidth
         * @see #ActionBar_homeDrawable
         * @see #ActionBar_maxItems
         * @see #ActionBar_title
         */
        public static final int[] ActionBar = {
            0x7f010002, 0x7f010003, 0x7f010014,
            0x7f010017, 0x7f01001f
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dividerDrawable}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.dl.jsgwk.tg:dividerDrawable
        */
        public static final int ActionBar_dividerDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dividerWidth}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.dl.jsgwk.tg:dividerWidth
        */
        public static final int ActionBar_dividerWidth = 1;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#homeDrawable}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.dl.jsgwk.tg:homeDrawable
        */
        public static final int ActionBar_homeDrawable = 2;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#maxItems}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.dl.jsgwk.tg:maxItems
        */
        public static final int ActionBar_maxItems = 3;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#title}
          attribute's value can be found in the {@link #ActionBar} array.
          @attr name com.dl.jsgwk.tg:title
        */
        public static final int ActionBar_title = 4;
        /** Attrs for style "AsyncImageView"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #AsyncImageView_defaultSrc com.dl.jsgwk.tg:defaultSrc}</code></td><td></td></tr>
        <tr><td><code>{@link #AsyncImageView_inDensity com.dl.jsgwk.tg:inDensity}</code></td><td></td></tr>
        <tr><td><code>{@link #AsyncImageView_url com.dl.jsgwk.tg:url}</code></td><td></td></tr>
        </table>
         * @see #AsyncImageView_defaultSrc
         * @see #AsyncImageView_inDensity
         * @see #AsyncImageView_url
         */
        public static final int[] AsyncImageView = {
            0x7f010001, 0x7f010015, 0x7f010020
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#defaultSrc}
          attribute's value can be found in the {@link #AsyncImageView} array.
          @attr name com.dl.jsgwk.tg:defaultSrc
        */
        public static final int AsyncImageView_defaultSrc = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#inDensity}
          attribute's value can be found in the {@link #AsyncImageView} array.
          @attr name com.dl.jsgwk.tg:inDensity
        */
        public static final int AsyncImageView_inDensity = 1;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#url}
          attribute's value can be found in the {@link #AsyncImageView} array.
          @attr name com.dl.jsgwk.tg:url
        */
        public static final int AsyncImageView_url = 2;
        /** Attrs for style "DescriptionItem"
         */
        public static final int[] DescriptionItem = {
        };
        /** Attrs for style "DrawableItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #DrawableItem_drawable com.dl.jsgwk.tg:drawable}</code></td><td></td></tr>
        </table>
         * @see #DrawableItem_drawable
         */
        public static final int[] DrawableItem = {
            0x7f010008
        };
        /**
           <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#drawable}
           attribute's value can be found in the {@link #DrawableItem} array.
           @attr name com.dl.jsgwk.tg:drawable
        */
        public static final int DrawableItem_drawable = 0;
        /** Attrs for style "FontFamily"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #FontFamily_fontProviderAuthority com.dl.jsgwk.tg:fontProviderAuthority}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamily_fontProviderCerts com.dl.jsgwk.tg:fontProviderCerts}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy com.dl.jsgwk.tg:fontProviderFetchStrategy}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout com.dl.jsgwk.tg:fontProviderFetchTimeout}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamily_fontProviderPackage com.dl.jsgwk.tg:fontProviderPackage}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamily_fontProviderQuery com.dl.jsgwk.tg:fontProviderQuery}</code></td><td></td></tr>
        </table>
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily = {
            0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderAuthority}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderAuthority
        */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderCerts}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderCerts
        */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderFetchStrategy}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderFetchStrategy
        */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderFetchTimeout}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderFetchTimeout
        */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderPackage}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderPackage
        */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontProviderQuery}
          attribute's value can be found in the {@link #FontFamily} array.
          @attr name com.dl.jsgwk.tg:fontProviderQuery
        */
        public static final int FontFamily_fontProviderQuery = 5;
        /** Attrs for style "FontFamilyFont"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #FontFamilyFont_font com.dl.jsgwk.tg:font}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamilyFont_fontStyle com.dl.jsgwk.tg:fontStyle}</code></td><td></td></tr>
        <tr><td><code>{@link #FontFamilyFont_fontWeight com.dl.jsgwk.tg:fontWeight}</code></td><td></td></tr>
        </table>
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontWeight
         */
        public static final int[] FontFamilyFont = {
            0x7f01000a, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#font}
          attribute's value can be found in the {@link #FontFamilyFont} array.
          @attr name com.dl.jsgwk.tg:font
        */
        public static final int FontFamilyFont_font = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontStyle}
          attribute's value can be found in the {@link #FontFamilyFont} array.
          @attr name com.dl.jsgwk.tg:fontStyle
        */
        public static final int FontFamilyFont_fontStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#fontWeight}
          attribute's value can be found in the {@link #FontFamilyFont} array.
          @attr name com.dl.jsgwk.tg:fontWeight
        */
        public static final int FontFamilyFont_fontWeight = 2;
        /** Attrs for style "Item"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #Item_enabled com.dl.jsgwk.tg:enabled}</code></td><td></td></tr>
        </table>
         * @see #Item_enabled
         */
        public static final int[] Item = {
            0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#enabled}
          attribute's value can be found in the {@link #Item} array.
          @attr name com.dl.jsgwk.tg:enabled
        */
        public static final int Item_enabled = 0;
        /** Attrs for style "LongTextItem"
         */
        public static final int[] LongTextItem = {
        };
        /** Attrs for style "PageIndicator"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #PageIndicator_activeDot com.dl.jsgwk.tg:activeDot}</code></td><td></td></tr>
        <tr><td><code>{@link #PageIndicator_dotCount com.dl.jsgwk.tg:dotCount}</code></td><td></td></tr>
        <tr><td><code>{@link #PageIndicator_dotDrawable com.dl.jsgwk.tg:dotDrawable}</code></td><td></td></tr>
        <tr><td><code>{@link #PageIndicator_dotSpacing com.dl.jsgwk.tg:dotSpacing}</code></td><td></td></tr>
        <tr><td><code>{@link #PageIndicator_dotType com.dl.jsgwk.tg:dotType}</code></td><td></td></tr>
        <tr><td><code>{@link #PageIndicator_gravity com.dl.jsgwk.tg:gravity}</code></td><td></td></tr>
        </table>
         * @see #PageIndicator_activeDot
         * @see #PageIndicator_dotCount
         * @see #PageIndicator_dotDrawable
         * @see #PageIndicator_dotSpacing
         * @see #PageIndicator_dotType
         * @see #PageIndicator_gravity
         */
        public static final int[] PageIndicator = {
            0x7f010000, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#activeDot}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:activeDot
        */
        public static final int PageIndicator_activeDot = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dotCount}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:dotCount
        */
        public static final int PageIndicator_dotCount = 1;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dotDrawable}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:dotDrawable
        */
        public static final int PageIndicator_dotDrawable = 2;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dotSpacing}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:dotSpacing
        */
        public static final int PageIndicator_dotSpacing = 3;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dotType}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:dotType
        */
        public static final int PageIndicator_dotType = 4;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#gravity}
          attribute's value can be found in the {@link #PageIndicator} array.
          @attr name com.dl.jsgwk.tg:gravity
        */
        public static final int PageIndicator_gravity = 5;
        /** Attrs for style "ProgressItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #ProgressItem_isInProgress com.dl.jsgwk.tg:isInProgress}</code></td><td></td></tr>
        </table>
         * @see #ProgressItem_isInProgress
         */
        public static final int[] ProgressItem = {
            0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#isInProgress}
          attribute's value can be found in the {@link #ProgressItem} array.
          @attr name com.dl.jsgwk.tg:isInProgress
        */
        public static final int ProgressItem_isInProgress = 0;
        /** Attrs for style "SegmentedBar"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #SegmentedBar_dividerDrawable com.dl.jsgwk.tg:dividerDrawable}</code></td><td></td></tr>
        <tr><td><code>{@link #SegmentedBar_dividerWidth com.dl.jsgwk.tg:dividerWidth}</code></td><td></td></tr>
        </table>
         * @see #SegmentedBar_dividerDrawable
         * @see #SegmentedBar_dividerWidth
         */
        public static final int[] SegmentedBar = {
            0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dividerDrawable}
          attribute's value can be found in the {@link #SegmentedBar} array.
          @attr name com.dl.jsgwk.tg:dividerDrawable
        */
        public static final int SegmentedBar_dividerDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#dividerWidth}
          attribute's value can be found in the {@link #SegmentedBar} array.
          @attr name com.dl.jsgwk.tg:dividerWidth
        */
        public static final int SegmentedBar_dividerWidth = 1;
        /** Attrs for style "SegmentedHost"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #SegmentedHost_segmentedBar com.dl.jsgwk.tg:segmentedBar}</code></td><td></td></tr>
        <tr><td><code>{@link #SegmentedHost_segmentedContentView com.dl.jsgwk.tg:segmentedContentView}</code></td><td></td></tr>
        </table>
         * @see #SegmentedHost_segmentedBar
         * @see #SegmentedHost_segmentedContentView
         */
        public static final int[] SegmentedHost = {
            0x7f010018, 0x7f010019
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#segmentedBar}
          attribute's value can be found in the {@link #SegmentedHost} array.
          @attr name com.dl.jsgwk.tg:segmentedBar
        */
        public static final int SegmentedHost_segmentedBar = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#segmentedContentView}
          attribute's value can be found in the {@link #SegmentedHost} array.
          @attr name com.dl.jsgwk.tg:segmentedContentView
        */
        public static final int SegmentedHost_segmentedContentView = 1;
        /** Attrs for style "SeparatorItem"
         */
        public static final int[] SeparatorItem = {
        };
        /** Attrs for style "SubtextItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #SubtextItem_subtext com.dl.jsgwk.tg:subtext}</code></td><td></td></tr>
        </table>
         * @see #SubtextItem_subtext
         */
        public static final int[] SubtextItem = {
            0x7f01001a
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#subtext}
          attribute's value can be found in the {@link #SubtextItem} array.
          @attr name com.dl.jsgwk.tg:subtext
        */
        public static final int SubtextItem_subtext = 0;
        /** Attrs for style "SubtitleItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #SubtitleItem_subtitle com.dl.jsgwk.tg:subtitle}</code></td><td></td></tr>
        </table>
         * @see #SubtitleItem_subtitle
         */
        public static final int[] SubtitleItem = {
            0x7f01001b
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#subtitle}
          attribute's value can be found in the {@link #SubtitleItem} array.
          @attr name com.dl.jsgwk.tg:subtitle
        */
        public static final int SubtitleItem_subtitle = 0;
        /** Attrs for style "TextItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #TextItem_text com.dl.jsgwk.tg:text}</code></td><td></td></tr>
        </table>
         * @see #TextItem_text
         */
        public static final int[] TextItem = {
            0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#text}
          attribute's value can be found in the {@link #TextItem} array.
          @attr name com.dl.jsgwk.tg:text
        */
        public static final int TextItem_text = 0;
        /** Attrs for style "ThumbnailItem"
            <p>Includes the following attributes:</p>
            <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <tr><th>Attribute</th><th>Description</th></tr>
        <tr><td><code>{@link #ThumbnailItem_thumbnail com.dl.jsgwk.tg:thumbnail}</code></td><td></td></tr>
        <tr><td><code>{@link #ThumbnailItem_thumbnailURL com.dl.jsgwk.tg:thumbnailURL}</code></td><td></td></tr>
        </table>
         * @see #ThumbnailItem_thumbnail
         * @see #ThumbnailItem_thumbnailURL
         */
        public static final int[] ThumbnailItem = {
            0x7f01001d, 0x7f01001e
        };
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#thumbnail}
          attribute's value can be found in the {@link #ThumbnailItem} array.
          @attr name com.dl.jsgwk.tg:thumbnail
        */
        public static final int ThumbnailItem_thumbnail = 0;
        /**
          <p>This symbol is the offset where the {@link com.dl.jsgwk.tg.R.attr#thumbnailURL}
          attribute's value can be found in the {@link #ThumbnailItem} array.
          @attr name com.dl.jsgwk.tg:thumbnailURL
        */
        public static final int ThumbnailItem_thumbnailURL = 1;
    };
    public static final class xml {
        public static final int valdarix_network_security_config = 0x7f0d0000;
        public static final int valdarix_provider_path = 0x7f0d0001;
    };
}
