package com.telvorix.mars.data.model.system;

import java.io.Serializable;

/**
 * Reply of the hot-fix configuration service.
 */
public class HotFixIConfig implements Serializable {

}
