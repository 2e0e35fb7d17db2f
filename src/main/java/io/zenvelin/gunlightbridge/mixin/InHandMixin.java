/*
 * Makes the flashlight mod's isFlashlightInHand report true for a player whom GunLightState sees
 * holding a lit gun.
 */
package io.zenvelin.gunlightbridge.mixin;

import io.zenvelin.gunlightbridge.GunLightState;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A player holding a lit gun counts as holding a flashlight. */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightLightDataManager", remap = false)
public abstract class InHandMixin {

    @Inject(method = "isFlashlightInHand", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gunlight$inHand(Player player, CallbackInfoReturnable<Boolean> cir) {
        // Only a positive result is forced; otherwise the call falls through so the mod's own
        // check still decides.
        if (GunLightState.holdsLitGun(player)) {
            cir.setReturnValue(true);
        }
    }
}
