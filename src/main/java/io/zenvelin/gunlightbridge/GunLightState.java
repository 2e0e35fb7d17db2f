package io.zenvelin.gunlightbridge;

import com.tacz.guns.api.item.IGun;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side logic: which attachment parts of a held gun are lit, and the
 * intensity the light overlays scale by.
 *
 * A laser part lights when TACZ has it toggled on in the gun's tag; the grip
 * flashlight follows the GRIP_OFF tag or, without the server channel, the
 * local flag. The NoPower tag, kept in sync with the battery by
 * BatteryServer, turns all parts off.
 */
public final class GunLightState {
    /**
     * Fallback state only, used when the server has no channel. The grip light starts on.
     */
    public static volatile boolean gripEnabled = true;

    private GunLightState() {}

    // One-shot diagnostic: the first failure here is logged in full.
    private static final org.apache.logging.log4j.Logger LOG =
            org.apache.logging.log4j.LogManager.getLogger("gunlight_bridge");
    /**
     * Shared by every method here, so only the very first failure of any of them is logged.
     */
    private static boolean errLogged = false;
    private static void err(Throwable t) {
        if (!errLogged) {
            errLogged = true;
            LOG.error("GunLightState error (logged once)", t);
        }
    }

    /** Resolve a player by UUID on the client. Null when not found. */
    public static Player find(UUID playerId) {
        if (playerId == null) return null;
        Minecraft mc = Minecraft.m_91087_();
        Player self = mc.f_91074_;
        // The local player is matched first. Others are looked up in the client world, which is
        // null before joining.
        if (self != null && playerId.equals(self.m_20148_())) return self;
        return mc.f_91073_ == null ? null : mc.f_91073_.m_46003_(playerId);
    }

    /**
     * Whether the connected server has this mod's channel. Cached against the
     * connection object, so repeated calls cost one compare.
     */
    private static Object sharesConn;
    private static boolean sharesValue;

    public static boolean serverShares() {
        try {
            // No packet listener means no connection.
            net.minecraft.client.multiplayer.ClientPacketListener listener =
                    Minecraft.m_91087_().m_91403_();
            if (listener == null) return false;
            net.minecraft.network.Connection conn = listener.m_104910_();
            // Compared by identity. A reconnect brings a new connection object and a fresh query.
            if (conn != sharesConn) {
                sharesConn = conn;
                sharesValue = Net.CHANNEL.isRemotePresent(conn);
            }
            return sharesValue;
        } catch (Throwable t) {
            // Any failure counts as no channel, which falls back to the local flag.
            return false;
        }
    }

    public static boolean isActive(UUID playerId) {
        try {
            Player p = find(playerId);
            if (p == null) return false;
            return holdsLitGun(p);
        } catch (Throwable t) {
            err(t);
            return false;
        }
    }

    /** Whether the held item currently emits any light. */
    public static boolean holdsLitGun(Player p) {
        return lightCount(p) > 0;
    }

    /**
     * How many of the held gun's light parts are currently lit (0, 1 or 2: laser
     * slot and grip). A part counts when toggled on and the gun isn't out of
     * power. Never throws.
     */
    public static int lightCount(Player p) {
        try {
            ItemStack stack = p.m_21205_();
            if (stack == null || !(stack.m_41720_() instanceof IGun)) return 0;
            CompoundTag gunTag = stack.m_41783_();
            // No tag, or a battery-powered gun with no charge: no light at all.
            if (gunTag == null || Parts.noPower(gunTag)) {
                return 0;
            }
            int n = 0;
            // The laser needs both a light-part id and TACZ's on-toggle.
            if (Parts.LIGHT_PARTS.contains(Parts.attachmentId(gunTag, "AttachmentLASER")) && Parts.laserOn(gunTag)) {
                n++;
            }
            if (Parts.LIGHT_PARTS.contains(Parts.attachmentId(gunTag, "AttachmentGRIP"))
                    && gripOn(p, gunTag)) {
                n++;
            }
            return n;
        } catch (Throwable t) {
            err(t);
            return 0;
        }
    }

    /**
     * Whether the grip flashlight is on. For the local player on a server
     * without this mod's channel it is the local flag; otherwise it is on
     * unless the gun's tag carries GRIP_OFF.
     */
    public static boolean gripOn(Player p, CompoundTag gunTag) {
        // Parsed as (local player && no channel) ? flag : tag. Other players always follow the tag
        // and show on while it lacks GRIP_OFF.
        return p == Minecraft.m_91087_().f_91074_ && !serverShares()
                ? gripEnabled
                : !gunTag.m_128471_(Net.GRIP_OFF);
    }

    /**
     * Intensity multiplier for the light overlays. Returns 1 for zero or one lit
     * part (or an unknown player) and 2.5 for two.
     */
    public static float intensity(UUID playerId) {
        try {
            Player p = find(playerId);
            if (p == null) return 1f;
            int n = lightCount(p);
            // lightCount is at most 2: 0 or 1 gives 1.0, and 2 gives 1.0 + 1.5 = 2.5.
            return n > 1 ? 1.0f + 1.5f * (n - 1) : 1.0f;
        } catch (Throwable t) {
            err(t);
            return 1f;
        }
    }

}
