// Stand-in for the game's Items: the weapons the mod hands out and the armour of its default weights.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    public static final HolderLookup<Item> REGISTRY = new HolderLookup<>();
    public static final Item AIR = register("air", EquipmentSlot.MAINHAND, false);
    public static final Item DIAMOND_SWORD = register("diamond_sword", EquipmentSlot.MAINHAND, true);
    public static final Item IRON_SWORD = register("iron_sword", EquipmentSlot.MAINHAND, true);
    public static final Item BOW = register("bow", EquipmentSlot.MAINHAND, true);
    public static final Item CROSSBOW = register("crossbow", EquipmentSlot.MAINHAND, true);
    public static final Item SHIELD = register("shield", EquipmentSlot.OFFHAND, true);
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", EquipmentSlot.HEAD, false);
    public static final Item TURTLE_HELMET = register("turtle_helmet", EquipmentSlot.HEAD, true);

    static {
        for (String material : List.of("leather", "chainmail", "iron", "golden", "diamond", "netherite")) {
            register(material + "_helmet", EquipmentSlot.HEAD, true);
            register(material + "_chestplate", EquipmentSlot.CHEST, true);
            register(material + "_leggings", EquipmentSlot.LEGS, true);
            register(material + "_boots", EquipmentSlot.FEET, true);
        }
    }

    private static Item register(String id, EquipmentSlot slot, boolean enchantable) {
        return REGISTRY.register(id, new Item(id, slot, enchantable));
    }
}
