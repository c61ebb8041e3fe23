/*
 * Clickable span that colors its text with ColorResources.color_010555; on click it puts an
 * arbitrary tag object on the view before calling ColoredSpan's callback type.
 */
package app.font;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.utils.ColorResources;

public class TaggedSpan extends ClickableSpan{

    private Object tag;
    private Context context;

    public ColoredSpan.ClickCallback callback;

    public TaggedSpan(Context c, Object _tag) {
        tag = _tag;
        context = c;
    }

    public void setCallback(ColoredSpan.ClickCallback c)
    {
        callback = c;
    }

    @Override
    public void onClick(@NonNull  View widget) {
        widget.setTag(tag);

        if (null != callback) {
            callback.onClickCallback(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull  TextPaint ds) {
        ds.setAntiAlias(true);
        // The color resource is resolved on every redraw; unlike ColoredSpan, no paint flags are
        // set here.
        ds.setColor(ContextCompat.getColor(context, ColorResources.color_010555));
    }

}
