/*
 * Container that exposes its items through getItems, with helpers that walk the list.
 * dispatchResume calls onResume and closeAll calls close, in each case only on items that are
 * Resumable; other items are skipped.
 */
package lifecycle.closeable;

import java.io.IOException;
import java.util.List;

public interface CloseableContainer {

    public abstract class ContainerHelper {
        public static void dispatchResume(CloseableContainer container) {
            for (ContainerItem item : container.getItems()) {
                if (item instanceof Resumable) {
                    ((Resumable) item).onResume();
                }
            }
        }

        public static void closeAll(CloseableContainer container) throws IOException {
            // An IOException from one close ends the loop, leaving the later items unclosed.
            for (ContainerItem item : container.getItems()) {
                if (item instanceof Resumable) {
                    ((Resumable) item).close();
                }
            }
        }
    }

    List<ContainerItem> getItems();
}
