/*
 * Subclasses FileProvider with no changes, so it behaves exactly like the support-library
 * FileProvider.
 */
package me.iwf.photopicker.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
