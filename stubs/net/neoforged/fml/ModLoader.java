// Stand-in for FML's ModLoader: loads the mod once per JVM. Finds the @Mod and @EventBusSubscriber classes among
// the mod's compiled classes (com/dalravo/hollowmancy, directory or jar) by their annotations, builds the mod bus,
// constructs the @Mod classes for this dist, registers the subscribers' static @SubscribeEvent methods, then fires
// the registration and setup events.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.ClasspathResources;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD_PACKAGE = "com/dalravo/hollowmancy";
    /** Vanilla holder classes, initialised first like the game's bootstrap (their entries register then). */
    private static final String[] VANILLA = {"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.level.levelgen.feature.Feature", "net.minecraft.tags.BlockTags", "net.minecraft.tags.BiomeTags"};
    private static final String[] REGISTRY_ORDER = {"attribute", "sound_event", "mob_effect", "data_component_type", "block",
            "entity_type", "item", "particle_type", "block_entity_type", "menu", "recipe_serializer", "worldgen/feature",
            "worldgen/structure_placement", "point_of_interest_type", "villager_profession", "armor_material", "neoforge:attachment_types"};
    /** Mod-bus events other owners define, posted (when present) after registration; each has a no-arg constructor. */
    private static final String[] LATE_EVENTS = {"net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent",
            "net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent",
            "net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent"};
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Dist loadedDist;

    public static synchronized void load(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist) throw new IllegalStateException("Already loaded as " + loadedDist);
            return;
        }
        loadedDist = dist;
        FMLEnvironment.dist = dist;
        for (String name : VANILLA) forName(name, true);

        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String file : ClasspathResources.list(MOD_PACKAGE)) {
            // FML finds mods through their mods.toml metadata and an annotation scan. Here any
            // class file under the package whose bytes contain the annotation package name is
            // loaded without initialising, then checked for the two annotations.
            if (!file.endsWith(".class") || !mentions(file, "Lnet/neoforged/fml/common/")) continue;
            Class<?> c = forName(file.substring(0, file.length() - 6).replace('/', '.'), false);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && Arrays.asList(mod.dist()).contains(dist)) mods.add(c);
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) subscribers.add(c);
        }
        mods.sort(Comparator.comparing(c -> c.getAnnotation(Mod.class).dist().length == 1)); // common entry classes first
        for (Class<?> c : mods) construct(c, container(c.getAnnotation(Mod.class).value()), dist);
        for (Class<?> c : subscribers) subscribe(c, container(c.getAnnotation(EventBusSubscriber.class).modid()));

        List<ResourceLocation> order = new ArrayList<>();
        for (String id : REGISTRY_ORDER) order.add(ResourceLocation.parse(id));
        for (ResourceLocation id : BuiltInRegistries.REGISTRY.keySet()) if (!order.contains(id)) order.add(id);
        ResourceLocation tabs = ResourceLocation.withDefaultNamespace("creative_mode_tab");
        order.remove(tabs);
        order.add(tabs);
        for (ResourceLocation id : order) post(new RegisterEvent(ResourceKey.createRegistryKey(id)));
        for (String name : LATE_EVENTS) {
            Class<?> event = forName(name, true);
            if (event != null) post((Event) newInstance(event));
        }
        post(new RegisterPayloadHandlersEvent());
        post(new FMLCommonSetupEvent());
        if (dist.isClient()) postClientEvents();
    }

    /** Client boot: the client registration events (renderers, layers, key mappings, screens, GUI layers, ...) are
     *  posted here on the mod bus, then FMLClientSetupEvent. */
    private static void postClientEvents() {
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.getInstance();
        if (client == null) throw new IllegalStateException("A client is booted with Minecraft.boot()");
        for (Event event : client.clientRegistrationEvents()) post(event);
        post(new FMLClientSetupEvent());
    }

    public static ModContainer getModContainer(String modId) { return MODS.get(modId); }

    /** Posts a mod-bus event to every loaded mod's bus. */
    public static <T extends Event & IModBusEvent> void postEvent(T event) { post(event); }

    private static void post(Event event) {
        for (ModContainer mod : MODS.values()) mod.getEventBus().post(event);
    }

    private static ModContainer container(String modId) {
        // An empty modid, which FML resolves to the mod that owns the class, becomes the first
        // container created here. With no container yet, iterator().next() throws
        // NoSuchElementException.
        String id = modId.isEmpty() ? MODS.keySet().iterator().next() : modId;
        return MODS.computeIfAbsent(id, k -> new ModContainer(k, BusBuilder.builder().markerType(IModBusEvent.class).build()));
    }

    private static void construct(Class<?> c, ModContainer container, Dist dist) {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> p = ctor.getParameterTypes()[i];
            args[i] = p == IEventBus.class ? container.getEventBus() : p == ModContainer.class ? container
                    : p == Dist.class ? dist : fail("Unsupported @Mod constructor argument " + p + " in " + c);
        }
        try {
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c, ModContainer container) {
        boolean modBus = c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
        Method[] methods = c.getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method m : methods) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers())) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = modBus || IModBusEvent.class.isAssignableFrom(type) ? container.getEventBus() : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(s.priority(), s.receiveCanceled(), (Class<Event>) type, e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw rethrow(ex);
                }
            });
        }
    }

    private static boolean mentions(String resource, String text) {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Class<?> forName(String name, boolean initialize) {
        try {
            return Class.forName(name, initialize, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> c) {
        try {
            return c.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    private static <T> T fail(String message) { throw new IllegalStateException(message); }

    /**
     * FML reports exceptions from mod construction as ModLoadingException. Here a runtime
     * exception or error behind the reflective call is rethrown unchanged, and any other cause is
     * wrapped in IllegalStateException.
     */
    private static RuntimeException rethrow(ReflectiveOperationException e) {
        Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
        if (cause instanceof RuntimeException re) throw re;
        if (cause instanceof Error err) throw err;
        throw new IllegalStateException(cause);
    }

    private ModLoader() {}
}
