package app.events;

/**
 * What the event bus carries (EventHolder is the one kind in the tree).
 */
public interface Event {
}
