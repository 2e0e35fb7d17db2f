// Stand-in for the flashlight mod's config: the beam's cone and range.
package com.keerdm.flashlightmod.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class FlashlightConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue CONE_HALF_ANGLE_DEG =
            BUILDER.defineInRange("coneHalfAngleDeg", 20.0, 1.0, 80.0);
    public static final ForgeConfigSpec.DoubleValue BEAM_RANGE =
            BUILDER.defineInRange("beamRange", 32.0, 1.0, 256.0);
}
