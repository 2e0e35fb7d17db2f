// Stand-in for a network connection: the channels the server at its other end announced at login.
package net.minecraft.network;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Connection {
    public final Set<ResourceLocation> remoteChannels;

    public Connection(Set<ResourceLocation> remoteChannels) {
        this.remoteChannels = remoteChannels;
    }
}
