package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

/** Stand-in for androidx.appcompat.widget.Toolbar, drawn by the framework Toolbar; members under the shrunk names the code calls. */
public class Toolbar extends android.widget.Toolbar {
    /** The library's own menu view; this toolbar uses the framework's, so it stays null. */
    public ActionMenuView a;
    /** Menu items added by the last menu inflation. */
    public ArrayList<MenuItem> H = new ArrayList<>();
    /** The menu host: c its providers. */
    public final MenuHost G = new MenuHost();

    public static final class MenuHost {
        public final java.util.concurrent.CopyOnWriteArrayList<Object> c = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setNavigationIcon */
    public void A(Drawable icon) {
        setNavigationIcon(icon);
    }

    /** setNavigationOnClickListener */
    public void B(View.OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }

    /** setTitle */
    public void D(CharSequence title) {
        setTitle(title);
    }

    /** getMenu */
    public Menu o() {
        return getMenu();
    }

    /** getCurrentMenuItems */
    public ArrayList<MenuItem> m() {
        ArrayList<MenuItem> items = new ArrayList<>();
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i));
        }
        return items;
    }
}
