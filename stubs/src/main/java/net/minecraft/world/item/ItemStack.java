// Stand-in for an item stack: item, count and tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? null : item;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public int m_41613_() {
        return count;
    }

    /** Null until a tag is made. */
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** Takes up to n items off this stack into a new one with a copy of the tag. */
    public ItemStack m_41620_(int n) {
        ItemStack taken = new ItemStack(item, Math.min(n, count));
        taken.tag = tag == null ? null : tag.m_6426_();
        count -= taken.count;
        return taken;
    }
}
