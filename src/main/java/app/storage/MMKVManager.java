/*
 * Wraps one multi-process, encrypted MMKV store, named after the package plus ".kv", behind static
 * read, write and remove helpers that log each access. Types MMKV stores natively are written as
 * they are and anything else as JSON, which the decodeObject family reads back; encrypted strings
 * pass through TripleDesCrypto both ways. initMmkv has to run before the store is opened, and
 * migrateLegacyData then copies SharedPreferences and Paper data in once, guarded by a stored
 * flag.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lantavo.intlapp.exception.DecodeException;
import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.utils.LogUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.TripleDesCrypto;
import com.lantavo.intlapp.utils.SharedPreferencesUtils;

import com.tencent.mmkv.MMKV;

import app.JsonConverter;

import io.paperdb.Paper;

import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class MMKVManager {

    /**
     * Computed when the class is first loaded, so AppContextHolder must already hold a context by
     * then or class initialization fails.
     */
    private static final String mmkvId = AppContextHolder.getContext().getPackageName() + ".kv";

    /**
     * A missing key reads as false, the same as a stored false; use decodeBooleanWithDefault when
     * the difference matters.
     */
    public static boolean decodeBoolean(String key) {
        boolean ret = getMmkv().decodeBool(key);
        TaggedLogger.logVerbose("MMKVManager", String.format("decodeBoolean, key=%s, value=%s", key, ret));
        return ret;
    }

    public static boolean decodeBooleanWithDefault(String key, boolean defaultValue) {
        boolean ret = getMmkv().decodeBool(key,defaultValue);
        TaggedLogger.logVerbose("MMKVManager", String.format("decodeBoolean, key=%s, value=%s, defaultValue=%s", key, ret, defaultValue));
        return ret;
    }

    /**
     * Returns null for a missing or empty string; otherwise parses stored JSON, such as the text
     * encode writes for a non-native object.
     */
    public static <T> T decodeObject(String key, Class<T> clazz) {
        String json = decodeString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonConverter.fromJson(json, clazz);
    }

    public static <T> T decodeObjectWithDefault(String key, Class<T> clazz, T defaultValue) {
        String json = decodeString(key);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        return JsonConverter.fromJson(json, clazz);
    }

    /**
     * Takes a reflective Type rather than a Class so generic targets such as a parameterized list
     * can be rebuilt.
     */
    public static <T> T decodeGenericObject(String key, Type type, T defaultValue) {
        String json = decodeString(key);
        if (TextUtils.isEmpty(json)) {
            return defaultValue;
        }
        return JsonConverter.fromJson(json, type);
    }

    public static String decodeString(String key) {
        String ret = getMmkv().decodeString(key);
        TaggedLogger.logVerbose("MMKVManager", String.format("decodeString, key=%s, value=%s", key, ret));
        return ret;
    }

    public static String decodeStringWithDefault(String key, String defaultValue) {
        String ret = getMmkv().decodeString(key, defaultValue);
        TaggedLogger.logVerbose("MMKVManager", String.format("decodeString, key=%s, value=%s, defaultValue=%s", key, ret, defaultValue));
        return ret;
    }

    /**
     * Reads the ciphertext written by encodeEncrypted and decrypts it; the log shows only the
     * stored, encrypted form.
     */
    public static String decodeEncryptedString(String key) throws DecodeException {
        String encryptedString = getMmkv().decodeString(key);
        TaggedLogger.logVerbose("MMKVManager", String.format("decodeStringDes, key=%s, value=%s", key, encryptedString));
        return TripleDesCrypto.decrypt(encryptedString);
    }

    /**
     * Every helper opens the store here with the same id, multi-process mode and crypt key, so all
     * callers share one store; changing the id or key would leave existing data out of reach.
     */
    public static MMKV getMmkv() {
        String mmkvId = MMKVManager.mmkvId;
        TaggedLogger.logVerbose("MMKVManager", "mmkv id = " + mmkvId);
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE, "YOUR_MMKV_CRYPT_KEY");
    }

    /**
     * 支持的类型直接写入MMKV，其他非空值转换为JSON字符串后写入；value为null时不写入并返回false
     *
     * @param key   string of key
     * @param value Object类型
     */
    public static boolean encode(String key, Object value) {
        // Dispatches on the runtime type; for example encode("count", 3) takes this branch, stores
        // an MMKV int that is read back with getMmkv().decodeInt rather than decodeString, and
        // returns MMKV's success flag.
        if (value instanceof Integer) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Integer.class.getSimpleName(), value));
            return getMmkv().encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Boolean.class.getSimpleName(), value));
            return getMmkv().encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Long.class.getSimpleName(), value));
            return getMmkv().encode(key, (Long) value);
        } else if (value instanceof Float) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Float.class.getSimpleName(), value));
            return getMmkv().encode(key, (Float) value);
        } else if (value instanceof Double) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Double.class.getSimpleName(), value));
            return getMmkv().encode(key, (Double) value);
        } else if (value instanceof String) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, String.class.getSimpleName(), value));
            return getMmkv().encode(key, (String) value);
        } else if (value instanceof Parcelable) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, Parcelable.class.getSimpleName(), value));
            return getMmkv().encode(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            TaggedLogger.logVerbose("MMKVManager", String.format("encode key=%s value(%s)=%s", key, byte[].class.getSimpleName(), value));
            return getMmkv().encode(key, (byte[]) value);
        } else if (value == null) {
            return false;
        } else {
            LogUtils.logInfo("encode key=" + key + ", value=" + value + "不支持MMKV原生写入，将其转换成为字符串");
            // The JSON is stored as a string, so decodeObject or decodeGenericObject is needed to
            // rebuild the object.
            return getMmkv().encode(key, JsonConverter.toJson(value));
        }
    }

    /**
     * Encrypts first, then stores the result through encode; nothing is written if encryption
     * throws, and the checked cipher exceptions go to the caller.
     */
    public static boolean encodeEncrypted(String key, String value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encode(key, TripleDesCrypto.encrypt(value));
    }

    public static String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    /**
     * Reads the stored "dp_identifier", falling back to getSecretKey's string when that key is
     * absent.
     */
    public static String getIdentifier() {
        return decodeIdentifier(getSecretKey());
    }

    public static String decodeIdentifier(String defaultValue) {
        return decodeStringWithDefault("dp_identifier", defaultValue);
    }

    /**
     * Must run before the first getMmkv call, since MMKV requires initialization before any
     * instance is opened.
     */
    public static void initMmkv(Context application) {
        String rootDir = MMKV.initialize(application);
        LogUtils.logError("initialize MMKV, rootDir = " + rootDir);
    }

    public static void migrateLegacyData(Context context) {
        // The flag is read with a default of true, so the migration runs whenever the flag has
        // never been stored.
        if (!getMmkv().getBoolean("require_migrate", true)) {
            LogUtils.logError("无需迁移SP/Paper");
            return;
        }
        // 迁移现有的SharedPreferences内容
        try {
            LogUtils.logError("开始迁移SharedPreferences至MMKV");
            SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context, "app_data");
            for (Map.Entry<String, ?> itemEntry : sp.getAll().entrySet()) {
                LogUtils.logError("现有SharedPreferences内容, key=" + itemEntry.getKey() + ",value=" + itemEntry.getValue());
            }
            MMKVManager.getMmkv().importFromSharedPreferences(sp);
            // The source is cleared only after the import returned without throwing, so a failed
            // import leaves the old preferences intact.
            sp.edit().clear().apply();
            LogUtils.logError("迁移SharedPreferences至MMKV成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("迁移SharedPreferences至MMKV失败");
        }

        // 迁移现有的Paper内容
        try {
            long startTime = System.nanoTime();
            // Each Paper entry goes through encode, so values MMKV cannot store natively become
            // JSON strings; null entries are skipped.
            for (String key : Paper.book().getAllKeys()) {
                Object read = Paper.book().read(key);
                LogUtils.logError("现有Paper内容，key=" + key + ",value=" + read);
                if (read == null) {
                    LogUtils.logError("read==null,无需插入");
                    continue;
                }
                MMKVManager.encode(key, read);
            }
            long costTimeInms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
            LogUtils.logError("迁移Paper至MMKV成功, 耗时(ms): " + costTimeInms);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("迁移Paper至MMKV失败");
        }

        String[] finalAllKeys = getMmkv().allKeys();
        if (finalAllKeys != null) {
            for (String k : finalAllKeys) {
                LogUtils.logError("迁移后MMKV内容, key=" + k);
            }
        }
        // Set after both steps whatever their outcome, because each step catches its own
        // exceptions, so a failed step is not retried later.
        getMmkv().putBoolean("require_migrate", false);
    }

    public static void removeKey(String key) {
        // Deletes the entry whether it was written in native or JSON form.
        getMmkv().removeValueForKey(key);
    }

}
