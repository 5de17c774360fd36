/*
 * Builds H5 page and resource addresses from Constant.DOMAIN and Constant.DOMAIN_H5. The static
 * fields are joined once, when the class initializes. downLoadApkUrl and qrCodeUrl join on every
 * call, so they follow later changes to the domains or to Ifa.faInfo.
 */
package com.elravo.ifa.app.pro;

public class H5URL {

    /*获取H5上的图形验证码*/
    public static String GET_IMG_CAPTCHA = Constant.DOMAIN + "/resource/captcha?";
    //关于我们
    public static String ABOUT_US = Constant.DOMAIN_H5 + "/static/about/index.html";
    public static String SMS_APPCALL = Constant.DOMAIN_H5 + "/static/appcall/index.html?launch=user&page=home";
    public static String BONUS_FORMULA = Constant.DOMAIN_H5 + "/static/commission_tax_formula.html";
    public static String BONUS_ORGANIZATION = Constant.DOMAIN_H5 + "/static/excitation100/index.html";

    /*WENOAH 协议*/
    public static String WENOAH_AGREEMENT = Constant.DOMAIN_H5 + "/static/wenoahFaAgreement.html";
    public static String WENOAH_TASTE_PLAN = Constant.DOMAIN_H5 + "/static/ifaagreement_faexp.html";
    public static String WENOAH_PLANNER_REGISTER = Constant.DOMAIN_H5 + "/static/ifaagreement_fa.html";

    /*WENOAH 规划师帮助*/
    public static String WENOAH_PLANNER_HELP_1 = Constant.DOMAIN_H5 + "/static/fahelpcenter/indexandroid.html";
    public static String WENOAH_PLANNER_HELP_2 = Constant.DOMAIN_H5 + "/static/yghelpcenter/indexandroid.html";
    public static String WENOAH_PLANNER_HELP_3 = Constant.DOMAIN_H5 + "/static/jghelpcenter/indexandroid.html";

    /*WENOAH 银行介绍*/
    public static String WENOAH_PLANNER_HELP_4 = Constant.DOMAIN_H5 + "/static/brhelpcenter/indexandroid.html";

    /**
     * Reads Ifa.faInfo.inviteCode at call time, so Ifa.faInfo must already be set, which
     * IFAApplication.onCreate does. A null inviteCode is appended as the text null.
     */
    public static String downLoadApkUrl() {
        String DOWNLOAD_APK = Constant.DOMAIN_H5 + "/static/myfa/index.html?facode=" + Ifa.faInfo.inviteCode;
        return DOWNLOAD_APK;

    }

    /*H5 地址列表, 每行 key|url; FileService 取回存到 NoahKing_ProFiles/urlFile.txt, 下次启动时读入下面各项*/
    public static String URL_LIST = Constant.DOMAIN_H5 + "/static/urlFile.txt";
    /**
     * These six start as null and nothing in this class assigns them, so callers must handle null
     * until they are filled in.
     */
    public static String adviserTrainingUrl;
    public static String messageCenterUrl;
    public static String riskTestUrl;
    public static String accreditedInvestorUrl;
    public static String coursewareFollowedH5Url;
    public static String coursewareReadedH5Url;

    /*方舟学院 我的课程 (在线/本地) 的默认地址, 地址列表里没有时用*/
    public static String COURSEWARE_FOLLOWED_H5 = Constant.DOMAIN_H5 + "/static/course/followed.html";
    public static String COURSEWARE_READED_H5 = Constant.DOMAIN_H5 + "/static/course/readed.html";

    /*我的二维码图片, 其后接 code= 与签名参数 kgw_t, kgw_sign, kgw_sid*/
    public static String qrCodeUrl() {
        // Unlike the static fields, this joins Constant.DOMAIN on each call, so a changed domain
        // takes effect immediately.
        return Constant.DOMAIN + "/resource/qrcode?";
    }
}
