/*
 * Dangers a check may report; countdowns only test whether any apply.
 */
package org.quatelor.stellarrtp.teleport.safety;

public enum DangerReason {
    DEAD,
    ON_FIRE,
    LOW_AIR,
    FALLING,
    RECENT_DAMAGE,
    RECENT_ATTACK,
    SLEEPING,
    RIDING,
    IN_PORTAL,
    OUTSIDE_BORDER,
    VOID_RISK,
    DANGEROUS_BLOCK
}
