/*
 * Chooses, by conversation type, which plugin buttons the conversation's extension panel offers.
 */
package com.ixlevex.takemeapp.gl.rong.module;

import com.ixlevex.takemeapp.gl.rong.GiftPlugin;
import com.ixlevex.takemeapp.gl.rong.VideoPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话界面 "+" 面板: the gift and the video-call buttons of a private chat.
 */
public class SealExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<>();
        // Every other conversation type gets an empty list; the defaults of DefaultExtensionModule
        // are not added because super is not called.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            pluginModules.add(new GiftPlugin());
            pluginModules.add(new VideoPlugin());
        }
        return pluginModules;
    }
}
