package com.telvorix.mars.utils;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Java serialization helpers.
 */
public class SerilizableUtil {

    /**
     * Reads one serialized object from is and closes it. Null when the stream holds no readable
     * object.
     */
    public static Object InputSrteamToObject(InputStream is) {
        if (is == null) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(is);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
