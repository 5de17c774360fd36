/*
 * Gathers app-wide constants: server base addresses, the version level, and the string or int
 * codes the server uses for invest type, invest state, text and record colors, order source and
 * invoice type. Most are final. DOMAIN, DOMAIN_H5, Jpush_SetAlias_Flag and currentVersion are
 * plain statics, so any code can reassign them while the app runs.
 */
package com.elravo.ifa.app.pro;

public class Constant {

    public final static String SIGN_KEY_FILE_MD5_VALUE = "eef6026c0cc202b977ec89160e36cff7";
	public static final String SCHEMA_HEAD	= "ifapro";

    /**
     * Not final, so H5URL's static URLs take whatever value this holds when H5URL is first loaded.
     * A later change reaches only the H5URL methods, which read it on each call.
     */
    public static String DOMAIN	= "https://api.advisorhub.example";
    public static String DOMAIN_H5 = "https://m.advisorhub.example";

    public static boolean Jpush_SetAlias_Flag = true;
    public static int currentVersion = Version.VERSION_PRO; // 当前版本 (旗舰版)
	public static final int GET_BITMAP_SIZE = 1280;

	public interface InvestType {

		public static final String FIXED_CODE 		= "1";
		public static final String MARKET_CODE		= "2";
	}

	public interface InvestTextColor {

		public static final String INVEST_STYLE_POSI 		= "positive";
		public static final String INVEST_STYLE_NEGA		= "negative";
		public static final String INVEST_STYLE_ZERO 		= "zero ";//收益率为0时用
	}

	public interface InvestLable {

		public static final int INVEST_STATE_NO              = 0;
		public static final int INVEST_STATE_FAIL			 = 1;
		public static final int INVEST_STATE_OPEN 			 = 2;
		public static final int INVEST_STATE_PURCHASE		 = 3;
		public static final int INVEST_STATE_REDEMPTION 	 = 4;
	}

	public interface TradeRecordColor {

		public static final String TRADE_STYLE_ORANGE 		= "orange";
		public static final String TRADE_STYLE_GRAY 		= "gray";
	}

	//版本等级
	public interface Version{
		public static final int VERSION_STANDARD		 = 1;
		public static final int VERSION_PRO              = 2;
	}

	public interface OrderSource{
		public static final String ORDER_USER 			= "1";
		public static final String ORDER_FROM_FA 		= "2";
		public static final String ORDER_BACKSTAGE 		= "3";
	}

	//发票类型
	public interface InvoiceType{
		/** 1,在线发票 **/
		public static final String TYPE_ONLINE 			= "1";
		/** 2,线下发票 **/
		public static final String TYPE_OFFLINE 		= "2";
	}

}
