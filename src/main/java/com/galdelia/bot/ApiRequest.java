/*
 * Declares an abstract base type that has no fields or methods.
 */
package com.galdelia.bot;

public abstract class ApiRequest {}
