/*
 * Builds the game once, in the static initializer that runs on first use. It marks the companion
 * mods loaded, sets the client dist, and constructs the mod. It registers key mappings through the
 * mod event bus and registers two sounds. Then it starts a server holding one ServerPlayer and a
 * client holding one LocalPlayer with the same UUID. The helpers build gun and attachment stacks
 * in TaCZ's NBT layout, mark guns unpowered, and make charged batteries. Others drive server
 * ticks, client ticks and key presses through the Forge event bus. None of this state is reset, so
 * callers clear recorded messages, sounds and inventories themselves.
 */
package io.zenvelin.gunlightbridge;

import com.keerdm.flashlightmod.item.BatteryItem;
import com.mojang.blaze3d.platform.InputConstants;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.GunItem;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The game's part, done once: loads the mod as Forge would (curios and flashlightmod loaded, client dist), registers
 * the other mods' sounds and TACZ Additions' laser key, starts a server and joins it with one player.
 */
final class Host {
    static final Minecraft MC = Minecraft.m_91087_();
    static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * Both players share this id, so a lookup by UUID on either side finds the matching player.
     */
    static final UUID ID = UUID.randomUUID();
    static final ServerPlayer SERVER_PLAYER = new ServerPlayer(ID);
    static final LocalPlayer PLAYER = new LocalPlayer(ID);
    static final KeyMapping LASER_KEY = new KeyMapping(
            "key.taczadditions.toggle_laser", InputConstants.Type.KEYSYM, 76, "key.categories.taczadditions");
    /**
     * Found by name after registration; it stays null if no mapping with the grip toggle name was
     * registered, which ServerTest checks.
     */
    static final KeyMapping GRIP_KEY;
    static final BatteryItem BATTERY = new BatteryItem();

    static {
        // These are set before the mod is constructed, so anything its constructor reads about
        // loaded mods or the dist already holds.
        ModList.get().loaded.addAll(List.of("tacz", "taczadditions", "curios", "flashlightmod"));
        FMLEnvironment.dist = Dist.CLIENT;
        new GunLightBridge();
        // The other mod's laser key is registered into the same event before it is posted, so it
        // lands in the same key list as whatever the mod's own listener adds.
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(MC.f_91066_);
        keys.register(LASER_KEY);
        FMLJavaModLoadingContext.get().getModEventBus().post(keys);
        // Picks the first mapping whose m_90860_ equals the grip toggle name, or null if there is
        // none.
        GRIP_KEY = java.util.Arrays.stream(MC.f_91066_.f_92059_)
                .filter(k -> k.m_90860_().equals("key.gunlight_bridge.grip_toggle")).findFirst().orElse(null);
        // Registers both ids in the sound registry so that sounds looked up by them resolve.
        for (String id : List.of("flashlightmod:battery_dead", "taczadditions:laserclick")) {
            ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), new SoundEvent(new ResourceLocation(id)));
        }
        // The server is started first, and only then is the player added to its list.
        ServerLifecycleHooks.handleServerAboutToStart(SERVER);
        SERVER.m_6846_().m_11314_().add(SERVER_PLAYER);
        // The client gets the local player and a fresh level holding it, so client-side lookups of
        // players go through this level.
        MC.f_91074_ = PLAYER;
        MC.f_91073_ = new ClientLevel();
        MC.f_91073_.players.add(PLAYER);
        // The client starts connected to a server that announces the mod's channel; ClientTest
        // switches this with connect(false).
        connect(true);
    }

    private Host() {}

    /** Joins the server again; one without this mod announces no channel of it. */
    static void connect(boolean serverHasMod) {
        // The connection is built from the set of announced channels: gunlight_bridge:main when
        // the server has the mod, otherwise an empty set.
        MC.connection = new ClientPacketListener(new Connection(
                serverHasMod ? Set.of(new ResourceLocation("gunlight_bridge", "main")) : Set.of()));
    }

    /** A TaCZ gun with these attachment ids (null: none), stored as TaCZ stores them. */
    static ItemStack gun(String laser, String grip, String scope) {
        ItemStack gun = new ItemStack(new GunItem(), 1);
        // One key per attachment type. A null id is skipped, so an absent attachment leaves no key
        // at all. For example, gun("tacz:laser_nightstick", null, null) writes only
        // AttachmentLASER as {tag:{AttachmentId:"tacz:laser_nightstick"}}.
        String[][] slots = {{"AttachmentLASER", laser}, {"AttachmentGRIP", grip}, {"AttachmentSCOPE", scope}};
        for (String[] slot : slots) {
            if (slot[1] == null) continue;
            CompoundTag stack = new CompoundTag();
            stack.m_128365_("tag", idTag(slot[1]));
            gun.m_41784_().m_128365_(slot[0], stack);
        }
        return gun;
    }

    /** A TaCZ attachment item stack of this slot type and id. */
    static ItemStack attachment(AttachmentType type, String id) {
        ItemStack stack = new ItemStack(new AttachmentItem(type), 1);
        // A loose attachment carries its id directly under AttachmentId, unlike the nested tag
        // form used inside a gun.
        stack.m_41784_().m_128359_("AttachmentId", id);
        return stack;
    }

    static CompoundTag idTag(String attachmentId) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("AttachmentId", attachmentId);
        return tag;
    }

    /** Marks the gun as the battery tick does when no charge is left. */
    static ItemStack unpowered(ItemStack gun) {
        // The stack is changed in place and the same one is returned, so the call can wrap
        // gun(...) inline or mark a stack already held.
        gun.m_41784_().m_128379_(Parts.NO_POWER, true);
        return gun;
    }

    static ItemStack battery(int count, int energy) {
        // Every battery stack shares the one BATTERY item; count sets how many are stacked and
        // energy is added through receiveEnergyDirect.
        ItemStack battery = new ItemStack(BATTERY, count);
        BatteryItem.receiveEnergyDirect(battery, energy);
        return battery;
    }

    /**
     * Each tick posts START and then END, so a listener on either phase runs once per tick.
     */
    static void serverTicks(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    static void clientTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * The key is down for one tick and up for the next. A handler therefore sees a single press,
     * and sees it released before any later press.
     */
    static void press(KeyMapping key) {
        key.setDown(true);
        clientTick();
        key.setDown(false);
        clientTick();
    }

    static List<String> keys(List<Component> messages) {
        // Reads each component's translation key. This cast fails for any line that is not a
        // MutableComponent.
        return messages.stream().map(c -> ((MutableComponent) c).key).toList();
    }
}
