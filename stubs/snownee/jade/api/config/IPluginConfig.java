// Stand-in for Jade's IPluginConfig: the plugin's settings (the mod reads none).
package snownee.jade.api.config;

public interface IPluginConfig {}
