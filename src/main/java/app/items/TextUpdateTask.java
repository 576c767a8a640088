/*
 * A Runnable posted by QuestionRowView.bind that fills in the row's text. A non-blank text shows
 * the detail column, with secondaryText on the upper line and text on the lower. Otherwise it
 * shows secondaryText alone in the primary view. The views of the unused layout are cleared, and
 * animate and duration are passed straight to showText.
 */
package app.items;

import android.view.View;

import com.torrefen.view.TextViewPartShow;

public final class TextUpdateTask implements Runnable
{
    public final QuestionRowView owner;
    public final String text;
    public final String secondaryText;
    public final boolean animate;
    public final long duration;

    public TextUpdateTask(QuestionRowView owner, String text, String secondaryText, boolean animate, long duration)
    {
        this.owner = owner;
        this.text = text;
        this.secondaryText = secondaryText;
        this.animate = animate;
        this.duration = duration;
    }

    @Override
    public final void run()
    {
        TextViewPartShow tertiaryText = owner.tertiaryText;
        TextViewPartShow secondaryText = owner.secondaryText;
        View detailLayout = owner.detailLayout;
        TextViewPartShow primaryText = owner.primaryText;
        String text = this.text;
        String secondText = this.secondaryText;
        boolean animate = this.animate;
        long duration = this.duration;

        // Blank means null or whitespace only. For example, "  " trims to empty and selects the
        // single-line layout.
        if (text != null && !text.trim().isEmpty())
        {
            // Exactly one of primaryText and detailLayout is left VISIBLE, because they share the
            // same area in the container.
            primaryText.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);

            primaryText.setText(null);
            secondaryText.showText(secondText, animate, duration);
            tertiaryText.showText(text, animate, duration);

            return;
        }

        primaryText.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);

        primaryText.showText(secondText, animate, duration);
        secondaryText.setText(null);
        tertiaryText.setText(null);
    }
}
