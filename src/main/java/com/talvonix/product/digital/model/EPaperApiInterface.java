/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.talvonix.product.digital.model;

public interface EPaperApiInterface {

}
