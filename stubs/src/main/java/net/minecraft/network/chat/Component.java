// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    /** The text the player sees. */
    String getString();
}
