// Stand-in for NeoForge's ScreenEvent (host class): events about a screen of the game window.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(final Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** A screen being laid out; listeners may add widgets to it. */
    public abstract static class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners = new ArrayList<>();

        protected Init(final Screen screen) {
            super(screen);
        }

        public void addListener(final GuiEventListener listener) {
            // Kept only in this list, unlike NeoForge, which also adds the widget to the screen.
            listeners.add(listener);
        }

        public List<GuiEventListener> getListenersList() {
            return listeners;
        }

        /** After the screen's own widgets are in place. */
        public static class Post extends Init {
            public Post(final Screen screen) {
                super(screen);
            }
        }
    }
}
