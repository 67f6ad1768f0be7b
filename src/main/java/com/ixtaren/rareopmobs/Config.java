/*
 * Declares the mod's configuration and keeps a fast-read copy of it in static fields. Every value
 * is defined in order on one shared builder, and SPEC is built after the last definition. List
 * entries are checked by the validators below as the spec reads them. When this mod's config loads
 * or reloads, loadConfig reads each spec value, copies the plain lists into immutable sets, parses
 * the "key=value" lists into unmodifiable maps, and swaps each volatile cache field for the new
 * object. It sets isConfigLoaded last.
 */
package com.ixtaren.rareopmobs;

import com.ixtaren.rareopmobs.common.Constants;
import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

@EventBusSubscriber(modid = Constants.MODID)
public class Config {

    /**
     * Used both for warnings about entries that parseKeyValueList drops and for the summary line
     * at the end of loadConfig.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static initializers run from top to bottom, so every define call on this builder must come
     * before SPEC is built. A definition placed below SPEC would not be part of the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --------------------------------------------------------------------- //
    //  Simple values
    // --------------------------------------------------------------------- //
    public static final ModConfigSpec.DoubleValue RARE_MOB_SPAWN_CHANCE =
            BUILDER.comment("Chance for a hostile mob to spawn as a rare variant (0.0 - 1.0)")
                    .defineInRange("rareMobSpawnChance", 0.05, 0.0, 1.0);

    public static final ModConfigSpec.DoubleValue RARE_MOB_ENCHANT_CHANCE =
            BUILDER.comment("Chance for rare mob to receive enchanted gear (0.0 - 1.0)")
                    .defineInRange("rareMobEnchantChance", 0.50, 0.0, 1.0);

    /**
     * defineInRange limits this value to 0.0 through 1.0, like the two chances above it.
     */
    public static final ModConfigSpec.DoubleValue RARE_MOB_ADDITIONAL_GEAR_CHANCE =
        BUILDER.comment("Chance to add each additional gear piece after the first (0.0-1.0)")
            .defineInRange("rareMobAdditionalGearChance", 0.5, 0.0, 1.0);

    // --------------------------------------------------------------------- //
    //  Armor list – one entry per line, format: "<registry_name>=<weight>"
    // --------------------------------------------------------------------- //
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ARMOR_WEIGHTS =
            BUILDER.comment(
                            "Weighted list of armor items that can be given to rare mobs.",
                            "Format:  \"<registry_name>=<weight>\"  (weight = integer >= 1)",
                            "Vanilla defaults are provided, but you can delete/re-order them.",
                            "Modded armor can be added the same way, e.g. \"mymod:mythril_helmet=5\""
                    )
                    .defineListAllowEmpty(
                            "armorWeights",
                            List.of(
                                    // HEAD
                                    "minecraft:leather_helmet=10",
                                    "minecraft:chainmail_helmet=8",
                                    "minecraft:iron_helmet=6",
                                    "minecraft:golden_helmet=4",
                                    "minecraft:diamond_helmet=3",
                                    "minecraft:netherite_helmet=2",
                                    "minecraft:turtle_helmet=1",
                                    "minecraft:carved_pumpkin=2",
                                    // CHEST
                                    "minecraft:leather_chestplate=10",
                                    "minecraft:chainmail_chestplate=8",
                                    "minecraft:iron_chestplate=6",
                                    "minecraft:golden_chestplate=4",
                                    "minecraft:diamond_chestplate=3",
                                    "minecraft:netherite_chestplate=2",
                                    // LEGS
                                    "minecraft:leather_leggings=10",
                                    "minecraft:chainmail_leggings=8",
                                    "minecraft:iron_leggings=6",
                                    "minecraft:golden_leggings=4",
                                    "minecraft:diamond_leggings=3",
                                    "minecraft:netherite_leggings=2",
                                    // FEET
                                    "minecraft:leather_boots=10",
                                    "minecraft:chainmail_boots=8",
                                    "minecraft:iron_boots=6",
                                    "minecraft:golden_boots=4",
                                    "minecraft:diamond_boots=3",
                                    "minecraft:netherite_boots=2"
                            ),
                            Config::validateArmorWeightPair);

    /**
     * Read only through ALLOW_INCOMPATIBLE_ENCHANTS_CACHE once loadConfig has run.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_INCOMPATIBLE_ENCHANTS =
      BUILDER.comment(
          "Allow enchantments on incompatible items for rare mobs (e.g., Sharpness on trident, Infinity on helmet).",
          "WARNING: This can create useless or 'broken' gear. Default: false."
        )
        .define("allowIncompatibleEnchants", false);


    // --------------------------------------------------------------------- //  
    // Enchantment blacklist  
    // --------------------------------------------------------------------- //  
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_ENCHANTMENT_BLACKLIST = BUILDER
      .comment(  
        "Enchantments that cannot be applied to rare mob equipment.",  
        "Rare mobs have a 5% chance to spawn with enchanted gear (weapons or armor) with high levels (up to 255).",  
        "Blacklisted enchantments are excluded to prevent unbalanced gameplay (e.g., Mending for infinite durability)."  
      )  
      .defineListAllowEmpty(  
        "mobEnchantmentBlacklist",  
        List.of(  
          "minecraft:mending",
          "minecraft:binding_curse",
          "minecraft:vanishing_curse",
          "minecraft:luck_of_the_sea",
          "minecraft:infinity",
          "minecraft:fortune",
          "minecraft:lure",
          "minecraft:looting",
          "minecraft:silk_touch"
        ),  
        Config::validateEnchantmentName);  


  
    /**
     * validateEnchantmentLevelPair accepts only levels from 1 to Constants.MAX_ENCHANT_LEVEL. The
     * entries are parsed into MOB_ENCHANTMENT_LEVEL_BLACKLIST_CACHE with the raw text as the key,
     * so "minecraft:sharpness=5" becomes sharpness→5.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_ENCHANTMENT_LEVEL_BLACKLIST =
        BUILDER.comment(
                "Maximum levels for specific enchantments on rare mobs (format: 'minecraft:enchantment=max_level').",
                "Can be empty if no enchantments should be capped (defaults to no cap, e.g., 255).",
                "Default values are provided but can be cleared or overridden by the user.",
                "Used to cap powerful enchantments (e.g., 'minecraft:sharpness=5')."
        )
        .defineListAllowEmpty(
            "mobEnchantmentLevelBlacklist",
                List.of(
                    "minecraft:sharpness=5", "minecraft:protection=4" // Vanilla
                ),
                Config::validateEnchantmentLevelPair);

    // ---------------------------------------------
    // Potion Effect Blacklist
    // ---------------------------------------------
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_POTION_BLACKLIST = BUILDER
      .comment("Potion effects that cannot be applied to rare mobs (e.g., 'minecraft:instant_health').")
          .defineListAllowEmpty("mobPotionBlacklist",
                      List.of(
                          "minecraft:instant_health", "minecraft:instant_damage", "minecraft:hunger", "minecraft:night_vision",
                              "minecraft:nausea", "minecraft:saturation", "minecraft:luck", "minecraft:unluck",
                          "minecraft:bad_omen", "minecraft:hero_of_the_village", "minecraft:darkness", "minecraft:trial_omen",
                              "minecraft:raid_omen", "minecraft:wither", "minecraft:blindness"
                      ),
                          Config::validatePotionEffectName);
    
    /**
     * validateEffectAmplifierPair allows 0 here, unlike the weight and level lists, so
     * "minecraft:glowing=0" is a valid entry. The parsed value goes unchanged into
     * MOB_POTION_STRENGTH_BLACKLIST_MAP.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_POTION_STRENGTH_BLACKLIST =
      BUILDER.comment(
                "Maximum amplifiers for specific potion effects on rare mobs (plus 1) (format: 'minecraft:effect=amplifier').",
              "Default max is 127 if not specified. Used to cap powerful effects (e.g., Resistance at 4)."
              )
              .defineListAllowEmpty(
                      "mobPotionStrengthBlacklist",
                      List.of(
                              "minecraft:resistance=3",
                              "minecraft:water_breathing=0",
                              "minecraft:invisibility=0",
                              "minecraft:glowing=0",
                              "minecraft:infested=0"
                      ),
                      Config::validateEffectAmplifierPair
              );

    // Build the config
    public static final ModConfigSpec SPEC = BUILDER.build();


    // --------------------------------------------------------------------- //
    //  Cached values – volatile for safe publication
    // --------------------------------------------------------------------- //
    public static volatile double RARE_MOB_SPAWN_CHANCE_CACHE = 0.05;
    /**
     * Like the spawn chance above, these start at the spec defaults, so code that reads them
     * before the first load sees the same numbers as an untouched config file.
     */
    public static volatile double RARE_MOB_ENCHANT_CHANCE_CACHE = 0.5;
    public static volatile double RARE_MOB_ADDITIONAL_GEAR_CHANCE_CACHE = 0.5;

    /**
     * Starts empty and is never changed in place. loadConfig replaces the whole reference with a
     * new unmodifiable map, so a reader that holds one reference always sees one complete load.
     */
    public static volatile Map<Identifier, Integer> ARMOR_WEIGHT_MAP_CACHE =
      Collections.emptyMap();

    /**
     * Keys are compared as the exact strings written in the config, not as parsed identifiers.
     */
    public static volatile Set<String> MOB_ENCHANTMENT_BLACKLIST_CACHE = Collections.emptySet();
    public static volatile Map<String, Integer> MOB_ENCHANTMENT_LEVEL_BLACKLIST_CACHE = Collections.emptyMap();

    public static volatile Set<String> MOB_POTION_BLACKLIST_CACHE = Collections.emptySet();
    /**
     * Plays the same cache role as the fields above, despite its _MAP suffix.
     */
    public static volatile Map<String, Integer> MOB_POTION_STRENGTH_BLACKLIST_MAP = Collections.emptyMap();

    public static volatile boolean ALLOW_INCOMPATIBLE_ENCHANTS_CACHE = false;
    /**
     * Written last in loadConfig. Because it is volatile, a thread that reads true also sees the
     * cache writes made before it in that same call.
     */
    public static volatile boolean isConfigLoaded = false;


    // --------------------------------------------------------------------- //
    //  Build-time validator – accepts only the literal format "id=number"
    // --------------------------------------------------------------------- //
    private static boolean validateArmorWeightPair(Object obj) {
        // The list can hold values that are not strings, and those are rejected here.
        if (!(obj instanceof String s)) return false;
        // With a limit of 2, everything after the first '=' goes into parts[1]. So "a=b=c" gives
        // the value "b=c", which later fails parseInt, and an entry with no '=' gives one part.
        String[] parts = s.split("=", 2);
        if (parts.length != 2) return false;
        try {
            Identifier.parse(parts[0]);          // throws if malformed
            int w = Integer.parseInt(parts[1]);
            // For example, "minecraft:iron_helmet=6" parses to w=6 and is accepted. A weight of 0
            // or below is rejected.
            return w >= 1;
        } catch (Exception e) {
            // One catch handles both a malformed identifier and a non-numeric weight, such as
            // "minecraft:iron_helmet=abc".
            return false;
        }
    }

    /**
     * Has the same shape as validateArmorWeightPair but also caps the number at
     * Constants.MAX_ENCHANT_LEVEL, so "minecraft:sharpness=0" is rejected.
     */
    private static boolean validateEnchantmentLevelPair(Object obj) {
        if (!(obj instanceof String entry)) return false;
        String[] parts = entry.split("=", 2);
        if (parts.length != 2) return false;
        try {
            Identifier.parse(parts[0]);
            int level = Integer.parseInt(parts[1]);
            // Accepted enchantment level range
            return level >= 1 && level <= Constants.MAX_ENCHANT_LEVEL;
        } catch (Exception e) {
            return false;
        }
    }

  
        // Helper method for enchantment name validation
    /**
       * Validates the format of an enchantment name (e.g., "minecraft:mending").
       * Returns true if the input is a valid identifier.
     */
    private static boolean validateEnchantmentName(Object obj) {
      if (!(obj instanceof String enchantmentName)) return false;
      try {
        // The parsed identifier is thrown away. Only whether parse throws decides the result.
        Identifier.parse(enchantmentName);
        return true;
      } catch (Exception e) {
        return false;
      }
    }

    // ---------------------------------------------------------------
    // Potion Effect Blacklist validation
    // ---------------------------------------------------------------
    private static boolean validatePotionEffectName(Object obj) {
      if (!(obj instanceof String effectName)) return false;

      // This is the same test as validateEnchantmentName: the entry passes if Identifier.parse
      // does not throw.
      try {
          // Parse identifier format "namespace:path"
          Identifier.parse(effectName);
          return true;
      } catch (Exception e) {
          return false;
      }
    }

    /**
     * Validates potion strength blacklist entries in "effect_id=level" format
     */
    private static boolean validateEffectAmplifierPair(Object obj) {
        if (!(obj instanceof String s)) return false;

        // Check for correct format: identifier=number
        String[] parts = s.split("=", 2);
        // A missing '=' leaves one part and fails. A second '=' stays in the number text and fails
        // parseInt.
        if (parts.length != 2) return false;

        try {
            // Validate effect identifier format
            Identifier.parse(parts[0]);

            // Validate amplifier is a non-negative integer <= 127
            int amplifier = Integer.parseInt(parts[1]);
            // The bounds are inclusive, so both 0 and Constants.MAX_POTION_AMPLIFIER itself pass.
            return amplifier >= 0 && amplifier <= Constants.MAX_POTION_AMPLIFIER;

        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------
    // Generic key-value list parser (internal)
    // ---------------------------------------------------------------
    /**
     * Parses the given list of "key=value" strings into an immutable Map<String, Integer>.
     *
     * @param list The list of strings (e.g., "minecraft:sharpness=5")
     * @return Immutable map of key → integer value
     */
    private static Map<String, Integer> parseKeyValueList(List<? extends String> list) {
        // A plain HashMap is used, so with duplicate keys the later entry wins. For example,
        // "minecraft:sharpness=5" followed by "minecraft:sharpness=3" leaves sharpness→3.
        Map<String, Integer> map = new HashMap<>();
        for (String s : list) {
            String[] parts = s.split("=", 2);
            // Entries with no '=' are skipped without a log line. Only a number that fails to
            // parse produces a warning.
            if (parts.length == 2) {
                try {
                    // The key is stored as text and not parsed as an Identifier, so lookups must
                    // use the same spelling as the config.
                    map.put(parts[0], Integer.parseInt(parts[1]));
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid key=value pair ignored: {}", s);
                }
            }
        }
        // The only reference to the underlying map is the local variable, so the returned view
        // cannot be changed through any other path.
        return Collections.unmodifiableMap(map);
    }


    // --------------------------------------------------------------------- //
    //  Load + cache
    // --------------------------------------------------------------------- //
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent.Loading event) {
        // ModConfigEvent fires for every mod's config, so the mod id check keeps other mods' loads
        // from rebuilding these caches.
        if (event.getConfig().getModId().equals(Constants.MODID)) loadConfig();
    }

    @SubscribeEvent
    public static void onFileChange(final ModConfigEvent.Reloading event) {
        // A reload rebuilds every cache from scratch, so entries removed from the file disappear
        // from the caches too.
        if (event.getConfig().getModId().equals(Constants.MODID)) loadConfig();
    }
    
    /**
     * The fields are replaced one after another, and isConfigLoaded is written only after every
     * cache holds the new values.
     */
    private static void loadConfig() {
        // Primitive values
        RARE_MOB_SPAWN_CHANCE_CACHE = RARE_MOB_SPAWN_CHANCE.get();
        RARE_MOB_ENCHANT_CHANCE_CACHE = RARE_MOB_ENCHANT_CHANCE.get();
        RARE_MOB_ADDITIONAL_GEAR_CHANCE_CACHE = RARE_MOB_ADDITIONAL_GEAR_CHANCE.get();
        // Read through get(), which returns the value from the loaded config rather than the
        // builder default.
        ALLOW_INCOMPATIBLE_ENCHANTS_CACHE = ALLOW_INCOMPATIBLE_ENCHANTS.get();

        // Direct set copies
        MOB_ENCHANTMENT_BLACKLIST_CACHE = Set.copyOf(MOB_ENCHANTMENT_BLACKLIST.get());
        // Set.copyOf builds an immutable set and collapses duplicate names into one entry.
        MOB_POTION_BLACKLIST_CACHE = Set.copyOf(MOB_POTION_BLACKLIST.get());

        // Key-value lists using generic parser
        MOB_ENCHANTMENT_LEVEL_BLACKLIST_CACHE = parseKeyValueList(MOB_ENCHANTMENT_LEVEL_BLACKLIST.get());
        // Values here have already passed validateEffectAmplifierPair when the spec was read.
        MOB_POTION_STRENGTH_BLACKLIST_MAP = parseKeyValueList(MOB_POTION_STRENGTH_BLACKLIST.get());

        // Armor weights – keep manual loop due to Identifier parsing
        Map<Identifier, Integer> armorWeights = new HashMap<>();
        // Unlike the other key-value lists, the keys here are parsed into Identifier, so lookups
        // compare identifiers rather than raw text.
        for (String entry : ARMOR_WEIGHTS.get()) {
            String[] p = entry.split("=", 2);
            if (p.length == 2) {
                try {
                    // A later duplicate overwrites an earlier one. Any exception from the
                    // identifier or the number drops the entry without a log line, unlike
                    // parseKeyValueList, which logs a warning.
                    armorWeights.put(Identifier.parse(p[0]), Integer.parseInt(p[1]));
                } catch (Exception ignored) {}
            }
        }
        // Wrapping in an unmodifiable view before publishing means readers of the volatile field
        // cannot change the shared map.
        ARMOR_WEIGHT_MAP_CACHE = Collections.unmodifiableMap(armorWeights);

        // Other code can check this flag to tell defaults apart from loaded values.
        isConfigLoaded = true;
        // The count is the number of distinct armor identifiers after duplicates are merged and
        // bad entries are dropped, so it can be lower than the number of lines in the list.
        LOGGER.info("RareOPMobs config loaded: {} armor weights", ARMOR_WEIGHT_MAP_CACHE.size());
    }
}
