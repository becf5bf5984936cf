/*
 * One key per command whose cooldown is tracked on its own.
 */
package org.quatelor.stellarrtp.cooldown;

public enum CooldownKey {
    TPA_REQUEST,
    HOME,
    BACK,
    TPR,
    TP_COMMAND
}
