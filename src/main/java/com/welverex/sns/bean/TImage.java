/*
 * Holds a compressPath string and is Serializable, so it can be serialized whole.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class TImage implements Serializable {
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }
}
