package io.zenvelin.gunlightbridge;

import com.keerdm.flashlightmod.item.BatteryItem;
import com.tacz.guns.api.item.IGun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Server side of the battery gameplay: every 10 ticks it checks each online
 * player's held gun and, on a {@code intervalSeconds} beat, draws energy out of
 * the Flashier Flashlights batteries worn in the configured Curios slot.
 *
 * <p>Drain rule: {@code powered parts x energyPerPart} every interval, where a
 * powered part is a laser-slot attachment that is switched on, a grip flashlight
 * that is switched on, or a scope/sight in {@link Config#POWERED_SIGHTS}.
 * Sights not in that list need no battery and keep working. The NoPower flag is
 * kept in sync with the live battery charge: reinsert a charged battery and the
 * light and reticle come back straight away.
 */
final class BatteryServer {
    /**
     * Counts END-phase server ticks since load. The checks below run on multiples of 10, and draws
     * on multiples of drainEvery.
     */
    private static int tick = 0;
    /**
     * Only the first tick error is logged. Later ones are swallowed silently so the log isn't
     * flooded every half second.
     */
    private static boolean errLogged = false;
    // Last power state per player, so the "battery dead" notice fires only on the
    // transition from powered to dry, not on every check while dry.
    private static final Map<UUID, Boolean> LAST = new HashMap<>();
    /**
     * Looked up on first need and cached. While the sound is unregistered it stays null and is
     * looked up again on the next notice.
     */
    private static net.minecraft.sounds.SoundEvent deadSound;

    private BatteryServer() {}

    static void register() {
        MinecraftForge.EVENT_BUS.addListener(BatteryServer::onServerTick);
    }

    private static void onServerTick(TickEvent.ServerTickEvent e) {
        // Only the END phase counts, so each server tick advances the counter once.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        try {
        tick++;
        if (tick % 10 != 0) {
            return; // every 10 ticks (~0.5s)
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        boolean enabled = Config.REQUIRE_BATTERY.get();
        // intervalSeconds is at least 1, so drainEvery is at least 20 and never zero. It is always
        // a multiple of 20 and so of 10, so no draw tick is skipped by the 10-tick gate. Example:
        // 5 s gives 100, so checks run at ticks 10, 20, … and draws at 100, 200, ….
        int drainEvery = Config.INTERVAL_SECONDS.get() * 20;
        boolean drain = tick % drainEvery == 0;

        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            // The player's equipped batteries - only needed when power gating is on.
            List<ItemStack> bats = enabled
                    ? batteries(sp)
                    : List.of();

            // Powered held-gun parts drain the stored charge. Non-IGun = no parts = no-op.
            ItemStack gun = sp.m_21205_();
            if (gun != null && gun.m_41720_() instanceof IGun) {
                CompoundTag gunTag = gun.m_41783_();

                // With the gate off, the power-state map below is left untouched, so no
                // dead-battery notice can fire.
                if (!enabled) {
                    // Gate off: leave parts alone, only clear a stale flag if present.
                    if (Parts.noPower(gunTag)) {
                        gunTag.m_128473_(Parts.NO_POWER);
                    }
                    continue;
                }

                int active = Parts.poweredParts(gunTag);
                // Energy is taken only on draw ticks and only while some part is powered. The flag
                // sync below still runs on every check.
                if (drain && active > 0) {
                    // Example: laser on plus grip light on at the default 1 FE makes 2 FE every 5
                    // seconds.
                    drain(bats, active * Config.ENERGY_PER_PART.get());
                }
                // Keep the flag in sync with the live battery charge on every check:
                // any charge (a fresh reinserted battery) clears NoPower at once so the
                // light and reticle come back; an empty battery sets it.
                boolean powered = total(bats) > 0;
                // The flag disagrees with the charge only when these are equal. The tag is written
                // only then, never while already in sync.
                if (powered == Parts.noPower(gunTag)) {
                    if (powered) {
                        gunTag.m_128473_(Parts.NO_POWER);
                    } else {
                        gun.m_41784_().m_128379_(Parts.NO_POWER, true);
                    }
                }
                // Notify + sound when the battery just ran out under powered parts:
                // only if the previous check was powered or there was none yet.
                UUID id = sp.m_20148_();
                // Records the state even while no part is powered. A battery that empties with
                // everything off therefore gives no notice when a part is later switched on.
                Boolean prev = LAST.put(id, powered);
                // The previous value is null on the first check for a player, which counts as
                // powered.
                if (!powered && active > 0 && (prev == null || prev)) {
                    sp.m_5661_(net.minecraft.network.chat.Component
                            .m_237115_("message.gunlight_bridge.battery_dead"), true);
                    if (deadSound == null) {
                        deadSound = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS
                                .getValue(new net.minecraft.resources.ResourceLocation("flashlightmod", "battery_dead"));
                    }
                    if (deadSound != null) {
                        sp.m_6330_(deadSound,
                                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);
                    }
                }
            }
        }
        } catch (Throwable ex) {
            // Any failure in the tick skips the rest of that check for all players. It is reported
            // at most once per run.
            if (!errLogged) {
                errLogged = true;
                org.apache.logging.log4j.LogManager.getLogger("gunlight_bridge")
                        .error("battery tick error (logged once)", ex);
            }
        }
    }

    /**
     * The player's equipped batteries, in slot order. The stacks are returned as
     * live references so drains write straight through.
     */
    private static List<ItemStack> batteries(ServerPlayer sp) {
        // An empty slot is just skipped - nothing is ever inserted on the player's
        // behalf.
        final List<ItemStack> out = new ArrayList<>(1);
        CuriosApi.getCuriosInventory(sp).ifPresent(inv -> {
            // An unknown slot id finds no batteries. With the gate on, the total is then 0 and
            // every held gun gets NoPower.
            ICurioStacksHandler slot = inv.getStacksHandler(Config.SLOT.get()).orElse(null);
            if (slot == null) return;
            IDynamicStackHandler stacks = slot.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack st = stacks.getStackInSlot(i);
                if (st != null && st.m_41720_() instanceof BatteryItem) {
                    // A slot holds a single battery: if several are stacked there, the
                    // extras go into the player's inventory (or are dropped) and one stays.
                    if (st.m_41613_() > 1) {
                        ItemStack extra = st.m_41620_(st.m_41613_() - 1);
                        // The slot is set back to the one-battery stack before the extras are
                        // handed out.
                        stacks.setStackInSlot(i, st);
                        if (!sp.m_150109_().m_36054_(extra) || !extra.m_41619_()) {
                            sp.m_36176_(extra, false);
                        }
                    }
                    // The same stack objects the Curios handler holds, so drain() changes the worn
                    // battery itself.
                    out.add(st);
                }
            }
        });
        return out;
    }

    /**
     * An empty list sums to 0, so a gun with no worn battery counts as unpowered.
     */
    private static int total(List<ItemStack> bats) {
        int sum = 0;
        for (ItemStack b : bats) {
            sum += BatteryItem.getEnergyStored(b);
        }
        return sum;
    }

    /**
     * Takes energy in slot order. A later battery supplies only what the earlier ones couldn't.
     * Example: 3 FE needed with 2 FE in the first battery takes 2 from it and 1 from the next. Any
     * shortfall is simply not taken.
     */
    private static void drain(List<ItemStack> bats, int amount) {
        for (ItemStack b : bats) {
            if (amount <= 0) {
                return;
            }
            amount -= BatteryItem.extractEnergyDirect(b, amount);
        }
    }
}
