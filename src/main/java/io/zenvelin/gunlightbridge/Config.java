/*
 * Declares the mod's common config, all under a "battery" section, and builds it into one spec in
 * a single static block. GunLightBridge registers the spec; BatteryServer reads the values each
 * check to decide whether to gate power, where the battery sits, how much to drain and how often.
 * ClientInit reads the gate flag to decide whether to show the "needs battery" tooltip. Every
 * field is assigned once here, before SPEC is built.
 */
package io.zenvelin.gunlightbridge;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config: the battery-powered gun parts toggle and its settings.
 * Default false so nothing changes until it is turned on.
 */
public final class Config {
    /**
     * Built last, after every value is defined, so the spec holds all five entries.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_BATTERY;
    public static final ForgeConfigSpec.ConfigValue<String> SLOT;
    /**
     * BatteryServer drains active parts times this value every interval: two powered parts at the
     * default 1 take 2 FE. At 0, batteries never empty.
     */
    public static final ForgeConfigSpec.IntValue ENERGY_PER_PART;
    /**
     * BatteryServer turns this into ticks by multiplying by 20 (the default 5 gives 100). Its
     * checks run only on ticks divisible by 10, and any whole number of seconds times 20 is a
     * multiple of 10, so a drain tick always lands on a check.
     */
    public static final ForgeConfigSpec.IntValue INTERVAL_SECONDS;
    /**
     * The validator accepts only String entries. An empty list is allowed and means no sight draws
     * power or loses its reticle.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> POWERED_SIGHTS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Every key defined until the pop below goes under the "battery" section, so the pop has
        // to come before build.
        b.push("battery");
        REQUIRE_BATTERY = b.comment(
                "If true, gun lasers, flashlights and scope/sight reticles need a charged Flashier Flashlights battery",
                "in the Curios slot below. Needs this mod and Curios on the server.")
                .define("requireBattery", false);
        // Passed as the Curios slot id. An id the player doesn't have yields no batteries, so with
        // the gate on the held gun counts as unpowered.
        SLOT = b.comment("Curios slot identifier that holds the battery (default: charm).")
                .define("slot", "charm");
        ENERGY_PER_PART = b.comment(
                "Energy (FE) taken per powered part every interval.",
                "Powered parts: laser-slot attachment that is switched on, grip flashlight that is switched on, a scope/sight listed in poweredSights.")
                .defineInRange("energyPerPart", 1, 0, 1000000);
        INTERVAL_SECONDS = b.comment("Seconds between energy draws.")
                .defineInRange("intervalSeconds", 5, 1, 3600);
        POWERED_SIGHTS = b.comment(
                "Scopes/sights whose reticle needs a battery (red dots, holographic and reflex sights).",
                "Only these use energy and lose their reticle when the battery is empty.",
                "Magnified scopes with an etched reticle (ACOG, Elcan, LPVO...) are not listed and keep working.")
                .defineListAllowEmpty(List.of("poweredSights"),
                        () -> List.of(
                                "asos:sight_eotech_eflx", "asos:sight_eotech_eflx_scorpion",
                                "asos:sight_eotech_hhs1", "asos:sight_eotech_hhs1_nozoom",
                                "asos:sight_eotech_hhs5_ogl_ftc", "asos:sight_eotech_hhs5_ogl_ftc_nozoom",
                                "asos:sight_eotech_hhs8", "asos:sight_eotech_hhs8_nozoom",
                                "asos:sight_okp7", "asos:sight_zs_cpt",
                                "bluearchive:scope_miyako",
                                "bluearchivejp:eoh_holo",
                                "bluearchivejp:fox_dot", "bluearchivejp:fox_holo_bk", "bluearchivejp:fox_holo_tan",
                                "bluearchivejp:haruka_sight", "bluearchivejp:noa45_sight", "bluearchivejp:rb224_rmr",
                                "bluearchivejp:saori_sight",
                                "ccrp:sight_gbrs_ogl_viper", "ccrp:sight_romeo_8t",
                                "classicr:sight_red_dot",
                                "gucci_attachments:sight_hco", "gucci_attachments:sight_olight_red_dot",
                                "lradd:sight_holosun_reddot", "lradd:sight_romeo1",
                                "maxstuff:sight_rmr_dot_raised", "maxstuff:sight_sro_dot_raised",
                                "mk16:1p87", "mk16:553", "mk16:phone",
                                "sfms:gbrs_108_x2", "sfms:gbrs_exp3_x2", "sfms:sight_ets108",
                                "suffuse:scope_compm4", "suffuse:scope_romeo4t", "suffuse:scope_vzor3",
                                "suffuse:sight_cobra_ekp_818",
                                "tacz:sight_552",
                                "tacz:sight_acro_pistol", "tacz:sight_acro_rifle", "tacz:sight_coyote",
                                "tacz:sight_deltapoint_pistol", "tacz:sight_deltapoint_rifle",
                                "tacz:sight_exp3",
                                "tacz:sight_fastfire_pistol", "tacz:sight_fastfire_rifle",
                                "tacz:sight_pk06_pistol", "tacz:sight_pk06_rifle",
                                "tacz:sight_rmr_dot", "tacz:sight_sro_dot", "tacz:sight_srs_02",
                                "tacz:sight_t1", "tacz:sight_t2", "tacz:sight_uh1",
                                "ts:gvs5_scope", "ts:soflam_scope", "ts:xm25_scope"),
                        o -> o instanceof String);
        b.pop();
        SPEC = b.build();
    }

    private Config() {}
}
