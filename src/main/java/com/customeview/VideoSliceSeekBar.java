/*
 * Draws a gray track, the selected span between two thumbs, and an optional red mark at the
 * playing position, all inset by one thumb radius so thumbs at 0 and max stay inside the view. A
 * touch down picks the thumb within two radii of the finger, moves drag it, and up or cancel
 * releases it. Each drag step clamps the value to 0..max and to the minimum gap, then reports both
 * values. The setters report through the same listener as drags do. progressToX and xToProgress
 * convert between values and pixels in both directions.
 */
package com.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that choose a stretch of a video, in milliseconds from 0 to the max
 * value, and a mark at the playing position.
 */
public class VideoSliceSeekBar extends View {

    /**
     * Called with both thumb values after every change, whether it came from a setter or a drag.
     */
    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private static final int SELECT_THUMB_NONE = 0;
    private static final int SELECT_THUMB_LEFT = 1;
    private static final int SELECT_THUMB_RIGHT = 2;

    /**
     * The one paint is reused for every shape, so onDraw sets its color, and where needed its
     * stroke width, before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    /**
     * Smallest gap kept between the thumbs while dragging; the setters do not enforce it.
     */
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    private int rightProgress = 0;
    private int selectedThumb = SELECT_THUMB_NONE;
    private boolean blocked = false;
    /**
     * A value of -1 means there is no playing mark; onDraw draws the mark only for values of 0 or
     * more.
     */
    private int playingProgress = -1;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 10 dp in pixels, and it sets the thumb size, the track inset and the grab
        // distance of two radii.
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // The current thumb values are kept as they are; only the pixel mapping changes on the
        // next draw.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int leftProgress) {
        // The value is stored without clamping, and the listener hears of it just as it does after
        // a drag.
        this.leftProgress = leftProgress;
        notifyChanged();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifyChanged();
    }

    /** The thumb being dragged: 1 the left one, 2 the right one, 0 none. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        playingProgress = -1;
        invalidate();
    }

    /**
     * Shared by the setters and by drags, so the listener sees every change before the redraw.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float progressToX(int progress) {
        // Maps 0..max onto the inset track. For example, width 220, radius 10, max 100 and
        // progress 50 give 10 + 200*50/100 = 110. Math.max keeps a max of 0 from dividing by zero.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / Math.max(maxValue, 1);
    }

    private int xToProgress(float x) {
        // This is the inverse of progressToX, with the fraction clamped to 0..1, so touches past
        // either end give 0 or max. For example, x=110 with the numbers above gives 0.5, which is
        // 50. Math.max guards against a zero width before layout.
        float fraction = (x - thumbRadius) / Math.max(getWidth() - 2 * thumbRadius, 1);
        return Math.round(Math.max(0, Math.min(1, fraction)) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While blocked, touches are consumed so the thumbs stay put.
        if (blocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - progressToX(leftProgress));
                float toRight = Math.abs(x - progressToX(rightProgress));
                // A touch more than two radii from both thumbs selects none, and the moves that
                // follow do nothing until the next down.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    selectedThumb = SELECT_THUMB_NONE;
                } else if (toLeft < toRight || (toLeft == toRight && x <= progressToX(leftProgress))) {
                    selectedThumb = SELECT_THUMB_LEFT;
                } else {
                    selectedThumb = SELECT_THUMB_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int progress = xToProgress(x);
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // For example, with right at 60 and a min gap of 10, a drag to 70 gives
                    // min(70, 50) = 50. If right minus the gap is below 0, the value becomes 0.
                    leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
                    notifyChanged();
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // The mirror of the left case: the value is kept at least the gap above left
                    // and at most max.
                    rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
                    notifyChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the selection makes stray moves after the gesture ignored.
                selectedThumb = SELECT_THUMB_NONE;
                break;
        }
        // Returning true for every action keeps this view receiving the gesture's move and up
        // events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float left = progressToX(leftProgress);
        float right = progressToX(rightProgress);

        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        // The full gray track goes down first, so the colored selected span drawn next covers it.
        canvas.drawLine(thumbRadius, centerY, getWidth() - thumbRadius, centerY, paint);
        paint.setColor(Color.rgb(63, 81, 181));
        canvas.drawLine(left, centerY, right, centerY, paint);

        // The playing mark is drawn before the thumbs, so the thumbs cover it where they meet.
        if (playingProgress >= 0) {
            float playing = progressToX(playingProgress);
            paint.setStrokeWidth(thumbRadius / 4);
            paint.setColor(Color.RED);
            canvas.drawLine(playing, 0, playing, getHeight(), paint);
        }

        paint.setColor(Color.rgb(46, 160, 67));
        canvas.drawCircle(left, centerY, thumbRadius, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawCircle(right, centerY, thumbRadius, paint);
    }
}
