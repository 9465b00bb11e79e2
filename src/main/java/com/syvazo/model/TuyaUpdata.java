/*
 * Carries no data; receivers act on its type alone.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TuyaUpdata implements Serializable {

}
