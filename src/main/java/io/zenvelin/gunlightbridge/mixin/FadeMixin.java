package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.GunLightState;

import java.util.Map;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips the toggle fade-in for our gun lights: a player with no fade state and an
 * active gun light gets the gun light's intensity directly.
 */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightArmBlendManager", remap = false)
public abstract class FadeMixin {

    /**
     * Only the null-ness of each value is checked, so the value type is left opaque.
     */
    @Shadow(remap = false) private static Map<UUID, Object> states;

    @Inject(method = "getIntensityFadeIn", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gunlight$fade(UUID playerId, CallbackInfoReturnable<Float> cir) {
        // A player who already has a fade state keeps the normal fade. Only players with none and
        // an active gun light get the gun light's intensity at once.
        if (states.get(playerId) == null && GunLightState.isActive(playerId)) {
            cir.setReturnValue(GunLightState.intensity(playerId));
        }
    }
}
