// Stand-in for the flashlight mod's bloom pass: the matrix it hands its shader.
package com.keerdm.flashlightmod.client.render;

import org.joml.Matrix4f;

public class FlashlightBloomRenderer {
    /** The bloom's view matrix: the camera's view turned by its pitch. */
    public static Matrix4f dispatch(Matrix4f view, float pitchRad) {
        return new Matrix4f(view).rotateX(pitchRad);
    }
}
