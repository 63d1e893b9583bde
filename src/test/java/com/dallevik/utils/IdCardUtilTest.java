package com.dallevik.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

/**
 * The identity-card check that the enrolment form runs before saving (AddEnrollActivity.save):
 * 0 lets the form go on, anything else stops it with getErrMsg() as the toast.
 */
public class IdCardUtilTest {

    @Test
    public void acceptsValidNumbersWithDigitOrXCheckCode() {
        assertEquals(0, new IdCardUtil("11010519491231002X").isCorrect());
        assertEquals(0, new IdCardUtil("320102200002290013").isCorrect());
    }

    @Test
    public void rejectsEachBrokenRuleWithAReason() {
        String[] broken = {
                "32010220000229001",    // 17 digits
                "3201022000022900AX",   // letters before the check code
                "990105199001010014",   // no such region
                "110105200002300015",   // 30 February
                "110105209901010012",   // born in the future
                "320102200002290014",   // wrong check code
        };
        for (String cardId : broken) {
            IdCardUtil idCardUtil = new IdCardUtil(cardId);
            assertNotEquals(cardId, 0, idCardUtil.isCorrect());
            assertFalse(cardId, idCardUtil.getErrMsg().isEmpty());
        }
    }
}
