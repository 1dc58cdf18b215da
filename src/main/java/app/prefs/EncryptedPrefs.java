/*
 * Stores string preferences encrypted with AES in CBC mode, under a key derived by PBKDF2 from a
 * password literal and a salt. Boolean, int and long values are stored as plain values. The salt
 * and IV are kept Base64-encoded in the same preferences file under "salt" and "iv". encrypt
 * creates and saves them on first use, and decrypt reads them back into the shared static arrays.
 * putString encrypts the value and then Base64-encodes it, and getString reverses both steps.
 * encrypt and decrypt are synchronized on the class because both overwrite the static salt and iv.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPrefs {

    /**
     * Holds the salt most recently read or generated, for whichever file was touched last. It is
     * 256 bytes when generated here, but becomes whatever length is decoded from the preferences.
     */
    static byte[] salt = new byte[256];
    /**
     * 16 bytes, the AES block size, which is the IV length CBC requires.
     */
    static byte[] iv = new byte[16];

    /**
     * Returns null on any failure, such as bad Base64, a wrong key or bad padding, because the
     * exception is logged and swallowed.
     */
    private static synchronized byte[] decrypt(Context context, String filename, String encryptedMessage) {
        byte[] finaldecrypted = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);

            String saltstring = prefs.getString("salt", "");

            // If no salt is stored, the static array keeps its current bytes, so the derived key
            // matches only if encryption used those same bytes.
            if (!saltstring.equals("")) {
                salt = Base64.decode(saltstring, Base64.DEFAULT);
            }

            String ivstring = prefs.getString("iv", "");

            if (!ivstring.equals("")) {
                iv = Base64.decode(ivstring, Base64.DEFAULT);
            }

            byte[] encrypted = Base64.decode(encryptedMessage.getBytes(), Base64.DEFAULT);
            String password = "PASSWORD_PLACEHOLDER";
            // 1324 iterations and a 256-bit length give a 32-byte AES key. These parameters must
            // match encrypt exactly, or the ciphertext will not decrypt correctly.
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] decrypted = cipher.doFinal(encrypted);
            byte[] finalencrypted = decrypted;
            finaldecrypted = finalencrypted;
        } catch (Exception e) {
            Log.e("sharedprefsutils", "decryption exception", e);
        }
        return finaldecrypted;
    }

    /**
     * Returns a map with "salt", "iv" and "encrypted" entries, which are filled only after doFinal
     * succeeds, so the map is empty if any step throws.
     */
    private static synchronized HashMap<String, byte[]> encrypt(String nonencrypted, Context applicationContext, String filename) {
        HashMap<String, byte[]> finalencryptedobj = new HashMap<String, byte[]>();
        try {
            SharedPreferences prefs = applicationContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
            String saltstring = prefs.getString("salt", "");
            // On the first encryption for a file, a random salt is generated and saved with apply,
            // which updates memory at once and writes to disk in the background.
            if (saltstring.equals("")) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(salt);
                saltstring = Base64.encodeToString(salt, Base64.DEFAULT);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("salt", saltstring);
                editor.apply();
            } else {
                salt = Base64.decode(saltstring, Base64.DEFAULT);
            }
            String password = "PASSWORD_PLACEHOLDER";
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

            String ivstring = prefs.getString("iv", "");
            // The IV is also created only once per file, so each value in the file uses the same
            // key and IV. This is what lets decrypt rebuild both from the file alone.
            if (ivstring.equals("")) {
                SecureRandom random = new SecureRandom();
                random.nextBytes(iv);
                ivstring = Base64.encodeToString(iv, Base64.DEFAULT);
                prefs = applicationContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("iv", ivstring);
                editor.apply();
            } else {
                iv = Base64.decode(ivstring, Base64.DEFAULT);
            }

            IvParameterSpec ivspec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivspec);
            // getBytes uses the platform default charset, the same charset getString uses in new
            // String, so the text round-trips only while both use that default.
            byte[] encryptedbytes = cipher.doFinal(nonencrypted.getBytes());
            finalencryptedobj.put("salt", salt);
            finalencryptedobj.put("iv", iv);
            finalencryptedobj.put("encrypted", encryptedbytes);
        } catch (Exception e) {
            Log.e("sharedprefsutils", "encryption exception", e);
        }
        return finalencryptedobj;
    }

    /**
     * Reads a plain, unencrypted value; mode 0 is MODE_PRIVATE.
     */
    static public boolean getBoolean2(Context c, String name, String key, boolean val) {
        return c.getSharedPreferences(name, 0).getBoolean(key, val);
    }

    static public int getInt2(Context c, String name, String key, int val) {
        return c.getSharedPreferences(name, 0).getInt(key, val);
    }

    static public long getLong2(Context c, String name, String key, long val) {
        return c.getSharedPreferences(name, 0).getLong(key, val);
    }

    /**
     * A null stored or default value gives null. A stored value equal to the default, including an
     * absent key (which yields the default), returns the default without decrypting. For example,
     * an absent key with default "x" returns "x". Anything else is decrypted, and the default is
     * returned if decryption fails.
     */
    static public String getString(Context context, String name, String key, String defaultval) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (prefs.getString(key, defaultval) == null) {
            return null;
        }
        if (prefs.getString(key, defaultval).equals(defaultval)) {
            return defaultval;
        }
        byte[] finaldata = decrypt(context, name, prefs.getString(key, defaultval));
        if (finaldata != null) {
            String ab = new String(finaldata);
            return ab;
        }
        return defaultval;
    }

    /**
     * Uses commit, which writes synchronously, unlike the put methods, which use apply.
     */
    static public void remove(Context c, String name, String key) {
        SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit();
        editor.remove(key);
        editor.commit();
    }

    static public void putBoolean(Context c, String name, String key, boolean val) {
        SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    static public void putInt(Context c, String name, String key, int val) {
        SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    static public void putLong(Context c, String name, String key, long val) {
        SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit();
        editor.putLong(key, val);
        editor.apply();
    }

    static public void putString(Context context, String name, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Putting null through SharedPreferences removes the key, so a later getString returns the
        // caller's default.
        if (value == null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, null);
            editor.apply();
        } else {
            HashMap<String, byte[]> dualconversion = encrypt(value, context, name);
            // Only the ciphertext is stored under the key; encrypt has already saved the salt and
            // IV.
            String encval = Base64.encodeToString(dualconversion.get("encrypted"), Base64.DEFAULT);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, encval);
            ed.apply();

        }
    }
}
