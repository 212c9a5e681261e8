package com.caldano.gritty.repository

// The token itself is a credential and is kept out of the log.
internal class EphemeralTokenMessage : () -> String {
    /**
     * Takes no constructor argument, so it cannot include any token data.
     */
    override fun invoke() = "map: ephemeralToken=<redacted>"
}
