// Stand-in for the game's MutableText: text with arguments, a style and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String format;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String format, Object... args) {
        this.format = format;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        return this.method_27694(style -> style.method_10977(formatting));
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(this.style);
        return this;
    }

    @Override
    public String getString() {
        // Unlike the game's Text, even literal text goes through String.format here, so a % in it
        // is read as a format specifier.
        return this.render(false);
    }

    /** What the stand-in console prints: the text with each click command after the part it runs on. */
    public String render(boolean withClicks) {
        Object[] rendered = Arrays.stream(this.args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
        StringBuilder builder = new StringBuilder(String.format(this.format, rendered));
        this.siblings.forEach(sibling -> builder.append(sibling instanceof class_5250 text ? text.render(withClicks) : sibling.getString()));
        if (withClicks && this.style.clickEvent() instanceof class_2558.class_10609 click) {
            builder.append('<').append(click.comp_3506()).append('>');
        }
        return builder.toString();
    }
}
