// Stand-in for Bukkit's Sound.
package org.bukkit;

/**
 * Only one constant here, unlike Bukkit's Sound, which names many sounds.
 */
public enum Sound {
    ENTITY_ENDER_DRAGON_GROWL
}
