package com.dravivik.util;

/**
 * The context an application runs in, handed to components such as SimpleWebBrowser.
 */
public interface RuntimeContext {
}
