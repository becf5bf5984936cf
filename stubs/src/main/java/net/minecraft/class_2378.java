// Stand-in for the game's Registry.
package net.minecraft;

public interface class_2378<T> {
}
