// Stand-in for the game's Formatting colours.
package net.minecraft;

public enum class_124 {
    field_1061,
    field_1060
}
