package app.logging

/** Where a MessageLog row was written. */
enum class LogSource {
    MOBILE,
}
