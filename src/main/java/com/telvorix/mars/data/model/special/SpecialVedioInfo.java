package com.telvorix.mars.data.model.special;

import java.io.Serializable;

/**
 * Video info of a topic block.
 */
public class SpecialVedioInfo implements Serializable {

}
