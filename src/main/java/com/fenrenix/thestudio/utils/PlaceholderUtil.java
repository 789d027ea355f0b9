/*
 * Declares only the empty PlaceholderUtil class, with no members.
 */
package com.fenrenix.thestudio.utils;

public class PlaceholderUtil {
}
