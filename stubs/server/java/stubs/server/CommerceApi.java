// Stand-in for the studio's backend server, for running the app and its tests on this machine: the
// commerce side of the API — buy pages and add-ons, location and reservation carts (add, adjust,
// discount codes, checkout), orders, memberships, credits, the card-payment endpoints (every card
// charge goes to the CardProcessor, which declines by default) and purchase agreements.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.Http.ApiError;
import stubs.server.Http.Auth;
import stubs.server.Http.FormErrors;
import stubs.server.Http.Js;
import stubs.server.Http.Part;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Http.Route;
import stubs.server.Model.*;

final class CommerceApi {
    private static final double CENT = 0.005;

    private final BackendServer server;

    CommerceApi(BackendServer server) { this.server = server; }

    private State st() { return server.state(); }
    private Views v() { return server.views(); }

    void register(List<Route> r) {
        r.add(new Route("GET", "locations/{id}/buy-page", Auth.OPTIONAL, this::buyPage));
        r.add(new Route("GET", "locations/{id}/add_ons_buy_page", Auth.OPTIONAL, this::addOnsPage));
        for (String base : new String[]{"locations/{id}/cart", "me/reservations/{id}/cart"}) {
            r.add(new Route("GET", base, Auth.REQUIRED, q -> Res.json(v().cart(cart(q)))));
            r.add(new Route("POST", base + "/add_product_listing", Auth.REQUIRED, this::addProduct));
            r.add(new Route("POST", base + "/adjust_quantity", Auth.REQUIRED, this::adjustQuantity));
            r.add(new Route("POST", base + "/apply_discount_code", Auth.REQUIRED, this::applyDiscount));
            r.add(new Route("POST", base + "/clear_discount_codes", Auth.REQUIRED, q -> { Cart c = cart(q); c.discountCodes.clear(); return Res.json(v().cart(c)); }));
            r.add(new Route("POST", base + "/checkout", Auth.REQUIRED, this::checkout));
        }
        r.add(new Route("GET", "me/orders", Auth.REQUIRED, this::orders));
        r.add(new Route("GET", "me/orders/{id}", Auth.REQUIRED, q -> Res.json(v().order(myOrder(q)))));
        r.add(new Route("POST", "me/orders/{id}/cancel", Auth.REQUIRED, this::cancelOrder));
        r.add(new Route("GET", "me/memberships", Auth.REQUIRED, this::memberships));
        r.add(new Route("GET", "me/memberships/membership_cancellation_reasons", Auth.REQUIRED,
                q -> Res.json(Js.obj("cancellation_reasons", st().cancellationReasons))));
        r.add(new Route("GET", "me/memberships/{id}", Auth.REQUIRED, q -> Res.json(v().membership(myMembership(q)))));
        r.add(new Route("POST", "me/memberships/{id}/cancel_membership", Auth.REQUIRED, this::cancelMembership));
        r.add(new Route("GET", "me/credits", Auth.REQUIRED, this::credits));
        r.add(new Route("POST", "payment_intent", Auth.OPTIONAL, this::paymentIntent));
        r.add(new Route("POST", "payment_status", Auth.OPTIONAL, this::paymentStatus));
        r.add(new Route("POST", "setup_intent", Auth.OPTIONAL, this::setupIntent));
        r.add(new Route("GET", "customers/{customer}/carts/{cart}/purchase_agreements", Auth.REQUIRED, this::cartAgreements));
        r.add(new Route("GET", "customers/{customer}/products/{product}/purchase_agreements", Auth.REQUIRED, this::productAgreements));
        r.add(new Route("GET", "purchase_agreement_signatures", Auth.REQUIRED, this::asyncAgreements));
        r.add(new Route("POST", "purchase_agreements/{id}/sign", Auth.REQUIRED, this::signAgreement));
        r.add(new Route("POST", "purchase_agreement_signatures/{id}/sign", Auth.REQUIRED, this::signAsyncAgreement));
    }

    // ------------------------------------------------------------------ buy pages

    private boolean offeredAt(Product p, String location) { return p.locations.isEmpty() || p.locations.contains(location); }

    private Res buyPage(Req q) {
        Location loc = st().need(st().locations, q.param(0));
        String tagsParam = q.q("tags");
        Set<String> tagIds = tagsParam == null ? Set.of() : Arrays.stream(tagsParam.split("[,\\s]+")).map(String::trim).filter(x -> !x.isEmpty())
                .map(slug -> st().tags.values().stream().filter(t -> t.slug.equals(slug) || t.id.equals(slug)).map(t -> t.id).findFirst().orElse("?" + slug))
                .collect(Collectors.toSet());
        Boolean guest = q.qBool("guest_usage");
        JsonArray sections = new JsonArray();
        for (Section s : st().buyPage) {
            JsonArray listings = new JsonArray();
            for (String pid : s.products) {
                Product p = st().products.get(pid);
                if (p == null || !offeredAt(p, loc.id)) continue;
                boolean classPass = "credits".equals(p.productType) || "memberships".equals(p.productType);
                if (!tagIds.isEmpty() && (!classPass || (!p.classTags.isEmpty() && p.classTags.stream().noneMatch(tagIds::contains)))) continue;
                if (Boolean.TRUE.equals(guest) && !p.validForGuests) continue;
                listings.add(v().product(p, q.user, loc.id));
            }
            if (listings.size() > 0) sections.add(Js.obj("id", s.id, "name", s.name, "product_listings", listings));
        }
        return Res.json(Js.obj("id", loc.id, "buy_page_sections", sections));
    }

    private Res addOnsPage(Req q) {
        Location loc = st().need(st().locations, q.param(0));
        JsonArray listings = Js.arr(loc.addOns, id -> v().product(st().products.get(id), q.user, loc.id));
        JsonArray sections = listings.size() == 0 ? new JsonArray() : Js.arr(Js.obj("id", "add-ons-" + loc.id, "name", "Add-ons", "product_listings", listings));
        return Res.json(Js.obj("id", "add-ons-" + loc.id, "buy_page_sections", sections));
    }

    // ------------------------------------------------------------------ carts

    private boolean reservationCart(Req q) { return q.path.contains("/me/reservations/"); }

    private Cart cart(Req q) {
        State s = st();
        if (reservationCart(q)) {
            Reservation r = s.reservations.get(q.param(0));
            if (r == null || !r.account.equals(q.user.id)) throw ApiError.notFound();
            return s.cart(q.user.id, s.classes.get(r.classId).location, r.id);
        }
        Location l = s.need(s.locations, q.param(0));
        return s.cart(q.user.id, l.id, null);
    }

    private int inCart(Cart c, String productId, String variantId) {
        return c.lines.stream().filter(l -> l.productId.equals(productId) && java.util.Objects.equals(l.variantId, variantId)).mapToInt(l -> l.quantity).sum();
    }

    private Integer stockOf(Product p, Variant var) { return var != null ? Integer.valueOf(var.stock) : p.stock; }

    private Res addProduct(Req q) {
        State s = st();
        Cart cart = cart(q);
        JsonObject b = q.json();
        FormErrors e = new FormErrors("product_listing_id", "quantity");
        e.body.add("gift_card_options", Js.obj("recipient_name", new JsonArray(), "recipient_email", new JsonArray(), "message", new JsonArray()));
        String listing = Js.str(b, "product_listing_id");
        int qty = 1;
        if (b.has("quantity") && !b.get("quantity").isJsonNull()) {
            try { qty = b.get("quantity").getAsInt(); } catch (RuntimeException x) { e.field("quantity", "A whole number is required."); }
        }
        Product p = s.productOfListing(listing);
        if (listing == null) throw e.field("product_listing_id", "This field is required.").error();
        if (p == null) throw e.field("product_listing_id", "This product is not available.").error();
        Variant var = s.variant(p, listing);
        boolean addOn = s.locations.get(cart.location).addOns.contains(p.id);
        if (cart.reservation != null && !addOn) throw e.field("product_listing_id", "Only add-ons can be bought for a reservation.").error();
        if (cart.reservation == null && (!offeredAt(p, cart.location) || (addOn && s.buyPage.stream().noneMatch(x -> x.products.contains(p.id)))))
            throw e.field("product_listing_id", "This product is not sold at this location.").error();
        if (!p.variants.isEmpty() && var == null) throw e.field("product_listing_id", "Choose an option for " + p.name + ".").error();
        if (qty < 1) e.field("quantity", "Ensure this value is greater than or equal to 1.");
        Integer stock = stockOf(p, var);
        if (stock != null && inCart(cart, p.id, var == null ? null : var.id) + qty > stock)
            e.field("quantity", stock <= 0 ? "This item is out of stock." : "Only " + stock + " left in stock.");
        if ("memberships".equals(p.productType)) {
            if (qty != 1 || cart.lines.stream().anyMatch(l -> "memberships".equals(s.products.get(l.productId).productType)))
                e.field("quantity", "Only one membership can be bought at a time.");
        }
        GiftOptions gift = null;
        if (p.productType.contains("giftcard")) {
            JsonObject g = Js.o(b, "gift_card_options");
            gift = new GiftOptions();
            gift.recipientName = Js.str(g, "recipient_name");
            gift.recipientEmail = Js.str(g, "recipient_email");
            gift.message = Js.str(g, "message");
            JsonObject ge = e.body.getAsJsonObject("gift_card_options");
            if (p.productType.startsWith("email")) {
                if (gift.recipientName == null || gift.recipientName.isBlank()) ge.getAsJsonArray("recipient_name").add("This field is required.");
                if (gift.recipientEmail == null || gift.recipientEmail.isBlank()) ge.getAsJsonArray("recipient_email").add("This field is required.");
                else if (!gift.recipientEmail.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) ge.getAsJsonArray("recipient_email").add("Enter a valid email address.");
            }
            if (gift.message != null && gift.message.length() > 250) ge.getAsJsonArray("message").add("Ensure this field has no more than 250 characters.");
        }
        e.throwIfAny();
        Line existing = gift != null ? null : cart.lines.stream()
                .filter(l -> l.productId.equals(p.id) && java.util.Objects.equals(l.variantId, var == null ? null : var.id)).findFirst().orElse(null);
        if (existing != null) existing.quantity += qty;
        else {
            Line l = new Line();
            l.id = s.newId(); l.productId = p.id; l.variantId = var == null ? null : var.id; l.quantity = qty; l.giftCard = gift;
            cart.lines.add(l);
        }
        return Res.json(v().cart(cart));
    }

    private Res adjustQuantity(Req q) {
        State s = st();
        Cart cart = cart(q);
        JsonObject b = q.json();
        FormErrors e = new FormErrors("line_item_id", "quantity");
        String lineId = Js.str(b, "line_item_id");
        Line line = cart.lines.stream().filter(l -> l.id.equals(lineId)).findFirst().orElse(null);
        if (line == null) throw e.field("line_item_id", lineId == null ? "This field is required." : "This item is not in your cart.").error();
        int qty;
        try { qty = b.get("quantity").getAsInt(); } catch (RuntimeException x) { throw e.field("quantity", "A whole number is required.").error(); }
        Product p = s.products.get(line.productId);
        Integer stock = stockOf(p, s.variant(p, line.variantId));
        if (qty < 0) e.field("quantity", "Ensure this value is greater than or equal to 0.");
        else if (stock != null && qty > stock) e.field("quantity", "Only " + stock + " left in stock.");
        if ("memberships".equals(p.productType) && qty > 1) e.field("quantity", "Only one membership can be bought at a time.");
        if (line.giftCard != null && qty > 1) e.field("quantity", "Each gift card is its own item; add another one instead.");
        e.throwIfAny();
        if (qty == 0) cart.lines.remove(line);
        else line.quantity = qty;
        return Res.json(v().cart(cart));
    }

    private Res applyDiscount(Req q) {
        State s = st();
        Cart cart = cart(q);
        String code = Js.str(q.json(), "code");
        FormErrors e = new FormErrors("code");
        if (code == null || code.isBlank()) throw e.field("code", "This field is required.").error();
        Discount d = s.discounts.get(code.trim().toUpperCase());
        if (d == null) throw e.field("code", "This code is not valid.").error();
        if (d.expiration != null && d.expiration.isBefore(s.now())) throw e.field("code", "This code has expired.").error();
        if (!d.locations.isEmpty() && !d.locations.contains(cart.location)) throw e.field("code", "This code cannot be used at this location.").error();
        if (cart.discountCodes.contains(d.code.toUpperCase())) throw e.field("code", "This code is already applied.").error();
        if (cart.lines.stream().noneMatch(l -> s.discountApplies(d, s.products.get(l.productId))))
            throw e.field("code", "This code does not apply to any item in your cart.").error();
        if (s.totals(cart).subtotal < d.minSubtotal) throw e.field("code", "This code needs a subtotal of at least $" + State.money(d.minSubtotal) + ".").error();
        cart.discountCodes.add(d.code.toUpperCase());
        return Res.json(v().cart(cart));
    }

    // ------------------------------------------------------------------ checkout

    private static final class Alloc { String type, cardId, lastFour, brand; double amount; boolean store; int index; }

    private Res checkout(Req q) {
        State s = st();
        Cart cart = cart(q);
        JsonObject b = q.json();
        JsonArray payments = b.has("payments") && b.get("payments").isJsonArray() ? b.getAsJsonArray("payments") : new JsonArray();
        JsonObject errors = paymentErrorsTemplate(payments.size());
        List<Alloc> allocs = new ArrayList<>();
        for (int i = 0; i < payments.size(); i++) {
            JsonObject p = payments.get(i).getAsJsonObject();
            JsonObject pe = errors.getAsJsonArray("payments").get(i).getAsJsonObject();
            Alloc a = new Alloc();
            a.index = i;
            a.type = Js.str(p, "payment_method_type");
            try { a.amount = Double.parseDouble(Js.str(p, "amount")); } catch (RuntimeException x) { pe.getAsJsonArray("payment_method_type").add("Enter a valid amount."); }
            JsonObject method = Js.o(p, "payment_method");
            if ("bankcard".equals(a.type)) {
                JsonObject card = Js.o(method, "card");
                if (card != null) {
                    String number = AccountApi.digits(Js.str(card, "number"));
                    FormErrors ce = new FormErrors();
                    AccountApi.checkExpiry(Js.str(card, "expiration_month"), Js.str(card, "expiration_year"), ce);
                    if (number.length() < 13 || !AccountApi.luhn(number) || ce.any())
                        pe.getAsJsonObject("payment_method").getAsJsonArray("id").add("The card details are not valid.");
                    else { a.lastFour = number.substring(number.length() - 4); a.brand = AccountApi.brand(number); }
                    a.store = Boolean.TRUE.equals(Js.bool(method, "store"));
                } else {
                    a.cardId = Js.str(method, "id");
                    Card c = a.cardId == null ? null : s.cards.get(a.cardId);
                    if (c == null || !c.account.equals(q.user.id)) pe.getAsJsonObject("payment_method").getAsJsonArray("id").add("Select a valid card.");
                    else if (!c.usageLocations.isEmpty() && !c.usageLocations.contains(cart.location))
                        pe.getAsJsonObject("payment_method").getAsJsonArray("id").add("This card cannot be used at this location.");
                    else { a.lastFour = c.lastFour; a.brand = c.cardType; }
                }
            } else if (!"account".equals(a.type)) {
                pe.getAsJsonArray("payment_method_type").add("\"" + a.type + "\" is not a valid choice.");
            }
            allocs.add(a);
        }
        String problem = orderProblem(cart, allocs, errors);
        if (problem != null) errors.getAsJsonArray("non_field_errors").add(problem);
        throwIfErrors(errors);

        // card charges go to the processor (which declines unless a test says otherwise)
        for (Alloc a : allocs) {
            if (!"bankcard".equals(a.type) || a.amount <= 0) continue;
            CardProcessor.Result r = server.cards().charge(new CardProcessor.Charge(a.cardId != null ? "saved_card" : "card",
                    q.user.id, cart.id, a.lastFour, a.amount));
            if (!r.approved) {
                errors.getAsJsonArray("payments").get(a.index).getAsJsonObject().getAsJsonObject("payment_method").getAsJsonArray("id").add(r.message);
                errors.getAsJsonArray("non_field_errors").add(r.message);
                throw new ApiError(400, errors);
            }
        }
        Order o = placeOrder(cart, allocs);
        return Res.json(201, v().order(o));
    }

    private static JsonObject paymentErrorsTemplate(int n) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) list.add(Js.obj("payment_method_type", new JsonArray(), "payment_method", Js.obj("id", new JsonArray())));
        return Js.obj("non_field_errors", new JsonArray(), "payments", list);
    }

    private static void throwIfErrors(JsonObject errors) {
        FormErrors f = new FormErrors();
        errors.entrySet().forEach(x -> f.body.add(x.getKey(), x.getValue()));
        f.throwIfAny();
    }

    /** Rules an order must meet before any payment is taken; null when it may be placed. */
    private String orderProblem(Cart cart, List<Alloc> allocs, JsonObject errors) {
        State s = st();
        Account a = s.accounts.get(cart.account);
        if (cart.lines.isEmpty()) return "Your cart is empty.";
        if (cart.reservation != null) {
            Reservation r = s.reservations.get(cart.reservation);
            if (r == null || !State.active(r) || !s.classes.get(r.classId).start.isAfter(s.now().minusHours(1)))
                return "Add-ons can no longer be bought for this reservation.";
        }
        for (Line l : cart.lines) if (s.signedAgreements(cart, l) < s.requiredAgreements(cart, l))
            return "Sign the purchase agreements for the items in your cart before checking out.";
        boolean membership = cart.lines.stream().anyMatch(l -> "memberships".equals(s.products.get(l.productId).productType));
        boolean hasCard = s.cards.values().stream().anyMatch(c -> c.account.equals(a.id)) || allocs.stream().anyMatch(x -> x.store);
        if (membership && !hasCard) return "Cannot purchase a membership without a stored bankcard on file.";
        double total = s.totals(cart).total, sum = 0, fromBalance = 0;
        for (Alloc x : allocs) { sum += x.amount; if ("account".equals(x.type)) fromBalance += x.amount; }
        if (allocs.stream().anyMatch(x -> x.amount < 0)) return "Payment amounts cannot be negative.";
        if (fromBalance > s.balance(a) + CENT) {
            for (Alloc x : allocs) if ("account".equals(x.type))
                errors.getAsJsonArray("payments").get(x.index).getAsJsonObject().getAsJsonArray("payment_method_type")
                        .add("Your account balance ($" + State.money(s.balance(a)) + ") does not cover this amount.");
            return null;
        }
        if (sum > total + CENT) return "Your allocations exceed the order total.";
        if (sum < total - CENT) return "Your allocations do not cover the order total.";
        return null;
    }

    private Order placeOrder(Cart cart, List<Alloc> allocs) {
        State s = st();
        Account a = s.accounts.get(cart.account);
        State.Totals t = s.totals(cart);
        Order o = new Order();
        o.id = s.newId(); o.number = "GR-" + o.id; o.account = a.id; o.location = cart.location; o.reservation = cart.reservation;
        o.placedDatetime = s.now().withZoneSameInstant(s.zone(cart.location));
        o.discount = t.discount;
        boolean physicalOnly = true;
        for (Line l : cart.lines) {
            Product p = s.products.get(l.productId);
            Variant var = s.variant(p, l.variantId);
            double[] x = t.lines.get(l.id);
            OrderLine ol = new OrderLine();
            ol.id = s.newId(); ol.productId = p.id; ol.productName = var == null ? p.name : p.name + " - " + var.name;
            ol.productType = p.productType; ol.quantity = l.quantity; ol.subtotal = x[2]; ol.tax = x[5];
            ol.displayAttributes = var == null ? null : var.attributes.entrySet().stream().map(en -> en.getKey() + ": " + en.getValue()).collect(Collectors.joining(", "));
            physicalOnly &= State.physical(p);
            if (var != null) var.stock -= l.quantity;
            else if (p.stock != null) p.stock -= l.quantity;
            ol.displayMessage = fulfil(o, ol, p, l, a);
            o.lines.add(ol);
        }
        o.cancellable = physicalOnly;
        for (Alloc x : allocs) {
            if (x.amount <= 0) continue;
            Payment p = new Payment();
            p.id = s.newId(); p.amountPaid = State.round(x.amount);
            if ("account".equals(x.type)) { p.name = "Account Balance"; p.paymentType = "Account Balance"; a.accountBalance = State.round(a.accountBalance - x.amount); }
            else { p.name = x.brand + " ending in " + x.lastFour; p.paymentType = x.brand; }
            o.payments.add(p);
            if ("bankcard".equals(x.type) && x.store && x.cardId == null) {
                Card c = new Card();
                c.id = s.newId(); c.account = a.id; c.cardType = x.brand; c.lastFour = x.lastFour; c.name = a.fullName();
                c.usageLocations = new ArrayList<>(List.of(cart.location));
                s.cards.put(c.id, c);
            }
        }
        s.orders.put(o.id, o);
        s.carts.remove(cart.id);
        return o;
    }

    /** Gives the customer what a line bought; returns the line's display message, if any. */
    private String fulfil(Order o, OrderLine ol, Product p, Line l, Account a) {
        State s = st();
        String message = null;
        String membershipId = null, creditId = null;
        if ("credits".equals(p.productType) && p.credits != null) {
            Credit c = new Credit();
            c.id = s.newId(); c.account = a.id; c.name = p.name; c.productId = p.id;
            c.creditsTotal = p.credits * l.quantity; c.validForGuests = p.validForGuests;
            c.classTags = new ArrayList<>(p.classTags);
            c.expiration = p.expiresDays == null ? null : s.now().plusDays(p.expiresDays);
            s.credits.put(c.id, c);
            creditId = c.id;
        } else if ("memberships".equals(p.productType)) {
            Membership m = new Membership();
            m.id = s.newId(); m.account = a.id; m.productId = p.id; m.name = p.name; m.renewalRate = p.price;
            m.purchaseLocation = o.location; m.purchaseDate = s.now(); m.startDate = m.purchaseDate;
            if (p.membership != null) {
                m.usageLimit = p.membership.usageLimit; m.guestUsageLimit = p.membership.guestUsageLimit;
                m.commitmentLength = p.membership.commitmentLength; m.classTags = new ArrayList<>(p.membership.classTags);
            }
            m.locations = new ArrayList<>(p.locations);
            s.rollCycles(m);
            s.memberships.put(m.id, m);
            membershipId = m.id;
        } else if (p.productType.contains("giftcard")) {
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < l.quantity; i++) {
                GiftCard g = new GiftCard();
                g.code = "GIFT-" + s.newId();
                g.amount = p.price;
                s.giftCards.put(g.code, g);
                codes.add(g.code);
            }
            message = "Gift card " + String.join(", ", codes)
                    + (l.giftCard != null && l.giftCard.recipientEmail != null ? " sent to " + l.giftCard.recipientEmail : "");
        }
        for (Agreement ag : s.postAgreements(p)) {
            AsyncSignature sig = new AsyncSignature();
            sig.id = s.newId(); sig.agreement = ag.id; sig.account = a.id; sig.membership = membershipId; sig.credit = creditId;
            sig.basketLine = ol.id; sig.productId = p.id; sig.location = o.location; sig.brokerId = "gritty";
            s.asyncSignatures.put(sig.id, sig);
        }
        return message;
    }

    // ------------------------------------------------------------------ card payments (processor stand-in)

    private Cart cartById(String id, FormErrors e) {
        Cart c = id == null ? null : st().carts.get(id);
        if (c == null) throw e.nonField("This cart does not exist.").error();
        return c;
    }

    private Res paymentIntent(Req q) {
        JsonObject b = q.json();
        FormErrors e = new FormErrors();
        Cart cart = cartById(Js.str(b, "cart"), e);
        if (q.user != null && !q.user.id.equals(cart.account)) throw ApiError.notFound();
        double amount, balance;
        try { amount = Double.parseDouble(Js.str(b, "amount")); balance = Double.parseDouble(orZero(Js.str(b, "account_balance_payment_amount"))); }
        catch (RuntimeException x) { throw e.nonField("Enter valid amounts.").error(); }
        List<Alloc> allocs = allocations(amount, balance);
        JsonObject errors = paymentErrorsTemplate(allocs.size());
        String problem = orderProblem(cart, allocs, errors);
        if (problem != null) e.nonField(problem);
        // this path's errors are read as non_field_errors only, so field messages are moved there
        for (JsonElement pe : errors.getAsJsonArray("payments"))
            for (JsonElement m : pe.getAsJsonObject().getAsJsonArray("payment_method_type")) e.nonField(m.getAsString());
        e.throwIfAny();
        // Stripe issues a PaymentIntent's id and client secret when its API creates the intent.
        // Here both are generated locally and nothing is sent to Stripe, so the intent exists only
        // in paymentIntents. A client that tries to confirm it with Stripe itself would find no
        // such intent.
        String id = "pi_" + stripePart();
        JsonObject intent = Js.obj("id", id, "cart", cart.id, "amount", amount, "account_balance_amount", balance,
                "client_secret", id + "_secret_" + stripePart(), "status", "requires_confirmation", "order", null);
        st().paymentIntents.put(cart.id, intent);
        return Res.json(201, Js.obj("stripe_payment_intent_id", id, "stripe_publishable_api_key", Js.str(st().auth, "stripe_publishable_key"),
                "client_secret", Js.str(intent, "client_secret")));
    }

    /** A random part of an intent's id or secret, which Stripe's SDK parses as prefix_PART_secret_PART: it holds no '_'. */
    private static String stripePart() { return AuthProvider.random(12).replace('_', '0'); }

    private static String orZero(String s) { return s == null || s.isBlank() ? "0" : s; }

    private static List<Alloc> allocations(double card, double balance) {
        List<Alloc> out = new ArrayList<>();
        if (balance > 0) { Alloc a = new Alloc(); a.type = "account"; a.amount = balance; a.index = out.size(); out.add(a); }
        Alloc c = new Alloc(); c.type = "bankcard"; c.amount = card; c.index = out.size(); c.brand = "Card"; c.lastFour = "0000"; out.add(c);
        return out;
    }

    private Res paymentStatus(Req q) {
        String cartId = Js.str(q.json(), "cart");
        JsonObject intent = cartId == null ? null : st().paymentIntents.get(cartId);
        if (intent == null) return Res.json(Js.obj("status", "Failed", "order", null, "error", "No payment was started for this cart."));
        String status = Js.str(intent, "status");
        if ("succeeded".equals(status)) return Res.json(Js.obj("status", "Submitted", "order", Js.str(intent, "order"), "error", null));
        if ("failed".equals(status)) return Res.json(Js.obj("status", "Failed", "order", null, "error", Js.str(intent, "error")));
        Cart cart = st().carts.get(cartId);
        if (cart == null) return Res.json(Js.obj("status", "Failed", "order", null, "error", "This cart no longer exists."));
        double amount = intent.get("amount").getAsDouble(), balance = intent.get("account_balance_amount").getAsDouble();
        List<Alloc> allocs = allocations(amount, balance);
        JsonObject errors = paymentErrorsTemplate(allocs.size());
        String problem = orderProblem(cart, allocs, errors);
        if (problem != null) return Res.json(Js.obj("status", "Open", "order", null, "error", problem));
        CardProcessor.Result r = server.cards().charge(new CardProcessor.Charge("payment_intent", cart.account, cart.id, null, amount));
        if (!r.approved) {
            // Stripe's own PaymentIntent has no "failed" status; after a declined charge it goes
            // back to requires_payment_method. This record only ever holds requires_confirmation,
            // failed or succeeded, and the values are set here rather than by Stripe.
            intent.addProperty("status", "failed");
            intent.addProperty("error", r.message);
            return Res.json(Js.obj("status", "Failed", "order", null, "error", r.message));
        }
        Order o = placeOrder(cart, allocs);
        intent.addProperty("status", "succeeded");
        intent.addProperty("order", o.id);
        return Res.json(Js.obj("status", "Submitted", "order", o.id, "error", null));
    }

    private Res setupIntent(Req q) {
        String userId = Js.str(q.json(), "user_id");
        if (userId == null && q.user != null) userId = q.user.id;
        if (userId == null || !st().accounts.containsKey(userId)) throw new FormErrors("user_id").field("user_id", "Unknown user.").error();
        // Stripe would create the SetupIntent and issue its id and secret. Here, as with payment
        // intents, they are generated locally and kept only in setupIntents, so Stripe knows
        // nothing of them.
        String id = "seti_" + stripePart();
        JsonObject intent = Js.obj("id", id, "user_id", userId, "client_secret", id + "_secret_" + stripePart());
        st().setupIntents.add(intent);
        return Res.json(201, Js.obj("stripe_setup_intent_id", id, "stripe_publishable_api_key", Js.str(st().auth, "stripe_publishable_key"),
                "client_secret", Js.str(intent, "client_secret")));
    }

    // ------------------------------------------------------------------ orders, memberships, credits

    private Order myOrder(Req q) {
        Order o = st().orders.get(q.param(0));
        if (o == null || !o.account.equals(q.user.id)) throw ApiError.notFound();
        return o;
    }

    private Res orders(Req q) {
        String status = q.q("status"), reservation = q.q("reservation");
        Stream<Order> stream = st().orders.values().stream().filter(o -> o.account.equals(q.user.id));
        if (status != null) stream = stream.filter(o -> o.status.equalsIgnoreCase(status.trim()));
        if (reservation != null) stream = stream.filter(o -> reservation.equals(o.reservation));
        List<JsonElement> all = stream.sorted(Comparator.comparing((Order o) -> o.placedDatetime.toInstant()).reversed())
                .map(v()::order).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 30)));
    }

    private Res cancelOrder(Req q) {
        State s = st();
        Order o = myOrder(q);
        if (!v().cancellable(o)) throw FormErrors.single("This order can no longer be cancelled.");
        double total = v().orderTotal(o);
        for (Payment p : o.payments) {
            p.amountRefunded = p.amountPaid;
            if ("Account Balance".equals(p.paymentType)) q.user.accountBalance = State.round(q.user.accountBalance + p.amountPaid);
        }
        for (OrderLine l : o.lines) {
            l.status = "Cancelled";
            Product p = s.products.get(l.productId);
            if (p == null || l.isPaymentDeferred) continue;
            for (Variant var : p.variants) if (l.productName != null && l.productName.endsWith(" - " + var.name)) var.stock += l.quantity;
            if (p.variants.isEmpty() && p.stock != null) p.stock += l.quantity;
        }
        o.refundTotal = o.payments.isEmpty() ? 0 : total;
        o.status = "Cancelled";
        return Res.noContent();
    }

    private Membership myMembership(Req q) {
        Membership m = st().memberships.get(q.param(0));
        if (m == null || !m.account.equals(q.user.id)) throw ApiError.notFound();
        return m;
    }

    private Res memberships(Req q) {
        Boolean active = q.qBool("is_active");
        List<JsonElement> all = st().memberships.values().stream().filter(m -> m.account.equals(q.user.id))
                .filter(m -> active == null || active == st().membershipActive(m)).map(v()::membership).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 300)));
    }

    private Res cancelMembership(Req q) {
        State s = st();
        Membership m = myMembership(q);
        JsonObject b = q.json();
        FormErrors e = new FormErrors("cancellation_reason", "cancellation_note");
        if (!"Active".equals(m.status)) throw e.nonField("This membership is not active.").error();
        if (!"Eligible".equals(m.clickToCancelEligibility))
            throw e.nonField("This membership cannot be cancelled in the app; please contact the studio.").error();
        String reason = Js.str(b, "cancellation_reason"), note = Js.str(b, "cancellation_note");
        boolean known = false;
        for (JsonElement r : s.cancellationReasons) if (r.getAsJsonObject().get("value").getAsString().equals(reason)) known = true;
        if (reason == null || reason.isBlank()) e.field("cancellation_reason", "Select a reason.");
        else if (!known) e.field("cancellation_reason", "\"" + reason + "\" is not a valid choice.");
        if (note != null && note.length() > 500) e.field("cancellation_note", "Ensure this field has no more than 500 characters.");
        e.throwIfAny();
        m.status = "Cancelled";
        m.cancellationReason = reason;
        m.cancellationNote = note;
        m.cancellationDatetime = s.now();
        m.endDate = s.currentCycle(m).end;
        if (m.commitmentLength != null && m.commitmentLength > 0 && m.startDate.plusMonths(m.commitmentLength).isAfter(m.endDate))
            m.endDate = m.startDate.plusMonths(m.commitmentLength);
        m.nextChargeDate = null;
        m.clickToCancelEligibility = "Not_Eligible";
        return Res.json(v().membership(m));
    }

    private Res credits(Req q) {
        Boolean active = q.qBool("is_active");
        List<JsonElement> all = st().credits.values().stream().filter(c -> c.account.equals(q.user.id))
                .filter(c -> {
                    boolean on = c.creditsTotal - c.creditsUsed > 0 && (c.expiration == null || c.expiration.isAfter(st().now()));
                    return active == null || active == on;
                }).map(v()::credit).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 300)));
    }

    // ------------------------------------------------------------------ purchase agreements

    private void sameCustomer(Req q, String customerId) {
        if (!q.user.id.equals(customerId)) throw ApiError.detail(403, "You do not have permission to perform this action.");
    }

    private JsonObject pending(Agreement a, Location loc, Product p, String cartLine) {
        return Js.obj("cart_line_id", cartLine, "location_id", loc.id, "location_name", loc.name, "product_id", p.id,
                "product_name", p.name, "purchase_agreement_id", a.id, "purchase_agreement_name", a.name,
                "purchase_agreement_requirement_id", a.requirementId, "purchase_agreement_url", st().base + "agreements/" + a.id + ".html");
    }

    private Res agreementPage(Req q, List<JsonObject> pending) {
        int page = q.qInt("page", 1), size = q.qInt("page_size", 10);
        Account a = q.user;
        JsonObject customer = Js.obj("customer_id", a.id, "customer_email", a.email, "customer_name", a.fullName(),
                "pending_signatures", Js.arr(Http.page(pending, page, size)));
        return Res.json(Js.obj("results", Js.arr(customer), "meta", Http.meta(pending.size(), page, size)));
    }

    private Res cartAgreements(Req q) {
        State s = st();
        sameCustomer(q, q.param(0));
        Cart cart = s.carts.get(q.param(1));
        if (cart == null || !cart.account.equals(q.user.id)) throw ApiError.notFound();
        List<JsonObject> pending = new ArrayList<>();
        for (Line l : cart.lines) {
            Product p = s.products.get(l.productId);
            for (Agreement a : s.preAgreements(p)) if (!s.signed(a, cart, l)) pending.add(pending(a, s.locations.get(cart.location), p, l.id));
        }
        return agreementPage(q, pending);
    }

    private Res productAgreements(Req q) {
        State s = st();
        sameCustomer(q, q.param(0));
        List<JsonObject> pending = new ArrayList<>();
        // product 0 is the app's "no product" (booking with a credit): nothing to sign
        if ("0".equals(q.param(1))) return agreementPage(q, pending);
        Product p = s.need(s.products, q.param(1));
        for (Agreement a : s.preAgreements(p)) {
            boolean signed = s.signatures.values().stream().anyMatch(x -> x.agreement.equals(a.id) && x.account.equals(q.user.id)
                    && x.cartLine == null && p.id.equals(x.product));
            if (!signed) pending.add(pending(a, s.locations.get(q.user.homeLocation), p, "0"));
        }
        return agreementPage(q, pending);
    }

    private JsonObject asyncJson(AsyncSignature sig) {
        State s = st();
        Agreement a = s.agreements.get(sig.agreement);
        Account acc = s.accounts.get(sig.account);
        Product p = sig.productId == null ? null : s.products.get(sig.productId);
        String text = a.text + "<p>Customer: " + Http.esc(acc == null ? sig.account : acc.fullName()) + "</p>"
                + (p == null ? "" : "<p>Product: " + Http.esc(p.name) + "</p>");
        return Js.obj("id", sig.id, "agreement_id", sig.agreement, "broker_id", sig.brokerId,
                "signature_pdf_url", sig.signed ? s.base + "agreements/signatures/" + sig.id + ".html" : null,
                "signed_datetime", State.iso(sig.signedAt), "user_id", sig.account, "is_signed", String.valueOf(sig.signed),
                "compiled_agreement_text", text);
    }

    /** Whether a transaction id names this signature's purchase: any billing cycle of its membership, or its credit. */
    private boolean sameTransaction(AsyncSignature sig, String tx) {
        if (tx == null) return true;
        if (tx.equals(st().transactionId(sig)) || tx.equals(sig.credit)) return true;
        Membership m = sig.membership == null ? null : st().memberships.get(sig.membership);
        return m != null && (tx.equals(m.id) || m.cycles.stream().anyMatch(c -> c.id.equals(tx)));
    }

    private Res asyncAgreements(Req q) {
        String tx = q.q("transaction_id"), line = q.q("basket_line"), user = q.q("user_id"), product = q.q("product_id");
        Boolean signed = q.qBool("is_signed");
        if (user != null) sameCustomer(q, user);
        List<JsonObject> all = st().asyncSignatures.values().stream()
                .filter(x -> x.account.equals(q.user.id) && sameTransaction(x, tx))
                .filter(x -> line == null || line.equals(x.basketLine))
                .filter(x -> product == null || product.equals(x.productId))
                .filter(x -> signed == null || signed == x.signed)
                .map(this::asyncJson).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 10)));
    }

    private Part signatureImage(Map<String, Part> parts) {
        Part p = parts.get("signature_image_file");
        if (p == null) for (Part x : parts.values()) if (x.name.startsWith("signature_image_file")) p = x;
        if (p == null || p.data.length == 0) throw new FormErrors("signature_image_file").field("signature_image_file", "A signature image is required.").error();
        return p;
    }

    private Res signAgreement(Req q) {
        State s = st();
        Agreement a = s.need(s.agreements, q.param(0));
        Map<String, Part> parts = q.multipart();
        Part image = signatureImage(parts);
        FormErrors e = new FormErrors("purchase_agreement_requirement_id", "user_id", "cart_line_id", "product_id");
        String requirement = text(parts, "purchase_agreement_requirement_id"), user = text(parts, "user_id");
        String cartLine = text(parts, "cart_line_id"), productId = text(parts, "product_id");
        if (requirement == null || !requirement.equals(a.requirementId)) e.field("purchase_agreement_requirement_id", "This requirement does not belong to the agreement.");
        if (user == null || !user.equals(q.user.id)) e.field("user_id", "user_id does not match the signed-in account.");
        Line line = null;
        Cart cart = null;
        if (cartLine != null) {
            for (Cart c : s.carts.values()) if (c.account.equals(q.user.id))
                for (Line l : c.lines) if (l.id.equals(cartLine)) { line = l; cart = c; }
            if (line == null) e.field("cart_line_id", "This item is not in your cart.");
            else if (!s.products.get(line.productId).agreements.contains(a.id)) e.field("cart_line_id", "This item does not need this agreement.");
            else if (s.signed(a, cart, line)) e.nonField("This agreement is already signed.");
        } else if (productId != null) {
            Product p = s.products.get(productId);
            if (p == null || !p.agreements.contains(a.id)) e.field("product_id", "This product does not need this agreement.");
        } else {
            e.nonField("cart_line_id or product_id is required.");
        }
        e.throwIfAny();
        Signature sig = new Signature();
        sig.id = s.newId(); sig.agreement = a.id; sig.account = q.user.id; sig.cartLine = cartLine;
        sig.product = line != null ? line.productId : productId; sig.brokerId = "gritty"; sig.signedAt = s.now();
        s.signatures.put(sig.id, sig);
        s.uploads.put("signature-" + sig.id + ".png", image.data);
        s.uploadTypes.put("signature-" + sig.id + ".png", image.contentType == null || !image.contentType.contains("/") ? "image/png" : image.contentType);
        return Res.json(201, Js.obj("purchase_agreement_signatures", Js.arr(Js.obj("id", sig.id, "agreement_id", a.id,
                "broker_id", sig.brokerId, "signed_datetime", State.iso(sig.signedAt), "user_id", q.user.id))));
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        if (p == null) return null;
        String t = p.text().trim();
        return t.isEmpty() ? null : t;
    }

    private Res signAsyncAgreement(Req q) {
        State s = st();
        AsyncSignature sig = s.asyncSignatures.get(q.param(0));
        if (sig == null || !sig.account.equals(q.user.id)) throw ApiError.notFound();
        Part image = signatureImage(q.multipart());
        if (sig.signed) throw FormErrors.single("This agreement is already signed.");
        sig.signed = true;
        sig.signedAt = s.now();
        s.uploads.put("async-signature-" + sig.id + ".png", image.data);
        s.uploadTypes.put("async-signature-" + sig.id + ".png", "image/png");
        return Res.json(Js.obj("purchase_agreement_signature", asyncJson(sig)));
    }
}
