// Stand-in for the loader's FinalizeSpawnEvent, posted when a mob spawns.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * Extends Event directly here, unlike NeoForge, where this event extends MobSpawnEvent and holds a
 * Mob.
 */
public class FinalizeSpawnEvent extends Event {
    private final LivingEntity entity;

    public FinalizeSpawnEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Level getLevel() {
        return entity.level();
    }
}
