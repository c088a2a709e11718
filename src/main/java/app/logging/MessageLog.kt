/*
 * Keeps an in-memory, timestamp-trimmed history of log rows and echoes each batch to Logcat when
 * enabled. Every batch goes through addEntries, directly or via log. The first batches fill
 * recentEntries until it reaches 500 rows. Later batches go to entries, and their WARN and ERROR
 * rows are also copied to alerts.
 */
package app.logging

import android.util.Log
import app.model.LogRow
import app.model.PeerSdkType

class MessageLog(private val enabled: Boolean) {
    private var entries: List<LogRow> = listOf()
    private var recentEntries: List<LogRow> = listOf()
    private var alerts: List<LogRow> = listOf()

    /**
     * When disabled, addEntries still stores the rows; only the printing is skipped.
     */
    private fun printToLogcat(tag: String, logData: List<LogRow>) {
        if (!enabled) {
            return
        }

        logData.forEach { logRow ->
            when (logRow.logLevel) {
                LogLevel.ERROR -> Log.e(tag, logRow.toString())
                LogLevel.WARN -> Log.w(tag, logRow.toString())
                LogLevel.INFO -> Log.i(tag, logRow.toString())
                LogLevel.DEBUG -> Log.d(tag, logRow.toString())
                LogLevel.VERBOSE -> Log.v(tag, logRow.toString())
            }
        }
    }

    fun addEntries(tag: String, logData: List<LogRow>) {
        // A batch is appended whole while the count is under 500, so 499 rows plus a 20-row batch
        // leaves 519.
        if (recentEntries.size < 500) {
            recentEntries = recentEntries.plus(logData)
        } else {
            if (entries.size > 2500) {
                val sorted = entries.sortedWith(EntryTimeComparator())
                if (sorted.lastIndex > -1) {
                    // The oldest rows are trimmed, at least 10, or the batch size if larger: a
                    // 3-row batch trims 10, a 40-row batch trims 40.
                    val count = if (logData.count() < 10) 10 else logData.count()
                    val entriesToRemove = sorted.take(count)
                    entries = entries.minus(entriesToRemove)
                }
            }

            logData.forEach {
                if (it.logLevel == LogLevel.WARN || it.logLevel == LogLevel.ERROR) {
                    // The trim size comes from the whole batch: with 501 alerts, a 40-row batch
                    // holding one warning drops the 40 oldest alerts.
                    if (alerts.count() > 500) {
                        val sorted = alerts.sortedWith(AlertTimeComparator())
                        if (sorted.lastIndex > -1) {
                            val count = if (logData.count() < 10) 10 else logData.count()
                            val alertsToRemove =
                                sorted.take(count)
                            alerts = alerts.minus(alertsToRemove)
                        }
                    }

                    alerts = alerts.plus(it)
                }
            }

            // Rows taken by the first branch never reach entries or alerts.
            entries = entries.plus(logData)
        }

        printToLogcat(tag, logData)
    }

    /**
     * Ascending timestamp order puts the oldest rows first, so take(count) yields the ones to
     * drop.
     */
    class EntryTimeComparator: Comparator<LogRow> {
        override fun compare(a: LogRow, b: LogRow): Int = compareValues(a.timestamp, b.timestamp)
    }

    class AlertTimeComparator: Comparator<LogRow> {
        override fun compare(a: LogRow, b: LogRow): Int = compareValues(a.timestamp, b.timestamp)
    }

    /**
     * This is a one-row batch, so any trim it triggers in addEntries removes 10 rows.
     */
    fun log(tag: String, logLevel: LogLevel, payload: Map<String, String>) {
        val newEntry = LogRow(
            timestamp = System.currentTimeMillis(),
            logLevel = logLevel,
            logSource = LogSource.MOBILE,
            peerSdkType = PeerSdkType.ANDROID,
            logPayload = payload
        )

        addEntries(tag, listOf(newEntry))
    }

    companion object
}
