package lifecycle.closeable;

/**
 * An item a CloseableContainer holds.
 */
public interface ContainerItem {
}
