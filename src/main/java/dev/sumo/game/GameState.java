/*
 * Phases a SumoGame passes through, from joining players to the reset after a match.
 */
package dev.sumo.game;

public enum GameState {
    WAITING,
    STARTING,
    RUNNING,
    ENDING
}
