/*
 * Container item that ContainerHelper resumes in dispatchResume and closes in closeAll.
 */
package lifecycle.closeable;

import java.io.Closeable;

public interface Resumable extends ContainerItem, Closeable {
    void onResume();
}
