// Stand-in for the flashlight mod's handheld flashlight item.
package com.keerdm.flashlightmod.item;

import net.minecraft.world.item.Item;

public class FlashlightItem extends Item {
}
