/*
 * Subclasses androidx FileProvider without overriding anything, so all content-URI file sharing
 * behaviour is inherited unchanged.
 */
package com.quatatia.base.provider;

import androidx.core.content.FileProvider;

public class DuzikaiProvider extends FileProvider {
}
