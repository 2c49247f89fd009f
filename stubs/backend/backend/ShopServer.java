/*
 * Stand-in for the shop's web service (Constant.BASE_URL), see README: a small HTTP server on
 * 127.0.0.1 that does the service's work in memory, with its fixed data in shop-data.json. Every
 * answer is the envelope {returnResult, returnDetail, returnData}, returnData a JSON string.
 * Captcha codes are drawn on their image; they and SMS codes are also printed ("captcha <id> =
 * <code>", "sms <phone> = <code>") and kept for smsCode(phone), since no phone receives them
 * here. Payments stay unpaid: the payment vendors' stand-ins never pay.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ShopServer {
    static final int OK = 200, RELOGIN = 30004, WRONG_CODE = 10005, FAIL = 10001;

    private final JSONObject data;
    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, JSONObject> merchants = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Integer>> carts = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> hotWords = new LinkedHashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private int nextId = 1000;

    public ShopServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8).replace("{base}", base);
        data = JSON.parseObject(text);
        for (Object o : data.getJSONArray("merchants")) {
            JSONObject m = (JSONObject) o;
            merchants.put(m.getInteger("id"), m);
            for (Object g : m.getJSONArray("goods")) {
                for (Object i : ((JSONObject) g).getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    item.put("merchantId", m.getInteger("id"));
                    item.put("type", ((JSONObject) g).getString("type"));
                    goods.put(item.getInteger("id"), item);
                }
            }
        }
        for (Map.Entry<String, Object> e : data.getJSONObject("hotWords").entrySet()) {
            hotWords.put(e.getKey(), (Integer) e.getValue());
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            User user = newUser(u.getString("phone"), u.getString("password"));
            user.name = u.getString("name");
            user.sex = u.getString("sex");
            user.autograph = u.getString("autograph");
            user.userType = u.getIntValue("userType");
            user.merchantId = u.getString("merchantId");
            user.merchantName = u.getString("merchantName");
            if (u.containsKey("certification")) {
                user.cert.putAll(u.getJSONObject("certification"));
            }
            if (u.containsKey("wallet")) {
                user.wallet.putAll(u.getJSONObject("wallet"));
            }
        }
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.containsKey("referrals")) {
                for (Object p : u.getJSONArray("referrals")) {
                    users.get(p.toString()).referrer = users.get(u.getString("phone"));
                }
            }
        }
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            JSONArray images = new JSONArray();
            for (int i = 0; i < c.getIntValue("images"); i++) {
                images.add(new JSONObject().fluentPut("imagePath", base + "img/comment-" + comments.size() + "-" + i + ".png"));
            }
            comments.add(new JSONObject(true).fluentPut("userId", 0).fluentPut("merchantId", c.get("merchantId")).fluentPut("level", c.get("level"))
                    .fluentPut("content", c.get("content")).fluentPut("createTime", c.get("createTime")).fluentPut("userName", c.get("userName"))
                    .fluentPut("commentImage", images));
        }
        http.createContext("/", this::handle);
    }

    public ShopServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at (BaseApi.base_url). */
    public String baseUrl() {
        return base;
    }

    /** The last SMS code sent to the phone, as its owner would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code of the captcha image issued last, as a person reads it off the image. */
    public synchronized String captchaCode() {
        return lastCaptcha == null ? null : captchas.get(lastCaptcha);
    }

    /** The reports received about merchants, for the people who look into them. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The feedback received, for the people who read it. */
    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Publishes a new app version, as the release process would. */
    public synchronized void publishVersion(int versionCode, boolean force) {
        data.getJSONObject("app").put("versionCode", versionCode);
        data.getJSONObject("app").put("ifForce", force ? 1 : 0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String file = args.length > 1 ? args[1] : "stubs/backend/shop-data.json";
        ShopServer server = new ShopServer(port, file).start();
        System.out.println("backend stand-in on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- model

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    class User {
        final int id = nextId++;
        final String phone;
        String password;
        String name;
        String sex = "男";
        String autograph = "";
        String headImgKey;
        String paymentPassword;
        int userType = 1;
        String merchantId;
        String merchantName;
        User referrer;
        final String createDate = today();
        final JSONObject cert = new JSONObject();
        final JSONObject wallet = new JSONObject();
        final List<JSONObject> addresses = new ArrayList<>();
        final List<Integer> collects = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> bills = new ArrayList<>();
        final List<JSONObject> banks = new ArrayList<>();

        User(String phone) {
            this.phone = phone;
        }

        double money(String key) {
            return wallet.getDoubleValue(key);
        }

        void add(String key, double amount) {
            wallet.put(key, round(money(key) + amount));
        }
    }

    class Order {
        final int id = nextId++;
        final User user;
        final JSONObject merchant;
        final Map<Integer, Integer> items;
        final double total;
        final long created = System.currentTimeMillis();
        final String number = "YX" + created + id;
        int status;
        long paidAt;
        long receivedAt;
        long commentedAt;
        String remarks = "";
        int tradeType;
        double subsidy;

        Order(User user, JSONObject merchant, Map<Integer, Integer> items) {
            this.user = user;
            this.merchant = merchant;
            this.items = new LinkedHashMap<>(items);
            double sum = 0;
            for (Map.Entry<Integer, Integer> e : items.entrySet()) {
                sum += goods.get(e.getKey()).getDoubleValue("price") * e.getValue();
            }
            total = round(sum);
        }
    }

    private User newUser(String phone, String password) {
        User u = new User(phone);
        u.password = password;
        u.name = "用户" + phone.substring(phone.length() - 4);
        u.cert.put("status", 0);
        for (String k : new String[]{"vouchers", "fxSubsidy", "zsSubsidy"}) {
            u.wallet.put(k, data.getJSONObject("newUser").getDoubleValue(k));
        }
        users.put(phone, u);
        message(u, "系统消息", "欢迎加入", "注册成功，新人代金券已到账", 0);
        return u;
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> p = params(ex);
        try {
            if (path.startsWith("img/") || path.startsWith("files/") || path.startsWith("page/") || path.startsWith("app/")) {
                serveFile(ex, path, p);
                return;
            }
            JSONObject reply = new JSONObject(true);
            Object result;
            synchronized (this) {
                result = route(path, p);
            }
            reply.put("returnResult", OK);
            reply.put("returnDetail", "成功");
            reply.put("returnData", result == null ? "" : result instanceof String ? result : JSON.toJSONString(result));
            send(ex, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            JSONObject reply = new JSONObject(true);
            reply.put("returnResult", f.code);
            reply.put("returnDetail", f.getMessage());
            reply.put("returnData", "");
            send(ex, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        decode(query, p);
        if ("POST".equals(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                decode(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void decode(String query, Map<String, String> p) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        byte[] body;
        String type = "image/png";
        if (path.startsWith("files/")) {
            synchronized (this) {
                body = files.get(path.substring(6));
            }
        } else if (path.startsWith("img/captcha-")) {
            String code;
            synchronized (this) {
                code = captchas.get(path.substring(12, path.length() - 4));
            }
            body = code == null ? null : captcha(code);
        } else if (path.startsWith("img/qr-")) {
            body = qr(base + "page/invite?code=" + path.substring(7, path.length() - 4));
        } else if (path.startsWith("img/")) {
            body = png(path.hashCode());
        } else if (path.startsWith("app/")) {
            type = "application/vnd.android.package-archive";
            body = ("PK\u0003\u0004 app " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            type = "text/html;charset=utf-8";
            body = ("<html><body><h1>" + path.substring(5) + "</h1><p>" + p + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, type, body);
        }
    }

    private static byte[] pngBytes(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small plain placeholder image, one solid colour. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (seed & 0x7f7f7f);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        return pngBytes(img);
    }

    /** The captcha image: its code drawn dark on white. */
    private static byte[] captcha(String code) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x203060));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code, 18, 36);
        g.dispose();
        return pngBytes(img);
    }

    private static byte[] qr(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
                }
            }
            return pngBytes(img);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- routes

    private Object route(String path, Map<String, String> p) {
        switch (path) {
            case "initialdata/queryVersion":
                return data.getJSONObject("version");
            case "initialdata/queryMap":
                return data.getJSONObject("initMap");
            case "initialdata/queryCity":
                return new JSONObject().fluentPut("city_level", data.getJSONArray("cities"));
            case "version/getNewVersion": {
                JSONObject app = data.getJSONObject("app");
                return new JSONObject().fluentPut("versionCode", app.get("versionCode"))
                        .fluentPut("path", base + "app/yxlive-" + app.get("versionCode") + ".apk")
                        .fluentPut("versionDescribe", app.get("versionDescribe")).fluentPut("ifForce", app.get("ifForce"));
            }
            case "send/vcodeRandom": {
                String id = UUID.randomUUID().toString();
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(id, code);
                lastCaptcha = id;
                System.out.println("captcha " + id + " = " + code);
                return new JSONObject().fluentPut("vCodeImage", base + "img/captcha-" + id + ".png").fluentPut("captchaId", id);
            }
            case "send/sendMessageNum":
                return sendSms(p);
            case "user/personal/register": {
                String phone = phone(p);
                if (users.containsKey(phone)) {
                    throw new Fail(FAIL, "该手机号已注册");
                }
                checkSms(phone, "1", p.get("verifyCode"));
                newUser(phone, password(p.get("password")));
                return null;
            }
            case "user/personal/login": {
                User u = users.get(phone(p));
                if (u == null || !u.password.equals(p.get("password"))) {
                    throw new Fail(FAIL, "手机号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return localModel(u, token);
            }
            case "user/personal/resetPassword": {
                User u = users.get(phone(p));
                if (u == null) {
                    throw new Fail(FAIL, "该手机号未注册");
                }
                checkSms(u.phone, "2", p.get("verifyCode"));
                u.password = password(p.get("password"));
                tokens.values().removeIf(x -> x == u);
                return null;
            }
            case "personal/home/bannerimage/query":
                return data.getJSONArray("banners");
            case "personal/home/merchantshop/query":
                return queryMerchants(p);
            case "personal/home/merchantshop/hotsearch": {
                List<Map.Entry<String, Integer>> words = new ArrayList<>(hotWords.entrySet());
                words.sort((a, b) -> b.getValue() - a.getValue());
                JSONArray tags = new JSONArray();
                for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
                    tags.add(new JSONObject().fluentPut("hotNote", w.getKey()).fluentPut("count", w.getValue()));
                }
                return tags;
            }
            case "merchantshop/getMerchantShop":
                return merchantDetail(merchant(p.get("id")), optionalUser(p));
            case "merchantshop/query/commodityListByShopId":
                return commodityList(merchant(p.get("merchantShopId")), optionalUser(p));
            case "merchantshop/query/commodityInfoById": {
                JSONObject m = merchant(p.get("merchantShopId"));
                JSONObject product = product(commodity(p.get("commodityId")), cart(optionalUser(p), m, 0));
                return product.fluentPut("commodityNumber", count(cart(optionalUser(p), m, 0))).fluentPut("orderTotal", money(total(cart(optionalUser(p), m, 0))));
            }
            case "merchantshop/commodity/update": {
                User u = user(p);
                JSONObject m = merchant(p.get("merchantShopId"));
                Map<Integer, Integer> cart = changeCart(u, m, 0, commodity(p.get("commodityId")), p.get("type"));
                return new JSONObject().fluentPut("commodityNumber", count(cart)).fluentPut("orderTotal", money(total(cart)));
            }
            case "personal/comment/queryMerchantById":
                return merchantComments(merchant(p.get("id")), p);
            case "personal/report/add": {
                User u = user(p);
                JSONObject m = merchant(p.get("merchantShopId"));
                if (isBlank(p.get("content")) || isBlank(p.get("initValueReport.datavalue"))) {
                    throw new Fail(FAIL, "请选择举报类型并填写内容");
                }
                reports.add(new JSONObject().fluentPut("user", u.id).fluentPut("merchant", m.get("id")).fluentPut("type", p.get("initValueReport.datavalue"))
                        .fluentPut("content", p.get("content")).fluentPut("images", indexed(p, "reportImage", "id")));
                return null;
            }
            case "fileUpload":
                return upload(user(p), p.get("file"));
            case "personal/collect/add": {
                User u = user(p);
                Integer id = merchant(p.get("merchantShopId")).getInteger("id");
                u.collects.remove(id);
                if ("1".equals(p.get("type"))) {
                    u.collects.add(0, id);
                }
                return null;
            }
            case "personal/collect/query": {
                User u = user(p);
                JSONArray list = new JSONArray();
                for (Integer id : u.collects) {
                    JSONObject m = merchants.get(id);
                    list.add(new JSONObject().fluentPut("collectId", String.valueOf(id)).fluentPut("merchantShopId", String.valueOf(id))
                            .fluentPut("merchantShopName", m.get("name")).fluentPut("storefrontimagePath", base + "img/shop-" + id + ".png")
                            .fluentPut("distanceKM", km(distance(m, p))).fluentPut("orderCountNum", String.valueOf(m.get("sales")))
                            .fluentPut("signature", m.get("signature")));
                }
                return page(list, p);
            }
            case "personal/shoppingCart/queryList":
                return cartList(user(p), p);
            case "personal/shoppingCart/update": {
                User u = user(p);
                changeCart(u, merchant(p.get("merchantShopId")), intParam(p, "ifZlyd", 0), commodity(p.get("commodityId")), p.get("type"));
                return null;
            }
            case "personal/shoppingCart/delete": {
                User u = user(p);
                for (Map.Entry<String, Map<Integer, Integer>> c : carts.entrySet()) {
                    if (c.getKey().startsWith(u.id + ":") && cartId(c.getKey()) == intParam(p, "orderInfoId", -1)) {
                        c.getValue().remove(intParam(p, "orderDetailId", -1));
                    }
                }
                return null;
            }
            case "personal/shoppingCart/confirmOrder":
                return confirmOrder(user(p), p);
            case "personal/shoppingCart/confirmPayment":
                return confirmPayment(user(p), p);
            case "personal/orderinfo/query": {
                User u = user(p);
                int status = intParam(p, "status", 1);
                JSONArray list = new JSONArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.user == u && (status == 1 ? o.status != 0 : o.status == status)) {
                        list.add(orderInfo(o));
                    }
                }
                return page(list, p);
            }
            case "personal/orderinfo/detail":
                return orderDetail(order(user(p), p.get("orderid")));
            case "personal/orderinfo/updateStatus": {
                Order o = order(user(p), p.get("id"));
                if (intParam(p, "status", -1) != 3 || o.status != 2) {
                    throw new Fail(FAIL, "订单状态不能这样修改");
                }
                o.status = 3;
                o.receivedAt = System.currentTimeMillis();
                return null;
            }
            case "personal/orderinfo/againSingle": {
                User u = user(p);
                Order o = order(u, p.get("orderInfoId"));
                Map<Integer, Integer> cart = cart(u, o.merchant, 1);
                cart.clear();
                cart.putAll(o.items);
                return null;
            }
            case "personal/comment/add":
                return addComment(user(p), p);
            case "personal/comment/queryPersonal": {
                User u = user(p);
                JSONArray list = new JSONArray();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JSONObject c = comments.get(i);
                    if (c.getIntValue("userId") == u.id) {
                        JSONObject m = merchants.get(c.getInteger("merchantId"));
                        list.add(new JSONObject().fluentPut("content", c.get("content")).fluentPut("merchantShopName", m.get("name"))
                                .fluentPut("createTime", c.get("createTime")).fluentPut("level", c.get("level"))
                                .fluentPut("imagePath", base + "img/shop-" + m.get("id") + ".png").fluentPut("commentImage", c.get("commentImage")));
                    }
                }
                return page(list, p);
            }
            case "personal/receiptaddress/query":
                return user(p).addresses;
            case "personal/receiptaddress/query/details":
                return address(user(p), p.get("id"));
            case "personal/receiptaddress/add": {
                User u = user(p);
                JSONObject a = new JSONObject(true).fluentPut("id", nextId++);
                u.addresses.add(fillAddress(a, p));
                return null;
            }
            case "personal/receiptaddress/update":
                fillAddress(address(user(p), p.get("id")), p);
                return null;
            case "personal/receiptaddress/delete": {
                User u = user(p);
                u.addresses.remove(address(u, p.get("id")));
                return null;
            }
            case "personal/userinfo/update": {
                User u = user(p);
                if (p.containsKey("name")) {
                    if (isBlank(p.get("name"))) {
                        throw new Fail(FAIL, "昵称不能为空");
                    }
                    u.name = p.get("name");
                }
                if (p.containsKey("sex")) {
                    if (!"男".equals(p.get("sex")) && !"女".equals(p.get("sex"))) {
                        throw new Fail(FAIL, "性别只能是男或女");
                    }
                    u.sex = p.get("sex");
                }
                if (p.containsKey("autograph")) {
                    u.autograph = p.get("autograph");
                }
                if (p.containsKey("headImgKey")) {
                    if (!files.containsKey(p.get("headImgKey"))) {
                        throw new Fail(FAIL, "头像未上传");
                    }
                    u.headImgKey = p.get("headImgKey");
                }
                return localModel(u, p.get("token"));
            }
            case "personal/userinfo/get/userinfoverify": {
                User u = user(p);
                JSONObject c = (JSONObject) u.cert.clone();
                c.put("idCardFacePath", c.containsKey("idCardFaceKey") ? base + "files/" + c.get("idCardFaceKey") : null);
                return c;
            }
            case "personal/userinfo/checkIdCard": {
                User u = user(p);
                if (isBlank(p.get("realName")) || !idCardValid(p.get("idCardNo"))) {
                    throw new Fail(FAIL, "姓名或身份证号码不正确");
                }
                u.cert.fluentPut("realName", p.get("realName")).fluentPut("idCardNo", p.get("idCardNo"));
                return null;
            }
            case "personal/userinfo/ComparisonPicture": {
                User u = user(p);
                if (isBlank(p.get("delta")) || !files.containsKey(p.get("imageBest")) || !files.containsKey(p.get("image_env"))) {
                    u.cert.put("errorInfo", "人脸比对失败");
                    throw new Fail(FAIL, "人脸比对失败");
                }
                u.cert.fluentPut("status", 3).fluentPut("errorInfo", "").fluentPut("idCardFaceKey", p.get("imageBest"));
                message(u, "认证消息", "实名认证", "实名认证已通过", 0);
                return null;
            }
            case "message/pageDataMasseage": {
                List<JSONObject> list = new ArrayList<>(user(p).messages);
                java.util.Collections.reverse(list);
                return page(list, p);
            }
            case "personal/feedback/add": {
                User u = user(p);
                if (isBlank(p.get("content"))) {
                    throw new Fail(FAIL, "请填写反馈内容");
                }
                feedbacks.add(new JSONObject().fluentPut("user", u.id).fluentPut("phone", p.get("phone")).fluentPut("content", p.get("content"))
                        .fluentPut("images", indexed(p, "feedbackImage", "id")));
                return null;
            }
            case "share/get": {
                User u = user(p);
                return new JSONObject().fluentPut("share_url", base + "page/invite?code=" + u.id).fluentPut("share_title", "邀请你加入")
                        .fluentPut("share_content", u.name + "邀请你一起购物");
            }
            case "personal/oneself/queryMyUsers": {
                User u = user(p);
                JSONArray list = new JSONArray();
                for (User r : users.values()) {
                    if (r.referrer == u) {
                        list.add(new JSONObject().fluentPut("name", r.name).fluentPut("createDate", r.createDate)
                                .fluentPut("headImgPath", r.headImgKey == null ? null : base + "files/" + r.headImgKey)
                                .fluentPut("isApprove", r.cert.getIntValue("status") == 3 ? 1 : 0).fluentPut("level", Math.min(3, 1 + countOrders(r) / 3))
                                .fluentPut("signature", r.autograph).fluentPut("phone", r.phone).fluentPut("userType", r.userType)
                                .fluentPut("merchantId", r.merchantId).fluentPut("merchantName", r.merchantName));
                    }
                }
                return page(list, p).fluentPut("recordCount", list.size());
            }
            case "personal/oneself/queryMonthlyBill":
                return monthlyBill(user(p), p);
            default:
                return Wallet.route(this, path, p);
        }
    }

    // ---------------------------------------------------------------- accounts

    private String phone(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(FAIL, "请输入正确的手机号");
        }
        return phone;
    }

    private static String password(String password) {
        if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
            throw new Fail(FAIL, "密码为6-16位字母或数字");
        }
        return password;
    }

    User user(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) {
            throw new Fail(RELOGIN, "请重新登录");
        }
        return u;
    }

    private User optionalUser(Map<String, String> p) {
        return tokens.get(p.get("token"));
    }

    private JSONObject localModel(User u, String token) {
        return new JSONObject(true).fluentPut("token", token).fluentPut("name", u.name).fluentPut("phone", u.phone)
                .fluentPut("sex", u.sex).fluentPut("autograph", u.autograph)
                .fluentPut("headImgPath", u.headImgKey == null ? null : base + "files/" + u.headImgKey)
                .fluentPut("qrCodePath", base + "img/qr-" + u.id + ".png").fluentPut("sendId", "user" + u.id);
    }

    private Object sendSms(Map<String, String> p) {
        String phone = phone(p);
        String type = p.get("sendType");
        String expected = captchas.remove(p.get("captchaId"));
        if (expected == null || !expected.equals(p.get("imgCode"))) {
            throw new Fail(WRONG_CODE, "图形验证码错误");
        }
        if ("1".equals(type) && users.containsKey(phone)) {
            throw new Fail(FAIL, "该手机号已注册");
        } else if ("2".equals(type) && !users.containsKey(phone)) {
            throw new Fail(FAIL, "该手机号未注册");
        } else if ("3".equals(type) && !user(p).phone.equals(phone)) {
            throw new Fail(FAIL, "只能发送到本人手机");
        } else if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new Fail(FAIL, "短信类型错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        smsCodes.put(phone + ":" + type, code);
        System.out.println("sms " + phone + " = " + code);
        return null;
    }

    void checkSms(String phone, String type, String code) {
        String expected = smsCodes.get(phone + ":" + type);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(WRONG_CODE, "短信验证码错误");
        }
        smsCodes.remove(phone + ":" + type);
    }

    private static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    void message(User u, String type, String title, String content, int orderId) {
        u.messages.add(new JSONObject(true).fluentPut("title", title).fluentPut("content", content).fluentPut("type", type)
                .fluentPut("dateTime", System.currentTimeMillis()).fluentPut("orderId", orderId));
    }

    // ---------------------------------------------------------------- merchants

    private JSONObject merchant(String id) {
        JSONObject m = id == null || !id.matches("\\d+") ? null : merchants.get(Integer.valueOf(id));
        if (m == null) {
            throw new Fail(FAIL, "商家不存在");
        }
        return m;
    }

    private JSONObject commodity(String id) {
        JSONObject c = id == null || !id.matches("\\d+") ? null : goods.get(Integer.valueOf(id));
        if (c == null) {
            throw new Fail(FAIL, "商品不存在");
        }
        return c;
    }

    private static double distance(JSONObject m, Map<String, String> p) {
        double lat = parse(p.get("lat"), 22.570442), lng = parse(p.get("lng"), 113.852035);
        double dLat = Math.toRadians(m.getDoubleValue("lat") - lat), dLng = Math.toRadians(m.getDoubleValue("lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(m.getDoubleValue("lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String km(double d) {
        return String.format("%.1fkm", d);
    }

    private JSONObject queryMerchants(Map<String, String> p) {
        String name = p.get("name");
        int type = intParam(p, "merchtantChannelType", 0);
        List<JSONObject> found = new ArrayList<>();
        if (!isBlank(name)) {
            hotWords.merge(name.trim(), 1, Integer::sum);
        }
        for (JSONObject m : merchants.values()) {
            boolean nameHit = isBlank(name) || m.getString("name").contains(name.trim());
            List<JSONObject> hits = new ArrayList<>();
            for (Object g : m.getJSONArray("goods")) {
                for (Object i : ((JSONObject) g).getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    if (isBlank(name) || item.getString("name").contains(name.trim())) {
                        hits.add(item);
                    }
                }
            }
            if ((type == 0 || m.getIntValue("type") == type) && (nameHit || !hits.isEmpty())) {
                JSONArray commodity = new JSONArray();
                for (JSONObject item : hits.subList(0, Math.min(3, hits.size()))) {
                    commodity.add(new JSONObject().fluentPut("id", item.get("id")).fluentPut("name", item.get("name"))
                            .fluentPut("imagePath", base + "img/goods-" + item.get("id") + ".png").fluentPut("price", item.get("price")));
                }
                double d = distance(m, p);
                found.add(new JSONObject(true).fluentPut("id", m.get("id")).fluentPut("merchantShopName", m.get("name"))
                        .fluentPut("storefrontimagePath", base + "img/shop-" + m.get("id") + ".png").fluentPut("distance", (int) (d * 1000))
                        .fluentPut("distanceKM", km(d)).fluentPut("signature", m.get("signature")).fluentPut("orderCountNum", m.get("sales"))
                        .fluentPut("takeout", m.get("takeout")).fluentPut("isShopTime", m.get("open")).fluentPut("address", m.get("address"))
                        .fluentPut("Commodity", commodity));
            }
        }
        if (intParam(p, "orderType", 1) == 2) {
            found.sort((a, b) -> b.getIntValue("orderCountNum") - a.getIntValue("orderCountNum"));
        } else {
            found.sort((a, b) -> a.getIntValue("distance") - b.getIntValue("distance"));
        }
        return page(found, p);
    }

    private JSONObject merchantDetail(JSONObject m, User u) {
        Map<Integer, Integer> cart = cart(u, m, 0);
        return new JSONObject(true).fluentPut("id", String.valueOf(m.get("id"))).fluentPut("merchantShopName", m.get("name"))
                .fluentPut("storefrontImagePath", base + "img/shop-" + m.get("id") + ".png").fluentPut("commodityNumber", count(cart))
                .fluentPut("orderTotal", money(total(cart))).fluentPut("isCollect", u != null && u.collects.contains(m.getInteger("id")) ? 1 : 0)
                .fluentPut("ifAllowTrade", m.get("ifAllowTrade")).fluentPut("phone", m.get("phone")).fluentPut("address", m.get("address"))
                .fluentPut("lat", m.getString("lat")).fluentPut("lng", m.getString("lng")).fluentPut("shopBeginTime", m.get("begin"))
                .fluentPut("shopEndTime", m.get("end")).fluentPut("signature", m.get("signature"));
    }

    private JSONObject product(JSONObject item, Map<Integer, Integer> cart) {
        return new JSONObject(true).fluentPut("commodityId", String.valueOf(item.get("id"))).fluentPut("name", item.get("name"))
                .fluentPut("commodityTypeName", item.get("type")).fluentPut("commodityPrice", item.get("price"))
                .fluentPut("imagePath", base + "img/goods-" + item.get("id") + ".png").fluentPut("salesVolume", String.valueOf(item.get("sales")))
                .fluentPut("commodityNum", String.valueOf(cart.getOrDefault(item.getInteger("id"), 0)))
                .fluentPut("commodityInfo", item.get("name") + "，每" + item.get("unit") + item.get("price") + "元")
                .fluentPut("depictImage", new JSONArray().fluentAdd(new JSONObject().fluentPut("imagePath", base + "img/goods-" + item.get("id") + "-1.png").toJSONString()));
    }

    private JSONObject commodityList(JSONObject m, User u) {
        Map<Integer, Integer> cart = cart(u, m, 0);
        JSONArray groups = new JSONArray();
        for (Object g : m.getJSONArray("goods")) {
            JSONArray items = new JSONArray();
            for (Object i : ((JSONObject) g).getJSONArray("items")) {
                items.add(product((JSONObject) i, cart));
            }
            groups.add(new JSONObject(true).fluentPut("typeName", ((JSONObject) g).get("type")).fluentPut("commodityData", items));
        }
        return new JSONObject(true).fluentPut("merchantShopName", m.get("name")).fluentPut("carNum", String.valueOf(count(cart)))
                .fluentPut("orderTotal", money(total(cart))).fluentPut("beginTime", m.get("begin")).fluentPut("endTime", m.get("end"))
                .fluentPut("signature", m.get("signature")).fluentPut("storeImagePath", base + "img/shop-" + m.get("id") + ".png")
                .fluentPut("lat", m.getString("lat")).fluentPut("lng", m.getString("lng")).fluentPut("goods", groups.toJSONString());
    }

    private JSONObject merchantComments(JSONObject m, Map<String, String> p) {
        int type = intParam(p, "type", 0);
        int[] counts = new int[4];
        List<JSONObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.get(i);
            if (c.getIntValue("merchantId") == m.getIntValue("id")) {
                counts[0]++;
                counts[c.getIntValue("level")]++;
                if (type == 0 || c.getIntValue("level") == type) {
                    list.add(new JSONObject(true).fluentPut("userName", c.get("userName")).fluentPut("androidHeadImgKey", c.get("headImgPath"))
                            .fluentPut("content", c.get("content")).fluentPut("createTime", c.get("createTime")).fluentPut("level", c.get("level"))
                            .fluentPut("commentImage", c.get("commentImage")));
                }
            }
        }
        return page(list, p).fluentPut("attachInfo", new JSONObject().fluentPut("allComment", counts[0]).fluentPut("hComment", counts[1])
                .fluentPut("zComment", counts[2]).fluentPut("cComment", counts[3]));
    }

    // ---------------------------------------------------------------- cart and orders

    private Map<Integer, Integer> cart(User u, JSONObject m, int again) {
        if (u == null) {
            return new LinkedHashMap<>();
        }
        return carts.computeIfAbsent(u.id + ":" + m.get("id") + ":" + again, k -> new LinkedHashMap<>());
    }

    private static int cartId(String key) {
        return Math.abs(key.hashCode() % 1000000);
    }

    private Map<Integer, Integer> changeCart(User u, JSONObject m, int again, JSONObject item, String type) {
        if (m.getIntValue("ifAllowTrade") == 2) {
            throw new Fail(FAIL, "该商家暂不支持交易");
        }
        if (item.getIntValue("merchantId") != m.getIntValue("id")) {
            throw new Fail(FAIL, "商品不属于该商家");
        }
        Map<Integer, Integer> cart = cart(u, m, again);
        int n = cart.getOrDefault(item.getInteger("id"), 0);
        if ("add".equals(type)) {
            cart.put(item.getInteger("id"), n + 1);
        } else if ("minus".equals(type) && n > 0) {
            if (n == 1) {
                cart.remove(item.getInteger("id"));
            } else {
                cart.put(item.getInteger("id"), n - 1);
            }
        } else {
            throw new Fail(FAIL, "数量不能再减少");
        }
        return cart;
    }

    private int count(Map<Integer, Integer> cart) {
        int n = 0;
        for (int v : cart.values()) {
            n += v;
        }
        return n;
    }

    private double total(Map<Integer, Integer> cart) {
        double sum = 0;
        for (Map.Entry<Integer, Integer> e : cart.entrySet()) {
            sum += goods.get(e.getKey()).getDoubleValue("price") * e.getValue();
        }
        return round(sum);
    }

    private JSONArray cartList(User u, Map<String, String> p) {
        int again = intParam(p, "ifZlyd", 0);
        String only = p.get("merchantShopId");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<Integer, Integer>> c : carts.entrySet()) {
            String[] key = c.getKey().split(":");
            if (!key[0].equals(String.valueOf(u.id)) || Integer.parseInt(key[2]) != again || c.getValue().isEmpty()
                    || (only != null && !only.equals(key[1]))) {
                continue;
            }
            JSONObject m = merchants.get(Integer.valueOf(key[1]));
            int cartId = cartId(c.getKey());
            JSONArray items = new JSONArray();
            for (Map.Entry<Integer, Integer> e : c.getValue().entrySet()) {
                JSONObject g = goods.get(e.getKey());
                items.add(new JSONObject(true).fluentPut("commodityId", g.get("id")).fluentPut("orderInfoId", cartId).fluentPut("orderDetailId", g.get("id"))
                        .fluentPut("commodityName", g.get("name")).fluentPut("commodityPrice", g.get("price"))
                        .fluentPut("commodityImageKey", base + "img/goods-" + g.get("id") + ".png").fluentPut("merchantCompany", g.get("unit"))
                        .fluentPut("num", e.getValue()).fluentPut("merchantShopId", key[1]));
            }
            list.add(new JSONObject(true).fluentPut("merchantShopId", m.get("id")).fluentPut("merchantShopName", m.get("name"))
                    .fluentPut("merchantShopImageKey", base + "img/shop-" + m.get("id") + ".png").fluentPut("orderInfoId", cartId)
                    .fluentPut("orderTotal", money(total(c.getValue()))).fluentPut("commodityNumber", count(c.getValue())).fluentPut("commodity", items));
        }
        return list;
    }

    private JSONArray payModes(List<Integer> modes) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("payModes")) {
            JSONObject mode = (JSONObject) o;
            if (modes.contains(mode.getInteger("mode"))) {
                list.add(new JSONObject(true).fluentPut("mode", mode.get("mode")).fluentPut("name", mode.get("name"))
                        .fluentPut("imagePath", base + "img/pay-" + mode.get("mode") + ".png").fluentPut("limitMoney", mode.get("limitMoney")));
            }
        }
        return list;
    }

    JSONArray allPayModes() {
        List<Integer> modes = new ArrayList<>();
        for (Object o : data.getJSONArray("payModes")) {
            modes.add(((JSONObject) o).getInteger("mode"));
        }
        return payModes(modes);
    }

    private Order pending(User u, JSONObject m) {
        for (Order o : orders) {
            if (o.user == u && o.merchant == m && o.status == 0) {
                return o;
            }
        }
        return null;
    }

    private JSONObject confirmOrder(User u, Map<String, String> p) {
        JSONObject m = merchant(p.get("merchantShopId"));
        Map<Integer, Integer> cart = cart(u, m, intParam(p, "ifZlyd", 0));
        if (cart.isEmpty()) {
            throw new Fail(FAIL, "购物车是空的");
        }
        Order old = pending(u, m);
        if (old != null) {
            orders.remove(old);
        }
        Order o = new Order(u, m, cart);
        o.tradeType = intParam(p, "ifZlyd", 0);
        orders.add(o);
        List<Integer> modes = new ArrayList<>();
        for (Object x : data.getJSONArray("orderPayModes")) {
            modes.add((Integer) x);
        }
        return new JSONObject(true).fluentPut("orderInfoId", o.id).fluentPut("orderTotal", o.total).fluentPut("paid", o.total)
                .fluentPut("fxSubsidy", u.money("fxSubsidy")).fluentPut("zsSubsidy", u.money("zsSubsidy")).fluentPut("vouchers", u.money("vouchers"))
                .fluentPut("ifTakeOut", m.get("takeout")).fluentPut("modePayment", payModes(modes));
    }

    private Object confirmPayment(User u, Map<String, String> p) {
        Order o = order(u, p.get("orderid"));
        if (o.status != 0) {
            throw new Fail(FAIL, "订单已支付");
        }
        double cash = parse(p.get("cash"), 0), fx = parse(p.get("fxSubsidy"), 0), zs = parse(p.get("zsSubsidy"), 0);
        if (fx > 0 && zs > 0) {
            throw new Fail(FAIL, "两种补贴不能同时使用");
        }
        if (cash < 0 || fx < 0 || zs < 0 || cash > u.money("vouchers") || fx > u.money("fxSubsidy") || zs > u.money("zsSubsidy")) {
            throw new Fail(FAIL, "代金券或补贴余额不足");
        }
        double due = round(o.total - cash - fx - zs);
        int mode = intParam(p, "modePayment", -1);
        if (mode == 0 && due > 0) {
            throw new Fail(FAIL, "请选择支付方式");
        }
        o.remarks = String.valueOf(p.get("remarks"));
        o.subsidy = round(fx + zs);
        if (mode == 0) {
            carts.remove(u.id + ":" + o.merchant.get("id") + ":" + o.tradeType);
            u.add("vouchers", -Math.min(cash, o.total));
            u.add("fxSubsidy", -fx);
            u.add("zsSubsidy", -zs);
            o.status = 2;
            o.paidAt = System.currentTimeMillis();
            Wallet.bill(this, u, 1, o.total, "订单支付", o.number);
            message(u, "订单消息", "订单已支付", o.merchant.getString("name") + "订单已支付", o.id);
            return null;
        }
        return Wallet.payOrder(this, mode, due, o.number);
    }

    private Order order(User u, String id) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(id) && o.user == u) {
                return o;
            }
        }
        throw new Fail(FAIL, "订单不存在");
    }

    private int countOrders(User u) {
        int n = 0;
        for (Order o : orders) {
            n += o.user == u && o.status >= 2 ? 1 : 0;
        }
        return n;
    }

    private static final String[] STATUS = {"待支付", "全部", "已支付", "已收货", "已完成", "已关闭"};

    private JSONArray buttons(Order o) {
        JSONArray b = new JSONArray();
        if (o.status >= 2) {
            b.add(new JSONObject().fluentPut("name", "再来一单").fluentPut("value", 1));
        }
        if (o.status == 2) {
            b.add(new JSONObject().fluentPut("name", "确认收货").fluentPut("value", 3));
        } else if (o.status == 3) {
            b.add(new JSONObject().fluentPut("name", "去评价").fluentPut("value", 4));
        } else if (o.status == 4) {
            b.add(new JSONObject().fluentPut("name", "查看评价").fluentPut("value", 5));
        }
        return b;
    }

    private String describe(Order o) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Integer> e : o.items.entrySet()) {
            sb.append(sb.length() > 0 ? "、" : "").append(goods.get(e.getKey()).get("name")).append("x").append(e.getValue());
        }
        return sb.toString();
    }

    private JSONObject orderInfo(Order o) {
        return new JSONObject(true).fluentPut("orderInfoId", o.id).fluentPut("merchantShopId", o.merchant.get("id"))
                .fluentPut("merchantShopName", o.merchant.get("name")).fluentPut("commodity", describe(o)).fluentPut("money", money(o.total))
                .fluentPut("time", time(o.created)).fluentPut("status", STATUS[o.status])
                .fluentPut("storefrontPath", base + "img/shop-" + o.merchant.get("id") + ".png").fluentPut("button", buttons(o));
    }

    private JSONObject orderDetail(Order o) {
        JSONArray flow = new JSONArray();
        String[] steps = {"下单", "支付", "收货", "评价"};
        long[] times = {o.created, o.paidAt, o.receivedAt, o.commentedAt};
        for (int i = 0; i < steps.length; i++) {
            flow.add(new JSONObject(true).fluentPut("info", steps[i]).fluentPut("createTime", times[i] == 0 ? "" : time(times[i]))
                    .fluentPut("androidImgPath", base + "img/flow-" + i + ".png").fluentPut("isBright", times[i] != 0));
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, Integer> e : o.items.entrySet()) {
            JSONObject g = goods.get(e.getKey());
            items.add(new JSONObject(true).fluentPut("commodityName", g.get("name")).fluentPut("imagePath", base + "img/goods-" + g.get("id") + ".png")
                    .fluentPut("commodityPrice", g.getDoubleValue("price")).fluentPut("num", e.getValue()).fluentPut("merchantCompany", g.get("unit")));
        }
        return new JSONObject(true).fluentPut("orderid", o.id).fluentPut("merchantShopId", o.merchant.get("id")).fluentPut("orderNumber", o.number)
                .fluentPut("receiptAddress", o.user.addresses.isEmpty() ? "" : o.user.addresses.get(0).getString("receipt") + o.user.addresses.get(0).getString("address"))
                .fluentPut("remarks", o.remarks).fluentPut("tradeType", o.merchant.getIntValue("takeout") == 1 ? "配送" : "到店")
                .fluentPut("merchantShopName", o.merchant.get("name")).fluentPut("storefrontPath", base + "img/shop-" + o.merchant.get("id") + ".png")
                .fluentPut("phone", o.merchant.get("phone")).fluentPut("orderTotal", o.total).fluentPut("packing", 0).fluentPut("dispatching", 0)
                .fluentPut("subsidy", o.subsidy).fluentPut("summation", round(o.total - o.subsidy))
                .fluentPut("orderFlow", flow).fluentPut("commodity", items).fluentPut("button", buttons(o));
    }

    private Object addComment(User u, Map<String, String> p) {
        Order o = order(u, p.get("orderInfoId"));
        int level = intParam(p, "level", 0);
        if (o.status != 3) {
            throw new Fail(FAIL, "收货后才能评价");
        }
        if (level < 1 || level > 3 || isBlank(p.get("content"))) {
            throw new Fail(FAIL, "请选择评价等级并填写内容");
        }
        JSONArray images = new JSONArray();
        for (String key : indexed(p, "commentImage", "id")) {
            if (!files.containsKey(key)) {
                throw new Fail(FAIL, "图片未上传");
            }
            images.add(new JSONObject().fluentPut("imagePath", base + "files/" + key));
        }
        boolean anonymous = "1".equals(p.get("isAnonymous"));
        comments.add(new JSONObject(true).fluentPut("userId", u.id).fluentPut("merchantId", o.merchant.get("id")).fluentPut("level", level)
                .fluentPut("content", p.get("content")).fluentPut("createTime", time(System.currentTimeMillis()))
                .fluentPut("userName", anonymous ? "匿名用户" : u.name)
                .fluentPut("headImgPath", anonymous || u.headImgKey == null ? null : base + "files/" + u.headImgKey).fluentPut("commentImage", images));
        o.status = 4;
        o.commentedAt = System.currentTimeMillis();
        return null;
    }

    // ---------------------------------------------------------------- addresses, files, bills

    private JSONObject address(User u, String id) {
        for (JSONObject a : u.addresses) {
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        throw new Fail(FAIL, "地址不存在");
    }

    private JSONObject fillAddress(JSONObject a, Map<String, String> p) {
        if (isBlank(p.get("consignee")) || isBlank(p.get("receipt")) || isBlank(p.get("address")) || p.get("phone") == null
                || !p.get("phone").matches("1\\d{10}")) {
            throw new Fail(FAIL, "请填写联系人、正确的手机号和地址");
        }
        String label = "";
        for (Object o : data.getJSONObject("initMap").getJSONArray("receipt_address_label_v2")) {
            if (((JSONObject) o).getString("value").equals(p.get("label.datavalue"))) {
                label = ((JSONObject) o).getString("name");
            }
        }
        return a.fluentPut("consignee", p.get("consignee")).fluentPut("sex", intParam(p, "sex", 1)).fluentPut("phone", p.get("phone"))
                .fluentPut("receipt", p.get("receipt")).fluentPut("address", p.get("address")).fluentPut("label", label)
                .fluentPut("lat", p.get("lat")).fluentPut("lng", p.get("lng"));
    }

    private JSONArray upload(User u, String file) {
        JSONArray list = JSON.parseArray(file == null ? "[]" : file);
        JSONArray result = new JSONArray();
        for (Object o : list) {
            JSONObject f = (JSONObject) o;
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(String.valueOf(f.getString("fileData")));
            } catch (IllegalArgumentException e) {
                throw new Fail(FAIL, "文件格式错误");
            }
            if (bytes.length == 0) {
                throw new Fail(FAIL, "文件为空");
            }
            String key = u.id + "-" + (nextId++) + "." + (isBlank(f.getString("fileType")) ? "jpg" : f.getString("fileType"));
            files.put(key, bytes);
            result.add(new JSONObject(true).fluentPut("id", key).fluentPut("fileKey", key).fluentPut("data", ""));
        }
        return result;
    }

    private JSONObject monthlyBill(User u, Map<String, String> p) {
        String month = p.get("thisMonth");
        List<JSONObject> list = new ArrayList<>();
        double sum = 0;
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == u && o.status >= 2 && month(o.paidAt).equals(month)) {
                list.add(new JSONObject(true).fluentPut("orderNumber", o.number).fluentPut("createDate", time(o.paidAt)).fluentPut("money", money(o.total)));
                sum += o.total;
            }
        }
        int size = intParam(p, "pageSize", data.getIntValue("pageSize"));
        return page(list, p, size).fluentPut("attachInfo", new JSONObject().fluentPut("totalMoney", money(sum)));
    }

    // ---------------------------------------------------------------- helpers

    JSONObject page(List<?> list, Map<String, String> p) {
        return page(list, p, data.getIntValue("pageSize"));
    }

    static JSONObject page(List<?> list, Map<String, String> p, int size) {
        int count = Math.max(1, (list.size() + size - 1) / size);
        int no = Math.max(1, intParam(p, "pageNo", 1));
        List<?> slice = no > count ? new ArrayList<>() : list.subList((no - 1) * size, Math.min(list.size(), no * size));
        return new JSONObject(true).fluentPut("pageNo", no).fluentPut("pageCount", count).fluentPut("data", new JSONArray(new ArrayList<Object>(slice)));
    }

    static List<String> indexed(Map<String, String> p, String name, String field) {
        List<String> values = new ArrayList<>();
        for (int i = 0; p.containsKey(name + "[" + i + "]." + field); i++) {
            values.add(p.get(name + "[" + i + "]." + field));
        }
        return values;
    }

    static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double parse(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The month as the app sends it, "YYYY/M". */
    static String month(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1);
    }

    JSONObject data() {
        return data;
    }

    Map<String, User> users() {
        return users;
    }
}
