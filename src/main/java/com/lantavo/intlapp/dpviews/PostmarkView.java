/*
 * Draws a round stamp on top of the image content: two concentric rings, a fixed line of text laid
 * along a circle, and a tilted bold label fitted to the inner size. onMeasure derives a square
 * size from the height spec alone, and onDraw reads those stored sizes, so drawing depends on a
 * previous measure pass. The label comes from the pv_content attribute or from setContent, falling
 * back to a localized expired string and then to a literal. Under a right-to-left default locale
 * the stamp shifts horizontally and its rotations change sign.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.TextUtilsCompat;

import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.util.Locale;

/**
 * 邮戳
 */
public class PostmarkView extends AppCompatImageView {

    private String content;
    private Paint paint;
    // 长：大正方形
    float outerSize;
    // 短，正方形
    int innerSize;

    public PostmarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PostmarkView);
        try {
            content = typedArray.getString(R.styleable.PostmarkView_pv_content);
        } finally {
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9A9A9A"));
    }

    /**
     * Starts at 50dp in pixels and steps down 2 px at a time until the text is narrower than 85%
     * of maxWidth. Example: innerSize 196 gives a limit of 166.6. If no size fits, the loop stops
     * at zero or below and returns that value. The paint keeps the last size it tried.
     */
    private float fitTextSize(Paint paint, String str, double maxWidth) {
        int textSize = ViewUtils.dpToPx(getContext(), 50);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(str);
        maxWidth *= 0.85;
        if (textWidth > maxWidth) {
            for (; textSize > 0; textSize -= 2) {
                paint.setTextSize(textSize);
                textWidth = paint.measureText(str);
                if (textWidth < maxWidth) {
                    break;
                }
            }
        }
        return textSize;
    }

    private boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 定位到外圈数值
        float outDrawSize = (float) (outerSize * 0.12);
        // Example with outerSize 280: ring text size is 33.6 and margin is 11.2. innerSize 196
        // gives an offset of 280 - 196 - 11.2 = 72.8, so the outer ring spans 72.8 to 268.8,
        // centred at 170.8.
        float margin = (float) (outerSize * 0.04);
        // 外圈区域
        RectF outerRect = new RectF(0, 0, innerSize, innerSize);
        float offset = outerSize - innerSize - margin;
        outerRect.offset(offset, offset);

        canvas.save();

        // rtl时水平平移
        if (isRtl()) {
            // Shifts the whole drawing left by offset - margin (61.6 in the example), so the outer
            // ring spans 11.2 to 207.2 instead.
            canvas.translate(-offset + margin, 0);
        }

        // 外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The corner radii equal the centre coordinates, which are well over half the side, so the
        // round rect renders as a circle.
        canvas.drawRoundRect(outerRect, outerRect.centerX(), outerRect.centerY(), paint);

        // 内圈
        RectF innerRect = new RectF(margin, margin, outerRect.centerX() * 2 - margin, outerRect.centerX() * 2 - margin);
        // The second ring shares the outer ring's centre and reaches to margin from the view's
        // top-left. In the example it spans 11.2 to 330.4, and its stroke is 3% of outerSize.
        paint.setStrokeWidth((float) (outerSize * 0.03));
        canvas.drawRoundRect(innerRect, innerRect.centerX(), innerRect.centerY(), paint);

        // 外圈文字
        paint.setStrokeWidth(3);
        paint.setTextSize(outDrawSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT);
        // 外圈文字的定位区域
        RectF withTextRect = new RectF(outerRect);
        // A negative inset grows the rect by margin on each side (61.6 to 280 in the example),
        // giving a text circle of radius 109.2 around the same centre.
        withTextRect.inset(-margin, -margin);
        // 根据圆路径（自定义的path）绘制文字
        float outSpace = withTextRect.bottom - withTextRect.top;
        // This rotation sets where along the circle the ring text begins. It stays in effect for
        // the label below until the final restores.
        canvas.rotate(isRtl() ? -135 : 135, outerRect.centerX(), outerRect.centerY());
        // 绘制（旋转）文字
        Path circlePath = new Path();
        circlePath.addCircle(withTextRect.centerX(), withTextRect.centerY(), outSpace / 2, Path.Direction.CW);
        // 文字
        String text = "-www.company.example-";
        canvas.drawTextOnPath(text, circlePath, 0, -margin, paint);

        // 主标题文字
        if (TextUtils.isEmpty(content)) {
            // The fallback is stored into content, so later draws reuse it without another lookup.
            content = LanguageUtils.getString("card_status_expired");
            if (TextUtils.isEmpty(content)) {
                content = "Expired";
            }
        }
        // The label is fitted against innerSize, not the outer ring.
        paint.setTextSize(fitTextSize(paint, content, innerSize));
        canvas.save();

        // Rotations add up: 135 + 210 = 345 degrees, which tilts the label 15 degrees
        // counter-clockwise, or clockwise under RTL.
        canvas.rotate(isRtl() ? -210 : 210, outerRect.centerX(), outerRect.centerY());
        // ascent is negative, so subtracting half of descent + ascent from the centre puts the
        // text's vertical middle on the ring centre.
        float offY = paint.descent() + paint.ascent();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The width is measured after switching to bold, so the centring matches the glyphs that
        // are drawn.
        final float offX = outerRect.centerX() - paint.measureText(content) / 2;
        canvas.drawText(content, offX, outerRect.centerY() - offY / 2, paint);

        // 恢复
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高为 H * 0.56（内：边长=外 x 0.7）
        int parentSize = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored. For example, a height of 500 gives outerSize 280 and
        // innerSize 196, and both dimensions are forced to exactly 280.
        outerSize = (float) (parentSize * 0.56);
        innerSize = (int) (outerSize * 0.7);

        final int width = MeasureSpec.makeMeasureSpec((int) (outerSize), MeasureSpec.EXACTLY);
        super.onMeasure(width, width);
    }

    public void setContent(String content) {
        // Only a redraw is requested, since the size depends on the height alone.
        this.content = content;
        invalidate();
    }
}
