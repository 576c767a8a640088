/*
 * Runnable holding a kind and a fragment; for any kind, run calls syncState on the fragment's
 * drawerController.
 */
package tasks;

import com.torrefen.ANavigationDrawerFragment;

/**
 * Posted work on the navigation drawer fragment. Kind 27: brings the drawer toggle's icon in line
 * with the drawer once the layout is up.
 */
public final class FragmentTask implements Runnable {
    public final int kind;
    public final ANavigationDrawerFragment fragment;

    public FragmentTask(int kind, ANavigationDrawerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.drawerController.syncState();
    }
}
