// Stand-in for Mojang's vertex sink: the stand-in renderers write no vertices, so it has no members.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
