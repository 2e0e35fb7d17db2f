// Stand-in for the flashlight mod's light as the renderer draws it: emitter and direction in camera space.
package com.keerdm.flashlightmod.client.render;

import net.minecraft.world.phys.Vec3;

public record ActiveFlashlight(Vec3 position, Vec3 direction, float cosHalfAngle, float range,
                               boolean localPlayer, float intensity) {
}
