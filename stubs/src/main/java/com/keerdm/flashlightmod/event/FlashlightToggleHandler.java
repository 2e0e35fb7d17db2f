// Stand-in for the flashlight mod's toggle handler: the players who switched their own flashlight on.
package com.keerdm.flashlightmod.event;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FlashlightToggleHandler {
    private static final Set<UUID> ON = new HashSet<>();

    public static boolean isFlashlightOn(UUID playerId) {
        return ON.contains(playerId);
    }
}
