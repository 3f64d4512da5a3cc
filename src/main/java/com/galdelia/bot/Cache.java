/*
 * Declares an abstract type with no members of its own.
 */
package com.galdelia.bot;

public abstract class Cache {}
