// Stand-in for a registered sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
