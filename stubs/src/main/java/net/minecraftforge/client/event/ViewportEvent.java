// Stand-in for Forge's viewport events: the camera angles of the frame being drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeCameraAngles extends ViewportEvent {
        private final float roll;

        public ComputeCameraAngles(float roll) {
            this.roll = roll;
        }

        /** Degrees. */
        public float getRoll() {
            return roll;
        }
    }
}
