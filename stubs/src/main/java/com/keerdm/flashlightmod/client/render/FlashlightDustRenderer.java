// Stand-in for the flashlight mod's dust renderer: the matrices its dust and bloom-extract passes hand their shaders.
package com.keerdm.flashlightmod.client.render;

import org.joml.Matrix4f;

public class FlashlightDustRenderer {
    /** The dust's view matrix: the camera's view turned by its pitch. */
    public static Matrix4f draw(Matrix4f view, float pitchRad) {
        return new Matrix4f(view).rotateX(pitchRad);
    }

    /** The same matrix for the dust's bloom extract. */
    public static Matrix4f drawBloomExtract(Matrix4f view, float pitchRad) {
        return new Matrix4f(view).rotateX(pitchRad);
    }
}
