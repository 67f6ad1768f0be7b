// Stand-in for the game's Enchantment: the items it fits and the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    final Set<String> exclusive;
    private final Predicate<Item> supported;

    public Enchantment(Predicate<Item> supported, Set<String> exclusive) {
        this.supported = supported;
        this.exclusive = exclusive;
    }

    public boolean canEnchant(ItemStack stack) {
        return supported.test(stack.getItem());
    }
}
