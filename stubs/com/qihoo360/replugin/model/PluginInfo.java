// Stand-in for the RePlugin plug-in host (com.qihoo360.replugin), which this build cannot have: a
// plain stand-in with the members the app calls. No plug-in is installed, so none is found or
// started (the app then offers the plug-in download).
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
