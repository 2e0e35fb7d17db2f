// Stand-in for a TaCZ attachment item of one slot type; the attachment's id is the stack's AttachmentId tag.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.attachment.AttachmentType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AttachmentItem extends Item implements IAttachment {
    private final AttachmentType type;

    public AttachmentItem(AttachmentType type) {
        this.type = type;
    }

    @Override
    public ResourceLocation getAttachmentId(ItemStack stack) {
        return new ResourceLocation(stack.m_41784_().m_128461_("AttachmentId"));
    }

    @Override
    public AttachmentType getType(ItemStack stack) {
        return type;
    }
}
