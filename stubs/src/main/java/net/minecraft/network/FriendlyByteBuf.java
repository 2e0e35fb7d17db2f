// Stand-in for Minecraft's packet buffer: the only packet sent carries no payload, so it holds no bytes.
package net.minecraft.network;

public class FriendlyByteBuf {
}
