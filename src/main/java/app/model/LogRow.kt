package app.model

import app.logging.LogLevel
import app.logging.LogSource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogRow(
        @SerializedName("timestamp")
        @Expose
        val timestamp: Long,
        /**
         * @param timestamp     the time of this entry
         * @param logLevel      the level for this entry
         * @param logSource     the origin of this entry
         * @param peerSdkType   where the entry was generated
         * @param logPayload    optional metadata
         */
        @SerializedName("logLevel")
        @Expose
        val logLevel: LogLevel,
        @SerializedName("logSource")
        @Expose
        private val logSource: LogSource,
        @SerializedName("peerSdkType")
        @Expose
        private val peerSdkType: PeerSdkType,
        @SerializedName("dataMap")
        @Expose
        private val logPayload: Map<String, String>?
)
{
    companion object {

    }
}
