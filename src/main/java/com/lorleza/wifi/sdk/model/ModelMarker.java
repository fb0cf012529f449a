/*
 * Empty class with no fields or methods.
 */
package com.lorleza.wifi.sdk.model;

public final class ModelMarker {
}
