/*
 * Declares registration of activity-result callbacks on an ActivityResultCaller plus a release
 * step; bind and registerDefault do nothing unless an implementer overrides them.
 */
package app.activity

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller

public interface ActivityResultRegistrar {
  public fun bind() {}

  public fun registerResultCallback(
    caller: ActivityResultCaller,
    callback: ActivityResultCallback<*>
  )

  public fun release()

  public fun registerDefault(
    activityResultCaller: ActivityResultCaller,
    activityResultCallback: ActivityResultCallback<*>
  ) {}
}
