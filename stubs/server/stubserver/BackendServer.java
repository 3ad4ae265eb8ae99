// Stand-in for the app's backend server (which can't be had), for tests and local runs: a JDK HTTP server on
// 127.0.0.1 that answers the app's Retrofit calls (data/remote/ApiService.kt, each under its own name), the map
// service's reverse geocode (map/reverse) and pictures (uploads/<name>), working on in-memory state seeded from
// seed.json. Its SMS gateway prints each code and keeps it (lastCode); its payment gateway takes no payment, so a
// pay token stays unpaid. What providers and sellers do in their own apps is done through the public methods below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Data.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through handle. It reads the body and merges the query string and any
 * urlencoded form into the shared field q. It then calls route while holding the server's lock, so
 * route, the helpers that read q through s, and the synchronized public methods change the seeded
 * Data one at a time. route first answers uploads, payment pages and the calls that need no login.
 * Every other call looks up the user u by the bearer token and answers 401 when none matches;
 * otherwise it credits that user's paid, uncredited payments before its switch runs. A
 * NoSuchElementException thrown by found becomes a 404, and any other RuntimeException becomes a
 * 400 carrying its message. The party methods move orders forward through step and gstep, which
 * throw unless the current status is the expected one. So they must be called in status order, for
 * example startOrder only after assignProvider or acceptOffer. Answers are insertion-ordered maps
 * built by m and serialized with Gson by json.
 */
public class BackendServer {
    /** Transactions per page of getTransactions. */
    public static final int PAGE = 10;
    static final Gson G = new Gson();
    static final String[] DAYS = {"saturday", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday"};
    static final List<String> OPEN_ORDER = List.of("معلق", "مناقصه", "شروع نشده"), OPEN_GOODS = List.of("معلق", "تایید فروشنده");
    final Data d;
    final Set<String> pictures = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Random rnd = new Random();
    long seq = 1000;
    HttpServer http;
    Map<String, List<String>> q;
    User u;

    static class Res {
        final int status; final byte[] body; final String type;
        Res(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }
    static final Res NONE = new Res(204, null, null);

    BackendServer() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/stubserver/seed.json");
        String seed = in != null ? new String(in.readAllBytes(), UTF_8) : Files.readString(Path.of("stubs/server/stubserver/seed.json"));
        d = G.fromJson(seed, Data.class);
        Matcher m = Pattern.compile("\"([\\w.-]+\\.(png|jpg))\"").matcher(seed);
        while (m.find()) pictures.add(m.group(1));
    }

    /** Starts a stand-in with fresh seeded state on 127.0.0.1 (port 0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); }

    public static void main(String[] a) throws IOException {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        User k = s.d.users.get(0);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (map service " + s.baseUrl() + "map/); seeded user " + k.phone + ", token " + k.token);
    }

    // ---- for tests and runs: the SMS gateway's last code, a user's token, the state (a payment's record included) ----
    public synchronized String lastCode(String phone) { return codes.get(phone); }
    public synchronized String tokenOf(String phone) { User k = first(d.users, x -> x.phone.equals(phone)); return k == null ? null : k.token; }
    public Payment payment(String token) { return d.payments.get(token); }
    public Data state() { return d; }

    // ---- what other parties do in their own apps ----
    /** A seller opens or closes the store. */
    public synchronized void setStoreOpen(long store, boolean open) { found(store(store)).open = open; }
    /** A provider's offer on a tender order; amount -1 is توافقی, date yyyy-MM-dd. Answers the offer's id. */
    public synchronized String makeOffer(String orderCode, String provider, long amount, String date, String time, String description) {
        Order o = found(anyOrder(orderCode));
        if (!o.status.equals("مناقصه")) throw new IllegalStateException("not a tender: " + o.status);
        Offer f = new Offer();
        f.id = "" + ++seq; f.provider = found(provider(provider)).id; f.amount = "" + amount; f.date = date; f.time = time;
        f.description = description; f.offerdate = now();
        o.offers.add(f);
        return f.id;
    }
    /** The platform hands a pending order to a provider. */
    public synchronized void assignProvider(String orderCode, String provider) { step(orderCode, "معلق", "شروع نشده").provider = found(provider(provider)).id; }
    public synchronized void startOrder(String code) { step(code, "شروع نشده", "در حال انجام").start = now(); }
    /** The provider is done and enters the invoice (its picture included); credit and cash parts follow the customer's credit. */
    public synchronized void finishOrder(String code, int servicePrice, int piecesPrice) {
        Order o = step(code, "در حال انجام", "انجام شده");
        o.end = now(); o.servicePrice = servicePrice; o.piecesPrice = piecesPrice;
        o.off = discount(offcode(o.offCode), servicePrice + piecesPrice);
        split(o, owner(o).charge);
        pictures.add("invoice_" + code + ".png");
        o.images.add(new Img("ppf", "invoice_" + code + ".png"));
    }
    /** Settlement: the credit part leaves the customer's credit, the rest was paid in cash to the provider. */
    public synchronized void settleOrder(String code) {
        Order o = step(code, "انجام شده", "تسویه شده");
        User c = owner(o);
        Provider p = provider(o.provider);
        split(o, c.charge);
        c.charge -= o.credit;
        o.paytype = o.cash == 0 ? "اعتباری" : o.credit == 0 ? "نقدی" : "اعتباری و نقدی";
        p.done++;
        tx(c, "برداشت", "اعتباری", o.credit, "پرداخت خدمت", o.code, p.firstname + " " + p.lastname);
        tx(c, "برداشت", "نقدی", o.cash, "پرداخت خدمت", o.code, p.firstname + " " + p.lastname);
    }
    /** The seller accepts; the customer gets the delivery code (answered) to hand over on delivery. */
    public synchronized String acceptGoodsOrder(String code) {
        Goods g = gstep(code, "معلق", "تایید فروشنده");
        g.accept = now(); g.delivercode = "" + (1000 + rnd.nextInt(9000));
        return g.delivercode;
    }
    /** The seller starts preparing; the payable is taken from the credit as far as it goes, the rest is cash. */
    public synchronized void prepareGoodsOrder(String code) {
        Goods g = gstep(code, "تایید فروشنده", "در حال آماده سازی");
        User c = owner(g);
        int pay = g.itemsAmount + g.packing + Math.max(0, g.sending) - g.off;
        g.prep = now(); g.credit = (int) Math.min(c.charge, pay); g.cash = pay - g.credit; c.charge -= g.credit;
        tx(c, "برداشت", "اعتباری", g.credit, "خرید کالا", g.code, null);
    }
    public synchronized void sendGoodsOrder(String code) { gstep(code, "در حال آماده سازی", "ارسال شده").send = now(); }
    /** The seller enters the code the customer gave; a wrong code delivers nothing. */
    public synchronized boolean deliverGoodsOrder(String code, String deliverCode) {
        Goods g = found(anyGoods(code));
        if (!g.status.equals("ارسال شده") || !g.delivercode.equals(deliverCode)) return false;
        g.status = "تحویل شده"; g.deliver = now();
        return true;
    }

    // ---- HTTP ----
    void handle(HttpExchange ex) throws IOException {
        Res r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
            synchronized (this) {
                q = form(ex.getRequestURI().getRawQuery());
                if (ct.startsWith("application/x-www-form-urlencoded")) q.putAll(form(new String(body, UTF_8)));
                r = route(ex.getRequestURI().getPath().substring(1), body, ct, auth);
            }
        } catch (NoSuchElementException e) {
            r = json(404, Map.of("message", "پیدا نشد"));
        } catch (RuntimeException e) {
            r = json(400, Map.of("message", String.valueOf(e.getMessage())));
        }
        if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body == null ? -1 : r.body.length);
        if (r.body != null) ex.getResponseBody().write(r.body);
        ex.close();
    }

    Res route(String path, byte[] body, String ct, String token) throws IOException {
        if (path.startsWith("uploads/")) return picture(path.substring(8));
        if (path.startsWith("pay") || path.startsWith("pages/")) {
            Payment p = d.payments.get(s("paytoken"));
            String t = p == null ? "صفحه نمونه " + path : "درگاه پرداخت نمونه: " + p.amount + " تومان، " + (p.paid ? "پرداخت شده" : "پرداخت نشده");
            return new Res(200, ("<html><body dir=\"rtl\">" + t + "</body></html>").getBytes(UTF_8), "text/html; charset=utf-8");
        }
        switch (path) {
            case "map/reverse": {
                double lat = Double.parseDouble(s("lat")), lon = Double.parseDouble(s("lon"));
                Nb b = d.neighbourhoods.get(0);
                for (Nb x : d.neighbourhoods) if (Math.hypot(x.lat - lat, x.lon - lon) < Math.hypot(b.lat - lat, b.lon - lon)) b = x;
                return json(200, m("county", "شهرستان " + b.city, "neighbourhood", "محله " + b.name, "district", b.district, "city", b.city));
            }
            case "send": {
                if (!s("phone").matches("09\\d{9}")) return json(400, Map.of("message", "شماره موبایل معتبر نیست"));
                String c = "" + (1000 + rnd.nextInt(9000));
                codes.put(s("phone"), c);
                System.out.println("[SMS stand-in] to " + s("phone") + ": کد تایید شما " + c);
                return NONE;
            }
            case "regPhone": {
                if (s("code").isEmpty() || !s("code").equals(codes.get(s("phone")))) return json(400, m("error", "کد وارد شده صحیح نمی باشد"));
                User k = first(d.users, x -> x.phone.equals(s("phone")));
                if (k != null) k.fcmtoken = s("fcmtoken");
                return json(200, m("code", k == null ? "" : k.token, "error", ""));
            }
            case "getCities": return data(d.cities);
            case "regNewUser": {
                if (first(d.users, x -> x.phone.equals(s("phone"))) != null) return json(400, m("error", "این شماره قبلا ثبت شده است"));
                if (s("firstname").isBlank() || s("lastname").isBlank() || !s("phone").matches("09\\d{9}") || first(d.cities, c -> c.city_name.equals(s("city"))) == null)
                    return json(400, m("error", "اطلاعات ناقص است"));
                User k = new User();
                k.id = ++seq; k.phone = s("phone"); k.firstname = s("firstname").trim(); k.lastname = s("lastname").trim(); k.city = s("city");
                k.fcmtoken = s("fcmtoken"); k.created = LocalDate.now().toString(); k.token = token();
                d.users.add(k);
                return json(200, m("code", k.token, "error", ""));
            }
        }
        u = first(d.users, x -> x.token.equals(token));
        if (u == null) return json(401, Map.of("message", "Unauthenticated."));
        for (Payment p : d.payments.values()) // what the gateway reports paid is credited once
            if (p.paid && !p.credited && p.phone.equals(u.phone)) {
                p.credited = true; u.charge += p.amount;
                tx(u, "واریز", "نقدی", p.amount, "افزایش اعتبار", "", null);
            }
        switch (path) {
            case "getHomeDetail":
                return json(200, m("name", u.firstname + " " + u.lastname, "mobile", u.phone, "charge", "" + u.charge, "city", u.city, "profilepic", u.pic,
                        "shomareposhtibani", d.home.support, "shomareoperator", d.home.operator, "telegramposhtibani", d.home.telegram,
                        "linkappworker", baseUrl() + "pages/worker", "linklaw", baseUrl() + "pages/rules", "linkfaq", baseUrl() + "pages/faq", "slideshow", slides(d.home.slides)));
            case "getHomePRows": return data(rows(null));
            case "getHomePRowsByLocation": return data(rows(s("neighbourhood").trim()));
            case "getSearchedData": {
                String t = s("search").trim();
                List<Object> out = new ArrayList<>(), sv = new ArrayList<>(), st = new ArrayList<>(), pr = new ArrayList<>();
                for (Svc x : d.services) if (!t.isEmpty() && x.title.contains(t)) sv.add(item(x.id, "", x.title, x.icon, null));
                for (Store x : d.stores) {
                    if (!t.isEmpty() && x.name.contains(t)) st.add(item(x.id, "", x.name, x.picture, null));
                    for (Product p : x.products) if (!t.isEmpty() && p.product_name.contains(t)) pr.add(item(x.id, "" + p.id, p.product_name + " - " + x.name, p.product_picture, null));
                }
                for (Object[] r : new Object[][]{{"خدمات", "خدمت", sv}, {"فروشگاه ها", "فروشگاه", st}, {"محصولات", "فروشگاه", pr}})
                    if (!((List<?>) r[2]).isEmpty()) out.add(m("title", r[0], "titlecat", r[0], "type", r[1], "special_offer", 0, "item", r[2]));
                return data(out);
            }
            case "getCategories": return data(entries(found(cat(s("id"))), null));
            case "getCategoriesByLocation": { // the category's siblings as tabs, opened at its own
                Cat c = found(cat(s("id")));
                List<Object> tabs = new ArrayList<>();
                int at = 0;
                for (Cat k : d.categories) if (k.parent == c.parent) {
                    if (k == c) at = tabs.size();
                    tabs.add(catItem(k, entries(k, s("neighbourhood").trim())));
                }
                return data(tabs, "" + at);
            }
            case "getServices": {
                Cat c = found(cat(s("id")));
                List<Object> tabs = new ArrayList<>();
                for (Cat k : d.categories) if (under(k, c)) {
                    List<Object> l = new ArrayList<>();
                    for (Svc x : d.services) if (x.category == k.id) l.add(item(x.id, "4", x.title, x.icon, null));
                    if (!l.isEmpty()) tabs.add(catItem(k, l));
                }
                return data(tabs);
            }
            case "getcategoryarrange": { // the path above the category, nearest first
                List<Object> l = new ArrayList<>();
                for (Cat x = cat(found(cat(s("id"))).parent); x != null; x = cat(x.parent)) l.add(catItem(x, null));
                return data(l);
            }
            case "getService": {
                Svc x = found(svc(s("id")));
                return json(200, m("id", x.id, "service_title", x.title, "service_desc", x.desc, "service_alerts", x.alerts, "price_type", x.price_type,
                        "service_price", x.price, "service_pic_first", x.pic1, "service_pic_second", x.pic2, "slideshow", slides(x.slides), "paytype", x.paytype));
            }
            case "getStore": { Store x = found(store(s("id"))); return json(200, store(x, x.open ? 1 : 0)); }
            case "getStoreByLocation": {
                Store x = found(store(s("id")));
                return json(200, store(x, !x.open ? 0 : x.nbs.contains(s("neighbourhood").trim()) ? 1 : 2));
            }
            case "checkOffCode": {
                Off o = offcode(s("code"));
                String why = o == null ? "کد تخفیف وارد شده معتبر نیست" : !o.type.equals(s("type")) ? "این کد تخفیف برای این نوع سفارش نیست"
                        : o.target != 0 && !is(o.target, s("id")) ? "این کد تخفیف اینجا معتبر نیست" : null;
                if (why != null) return json(200, msg(why, o == null ? 404 : 400, ""));
                int amount = Integer.parseInt(s("amount"));
                return json(200, m("message", o.message, "code", 200, "data", "" + (amount > 0 ? discount(o, amount) : o.value), "data2", o.kind));
            }
            case "getAddresses": return data(u.addresses);
            case "getAddressesinNeighbourhood": {
                Store x = found(store(s("store_id")));
                List<Address> l = new ArrayList<>();
                for (Address a : u.addresses) if (x.nbs.contains(a.neighbourhood)) l.add(a);
                return data(l);
            }
            case "saveAddress": {
                Address a = G.fromJson(new String(body, UTF_8), Address.class);
                if (blank(a.title) || blank(a.address) || first(d.cities, c -> c.city_name.equals(a.city)) == null) return json(400, msg("آدرس ناقص است", 400, ""));
                a.id = ++seq;
                if (a.neighbourhood == null) a.neighbourhood = "";
                u.addresses.add(a);
                return NONE;
            }
            case "getStoreWorkingHours": {
                Store x = found(store(s("id")));
                Map<String, Object> h = new LinkedHashMap<>();
                for (String day : DAYS) h.put(day, x.off.contains(day) ? List.of("") : x.slots);
                return json(200, h);
            }
            case "saveOrderService": {
                JsonObject j = G.fromJson(new String(body, UTF_8), JsonObject.class);
                Svc x = found(svc(str(j, "id")));
                Address a = found(first(u.addresses, k -> is(k.id, str(j, "order_address"))));
                String t1 = str(j, "order_time_first"), t2 = str(j, "order_time_second").replace("null", ""), d1 = str(j, "order_date_first"), d2 = t2.isEmpty() ? "" : str(j, "order_date_second");
                Off o = str(j, "off_code").isEmpty() ? null : offcode(str(j, "off_code"));
                int price = blank(x.price) ? 0 : Integer.parseInt(x.price);
                String why = d1.isEmpty() || t1.isEmpty() || t1.equals("null") ? "لطفا تاریخ و زمان اولویت اول را انتخاب کنید"
                        : d1.equals(d2) && t1.equals(t2) ? "اولویت اول و دوم نمی توانند یکسان باشند"
                        : !str(j, "off_code").isEmpty() && (o == null || !o.type.equals("خدمت") || o.target != 0 && o.target != x.id) ? "کد تخفیف معتبر نیست"
                        : x.paytype.equals("اعتباری") && u.charge < price - discount(o, price) ? "اعتبار شما برای این خدمت کافی نیست" : null;
                if (why != null) return json(200, msg(why, 400, ""));
                Order r = new Order();
                r.id = ++seq; r.code = "4" + String.format("%07d", r.id); r.service = x.id; r.desc = str(j, "order_desc");
                r.time1 = t1; r.time2 = t2; r.date1 = day(d1); r.date2 = d2.isEmpty() ? "" : day(d2);
                r.status = x.price_type.equals("توافقی") ? "مناقصه" : "معلق";
                r.address = a.address; r.addressId = a.id; r.offCode = o == null ? "" : o.code; r.paytype = x.paytype; r.created = now();
                u.orders.add(r);
                return json(200, msg("سفارش شما ثبت شد", 200, r.code));
            }
            case "uploadeOrderImage": case "uploadeGoImage": {
                String code = s("code"), type = s("type"), name = code + "_" + type + ".jpg";
                if (!type.matches("cp[1-3]")) throw new IllegalArgumentException("type " + type);
                List<Img> l = path.equals("uploadeOrderImage") ? found(first(u.orders, o -> o.code.equals(code))).images
                        : found(first(u.goods, g -> g.code.equals(code))).images;
                uploads.put(name, part(body, ct, "image"));
                l.removeIf(i -> i.type.equals(type));
                l.add(new Img(type, name));
                return NONE;
            }
            case "saveGoodsOrder": {
                JsonObject j = G.fromJson(new String(body, UTF_8), JsonObject.class);
                Store x = found(store(str(j, "store_id")));
                Address a = found(first(u.addresses, k -> is(k.id, str(j, "address_id"))));
                List<Integer> items = ints(j.get("items")), counts = ints(j.get("counts"));
                String off = str(j, "off_code");
                Off o = off.isEmpty() ? null : offcode(off);
                String why = !x.open ? "فروشگاه تعطیل است" : !x.nbs.contains(a.neighbourhood) ? "فروشگاه به این آدرس ارسال ندارد"
                        : items.isEmpty() || items.size() != counts.size() ? "سبد خرید خالی است" : str(j, "delivertime").isEmpty() ? "لطفا زمان تحویل را انتخاب کنید"
                        : !off.isEmpty() && (o == null || !o.type.equals("کالا") || o.target != 0 && o.target != x.id) ? "کد تخفیف معتبر نیست" : null;
                int sum = 0;
                for (int i = 0; why == null && i < items.size(); i++) {
                    Product p = product(x, items.get(i));
                    if (p == null || p.product_status == 0 || counts.get(i) < 1) why = "برخی از محصولات موجود نیستند";
                    else sum += Integer.parseInt(p.product_price) * counts.get(i);
                }
                if (why != null) return json(200, msg(why, 400, ""));
                Goods g = new Goods();
                g.id = ++seq; g.code = "5" + String.format("%07d", g.id); g.store = x.id; g.offCode = off; g.items = items; g.counts = counts;
                g.itemsAmount = sum; g.off = discount(o, sum); g.packing = Integer.parseInt(x.packing); g.sending = Integer.parseInt(x.sending);
                g.address = a.address; g.addressId = a.id; g.deliverdate = day(str(j, "deliverdate")); g.delivertime = str(j, "delivertime");
                g.description = str(j, "description"); g.status = "معلق"; g.created = now();
                u.goods.add(g);
                return json(200, msg("سفارش شما ثبت شد", 200, g.code));
            }
            case "getPayToken": {
                long amount = Long.parseLong(s("amount").trim());
                if (amount <= 0) throw new IllegalArgumentException("amount");
                Payment p = new Payment();
                p.token = token(); p.phone = u.phone; p.amount = amount; p.type = s("type");
                d.payments.put(p.token, p);
                return json(200, m("code", p.token, "error", ""));
            }
            case "getAllOrders": case "getArchiveOrders": {
                List<Object> l = new ArrayList<>();
                for (Order o : u.orders) if (path.equals("getArchiveOrders") == (o.status.equals("تسویه شده") || o.status.equals("لغو شده"))) l.add(0, order(o));
                return data(l);
            }
            case "getOrder": return json(200, order(found(first(u.orders, o -> o.code.equals(s("ordercode"))))));
            case "getLastOrder": return u.orders.isEmpty() ? NONE : json(200, order(u.orders.get(u.orders.size() - 1)));
            case "getOffersOfOrder": {
                Order o = found(first(u.orders, k -> is(k.id, s("order"))));
                List<Object> l = new ArrayList<>();
                for (Offer f : o.offers) { l.add(offer(o, f, true)); f.read = "1"; }
                return data(l);
            }
            case "getPersonalProfile": {
                Order o = found(first(u.orders, k -> is(k.id, s("order"))));
                Offer f = found(first(o.offers, k -> k.id.equals(s("offer"))));
                return json(200, personal(provider(f.provider), offer(o, f, false)));
            }
            case "acceptOffer": {
                for (Order o : u.orders) for (Offer f : o.offers) if (f.id.equals(s("offer"))) {
                    if (!o.status.equals("مناقصه")) return json(409, msg("این سفارش در مناقصه نیست", 409, ""));
                    o.status = "شروع نشده"; o.provider = f.provider; o.offer = f.id; o.date1 = f.date; o.time1 = f.time;
                    return json(200, msg("سفارش شما به خدمت رسان انتخابی ارجاع شد", 200, o.code));
                }
                throw new NoSuchElementException();
            }
            case "cancelOrder": {
                Order o = found(first(u.orders, k -> k.code.equals(s("code"))));
                if (!OPEN_ORDER.contains(o.status)) return json(409, msg("این سفارش قابل لغو نیست", 409, ""));
                o.status = "لغو شده"; o.cancel = now();
                return NONE;
            }
            case "rateOrder": {
                Order o = found(first(u.orders, k -> is(k.id, s("order_id"))));
                if (!o.status.equals("تسویه شده") || o.rated == 1) return json(409, msg("امکان ثبت امتیاز برای این سفارش نیست", 409, ""));
                Provider p = provider(o.provider);
                p.score = (p.score * p.ratings + Math.max(0, Math.min(5, Integer.parseInt(s("score")))) * 20) / ++p.ratings;
                for (String k : q.getOrDefault("specials[]", List.of())) if (first(d.scores, x -> x.id.equals(k)) != null) p.specials.merge(k, 1, Integer::sum);
                o.rated = 1; o.note = s("rated");
                return json(200, msg("امتیاز شما ثبت شد", 200, ""));
            }
            case "getAllGoodsOrders": case "getArchiveGoodsOrders": {
                List<Object> l = new ArrayList<>();
                for (Goods g : u.goods) if (path.equals("getArchiveGoodsOrders") == (g.status.equals("تحویل شده") || g.status.equals("لغو شده"))) l.add(0, goods(g));
                return data(l);
            }
            case "getGOrder": return json(200, goods(found(first(u.goods, g -> g.code.equals(s("code"))))));
            case "getLastGoodsOrder": return u.goods.isEmpty() ? NONE : json(200, goods(u.goods.get(u.goods.size() - 1)));
            case "cancelGoodsOrder": {
                Goods g = found(first(u.goods, k -> k.code.equals(s("code"))));
                if (!OPEN_GOODS.contains(g.status)) return json(409, msg("این سفارش قابل لغو نیست", 409, ""));
                g.status = "لغو شده"; g.cancel = now();
                return NONE;
            }
            case "getUserAccount": {
                long in = 0, out = 0;
                for (Tx t : u.transactions) if (t.type.equals("واریز")) in += t.amount; else out += t.amount;
                return json(200, m("id", "" + u.id, "type", "customer", "cash", "" + u.charge, "expenses", "" + in, "deductions", "" + out, "transactionsc", "" + u.transactions.size()));
            }
            case "getTransactions": { // newest first, PAGE a page, pages from 1
                List<Tx> l = new ArrayList<>(u.transactions);
                Collections.reverse(l);
                int from = Math.min(l.size(), (Math.max(1, Integer.parseInt(s("page"))) - 1) * PAGE);
                return data(new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE))));
            }
            case "getProfileData":
                return json(200, m("pic", u.pic, "name", u.firstname, "lname", u.lastname, "charge", "" + u.charge,
                        "hafte", "" + ChronoUnit.WEEKS.between(LocalDate.parse(u.created), LocalDate.now()), "orders", "" + (u.orders.size() + u.goods.size()),
                        "phone", u.phone, "codemelli", u.codemelli));
            case "updateProfileInfo": {
                JsonObject j = G.fromJson(new String(body, UTF_8), JsonObject.class);
                String name = str(j, "name").trim(), lname = str(j, "lname").trim(), cm = str(j, "codemelli").trim();
                if (name.isEmpty() || lname.isEmpty() || !cm.matches("(\\d{10})?")) return json(400, msg("اطلاعات وارد شده معتبر نیست", 400, ""));
                u.firstname = name; u.lastname = lname; u.codemelli = cm;
                return NONE;
            }
            case "uploadProfilePhoto": {
                String name = "profile_" + u.id + "_" + ++seq + ".jpg";
                uploads.put(name, part(body, ct, "customer_profile"));
                u.pic = name;
                return NONE;
            }
        }
        return json(404, Map.of("message", "no call " + path));
    }

    // ---- answers in the app's JSON shapes ----
    List<Object> rows(String nb) {
        List<Object> out = new ArrayList<>();
        for (Row r : d.rows) {
            Cat c = cat(r.category);
            List<Object> l = new ArrayList<>();
            if (r.type.equals("دسته بندی")) {
                for (Cat k : d.categories) if (k.parent == r.category) l.add(catItem(k, null));
            } else if (r.type.startsWith("خدمت")) {
                for (Svc x : d.services) if (r.ids != null ? r.ids.contains((long) x.id) : under(cat(x.category), c)) l.add(item(x.id, "", x.title, x.icon, null));
            } else for (Store x : d.stores)
                if ((nb == null || x.nbs.contains(nb)) && (r.ids != null ? r.ids.contains(x.id) : under(cat(x.category), c))) l.add(item(x.id, "", x.name, x.picture, null));
            out.add(m("iditem", c == null ? null : "" + c.id, "title", r.title, "titlecat", c == null ? r.title : c.title, "type", r.type,
                    "special_offer", 0, "icon", r.icon, "item", l));
        }
        return out;
    }

    /** What a category holds: subcategories (type 2 with subcategories of their own, else 3), services (4), stores serving nb (5). */
    List<Object> entries(Cat c, String nb) {
        List<Object> l = new ArrayList<>();
        for (Cat k : d.categories) if (k.parent == c.id) l.add(catItem(k, null));
        for (Svc x : d.services) if (x.category == c.id) l.add(item(x.id, "4", x.title, x.icon, null));
        for (Store x : d.stores) if (x.category == c.id && (nb == null || x.nbs.contains(nb))) l.add(item(x.id, "5", x.name, x.picture, null));
        return l;
    }

    Map<String, Object> catItem(Cat k, List<Object> items) {
        return item(k.id, first(d.categories, x -> x.parent == k.id) != null ? "2" : "3", k.title, k.icon, items);
    }

    static Map<String, Object> item(Object id, String type, String title, String icon, List<Object> items) {
        return m("iditem", "" + id, "type", type, "title", title, "icon", icon, "items", items);
    }

    static List<Object> slides(List<String> l) {
        List<Object> r = new ArrayList<>();
        for (String x : l) r.add(m("title", "", "image", x));
        return r;
    }

    static Map<String, Object> store(Store x, int status) {
        return m("id", x.id, "store_name", x.name, "tell", x.tell, "store_status", status, "store_address", x.address, "store_description", x.desc,
                "store_picture", x.picture, "packing_price", x.packing, "sending_price", x.sending, "products", x.products);
    }

    Map<String, Object> order(Order o) {
        Svc x = svc(o.service);
        Provider p = o.provider == null ? new Provider() : provider(o.provider);
        Offer f = first(o.offers, k -> k.id.equals(o.offer));
        if (o.status.equals("انجام شده")) split(o, owner(o).charge); // until settled, the parts follow the credit as it is now (a top-up counts)
        return m("id", o.id, "service_name", x.title, "service_desc", x.desc, "order_unique_code", o.code, "order_desc", o.desc,
                "order_time_first", o.time1, "order_time_second", o.time2, "order_date_first", o.date1, "order_date_second", o.date2, "order_type", o.status,
                "order_address", o.address, "personal_firstname", p.firstname, "personal_lastname", p.lastname, "personal_mobile", p.phone,
                "personal_last_diploma", p.diploma, "order_start_time", o.start, "order_end_time", o.end, "order_recived_price", "" + o.servicePrice,
                "order_pieces_cast", "" + o.piecesPrice, "charge", "" + u.charge, "order_cancel_time", o.cancel, "images", images(o.images, o.id),
                "off_code", o.offCode, "off_amount", "" + o.off, "creditamount", "" + o.credit, "cashamount", "" + o.cash, "paytype", o.paytype,
                "offreason", o.off > 0 ? "کد تخفیف " + o.offCode : "", "special_scores", d.scores, "rated", "" + o.rated,
                "offer", f == null ? null : offer(o, f, false));
    }

    Map<String, Object> offer(Order o, Offer f, boolean person) {
        return m("id", f.id, "personal_id", f.provider, "order_id", "" + o.id, "amount", f.amount, "description", f.description, "date", f.date,
                "time", f.time, "read", f.read, "offerdate", f.offerdate, "personal_info", person ? personal(provider(f.provider), null) : null,
                "electedpersonal", f.id.equals(o.offer) ? "1" : "0");
    }

    Map<String, Object> personal(Provider p, Object offer) {
        List<Score> l = new ArrayList<>();
        for (Score s : d.scores) if (p.specials.getOrDefault(s.id, 0) > 0) l.add(s);
        return m("name", p.firstname + " " + p.lastname, "avatar", p.avatar, "phone", p.phone, "score", "" + p.score, "history", p.history,
                "orders", "" + p.done, "special_score", l, "offer", offer);
    }

    Map<String, Object> goods(Goods g) {
        Store x = store(g.store);
        List<Product> ps = new ArrayList<>();
        for (int i : g.items) ps.add(product(x, i));
        return m("id", g.id, "store_id", "" + g.store, "store_name", x.name, "tell", x.tell, "off_code", g.offCode,
                "customer_name", u.firstname + " " + u.lastname, "customer_mobile", u.phone, "items", g.items, "counts", g.counts,
                "totalamountitems", "" + g.itemsAmount, "off_amount", "" + g.off, "packingprice", "" + g.packing, "sendingprice", "" + g.sending,
                "creditamount", "" + g.credit, "cashamount", "" + g.cash, "address", g.address, "address_id", "" + g.addressId,
                "deliverdate", g.deliverdate, "delivertime", g.delivertime, "description", g.description, "status", g.status, "cancelreason", "",
                "delivercode", g.delivercode, "questions", List.of(), "answers", List.of(), "orderuniquecode", g.code, "created_at", g.created,
                "images", images(g.images, g.id), "accept_time", g.accept, "preparation_time", g.prep, "send_time", g.send, "deliver_time", g.deliver,
                "cancel_time", g.cancel, "products", ps, "offreason", g.off > 0 ? "کد تخفیف " + g.offCode : "", "charge", "" + u.charge);
    }

    static List<Object> images(List<Img> l, long id) {
        List<Object> r = new ArrayList<>();
        for (Img i : l) r.add(m("goods_orders_id", "" + id, "type", i.type, "link", i.link, "order_id", "" + id));
        return r;
    }

    Res picture(String name) throws IOException {
        byte[] b = uploads.get(name);
        if (b == null && pictures.contains(name)) { // a seeded picture: a plain square of a colour of its own
            BufferedImage im = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[48 * 48];
            Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, .45f, .85f));
            im.setRGB(0, 0, 48, 48, px, 0, 48);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            b = o.toByteArray();
        }
        return b == null ? json(404, Map.of("message", "پیدا نشد")) : new Res(200, b, b.length > 0 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
    }

    // ---- helpers ----
    Order step(String code, String from, String to) {
        Order o = found(anyOrder(code));
        if (!o.status.equals(from)) throw new IllegalStateException(code + " is " + o.status + ", not " + from);
        o.status = to;
        return o;
    }

    Goods gstep(String code, String from, String to) {
        Goods g = found(anyGoods(code));
        if (!g.status.equals(from)) throw new IllegalStateException(code + " is " + g.status + ", not " + from);
        g.status = to;
        return g;
    }

    /** The invoice's payable (after the discount) split into what the credit covers and the cash rest. */
    static void split(Order o, long charge) {
        int total = o.servicePrice + o.piecesPrice - o.off;
        o.credit = (int) Math.max(0, Math.min(charge, total));
        o.cash = total - o.credit;
    }

    void tx(User c, String type, String method, long amount, String about, String order, String person) {
        if (amount <= 0) return;
        Tx t = new Tx();
        t.id = "" + ++seq; t.type = type; t.method = method; t.amount = amount; t.about = about; t.description = about;
        t.order_unique_code = order; t.personal_name = person; t.created_at = now();
        c.transactions.add(t);
    }

    static int discount(Off o, int amount) { return o == null ? 0 : o.kind.equals("درصدی") ? amount * o.value / 100 : Math.min(o.value, amount); }

    Order anyOrder(String code) {
        for (User k : d.users) for (Order o : k.orders) if (o.code.equals(code)) return o;
        return null;
    }

    Goods anyGoods(String code) {
        for (User k : d.users) for (Goods g : k.goods) if (g.code.equals(code)) return g;
        return null;
    }

    User owner(Object o) { return first(d.users, k -> k.orders.contains(o) || k.goods.contains(o)); }
    Cat cat(Object id) { return first(d.categories, c -> is(c.id, id)); }
    Svc svc(Object id) { return first(d.services, c -> is(c.id, id)); }
    Store store(Object id) { return first(d.stores, c -> is(c.id, id)); }
    Provider provider(Object id) { return first(d.providers, c -> is(c.id, id)); }
    Off offcode(String code) { return first(d.offcodes, c -> c.code.equalsIgnoreCase(code.trim())); }
    static Product product(Store x, Object id) { return first(x.products, p -> is(p.id, id)); }
    boolean under(Cat k, Cat c) {
        for (Cat x = k; x != null; x = cat(x.parent)) if (x == c) return true;
        return false;
    }

    static <T> T first(Collection<T> l, Predicate<T> p) {
        for (T x : l) if (p.test(x)) return x;
        return null;
    }

    static <T> T found(T x) {
        if (x == null) throw new NoSuchElementException();
        return x;
    }

    static boolean is(Object a, Object b) { return String.valueOf(a).equals(String.valueOf(b).trim()); }
    static boolean blank(String s) { return s == null || s.isBlank(); }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
    /** The date a day offset ("0" today, "1" tomorrow, ...) from the app's date pickers names. */
    static String day(String offset) { return LocalDate.now().plusDays(Integer.parseInt(offset.trim())).toString(); }
    String token() { return UUID.randomUUID().toString().replace("-", ""); }
    String s(String k) { List<String> l = q.get(k); return l == null ? "" : l.get(0); }
    static String str(JsonObject j, String k) { return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : ""; }

    static List<Integer> ints(JsonElement e) {
        List<Integer> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsInt());
        return l;
    }

    static Map<String, List<String>> form(String s) {
        Map<String, List<String>> m = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            m.computeIfAbsent(URLDecoder.decode(p[0], UTF_8), k -> new ArrayList<>()).add(p.length > 1 ? URLDecoder.decode(p[1], UTF_8) : "");
        }
        return m;
    }

    /** The bytes of the multipart/form-data part with this name. */
    static byte[] part(byte[] body, String ct, String name) {
        String b = "--" + ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String p : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
            int h = p.indexOf("\r\n\r\n");
            if (h > 0 && p.substring(0, h).contains("name=\"" + name + "\"")) return p.substring(h + 4, p.length() - 2).getBytes(ISO_8859_1);
        }
        throw new IllegalArgumentException("no part " + name);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> msg(String message, int code, String data) { return m("message", message, "code", code, "data", data, "data2", ""); }
    static Res data(List<?> l) { return data(l, ""); }
    static Res data(List<?> l, String error) { return json(200, m("data", l, "error", m("message", error))); }
    static Res json(int status, Object o) { return new Res(status, G.toJson(o).getBytes(UTF_8), "application/json; charset=utf-8"); }
}
