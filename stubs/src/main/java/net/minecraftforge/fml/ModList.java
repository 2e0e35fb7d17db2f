// Stand-in for Forge's list of loaded mods.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    /** Ids of the mods the host loaded. */
    public final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}
