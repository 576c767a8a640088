/*
 * Handles taps on links inside the sign-in screen's text, with the behaviour picked by the mode
 * given at construction. Mode 0 opens registration, but only once the agreement is accepted, and
 * then closes the sign-in screen. Mode 1 flips the agreement state and is drawn without an
 * underline in a themed colour. Any other mode opens a privacy page in a browser.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torrefen.R;
import com.torrefen.synch.ARegister;
import com.torrefen.synch.ASignIn;

import app.model.Language;
import app.util.AppUtils;

public final class LinkClickableSpan extends ClickableSpan {
    /**
     * Selects the branch in both onClick and updateDrawState; every value other than 0 and 1 falls
     * to the privacy link.
     */
    public final int mode;
    public final ASignIn signIn;

    public LinkClickableSpan(ASignIn signIn, int i) {
        this.mode = i;
        this.signIn = signIn;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int i = ASignIn.SCREEN_ID;
                // checkAgreement(true) gates the move to registration; mode 1 instead passes false
                // and negates the result to flip the state.
                if (signIn.checkAgreement(true)) {
                    signIn.startActivityForResult(new Intent(signIn, ARegister.class), 0);
                    signIn.finish();
                }
                return;
            case 1:
                int i1 = ASignIn.SCREEN_ID;
                signIn.setAgreement(!signIn.checkAgreement(false));
                return;
            default:
                int i2 = ASignIn.SCREEN_ID;
                Language language = signIn.getContainer().getAppUtils().getAppLanguageEnum(signIn);
                signIn.getContainer().getDimens().getClass();

                String privacyUrl;
                // Only the Russian app language gets the Russian page; every other language,
                // including null, gets the English one.
                if (language == Language.RUSSIAN) {
                    signIn.getContainer().getDimens().getClass();
                    privacyUrl = "http://vocab-app.example/documentation/import/ru_privacy.html";
                } else {
                    privacyUrl = "http://vocab-app.example/documentation/import/en_privacy.html";
                }
                try {
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse(privacyUrl));
                    signIn.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        switch (mode) {
            case 1:
                super.updateDrawState(paint);
                paint.setUnderlineText(false);

                paint.setColor(AppUtils.getThemedColor(signIn, R.color.color_2));
                return;
            default:
                super.updateDrawState(paint);
        }
    }
}
