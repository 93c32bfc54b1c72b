// Stands in for the shop's API server, which cannot be had: computes every answer from a data file (stubs/data.json).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ApiServer {
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

    private ApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shop-api");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public static ApiServer start(int port) {
        return start(port, System.getProperty("shop.data", "stubs/data.json"));
    }

    public static ApiServer start(int port, String dataFile) {
        try (Reader r = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            return new ApiServer(port, new Gson().fromJson(r, JsonObject.class));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public JsonObject data() {
        return data;
    }

    public int requestCount(String method) {
        AtomicInteger n = counts.get(method);
        return n == null ? 0 : n.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path));
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        params(p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        params(p, body.toString("UTF-8"));
        counts.putIfAbsent(path, new AtomicInteger());
        counts.get(path).incrementAndGet();
        String text;
        boolean html = path.equals("link") || path.equals("cart");
        synchronized (data) {
            text = path.equals("link") ? link(p) : path.equals("cart") ? cart(p) : api(path, p).toString();
        }
        send(ex, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8", text.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void params(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** A small solid PNG, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonObject api(String method, Map<String, String> p) {
        JsonObject res = new JsonObject();
        JsonObject cu = data.getAsJsonObject("customer");
        JsonObject guide = cu.getAsJsonObject("guideModel");
        JsonObject set = data.getAsJsonObject("settings");
        JsonObject sign = set.getAsJsonObject("signIn");
        boolean signOn = sign.get("enabled").getAsInt() == 1;
        String code = "000";
        if (!method.equals("getCartCount") && !cu.get("customerId").getAsString().equals(p.get("customerId"))) {
            code = "001";
        } else if (method.equals("getIncomeTotal")) {
            double wait = income("未到账"), already = income("已到账");
            res.addProperty("totalIncome", round(wait + already));
            res.addProperty("waitCalcIncome", wait);
            res.addProperty("alreadyCalcIncome", already);
        } else if (method.equals("getCustomerHome")) {
            JsonObject store = data.getAsJsonObject("store");
            res.addProperty("storeId", store.get("storeId").getAsInt());
            res.addProperty("signPointNum", signOn ? todayPoints(sign) : 0);
            res.addProperty("couponNum", coupons(0, 0).size());
            res.add("shopActiveNum", set.get("shopActiveNum"));
            res.add("dynmaicNum", set.get("dynmaicNum"));
            double lng = dbl(p, "longitude"), lat = dbl(p, "latitude");
            res.addProperty("distance", lng == 0 && lat == 0 ? "" : String.valueOf(Math.round(
                    metres(lng, lat, store.get("longitude").getAsDouble(), store.get("latitude").getAsDouble()))));
            for (String k : new String[]{"storeAddress", "guiderLogo", "guiderNick", "guiderBack"}) {
                res.add(k, guide.get(k));
            }
            res.add("tipsContent", set.get("tipsContent"));
            res.add("bannerList", data.get("banners"));
            res.add("articleList", data.get("articles"));
        } else if (method.equals("getCustomerInfoHome")) {
            String business = p.containsKey("businessId") ? p.get("businessId") : guide.get("businessId").getAsString();
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject g : all("goods")) {
                if (g.get("businessId").getAsString().equals(business)) {
                    list.add(g);
                }
            }
            res.addProperty("total", list.size());
            res.add("localItems", page(list, p));
            res.add("newArrivalList", toArray(newArrivals()));
            res.add("specialBannerList", data.get("specialBanners"));
            res.add("isOpenNewArrival", set.get("isOpenNewArrival"));
        } else if (method.equals("searchGoods") || method.equals("searchShopGoods")) {
            search(method.equals("searchShopGoods"), p, res);
        } else if (method.equals("getCouponList")) {
            int type = num(p, "couponType", 0);
            List<JsonObject> list = coupons(num(p, "listType", 0), type);
            res.addProperty("total", list.size());
            res.add("couponList", page(list, p));
            res.addProperty("incrementCouponTotal", coupons(0, 5).size());
            int soon = 0;
            for (JsonObject c : coupons(0, type)) {
                String end = c.get("endTime").getAsString();
                if (!end.isEmpty() && !LocalDate.parse(end).isAfter(LocalDate.now().plusDays(3))
                        && !LocalDate.parse(end).isBefore(LocalDate.now())) {
                    soon++;
                }
            }
            res.addProperty("overdueCouponTotal", soon);
        } else if (method.equals("customerSignIn")) {
            if (!signOn) {
                code = "002";
            } else {
                JsonArray days = cu.getAsJsonArray("signDays");
                boolean signed = signDays().contains(LocalDate.now());
                if (!signed) {
                    days.add(LocalDate.now().toString());
                }
                int n = streak(LocalDate.now());
                res.add("signType", sign.get("signType"));
                res.addProperty("isSigned", signed ? 1 : 0);
                res.addProperty("signPointNum", points(sign, n));
                res.addProperty("tomorrowSignPointNum", points(sign, n + 1));
                res.addProperty("isTop", n >= sign.get("topDay").getAsInt() ? 1 : 0);
                for (String k : new String[]{"topDay", "topPointNum", "continueSignDay", "sendPointNum"}) {
                    res.add(k, sign.get(k));
                }
                res.addProperty("alreadyContinueSignDay", n);
                res.addProperty("alreadySignDay", n);
            }
        } else if (method.equals("getSignInInfo")) {
            if (!signOn) {
                code = "002";
            } else {
                res.add("signTitle", sign.get("signTitle"));
                res.add("signPicUrl", sign.get("signPicUrl"));
                res.addProperty("signPointNum", todayPoints(sign));
            }
        } else if (method.equals("getIncomeDetailList")) {
            List<JsonObject> list = all("orders");
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("created").getAsString().compareTo(a.get("created").getAsString());
                }
            });
            res.addProperty("total", list.size());
            res.add("orderIncomeList", page(list, p));
        } else if (method.equals("getNewArrivalList")) {
            List<JsonObject> list = newArrivals();
            res.addProperty("total", list.size());
            res.add("localItemsList", page(list, p));
        } else if (method.equals("getCartCount")) {
            int n = 0;
            for (JsonObject c : cartLines(p)) {
                n += c.get("num").getAsInt();
            }
            res.addProperty("cartNum", n);
        } else {
            code = "001";
        }
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Message", code.equals("000") ? "成功" : code.equals("002") ? "功能未开启" : "失败");
        r.add("Result", res);
        return r;
    }

    private void search(boolean shop, Map<String, String> p, JsonObject res) {
        String key = p.containsKey("keyWord") ? p.get("keyWord") : "";
        int parent = num(p, "parentTypeId", 0), child = num(p, "childTypeId", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : all("goods")) {
            if (g.get("title").getAsString().contains(key) && (!shop || g.get("businessId").getAsString().equals(p.get("businessId"))
                    && (parent == 0 || g.get("parentTypeId").getAsInt() == parent)
                    && (child == 0 || g.get("childTypeId").getAsInt() == child))) {
                list.add(g);
            }
        }
        final int type = num(p, "orderType", 0);
        final boolean asc = type == 1 && num(p, "orderTypeIndex", 0) == 1;
        if (type > 0 && type < 4) {
            final String field = type == 1 ? "price" : type == 2 ? "saleNum" : "likeNum";
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    int c = Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble());
                    return asc ? -c : c;
                }
            });
        }
        res.addProperty("total", list.size());
        res.add("localItems", page(list, p));
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int size = num(p, "pageSize", 20), from = (Math.max(num(p, "pageIndex", 1), 1) - 1) * size;
        return toArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static double metres(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "+N" / "-N" is today plus N days, as yyyy-MM-dd; anything else is kept. */
    private static String day(String s) {
        return s.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(s)).toString() : s;
    }

    private double income(String status) {
        double sum = 0;
        for (JsonObject o : all("orders")) {
            if (o.get("incomeStatus").getAsString().equals(status)) {
                sum += o.get("incomeFee").getAsDouble();
            }
        }
        return round(sum);
    }

    /** listType 0: valid coupons, 1: used, overdue and failed ones; couponType 0 = every type. */
    private List<JsonObject> coupons(int listType, int type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : all("coupons")) {
            int status = c.get("status").getAsInt();
            if ((listType == 0 ? status == 0 : status > 0) && (type == 0 || c.get("couponType").getAsInt() == type)) {
                JsonObject o = c.deepCopy();
                o.addProperty("startTime", day(c.get("startTime").getAsString()));
                o.addProperty("endTime", day(c.get("endTime").getAsString()));
                if (c.has("shareAddValue")) {
                    o.addProperty("totalIncrementValue", c.get("alreadyIncrementCoupon").getAsInt() * c.get("shareAddValue").getAsInt());
                }
                list.add(o);
            }
        }
        return list;
    }

    private List<JsonObject> newArrivals() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement id : data.getAsJsonArray("newArrivals")) {
            JsonObject g = goods(id.getAsInt());
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    private JsonObject goods(int id) {
        for (JsonObject g : all("goods")) {
            if (g.get("localItemId").getAsInt() == id) {
                return g;
            }
        }
        return null;
    }

    private Set<LocalDate> signDays() {
        Set<LocalDate> s = new HashSet<LocalDate>();
        for (JsonElement e : data.getAsJsonObject("customer").getAsJsonArray("signDays")) {
            s.add(LocalDate.parse(day(e.getAsString())));
        }
        return s;
    }

    /** Continuous sign-in days ending on the given day. */
    private int streak(LocalDate end) {
        Set<LocalDate> s = signDays();
        int n = 0;
        while (s.contains(end.minusDays(n))) {
            n++;
        }
        return n;
    }

    /** Points for the n-th continuous day: type 1 pays topPointNum from topDay on, type 2 adds sendPointNum every continueSignDay days. */
    private static int points(JsonObject s, int n) {
        int type = s.get("signType").getAsInt(), base = s.get("signPointNum").getAsInt();
        if (type == 1 && n >= s.get("topDay").getAsInt()) {
            return s.get("topPointNum").getAsInt();
        }
        if (type == 2 && n % s.get("continueSignDay").getAsInt() == 0) {
            return base + s.get("sendPointNum").getAsInt();
        }
        return base;
    }

    /** -1 when signed today, else the points signing today would earn. */
    private int todayPoints(JsonObject sign) {
        LocalDate today = LocalDate.now();
        return signDays().contains(today) ? -1 : points(sign, streak(today.minusDays(1)) + 1);
    }

    private List<JsonObject> cartLines(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : all("cart")) {
            if (c.get("businessId").getAsString().equals(p.get("businessId")) && c.get("storeId").getAsString().equals(p.get("storeId"))) {
                list.add(c);
            }
        }
        return list;
    }

    private String link(Map<String, String> p) {
        int type = num(p, "type", 0), id = num(p, "id", -1);
        StringBuilder b = new StringBuilder();
        for (JsonObject o : all("banners")) {
            if (o.get("type").getAsInt() == type && o.get("linkId").getAsInt() == id) {
                b.append("<li>").append(esc(o.get("title").getAsString())).append("</li>");
            }
        }
        for (JsonObject o : all("specialBanners")) {
            if (o.get("advertisementType").getAsInt() == type && o.get("linkId").getAsString().equals(id + "")) {
                b.append("<li>").append(esc(o.get("title").getAsString())).append("</li>");
            }
        }
        JsonObject g = goods(id);
        if (g != null) {
            b.append("<li>").append(esc(g.get("title").getAsString())).append(" ¥").append(g.get("price").getAsDouble()).append("</li>");
        }
        return html("链接 " + type + "/" + id, b.length() == 0 ? "<p>未找到</p>" : "<ul>" + b + "</ul>");
    }

    private String cart(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (JsonObject c : cartLines(p)) {
            JsonObject g = goods(c.get("localItemId").getAsInt());
            b.append("<li>").append(g == null ? "?" : esc(g.get("title").getAsString())).append(" × ").append(c.get("num").getAsInt()).append("</li>");
        }
        return html("购物车", b.length() == 0 ? "<p>购物车是空的</p>" : "<ul>" + b + "</ul>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
