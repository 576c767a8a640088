package com.facebook.login;

/**
 * Stand-in for com.facebook.login.LoginManager under the shrunk names the code calls: d the instance, a() gives the
 * manager, d() logs out. Nobody is logged in here, so there is nothing to end.
 */
public class m_2 {
    public static final m_2 d = new m_2();

    public m_2 a() {
        return this;
    }

    public void d() {
    }
}
