// Stand-in for Bukkit's Player: prints titles and sounds.
package org.bukkit.entity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements Entity {
    public Player(String name, List<String> permissions) {
        super(name, permissions);
    }

    public Location getLocation() {
        return new Location();
    }

    /**
     * Prints the sound name and ignores location, volume and pitch, whereas Bukkit plays the
     * sound.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage(Component.text("sound: " + sound));
    }

    public void showTitle(Title title) {
        sendMessage(Component.text("title: ").append(title.title()));
    }
}
