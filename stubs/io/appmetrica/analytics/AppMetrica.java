package io.appmetrica.analytics;

import android.content.Context;

/** Stand-in for io.appmetrica.analytics.AppMetrica: analytics send nothing here, so activating does nothing. */
public final class AppMetrica {
    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
    }
}
