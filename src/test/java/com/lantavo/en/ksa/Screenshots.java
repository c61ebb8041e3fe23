/*
 * Renders the activity's decor view at its laid-out size into an ARGB_8888 bitmap and writes it as
 * name.png in the screenshots.dir directory, creating that directory when missing; the returned
 * File is the written path.
 */
package com.lantavo.en.ksa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's window into a PNG under screenshots.dir (needs @GraphicsMode(NATIVE)). */
public final class Screenshots {
    private Screenshots() {
    }

    public static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has width or height 0, which createBitmap rejects with
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
        // The mkdirs result is ignored; a directory that cannot be made surfaces as a
        // FileNotFoundException when the stream opens.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect; a false return becomes an
            // IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("PNG compress failed");
            }
        }
        return out;
    }
}
