/*
 * Builds small zips in a temporary folder and runs UnzipTask on them. Each test blocks up to ten
 * seconds for the task's boolean result and then checks the files. One test checks that entries
 * overwrite an older file, create subfolders and leave the zip in place. The other checks that an
 * entry climbing out of the folder fails the task and writes nothing outside it.
 */
package com.lantavo.intlapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The offline pack download hands its zip to UnzipTask, which unpacks it beside the zip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnzipTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Takes names and texts in alternating order and needs an even count; a trailing name without
     * a text throws ArrayIndexOutOfBoundsException at i + 1.
     */
    private File zip(String... namesAndTexts) throws Exception {
        // newFile throws if pack.zip already exists, so each test builds only one zip.
        File zip = folder.newFile("pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unpacksEntriesIntoTheLanguageFolderAndKeepsTheZip() throws Exception {
        File zip = zip("index.html", "<html/>", "img/lounge.txt", "lounge");
        // The target language folder, given with a trailing slash.
        String dest = folder.getRoot() + "/en_US/";
        new File(dest).mkdirs();
        // An older index.html is written first, so the test shows that unpacking replaces it.
        Files.write(new File(dest, "index.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // Blocks for the result for up to ten seconds; a slower task fails the test with a
        // TimeoutException.
        boolean ok = new UnzipTask(zip.getAbsolutePath(), dest, null, true).execute().get(10, TimeUnit.SECONDS);

        assertTrue(ok);
        assertEquals("<html/>", read(new File(dest, "index.html")));
        assertEquals("lounge", read(new File(dest, "img/lounge.txt")));
        // The zip is still there after unpacking.
        assertTrue(zip.exists());
    }

    @Test
    public void refusesAnEntryThatLeadsOutOfTheFolder() throws Exception {
        // "../escaped.txt" would resolve to the temporary root, one level above en_US.
        File zip = zip("../escaped.txt", "x");
        // This test does not create the folder beforehand.
        String dest = folder.getRoot() + "/en_US/";

        boolean ok = new UnzipTask(zip.getAbsolutePath(), dest, null, true).execute().get(10, TimeUnit.SECONDS);

        assertFalse(ok);
        // Nothing was written beside the language folder.
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }
}
