// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private String displayName;
    private List<String> lore = List.of();
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public void setDisplayName(String name) { displayName = name; }
    public void setLore(List<String> lore) { this.lore = List.copyOf(lore); }

    /**
     * Unlike Bukkit, ignores the level-restriction flag and returns true even when nothing
     * changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    @Override public String toString() {
        StringBuilder s = new StringBuilder(displayName == null ? "" : " " + displayName);
        lore.forEach(line -> s.append(" | ").append(line));
        enchants.forEach((e, level) -> s.append(" [").append(e).append(' ').append(level).append(']'));
        return s.toString();
    }
}
