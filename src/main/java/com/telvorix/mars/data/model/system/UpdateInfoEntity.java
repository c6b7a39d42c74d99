package com.telvorix.mars.data.model.system;

import java.io.Serializable;

/**
 * Reply of the update check.
 */
public class UpdateInfoEntity implements Serializable {

}
