/*
 * Callback that list rows use to report which position was tapped to challenge or add a friend.
 */
package com.lornevia.main.findFriends;

public interface ChallengeInterface {
    public void onChallenge(int position);
    public void onAddFriend(int position);
}
