/*
 * Groups a web view's observable state in Compose snapshot state: the content, its LoadingState,
 * URL, title, favicon and a progress list. Each write recomposes readers, and the object starts
 * Initializing with nothing loaded.
 */
package webview

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebContent

class WebViewState(webContent: WebContent) {

    var webContent by mutableStateOf(webContent)

    var state by mutableStateOf<LoadingState>(LoadingState.Initializing)

    var url by mutableStateOf<String?>(null)

    var title: String? by mutableStateOf<String?>(null)

    var favicon: Bitmap? by mutableStateOf<Bitmap?>(null)

    val progress: SnapshotStateList<Float> = mutableStateListOf<Float>()

}
