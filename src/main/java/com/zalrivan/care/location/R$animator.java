package com.zalrivan.care.location;

/**
 * Type byte 0x05; scale_object_animator is entry 0x00, the only one.
 */
public final class R$animator {
    public static final int scale_object_animator=0x7f050000;
}
