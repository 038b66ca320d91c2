package com.ixvavel.sixninexiu.common.util;

/**
 * The live room keeps a field of this type for effect notices; nothing in the room creates one or
 * calls it yet.
 */
public class EffectNotify {
}
