/*
 * Drives the client-side key and tooltip listeners through the shared Host setup. Each test puts a
 * gun in the local player's slot 0 and presses keys by holding a KeyMapping down for one client
 * tick and releasing it on the next. It then checks the chat translation keys and sounds recorded
 * on the shared player and level. Tooltip checks post an ItemTooltipEvent on the Forge bus and
 * look for the needs-battery key among the lines.
 */
package io.zenvelin.gunlightbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J3 grip toggle, J4 laser notice and J5 tooltip: the client's key and tooltip listeners. */
class ClientTest {
    /**
     * The sound each grip toggle is expected to leave in the client level's sound list, compared
     * there with assertEquals.
     */
    private static final SoundEvent CLICK = new SoundEvent(new ResourceLocation("taczadditions", "laserclick"));

    @BeforeEach
    void setUp() {
        // Host's player and level are static and shared by every test class, so recordings left
        // from earlier tests would shift the expected lists.
        Host.PLAYER.messages.clear();
        Host.MC.f_91073_.sounds.clear();
    }

    @Test
    void gripKeyFlipsTheLocalFlagWhenTheServerLacksTheChannel() {
        // With no gunlight_bridge channel announced, the grip key works on the local
        // GunLightState.gripEnabled flag instead of sending anything to the server.
        Host.connect(false);
        hold(Host.gun(null, "suffuse:grip_flashlight", null));
        // The starting value is read rather than assumed, because the static flag keeps whatever
        // earlier tests left in it; two presses must bring it back.
        boolean before = GunLightState.gripEnabled;
        Host.press(Host.GRIP_KEY);
        assertEquals(!before, GunLightState.gripEnabled);
        Host.press(Host.GRIP_KEY);
        assertEquals(before, GunLightState.gripEnabled);
        assertEquals(List.of("message.gunlight_bridge.grip_off", "message.gunlight_bridge.grip_on"),
                Host.keys(Host.PLAYER.messages));
        // One click per press, so two presses give exactly two.
        assertEquals(List.of(CLICK, CLICK), Host.MC.f_91073_.sounds);
    }

    @Test
    void gripKeyFlipsGripOffOnTheServersGunWhenTheServerHasTheChannelUnlessThereIsNoPower() {
        Host.connect(true);
        ItemStack serverGun = Host.gun(null, "suffuse:grip_flashlight", null);
        // The server's stack is a separate object from the client's, so only a change made on the
        // server side can flip GRIP_OFF here.
        Host.SERVER_PLAYER.m_150109_().items[0] = serverGun;
        // An unpowered client gun makes the press answer no_power, and the server's GRIP_OFF stays
        // false.
        hold(Host.unpowered(Host.gun(null, "suffuse:grip_flashlight", null)));
        Host.press(Host.GRIP_KEY);
        assertFalse(serverGun.m_41783_().m_128471_(Net.GRIP_OFF));

        hold(Host.gun(null, "suffuse:grip_flashlight", null));
        Host.press(Host.GRIP_KEY);
        assertTrue(serverGun.m_41783_().m_128471_(Net.GRIP_OFF));
        assertEquals(List.of("message.gunlight_bridge.no_power", "message.gunlight_bridge.grip_off"),
                Host.keys(Host.PLAYER.messages));
    }

    @Test
    void laserKeyShowsNoPowerOncePerPressOnlyWithALaser() {
        // Holding the key down across two ticks and then pressing again must give two messages:
        // one per press, not one per tick.
        hold(Host.unpowered(Host.gun("tacz:laser_nightstick", null, null)));
        Host.LASER_KEY.setDown(true);
        Host.clientTick();
        Host.clientTick();
        Host.LASER_KEY.setDown(false);
        Host.clientTick();
        Host.press(Host.LASER_KEY);
        assertEquals(2, Host.PLAYER.messages.size());

        // A gun with a grip light but no laser adds no message, so the list still ends with the
        // two no_power keys from the laser presses.
        hold(Host.unpowered(Host.gun(null, "suffuse:grip_flashlight", null)));
        Host.press(Host.LASER_KEY);
        assertEquals(List.of("message.gunlight_bridge.no_power", "message.gunlight_bridge.no_power"),
                Host.keys(Host.PLAYER.messages));
    }

    @Test
    void needsBatteryLineOnlyOnPoweredAttachmentsWhileTheGateIsOn() {
        Config.REQUIRE_BATTERY.set(true);
        assertTrue(needsBattery(AttachmentType.LASER, "tacz:laser_compact"));
        assertTrue(needsBattery(AttachmentType.GRIP, "suffuse:grip_flashlight"));
        // sight_t1 counts as powered, while the vertical grip and the ACOG scope do not.
        assertTrue(needsBattery(AttachmentType.SCOPE, "tacz:sight_t1"));
        assertFalse(needsBattery(AttachmentType.GRIP, "tacz:grip_vertical"));
        assertFalse(needsBattery(AttachmentType.SCOPE, "tacz:scope_acog"));
        Config.REQUIRE_BATTERY.set(false);
        assertFalse(needsBattery(AttachmentType.LASER, "tacz:laser_compact"));
    }

    /**
     * Collects the tooltip lines the bus listeners add for a loose attachment stack of this type
     * and id. It reads their translation keys through Host.keys, which casts each line to
     * MutableComponent.
     */
    private static boolean needsBattery(AttachmentType type, String id) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(Host.attachment(type, id), lines));
        return Host.keys(lines).contains("tooltip.gunlight_bridge.needs_battery");
    }

    /**
     * Slot 0 is what the tests treat as the held item.
     */
    private static void hold(ItemStack gun) {
        Host.PLAYER.m_150109_().items[0] = gun;
    }
}
