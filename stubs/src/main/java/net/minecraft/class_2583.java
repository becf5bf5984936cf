// Stand-in for the game's Style: a colour and a click event.
package net.minecraft;

public record class_2583(class_124 color, class_2558 clickEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    public class_2583 method_10958(class_2558 event) {
        return new class_2583(this.color, event);
    }

    public class_2583 method_10977(class_124 newColor) {
        return new class_2583(newColor, this.clickEvent);
    }
}
