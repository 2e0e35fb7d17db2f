// Stand-in for the Minecraft client: the local player, the client level, the options and the server connection.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    /** Set by the host when it joins a server; null while not connected. */
    public ClientPacketListener connection;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }
}
