package app.model

import app.logging.LogLevel
import app.logging.LogSource
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LogRow(
        @SerializedName("timestamp")
        @Expose
        val aTimestamp: Long,
        /**
         * @param aTimestamp    the time of this entry
         * @param blogLevel     the level for this entry
         * @param cLogSource    the origin of this entry
         * @param dPeerSdkType  where the entry was generated
         * @param eDataMap      optional metadata
         */
        @SerializedName("logLevel")
        @Expose
        val blogLevel: LogLevel,
        @SerializedName("logSource")
        @Expose
        private val cLogSource: LogSource,
        @SerializedName("peerSdkType")
        @Expose
        private val dPeerSdkType: PeerSdkType,
        @SerializedName("dataMap")
        @Expose
        private val eDataMap: Map<String, String>?
)
{
    companion object {

    }
}
