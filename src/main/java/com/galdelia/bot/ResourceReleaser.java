/*
 * Holds one static release method whose body is empty, so calling it changes nothing.
 */
package com.galdelia.bot;

public abstract class ResourceReleaser {
   public static void release() {
   }
}
