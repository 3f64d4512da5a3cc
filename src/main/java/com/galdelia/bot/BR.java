/*
 * Fixed integer ids for binding variables, matched against the id passed to setVariable.
 */
package com.galdelia.bot;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int dialog = 2;

  public static final int fragment = 3;

  public static final int viewModel = 4;
}
