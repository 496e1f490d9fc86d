/*
 * Holds an empty nested permission class and declares no constants.
 */
package com.quadaren.xiche;

public final class Manifest {
  public static final class permission {
  }
}
