// Stand-in for a TaCZ gun item; its attachments live in the stack's tag.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

public class GunItem extends Item implements IGun {
}
