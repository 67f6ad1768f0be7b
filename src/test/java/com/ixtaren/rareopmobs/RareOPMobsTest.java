/*
 * Drives the mod end to end through ExampleHost: each test writes a common config file into a
 * temporary game directory, builds a host that loads the mod and reads that file, then summons
 * mobs and inspects the effects, gear and enchantments they end up with. The assertions cover
 * several things: the rare roll, the caps and blacklists read from the config, a reload picking up
 * an edited file, the config screen, and the spawns that must get no roll at all. Config's caches
 * and its isConfigLoaded flag are static fields, so every host built within a test reads the same
 * ones.
 */
package com.ixtaren.rareopmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.ExampleHost;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RareOPMobsTest {
    /**
     * A chance of 1.0 is what lets the tests expect every summoned monster to come out rare.
     */
    private static final String RARE = "rareMobSpawnChance = 1.0";
    /**
     * Both settings travel in one string; the newline makes start write them as two TOML lines.
     */
    private static final String ALL_GEAR = "rareMobEnchantChance = 1.0\nrareMobAdditionalGearChance = 1.0";

    /**
     * JUnit gives each test method a fresh directory, so a config written in one test never
     * reaches another.
     */
    @TempDir
    Path gameDir;

    /**
     * Writes the lines to the name getFileName gives a COMMON config of mod id rareopmobs, then
     * builds a host that loads the mod and reads that file. No lines leave an empty file. Calling
     * it again within a test overwrites the same file and builds a new host.
     */
    private ExampleHost start(String... lines) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.write(gameDir.resolve("config/rareopmobs-common.toml"), List.of(lines));
        return new ExampleHost(gameDir);
    }

    /**
     * An empty slot gives Items.AIR, because getItemBySlot falls back to ItemStack.EMPTY.
     */
    private static Item item(LivingEntity mob, EquipmentSlot slot) {
        return mob.getItemBySlot(slot).getItem();
    }

    /**
     * Merges enchantments from all six slots by id and keeps the highest level, so protection 2 on
     * the helmet and 4 on the boots gives protection=4. A stack without enchantments contributes
     * nothing through ItemEnchantments.EMPTY.
     */
    private static Map<String, Integer> enchantments(LivingEntity mob) {
        Map<String, Integer> levels = new HashMap<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()
                    .forEach(e -> levels.merge(e.getKey().key().identifier().toString(), e.getValue(), Math::max));
        }
        return levels;
    }

    /**
     * With the rare, enchant and extra gear chances all at 1.0, each of five zombies must have one
     * to three effects, none of them blacklisted, all within their caps, and enchanted sword gear
     * within the level caps.
     */
    @Test
    void rareZombiesGetCappedEffectsAndEnchantedGear() throws Exception {
        ExampleHost host = start(RARE, ALL_GEAR, "mobPotionBlacklist = [\"minecraft:wither\", \"minecraft:blindness\"]");
        for (LivingEntity zombie : host.summon("zombie", 5)) {
            List<MobEffectInstance> effects = zombie.getActiveEffects();
            assertTrue(effects.size() >= 1 && effects.size() <= 3);
            for (MobEffectInstance effect : effects) {
                String id = effect.effect().key().identifier().toString();
                assertFalse(id.equals("minecraft:wither") || id.equals("minecraft:blindness"));
                // Resistance may reach amplifier 3 and the other three listed effects only 0; any
                // other id is checked against 127.
                assertTrue(effect.amplifier() <= Map.of("minecraft:resistance", 3, "minecraft:glowing", 0,
                        "minecraft:invisibility", 0, "minecraft:water_breathing", 0).getOrDefault(id, 127));
                // Instant effects must last exactly 1 tick and every other effect 6000 ticks.
                assertEquals(effect.effect().value().isInstantaneous() ? 1 : 6000, effect.duration());
            }
            assertTrue(List.of(Items.DIAMOND_SWORD, Items.IRON_SWORD).contains(item(zombie, EquipmentSlot.MAINHAND)));
            Map<String, Integer> enchantments = enchantments(zombie);
            assertFalse(enchantments.isEmpty());
            // Checks against the blacklist the mod parsed, so the assertion follows whatever
            // default the config supplies.
            assertTrue(enchantments.keySet().stream().noneMatch(Config.MOB_ENCHANTMENT_BLACKLIST_CACHE::contains));
            assertTrue(enchantments.getOrDefault("minecraft:sharpness", 0) <= 5);
            assertTrue(enchantments.getOrDefault("minecraft:protection", 0) <= 4);
        }
    }

    /**
     * Starts from an empty file, then rewrites it and posts Reloading twice. At 1.0 a single
     * zombie must be rare; at 0.0 none of five may be.
     */
    @Test
    void editedConfigChangesWhatSpawnsOnReload() throws Exception {
        ExampleHost host = start();
        // With no armorWeights line, the cache must still hold 26 entries.
        assertEquals(26, Config.ARMOR_WEIGHT_MAP_CACHE.size());
        Files.write(gameDir.resolve("config/rareopmobs-common.toml"), List.of(RARE));
        host.loadConfigs(ModConfigEvent.Reloading::new);
        assertFalse(host.summon("zombie", 1).get(0).getActiveEffects().isEmpty());
        Files.write(gameDir.resolve("config/rareopmobs-common.toml"), List.of("rareMobSpawnChance = 0.0"));
        host.loadConfigs(ModConfigEvent.Reloading::new);
        assertTrue(host.summon("zombie", 5).stream().allMatch(z -> z.getActiveEffects().isEmpty()));
    }

    @Test
    void configScreenShowsTheLoadedValues() throws Exception {
        ExampleHost host = start("rareMobSpawnChance = 0.25");
        // Goes through the IConfigScreenFactory extension registered on the container, with null
        // as the parent screen.
        var screen = host.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(host.container, null);
        assertInstanceOf(ConfigurationScreen.class, screen);
        // Screen renderables here are plain text lines, so the loaded value must appear as one
        // exact line.
        assertTrue(screen.renderables.contains("rareMobSpawnChance = 0.25"));
    }

    /**
     * Even with every chance at 1.0, three spawns must stay untouched: a pig, a zombie on a
     * client-side level, and a zombie summoned after isConfigLoaded is cleared.
     */
    @Test
    void noRollForNonMonstersClientLevelsOrBeforeLoading() throws Exception {
        ExampleHost host = start(RARE, ALL_GEAR);
        LivingEntity pig = host.summon("pig", 1).get(0);
        assertTrue(pig.getActiveEffects().isEmpty() && pig.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
        // Built by hand because summon always uses the host's server level; its event is then
        // posted straight onto the bus.
        Zombie clientZombie = new Zombie("minecraft:zombie", new Level(true));
        host.bus.post(new FinalizeSpawnEvent(clientZombie));
        assertTrue(clientZombie.getActiveEffects().isEmpty());
        // Clearing the static flag puts the mod back in its state before any config has loaded.
        Config.isConfigLoaded = false;
        assertTrue(host.summon("zombie", 1).get(0).getActiveEffects().isEmpty());
    }

    /**
     * With enchant chance 0.0 a rare zombie keeps its effects but wears and holds nothing. With
     * full gear, skeletons and strays must hold a bow, and drowned may hold any of the four
     * weapons.
     */
    @Test
    void gearRollAndMainHandByMob() throws Exception {
        LivingEntity plain = start(RARE, "rareMobEnchantChance = 0.0").summon("zombie", 1).get(0);
        assertFalse(plain.getActiveEffects().isEmpty());
        for (EquipmentSlot slot : EquipmentSlot.values()) assertTrue(plain.getItemBySlot(slot).isEmpty());
        ExampleHost host = start(RARE, ALL_GEAR);
        for (String mob : List.of("skeleton", "stray")) assertEquals(Items.BOW, item(host.summon(mob, 1).get(0), EquipmentSlot.MAINHAND));
        for (LivingEntity drowned : host.summon("drowned", 5)) {
            assertTrue(List.of(Items.DIAMOND_SWORD, Items.IRON_SWORD, Items.BOW, Items.CROSSBOW).contains(item(drowned, EquipmentSlot.MAINHAND)));
        }
    }

    @Test
    void armorComesOnlyFromTheWeightsInItsOwnSlot() throws Exception {
        // Only one weight is given, a head item, so the test expects that helmet on every zombie
        // and nothing in the other armour slots.
        ExampleHost host = start(RARE, ALL_GEAR, "armorWeights = [\"minecraft:diamond_helmet=1\"]");
        for (LivingEntity zombie : host.summon("zombie", 3)) {
            // Compares through Item.toString, which prefixes the id with minecraft:.
            assertEquals("minecraft:diamond_helmet", item(zombie, EquipmentSlot.HEAD).toString());
            for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
                assertTrue(zombie.getItemBySlot(slot).isEmpty());
            }
        }
    }

    /**
     * Blacklists every registered enchantment except power, which fits only bows. A sword-holding
     * zombie must then get none, unless allowIncompatibleEnchants lets power on anyway.
     */
    @Test
    void allowIncompatibleEnchantsLetsPowerOntoAZombiesGear() throws Exception {
        List<String> others = new ArrayList<>();
        // A fresh ServerLevel reads the same registry the mod sees, because every Level shares one
        // RegistryAccess.
        new ServerLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements()
                .map(h -> "\"" + h.key().identifier() + "\"").filter(id -> !id.equals("\"minecraft:power\"")).forEach(others::add);
        String blacklist = "mobEnchantmentBlacklist = [" + String.join(", ", others) + "]";
        LivingEntity strict = start(RARE, ALL_GEAR, blacklist).summon("zombie", 1).get(0);
        assertTrue(enchantments(strict).isEmpty());
        LivingEntity loose = start(RARE, ALL_GEAR, blacklist, "allowIncompatibleEnchants = true").summon("zombie", 1).get(0);
        // Power must be the only enchantment, in whatever slot it lands.
        assertEquals(List.of("minecraft:power"), List.copyOf(enchantments(loose).keySet()));
    }

    @Test
    void invalidEntriesFallBackToDefaultsAndOtherModsEventsAreIgnored() throws Exception {
        // Weight 0, level 256 and amplifier 128 are out of range, so the checks expect 26 weights,
        // sharpness 5 and resistance 3. Mending and minecraft:wither! must come back as plain
        // lowercase ids.
        start("armorWeights = [\"minecraft:iron_helmet=0\"]", "mobEnchantmentLevelBlacklist = [\"minecraft:sharpness=256\"]",
                "mobPotionStrengthBlacklist = [\"minecraft:resistance=128\"]", "mobEnchantmentBlacklist = [\"Mending\"]",
                "mobPotionBlacklist = [\"minecraft:wither!\"]");
        assertEquals(26, Config.ARMOR_WEIGHT_MAP_CACHE.size());
        assertEquals(5, Config.MOB_ENCHANTMENT_LEVEL_BLACKLIST_CACHE.get("minecraft:sharpness"));
        assertEquals(3, Config.MOB_POTION_STRENGTH_BLACKLIST_MAP.get("minecraft:resistance"));
        assertTrue(Config.MOB_ENCHANTMENT_BLACKLIST_CACHE.contains("minecraft:mending"));
        assertTrue(Config.MOB_POTION_BLACKLIST_CACHE.contains("minecraft:wither"));
        ExampleHost host = start(RARE);
        Path file = gameDir.resolve("config/rareopmobs-common.toml");
        Files.write(file, List.of("rareMobSpawnChance = 0.0"));
        // Loads 0.0 into the spec directly, then posts a reload under another mod's id; the cache
        // must keep 1.0 because that event is not this mod's.
        Config.SPEC.load(file);
        host.bus.post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, "othermod", Config.SPEC)));
        assertEquals(1.0, Config.RARE_MOB_SPAWN_CHANCE_CACHE);
    }
}
