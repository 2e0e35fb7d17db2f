/*
 * Runs a walkthrough that puts one gun with a laser, a grip light and sight_t1 on both players,
 * and a 7 FE battery in a one-slot charm. It steps the server in one-second blocks and prints the
 * charge and NoPower after each. Next it presses both keys with the battery flat, recharges it,
 * and presses grip again. It then prints both players' messages and sounds, a sight tooltip, and
 * what a camera roll does to the lighting pass. frame() prints the flashlight state and counts the
 * drawn sight and beam parts before and after the battery runs out.
 */
package io.zenvelin.gunlightbridge;

import com.keerdm.flashlightmod.client.render.FlashlightArmBlendManager;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.client.render.FlashlightRenderManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.BatteryItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.model.functional.BeamRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Plays the game around the mod for a while, loaded by {@link Host}: one player with a TaCZ gun (laser, grip light,
 * powered red dot) and one battery in the charm slot, with requireBattery on. Everything printed is the mod's doing.
 */
public final class Example {
    public static void main(String[] args) {
        // With the gate on and a one-second interval, each 20-tick block in the loop below covers
        // one drain.
        Config.REQUIRE_BATTERY.set(true);
        Config.INTERVAL_SECONDS.set(1);
        // The host syncs the held item to the client, so both sides hold this stack.
        ItemStack gun = Host.gun("tacz:laser_nightstick", "suffuse:grip_flashlight", "tacz:sight_t1");
        // The same stack object sits on both players, so NoPower written by the server tick is
        // what the client key handlers and renderers read.
        Host.SERVER_PLAYER.m_150109_().items[0] = gun;
        Host.PLAYER.m_150109_().items[0] = gun;
        IDynamicStackHandler charm = CuriosApi.addSlots(Host.SERVER_PLAYER, "charm", 1);
        ItemStack battery = Host.battery(1, 7);
        charm.setStackInSlot(0, battery);

        frame("powered");
        // Each pass runs 20 server ticks, one second at Minecraft's tick rate, and prints the
        // charge and NoPower read back from the stack.
        for (int second = 1; second <= 4; second++) {
            Host.serverTicks(20);
            System.out.printf("server %ds: battery %d FE, NoPower %s%n", second, BatteryItem.getEnergyStored(battery),
                    Parts.noPower(gun.m_41783_()));
        }
        show("server player sees", Host.SERVER_PLAYER.messages);
        System.out.println("server player hears " + Host.SERVER_PLAYER.sounds);
        frame("battery empty");
        // These presses see whatever NoPower the server tick left on the shared gun.
        Host.press(Host.GRIP_KEY);
        Host.press(Host.LASER_KEY);

        // The charge is added straight to the battery. The ten ticks that follow give the server
        // tick its chance to clear NoPower before the next press.
        BatteryItem.receiveEnergyDirect(battery, 100);
        Host.serverTicks(10);
        System.out.printf("battery charged: %d FE, NoPower %s%n", BatteryItem.getEnergyStored(battery),
                Parts.noPower(gun.m_41783_()));
        // This grip press comes after the recharge, and the GRIP_OFF it produces is read from the
        // shared stack.
        Host.press(Host.GRIP_KEY);
        System.out.println("GripOff on the gun: " + gun.m_41783_().m_128471_(Net.GRIP_OFF));
        show("client player sees", Host.PLAYER.messages);
        System.out.println("client hears " + Host.MC.f_91073_.sounds);

        // Gathers the lines that Forge bus listeners add for a loose sight_t1 attachment stack.
        List<Component> tooltip = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(
                new ItemTooltipEvent(Host.attachment(AttachmentType.SCOPE, "tacz:sight_t1"), tooltip));
        show("tooltip of tacz:sight_t1", tooltip);

        Host.PLAYER.yRot = -30f; // looking a little to the east of south
        // Posting the camera-angles event with roll 15 is what the lighting pass below picks up.
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(15f));
        // getEulerAnglesZYX yields radians, and z is the roll turned into degrees for printing.
        Vector3f angles = FlashlightRenderManager.dispatchLightingPass(new Matrix4f(), 0f)
                .getEulerAnglesZYX(new Vector3f());
        System.out.printf("camera roll 15: lighting pass turned %.1f deg, local light direction %s%n",
                Math.toDegrees(angles.z), FlashlightLightDataManager.buildLocalPlayerLight(0f, new Matrix4f(),
                        new Matrix4f()).direction());
    }

    /** One frame of the flashlight mod's and TaCZ's render calls for the player, seen by another player's client. */
    private static void frame(String title) {
        // The local player is viewed through its id, as another client would see it. Its position
        // sets the light's place relative to the camera at (0, 64, 0).
        UUID id = Host.ID;
        Player me = Host.PLAYER;
        me.x = 4;
        me.y = 64;
        System.out.printf("[%s] flashlight in hand %s, on %s, intensity %.1f%n", title,
                FlashlightLightDataManager.isFlashlightInHand(me), FlashlightToggleHandler.isFlashlightOn(id),
                FlashlightArmBlendManager.getIntensityFadeIn(id));
        System.out.println("[" + title + "] light seen by others: "
                + FlashlightLightDataManager.buildOtherPlayerLight(id, new Vec3(0, 64, 0), new Matrix4f(), 0f));
        // Each BedrockPart counts its own draws, so fresh parts per frame give counts for this
        // frame only.
        BedrockPart lens = new BedrockPart("lens");
        BedrockPart dot = new BedrockPart("dot");
        BedrockPart beam = new BedrockPart("beam");
        // The first list holds the lens path and the second the reticle path. Each inner list is a
        // chain of parts.
        new BedrockAttachmentModel(List.of(List.of(lens)), List.of(List.of(dot))).render(
                Host.attachment(AttachmentType.SCOPE, "tacz:sight_t1"), me.m_21205_(), new PoseStack(),
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, null, 0, 0);
        BeamRenderer.renderLaserBeam(me.m_21205_(), new PoseStack(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND,
                List.of(beam));
        System.out.printf("[%s] red dot: lens drawn %d, reticle drawn %d; laser beam drawn %d%n", title, lens.draws,
                dot.draws, beam.draws);
    }

    /**
     * Prints the resolved text of each line, not its key.
     */
    private static void show(String who, List<Component> lines) {
        System.out.println(who + ": " + lines.stream().map(Component::getString).toList());
    }
}
