package com.zenbefen.android.factory.views.tab;

/**
 * How a pager shows its columns: a tab bar (Default), a smaller one (around), or a single page
 * whose columns drop down from the action bar (drop, drop_fullpop, drop_nopop).
 */
public enum ColumnStyleEnum {
    Default, around, drop, drop_fullpop, drop_nopop
}
