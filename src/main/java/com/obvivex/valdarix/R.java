package com.obvivex.valdarix;

public final class R {
    private R() {}

    public static final class attr {
        public static final int activeDot=0x7f010000;
        public static final int defaultSrc=0x7f010001;
        public static final int dividerDrawable=0x7f010002;
        public static final int dividerWidth=0x7f010003;
        public static final int dotCount=0x7f010004;
        public static final int dotDrawable=0x7f010005;
        public static final int dotSpacing=0x7f010006;
        public static final int dotType=0x7f010007;
        public static final int gravity=0x7f010013;
        public static final int homeDrawable=0x7f010014;
        public static final int inDensity=0x7f010015;
        public static final int isInProgress=0x7f010016;
        public static final int maxItems=0x7f010017;
        public static final int segmentedBar=0x7f010018;
        public static final int segmentedContentView=0x7f010019;
        public static final int subtext=0x7f01001a;
        public static final int subtitle=0x7f01001b;
        public static final int text=0x7f01001c;
        public static final int thumbnail=0x7f01001d;
        public static final int thumbnailURL=0x7f01001e;
        public static final int title=0x7f01001f;
        public static final int url=0x7f010020;
        public static final int drawable=0x7f010008;
        public static final int enabled=0x7f010009;

        private attr() {}
    }
    public static final class string {
        public static final int valdarix_ads_ad=0x7f0a0001;
        public static final int valdarix_ads_details=0x7f0a0002;
        public static final int valdarix_close=0x7f0a0003;
        public static final int valdarix_feedbacktitle=0x7f0a0004;
        public static final int valdarix_know=0x7f0a0005;
        public static final int valdarix_net_error=0x7f0a0006;
        public static final int hint=0x7f0a0008;
        public static final int no_app=0x7f0a0009;
        public static final int no_market_hint=0x7f0a000a;

        private string() {}
    }
    public static final class styleable {
        /** Attributes that can be used with a ActionBar.
         @see #ActionBar_dividerDrawable
         @see #ActionBar_dividerWidth
         @see #ActionBar_homeDrawable
         @see #ActionBar_maxItems
         @see #ActionBar_title
         */
        public static final int[] ActionBar = {
            0x7f010002, 0x7f010003, 0x7f010014, 0x7f010017,
            0x7f01001f
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dividerDrawable}
         attribute's value can be found in the {@link #ActionBar} array.
         @attr name com.obvivex.valdarix:dividerDrawable
         */
        public static final int ActionBar_dividerDrawable = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dividerWidth}
         attribute's value can be found in the {@link #ActionBar} array.
         @attr name com.obvivex.valdarix:dividerWidth
         */
        public static final int ActionBar_dividerWidth = 1;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#homeDrawable}
         attribute's value can be found in the {@link #ActionBar} array.
         @attr name com.obvivex.valdarix:homeDrawable
         */
        public static final int ActionBar_homeDrawable = 2;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#maxItems}
         attribute's value can be found in the {@link #ActionBar} array.
         @attr name com.obvivex.valdarix:maxItems
         */
        public static final int ActionBar_maxItems = 3;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#title}
         attribute's value can be found in the {@link #ActionBar} array.
         @attr name com.obvivex.valdarix:title
         */
        public static final int ActionBar_title = 4;
        /** Attributes that can be used with a AsyncImageView.
         @see #AsyncImageView_defaultSrc
         @see #AsyncImageView_inDensity
         @see #AsyncImageView_url
         */
        public static final int[] AsyncImageView = {
            0x7f010001, 0x7f010015, 0x7f010020
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#defaultSrc}
         attribute's value can be found in the {@link #AsyncImageView} array.
         @attr name com.obvivex.valdarix:defaultSrc
         */
        public static final int AsyncImageView_defaultSrc = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#inDensity}
         attribute's value can be found in the {@link #AsyncImageView} array.
         @attr name com.obvivex.valdarix:inDensity
         */
        public static final int AsyncImageView_inDensity = 1;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#url}
         attribute's value can be found in the {@link #AsyncImageView} array.
         @attr name com.obvivex.valdarix:url
         */
        public static final int AsyncImageView_url = 2;
        /** Attributes that can be used with a DescriptionItem (none). */
        public static final int[] DescriptionItem = {
        };
        /** Attributes that can be used with a DrawableItem.
         @see #DrawableItem_drawable
         */
        public static final int[] DrawableItem = {
            0x7f010008
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#drawable}
         attribute's value can be found in the {@link #DrawableItem} array.
         @attr name com.obvivex.valdarix:drawable
         */
        public static final int DrawableItem_drawable = 0;
        /** Attributes that can be used with a Item.
         @see #Item_enabled
         */
        public static final int[] Item = {
            0x7f010009
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#enabled}
         attribute's value can be found in the {@link #Item} array.
         @attr name com.obvivex.valdarix:enabled
         */
        public static final int Item_enabled = 0;
        /** Attributes that can be used with a LongTextItem (none). */
        public static final int[] LongTextItem = {
        };
        /** Attributes that can be used with a PageIndicator.
         @see #PageIndicator_activeDot
         @see #PageIndicator_dotCount
         @see #PageIndicator_dotDrawable
         @see #PageIndicator_dotSpacing
         @see #PageIndicator_dotType
         @see #PageIndicator_gravity
         */
        public static final int[] PageIndicator = {
            0x7f010000, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010013
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#activeDot}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:activeDot
         */
        public static final int PageIndicator_activeDot = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dotCount}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:dotCount
         */
        public static final int PageIndicator_dotCount = 1;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dotDrawable}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:dotDrawable
         */
        public static final int PageIndicator_dotDrawable = 2;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dotSpacing}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:dotSpacing
         */
        public static final int PageIndicator_dotSpacing = 3;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dotType}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:dotType
         */
        public static final int PageIndicator_dotType = 4;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#gravity}
         attribute's value can be found in the {@link #PageIndicator} array.
         @attr name com.obvivex.valdarix:gravity
         */
        public static final int PageIndicator_gravity = 5;
        /** Attributes that can be used with a ProgressItem.
         @see #ProgressItem_isInProgress
         */
        public static final int[] ProgressItem = {
            0x7f010016
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#isInProgress}
         attribute's value can be found in the {@link #ProgressItem} array.
         @attr name com.obvivex.valdarix:isInProgress
         */
        public static final int ProgressItem_isInProgress = 0;
        /** Attributes that can be used with a SegmentedBar.
         @see #SegmentedBar_dividerDrawable
         @see #SegmentedBar_dividerWidth
         */
        public static final int[] SegmentedBar = {
            0x7f010002, 0x7f010003
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dividerDrawable}
         attribute's value can be found in the {@link #SegmentedBar} array.
         @attr name com.obvivex.valdarix:dividerDrawable
         */
        public static final int SegmentedBar_dividerDrawable = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#dividerWidth}
         attribute's value can be found in the {@link #SegmentedBar} array.
         @attr name com.obvivex.valdarix:dividerWidth
         */
        public static final int SegmentedBar_dividerWidth = 1;
        /** Attributes that can be used with a SegmentedHost.
         @see #SegmentedHost_segmentedBar
         @see #SegmentedHost_segmentedContentView
         */
        public static final int[] SegmentedHost = {
            0x7f010018, 0x7f010019
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#segmentedBar}
         attribute's value can be found in the {@link #SegmentedHost} array.
         @attr name com.obvivex.valdarix:segmentedBar
         */
        public static final int SegmentedHost_segmentedBar = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#segmentedContentView}
         attribute's value can be found in the {@link #SegmentedHost} array.
         @attr name com.obvivex.valdarix:segmentedContentView
         */
        public static final int SegmentedHost_segmentedContentView = 1;
        /** Attributes that can be used with a SeparatorItem (none). */
        public static final int[] SeparatorItem = {
        };
        /** Attributes that can be used with a SubtextItem.
         @see #SubtextItem_subtext
         */
        public static final int[] SubtextItem = {
            0x7f01001a
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#subtext}
         attribute's value can be found in the {@link #SubtextItem} array.
         @attr name com.obvivex.valdarix:subtext
         */
        public static final int SubtextItem_subtext = 0;
        /** Attributes that can be used with a SubtitleItem.
         @see #SubtitleItem_subtitle
         */
        public static final int[] SubtitleItem = {
            0x7f01001b
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#subtitle}
         attribute's value can be found in the {@link #SubtitleItem} array.
         @attr name com.obvivex.valdarix:subtitle
         */
        public static final int SubtitleItem_subtitle = 0;
        /** Attributes that can be used with a TextItem.
         @see #TextItem_text
         */
        public static final int[] TextItem = {
            0x7f01001c
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#text}
         attribute's value can be found in the {@link #TextItem} array.
         @attr name com.obvivex.valdarix:text
         */
        public static final int TextItem_text = 0;
        /** Attributes that can be used with a ThumbnailItem.
         @see #ThumbnailItem_thumbnail
         @see #ThumbnailItem_thumbnailURL
         */
        public static final int[] ThumbnailItem = {
            0x7f01001d, 0x7f01001e
        };
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#thumbnail}
         attribute's value can be found in the {@link #ThumbnailItem} array.
         @attr name com.obvivex.valdarix:thumbnail
         */
        public static final int ThumbnailItem_thumbnail = 0;
        /**
         <p>This symbol is the offset where the {@link com.obvivex.valdarix.R.attr#thumbnailURL}
         attribute's value can be found in the {@link #ThumbnailItem} array.
         @attr name com.obvivex.valdarix:thumbnailURL
         */
        public static final int ThumbnailItem_thumbnailURL = 1;

        private styleable() {}
    }
    public static final class xml {
        public static final int valdarix_network_security_config = 0x7f0d0000;
        public static final int valdarix_provider_path = 0x7f0d0001;

        private xml() {}
    }
    public static final class drawable {
        public static final int back = 0x7f050000;
        public static final int btn_action = 0x7f050001;
        public static final int valdarix_ic_back = 0x7f050002;
        public static final int valdarix_ic_net_error = 0x7f050003;
        public static final int ic_ad_close = 0x7f050004;
        public static final int ic_ad_close_outview = 0x7f050005;
        public static final int ic_ad_skip = 0x7f050006;
        public static final int ic_video_close = 0x7f050007;
        public static final int ic_video_mute = 0x7f050008;
        public static final int ic_video_unmute = 0x7f050009;
        public static final int install_bn_normal_bg_img = 0x7f05000a;

        private drawable() {}
    }
    public static final class layout {
        public static final int video_act_main = 0x7f08000f;

        private layout() {}
    }
    public static final class id {
        public static final int act_main = 0x7f060000;
        public static final int hdpi = 0x7f060011;
        public static final int ldpi = 0x7f060016;
        public static final int mdpi = 0x7f06001a;
        public static final int multiple = 0x7f06001c;
        public static final int single = 0x7f060024;
        public static final int xhdpi = 0x7f06002c;

        private id() {}
    }
}
