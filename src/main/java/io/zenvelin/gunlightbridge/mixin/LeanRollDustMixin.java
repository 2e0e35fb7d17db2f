/*
 * Passes the matrix through LeanRoll.withRoll before the rotateX calls in the dust renderer's draw
 * and drawBloomExtract, so dust and its bloom tilt with the lean roll.
 */
package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.LeanRoll;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** FlashlightDustRenderer draw + drawBloomExtract — same as LeanRollLightingMixin. */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightDustRenderer", remap = false)
public abstract class LeanRollDustMixin {

    /**
     * One handler serves both methods; with no ordinal set, every matching rotateX call in them is
     * redirected.
     */
    @Redirect(
            method = {"draw", "drawBloomExtract"},
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;rotateX(F)Lorg/joml/Matrix4f;",
                    remap = false),
            remap = false)
    private static Matrix4f gunlight$roll(Matrix4f matrix, float rad) {
        return LeanRoll.withRoll(matrix).rotateX(rad);
    }
}
