/*
 * Callbacks for taps on a task or a path, and for a request to refresh the level data.
 */
package com.lornevia.main;

public interface LevelSelectionListener {
    void onTaskClick(int pathPosition, int taskPosition, boolean isLastTask);

    void onPathClick(int pathPosition);

    void onRefreshNeeded();
}
