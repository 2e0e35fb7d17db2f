package io.zenvelin.gunlightbridge;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;

/** TaCZ attachment lookups on gun NBT — no TaCZ imports, just NBT. */
public final class Parts {
    /** Grip / laser attachment ids that count as a light source. */
    public static final Set<String> LIGHT_PARTS = Set.of(
            "suffuse:grip_flashlight",
            "atea:grip_sf900a",
            "atea:grip_sigurd",
            "sfms:laser_eos",
            "ts:wf501b",
            "ts:wmx200",
            "tacz:laser_nightstick");

    /** NBT flag marking a gun as unpowered. */
    public static final String NO_POWER = "gunlight_bridge:NoPower";

    private Parts() {}

    /** Attachment id in a slot — "" if the slot or its tag is missing. */
    public static String attachmentId(CompoundTag root, String slot) {
        // A null root and a missing slot both give "", so callers can treat empty as "no
        // attachment" without null checks.
        if (root == null || !root.m_128441_(slot)) return "";
        CompoundTag wrapper = root.m_128469_(slot);
        if (!wrapper.m_128441_("tag")) return "";
        return wrapper.m_128469_("tag").m_128461_("AttachmentId");
    }

    /** TaCZ Additions laser is off only if it has been explicitly toggled off. */
    public static boolean laserOn(CompoundTag root) {
        // A missing key counts as on. Only a stored false turns the laser off.
        return !root.m_128441_("taczadditions:LaserEnabled")
                || root.m_128471_("taczadditions:LaserEnabled");
    }

    /**
     * The cache is keyed on the identity of the config list. The set is rebuilt only when the
     * config hands back a different list object.
     */
    private static List<? extends String> sightList;
    private static Set<String> sightSet = Set.of();

    /**
     * Exact-id membership in the configured powered sights; false on a
     * malformed config.
     */
    public static boolean poweredSight(String id) {
        // A null or empty id never matches, even if the configured list holds "".
        if (id == null || id.isEmpty()) return false;
        try {
            List<? extends String> list = Config.POWERED_SIGHTS.get();
            if (list != sightList) {
                sightList = list;
                sightSet = Set.copyOf(list);
            }
            return sightSet.contains(id);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean noPower(CompoundTag gunTag) {
        return gunTag != null && gunTag.m_128471_(NO_POWER);
    }

    /** 0..3 — how many powered attachments on this gun are currently active. */
    public static int poweredParts(CompoundTag gunTag) {
        if (gunTag == null) return 0;
        int n = 0;
        // Any non-empty laser id counts. A grip counts only if it is in LIGHT_PARTS and not
        // flagged GripOff.
        if (!attachmentId(gunTag, "AttachmentLASER").isEmpty() && laserOn(gunTag)) n++;
        if (LIGHT_PARTS.contains(attachmentId(gunTag, "AttachmentGRIP"))
                && !gunTag.m_128471_(Net.GRIP_OFF)) n++;
        // A scope counts only when its exact id is a configured powered sight.
        if (poweredSight(attachmentId(gunTag, "AttachmentSCOPE"))) n++;
        return n;
    }
}
