/*
 * Stand-in for Fast Android Networking's request priority (see AndroidNetworking): the
 * replacement runs every request at once, so a priority changes nothing.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
