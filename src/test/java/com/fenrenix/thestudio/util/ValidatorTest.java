/*
 * Pins Validator's mobile rule (11 digits, leading 1) and its password rule (6 to 14 characters,
 * no spaces).
 */
package com.fenrenix.thestudio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(Validator.isValidMobile("13812345678"));
        assertFalse(Validator.isValidMobile("1381234567"));
        assertFalse(Validator.isValidMobile("23812345678"));
    }

    @Test
    public void passwordRuleIsSixToFourteenVisibleCharacters() {
        assertTrue(Validator.matchesPasswordRule("abc12!"));
        assertFalse(Validator.matchesPasswordRule("abc12"));
        // Fifteen characters, one past the limit.
        assertFalse(Validator.matchesPasswordRule("abcdefghij12345"));
        // Seven characters is within the length range, so it is the space alone that fails the
        // rule.
        assertFalse(Validator.matchesPasswordRule("abc 123"));
    }
}
