/*
 * File kinds, in an order that matters because the send tabs map to ordinals.
 */
package com.cydebex.fragment.adapter;

public enum FileCategory {
	Video, Picture, Music, Doc, Apk
}
