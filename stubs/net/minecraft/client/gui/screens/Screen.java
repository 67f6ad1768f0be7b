// Stand-in for the game's Screen: what it shows, one line a widget, instead of drawing it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    public final List<String> renderables = new ArrayList<>();
}
