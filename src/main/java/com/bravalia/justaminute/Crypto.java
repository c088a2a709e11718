package com.bravalia.justaminute;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short preference values with AES-GCM under a key made from the app's package, the device's ANDROID_ID
 * and a field key. A value that this device did not make under the same field key fails to decrypt.
 */
public class Crypto {
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private final String secret;

    public Crypto(Context context) {
        secret = context.getPackageName() + "/"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The plain text sealed under the field key, as Base64 of the random IV followed by the cipher text. */
    public String getEncryptedValue(String key, String plain) {
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_BYTES + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_BYTES);
            System.arraycopy(sealed, 0, out, IV_BYTES, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of a value that getEncryptedValue made under the same field key; throws for any other. */
    public String getDecryptedString(String key, String cipher) throws GeneralSecurityException {
        byte[] in = Base64.decode(cipher, Base64.NO_WRAP);
        if (in.length <= IV_BYTES) {
            throw new GeneralSecurityException("not an encrypted value");
        }
        byte[] iv = new byte[IV_BYTES];
        System.arraycopy(in, 0, iv, 0, IV_BYTES);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_BYTES, in.length - IV_BYTES);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] aesKey = MessageDigest.getInstance("SHA-256")
                .digest((secret + "/" + key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
