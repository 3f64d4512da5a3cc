/*
 * Declares an abstract class with no members of its own.
 */
package com.galdelia.bot;

public abstract class HeaderProvider {}
