/*
 * Opens an encrypted preferences store, protected by an AES-256-GCM master key under the default
 * alias, and exposes it as a flow. The flow emits a single value, either the store or null when
 * creating it fails, and stays open until its collector stops.
 */
package app.iap

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.io.IOException
import java.security.GeneralSecurityException

open class EncryptedPrefs(private val context: Context, private val appPackage: String) {

    open fun openPreferences(): Flow<SharedPreferences?> = callbackFlow {
        try {
            val masterKey = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

            // The file name joins appPackage with a fixed suffix, so each package value gets its
            // own store. Keys use deterministic SIV encryption so lookups still match, while
            // values use GCM.
            trySend(EncryptedSharedPreferences.create(
                context,
                "${appPackage}_sds_iap_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ))
        } catch (e: GeneralSecurityException) {
            Log.e("sds.iap", "caught GeneralSecurityException getting EncryptedSharedPreferences", e)
            // Failures are logged and sent as null rather than thrown, so collectors must handle a
            // null store.
            trySend(null)
        } catch (e: IOException) {
            Log.e("sds.iap", "caught IOException getting EncryptedSharedPreferences", e)
            trySend(null)
        } catch (e: Throwable) {
            Log.e("sds.iap", "caught throwable getting EncryptedSharedPreferences", e)
            trySend(null)
        }

        // Suspends until the collector cancels; without awaitClose, callbackFlow fails once its
        // block returns.
        awaitClose { cancel() }
    }

}
