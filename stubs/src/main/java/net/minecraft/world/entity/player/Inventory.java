// Stand-in for a player's inventory: 36 slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;

    Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** Moves the whole stack into a free slot, leaving the passed stack empty; false when every slot is taken. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack.m_41620_(stack.m_41613_());
                return true;
            }
        }
        return false;
    }
}
