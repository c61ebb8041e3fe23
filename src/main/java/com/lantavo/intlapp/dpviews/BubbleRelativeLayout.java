/*
 * Draws a speech-bubble background behind its children: a rounded rectangle and a small triangular
 * leg merged into one path, filled with a paint that carries a shadow, then filled again in white
 * on a canvas scaled down by the stroke width so the shadow colour shows as a thin rim. Padding,
 * leg size and colours come from XML attributes read once in init. The leg's edge and position
 * come from setLegStyle, legCenter and an optional anchor view, and are turned into a rotation and
 * translation on each draw. In right-to-left layouts legCenter is measured from the right edge and
 * refreshed on each size change.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.language.LanguageHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BubbleRelativeLayout extends RelativeLayout {

    private int bubblePadding = 30;

    private int halfBaseOfLeg = 30;

    private float strokeWidth = 2.0f;

    private float cornerRadius = 8.0f;

    private int shadowColor = Color.TRANSPARENT;

    /**
     * Distance of the leg tip along its edge, in pixels; with the defaults it is 30 + 30 = 60.
     */
    private float legCenter = halfBaseOfLeg + bubblePadding;

    private Paint shaderPaint = null;

    private final Path bubblePath = new Path();

    private final Path legPath = new Path();

    private final Paint bubblePaint = new Paint(Paint.DITHER_FLAG);

    private float legScale = 0.75f;

    /**
     * Any value other than 0, 1 or 3 falls to the default branch of createLegMatrix, which puts
     * the leg on the left edge; the default 2 does so.
     */
    @BubbleLegOrientation
    private int legOrientation = 2;

    private RectF bubbleRect = new RectF();

    private View anchorView;

    /**
     * Screen x and y of the anchor view, captured only when setAnchorView is called.
     */
    private int[] anchorLocation = new int[2];

    /**
     * see  {@link android.view.View#View(Context, AttributeSet)}
     */
    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * see  {@link android.view.View#View(Context, AttributeSet, int)}
     */
    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubble);

            try {
                // Dimension attributes are converted to whole pixels; the stroke width and corner
                // radius below are read as plain floats with no unit conversion.
                bubblePadding = a.getDimensionPixelSize(R.styleable.bubble_bubblePadding,
                        bubblePadding);
                shadowColor = a.getInt(R.styleable.bubble_bubbleShadowColor, shadowColor);
                halfBaseOfLeg = a.getDimensionPixelSize(R.styleable.bubble_bubbleHalfBaseOfLeg,
                        halfBaseOfLeg);
                legCenter = halfBaseOfLeg + bubblePadding;
                if (LanguageHelper.isRtl(context)) {
                    // In right-to-left layouts the leg is measured from the right edge: the
                    // screen's until onSizeChanged gives the view's own width.
                    legCenter = DensityUtils.getScreenWidth(context) - (bubblePadding + halfBaseOfLeg);
                } else {
                    legCenter = bubblePadding + halfBaseOfLeg;
                }
                strokeWidth = a.getFloat(R.styleable.bubble_bubbleStrokeWidth, strokeWidth);
                cornerRadius = a.getFloat(R.styleable.bubble_bubbleCornerRadius, cornerRadius);

            } finally {
                if (a != null) a.recycle();
            }


        }

        bubblePaint.setColor(shadowColor);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setStrokeCap(Paint.Cap.BUTT);
        bubblePaint.setAntiAlias(true);

        bubblePaint.setStrokeWidth(strokeWidth);
        bubblePaint.setStrokeJoin(Paint.Join.MITER);

        // Shadow layers on paths need a software layer on hardware-accelerated canvases before
        // Android 9; the second call below replaces this layer paint with shaderPaint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, bubblePaint);
        }

        // The copy is made before setShadowLayer below, so the white fill carries no shadow.
        shaderPaint = new Paint(bubblePaint);
        shaderPaint.setColor(Color.WHITE);

        // Both gradient colours are white, so the shader paints a flat white.
        shaderPaint.setShader(
                new LinearGradient(
                        100, 0, 100, 200, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(LAYER_TYPE_SOFTWARE, shaderPaint);
        }

        bubblePaint.setShadowLayer(2, 2, 5, shadowColor);

        buildLegPath();

        // The extra halfBaseOfLeg at the top leaves room for a leg that points upward.
        setPadding(bubblePadding, bubblePadding + halfBaseOfLeg, bubblePadding, bubblePadding);
        // A view group skips onDraw unless told otherwise; the bubble is drawn there.
        setWillNotDraw(false);
    }

    // for center>width/height
    private Matrix createLegMatrix(float width, float height) {
        // With the defaults and height 200: preLegCenter = max(0.75, 60) = 60 and finalLegCenter =
        // min(60, 200 - 60) = 60, so a left-edge leg has its tip at y = 60.
        float preLegCenter = Math.max(legScale, legCenter);
        float finalLegCenter = Math.min(preLegCenter, height - legCenter);

        // set rotate and offset
        Matrix matrix = new Matrix();
        // The leg path points along negative x with its tip at the origin; each case rotates it
        // toward one edge and translates the tip onto that edge: 0 top, 1 bottom, 3 right, default
        // left.
        switch (legOrientation) {
            case 0:
                // the leg follows the anchor view's horizontal center when there is one
                if (anchorView != null) {
                    // The anchor's centre is a screen coordinate compared with this view's width;
                    // a centre inside the padding clamps the tip to bubblePadding + legCenter / 2
                    // from that side, e.g. 30 + 60 / 2 = 60 with the defaults.
                    float centerViewInt = anchorLocation[0] + anchorView.getWidth() / 2f;
                    if (centerViewInt < bubblePadding) {
                        width = bubblePadding + legCenter / 2f;
                    } else if (centerViewInt > width - bubblePadding) {
                        width = width - bubblePadding - legCenter / 2f;
                    } else {
                        width = centerViewInt;
                    }
                } else {
                    width = Math.min(preLegCenter, width - legCenter);
                }

                // Rotating by 90 turns the base corners (25.98, ±15) into (∓15, 25.98), so with
                // height 0 the tip sits on the top edge and the base meets the rectangle's top at
                // getCos30Side.
                matrix.postRotate(90);
                height = 0;
                break;
            case 1:
                width = Math.min(preLegCenter, width - legCenter);
                // A 270-degree turn makes the leg point down; height is left unchanged, so the tip
                // lands on the bottom edge.
                matrix.postRotate(270);
                break;
            case 3:
                height = Math.min(preLegCenter, height - legCenter);
                // A 180-degree turn makes the leg point right, with the tip on the right edge at x
                // = width.
                matrix.postRotate(180);
                break;
            default:
                height = finalLegCenter;
                // No rotation: the tip sits at x = 0 pointing left, at y = finalLegCenter.
                width = 0;
                break;
        }
        matrix.postTranslate(width, height);
        return matrix;
    }

    /**
     * Builds the leg as a triangle with its tip at (0, 0) and its base at x = cos 30° ×
     * halfBaseOfLeg spanning ±halfBaseOfLeg / 2 in y; with halfBaseOfLeg 30 the corners are (0,
     * 0), (25.98, -15) and (25.98, 15).
     */
    private void buildLegPath() {

        legPath.moveTo(0, 0);

        float[] coordinate = new float[2];

        coordinate[0] = getCos30Side();
        coordinate[1] = -halfBaseOfLeg * 0.5f; // sin30 = 0.5f

        legPath.lineTo(coordinate[0], coordinate[1]);

        coordinate[0] = getCos30Side();
        coordinate[1] = halfBaseOfLeg * 0.5f; // sin30 = 0.5f

        legPath.lineTo(coordinate[0], coordinate[1]);

        legPath.close();
    }

    /**
     * Neither value rebuilds the path or requests a redraw; they take effect on the next onDraw.
     */
    public void setLegStyle(@BubbleLegOrientation int legOrientation, float legScale) {
        this.legScale = legScale;
        this.legOrientation = legOrientation;
    }

    /**
     * About 25.98 for halfBaseOfLeg 30; onDraw also uses it as the rectangle's top so an upward
     * leg's base meets it.
     */
    public float getCos30Side() {
        return (float) (Math.cos(30 / 180.0 * Math.PI) * halfBaseOfLeg);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * For right-to-left layouts the leg position is recomputed from the real width, e.g. 400 - (30
     * + 30) = 340.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (LanguageHelper.isRtl(getContext())) {
            legCenter = w - (bubblePadding + halfBaseOfLeg);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {


        float width = getWidth();
        float height = getHeight();

        // rewind clears the previous frame's shapes while keeping the path's storage for reuse.
        bubblePath.rewind();
        bubbleRect.set(bubblePadding, getCos30Side(),
                width - bubblePadding, height - bubblePadding);

        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CW);


        this.bubblePath.addPath(this.legPath, createLegMatrix(width, height));
        canvas.drawPath(this.bubblePath, bubblePaint);

        // Scales about the centre by (width - strokeWidth) / width, e.g. (400 - 2) / 400 = 0.995,
        // leaving about strokeWidth / 2 of the shadow-coloured fill visible around the white copy.
        canvas.scale((width - strokeWidth) / width,
                (height - strokeWidth) / height, width / 2, height / 2);

        canvas.drawPath(this.bubblePath, shaderPaint);
    }

    /**
     * The location is read once here; later moves of the anchor are not picked up until this is
     * called again.
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        if (anchorView != null) {
            anchorView.getLocationOnScreen(anchorLocation);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BubbleLegOrientation {
    }
}
