/*
 * Tilts the local player's flashlight direction by the current lean roll. The first argument to
 * fovCorrectedDirection inside buildLocalPlayerLight is replaced with a copy rotated about the Z
 * axis.
 */
package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.LeanRoll;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Rotates the local player's light direction around Z by the lean roll before it
 * is passed to {@code fovCorrectedDirection}; a no-op whenever roll is 0.
 */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightLightDataManager", remap = false)
public abstract class LeanRollMixin {

    @ModifyArg(
            method = "buildLocalPlayerLight",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/keerdm/flashlightmod/client/render/FlashlightLightDataManager;"
                            + "fovCorrectedDirection(Lorg/joml/Vector3f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;)Lorg/joml/Vector3f;",
                    remap = false),
            index = 0,
            remap = false)
    private static Vector3f gunlight$leanRoll(Vector3f lookDirection) {
        float rollDeg = LeanRoll.rollDeg;
        // A zero roll or a null direction returns the same object untouched.
        if (rollDeg == 0.0F || lookDirection == null) {
            return lookDirection;
        }
        // The rotation angle is -rollDeg: for example, rollDeg 90 gives cos 0 and sin -1, so (1,
        // 0, z) becomes (0, -1, z).
        double rad = Math.toRadians(-rollDeg);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // A new vector is returned, so the caller's lookDirection is never altered; z is kept,
        // which keeps the rotation in the XY plane.
        return new Vector3f(
                lookDirection.x * cos - lookDirection.y * sin,
                lookDirection.x * sin + lookDirection.y * cos,
                lookDirection.z);
    }
}
