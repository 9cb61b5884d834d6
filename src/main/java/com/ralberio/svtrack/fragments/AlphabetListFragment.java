/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ralberio.svtrack.fragments;

public class AlphabetListFragment {
}
