// Stand-in for the game's enchantment registry, with a small set of the game's enchantments.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Enchantments {
    public static final HolderLookup<Enchantment> REGISTRY = new HolderLookup<>();

    static {
        Predicate<Item> any = item -> item.enchantable;
        Predicate<Item> sword = item -> item == Items.DIAMOND_SWORD || item == Items.IRON_SWORD;
        Predicate<Item> bow = item -> item == Items.BOW;
        Predicate<Item> crossbow = item -> item == Items.CROSSBOW;
        Predicate<Item> armor = any.and(item -> item.slot != EquipmentSlot.MAINHAND && item.slot != EquipmentSlot.OFFHAND);
        // Without bane of arthropods, sharpness and smite exclude only each other here.
        register("sharpness", sword, "smite");
        register("smite", sword, "sharpness");
        register("looting", sword);
        register("fire_aspect", sword);
        register("knockback", sword);
        register("power", bow);
        register("punch", bow);
        register("flame", bow);
        register("infinity", bow, "mending");
        register("multishot", crossbow);
        register("quick_charge", crossbow);
        register("protection", armor, "fire_protection");
        register("fire_protection", armor, "protection");
        register("respiration", armor.and(item -> item.slot == EquipmentSlot.HEAD));
        register("feather_falling", armor.and(item -> item.slot == EquipmentSlot.FEET));
        register("unbreaking", any);
        register("mending", any, "infinity");
    }

    /**
     * No maximum level is set here, unlike the game's definitions, such as sharpness 5 and
     * protection 4.
     */
    private static void register(String id, Predicate<Item> supported, String... exclusive) {
        REGISTRY.register(id, new Enchantment(supported, Set.of(exclusive)));
    }
}
