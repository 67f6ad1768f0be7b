// Stand-in for the game's Registries: the keys of the registries the mod looks up.
package net.minecraft.core.registries;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class Registries {
    public static final ResourceKey<HolderLookup<Item>> ITEM = new ResourceKey<>(Identifier.parse("item"));
    public static final ResourceKey<HolderLookup<Enchantment>> ENCHANTMENT = new ResourceKey<>(Identifier.parse("enchantment"));
}
