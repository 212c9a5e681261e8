/*
 * Singleton that exposes four float spacings computed once at class load by X0.h_2.g; the small
 * and tiny spacings pass the same argument, 12.
 */
package paymentsheet.res;

final class SheetSpacing {
	private static final float spacingSmall = X0.h_2.g(12);

	private static final float spacingMedium = X0.h_2.g(20);

	private static final float spacingTiny = X0.h_2.g(12);

	private static final float spacingLarge = X0.h_2.g(28);

	/**
	 * Created after the four floats, because static fields initialize in textual order.
	 */
	public static final SheetSpacing INSTANCE = new SheetSpacing();

	private SheetSpacing() {
	}

	public float getSpacingSmall() {
		return spacingSmall;
	}

	public float getSpacingTiny() {
		return spacingTiny;
	}

	public float getSpacingMedium() {
		return spacingMedium;
	}

	public float getSpacingLarge() {
		return spacingLarge;
	}
}
