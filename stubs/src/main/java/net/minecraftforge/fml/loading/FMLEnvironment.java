// Stand-in for Forge's launch environment: the physical side the host started.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
