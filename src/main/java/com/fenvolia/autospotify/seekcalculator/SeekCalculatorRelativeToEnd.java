/*
 * Counts back from the end for a text ending in -, so length must be present.
 */
package com.fenvolia.autospotify.seekcalculator;

import com.fenvolia.common.Util;

public class SeekCalculatorRelativeToEnd extends SeekCalculator {
    public SeekCalculatorRelativeToEnd(SeekCalculatorParams params) {
        super(params);
    }

    @Override
    public boolean shouldCalculate() {
        return seek.endsWith("-");
    }

    @Override
    protected Integer calculate() {
        Integer seekTo = null;
        // Every dash is stripped before parsing, not only the trailing one: "20-" with length 180
        // gives 180 - 20 = 160.
        Integer endSeekAmount = Util.parseInt(seek.replace("-", ""), null);
        if (endSeekAmount != null) {
            seekTo = length - endSeekAmount;
        }
        return seekTo;
    }

    @Override
    protected boolean needsCurrentPosition() {
        return false;
    }

    @Override
    protected boolean needsLength() {
        return true;
    }
}
