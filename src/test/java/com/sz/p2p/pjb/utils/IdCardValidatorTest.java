/*
 * Checks IdCardValidator's verdicts and the error text it keeps after each call. Valid numbers,
 * including one with a lowercase x check digit, leave the message empty, and each rejection sets
 * the message for the rule it failed.
 */
package com.sz.p2p.pjb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Resident ID number rules: length, region, birth date, mod-11 check digit. */
public class IdCardValidatorTest {

    @Test
    public void acceptsValidNumbers() {
        IdCardValidator validator = new IdCardValidator();
        assertTrue(validator.isValid("11010519491231002X"));
        assertTrue(validator.isValid("11010519491231002x"));
        assertTrue(validator.isValid("440308199901010012"));
        // After valid input the message is empty.
        assertEquals("", validator.getErrorMessage());
    }

    @Test
    public void rejectsWrongCheckDigit() {
        IdCardValidator validator = new IdCardValidator();
        assertFalse(validator.isValid("110105194912310021"));
        assertEquals("身份证号码校验位错误", validator.getErrorMessage());
    }

    @Test
    public void rejectsImpossibleOrFutureBirthDate() {
        IdCardValidator validator = new IdCardValidator();
        // A February 30 birth date is rejected, and so is birth year 2999, which lies in the
        // future.
        assertFalse(validator.isValid("110105194902300020"));
        assertEquals("身份证号码出生日期无效", validator.getErrorMessage());
        assertFalse(validator.isValid("110105299901010011"));
        assertEquals("身份证号码出生日期无效", validator.getErrorMessage());
    }

    @Test
    public void rejectsBadLengthAndRegion() {
        IdCardValidator validator = new IdCardValidator();
        // Seventeen characters fail the length rule; region code 99 fails the region rule.
        assertFalse(validator.isValid("11010519491231002"));
        assertEquals("身份证号码应为18位", validator.getErrorMessage());
        assertFalse(validator.isValid("991231194912310023"));
        assertEquals("身份证号码地区编码错误", validator.getErrorMessage());
    }
}
