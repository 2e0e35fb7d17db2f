// Stand-in for TaCZ's attachment model: draws a sight's lens (ocular) and reticle (division) node paths and a laser's beam.
package com.tacz.guns.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.model.functional.BeamRenderer;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BedrockAttachmentModel {
    /** Each path runs from the model's root to the node it draws. */
    protected List<List<BedrockPart>> ocularNodePaths;
    protected List<List<BedrockPart>> divisionNodePaths;
    protected List<BedrockPart> laserBeamParts;
    private ItemStack currentGunItem;
    private ItemStack attachmentItem;

    public BedrockAttachmentModel(List<List<BedrockPart>> ocularNodePaths, List<List<BedrockPart>> divisionNodePaths) {
        this(ocularNodePaths, divisionNodePaths, List.of());
    }

    public BedrockAttachmentModel(List<List<BedrockPart>> ocularNodePaths, List<List<BedrockPart>> divisionNodePaths,
                                  List<BedrockPart> laserBeamParts) {
        this.ocularNodePaths = ocularNodePaths;
        this.divisionNodePaths = divisionNodePaths;
        this.laserBeamParts = laserBeamParts;
    }

    public void render(ItemStack attachmentItem, ItemStack gunItem, PoseStack poseStack, ItemDisplayContext ctx,
                       RenderType type, int packedLight, int packedOverlay) {
        this.attachmentItem = attachmentItem;
        this.currentGunItem = gunItem;
        // A sight with a lens draws it with the reticle; one without draws the reticle alone.
        if (ocularNodePaths.isEmpty()) {
            renderDivisionOnly(poseStack, ctx, type, packedLight, packedOverlay);
        } else {
            renderOcularAndDivision(poseStack, ctx, type, packedLight, packedOverlay);
        }
        // A laser attachment draws its beam inside the same render.
        if (!laserBeamParts.isEmpty()) {
            BeamRenderer.renderLaserBeam(gunItem, poseStack, ctx, laserBeamParts);
        }
    }

    private void renderDivisionOnly(PoseStack poseStack, ItemDisplayContext ctx, RenderType type,
                                    int packedLight, int packedOverlay) {
        for (List<BedrockPart> path : divisionNodePaths) {
            renderTempPart(poseStack, ctx, type, packedLight, packedOverlay, path);
        }
    }

    private void renderOcularAndDivision(PoseStack poseStack, ItemDisplayContext ctx, RenderType type,
                                         int packedLight, int packedOverlay) {
        for (List<BedrockPart> path : ocularNodePaths) {
            renderTempPart(poseStack, ctx, type, packedLight, packedOverlay, path);
        }
        for (List<BedrockPart> path : divisionNodePaths) {
            renderTempPart(poseStack, ctx, type, packedLight, packedOverlay, path);
        }
    }

    /** The path's ancestors only place its node, which is the part drawn; the stand-in draws into no buffer. */
    private void renderTempPart(PoseStack poseStack, ItemDisplayContext ctx, RenderType type,
                                int packedLight, int packedOverlay, List<BedrockPart> nodePath) {
        nodePath.get(nodePath.size() - 1).render(poseStack, ctx, null, packedLight, packedOverlay);
    }
}
