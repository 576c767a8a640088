/*
 * A row that shows a Language's name in a TextView inside a RelativeLayout, with theme background
 * colours. bindText clears the text for a null language. Otherwise it shows the language's
 * displayName or its name resource.
 */
package app.items;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.model.Language;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class TextRowView extends LinearLayout
{
    public final Context context;
    public final TextView textView;

    public TextRowView(Activity activity, AppContext appContext)
    {
        super(activity);
        this.context = activity;

        int rowHeight = Dimens.L;
        setMinimumHeight(rowHeight);

        RelativeLayout container = new RelativeLayout(activity);

        appContext.getAppUtils();
        setPaddingRelative(0, 0, 0, Dimens.x);

        int minHeight = Dimens.L;
        textView = new TextView(activity);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        appContext.getAppUtils();
        textView.setPaddingRelative(Dimens.A, Dimens.E, Dimens.A, Dimens.E);

        textView.setMinimumHeight(minHeight);

        container.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        addView(container, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        AppUtils utils = appContext.getAppUtils();
        utils.setTextSizeIfPositive(this.textView, 15);

        // The inner container gets white2 and the row gets color_10. The row's bottom padding of
        // Dimens.x leaves a strip of color_10 beneath the container.
        int colorId = AppUtils.getThemedColorValue(activity, R.color.white2);
        container.setBackgroundColor(colorId);

        colorId = activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10));
        setBackgroundColor(colorId);

        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, activity.getResources(), textView);
    }

    /**
     * displayName is used only when isSimple is true and the name is non-empty; otherwise the
     * nameRes string is looked up. For example, isSimple true with an empty displayName falls back
     * to nameRes.
     */
    public final void bindText(Language language, boolean isSimple)
    {
        TextView textView = this.textView;
        if (language == null)
        {
            textView.setText(null);
            return;
        }

        String plainText = language.displayName;
        // With isSimple true, displayName must be non-null because length() is called on it. With
        // isSimple false, the && short-circuits and displayName is never read.
        if (isSimple && plainText.length() > 0)
        {
            textView.setText(plainText);
            return;
        }
        else
        {
            textView.setText(context.getString(language.nameRes));

        }
    }
}
