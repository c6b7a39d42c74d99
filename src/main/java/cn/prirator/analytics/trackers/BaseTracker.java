package cn.prirator.analytics.trackers;

/**
 * Base of the agent's trackers.
 */
public abstract class BaseTracker {
}
