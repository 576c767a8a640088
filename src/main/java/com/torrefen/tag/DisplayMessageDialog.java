/*
 * Holds only constants: NO_BUTTONS as 0, and a MessageKinds enum whose only value is INFO.
 */
package com.torrefen.tag;

/**
 * Kinds and button sets of the information message the tag screens show through
 * DialogBuilder.showMessage.
 */
public final class DisplayMessageDialog {
    /** Shows the message without buttons: back or a touch outside closes it. */
    public static final int NO_BUTTONS = 0;

    public enum MessageKinds {
        INFO
    }
}
