// Stand-in for the client options: every registered key mapping.
package net.minecraft.client;

public class Options {
    public KeyMapping[] f_92059_ = new KeyMapping[0];
}
