/*
 * Builds two themed, titleless dialogs that share one checkbox pattern. The first has a message,
 * an underlined link, a checkbox row and one OK button; the second has a question, a checkbox row,
 * and OK and Cancel buttons. Each method shows the dialog first, then sizes the window, sets the
 * night-aware background and padding, and fills in texts, colours and size 16 text. The checkbox
 * state lives in the button tag (1 checked, 0 not) and is seeded from the first element of the
 * caller's boolean array.
 */
package app.ui.handlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.tasks.TaskRunnable;
import app.ui.ClickDispatcher;
import app.util.AppUtils;
import app.clicks.ClickCallback;

public final class DialogHelper {
    /**
     * Overwritten by every dialog built, so after two calls it points only at the second dialog's
     * checkbox; the click listeners below receive this helper.
     */
    public Button checkButton;

    public void showImageSearchDialog(Activity activity, AppContext appContext, String title, String linkText, View.OnClickListener onClickListener, View.OnClickListener onClickListener4, View.OnClickListener onClickListener5, String okHint, String checkText, boolean[] isChecked) {
        // With no AppContext nothing is shown and no listener is attached.
        if (appContext == null) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.DialogThemeTime);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_dialog_google_img_search);
        dialog.setCanceledOnTouchOutside(true);
        // The window is sized and styled only after show(); WRAP_CONTENT is set before
        // applyDialogWindowSize, which gets nine width units.
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        appContext.getAppUtils().applyDialogWindowSize(dialog.getWindow(), Dimens.widthUnit * 9, 0, null, null, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_2));

        dialog.getWindow().getDecorView().setPadding(
                Dimens.padding,
                Dimens.padding,
                Dimens.padding,
                Dimens.padding
        );

        // The task is posted to run 100 ms later with the dialog and the fifth listener, so it
        // runs after this method has finished building the views.
        new Handler().postDelayed(new TaskRunnable(22, dialog, onClickListener5), 100);

        TextView tvReportNoWork = dialog.findViewById(R.id.vdgis_tv_message);
        tvReportNoWork.setText(title);
        tvReportNoWork.setTextColor(
                activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1))
        );

        TextView tvAddIdea = dialog.findViewById(R.id.vdgis_tv_link);
        tvAddIdea.setTextColor(
                activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link))
        );

        SpannableString content = new SpannableString(linkText);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvAddIdea.setText(content);

        // Clicks on the link are forwarded to the fourth listener through ForwardClickListener
        // code 0.
        tvAddIdea.setOnClickListener(new app.cardview.ForwardClickListener(onClickListener4, 0));

        TextView tvCheck = dialog.findViewById(R.id.vdgis_tv_check);
        tvCheck.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        tvCheck.setText(checkText);

        checkButton = dialog.findViewById(R.id.vdgis_btn_check);
        // An empty array counts as unchecked: {true} gives tag 1 and ic_menu_checkbox_1, while {}
        // or {false} give tag 0 and ic_menu_checkbox.
        checkButton.setTag(Integer.valueOf(((isChecked.length > 0) && isChecked[0]) ? 1 : 0));
        boolean isSelected = checkButton != null && checkButton.getTag() != null && checkButton.getTag().equals(Integer.valueOf(1));

        checkButton.setBackgroundResource(
                AppUtils.getThemedDrawableId(isSelected ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox)
        );

        // The checkbox and its label both react to clicks, but only the checkbox listener gets the
        // caller's array.
        checkButton.setOnClickListener(new ClickCallback(19, this, isChecked));
        tvCheck.setOnClickListener(new ClickDispatcher(14, this));


        Button btnDialogOk = dialog.findViewById(R.id.vdgis_btn_ok);
        btnDialogOk.setTextColor(
                activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9))
        );
        btnDialogOk.setOnClickListener(new ClickCallback(onClickListener, dialog));


        btnDialogOk.setText(okHint);

        appContext.getAppUtils().setTextSizeIfPositive(tvReportNoWork, 16);
        appContext.getAppUtils().setTextSizeIfPositive(tvAddIdea, 16);
        appContext.getAppUtils().setTextSizeIfPositive(btnDialogOk, 16);
        appContext.getAppUtils().setTextSizeIfPositive(tvCheck, 16);
    }

    /**
     * Returns the shown dialog, or null when appContext is null, so callers must check. The two
     * Button parameters are the targets handed to DialogButtonClickListener, with code 0 for OK
     * and 1 for Cancel.
     */
    public Dialog createQuestionDialog(Context context, AppContext appContext, String title, Button onClkListener1, Button onClkListener2, String hint1, String hint2, String hint3, boolean[] checkboxResult) {
        if (appContext == null) {
            return null;
        }

        final Dialog dialog = new Dialog(context, R.style.DialogThemeTime);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_question_with_check);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
        }

        appContext.getAppUtils().applyDialogWindowSize(dialog.getWindow(), Dimens.widthUnit * 9, 0, null, null, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_2));
        dialog.getWindow().getDecorView().setPadding(
                Dimens.padding,
                Dimens.padding,
                Dimens.padding,
                Dimens.padding
        );

        // The delayed step here is DelayedTask code 8, which gets only the dialog and runs 100 ms
        // later.
        new Handler().postDelayed(new DelayedTask(8, dialog), 100);
        TextView tvQuestion = dialog.findViewById(R.id.vqc_tv_question);
        tvQuestion.setText(title);
        TextView tvCheck = dialog.findViewById(R.id.vqc_tv_check);
        tvCheck.setText(hint3);

        checkButton = dialog.findViewById(R.id.vqc_btn_check);
        checkButton.setTag(Integer.valueOf(((checkboxResult.length > 0) && checkboxResult[0]) ? 1 : 0));
        checkButton.setBackgroundResource(
                AppUtils.getThemedDrawableId(
                        checkButton != null && checkButton.getTag() != null && checkButton.getTag().equals(Integer.valueOf(1)) ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox)
        );
        // The checkbox uses ClickCallback code 21 and the label ClickDispatcher code 15, compared
        // with 19 and 14 in the image-search dialog.
        checkButton.setOnClickListener(new ClickCallback(21, this, checkboxResult));
        tvCheck.setOnClickListener(new ClickDispatcher(15, this));

        Button btnDialogOk = dialog.findViewById(R.id.vqc_btn_ok);
        btnDialogOk.setOnClickListener(new DialogButtonClickListener(onClkListener1, dialog, 0));
        Button btnDialogCancel = dialog.findViewById(R.id.vqc_btn_cancel);
        btnDialogCancel.setOnClickListener(new DialogButtonClickListener(onClkListener2, dialog, 1));
        btnDialogOk.setText(hint1);
        btnDialogCancel.setText(hint2);

        appContext.getAppUtils().setTextSizeIfPositive(tvQuestion, 16);
        appContext.getAppUtils().setTextSizeIfPositive(btnDialogOk, 16);
        appContext.getAppUtils().setTextSizeIfPositive(btnDialogCancel, 16);
        appContext.getAppUtils().setTextSizeIfPositive(tvCheck, 16);

        tvQuestion.setTextColor(
                context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1))
        );

        tvCheck.setTextColor(
                context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2))
        );

        btnDialogOk.setTextColor(
                context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9))
        );

        btnDialogCancel.setTextColor(
                context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9))
        );
        return dialog;
    }
}
