/*
 * Checks MessageLog by reading its private row lists through reflection: a logged row keeps its
 * level and fields, and the entry and alert lists drop their oldest rows once full.
 */
package app.logging

import app.model.LogRow
import app.model.PeerSdkType
import org.junit.Assert.assertEquals
import org.junit.Test

class MessageLogTest {
    private val log = MessageLog(false)

    @Suppress("UNCHECKED_CAST")
    private fun rows(list: String) =
        MessageLog::class.java.getDeclaredField(list).apply { isAccessible = true }.get(log) as List<LogRow>

    private fun row(time: Long, level: LogLevel) =
        LogRow(time, level, LogSource.MOBILE, PeerSdkType.ANDROID, mapOf("n" to "$time"))

    @Test
    fun keepsEachRowWithItsFields() {
        log.log("sds.comms", LogLevel.INFO, mapOf("sent" to "font_int/3"))
        val row = rows("recentEntries").single()
        assertEquals(LogRow(row.timestamp, LogLevel.INFO, LogSource.MOBILE, PeerSdkType.ANDROID, mapOf("sent" to "font_int/3")), row)
    }

    @Test
    fun entriesAndAlertsPastTheirCapsLoseTheirOldestRows() {
        log.addEntries("t", (1..500L).map { row(-it, LogLevel.DEBUG) })
        // In all, 3002 rows go in: 500 with negative times, then times 1 to 2501, then 5000. The
        // expected 2492 means all negative rows and times 1 to 10 were dropped. Alerts hold the
        // 501 WARN rows plus the ERROR, 502 in all; times 1 to 10 go, leaving 492.
        for (t in 1..2501L) log.addEntries("t", listOf(row(t, if (t <= 501) LogLevel.WARN else LogLevel.DEBUG)))
        log.addEntries("t", listOf(row(5000, LogLevel.ERROR)))
        assertEquals(2492, rows("entries").size)
        assertEquals(11L, rows("entries").minOf { it.timestamp })
        assertEquals(492, rows("alerts").size)
        assertEquals(11L, rows("alerts").minOf { it.timestamp })
    }
}
