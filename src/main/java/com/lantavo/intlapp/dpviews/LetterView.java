/*
 * Vertical letter index: letters are laid out in equal-height rows, and a touch or drag maps its y
 * position to a row. When that row differs from the current one, the view redraws with a filled
 * circle behind the selected letter and calls the LetterChangeListener. setCurrentLetter and
 * setCurrentPosition move the selection from code without calling the listener. Colours come from
 * XML attributes, with resource defaults.
 */
package com.lantavo.intlapp.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.CollectionUtils;

import java.util.List;

public class LetterView extends View {

    private int textColorSelected;
    private int textColorUnselected;
    private int circleColor;


    private String[] letters;

    private int currentPosition = 0;

    private Paint paint = new Paint();

    private Rect textBounds = new Rect();


    public LetterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);

        //初始化颜色
        textColorSelected = ContextCompat.getColor(context, R.color.white);
        textColorUnselected = ContextCompat.getColor(context, R.color.all_tab);
        // The circle colour defaults to the unselected text colour.
        circleColor = textColorUnselected;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterView);
        // getIndexCount visits only attributes actually set, so the others keep the defaults
        // above.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.LetterView_textColorSelected) {
                textColorSelected = a.getColor(attr, textColorSelected);
            }
            else if(attr == R.styleable.LetterView_textColorUnselected){
                textColorUnselected = a.getColor(attr, textColorUnselected);
            }else if(attr == R.styleable.LetterView_circleColor){
                circleColor = a.getColor(attr, circleColor);
            }
        }
        a.recycle();


    }

    private boolean hasLetters(){
        // Also requires currentPosition to lie within the array, so the letters[currentPosition]
        // reads guarded by this check stay in bounds.
        return letters != null && letters.length>currentPosition;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if(hasLetters()) {
            int action = event.getAction();
            float y = event.getY();

            // Example: height 520px with 26 letters and y = 130 gives 130/520×26 = 6.5, which
            // truncates to row 6.
            int newPosition = (int)(y / getHeight() * letters.length);
            //因为letters不一定是26个，所以position有可能越界
            if (newPosition < 0 || newPosition >= letters.length) {
                // Touches past the ends are consumed without changing the selection.
                return true;
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

                // The listener fires only on a change, so dragging within one row calls it once.
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    invalidate();

                    if (getOnLetterChangeListener() != null) {
                        getOnLetterChangeListener().onLetterChanged(letters, currentPosition, letters[currentPosition]);
                    }
                }

            }
        }

        // Always returns true, so this view takes the whole gesture even when it has no letters.
        return true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public LetterChangeListener getOnLetterChangeListener() {
        return onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasLetters())
            return;
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        float x = viewWidth * 1.0f / 2;
        float y_space  = viewHeight * 1.0f / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // y is the row centre, where the selection circle is drawn.
            float y = i * y_space + y_space / 2;



            paint.setTextSize(ViewUtils.dpToPx(getContext(), 12.0f));
            paint.getTextBounds(letters[i], 0, letters[i].length(), textBounds);

            //文字宽高
            float letterWidth = textBounds.width();
            float letterHeight = textBounds.height();

            //圆点半径
            float radius = letterHeight / 2 + ViewUtils.dpToPx(getContext(), 5.0f);

            if (currentPosition == i) {//选中某一个
                //画圆
                paint.setColor(circleColor);
                canvas.drawCircle(x, y, radius, paint);
            }

            paint.setColor(currentPosition == i ? textColorSelected : textColorUnselected);

            //左移字体宽度的一半，使文字居中
            canvas.drawText(letters[i], x - letterWidth * 1.0f / 2, (i + 1) * y_space - (y_space - letterHeight) / 2, paint);
            // reset clears colour and size, which is why the text size is set again at the top of
            // each pass.
            paint.reset();


        }

    }


    public void setCurrentLetter(String letter) {
        // Nothing happens if the letter is already current or is not in the array.
        if (hasLetters() && !letters[currentPosition].equals(letter)) {
            int position = CollectionUtils.indexOf(letters, letter);
            if (position != -1) {
                setCurrentPosition(position);
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        if (hasLetters() && this.currentPosition != currentPosition) {
            this.currentPosition = currentPosition;
            invalidate();
        }
    }

    public void setLetters(List<String> letters) {
        if (letters != null) {
            this.letters = letters.toArray(new String[letters.size()]);
            // A position beyond the new array is reset to 0.
            if (currentPosition >= this.letters.length) {
                currentPosition = 0;
            }
            invalidate();
        }
    }

    /**
     * Unlike the list overload, this does not invalidate, so the view redraws only when something
     * else triggers it.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        if (letters != null && currentPosition >= letters.length) {
            currentPosition = 0;
        }
    }

    public void setOnLetterChangeListener(LetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    private LetterChangeListener onLetterChangeListener;

    public interface LetterChangeListener {

        void onLetterChanged(String[] letters, int position, String letter);
    }
}
