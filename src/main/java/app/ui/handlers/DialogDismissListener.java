/*
 * Click listener that closes the stored dialog. Both mode branches call dismiss(), so the mode
 * value has no effect on what a click does.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener
{
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                dialog.dismiss();
                break;
            }
            default:
            {
                dialog.dismiss();
                break;
            }
        }
    }
}
