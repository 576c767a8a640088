/*
 * Behaviour is set by system properties. "qualifiers" reconfigures the device, "activity" picks
 * the screen (a leading dot is read as under com.torrefen) and "screenshot" overrides the PNG
 * path. Without "activity", a MAIN/LAUNCHER intent limited to the app's package is resolved and
 * its first match is started. printTexts walks the decor view, skipping invisible subtrees, and
 * the same view is drawn into a bitmap of its own size.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): starts the app under Robolectric as Android does, the Application first, then the
 * launcher activity from the manifest or the one named by -Dactivity, prints the texts the screen shows and writes
 * a PNG of it. Its name keeps plain `mvn test` from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        // The qualifiers are set before the Application is first asked for below, so the app
        // starts in that configuration.
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // If the package has no launcher activity the list is empty and get(0) throws.
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith(".")) {
            // For example ".AMain" becomes "com.torrefen.AMain".
            name = "com.torrefen" + name;
        }
        Class<?> type;
        try {
            type = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class prints a note and returns, so the run passes without a screen.
            System.out.println(name + " is not in the build yet: it is named in left-out.txt or still missing.");
            return;
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        System.out.println("Activity: " + name + "  title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        String out = System.getProperty("screenshot", "target/screenshots/" + type.getSimpleName() + ".png");
        File file = new File(out);
        file.getParentFile().mkdirs();
        // createBitmap rejects a width or height of 0, so a root that has not been laid out yields
        // a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty or null texts are left out of the printed list.
            if (text != null && text.length() > 0) System.out.println("  text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
