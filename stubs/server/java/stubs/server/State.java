// Stand-in for the studio's backend server, for running the app and its tests on this machine:
// the in-memory state, loaded from the seed file (stubs/server/seed.json on the class path) with its
// relative dates made concrete at start-up in each location's time zone, and the rules shared by
// the handlers (class occupancy, payment options, cart totals, late-cancel penalty).
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import stubs.server.Model.*;

final class State {
    static final String SEED = "stubs/server/seed.json";
    static final String OTHERS = "0";
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    final String base;
    final ZonedDateTime startedAt = ZonedDateTime.now();

    // raw documents (served with the base URL filled in)
    JsonObject config, theme, trackingConsent, gamification, auth;
    JsonArray appVersions, ads, cancellationReasons;
    List<String> sdkKeys = new ArrayList<>();
    Map<String, Flag> flags = new LinkedHashMap<>();

    final Map<String, Region> regions = new LinkedHashMap<>();
    final Map<String, Location> locations = new LinkedHashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final Map<String, ClassType> classTypes = new LinkedHashMap<>();
    final Map<String, Instructor> instructors = new LinkedHashMap<>();
    final Map<String, Classroom> classrooms = new LinkedHashMap<>();
    final Map<String, Layout> layouts = new LinkedHashMap<>();
    final Map<String, ClassSession> classes = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Credit> credits = new LinkedHashMap<>();
    final Map<String, Membership> memberships = new LinkedHashMap<>();
    final Map<String, Reservation> reservations = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Section> buyPage = new ArrayList<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final Map<String, Discount> discounts = new LinkedHashMap<>();
    final Map<String, GiftCard> giftCards = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Country> countries = new LinkedHashMap<>();
    final Map<String, Agreement> agreements = new LinkedHashMap<>();
    final Map<String, Signature> signatures = new LinkedHashMap<>();
    final Map<String, AsyncSignature> asyncSignatures = new LinkedHashMap<>();
    final List<CsatPending> csatPending = new ArrayList<>();
    final List<JsonObject> csatSubmitted = new ArrayList<>();
    final List<JsonObject> consentLogs = new ArrayList<>();
    final List<JsonObject> setupIntents = new ArrayList<>();
    final Map<String, JsonObject> paymentIntents = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, String> uploadTypes = new LinkedHashMap<>();

    private long nextId = 100000;
    private long order = 0;

    State(String base) {
        this.base = base;
        load();
    }

    String newId() { return String.valueOf(++nextId); }
    long nextOrder() { return ++order; }
    ZonedDateTime now() { return ZonedDateTime.now(); }

    // ------------------------------------------------------------------ loading

    private void load() {
        JsonObject seed;
        try (InputStream in = State.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException("Seed file " + SEED + " is not on the class path");
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        seed = fillBase(seed).getAsJsonObject();

        auth = seed.getAsJsonObject("auth");
        JsonObject cc = seed.getAsJsonObject("configcat");
        for (JsonElement k : cc.getAsJsonArray("sdk_keys")) sdkKeys.add(k.getAsString());
        for (Map.Entry<String, JsonElement> e : cc.getAsJsonObject("flags").entrySet()) {
            Flag f = new Flag();
            if (e.getValue().isJsonObject()) {
                JsonObject o = e.getValue().getAsJsonObject();
                f.value = prim(o.get("value"));
                if (o.has("rules")) for (JsonElement r : o.getAsJsonArray("rules")) f.rules.add(r.getAsJsonObject());
            } else {
                f.value = prim(e.getValue());
            }
            flags.put(e.getKey(), f);
        }

        config = seed.getAsJsonObject("config");
        theme = seed.getAsJsonObject("theme");
        trackingConsent = seed.getAsJsonObject("tracking_consent");
        gamification = seed.getAsJsonObject("gamification");
        appVersions = seed.getAsJsonArray("app_version_metadatas");
        ads = seed.getAsJsonArray("ads");
        cancellationReasons = seed.getAsJsonArray("cancellation_reasons");

        put(regions, list(seed, "regions", Region.class), r -> r.id);
        put(locations, list(seed, "locations", Location.class), l -> l.id);
        put(tags, list(seed, "tags", Tag.class), t -> t.id);
        put(classTypes, list(seed, "class_types", ClassType.class), t -> t.id);
        put(instructors, list(seed, "instructors", Instructor.class), i -> i.id);
        put(classrooms, list(seed, "classrooms", Classroom.class), c -> c.id);
        put(layouts, list(seed, "layouts", Layout.class), l -> l.id);
        put(products, list(seed, "products", Product.class), p -> p.id);
        buyPage.addAll(list(seed, "buy_page", Section.class));
        put(discounts, list(seed, "discount_codes", Discount.class), d -> d.code.toUpperCase());
        put(giftCards, list(seed, "gift_cards", GiftCard.class), g -> g.code.toUpperCase());
        put(countries, list(seed, "countries", Country.class), c -> c.code);
        put(agreements, list(seed, "agreements", Agreement.class), a -> a.id);
        csatPending.addAll(list(seed, "csat_pending", CsatPending.class));

        // materialise the timetable for the configured days around today
        JsonObject days = seed.getAsJsonObject("schedule_days");
        int from = days.get("from").getAsInt(), to = days.get("to").getAsInt();
        List<Slot> slots = list(seed, "schedule", Slot.class);
        long classSeq = 1000;
        List<Object[]> prefills = new ArrayList<>();
        for (Location loc : locations.values()) {
            ZoneId zone = zone(loc.id);
            LocalDate today = LocalDate.now(zone);
            for (int d = from; d <= to; d++) {
                LocalDate date = today.plusDays(d);
                for (Slot s : slots) {
                    if (!s.location.equals(loc.id)) continue;
                    if (!s.weekdays.isEmpty() && !s.weekdays.contains(date.getDayOfWeek().getValue())) continue;
                    ClassSession c = new ClassSession();
                    c.id = String.valueOf(++classSeq);
                    c.location = s.location; c.classType = s.classType; c.classroom = s.classroom; c.name = s.name;
                    c.instructors = new ArrayList<>(s.instructors);
                    c.start = ZonedDateTime.of(date, LocalTime.parse(s.time), zone);
                    c.capacity = s.capacity; c.waitlistCapacity = s.waitlistCapacity;
                    c.layout = classrooms.get(s.classroom).layout;
                    classes.put(c.id, c);
                    if (s.prefill > 0) prefills.add(new Object[]{c, s.prefill, 0});
                }
            }
        }
        for (SpecialClass s : list(seed, "special_classes", SpecialClass.class)) {
            ClassSession c = new ClassSession();
            c.id = s.id; c.location = s.location; c.classType = s.classType; c.classroom = s.classroom; c.name = s.name;
            c.instructors = new ArrayList<>(s.instructors);
            c.start = at(s.when, zone(s.location));
            c.capacity = s.capacity; c.waitlistCapacity = s.waitlistCapacity;
            c.isCancelled = s.isCancelled; c.isFree = s.isFree; c.isLateCancelOverridden = s.isLateCancelOverridden;
            c.layout = classrooms.get(s.classroom).layout;
            classes.put(c.id, c);
            if (s.prefill > 0 || s.prefillWaitlist > 0) prefills.add(new Object[]{c, s.prefill, s.prefillWaitlist});
        }

        for (Account a : list(seed, "accounts", Account.class)) {
            a.joinDatetime = at(a.joined, zone(a.homeLocation));
            accounts.put(a.id, a);
        }
        put(cards, list(seed, "cards", Card.class), c -> c.id);
        for (Credit c : list(seed, "credits", Credit.class)) {
            c.expiration = c.expires == null ? null : at(c.expires, accountZone(c.account));
            credits.put(c.id, c);
        }
        for (Membership m : list(seed, "memberships", Membership.class)) {
            m.purchaseDate = at(m.purchased, accountZone(m.account));
            m.startDate = m.purchaseDate;
            rollCycles(m);
            memberships.put(m.id, m);
        }
        for (Discount d : discounts.values()) d.expiration = d.expires == null ? null : at(d.expires, ZoneId.systemDefault());
        for (Reservation r : list(seed, "reservations", Reservation.class)) {
            r.order = nextOrder();
            r.created = classes.get(r.classId).start.minusDays(3);
            reservations.put(r.id, r);
        }
        // other members' bookings that fill classes (and the waitlist of the full class)
        for (Object[] p : prefills) {
            ClassSession c = (ClassSession) p[0];
            int booked = (Integer) p[1], waiting = (Integer) p[2];
            List<SpotDef> spots = c.layout == null ? List.of() : new ArrayList<>(layouts.get(c.layout).spots);
            java.util.Collections.reverse(spots);
            int si = 0;
            for (int i = 0; i < booked && bookedCount(c) < c.capacity; i++) {
                Reservation r = other(c, "standard");
                if (c.layout != null) {
                    while (si < spots.size() && spotTaken(c, spots.get(si).id)) si++;
                    if (si < spots.size()) r.spot = spots.get(si++).id;
                }
                reservations.put(r.id, r);
            }
            for (int i = 0; i < waiting; i++) { Reservation w = other(c, "waitlist"); reservations.put(w.id, w); }
        }
        // the member joined the waitlist after the other members already on it
        for (Reservation r : reservations.values()) if (!OTHERS.equals(r.account) && "waitlist".equals(r.type)) r.order = nextOrder();
        for (Order o : list(seed, "orders", Order.class)) {
            o.placedDatetime = at(o.placed, zone(o.location));
            orders.put(o.id, o);
        }
        for (AsyncSignature s : list(seed, "async_signatures", AsyncSignature.class)) {
            s.signedAt = s.signed && s.signedWhen != null ? at(s.signedWhen, accountZone(s.account)) : null;
            asyncSignatures.put(s.id, s);
        }

        // maintenance banner times are relative to today as well
        for (String k : new String[]{"maintenance_window_banner_start", "maintenance_window_banner_end"}) {
            JsonObject w = config.getAsJsonObject(k);
            config.remove(k);
            config.addProperty(k + "_datetime", ISO.format(at(SEED_GSON.fromJson(w, When.class), ZoneId.systemDefault())));
        }
    }

    private Reservation other(ClassSession c, String type) {
        Reservation r = new Reservation();
        r.id = newId(); r.account = OTHERS; r.classId = c.id; r.type = type;
        r.status = "waitlist".equals(type) ? "Waitlist" : "Pending";
        r.payment = "other"; r.order = nextOrder(); r.created = c.start.minusDays(2);
        return r;
    }

    private static Object prim(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) { double d = p.getAsDouble(); return d == Math.rint(d) ? (Object) p.getAsLong() : (Object) d; }
        return p.getAsString();
    }

    private JsonElement fillBase(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), fillBase(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fillBase(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}"))
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        return e;
    }

    private static <T> List<T> list(JsonObject seed, String key, Class<T> type) {
        if (!seed.has(key)) return new ArrayList<>();
        Type t = TypeToken.getParameterized(List.class, type).getType();
        return SEED_GSON.fromJson(seed.get(key), t);
    }

    private static <T> void put(Map<String, T> map, List<T> items, java.util.function.Function<T, String> key) {
        for (T x : items) map.put(key.apply(x), x);
    }

    // ------------------------------------------------------------------ time

    ZoneId zone(String locationId) {
        Location l = locationId == null ? null : locations.get(locationId);
        return l == null || l.timezone == null ? ZoneId.systemDefault() : ZoneId.of(l.timezone);
    }

    ZoneId accountZone(String accountId) {
        Account a = accounts.get(accountId);
        return zone(a == null ? null : a.homeLocation);
    }

    ZonedDateTime at(When w, ZoneId zone) {
        if (w == null) return null;
        if (w.minutesFromNow != null) return startedAt.withZoneSameInstant(zone).plusMinutes(w.minutesFromNow).truncatedTo(ChronoUnit.MINUTES);
        LocalDate d = LocalDate.now(zone).plusDays(w.dayOffset == null ? 0 : w.dayOffset);
        return ZonedDateTime.of(d, w.time == null ? LocalTime.MIDNIGHT : LocalTime.parse(w.time), zone);
    }

    static String iso(ZonedDateTime t) { return t == null ? null : ISO.format(t.truncatedTo(ChronoUnit.SECONDS)); }
    static String date(ZonedDateTime t) { return t == null ? null : t.toLocalDate().toString(); }

    /** Billing cycles from the start up to the one running now (monthly or weekly), listed newest first. */
    void rollCycles(Membership m) {
        m.cycles.clear();
        ZonedDateTime s = m.startDate;
        int k = 0;
        ZonedDateTime now = now();
        while (true) {
            ZonedDateTime e = "week".equals(m.paymentInterval) ? s.plusWeeks(m.paymentIntervalLength) : s.plusMonths(m.paymentIntervalLength);
            Cycle c = new Cycle();
            c.id = String.valueOf(Long.parseLong(m.id) * 100 + (++k));
            c.start = s; c.end = e;
            m.cycles.add(0, c);
            if (!e.isBefore(now) || k > 120) break;
            s = e;
        }
        m.nextChargeDate = "Active".equals(m.status) ? m.cycles.get(0).end : null;
    }

    Cycle currentCycle(Membership m) { return m.cycles.get(0); }

    // ------------------------------------------------------------------ lookups

    <T> T need(Map<String, T> map, String id) {
        T x = id == null ? null : map.get(id);
        if (x == null) throw Http.ApiError.notFound();
        return x;
    }

    Region regionOf(Location l) { return regions.get(l.region); }
    ClassType typeOf(ClassSession c) { return classTypes.get(c.classType); }
    Location locationOf(ClassSession c) { return locations.get(c.location); }
    ZonedDateTime end(ClassSession c) { return c.start.plusMinutes(typeOf(c).duration); }
    String className(ClassSession c) { return c.name != null ? c.name : typeOf(c).name; }
    List<String> tagSlugs(ClassSession c) { return typeOf(c).tags.stream().map(t -> tags.get(t).slug).collect(Collectors.toList()); }

    // ------------------------------------------------------------------ classes and bookings

    static boolean active(Reservation r) { return "Pending".equals(r.status) || "Check In".equals(r.status) || "Waitlist".equals(r.status); }
    static boolean holdsPlace(Reservation r) { return active(r) && !"waitlist".equals(r.type); }

    List<Reservation> reservationsOf(ClassSession c) {
        return reservations.values().stream().filter(r -> r.classId.equals(c.id)).sorted(Comparator.comparingLong(r -> r.order)).collect(Collectors.toList());
    }
    int bookedCount(ClassSession c) { return (int) reservationsOf(c).stream().filter(State::holdsPlace).count(); }
    List<Reservation> waitlist(ClassSession c) {
        return reservationsOf(c).stream().filter(r -> active(r) && "waitlist".equals(r.type)).collect(Collectors.toList());
    }
    boolean spotTaken(ClassSession c, String spotId) {
        return reservationsOf(c).stream().anyMatch(r -> holdsPlace(r) && spotId.equals(r.spot));
    }
    SpotDef spot(ClassSession c, String spotId) {
        if (c.layout == null || spotId == null) return null;
        return layouts.get(c.layout).spots.stream().filter(s -> s.id.equals(spotId)).findFirst().orElse(null);
    }
    int waitlistPosition(Reservation r) {
        if (!"waitlist".equals(r.type) || !active(r)) return 0;
        List<Reservation> w = waitlist(classes.get(r.classId));
        return w.indexOf(r) + 1;
    }

    String classStatus(ClassSession c) {
        if (c.isCancelled) return "Cancelled";
        if (bookedCount(c) < c.capacity) return "Open";
        if (c.waitlistCapacity <= 0) return "Class Full";
        return waitlist(c).size() < c.waitlistCapacity ? "Waitlist Only" : "Waitlist Full";
    }

    ZonedDateTime bookingStart(ClassSession c) { return c.start.minusDays(locationOf(c).bookingWindowDays); }
    ZonedDateTime checkInStart(ClassSession c) { return c.start.minusMinutes(locationOf(c).checkInOpensMinutes); }
    ZonedDateTime checkInEnd(ClassSession c) { return c.start.plusMinutes(locationOf(c).checkInClosesMinutes); }
    boolean inCheckInWindow(ClassSession c) {
        ZonedDateTime n = now();
        return !n.isBefore(checkInStart(c)) && n.isBefore(checkInEnd(c));
    }

    /** Late-cancel rule: inside the location's late-cancel window before the start, unless overridden, for a paid place. */
    boolean isPenaltyCancel(Reservation r) {
        ClassSession c = classes.get(r.classId);
        if (c.isLateCancelOverridden || c.isCancelled || "waitlist".equals(r.type) || !holdsPlace(r)) return false;
        if (r.payment == null || "free".equals(r.payment)) return false;
        return now().isAfter(c.start.minusMinutes(locationOf(c).lateCancelMinutes));
    }

    String penaltyMessage(Reservation r) {
        ClassSession c = classes.get(r.classId);
        Location l = locationOf(c);
        long hours = l.lateCancelMinutes / 60;
        if (!isPenaltyCancel(r)) return "You can cancel this reservation free of charge until " + hours + " hours before class.";
        if (r.payment.startsWith("credit-")) return "This is a late cancellation (less than " + hours + " hours before class): the credit used will not be returned.";
        return "This is a late cancellation (less than " + hours + " hours before class): a late-cancel fee of $"
                + money(l.lateCancelFee == null ? 0 : l.lateCancelFee) + " will be charged to your account.";
    }

    // ------------------------------------------------------------------ payment options

    boolean creditUsable(Credit c, ClassSession cls, boolean guest) {
        if (c.creditsTotal - c.creditsUsed <= 0) return false;
        if (c.expiration != null && !c.expiration.isAfter(now())) return false;
        if (guest && !c.validForGuests) return false;
        if (!c.locations.isEmpty() && !c.locations.contains(cls.location)) return false;
        return c.classTags.isEmpty() || c.classTags.stream().anyMatch(typeOf(cls).tags::contains);
    }

    boolean membershipActive(Membership m) {
        if ("Active".equals(m.status)) return true;
        return "Cancelled".equals(m.status) && m.endDate != null && m.endDate.isAfter(now());
    }

    boolean membershipUsable(Membership m, ClassSession cls, boolean guest) {
        if (!membershipActive(m)) return false;
        if (m.endDate != null && !m.endDate.isAfter(cls.start)) return false;
        if (!m.locations.isEmpty() && !m.locations.contains(cls.location)) return false;
        if (!m.classTags.isEmpty() && m.classTags.stream().noneMatch(typeOf(cls).tags::contains)) return false;
        if (guest) return m.guestUsageLimit != null && m.guestUsedThisCycle < m.guestUsageLimit;
        return m.usageLimit == null || m.usedThisCycle < m.usageLimit;
    }

    /** Payment option ids: "credit-<credit id>" or "membership-<membership id>". */
    List<String> paymentOptions(Account a, ClassSession cls, boolean guest) {
        List<String> out = new ArrayList<>();
        for (Membership m : memberships.values()) if (m.account.equals(a.id) && membershipUsable(m, cls, guest)) out.add("membership-" + m.id);
        for (Credit c : credits.values()) if (c.account.equals(a.id) && creditUsable(c, cls, guest)) out.add("credit-" + c.id);
        return out;
    }

    // ------------------------------------------------------------------ carts

    Cart cart(String accountId, String locationId, String reservationId) {
        for (Cart c : carts.values())
            if (c.account.equals(accountId) && c.location.equals(locationId) && Objects.equals(c.reservation, reservationId)) return c;
        Cart c = new Cart();
        c.id = newId(); c.account = accountId; c.location = locationId; c.reservation = reservationId;
        carts.put(c.id, c);
        return c;
    }

    Product productOfListing(String listingId) {
        if (listingId == null) return null;
        Product p = products.get(listingId);
        if (p != null) return p;
        for (Product x : products.values()) for (Variant v : x.variants) if (v.id.equals(listingId)) return x;
        return null;
    }

    Variant variant(Product p, String id) {
        if (p == null || id == null) return null;
        return p.variants.stream().filter(v -> v.id.equals(id)).findFirst().orElse(null);
    }

    static boolean taxable(Product p) { return !p.productType.contains("giftcard"); }
    static boolean physical(Product p) { return List.of("accessories", "clothing", "water", "foodandbeverage", "rentals", "physicalgiftcard", "physicalcreditgiftcard").contains(p.productType); }
    static double round(double v) { return Math.round(v * 100.0) / 100.0; }
    static String money(double v) { return String.format(java.util.Locale.US, "%.2f", round(v)); }

    double priceOf(Line l) {
        Product p = products.get(l.productId);
        return p.price;
    }

    /** Totals of a cart: per-line discount share and tax, then the cart sums. */
    static final class Totals {
        double subtotal, discount, tax, total;
        final Map<String, double[]> lines = new LinkedHashMap<>(); // line id -> {unit, unitIncl, lineSub, lineSubIncl, discount, tax}
        final List<Object[]> discountRows = new ArrayList<>(); // {Discount, amount}
    }

    Totals totals(Cart cart) {
        Totals t = new Totals();
        double rate = taxRate(cart.location);
        Map<String, Double> lineDiscount = new LinkedHashMap<>();
        for (Line l : cart.lines) { t.subtotal += priceOf(l) * l.quantity; lineDiscount.put(l.id, 0.0); }
        for (String code : cart.discountCodes) {
            Discount d = discounts.get(code);
            if (d == null) continue;
            double eligible = 0;
            for (Line l : cart.lines) if (discountApplies(d, products.get(l.productId))) eligible += priceOf(l) * l.quantity - lineDiscount.get(l.id);
            if (eligible <= 0) { t.discountRows.add(new Object[]{d, 0.0}); continue; }
            double amount = d.percent != null ? eligible * d.percent / 100.0 : Math.min(d.amount == null ? 0 : d.amount, eligible);
            amount = round(amount);
            for (Line l : cart.lines) {
                if (!discountApplies(d, products.get(l.productId))) continue;
                double base = priceOf(l) * l.quantity - lineDiscount.get(l.id);
                lineDiscount.put(l.id, lineDiscount.get(l.id) + amount * base / eligible);
            }
            t.discount += amount;
            t.discountRows.add(new Object[]{d, amount});
        }
        for (Line l : cart.lines) {
            Product p = products.get(l.productId);
            double unit = priceOf(l), r = taxable(p) ? rate : 0;
            double sub = unit * l.quantity, disc = lineDiscount.get(l.id), tax = round((sub - disc) * r);
            t.tax += tax;
            t.lines.put(l.id, new double[]{round(unit), round(unit * (1 + r)), round(sub), round(sub * (1 + r)), round(disc), tax});
        }
        t.subtotal = round(t.subtotal);
        t.discount = round(t.discount);
        t.tax = round(t.tax);
        t.total = round(Math.max(0, t.subtotal - t.discount + t.tax));
        return t;
    }

    boolean discountApplies(Discount d, Product p) {
        return d.productTypes.isEmpty() ? !p.productType.contains("giftcard") : d.productTypes.contains(p.productType);
    }

    double taxRate(String locationId) { Location l = locations.get(locationId); return l == null || l.taxRate == null ? 0 : l.taxRate; }

    /** Agreements a product asks to sign before purchase. */
    List<Agreement> preAgreements(Product p) {
        return p.agreements.stream().map(agreements::get).filter(a -> a != null && !a.postPurchase).collect(Collectors.toList());
    }
    List<Agreement> postAgreements(Product p) {
        return p.agreements.stream().map(agreements::get).filter(a -> a != null && a.postPurchase).collect(Collectors.toList());
    }

    boolean signed(Agreement a, Cart cart, Line l) {
        return signatures.values().stream().anyMatch(s -> s.agreement.equals(a.id) && s.account.equals(cart.account)
                && (l.id.equals(s.cartLine) || (s.cartLine == null && l.productId.equals(s.product))));
    }

    int requiredAgreements(Cart cart, Line l) { return preAgreements(products.get(l.productId)).size(); }
    int signedAgreements(Cart cart, Line l) {
        return (int) preAgreements(products.get(l.productId)).stream().filter(a -> signed(a, cart, l)).count();
    }

    /** The transaction an after-purchase signature belongs to: the membership's first listed (current) billing cycle, or the credit. */
    String transactionId(AsyncSignature s) {
        if (s.membership != null && memberships.containsKey(s.membership)) return memberships.get(s.membership).cycles.get(0).id;
        return s.credit;
    }

    double balance(Account a) { return round(a.accountBalance); }
}
