/*
 * Declares an abstract class with no fields or methods at all.
 */
package com.galdelia.bot;

public abstract class RequestSetMatcher {}
