/*
 * Declares an empty nested permission class with no permission constants.
 */
package com.zenravik.car;

public final class Manifest {
  public static final class permission {
  }
}
