/*
 * Keeps one eagerly created registry whose register method appends modules to a list in call
 * order, keeping duplicates and null; nothing here reads the list back.
 */
package app.modules.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the modules the application registers at start.
 */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();
    private final List<Object> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object module) {
        modules.add(module);
    }
}
