// Stand-in for Mojang's input constants: the kind of key a mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
