// Stands in for the device's browser (and its Custom Tabs): it loads the web page the app asked for
// over HTTP (from the backend stand-in), shows its text and form, fills and submits the form as a
// person would, follows redirects, and hands a redirect to the app's own scheme (the sign-in
// answer) back to the app through Device. It knows nothing of the app's code.
package stubs.launcher

import android.content.Intent
import android.net.Uri
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder

class Browser(private val device: Device, private val out: (String) -> Unit = { println("[browser] $it") }) {

    private class Page(val url: String, val status: Int, val html: String)

    private var page: Page? = null
    private var seen = 0

    /**
     * Opens the newest web page the app asked the browser for (if there is a new one); with
     * [fields] ("name=value&name=value"), fills the page's form with them and submits it.
     */
    fun follow(fields: String = "") {
        val asked = device.outside.drop(seen).lastOrNull { isWeb(it) }
        seen = device.outside.size
        if (asked != null) load(asked.dataString!!, "GET", null)
        if (fields.isNotEmpty()) submit(parse(fields))
    }

    private fun isWeb(i: Intent) = i.action == Intent.ACTION_VIEW && (i.scheme == "http" || i.scheme == "https")

    private fun submit(values: Map<String, String>) {
        val p = page ?: error("the browser shows no page")
        val form = Regex("<form\\b([^>]*)>(.*?)</form>", RegexOption.DOT_MATCHES_ALL).find(p.html) ?: error("the page has no form")
        val action = attr(form.groupValues[1], "action")?.let { URI(p.url).resolve(unescape(it)).toString() } ?: p.url
        val method = attr(form.groupValues[1], "method")?.uppercase() ?: "GET"
        val data = LinkedHashMap<String, String>()
        // Every named input is sent, including unchecked boxes and all submit buttons, while
        // select and textarea fields are left out; a browser sends only checked boxes, the pressed
        // button, and those other fields too.
        for (input in Regex("<input\\b([^>]*)>").findAll(form.groupValues[2])) {
            val name = attr(input.groupValues[1], "name") ?: continue
            data[name] = unescape(attr(input.groupValues[1], "value") ?: "")
        }
        for ((k, v) in values) {
            require(k in data) { "the form has no field $k (fields: ${data.keys})" }
            data[k] = v
        }
        val body = data.entries.joinToString("&") { enc(it.key) + "=" + enc(it.value) }
        out("submits the form to $action")
        if (method == "POST") load(action, "POST", body) else load("$action?$body", "GET", null)
    }

    private fun load(url: String, method: String, body: String?) {
        var target = url
        var m = method
        var b = body
        repeat(10) {
            out("$m $target")
            val c = URL(target).openConnection() as HttpURLConnection
            c.instanceFollowRedirects = false
            c.requestMethod = m
            if (b != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                c.outputStream.use { it.write(b!!.toByteArray()) }
            }
            val status = c.responseCode
            if (status in 300..399) {
                val location = URI(target).resolve(c.getHeaderField("Location")).toString()
                c.disconnect()
                val uri = Uri.parse(location)
                if (uri.scheme == "http" || uri.scheme == "https") {
                    // Every redirect is followed as a GET with no body, unlike a browser, which
                    // keeps the method and body for a 307 or 308.
                    target = location; m = "GET"; b = null
                    return@repeat
                }
                out("redirects to the app: $location")
                page = null
                device.deliver(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
                return
            }
            val html = (if (status >= 400) c.errorStream else c.inputStream)?.use { it.readBytes().decodeToString() } ?: ""
            c.disconnect()
            page = Page(target, status, html)
            show(page!!)
            return
        }
        error("too many redirects")
    }

    private fun show(p: Page) {
        val title = Regex("<title>(.*?)</title>", RegexOption.DOT_MATCHES_ALL).find(p.html)?.groupValues?.get(1)
        out("page ${p.status} \"${title?.let(::unescape) ?: p.url}\"")
        val text = unescape(p.html.replace(Regex("<(script|style|title)\\b.*?</\\1>", RegexOption.DOT_MATCHES_ALL), " ")
            .replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim())
        if (text.isNotEmpty()) out("  $text")
        for (input in Regex("<input\\b([^>]*)>").findAll(p.html)) {
            val a = input.groupValues[1]
            if (attr(a, "type") == "hidden") continue
            val value = attr(a, "value")?.let(::unescape) ?: ""
            out("  field ${attr(a, "name")} (${attr(a, "type") ?: "text"}) = " + if (attr(a, "type") == "password") "*".repeat(value.length) else "\"$value\"")
        }
    }

    // Only double-quoted attributes are read; a browser also accepts single-quoted and unquoted
    // ones.
    private fun attr(tag: String, name: String): String? =
        Regex("\\b$name\\s*=\\s*\"([^\"]*)\"").find(tag)?.groupValues?.get(1)

    private fun parse(fields: String): Map<String, String> = fields.split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = it.split('=', limit = 2).let { p -> p[0] to p.getOrElse(1) { "" } }
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    // Only these five entities are decoded; a browser decodes every named and numeric one.
    private fun unescape(s: String) = s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
        .replace("&gt;", ">").replace("&amp;", "&")
}
