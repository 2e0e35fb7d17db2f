package io.zenvelin.gunlightbridge;

/**
 * "The light source in hand is unpowered".
 *
 * <p>Set by {@link io.zenvelin.gunlightbridge.mixin.AttachmentPowerMixin} at HEAD
 * of TaCZ's BedrockAttachmentModel.render and cleared at its RETURN, so it holds for
 * everything rendered inside; read by BeamMixin and the reticle checks. Render-thread
 * only, so a plain static is sufficient.
 */
public final class PowerFlag {
    /**
     * Each HEAD overwrites this, so no value carries over from an earlier attachment render.
     */
    public static boolean unpowered = false;

    private PowerFlag() {}
}
