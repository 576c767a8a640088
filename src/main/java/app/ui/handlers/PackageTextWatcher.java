/*
 * Text watcher for an input field on the word package screen. onTextChanged treats a typed newline
 * as a submit: it removes that character, rewrites the field and clicks the stored button.
 * afterTextChanged fades the panel in when the field gains text and out when it becomes empty, and
 * attaches a FadeEndListener. If the field is owner.tagInput while updatePending is set, it also
 * refreshes the owner's suggestions.
 */
package app.ui.handlers;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import app.text.TextUtil;
import com.torrefen.AWordPackage;

public final class PackageTextWatcher implements android.text.TextWatcher
{
    public final EditText input;
    public final AWordPackage owner;
    public final android.widget.Button button;
    public final ViewGroup panel;

    public PackageTextWatcher(AWordPackage owner, EditText input, ViewGroup panel, android.widget.Button button)
    {
        this.owner = owner;
        this.input = input;
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // Only the first inserted character, at index start, is tested, so pasting "a\nb" is not
        // treated as a submit. A null button turns the behaviour off.
        if (button != null && text.length() >= 1 && start < text.length() && start >= 0 && text.subSequence(start, start + 1).toString().equalsIgnoreCase("\n"))
        {
            CharSequence head = text.subSequence(0, start > 0 ? start : 0);
            // Example: "ab\ncd" with start 2 gives head "ab" and tail "cd", so the joined text is
            // "abcd"; "abc\n" with start 3 gives "abc" and an empty tail.
            CharSequence tail = text.subSequence(start + 1, start < text.length() ? text.length() : 0);
            String joined = TextUtil.newBuilder(start > 0 ? head.toString() : "")
                            .append(start < text.length() ? tail.toString() : "").toString();

            // setText runs this watcher again with start 0; the submit repeats only if the
            // rewritten text itself begins with a newline.
            input.setText(joined);
            input.setSelection(joined.length());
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
        EditText field = input;
        boolean hasText = field.getText() != null && field.getText().toString().length() > 0;

        // Animates only on a change of state, when the panel is INVISIBLE and the field has text,
        // or VISIBLE and the field is empty. A panel set to GONE is never touched.
        if ((hasText && panel.getVisibility() == View.INVISIBLE) || (!hasText && panel.getVisibility() == View.VISIBLE))
        {
            View view = panel;
            Animation animation = AnimationUtils.loadAnimation(owner, hasText ? android.R.anim.fade_in : android.R.anim.fade_out);
            animation.setDuration(400L);
            // The final visibility is set before the animation starts, so the fade only changes
            // how the switch looks.
            view.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
            animation.setAnimationListener(new FadeEndListener(this, hasText));
            view.startAnimation(animation);
        }

        // Reference comparison: only when this watcher sits on the owner's tagInput field does it
        // trigger the refresh.
        if (field == owner.tagInput && owner.updatePending)
        {
            AWordPackage.refreshSuggestions(owner);
        }
    }
}
