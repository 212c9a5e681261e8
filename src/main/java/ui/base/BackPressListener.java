package ui.base;

/**
 * An activity whose screens the navigator puts into one of its views; the navigator is built with
 * this container's id.
 */
public interface BackPressListener {
    int getContainerId();
}
