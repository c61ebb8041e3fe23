// Stand-in for android-gif-drawable (its decoder is native code a JVM can't load): an ImageView that shows a GIF resource as a GifDrawable of its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        // A GIF in android:src stays a plain drawable, since ImageView's constructor skips
        // setImageResource; the library's GifImageView loads it as a GifDrawable.
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        TypedValue value = new TypedValue();
        getResources().getValue(resId, value, true);
        if (value.string == null || !value.string.toString().endsWith(".gif")) {
            super.setImageResource(resId);
            return;
        }
        Bitmap firstFrame = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            firstFrame = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
            // shown as a plain resource below
        }
        if (firstFrame == null) {
            super.setImageResource(resId);
        } else {
            setImageDrawable(new GifDrawable(getResources(), firstFrame));
        }
    }
}
