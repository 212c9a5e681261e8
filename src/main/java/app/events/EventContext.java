package app.events;

/**
 * The context an event is raised in, held by EventHolder.
 */
public interface EventContext {
}
