package cn.welnovel;

public final class R {
    /*
     * Attribute ids of each declare-styleable, and the index of each attribute within its array.
     */
    public static final class styleable {
        public static final int[] Panel = {
            0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c, 0x7f01002d,
            0x7f01002e, 0x7f01002f
        };
        
        public static final int[] PinterestLikeAdapterView = {
	            0x7f010030, 0x7f010031,
	            0x7f010032, 0x7f010033 };
        
        public static final int[] View = {
            0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d,
            0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082,
            0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
            0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
            0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091,
            0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096,
            0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b,
            0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
            0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5,
            0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa,
            0x7f0100ab, 0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af,
            0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4,
            0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9,
            0x7f0100ba, 0x7f0100bb
        };
        
        public static final int[] PtrFrameLayout = {
        	0x7f010035, 0x7f010036, 
        	0x7f010037, 0x7f010038, 
        	0x7f010039, 0x7f01003a, 
        	0x7f01003b, 0x7f01003c
        };
        
        public static final int[] RollViewPager = {
        	0x7f01003d, 0x7f01003e, 
        	0x7f01003f, 0x7f010040, 0x7f010041
        };
        
        public static final int[] RoundAngleImageView = {
        	0x7f010042, 0x7f010043
        };
        
        
        public static final int[] ShaderImageView = {
			            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
			            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
			            0x7f01004c
        };
        
        public static final int[] PtrClassicHeader = {
        	0x7f010034
        };

        public static final int[] TradeIndexRoundProgressBar = {
            0x7f010066,
            0x7f010067, 0x7f010068, 0x7f010069, 
            0x7f01006a, 0x7f01006b, 0x7f01006c, 
            0x7f01006d, 0x7f01006e, 0x7f01006f,
            0x7f010070, 0x7f010071, 0x7f010072, 
            0x7f010073, 0x7f010074, 0x7f010075, 
            0x7f010076, 0x7f010077, 0x7f010078
        };
        
        public static final int[] Switcher = {
        	0x7f010028, 0x7f010063, 0x7f010064, 0x7f010065
        };

        public static final int[] StickyListHeadersListView = {
            0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 
            0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 
            0x010100eb, 0x010100fb, 0x010100fc, 0x010100fe, 
            0x01010100, 0x01010101, 0x01010129, 0x0101012a, 
            0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 
            0x010103a5, 
            0x7f010061, 0x7f010062
        };
        
        public static final int[] SmoothProgressBar = {
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
            0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 
            0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 
            0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060
        };

        public static final int[] WheelPicker = {
            0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 
            0x7f0100ca, 0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 
            0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 
            0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5, 
            0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9
        };
        
        public static final int[] SmoothButton = {
        	0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050
        };
        
        public static final int[] ViewGroup = {
        	0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 
        	0x7f0100c0,
        	0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4,
        	0x7f0100c5
        };

        public static final int[] AbsListView = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 
            0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010
        };

        public static final int[] PagerSlidingTabStrip = {
        	0x7f010025, 0x7f010026, 0x7f010027
        };
        
        public static final int[] FloatingActionButton = {
        	0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        
        public static final int[] FButton = {
        	0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        
        public static final int[] CircleImageView = {
        	0x7f010011, 0x7f010012
        };
        
        public static final int[] MovieRecorderView = {
        	0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
        };
        
        public static final int[] ListView = {
        	0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 
        	0x7f010020
        };
        
        
        public static final int RollViewPager_rollviewpager_hint_mode = 0;
        public static final int RollViewPager_rollviewpager_hint_gravity = 1;
        public static final int RollViewPager_rollviewpager_play_delay = 2;
        public static final int RollViewPager_rollviewpager_hint_color = 3;
        public static final int RollViewPager_rollviewpager_hint_alpha = 4;
        public static final int Panel_animationDuration = 0;
        public static final int Panel_position = 1;
        public static final int Panel_handle = 2;
        public static final int Panel_content = 3;
        public static final int Panel_linearFlying = 4;
        public static final int Panel_weight = 5;
        public static final int Panel_openedHandle = 6;
        public static final int Panel_closedHandle = 7;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int View_accessibilityFocusable = 66;
        public static final int View_alpha = 50;
        public static final int View_clickable = 36;
        public static final int View_contentDescription = 47;
        public static final int View_drawingCacheQuality = 40;
        public static final int View_duplicateParentState = 42;
        public static final int View_fadeScrollbars = 18;
        public static final int View_fadingEdge = 28;
        public static final int View_fadingEdgeLength = 30;
        public static final int View_filterTouchesWhenObscured = 39;
        public static final int View_fitsSystemWindows = 14;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_focusable = 11;
        public static final int View_hapticFeedbackEnabled = 46;
        public static final int View_id = 0;
        public static final int View_importantForAccessibility = 65;
        public static final int View_isScrollContainer = 17;
        public static final int View_keepScreenOn = 41;
        public static final int View_layerType = 61;
        public static final int View_layoutDirection = 62;
        public static final int View_longClickable = 37;
        public static final int View_minHeight = 43;
        public static final int View_minWidth = 44;
        public static final int View_nextFocusDown = 34;
        public static final int View_nextFocusForward = 35;
        public static final int View_nextFocusLeft = 31;
        public static final int View_nextFocusRight = 32;
        public static final int View_nextFocusUp = 33;
        public static final int View_onClick = 48;
        public static final int View_overScrollMode = 49;
        public static final int View_padding = 4;
        public static final int View_paddingEnd = 10;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingRight = 7;
        public static final int View_paddingStart = 9;
        public static final int View_paddingTop = 6;
        public static final int View_requiresFadingEdge = 29;
        public static final int View_rotation = 55;
        public static final int View_rotationX = 56;
        public static final int View_rotationY = 57;
        public static final int View_saveEnabled = 38;
        public static final int View_scaleX = 58;
        public static final int View_scaleY = 59;
        public static final int View_scrollX = 2;
        public static final int View_scrollY = 3;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
        public static final int View_scrollbarDefaultDelayBeforeFade = 20;
        public static final int View_scrollbarFadeDuration = 19;
        public static final int View_scrollbarSize = 21;
        public static final int View_scrollbarStyle = 16;
        public static final int View_scrollbarThumbHorizontal = 22;
        public static final int View_scrollbarThumbVertical = 23;
        public static final int View_scrollbarTrackHorizontal = 24;
        public static final int View_scrollbarTrackVertical = 25;
        public static final int View_scrollbars = 15;
        public static final int View_soundEffectsEnabled = 45;
        public static final int View_tag = 1;
        public static final int View_textAlignment = 64;
        public static final int View_textDirection = 63;
        public static final int View_transformPivotX = 53;
        public static final int View_transformPivotY = 54;
        public static final int View_translationX = 51;
        public static final int View_translationY = 52;
        public static final int View_verticalScrollbarPosition = 60;
        public static final int View_visibility = 13;
        public static final int RoundAngleImageView_roundHeight = 1;
        public static final int RoundAngleImageView_roundWidth = 0;
        public static final int View_paddingBottom = 8;
        public static final int SmoothButton_transitionDrawable = 0;
        public static final int SmoothButton_transitionDrawableLength = 1;
        public static final int SmoothButton_transitionTextColorDown = 3;
        public static final int SmoothButton_transitionTextColorUp = 2;
        public static final int WheelPicker_wheel_atmospheric = 16;
        public static final int WheelPicker_wheel_curtain = 14;
        public static final int WheelPicker_wheel_curtain_color = 15;
        public static final int WheelPicker_wheel_curved = 17;
        public static final int WheelPicker_wheel_cyclic = 10;
        public static final int WheelPicker_wheel_data = 0;
        public static final int WheelPicker_wheel_fill_by_text = 18;
        public static final int WheelPicker_wheel_indicator = 11;
        public static final int WheelPicker_wheel_indicator_color = 12;
        public static final int WheelPicker_wheel_indicator_size = 13;
        public static final int WheelPicker_wheel_item_align = 19;
        public static final int WheelPicker_wheel_item_space = 9;
        public static final int WheelPicker_wheel_item_text_color = 3;
        public static final int WheelPicker_wheel_item_text_size = 2;
        public static final int WheelPicker_wheel_maximum_width_text = 6;
        public static final int WheelPicker_wheel_maximum_width_text_position = 7;
        public static final int WheelPicker_wheel_same_width = 5;
        public static final int WheelPicker_wheel_selected_item_position = 1;
        public static final int WheelPicker_wheel_selected_item_text_color = 4;
        public static final int WheelPicker_wheel_visible_item_count = 8;
        public static final int SmoothProgressBar_spbStyle = 0;
        public static final int SmoothProgressBar_spb_color = 1;
        public static final int SmoothProgressBar_spb_colors = 11;
        public static final int SmoothProgressBar_spb_gradients = 15;
        public static final int SmoothProgressBar_spb_background = 13;
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        public static final int SmoothProgressBar_spb_interpolator = 8;
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        public static final int SmoothProgressBar_spb_reversed = 9;
        public static final int SmoothProgressBar_spb_sections_count = 4;
        public static final int SmoothProgressBar_spb_speed = 5;
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        public static final int Switcher_animationDuration = 0;
        public static final int Switcher_decreaseButton = 2;
        public static final int Switcher_idleTimeout = 1;
        public static final int Switcher_increaseButton = 3;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int FloatingActionButton_floatingActionButtonColor = 0;
        public static final int FloatingActionButton_floatingActionButtonSize = 1;
        public static final int FloatingActionButton_floatingActionButtonImplicitElevation = 2;
        public static final int FloatingActionButton_floatingActionButtonShadow = 3;
        public static final int FButton_shadowEnabled = 0;
        public static final int FButton_buttonColor = 1;
        public static final int FButton_shadowColor = 2;
        public static final int FButton_shadowHeight = 3;
        public static final int FButton_cornerRadius = 4;
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int TradeIndexRoundProgressBar_tradeIndexColor = 0;
        public static final int TradeIndexRoundProgressBar_tradeIndexStartColor = 1;
        public static final int TradeIndexRoundProgressBar_tradeIndexCenterColor = 2;
        public static final int TradeIndexRoundProgressBar_tradeIndexEndColor = 3;
        public static final int TradeIndexRoundProgressBar_tradeIndexWidth = 4;
        public static final int TradeIndexRoundProgressBar_tradeIndexMax = 5;
        public static final int TradeIndexRoundProgressBar_tradeIndexProgress = 6;
        public static final int TradeIndexRoundProgressBar_tradeIndexTextColor = 7;
        public static final int TradeIndexRoundProgressBar_tradeIndexTextSize = 8;
        public static final int TradeIndexRoundProgressBar_tradeIndexSuffixText = 9;
        public static final int TradeIndexRoundProgressBar_tradeIndexSuffixTextColor = 10;
        public static final int TradeIndexRoundProgressBar_tradeIndexSuffixTextSize = 11;
        public static final int TradeIndexRoundProgressBar_tradeIndexSecondText = 12;
        public static final int TradeIndexRoundProgressBar_tradeIndexSecondTextColor = 13;
        public static final int TradeIndexRoundProgressBar_tradeIndexSecondTextSize = 14;
        public static final int TradeIndexRoundProgressBar_tradeIndexThirdText = 15;
        public static final int TradeIndexRoundProgressBar_tradeIndexThirdTextColor = 16;
        public static final int TradeIndexRoundProgressBar_tradeIndexThirdTextSize = 17;
        public static final int TradeIndexRoundProgressBar_tradeIndexIcon = 18;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_choiceMode = 9;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        
        public static final int PagerSlidingTabStrip_slidingBlock = 0;
        public static final int PagerSlidingTabStrip_allowWidthFull = 1;
        public static final int PagerSlidingTabStrip_disableViewPager = 2;
        
        public static final int MovieRecorderView_is_open_camera = 0;
        public static final int MovieRecorderView_record_max_time = 1;
        public static final int MovieRecorderView_video_height = 3;
        public static final int MovieRecorderView_video_width = 2;
        
        public static final int ShaderImageView_siArrowPosition = 0;
        public static final int ShaderImageView_siBorderType = 0x00000001;
        public static final int ShaderImageView_siStrokeCap = 0x00000002;
        public static final int ShaderImageView_siStrokeJoin = 0x00000003;
        public static final int ShaderImageView_siSquare = 0x00000004;
        public static final int ShaderImageView_siBorderColor = 0x00000005;
        public static final int ShaderImageView_siBorderWidth = 0x00000006;
        public static final int ShaderImageView_siBorderAlpha = 0x00000007;
        public static final int ShaderImageView_siForeground = 0x00000008;
        public static final int ShaderImageView_siRadius = 0x00000009;
        public static final int ShaderImageView_siTriangleHeight = 0x0000000a;
        public static final int ShaderImageView_siShape = 0x0000000b;
        public static final int ShaderImageView_siStrokeMiter = 0x0000000c;
        
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        
        public static final int StickyListHeadersListView_android_cacheColorHint = 13;
        public static final int StickyListHeadersListView_android_choiceMode = 16;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 14;
        public static final int StickyListHeadersListView_android_dividerHeight = 15;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 18;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 12;
        public static final int StickyListHeadersListView_hasStickyHeaders = 21;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;
        
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
    }
}
