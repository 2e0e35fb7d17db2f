// Stand-in for Minecraft's key mapping: held state and the clicks not yet consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
    }

    /** The host's keyboard: pressing sets the key down and adds one click; releasing sets it up. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String m_90860_() {
        return name;
    }
}
