// Stand-in for the game's TagKey.
package net.minecraft;

public final class class_6862 {
}
