/* Stand-in for the Paper API: the sounds the plug-in plays; the console prints their names. */
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDER_DRAGON_GROWL, ENTITY_PLAYER_BURP, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK }
