package io.zenvelin.gunlightbridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Minimal control channel: one client-to-server packet that toggles the grip
 * flashlight on the sender's held gun.
 *
 * <p>The state is the GRIP_OFF flag in the gun's tag, present while the grip
 * light is off; it reaches clients with the normal item sync. Clients whose
 * server lacks this channel toggle the local flag instead.
 */
public final class Net {
    /** The grip-off flag in the gun's tag. */
    public static final String GRIP_OFF = "gunlight_bridge:GripOff";

    private static final String VERSION = "1";
    /**
     * acceptMissingOr lets either side connect to a peer without this channel. serverShares() then
     * reports false.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gunlight_bridge", "main"),
            () -> VERSION,
            NetworkRegistry.acceptMissingOr(VERSION),
            NetworkRegistry.acceptMissingOr(VERSION));

    private Net() {}

    public static void register() {
        // Client to server; the packet carries no payload.
        CHANNEL.messageBuilder(ToggleGrip.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, buf) -> {})
                .decoder(buf -> new ToggleGrip())
                .consumerMainThread(Net::handle)
                .add();
    }

    /** "Flip the grip flashlight on my gun." */
    public static final class ToggleGrip {}

    /**
     * Runs on the server main thread, so the tag change doesn't overlap the battery tick.
     */
    private static void handle(ToggleGrip m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
        try {
            ServerPlayer sp = ctx.get().getSender();
            if (sp == null) return;
            // Uses whatever is held when the packet arrives, which may not be the gun held at the
            // key press.
            ItemStack stack = sp.m_21205_(); // flip the gun the sender holds
            if (stack == null || !(stack.m_41720_() instanceof com.tacz.guns.api.item.IGun)) return;
            CompoundTag gunTag = stack.m_41784_();
            // Presence of the flag means off. Each packet flips it.
            if (gunTag.m_128471_(GRIP_OFF)) gunTag.m_128473_(GRIP_OFF);
            else gunTag.m_128379_(GRIP_OFF, true);
        } catch (Throwable t) {
            // An error here just drops the flip.
        } finally {
            // In finally, so the packet is marked handled even after an early return or an error.
            ctx.get().setPacketHandled(true);
        }
    }
}
