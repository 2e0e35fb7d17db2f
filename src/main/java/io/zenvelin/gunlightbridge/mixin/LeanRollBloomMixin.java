/*
 * Passes the matrix through LeanRoll.withRoll before each rotateX call in the bloom renderer's
 * dispatch, so the bloom tilts with the lean roll.
 */
package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.LeanRoll;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** FlashlightBloomRenderer.dispatch — same as LeanRollLightingMixin. */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightBloomRenderer", remap = false)
public abstract class LeanRollBloomMixin {

    @Redirect(
            method = "dispatch",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;rotateX(F)Lorg/joml/Matrix4f;",
                    remap = false),
            remap = false)
    private static Matrix4f gunlight$roll(Matrix4f matrix, float rad) {
        // The matrix returned by withRoll still gets the original rotateX, so the mod's own
        // rotation is applied after the roll.
        return LeanRoll.withRoll(matrix).rotateX(rad);
    }
}
