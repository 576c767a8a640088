/*
 * Carries out one of six screen actions for the painter, chosen by the action code given at
 * construction. The actions are picking an image from the gallery, starting the camera flow,
 * running a delayed dispatch, closing the painter, or checking storage permission first. The two
 * storage paths each build a detached button whose listener is a new instance of this class with
 * code 1 or 0. That button is handed to checkStoragePermission, so clicking it runs the same
 * camera or gallery code below.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.torrefen.APainter;

import app.actions.ButtonActionListener;
import app.dialogs.AppContext;
import app.ui.DispatchTask;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final APainter painter;

    public ActionClickListener(APainter painter, int action) {
        this.action = action;
        this.painter = painter;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        APainter painter = this.painter;

        switch (action) {
            case 0:
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The painter's onActivityResult receives the picked image under request code
                // 2001, and the flag above grants read access to the returned URI.
                painter.startActivityForResult(intent, 2001);
                return;
            case 1:
                Button btnCamera = new Button(painter);
                // The button is never added to a layout; it only carries the camera action,
                // ButtonActionListener code 19, so performClick below can start it directly.
                btnCamera.setOnClickListener(new ButtonActionListener(19, this));

                byte[] cameraBytes = APainter.savedPaintBytes;
                ((AppContext) painter.getComponents().getAppUtils().appContext).getAppUtils().getClass();
                // Below Android 13 the camera permission has to be granted before continuing
                if (Build.VERSION.SDK_INT < 33 && h0.e_2.a(painter, "android.permission.CAMERA") != 0) {
                    // When the check returns nonzero, a request goes out with request code 2000
                    // and this click ends without running the button; on Android 13 and above the
                    // check is skipped.
                    h0.e_2.h(painter, new String[]{"android.permission.CAMERA"}, 2000);
                } else {
                    btnCamera.performClick();
                }
                return;
            case 2:
                (new Handler()).postDelayed(new DispatchTask(8, this), 50L);
                return;
            case 3:
                painter.finish();
                return;
            case 4:
                byte[] writeBytes = APainter.savedPaintBytes;
                // Code 4 wraps the camera path (code 1) and the default wraps the gallery path
                // (code 0), each behind checkStoragePermission with request codes 2001 and 2002.
                Button btnWriteStorage = new Button(painter);
                btnWriteStorage.setOnClickListener(new ActionClickListener(painter, 1));
                painter.getComponents().getAppUtils().checkStoragePermission(painter, 2001, btnWriteStorage);
                return;
            default:
                byte[] readBytes = APainter.savedPaintBytes;
                Button btnReadStorage = new Button(painter);
                btnReadStorage.setOnClickListener(new ActionClickListener(painter, 0));
                painter.getComponents().getAppUtils().checkStoragePermission(painter, 2002, btnReadStorage);
        }
    }
}
