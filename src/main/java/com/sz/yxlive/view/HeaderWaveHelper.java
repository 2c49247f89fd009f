package com.sz.yxlive.view;

/**
 * The wave of the "my" header; MyFragment only keeps a field of this type.
 */
public class HeaderWaveHelper {
}
