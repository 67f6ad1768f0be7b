// Stand-in for the game's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    public static boolean canStoreEnchantments(ItemStack stack) {
        return stack.getItem().enchantable;
    }

    public static boolean isEnchantmentCompatible(Collection<Holder<Enchantment>> current, Holder<Enchantment> candidate) {
        // Exclusions compare paths only here; the game checks full holder sets.
        return current.stream().allMatch(other -> !other.equals(candidate)
                && !other.value().exclusive.contains(candidate.key().identifier().path())
                && !candidate.value().exclusive.contains(other.key().identifier().path()));
    }
}
