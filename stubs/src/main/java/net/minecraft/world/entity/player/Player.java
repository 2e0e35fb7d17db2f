// Stand-in for a player: inventory, the messages shown to them and what they dropped.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /** Chat and action-bar messages, in the order shown. */
    public final List<Component> messages = new ArrayList<>();
    public final List<ItemEntity> dropped = new ArrayList<>();

    public Player(UUID id) {
        super(id);
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.items[inventory.selected];
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        ItemEntity entity = new ItemEntity(stack);
        dropped.add(entity);
        return entity;
    }
}
