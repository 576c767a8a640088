/*
 * Text watcher for word edit fields. onTextChanged treats a typed newline as a submit: with a
 * wordHolder it moves the text without the newline into the editor's word name, schedules a search
 * with 25 and hides the keyboard; with an actionButton it rewrites inputField and clicks the
 * button. afterTextChanged runs the optional Step, animates clearPanel, slidingPanel and
 * expandView when inputField switches between empty and non-empty, and then refreshes tag
 * suggestions or info links for tagEdit or nameEdit.
 */
package app.ui.handlers;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.text.TextUtil;
import app.ui.click.ClickHandler;
import app.util.AnimatorEndListener;
import app.util.AppUtils;
import com.torrefen.AWordEdit;
import task.base.Step;

public final class WordEditWatcher implements android.text.TextWatcher
{
    /**
     * Its target is cast to AWordEdit without a check, so it must hold an AWordEdit.
     */
    public final ClickHandler wordHolder;
    public final LinearLayout clearPanel;
    public final LinearLayout slidingPanel;
    public final ViewGroup expandView;
    public final Button actionButton;
    public final Step listener;
    public final AWordEdit wordEdit;
    public final EditText inputField;

    public WordEditWatcher(AWordEdit wordEdit, Step listener, EditText inputField, LinearLayout clearPanel, LinearLayout slidingPanel, ViewGroup expandView, ClickHandler wordHolder, Button actionButton)
    {
        this.wordEdit = wordEdit;
        this.listener = listener;
        this.inputField = inputField;
        this.clearPanel = clearPanel;
        this.slidingPanel = slidingPanel;
        this.expandView = expandView;
        this.wordHolder = wordHolder;
        this.actionButton = actionButton;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (wordHolder != null)
        {
            AWordEdit editor = (AWordEdit) wordHolder.target;

            // Same newline test as the actionButton branch below; when both wordHolder and
            // actionButton are set, a single newline triggers both.
            if (text.length() >= 1 && start < text.length() && start >= 0 && text.subSequence(start, start + 1).toString().equalsIgnoreCase("\n"))
            {
                // isDirty is set false before setWordName and again at the end, so it is false
                // when this branch finishes, whatever the calls in between do to it.
                editor.isDirty = false;
                // Example: "ca\nt" with start 2 gives "ca" plus "t", which is "cat". For "cat\n"
                // with start 3, the test 3 < 3 fails, so the tail is empty and the result is
                // "cat".
                editor.setWordName(TextUtil.newBuilder(start > 0 && start <= text.length() ? text.subSequence(0, start).toString() : "")
                                .append(start < text.length() - 1 ? text.subSequence(start + 1, text.length()).toString() : "").toString());
                editor.scheduleSearch(25);
                editor.hideKeyboard();
                editor.nameEdit.setSelection(editor.nameEdit.getText().length());
                editor.isDirty = false;

            }

        }

        if (actionButton != null && text.length() >= 1 && start < text.length() && start >= 0 && text.subSequence(start, start + 1).toString().equalsIgnoreCase("\n"))
        {
            android.widget.Button button = actionButton;
            // The same join rule; start <= text.length() always holds here because of the guard
            // above.
            String joined = TextUtil.newBuilder(start > 0 && start <= text.length() ? text.subSequence(0, start).toString() : "")
                               .append(start < text.length() - 1 ? text.subSequence(start + 1, text.length()).toString() : "").toString();

            // setText runs this watcher again with start 0, and afterTextChanged runs as well.
            inputField.setText(joined);
            inputField.setSelection(inputField.getText().length());
            button.performClick();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The optional Step runs on every text change, before any visibility logic.
        if (listener != null)
        {
            listener.execute();
        }

        EditText field = inputField;
        boolean hasText = field.getText() != null && field.getText().toString().length() > 0;

        // Animates only when the field switches between empty and non-empty. A clearPanel set to
        // GONE never animates.
        if ((hasText && clearPanel.getVisibility() == View.INVISIBLE) || (!hasText && clearPanel.getVisibility() == View.VISIBLE))
        {
            // The start alpha is 0 when fading in and 1 when fading out. The panel is made visible
            // in both cases so the fade-out can be seen; this method never sets it invisible.
            clearPanel.setAlpha(!hasText ? 1 : 0);
            clearPanel.setVisibility(View.VISIBLE);

            android.animation.Animator slideAnimator = null;

            if (slidingPanel != null)
            {
                // Example: when text appears, expandView goes from imagesPanelWidth to buttonSize;
                // when the field empties, it goes back.
                int fromWidth = hasText ? Dimens.imagesPanelWidth : Dimens.buttonSize;
                int toWidth = hasText ? Dimens.buttonSize : Dimens.imagesPanelWidth;

                if (slidingPanel.getVisibility() == View.VISIBLE)
                {
                    // Slide the panel out of view (mirrored for right-to-left layouts) while the width changes
                    float offset = (AppUtils.isRtlLocale() ? -1 : 1) * (hasText ? -Dimens.imagesPanelWidth : 0);
                    slideAnimator = android.animation.ObjectAnimator.ofFloat(slidingPanel, "translationX", offset);
                    ((android.animation.ObjectAnimator) slideAnimator).setDuration(300);

                    if (expandView != null)
                    {
                        // Any running view animation on expandView is cleared before the width
                        // animator takes over.
                        expandView.clearAnimation();
                        ViewGroup.LayoutParams layoutParams = expandView.getLayoutParams();
                        android.animation.ValueAnimator widthAnimator = android.animation.ValueAnimator.ofInt(fromWidth, toWidth).setDuration(300L);
                        widthAnimator.addUpdateListener(new com.google.android.material.appbar.c_2(1, layoutParams, expandView));
                        android.animation.AnimatorSet widthSet = new android.animation.AnimatorSet();
                        widthSet.play(widthAnimator);
                        widthSet.setInterpolator(new android.view.animation.AccelerateInterpolator());
                        widthSet.start();
                    }
                }
                else if (expandView != null)
                {
                    // With slidingPanel not visible there is no slide, and expandView jumps
                    // straight to min(imagesPanelWidth, buttonSize) whichever way the text
                    // changed.
                    ViewGroup.LayoutParams layoutParams = expandView.getLayoutParams();
                    layoutParams.width = Math.min(fromWidth, toWidth);
                    expandView.setLayoutParams(layoutParams);
                }
            }

            android.animation.ObjectAnimator alphaAnimator = (android.animation.ObjectAnimator) android.animation.ObjectAnimator.ofFloat(clearPanel, "alpha", !hasText ? 0 : 1);
            alphaAnimator.setDuration(300L);
            android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
            android.animation.Animator.AnimatorListener endListener = new AnimatorEndListener(2, this, hasText);
            animatorSet.addListener(endListener);

            // Slide and fade are played together in one set, and the end listener fires once the
            // whole set finishes.
            if (slideAnimator != null)
            {
                animatorSet.play(slideAnimator).with(alphaAnimator);
            }
            else
            {
                animatorSet.play(alphaAnimator);
            }

            animatorSet.start();
        }

        // Reference comparisons tie these steps to specific editor fields. Tag suggestions refresh
        // only while isFirstTag is set.
        if (field == wordEdit.tagEdit && wordEdit.isFirstTag)
        {
            wordEdit.refreshTagSuggestions();
        }

        if (field == wordEdit.nameEdit)
        {
            // hasText is measured on inputField, which in this branch is nameEdit, so the info
            // links follow whether the name is empty.
            wordEdit.setInfoLinksVisible(hasText);
        }
    }

}
