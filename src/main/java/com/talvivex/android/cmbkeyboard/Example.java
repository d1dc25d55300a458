/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.talvivex.android.cmbkeyboard;

public class Example {
}
