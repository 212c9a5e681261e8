// Stand-in for the studio's backend server, for running the app and its tests on this machine:
// turns the in-memory state into the JSON shapes the app reads (every key present, lists never null).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.Http.Js;
import stubs.server.Model.*;

import static stubs.server.State.iso;
import static stubs.server.State.money;
import static stubs.server.State.round;

/**
 * Builds the Gson objects and arrays the app reads from the records in one shared State, reading
 * that State on every call and keeping nothing of its own. Larger views are put together from
 * smaller ones: a reservation embeds its class through classJson, which embeds its location and
 * region, and a payment option embeds a credit or membership view. location asks region for its
 * view without locations, while region lists its locations through location, so the nesting stops
 * after one level. Expiry, upcoming status, cancellability and the next booking window are judged
 * against the State's clock, s.now().
 */
final class Views {
    private final State s;

    Views(State s) { this.s = s; }

    // ------------------------------------------------------------------ places

    JsonArray address(String l1, String l2, String city, String state, String postal, String country) {
        List<String> lines = new ArrayList<>();
        if (l1 != null && !l1.isEmpty()) lines.add(l1);
        if (l2 != null && !l2.isEmpty()) lines.add(l2);
        String cityLine = ((city == null ? "" : city) + (state == null ? "" : ", " + state) + (postal == null ? "" : " " + postal)).trim();
        if (!cityLine.isEmpty()) lines.add(cityLine);
        if (country != null && s.countries.containsKey(country)) lines.add(s.countries.get(country).name);
        return Js.arr(lines);
    }

    JsonObject location(Location l) { return location(l, true); }

    JsonObject location(Location l, boolean withRegion) {
        if (l == null) return null;
        return Js.obj("id", l.id, "name", l.name,
                "formatted_address", address(l.addressLineOne, l.addressLineTwo, l.city, l.stateProvince, l.postalCode, l.country),
                "address_line_one", l.addressLineOne, "address_line_two", l.addressLineTwo, "city", l.city,
                "description", l.description, "email", l.email, "payment_gateway_type", l.paymentGatewayType,
                "phone_number", l.phoneNumber, "postal_code", l.postalCode, "state_province", l.stateProvince,
                "region", withRegion ? region(s.regionOf(l), false) : null, "timezone", l.timezone,
                "is_newsletter_subscription_pre_checked", l.isNewsletterSubscriptionPreChecked,
                "geo_check_in_distance", l.geoCheckInDistance, "latitude", l.latitude, "longitude", l.longitude,
                "gate_geo_check_in_by_distance", l.gateGeoCheckInByDistance);
    }

    JsonObject region(Region r, boolean withLocations) {
        if (r == null) return null;
        JsonArray locs = null;
        if (withLocations) {
            locs = new JsonArray();
            for (Location l : s.locations.values()) if (l.region.equals(r.id)) locs.add(location(l));
        }
        return Js.obj("id", r.id, "name", r.name, "locations", locs);
    }

    JsonObject country(Country c) {
        return Js.obj("iso_3166_1_a2", c.code, "printable_name", c.name,
                "address_format", Js.obj("address_fields", Js.arr(c.fields, f -> Js.obj("field", f.field, "label", f.label))));
    }

    // ------------------------------------------------------------------ classes

    JsonObject tag(Tag t) { return Js.obj("id", t.id, "name", t.name, "slug", t.slug); }

    JsonObject classType(ClassType t) {
        return Js.obj("id", t.id, "description", t.description, "duration", t.duration,
                "duration_formatted", t.duration + " min", "name", t.name, "is_live_stream", t.isLiveStream);
    }

    JsonObject instructor(Instructor i) {
        return Js.obj("id", i.id, "bio", i.bio, "name", i.name,
                "photo_urls", Js.obj("large_url", i.photo, "thumbnail_url", i.photo == null ? null : i.photo + "?w=96&h=96"),
                "instagram_handle", i.instagramHandle,
                "instagram_url", i.instagramHandle == null ? null : "https://instagram.example/" + i.instagramHandle.replace("@", ""),
                "spotify_url", i.spotifyUrl);
    }

    JsonObject spot(ClassSession c, SpotDef d, String mySpot) {
        if (d == null) return null;
        return Js.obj("id", d.id, "name", d.name, "is_available", !s.spotTaken(c, d.id) || d.id.equals(mySpot),
                "is_primary", d.isPrimary, "x_position", d.x, "y_position", d.y,
                "description", d.description == null ? "" : d.description);
    }

    JsonObject classJson(ClassSession c, Account viewer) {
        Location loc = s.locationOf(c);
        List<Reservation> mine = viewer == null ? List.of()
                : s.reservationsOf(c).stream().filter(r -> r.account.equals(viewer.id) && State.active(r)).collect(Collectors.toList());
        int booked = s.bookedCount(c);
        int available = Math.max(0, c.capacity - booked);
        int waitlistCount = s.waitlist(c).size();
        JsonObject layout = null;
        int primaryFree = 0, secondaryFree = 0;
        if (c.layout != null) {
            Layout l = s.layouts.get(c.layout);
            JsonArray spots = new JsonArray();
            for (SpotDef d : l.spots) {
                spots.add(spot(c, d, null));
                if (!s.spotTaken(c, d.id)) { if (d.isPrimary) primaryFree++; else secondaryFree++; }
            }
            layout = Js.obj("id", l.id, "name", l.name, "spots", spots);
        } else {
            primaryFree = available;
        }
        if (available == 0) { primaryFree = 0; secondaryFree = 0; }
        JsonArray tagsJson = Js.arr(s.typeOf(c).tags, t -> tag(s.tags.get(t)));
        return Js.obj("id", c.id, "available_spot_count", available,
                "booking_start_datetime", iso(s.bookingStart(c)), "is_free_class", c.isFree, "capacity", c.capacity,
                "class_tags", tagsJson, "class_type", classType(s.typeOf(c)),
                "classroom_name", s.classrooms.get(c.classroom).name,
                "geo_check_in_end_datetime", iso(s.checkInEnd(c)), "geo_check_in_start_datetime", iso(s.checkInStart(c)),
                "instructors", Js.arr(c.instructors, i -> instructor(s.instructors.get(i))),
                "is_cancelled", c.isCancelled, "is_remaining_spot_count_public", true,
                "is_user_guest_reserved", mine.stream().anyMatch(r -> !r.isBookedForMe),
                "is_user_reserved", mine.stream().anyMatch(r -> r.isBookedForMe && State.holdsPlace(r)),
                "is_user_waitlisted", mine.stream().anyMatch(r -> r.isBookedForMe && "waitlist".equals(r.type)),
                "layout_format", c.layout != null ? "pick-a-spot" : "first-come-first-serve",
                "location", location(loc), "name", s.className(c), "should_show_studio_address", true,
                "start_date", c.start.toLocalDate().toString(),
                "start_time", c.start.toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss")),
                "start_datetime", iso(c.start),
                "spot_options", Js.obj("primary_availability", primaryFree, "secondary_availability", secondaryFree,
                        "standby_availability", 0, "waitlist_availability", Math.max(0, c.waitlistCapacity - waitlistCount)),
                "status", s.classStatus(c), "waitlist_count", waitlistCount,
                "reservations", Js.arr(mine, r -> Js.obj("id", r.id, "is_booked_for_me", r.isBookedForMe)),
                "layout", layout, "in_live_stream_window", false, "is_late_cancel_overridden", c.isLateCancelOverridden);
    }

    // ------------------------------------------------------------------ credits, memberships, payment options

    JsonObject credit(Credit c) {
        boolean expired = c.expiration != null && !c.expiration.isAfter(s.now());
        return Js.obj("credits_remaining", c.creditsTotal - c.creditsUsed, "credits_total", c.creditsTotal,
                "credits_used", c.creditsUsed, "expiration_datetime", iso(c.expiration), "id", c.id,
                "is_expired", expired, "is_valid_for_guests", c.validForGuests, "name", c.name);
    }

    JsonObject membership(Membership m) {
        Cycle cur = s.currentCycle(m);
        Product p = m.productId == null ? null : s.products.get(m.productId);
        JsonArray sigs = new JsonArray();
        for (AsyncSignature a : s.asyncSignatures.values()) {
            if (!m.id.equals(a.membership)) continue;
            Agreement ag = s.agreements.get(a.agreement);
            Location l = s.locations.get(a.location != null ? a.location : m.purchaseLocation);
            sigs.add(Js.obj("purchase_agreement_signature_id", a.id,
                    "purchase_agreement_signature_url", a.signed ? s.base + "agreements/signatures/" + a.id + ".html" : null,
                    "fulfillment_location", l == null ? "" : l.name, "name", ag.name, "is_signed", a.signed,
                    "signed_datetime", iso(a.signedAt), "product_name", p == null ? m.name : p.name));
        }
        Integer remainingCommitment = null;
        String commitmentEnd = null;
        if (m.commitmentLength != null && m.commitmentLength > 0) {
            remainingCommitment = Math.max(0, m.commitmentLength - m.cycles.size() + 1);
            commitmentEnd = State.date(m.startDate.plusMonths(m.commitmentLength));
        }
        return Js.obj("commitment_length", m.commitmentLength, "customer_usage_limit", m.usageLimit,
                "end_date", iso(m.endDate), "freeze_end_date", null, "freeze_start_date", null,
                "guest_remaining_usage_count", m.guestUsageLimit == null ? null : Math.max(0, m.guestUsageLimit - m.guestUsedThisCycle),
                "guest_usage_limit", m.guestUsageLimit, "id", m.id, "is_active", s.membershipActive(m),
                "is_charge_declined", m.isChargeDeclined, "name", m.name, "next_charge_date", iso(m.nextChargeDate),
                "payment_interval", m.paymentInterval, "payment_interval_length", m.paymentIntervalLength,
                "penalty_fee_failure_date", null, "purchase_date", iso(m.purchaseDate),
                "purchase_location", location(s.locations.get(m.purchaseLocation)),
                "remaining_renewal_count", null,
                "remaining_usage_count", m.usageLimit == null ? null : Math.max(0, m.usageLimit - m.usedThisCycle),
                "renewal_count", m.cycles.size() - 1, "renewal_currency", "USD", "renewal_rate", m.renewalRate,
                "renewal_rate_incl_tax", round(m.renewalRate * (1 + s.taxRate(m.purchaseLocation))),
                "should_display_price_include_tax", false, "start_date", iso(m.startDate), "start_type", m.startType,
                "status", m.status, "product_id", m.productId, "purchase_signatures", sigs,
                "billing_cycles", Js.arr(m.cycles, c -> Js.obj("id", c.id, "end_datetime", iso(c.end), "start_datetime", iso(c.start))),
                "click_to_cancel_eligibility", m.clickToCancelEligibility,
                "remaining_commitment_length", remainingCommitment, "commitment_end_date", commitmentEnd,
                "cancellation_datetime", iso(m.cancellationDatetime));
    }

    JsonObject paymentOption(String optionId) {
        if (optionId == null || "free".equals(optionId) || "other".equals(optionId)) return null;
        if (optionId.startsWith("credit-")) {
            Credit c = s.credits.get(optionId.substring(7));
            if (c == null) return null;
            boolean soon = c.expiration != null && c.expiration.isBefore(s.now().plusDays(7));
            return Js.obj("id", optionId, "name", c.name,
                    "description", (c.creditsTotal - c.creditsUsed) + " of " + c.creditsTotal + " credits remaining",
                    "description_status", soon ? "Expiring soon" : c.expiration != null ? "Expires" : null, "description_date", iso(c.expiration),
                    "error_message", null, "credit_payment", credit(c), "membership_payment", null);
        }
        Membership m = s.memberships.get(optionId.substring(11));
        if (m == null) return null;
        String desc = m.usageLimit == null ? "Unlimited classes" : Math.max(0, m.usageLimit - m.usedThisCycle) + " of " + m.usageLimit + " classes left this billing cycle";
        return Js.obj("id", optionId, "name", m.name, "description", desc,
                "description_status", m.endDate != null ? "Ends" : "Renews", "description_date", iso(m.endDate != null ? m.endDate : m.nextChargeDate),
                "error_message", null, "credit_payment", null, "membership_payment", membership(m));
    }

    // ------------------------------------------------------------------ reservations

    JsonObject reservation(Reservation r, Account viewer) {
        ClassSession c = s.classes.get(r.classId);
        Account booker = s.accounts.get(r.account);
        boolean upcoming = c.start.isAfter(s.now()) && State.active(r);
        Location loc = s.locationOf(c);
        boolean addOns = upcoming && !loc.addOns.isEmpty() && State.holdsPlace(r);
        return Js.obj("id", r.id, "booked_by", booker == null ? null : booker.fullName(),
                "class_session", classJson(c, viewer), "guest_email", r.guestEmail,
                "is_booked_by_me", viewer != null && viewer.id.equals(r.account), "is_booked_for_me", r.isBookedForMe,
                "is_upcoming", upcoming, "payment_option", paymentOption(r.payment), "reservation_type", r.type,
                "spot", spot(c, s.spot(c, r.spot), r.spot), "status", r.status,
                "waitlist_position", "waitlist".equals(r.type) && State.active(r) ? s.waitlistPosition(r) : null,
                "live_stream_url", null, "live_stream_window", null, "are_add_ons_available", addOns,
                "is_change_spots_enabled", upcoming && c.layout != null && State.holdsPlace(r));
    }

    // ------------------------------------------------------------------ account

    JsonObject card(Card c) {
        return Js.obj("id", c.id,
                "formatted_address", address(c.addressLineOne, c.addressLineTwo, c.city, c.stateProvince, c.postalCode, c.country),
                "address_line_one", c.addressLineOne, "address_line_two", c.addressLineTwo,
                "card_type", c.cardType, "city", c.city, "country", c.country, "expiration_month", c.expirationMonth,
                "expiration_year", c.expirationYear, "is_editable", c.isEditable, "name", c.name,
                "last_four", c.lastFour, "postal_code", c.postalCode, "state_province", c.stateProvince,
                "usage_locations", Js.arr(c.usageLocations, id -> location(s.locations.get(id))));
    }

    JsonObject account(Account a) {
        List<Card> cards = s.cards.values().stream().filter(c -> c.account.equals(a.id)).collect(Collectors.toList());
        long completed = s.reservations.values().stream().filter(r -> r.account.equals(a.id) && "Check In".equals(r.status)
                && s.classes.get(r.classId).start.isBefore(s.now())).count();
        // the next time a booking window opens at the home location
        String nextWindow = s.classes.values().stream()
                .filter(c -> c.location.equals(a.homeLocation) && !c.isCancelled && s.bookingStart(c).isAfter(s.now()))
                .map(s::bookingStart).min(java.util.Comparator.naturalOrder()).map(State::iso).orElse(null);
        return Js.obj("id", a.id,
                "account_balance", Js.arr(Js.obj("amount", s.balance(a), "currency", a.currency)),
                "formatted_address", address(a.addressLineOne, a.addressLineTwo, a.city, a.stateProvince, a.postalCode, a.country),
                "address_line_one", a.addressLineOne, "address_line_two", a.addressLineTwo, "address_line_three", a.addressLineThree,
                "address_sorting_code", a.addressSortingCode, "birth_date", a.birthDate, "city", a.city,
                "company_name", a.companyName, "completed_class_count", (int) completed, "country", a.country,
                "credit_cards", Js.arr(cards, this::card), "email", a.email,
                "emergency_contact_email", a.emergencyContactEmail, "emergency_contact_name", a.emergencyContactName,
                "emergency_contact_phone", a.emergencyContactPhone, "emergency_contact_relationship", a.emergencyContactRelationship,
                "first_name", a.firstName, "full_name", a.fullName(), "last_name", a.lastName, "gender", a.gender,
                "home_location", location(s.locations.get(a.homeLocation)),
                "is_balance_used_for_fees", a.isBalanceUsedForFees, "is_marketing_allowed", a.isMarketingAllowed,
                "is_opted_in_to_sms", a.isOptedInToSms, "is_waiver_signed", a.isWaiverSigned,
                "has_unsigned_waivers", !a.isWaiverSigned, "join_datetime", iso(a.joinDatetime),
                "phone_number", a.phoneNumber, "postal_code", a.postalCode, "state_province", a.stateProvince,
                "email_opt_in_copy", a.emailOptInCopy, "sms_opt_in_copy", a.smsOptInCopy, "profile_image", a.profileImage,
                "pronouns", a.pronouns, "should_reprompt_for_sms", a.shouldRepromptForSms,
                "upcoming_booking_notification_datetime", nextWindow);
    }

    // ------------------------------------------------------------------ products, carts, orders

    JsonArray attributes(Map<String, String> m) {
        JsonArray a = new JsonArray();
        m.forEach((k, v) -> a.add(Js.obj("name", k, "value", v)));
        return a;
    }

    JsonObject product(Product p, Account viewer, String locationId) {
        double rate = State.taxable(p) ? s.taxRate(locationId) : 0;
        boolean inStock = p.variants.isEmpty() ? (p.stock == null || p.stock > 0) : p.variants.stream().anyMatch(v -> v.stock > 0);
        boolean promoValid = !p.isPromoted || !p.promoOncePerAccount || viewer == null || s.orders.values().stream()
                .noneMatch(o -> o.account.equals(viewer.id) && !"Cancelled".equals(o.status) && o.lines.stream().anyMatch(l -> p.id.equals(l.productId)));
        JsonArray variants = new JsonArray();
        for (Variant v : p.variants) {
            variants.add(Js.obj("id", v.id, "currency_code", "USD", "is_in_stock", v.stock > 0, "num_in_stock", v.stock,
                    "price", p.price, "price_incl_tax", round(p.price * (1 + rate)),
                    "product_display_attributes", attributes(v.attributes), "should_display_price_include_tax", false));
        }
        return Js.obj("id", p.id, "name", p.name, "price", p.price, "banner", p.banner, "currency_code", "USD",
                "description", p.description, "is_in_stock", inStock, "is_promoted", p.isPromoted,
                "is_valid_promo_for_user", promoValid, "product_type", p.productType,
                "product_display_attributes", attributes(p.displayAttributes), "price_incl_tax", round(p.price * (1 + rate)),
                "should_display_price_include_tax", false, "variants", variants,
                "should_show_cancellation_copy", p.shouldShowCancellationCopy);
    }

    JsonObject cart(Cart cart) {
        State.Totals t = s.totals(cart);
        Account a = s.accounts.get(cart.account);
        Location loc = s.locations.get(cart.location);
        JsonArray lines = new JsonArray();
        int required = 0, signed = 0;
        boolean recurring = false;
        for (Line l : cart.lines) {
            Product p = s.products.get(l.productId);
            Variant v = s.variant(p, l.variantId);
            double[] x = t.lines.get(l.id);
            int req = s.requiredAgreements(cart, l), sig = s.signedAgreements(cart, l);
            required += req; signed += sig;
            recurring |= "memberships".equals(p.productType);
            String attrs = v == null ? null : v.attributes.entrySet().stream().map(e -> e.getKey() + ": " + e.getValue()).collect(Collectors.joining(", "));
            lines.add(Js.obj("id", l.id, "are_purchase_agreements_required", req > 0, "are_purchase_agreements_signed", sig >= req,
                    "display_message", null, "is_payment_deferred", false, "line_subtotal", x[2], "line_subtotal_incl_tax", x[3],
                    "quantity", String.valueOf(l.quantity), "pending_purchase_agreement_count", req - sig,
                    "required_purchase_agreement_count_for_line", req, "required_purchase_agreement_count_for_product", req,
                    "signed_purchase_agreement_count", sig, "unit_price", x[0], "unit_price_incl_tax", x[1],
                    "variant", Js.obj("id", v != null ? v.id : p.id, "name", v != null ? p.name + " - " + v.name : p.name,
                            "display_attributes", attrs, "product_class", p.productType),
                    "gift_card_options", l.giftCard == null ? null : Js.obj("recipient_email", l.giftCard.recipientEmail,
                            "message", l.giftCard.message, "recipient_name", l.giftCard.recipientName)));
        }
        boolean hasCard = s.cards.values().stream().anyMatch(c -> c.account.equals(cart.account));
        JsonArray discounts = new JsonArray();
        for (Object[] d : t.discountRows) {
            Discount dd = (Discount) d[0];
            discounts.add(Js.obj("name", dd.name, "amount", d[1], "code", dd.code, "is_automatic", false));
        }
        return Js.obj("id", cart.id, "are_purchase_agreements_required", required > 0,
                "are_purchase_agreements_signed", signed >= required, "currency", "USD",
                "subtotal", t.subtotal, "subtotal_incl_tax", round(t.subtotal + t.tax), "total", t.total,
                "total_discount", t.discount, "total_tax", t.tax,
                "taxes", t.tax > 0 ? Js.arr(Js.obj("name", "Sales tax", "amount", t.tax)) : new JsonArray(),
                "discounts", discounts, "line_items", lines, "requires_new_saved_card", recurring && !hasCard,
                "payment_gateway_type", loc.paymentGatewayType, "pending_purchase_agreement_count", required - signed,
                "required_purchase_agreement_count", required, "signed_purchase_agreement_count", signed,
                "should_display_price_include_tax", false,
                "applicable_account_balance", round(Math.min(s.balance(a), t.total)),
                "has_penalty_fees", false, "has_recurring_payments", recurring);
    }

    JsonObject order(Order o) {
        double subtotal = 0, tax = 0;
        JsonArray lines = new JsonArray();
        int deferredCount = 0;
        double deferredTotal = 0;
        for (OrderLine l : o.lines) {
            subtotal += l.subtotal; tax += l.tax;
            if (l.isPaymentDeferred) { deferredCount += l.quantity; deferredTotal += l.subtotal + l.tax; }
            lines.add(Js.obj("id", l.id, "display_message", l.displayMessage, "is_payment_deferred", l.isPaymentDeferred,
                    "product_name", l.productName, "product_type", l.productType, "quantity", l.quantity, "status", l.status,
                    "subtotal", money(l.subtotal), "total", money(l.subtotal + l.tax), "total_tax", money(l.tax),
                    "product_display_attributes", l.displayAttributes));
        }
        double total = round(subtotal - o.discount + tax);
        return Js.obj("id", o.id, "currency", o.currency, "deferred_item_count", deferredCount,
                "deferred_item_total", (float) round(deferredTotal), "is_cancellation_allowed", cancellable(o),
                "number", o.number, "order_lines", lines,
                "payment_sources", Js.arr(o.payments, p -> Js.obj("id", p.id, "amount_paid", money(p.amountPaid),
                        "amount_refunded", money(p.amountRefunded), "name", p.name, "payment_type", p.paymentType)),
                "placed_datetime", iso(o.placedDatetime), "refund_total", money(o.refundTotal), "status", o.status,
                "subtotal", money(subtotal), "taxes", tax > 0 ? Js.arr(Js.obj("name", "Sales tax", "amount", round(tax))) : new JsonArray(),
                "total", money(total), "total_discount", money(o.discount), "total_tax", money(tax),
                "location", location(s.locations.get(o.location)));
    }

    /** Orders may be cancelled while deferred, or within a day when they hold physical goods only. */
    boolean cancellable(Order o) {
        if ("Cancelled".equals(o.status) || "Refunded".equals(o.status)) return false;
        if ("Deferred".equals(o.status)) return true;
        return o.cancellable && o.placedDatetime.isAfter(s.now().minusDays(1));
    }

    double orderTotal(Order o) {
        double t = -o.discount;
        for (OrderLine l : o.lines) t += l.subtotal + l.tax;
        return round(t);
    }
}
