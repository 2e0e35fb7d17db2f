/*
 * Cancels TaCZ's laser beam draw while the light is unpowered. It reads PowerFlag, set by
 * AttachmentPowerMixin, and falls back to the local player's held item for qualifying display
 * contexts.
 */
package io.zenvelin.gunlightbridge.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import io.zenvelin.gunlightbridge.Parts;
import io.zenvelin.gunlightbridge.PowerFlag;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * An unpowered light renders no laser beam: BeamRenderer.renderLaserBeam is
 * cancelled while the light source is unpowered.
 */
@Mixin(targets = "com.tacz.guns.client.model.functional.BeamRenderer", remap = false)
public abstract class BeamMixin {

    @Inject(method = "renderLaserBeam", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gunlight$beam(ItemStack gunItem, PoseStack poseStack, ItemDisplayContext ctx,
                                      java.util.List<?> laserModels, CallbackInfo ci) {
        try {
            boolean unpowered = PowerFlag.unpowered;
            // The hand check only runs when the flag is clear and m_269069_ holds for the context,
            // the same gate that handNoPower uses.
            if (!unpowered && ctx != null && ctx.m_269069_()) {
                LocalPlayer p = Minecraft.m_91087_().f_91074_;
                unpowered = p != null && Parts.noPower(p.m_21205_().m_41783_());
            }
            // If anything throws before this point, cancel is never reached and the beam draws
            // normally.
            if (unpowered) ci.cancel();
        } catch (Throwable ignored) {
        }
    }
}
