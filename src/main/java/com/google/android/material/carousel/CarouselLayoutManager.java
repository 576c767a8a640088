/*
 * W0 only raises the keylinesDirty flag; nothing in this class clears it or acts on it.
 */
package com.google.android.material.carousel;

/**
 * The carousel's layout manager, as the app's shrunk code reads it: W0 asks for its item sizes to be worked out again.
 */
public class CarouselLayoutManager {
    public boolean keylinesDirty;

    public void W0() {
        keylinesDirty = true;
    }
}
