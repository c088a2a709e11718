package app.iap

import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase receipt against the app's licence key: the receipt's signature must be the
 * SHA1withRSA signature of its data under the RSA key that the Base64 X.509 public key stands for.
 */
object SignatureVerifier {

    private const val KEY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when [signature] (Base64) verifies [signedData] under [base64PublicKey]. A missing
     * receipt or signature, or one that does not match, gives false.
     *
     * @throws IOException when the key is not a Base64 X.509 RSA public key.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String?, signature: String?): Boolean {
        if (signedData.isNullOrEmpty() || signature.isNullOrEmpty()) {
            return false
        }
        val key = generatePublicKey(base64PublicKey)
        val signatureBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return try {
            Signature.getInstance(SIGNATURE_ALGORITHM).run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(signatureBytes)
            }
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    @Throws(IOException::class)
    private fun generatePublicKey(base64PublicKey: String): PublicKey =
        try {
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: IllegalArgumentException) {
            throw IOException("The public key is not Base64", e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("The public key is not an X.509 RSA key", e)
        }
}
