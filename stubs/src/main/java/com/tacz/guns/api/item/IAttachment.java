// Stand-in for TaCZ's attachment item interface: an attachment's id and slot type.
package com.tacz.guns.api.item;

import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IAttachment {
    /** The stack's item as an attachment, or null when it is none. */
    static IAttachment getIAttachmentOrNull(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IAttachment a ? a : null;
    }

    ResourceLocation getAttachmentId(ItemStack stack);

    AttachmentType getType(ItemStack stack);
}
