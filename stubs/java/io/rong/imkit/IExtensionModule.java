/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.IExtensionModule (not served): a module that adds
 * plugins to the "+" board of the conversation input.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
