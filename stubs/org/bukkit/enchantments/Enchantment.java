// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment KNOCKBACK = new Enchantment("knockback");

    private final String key;

    private Enchantment(String key) { this.key = key; }

    @Override public String toString() { return key; }
}
