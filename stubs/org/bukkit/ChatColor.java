// Stand-in for the Bukkit API (stubs/), written from the plugin's own calls; not the real server.
package org.bukkit;

/** Minecraft's formatting codes; toString() is the section sign and the code. */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
    UNDERLINE('n'), ITALIC('o'), RESET('r');

    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }

    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            if (c[i] == altChar && CODES.indexOf(c[i + 1]) >= 0) {
                c[i] = '\u00a7';
                c[i + 1] = Character.toLowerCase(c[i + 1]);
            }
        }
        return new String(c);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }
}
