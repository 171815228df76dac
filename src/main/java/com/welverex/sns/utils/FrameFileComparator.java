/*
 * Orders frame files by the integer left after cutting the last four characters (the length of
 * ".png") from each name. For example, "2.png" sorts before "10.png", while plain string order
 * would put it after.
 */
package com.welverex.sns.utils;

import java.io.File;
import java.util.Comparator;

class FrameFileComparator implements Comparator {

    @Override
    public int compare(Object file1, Object file2) {
        return compareFrameNames((File) file1, (File) file2);
    }

    public int compareFrameNames(File file1, File file2) {
        int frameNumber1 = 0, frameNumber2 = 0;
        try {
            // If either name does not parse, the catch leaves the not-yet-parsed value at 0, so
            // that file compares as frame 0.
            frameNumber1 = Integer.valueOf(file1.getName().substring(0, file1.getName().length() - ".png".length()));
            frameNumber2 = Integer.valueOf(file2.getName().substring(0, file2.getName().length() - ".png".length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plain subtraction gives the sign for non-negative frame numbers of normal size.
        return frameNumber1 - frameNumber2;
    }
}
