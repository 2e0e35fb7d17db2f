package io.zenvelin.gunlightbridge;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Client side: the grip-toggle keybind, the "no power" notice on the laser
 * key, and the "needs battery" line on powered attachment tooltips.
 */
final class ClientInit {
    // Pressing it toggles the grip flashlight: a local client flag when the server
    // has no channel of this mod, or the GRIP_OFF tag on the held gun, flipped on
    // the server, when it does. 72 is the H key.
    static final net.minecraft.client.KeyMapping GRIP_TOGGLE = new net.minecraft.client.KeyMapping(
            "key.gunlight_bridge.grip_toggle",
            com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM,
            72,
            "key.categories.gunlight_bridge");

    // TACZ Additions' laser-toggle mapping, found once by its translation key.
    private static net.minecraft.client.KeyMapping laserKey;
    /**
     * The search runs once. If the laser key isn't registered by the first tick, it is never found
     * and the no-power notice stays off.
     */
    private static boolean laserKeySearched = false;
    // Last seen state of that key, for an edge detect - the "no power" notice
    // fires once per press, not every tick the key is held.
    private static boolean laserWasDown = false;

    private ClientInit() {}

    static void register(net.minecraftforge.eventbus.api.IEventBus bus) {
        bus.addListener(ClientInit::onRegisterKeys);
        MinecraftForge.EVENT_BUS.addListener(ClientInit::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(ClientInit::onTooltip);
        // Samples the camera roll every frame.
        LeanRoll.register();
    }

    private static void onRegisterKeys(net.minecraftforge.client.event.RegisterKeyMappingsEvent e) {
        e.register(GRIP_TOGGLE);
    }

    // Handles the laser-key notice and the grip-toggle key presses.
    private static void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        // Client-side errors are swallowed so they never break the tick.
        try {
        net.minecraft.client.player.LocalPlayer lp = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        // Read once before the press loop. Every queued press in this tick tests the same tag.
        net.minecraft.nbt.CompoundTag gunTag =
                lp == null ? null : lp.m_21205_().m_41783_();
        boolean noPower = Parts.noPower(gunTag);
        // laserKey() runs first and fills the field read next. Reversing the order would read null
        // on the first search.
        boolean laserDown = laserKey() != null && laserKey.m_90857_();
        // Fire the "no power" notice on the press edge only, and only when a laser
        // is actually attached.
        if (laserDown && !laserWasDown && noPower
                && !Parts.attachmentId(gunTag, "AttachmentLASER").isEmpty()) {
            lp.m_5661_(net.minecraft.network.chat.Component
                    .m_237115_("message.gunlight_bridge.no_power"), true);
        }
        // Updated every tick, so holding the key fires the notice only once.
        laserWasDown = laserDown;
        // Drains every queued press. Two presses in one tick toggle twice and cancel out.
        while (GRIP_TOGGLE.m_90859_()) {
            lp = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (lp != null && noPower
                    && Parts.LIGHT_PARTS.contains(Parts.attachmentId(gunTag, "AttachmentGRIP"))) {
                // No power: the grip light can't be turned on. Show the same
                // "no power" message and don't toggle.
                lp.m_5661_(net.minecraft.network.chat.Component
                        .m_237115_("message.gunlight_bridge.no_power"), true);
                // continue keeps consuming the remaining presses without toggling.
                continue;
            }
            boolean gripOn;
            if (lp != null && GunLightState.serverShares()) {
                // Server has the channel: the tag is flipped server-side. The
                // message shows the state after the flip - on if the tag says off now.
                net.minecraft.nbt.CompoundTag heldTag =
                        lp.m_21205_().m_41783_();
                // With no tag at all the light is currently on, so the message reports off,
                // matching the server's flip.
                gripOn = heldTag != null && heldTag.m_128471_(Net.GRIP_OFF);
                Net.CHANNEL.sendToServer(new Net.ToggleGrip());
            } else {
                // Server without the channel, or no connection: the local flag.
                GunLightState.gripEnabled = !GunLightState.gripEnabled;
                gripOn = GunLightState.gripEnabled;
            }
            // Confirmation click on press. Fires regardless of whether the gun
            // actually has a grip flashlight.
            if (lp != null && net.minecraft.client.Minecraft.m_91087_().f_91073_ != null) {
                // Looked up on every press. It stays null, and no sound plays, without TACZ
                // Additions.
                net.minecraft.sounds.SoundEvent click = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
                        .getValue(new net.minecraft.resources.ResourceLocation("taczadditions", "laserclick"));
                if (click != null) {
                    net.minecraft.client.Minecraft.m_91087_().f_91073_.m_6263_(lp,
                            lp.m_20185_(), lp.m_20186_(), lp.m_20189_(), click, net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);
                }
            }
            // Confirm the toggle as a short on/off message in the action bar.
            if (lp != null) {
                lp.m_5661_(net.minecraft.network.chat.Component
                        .m_237115_(gripOn ? "message.gunlight_bridge.grip_on"
                                             : "message.gunlight_bridge.grip_off"), true);
            }
        }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adds a "needs battery" line to the tooltip of attachments that use energy
     * while the power gate is on: laser-slot attachments, grip flashlights and
     * powered sights.
     */
    private static void onTooltip(net.minecraftforge.event.entity.player.ItemTooltipEvent e) {
        try {
        // Off unless the power gate is on: with requireBattery false the laser
        // and scope work, and this notice has nothing to say.
        if (!Config.REQUIRE_BATTERY.get()) return;
        ItemStack stack = e.getItemStack();
        com.tacz.guns.api.item.IAttachment attachment = com.tacz.guns.api.item.IAttachment.getIAttachmentOrNull(stack);
        if (attachment == null) return;
        // A battery powers only the parts GunLightState and BatteryServer count:
        // the laser slot, a grip flashlight, and a sight with a powered reticle.
        String id = String.valueOf(attachment.getAttachmentId(stack));
        var type = attachment.getType(stack);
        // Any laser-slot attachment counts, whatever its id. Grips and scopes count only when
        // listed.
        boolean powered = type == com.tacz.guns.api.item.attachment.AttachmentType.LASER
                || (type == com.tacz.guns.api.item.attachment.AttachmentType.GRIP
                        && Parts.LIGHT_PARTS.contains(id))
                || (type == com.tacz.guns.api.item.attachment.AttachmentType.SCOPE
                        && Parts.poweredSight(id));
        if (powered) {
            e.getToolTip().add(net.minecraft.network.chat.Component
                    .m_237115_("tooltip.gunlight_bridge.needs_battery"));
        }
        } catch (Throwable ignored) {
        }
    }

    private static net.minecraft.client.KeyMapping laserKey() {
        if (!laserKeySearched) {
            laserKeySearched = true;
            for (net.minecraft.client.KeyMapping km : net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92059_) {
                // If several mappings share the key, the last one found wins.
                if ("key.taczadditions.toggle_laser".equals(km.m_90860_())) {
                    laserKey = km;
                }
            }
        }
        return laserKey;
    }
}
