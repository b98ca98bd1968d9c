// Stand-in for Bukkit's CommandSender: prints messages; null permissions are all.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.flattener.ComponentFlattener;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private final List<String> permissions;

    public CommandSender(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    /**
     * Only the listed nodes count, whereas Bukkit also applies permission defaults such as op.
     */
    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(Component message) {
        StringBuilder text = new StringBuilder("[" + name + "] ");
        ComponentFlattener.basic().flatten(message, text::append);
        Bukkit.print(text);
    }
}
