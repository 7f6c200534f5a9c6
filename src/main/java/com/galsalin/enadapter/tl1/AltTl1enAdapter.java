/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.galsalin.enadapter.tl1;

public class AltTl1enAdapter {
}
