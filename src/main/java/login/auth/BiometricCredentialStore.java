/*
 * Protects saved login values with an AES key kept in the Android Keystore. encrypt turns a string
 * into Base64 text tagged with its IV length, and decrypt reverses that with the same key.
 * getOrCreateKey returns the key stored under a fixed alias and generates it on first use, so both
 * directions share one key across runs. The preferences hold the saved email and password entries.
 * clearSavedCredentials removes both, and decrypt calls it whenever decoding or decryption fails.
 */
package login.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class BiometricCredentialStore {
    private static final String ALIAS = "sly_biometric_login_key";

    /**
     * Set lazily by CredentialsStore's constructor with double-checked locking. It is volatile so
     * that other threads see a fully built instance.
     */
    public static volatile BiometricCredentialStore instance;
    private static final String KEY_EMAIL = "saved_email";
    private static final String PREFS_NAME = "biometric_login_credentials";
    private static final String KEY_PASSWORD = "saved_password";
    public final SharedPreferences prefs;

    public final void clearSavedCredentials() {
        this.prefs.edit().remove(KEY_EMAIL).remove(KEY_PASSWORD).apply();
    }

    // Output format: Base64(iv + ciphertext) + ":" + iv length
    public static String encrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. No IV is passed, so the cipher generates a fresh one,
            // which getIV then reads back.
            cipher.init(1, getOrCreateKey());
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            // Flag 2 is Base64.NO_WRAP, which keeps the text on one line. With a 12-byte IV, the
            // result is the Base64 of the 12 IV bytes plus the ciphertext and tag, followed by
            // ":12". On any failure encrypt logs the error and returns null.
            return Base64.encodeToString(combined, 2) + ":" + iv.length;
        } catch (Exception e) {
            Log.e("BiometricCredStore", "Erreur de chiffrement", e);
            return null;
        }
    }

    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) must run before the Android keystore can be queried.
        keyStore.load(null);
        try {
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(ALIAS, null);
            if (secretKeyEntry != null) {
                return secretKeyEntry.getSecretKey();
            }
        } catch (KeyStoreException | UnsupportedOperationException unused) {
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // A lookup that finds nothing or throws one of the caught exceptions ends up here. Purpose
        // 3 is PURPOSE_ENCRYPT | PURPOSE_DECRYPT. The GCM and NoPadding settings must match the
        // transformation used by encrypt and decrypt.
        keyGenerator.init(new KeyGenParameterSpec.Builder(ALIAS, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
        return keyGenerator.generateKey();
    }

    public final String decrypt(String str) {
        try {
            if (str != null) {
                // 58 is ':'. lastIndexOf finds the separator that encrypt appends, because Base64
                // text never contains a colon.
                int separatorIndex = str.lastIndexOf(58);
                if (separatorIndex >= 0) {
                    int ivLength = Integer.parseInt(str.substring(separatorIndex + 1));
                    byte[] data = Base64.decode(str.substring(0, separatorIndex), 2);
                    byte[] iv = new byte[ivLength];
                    // The bytes after the IV are the ciphertext plus the 128-bit GCM tag. For
                    // example, 40 decoded bytes with ivLength 12 leave 28.
                    byte[] encrypted = new byte[data.length - ivLength];
                    System.arraycopy(data, 0, iv, 0, ivLength);
                    System.arraycopy(data, ivLength, encrypted, 0, encrypted.length);
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is Cipher.DECRYPT_MODE. doFinal throws if the tag check fails.
                    cipher.init(2, getOrCreateKey(), new GCMParameterSpec(128, iv));
                    return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
                }
            }
            return null;
        } catch (Exception e) {
            // Any failure wipes both saved values before returning null. This covers bad Base64, a
            // non-numeric length, a payload shorter than the IV and a failed tag check.
            clearSavedCredentials();
            return null;
        }
    }
    public BiometricCredentialStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
