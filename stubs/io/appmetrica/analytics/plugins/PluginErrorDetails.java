package io.appmetrica.analytics.plugins;

/** Stand-in for AppMetrica's PluginErrorDetails: analytics send nothing here, the code only passes it along. */
public class PluginErrorDetails {
}
