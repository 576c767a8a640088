/*
 * Shows text either at once or by uncovering it from the first character to the last. playShow
 * animates an int from 0 to the text length, and on each frame a transparent colour span covers
 * the characters from that index on. fullText keeps the last text given, so refresh can replay it.
 * stopShow cancels any running animation before a new show or a reset. animateShowText is set when
 * a show starts, and refresh checks it so that it does not start a second show over a running one.
 */
package com.torrefen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import app.dialogs.AppContext;
import app.items.ShowAnimatorListener;

/**
 * A TextView that shows its text a part at a time: the show animation uncovers it from the first
 * character to the last. The covered part stays laid out, only transparent, so lines do not move.
 * refresh plays the animation again on the text shown (the trainings call it on their timer).
 */
public class TextViewPartShow extends TextView {
    /**
     * Default duration in milliseconds, used by showText without a duration and by refresh.
     */
    private static final long SHOW_DURATION = 400L;

    /** True while the show animation runs; ShowAnimatorListener clears it when it ends. */
    public boolean animateShowText;
    private String fullText;
    private ValueAnimator animator;

    public TextViewPartShow(Context context) {
        super(context);
    }

    public TextViewPartShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showText(String text, boolean animate) {
        showText(text, animate, SHOW_DURATION);
    }

    /**
     * Shows text at once, or uncovers it over duration ms when animate is set. The view is made
     * opaque: the trainings' rows start their texts transparent until they are shown.
     */
    public final void showText(String text, boolean animate, long duration) {
        // Cancelling first stops an earlier animation's update listener from writing its old text
        // over the new one on later frames.
        stopShow();
        setAlpha(1f);
        fullText = text;
        // Null or empty text is set directly; when animating, the text appears with the first
        // update frame.
        if (animate && text != null && text.length() > 0) {
            playShow(duration);
        } else {
            setText(text);
        }
    }

    /** Stops the animation and clears the text. */
    public final void reset() {
        stopShow();
        fullText = null;
        setText(null);
    }

    /** Uncovers the text shown once more, unless the animation is running already. */
    public final void refresh(AppContext appContext) {
        if (!animateShowText && fullText != null && fullText.length() > 0) {
            playShow(SHOW_DURATION);
        }
    }

    private void playShow(long duration) {
        // A new spannable is made for each play; the one span object is set again on each frame,
        // which moves its range instead of adding another span.
        final SpannableString text = new SpannableString(fullText);
        final ForegroundColorSpan covered = new ForegroundColorSpan(Color.TRANSPARENT);
        animateShowText = true;
        animator = ValueAnimator.ofInt(0, text.length());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: for "hello", a value of 2 covers indexes 2 to 5, so only "he" shows; at
                // 5 the span is removed and the whole word shows.
                int shown = (Integer) animation.getAnimatedValue();
                if (shown < text.length()) {
                    text.setSpan(covered, shown, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    text.removeSpan(covered);
                }
                setText(text);
            }
        });
        animator.addListener(new ShowAnimatorListener(this, 0));
        animator.start();
    }

    private void stopShow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
