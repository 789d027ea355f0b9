/*
 * Unchecked error for a tag with no registered fragment class.
 */
package com.fenrenix.thestudio.shortcut;

public class NoExistFragmentTagException extends RuntimeException {

    public NoExistFragmentTagException(String message) {
        super(message);
    }
}
