// Stands in for the device's screen and touch (with its task of activities, a browser, a calendar and
// a picture app, its home screen and its clock), for running the app on this machine under
// Robolectric: it starts the manifest's launcher Activity, starts every Activity the app asks for the
// way Android's task would, touches, swipes and draws as a finger does (through the window), types,
// goes back, hands browser requests to Browser, places the app's widget and lets time pass for its
// alarms. Nothing of the app is changed or replaced.
package stubs.launcher

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ViewConfiguration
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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.text.AnnotatedString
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
import java.io.File
import java.time.Duration
import kotlin.math.sin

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
        installPictures()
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
        // hands its intent over before the one below it comes back. Those started together (a task
        // stack) start in the order the app started them.
        while (true) {
            val started = generateSequence { nextStarted() }.toList().asReversed()
            if (started.isEmpty()) break
            val caller = top
            started.forEach { start(it, caller) }
            changed = true
        }
        for (e in stack.toList()) if (e.activity.isFinishing) { finish(e); changed = true }
        return changed
    }

    /** Robolectric keeps every start twice (with and without its request code), the last first: take both. */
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
        home?.run { pause().stop().destroy(); home = null }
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
    fun windows(): List<View> = widget?.let { listOf(it.rootView) } ?:
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(top?.window?.decorView)

    /** Taps the view with this id name or this text (dialogs first; ID#N: its N-th child), or a Compose node with this text. */
    fun tap(target: String) {
        beforeTouch()
        // A screen still loading gets time to show it, as a person would give it.
        findWhenShown(target)
        // A view whose text only contains the target gives way to a Compose button with it.
        val view = find(target)?.takeIf { v -> idName(v.id) == target || label(v).any { it.equals(target, true) } ||
            windows().none { composeNode(it, target) != null } } ?: run {
            val (window, node) = windows().firstNotNullOfOrNull { w -> composeNode(w, target)?.let { w to it } }
                ?: run { Screen(this).print(); error("nothing to tap: $target") }
            val at = node.boundsInWindow.center
            gesture(window, listOf(at.x to at.y, at.x to at.y))
            settle()
            return
        }
        touch(view)
        settle()
    }

    /** A finger's touch (down and up) at the middle of what shows of [view], through its window: what lies on top there answers. */
    private fun touch(view: View) {
        val r = Rect()
        if (!view.getGlobalVisibleRect(r)) {
            Screen(this).print()
            val flat = generateSequence(view) { it.parent as? View }.firstOrNull { it.width == 0 || it.height == 0 }
            val name = idName(view.id) ?: label(view).firstOrNull() ?: view.javaClass.simpleName
            error(if (flat == null) "$name is off the screen (scroll:X first)"
                else "$name lies in ${idName(flat.id) ?: flat.javaClass.simpleName}, laid out ${flat.width}x${flat.height} px: no finger reaches it")
        }
        gesture(view.rootView, listOf(r.exactCenterX() to r.exactCenterY(), r.exactCenterX() to r.exactCenterY()))
    }

    /**
     * One finger on the glass of [root]'s window: down at the first point, moving through the others
     * (10 ms apart), then resting for a moment (no fling) and up at the last.
     */
    private fun gesture(root: View, points: List<Pair<Float, Float>>, rest: Long = 0) {
        val down = SystemClock.uptimeMillis()
        for ((i, p) in points.withIndex()) {
            val last = i == points.lastIndex
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (last) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            if (last && rest > 0) root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + rest, MotionEvent.ACTION_MOVE, p.first, p.second, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + (if (last) rest else 0), action, p.first, p.second, 0)
                .apply { source = InputDevice.SOURCE_TOUCHSCREEN })
        }
    }

    /** The topmost window's largest view that a swipe up moves on: a list that scrolls on, or a sheet not yet fully open. */
    private fun list(): View? = descendants(windows().first()).filter {
        it.isShown && (it.canScrollVertically(1) ||
            ((it.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.let { s -> s.state != BottomSheetBehavior.STATE_EXPANDED } == true)
    }.maxByOrNull { it.width * it.height }

    /** A finger's swipe over what shows of [view], from [from] to [to] (parts of its height from its top), resting before it lifts. */
    private fun swipe(view: View, from: Float, to: Float) {
        val r = Rect().also { view.getGlobalVisibleRect(it) }
        gesture(view.rootView, (0..10).map { r.exactCenterX() to r.top + r.height() * (from + (to - from) * it / 10) }, rest = 300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        settle()
    }

    /**
     * A swipe up the screen's list, as a finger reads on; with [target] (a view or a Compose text),
     * swipes the list that holds it (back down when it lies above) until it is wholly on the screen
     * with nothing outside the list over it (a bar), or the list ends.
     */
    fun scroll(target: String) {
        beforeTouch()
        // A screen still loading gets time to show the target or a list, as a person would give it.
        waitUntil { target.isEmpty() || find(target) != null || windows().any { composeNode(it, target) != null } || list() != null }
        var last: Rect? = null
        repeat(40) {
            // The target's view (for a Compose text, its Compose view) and where the target lies in the window.
            val node = if (target.isEmpty() || find(target) != null) null else windows().firstNotNullOfOrNull { w ->
                descendants(w).filterIsInstance<ViewRootForTest>().firstNotNullOfOrNull { r -> composeNode(r.view, target)?.let { r.view to it } } }
            val view = if (target.isEmpty()) null else find(target) ?: node?.first
            val at = node?.second?.boundsInWindow?.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
                ?: IntArray(2).also { view?.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + (view?.width ?: 0), it[1] + (view?.height ?: 0)) }
            val holder = view?.let { generateSequence(it.parent as? View) { p -> p.parent as? View }.firstOrNull { p -> p.canScrollVertically(1) || p.canScrollVertically(-1) } }
            val area = Rect().also { (holder ?: view?.rootView)?.getGlobalVisibleRect(it) }
            if (view != null && area.contains(at) && (holder == null || hit(view.rootView, at.exactCenterX(), at.exactCenterY()).within(holder))) return
            // A swipe that moved it no more: the list has ended, it is as far on the screen as it gets.
            if (view != null && at == last) return
            last = at
            val above = view != null && at.top < area.top
            val list = holder ?: list() ?: if (view != null && Rect.intersects(area, at)) return else run { Screen(this).print(); error("nothing on the screen scrolls on to $target") }
            if (above) swipe(list, 0.3f, 0.7f) else swipe(list, 0.6f, 0.2f)
            if (target.isEmpty()) return
        }
        Screen(this).print()
        error("$target did not come on the screen")
    }

    /** The view a finger at ([x], [y]) of [v] lands on: the topmost shown view there. */
    private fun hit(v: View, x: Float, y: Float): View {
        if (v !is ViewGroup) return v
        val children = (0 until v.childCount).map { v.getChildAt(it) }.withIndex().sortedWith(compareBy({ it.value.z }, { it.index })).reversed()
        for ((_, c) in children) {
            val cx = x + v.scrollX - c.left - c.translationX
            val cy = y + v.scrollY - c.top - c.translationY
            if (c.visibility == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.width && cy < c.height) return hit(c, cx, cy)
        }
        return v
    }

    private fun View.within(a: View) = generateSequence(this) { it.parent as? View }.any { it === a }

    /** Pulls the screen's list (or the screen) down from its top, as a finger asks for a refresh. */
    fun refresh() {
        beforeTouch()
        val window = windows().first()
        val list = descendants(window).filter { it.isShown && (it.canScrollVertically(-1) || it.canScrollVertically(1)) }.maxByOrNull { it.width * it.height } ?: window
        val r = Rect().also { list.getGlobalVisibleRect(it) }
        gesture(window, (0..10).map { r.exactCenterX() to r.top + r.height() * (0.1f + 0.07f * it) }, rest = 300)
        // The pulled spinner's animation runs as the screen draws it, and the refresh starts when it ends.
        drawFrames(window, 1000)
        settle()
    }

    /**
     * The screen draws [window] frame by frame for [ms], as a display does (Robolectric's windows draw
     * nothing, and its own runner of view animations never tells the view one has ended): a view
     * animation started just before runs with these frames and ends as on a display.
     */
    private fun drawFrames(window: View, ms: Long) {
        val canvas = Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(window) ?: return
        val drawingTime = attachInfo.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }
        repeat((ms / 16).toInt()) {
            drawingTime.setLong(attachInfo, SystemClock.uptimeMillis())
            window.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Draws a stroke across [target] (a signature on a pad): a finger's wave from its left to its right. */
    fun draw(target: String) {
        beforeTouch()
        val view = findWhenShown(target) ?: run { Screen(this).print(); error("nothing to draw on: $target") }
        val r = Rect().also { if (!view.getGlobalVisibleRect(it)) error("$target is off the screen") }
        // Its rise and fall stay within the touch slop, so a sheet around the pad does not take it for a drag.
        val wave = ViewConfiguration.get(view.context).scaledTouchSlop * 0.8f
        gesture(view.rootView, (0..20).map { r.left + r.width() * (0.2f + it * 0.03f) to r.exactCenterY() + wave * sin(it * 0.6f) })
        settle()
    }

    /** Types [text] into the field with this id name (or hint / label text), replacing what is there. */
    fun type(field: String, text: String) {
        beforeTouch()
        val view = findWhenShown(field) ?: run {
            // A Compose text field, by the label or placeholder it shows.
            val node = windows().firstNotNullOfOrNull { composeNode(it, field) }?.takeIf { SemanticsActions.SetText in it.config } ?: error("no field $field")
            node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            settle()
            return
        }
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
        home?.run { pause().stop().destroy(); home = null }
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

        private const val PICTURES = "com.android.gallery3d"
    }

    /** In the picture app the app opened, the person picks the device's photo: it goes back to the app. */
    fun pickPicture() {
        beforeTouch()
        val asked = outside.lastOrNull { it.resolveActivity(app.packageManager)?.packageName == PICTURES } ?: error("the app opened no picture app")
        val photo = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_0001.png")
        photo.parentFile!!.mkdirs()
        photo.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(70, 130, 180)) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        log("picture app: ${photo.name} picked")
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        settle()
    }

    /** The home screen while it shows (from placeWidget until an activity of the app comes up): the device's launcher, holding the app's widget. */
    private var home: ActivityController<Activity>? = null

    /** The app's widget on the home screen, while the home screen shows. */
    val widget: View? get() = home?.get()?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    /** Goes to the home screen and places the app's widget there, as a person does from the widget list. */
    fun placeWidget() {
        beforeTouch()
        val info = app.packageManager.queryBroadcastReceivers(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0)
            .firstOrNull()?.activityInfo ?: error("the app has no home-screen widget")
        val provider = ComponentName(info.packageName, info.name)
        stack.lastOrNull()?.let { pause(it) }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgets.bindAppWidgetId(1, provider)
        log("home screen: ${provider.shortClassName} placed")
        // The home screen asks the new widget's provider to draw it, as the system does.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)))
        waitFor(1000)
        home = Robolectric.buildActivity(Activity::class.java).setup()
            .also { it.get().setContentView(widgets.getViewFor(1), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        settle()
    }

    private var clockAhead = 0L

    /** Lets [minutes] pass on the device: its clock moves on and the alarms due by then go off. */
    fun passTime(minutes: Long) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes))
        clockAhead += Duration.ofMinutes(minutes).toMillis()
        val alarms = app.getSystemService(AlarmManager::class.java)
        for (alarm in shadowOf(alarms).scheduledAlarms.filter { it.operation != null }.sortedBy { it.triggerAtMs }) {
            val wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP
            if (alarm.triggerAtMs > (if (wall) System.currentTimeMillis() + clockAhead else SystemClock.elapsedRealtime())) continue
            log("alarm goes off: ${describe(shadowOf(alarm.operation).savedIntent)}")
            alarms.cancel(alarm.operation)
            alarm.operation!!.send()
        }
        settle()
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
        // ID#N: the N-th child (from 1) of the view ID, for one that has neither id nor text (a rating's star).
        Regex("(.+)#(\\d+)").matchEntire(target)?.let { return (find(it.groupValues[1]) as? ViewGroup)?.getChildAt(it.groupValues[2].toInt() - 1) }
        // ID@TEXT: the view ID in the list row that shows TEXT (a studio's box beside its name): the nearest one to a view showing it.
        Regex("(.+?)@(.+)").matchEntire(target)?.let { m -> app.resources.getIdentifier(m.groupValues[1], "id", app.packageName).takeIf { it != 0 } }?.let { id ->
            val text = target.substringAfter('@')
            return windows().flatMap { descendants(it) }.filter { v -> v.isShown && label(v).any { it.contains(text, true) } }.mapNotNull { v ->
                generateSequence(v) { it.parent as? View }.withIndex().firstNotNullOfOrNull { (up, p) -> descendants(p).firstOrNull { it.id == id && it.isShown }?.let { up to it } }
            }.minByOrNull { it.first }?.second
        }
        // In each window, what shows on the screen comes before what is laid out out of sight (a hidden page).
        fun shown(w: View) = descendants(w).filter { it.isShown }.sortedByDescending { it.getGlobalVisibleRect(Rect()) }
        for (w in windows()) {
            val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(target, "id", it) }.firstOrNull { it != 0 }
            if (id != null) shown(w).firstOrNull { it.id == id }?.let { return it }
        }
        for (w in windows()) {
            val all = shown(w)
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

    /** The device has a picture app (a gallery), as a phone has: the app's image picks go to it. */
    private fun installPictures() {
        val pm = shadowOf(app.packageManager)
        val pick = ComponentName(PICTURES, "$PICTURES.app.PickActivity")
        pm.addActivityIfNotPresent(pick)
        for (action in listOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK))
            pm.addIntentFilterForActivity(pick, IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") })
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
