// Stand-in for Architectury's EventResult: only "pass", letting the game go on.
package dev.architectury.event;

public enum EventResult {
    PASS;

    public static EventResult pass() {
        return PASS;
    }
}
