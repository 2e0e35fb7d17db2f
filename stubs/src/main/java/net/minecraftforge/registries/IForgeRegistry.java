// Stand-in for a Forge registry: values by id, filled by the mods that own them.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation id, V value);

    /** Null for an id no mod registered. */
    V getValue(ResourceLocation id);
}
