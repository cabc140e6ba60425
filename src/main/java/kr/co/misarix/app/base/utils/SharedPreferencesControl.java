/*
 * Keeps app settings in one private SharedPreferences file, and stores every value as an
 * encrypted, Base64-encoded string, whatever its type. Callers get the single instance from
 * shared() and must call init(context) before any read or write. The setters turn each value into
 * its decimal or text form, encrypt it and commit it. The getters decrypt the stored text and
 * parse it back into the requested type. The key comes from SEKRIT and the salt from the device's
 * ANDROID_ID, so both must be the same when a value is read as when it was written.
 */
package kr.co.misarix.app.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class
SharedPreferencesControl {
    /**
     * Charset name used when turning text into bytes and bytes back into text, so encrypt and
     * decrypt produce matching strings.
     */
    protected static final String UTF8 = "utf-8";
    /**
     * Password that encrypt and decrypt both turn into the secret key; changing it leaves every
     * value already stored unreadable.
     */
    private static final char[] SEKRIT = "PBE_PASSWORD_PLACEHOLDER".toCharArray();
    /**
     * Name of the one preferences file that every getter, setter and remover opens.
     */
    public static final String SHARED_PREFERENCES = "MISARIX_SHARED";
    static SharedPreferencesControl _shared = null;
    /**
     * Set only by init; the getters check it for null, but the setters, removers and cipher
     * methods use it without a check.
     */
    private Context _context = null;

    /**
     * Creates the instance lazily under the class lock, so two threads calling at once still end
     * up with one instance; later calls return that same object.
     */
    public static SharedPreferencesControl shared(){
        synchronized (SharedPreferencesControl.class) {
            if (_shared == null) {
                _shared = new SharedPreferencesControl();
            }
        }
        return _shared;
    }

    /**
     * Returns the static singleton rather than this, so shared().init(ctx) can be chained; on an
     * instance made with new before shared() ever ran, the return is null.
     */
    public SharedPreferencesControl init(Context context){
        this._context = context;
        return this._shared;
    }

    public Context getContext(){
        return this._context;
    }

    /**
     * Returns "" both when init has not run and when the key is absent; a stored value that fails
     * to decrypt throws a RuntimeException.
     */
    public String getPreferences(String key){
        if(_context == null){
            return "";
        }

        String value = null;
        SharedPreferences sharedPref  = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        value = sharedPref.getString(key, null);

        if(value != null){
            value = decrypt(value);
        }else{
            value = "";
        }
        return value;
    }

    public String getPreferences(String key, String defaultValue){
        if(_context == null){
            return defaultValue;
        }
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // A stored value is decrypted even when a default is given, so the default applies only
        // when the key is absent.
        if(sharedPref == null) return defaultValue;

        String value = null;
        value = sharedPref.getString(key, null);

        if(value != null) {
            value = decrypt(value);
        }else{
            value =defaultValue;
        }
        return value;
    }

    /**
     * Values are stored as text, so parseInt throws NumberFormatException on text that is not an
     * integer, e.g. "1.5" written by the float setter.
     */
    public int getPreferencesWithInteger(String key, int defaultValue){
        if(_context == null){
            return defaultValue;
        }

        String value = null;
        SharedPreferences sharedPref  = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        value = sharedPref.getString(key, null);

        if(value != null){
            value = decrypt(value);
            return Integer.parseInt(value);
        }

        return defaultValue;
    }

    /**
     * Parses whatever text was stored; "3" from the int setter reads as 3.0, and "0.1" from the
     * double setter is narrowed to float precision.
     */
    public float getPreferencesWithFloat(String key, float defaultValue){
        if(_context == null){
            return defaultValue;
        }

        String value = null;
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        value = sharedPref.getString(key, null);

        if(value != null) {
            value = decrypt(value);
            return Float.parseFloat(value);
        }

        return defaultValue;
    }


    /**
     * Without a context this returns false rather than defaultValue; any stored text other than
     * "true" in any letter case parses as false.
     */
    public boolean getPreferences(String key, boolean defaultValue){
        if(_context == null){
            return false;
        }
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if(sharedPref == null) return false;

        String value = null;
        value = sharedPref.getString(key, null);
        if(value != null) {
            value = decrypt(value);
            return Boolean.parseBoolean(value);
        }

        return defaultValue;
    }


    /**
     * A null value is encrypted as zero bytes, so it reads back as "" and not as the getter's
     * default.
     */
    public void savePreferences(String key, String value){
        SharedPreferences sharedPref  = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        value = encrypt(value);
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the caller until the write finishes.
        editor.commit();
    }

    public void savePreferences(String key, int value){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Stores the decimal text of the int, e.g. 42 becomes "42".
        String valueStr = encrypt(""+value);
        editor.putString(key,  valueStr);
        editor.commit();
    }

    public void savePreferences(String key, boolean value){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores "true" or "false", which Boolean.parseBoolean reads back.
        String valueStr = encrypt(""+value);
        editor.putString(key,  valueStr);
        editor.commit();
    }

    public void savePreferences(String key, float value){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Float.toString text, e.g. 2.5f becomes "2.5".
        String valueStr = encrypt(""+value);
        editor.putString(key,  valueStr);
        editor.commit();
    }

    public void savePreferences(String key, double value){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Double.toString text, e.g. 2.5 becomes "2.5"; the float getter can read it, at float
        // precision.
        String valueStr = encrypt(value+"");
        editor.putString(key,  valueStr);
        editor.commit();
    }

    /**
     * Deletes only this key, so later reads of it return the getters' empty or default values.
     */
    public void removePreferences(String key){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.commit();

    }

    /**
     * Clears every key in the shared file, including values that other parts of the app wrote
     * under other keys.
     */
    public void removeAllPreferences(){
        SharedPreferences sharedPref  =  _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Turns the value into UTF-8 bytes, derives the key from SEKRIT with PBEWithMD5AndDES, and
     * encrypts with the ANDROID_ID bytes as salt and 20 iterations. Any failure is rethrown
     * unchecked, so the setters throw instead of storing anything.
     */
    protected String encrypt(String value) {
        try {
            byte[] bytes = value != null ? value.getBytes(UTF8) : new byte[0];
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(_context.getContentResolver(),
                        Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
            // NO_WRAP keeps the Base64 text on one line without newlines; decrypt's DEFAULT
            // decoding reads that form too.
            return new String(Base64.encode(pbeCipher.doFinal(bytes), Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Decrypts a string previously encrypted by encrypt.
     *
     * @param value
     *            The string to decrypt.
     * @return the decrypted string.
     */
    protected String decrypt(String value) {
        try {
            // Reverses encrypt: it decodes the Base64 first, then builds the same key and the same
            // salt parameters.
            byte[] bytes = value != null ? Base64.decode(value, Base64.DEFAULT) : new byte[0];
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(Settings.Secure.getString(_context.getContentResolver(),
                         Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
            // When the key, the salt or the stored text differs from the one used to encrypt,
            // doFinal usually throws, and the getters pass the RuntimeException on.
            return new String(pbeCipher.doFinal(bytes), UTF8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
