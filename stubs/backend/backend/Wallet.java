/*
 * The wallet part of the backend stand-in (see ShopServer): balances, bills, top-up orders,
 * withdrawals, bank cards and the payment password. Top-ups and order payments are handed to the
 * payment vendors, whose stand-ins never pay, so they stay unpaid here.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dispatches wallet requests by path: each case first resolves the user through s.user(p), then
 * reads or changes that user's balances, bills, bank cards or passwords, and any rejection is
 * thrown as ShopServer.Fail with a code and a message. Balances are read with u.money and changed
 * with u.add. Bills are appended by bill, and seedBills adds them at most once per user, guarded
 * by the wallet's seeded flag, before home or details read them. Setting a payment password needs
 * an earlier paymentVerifyCode call, whose accepted code is kept in the wallet and removed once
 * the password is set.
 */
class Wallet {
    private static final String[] TYPES = {"", "账单", "补贴", "分润", "退款", "可提现", "补贴未解冻", "补贴已解冻"};

    static Object route(ShopServer s, String path, Map<String, String> p) {
        switch (path) {
            case "user/personal/updatePassword": {
                ShopServer.User u = s.user(p);
                if (!u.password.equals(p.get("password"))) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "原密码错误");
                }
                if (p.get("newPassword") == null || !p.get("newPassword").matches("[A-Za-z0-9]{6,16}")) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "密码为6-16位字母或数字");
                }
                u.password = p.get("newPassword");
                return null;
            }
            case "wallet/homePage":
                return home(s, s.user(p));
            case "wallet/moneyDetail":
                return details(s, s.user(p), p);
            case "pay/recharge/getpaymode":
                s.user(p);
                return new JSONObject(true).fluentPut("remarks", s.data().getString("topUpRemarks")).fluentPut("modePayment", s.allPayModes());
            case "pay/recharge/confirmpay": {
                ShopServer.User u = s.user(p);
                double money = ShopServer.parse(p.get("payMoney"), 0);
                int mode = ShopServer.intParam(p, "payMode", -1);
                JSONObject payMode = null;
                for (Object o : s.allPayModes()) {
                    if (((JSONObject) o).getIntValue("mode") == mode) {
                        payMode = (JSONObject) o;
                    }
                }
                if (payMode == null) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "不支持的支付方式");
                }
                if (money <= 0 || money > payMode.getDoubleValue("limitMoney") || Math.round(money * 100) != money * 100) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "充值金额不正确");
                }
                return payOrder(s, mode, money, "CZ" + System.currentTimeMillis() + u.id);
            }
            case "wallet/withdrawals": {
                ShopServer.User u = s.user(p);
                JSONObject bank = u.banks.isEmpty() ? new JSONObject() : u.banks.get(0);
                return new JSONObject(true).fluentPut("bankId", bank.getIntValue("bankId")).fluentPut("bankType", bank.get("bankType"))
                        .fluentPut("cardNumberNo", bank.isEmpty() ? null : bank.getString("cardNumberNo").substring(bank.getString("cardNumberNo").length() - 4))
                        .fluentPut("withdrawalMoney", ShopServer.money(u.money("fenRun") + u.money("refund")))
                        .fluentPut("withdrawalFenRunMoney", ShopServer.money(u.money("fenRun"))).fluentPut("refundMoney", ShopServer.money(u.money("refund")))
                        .fluentPut("withdrawalCargoMoney", ShopServer.money(u.money("vouchers")));
            }
            case "wallet/confirmWithdrawals":
                return withdraw(s, s.user(p), p);
            case "personal/oneself/queryBankCard": {
                ShopServer.User u = s.user(p);
                if (u.banks.isEmpty()) {
                    JSONArray none = new JSONArray();
                    none.add(new JSONObject().fluentPut("bankId", "").fluentPut("realName", u.cert.getString("realName")));
                    return none;
                }
                return u.banks;
            }
            case "personal/oneself/addBankCard": {
                ShopServer.User u = s.user(p);
                if (u.cert.getIntValue("status") != 3) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "请先完成实名认证");
                }
                JSONObject card = new JSONObject(true).fluentPut("bankId", String.valueOf(System.nanoTime() % 1000000));
                u.banks.add(fillCard(s, u, card, p));
                return new JSONObject().fluentPut("bankId", card.get("bankId"));
            }
            case "personal/oneself/updateBankCard": {
                ShopServer.User u = s.user(p);
                fillCard(s, u, card(u, p.get("id")), p);
                return null;
            }
            case "personal/oneself/validatePaymentPassword": {
                ShopServer.User u = s.user(p);
                checkPassword(u, p.get("paymentPassword"));
                if (p.containsKey("bankId")) {
                    u.banks.remove(card(u, p.get("bankId")));
                }
                return null;
            }
            case "personal/oneself/paymentVerifyCode": {
                ShopServer.User u = s.user(p);
                s.checkSms(u.phone, "3", p.get("verifyCode"));
                u.wallet.put("verifiedCode", p.get("verifyCode"));
                return null;
            }
            case "personal/oneself/updatePaymentPassword": {
                ShopServer.User u = s.user(p);
                String code = u.wallet.getString("verifiedCode");
                if (code == null || !code.equals(p.get("verifyCode"))) {
                    throw new ShopServer.Fail(ShopServer.WRONG_CODE, "短信验证码错误");
                }
                String pw = p.get("paymentPassword");
                if (pw == null || !pw.matches("\\d{6}") || !pw.equals(p.get("paymentPasswordAgain"))) {
                    throw new ShopServer.Fail(ShopServer.FAIL, "两次输入的支付密码不一致");
                }
                u.paymentPassword = pw;
                u.wallet.remove("verifiedCode");
                return null;
            }
            default:
                throw new ShopServer.Fail(404, "没有这个接口: " + path);
        }
    }

    /** What the app needs to hand a payment to the vendor of the mode; the vendor never confirms it here. */
    static JSONObject payOrder(ShopServer s, int mode, double money, String number) {
        JSONObject r = new JSONObject(true);
        switch (mode) {
            case 1:
            case 8:
                return r.fluentPut("orderInfo", "out_trade_no=" + number + "&total_amount=" + ShopServer.money(money));
            case 2:
            case 10:
                return r.fluentPut("appId", "wx0000000000000000").fluentPut("partnerId", "1900000000").fluentPut("prepayId", "wx" + number)
                        .fluentPut("nonceStr", Long.toHexString(number.hashCode())).fluentPut("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packageValue", "Sign=WXPay").fluentPut("sign", Integer.toHexString((number + money).hashCode()));
            case 4:
                return r.fluentPut("orderInfo", s.baseUrl() + "page/jdpay?order=" + number + "&amount=" + ShopServer.money(money));
            case 5:
                return r.fluentPut("tokenId", "tk" + number);
            case 6:
                return r.fluentPut("tokenId", "tk" + number).fluentPut("appId", "wx0000000000000000");
            case 7:
                return r.fluentPut("merchantId", "M0001").fluentPut("customerId", "C0001").fluentPut("subject", "充值").fluentPut("amount", ShopServer.money(money))
                        .fluentPut("appinfoId", "A0001").fluentPut("subjectNo", "S0001").fluentPut("notifyUrl", s.baseUrl() + "page/notify")
                        .fluentPut("merchantOrderId", number).fluentPut("sign", Integer.toHexString(number.hashCode()));
            default:
                throw new ShopServer.Fail(ShopServer.FAIL, "不支持的支付方式");
        }
    }

    static void bill(ShopServer s, ShopServer.User u, int type, double money, String info, String orderNumber) {
        long now = System.currentTimeMillis();
        String[] t = ShopServer.time(now).split(" ");
        u.bills.add(new JSONObject(true).fluentPut("number", type).fluentPut("type", TYPES[type]).fluentPut("money", ShopServer.money(money))
                .fluentPut("info", info).fluentPut("state", type == 5 ? "<font color='#E53935'>申请中</font>" : "已完成")
                .fluentPut("createDate", t[0]).fluentPut("createTimeH", t[1]).fluentPut("arrivalDate", t[0]).fluentPut("arrivalTimeH", t[1])
                .fluentPut("orderNumber", orderNumber).fluentPut("applyMoney", ShopServer.money(money)).fluentPut("arrivalMoney", ShopServer.money(money))
                .fluentPut("month", ShopServer.month(now)));
    }

    private static JSONObject home(ShopServer s, ShopServer.User u) {
        seedBills(s, u);
        double pending = 0;
        for (JSONObject b : u.bills) {
            if (b.getIntValue("number") == 5) {
                pending += b.getDoubleValue("money");
            }
        }
        JSONObject help = s.data().getJSONObject("walletHelp");
        return new JSONObject(true).fluentPut("thisMonth", ShopServer.month(System.currentTimeMillis()))
                .fluentPut("withdrawalMoney", ShopServer.money(u.money("fenRun") + u.money("refund")))
                .fluentPut("withdrawalFenRunMoney", ShopServer.money(u.money("fenRun"))).fluentPut("refundMoney", ShopServer.money(u.money("refund")))
                .fluentPut("reconciliationMoney", ShopServer.money(pending)).fluentPut("subsidiesMoneyNot", ShopServer.money(u.money("subsidiesNot")))
                .fluentPut("subsidiesMoneyYes", ShopServer.money(u.money("subsidiesYes"))).fluentPut("status", u.cert.getIntValue("status"))
                .fluentPut("ifBindBankCard", !u.banks.isEmpty()).fluentPut("paymentPassword", u.paymentPassword != null)
                .fluentPut("title", help.get("title")).fluentPut("content", help.get("content"));
    }

    /** The bills behind the balances a user starts with. */
    private static void seedBills(ShopServer s, ShopServer.User u) {
        if (u.wallet.getBooleanValue("seeded")) {
            return;
        }
        u.wallet.put("seeded", true);
        String[] keys = {"subsidiesNot", "subsidiesYes", "fenRun", "refund"};
        int[] types = {6, 7, 3, 4};
        for (int i = 0; i < keys.length; i++) {
            if (u.money(keys[i]) > 0) {
                bill(s, u, types[i], u.money(keys[i]), TYPES[types[i]] + "入账", "JS" + u.id + "00" + i);
            }
        }
    }

    private static JSONObject details(ShopServer s, ShopServer.User u, Map<String, String> p) {
        seedBills(s, u);
        int type = ShopServer.intParam(p, "type", 0);
        String month = p.get("thisMonth");
        String search = p.get("search");
        List<JSONObject> list = new ArrayList<>();
        double sum = 0;
        for (int i = u.bills.size() - 1; i >= 0; i--) {
            JSONObject b = u.bills.get(i);
            boolean typeHit = type == 0 || b.getIntValue("number") == type;
            boolean monthHit = ShopServer.isBlank(month) || month.equals(b.getString("month"));
            int number = b.getIntValue("number");
            String searched = number == 1 || number == 3 || number == 4 || number == 5 ? b.getString("orderNumber") : b.getString("info");
            boolean searchHit = !p.containsKey("search") || (!ShopServer.isBlank(search) && searched.contains(search));
            if (typeHit && monthHit && searchHit) {
                list.add(b);
                sum += b.getDoubleValue("money");
            }
        }
        return s.page(list, p).fluentPut("attachInfo", new JSONObject().fluentPut("thisMonth", ShopServer.isBlank(month) ? "" : month)
                .fluentPut("walletCount", ShopServer.money(sum)));
    }

    private static void checkPassword(ShopServer.User u, String password) {
        if (u.paymentPassword == null) {
            throw new ShopServer.Fail(ShopServer.FAIL, "请先设置支付密码");
        }
        if (!u.paymentPassword.equals(password)) {
            throw new ShopServer.Fail(ShopServer.FAIL, "支付密码错误");
        }
    }

    private static Object withdraw(ShopServer s, ShopServer.User u, Map<String, String> p) {
        checkPassword(u, p.get("paymentPassword"));
        card(u, p.get("bbcId"));
        String type = p.get("type");
        String key = "1".equals(type) ? "fenRun" : "2".equals(type) ? "refund" : null;
        if (key == null) {
            throw new ShopServer.Fail(ShopServer.FAIL, "请选择提现类型");
        }
        JSONObject rules = s.data().getJSONObject("initMap");
        String prefix = "1".equals(type) ? "user_recommended_freeze_withdrawal_money" : "user_refund_withdrawal_money";
        double min = rules.getJSONArray(prefix + "_v2").getJSONObject(0).getDoubleValue("value");
        boolean multiple = rules.getJSONArray(prefix + "_integer_v2").getJSONObject(0).getIntValue("value") == 1;
        double money = ShopServer.parse(p.get("money"), 0);
        if (money < min || (multiple && money % min != 0)) {
            throw new ShopServer.Fail(ShopServer.FAIL, "提现金额最低" + ShopServer.money(min) + (multiple ? "且为其整数倍" : ""));
        }
        if (money > u.money(key)) {
            throw new ShopServer.Fail(ShopServer.FAIL, "可提现金额不足");
        }
        u.add(key, -money);
        bill(s, u, 5, money, "提现到银行卡", "TX" + System.currentTimeMillis());
        return null;
    }

    private static JSONObject card(ShopServer.User u, String bankId) {
        for (JSONObject c : u.banks) {
            if (c.getString("bankId").equals(bankId)) {
                return c;
            }
        }
        throw new ShopServer.Fail(ShopServer.FAIL, "银行卡不存在");
    }

    private static JSONObject fillCard(ShopServer s, ShopServer.User u, JSONObject card, Map<String, String> p) {
        String number = p.get("cardNumber");
        if (number == null || !number.matches("\\d{12,19}")) {
            throw new ShopServer.Fail(ShopServer.FAIL, "请输入正确的银行卡号");
        }
        if (p.get("bankPhone") == null || !p.get("bankPhone").matches("1\\d{10}")) {
            throw new ShopServer.Fail(ShopServer.FAIL, "请输入正确的预留手机号");
        }
        JSONObject bank = null;
        for (Object o : s.data().getJSONObject("initMap").getJSONArray("bank_v2")) {
            if (((JSONObject) o).getString("value").equals(p.get("initValueBank.datavalue"))) {
                bank = (JSONObject) o;
            }
        }
        if (bank == null) {
            throw new ShopServer.Fail(ShopServer.FAIL, "请选择开户银行");
        }
        StringBuilder region = new StringBuilder();
        for (String k : new String[]{"provinceCity.id", "city.id", "areaCity.id"}) {
            for (Object o : s.data().getJSONArray("cities")) {
                if (((JSONObject) o).getString("cityId").equals(p.get(k))) {
                    region.append(((JSONObject) o).getString("name"));
                }
            }
        }
        String[] colours = {"#C62828", "#1565C0", "#2E7D32"};
        return card.fluentPut("bankType", bank.get("name")).fluentPut("typeId", bank.get("value"))
                .fluentPut("cardNumber", "**** **** **** " + number.substring(number.length() - 4)).fluentPut("cardNumberNo", number).fluentPut("realName", u.cert.get("realName"))
                .fluentPut("bankPhone", p.get("bankPhone")).fluentPut("bankBranch", p.get("bankBranch")).fluentPut("bankAddress", region.toString())
                .fluentPut("detailedAddress", p.get("detailedAddress")).fluentPut("provinceCityId", p.get("provinceCity.id"))
                .fluentPut("cityId", p.get("city.id")).fluentPut("areaCityId", p.get("areaCity.id"))
                .fluentPut("bankColor", colours[(bank.getIntValue("value") - 1 + colours.length) % colours.length])
                .fluentPut("androidImage", s.baseUrl() + "img/bank-" + bank.get("value") + ".png").fluentPut("iosImage", s.baseUrl() + "img/bank-" + bank.get("value") + ".png");
    }
}
