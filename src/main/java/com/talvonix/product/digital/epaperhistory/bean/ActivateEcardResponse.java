/*
 * Serializable holder for a response's code and message strings.
 */
package com.talvonix.product.digital.epaperhistory.bean;

import java.io.Serializable;

public class ActivateEcardResponse implements Serializable {
    public String code;
    public String msg;
}
