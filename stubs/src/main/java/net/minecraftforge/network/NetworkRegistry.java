// Stand-in for Forge's network registry: makes named channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The channel's name is what a connection's peer announces; the version checks belong to the login, which the host does. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name);
    }

    /** Accepts a peer without the channel (no version) or one with this version. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> v == null || version.equals(v);
    }
}
