/*
 * Drives the plugin through the Bukkit stub's console lines and checks the text they print. Each
 * test gets a new temporary plugins folder, alice with the status, on and off permissions, bob
 * with none, and a console that holds every permission. Calling start again reloads the plugin
 * over the same folder, which is how the tests check what was saved.
 */
package me.quavono.PvPToggle;

import static org.bukkit.Bukkit.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class PvPToggleTest {
    @TempDir
    Path plugins;

    @BeforeEach
    void start() throws Exception {
        load(plugins.toFile());
        run("join alice pvptoggle.status pvptoggle.on pvptoggle.off");
        run("join bob");
    }

    @Test
    void startRestoresTheSavedStateThatStatusTells() throws Exception {
        assertEquals("[alice] PvP is on.\n", run("as alice pvp status"));
        run("pvp off");
        start();
        assertEquals("[alice] PvP is off.\n", run("as alice pvp status"));
    }

    @Test
    void offCancelsOnlyPlayerDamage() throws Exception {
        run("pvp off");
        // A fourth word turns the hit into a projectile shot by the first name, so alice's arrow
        // on bob is cancelled while bob's own arrow on himself is allowed.
        assertEquals("cancelled\nallowed\nallowed\ncancelled\nallowed\n", run("hit alice bob") + run("hit zombie bob")
                + run("hit bob zombie") + run("hit alice bob arrow") + run("hit bob bob arrow"));
    }

    @Test
    void offAndOnAreSavedAndTold() throws Exception {
        assertEquals("[CONSOLE] PvP is now off!\n[alice] PvP is now off!\n[bob] PvP is now off!\n[alice] title: PvP Off\n"
                + "[alice] sound: ENTITY_ENDER_DRAGON_GROWL\n[bob] title: PvP Off\n[bob] sound: ENTITY_ENDER_DRAGON_GROWL\n", run("pvp OFF"));
        // Index 5 is bob's title because the broadcast to console, alice and bob, then alice's
        // title and sound, all come first.
        assertEquals("[bob] title: PvP On", run("pvp on").split("\n")[5]);
        start();
        assertEquals("allowed\n", run("hit alice bob"));
    }

    @Test
    void eachSubcommandNeedsItsPermission() throws Exception {
        for (String subCommand : new String[] {"on", "off", "status", "reload"}) {
            assertEquals("[bob] You may not do that.\n", run("as bob pvp " + subCommand));
        }
    }

    @Test
    void reloadAppliesTheEditedConfig() throws Exception {
        Files.writeString(plugins.resolve("PvPToggle/config.yml"), "pvp-enabled: false");
        assertEquals("[CONSOLE] Reloaded.\ncancelled\n", run("pvp reload") + run("hit alice bob"));
    }

    @Test
    void noOrUnknownArgumentGivesTheUsage() throws Exception {
        String usage = "[CONSOLE] Usage: /pvp <on|off|status|reload>\n";
        assertEquals(usage + usage, run("pvp") + run("pvp maybe"));
    }

    @Test
    void tabOffersPermittedSubcommandsByPrefix() throws Exception {
        // A trailing space gives an empty last argument, so every subcommand alice may use
        // matches, but reload does not; a second argument gets none.
        assertEquals("[on, off, status]\n[off]\n[]\n", run("tab alice pvp ") + run("tab alice pvp OF") + run("tab alice pvp off "));
    }
}
