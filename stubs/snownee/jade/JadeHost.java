// Stand-in for Jade's plugin loading and look-at tooltip: finds the @WailaPlugin classes among the mod's compiled
// classes, calls register and registerClient and keeps the providers by target class; for a looked-at block or entity
// it runs the matching server data providers on the server's copy into a tag, then the matching components with an
// accessor carrying that tag, and answers the lines they add. No overlay drawing, no config, no Jade core lines.
package snownee.jade;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.loading.ClasspathResources;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration {
    private record Entry<P>(P provider, Class<?> target) {}

    private final List<Entry<IServerDataProvider<BlockAccessor>>> blockData = new ArrayList<>();
    private final List<Entry<IServerDataProvider<EntityAccessor>>> entityData = new ArrayList<>();
    private final List<Entry<IBlockComponentProvider>> blockComponents = new ArrayList<>();
    private final List<Entry<IEntityComponentProvider>> entityComponents = new ArrayList<>();
    private final IPluginConfig config = new IPluginConfig() {};

    /** Jade's start on a booted client: plugins found, then each one's common and client registration. */
    public static JadeHost start() {
        JadeHost jade = new JadeHost();
        List<IWailaPlugin> plugins = new ArrayList<>();
        // Only class files under the mod's own package are searched, and only those whose raw
        // bytes contain the annotation's type descriptor are loaded; Jade on NeoForge finds
        // plugins through the loader's annotation scan data of every mod instead.
        for (String file : ClasspathResources.list("com/dalravo/hollowmancy")) {
            if (!file.endsWith(".class") || !mentions(file, "Lsnownee/jade/api/WailaPlugin;")) continue;
            try {
                Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, JadeHost.class.getClassLoader());
                if (c.isAnnotationPresent(WailaPlugin.class)) plugins.add((IWailaPlugin) c.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        plugins.forEach(p -> p.register(jade));
        plugins.forEach(p -> p.registerClient(jade));
        return jade;
    }

    /** The tooltip lines for what the client looks at (a block, or an entity of the server level the client shows). */
    public List<Component> tooltip(HitResult hit) {
        Minecraft mc = Minecraft.getInstance();
        Level server = mc.level.shown();
        CompoundTag data = new CompoundTag();
        List<Component> lines = new ArrayList<>();
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = blockHit.getBlockPos();
            BlockEntity be = server.getBlockEntity(pos);
            BlockAccessor onServer = new BlockAccessor(server, server.getBlockState(pos), be, data);
            // The server data providers read the server level's block entity in the same call and
            // fill the tag at once, where Jade sends a request packet to the server and builds the
            // tooltip from its reply; the client accessor gets a copy of the filled tag.
            for (var e : blockData) if (e.target().isInstance(be)) e.provider().appendServerData(data, onServer);
            BlockAccessor onClient = new BlockAccessor(mc.level, mc.level.getBlockState(pos), mc.level.getBlockEntity(pos), data.copy());
            // Components run in the order they were registered, for each block whose class matches
            // the target, whereas Jade sorts its providers by priority before adding their lines.
            for (var e : blockComponents) {
                if (e.target().isInstance(onClient.getBlockState().getBlock())) e.provider().appendTooltip(lines::add, onClient, config);
            }
        } else if (hit instanceof EntityHitResult entityHit) {
            Entity entity = server.getEntity(entityHit.getEntity().getId());
            EntityAccessor onServer = new EntityAccessor(entity, data);
            for (var e : entityData) if (e.target().isInstance(entity)) e.provider().appendServerData(data, onServer);
            EntityAccessor onClient = new EntityAccessor(entityHit.getEntity(), data.copy());
            for (var e : entityComponents) {
                if (e.target().isInstance(onClient.getEntity())) e.provider().appendTooltip(lines::add, onClient, config);
            }
        }
        return lines;
    }

    private static boolean mentions(String resource, String text) {
        try (InputStream in = JadeHost.class.getClassLoader().getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {
        blockData.add(new Entry<>(provider, target));
    }
    @Override public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> target) {
        entityData.add(new Entry<>(provider, target));
    }
    @Override public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> target) {
        blockComponents.add(new Entry<>(provider, target));
    }
    @Override public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> target) {
        entityComponents.add(new Entry<>(provider, target));
    }
}
