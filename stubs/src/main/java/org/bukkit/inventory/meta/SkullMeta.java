/* Stand-in for the Paper API: the meta of a player head. */
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;
import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    void setOwningPlayer(OfflinePlayer owner);
    void setPlayerProfile(PlayerProfile profile);
}
