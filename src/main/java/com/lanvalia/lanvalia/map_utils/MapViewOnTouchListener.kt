/*
 * An empty marker interface: it declares no methods for implementers.
 */
package com.lanvalia.lanvalia.map_utils

interface MapViewOnTouchListener
