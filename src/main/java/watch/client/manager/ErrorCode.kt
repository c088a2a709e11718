package watch.client.manager

/** The outcome of a send to the watch. */
enum class ErrorCode {
    SUCCESS,
    FAIL,
}
