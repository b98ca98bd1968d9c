// Stand-in for Bukkit's Projectile.
package org.bukkit.entity;

public interface Projectile extends Entity {
    /**
     * Returns Object here, where Bukkit's returns a ProjectileSource.
     */
    Object getShooter();
}
