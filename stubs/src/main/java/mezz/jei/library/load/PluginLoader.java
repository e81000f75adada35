// Stand-in for JEI's plugin loading: instantiates the @JeiPlugin classes among the given ones, runs their GUI-handler registration, answers screen lookups.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.minecraft.client.gui.screens.Screen;

public class PluginLoader implements IGuiHandlerRegistration {
    public final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<Class<?>, IScreenHandler<?>> screenHandlers = new LinkedHashMap<>();

    public PluginLoader(Class<?>... candidates) throws ReflectiveOperationException {
        for (Class<?> type : candidates) {
            if (type.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(type)) {
                var constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                plugins.add((IModPlugin) constructor.newInstance());
            }
        }
        for (IModPlugin plugin : plugins) plugin.registerGuiHandlers(this);
    }

    @Override
    public <T extends Screen> void addGuiScreenHandler(Class<T> screenClass, IScreenHandler<T> handler) { screenHandlers.put(screenClass, handler); }

    /** Properties from the handler registered for the screen's class (or nearest superclass); null if none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public IGuiProperties getGuiProperties(Screen screen) {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            IScreenHandler handler = screenHandlers.get(c);
            if (handler != null) return handler.apply(screen);
        }
        return null;
    }
}
