package app.network

/** A change of the default network, as told to NetworkMonitor's listeners. */
enum class NetworkEvent {
    Available,
    Lost,
}
