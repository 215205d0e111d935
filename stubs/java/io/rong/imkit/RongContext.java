/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongContext (not served): the kit's context, made by
 * RongIM.init. It holds the message templates, the click listener, the user-info provider and a
 * small event bus that calls a subscriber's public onEventMainThread(<event type>) on the main
 * thread.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongContext extends ContextWrapper {

    public static class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();

        public void register(Object subscriber) {
            if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
        }

        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(final Object event) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Object subscriber : subscribers) {
                    for (Method method : subscriber.getClass().getMethods()) {
                        // Only methods named onEventMainThread get events here, unlike the kit's
                        // own bus, which also delivers to onEvent, onEventBackgroundThread and
                        // onEventAsync.
                        if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                                && method.getParameterTypes()[0].isInstance(event)) {
                            try {
                                method.invoke(subscriber, event);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                // A subscriber's exception is rethrown on the main thread, unlike
                                // the kit's own bus, which logs it and carries on.
                                throw new RuntimeException(e.getCause());
                            }
                        }
                    }
                }
            });
        }
    }

    private static RongContext instance;

    private final EventBus eventBus = new EventBus();
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates =
            new ConcurrentHashMap<>();
    private RongIM.ConversationClickListener conversationClickListener;
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;

    RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    void setConversationClickListener(RongIM.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    void registerMessageTemplate(Class<? extends MessageContent> type, IContainerItemProvider.MessageProvider provider) {
        templates.put(type, provider);
    }

    public RongIM.UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public boolean isCacheUserInfo() {
        return cacheUserInfo;
    }

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }
}
