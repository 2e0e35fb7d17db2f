// Stand-in for the flashlight mod's light builder: who holds a lit flashlight and where each light points.
package com.keerdm.flashlightmod.client.render;

import com.keerdm.flashlightmod.config.FlashlightConfig;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class FlashlightLightDataManager {
    public static boolean isFlashlightInHand(Player player) {
        return player.m_21205_().m_41720_() instanceof FlashlightItem;
    }

    /** Another player's light from their eyes along their look, in camera space; null when they have none. */
    public static ActiveFlashlight buildOtherPlayerLight(UUID playerId, Vec3 camera, Matrix4f view, float partialTick) {
        Player p = Minecraft.m_91087_().f_91073_.m_46003_(playerId);
        if (p == null || !lit(p)) return null;
        Vec3 pos = p.m_20318_(partialTick);
        return light(new Vec3(pos.f_82479_ - camera.f_82479_, pos.f_82480_ + p.m_20192_() - camera.f_82480_,
                pos.f_82481_ - camera.f_82481_), p.m_20252_(partialTick), false, playerId);
    }

    /** The local player's light from the camera, its direction in camera space; null when they have none. */
    public static ActiveFlashlight buildLocalPlayerLight(float partialTick, Matrix4f view, Matrix4f projection) {
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null || !lit(p)) return null;
        Vec3 look = p.m_20252_(partialTick);
        Vector3f dir = fovCorrectedDirection(
                new Vector3f((float) look.f_82479_, (float) look.f_82480_, (float) look.f_82481_), view, projection);
        return light(new Vec3(0, 0, 0), new Vec3(dir.x, dir.y, dir.z), true, p.m_20148_());
    }

    /** The direction turned into camera space; the stand-in draws with one FOV, so the projection changes nothing. */
    public static Vector3f fovCorrectedDirection(Vector3f dir, Matrix4f view, Matrix4f projection) {
        return view.transformDirection(new Vector3f(dir)).normalize();
    }

    private static boolean lit(Player p) {
        return FlashlightToggleHandler.isFlashlightOn(p.m_20148_()) && isFlashlightInHand(p);
    }

    private static ActiveFlashlight light(Vec3 pos, Vec3 dir, boolean local, UUID playerId) {
        return new ActiveFlashlight(pos, dir, (float) Math.cos(Math.toRadians(FlashlightConfig.CONE_HALF_ANGLE_DEG.get())),
                FlashlightConfig.BEAM_RANGE.get().floatValue(), local, FlashlightArmBlendManager.getIntensityFadeIn(playerId));
    }
}
