// Stand-in for the client world: the players in it and the sounds it played.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ClientLevel {
    public final List<Player> players = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public Player m_46003_(UUID id) {
        for (Player p : players) {
            if (p.m_20148_().equals(id)) return p;
        }
        return null;
    }

    /**
     * This stub only records the sound and ignores its position, volume and pitch; Minecraft's
     * client level plays the sound.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(sound);
    }
}
