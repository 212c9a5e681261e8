// Stands in for the device's screen and touch: the start command. It starts the backend stand-in
// (stubs/server) on this machine and the app's launcher Activity under Robolectric, then takes the
// typed steps of -Dlauncher.steps and prints the screen after each one. It is not a test (its name
// is outside Surefire's test patterns); run it with
//
//   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlauncher.steps='...'
//
// Steps (separated by ';'):
//   tap:X                 touch the view with id name X, or the text / hint / description X (dialogs
//                         first), at its middle: what lies on top there answers; X#N: X's N-th child;
//                         X@TEXT: the view X in the list row that shows TEXT
//   type:FIELD=TEXT       type TEXT into the text field FIELD (id name, hint or label; a Compose field by its placeholder)
//   back                  the back gesture
//   wait:MS               let the app run for MS milliseconds
//   pick:X                pick X in a list dialog, a popup menu or the screen's menu (else tap X)
//   browser               open the web page the app asked the browser / custom tab for
//   browser:a=1&b=2       fill the page's form with these fields and submit it (a redirect to the
//                         app's scheme, the sign-in answer, goes back to the app)
//   location:LAT,LNG      put the device at this place
//   allow                 allow what the app's last permission request asks for
//   scroll                swipe the screen's list up once; scroll:X swipes until X is wholly on screen
//   refresh               pull the screen's list down from its top (pull to refresh)
//   draw:X                draw a stroke across the view X (a signature pad)
//   gallery               pick the photo in the picture app the app opened (its gallery pick)
//   widget                go to the home screen and place the app's widget (tap:X then taps in it)
//   clock:MIN             let MIN minutes pass: the alarms then due go off (notifications are printed)
//   backend:NAME=A,B      set a switch of the backend stand-in: its method NAME with these arguments,
//                         e.g. backend:setMaintenanceWindow=3, backend:setMaintenanceMode=true (the first
//                         steps' switches are set before the app starts)
//   dump                  print the screen (also printed after every step)
//   shot:NAME             save a PNG of the screen in target/screens/NAME.png (-Dlauncher.out=DIR)
// Signing in with the seeded member:
//   -Dlauncher.steps='tap:login_button;browser;browser:email=member@gritty.test&password=GrittyPass1!;wait:1000'
package stubs.launcher

import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.BackendServer
import java.io.File
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun run() {
        val server = startBackend()
        try {
            val device = Device()
            val screen = Screen(device)
            val browser = Browser(device)
            val outDir = File(System.getProperty("launcher.out", "target/screens"))
            println("[launcher] backend stand-in at ${server.baseUrl()}")
            val steps = System.getProperty("launcher.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            // The backend switches that come first are set before the app starts (its start loads the tenant's config).
            val first = steps.takeWhile { it.startsWith("backend:") }
            first.forEach { setSwitch(server, it.substringAfter(':')) }
            device.launch()
            screen.print()
            for ((n, step) in steps.withIndex()) {
                if (n < first.size) continue
                val (op, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                println("[launcher] step ${n + 1}: $step")
                when (op) {
                    "tap" -> device.tap(arg)
                    "type" -> arg.split('=', limit = 2).let { device.type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> device.back()
                    "wait" -> device.waitFor(arg.toLongOrNull() ?: 500)
                    "pick" -> device.pick(arg)
                    "browser" -> browser.follow(arg)
                    "location" -> arg.split(',').let { device.setLocation(it[0].trim().toDouble(), it[1].trim().toDouble()) }
                    "allow" -> device.allowPermissions()
                    "scroll" -> device.scroll(arg)
                    "refresh" -> device.refresh()
                    "draw" -> device.draw(arg)
                    "gallery" -> device.pickPicture()
                    "widget" -> device.placeWidget()
                    "clock" -> device.passTime(arg.toLong())
                    "backend" -> setSwitch(server, arg)
                    "dump" -> {}
                    "shot" -> screen.shot(outDir, "%02d-%s".format(n + 1, arg.ifEmpty { "screen" }))
                    else -> error("unknown step $step")
                }
                screen.print()
            }
        } finally {
            server.stop()
        }
    }

    /** Calls the backend stand-in's method named before '=' with the arguments after it (comma-separated). */
    private fun setSwitch(server: BackendServer, arg: String) {
        val name = arg.substringBefore('=')
        val values = arg.substringAfter('=', "").split(',').filter { it.isNotEmpty() }
        val method = BackendServer::class.java.methods.firstOrNull { it.name == name && it.parameterCount == values.size }
            ?: error("the backend stand-in has no $name of ${values.size} arguments")
        method.invoke(server, *method.parameterTypes.zip(values).map { (type, v) ->
            when (type) { Integer.TYPE -> v.toInt(); java.lang.Long.TYPE -> v.toLong(); java.lang.Boolean.TYPE -> v.toBoolean(); else -> v }
        }.toTypedArray())
        println("[launcher] backend stand-in: $arg")
    }

    companion object {
        /** The backend stand-in on the port of the build's backend.url setting (the app's URLs point there). */
        fun startBackend(): BackendServer {
            val props = Properties().apply { AppLauncher::class.java.getResourceAsStream("/backend.properties")!!.use { load(it) } }
            return BackendServer.start(Uri.parse(props.getProperty("backend.url")).port)
        }
    }
}
