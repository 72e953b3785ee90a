package com.app.plugin;

/**
 * A loadable module of the app (the live video engine): its name and whether it is ready.
 */
public class PluginB {
    public String name;
    public boolean loaded;

    public PluginB() {
    }

    public PluginB(String name, boolean loaded) {
        this.name = name;
        this.loaded = loaded;
    }

    public String getName() {
        return name;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
