/* Stand-in for the Paper API: a stack of one item type with an amount and its meta. */
package org.bukkit.inventory;

import java.util.function.Consumer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.inventory.meta.AnyItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private AnyItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    /** A copy: changes reach the stack only through setItemMeta or editMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new AnyItemMeta(type) : meta.copy(); }
    /**
     * Returns nothing and casts to this stub's meta class, whereas Bukkit's setItemMeta returns
     * whether the meta could be applied.
     */
    public void setItemMeta(ItemMeta m) { meta = m == null ? null : ((AnyItemMeta) m).copy(); }

    public boolean editMeta(Consumer<? super ItemMeta> edit) { return editMeta(ItemMeta.class, edit); }

    public <M extends ItemMeta> boolean editMeta(Class<M> kind, Consumer<? super M> edit) {
        AnyItemMeta m = meta == null ? new AnyItemMeta(type) : meta;
        if (!kind.isInstance(m)) return false;
        edit.accept(kind.cast(m));
        meta = m;
        return true;
    }

    @Override public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta == null ? null : meta.copy();
        return c;
    }

    /** Type, amount, display name and lore, as the console prints a slot. */
    @Override public String toString() {
        // Bukkit's toString instead gives ItemStack{TYPE x N, meta}.
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        String name = meta == null || meta.displayName() == null ? "" : " " + plain.serialize(meta.displayName());
        String lore = meta == null || meta.lore() == null ? "" : " (" + String.join(" / ", meta.lore().stream().map(plain::serialize).toList()) + ")";
        return type + " x" + amount + name + lore;
    }
}
