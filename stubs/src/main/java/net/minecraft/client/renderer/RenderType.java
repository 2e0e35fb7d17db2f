// Stand-in for Minecraft's render type: passed through the stand-in renderers unread.
package net.minecraft.client.renderer;

public class RenderType {
}
