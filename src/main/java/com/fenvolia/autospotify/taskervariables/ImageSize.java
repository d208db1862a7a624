package com.fenvolia.autospotify.taskervariables;

/**
 * Maps each size to its position in an image list: Big is 0, Medium is 1 and Small is 2.
 */
public enum ImageSize {
    Small(2),
    Medium(1),
    Big(0);

    public int index;

    ImageSize(int index) {

        this.index = index;
    }
}
