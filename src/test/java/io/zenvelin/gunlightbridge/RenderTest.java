/*
 * Checks how the mod changes the flashlight mod's and TaCZ's client render calls. A roll posted
 * with ViewportEvent.ComputeCameraAngles turns the lighting, bloom and dust matrices and the local
 * light direction. A held gun with a laser or grip light counts as a lit flashlight, and its light
 * is built from the holder's eyes. NoPower hides a listed sight's reticle, and hides the laser
 * beam in first person or inside the attachment render. Draws are counted on BedrockPart.draws,
 * and PowerFlag.unpowered is checked to be false again after renders.
 */
package io.zenvelin.gunlightbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.client.render.FlashlightArmBlendManager;
import com.keerdm.flashlightmod.client.render.FlashlightBloomRenderer;
import com.keerdm.flashlightmod.client.render.FlashlightDustRenderer;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.client.render.FlashlightRenderManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.model.functional.BeamRenderer;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** J6-J9: the flashlight mod's and TaCZ's render calls, with the mod's mixins woven in by the agent. */
class RenderTest {
    /**
     * FIRST and THIRD are the two views compared: a beam drawn by BeamRenderer is hidden only in
     * FIRST, while a listed sight's reticle is hidden in both views when the gun is unpowered.
     */
    private static final ItemDisplayContext FIRST = ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    private static final ItemDisplayContext THIRD = ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;

    @Test
    void cameraRollTurnsTheLightMatricesAndTheLocalLightDirection() {
        Host.PLAYER.m_150109_().items[0] = Host.gun("tacz:laser_nightstick", null, null);
        // In this setup, yaw -90 puts the look along +x.
        Host.PLAYER.yRot = -90f; // looking along +x
        roll(90f);
        // The roll comes first as a z turn; each renderer then applies its own rotateX by the
        // pitch. So all four results equal identity turned by 90 degrees about z, then 0.5 radians
        // about x.
        Matrix4f rolled = new Matrix4f().rotateZ((float) Math.toRadians(90)).rotateX(0.5f);
        assertEquals(rolled, FlashlightRenderManager.dispatchLightingPass(new Matrix4f(), 0.5f));
        assertEquals(rolled, FlashlightBloomRenderer.dispatch(new Matrix4f(), 0.5f));
        assertEquals(rolled, FlashlightDustRenderer.draw(new Matrix4f(), 0.5f));
        assertEquals(rolled, FlashlightDustRenderer.drawBloomExtract(new Matrix4f(), 0.5f));
        // With roll 90, the look along +x comes out as -y in camera space.
        assertVec(0, -1, 0, localLightDirection());

        // Resetting the roll leaves only the pitch turn and the plain +x look. It also keeps later
        // tests free of the static roll.
        roll(0f);
        assertEquals(new Matrix4f().rotateX(0.5f), FlashlightRenderManager.dispatchLightingPass(new Matrix4f(), 0.5f));
        assertVec(1, 0, 0, localLightDirection());
        // Yaw is static on the shared player, so it is reset for later tests.
        Host.PLAYER.yRot = 0f;
    }

    @Test
    void litGunCountsAsAFlashlightWithOneOrTwoPartsIntensity() {
        // The other player is added to the client level so that lookups by UUID find them. They
        // hold a gun with only a laser.
        Player other = otherPlayer(Host.gun("tacz:laser_nightstick", null, null));
        UUID id = other.m_20148_();
        assertTrue(FlashlightLightDataManager.isFlashlightInHand(other));
        assertTrue(FlashlightToggleHandler.isFlashlightOn(id));
        assertEquals(1f, FlashlightArmBlendManager.getIntensityFadeIn(id));

        other.m_150109_().items[0] = Host.gun("tacz:laser_nightstick", "suffuse:grip_flashlight", null);
        // With laser and grip light together the intensity is 2.5, against 1 for a single part.
        assertEquals(2.5f, FlashlightArmBlendManager.getIntensityFadeIn(id));

        // Marking the held gun unpowered stops it counting as a flashlight, and the intensity
        // falls back to 1.
        Host.unpowered(other.m_21205_());
        assertFalse(FlashlightLightDataManager.isFlashlightInHand(other));
        assertFalse(FlashlightToggleHandler.isFlashlightOn(id));
        assertEquals(1f, FlashlightArmBlendManager.getIntensityFadeIn(id));
    }

    @Test
    void otherPlayersGunLightShinesFromTheirEyesAlongTheirLook() {
        Player other = otherPlayer(Host.gun("tacz:laser_nightstick", null, null));
        // The camera sits at (0, 64, 0), so the eye point is (10, 1.62, 10) relative to it. The
        // offsets then give x 10 - 0.25 = 9.75 and z 10 + 0.9 = 10.9.
        other.x = 10;
        other.y = 64;
        other.z = 10;
        ActiveFlashlight light = FlashlightLightDataManager.buildOtherPlayerLight(
                other.m_20148_(), new Vec3(0, 64, 0), new Matrix4f(), 0f);
        // Yaw 0 looks along +z; right is -x and up is +y: 0.9 ahead, 0.25 right, 0.3 down from the eyes.
        assertVec(9.75, 1.62 - 0.3, 10.9, light.position());
        assertVec(0, 0, 1, light.direction());
        // The expected cone is 20 degrees to each side, reach 32.
        assertEquals((float) Math.cos(Math.toRadians(20)), light.cosHalfAngle(), 1e-6);
        assertEquals(32f, light.range());

        // Without power no light is built at all.
        Host.unpowered(other.m_21205_());
        assertNull(FlashlightLightDataManager.buildOtherPlayerLight(other.m_20148_(), new Vec3(0, 64, 0),
                new Matrix4f(), 0f));
    }

    @Test
    void withoutPowerAPoweredSightLosesItsReticleAndTheLaserBeamIsNotDrawn() {
        Host.PLAYER.m_150109_().items[0] =
                Host.unpowered(Host.gun("tacz:laser_nightstick", null, "tacz:sight_t1"));
        BedrockPart lens = new BedrockPart("lens");
        BedrockPart dot = new BedrockPart("dot");
        BedrockPart bareDot = new BedrockPart("dot");
        // In third person the lens is drawn but the reticle is not, since the stack passed is the
        // player's unpowered gun.
        sight(List.of(lens), dot)
                .render(scope("tacz:sight_t1"), Host.PLAYER.m_21205_(), new PoseStack(), THIRD, null, 0, 0);
        // In first person this reticle stays hidden even though the stack passed is a fresh
        // powered gun, while the player's held gun is unpowered.
        sight(List.of(), bareDot)
                .render(scope("tacz:sight_t1"), Host.gun(null, null, null), new PoseStack(), FIRST, null, 0, 0);
        assertEquals(List.of(1, 0, 0), List.of(lens.draws, dot.draws, bareDot.draws));

        BedrockPart beam = new BedrockPart("beam");
        // The beam is not drawn in first person while the held gun is unpowered.
        BeamRenderer.renderLaserBeam(Host.PLAYER.m_21205_(), new PoseStack(), FIRST, List.of(beam));
        assertEquals(0, beam.draws);
        // The flag is set only for the duration of a render, so it must be false again afterwards.
        assertFalse(PowerFlag.unpowered);
    }

    @Test
    void unlistedSightsPoweredGunsAndOtherViewsDrawEverything() {
        Host.PLAYER.m_150109_().items[0] = Host.unpowered(Host.gun("tacz:laser_nightstick", null, null));
        BedrockPart unlisted = new BedrockPart("dot");
        BedrockPart powered = new BedrockPart("dot");
        // acog is not a listed sight, so its reticle is drawn in first person even with the held
        // gun unpowered.
        sight(List.of(), unlisted)
                .render(scope("tacz:scope_acog"), Host.PLAYER.m_21205_(), new PoseStack(), FIRST, null, 0, 0);
        // A listed sight on a powered gun in third person draws its reticle.
        sight(List.of(), powered)
                .render(scope("tacz:sight_t1"), Host.gun(null, null, null), new PoseStack(), THIRD, null, 0, 0);
        BedrockPart beam = new BedrockPart("beam");
        // In third person the beam is drawn even though the held gun is unpowered.
        BeamRenderer.renderLaserBeam(Host.PLAYER.m_21205_(), new PoseStack(), THIRD, List.of(beam));
        assertEquals(List.of(1, 1, 1), List.of(unlisted.draws, powered.draws, beam.draws));
    }

    @Test
    void aLaserDrawnInsideTheAttachmentRenderLosesItsBeamOnlyWithoutPower() {
        ItemStack laser = Host.attachment(AttachmentType.LASER, "tacz:laser_nightstick");
        BedrockPart dark = new BedrockPart("beam");
        // The third list holds the laser's beam parts. Passing an unpowered gun hides the beam
        // even in third person, unlike BeamRenderer.
        new BedrockAttachmentModel(List.of(), List.of(), List.of(dark)).render(laser,
                Host.unpowered(Host.gun("tacz:laser_nightstick", null, null)), new PoseStack(), THIRD, null, 0, 0);
        assertFalse(PowerFlag.unpowered);
        BedrockPart lit = new BedrockPart("beam");
        new BedrockAttachmentModel(List.of(), List.of(), List.of(lit)).render(laser,
                Host.gun("tacz:laser_nightstick", null, null), new PoseStack(), THIRD, null, 0, 0);
        assertFalse(PowerFlag.unpowered);
        assertEquals(List.of(0, 1), List.of(dark.draws, lit.draws));
    }

    /**
     * The lens path and the reticle path share one root. An empty lens list gives a model with no
     * lens path at all.
     */
    private static BedrockAttachmentModel sight(List<BedrockPart> lens, BedrockPart dot) {
        BedrockPart root = new BedrockPart("root");
        return new BedrockAttachmentModel(lens.isEmpty() ? List.of() : List.of(List.of(root, lens.get(0))),
                List.of(List.of(root, dot)));
    }

    private static ItemStack scope(String id) {
        return Host.attachment(AttachmentType.SCOPE, id);
    }

    /**
     * The player is added to the shared client level and never removed, so that level's player
     * list grows across tests.
     */
    private static Player otherPlayer(ItemStack gun) {
        Player other = new Player(UUID.randomUUID());
        other.m_150109_().items[0] = gun;
        Host.MC.f_91073_.players.add(other);
        return other;
    }

    private static void roll(float degrees) {
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(degrees));
    }

    /**
     * The view and projection are identity matrices, so any turn in the direction comes from the
     * mod's roll handling.
     */
    private static Vec3 localLightDirection() {
        return FlashlightLightDataManager.buildLocalPlayerLight(0f, new Matrix4f(), new Matrix4f()).direction();
    }

    /**
     * Compares each component with a 1e-5 tolerance, enough for float rounding from the matrix
     * math.
     */
    private static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, 1e-5);
        assertEquals(y, v.f_82480_, 1e-5);
        assertEquals(z, v.f_82481_, 1e-5);
    }
}
