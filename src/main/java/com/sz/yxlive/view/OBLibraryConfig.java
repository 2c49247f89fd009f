package com.sz.yxlive.view;

/**
 * The settings OBLibrary holds; the library has none to set yet.
 */
public class OBLibraryConfig {
}
