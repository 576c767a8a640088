/*
 * Click listener for a rating prompt. Mode 0 writes the preference and closes the dialog. Any
 * other mode first tries to open the ratingUrl from getDimens with ACTION_VIEW, then does the
 * same. Both branches store false under SETT_RATING_DO_NOT_SHOW using apply, which commits in
 * memory at once and writes to disk asynchronously.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.torrefen.AMain;

public final class RatingDialogListener implements android.view.View.OnClickListener
{
    public final int mode;
    public final AMain main;
    public final Dialog dialog;
    public final SharedPreferences preferences;

    public RatingDialogListener(AMain main, SharedPreferences preferences, Dialog dialog, int mode)
    {
        this.mode = mode;
        this.main = main;
        this.preferences = preferences;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                SharedPreferences.Editor edit = preferences.edit();
                // The value from getDimens is discarded here; only the other branch reads
                // ratingUrl from it.
                main.getHelper().getDimens();
                edit.putBoolean("SETT_RATING_DO_NOT_SHOW", false);
                edit.apply();
                dialog.dismiss();
                break;
            }
            default:
            {
                // Any failure to start the activity, such as ActivityNotFoundException when
                // nothing can handle the URL, is caught. The preference is still written and the
                // dialog still closes.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(main.getHelper().getDimens().ratingUrl));
                    main.startActivity(intent);
                }
                catch (Exception e)
                {
                    e.getMessage();
                }

                SharedPreferences.Editor edit = preferences.edit();
                main.getHelper().getDimens();
                edit.putBoolean("SETT_RATING_DO_NOT_SHOW", false);
                edit.apply();
                dialog.dismiss();
                break;
            }
        }
    }
}
