// Stand-in for SQLCipher's SQLiteDatabase (the served one loads libsqlcipher.so, which a JVM can't): nothing native to load, and the passphrase bytes as SQLCipher takes them.
package net.sqlcipher.database;

import android.content.Context;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {

    public static void loadLibs(Context context) {
    }

    /** The UTF-8 bytes of the passphrase. */
    public static byte[] getBytes(char[] data) {
        java.nio.ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(encoded.array(), encoded.limit());
    }
}
