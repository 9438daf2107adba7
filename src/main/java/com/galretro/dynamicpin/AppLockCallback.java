package com.galretro.dynamicpin;

/**
 * What the grid's host hears: an accepted answer, a rejected one with its detail, and the puzzle
 * modes it wants.
 */
public interface AppLockCallback {
    public void onAnswerAccepted(String formula);

    public void onAnswerRejected(String answer, String detail);

    public Integer[] getPuzzleModes();
}
