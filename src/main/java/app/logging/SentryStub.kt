/*
 * Offers a reporting hook that takes a throwable, tag and message and discards them.
 */
package app.logging

abstract class SentryStub {
  companion object {
    fun reportToSentryStub(e: Throwable?, tag: String, message: String) {
      // Intentionally does nothing.
    }
  }
}
