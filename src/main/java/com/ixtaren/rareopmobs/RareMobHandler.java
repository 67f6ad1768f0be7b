/*
 * Gives a random share of server-side hostile spawns extra power: each rare mob gets one to three
 * potion effects and, on a second roll, extra gear with enchantments. The spawn handler runs the
 * chance checks and then passes the mob to the potion and gear routines. Those routines draw
 * levels from a shared exponential sampler and pick items from config weight maps or fixed lists.
 * All limits, blacklists and chances come from cached values on Config, which must be loaded first
 * or nothing happens.
 */
package com.ixtaren.rareopmobs;

import com.ixtaren.rareopmobs.common.Constants;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

import org.slf4j.Logger;

@EventBusSubscriber(modid = Constants.MODID)
public class RareMobHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shuffled per mob, so the listed order carries no weight; the first slot after shuffling is
     * always equipped, and each of the other five passes an independent roll.
     */
    private static final List<EquipmentSlot> GEAR_SLOTS = List.of(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    /**
     * Main-hand pool for monsters that are neither skeletons, strays nor non-drowned zombies.
     */
    private static final List<Item> WEAPONS = List.of(Items.DIAMOND_SWORD, Items.IRON_SWORD, Items.BOW, Items.CROSSBOW);

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        // Only server-side Monster spawns qualify; the instanceof pattern binds the mob for the
        // calls below.
        if (event.getLevel().isClientSide() || !(event.getLevel() instanceof ServerLevel) || !(event.getEntity() instanceof Monster mob)) return;
        if (!Config.isConfigLoaded) return; 
        
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        // The cache is the rare chance: at 0.05, any roll above 0.05 exits, so about 5% of spawns
        // continue.
        if (rand.nextDouble() > Config.RARE_MOB_SPAWN_CHANCE_CACHE) return; 

        // Every rare mob gets potion effects; gear is a separate roll that only rare mobs reach,
        // so the gear share of all spawns is the product of both chances.
        applyRarePotionEffects(mob);
        
        if (rand.nextDouble() < Config.RARE_MOB_ENCHANT_CHANCE_CACHE) {
            applyRareGearAndEnchantments(mob);
        }
    }

    private static void applyRareGearAndEnchantments(LivingEntity entity) {
        try {
            ThreadLocalRandom rand = ThreadLocalRandom.current();
            List<EquipmentSlot> availableSlots = new ArrayList<>(GEAR_SLOTS);
            Collections.shuffle(availableSlots, rand);

            List<EquipmentSlot> chosenSlots = new ArrayList<>();
            // The first shuffled slot is always picked, so chosenSlots is never empty.
            chosenSlots.add(availableSlots.get(0));
            
            for (int i = 1; i < availableSlots.size(); i++) {
                if (rand.nextDouble() < Config.RARE_MOB_ADDITIONAL_GEAR_CHANCE_CACHE) {
                    chosenSlots.add(availableSlots.get(i));
                }
            }

            boolean enchantApplied = false;
            for (EquipmentSlot slot : chosenSlots) {
                ItemStack stack = entity.getItemBySlot(slot);
                // Existing gear is kept and only enchanted; an empty slot is filled, though the
                // offhand or an armor slot with no weighted match may stay empty.
                if (stack.isEmpty()) {
                    stack = getRandomGearForSlot(slot, entity);
                    if (!stack.isEmpty()) entity.setItemSlot(slot, stack);
                }

                if (!stack.isEmpty() && EnchantmentHelper.canStoreEnchantments(stack)) {
                    ItemStack finalStack = stack;
                    ItemEnchantments current = finalStack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
                    List<Holder<Enchantment>> currentHolders = new ArrayList<>();
                    current.entrySet().forEach(entry -> currentHolders.add(entry.getKey()));

                    // Candidates drop blacklisted ids, then (unless incompatible enchants are
                    // allowed) ones the item cannot take, and always ones that clash with
                    // enchantments already on it.
                    List<Holder<Enchantment>> possible = entity.level().registryAccess()
                            .lookupOrThrow(Registries.ENCHANTMENT).listElements()
                            .filter(h -> h.unwrapKey().map(k -> !Config.MOB_ENCHANTMENT_BLACKLIST_CACHE.contains(k.identifier().toString())).orElse(true))
                            .filter(h -> Config.ALLOW_INCOMPATIBLE_ENCHANTS_CACHE || h.value().canEnchant(finalStack))
                            .filter(h -> EnchantmentHelper.isEnchantmentCompatible(currentHolders, h)).collect(Collectors.toList());

                    boolean canApply = false;
                    if (!possible.isEmpty()) {
                        // The first enchantable slot is enchanted whenever it has a candidate;
                        // later slots each get one only on a coin flip.
                        if (!enchantApplied || rand.nextBoolean()) canApply = true;
                    }

                    if (canApply) {
                        // applyEnchantment always returns true, so once set this flag stays set.
                        enchantApplied = applyEnchantment(entity, slot, finalStack, current, pickRandom(possible));
                    }
                }
            }

            // Fallback: if no enchantment was applied, enchant the item in the first chosen slot
            // without the compatibility filter against its existing enchantments.
            if (!enchantApplied && !chosenSlots.isEmpty()) {
                // Runs only when no slot got an enchantment; because the current set is passed as
                // empty, the written component holds just the picked enchantment, without any the
                // item had.
                EquipmentSlot slot = chosenSlots.get(0);
                ItemStack stack = entity.getItemBySlot(slot);
                if (!stack.isEmpty() && EnchantmentHelper.canStoreEnchantments(stack)) {
                    List<Holder<Enchantment>> possible = entity.level().registryAccess()
                            .lookupOrThrow(Registries.ENCHANTMENT).listElements()
                            .filter(h -> h.unwrapKey().map(k -> !Config.MOB_ENCHANTMENT_BLACKLIST_CACHE.contains(k.identifier().toString())).orElse(true))
                            .filter(h -> Config.ALLOW_INCOMPATIBLE_ENCHANTS_CACHE || h.value().canEnchant(stack))
                            .collect(Collectors.toList());

                    if (!possible.isEmpty()) {
                        applyEnchantment(entity, slot, stack, ItemEnchantments.EMPTY, pickRandom(possible));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure leaves the mob with whatever was applied before it and is logged with
            // the entity type instead of breaking the spawn.
            LOGGER.error("Failed to apply rare gear/enchants to {}: {}", entity.getType(), e.toString());
        }
    }

    private static boolean applyEnchantment(LivingEntity entity, EquipmentSlot slot, ItemStack stack, ItemEnchantments current, Holder<Enchantment> ench) {
        String key = ench.unwrapKey().map(k -> k.identifier().toString()).orElse("unknown");
        // Per-enchantment cap from config, keyed by the registry id string; unlisted ids use the
        // global maximum.
        int maxLevel = Config.MOB_ENCHANTMENT_LEVEL_BLACKLIST_CACHE.getOrDefault(key, Constants.MAX_ENCHANT_LEVEL);
        int level = Math.min(calculateExponentialLevel(maxLevel), maxLevel);
        
        // Copies the existing enchantments so set adds the new one, or replaces its level if it is
        // already present.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(current);
        mutable.set(ench, level);
        stack.set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
        // The slot is set again so the stack carrying the new component is the one the entity
        // holds.
        entity.setItemSlot(slot, stack);
        return true;
    }

    private static ItemStack getRandomGearForSlot(EquipmentSlot slot, LivingEntity entity) {
        ThreadLocalRandom rand = ThreadLocalRandom.current();
        // Half of offhand draws give a shield; the other half leave the slot empty.
        if (slot == EquipmentSlot.OFFHAND) return rand.nextBoolean() ? new ItemStack(Items.SHIELD) : ItemStack.EMPTY;
        if (slot == EquipmentSlot.MAINHAND) {
            boolean isSkeleton = entity instanceof Skeleton || entity instanceof Stray;
            // Drowned is excluded here, so it falls through to the general weapon pool.
            boolean isZombie = entity instanceof Zombie && !(entity instanceof Drowned);
            if (isSkeleton) return new ItemStack(Items.BOW);
            if (isZombie) return new ItemStack(rand.nextBoolean() ? Items.DIAMOND_SWORD : Items.IRON_SWORD);
            return new ItemStack(pickRandom(WEAPONS));
        }
        // Head, chest, legs and feet come from the configured weighted pool.
        return pickWeightedArmor(slot, entity);
    }

    /**
     * Builds the pool of configured armor ids that resolve to a real item this entity would wear
     * in the target slot, then picks one by weight; returns an empty stack when none qualify.
     */
    private static ItemStack pickWeightedArmor(EquipmentSlot targetSlot, LivingEntity entity) {
        ServerLevel level = (ServerLevel) entity.level();
        HolderLookup<Item> lookup = level.holderLookup(Registries.ITEM);
        Map<Identifier, Integer> slotWeights = new HashMap<>();
        for (var e : Config.ARMOR_WEIGHT_MAP_CACHE.entrySet()) {
            Identifier id = e.getKey();
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
            Item item = lookup.get(key).map(Holder::value).orElse(null);
            if (item == null || item == Items.AIR) continue;
            ItemStack stack = new ItemStack(item);
            // The slot is asked of the entity, so a configured item only counts for the slot this
            // mob would put it in.
            if (entity.getEquipmentSlotForItem(stack) != targetSlot) continue;
            slotWeights.put(id, e.getValue());
        }
        Identifier chosen = pickWeighted(slotWeights);
        if (chosen == null) return ItemStack.EMPTY;
        ResourceKey<Item> chosenKey = ResourceKey.create(Registries.ITEM, chosen);
        Item chosenItem = lookup.get(chosenKey).map(Holder::value).orElse(Items.AIR);
        return chosenItem == Items.AIR ? ItemStack.EMPTY : new ItemStack(chosenItem);
    }

    private static void applyRarePotionEffects(LivingEntity entity) {
        try {
            ThreadLocalRandom rand = ThreadLocalRandom.current();
            List<Holder<MobEffect>> effects = BuiltInRegistries.MOB_EFFECT.listElements()
                    .filter(h -> h.unwrapKey().map(k -> !Config.MOB_POTION_BLACKLIST_CACHE.contains(k.identifier().toString())).orElse(true))
                    .collect(Collectors.toList());
            if (effects.isEmpty()) return;
            // The upper bound is exclusive, so this gives one to three effects, or fewer if the
            // filtered list is shorter.
            int count = rand.nextInt(1, 4);
            Collections.shuffle(effects, rand);
            // Shuffling and then taking a prefix gives distinct effects.
            List<Holder<MobEffect>> chosen = effects.subList(0, Math.min(count, effects.size()));
            for (Holder<MobEffect> holder : chosen) {
                String key = holder.unwrapKey().map(k -> k.identifier().toString()).orElse("unknown");
                int maxAmp = Config.MOB_POTION_STRENGTH_BLACKLIST_MAP.getOrDefault(key, Constants.MAX_POTION_AMPLIFIER);
                // Amplifier 0 is level I, so a sampled 1 already means level II; the min keeps it
                // within the configured cap.
                int amp = Math.min(calculateExponentialLevel(maxAmp), maxAmp);
                // Instant effects apply once, so one tick suffices; others last 6000 ticks, which
                // is five minutes at 20 ticks per second.
                int duration = holder.value().isInstantaneous() ? 1 : 6000;
                entity.addEffect(new MobEffectInstance(holder, duration, amp));
            }
        } catch (Exception e) { LOGGER.error("Failed to apply rare potion effects to {}: {}", entity.getType(), e.toString()); }
    }

    private static int calculateExponentialLevel(int maxLevel) {
        // Caps of one or below short-circuit to 1 and skip the draw.
        if (maxLevel <= 1) return 1;
        double rand = ThreadLocalRandom.current().nextDouble();
        // Inverse-transform sample of an exponential distribution, floor(-ln(1-u)/decay), so each
        // level is e^-decay times as likely as the one below. With a decay of 1.0 and u = 0.8,
        // -ln(0.2) ≈ 1.61, which floors to 1 and gives level 2. Using 1-u keeps the log argument
        // in (0,1], since nextDouble never returns 1.
        int level = (int) Math.floor(-Math.log(1.0 - rand) / Constants.EXPONENTIAL_DECAY);
        return Math.min(level + 1, maxLevel);
    }

    private static <T> T pickWeighted(Map<T, Integer> weightMap) {
        if (weightMap.isEmpty()) return null;
        int totalWeight = 0;
        for (int w : weightMap.values()) totalWeight += w;
        // Returns null on an empty map or a non-positive total, which callers treat as no pick.
        if (totalWeight <= 0) return null;
        // Cumulative-weight roll: with weights a=3 and b=1 in iteration order, rolls 0–2 go
        // negative at a and pick it, while roll 3 reaches 0 at a and −1 at b. Order follows map
        // iteration, but each key's chance is its weight over the total.
        int roll = ThreadLocalRandom.current().nextInt(totalWeight);
        for (Map.Entry<T, Integer> entry : weightMap.entrySet()) {
            roll -= entry.getValue();
            if (roll < 0) return entry.getKey();
        }
        return weightMap.entrySet().iterator().next().getKey();
    }

    private static <T> T pickRandom(List<T> list) {
        // Callers must pass a non-empty list, because nextInt(0) throws.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }
}
