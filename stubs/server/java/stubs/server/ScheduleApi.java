// Stand-in for the studio's backend server, for running the app and its tests on this machine: the
// schedule side of the API — regions, locations, classes and their filters, payment options, and
// reservations (book with a credit or membership, waitlist, cancel with the late-cancel rule,
// check-in inside its window, swap spots).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.Http.ApiError;
import stubs.server.Http.Auth;
import stubs.server.Http.FormErrors;
import stubs.server.Http.Js;
import stubs.server.Http.Req;
import stubs.server.Http.Res;
import stubs.server.Http.Route;
import stubs.server.Model.*;

final class ScheduleApi {
    private static final DateTimeFormatter QUERY_DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] RESERVE_FIELDS = {"reservation_type", "class_session", "is_booked_for_me", "guest_email", "payment_option", "spot"};

    private final BackendServer server;

    ScheduleApi(BackendServer server) { this.server = server; }

    private State st() { return server.state(); }
    private Views v() { return server.views(); }

    void register(List<Route> r) {
        r.add(new Route("GET", "regions", Auth.OPTIONAL, q -> Res.json(Js.obj("results",
                Js.arr(new ArrayList<>(st().regions.values()), x -> v().region(x, true))))));
        r.add(new Route("GET", "regions/{id}/schedule_filters", Auth.OPTIONAL, this::scheduleFilters));
        r.add(new Route("GET", "locations", Auth.OPTIONAL, q -> Res.json(Http.paged(
                st().locations.values().stream().map(v()::location).collect(Collectors.toList()), q.qInt("page", 1), q.qInt("page_size", 100)))));
        r.add(new Route("GET", "locations/{id}", Auth.OPTIONAL, q -> Res.json(v().location(st().need(st().locations, q.param(0))))));
        r.add(new Route("GET", "classes", Auth.OPTIONAL, this::classes));
        r.add(new Route("GET", "classes/{id}", Auth.OPTIONAL, q -> Res.json(v().classJson(st().need(st().classes, q.param(0)), q.user))));
        r.add(new Route("GET", "classes/{id}/payment_options", Auth.REQUIRED, this::paymentOptions));
        r.add(new Route("GET", "me/reservations", Auth.REQUIRED, this::myReservations));
        r.add(new Route("POST", "me/reservations", Auth.REQUIRED, this::reserve));
        r.add(new Route("GET", "me/reservations/{id}", Auth.REQUIRED, q -> Res.json(v().reservation(mine(q), q.user))));
        r.add(new Route("GET", "me/reservations/{id}/cancel_penalty", Auth.REQUIRED, q -> {
            Reservation res = mine(q);
            return Res.json(Js.obj("is_penalty_cancel", st().isPenaltyCancel(res), "message", st().penaltyMessage(res)));
        }));
        r.add(new Route("POST", "me/reservations/{id}/cancel", Auth.REQUIRED, this::cancel));
        r.add(new Route("POST", "me/reservations/{id}/check_in", Auth.REQUIRED, this::checkIn));
        r.add(new Route("POST", "me/reservations/{id}/swap_spots", Auth.REQUIRED, this::swapSpots));
    }

    // ------------------------------------------------------------------ catalogue

    private Res scheduleFilters(Req q) {
        Region region = st().need(st().regions, q.param(0));
        Map<String, ClassType> types = new LinkedHashMap<>();
        Map<String, Classroom> rooms = new LinkedHashMap<>();
        Map<String, Instructor> people = new LinkedHashMap<>();
        ZonedDateTime now = st().now();
        st().classes.values().stream()
                .filter(c -> st().locationOf(c).region.equals(region.id) && c.start.isAfter(now.minusDays(1)))
                .sorted(Comparator.comparing(c -> c.id))
                .forEach(c -> {
                    types.put(c.classType, st().typeOf(c));
                    rooms.put(c.classroom, st().classrooms.get(c.classroom));
                    c.instructors.forEach(i -> people.put(i, st().instructors.get(i)));
                });
        return Res.json(Js.obj("class_types", Js.arr(new ArrayList<>(types.values()), v()::classType),
                "classrooms", Js.arr(new ArrayList<>(rooms.values()), c -> Js.obj("id", c.id, "name", c.name)),
                "instructors", Js.arr(new ArrayList<>(people.values()), v()::instructor)));
    }

    private static Set<String> ids(String csv) {
        return csv == null ? null : Arrays.stream(csv.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toSet());
    }

    private Res classes(Req q) {
        State s = st();
        Set<String> instructors = ids(q.q("instructor")), rooms = ids(q.q("classroom")), types = ids(q.q("class_type")),
                locs = ids(q.q("location")), regions = ids(q.q("region"));
        LocalDate minDate = date(q, "min_start_date"), maxDate = date(q, "max_start_date");
        ZonedDateTime minTime = dateTime(q, "min_datetime"), maxTime = dateTime(q, "max_datetime");
        Stream<ClassSession> stream = s.classes.values().stream();
        if (instructors != null) stream = stream.filter(c -> c.instructors.stream().anyMatch(instructors::contains));
        if (rooms != null) stream = stream.filter(c -> rooms.contains(c.classroom));
        if (types != null) stream = stream.filter(c -> types.contains(c.classType));
        if (locs != null) stream = stream.filter(c -> locs.contains(c.location));
        if (regions != null) stream = stream.filter(c -> regions.contains(s.locationOf(c).region));
        if (minDate != null) stream = stream.filter(c -> !c.start.toLocalDate().isBefore(minDate));
        if (maxDate != null) stream = stream.filter(c -> !c.start.toLocalDate().isAfter(maxDate));
        if (minTime != null) stream = stream.filter(c -> !c.start.isBefore(minTime));
        if (maxTime != null) stream = stream.filter(c -> !c.start.isAfter(maxTime));
        List<JsonElement> all = stream.sorted(Comparator.comparing((ClassSession c) -> c.start.toInstant()).thenComparing(c -> c.id))
                .map(c -> v().classJson(c, q.user)).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 30)));
    }

    private static LocalDate date(Req q, String k) {
        String v = q.q(k);
        if (v == null) return null;
        try { return LocalDate.parse(v.trim().substring(0, Math.min(10, v.trim().length()))); }
        catch (RuntimeException e) { throw new ApiError(400, Js.obj(k, Js.arr("Enter a valid date (YYYY-MM-DD)."), "non_field_errors", new JsonArray())); }
    }

    /** yyyy-MM-dd HH:mm:ss in UTC as the app sends it; ISO-8601 is accepted too. */
    private static ZonedDateTime dateTime(Req q, String k) {
        String v = q.q(k);
        if (v == null) return null;
        try { return LocalDateTime.parse(v.trim(), QUERY_DATETIME).atZone(ZoneOffset.UTC); } catch (RuntimeException ignored) { }
        try { return ZonedDateTime.parse(v.trim()); } catch (RuntimeException ignored) { }
        try { return LocalDateTime.parse(v.trim()).atZone(ZoneOffset.UTC); }
        catch (RuntimeException e) { throw new ApiError(400, Js.obj(k, Js.arr("Enter a valid date and time (YYYY-MM-DD HH:MM:SS, UTC)."), "non_field_errors", new JsonArray())); }
    }

    private Res paymentOptions(Req q) {
        ClassSession c = st().need(st().classes, q.param(0));
        return Res.json(Js.obj(
                "guest_payment_options", Js.arr(st().paymentOptions(q.user, c, true), v()::paymentOption),
                "user_payment_options", Js.arr(st().paymentOptions(q.user, c, false), v()::paymentOption)));
    }

    // ------------------------------------------------------------------ reservations

    private Reservation mine(Req q) {
        Reservation r = st().reservations.get(q.param(0));
        if (r == null || !r.account.equals(q.user.id)) throw ApiError.notFound();
        return r;
    }

    private Res myReservations(Req q) {
        State s = st();
        ZonedDateTime now = s.now();
        Boolean upcoming = q.qBool("is_upcoming"), upcomingOrWindow = q.qBool("is_upcoming_or_is_within_check_in_window");
        String status = q.q("status");
        String ordering = q.q("ordering") == null ? "class_start_datetime" : q.q("ordering");
        Stream<Reservation> stream = s.reservations.values().stream().filter(r -> r.account.equals(q.user.id));
        if (upcoming != null) stream = stream.filter(r -> upcoming == (State.active(r) && s.classes.get(r.classId).start.isAfter(now)));
        if (upcomingOrWindow != null) stream = stream.filter(r -> upcomingOrWindow == (State.active(r)
                && (s.classes.get(r.classId).start.isAfter(now) || s.inCheckInWindow(s.classes.get(r.classId)))));
        if (status != null) stream = stream.filter(r -> r.status.equalsIgnoreCase(status.trim()));
        Comparator<Reservation> byStart = Comparator.comparing((Reservation r) -> s.classes.get(r.classId).start.toInstant()).thenComparingLong(r -> r.order);
        if (ordering.startsWith("-")) byStart = byStart.reversed();
        List<JsonElement> all = stream.sorted(byStart).map(r -> v().reservation(r, q.user)).collect(Collectors.toList());
        return Res.json(Http.paged(all, q.qInt("page", 1), q.qInt("page_size", 10)));
    }

    private Res reserve(Req q) {
        State s = st();
        JsonObject b = q.json();
        FormErrors e = new FormErrors(RESERVE_FIELDS);
        String type = Js.str(b, "reservation_type");
        if (type == null) type = "standard";
        if (!List.of("standard", "standby", "waitlist").contains(type)) e.field("reservation_type", "\"" + type + "\" is not a valid choice.");
        String classId = Js.idOf(b, "class_session");
        ClassSession c = classId == null ? null : s.classes.get(classId);
        if (c == null) throw e.field("class_session", classId == null ? "This field is required." : "This class does not exist.").error();
        Boolean forMeObj = Js.bool(b, "is_booked_for_me");
        boolean forMe = forMeObj == null || forMeObj;
        String guestEmail = Js.str(b, "guest_email");
        String optionId = Js.idOf(b, "payment_option");
        String spotId = Js.idOf(b, "spot");
        if (spotId != null && spotId.isBlank()) spotId = null; // buy and book sends an empty spot id when none was picked
        ZonedDateTime now = s.now();
        Account me = q.user;

        if (c.isCancelled) throw e.nonField("This class has been cancelled.").error();
        if (!c.start.isAfter(now)) throw e.nonField("This class has already started.").error();
        if (now.isBefore(s.bookingStart(c)))
            throw e.nonField("Booking for this class opens " + State.iso(s.bookingStart(c)) + ".").error();
        List<Reservation> mineHere = s.reservationsOf(c).stream().filter(r -> r.account.equals(me.id) && State.active(r)).collect(Collectors.toList());
        if (forMe && mineHere.stream().anyMatch(r -> r.isBookedForMe)) throw e.nonField("You already have a reservation for this class.").error();
        if (!forMe) {
            if (guestEmail == null || guestEmail.isBlank()) {
                if (Boolean.TRUE.equals(Js.bool(s.config, "is_guest_email_required"))) e.field("guest_email", "A guest email is required.");
            } else if (!guestEmail.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) e.field("guest_email", "Enter a valid email address.");
            if (guestEmail != null && guestEmail.equalsIgnoreCase(me.email)) e.field("guest_email", "A guest must have an email other than yours.");
        }

        // a full class puts the booking on the waitlist while it has room
        boolean full = s.bookedCount(c) >= c.capacity;
        if (full || "waitlist".equals(type)) {
            if (!full) throw e.field("reservation_type", "This class still has places; book it directly.").error();
            if (s.waitlist(c).size() >= c.waitlistCapacity)
                throw e.nonField(c.waitlistCapacity > 0 ? "This class and its waitlist are full." : "This class is full.").error();
            type = "waitlist";
        }

        // payment: a free class needs none; else a credit or the membership from the class's payment options
        String payment = "free";
        if (!c.isFree) {
            List<String> options = s.paymentOptions(me, c, !forMe);
            if (optionId == null) {
                e.field("payment_option", options.isEmpty() ? "You have no credit or membership that can pay for this class." : "Choose how to pay for this class.");
            } else if (!options.contains(optionId)) {
                e.field("payment_option", "This payment option cannot be used for this class.");
            }
            payment = optionId;
        }

        // spot: pick-a-spot classes need a free spot for a place in the room
        if (c.layout != null && !"waitlist".equals(type)) {
            if (spotId == null) e.field("spot", "Choose a spot.");
            else if (s.spot(c, spotId) == null) e.field("spot", "This spot does not exist in this room.");
            else if (s.spotTaken(c, spotId)) e.field("spot", "This spot has just been taken; choose another one.");
        } else if (spotId != null && c.layout == null) {
            e.field("spot", "This class does not have spots to choose from.");
        }
        e.throwIfAny();

        Reservation r = new Reservation();
        r.id = s.newId(); r.account = me.id; r.classId = c.id; r.type = type;
        r.status = "waitlist".equals(type) ? "Waitlist" : "Pending";
        r.spot = "waitlist".equals(type) ? null : spotId;
        r.payment = payment; r.isBookedForMe = forMe; r.guestEmail = forMe ? null : guestEmail;
        r.order = s.nextOrder(); r.created = now;
        consume(r, +1, !forMe);
        s.reservations.put(r.id, r);
        return Res.json(201, v().reservation(r, me));
    }

    /** Uses (+1) or gives back (-1) the credit or membership visit a reservation was paid with. */
    private void consume(Reservation r, int delta, boolean guest) {
        State s = st();
        if (r.payment == null) return;
        if (r.payment.startsWith("credit-")) {
            Credit c = s.credits.get(r.payment.substring(7));
            if (c != null) c.creditsUsed = Math.max(0, c.creditsUsed + delta);
        } else if (r.payment.startsWith("membership-")) {
            Membership m = s.memberships.get(r.payment.substring(11));
            if (m == null) return;
            if (guest) m.guestUsedThisCycle = Math.max(0, m.guestUsedThisCycle + delta);
            else m.usedThisCycle = Math.max(0, m.usedThisCycle + delta);
        }
    }

    private Res cancel(Req q) {
        State s = st();
        Reservation r = mine(q);
        ClassSession c = s.classes.get(r.classId);
        if (!State.active(r)) throw FormErrors.single("This reservation is already cancelled.");
        if ("Check In".equals(r.status)) throw FormErrors.single("You have already checked in to this class.");
        if (!c.start.isAfter(s.now())) throw FormErrors.single("This class has already started.");
        boolean penalty = s.isPenaltyCancel(r);
        boolean heldPlace = State.holdsPlace(r);
        r.status = penalty ? "Penalty Cancel" : "Standard Cancel";
        if (!penalty) consume(r, -1, !r.isBookedForMe);
        if (penalty && r.payment.startsWith("membership-")) {
            Double fee = s.locationOf(c).lateCancelFee;
            if (fee != null && fee > 0) q.user.accountBalance = State.round(q.user.accountBalance - fee);
        }
        if (heldPlace) promoteWaitlist(c);
        return Res.noContent();
    }

    /** The first member on the waitlist takes a freed place (and a free spot in pick-a-spot rooms). */
    private void promoteWaitlist(ClassSession c) {
        State s = st();
        while (s.bookedCount(c) < c.capacity) {
            List<Reservation> w = s.waitlist(c);
            if (w.isEmpty()) return;
            Reservation next = w.get(0);
            next.type = "standard";
            next.status = "Pending";
            if (c.layout != null) {
                next.spot = s.layouts.get(c.layout).spots.stream().filter(d -> !s.spotTaken(c, d.id))
                        .sorted(Comparator.comparing((SpotDef d) -> !d.isPrimary)).map(d -> d.id).findFirst().orElse(null);
            }
        }
    }

    private Res checkIn(Req q) {
        State s = st();
        Reservation r = mine(q);
        ClassSession c = s.classes.get(r.classId);
        if ("Check In".equals(r.status)) return Res.json(v().reservation(r, q.user));
        if (!State.holdsPlace(r)) throw FormErrors.single("Only a booked place can be checked in.");
        if (!s.inCheckInWindow(c))
            throw FormErrors.single("Check-in is open from " + State.iso(s.checkInStart(c)) + " until " + State.iso(s.checkInEnd(c)) + ".");
        r.status = "Check In";
        for (String i : c.instructors) {
            CsatPending p = new CsatPending();
            p.account = q.user.id;
            p.instructorName = s.instructors.get(i).name;
            s.csatPending.add(p);
        }
        return Res.json(v().reservation(r, q.user));
    }

    private Res swapSpots(Req q) {
        State s = st();
        Reservation r = mine(q);
        ClassSession c = s.classes.get(r.classId);
        FormErrors e = new FormErrors("spot");
        String spotId = Js.idOf(q.json(), "spot");
        if (c.layout == null) throw e.field("spot", "This class does not have spots to choose from.").error();
        if (!State.holdsPlace(r) || !"Pending".equals(r.status)) throw e.field("spot", "Only a booked place can change spots.").error();
        if (!c.start.isAfter(s.now())) throw e.field("spot", "This class has already started.").error();
        if (spotId == null) throw e.field("spot", "This field is required.").error();
        if (s.spot(c, spotId) == null) throw e.field("spot", "This spot does not exist in this room.").error();
        if (spotId.equals(r.spot)) throw e.field("spot", "You are already in this spot.").error();
        if (s.spotTaken(c, spotId)) throw e.field("spot", "This spot is not available.").error();
        r.spot = spotId;
        return Res.json(v().reservation(r, q.user));
    }
}
