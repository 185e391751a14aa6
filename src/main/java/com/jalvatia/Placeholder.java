/*
 * Empty final class with no fields or methods.
 */
package com.jalvatia;

public final class Placeholder {}
