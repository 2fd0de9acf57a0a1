package com.dalveren.protocol.shop;

import com.squareup.wire.ProtoEnum;

/**
 * Operation types a verification code is requested for. Each constant's number, not its position,
 * is what getValue reports. Changing or reusing a number therefore changes which operation another
 * party reads, and numbers must stay unique. Numbers rise in declaration order and leave gaps,
 * such as 19 to 20, 29 to 30, 36 to 40 and 77 to 100. They are grouped in blocks by name prefix:
 * account 0 to 35, seller and subaccount 41 to 76, wallet 101 to 102, DP 150 to 151, credit 300 to
 * 318, LDN 350 to 354, risk 450 to 453, fraud 500 to 504, SPBA 650 to 655, MITRA 700 to 710, Lite
 * 800 to 801, RENREREN and SHOPEEPAY 900 to 908, and SHOPEEFOOD 1000 to 1001. TOB_ACCOUNT types
 * start at 50000 and step by 500 per product: 50000, 50500, 51000, 51500, 52000 and 52500.
 * ACCOUNT_BIND_PHONE (11) and ACCOUNT_SET_PHONE (18) share a description but are distinct values,
 * so swapping one for the other changes what is sent.
 */
public enum VcodeOperationType implements ProtoEnum {

	/**
	 * 通用
	 */
	GENERAL(0),

	/**
	 * 账号注册
	 */
	ACCOUNT_REGISTER(1),

	/**
	 * 常用设备登录
	 */
	ACCOUNT_LOGIN(2),

	/**
	 * 新设备登录
	 */
	ACCOUNT_LOGIN_NEW_DEVICE(3),

	/**
	 * 用短信替代密码登录
	 */
	ACCOUNT_SMS_LOGIN(4),

	/**
	 * 新设备登录密码验证
	 */
	ACCOUNT_PASSWORD_NEW_DEVICE_LOGIN(5),

	/**
	 * 第三方账号新设备登录
	 */
	ACCOUNT_THIRDPARTY_NEW_DEVICE_LOGIN(6),

	/**
	 * 用手机号登录
	 */
	ACCOUNT_LOGIN_WITH_PHONE(7),

	/**
	 * 手机号码注册
	 */
	ACCOUNT_REGISTER_WITH_PHONE(8),

	/**
	 * 第三方账号绑定验证旧号码
	 */
	ACCOUNT_THIRDPARTY_ACC_BINDING_VERIFY_PHONE(9),

	/**
	 * 第三方账号绑定新号码
	 */
	ACCOUNT_THIRDPARTY_ACC_BINDING_NEW_PHONE(10),

	/**
	 * 绑定手机号码
	 */
	ACCOUNT_BIND_PHONE(11),

	/**
	 * 修改邮箱前添加手机
	 */
	ACCOUNT_ADD_PHONE_TO_UPDATE_EMAIL(12),

	/**
	 * 验证手机修改邮箱
	 */
	ACCOUNT_VERIFY_PHONE_TO_UPDATE_EMAIL(13),

	/**
	 * 通过验证码找回密码
	 */
	ACCOUNT_FORGET_PASSWORD(14),

	/**
	 * 设置新密码
	 */
	ACCOUNT_SET_PASSWORD(15),

	/**
	 * 修改密码
	 */
	ACCOUNT_CHANGE_PASSWORD(16),

	/**
	 * 设置密码前添加手机
	 */
	ACCOUNT_ADD_PHONE_TO_SET_PASSWORD(17),

	/**
	 * 绑定手机号码
	 */
	ACCOUNT_SET_PHONE(18),

	/**
	 * 修改帐号密码
	 */
	ACCOUNT_UPDATE_PASSWORD(21),

	/**
	 * 更新手机号码
	 */
	ACCOUNT_UPDATE_PHONE_NUMBER(22),

	/**
	 * 补充手机号 修改手机号
	 */
	ACCOUNT_CHANGE_PHONE(23),

	/**
	 * 修改帐号邮箱
	 */
	ACCOUNT_CHANGE_EMAIL(24),

	/**
	 * 修改银行帐号
	 */
	ACCOUNT_UPDATE_BANK_ACCOUNT(25),

	/**
	 * Shopee Pay 的注册和登录
	 */
	ACCOUNT_SHOPEEPAY_REGISTER_LOGIN(26),

	/**
	 * Shopee Pay 的登录新设备
	 */
	ACCOUNT_SHOPEEPAY_LOGIN_NEW_DEVICE(27),

	/**
	 * Shopee Pay 的补充手机号
	 */
	ACCOUNT_SHOPEEPAY_ADD_PHONE_TO_ACTIVATE_WALLET(28),

	/**
	 * 解绑手机号
	 */
	ACCOUNT_UNBIND_PHONE(31),

	/**
	 * 删除帐号
	 */
	ACCOUNT_DELETE_ACCOUNT(32),

	/**
	 * line 活动收集手机码
	 */
	ACCOUNT_COLLECT_PHONE_FROM_LINE_MISSION_STICKER(33),

	/**
	 * 补充邮箱信息
	 */
	ACCOUNT_ADD_EMAIL(34),

	/**
	 * 重置密码
	 */
	ACCOUNT_RESET_PASSWORD(35),

	/**
	 * 卖家导出数据
	 */
	SELLER_EXPORT_REPORT(41),

	/**
	 * 子账号绑定商店
	 */
	SELLER_SUBACCOUNT_BIND_SHOP(42),

	/**
	 * 子账号SC登录
	 */
	SUBACCOUNT_SC_LOGIN(43),

	/**
	 * 子账号SAP登录
	 */
	SUBACCOUNT_SAP_LOGIN(44),

	/**
	 * 子账号SAP登录忘记密码
	 */
	SUBACCOUNT_SAP_LOGIN_FORGET_PW(45),

	/**
	 * 子账号SAP编辑忘记密码
	 */
	SUBACCOUNT_SAP_EDIT_FORGET_PW(46),

	/**
	 * 子账号SAP绑定SHOP
	 */
	SUBACCOUNT_SAP_BIND_SHOP(47),

	/**
	 * 子账号SAP绑定MERCHANT
	 */
	SUBACCOUNT_SAP_BIND_MERCHANT(48),

	/**
	 * 子账号SAP编辑手机号
	 */
	SUBACCOUNT_SAP_EDIT_PHONE(49),

	/**
	 * 手机号验证
	 */
	DROPSHIPPER_VERIFY_PHONE(50),

	/**
	 * 子账号SAP编辑绑定邮箱
	 */
	SUBACCOUNT_SAP_EDIT_EMAIL(51),

	/**
	 * 子账号SAP编辑密码
	 */
	SUBACCOUNT_SAP_EDIT_PW(52),

	/**
	 * 子账号SAP编辑PMT
	 */
	SUBACCOUNT_SAP_EDIT_PMT(53),

	/**
	 * 子账号Email换号
	 */
	SUBACCOUNT_EMAIL_NEW_NUMBER(54),

	/**
	 * 子账号SAP换号
	 */
	SUBACCOUNT_SAP_NEW_NUMBER(55),

	/**
	 * 子账号SC申请主账号
	 */
	SUBACCOUNT_SC_APPLY_MAINACC(56),

	/**
	 * 子账号Email申请主账号
	 */
	SUBACCOUNT_EMAIL_APPLY_MAINACC(57),

	/**
	 * 子账号CB-invite
	 */
	SUBACCOUNT_CB_INVITE(58),

	/**
	 * 子账号CB-verify合作商号
	 */
	SUBACCOUNT_CB_VERIFY_PHONE(59),

	/**
	 * 子账号CB-绑定主账号
	 */
	SUBACCOUNT_CB_BIND_MAINACC(60),

	/**
	 * 子账号SHOPEECN-登录
	 */
	SUBACCOUNT_SHOPEECN_LOGIN(61),

	/**
	 * 子账号CB登录
	 */
	SUBACCOUNT_CB_LOGIN(62),

	/**
	 * 子账号CNSC登录
	 */
	SUBACCOUNT_CNSC_LOGIN(63),

	/**
	 * 子账号CNSC忘记密码
	 */
	SUBACCOUNT_CNSC_LOGIN_FORGET_PW(64),

	/**
	 * 子账号CNSC编辑联系电话
	 */
	SUBACCOUNT_CNSC_EDIT_PHONE(65),

	/**
	 * 子账号CNSC编辑绑定邮箱
	 */
	SUBACCOUNT_CNSC_EDIT_EMAIL(66),

	/**
	 * 子账号CNSC编辑密码
	 */
	SUBACCOUNT_CNSC_EDIT_PW(67),

	/**
	 * 子账号CNSC编辑PMT
	 */
	SUBACCOUNT_CNSC_EDIT_PMT(68),

	/**
	 * 子账号CNSC Email换号
	 */
	SUBACCOUNT_CNSC_NEW_NUMBER(69),

	/**
	 * 子账号账号体系默认验证适用type
	 */
	SUBACCOUNT_DEFAULT(70),

	/**
	 * 子账号 - cncb - mobile - onboarding : SAP 账号系统的 otp 验证码使用
	 */
	SUBACCOUNT_CNCB_MOBILE_ONBOARDING_VERIFY_PHONE(71),

	/**
	 * 子账号 - hk - onboarding : SAP 账号系统的 otp 验证码使用
	 */
	SUBACCOUNT_SHOPEEHK_ONBOARDING_VERIFY_PHONE(72),

	/**
	 * 子账号 物流本地化上架服务
	 */
	SUBACCOUNT_TWLOCAL_LISTING_VERIFY_PHONE(73),

	/**
	 * 开放平台登录
	 */
	SUBACCOUNT_OPEN_PLATFORM_LOGIN(74),

	/**
	 * CNSC 收款账户(存款账户)相关验证码
	 */
	SUBACCOUNT_CNSC_DEPOSIT_ADD_BANK_ACCOUNT(75),

	/**
	 * 卖家提现时设置默认银行卡
	 */
	SELLER_SET_DEFAULT_BANK_ACCOUNT_DURING_WITHDRAW(76),

	/**
	 * 更换卖家钱包支付密码
	 */
	WALLET_UPDATE_SELLER_WALLET_PIN(101),

	/**
	 * 更换买家钱包支付密码
	 */
	WALLET_UPDATE_BUYER_WALLET_PIN(102),

	/**
	 * DP 卖出黄金
	 */
	DP_SELL_GOLD(150),

	/**
	 * DP 卖出黄金 (SPP)
	 */
	DP_SELL_GOLD_SPP(151),

	/**
	 * SPL 激活
	 */
	SPL_ACTIVATION(300),

	/**
	 * SPL 结算
	 */
	SPL_CHECK_OUT(301),

	/**
	 * Cashloan activation
	 */
	CASHLOAN_ACTIVATION(302),

	/**
	 * Cashloan 提现申请
	 */
	CASHLOAN_APPLICATION(303),

	/**
	 * 卖家贷款激活验证
	 */
	SELLER_LOAN_ACTIVATION(310),

	/**
	 * 卖家贷款申请提现申请
	 */
	SELLER_LOAN_APPLICATION(311),

	/**
	 * 卖家贷款查看合约
	 */
	SELLER_LOAN_VIEWCONTRACT(312),

	/**
	 * SPL 更新你的个人信息
	 */
	SPL_UPDATE_INFO(313),

	/**
	 * Fast Escrow 激活短信
	 */
	FAST_ESCROW_ACTIVATION(314),

	/**
	 * 卖家贷款额度提升
	 */
	SELLER_LOAN_LIMITINCREASE(315),

	/**
	 * 卖家贷款 牌照 变更
	 */
	SELLER_LOAN_LICENSECHANGE(316),

	/**
	 * Fast Escrow reverify
	 */
	CREDIT_FAST_ESCROW_REVERIFY(317),

	/**
	 * 2C score verify
	 */
	CREDIT_2C_SCORE_VERIFY(318),

	/**
	 * LDN Borrower login
	 */
	LDN_BORROWER_LOGIN(350),

	/**
	 * LDN Borrower register
	 */
	LDN_BORROWER_REGISTER(351),

	/**
	 * LDN Lender Login
	 */
	LDN_LENDER_LOGIN(352),

	/**
	 * LDN Lender Register
	 */
	LDN_LENDER_REGISTER(353),

	/**
	 * LDN Forget Password
	 */
	LDN_FORGET_PASSWORD(354),

	/**
	 * 卖家 Self-managed marketing membership 设置会员计划手机验证
	 */
	SELLER_MKT_VERIFY_MEMBERSHIP_PHONE(400),

	/**
	 * SPL 激活风控
	 */
	RISK_SPL_ACTIVATION(450),

	/**
	 * SPL 结算风控
	 */
	RISK_SPL_CHECK_OUT(451),

	/**
	 * Cashloan 申请风控
	 */
	RISK_CASHLOAN_APPLICATION(452),

	/**
	 * 卖家贷款申请风控
	 */
	RISK_SELLER_LOAN_APPLICATION(453),

	/**
	 * IVS 登录
	 */
	FRAUD_IVS_LOGIN(500),

	/**
	 * 检查可信设备
	 */
	CHECK_TRUSTED_DEVICE(501),

	/**
	 * IVS 更改手机号
	 */
	FRAUD_IVS_CHANGE_PHONE(502),

	/**
	 * IVS 更改邮箱
	 */
	FRAUD_IVS_CHANGE_EMAIL(503),

	/**
	 * IVS 添加邮箱
	 */
	FRAUD_IVS_ADD_EMAIL(504),

	/**
	 * luckydraw verify otp
	 */
	LS_LUCKYDRAW_PHONE_VERIFICATION(600),

	/**
	 * SPBA 买家绑定银行卡
	 */
	SPBA_BUYER_ADD_BANK_ACCOUNT(650),

	/**
	 * SPBA 买家设置默认银行卡
	 */
	SPBA_BUYER_SET_DEFAULT_BANK_ACCOUNT(651),

	/**
	 * SPBA 买家编辑银行卡
	 */
	SPBA_BUYER_EDIT_BANK_ACCOUNT(652),

	/**
	 * SPBA 卖家绑定银行卡
	 */
	SPBA_SELLER_ADD_BANK_ACCOUNT(653),

	/**
	 * SPBA 卖家设置默认银行卡
	 */
	SPBA_SELLER_SET_DEFAULT_BANK_ACCOUNT(654),

	/**
	 * SPBA 卖家编辑银行卡
	 */
	SPBA_SELLER_EDIT_BANK_ACCOUNT(655),

	/**
	 * MN OTP 注册
	 */
	MITRA_NEGOSYO_OTP_REGISTER(700),

	/**
	 * MN OTP 登录
	 */
	MITRA_NEGOSYO_OTP_LOGIN(701),

	/**
	 * MN 账号密码登录
	 */
	MITRA_NEGOSYO_ACCOUNT_LOGIN(702),

	/**
	 * MN 员工首次登录
	 */
	MITRA_NEGOSYO_STAFF_FIRST_LOGIN(703),

	/**
	 * MN 添加员工
	 */
	MITRA_NEGOSYO_ADD_STAFF(704),

	/**
	 * MN 编辑员工
	 */
	MITRA_NEGOSYO_EDIT_STAFF(705),

	/**
	 * MN 封禁员工
	 */
	MITRA_NEGOSYO_BLOCK_STAFF(706),

	/**
	 * MN 移除员工
	 */
	MITRA_NEGOSYO_REMOVE_STAFF(707),

	/**
	 * forget payment password
	 */
	MITRA_FORGET_PAYMENT_PASSWORD(708),

	/**
	 * MN 解封员工
	 */
	MITRA_NEGOSYO_UNBLOCK_STAFF(709),

	/**
	 * mn bind shopeepay
	 */
	MITRA_BIND_SHOPEEPAY(710),

	/**
	 * Shopee Lite 版立即购买
	 */
	LITE_BUY_NOW(800),

	/**
	 * Shopee Lite 版登录注册
	 */
	LITE_SIGNUP_LOGIN(801),

	/**
	 * RENREREN,OTP登录注册
	 */
	RENREREN_OTP_SIGNUP_LOGIN(900),

	/**
	 * RENREREN,GOOGLE PLAY OTP登录注册
	 */
	RENREREN_GOOGLEPLAY_OTP_SIGNUP_LOGIN(901),

	/**
	 * SHOPEEPAY, 三方无密码登录
	 */
	SHOPEEPAY_THIRDPARTY_OTP_SIGNUP_LOGIN(902),

	/**
	 * SHOPEEPAY, 设置支付密码
	 */
	SHOPEEPAY_SET_PAYMENT_PASSWORD(903),

	/**
	 * SHOPEEPAY, PIX 注册 Key
	 */
	SHOPEEPAY_PIX_KEY_REGISTRATION(904),

	/**
	 * SHOPEEPAY, 用手机号登录
	 */
	SHOPEEPAY_LOGIN_WITH_PHONE(905),

	/**
	 * SHOPEEPAY, 用手机号注册
	 */
	SHOPEEPAY_REGISTER_WITH_PHONE(906),

	/**
	 * SHOPEEPAY, 添加电话号码
	 */
	SHOPEEPAY_ADD_PHONE(907),

	/**
	 * SHOPEEPAY, 更改电话号码
	 */
	SHOPEEPAY_CHANGE_PHONE(908),

	/**
	 * ShopeeFood, 用手机号登录
	 */
	SHOPEEFOOD_OTP_SIGNUP_LOGIN(1000),

	/**
	 * ShopeeFood, 绑定手机号
	 */
	SHOPEEFOOD_BINDING_SIGNUP_LOGIN(1001),

	/**
	 * ShopeePay Merchant 服务端, 免密登录
	 */
	TOB_ACCOUNT_SHOPEEPAY_MERCHANT_OTP_LOGIN(50000),

	/**
	 * ShopeePay Merchant 服务端, 新设备密码登录
	 */
	TOB_ACCOUNT_SHOPEEPAY_MERCHANT_PASSWORD_NEW_DEVICE_LOGIN(50001),

	/**
	 * 忘记密码
	 */
	TOB_ACCOUNT_SHOPEEPAY_MERCHANT_FORGET_PASSWORD(50002),

	/**
	 * 把密码 uam 迁移到 one identity
	 */
	TOB_ACCOUNT_SHOPEEPAY_MERCHANT_MIGRATE_ONE_CREDENTIAL(50003),

	/**
	 * ShopeeFood Driver, OTP 登录
	 */
	TOB_ACCOUNT_SHOPEEFOOD_DRIVER_OTP_LOGIN(50500),

	/**
	 * ShopeeFood Driver, 银行提现
	 */
	TOB_ACCOUNT_SHOPEEFOOD_DRIVER_BANK_WITHDRAW(50501),

	/**
	 * ShopeeFood Driver, OTP 注册
	 */
	TOB_ACCOUNT_SHOPEEFOOD_DRIVER_OTP_SIGNUP(50502),

	/**
	 *  SPX Driver App - SPX driver 登录
	 */
	TOB_ACCOUNT_SPX_DRIVER_OTP_LOGIN(51000),

	/**
	 *  SPX Driver App - SPX driver 新设备密码登录
	 */
	TOB_ACCOUNT_SPX_DRIVER_PASSWORD_NEW_DEVICE_LOGIN(51001),

	/**
	 *  SPX Driver App - SPX driver 忘记密码
	 */
	TOB_ACCOUNT_SPX_DRIVER_FORGET_PASSWORD(51002),

	/**
	 *  SPX Driver App - SPX driver钱包 pin code
	 */
	TOB_ACCOUNT_SPX_DRIVER_WALLET_PIN_NEW(51003),

	/**
	 *  SPX Driver App - SPX driver钱包 pin code 重置
	 */
	TOB_ACCOUNT_SPX_DRIVER_WALLET_PIN_RESET(51004),

	/**
	 * SPX seller
	 */
	TOB_ACCOUNT_SPX_SELLER_REGISTER(51500),

	/**
	 * SPX seller
	 */
	TOB_ACCOUNT_SPX_SELLER_FORGET_PASSWORD(51501),

	/**
	 * SPX seller
	 */
	TOB_ACCOUNT_SPX_SELLER_ADD_PHONE(51502),

	/**
	 * SPX seller
	 */
	TOB_ACCOUNT_SPX_SELLER_ADD_EMAIL(51503),

	/**
	 * SLS (v2) 客户端, otp login
	 */
	TOB_ACCOUNT_SLS_PORTAL_OTP_LOGIN(52000),

	/**
	 * 品牌入驻中心 品牌主账户OTP注册
	 */
	TOB_ACCOUNT_BRAND_IP_OTP_SIGNUP(52500),

	/**
	 * 品牌入驻中心 品牌主账户忘记密码
	 */
	TOB_ACCOUNT_BRAND_IP_FORGET_PASSWORD(52501);

	/**
	 * The declared number, which stops matching ordinal() after the first gap. For example,
	 * ACCOUNT_UPDATE_PASSWORD has ordinal 19 but value 21.
	 */
	private final int value;

	/**
	 * Stores the number exactly as declared. Nothing here checks uniqueness, so a duplicate would
	 * compile and two constants would report the same value.
	 */
	VcodeOperationType(int value) {
		this.value = value;
	}

	/**
	 * Code that stores or sends a type should use this value, not ordinal(). Ordinals shift
	 * whenever a constant is inserted, while declared values do not.
	 */
	@Override
	public int getValue() {
		return value;
	}
}
