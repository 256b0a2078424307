package com.draratra.eshangle.app;

public final class R {
	
    public static final class string {
        public static final int hello_world=2131362637;
        public static final int in_stock_data=2131362579;
        
        //main page fragment 
        public static final int main_tab_eshangle=2131362250;
        public static final int main_tab_manage=2131362251;
        public static final int main_tab_analyse=2131362252;
        public static final int main_tab_my=2131362253;
        
        //main page analyse fragment
        public static final int main_analyse_sales=2131362259;	// 今日经营指标
        public static final int main_analyse_sales_second=2131362260;	// 今日经营指标_灰色
        public static final int main_best_stock_rank=2131362261;	// 畅销商品排行
        public static final int main_best_stock_rank_second=2131362262;	// 畅销商品排行_灰色
        public static final int main_dead_stock_analyse=2131362263;	// 滞销商品分析
        public static final int main_dead_stock_analyse_second=2131362264;	// 滞销商品分析_灰色
        public static final int main_client_rank=2131362267;	// 客户排行榜
        public static final int main_client_rank_second=2131362268;	// 客户排行榜_灰色
        public static final int main_achievement_form=2131362265;	// 业绩报表
        public static final int main_achievement_form_second=2131362266;	// 业绩报表_灰色
        public static final int main_analyse_return=2131362269;	// 每日退货分析
        public static final int main_analyse_return_second=2131362270;	// 每日退货分析_灰色
        public static final int main_sale_order=2131362272;	// 销售订单
        public static final int main_sale_order_second=2131362273;	// 销售订单_灰色
        public static final int main_refund_order=2131362274;	// 退货单
        public static final int main_refund_order_second=2131362275;	// 退货单_灰色
        public static final int main_purchase_order=2131362276;	// 进货单
        public static final int main_purchase_order_second=2131362277;	// 进货单_灰色
        public static final int main_purchase_refund_order=2131362278;	// 进货退货单
        public static final int main_purchase_refund_order_second=2131362279;	// 进货退货单_灰色
        public static final int main_produce_into_storage=2131362280;	// 生产入库
        public static final int main_today=2131362281;	// today
        public static final int main_last_day=2131362282;	// lastday
        public static final int main_this_month=2131362283;	// this month
        public static final int main_last_month=2131362284;	// last month	
        public static final int main_sale_money=2131362285;	// 销售额
        
        public static final int main_sale_number=2131362286;	// 销售数量
        public static final int main_sale_bishu=2131362287;	// 销售笔数
        public static final int main_sale_rank=2131362288;
        
        //main page eshangle fragment
        public static final int main_my_staff=2131362256;	// 我的工作台
        public static final int main_my_supplier=2131362255;	// 我的供应商
        public static final int main_my_client=2131362254;	// 我的客户
        public static final int main_my_relationship=2131362257;	// 我的关系
        public static final int main_my_company=2131362258;	// 我的公司
        public static final int main_client_order=2131362271;	// 客户订单
        
        public static final int setting_basedata = 2131362289;
		public static final int setting_parameter = 2131362290;
        
		public static final int setting_brand = 2131362291;
		public static final int setting_storage = 2131362292;
		
		public static final int setting_terminal = 2131362294;
		public static final int setting_pay_way = 2131362293;	//支付方式
		public static final int setting_client = 2131362295; //客户
		public static final int setting_printerSetting = 2131362296; //打印设置
        public static final int setting_privacy = 2131362297; //账户安全
        public static final int setting_common = 2131362298;
        public static final int setting_account_safe = 2131362299;
        public static final int setting_account_have_safe = 2131362300;
        public static final int setting_login_out = 2131362302; //退出登录
        public static final int setting_sure_login_out = 2131362303; //确定退出当前用户
        public static final int setting_login_out_success = 2131362304; //退出当前工号成功
        public static final int setting_clerk_list = 2131362305; //店员管理
        public static final int setting_clerk_detail = 2131362306; //店员详情
        public static final int setting_clerk_add = 2131362307; //增加店员
        public static final int setting_clerk_edit = 2131362308; //编辑店员
        public static final int setting_clerk_sure_delete = 2131362309; //确定删除店员
        public static final int setting_supplier_sure_delete = 2131362312; //确定删除供应商
        public static final int setting_supplier_edit = 2131362311; //编辑供应商
        public static final int setting_supplier_add = 2131362310; //增加供应商
        public static final int setting_privacy_bind = 2131362313; //允许关联我的账号
        public static final int setting_privacy_search_account = 2131362314; //不允许好友通过账号搜索我
        public static final int setting_privacy_search_name = 2131362315; //不允许用户名搜索我
        public static final int setting_privacy_privacy = 2131362316;
        public static final int setting_privacy_copy_right = 2131362317;
        public static final int setting_common_auto_download = 2131362318; //自动下载头像
        public static final int setting_common_clear_cache = 2131362319; //清除图片缓存
        public static final int setting_common_only_wifi = 2131362320; //Wifi环境自动下载图片
        public static final int setting_dialog_clear_cache_title = 2131362321; //清理缓存
        public static final int setting_clear_cache_success = 2131362322; //清理缓存成功
        public static final int setting_eshangle_safe_center = 2131362323; //易商旺安全中心
        public static final int setting_eshangle_safe_center_tip = 2131362324; //易商旺安全中心提示
        public static final int setting_grade = 2131362325; //评分
        public static final int setting_welcome = 2131362326; //欢迎页
        public static final int setting_brief = 2131362327; //功能简介
        public static final int setting_broadcast = 2131362328; //推送开关
        public static final int setting_help_reback = 2131362329;
        public static final int setting_new_check = 2131362330;
        public static final int setting_about_us = 2131362301; //关于我们
        
        public static final int payway_manage_detail = 2131362339; //支付方式详情
        public static final int payway_manage_sure_delete = 2131362338; //确定删除支付方式
        public static final int payway_manage_add = 2131362340; //增加支付方式
        public static final int payway_manage_edit = 2131362341; //编辑支付方式
        
        public static final int parameter_manage_currency = 2131362342; //币种
        public static final int parameter_manage_value = 2131362343; //默认值
        public static final int parameter_return_auto_verify = 2131362346; //销售退货单默认自动审核
        public static final int parameter_return_auto_delivery = 2131362347; //销售退货单默认自动出库/入库
        public static final int parameter_purchase_auto_verify = 2131362348; //进货单默认自动审核
        public static final int parameter_purchase_auto_delivery = 2131362349; //进货单默认自动出库/入库
        public static final int parameter_purchase_return_auto_verify = 2131362350; //进货退货单默认自动审核
        public static final int parameter_purchase_return_auto_delivery = 2131362351; //进货退货单默认自动出库/入库
        public static final int parameter_auto_verify = 2131362344; //销售单默认自动审核
        public static final int parameter_auto_delivery = 2131362345; //销售单默认自动出库/入库
        public static final int parameter_manage_parameter_value = 2131362352; //参数值
        public static final int parameter_manage_parameter_des = 2131362353; //参数描述
        public static final int parameter_manage_sure_delete = 2131362354; //确定删除吧
        public static final int parameter_manage_edit = 2131362355; //编辑
        
        //manage page in out sale third level
        public static final int manage_goods_out_sale = 2131362470; //销售出库
        public static final int manage_goods_in_sale = 2131362471; //销售入库
        public static final int manage_goods_custom = 2131362472; //顾客
        public static final int manage_goods_in = 2131362473; //进货入库
        public static final int manage_goods_out = 2131362474; //进货出库
        public static final int manage_goods_discount = 2131362478; //折扣
        public static final int manage_goods_add_custom = 2131362479; //增加顾客
        public static final int manage_goods_present = 2131362476; //赠送
        public static final int manage_goods_price = 2131362477; //变价
        public static final int manage_goods_edit = 2131362475; //编辑
        public static final int manage_goods_edit_custom = 2131362480; //编辑顾客
        public static final int manage_goods_out_tip = 2131362537; //建议使用好用的打印机
        public static final int manage_goods_in_tip = 2131362538;
        
        public static final int manage_select_produce_instock_goods = 2131362589; //选择生产入库商品
        public static final int manage_select_beginperiod_instock_goods = 2131362588; //选择期初入库商品
        //goods stock alarm
        public static final int manage_stock_alarm = 2131362499; //库存报警
        public static final int manage_stock_alarm_detail = 2131362500; //库存报警详情
        public static final int manage_stock_alarm_0 = 2131362501; //商品名称
        public static final int manage_stock_alarm_1 = 2131362502; //商品代码
        public static final int manage_stock_alarm_2 = 2131362503; //最小库存量
        public static final int manage_stock_alarm_3 = 2131362504; //当前库存量
        
        //new add goods
        public static final int manage_entering_goods = 2131362505; //录入商品 
        public static final int manage_add_goods_pic = 2131362514; //添加图片
        public static final int manage_input_goods_name = 2131362515; //录入商品名称 
        public static final int manage_input_goods_style = 2131362516; //录入货号
        
        public static final int manage_select_color = 2131362507; //选择颜色
        public static final int manage_select_size = 2131362508; //选择尺码
        public static final int manage_select_brand = 2131362509; //选择品牌
        public static final int manage_select_pay_way = 2131362511; //选择支付方式
        public static final int manage_select_storage = 2131362510; //选择仓库 
        public static final int manage_stock_select_all = 2131362564; //全选
        public static final int manage_select_supplier = 2131362512; //选择供应商 
        public static final int manage_select_unit = 2131362513; //选择单位
        public static final int manage_delivery_this_time_number = 2131362452; //本次送货数量
        public static final int manage_delivery_unit=2131362453; //单位
        public static final int manage_select_goods = 2131362506; //选择商品
        public static final int manage_select_goods_category = 2131362517; //选择商品类别
        public static final int manage_unit_choose = 2131362519; //商品单位选择
        public static final int manage_supplier_choose = 2131362520; //供应商
        public static final int manage_brand = 2131362518; //品牌
        public static final int manage_color_category = 2131362525; //颜色
        public static final int manage_entering_goods_discount = 2131362524; //商品折扣
        public static final int manage_tag_price = 2131362522; //吊牌价
        public static final int manage_present_price = 2131362521; //赠送数量
        public static final int manage_sale_price = 2131362523; //售价
        public static final int manage_select_color_first = 2131362535; //请先选择颜色
        public static final int manage_select_size_first = 2131362536; //请先选择尺码
        public static final int manage_unit = 2131362534; //单位
        public static final int manage_goods_code = 2131362528; //商品代码
        public static final int manage_goods_storage = 2131362527;
        public static final int manage_goods_standard = 2131362526; //商品规格
        public static final int manage_goods_stock = 2131362529; //库存量
        public static final int manage_goods_unity_stock = 2131362530; //库存量合计
        public static final int manage_goods_up_down = 2131362531; //涨跌
        public static final int manage_stock_sale_return_list = 2131362421; //退货入库列表
        public static final int manage_goods_auto_code = 2131362532;
        public static final int manage_goods_edit_code = 2131362533;
        
        public static final int manage_sale_order_sure_delete = 2131362408; //确定删除订单详情
        
        
        public static final int manage_delivery_delivery = 2131362443; //送货出库
        public static final int manage_delivery_enter = 2131362442;
        public static final int manage_delivery_detail = 2131362440;
        
        public static final int manage_return_to_storage = 2131362444; //退货入库
        public static final int manage_produce_in_stock_detail = 2131362446;
        public static final int manage_produce_in_stock_add = 2131362447;
        
        public static final int manage_purchase_in_stock = 2131362445; //进货入库
        public static final int manage_purchase_out_stock = 2131362449; //进货出库
        public static final int manage_purchase_in_stock_detail = 2131362450; //进货入库详情
        public static final int manage_purchase_out_stock_detail = 2131362451; //进货出库详情
        
        public static final int manage_input_discount_first = 2131362546; //请输入商品折扣
        public static final int manage_update_goods_number = 2131362545;
        public static final int manage_picking_faild = 2131362547;
        public static final int manage_picking_success = 2131362548;
        public static final int manage_sale_return_add = 2131362415;
        public static final int manage_sale_return_edit = 2131362416;
        public static final int manage_sale_delivery_list = 2131362417;
        public static final int manage_sale_order_add = 2131362414;
        public static final int manage_sale_order_edit = 2131362413;
        
        public static final int manage_edit_whole_sale = 2131362543;
        public static final int manage_edit_retail_sale = 2131362544;
        public static final int manage_sale_add_wholesale = 2131362461;
        public static final int manage_sale_select_wholesale_goods = 2131362460;
        public static final int manage_sale_add_retail = 2131362458;
        public static final int manage_sale_select_retail_goods = 2131362459;
        
        public static final int manage_sale_order_title = 2131362406;
        public static final int manage_client_order_title = 2131362407;
        public static final int manage_sale_order_detail_title = 2131362409;
        public static final int manage_purchase_order_detail_title = 2131362410;
        public static final int manage_client_order_detail_title = 2131362411;
        public static final int manage_sale_return_detail_title = 2131362412;
        public static final int manage_verify_purchase_detail = 2131362418;
        public static final int manage_verify_sale = 2131362419;
        public static final int manage_verify_sale_return_list = 2131362420;
        public static final int manage_purchase_in_stock_list = 2131362422;
        public static final int manage_produce_in_stock_list = 2131362423;
        public static final int manage_purchase_out_stock_list = 2131362424;
        public static final int manage_sale_verify_list = 2131362425;
        public static final int manage_sale_return_list = 2131362426;
        public static final int manage_sale_return_title = 2131362427;
        public static final int manage_verify_purchase_list = 2131362428;
        public static final int manage_purchase_order_list = 2131362429;
        public static final int manage_single_purchase_list = 2131362430;
        public static final int manage_purchase_return_list = 2131362431;
        public static final int manage_purchase_add = 2131362432;
        public static final int manage_purchase_choose_return = 2131362433;
        public static final int manage_purchase_goto_purchase = 2131362434;
        public static final int manage_purchase_return = 2131362435;
        public static final int manage_purchase_sure = 2131362436;
        public static final int manage_purchase_return_sure = 2131362437;
        public static final int manage_purchase_return_detail = 2131362438;
        public static final int manage_purchase_check_detail = 2131362439;
        public static final int manage_stock_sale_return_detail = 2131362441;
        public static final int manage_produce_in_stock_edit = 2131362448;
        public static final int manage_single_purchase = 2131362454;
        public static final int manage_purchase_return_type_1 = 2131362455;
        public static final int manage_purchase_return_type_2 = 2131362456;
        public static final int manage_purchase_return_type_3 = 2131362457;
        public static final int manage_stock_search = 2131362462;
        public static final int manage_stocking = 2131362463;
        public static final int manage_stocking_list = 2131362464;
        public static final int manage_stock_inout_search = 2131362465;
        public static final int manage_stock_in_search = 2131362466;
        public static final int manage_stock_out_search = 2131362467;
        public static final int manage_stock_inout_search_detail = 2131362468;
        public static final int manage_stock_search_detail = 2131362469;
        public static final int manage_produce_in_stock_sure = 2131362481;
        public static final int manage_finance_ca = 2131362482;
        public static final int manage_finance_pay_sum = 2131362483;
        public static final int manage_finance_sale_sum = 2131362484;
        public static final int manage_finance_sum = 2131362485;
        public static final int manage_finance_add_ca = 2131362486;
        public static final int manage_finance_ca_detail = 2131362487;
        public static final int manage_finance_er = 2131362488;
        public static final int manage_finance_er_detail = 2131362489;
        public static final int manage_finance_er_add = 2131362490;
        public static final int manage_finance_er_edit = 2131362491;
        public static final int manage_stock_tranfer = 2131362492;
        public static final int manage_stock_tranfer_detail = 2131362493;
        public static final int manage_stock_tranfer_add = 2131362494;
        public static final int manage_stock_tranfer_edit = 2131362495;
        public static final int manage_stock_tranfer_sure = 2131362496;
        public static final int manage_stock_tranfer_btn_add = 2131362497;
        public static final int manage_stock_tranfer_btn_reduce = 2131362498;
        public static final int manage_select_goods_first = 2131362539;
        public static final int manage_select_goods_category_first = 2131362540;
        public static final int manage_sure_delete_pic = 2131362541;
        public static final int manage_sure_delete_goods = 2131362542;
        public static final int manage_sale_return_verify_list = 2131362549;
        public static final int manage_brand_selectable = 2131362565;
        public static final int manage_unit_selectable = 2131362566;
        public static final int manage_supplier_selectable = 2131362567;
        public static final int manage_stock_begin_period_in_stock_detail = 2131362578;
        public static final int manage_select_stock_storage = 2131362587;
        
        public static final int pull_to_refresh=2131361804;
        public static final int release_to_refresh=2131361805;
        public static final int refreshing=2131361806;
        public static final int share_to=2131361796;
        public static final int sharing=2131361795;
        public static final int share_completed=2131361799;
        public static final int share_canceled=2131361800;
        public static final int share_failed=2131361803;
        public static final int shake2share=2131361807;
        public static final int select_a_friend=2131361808;
        
        public static final int select_one_plat_at_least=2131361801;
        public static final int multi_share=2131361798;
        
        public static final int list_friends=2131361802;
        public static final int share=2131361797;

		public static final int renren=2131361832;
		public static final int kaixin=2131361833;
		public static final int sinaweibo=2131361824;
		public static final int qzone=2131361826;
		public static final int shortmessage=2131361835;
		public static final int sohumicroblog=2131361836;
		public static final int sohusuishenkan=2131361837;
		public static final int neteasemicroblog=2131361838;
		public static final int mingdao=2131361854;
		public static final int linkedin=2131361842;
		public static final int qq=2131361845;
		public static final int pinterest=2131361846;
		public static final int instapaper=2131361861;
		public static final int pocket=2131361860;
		public static final int instagram=2131361851;
		public static final int line=2131361857;
		public static final int kakaotalk=2131361855;
		public static final int kakaostory=2131361856;
		public static final int qq_client_inavailable=2131361814;
		public static final int pinterest_client_inavailable=2131361815;
		public static final int instagram_client_inavailable=2131361816;
		public static final int line_client_inavailable=2131361818;
		public static final int kakaotalk_client_inavailable=2131361819;
		public static final int kakaostory_client_inavailable=2131361820;
		public static final int laiwang=2131361869;
		public static final int laiwangmoments=2131361870;
		public static final int laiwang_client_inavailable=2131361823;

		public static final int instapager_login_html=2131361792;

		public static final int if_register_needed=2131362602;

		public static final int instapaper_logining=2131361865;
		public static final int instapaper_login=2131361864;
		public static final int instapaper_email=2131361862;
		public static final int instapaper_pwd=2131361863;
		public static final int instapager_email_or_password_incorrect=2131361866;
		public static final int mingdao_share_content=2131361874;
		
		public static final int share_to_baidutieba = 2131361871;
		public static final int share_to_qzone = 2131361872;
		public static final int share_to_qq = 2131361873;
		public static final int share_to_qzone_default = 2131361876;
		
		//Shares
		public static final int share_to_mingdao = 2131361875;
		
		public static final int share_sdk = 2131362591;
    	
		public static final int login_with_weixin = 2131362593;
		public static final int login_with_sina_weibo = 2131362594;
		public static final int login_with_qzone = 2131362595;
		public static final int login_with_other_plat = 2131362596;
		public static final int login_with_msg = 2131362592;
		public static final int logining = 2131362598;
		
		public static final int proj_name = 2131362590;
		
		public static final int popwindow_take_picture = 2131362084; //拍照获取
		public static final int popwindow_phone_photo = 2131362086; //从相册选择
		public static final int popwindow_most_five_pics = 2131362085; //最多五张
		
		public static final int pull_to_refresh_pull_label = 2131362195; //正在加载...
		public static final int pull_to_refresh_release_label= 2131362196;
		public static final int pull_to_refresh_refreshing_label=2131362197;
		
		// 拉到底
		public static final int pull_to_refresh_from_bottom_pull_label = 2131362198;
		public static final int pull_to_refresh_from_bottom_release_label = 2131362199;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 2131362200;
		
		public static final int register_password_tip = 2131362226;
		
		 public static final int gprinter002=2131362657;
	        public static final int gprinter003=2131362658;
	        public static final int gprinter004=2131362659;
	        public static final int gprinter005=2131362660;
	        public static final int ok=2131362667;
	        public static final int port_configuration=2131362668;
			public static final int print_mode = 2131362641;
	        public static final int print_text = 2131362644;
	        public static final int print_image = 2131362645;
	        public static final int print_1d_barcode = 2131362646;
	        public static final int open = 2131362647;
	        public static final int receive = 2131362649;
	        public static final int query = 2131362650;
	        public static final int port = 2131362652;
	        public static final int init_port_info = 2131362651;
	        public static final int port_parameters_wrong = 2131362654;
	        public static final int port_parameters_is_not_save = 2131362655;
	        public static final int signup_success = 2131362628;
	        public static final int signup_failed = 2131362629;
			 
	        public static final int scan = 2131362672;
	        public static final int select_bluetooth_device = 2131362674;
	        public static final int none_bluetooth_device_found = 2131362675;
	        public static final int none_paired = 2131362676;
	        public static final int refresh_bluetooth_list = 2131362677;
	        public static final int scaning = 2131362678;
	        public static final int ip_address = 2131362681;
	        public static final int port_number = 2131362683;
	        public static final int none_usb_device = 2131362688;
	        public static final int refresh_usb_device = 2131362680;
	        public static final int loading = 2131362699;
	        public static final int not_update = 2131362694;
	        public static final int please_wait = 2131362696;
			
			public static final int login_hint_username = 2131362216;
			public static final int login_hint_password = 2131362217;
			public static final int login_text_forget_password = 2131362218;
			public static final int login_other_path = 2131362219;
			public static final int login_company_intro = 2131362220;
			public static final int login_text_fast_register = 2131362221;
			public static final int register_protocol_title = 2131362213;
			public static final int register_protocol_content_title = 2131362214;
			public static final int register_protocol_content = 2131362215;
			public static final int register_service_text = 2131362223;
			public static final int register_success = 2131362228;
			public static final int register_service_tip = 2131362222;
			public static final int register_short_message = 2131362224;
			public static final int register_msg_code_have_send = 2131362225;
			public static final int register_et_new_password_hint = 2131362227;
			public static final int register_get_msg_code = 2131362229;
			public static final int register_input_correct_phone_number = 2131362230;
			public static final int register_input_correct_tellphone_number = 2131362231;
			public static final int register_input_correct_email = 2131362232;
			public static final int register_input_correct_qq = 2131362233;
			public static final int register_input_correct_code = 2131362234;
			public static final int register_input_correct_password = 2131362235;
			public static final int register_input_same_password = 2131362236;
			public static final int register_user_type = 2131362237;
			public static final int register_please_choose_user_type = 2131362238;
			
			public static final int select_bind_client_title = 2131362370;
			public static final int relationship_account_info = 2131362371;
			public static final int relationship_bind_client = 2131362372;
			public static final int relationship_all_goods_visible = 2131362373;
			public static final int relationship_part_goods_visible = 2131362374;
			public static final int relationship_part_visible = 2131362375;
			public static final int relationship_select_goods = 2131362376;
			public static final int relationship_stock_auth = 2131362377;
			public static final int relationship_sale_auth = 2131362378;
			public static final int relationship_up_check_down = 2131362379;
			public static final int relationship_down_check_up = 2131362380;
			public static final int relationship_goods_auth = 2131362381;
			public static final int relationship_add = 2131362382;
			public static final int relationship_new_client = 2131362383;
			public static final int relationship_my_client = 2131362384;
			public static final int relationship_my_supplier = 2131362385;
			public static final int my_infor_title = 2131362386;
			public static final int my_infor_edit_title = 2131362387;
			
			public static final int staff_manage_title = 2131362388;
			public static final int staff_update_password_title = 2131362389;
			public static final int staff_detail_title = 2131362390;
			public static final int staff_manage_add = 2131362391;
			public static final int staff_manage_edit = 2131362392;
			public static final int staff_manage_sure_delete = 2131362393;
			
	}

    
		
}
