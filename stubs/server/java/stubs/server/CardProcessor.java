// Stand-in for the card processor behind the studio's backend server, for running the app and its
// tests on this machine: every card charge is decided here. The default declines, so card payments
// answer unpaid; a test may install its own processor with BackendServer.setCardProcessor.
package stubs.server;

@FunctionalInterface
public interface CardProcessor {

    /** What is being charged: kind is "card" (card data sent to checkout), "saved_card", "payment_intent" or "setup_intent". */
    final class Charge {
        public final String kind, accountId, cartId, lastFour;
        public final double amount;

        public Charge(String kind, String accountId, String cartId, String lastFour, double amount) {
            this.kind = kind; this.accountId = accountId; this.cartId = cartId; this.lastFour = lastFour; this.amount = amount;
        }
    }

    final class Result {
        public final boolean approved;
        public final String message;

        /** A test that needs a paid charge builds its own approved Result; the stand-in itself only declines. */
        public Result(boolean approved, String message) { this.approved = approved; this.message = message; }

        public static Result declined(String message) { return new Result(false, message); }
    }

    Result charge(Charge charge);

    CardProcessor DECLINE_ALL = charge -> Result.declined("Your card was declined.");
}
