package com.draratra.eshangle.app;

public final class R {

	public static final class style {
        public static final int AppTheme=0x7f0b0003;
        public static final int LaunchTheme=0x7f0b0004;
        public static final int ColorSelect=0x7f0b000d;
        public static final int ColorNormal=0x7f0b000c;
        public static final int CommonDialog=0x7f0b0002;
        public static final int ActionSheetDialogAnimation=0x7f0b000b;
        public static final int Alert_Dialog_Style=0x7f0b0007;
        public static final int AlertShoppingCartStyle=0x7f0b0008;
        public static final int ActionBarTheme=0x7f0b000e;
        public static final int Swipe_Back_Layout=0x7f0b0005;
        public static final int ActionSheetDialogStyle=0x7f0b000a;
        public static final int Swipe_Theme=0x7f0b0006;
        public static final int WhiteDialog=0x7f0b0001;
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int CheckBox_Style=0x7f0b0009;
	}
	public static final class styleable {
        public static final int MysItem_title=0;
        public static final int MysItem_descColor=4;
        public static final int MysItem_arrmode=7;
        public static final int MysItem_hint=3;
        public static final int MysItem_icon=2;
        public static final int MysItem_linemode=6;
        public static final int MysItem_titleColor=5;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int CircleImageView_border_overlay=2;
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int SwipeBackLayout_shadow_bottom=4;
        public static final int CircleImageView_border_width=0;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int SwipeBackLayout_shadow_right=3;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int SwipeBackLayout_shadow_left=2;
        public static final int CircleImageView_border_color=1;
        public static final int MysItem_necessarymode=8;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int MysItem_second_title=1;
        public static final int SwipeBackLayout_edge_size=0;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int SwipeBackLayout_edge_flag=1;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrMode=4;
        public static final int[] CircleImageView={
                0x7f010022, 0x7f010023, 0x7f010024
        };
        public static final int[] MysItem={
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e
        };
        public static final int[] PullToRefresh={
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
                0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021
        };
        public static final int[] SwipeBackLayout={
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004
        };
	}
	public static final class string {
		public static final int	terminal_manage_detail = 0x7f0a0234;
		public static final int terminal_manage_add = 0x7f0a0235;
		public static final int terminal_manage_edit = 0x7f0a0236;
		public static final int terminal_manage_list = 0x7f0a0237;
		public static final int	terminal_manage_sure_delete = 0x7f0a0238;
		
		public static final int storage_manage_detail = 0x7f0a023e;
		public static final int	storage_manage_sure_delete = 0x7f0a023f;
		public static final int	storage_manage_add = 0x7f0a0240;
		public static final int	storage_manage_edit = 0x7f0a0241;
		
		public static final int	tip_area_no_null = 0x7f0a0302;
		public static final int	tip_permission_no_null = 0x7f0a0303;
		public static final int tip_input_style = 0x7f0a0308;
		public static final int	tip_input_name = 0x7f0a0309;
		public static final int	tip_goods_describe = 0x7f0a030a;
		public static final int	tip_ask_modify = 0x7f0a0310;
		public static final int	title_bengin_period_instock = 0x7f0a0311;
		public static final int	unify_input_stock = 0x7f0a0314;
		public static final int	title_produce_instock = 0x7f0a0315;
		public static final int	title_purchase_instock = 0x7f0a0316;
		public static final int	title_purchase_man = 0x7f0a0317;
		public static final int verify_faild = 0x7f0a0318;
		public static final int	title_sale_return_in_stock_detail = 0x7f0a0319;
		public static final int	title_purchase_return_detail = 0x7f0a031a;
		public static final int tip_no_delete = 0x7f0a034b;
		public static final int	sure_delete_purchase_order = 0x7f0a0347;
		public static final int	sure_delete_purchase_return_order = 0x7f0a0348;
		public static final int	sure_delete_sale_return_order = 0x7f0a0346;
		
		/** 删除生产入库单  */
		public static final int sure_delete_produce_in_stock_order = 0x7f0a034a;
		/** 删除期初入库单  */
		public static final int sure_delete_begin_period_in_stock_order = 0x7f0a0349;
		
		public static final int wechatfavorite = 0x7f0a0025;
		public static final int wechat = 0x7f0a0023;
		public static final int wechatmoments = 0x7f0a0024;
		public static final int whatsapp = 0x7f0a0043;
		public static final int whatsapp_client_inavailable = 0x7f0a001d;
		public static final int yixin = 0x7f0a003c;
		public static final int yixinmoments = 0x7f0a003d;
		public static final int yixin_client_inavailable = 0x7f0a0019;
		public static final int tencentweibo = 0x7f0a0021;
		public static final int weibo_oauth_regiseter = 0x7f0a0011;
		public static final int youdao = 0x7f0a0030;
		public static final int wechat_client_inavailable = 0x7f0a0014;
		public static final int weibo_upload_content = 0x7f0a0013;
		public static final int website = 0x7f0a0012;
		public static final int vkontakte = 0x7f0a003a;
		public static final int usb = 0x7f0a034f;
		public static final int tumblr = 0x7f0a0038;
		public static final int twitter = 0x7f0a0027;
		public static final int tpl_boy =0x7f0a0338;
		public static final int tpl_cancel =0x7f0a032d;
		public static final int tsc =0x7f0a0352;
		public static final int tpl_camera =0x7f0a0339;
		public static final int tpl_change_user_name_title =0x7f0a033b;
		public static final int tpl_change_user_note_title =0x7f0a033c;
		public static final int tpl_get_verify_code =0x7f0a0342;
		public static final int tpl_girl =0x7f0a0337;
		public static final int tpl_input_user_name_hint =0x7f0a033d;
		public static final int tpl_input_user_note_hint =0x7f0a033e;
		public static final int tpl_key_user_gender=0x7f0a0330;
		public static final int tpl_key_user_icon=0x7f0a032e;
		public static final int tpl_key_user_name=0x7f0a032f;
		public static final int tpl_key_user_note=0x7f0a0331;
		public static final int tpl_msg_login_hint =0x7f0a0340;
		public static final int tpl_no_sdcard =0x7f0a033f;
		public static final int tpl_ok =0x7f0a032c;
		public static final int tpl_picture =0x7f0a033a;
		public static final int tpl_send_verify_code =0x7f0a0343;
		public static final int tpl_sign_up =0x7f0a0336;
		public static final int tpl_sign_user_info =0x7f0a0335;
		public static final int tpl_value_user_gender =0x7f0a0333;
		public static final int tpl_value_user_name =0x7f0a0332;
		public static final int tpl_value_user_note =0x7f0a0334;
		public static final int tpl_verify_code_hint =0x7f0a0341;
		public static final int update=0x7f0a0385;
		public static final int whether_or_not_to_update=0x7f0a0383;
		public static final int usb_devices_list=0x7f0a037f;
		public static final int whether_or_not_setup_new_app=0x7f0a038a;
		public static final int title_paired_devices=0x7f0a036e;
		public static final int title_other_devices=0x7f0a036f;
		public static final int usb_info=0x7f0a0377;
		public static final int userid_found=0x7f0a0325;
		public static final int use_login_button=0x7f0a0055;
		public static final int usb_address=0x7f0a037e;
		public static final int update_password_input_old_password=0x7f0a01c6;
		public static final int update_password_input_new_password=0x7f0a01c7;
		public static final int update_password_input_new_password_again=0x7f0a01c8;
		public static final int update_password_input_same_password=0x7f0a01c9;
		public static final int update_password=0x7f0a01c5;

	}
}
