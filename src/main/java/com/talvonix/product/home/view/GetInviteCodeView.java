/*
 * A single callback that hands an invite code string to the implementing class.
 */
package com.talvonix.product.home.view;

@SuppressWarnings("all")
public interface GetInviteCodeView {
    void getInviteCode(String inviteCodeStr);
}
