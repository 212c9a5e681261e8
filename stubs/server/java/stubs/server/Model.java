// Stand-in for the studio's backend server, for running the app and its tests on this machine:
// the in-memory records it keeps. Fields read from the seed file use snake_case names there;
// transient fields are worked out at start-up or while running.
package stubs.server;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() {}

    /** A moment given relative to today: a day offset and a time of day, or minutes from now. */
    static final class When {
        Integer dayOffset;
        String time;
        Integer minutesFromNow;
    }

    static final class Region { String id, name; }

    static final class Location {
        String id, name, region, description, email, phoneNumber, addressLineOne, addressLineTwo, city,
                stateProvince, postalCode, country, timezone, paymentGatewayType, currency;
        Double latitude, longitude, taxRate, lateCancelFee;
        Long geoCheckInDistance;
        boolean gateGeoCheckInByDistance = true, isNewsletterSubscriptionPreChecked;
        int bookingWindowDays = 10, lateCancelMinutes = 720, checkInOpensMinutes = 60, checkInClosesMinutes = 15;
        List<String> addOns = new ArrayList<>();
    }

    static final class Tag { String id, name, slug; }

    static final class ClassType { String id, name, description; int duration; boolean isLiveStream; List<String> tags = new ArrayList<>(); }

    static final class Instructor { String id, name, bio, photo, instagramHandle, spotifyUrl; }

    static final class Classroom { String id, name, location, layout; }

    static final class SpotDef { String id, name, description; double x, y; boolean isPrimary; }

    static final class Layout { String id, name; List<SpotDef> spots = new ArrayList<>(); }

    /** A recurring slot of the timetable (weekdays: 1 = Monday .. 7 = Sunday; empty = every day). */
    static final class Slot {
        String location, time, classType, classroom, name;
        List<String> instructors = new ArrayList<>();
        List<Integer> weekdays = new ArrayList<>();
        int capacity = 20, waitlistCapacity = 5, prefill;
    }

    /** A single class with its own id and special traits (full, free, cancelled, check-in open now). */
    static final class SpecialClass {
        String id, location, classType, classroom, name;
        List<String> instructors = new ArrayList<>();
        When when;
        int capacity = 20, waitlistCapacity = 5, prefill, prefillWaitlist;
        boolean isCancelled, isFree, isLateCancelOverridden;
    }

    static final class ClassSession {
        String id, location, classType, classroom, layout, name;
        List<String> instructors = new ArrayList<>();
        ZonedDateTime start;
        int capacity, waitlistCapacity;
        boolean isCancelled, isFree, isLateCancelOverridden;
    }

    static final class Account {
        String id, email, password, firstName, lastName, phoneNumber, birthDate, pronouns, gender, companyName,
                addressLineOne, addressLineTwo, addressLineThree, addressSortingCode, city, stateProvince, postalCode,
                country, homeLocation, emergencyContactName, emergencyContactRelationship, emergencyContactEmail,
                emergencyContactPhone, emailOptInCopy, smsOptInCopy, profileImage, currency = "USD";
        boolean isMarketingAllowed, isOptedInToSms, isWaiverSigned = true, isBalanceUsedForFees = true, shouldRepromptForSms;
        double accountBalance;
        When joined;
        transient ZonedDateTime joinDatetime;
        String fullName() { return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim(); }
    }

    static final class Card {
        String id, account, cardType, lastFour, name, expirationMonth, expirationYear, postalCode, addressLineOne,
                addressLineTwo, city, stateProvince, country;
        boolean isEditable = true;
        List<String> usageLocations = new ArrayList<>();
    }

    static final class Credit {
        String id, account, name, productId;
        int creditsTotal, creditsUsed;
        boolean validForGuests;
        When expires;
        List<String> classTags = new ArrayList<>();
        List<String> locations = new ArrayList<>();
        transient ZonedDateTime expiration;
    }

    static final class Cycle { String id; ZonedDateTime start, end; }

    static final class Membership {
        String id, account, productId, name, status = "Active", paymentInterval = "month", purchaseLocation,
                startType = "date_purchased", clickToCancelEligibility = "Eligible", cancellationReason, cancellationNote;
        Integer usageLimit, guestUsageLimit, commitmentLength;
        int usedThisCycle, guestUsedThisCycle, paymentIntervalLength = 1, renewalCount;
        double renewalRate;
        boolean isChargeDeclined;
        When purchased;
        List<String> locations = new ArrayList<>();
        List<String> classTags = new ArrayList<>();
        transient ZonedDateTime purchaseDate, startDate, endDate, nextChargeDate, cancellationDatetime;
        transient List<Cycle> cycles = new ArrayList<>();
    }

    static final class Reservation {
        String id, account, classId, type = "standard", status = "Pending", spot, payment, guestEmail;
        boolean isBookedForMe = true;
        transient long order;
        transient ZonedDateTime created;
    }

    static final class Variant {
        String id, name;
        int stock = 100;
        Map<String, String> attributes = new LinkedHashMap<>();
    }

    static final class MembershipTerms { Integer usageLimit, guestUsageLimit, commitmentLength; List<String> classTags = new ArrayList<>(); }

    static final class Product {
        String id, name, productType, description, banner;
        double price;
        boolean isPromoted, promoOncePerAccount, validForGuests, shouldShowCancellationCopy;
        Integer credits, expiresDays, stock;
        MembershipTerms membership;
        List<String> classTags = new ArrayList<>();
        List<String> locations = new ArrayList<>();
        List<String> agreements = new ArrayList<>();
        List<Variant> variants = new ArrayList<>();
        Map<String, String> displayAttributes = new LinkedHashMap<>();
    }

    static final class Section { String id, name; List<String> products = new ArrayList<>(); }

    static final class GiftOptions { String recipientName, recipientEmail, message; }

    static final class Line {
        String id, productId, variantId;
        int quantity;
        GiftOptions giftCard;
    }

    static final class Cart {
        String id, account, location, reservation;
        List<Line> lines = new ArrayList<>();
        List<String> discountCodes = new ArrayList<>();
    }

    static final class Discount {
        String code, name;
        Double percent, amount;
        double minSubtotal;
        When expires;
        List<String> productTypes = new ArrayList<>();
        List<String> locations = new ArrayList<>();
        transient ZonedDateTime expiration;
    }

    static final class GiftCard { String code, currency = "USD", redeemedBy; double amount; }

    static final class OrderLine {
        String id, productId, productName, productType, status = "Completed", displayMessage, displayAttributes;
        int quantity = 1;
        double subtotal, tax;
        boolean isPaymentDeferred;
    }

    static final class Payment { String id, name, paymentType; double amountPaid, amountRefunded; }

    static final class Order {
        String id, number, account, location, reservation, status = "Completed", currency = "USD";
        When placed;
        boolean cancellable;
        double discount, refundTotal;
        List<OrderLine> lines = new ArrayList<>();
        List<Payment> payments = new ArrayList<>();
        transient ZonedDateTime placedDatetime;
    }

    static final class AddressField { String field, label; }

    static final class Country { String code, name; List<AddressField> fields = new ArrayList<>(); }

    static final class Agreement { String id, name, requirementId, text; boolean postPurchase; List<String> products = new ArrayList<>(); }

    /** A signature given before purchase, for a cart line or for a product. */
    static final class Signature { String id, agreement, account, cartLine, product, brokerId; ZonedDateTime signedAt; }

    /** A signature asked for after purchase, tied to the transaction that paid (billing cycle or credit). */
    static final class AsyncSignature {
        String id, agreement, account, membership, credit, basketLine, productId, location, brokerId;
        boolean signed;
        When signedWhen;
        transient ZonedDateTime signedAt;
    }

    static final class CsatPending { String account, instructorName; }

    static final class Flag { Object value; List<JsonObject> rules = new ArrayList<>(); }
}
