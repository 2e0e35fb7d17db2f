package io.zenvelin.gunlightbridge;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.joml.Matrix4f;

/**
 * Samples the final camera roll each frame from the camera-angles event, so
 * light rendering can turn its matrix with the view.
 */
public final class LeanRoll {
    /** Camera roll in degrees, sampled this frame; 0 when not rolled. */
    public static volatile float rollDeg = 0f;

    private LeanRoll() {}

    static void register() {
        // Lowest priority, and cancelled events are still received, so it samples the roll after
        // every other listener has adjusted it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true,
                net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles.class,
                LeanRoll::onAngles);
    }

    /**
     * Rotates the matrix about Z by the sampled roll, in place. With roll 0 the
     * matrix is returned unchanged.
     */
    public static Matrix4f withRoll(Matrix4f m) {
        float roll = rollDeg;
        // rotateZ changes m itself and returns it. The event gives degrees, which are converted to
        // radians here.
        return roll == 0f ? m : m.rotateZ((float) Math.toRadians(roll));
    }

    private static void onAngles(
            net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles e) {
        // Written once per frame; volatile so other threads see the latest value.
        rollDeg = e.getRoll();
    }
}
