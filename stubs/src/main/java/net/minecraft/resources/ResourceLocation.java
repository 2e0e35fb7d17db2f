// Stand-in for Minecraft's namespaced id; it prints as namespace:path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Parses "namespace:path". */
    public ResourceLocation(String id) {
        this(id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
