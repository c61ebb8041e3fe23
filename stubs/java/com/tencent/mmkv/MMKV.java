// Stand-in for MMKV (the served one loads libmmkv.so, which a JVM can't): a key-value store per id, kept AES-encrypted with the crypt key in a file under the app's files.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MMKV {

    public static final int MULTI_PROCESS_MODE = 2;

    private static File rootDir;
    /** One instance per store file. */
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final SecretKeySpec key;
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Sets the folder of the stores, files/mmkv, and returns its path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (MMKV.class) {
            rootDir = dir;
        }
        return dir.getAbsolutePath();
    }

    /**
     * The mode is ignored in this stub, so MULTI_PROCESS_MODE gives no cross-process syncing; in
     * MMKV it makes an instance see writes made by other processes.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File file = new File(rootDir, mmapID);
        MMKV kv = instances.get(file.getPath());
        if (kv == null) {
            kv = new MMKV(file, cryptKey);
            instances.put(file.getPath(), kv);
        }
        return kv;
    }

    private MMKV(File file, String cryptKey) {
        this.file = file;
        byte[] keyBytes = Arrays.copyOf((cryptKey == null ? "" : cryptKey).getBytes(StandardCharsets.UTF_8), 16);
        this.key = new SecretKeySpec(keyBytes, "AES");
        load();
    }

    public synchronized boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, int value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, long value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, float value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, double value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, String value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized int decodeInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    /** Copies the preferences' booleans, numbers and strings; returns how many were copied. */
    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        int count = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean || value instanceof Integer || value instanceof Long
                    || value instanceof Float || value instanceof String) {
                values.put(entry.getKey(), value);
                count++;
            }
        }
        save();
        return count;
    }

    /** A null value removes the key. */
    private boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private boolean save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    out.writeByte('Z');
                    out.writeBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    out.writeByte('I');
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    out.writeByte('J');
                    out.writeLong((Long) value);
                } else if (value instanceof Float) {
                    out.writeByte('F');
                    out.writeFloat((Float) value);
                } else if (value instanceof Double) {
                    out.writeByte('D');
                    out.writeDouble((Double) value);
                } else if (value instanceof String) {
                    byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
                    out.writeByte('S');
                    out.writeInt(text.length);
                    out.write(text);
                } else {
                    out.writeByte('B');
                    out.writeInt(((byte[]) value).length);
                    out.write((byte[]) value);
                }
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream stream = new FileOutputStream(tmp)) {
                stream.write(iv);
                stream.write(cipher(Cipher.ENCRYPT_MODE, iv).doFinal(bytes.toByteArray()));
            }
            return tmp.renameTo(file);
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            byte[] stored = Files.readAllBytes(file.toPath());
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(stored, 16)).doFinal(stored, 16, stored.length - 16);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readUTF();
                switch (in.readByte()) {
                    case 'Z': values.put(key, in.readBoolean()); break;
                    case 'I': values.put(key, in.readInt()); break;
                    case 'J': values.put(key, in.readLong()); break;
                    case 'F': values.put(key, in.readFloat()); break;
                    case 'D': values.put(key, in.readDouble()); break;
                    case 'S': values.put(key, new String(readBytes(in), StandardCharsets.UTF_8)); break;
                    default: values.put(key, readBytes(in));
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // a file written with another crypt key, or damaged, reads as an empty store
            values.clear();
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }
}
