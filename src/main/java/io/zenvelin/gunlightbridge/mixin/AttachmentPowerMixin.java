/*
 * Hooks TaCZ's attachment model so that an unpowered gun light also blanks powered sights. At HEAD
 * of render it works out an unpowered state from the gun item's NoPower marker or, for qualifying
 * display contexts, from the local player's held item. It stores that state in the shared
 * PowerFlag static, where BeamMixin reads it during the nested draws, and RETURN resets it to
 * false. Two redirects wrap the model's part-drawing calls and skip reticle geometry when
 * reticleOff agrees. One matches a whole division node path and the other matches the last part of
 * a path, both by identity.
 */
package io.zenvelin.gunlightbridge.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;

import io.zenvelin.gunlightbridge.Parts;
import io.zenvelin.gunlightbridge.PowerFlag;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 1) Compute the unpowered state at HEAD of BedrockAttachmentModel.render from the
 *    gun's NoPower marker and/or the local player's held gun, and publish it in
 *    {@link PowerFlag} for the duration of the render.
 * 2) While unpowered, hide the division (reticle) parts of sights listed as powered,
 *    both as whole node paths and as single parts.
 */
@Mixin(targets = "com.tacz.guns.client.model.BedrockAttachmentModel", remap = false)
public abstract class AttachmentPowerMixin {

    /**
     * Descriptor of the model's renderTempPart call, used as the path-level redirect target; it
     * has to match the TaCZ signature exactly for the redirect to find its call.
     */
    private static final String RENDER_TEMP_PART =
            "Lcom/tacz/guns/client/model/BedrockAttachmentModel;renderTempPart(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/renderer/RenderType;IILjava/util/List;)V";

    /**
     * divisionNodePaths is the reference set that isDivision and isDivisionPart compare against by
     * identity; the two item fields feed reticleOff.
     */
    @Shadow(remap = false) protected java.util.List<java.util.List<BedrockPart>> divisionNodePaths;
    @Shadow(remap = false) private ItemStack currentGunItem;
    @Shadow(remap = false) private ItemStack attachmentItem;

    /**
     * Empty stub bound to the model's real renderTempPart; the redirect calls it to draw every
     * path it does not skip.
     */
    @Shadow(remap = false)
    private void renderTempPart(PoseStack poseStack, ItemDisplayContext ctx, RenderType type,
                                int packedLight, int packedOverlay, java.util.List<BedrockPart> nodePath) {
    }

    @Inject(
            method = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/renderer/RenderType;II)V",
            at = @At("HEAD"), remap = false)
    private void gunlight$begin(ItemStack attachmentItem, ItemStack gunItem, PoseStack poseStack,
                                ItemDisplayContext ctx, RenderType type,
                                int packedLight, int packedOverlay, CallbackInfo ci) {
        try {
            // Either source is enough: the gun being drawn carries the marker, or the hand check
            // finds it on the player's held item.
            PowerFlag.unpowered = (gunItem != null && Parts.noPower(gunItem.m_41783_()))
                    || handNoPower(ctx);
        } catch (Throwable t) {
            // Any exception in the lookups leaves sights and beams drawn as normal.
            PowerFlag.unpowered = false; // fail open
        }
    }

    @Inject(
            method = "render(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lnet/minecraft/client/renderer/RenderType;II)V",
            at = @At("RETURN"), remap = false)
    private void gunlight$end(ItemStack attachmentItem, ItemStack gunItem, PoseStack poseStack,
                              ItemDisplayContext ctx, RenderType type,
                              int packedLight, int packedOverlay, CallbackInfo ci) {
        // Reset so that draws outside this model's render don't see a stale flag; the next HEAD
        // recomputes it regardless.
        PowerFlag.unpowered = false;
    }

    /** For qualifying display contexts: is the local player's main-hand item marked unpowered? */
    private static boolean handNoPower(ItemDisplayContext ctx) {
        // A null context, or one where m_269069_ is false, counts as powered, so the player's hand
        // is only consulted when m_269069_ holds.
        if (ctx == null || !ctx.m_269069_()) return false;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && Parts.noPower(p.m_21205_().m_41783_());
    }

    /** Reticle hidden if the light is unpowered and this attachment is a powered sight. */
    private boolean reticleOff(ItemDisplayContext ctx) {
        try {
            // The state is derived again from the flag, this model's own gun item and the hand, so
            // any one of the three being set hides the reticle.
            boolean unpowered = PowerFlag.unpowered
                    || (currentGunItem != null && Parts.noPower(currentGunItem.m_41783_()))
                    || handNoPower(ctx);
            // A powered state or a missing attachment item means the reticle stays.
            if (!unpowered || attachmentItem == null) return false;
            IAttachment attachment = IAttachment.getIAttachmentOrNull(attachmentItem);
            // String.valueOf turns a null id into the text "null" instead of throwing; the id must
            // then match an entry of the configured powered-sight list exactly.
            return attachment != null && Parts.poweredSight(String.valueOf(attachment.getAttachmentId(attachmentItem)));
        } catch (Throwable t) {
            return false;
        }
    }

    /** Skips whole division node paths rendered by renderDivisionOnly / renderOcularAndDivision. */
    @Redirect(
            method = {"renderDivisionOnly", "renderOcularAndDivision"},
            at = @At(value = "INVOKE", target = RENDER_TEMP_PART), remap = false)
    private void gunlight$reticle(BedrockAttachmentModel self, PoseStack poseStack,
                                  ItemDisplayContext ctx, RenderType type,
                                  int packedLight, int packedOverlay,
                                  java.util.List<BedrockPart> nodePath) {
        // The cheap identity scan runs first, so reticleOff and its item lookups only run for
        // division paths.
        if (isDivision(nodePath) && reticleOff(ctx)) return;
        renderTempPart(poseStack, ctx, type, packedLight, packedOverlay, nodePath);
    }

    /** renderTempPart internals: the last part of each division path is culled the same way. */
    @Redirect(
            method = "renderTempPart",
            at = @At(value = "INVOKE",
                    target = "Lcom/tacz/guns/client/model/bedrock/BedrockPart;render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/item/ItemDisplayContext;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V"),
            remap = false)
    private void gunlight$partRender(BedrockPart part, PoseStack poseStack, ItemDisplayContext ctx,
                                     VertexConsumer buffer, int light, int overlay) {
        // Same test per part: a part is dropped only if it ends some division path and reticleOff
        // holds.
        if (isDivisionPart(part) && reticleOff(ctx)) return;
        part.render(poseStack, ctx, buffer, light, overlay);
    }

    private boolean isDivisionPart(BedrockPart part) {
        if (divisionNodePaths == null || part == null) return false;
        for (java.util.List<BedrockPart> path : divisionNodePaths) {
            // Compared by reference and only against each path's last element, so earlier nodes of
            // a path never match here.
            if (!path.isEmpty() && path.get(path.size() - 1) == part) return true;
        }
        return false;
    }

    private boolean isDivision(java.util.List<BedrockPart> nodePath) {
        if (divisionNodePaths == null || nodePath == null) return false;
        for (java.util.List<BedrockPart> path : divisionNodePaths) {
            // Reference equality: only the list objects held in divisionNodePaths match, not equal
            // copies.
            if (path == nodePath) return true;
        }
        return false;
    }
}
