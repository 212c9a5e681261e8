// Stands in for the device's screen and touch (with its task of activities and a browser app), for
// running the app on this machine under Robolectric: it starts the manifest's launcher Activity,
// starts every Activity the app asks for the way Android's task would, taps, types, goes back and
// hands browser requests to Browser. Nothing of the app is changed or replaced.
package stubs.launcher

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.IInterface
import android.os.Looper
import android.support.customtabs.ICustomTabsService
import java.lang.reflect.Proxy
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

class Device(private val log: (String) -> Unit = { println("[device] $it") }) {

    val app: Application = ApplicationProvider.getApplicationContext()

    private class Entry(val controller: ActivityController<out Activity>, val request: IntentForResult, val caller: Activity?) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
    }

    private val stack = ArrayList<Entry>()

    /** Intents the app started that no activity of the app handles (browser, store, dialer, share ...). */
    val outside = ArrayList<Intent>()

    val top: Activity? get() = stack.lastOrNull()?.activity

    val activities: List<Activity> get() = stack.map { it.activity }

    init {
        // A new process: the WorkManager that an earlier Application (an earlier test's) left in
        // the library's statics is dropped, so the app starts its own from its configuration.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // A phone has been on for a while before someone opens the app (time-throttled clicks
        // compare against its uptime).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        installBrowser()
        installCalendar()
        started.add(this)
    }

    /** A person's hand takes a moment between two touches: the app's clock and posted work move on. */
    private fun beforeTouch() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Starts the manifest's MAIN / LAUNCHER activity, as a tap on the app's icon does. */
    fun launch(): Device {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        start(IntentForResult(intent, -1), null)
        settle()
        // The launch screen moves on once its loads answer, which a loaded machine may take a while to do.
        repeat(30) { if (top?.javaClass?.name == intent.component?.className) waitFor(100) }
        return this
    }

    /** Hands an intent to the device, as another app (the browser) would. */
    fun deliver(intent: Intent) {
        start(IntentForResult(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1), null)
        settle()
    }

    /** Runs the main thread and the started activities until nothing moves for [quietMs]. */
    fun settle(quietMs: Long = 300, maxMs: Long = 10_000) {
        val end = System.currentTimeMillis() + maxMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (step()) quietSince = System.currentTimeMillis()
            else if (System.currentTimeMillis() - quietSince >= quietMs) return
            Thread.sleep(10)
        }
    }

    /** Waits [ms] while the app runs (background work, animations, posted messages). */
    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            step()
            Thread.sleep(10)
        }
        settle()
    }

    /** One pass: finished activities leave the task, started ones enter it. True when something changed. */
    private fun step(): Boolean {
        var changed = false
        // Started activities first: one that finishes right after starting another (a trampoline)
        // hands its intent over before the one below it comes back.
        while (true) {
            val started = nextStarted() ?: break
            start(started, top)
            changed = true
        }
        for (e in stack.toList()) if (e.activity.isFinishing) { finish(e); changed = true }
        return changed
    }

    /** Robolectric keeps every start twice (with and without its request code): take both. */
    private val instrumentation: ShadowInstrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation())
    private val nextForResult = ShadowInstrumentation::class.java.getDeclaredMethod("getNextStartedActivityForResult").apply { isAccessible = true }

    private fun nextStarted(): IntentForResult? {
        val started = nextForResult.invoke(instrumentation) as IntentForResult? ?: return null
        shadowOf(app).nextStartedActivity
        return started
    }

    private fun start(request: IntentForResult, caller: Activity?) {
        val intent = request.intent
        val component = intent.component
            ?: intent.resolveActivity(app.packageManager)?.takeIf { it.packageName == app.packageName }
        if (component == null || component.packageName != app.packageName) {
            log("intent to another app: ${describe(intent)}")
            outside.add(intent)
            return
        }
        intent.component = component
        val info = runCatching { app.packageManager.getActivityInfo(component, 0) }.getOrNull()
        val cls = runCatching { Class.forName(component.className).asSubclass(Activity::class.java) }
            .getOrElse { error("${component.className} is in the manifest but not in the build (build-tools/excluded.txt)") }
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            for (e in stack.reversed()) destroy(e)
            stack.clear()
        }
        val existing = stack.indexOfLast { it.activity.javaClass == cls }
        if (existing >= 0) {
            val singleTop = info?.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            val singleTask = info?.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info?.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
            val clearTop = flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
            val reorder = flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0
            if (singleTask || clearTop || reorder || (singleTop && existing == stack.lastIndex)) {
                val entry = stack[existing]
                if (reorder && !clearTop && !singleTask) {
                    stack.removeAt(existing)
                } else {
                    while (stack.lastIndex > existing) destroy(stack.removeAt(stack.lastIndex))
                    stack.removeAt(existing)
                }
                stack.lastOrNull()?.let { pause(it) }
                stack.add(entry)
                log("-> ${cls.simpleName} (brought to front, new intent)  [${describe(intent)}]")
                if (entry.resumed) { entry.controller.pause(); entry.resumed = false }
                entry.controller.newIntent(intent)
                resume(entry)
                return
            }
        }
        stack.lastOrNull()?.let { pause(it) }
        log("-> ${cls.simpleName}  [${describe(intent)}]")
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(Entry(controller, request, caller))
    }

    private fun finish(e: Entry) {
        val wasTop = stack.lastOrNull() === e
        stack.remove(e)
        val shadow = shadowOf(e.activity)
        log("<- ${e.activity.javaClass.simpleName} finished")
        destroy(e)
        val caller = e.caller
        if (e.request.requestCode >= 0 && caller != null && stack.any { it.activity === caller }) {
            shadowOf(caller).receiveResult(e.request.intent, shadow.resultCode, shadow.resultIntent)
        }
        if (wasTop) stack.lastOrNull()?.let { resume(it) }
    }

    /** Another activity comes on top: this one is paused and stopped. */
    private fun pause(e: Entry) {
        if (e.resumed) { e.controller.pause(); e.resumed = false }
        if (!e.stopped) { e.controller.stop(); e.stopped = true }
    }

    /** This one is on top again. */
    private fun resume(e: Entry) {
        if (e.stopped) { e.controller.restart().start(); e.stopped = false }
        if (!e.resumed) { e.controller.resume().visible(); e.resumed = true }
    }

    private fun destroy(e: Entry) {
        pause(e)
        e.controller.destroy()
    }

    // ---- touch ----

    /** The windows on screen, topmost first: showing dialogs (and sheets), then the top activity. */
    fun windows(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(top?.window?.decorView)

    /** Taps the view with this id name or this text (dialogs first), or a Compose node with this text. */
    fun tap(target: String) {
        beforeTouch()
        // A screen still loading gets time to show it, as a person would give it.
        findWhenShown(target)
        // A view whose text only contains the target gives way to a Compose button with it.
        val view = find(target)?.takeIf { v -> idName(v.id) == target || label(v).any { it.equals(target, true) } ||
            windows().none { composeNode(it, target) != null } } ?: run {
            val node = windows().firstNotNullOfOrNull { composeNode(it, target) } ?: run { Screen(this).print(); error("nothing to tap: $target") }
            node.config[SemanticsActions.OnClick].action?.invoke()
            settle()
            return
        }
        clickable(view).performClick()
        settle()
    }

    /** Types [text] into the field with this id name (or hint / label text), replacing what is there. */
    fun type(field: String, text: String) {
        beforeTouch()
        val view = findWhenShown(field) ?: error("no field $field")
        val edit = view as? EditText ?: descendants(view).filterIsInstance<EditText>().firstOrNull() ?: error("$field is not a text field")
        edit.requestFocus()
        edit.setText(text)
        settle()
    }

    /** Back, as the system's back gesture. */
    fun back() {
        beforeTouch()
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        if (dialog != null) dialog.onBackPressed() else top?.onBackPressed()
        settle()
    }

    /** Picks an item of a list dialog, a popup menu or the top activity's menu, by text or id name. */
    fun pick(item: String) {
        beforeTouch()
        ShadowPopupMenu.getLatestPopupMenu()?.menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val mi = menu.getItem(i)
                if (mi.title?.toString().equals(item, true) || idName(mi.itemId) == item) {
                    menu.performIdentifierAction(mi.itemId, 0); settle(); return
                }
            }
        }
        for (w in windows()) {
            val list = descendants(w).filterIsInstance<AdapterView<*>>().firstOrNull() ?: continue
            for (i in 0 until list.count) {
                val row = list.adapter.getView(i, null, list as ViewGroup)
                if (texts(row).any { it.equals(item, true) }) {
                    list.performItemClick(row, i, list.adapter.getItemId(i)); settle(); return
                }
            }
        }
        top?.let { activity ->
            val menu = shadowOf(activity).optionsMenu
            if (menu != null) for (i in 0 until menu.size()) {
                val mi = menu.getItem(i)
                if (mi.title?.toString().equals(item, true) || idName(mi.itemId) == item) {
                    activity.onOptionsItemSelected(mi); settle(); return
                }
            }
        }
        tap(item)
    }

    /** Puts the device at this place (GPS and network providers). */
    fun setLocation(latitude: Double, longitude: Double) {
        val lm = app.getSystemService(LocationManager::class.java)
        val shadow = shadowOf(lm)
        shadow.setLocationEnabled(true)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadow.setProviderEnabled(provider, true)
            val location = Location(provider).apply {
                this.latitude = latitude; this.longitude = longitude; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            }
            shadow.setLastKnownLocation(provider, location)
            shadow.simulateLocation(location)
        }
        log("location $latitude,$longitude")
        settle()
    }

    private var answered: Any? = null

    /** Answers the app's last permission request as the system's dialog does when the user allows it. */
    fun allowPermissions() {
        // The system's dialog comes up once the app asks.
        waitUntil { top?.let { shadowOf(it).lastRequestedPermission }.let { it != null && it !== answered } }
        val activity = top!!
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: error("no permission was requested")
        answered = request
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Delivered the way the system's answer arrives, which also ends the activity's pending request.
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, request.requestCode, answer)
        log("allowed ${request.requestedPermissions.joinToString()}")
        settle()
    }

    /**
     * The user leaves the app: every activity of the task is finished and destroyed, top first, so
     * nothing the app keeps for a screen outlives it.
     */
    fun leave() {
        for (e in stack.reversed()) { e.activity.finish(); destroy(e) }
        stack.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        private val started = ArrayList<Device>()

        /** Every device of this run leaves the app (a test's end). */
        fun leaveAll() {
            started.forEach { it.leave() }
            started.clear()
        }
    }

    // ---- finding views ----

    /** Lets the app run until [done] holds, up to [ms]; whether it came to hold. */
    fun waitUntil(ms: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            waitFor(100)
        }
        return true
    }

    /** Waits (up to [ms]) until a view or a Compose node with this id name or text is shown; the view, if any. */
    fun findWhenShown(target: String, ms: Long = 15_000): View? {
        waitUntil(ms) { find(target) != null || windows().any { composeNode(it, target) != null } }
        return find(target)
    }

    fun find(target: String): View? {
        for (w in windows()) {
            val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(target, "id", it) }.firstOrNull { it != 0 }
            if (id != null) descendants(w).firstOrNull { it.id == id && it.isShown }?.let { return it }
        }
        for (w in windows()) {
            val all = descendants(w).filter { it.isShown }
            all.firstOrNull { label(it).any { t -> t == target } }?.let { return it }
            all.firstOrNull { label(it).any { t -> t.equals(target, true) } }?.let { return it }
            all.firstOrNull { label(it).any { t -> t.contains(target, true) } }?.let { return it }
        }
        return null
    }

    private fun label(v: View): List<String> = listOfNotNull(
        (v as? TextView)?.text?.toString(), (v as? TextView)?.hint?.toString(), v.contentDescription?.toString(),
        (v as? com.google.android.material.textfield.TextInputLayout)?.hint?.toString()
    ).filter { it.isNotEmpty() }

    private fun clickable(v: View): View {
        var x: View? = v
        while (x != null) {
            if (x.isClickable || x.hasOnClickListeners()) return x
            x = x.parent as? View
        }
        return v
    }

    fun descendants(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { descendants(v.getChildAt(it)) } else listOf(v)

    private fun texts(v: View): List<String> = descendants(v).mapNotNull { (it as? TextView)?.text?.toString() }

    private fun composeNode(root: View, text: String): SemanticsNode? {
        fun walk(n: SemanticsNode): SemanticsNode? {
            val t = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
            if (t != null && t.contains(text, true)) {
                var c: SemanticsNode? = n
                while (c != null && c.config.getOrNull(SemanticsActions.OnClick) == null) c = c.parent
                if (c != null) return c
            }
            return n.children.firstNotNullOfOrNull { walk(it) }
        }
        return descendants(root).filterIsInstance<ViewRootForTest>().firstNotNullOfOrNull { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun idName(id: Int): String? = if (id == View.NO_ID || id == 0) null else runCatching { app.resources.getResourceEntryName(id) }.getOrNull()

    fun describe(i: Intent): String = listOfNotNull(
        i.action, i.dataString, i.component?.className, i.`package`?.let { "package=$it" },
        i.type?.let { "type=$it" }, i.extras?.keySet()?.takeIf { it.isNotEmpty() }?.joinToString(",", "extras[", "]")
    ).joinToString(" ")

    /** The device has a calendar app, as a phone has: new events go to its form. */
    private fun installCalendar() {
        val pm = shadowOf(app.packageManager)
        val form = ComponentName("com.android.calendar", "com.android.calendar.EditEventActivity")
        pm.addActivityIfNotPresent(form)
        pm.addIntentFilterForActivity(form, IntentFilter(Intent.ACTION_INSERT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority("com.android.calendar", null)
        })
    }

    /**
     * The device has a browser (Chrome's package name, with Custom Tabs), as a phone has: sign-in and
     * web links go to it, and Browser follows what it is asked to show.
     */
    private fun installBrowser() {
        val pm = shadowOf(app.packageManager)
        val pkg = "com.android.chrome"
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "120.0"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0a0b0c0d"))
            applicationInfo = ApplicationInfo().apply { packageName = pkg; enabled = true }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http"); addDataScheme("https")
        })
        val tabs = ComponentName(pkg, "$pkg.CustomTabsService")
        pm.addServiceIfNotPresent(tabs)
        pm.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        // The Custom Tabs service answers every call as done (warm-up, session, prefetch).
        lateinit var binder: Binder
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICustomTabsService::class.java)) { _, method, _ ->
            when {
                method.name == "asBinder" -> binder
                method.returnType == java.lang.Boolean.TYPE -> true
                method.returnType == Integer.TYPE -> 0
                else -> null
            }
        } as ICustomTabsService
        binder = object : Binder() {
            override fun queryLocalInterface(descriptor: String): IInterface = service
        }
        shadowOf(app).setComponentNameAndServiceForBindService(tabs, binder)
    }
}
