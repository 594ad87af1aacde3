/* Stand-in for the Rong IMKit's InternalModuleManager (not served by any registry): the stand-in's modules need no
   loading step, so onLoaded has nothing to do. */
package io.rong.imkit.manager;

public class InternalModuleManager {
    private static final InternalModuleManager instance = new InternalModuleManager();

    public static InternalModuleManager getInstance() {
        return instance;
    }

    public void onLoaded() {
    }
}
