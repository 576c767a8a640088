/*
 * Click handler that, unless the screen is paused, queues WordTask code 7 on the database when
 * words is non-empty and then loads the item after index. The task receives this whole listener,
 * with its words, latinIds and savedMap fields.
 */
package app.ui.handlers;

import android.view.View;

import app.task.WordTask;
import com.torrefen.AWordPackage;

import java.util.ArrayList;
import java.util.Map;

/* AWordPackage */
public final class PackageNextListener implements View.OnClickListener {
    public final ArrayList words;
    public final Map savedMap;
    public final Long[] latinIds;
    public final AWordPackage screen;
    public final int index;
    
    /**
     * Parameter names are crossed: the array goes to latinIds and the int becomes index.
     */
    public PackageNextListener(AWordPackage activity, ArrayList words, Long[] isLatinBoolean, int latinIds, Map map) {
        screen = activity;
        this.words = words;
        this.latinIds = isLatinBoolean;
        index = latinIds;
        savedMap = map;
    }
    
    @Override
    public void onClick(View view) {
        if (screen.paused) {
            screen.nextRequested = false;
            return;
        }
        if (words.size() > 0) {
            screen.getDatabase()
                    .runInDatabase(new WordTask(7, this));
        }
        // Called right after queuing, without waiting for the task.
        screen.loadImages(index + 1, savedMap);
    }
}
