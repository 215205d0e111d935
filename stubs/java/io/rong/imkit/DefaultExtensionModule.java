/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.DefaultExtensionModule (not served): the module
 * RongIM.init registers; the stand-in kit has no plugins of its own, so it adds none.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The list is empty, so no plugins are added, unlike IMKit's module, which adds image and
        // file plugins.
        return new ArrayList<>();
    }
}
