/*
 * Callback receiving the chosen item's position and a string naming where the choice came from.
 */
package com.lornevia.preLogin.createAvatar;

public interface ItemChooseListener {
    void onItemSelected(String comeFrom,int position);
}
