/*
 * Exercises the server tick through Host's shared server player. setUp turns the battery gate on
 * with a one-second interval and 2 FE per part, adds two charm curio slots, and clears recorded
 * messages and sounds. Each test then holds a gun in slot 0, puts batteries in the charm slots and
 * runs blocks of server ticks. The checks cover config and key registration, draining order,
 * NoPower, splitting stacked batteries out of a charm slot, which sights count as powered, and
 * clearing NoPower when the gate is off.
 */
package io.zenvelin.gunlightbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.keerdm.flashlightmod.item.BatteryItem;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** J1 load and J2 battery: the server tick, through the mod as the host loaded it. */
class ServerTest {
    private final ServerPlayer player = Host.SERVER_PLAYER;
    private IDynamicStackHandler charm;

    @BeforeEach
    void setUp() {
        Config.REQUIRE_BATTERY.set(true);
        Config.INTERVAL_SECONDS.set(1);
        Config.ENERGY_PER_PART.set(2);
        charm = CuriosApi.addSlots(player, "charm", 2);
        player.messages.clear();
        player.sounds.clear();
    }

    @Test
    void loadingRegistersTheCommonConfigAndTheGripKey() {
        // The mod's SPEC must be the one registered as the COMMON config.
        assertSame(Config.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));
        assertNotNull(Host.GRIP_KEY);
    }

    @Test
    void poweredPartsDrainBatteriesInSlotOrderAndNoPowerFollowsTheCharge() {
        ItemStack gun = hold(Host.gun("tacz:laser_nightstick", "suffuse:grip_flashlight", null));
        ItemStack first = Host.battery(1, 3);
        ItemStack second = Host.battery(1, 6);
        charm.setStackInSlot(0, first);
        charm.setStackInSlot(1, second);

        // Two parts x 2 FE a second: the second battery makes up what the first lacks.
        Host.serverTicks(20);
        // One interval drains 4 FE. The first battery gives its 3 and the second gives the missing
        // 1, so it drops from 6 to 5.
        assertEquals(List.of(0, 5), List.of(BatteryItem.getEnergyStored(first), BatteryItem.getEnergyStored(second)));
        assertFalse(Parts.noPower(gun.m_41783_()));

        // Four more intervals would need 16 FE but only 5 remain. The second battery empties,
        // NoPower is set, and battery_dead is sent once with its sound.
        Host.serverTicks(80);
        assertEquals(0, BatteryItem.getEnergyStored(second));
        assertTrue(Parts.noPower(gun.m_41783_()));
        assertEquals(List.of("message.gunlight_bridge.battery_dead"), Host.keys(player.messages));
        assertEquals(List.of(new SoundEvent(new ResourceLocation("flashlightmod", "battery_dead"))), player.sounds);

        BatteryItem.receiveEnergyDirect(second, 10);
        // Ten ticks, half an interval, are enough after the recharge for NoPower to clear.
        Host.serverTicks(10);
        assertFalse(Parts.noPower(gun.m_41783_()));
    }

    @Test
    void stackedBatteriesLeaveOneInTheSlotAndTheRestGoToTheInventoryOrTheGround() {
        hold(Host.gun("tacz:laser_nightstick", null, null));
        // A stack of 3 is cut to one in the charm slot. The other 2 go to inventory slot 1, the
        // first free slot after the gun.
        charm.setStackInSlot(0, Host.battery(3, 50));
        Host.serverTicks(10);
        assertEquals(1, charm.getStackInSlot(0).m_41613_());
        assertEquals(2, player.m_150109_().items[1].m_41613_());

        // Slots 1 to 35 are filled so the inventory has no room; the extra battery has to be
        // dropped.
        java.util.Arrays.fill(player.m_150109_().items, 1, 36, Host.battery(1, 0));
        charm.setStackInSlot(0, Host.battery(2, 50));
        Host.serverTicks(10);
        assertEquals(1, charm.getStackInSlot(0).m_41613_());
        assertEquals(1, player.dropped.get(player.dropped.size() - 1).stack.m_41613_());
        // Emptying slots 1 to 35 again keeps the full inventory from reaching later tests on the
        // shared player.
        java.util.Arrays.fill(player.m_150109_().items, 1, 36, ItemStack.EMPTY);
    }

    @Test
    void onlyListedSightsCountAsPoweredParts() {
        charm.setStackInSlot(0, Host.battery(1, 100));
        hold(Host.gun(null, "tacz:grip_vertical", "tacz:sight_t1"));
        Host.serverTicks(20);
        // One interval at 2 FE: sight_t1 counts as one part and the vertical grip as none, so 100
        // becomes 98.
        assertEquals(98, BatteryItem.getEnergyStored(charm.getStackInSlot(0)));

        hold(Host.gun(null, "tacz:grip_vertical", "tacz:scope_acog"));
        Host.serverTicks(20);
        // acog is not listed, so nothing is drawn and the charge stays at 98.
        assertEquals(98, BatteryItem.getEnergyStored(charm.getStackInSlot(0)));
    }

    @Test
    void withTheGateOffAStaleNoPowerIsCleared() {
        Config.REQUIRE_BATTERY.set(false);
        ItemStack gun = hold(Host.unpowered(Host.gun("tacz:laser_nightstick", null, null)));
        // With the gate off, the tick clears a NoPower left on the gun.
        Host.serverTicks(10);
        assertFalse(Parts.noPower(gun.m_41783_()));
    }

    private ItemStack hold(ItemStack gun) {
        player.m_150109_().items[0] = gun;
        return gun;
    }
}
