/*
 * Callback contract that hands the implementer the integer id of an order being cancelled.
 */
package com.rendatia.pathfinder.interfaces;

/**
 * 描述:取消挂号
 */
public interface OldgOnCancelOrderListener {
    public abstract void OnCancelOrderListener(int orderId);
}
