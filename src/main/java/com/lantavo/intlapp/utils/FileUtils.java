/*
 * Static helpers that copy bundled assets into a directory, delete files, read files as bytes or
 * text, and write text. Reads go from path (fileOrNull) to File (fileExists) to readStream, which
 * drains and closes the stream. Text decoding is then done by readFileString. Errors are logged or
 * printed and become null, false or an empty string rather than exceptions, except in
 * createSafeFile, which throws.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class FileUtils {
    /**
     * Chunk size readStream uses for each read.
     */
    private static int BUFFER_SIZE = 8192;

    /**
     * 将 Asset 文件写入到 指定文件目录
     *
     * @param context    上下文
     * @param targetPath 目标文件目录
     * @param source     目标文件名(含后缀)
     */
    public static void copyAsset(Context context, String targetPath, String source) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The asset name is also used as the file name inside targetPath, so "a/b.db" needs
            // the subfolder "a" to exist already.
            File target = new File(targetPath, source);
            // 已存在且非空的目标文件不再写入
            if (!target.exists() || target.length() == 0) {
                // Runs only for a missing or zero-length target, so an existing copy is never
                // overwritten, even if the asset has changed.
                inputStream = context.getAssets().open(source);
                outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
            // Logged as success both after a copy and when the copy was skipped.
            LogUtils.logInfo("copy file: " + source + " to target path: " + targetPath + " success");
        } catch (Exception e) {
            // Any failure, such as an unknown asset name or an unwritable directory, is only
            // printed; the caller gets no signal.
            e.printStackTrace();
        } finally {
            // Either stream may still be null here when the copy was skipped or failed early.
            CloseUtils.closeQuietly(inputStream, outputStream);
        }
    }

    /**
     * 将 Asset 文件写入到 指定文件目录
     *
     * @param context    上下文
     * @param targetPath 目标文件目录
     * @param source     目标文件名(含后缀)
     */
    public static void copyAssets(Context context, String targetPath, String... source) {
        try {
            // A null or empty name list does nothing.
            if (source == null || source.length <= 0) {
                return;
            }
            for (String name : source) {
                // Each name is copied on its own; copyAsset catches its own exceptions, so one bad
                // name does not stop the names after it.
                copyAsset(context, targetPath, name);
            }
        } catch (Exception e) {
            LogUtils.logWarn(e.getMessage());
        }
    }

    /**
     * 删除文件
     *
     * @param file 删除文件
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        // A missing file, or a delete that fails (for example a directory that is not empty),
        // returns quietly without logging.
        if (file.exists()) {
            if (file.delete()) {
                LogUtils.logInfo("delete file success: " + file);
            }
        }
    }

    /**
     * 读取流文件字节
     *
     * @param inputStream 输入流
     * @return 流截取的字节
     */
    private static byte[] readStream(InputStream inputStream) {
        // Callers pass null only when no stream could be opened; null then comes back.
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // Reads until the -1 end-of-stream marker, appending only the length bytes actually
            // filled in each pass.
            while ((length = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // An empty stream yields a zero-length array, not null.
            return outputStream.toByteArray();
        } catch (IOException e) {
            LogUtils.logWarn(e.getMessage());
        } finally {
            // The input stream is closed here on every path, so ownership passes to this method
            // and callers must not reuse it.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.logWarn(e.getMessage());
            }

            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logWarn(e.getMessage());
            }
        }

        // Reached only after an IOException during reading; the partial data is dropped.
        return null;
    }

    /**
     * 文件是否存在, 校验null
     */
    private static boolean fileExists(final File file) {
        return file != null && file.exists();
    }

    /**
     * 字符串是否为空白
     */
    private static boolean isBlank(final String s) {
        // null, "" and strings of whitespace only, such as "  \t", all count as blank.
        if (s == null) {
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取 null或者文件实体
     */
    private static File fileOrNull(final String file) {
        // A blank path gives null, which the read and write methods then treat as a missing file.
        return isBlank(file) ? null : new File(file);
    }

    /**
     * 读取文件字节
     *
     * @param file 指定文件
     * @return 文件字节byte[]
     */
    public static byte[] readFileBytes(File file) {
        // null, or a path that does not exist, returns null without logging.
        if (!fileExists(file)) {
            return null;
        }

        try {
            // The new FileInputStream is closed inside readStream.
            return FileUtils.readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            LogUtils.logWarn(e.getMessage());
        }

        return null;
    }

    /**
     * 读取文件字符串, 并指定编码
     *
     * @param file    指定文件
     * @param charset 指定编码
     * @return 编码的文字
     */
    public static String readFileString(File file, String charset) {
        // null here means the file is missing or unreadable; an empty file gives a zero-length
        // array and so an empty string.
        byte[] bytes = FileUtils.readFileBytes(file);
        if (bytes == null) {
            return null;
        }
        // With no charset name, the platform default charset decodes the bytes.
        if (isBlank(charset)) {
            return new String(bytes);
        }
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            LogUtils.logWarn(e.getMessage());
        }

        // An unknown charset name gives "" rather than null, so callers can tell it apart from a
        // missing file.
        return "";
    }

    /**
     * 读取文件字符串
     *
     * @param srcFile 文件路径
     * @return 读取文本
     */
    public static String readFileText(final String srcFile) {
        // Decodes with the platform default charset.
        return readFileString(fileOrNull(srcFile), null);
    }

    /**
     * 读取文件字符串
     *
     * @param srcFile 文件路径
     * @param charset 指定编码
     * @return 读取文本
     */
    public static String readFileText(final String srcFile, final String charset) {
        return readFileString(fileOrNull(srcFile), charset);
    }

    /**
     * 写入文件
     *
     * @param file   被写入的文件
     * @param string 写入的内容
     * @param append {@code true}: 追加在文件末尾; {@code false}: 从头写入
     * @return 是否写入成功
     */
    public static boolean writeFileString(final File file,
                                          final String string,
                                          final boolean append) {
        // A null file, which also covers a blank path passed through writeFileText, or null
        // content writes nothing and returns false.
        if (file == null || string == null) {
            return false;
        }
        BufferedWriter bw = null;
        try {
            // FileWriter encodes with the platform default charset and creates the file if it is
            // missing, but not its parent directories.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(string);
            return true;
        } catch (IOException e) {
            LogUtils.logWarn(e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogUtils.logWarn(e.getMessage());
                }
            }
        }
        return false;
    }
    public static boolean writeFileText(final String filePath, final String content) {
        // Always overwrites from the start of the file, never appends.
        return writeFileString(fileOrNull(filePath), content, false);
    }

    /**
     * The file name inside dir; throws when the name would lead out of dir, as "../x" does.
     */
    public static File createSafeFile(String dir, String name) throws IOException {
        // Canonical paths resolve ".." and symbolic links before they are compared. For example,
        // dir "/data/files" with name "../x" resolves to "/data/x", so it throws.
        File file = new File(dir, name);
        // The trailing separator stops a sibling such as "/data/files2" from passing the prefix
        // test. A name that resolves to dir itself, such as ".", also throws.
        String root = new File(dir).getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(root)) {
            throw new IOException("File is outside the target directory: " + name);
        }
        return file;
    }
}
