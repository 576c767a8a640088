/*
 * release asks context for the speaker tied to screen and stops it; the speaker is looked up on
 * each call rather than kept.
 */
package core;

import com.torrefen.ATrain5_1;

import app.dialogs.AppContext;

/**
 * The voice side of ATrain5_1's test session: release stops the speech it started when the screen goes away.
 */
public final class ChoiceCallback {
    public final ATrain5_1 screen;
    public final AppContext context;
    public final int kind;

    public ChoiceCallback(ATrain5_1 screen, AppContext context, int kind) {
        this.screen = screen;
        this.context = context;
        this.kind = kind;
    }

    public void release() {
        context.getSpeaker(screen).stop();
    }
}
