/*
 * Collects app-wide constants: server base addresses, a debug flag, shared string keys, a photo
 * directory name, a tap interval in milliseconds and int codes for push message types.
 */
package com.sz.yxlive.config;

public class Constant {
    public static final String ZPL_URL = "http://192.168.1.111:8080/OnlyBrotherWebServiceTwo/";
    public static final String SPC_URL = "http://192.168.1.40:8080/OnlyBrotherWebServiceTwo/";
    public static final String ZY_URL = "http://192.168.1.173:8080/OnlyBrotherWebServiceTwo/";
    //正式上线地址
    public static final String RELEASE_URL = "http://www.service.example/OnlyBrotherWebServiceTwo/";
    //linux服务端
    public static final String LINUX_URL = "http://203.0.113.10:8080/OnlyBrotherWebService/";

    //是否是调试环境
    public static boolean isDebug = true;

    /**
     * Unlike the other addresses, BASE_URL is not final, so code can reassign it at runtime. It
     * ends with a slash, so a relative path with no leading slash, as in RequestConfig, can be
     * joined to it by plain concatenation.
     */
    public static String BASE_URL = "http://203.0.113.20:9000/OnlyBrotherWebServiceTwo/";

    /**
     * Shared string keys; the code that writes a value and the code that reads it must use the
     * same constant.
     */
    public static final String MERCHANTSHOPNAME = "merchantName";
    public static final String MERCHANTSHOPID = "merchantId";
    public static final String VERIFYCODE = "verifyCode";
    public static final String PASSWORD = "password";
    public static final String REALNAME = "realName";
    public static final String BILLSTYPE = "billsType";
    public static final String CURDATE = "curdate";
    public static final String BILLSEARCH = "billsSearch";
    public static final String KYEWORD = "keyword";
    public static final String BANKDEDAIL = "bankdetail";
    public static final String ORDERID = "orderId";
    public static final String NEEDBACK = "needback";



    public static final String TAKE_PHOTO_FILE_DIR_NAME = "take_photo";

    public static final String DES_KEY = "CHANGEME";

    //快速点击时间间隔
    public static final int DOUBLE_TAP_TIME = 1000;


    /**
     * Push type codes are ints, and 1 and 3 are not defined here, so a received type outside this
     * set matches none of these constants.
     */
    public static final class PushType {
        public static final int ORDER_DETAIL = 2;
        public static final int CERTIFICATION = 4;
        public static final int MESSAGE_III = 5;
        public static final int MESSAGE = 6;
        public static final int MESSAGE_II = 7;
    }
}
