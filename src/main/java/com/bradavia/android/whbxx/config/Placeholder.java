/*
 * Declares an empty public class with no fields or methods.
 */
package com.bradavia.android.whbxx.config;

public class Placeholder {

}
