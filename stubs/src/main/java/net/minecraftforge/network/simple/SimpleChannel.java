// Stand-in for Forge's simple channel: registered packets, sent from the client to this JVM's server.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type);
    }

    /** True only when the server at the other end announced this channel. */
    public boolean isRemotePresent(Connection connection) {
        return connection.remoteChannels.contains(name);
    }

    /**
     * Encodes and decodes the message as the wire would, then hands it to its consumer on the current server,
     * sent by the server's player with the local player's UUID.
     */
    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        builder.encoder.accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context(ServerLifecycleHooks.getCurrentServer().m_6846_()
                .m_11259_(Minecraft.m_91087_().f_91074_.m_20148_()));
        builder.consumer.accept(builder.decoder.apply(buf), () -> context);
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type) {
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The stand-in's server runs on the caller's thread, so the consumer runs at once. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.put(type, this);
        }
    }
}
