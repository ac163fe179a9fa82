/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.rennodex.teen.outfits;

import androidx.core.content.FileProvider;

public class GenericFileProvider  extends FileProvider {
}
