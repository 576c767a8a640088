/*
 * A row that shows a Word's text in one of two layouts: a single primary text of up to two lines,
 * or a detail column with a secondary and a tertiary line. bind resets the row and posts a
 * TextUpdateTask, which picks the layout and fills in the text. The state methods (showSelected,
 * markCorrect, clearHighlight, markWrong) colour a highlight layer behind the text and set the
 * selected and correct flags. Each first calls stopAnimation, so a fade started by markWrong does
 * not carry into the next state.
 */
package app.items;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrefen.R;
import com.torrefen.view.TextViewPartShow;

import app.dialogs.AppContext;
import app.model.Word;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class QuestionRowView extends LinearLayout
{
    /**
     * The sum of Dimens.L and Dimens.A. It is the minimum height of the row, the highlight and the
     * primary text, and the height of all three container children.
     */
    public static final int ROW_HEIGHT = Dimens.L + Dimens.A;
    public final Context context;
    public final TextViewPartShow primaryText;
    public final TextViewPartShow secondaryText;
    public final TextViewPartShow tertiaryText;
    public final RelativeLayout container;
    public final LinearLayout detailLayout;
    public final LinearLayout highlight;
    /**
     * After bind or any state method, at most one of selected and correct is true. bind,
     * clearHighlight and markWrong leave both false.
     */
    public boolean selected;
    public boolean correct;
    public Word item;

    /**
     * The fade started by markWrong, or null when no fade is held.
     */
    public Animation animation;

    public QuestionRowView(Activity activity, AppContext appContext)
    {

        super(activity);

        context = activity;

        container = new RelativeLayout(context);
        setPadding(0, 0, 0, Dimens.x);
        setMinimumHeight(ROW_HEIGHT);
        setGravity(Gravity.CENTER_VERTICAL);

        // The highlight is added to the container first, so it is drawn beneath both text layers.
        highlight = new LinearLayout(context);
        highlight.setOrientation(LinearLayout.HORIZONTAL);
        highlight.setGravity(Gravity.CENTER);
        highlight.setVisibility(View.INVISIBLE);
        highlight.setMinimumHeight(ROW_HEIGHT);

        primaryText = new TextViewPartShow(context);
        primaryText.setText(R.string.empty);
        primaryText.setGravity(Gravity.CENTER);
        primaryText.setPadding(Dimens.A, 0, Dimens.A, 0);
        primaryText.setMinimumHeight(ROW_HEIGHT);
        primaryText.setMaxLines(2);
        // All three text views start with alpha 0, and this class never changes their alpha.
        primaryText.setAlpha(0);
        primaryText.setEllipsize(TextUtils.TruncateAt.END);
        primaryText.setVisibility(View.GONE);

        detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setGravity(Gravity.CENTER);
        detailLayout.setVisibility(View.GONE);

        secondaryText = new TextViewPartShow(context);
        secondaryText.setText(R.string.empty);
        secondaryText.setGravity(Gravity.CENTER);
        secondaryText.setPadding(Dimens.A, 0, Dimens.A, 0);
        secondaryText.setMaxLines(1);
        secondaryText.setEllipsize(TextUtils.TruncateAt.END);
        secondaryText.setAlpha(0);

        tertiaryText = new TextViewPartShow(context);
        tertiaryText.setText(R.string.empty);
        tertiaryText.setGravity(Gravity.CENTER);
        tertiaryText.setPadding(Dimens.A, 0, Dimens.A, 0);
        tertiaryText.setMaxLines(1);
        tertiaryText.setEllipsize(TextUtils.TruncateAt.END);
        tertiaryText.setAlpha(0);

        detailLayout.addView(secondaryText, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        detailLayout.addView(tertiaryText, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // All three children fill the same area, with the highlight at the bottom. TextUpdateTask
        // makes exactly one of primaryText and detailLayout visible.
        container.addView(highlight, LinearLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT);
        container.addView(primaryText, LinearLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT);
        container.addView(detailLayout, LinearLayout.LayoutParams.MATCH_PARENT, ROW_HEIGHT);

        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        AppUtils utils = appContext.getAppUtils();
        utils.setTextSizeIfPositive(primaryText, 18);

        utils = appContext.getAppUtils();
        utils.setTextSizeIfPositive(secondaryText, 18);

        utils = appContext.getAppUtils();
        utils.setTextSizeIfPositive(tertiaryText, 16);

        int themedTextColor = AppUtils.getThemedColorValue(activity, R.color.color_2);
        primaryText.setTextColor(themedTextColor);

        themedTextColor = activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2));
        secondaryText.setTextColor(themedTextColor);

        themedTextColor = activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_24));
        tertiaryText.setTextColor(themedTextColor);
    }

    /**
     * When the primary text is visible, only it is refreshed and the method returns. Otherwise the
     * secondary and tertiary lines are refreshed.
     */
    public final void refreshText(AppContext appContext)
    {
        TextViewPartShow primaryText = this.primaryText;
        if (primaryText != null && primaryText != null && primaryText.getVisibility() == View.VISIBLE)
        {
            primaryText.refresh(appContext);
        }
        if (primaryText != null && primaryText.getVisibility() == View.VISIBLE) return;
        TextViewPartShow secondaryText = this.secondaryText;
        if (secondaryText != null)
        {
            secondaryText.refresh(appContext);
        }
        TextViewPartShow tertiaryText = this.tertiaryText;
        if (tertiaryText != null)
        {
            tertiaryText.refresh(appContext);
        }
    }

    /**
     * Clears the texts at once, then posts a TextUpdateTask after 100 ms when animating, or 1 ms
     * otherwise. The task receives meaning2 as its text and meaning1 as its secondaryText. So a
     * non-blank meaning2 gives the detail layout, with meaning1 above meaning2; a blank meaning2
     * puts meaning1 in the primary text. delayMillis becomes the task's duration, not the post
     * delay.
     */
    public final void bind(Word item, String meaning1, String meaning2, boolean animate, long delayMillis)
    {
        this.item = item;
        this.selected = false;
        this.correct = false;

        primaryText.setText(null);
        secondaryText.setText(null);
        tertiaryText.setText(null);

        new Handler().postDelayed(new TextUpdateTask(this, meaning2, meaning1, animate, delayMillis), animate ? 100 : 1);

        highlight.setVisibility(View.INVISIBLE);

        int colorId = AppUtils.getThemedColorValue(context, R.color.white2);
        // The container gets white2 and the row gets color_10. The row's bottom padding of
        // Dimens.x leaves a strip of color_10 under the container.
        container.setBackgroundColor(colorId);

        colorId = context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10));
        setBackgroundColor(colorId);

    }

    public final void showSelected()
    {
        stopAnimation();

        int colorId = AppUtils.getThemedColorValue(context, R.color.train_select);
        highlight.setBackgroundColor(colorId);

        selected = true;
        correct = false;

        highlight.setVisibility(View.VISIBLE);

        applyTextColors();
    }

    public final void markCorrect()
    {
        markCorrectWithAlpha(1);
    }

    /**
     * The alpha is applied only to the highlight, and none of the other state methods or bind
     * reset it. A row marked with 0.5 stays half-transparent in its later states.
     */
    public final void markCorrectWithAlpha(float alpha)
    {
        stopAnimation();

        int colorId = AppUtils.getThemedColorValue(context, R.color.train_correct);
        highlight.setBackgroundColor(colorId);
        highlight.setAlpha(alpha);

        selected = false;
        correct = true;

        highlight.setVisibility(View.VISIBLE);

        applyTextColors();
    }

    /**
     * Unlike bind, this leaves the highlight VISIBLE, painted white2, the same colour bind gives
     * the container.
     */
    public final void clearHighlight()
    {
        stopAnimation();

        int colorId = AppUtils.getThemedColorValue(context, R.color.white2);
        highlight.setBackgroundColor(colorId);

        selected = false;
        correct = false;

        highlight.setVisibility(View.VISIBLE);

        applyTextColors();
    }

    /**
     * Leaves primary and secondary at color_2 and tertiary at color_24, matching the colours set
     * in the constructor.
     */
    public final void applyTextColors()
    {
        int colorId = AppUtils.getThemedColorValue(context, R.color.color_2);
        primaryText.setTextColor(colorId);

        colorId = context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2));
        secondaryText.setTextColor(colorId);

        colorId = context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2));
        tertiaryText.setTextColor(colorId);

        colorId = context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_24));
        tertiaryText.setTextColor(colorId);
    }

    public final void markWrong()
    {
        stopAnimation();

        int colorId = AppUtils.getThemedColorValue(context, R.color.train_wrong);

        highlight.setBackgroundColor(colorId);
        selected = false;
        correct = false;
        highlight.setVisibility(View.VISIBLE);

        // The highlight is shown in the wrong-answer colour and then faded out over 1000 ms.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOutAnimation.setDuration(1000);
        // Mode 0 means the end of the fade posts DelayedTask 17.
        fadeOutAnimation.setAnimationListener(new AnimationEndListener(this, 0));
        animation = fadeOutAnimation;
        highlight.startAnimation(animation);
    }

    public final void stopAnimation()
    {
        // The stored animation is cancelled and reset before the reference is dropped.
        // clearAnimation then detaches whatever animation the highlight still holds.
        if (animation != null)
        {
            animation.cancel();
            animation.reset();

        }
        animation = null;

        highlight.clearAnimation();
    }


}
