/*
 * Declares an abstract class without any fields or methods.
 */
package com.galdelia.bot;

public abstract class RequestBuilder {}
