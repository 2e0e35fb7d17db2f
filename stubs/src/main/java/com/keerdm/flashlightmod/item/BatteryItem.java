// Stand-in for the flashlight mod's battery: the energy (FE) it holds is kept in the battery stack's tag.
package com.keerdm.flashlightmod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BatteryItem extends Item {
    public static final int CAPACITY = 1000;

    public static int getEnergyStored(ItemStack stack) {
        return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("Energy");
    }

    /** Takes at most what is stored; returns what was taken. */
    public static int extractEnergyDirect(ItemStack stack, int amount) {
        int taken = Math.min(amount, getEnergyStored(stack));
        stack.m_41784_().m_128405_("Energy", getEnergyStored(stack) - taken);
        return taken;
    }

    /** Charges up to the capacity; returns what was taken in. */
    public static int receiveEnergyDirect(ItemStack stack, int amount) {
        int received = Math.min(amount, CAPACITY - getEnergyStored(stack));
        stack.m_41784_().m_128405_("Energy", getEnergyStored(stack) + received);
        return received;
    }
}
