/*
 * Forces the flashlight mod's isFlashlightOn to true while GunLightState reports the player's gun
 * light active.
 */
package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.GunLightState;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports the flashlight as on for players whose gun light is active. */
@Mixin(targets = "com.keerdm.flashlightmod.event.FlashlightToggleHandler", remap = false)
public abstract class ToggleStateMixin {

    @Inject(method = "isFlashlightOn", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gunlight$on(UUID playerId, CallbackInfoReturnable<Boolean> cir) {
        // Inactive gun lights fall through, leaving the mod's own toggle state in charge.
        if (GunLightState.isActive(playerId)) cir.setReturnValue(true);
    }
}
