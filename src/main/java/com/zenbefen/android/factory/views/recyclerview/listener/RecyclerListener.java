package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * A list that asks its loader for data.
 */
public interface RecyclerListener {
}
