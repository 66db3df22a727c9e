// Stand-in for the Minecraft server's plugin API (org.bukkit): the chat colours that RedHat uses.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), DARK_RED('4'), GREEN('a'), RED('c');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour code that starts coloured text in a chat message. */
    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    public static String stripColor(String text) {
        // Only lowercase codes are stripped here, unlike Bukkit, which ignores case.
        return text.replaceAll(COLOR_CHAR + "[0-9a-fk-or]", "");
    }
}
