// Stand-in for the game's CampfireBlock; a stand-in campfire is always lit.
package net.minecraft;

public class class_3922 extends class_2248 {
    public class_3922() {
        super(true);
    }

    public static boolean method_23896(class_2680 state) {
        return state.method_26204() instanceof class_3922;
    }
}
