/*
 * Declares an abstract class that has no fields or methods.
 */
package com.galdelia.bot;

public abstract class RequestInterceptor {}
