/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.pridenor.utility;

public class Constants {
}
