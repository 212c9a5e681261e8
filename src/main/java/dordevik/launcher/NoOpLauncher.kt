/*
 * A launcher that ignores every launch call; the factory returns it when the availability check
 * fails.
 */
package dordevik.launcher

class NoOpLauncher : DordeVikLauncher {
    override fun launch(
        dordeVikSessionClientSecret: String,
        publishableKey: String,
        stripeAccountId: String?
    ) {
        // no-op
    }
}
