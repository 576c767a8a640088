package app.actions;

import android.content.Intent;
import android.view.View;

import com.desmond.squarecamera.CameraActivity;

import app.ui.handlers.ActionClickListener;
import app.ui.handlers.DrawerToggle;
import app.ui.handlers.ResetRateClickListener;

/**
 * Click actions carried by buttons, by code: 10 the toolbar's navigation button toggles the
 * drawer; 19 the painter opens the camera (request 2000); 29 the word's rate is reset to 0 and its
 * statistics panel redrawn.
 */
public final class ButtonActionListener implements View.OnClickListener {
    public final int code;
    public final Object target;

    public ButtonActionListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.code) {
            case 10:
                ((DrawerToggle) this.target).toggleDrawer();
                return;
            case 19: {
                ActionClickListener listener = (ActionClickListener) this.target;
                Intent intent = new Intent(listener.painter, CameraActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                listener.painter.startActivityForResult(intent, 2000);
                return;
            }
            default: {
                ResetRateClickListener reset = (ResetRateClickListener) this.target;
                reset.dbSession.getMetaTable().setRate(reset.wordRecord, 0);
                reset.wordRecord.rate = 0;
                reset.parentPanel.defaultScore[0] = 0;
                reset.parentPanel.drawChart(reset.panelContext, reset.dbSession, reset.wordRecord, reset.userFacade);
            }
        }
    }
}
