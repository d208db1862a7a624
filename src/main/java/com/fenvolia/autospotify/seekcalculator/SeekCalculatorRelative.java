/*
 * Moves the seek relative to the current position when the text starts with + or -, so
 * currentPosition must be present.
 */
package com.fenvolia.autospotify.seekcalculator;

import com.fenvolia.autospotify.util.AutoSpotify;
import com.fenvolia.common.Util;
import com.fenvolia.common.UtilList;

public class SeekCalculatorRelative extends SeekCalculator {

    public SeekCalculatorRelative(SeekCalculatorParams params) {
        super(params);
    }

    @Override
    public boolean shouldCalculate() {
        return UtilList.startsWithAny(AutoSpotify.getContext(), seek, "+", "-");
    }

    @Override
    protected Integer calculate() {
        Integer seekTo = null;
        // The first character is the sign and the rest must parse as a number: "-15" at position
        // 100 gives 100 - 15 = 85, and "+15" gives 115.
        String sign = seek.substring(0, 1);
        Integer relativeSeekAmount = Util.parseInt(seek.substring(1), null);
        if (relativeSeekAmount != null) {
            if(sign.equals("-")){
                relativeSeekAmount = -relativeSeekAmount;
            }
            seekTo = currentPosition + relativeSeekAmount;
        }
        return seekTo;
    }

    @Override
    protected boolean needsCurrentPosition() {
        return true;
    }

    @Override
    protected boolean needsLength() {
        return false;
    }
}
