// Stand-in for Mojang's pose stack: the stand-in renderers place nothing, so it carries no transforms.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
