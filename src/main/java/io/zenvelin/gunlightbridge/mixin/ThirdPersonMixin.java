/*
 * Replaces buildOtherPlayerLight's result for players whom GunLightState marks active; all others
 * fall through to the mod's code. The emitter starts from the player's interpolated position plus
 * m_20192_ and is offset along a forward, right and up basis built from yaw and pitch. It is then
 * made camera-relative by subtracting the camera position. The cone and range come from the
 * flashlight mod's config.
 */
package io.zenvelin.gunlightbridge.mixin;

import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.config.FlashlightConfig;

import io.zenvelin.gunlightbridge.GunLightState;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Builds the light of another player with an active gun light: an emitter in front
 * of and beside their eyes, aimed along their look direction, in camera space.
 */
@Mixin(targets = "com.keerdm.flashlightmod.client.render.FlashlightLightDataManager", remap = false)
public abstract class ThirdPersonMixin {

    @Inject(method = "buildOtherPlayerLight", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gunlight$third(UUID playerId, Vec3 camera, Matrix4f view,
                                       float partialTick,
                                       CallbackInfoReturnable<ActiveFlashlight> cir) {
        try {
            // Returning without setting a value lets the original method run.
            if (!GunLightState.isActive(playerId)) return;
            Player player = GunLightState.find(playerId);
            if (player == null) return;
            Vec3 origin = player.m_20318_(partialTick);

            double yawRad = Math.toRadians(player.m_5675_(partialTick));
            double pitchRad = Math.toRadians(player.m_5686_(partialTick));
            double cosP = Math.cos(pitchRad);
            // Forward unit vector from yaw and pitch; for example, yaw 0 and pitch 0 give (0, 0,
            // 1).
            double fx = -Math.sin(yawRad) * cosP;
            double fy = -Math.sin(pitchRad);
            double fz = Math.cos(yawRad) * cosP;

            // Right = forward × Y; Up = right × forward.
            double rx = -fz;
            double rz = fx;
            // The horizontal length of the right vector equals cos pitch, which nears 0 when
            // looking straight up or down; 1.0 is used then to avoid dividing by zero.
            double rLen = Math.sqrt(rx * rx + rz * rz);
            if (rLen < 1.0E-6) rLen = 1.0;
            rx /= rLen;
            rz /= rLen;
            // Up = right × forward, with ry = 0, which drops the terms that would involve it.
            double ux = -rz * fy;
            double uy = rz * fx - rx * fz;
            double uz = rx * fy;

            // The emitter sits 0.9 ahead, 0.25 to the right and 0.3 down along up; the Y line has
            // no right term because ry is 0.
            double ex = origin.f_82479_ + fx * 0.9 + rx * 0.25 - ux * 0.3;
            double ey = origin.f_82480_ + player.m_20192_() + fy * 0.9 - uy * 0.3;
            double ez = origin.f_82481_ + fz * 0.9 + rz * 0.25 - uz * 0.3;
            Vec3 emitterCameraSpace = new Vec3(
                    ex - camera.f_82479_, ey - camera.f_82480_, ez - camera.f_82481_);
            // The look direction is a direction, not a position, so no camera offset is
            // subtracted.
            Vec3 lookCameraSpace = new Vec3(fx, fy, fz);

            // cosHalf is the cosine of the configured half-angle; for example, 30 degrees gives
            // about 0.866.
            float cosHalf = (float) Math.cos(Math.toRadians(FlashlightConfig.CONE_HALF_ANGLE_DEG.get()));
            float beamLength = FlashlightConfig.BEAM_RANGE.get().floatValue();
            cir.setReturnValue(new ActiveFlashlight(
                    emitterCameraSpace, lookCameraSpace, cosHalf, beamLength,
                    false, GunLightState.intensity(playerId)));
        } catch (Throwable ignored) {
        }
    }
}
