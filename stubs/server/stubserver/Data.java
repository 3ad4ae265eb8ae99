// Stand-in for the app's backend (which can't be had), for tests and local runs: the in-memory state of
// BackendServer, read from seed.json (its keys are these field names). Classes the app receives as they are
// (City, Address, Product, Score, Tx) carry the app's own JSON keys.
package stubserver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {
    public List<City> cities;
    public List<Nb> neighbourhoods;
    public List<Cat> categories;
    public List<Svc> services;
    public List<Store> stores;
    public List<Row> rows;
    public List<Off> offcodes;
    public List<Provider> providers;
    public List<Score> scores;
    public Home home;
    public List<User> users;
    /** The payment gateway's records by token; nothing in the server ever sets one paid. */
    public Map<String, Payment> payments = new HashMap<>();

    public static class City { public long id; public String city_name; }
    public static class Nb { public String name, city, district; public double lat, lon; }
    /** A category; parent 0 is a top one. */
    public static class Cat { public int id, parent; public String title, icon; }
    public static class Svc {
        public int id, category;
        public String title, icon, desc, alerts, price_type, price, pic1, pic2, paytype;
        public List<String> slides = new ArrayList<>();
    }
    /** A store: open is the seller's switch, nbs the neighbourhoods it serves, slots its delivery hours (none on the days in off). */
    public static class Store {
        public long id;
        public int category;
        public String name, tell, address, desc, picture, packing, sending;
        public boolean open;
        public List<String> nbs, slots, off;
        public List<Product> products;
    }
    public static class Product {
        public long id;
        public String product_name, product_price, product_picture, product_description, type;
        public int product_status;
    }
    /** A discount code for type کالا or خدمت, kind درصدی (value is a percent) or مبلغی (toman); target 0 = any store/service. */
    public static class Off { public String code, type, kind, message; public int value; public long target; }
    public static class Provider {
        public String id, firstname, lastname, phone, diploma, avatar, history;
        public int score, ratings, done;
        public Map<String, Integer> specials = new HashMap<>();
    }
    public static class Score { public String id, name, adjective, positive; }
    /** A home page row: categories, services or stores, picked by ids or by category. */
    public static class Row { public String title, type, icon; public int category; public List<Long> ids; }
    public static class Home { public String support, operator, telegram; public List<String> slides; }
    public static class User {
        public long id, charge;
        public String phone, token, firstname, lastname, city, codemelli = "", pic = "", fcmtoken = "", created;
        public List<Address> addresses = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Goods> goods = new ArrayList<>();
        public List<Tx> transactions = new ArrayList<>();
    }
    public static class Address { public long id; public String title, address, city, latitude, longitude, neighbourhood; }
    public static class Img {
        public String type, link;
        Img(String type, String link) { this.type = type; this.link = link; }
    }
    /** A service order; status is the text the app shows (معلق, مناقصه, شروع نشده, ...). */
    public static class Order {
        public long id, addressId;
        public int service, servicePrice, piecesPrice, off, credit, cash, rated;
        public String code, desc, time1, time2 = "", date1, date2 = "", status, address, offCode = "", provider, offer,
                start, end, cancel, paytype, note, created;
        public List<Offer> offers = new ArrayList<>();
        public List<Img> images = new ArrayList<>();
    }
    public static class Offer { public String id, provider, amount, description, date, time, offerdate, read = "0"; }
    /** A goods order; status is the text the app shows (معلق, تایید فروشنده, ...). */
    public static class Goods {
        public long id, store, addressId;
        public int itemsAmount, off, packing, sending, credit, cash;
        public String code, offCode = "", address, deliverdate, delivertime, description = "", status, delivercode = "",
                created, accept, prep, send, deliver, cancel;
        public List<Integer> items, counts;
        public List<Img> images = new ArrayList<>();
    }
    public static class Tx {
        public String id, type, method, description, from_to, order_unique_code, personal_name, created_at;
        public long amount;
        @SerializedName("for") public String about;
    }
    public static class Payment { public String token, phone, type; public long amount; public boolean paid, credited; }
}
