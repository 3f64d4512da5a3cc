/*
 * Declares an abstract base type without any fields or methods.
 */
package com.galdelia.bot;

public abstract class RequestMatcher {}
