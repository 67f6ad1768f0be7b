// Example host, a stand-in for the loader and the game: loads the mod from the classpath, then
// summons mobs, reloads the config and opens the config screen on commands from standard input.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.monster.zombie.Drowned;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public class ExampleHost {
    private static final Map<String, BiFunction<String, Level, LivingEntity>> MOBS = Map.of("zombie", Zombie::new,
            "drowned", Drowned::new, "skeleton", Skeleton::new, "stray", Stray::new, "creeper", Monster::new, "pig", LivingEntity::new);
    /**
     * One bus carries every event here; NeoForge posts config events on each mod's own bus and
     * spawn events on the game bus.
     */
    public final IEventBus bus = BusBuilder.builder().build();
    public final ModContainer container;
    private final ServerLevel level = new ServerLevel();
    private final Path gameDir;

    public ExampleHost(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        URL metadata = ExampleHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        List<Config> mods = new TomlParser().parse(metadata).get("mods");
        String modId = mods.get(0).get("modId");
        container = new ModContainer(modId);
        // Like the loader, finds the mod's classes by scanning where its metadata lies.
        Path root = Path.of(metadata.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ExampleHost.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                // This host plays a client with its integrated server, so both sides' classes load.
                if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(Dist.CLIENT)) {
                    // Only a public constructor taking a ModContainer works here; NeoForge's
                    // loader also accepts constructors taking the mod bus or Dist.
                    type.getConstructor(ModContainer.class).newInstance(container);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) bus.register(type);
            }
        }
        loadConfigs(ModConfigEvent.Loading::new);
    }

    public void loadConfigs(Function<ModConfig, ModConfigEvent> event) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            config.spec().load(gameDir.resolve("config").resolve(config.getFileName()));
            // Every subscriber receives each config event, whatever mod owns it; NeoForge delivers
            // it only to the owning mod's bus.
            bus.post(event.apply(config));
        }
    }

    public List<LivingEntity> summon(String mob, int count) {
        List<LivingEntity> entities = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LivingEntity entity = MOBS.get(mob).apply("minecraft:" + mob, level);
            // Posted straight after construction, with no difficulty or spawn type and without
            // adding the mob to a level, unlike the game's spawn path.
            bus.post(new FinalizeSpawnEvent(entity));
            entities.add(entity);
        }
        return entities;
    }

    private static String describe(LivingEntity entity) {
        StringBuilder line = new StringBuilder(entity.getType());
        for (MobEffectInstance effect : entity.getActiveEffects()) {
            line.append(" | ").append(effect.effect().key().identifier()).append(" amplifier ").append(effect.amplifier())
                    .append(" for ").append(effect.duration()).append(" ticks");
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (stack.isEmpty()) continue;
            line.append(" | ").append(slot).append(": ").append(stack.getItem());
            stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                    .entrySet().forEach(e -> line.append(' ').append(e.getKey().key().identifier()).append(' ').append(e.getValue()));
        }
        return line.toString();
    }

    public void command(String input) throws IOException {
        String[] words = input.trim().split("\\s+");
        if (words[0].equals("summon") && words.length > 1 && MOBS.containsKey(words[1]) && (words.length < 3 || words[2].matches("\\d+"))) {
            summon(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1).forEach(e -> System.out.println(describe(e)));
        } else if (words[0].equals("reload")) {
            loadConfigs(ModConfigEvent.Reloading::new);
        } else if (words[0].equals("config")) {
            container.getCustomExtension(IConfigScreenFactory.class)
                    .ifPresent(factory -> factory.createScreen(container, null).renderables.forEach(System.out::println));
        } else {
            System.out.println("Unknown command or mob: " + input + " (summon zombie|drowned|skeleton|stray|creeper|pig [count], reload, config)");
        }
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) host.command(line);
        }
    }
}
