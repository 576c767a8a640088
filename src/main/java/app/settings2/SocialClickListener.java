/*
 * Opens one of two fixed addresses in a viewer chosen by the system, picked by kind.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The About panel's social links: 0 opens the Facebook page, 1 the VK page, as the links read.
 */
public final class SocialClickListener implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public SocialClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 gets the second address.
        String url = kind == 0 ? "https://facebook.com/vocab.app" : "https://vk.com/vocab.app";
        // startActivity is called directly, so an ActivityNotFoundException reaches the caller of
        // onClick.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
