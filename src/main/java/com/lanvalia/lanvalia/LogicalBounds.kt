package com.lanvalia.lanvalia

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine

/** The envelope with its longitudes wrapped into -180..180. */
fun logicalBounds(envelope: Envelope): Envelope = GeometryEngine.normalizeCentralMeridian(envelope).extent
