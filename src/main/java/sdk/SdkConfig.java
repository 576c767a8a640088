/*
 * The id is a static field that is null until assigned; the context is read from AppContext's
 * application on every call.
 */
package sdk;

import android.content.Context;

import app.dialogs.AppContext;

/**
 * The login SDK's settings: the application id (none is configured here) and the app's context.
 */
public final class SdkConfig {
    public static String applicationId;

    public static String getApplicationId() {
        return applicationId;
    }

    public static Context getApplicationContext() {
        return AppContext.get().application;
    }
}
