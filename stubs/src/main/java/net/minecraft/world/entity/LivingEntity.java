// Stand-in for a living entity: id, position, view angles and the item in the main hand.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity {
    private final UUID id;
    public double x;
    public double y;
    public double z;
    /** Yaw and pitch in degrees; yaw 0 looks along +z, pitch 90 straight down. */
    public float yRot;
    public float xRot;
    public float eyeHeight = 1.62f;

    protected LivingEntity(UUID id) {
        this.id = id;
    }

    public abstract ItemStack m_21205_();

    public UUID m_20148_() {
        return id;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /** Position at the partial tick; the stand-in doesn't move between ticks. */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(x, y, z);
    }

    public float m_5675_(float partialTick) {
        return yRot;
    }

    public float m_5686_(float partialTick) {
        return xRot;
    }

    public float m_20192_() {
        return eyeHeight;
    }

    /** Unit look vector from yaw and pitch. */
    public Vec3 m_20252_(float partialTick) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
