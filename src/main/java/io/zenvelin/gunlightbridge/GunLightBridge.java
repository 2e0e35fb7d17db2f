package io.zenvelin.gunlightbridge;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("gunlight_bridge")
public class GunLightBridge {
    public GunLightBridge() {
        // Common config is loaded on each side separately. The server's values drive the battery
        // tick, and the client's values drive tooltips.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        // Register the packet channel on both sides: the client checks whether
        // the server has it to decide how the grip toggle works.
        Net.register();
        // The battery tick needs Curios and Flashier Flashlights; the keybind,
        // tooltip and camera roll handlers are registered on the client only.
        if (net.minecraftforge.fml.ModList.get().isLoaded("curios")
                && net.minecraftforge.fml.ModList.get().isLoaded("flashlightmod")) {
            BatteryServer.register();
        }
        // Only on the client, so a dedicated server never loads the client-only handlers.
        if (net.minecraftforge.fml.loading.FMLEnvironment.dist == net.minecraftforge.api.distmarker.Dist.CLIENT) {
            ClientInit.register(net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
                    .get().getModEventBus());
        }
    }
}
