package app.logging

/** The level of a MessageLog row, as logcat's levels. */
enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE,
}
