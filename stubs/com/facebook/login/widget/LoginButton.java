package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** Stand-in for com.facebook.login.widget.LoginButton: a plain button; Facebook login is not available here. */
public class LoginButton extends Button {
    /** Default audience value. */
    public static final String w = "friends";
    /** Analytics event name logged on click. */
    public String b;
    /** Internal click listener. */
    public View.OnClickListener c;
    /** Click listener set by the app. */
    public View.OnClickListener d_2;

    /**
     * Installs no click handling, unlike the SDK's button, which starts a login.
     */
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
