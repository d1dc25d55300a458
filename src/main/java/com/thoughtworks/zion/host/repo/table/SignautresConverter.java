/*
 * The two methods are inverses: null maps to null both ways, and an empty array maps to "" and
 * back. Each signature travels as its hex character string, so the separator can never appear
 * inside one part.
 */
package com.thoughtworks.zion.host.repo.table;

import android.content.pm.Signature;

/**
 * Stores a Signature array in one TEXT column: the hex form of each signature, joined by ",".
 */
public class SignautresConverter {
    private static final String SEPARATOR = ",";

    public String fromSignatures(Signature[] signatures) {
        if (signatures == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < signatures.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            // toCharsString yields only hex digits, so the later split on "," restores exactly the
            // same parts.
            sb.append(signatures[i].toCharsString());
        }
        return sb.toString();
    }

    public Signature[] toSignatures(String value) {
        if (value == null) {
            return null;
        }
        // This case is needed because "".split(",") returns one empty element, which would turn an
        // empty array into a one-element array. With this check, fromSignatures(new Signature[0])
        // gives "" and this gives back a zero-length array.
        if (value.isEmpty()) {
            return new Signature[0];
        }
        String[] parts = value.split(SEPARATOR);
        Signature[] signatures = new Signature[parts.length];
        for (int i = 0; i < parts.length; i++) {
            signatures[i] = new Signature(parts[i]);
        }
        return signatures;
    }
}
