// Stand-in for Minecraft's Checkbox (host class): a labelled box that toggles when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Checkbox implements GuiEventListener {
    private final Component message;
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(final Component message, final boolean selected, final OnValueChange onValueChange) {
        this.message = message;
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    /**
     * The font is ignored here; Minecraft uses it to size the box to its label.
     */
    public static Builder builder(final Component message, final Font font) {
        return new Builder(message);
    }

    public boolean selected() {
        return selected;
    }

    public Component getMessage() {
        return message;
    }

    /** A click: toggles and tells the callback the new value. */
    public void onPress() {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static class Builder {
        private final Component message;
        private boolean selected;
        /**
         * Starts null here, so pressing a box built without a callback throws; Minecraft's builder
         * defaults to a callback that does nothing.
         */
        private OnValueChange onValueChange;

        private Builder(final Component message) {
            this.message = message;
        }

        /** Nothing is drawn here, so the position is not kept. */
        public Builder pos(final int x, final int y) {
            return this;
        }

        public Builder selected(final boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(final OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            return new Checkbox(message, selected, onValueChange);
        }
    }
}
