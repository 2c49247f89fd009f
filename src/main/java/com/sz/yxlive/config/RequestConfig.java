/*
 * Holds the server result codes the app checks and the relative path of each server endpoint.
 * Paths have no leading slash, which suits appending them to a base address that ends in a slash,
 * such as Constant.BASE_URL. getSearchResult and getMerchantShopData share one path, so a field
 * name alone does not always identify a distinct endpoint.
 */
package com.sz.yxlive.config;

public class RequestConfig {
    //请求成功
    public static final int RESULT_CODE_SUCCESS = 200;

    //需要重新登陆
    public static final int RELOGIN = 30004;

    //初始化权限信息
    public static final String getInitData = "initialdata/queryMap";
    /**
     * getVerifyCode and getImageCode both live under send/, while payment verification uses
     * paymentVerifyCode under personal/oneself/.
     */
    public static final String getVerifyCode = "send/sendMessageNum";
    public static final String getImageCode = "send/vcodeRandom";
    public static final String register = "user/personal/register";
    public static final String resetPassword = "user/personal/resetPassword";
    /**
     * updatePassword and updatePassWord differ only in the case of one letter but point to
     * different endpoints: user/personal/ for the account password and personal/oneself/ for the
     * payment password.
     */
    public static final String updatePassword = "user/personal/updatePassword";
    public static final String updatePassWord = "personal/oneself/updatePaymentPassword";
    /**
     * queryVersion and queryCity sit under initialdata/ with getInitData, while updateVersion uses
     * the version/ prefix.
     */
    public static final String queryVersion = "initialdata/queryVersion";
    //获取新版本
    public static final String updateVersion = "version/getNewVersion";
    public static final String queryCity = "initialdata/queryCity";
    public static final String reportMerchant = "personal/report/add";
    /**
     * The only path with no prefix segment, so it resolves directly under the base address.
     */
    public static final String fileUpload = "fileUpload";
    public static final String getOrderInfo = "personal/orderinfo/query";
    public static final String getMyEvaluateData = "personal/comment/queryPersonal";
    public static final String getMerchantComments = "personal/comment/queryMerchantById";
    public static final String getAddressInfo = "personal/receiptaddress/query/details";
    /**
     * Adding and updating a bank card are separate endpoints, and queryBankCard reads the stored
     * card.
     */
    public static final String addBankCard = "personal/oneself/addBankCard";
    public static final String updateBankCard = "personal/oneself/updateBankCard";
    public static final String paymentVerifyCode = "personal/oneself/paymentVerifyCode";
    /**
     * Validates the payment password, which is changed through updatePassWord.
     */
    public static final String verifyPayPassWord = "personal/oneself/validatePaymentPassword";


    //添加评论
    public static final String addComment = "personal/comment/add";

    public static final String comparisonPicture = "personal/userinfo/ComparisonPicture";
    public static final String checkCdInfo = "personal/userinfo/checkIdCard";
    public static final String getMessageList = "message/pageDataMasseage";
    public static final String queryBankCard = "personal/oneself/queryBankCard";

    /**
     * addAddress, deleteAddress and updateAddress all extend personal/receiptaddress/, as do the
     * list and detail queries.
     */
    public static final String addAddress = "personal/receiptaddress/add";

    /**
     * withdrawals and confirm_withdrawals are separate endpoints under wallet/.
     */
    public static final String withdrawals = "wallet/withdrawals";

    public static final String confirm_withdrawals = "wallet/confirmWithdrawals";

    //删除地址
    public static final String deleteAddress = "personal/receiptaddress/delete";
    //更新地址
    public static final String updateAddress = "personal/receiptaddress/update";

    /**
     * login and register share the user/personal/ prefix with the account password paths, unlike
     * the many endpoints under personal/.
     */
    public static final String login = "user/personal/login";

    //查询搜索界面搜索列表
    public static final String getSearchResult = "personal/home/merchantshop/query";
    //根据管理员id查询所有列表
    public static final String getMerchantShopData = "personal/home/merchantshop/query";

    //查询热门搜索
    public static final String getHotSearchData = "personal/home/merchantshop/hotsearch";

    //查询首页灯片数据
    public static final String getHomeBannerData = "personal/home/bannerimage/query";

    //查询商品列表
    public static final String getCommodityList = "merchantshop/query/commodityListByShopId";

    //查询商家店铺成员详情
    public static final String getMerchantDetailInfo = "merchantshop/getMerchantShop";

    //查询商品详情
    public static final String getCommodityDetail = "merchantshop/query/commodityInfoById";

    //添加收藏
    public static final String updateCollectStatus = "personal/collect/add";

    //查询收藏列表
    public static final String getCollectList = "personal/collect/query";

    //查询地址列表
    public static final String getAddressList = "personal/receiptaddress/query";

    //消费明细
    public static final String consumerDetail = "personal/oneself/queryMonthlyBill";

    //添加反馈
    public static final String addFeedBack = "personal/feedback/add";

    //获取微信支付宝
    public static final String TOP_UP_PAY_TYPE = "pay/recharge/getpaymode";

    //获取提交订单结果
    public static final String TOP_UP_CONFIRM = "pay/recharge/confirmpay";

    //更新购物车商品数量
    public static final String update_goods_num = "personal/shoppingCart/update";

    //删除购物车商品
    public static final String delete_goods = "personal/shoppingCart/delete";

    //获取购物车数据
    public static final String shop_cart_test = "personal/shoppingCart/queryList";

    //确定付款信息
    public static final String confirmPay = "personal/shoppingCart/confirmOrder";

    //提交订单
    public static final String gotoPay = "personal/shoppingCart/confirmPayment";

    //查询订单详情
    public static final String getOrderDetail = "personal/orderinfo/detail";

    //更新商品库存
    public static final String updateMerchantCommodityNum = "merchantshop/commodity/update";

    //更新收货状态
    public static final String updateOrderStatus = "personal/orderinfo/updateStatus";

    //查询分享文本
    public static final String getShareInfo = "share/get";

    public static final String getUserList = "personal/oneself/queryMyUsers";

    public static final String getWalletDetail = "wallet/moneyDetail";

    /**
     * getWalletData and getWalletDetail share the wallet/ prefix with the two withdrawal paths.
     */
    public static final String getWalletData = "wallet/homePage";

    public static final String getUserCertificationInfo = "personal/userinfo/get/userinfoverify";

    //再来一单
    public static final String againOrder = "personal/orderinfo/againSingle";

    //修改用户信息
    public static final String updateUserInfo = "personal/userinfo/update";
}
