/*
 * Watches one text field of the word add screen. onTextChanged removes a typed line break, puts
 * the caret at the end and runs the listener Step. afterTextChanged animates the clear button in
 * when the field goes from empty to filled and out in the reverse case, resizing the container and
 * shifting the panel along with it. It then tells the activity about changes to its tag input or
 * its name field.
 */
package app.ui.handlers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.appbar.c_2;
import app.text.TextUtil;
import app.util.AnimatorEndListener;
import app.util.AppUtils;
import com.torrefen.AWordAdd;
import task.base.Step;

/**
 * Fades the clear button in or out as the field gains or loses text,
 * turns an entered line break into a call of the listener,
 * and notifies AWordAdd about changes of its tag and name inputs.
 */
public final class TextFieldWatcher implements TextWatcher {

    public final AWordAdd activity;
    public final EditText textField;
    public final LinearLayout clearButton;
    public final LinearLayout panel;
    public final ViewGroup container;
    public final Step listener;

    public TextFieldWatcher(AWordAdd activity, EditText textField, LinearLayout clearButton,
                            LinearLayout panel, ViewGroup container, Step listener) {
        this.activity = activity;
        this.textField = textField;
        this.clearButton = clearButton;
        this.panel = panel;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            // The bounds check keeps subSequence inside the text; only the first character at
            // start is tested, so a line break later in pasted text is not caught.
            if (s.length() >= 1 && start < s.length() && start >= 0) {

                String str1 = s.subSequence(start, start + 1).toString();
                if (str1.equalsIgnoreCase("\n")) {

                    // Example: "ab\ncd" with start 2 gives str2 "ab" and str3 "cd", so the field
                    // becomes "abcd".
                    String str2 = start > 0 && start <= s.length() ? s.subSequence(0, start).toString() : "";

                    String str3 = start < s.length() - 1 ? s.subSequence(start + 1, s.length()).toString() : "";

                    String newStr = TextUtil.newBuilder(str2).append(str3).toString();

                    // Setting the new text passes it through this watcher again, so
                    // afterTextChanged also runs for the shortened text.
                    textField.setText(newStr);

                    if (textField.getText() != null)
                        textField.setSelection(textField.getText().length());

                    // The Step runs only after the line break is gone and the caret is at the end.
                    listener.execute();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // A null or zero-length text counts as empty; the clear button's visibility records which
        // state was last applied.
        boolean notEmpty = textField.getText() != null && textField.getText().toString().length() > 0;
        AWordAdd a = activity;
        // The animation runs only when the state changes: text appears while the button is
        // INVISIBLE, or the text empties while it is VISIBLE; other edits go straight to the
        // notifications below.
        if ((notEmpty && clearButton.getVisibility() == LinearLayout.INVISIBLE)
                || (!notEmpty && clearButton.getVisibility() == LinearLayout.VISIBLE)) {

            // The button becomes visible at its starting alpha, 0 to fade in or 1 to fade out.
            clearButton.setAlpha(notEmpty ? 0.0f : 1.0f);
            clearButton.setVisibility(LinearLayout.VISIBLE);
            ObjectAnimator oanim = null;
            if (panel != null) {

                int buttonSize = Dimens.buttonSize;
                int panelWidth = Dimens.imagesPanelWidth;
                // The container width goes from buttonSize to imagesPanelWidth when text appears
                // and back again when it empties; for example, with 48 and 200 the first character
                // widens it from 48 to 200.
                int size1 = notEmpty ? buttonSize : panelWidth;
                int size2 = notEmpty ? panelWidth : buttonSize;

                if (panel.getVisibility() == LinearLayout.VISIBLE) {
                    a.appComponents.getAppUtils();
                    float direction = AppUtils.isRtlLocale() ? -1 : 1;
                    // The panel moves left by buttonSize when text appears, to the right in RTL
                    // locales, and returns to 0 when the text empties.
                    float value = direction * (notEmpty ? -Dimens.buttonSize : 0);
                    oanim = ObjectAnimator.ofFloat(panel, "translationX", value);
                    oanim.setDuration(300);
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    // Only the width animator plays in this set; the panel shift runs later
                    // together with the button fade.
                    ValueAnimator lanim = ValueAnimator.ofInt(size1, size2).setDuration(300);
                    lanim.addUpdateListener(new com.google.android.material.appbar.c_2(1, params, container));
                    AnimatorSet animset = new AnimatorSet();
                    animset.play(lanim);
                    animset.setInterpolator(new AccelerateInterpolator());
                    animset.start();

                } else if (container != null) {
                    ViewGroup.LayoutParams lparams = container.getLayoutParams();
                    lparams.width = Math.min(size1, size2);
                    container.setLayoutParams(lparams);
                }
            }

            ObjectAnimator oanim2 = ObjectAnimator.ofFloat(clearButton, "alpha", notEmpty ? 1.0f : 0.0f);
            oanim2.setDuration(300);
            AnimatorSet animset = new AnimatorSet();
            // AnimatorEndListener in mode 1 receives this watcher and notEmpty for when the
            // animations end.
            animset.addListener(new AnimatorEndListener(1, this, notEmpty));
            if (oanim != null) {
                // The panel shift and the button fade start together, each lasting 300 ms.
                animset.play(oanim).with(oanim2);
            } else {
                animset.play(oanim2);
            }
            animset.start();
        }
        // Suggested tags refresh on every change of the tag input while refreshOnAdd is set, not
        // only when the field switches between empty and filled.
        if (textField == a.tagInput && a.refreshOnAdd) {
            a.refreshSuggestedTags();
        }

        // The name field reports its filled state to the activity on every change.
        if (textField == a.nameEdit) {
            a.toggleInfoLinks(notEmpty);
        }
    }
}
