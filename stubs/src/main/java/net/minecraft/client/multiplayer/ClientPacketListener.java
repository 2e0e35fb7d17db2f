// Stand-in for the client's packet listener: it holds the connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection m_104910_() {
        return connection;
    }
}
