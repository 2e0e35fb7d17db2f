// Stand-in for TaCZ's laser beam renderer: draws one beam per laser model.
package com.tacz.guns.client.model.functional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.client.model.bedrock.BedrockPart;

import java.util.List;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BeamRenderer {
    /** Beams are drawn full-bright (block and sky light 15). */
    public static void renderLaserBeam(ItemStack gunItem, PoseStack poseStack, ItemDisplayContext ctx,
                                       List<BedrockPart> laserModels) {
        for (BedrockPart beam : laserModels) {
            beam.render(poseStack, ctx, null, 0xF000F0, 0);
        }
    }
}
