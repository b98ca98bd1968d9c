// Stand-in for Bukkit's PluginCommand.
package org.bukkit.command;

/**
 * Holds only a tab completer; Bukkit's also holds an executor and its plugin.
 */
public class PluginCommand extends Command {
    private TabCompleter tabCompleter;

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }
}
