package com.facebook.login;

/** Stand-in for com.facebook.login.DeviceAuthDialog. Facebook login is not available here: cancelling has nothing to stop. */
public class DeviceAuthDialog {
    /** onCancel */
    public void d0() {
    }
}
