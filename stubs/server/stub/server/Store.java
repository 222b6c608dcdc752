// Part of the backend replacement (stubs/server): the in-memory state of the stand-in server.
package stub.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Everything the server knows: the seed data from {@code seed.json} (products, banners, banks,
 * coupon templates, pages) and what the users did (accounts, tokens, SMS codes, investments,
 * coupons, cards, fund records, messages). Public methods are synchronized; the server also runs
 * each handler while holding this object's lock, so a handler may read and change several rows at
 * once without others seeing a half-done change.
 */
public final class Store {

    // ----------------------------------------------------------------------------------------
    // Seed rows (field names as in seed.json)

    /** Fixed-income product: kind "ppb" (票票宝) or "xsb" (新手标). */
    public static class FixedProduct {
        public int id;
        public String kind;
        public String borrowTitle;
        public String borrow_bank;
        public double annualRate;
        public int deadline;
        public BigDecimal borrowAmount;
        public BigDecimal soldAmount;
        public BigDecimal smallestFlowUnit;
        /** Most one user may hold; 0 = no limit. */
        public BigDecimal maxPerUser;
        public long opensInSeconds;
        public String img;
        transient long opensAt;

        public BigDecimal remaining() {
            return borrowAmount.subtract(soldAmount).max(BigDecimal.ZERO);
        }

        /** 1 = 即将开售 (countdown), 2 = 募集中, 3 = 已售罄. */
        public int status(long now) {
            if (now < opensAt) return 1;
            return remaining().signum() > 0 ? 2 : 3;
        }

        /** Whole seconds until sale opens, 0 once open. */
        public int remainSeconds(long now) {
            return (int) Math.max(0, (opensAt - now) / 1000);
        }
    }

    /** 天天宝: open-ended fund. */
    public static class OpenFund {
        public int id;
        public String name;
        public String borrow_bank;
        public double current_ear;
        public BigDecimal quota;
        public BigDecimal soldAmount;
        public BigDecimal min_effective_amount;
        public int status;

        public BigDecimal canBuy() {
            return quota.subtract(soldAmount).max(BigDecimal.ZERO);
        }
    }

    /** 玩赚宝 / 稳中宝 (hbb, floating rate). */
    public static class HbbProduct {
        public int id;
        public String borrowTitle;
        public String borrow_bank;
        public double MINAnnualRate;
        public double MAXAnnualRate;
        public int duration;
        public BigDecimal borrowAmount;
        public BigDecimal soldAmount;
        public BigDecimal smallestFlowUnit;
        public BigDecimal maxPerUser;
        public String img;

        public BigDecimal remaining() {
            return borrowAmount.subtract(soldAmount).max(BigDecimal.ZERO);
        }
    }

    /** 乐保宝 product. status: 0 开售中, 1 已售罄, 2 已开售, 3 即将开售. */
    public static class LbbProduct {
        public int id;
        public int type;
        public String insurance_name;
        public int deadline;
        public int status;
        public long opensInSeconds;
        /** 乐券 needed to join. */
        public int vouchers;
        public String img;
        public String summary;
        public String serviceContent;
        /** 安慰金 paid out on an approved claim. */
        public BigDecimal comfortMoney = BigDecimal.ZERO;
        /** One photo per line that a claim must carry. */
        public List<String> requirements = new ArrayList<>();
        transient long opensAt;
    }

    public static class Banner {
        public int bannerId;
        public String title;
        public String img;
        /** "app/redirect?..." or a page path under the root, made absolute when served. */
        public String link;
        /** A fixed product the banner advertises (rate, status, countdown), 0 = none. */
        public int productId;
        public int isActivity;
        public int IsShare;
        /** "index" (home page) and/or "invest" (products tab). */
        public List<String> places;
    }

    public static class Branch {
        public int branchId;
        public String branchName;
        public String zone;
    }

    public static class Bank {
        public int bankId;
        public String bankName;
        /** Supports quick (JD/快钱) recharge. */
        public boolean quickPay;
        public String remark;
        public List<Branch> branches;
    }

    /** type: 1 红包 (amount), 2 加息券 (rate), 3 乐券. grantOn: "signup", "invite". */
    public static class CouponTemplate {
        public int id;
        public String name;
        public int type;
        public BigDecimal amount;
        public double rate;
        public BigDecimal minInvest;
        public int validDays;
        public String grantOn;
    }

    public static class Notice {
        public int id;
        public String title;
        public String content;
        public String date;
    }

    public static class Page {
        public String title;
        public String text;
    }

    public static class Release {
        public String version;
        public String changeLog;
        public boolean force;
    }

    /** The shape of seed.json. */
    static class Seed {
        List<FixedProduct> fixedProducts;
        List<OpenFund> openFunds;
        List<HbbProduct> hbbProducts;
        List<LbbProduct> lbbProducts;
        List<Banner> banners;
        List<Bank> banks;
        List<CouponTemplate> couponTemplates;
        List<Notice> notices;
        Map<String, Page> pages;
        List<Release> releases;
    }

    // ----------------------------------------------------------------------------------------
    // Rows made by users

    public static class User {
        public int id;
        public String phone;
        String passwordHash;
        public String username = "";
        public String realName = "";
        public String idNo = "";
        public String personalHead = "";
        public String referral = "";
        public String customerServiceNo = "";
        public BigDecimal usable = BigDecimal.ZERO;
        public BigDecimal freeze = BigDecimal.ZERO;
        /** Interest already paid out to the balance. */
        public BigDecimal paidInterest = BigDecimal.ZERO;
        public long createdAt;
        /** Trade password (交易密码), hashed; "" until the user sets one. */
        String dealPasswordHash = "";
    }

    public static class Token {
        public String accessToken;
        public String refreshToken;
        public int userId;
        public long expiresAt;
        public long refreshExpiresAt;
    }

    public static class SmsCode {
        public String phone;
        public String type;
        public String code;
        public long sentAt;
    }

    /** One purchase. kind: "ppb", "xsb", "hbb", "ttb". status: "holding" or "repaid". */
    public static class Investment {
        public int id;
        public int userId;
        public String kind;
        public int productId;
        public String title;
        public BigDecimal amount;
        public double rate;
        public int days;
        /** Interest expected at the end (ttb: accrued so far). */
        public BigDecimal interest = BigDecimal.ZERO;
        public long investTime;
        public long dueTime;
        public String status = "holding";
        public int couponId;
    }

    /** status: 0 未使用, 1 已使用, 2 已过期. */
    public static class Coupon {
        public int id;
        public int userId;
        public int templateId;
        public String name;
        public int type;
        public BigDecimal amount;
        public double rate;
        public BigDecimal minInvest;
        public int status;
        public long createdAt;
        public long expiresAt;
    }

    public static class BankCard {
        public int id;
        public int userId;
        public int bankId;
        public String bankName;
        public String cardNo;
        public String mobilePhone = "";
        public int branchId;
        public String branchName = "";
        public String prov = "";
        public String city = "";
        public String status = "0";
    }

    /** A recharge order sent to the bank's payment page; paid once the bank's notice came. */
    public static class Payment {
        public String payNum;
        public int userId;
        public int cardId;
        public BigDecimal amount;
        public boolean paid;
        /** Given with the SMS code of the order's confirmation (fund/v1/verifyAddMoney). */
        public String token = "";
        public long createdAt;
    }

    /** One movement of money. income/spending are what moved; usableAfter the balance after it. */
    public static class FundRecord {
        public int id;
        public int userId;
        public long time;
        /** 中文 name shown in the list, e.g. "充值", "投资", "提现". */
        public String fundMode;
        /** Category code used for filtering. */
        public String modeType;
        public BigDecimal income = BigDecimal.ZERO;
        public BigDecimal spending = BigDecimal.ZERO;
        public BigDecimal usableAfter;
    }

    public static class Message {
        public int id;
        public int userId;
        public String title;
        public String content;
        public long time;
        public boolean read;
    }

    public static class LbbOrder {
        public int id;
        public int userId;
        public int productId;
        public int status;
        public boolean read;
        public long createdAt;
        /** The 乐券 used to join; the cover runs from startAt to endAt. */
        public int couponId;
        public long startAt;
        public long endAt;
        /** The claim: remarks, photo keys in the storage, times of applying and of each check. */
        public String remarks = "";
        public List<String> imageKeys = new ArrayList<>();
        public List<Long> statusTimes = new ArrayList<>();
        public String failReason = "";
    }

    public static class LbbComment {
        public int id;
        public int userId;
        public int productId;
        public String content;
        public long time;
    }

    /** A 定制安慰 idea sent by a user. */
    public static class LbbCustomization {
        public int id;
        public int userId;
        public String name;
        public String detail;
        public long time;
    }

    /** A storage key and upload token given for one photo of an order's claim. */
    public static class LbbUpload {
        public String key;
        public String token;
        public String resourceId;
        public int userId;
        public int orderId;
        public long deadline;
        /** Set when the file came: its hash as the storage answers it. */
        public String hash;
    }

    public static class Activation {
        public String deviceId;
        public String referral;
        public long firstSeen;
        public int count;
    }

    /** A note sent from 意见反馈. */
    public static class Feedback {
        public int id;
        public int userId;
        public String content;
        public long time;
    }

    // ----------------------------------------------------------------------------------------

    public final List<FixedProduct> fixedProducts;
    public final List<OpenFund> openFunds;
    public final List<HbbProduct> hbbProducts;
    public final List<LbbProduct> lbbProducts;
    public final List<Banner> banners;
    public final List<Bank> banks;
    public final List<CouponTemplate> couponTemplates;
    public final List<Notice> notices;
    public final Map<String, Page> pages;
    public final List<Release> releases;

    public final List<User> users = new ArrayList<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final List<SmsCode> smsCodes = new ArrayList<>();
    public final List<Investment> investments = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<BankCard> bankCards = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final List<FundRecord> fundRecords = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<LbbOrder> lbbOrders = new ArrayList<>();
    public final List<LbbComment> lbbComments = new ArrayList<>();
    public final List<LbbCustomization> lbbCustomizations = new ArrayList<>();
    /** Upload grants handed out for claim photos, by storage key. */
    public final Map<String, LbbUpload> lbbUploads = new HashMap<>();
    public final Map<String, Activation> activations = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** Uploaded files (avatars) by their path under the root, e.g. "upload/avatar/10001-1.jpg". */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;

    /** A fresh store holding only the seed data. */
    public Store() {
        Seed seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        long now = now();
        fixedProducts = seed.fixedProducts;
        for (FixedProduct p : fixedProducts) p.opensAt = now + p.opensInSeconds * 1000;
        openFunds = seed.openFunds;
        hbbProducts = seed.hbbProducts;
        lbbProducts = seed.lbbProducts;
        for (LbbProduct p : lbbProducts) p.opensAt = now + p.opensInSeconds * 1000;
        banners = seed.banners;
        banks = seed.banks;
        couponTemplates = seed.couponTemplates;
        notices = seed.notices;
        pages = seed.pages;
        releases = seed.releases;
    }

    /**
     * Wall-clock time. Read through java.time so that, started inside a Robolectric test, the
     * server keeps real time instead of the paused test clock that System.currentTimeMillis gives.
     */
    public long now() {
        return Clock.systemUTC().millis();
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /** Stores a purchase made now; the caller adds what its kind needs (interest, due time, coupon). */
    public synchronized Investment addInvestment(User u, String kind, int productId, String title,
                                                 BigDecimal amount, double rate, int days) {
        Investment i = new Investment();
        i.id = nextId();
        i.userId = u.id;
        i.kind = kind;
        i.productId = productId;
        i.title = title;
        i.amount = amount;
        i.rate = rate;
        i.days = days;
        i.investTime = now();
        investments.add(i);
        return i;
    }

    // ---- users -------------------------------------------------------------------------------

    public synchronized User userById(int id) {
        return first(users, u -> u.id == id);
    }

    public synchronized User userByPhone(String phone) {
        return first(users, u -> u.phone.equals(phone));
    }

    /** By phone number or by chosen user name, as the login screen's 用户名 allows both. */
    public synchronized User userByLogin(String login) {
        User u = userByPhone(login);
        return u != null ? u : first(users, x -> !x.username.isEmpty() && x.username.equals(login));
    }

    public synchronized User addUser(String phone, String password) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.createdAt = now();
        setPassword(u, password);
        users.add(u);
        return u;
    }

    public synchronized void setPassword(User u, String password) {
        u.passwordHash = hash(u.id + ":" + password);
    }

    public synchronized boolean checkPassword(User u, String password) {
        return u.passwordHash.equals(hash(u.id + ":" + password));
    }

    public synchronized void setDealPassword(User u, String dealPassword) {
        u.dealPasswordHash = hash(u.id + ":deal:" + dealPassword);
    }

    public synchronized boolean hasDealPassword(User u) {
        return !u.dealPasswordHash.isEmpty();
    }

    public synchronized boolean checkDealPassword(User u, String dealPassword) {
        return hasDealPassword(u) && u.dealPasswordHash.equals(hash(u.id + ":deal:" + dealPassword));
    }

    // ---- tokens ------------------------------------------------------------------------------

    public synchronized Token issueToken(User u, int seconds) {
        Token t = new Token();
        t.accessToken = randomHex(16);
        t.refreshToken = randomHex(16);
        t.userId = u.id;
        t.expiresAt = now() + seconds * 1000L;
        t.refreshExpiresAt = now() + 30L * 24 * 3600 * 1000;
        tokens.put(t.accessToken, t);
        return t;
    }

    /** The user an access token belongs to, or null when the token is unknown or expired. */
    public synchronized User userForToken(String accessToken) {
        Token t = tokens.get(accessToken);
        if (t == null || t.expiresAt <= now()) return null;
        return userById(t.userId);
    }

    /** Swaps a refresh token for a new pair; null when it is unknown or expired. */
    public synchronized Token refresh(String refreshToken, int seconds) {
        Token old = first(new ArrayList<>(tokens.values()), t -> t.refreshToken.equals(refreshToken));
        if (old == null || old.refreshExpiresAt <= now()) return null;
        tokens.remove(old.accessToken);
        return issueToken(userById(old.userId), seconds);
    }

    // ---- SMS codes ---------------------------------------------------------------------------

    /** The code last sent to this phone for this purpose, or null. */
    public synchronized SmsCode smsCode(String phone, String type) {
        return first(smsCodes, c -> c.phone.equals(phone) && c.type.equals(type));
    }

    public synchronized SmsCode newSmsCode(String phone, String type) {
        smsCodes.removeIf(c -> c.phone.equals(phone) && c.type.equals(type));
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.type = type;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sentAt = now();
        smsCodes.add(c);
        return c;
    }

    /** The newest code sent to this phone, whatever its purpose; null when none. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode last = null;
        for (SmsCode c : smsCodes) {
            if (c.phone.equals(phone) && (last == null || c.sentAt >= last.sentAt)) last = c;
        }
        return last == null ? null : last.code;
    }

    public synchronized void removeSmsCode(SmsCode c) {
        smsCodes.remove(c);
    }

    // ---- money -------------------------------------------------------------------------------

    /**
     * Moves money in or out of the usable balance and writes the fund record. A spending larger
     * than the balance is the caller's error to check first.
     */
    public synchronized FundRecord addFund(User u, String fundMode, String modeType, BigDecimal income, BigDecimal spending) {
        u.usable = u.usable.add(income).subtract(spending);
        FundRecord r = new FundRecord();
        r.id = nextId();
        r.userId = u.id;
        r.time = now();
        r.fundMode = fundMode;
        r.modeType = modeType;
        r.income = income;
        r.spending = spending;
        r.usableAfter = u.usable;
        fundRecords.add(r);
        return r;
    }

    /**
     * The fee of one withdrawal or 天天宝 redemption (as explain.html says): the first three of a
     * calendar month are free, each further one costs 2 元.
     */
    public synchronized BigDecimal withdrawFee(User u) {
        java.time.ZonedDateTime start = java.time.Instant.ofEpochMilli(now()).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate().withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault());
        long from = start.toInstant().toEpochMilli();
        int n = 0;
        for (FundRecord r : of(fundRecords, u)) {
            if (r.time >= from && ("提现".equals(r.fundMode) || "赎回".equals(r.fundMode))) n++;
        }
        return n < 3 ? BigDecimal.ZERO : new BigDecimal("2.00");
    }

    /**
     * Pays back every running investment of the user that has come due (天天宝 has no term):
     * principal and interest go to the usable balance (fund record "回款"), the interest counts as
     * paid, the row becomes "repaid".
     */
    public synchronized void settleDue(User u) {
        long now = now();
        for (Investment i : of(investments, u)) {
            if (!"holding".equals(i.status) || "ttb".equals(i.kind) || i.dueTime <= 0 || i.dueTime > now) continue;
            i.status = "repaid";
            u.paidInterest = u.paidInterest.add(i.interest);
            addFund(u, "回款", "repay", i.amount.add(i.interest), BigDecimal.ZERO);
        }
    }

    // ---- coupons and messages ----------------------------------------------------------------

    /** Gives the user one coupon of each template granted on this occasion; returns how many. */
    public synchronized int grantCoupons(User u, String occasion) {
        int n = 0;
        for (CouponTemplate t : couponTemplates) {
            if (!occasion.equals(t.grantOn)) continue;
            Coupon c = new Coupon();
            c.id = nextId();
            c.userId = u.id;
            c.templateId = t.id;
            c.name = t.name;
            c.type = t.type;
            c.amount = t.amount;
            c.rate = t.rate;
            c.minInvest = t.minInvest;
            c.createdAt = now();
            c.expiresAt = c.createdAt + t.validDays * 24L * 3600 * 1000;
            coupons.add(c);
            n++;
        }
        return n;
    }

    public synchronized Message addMessage(User u, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.userId = u.id;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    // ---- lookups -----------------------------------------------------------------------------

    public synchronized FixedProduct fixedProduct(int id) {
        return first(fixedProducts, p -> p.id == id);
    }

    public synchronized OpenFund openFund(int id) {
        return first(openFunds, p -> p.id == id);
    }

    public synchronized HbbProduct hbbProduct(int id) {
        return first(hbbProducts, p -> p.id == id);
    }

    public synchronized LbbProduct lbbProduct(int id) {
        return first(lbbProducts, p -> p.id == id);
    }

    public synchronized Bank bank(int id) {
        return first(banks, b -> b.bankId == id);
    }

    /** The rows of one user from any of the user-owned lists, e.g. {@code of(investments, u)}. */
    public synchronized <T> List<T> of(List<T> rows, User u) {
        List<T> out = new ArrayList<>();
        for (T row : rows) {
            if (ownerOf(row) == u.id) out.add(row);
        }
        return out;
    }

    private static int ownerOf(Object row) {
        try {
            return row.getClass().getField("userId").getInt(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(row.getClass().getSimpleName() + " has no userId", e);
        }
    }

    public static <T> T first(List<T> rows, Predicate<T> p) {
        for (T row : rows) {
            if (p.test(row)) return row;
        }
        return null;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
