package app.auth

import android.net.Uri
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import java.net.HttpURLConnection
import java.net.URL

/**
 * AppAuth's own connection builder refuses plain http. The sign-in server named by the backend.url
 * setting is plain http on this machine's loopback, so plain http is let through there, and only
 * there; every other address stays https-only.
 */
object LoopbackConnectionBuilder : ConnectionBuilder {
  override fun openConnection(uri: Uri): HttpURLConnection =
    if (uri.scheme == "http" && (uri.host == "localhost" || uri.host?.startsWith("127.") == true)) {
      (URL(uri.toString()).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
    } else {
      DefaultConnectionBuilder.INSTANCE.openConnection(uri)
    }
}

/** AppAuth's default configuration, over [LoopbackConnectionBuilder]. */
val appAuthConfiguration: AppAuthConfiguration =
  AppAuthConfiguration.Builder().setConnectionBuilder(LoopbackConnectionBuilder).build()
