/*
 * Reads a minutes:seconds text as an absolute position, needing neither the current position nor
 * the length.
 */
package com.fenvolia.autospotify.seekcalculator;

import com.fenvolia.common.Util;

public class SeekCalculatorMinutesSeconds extends SeekCalculator {
    public SeekCalculatorMinutesSeconds(SeekCalculatorParams params) {
        super(params);
    }

    @Override
    public boolean shouldCalculate() {
        return seek.contains(":");
    }

    @Override
    protected Integer calculate() {
        Integer seekTo = null;
        String[] split = seek.split(":");
        // Only exactly one colon is accepted: "1:30" gives 1 * 60 + 30 = 90, while "1:02:03"
        // splits into three parts and yields null.
        if (split.length == 2) {
            Integer minutes = Util.parseInt(split[0], null);
            Integer seconds = Util.parseInt(split[1], null);
            if (minutes != null && seconds != null) {
                seekTo = minutes * 60 + seconds;
            }

        }
        return seekTo;
    }

    @Override
    protected boolean needsCurrentPosition() {
        return false;
    }

    @Override
    protected boolean needsLength() {
        return false;
    }
}
