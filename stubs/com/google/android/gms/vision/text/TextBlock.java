/*
 * Stand-in for Google Play services' Mobile Vision TextBlock: one block of recognised text.
 * It holds only the members that this app calls.
 */
package com.google.android.gms.vision.text;

public class TextBlock {

    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
