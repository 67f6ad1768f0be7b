// Stand-in for the game's Item: its id, the slot it is worn in, and whether it takes enchantments.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    public final EquipmentSlot slot;
    public final boolean enchantable;
    private final String id;

    public Item(String id, EquipmentSlot slot, boolean enchantable) {
        this.id = id;
        this.slot = slot;
        this.enchantable = enchantable;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
