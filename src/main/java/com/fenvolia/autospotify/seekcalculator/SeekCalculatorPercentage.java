/*
 * Reads a text ending in % as a share of length, which getSeekPosition has already checked is
 * present.
 */
package com.fenvolia.autospotify.seekcalculator;

import com.fenvolia.common.Util;

public class SeekCalculatorPercentage extends SeekCalculator {

    public SeekCalculatorPercentage(SeekCalculatorParams params) {
        super(params);
    }

    @Override
    public boolean shouldCalculate() {
        return seek.endsWith("%");
    }

    @Override
    protected Integer calculate() {
        Integer seekTo = null;
        Double percent = Util.parseDouble(seek.replace("%", ""), null);
        if (percent != null) {
            // The cast truncates toward zero: "25%" with length 200 gives 200 * 0.25 = 50.
            seekTo = (int) (length * (percent / 100));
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
