/*
 * One end-to-end check against a started TestWorld. It finds every mod class by walking the
 * compiled class folder and reflects out each static DeferredRegister. It checks that every entry
 * sits in its built-in registry under its own id, and that ten named registries got at least one
 * entry. Then it checks the types and order of the mod's configs and the reply to a stage command
 * in the starting state.
 */
package com.dalravo.hollowmancy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void theStartRegistersEveryEntryUnderItsIdRegistersTheConfigsAndAnswersCommands() throws Exception {
        try (TestWorld world = new TestWorld()) {
            // Every DeferredRegister the mod holds, wherever it is declared, has filled its registry.
            Map<String, Integer> perRegistry = new HashMap<>();
            // Private fields count too; setAccessible lets field.get(null) read them, and null is
            // the receiver because only static fields pass the filter.
            for (Class<?> type : modClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || !DeferredRegister.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    DeferredRegister<?> register = (DeferredRegister<?>) field.get(null);
                    // cast fits the register's key to Registry<Object> so holder.get() can be
                    // looked up without a wildcard mismatch.
                    Registry<Object> registry = BuiltInRegistries.registry(cast(register.getRegistryKey()));
                    for (DeferredHolder<?, ?> holder : register.getEntries()) {
                        // Fails if an entry is missing from the registry or held under another id;
                        // the holder's text names it in the message.
                        assertEquals(holder.getId(), registry.getKey(holder.get()), holder.toString());
                        // Counts are keyed by the registry path alone, such as item or block,
                        // which is what the list below checks.
                        perRegistry.merge(register.getRegistryKey().location().getPath(), 1, Integer::sum);
                    }
                }
            }
            // The failure message prints the registry name and the whole count map.
            for (String registry : List.of("item", "block", "entity_type", "menu", "attachment_types", "sound_event",
                    "block_entity_type", "particle_type", "creative_mode_tab", "villager_profession"))
                assertTrue(perRegistry.getOrDefault(registry, 0) > 0, registry + " " + perRegistry);

            // Compared as an ordered list of types, so two COMMON configs, their positions and the
            // registration order all matter.
            assertEquals(List.of(ModConfig.Type.COMMON, ModConfig.Type.SERVER, ModConfig.Type.COMMON, ModConfig.Type.CLIENT),
                    ModLoader.getModContainer(Hollowmancy.MODID).getConfigs().stream().map(ModConfig::type).toList());

            assertEquals(List.of("Stage 1 (The Mundane), mana 0/100, knowledge 0, corruption 0, learned []"),
                    world.command("/hollowmancy stage get"));
        }
    }

    /**
     * Unchecked generic cast used only to satisfy BuiltInRegistries.registry's type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    private static List<Class<?>> modClasses() throws Exception {
        // The root is wherever the compiled Hollowmancy class was loaded from, and the walk treats
        // it as a directory of class files.
        Path root = Path.of(Hollowmancy.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve("com/dalravo/hollowmancy"))) {
            List<String> names = files.map(root::relativize).map(Path::toString).filter(n -> n.endsWith(".class")).toList();
            List<Class<?>> classes = new java.util.ArrayList<>();
            // A relative path such as com/dalravo/hollowmancy/item/LostPageItem.class becomes
            // com.dalravo.hollowmancy.item.LostPageItem; Class.forName also initialises each
            // class, running its static initialisers.
            for (String name : names) classes.add(Class.forName(name.replace('/', '.').replace(".class", "")));
            return classes;
        }
    }
}
