// Stand-in for the studio's backend server, for running the app and its tests on this machine: the
// account side of the API — tenant config, theme, app versions, countries, sign-up, account read /
// PATCH / delete, password change, communication preferences, gift-card redeem, profile image,
// saved cards, achievements, CSAT, tracking consent, gamification tiles and ads.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubs.server.Http.ApiError;
import stubs.server.Http.Auth;
import stubs.server.Http.FormErrors;
import stubs.server.Http.Js;
import stubs.server.Http.Part;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Http.Route;
import stubs.server.Model.*;

final class AccountApi {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] TEXT_FIELDS = {"first_name", "last_name", "email", "phone_number", "birth_date", "pronouns",
            "country", "address_line_one", "address_line_two", "address_line_three", "city", "state_province", "postal_code",
            "address_sorting_code", "emergency_contact_name", "emergency_contact_relationship", "emergency_contact_email",
            "emergency_contact_phone", "gender", "company_name", "email_opt_in_copy", "sms_opt_in_copy"};

    private final BackendServer server;

    AccountApi(BackendServer server) { this.server = server; }

    private State st() { return server.state(); }
    private Views v() { return server.views(); }

    void register(List<Route> r) {
        r.add(new Route("GET", "config", Auth.OPTIONAL, q -> Res.json(st().config)));
        r.add(new Route("GET", "theme", Auth.OPTIONAL, q -> Res.json(st().theme)));
        r.add(new Route("GET", "app_version_metadatas", Auth.OPTIONAL, q -> Res.json(Js.obj("results", st().appVersions))));
        r.add(new Route("GET", "countries", Auth.OPTIONAL, this::countries));
        r.add(new Route("GET", "countries/{code}", Auth.OPTIONAL, q -> Res.json(v().country(st().need(st().countries, q.param(0).toUpperCase())))));
        r.add(new Route("POST", "me/account", Auth.OPTIONAL, this::signUp));
        r.add(new Route("GET", "me/account", Auth.REQUIRED, q -> Res.json(v().account(q.user))));
        r.add(new Route("PATCH", "me/account", Auth.REQUIRED, this::patchAccount));
        r.add(new Route("DELETE", "me/account", Auth.REQUIRED, this::deleteAccount));
        r.add(new Route("POST", "me/account/update_communications_preferences", Auth.REQUIRED, this::communications));
        r.add(new Route("POST", "me/account/redeem_giftcard", Auth.REQUIRED, this::redeemGiftCard));
        r.add(new Route("POST", "me/account/upload_profile_image", Auth.REQUIRED, this::uploadProfileImage));
        r.add(new Route("GET", "me/achievements", Auth.REQUIRED, this::achievements));
        r.add(new Route("GET", "me/credit_cards", Auth.REQUIRED, q -> Res.json(Js.obj("results",
                Js.arr(myCards(q.user), c -> v().card(c))))));
        r.add(new Route("POST", "me/credit_cards", Auth.REQUIRED, this::addCard));
        r.add(new Route("GET", "me/credit_cards/{id}", Auth.REQUIRED, q -> Res.json(v().card(myCard(q)))));
        r.add(new Route("PATCH", "me/credit_cards/{id}", Auth.REQUIRED, this::editCard));
        r.add(new Route("DELETE", "me/credit_cards/{id}", Auth.REQUIRED, q -> { st().cards.remove(myCard(q).id); return Res.noContent(); }));
        r.add(new Route("GET", "feedback/show_csat", Auth.REQUIRED, this::showCsat));
        r.add(new Route("POST", "feedback/submit_csat", Auth.REQUIRED, this::submitCsat));
        r.add(new Route("GET", "tracking-consent-copy/android", Auth.OPTIONAL, q -> Res.json(Js.obj("data", st().trackingConsent))));
        r.add(new Route("POST", "tracking-consent-record/generate_logs", Auth.OPTIONAL, this::consent));
        r.add(new Route("POST", "mobile_homescreen_content", Auth.REQUIRED, this::gamification));
        r.add(new Route("POST", "mobile_dashboard_ads", Auth.REQUIRED, this::ads));
    }

    private Res countries(Req q) {
        List<JsonElement> all = st().countries.values().stream().map(v()::country).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 100)));
    }

    // ------------------------------------------------------------------ sign-up and account

    private Res signUp(Req q) {
        JsonObject b = q.json();
        FormErrors e = new FormErrors();
        Account a = new Account();
        a.id = st().newId();
        a.isWaiverSigned = false;
        a.isBalanceUsedForFees = true;
        String email = Js.str(b, "email");
        a.firstName = required(b, "first_name", e);
        a.lastName = required(b, "last_name", e);
        a.email = required(b, "email", e);
        String password = required(b, "password", e);
        if (email != null && !email.isBlank()) checkEmail(email.trim(), null, e);
        if (password != null) checkPassword(password, "password", e);
        a.password = password;
        a.email = email == null ? null : email.trim();
        a.phoneNumber = Js.str(b, "phone_number");
        a.pronouns = Js.str(b, "pronouns");
        a.birthDate = Js.str(b, "birth_date");
        checkBirthDate(a.birthDate, e);
        String home = Js.idOf(b, "home_location");
        if (home != null && !st().locations.containsKey(home)) e.field("home_location", "Select a valid location.");
        a.homeLocation = home != null ? home : st().locations.keySet().iterator().next();
        a.isMarketingAllowed = Boolean.TRUE.equals(Js.bool(b, "is_marketing_allowed"));
        a.isOptedInToSms = Boolean.TRUE.equals(Js.bool(b, "is_opted_in_to_sms"));
        a.isWaiverSigned = Boolean.TRUE.equals(Js.bool(b, "is_waiver_signed"));
        a.emailOptInCopy = Js.str(b, "email_opt_in_copy");
        a.smsOptInCopy = Js.str(b, "sms_opt_in_copy");
        if (a.isOptedInToSms && (a.phoneNumber == null || a.phoneNumber.isBlank()))
            e.field("phone_number", "A phone number is required to receive text messages.");
        e.throwIfAny();
        a.joinDatetime = st().now();
        st().accounts.put(a.id, a);
        return Res.json(201, Js.obj("token", server.auth.issueEphemeral(a.id)));
    }

    private Res patchAccount(Req q) {
        JsonObject b = q.json();
        Account a = q.user;
        FormErrors e = new FormErrors();
        boolean passwordChange = b.has("password") || b.has("new_password");
        String newPassword = Js.str(b, b.has("password") ? "password" : "new_password");
        if (passwordChange) {
            String current = Js.str(b, "current_password");
            if (current == null || current.isEmpty()) e.field("current_password", "This field is required.");
            else if (!current.equals(a.password)) e.field("current_password", "Your current password is incorrect.");
            if (newPassword == null || newPassword.isEmpty()) e.field("password", "This field is required.");
            else checkPassword(newPassword, "password", e);
            if (newPassword != null && newPassword.equals(current)) e.field("password", "The new password must differ from the current one.");
        }
        Map<String, String> text = new LinkedHashMap<>();
        for (String f : TEXT_FIELDS) if (b.has(f)) text.put(f, Js.str(b, f));
        for (String f : new String[]{"first_name", "last_name", "email"})
            if (text.containsKey(f) && (text.get(f) == null || text.get(f).isBlank())) e.field(f, "This field may not be blank.");
        if (text.get("email") != null && !text.get("email").isBlank()) checkEmail(text.get("email").trim(), a.id, e);
        if (text.containsKey("birth_date")) checkBirthDate(text.get("birth_date"), e);
        if (text.get("country") != null && !text.get("country").isEmpty() && !st().countries.containsKey(text.get("country").toUpperCase()))
            e.field("country", "Select a valid country.");
        if (text.get("emergency_contact_email") != null && !text.get("emergency_contact_email").isEmpty()
                && !EMAIL.matcher(text.get("emergency_contact_email")).matches())
            e.field("emergency_contact_email", "Enter a valid email address.");
        String home = b.has("home_location") ? Js.idOf(b, "home_location") : null;
        if (b.has("home_location") && (home == null || !st().locations.containsKey(home))) e.field("home_location", "Select a valid location.");
        Boolean sms = Js.bool(b, "is_opted_in_to_sms");
        String phone = text.containsKey("phone_number") ? text.get("phone_number") : a.phoneNumber;
        if (Boolean.TRUE.equals(sms) && (phone == null || phone.isBlank()))
            e.field("is_opted_in_to_sms", "Add a phone number to receive text messages.");
        e.throwIfAny();

        if (passwordChange) a.password = newPassword;
        text.forEach((k, val) -> setText(a, k, val == null ? null : val.trim()));
        if (home != null) a.homeLocation = home;
        if (b.has("is_marketing_allowed")) a.isMarketingAllowed = Boolean.TRUE.equals(Js.bool(b, "is_marketing_allowed"));
        if (sms != null) { a.isOptedInToSms = sms; a.shouldRepromptForSms = false; }
        if (b.has("is_balance_used_for_fees")) a.isBalanceUsedForFees = Boolean.TRUE.equals(Js.bool(b, "is_balance_used_for_fees"));
        if (b.has("is_waiver_signed")) a.isWaiverSigned = Boolean.TRUE.equals(Js.bool(b, "is_waiver_signed"));
        return Res.json(v().account(a));
    }

    private static void setText(Account a, String k, String val) {
        switch (k) {
            case "first_name": a.firstName = val; break;
            case "last_name": a.lastName = val; break;
            case "email": a.email = val; break;
            case "phone_number": a.phoneNumber = val; break;
            case "birth_date": a.birthDate = val == null || val.isEmpty() ? null : val; break;
            case "pronouns": a.pronouns = val; break;
            case "country": a.country = val == null || val.isEmpty() ? null : val.toUpperCase(); break;
            case "address_line_one": a.addressLineOne = val; break;
            case "address_line_two": a.addressLineTwo = val; break;
            case "address_line_three": a.addressLineThree = val; break;
            case "city": a.city = val; break;
            case "state_province": a.stateProvince = val; break;
            case "postal_code": a.postalCode = val; break;
            case "address_sorting_code": a.addressSortingCode = val; break;
            case "emergency_contact_name": a.emergencyContactName = val; break;
            case "emergency_contact_relationship": a.emergencyContactRelationship = val; break;
            case "emergency_contact_email": a.emergencyContactEmail = val; break;
            case "emergency_contact_phone": a.emergencyContactPhone = val; break;
            case "gender": a.gender = val; break;
            case "company_name": a.companyName = val; break;
            case "email_opt_in_copy": a.emailOptInCopy = val; break;
            case "sms_opt_in_copy": a.smsOptInCopy = val; break;
            default: break;
        }
    }

    private Res deleteAccount(Req q) {
        JsonObject b = q.json();
        String pw = Js.str(b, "current_password");
        if (pw == null || pw.isEmpty()) throw new FormErrors().field("current_password", "This field is required.").error();
        if (!pw.equals(q.user.password)) throw new FormErrors().field("current_password", "The password is incorrect.").error();
        String id = q.user.id;
        State s = st();
        s.accounts.remove(id);
        s.cards.values().removeIf(c -> c.account.equals(id));
        s.carts.values().removeIf(c -> c.account.equals(id));
        s.reservations.values().stream().filter(r -> r.account.equals(id) && State.active(r)).forEach(r -> r.status = "Standard Cancel");
        server.auth.revokeAccount(id);
        return Res.noContent();
    }

    private Res communications(Req q) {
        JsonObject attrs = Js.o(Js.o(q.json(), "data"), "attributes");
        FormErrors e = new FormErrors();
        if (attrs == null) throw e.nonField("Expected {\"data\": {\"attributes\": {...}}}.").error();
        String type = Js.str(attrs, "marketing_type");
        Boolean value = Js.bool(attrs, "opt_in_value");
        String phone = Js.str(attrs, "phone_number");
        Account a = q.user;
        if (value == null) e.field("is_opted_in_to_sms", "opt_in_value is required.");
        if (!"sms".equals(type) && !"email".equals(type)) e.nonField("marketing_type must be \"sms\" or \"email\".");
        String effectivePhone = phone != null && !phone.isBlank() ? phone : a.phoneNumber;
        if ("sms".equals(type) && Boolean.TRUE.equals(value) && (effectivePhone == null || effectivePhone.isBlank()))
            e.field("phone_number", "A phone number is required to receive text messages.");
        e.throwIfAny();
        if ("sms".equals(type)) {
            a.isOptedInToSms = value;
            if (phone != null && !phone.isBlank()) a.phoneNumber = phone;
            a.smsOptInCopy = Js.str(attrs, "opt_in_copy");
            a.shouldRepromptForSms = false;
        } else {
            a.isMarketingAllowed = value;
            a.emailOptInCopy = Js.str(attrs, "opt_in_copy");
        }
        return Res.json(v().account(a));
    }

    private Res redeemGiftCard(Req q) {
        String code = Js.str(q.json(), "redemption_code");
        FormErrors e = new FormErrors("redemption_code");
        if (code == null || code.isBlank()) throw e.field("redemption_code", "This field is required.").error();
        GiftCard g = st().giftCards.get(code.trim().toUpperCase());
        if (g == null) throw e.field("redemption_code", "This gift card code is not valid.").error();
        if (g.redeemedBy != null) throw e.field("redemption_code", "This gift card has already been redeemed.").error();
        g.redeemedBy = q.user.id;
        q.user.accountBalance = State.round(q.user.accountBalance + g.amount);
        return Res.noContent();
    }

    private Res uploadProfileImage(Req q) {
        Map<String, Part> parts = q.multipart();
        Part p = parts.get("profile_image_file");
        if (p == null) for (Part x : parts.values()) if (x.name.startsWith("profile_image_file")) p = x;
        if (p == null || p.data.length == 0) throw FormErrors.single("Choose an image to upload.");
        String ext = imageType(p.data);
        if (ext == null) throw FormErrors.single("ex_invalid_file");
        State s = st();
        String name = "profile-" + q.user.id + "-" + s.newId() + "." + ext;
        s.uploads.put(name, p.data);
        s.uploadTypes.put(name, "image/" + ("jpg".equals(ext) ? "jpeg" : ext));
        q.user.profileImage = s.base + "uploads/" + name;
        return Res.json(v().account(q.user));
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8) return "jpg";
        if (d.length > 8 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "png";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') return "webp";
        return null;
    }

    private Res achievements(Req q) {
        State s = st();
        List<ClassSession> done = s.reservations.values().stream()
                .filter(r -> r.account.equals(q.user.id) && "Check In".equals(r.status) && s.classes.get(r.classId).start.isBefore(s.now()))
                .map(r -> s.classes.get(r.classId)).collect(Collectors.toList());
        Set<String> instructors = new LinkedHashSet<>();
        Map<String, Integer> visits = new LinkedHashMap<>();
        for (ClassSession c : done) { instructors.addAll(c.instructors); visits.merge(c.location, 1, Integer::sum); }
        String most = visits.entrySet().stream().max(Map.Entry.comparingByValue()).map(x -> s.locations.get(x.getKey()).name).orElse(null);
        return Res.json(Js.obj("classes_completed", done.size(), "instructors_taken", instructors.size(),
                "member_since", State.iso(q.user.joinDatetime), "most_visited_studio", most,
                "number_of_studios_visited", visits.size()));
    }

    // ------------------------------------------------------------------ saved cards

    private List<Card> myCards(Account a) {
        return st().cards.values().stream().filter(c -> c.account.equals(a.id)).collect(Collectors.toList());
    }

    private Card myCard(Req q) {
        Card c = st().cards.get(q.param(0));
        if (c == null || !c.account.equals(q.user.id)) throw ApiError.notFound();
        return c;
    }

    private Res addCard(Req q) {
        JsonObject b = q.json();
        FormErrors e = new FormErrors("ccv", "expiration_month", "expiration_year", "number", "name", "postal_code", "usage_location");
        String number = digits(Js.str(b, "number")), ccv = Js.str(b, "ccv"), ref = Js.str(b, "partner_reference");
        String name = required(b, "name", e), postal = required(b, "postal_code", e);
        String month = Js.str(b, "expiration_month"), year = Js.str(b, "expiration_year");
        String usage = Js.str(b, "usage_location");
        checkExpiry(month, year, e);
        if (usage == null || !st().locations.containsKey(usage)) e.field("usage_location", "Select a valid location.");
        boolean viaIntent = ref != null && !ref.isEmpty();
        if (viaIntent) {
            if (number.length() < 4) e.field("number", "Enter the last four digits of the card.");
        } else {
            if (number.length() < 13 || number.length() > 19 || !luhn(number)) e.field("number", "Enter a valid card number.");
            if (ccv != null && !ccv.matches("\\d{3,4}")) e.field("ccv", "Enter a valid security code.");
        }
        e.throwIfAny();
        String lastFour = number.substring(number.length() - 4);
        if (viaIntent) {
            // the card was set up through a setup intent: the processor says whether it went through
            JsonObject intent = st().setupIntents.stream().filter(i -> ref.equals(Js.str(i, "id"))).findFirst().orElse(null);
            if (intent == null) throw e.field("number", "The card setup could not be found.").error();
            CardProcessor.Result r = server.cards().charge(new CardProcessor.Charge("setup_intent", q.user.id, null, lastFour, 0));
            if (!r.approved) throw e.field("number", r.message).nonField(r.message).error();
        }
        Card c = new Card();
        c.id = st().newId(); c.account = q.user.id; c.name = name.trim(); c.postalCode = postal.trim();
        c.cardType = Js.str(b, "card_type") != null && !Js.str(b, "card_type").isBlank() ? Js.str(b, "card_type") : brand(number);
        c.lastFour = lastFour; c.expirationMonth = month; c.expirationYear = year.length() == 2 ? "20" + year : year;
        c.country = q.user.country;
        c.usageLocations = new ArrayList<>(List.of(usage));
        st().cards.put(c.id, c);
        return Res.json(201, v().card(c));
    }

    private Res editCard(Req q) {
        Card c = myCard(q);
        JsonObject b = q.json();
        FormErrors e = new FormErrors("name", "postal_code");
        if (!c.isEditable) throw e.nonField("This card cannot be edited.").error();
        String name = Js.str(b, "name"), postal = Js.str(b, "postal_code");
        if (b.has("name") && (name == null || name.isBlank())) e.field("name", "This field may not be blank.");
        if (b.has("postal_code") && (postal == null || postal.isBlank())) e.field("postal_code", "This field may not be blank.");
        e.throwIfAny();
        if (name != null) c.name = name.trim();
        if (postal != null) c.postalCode = postal.trim();
        return Res.json(v().card(c));
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static boolean luhn(String n) {
        int sum = 0;
        boolean dbl = false;
        for (int i = n.length() - 1; i >= 0; i--) {
            int d = n.charAt(i) - '0';
            if (dbl) { d *= 2; if (d > 9) d -= 9; }
            sum += d; dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    static String brand(String n) {
        if (n.startsWith("4")) return "Visa";
        if (n.matches("^5[1-5].*") || n.matches("^2[2-7].*")) return "MasterCard";
        if (n.startsWith("34") || n.startsWith("37")) return "American Express";
        if (n.startsWith("6011") || n.startsWith("65")) return "Discover";
        return "Other";
    }

    static void checkExpiry(String month, String year, FormErrors e) {
        int m, y;
        try { m = Integer.parseInt(month == null ? "" : month.trim()); } catch (NumberFormatException x) { e.field("expiration_month", "Enter a valid month."); return; }
        try { y = Integer.parseInt(year == null ? "" : year.trim()); } catch (NumberFormatException x) { e.field("expiration_year", "Enter a valid year."); return; }
        if (m < 1 || m > 12) { e.field("expiration_month", "Enter a valid month."); return; }
        if (y < 100) y += 2000;
        if (YearMonth.of(y, m).isBefore(YearMonth.now())) e.field("expiration_year", "This card has expired.");
    }

    // ------------------------------------------------------------------ CSAT and tracking consent

    private Res showCsat(Req q) {
        String name = q.q("instructor_name");
        if (name == null) throw FormErrors.single("instructor_name is required.");
        boolean enabled = Boolean.TRUE.equals(Js.bool(st().config, "is_mobile_csat_enabled"));
        boolean pending = st().csatPending.stream().anyMatch(p -> p.account.equals(q.user.id) && p.instructorName.equalsIgnoreCase(name.trim()));
        return Res.json(Js.obj("should_complete_survey", enabled && pending));
    }

    private Res submitCsat(Req q) {
        JsonObject b = q.json();
        FormErrors e = new FormErrors("rating", "instructor_name");
        int rating = -1;
        try { rating = b.get("rating").getAsInt(); } catch (RuntimeException x) { e.field("rating", "A rating from 1 to 5 is required."); }
        if (rating != -1 && (rating < 1 || rating > 5)) e.field("rating", "A rating from 1 to 5 is required.");
        String instructor = Js.str(b, "instructor_name");
        if (instructor == null || instructor.isBlank()) e.field("instructor_name", "This field is required.");
        e.throwIfAny();
        b.addProperty("account", q.user.id);
        b.addProperty("submitted_at", State.iso(st().now()));
        st().csatSubmitted.add(b);
        st().csatPending.removeIf(p -> p.account.equals(q.user.id) && p.instructorName.equalsIgnoreCase(instructor.trim()));
        return Res.noContent();
    }

    private Res consent(Req q) {
        JsonObject b = q.json();
        FormErrors e = new FormErrors("device_id", "version", "tracking_choices");
        if (Js.str(b, "device_id") == null || Js.str(b, "device_id").isBlank()) e.field("device_id", "This field is required.");
        String version = Js.str(b, "version"), current = Js.str(st().trackingConsent, "version");
        if (version == null) e.field("version", "This field is required.");
        else if (!version.equals(current)) e.field("version", "This consent copy version is out of date; the current one is " + current + ".");
        JsonObject choices = Js.o(b, "tracking_choices");
        if (choices == null) e.field("tracking_choices", "This field is required.");
        else for (String k : new String[]{"essential", "performance"}) {
            String c = Js.str(choices, k);
            if (!"opt-in".equals(c) && !"opt-out".equals(c)) e.field("tracking_choices", k + " must be \"opt-in\" or \"opt-out\".");
        }
        e.throwIfAny();
        b.addProperty("account", q.user == null ? null : q.user.id);
        b.addProperty("recorded_at", State.iso(st().now()));
        st().consentLogs.add(b);
        return Res.noContent();
    }

    // ------------------------------------------------------------------ home screen

    private void checkUser(Req q, JsonObject b) {
        String userId = Js.str(b, "user_id");
        if (userId != null && !userId.isEmpty() && !userId.equals(q.user.id))
            throw new FormErrors("user_id").field("user_id", "user_id does not match the signed-in account.").error();
    }

    private Res gamification(Req q) {
        JsonObject b = q.json();
        checkUser(q, b);
        State s = st();
        long completed = s.reservations.values().stream().filter(r -> r.account.equals(q.user.id) && "Check In".equals(r.status)
                && s.classes.get(r.classId).start.isBefore(s.now())).count();
        long upcoming = s.reservations.values().stream().filter(r -> r.account.equals(q.user.id) && State.holdsPlace(r)
                && s.classes.get(r.classId).start.isAfter(s.now())).count();
        JsonObject g = s.gamification;
        int goal = g.get("goal").getAsInt();
        Map<String, String> vars = Map.of("{first_name}", q.user.firstName == null ? "" : q.user.firstName,
                "{classes_completed}", String.valueOf(completed), "{upcoming}", String.valueOf(upcoming),
                "{goal}", String.valueOf(goal), "{remaining}", String.valueOf(Math.max(0, goal - completed)));
        JsonArray tiles = new JsonArray();
        for (JsonElement t : g.getAsJsonArray("tiles")) {
            JsonArray comps = new JsonArray();
            for (JsonElement ce : t.getAsJsonObject().getAsJsonArray("components")) {
                JsonObject c = fill(ce, vars).getAsJsonObject();
                String kind = Js.str(c, "component");
                if ("progress_bar".equals(kind)) {
                    c.add("progress", Js.obj("progress_primary", (float) Math.min(1.0, completed / (double) goal),
                            "progress_secondary", (float) Math.min(1.0, (completed + upcoming) / (double) goal)));
                }
                if ("badges".equals(kind)) {
                    JsonArray badges = new JsonArray();
                    for (JsonElement be : c.getAsJsonArray("badges")) {
                        JsonObject bo = be.getAsJsonObject();
                        int threshold = bo.has("threshold") ? bo.get("threshold").getAsInt() : 0;
                        badges.add(Js.obj("text", Js.str(bo, "text"), "status", completed >= threshold ? "earned" : "locked"));
                    }
                    c.add("badges", badges);
                }
                for (String k : new String[]{"component_row", "content", "progress", "action", "badges"}) if (!c.has(k)) c.add(k, null);
                comps.add(c);
            }
            tiles.add(Js.obj("components", comps));
        }
        return Res.json(Js.obj("data", Js.arr(Js.obj("app_id", Js.str(g, "app_id"), "medium", Js.str(g, "medium"), "tiles_carousel", tiles))));
    }

    private static JsonElement fill(JsonElement e, Map<String, String> vars) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), fill(x.getValue(), vars)));
            return o;
        }
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); e.getAsJsonArray().forEach(x -> a.add(fill(x, vars))); return a; }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            for (Map.Entry<String, String> v : vars.entrySet()) s = s.replace(v.getKey(), v.getValue());
            return new com.google.gson.JsonPrimitive(s);
        }
        return e;
    }

    private Res ads(Req q) {
        checkUser(q, q.json());
        JsonArray cards = new JsonArray();
        for (JsonElement a : st().ads) {
            JsonObject ad = a.getAsJsonObject();
            String loc = Js.str(ad, "location");
            if (loc != null && !loc.equals(q.user.homeLocation)) continue;
            cards.add(Js.obj("image_url", Js.str(ad, "image_url"), "redirect_url", Js.str(ad, "redirect_url")));
        }
        if (cards.size() == 0) return Res.noContent();
        return Res.json(Js.obj("primary_cards", cards));
    }

    // ------------------------------------------------------------------ validation helpers

    static String required(JsonObject b, String key, FormErrors e) {
        String v = Js.str(b, key);
        if (v == null || v.isBlank()) { e.field(key, "This field is required."); return null; }
        return v;
    }

    private void checkEmail(String email, String selfId, FormErrors e) {
        if (!EMAIL.matcher(email).matches()) { e.field("email", "Enter a valid email address."); return; }
        for (Account a : st().accounts.values())
            if (a.email != null && a.email.equalsIgnoreCase(email) && !a.id.equals(selfId)) { e.field("email", "An account with this email already exists."); return; }
    }

    static void checkPassword(String pw, String field, FormErrors e) {
        if (pw.length() < 8) e.field(field, "This password is too short. It must contain at least 8 characters.");
        if (pw.matches("\\d+")) e.field(field, "This password is entirely numeric.");
    }

    private static void checkBirthDate(String d, FormErrors e) {
        if (d == null || d.isEmpty()) return;
        try {
            if (LocalDate.parse(d).isAfter(LocalDate.now())) e.field("birth_date", "The birth date cannot be in the future.");
        } catch (DateTimeParseException x) {
            e.field("birth_date", "Date has wrong format. Use YYYY-MM-DD.");
        }
    }
}
