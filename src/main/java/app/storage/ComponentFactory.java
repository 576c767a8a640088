/*
 * Bundles what a stored component needs. create resolves the file from the registrar once, and the
 * other values are kept as given.
 */
package app.storage;

import java.io.File;
import java.util.concurrent.Executor;

import app.config.TaskConfig;

/**
 * Makes a stored component: its source, settings, the scope its reads and writes run in and its file.
 */
public final class ComponentFactory {
    public final Object source;
    public final TaskConfig config;
    public final Executor scope;
    public final File file;

    /**
     * Private, so create is the only way to build one.
     */
    private ComponentFactory(Object source, TaskConfig config, Executor scope, File file) {
        this.source = source;
        this.config = config;
        this.scope = scope;
        this.file = file;
    }

    public static ComponentFactory create(Object source, TaskConfig config, Executor scope, ComponentRegistrar registrar) {
        // The file is fixed at creation, and later registrar use does not change it.
        return new ComponentFactory(source, config, scope, registrar.file());
    }
}
