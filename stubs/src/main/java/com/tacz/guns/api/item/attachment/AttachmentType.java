// Stand-in for TaCZ's attachment slot types.
package com.tacz.guns.api.item.attachment;

public enum AttachmentType { SCOPE, GRIP, LASER }
