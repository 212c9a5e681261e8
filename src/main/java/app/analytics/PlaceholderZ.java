package app.analytics;

/**
 * Abstract and memberless, so it can only serve as a base type.
 */
public abstract class PlaceholderZ {
}
