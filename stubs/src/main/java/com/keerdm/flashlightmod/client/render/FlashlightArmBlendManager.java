// Stand-in for the flashlight mod's arm blend: the fade of a player's light after a toggle.
package com.keerdm.flashlightmod.client.render;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlashlightArmBlendManager {
    /** Fade-in progress (0..1) of players whose light is fading; the stand-in's host starts no fades. */
    private static Map<UUID, Float> states = new HashMap<>();

    /** Full intensity once no fade is running. */
    public static float getIntensityFadeIn(UUID playerId) {
        Float fade = states.get(playerId);
        return fade == null ? 1f : fade;
    }
}
