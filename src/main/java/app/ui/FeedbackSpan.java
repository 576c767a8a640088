/*
 * Turns a span of text into a link that opens an email chooser preloaded with support details,
 * then dismisses a dialog. kind 0 composes a translation-help message whose body names the app's
 * current language when one is resolved. Any other kind composes a general feedback message whose
 * subject joins the feedback label with the app name. Both branches read the dialog out of a
 * shared one-element array only at click time.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import app.model.Language;
import app.text.StringUtils;

public final class FeedbackSpan extends ClickableSpan {

    public final AProperty property;
    /**
     * One-element holder read when the span is clicked, so a dialog stored into slot 0 after the
     * span was built is still the one dismissed; a null slot just skips dismissal.
     */
    public final Dialog[] dialogs;
    public final int kind;

    public FeedbackSpan(AProperty property, Dialog[] dialog, int kind) {
        super();
        this.kind = kind;
        this.property = property;
        this.dialogs = dialog;
    }

    @Override
    public void onClick(View p0) {
        switch (this.kind) {
            case 0: {
                Language selected = this.property.appSettings.getAppUtils().getAppLanguageEnum(this.property);
                String currentOption = this.property.getResources().getString(R.string.i_want_to_help_translate_2);
                // When no language is resolved, the body is the bare resource text with no
                // separator or language name.
                if (selected != null) {
                    currentOption = StringUtils.newBuilder(currentOption, " - ").append(this.property.getResources().getString(selected.nameRes)).toString();
                }
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
                // mailto links, while the recipient travels separately in EXTRA_EMAIL.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, property.getResources().getString(R.string.i_want_to_help_translate_1));
                intent.putExtra(Intent.EXTRA_TEXT, currentOption);
                property.startActivity(Intent.createChooser(intent, property.getResources().getString(R.string.i_want_to_help_translate_1)));
                Dialog dialog = this.dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                // The same string serves as both the email subject and the chooser title; unlike
                // kind 0, no body text is attached.
                String subject = StringUtils.newBuilder(property.getResources().getString(R.string.application_feedback), " - ").append(property.getResources().getString(R.string.app_name)).toString();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                property.startActivity(Intent.createChooser(intent, subject));
                Dialog dialog = dialogs[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }

    }

}
