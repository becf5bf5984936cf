package org.quatelor.stellarrtp.request;

/** TO_PLAYER moves the requester to the target (/tpa); HERE moves the target to the requester (/tpahere). */
public enum TeleportRequestType {
    TO_PLAYER,
    HERE
}
