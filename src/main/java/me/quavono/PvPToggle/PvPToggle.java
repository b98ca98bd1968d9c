/*
 * Holds one server-wide PvP switch for a Bukkit plugin. The switch is read from the config's
 * pvp-enabled key when the plugin starts. The damage listener reads that flag to cancel
 * player-on-player hits, including hits from projectiles a player shot. The /pvp handler checks a
 * separate permission for each subcommand before it toggles, reports or reloads. A toggle persists
 * the flag and sends config-driven chat text, a title and a sound to everyone online. Tab
 * completion offers only the subcommands the sender may run.
 */
package me.quavono.PvPToggle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class PvPToggle extends JavaPlugin implements Listener, TabCompleter {

    /**
     * The only state the listener reads; it is set in onEnable, by updatePvPStatus and by reload,
     * each time from pvp-enabled with true as the fallback.
     */
    private boolean pvpEnabled;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so an edited file on disk is
        // kept.
        saveDefaultConfig();
        pvpEnabled = getConfig().getBoolean("pvp-enabled", true);
        // Without this registration onPlayerDamage never runs and PvP can never be blocked.
        Bukkit.getPluginManager().registerEvents(this, this);
        PluginCommand pvpCommand = getCommand("pvp");
        // getCommand gives null when pvp is not declared in plugin.yml, so the completer is
        // attached only when the command exists.
        if (pvpCommand != null) {
            pvpCommand.setTabCompleter(this);
        }
        getLogger().info("PvPToggle v1.2 enabled.");
    }

    /**
     * Listens for when one entity (often a player) damages another.
     * The priority is set to HIGHEST to ensure this runs after most other
     * plugins,
     * but 'ignoreCancelled = true' ensures we don't override an already cancelled
     * event.
     *
     * @param event The event to handle.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerDamage(@NotNull EntityDamageByEntityEvent event) {
        // This is the core logic. PvP is considered disabled only if the global
        // `pvpEnabled` flag is off. By default, it's on, so everyone can fight.
        Object damager = event.getDamager() instanceof Projectile projectile ? projectile.getShooter() : event.getDamager();
        // An arrow shot by a player resolves to that player, so it counts as PvP, while a
        // projectile whose shooter is not a player passes. The identity check still lets a player
        // hurt themself, for example with their own arrow.
        if (!pvpEnabled && damager instanceof Player && event.getEntity() instanceof Player && damager != event.getEntity()) {
            // If PvP is globally off and both the damager and the target are players
            // (i.e., it's PvP damage), cancel the event.
            event.setCancelled(true);
        }
    }

    /**
     * Updates the global PvP status.
     * This controls whether players can damage each other.
     * The new state is saved to the config so it is restored on the next start.
     *
     * @param enabled The new state for PvP (true = on, false = off).
     */
    private void updatePvPStatus(boolean enabled) {
        this.pvpEnabled = enabled;
        getConfig().set("pvp-enabled", enabled);
        saveConfig();
        // The broadcast fires even when the state does not change, so /pvp on while PvP is already
        // on announces again.
        broadcastPvPStatus(enabled);
    }

    private void broadcastPvPStatus(boolean enabled) {
        // The chat and title texts are children of this key, for example
        // messages.pvp-enabled.chat. A missing child becomes an empty component, and that empty
        // chat line is still broadcast.
        String key = enabled ? "messages.pvp-enabled" : "messages.pvp-disabled";
        Component chat = miniMessage.deserialize(getConfig().getString(key + ".chat", ""));
        Component title = miniMessage.deserialize(getConfig().getString(key + ".title", ""));

        Bukkit.broadcast(chat);

        // The title fades in over 0.5 s, stays for 3 s and fades out over 0.5 s, with an empty
        // subtitle.
        Title titleObj = Title.title(
                title,
                Component.empty(),
                Title.Times.times(Duration.ofMillis(500), Duration.ofSeconds(3), Duration.ofMillis(500)));

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.showTitle(titleObj);
            // The sound plays at each player's own location at volume 1 and pitch 1, so everyone
            // hears it regardless of where they are.
            player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 1f);
        }
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        // A bare /pvp only shows the usage text and changes nothing.
        if (args.length == 0) {
            sender.sendMessage(miniMessage.deserialize(
                    getConfig().getString("messages.usage", "Usage: /pvp <on|off|status|reload>")));
            return true;
        }

        // Lowercasing lets "ON" match "on"; any arguments after the first are ignored.
        String subCommand = args[0].toLowerCase();
        switch (subCommand) {
            case "on":
                // Each case checks its own permission and returns before any change, so a denied
                // sender leaves the flag and config untouched.
                if (!sender.hasPermission("pvptoggle.on")) {
                    sender.sendMessage(miniMessage
                            .deserialize(getConfig().getString("messages.no-permission", "No permission.")));
                    return true;
                }
                updatePvPStatus(true);
                break;
            case "off":
                if (!sender.hasPermission("pvptoggle.off")) {
                    sender.sendMessage(miniMessage
                            .deserialize(getConfig().getString("messages.no-permission", "No permission.")));
                    return true;
                }
                updatePvPStatus(false);
                break;
            case "status":
                if (!sender.hasPermission("pvptoggle.status")) {
                    sender.sendMessage(miniMessage
                            .deserialize(getConfig().getString("messages.no-permission", "No permission.")));
                    return true;
                }
                // Reports the in-memory flag, not the value currently in the file.
                String statusKey = pvpEnabled ? "messages.status.enabled" : "messages.status.disabled";
                sender.sendMessage(miniMessage.deserialize(getConfig().getString(statusKey, "Status unknown.")));
                break;
            case "reload":
                if (!sender.hasPermission("pvptoggle.reload")) {
                    sender.sendMessage(miniMessage
                            .deserialize(getConfig().getString("messages.no-permission", "No permission.")));
                    return true;
                }
                // The file is reread first, then the flag is read from it. Unlike on and off, this
                // path sends no broadcast, so an edit to pvp-enabled made on disk takes effect
                // silently.
                reloadConfig();
                this.pvpEnabled = getConfig().getBoolean("pvp-enabled", true);
                sender.sendMessage(miniMessage.deserialize(getConfig().getString("messages.reload", "Reloaded.")));
                break;
            default:
                sender.sendMessage(miniMessage.deserialize(
                        getConfig().getString("messages.usage", "Usage: /pvp <on|off|status|reload>")));
                break;
        }
        // Always returning true keeps Bukkit from printing the plugin.yml usage line on top of
        // these messages.
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
            @NotNull String[] args) {
        // Only the first argument is completed; any later position gets an empty list.
        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            if (sender.hasPermission("pvptoggle.on"))
                options.add("on");
            if (sender.hasPermission("pvptoggle.off"))
                options.add("off");
            if (sender.hasPermission("pvptoggle.status"))
                options.add("status");
            if (sender.hasPermission("pvptoggle.reload"))
                options.add("reload");

            // The typed text is lowercased before the prefix test, so "S" offers "status" when the
            // sender holds pvptoggle.status.
            return options.stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
