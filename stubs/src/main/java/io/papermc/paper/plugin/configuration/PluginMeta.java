//Part of the stand-in for the Paper server API (see README.md): what plugin.yml says of a plug-in.
package io.papermc.paper.plugin.configuration;

public interface PluginMeta {
    /**
     * @return the plug-in's version
     */
    String getVersion();
}
