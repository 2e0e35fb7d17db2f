// Stand-in for the places an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIRST_PERSON_RIGHT_HAND, THIRD_PERSON_RIGHT_HAND;

    /** Whether this is the player's own first-person view. */
    public boolean m_269069_() {
        return this == FIRST_PERSON_RIGHT_HAND;
    }
}
