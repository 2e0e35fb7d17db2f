// Stand-in for Forge's registries: the sound registry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only sounds, in a plain map that stays open to registering, where Forge freezes its
 * registries after loading.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new IForgeRegistry<>() {
        private final Map<ResourceLocation, SoundEvent> values = new HashMap<>();

        @Override
        public void register(ResourceLocation id, SoundEvent value) {
            values.put(id, value);
        }

        @Override
        public SoundEvent getValue(ResourceLocation id) {
            return values.get(id);
        }
    };
}
