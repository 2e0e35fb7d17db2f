// Stand-in for an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    public final ItemStack stack;

    public ItemEntity(ItemStack stack) {
        this.stack = stack;
    }
}
