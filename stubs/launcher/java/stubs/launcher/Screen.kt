// Stands in for the device's screen: prints what the app shows (the top activity's views with ids and
// texts, Compose texts, dialogs and sheets, snackbars, its widget on the home screen, the intents it
// sent to other apps and the notifications it posted) and saves PNG screenshots. It only looks; it changes nothing.
package stubs.launcher

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

class Screen(private val device: Device, private val out: (String) -> Unit = { println("[screen] $it") }) {

    private var intentsShown = 0
    private val notificationsShown = HashSet<Notification>()

    /** Prints the screen: the top activity and the dialogs over it (or the home screen's widget), what went to other apps, new notifications. */
    fun print() {
        val widget = device.widget
        if (widget != null) {
            out("== home screen: the app's widget")
            tree(widget, 1)
        } else {
            val top = device.top
            out("== ${top?.javaClass?.name ?: "(no activity)"}" + (top?.title?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""))
            top?.window?.decorView?.let { tree(it, 1) }
            for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
                out("== dialog ${dialog.javaClass.simpleName}")
                dialog.window?.decorView?.let { tree(it, 1) }
            }
        }
        val outside = device.outside
        for (i in intentsShown until outside.size) out("== sent to another app: ${device.describe(outside[i])}")
        intentsShown = outside.size
        // Robolectric keeps the posted notifications in no order: each new one is printed once, the earliest first.
        val notifications = shadowOf(device.app.getSystemService(NotificationManager::class.java)).allNotifications
        for (n in notifications.filter { notificationsShown.add(it) }.sortedBy { it.`when` }) {
            out("== notification \"${n.extras.getCharSequence("android.title")}\" \"${n.extras.getCharSequence("android.text")}\"")
        }
    }

    private fun tree(v: View, depth: Int) {
        if (!v.isShown) return
        val id = device.idName(v.id)
        val text = when (v) {
            is EditText -> "[${v.text}]" + (v.hint?.let { " hint \"$it\"" } ?: "")
            is CompoundButton -> "\"${v.text}\"" + if (v.isChecked) " (on)" else " (off)"
            is TextView -> v.text?.takeIf { it.isNotEmpty() }?.let { "\"$it\"" }
            else -> v.contentDescription?.let { "(\"$it\")" }
        }
        val interesting = id != null || text != null || v is ViewRootForTest || v.hasOnClickListeners()
        val next = if (interesting) {
            out("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " $it" } ?: "") +
                (if (v.hasOnClickListeners() && v !is EditText) " [tap]" else "") + (if (!v.isEnabled) " (disabled)" else ""))
            depth + 1
        } else depth
        if (v is ViewRootForTest) semantics(v.semanticsOwner.unmergedRootSemanticsNode, next)
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), next)
    }

    private fun semantics(node: SemanticsNode, depth: Int) {
        val text = (node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            ?.takeIf { it.isNotEmpty() }
        val next = if (text != null) { out("  ".repeat(depth) + "compose \"$text\""); depth + 1 } else depth
        node.children.forEach { semantics(it, next) }
    }

    /** Saves the top window (the topmost dialog, else the activity) as [dir]/[name].png. */
    fun shot(dir: File, name: String): File {
        val root = device.windows().firstOrNull() ?: error("nothing on screen")
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        dir.mkdirs()
        val f = File(dir, "$name.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out("== screenshot ${f.absolutePath} (${bmp.width}x${bmp.height})")
        return f
    }
}
