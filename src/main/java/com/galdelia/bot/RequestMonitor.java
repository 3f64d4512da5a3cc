/*
 * Declares an abstract type that has no members of its own.
 */
package com.galdelia.bot;

public abstract class RequestMonitor {}
