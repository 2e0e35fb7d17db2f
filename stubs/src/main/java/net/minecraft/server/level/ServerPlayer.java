// Stand-in for a player on the server: it also keeps the sounds played to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<SoundEvent> sounds = new ArrayList<>();

    public ServerPlayer(UUID id) {
        super(id);
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}
