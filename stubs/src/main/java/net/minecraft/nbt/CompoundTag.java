// Stand-in for Minecraft's NBT compound: named values; a missing key reads as "", false, 0 or an empty compound.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** A compound not stored under the key reads as a new empty one, which is not stored. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag value) {
        values.put(key, value);
    }

    public void m_128473_(String key) {
        values.remove(key);
    }

    /** Deep copy. */
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
        return copy;
    }
}
