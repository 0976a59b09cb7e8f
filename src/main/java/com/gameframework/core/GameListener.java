package com.gameframework.core;

/**
 * Type of GameProgress.listener; it has no members.
 */
public interface GameListener {
}
