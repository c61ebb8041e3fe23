/*
 * Clickable span that paints its text in a color resource with paint flags (underline by default);
 * on click it stores its string tag on the clicked view before calling the optional callback, so
 * the callback can read it with getTag().
 */
package app.font;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.utils.ColorResources;

public class ColoredSpan extends ClickableSpan {
    private int color;
    private String tag;
    private Context context;
    private int flags;

    public ClickCallback callback;

    public ColoredSpan(Context context, String tag) {
        this(context, tag, -1);
    }

    public ColoredSpan(Context context, String tag, int color) {
        this(context, tag, color,  Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * A color of -1 selects ColorResources.color4; any other value is treated as a color resource
     * id, not an ARGB value, and is resolved once here.
     */
    public ColoredSpan(Context _context, String _tag, int _color, int flag) {

        this.tag = _tag;
        this.context = _context;
        if (_color == -1) {
            this.color = ContextCompat.getColor(context, ColorResources.color4);
        }else {
            this.color = ContextCompat.getColor(context, _color);
        }
        flags = flag;

    }

    public void setCallback(ClickCallback c)
    {
        callback = c;
    }
    @Override
    public void onClick(View widget) {
        widget.setTag(tag);

        if (null != callback) {
            callback.onClickCallback(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // setFlags replaces every paint flag, so anti-aliasing is set again afterwards; a flags
        // value of -1 leaves the paint's flags as they are.
        if (flags != -1) {
            ds.setFlags(flags);
        }

        ds.setAntiAlias(true);
        ds.setColor(color);
    }

    public interface ClickCallback
    {
        void onClickCallback(View v);
    }
}
