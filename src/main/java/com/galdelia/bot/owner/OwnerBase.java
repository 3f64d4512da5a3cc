/*
 * Declares an empty abstract base type with no members.
 */
package com.galdelia.bot.owner;

public abstract class OwnerBase {
}
