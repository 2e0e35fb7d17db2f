package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.LeanRoll;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * FlashlightRenderManager.dispatchLightingPass: the matrix is passed through
 * {@link LeanRoll#withRoll} before its rotateX call, so the lighting pass follows
 * the lean roll.
 */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightRenderManager", remap = false)
public abstract class LeanRollLightingMixin {

    @Redirect(
            method = "dispatchLightingPass",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;rotateX(F)Lorg/joml/Matrix4f;",
                    remap = false),
            remap = false)
    private static Matrix4f gunlight$roll(Matrix4f matrix, float rad) {
        // Every rotateX call in dispatchLightingPass is redirected. The roll must match the bloom
        // and dust redirects, or the passes point in different directions.
        return LeanRoll.withRoll(matrix).rotateX(rad);
    }
}
