// Stand-in for a part of a TaCZ bedrock model: rendering it counts one draw, so what was drawn can be seen.
package com.tacz.guns.client.model.bedrock;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.item.ItemDisplayContext;

public class BedrockPart {
    public final String name;
    public int draws;

    public BedrockPart(String name) {
        this.name = name;
    }

    public void render(PoseStack poseStack, ItemDisplayContext ctx, VertexConsumer buffer, int light, int overlay) {
        draws++;
    }
}
