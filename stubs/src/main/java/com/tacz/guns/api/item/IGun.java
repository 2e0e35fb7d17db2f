// Stand-in for TaCZ's gun item interface: marks an item as a gun.
package com.tacz.guns.api.item;

public interface IGun {
}
