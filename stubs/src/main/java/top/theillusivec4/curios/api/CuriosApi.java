// Stand-in for Curios' API: each entity's curio slots, by slot identifier.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Keeps slots by entity UUID in one static map, where Curios keeps them on the entity itself, so
 * here they outlive the entity and any two entities with one UUID share them.
 */
public class CuriosApi {
    private static final Map<UUID, Map<String, ItemStack[]>> SLOTS = new HashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Map<String, ItemStack[]> slots = SLOTS.computeIfAbsent(entity.m_20148_(), id -> new HashMap<>());
        return Optional.of(identifier -> Optional.ofNullable(slots.get(identifier))
                .map(stacks -> (ICurioStacksHandler) () -> handler(stacks)));
    }

    /** The host's slot data: gives the entity this many empty slots under the identifier. */
    public static IDynamicStackHandler addSlots(LivingEntity entity, String identifier, int count) {
        ItemStack[] stacks = new ItemStack[count];
        Arrays.fill(stacks, ItemStack.EMPTY);
        SLOTS.computeIfAbsent(entity.m_20148_(), id -> new HashMap<>()).put(identifier, stacks);
        return handler(stacks);
    }

    private static IDynamicStackHandler handler(ItemStack[] stacks) {
        return new IDynamicStackHandler() {
            @Override
            public int getSlots() {
                return stacks.length;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return stacks[slot];
            }

            @Override
            public void setStackInSlot(int slot, ItemStack stack) {
                stacks[slot] = stack;
            }
        };
    }
}
